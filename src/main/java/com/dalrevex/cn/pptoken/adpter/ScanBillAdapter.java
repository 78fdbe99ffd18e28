/*
 * Renders a list of bill records, one InterBillModel.DataBean per row. Each row shows the record's
 * type, amount, creation time, and the balance after the transaction prefixed with the wallet_ye
 * label. Row views are recycled and their four text views are cached in a ViewHolder stored as the
 * view tag. setData replaces the backing list and triggers a redraw.
 */
package com.dalrevex.cn.pptoken.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.pptoken.model.InterBillModel;

import java.util.ArrayList;
import java.util.List;

public class ScanBillAdapter extends BaseAdapter{
    private Context context;
    /**
     * The initializer is overwritten by the constructor, which keeps the caller's list reference,
     * so a null argument would make getCount throw.
     */
    private List<InterBillModel.DataBean> memberBillListModels = new ArrayList<>();
    public ScanBillAdapter(Context context, List<InterBillModel.DataBean> memberBillListModels) {
        this.context = context;
        this.memberBillListModels = memberBillListModels;

    }

    /**
     * This replaces the list reference and calls notifyDataSetChanged so the visible rows are
     * rebuilt from the new data.
     */
    public void setData(List<InterBillModel.DataBean> groups) {
        this.memberBillListModels = groups;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return memberBillListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return memberBillListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated and their text views looked up only once; reused views take the cached
        // holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_list, null);
            holder = new ViewHolder();
            holder.itemBillTypeTv = convertView.findViewById(R.id.item_bill_type_tv);
            holder.itemBillTypeForTv = convertView.findViewById(R.id.item_bill_type_for_tv);
            holder.itemBillTimeTv = convertView.findViewById(R.id.item_bill_time_tv);
            holder.itemBillBalanceTv = convertView.findViewById(R.id.item_bill_balance_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns the value into a String, so setText receives text rather
        // than a possible resource id, and a null value prints as "null".
        holder.itemBillTypeTv.setText(""+memberBillListModels.get(position).getType());
        holder.itemBillTypeForTv.setText(""+memberBillListModels.get(position).getAmount());
        holder.itemBillTimeTv.setText(memberBillListModels.get(position).getCreate_time());
        // The balance row is the wallet_ye string followed directly by after_balance. A missing
        // value appears as the label followed by "null".
        holder.itemBillBalanceTv.setText(context.getString(R.string.wallet_ye)+memberBillListModels.get(position).getAfter_balance());
        return convertView;
    }

    private static class ViewHolder {
        private TextView itemBillTypeTv, itemBillTypeForTv, itemBillTimeTv, itemBillBalanceTv;
    }

}
