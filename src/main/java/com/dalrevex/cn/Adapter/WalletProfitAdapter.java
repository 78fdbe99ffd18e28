/*
 * Binds WalletProfitModel records to rows of the item_bill_list layout, showing type, creation
 * time, an amount and a balance. The amount string is reformatted to two decimals only when it
 * contains none of a comma, plus, hyphen or dash. The unit appended to both the amount and the
 * balance is the currency name when that is present and non-empty, and otherwise the coin name.
 * setData swaps the list and redraws.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.Model.WalletProfitModel;
import com.dalrevex.cn.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class WalletProfitAdapter extends BaseAdapter {

    private Context context;
    private List<WalletProfitModel> memberBillListModels = new ArrayList<>();

    /**
     * 构造函数
     *
     * @param context
     * @param memberBillListModels
     */
    public WalletProfitAdapter(Context context, List<WalletProfitModel> memberBillListModels) {
        this.context = context;
        this.memberBillListModels = memberBillListModels;
    }

    /**
     * 加载数据
     *
     */
    public void setData(List<WalletProfitModel> memberBillListModels) {
        this.memberBillListModels = memberBillListModels;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return memberBillListModels.size();
    }

    @Override
    public Object getItem(int index) {
        return memberBillListModels.get(index);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bill_list, null);
            holder = new ViewHolder();
            holder.itemBillTypeTv = view.findViewById(R.id.item_bill_type_tv);
            holder.itemBillTypeForTv = view.findViewById(R.id.item_bill_type_for_tv);
            holder.itemBillTimeTv = view.findViewById(R.id.item_bill_time_tv);
            holder.itemBillBalanceTv = view.findViewById(R.id.item_bill_balance_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //标题类型
        holder.itemBillTypeTv.setText("" + memberBillListModels.get(i).getType());

        //时间
        holder.itemBillTimeTv.setText("" + memberBillListModels.get(i).getCreate_time());

        String mAmount = memberBillListModels.get(i).getAmount();
        // only plain numbers are reformatted to two decimals
        if(!mAmount.contains(",") && !mAmount.contains("+") && !mAmount.contains("-") &&! mAmount.contains("—")){
            // Any text that reaches this branch is parsed with Double.valueOf, so it must be
            // numeric or a NumberFormatException ends the bind. For example, 12.5 becomes 12.50, 3
            // becomes 3.00, 1234.5 becomes 1234.50 with no grouping, and 0.125 becomes 0.12 under
            // DecimalFormat's default half-even rounding.
            DecimalFormat decimalFormat=new DecimalFormat("#0.00");
            DecimalFormatSymbols symbols=new DecimalFormatSymbols();
            // DecimalFormatSymbols starts from the default locale, whose decimal separator may be
            // a comma. Forcing '.' keeps output such as 12.50 the same on every device locale.
            symbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(symbols);
            mAmount = decimalFormat.format(Double.valueOf(mAmount));
        }

        // A null or empty currency name switches both the amount and the balance to the coin name.
        // For example, amount 12.50 with no currency name and coin name C gives 12.50C, and the
        // balance line reads the wallet_ye label, then the balance, then C.
        if(memberBillListModels.get(i).getCurrency_name()!=null&&!memberBillListModels.get(i).getCurrency_name().equals("")) {
            //金额
            holder.itemBillTypeForTv.setText(mAmount+ memberBillListModels.get(i).getCurrency_name());

            //钱包余额
            holder.itemBillBalanceTv.setText(context.getString(R.string.wallet_ye) + memberBillListModels.get(i).getBalance() + memberBillListModels.get(i).getCurrency_name());
        }else{
            //金额
            holder.itemBillTypeForTv.setText(mAmount+ memberBillListModels.get(i).getCoin_name());

            //钱包余额
            holder.itemBillBalanceTv.setText(context.getString(R.string.wallet_ye) + memberBillListModels.get(i).getBalance() + memberBillListModels.get(i).getCoin_name());

        }

        return view;
    }


    /**
     * 组件
     */
    private static class ViewHolder {

        //钱包余额
        private TextView itemBillBalanceTv;
        //时间
        private TextView itemBillTimeTv;
        //金额
        private TextView itemBillTypeForTv;

        //标题类型
        private TextView itemBillTypeTv;
    }


}
