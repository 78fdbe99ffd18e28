/*
 * Binds ScanBillModel records to rows of the item_bill_list layout, one row per record, reusing
 * each row's views through a holder stored as the view's tag. The holder fields receive values
 * that differ from their names: itemBillTypeForTv gets the amount, itemBillTimeTv gets the
 * woke_hyid label followed by the pluslive id, and itemBillBalanceTv gets the creation time.
 * setData swaps the list and redraws.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.Model.ScanBillModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class ScanBillAdapter extends BaseAdapter {

    private Context context;
    private List<ScanBillModel> memberBillListModels = new ArrayList<>();


    /**
     * 构造函数
     *
     * @param context
     * @param memberBillListModels
     */
    public ScanBillAdapter(Context context, List<ScanBillModel> memberBillListModels) {
        this.context = context;
        this.memberBillListModels = memberBillListModels;
    }

    /**
     * 加载数据
     *
     */
    public void setData(List<ScanBillModel> memberBillListModels) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {

            // A new row is inflated only when the list supplies no recycled view. The holder saved
            // as its tag spares later findViewById lookups.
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
        holder.itemBillTypeTv.setText("" + memberBillListModels.get(i).getType_name());

        //金额
        holder.itemBillTypeForTv.setText("" + memberBillListModels.get(i).getAmount());

        // The label resource is fetched from the context on every bind and joined directly to the
        // id with no separator, while the other fields are turned into text by prefixing an empty
        // string, which also turns null into text.
        holder.itemBillTimeTv.setText(context.getString(R.string.woke_hyid) + memberBillListModels.get(i).getPluslive_id());

        //时间
        holder.itemBillBalanceTv.setText("" + memberBillListModels.get(i).getCreate_time());

        return view;
    }


    /**
     * 组件
     */
    private static class ViewHolder {

        //时间
        private TextView itemBillBalanceTv;
        private TextView itemBillTimeTv;
        //金额
        private TextView itemBillTypeForTv;

        //标题类型
        private TextView itemBillTypeTv;
    }


}
