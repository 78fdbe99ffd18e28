/*
 * Renders MemberBillListModel entries in the shared item_bill_list layout for a list widget. Each
 * row shows the type name, the amount followed by the integral name, the creation time, and a
 * localized label followed by the after-balance value and the same integral name. Each row is
 * inflated only when no recycled view is given, with its TextViews cached in a ViewHolder tag.
 * setData replaces the list and triggers a redraw.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.Model.MemberBillListModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class MemberbillListAdapter extends BaseAdapter {

    /**
     * The empty list is replaced by the constructor argument, so a null list passed in makes
     * getCount throw.
     */
    private List<MemberBillListModel> memberBillListModels = new ArrayList<>();
    private Context context;

    public MemberbillListAdapter(Context context, List<MemberBillListModel> memberBillListModels){
        this.context = context;
        this.memberBillListModels = memberBillListModels;
    }

    public void setData(List<MemberBillListModel> memberBillListModels){
        this.memberBillListModels = memberBillListModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memberBillListModels.size();
    }

    @Override
    public Object getItem(int i) {
        return memberBillListModels.get(i);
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
        holder.itemBillTypeTv.setText(""+memberBillListModels.get(i).getType_name());
        // The amount and the unit are joined with no separator, so an amount of 10 with unit P
        // shows as 10P.
        holder.itemBillTypeForTv.setText(memberBillListModels.get(i).getAmount()+memberBillListModels.get(i).getIntegral_name());
        holder.itemBillTimeTv.setText(""+memberBillListModels.get(i).getCreate_time());
        // The label comes first, then the after-balance value and then the unit, so label L,
        // balance 20 and unit P give L20P.
        holder.itemBillBalanceTv.setText(context.getString(R.string.mymuber_ye)+memberBillListModels.get(i).getAfter_balance_i()+memberBillListModels.get(i).getIntegral_name());



        return view;
    }

    private static class ViewHolder{
        private TextView itemBillTypeTv;
        private TextView itemBillTypeForTv;
        private TextView itemBillTimeTv;
        private TextView itemBillBalanceTv;

    }
}
