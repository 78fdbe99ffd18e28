/*
 * Feeds a list widget one row per CashBillModel, using the shared item_bill_list layout. The
 * constructor or setData supplies the list, and getCount and getItem read from it. getView
 * inflates a row only when no recycled view is given, caches its four TextViews in a ViewHolder
 * stored as the view tag, and refills all four on every call. setData replaces the list reference
 * and calls notifyDataSetChanged so the widget asks for its rows again.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.Model.CashBillModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class CashBillAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument, so a null list passed in makes
     * getCount throw.
     */
    private List<CashBillModel> cashBillModels = new ArrayList<>();
    private Context context;

    public CashBillAdapter(Context context, List<CashBillModel> cashBillModels){
        this.context = context;
        this.cashBillModels = cashBillModels;
    }

    public void setData(List<CashBillModel> cashBillModels){
        this.cashBillModels = cashBillModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cashBillModels.size();
    }

    @Override
    public Object getItem(int i) {
        return cashBillModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_bill_list,null);
            holder = new ViewHolder();
            holder.itemBillTypeTv = view.findViewById(R.id.item_bill_type_tv);
            holder.itemBillTypeForTv = view.findViewById(R.id.item_bill_type_for_tv);
            holder.itemBillTimeTv = view.findViewById(R.id.item_bill_time_tv);
            holder.itemBillBalanceTv = view.findViewById(R.id.item_bill_balance_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // The slots of the shared layout are reused for other data: the type slot always shows the
        // cash receipt string, the time slot shows the uid after the payment label, and the
        // balance slot shows the creation time.
        holder.itemBillTypeTv.setText(context.getString(R.string.cash_receipt));
        // Appending an empty string turns the amount into text; an object value that is null shows
        // as the word null.
        holder.itemBillTypeForTv.setText(cashBillModels.get(i).getAmount()+"");
        holder.itemBillTimeTv.setText(context.getString(R.string.payment_id)+cashBillModels.get(i).getUid());
        holder.itemBillBalanceTv.setText(cashBillModels.get(i).getCreate_time()+"");



        return view;
    }

    private static class ViewHolder{
        private TextView itemBillTypeTv;
        private TextView itemBillTypeForTv;
        private TextView itemBillTimeTv;
        private TextView itemBillBalanceTv;

    }
}
