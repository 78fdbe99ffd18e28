/*
 * Fills the shared item_bill_list row layout with FowordRecoderModel records for a list widget.
 * getView inflates a row only when no recycled view is given and caches its four TextViews in a
 * ViewHolder tag. It then writes the type, the amount with a unit, the status and the creation
 * time. The unit is the currency name when one is present and the coin name otherwise. setData
 * swaps the list and asks the widget to redraw.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.Model.FowordRecoderModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class FowordRecoderAdapter extends BaseAdapter {

    private List<FowordRecoderModel> memberBillListModels = new ArrayList<>();
    private Context context;

    public FowordRecoderAdapter(Context context, List<FowordRecoderModel> memberBillListModels){
        this.context = context;
        this.memberBillListModels = memberBillListModels;
    }

    public void setData(List<FowordRecoderModel> memberBillListModels){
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
        holder.itemBillTypeTv.setText(""+memberBillListModels.get(i).getType());
        // A currency name that is null or empty counts as absent, so amount 5 with currency "" and
        // coin X shows 5X.
        if(memberBillListModels.get(i).getCurrency_name()!=null &&
                !memberBillListModels.get(i).getCurrency_name().equals("")) {
            holder.itemBillTypeForTv.setText(memberBillListModels.get(i).getAmount() + memberBillListModels.get(i).getCurrency_name());
        }else{
            holder.itemBillTypeForTv.setText(memberBillListModels.get(i).getAmount() + memberBillListModels.get(i).getCoin_name());
        }
        // The time slot holds the status and the balance slot holds the creation time, so the
        // layout ids do not describe what these slots show here.
        holder.itemBillTimeTv.setText(""+memberBillListModels.get(i).getStatus());
        holder.itemBillBalanceTv.setText(""+memberBillListModels.get(i).getCreate_time());

        return view;
    }

    private static class ViewHolder{
        private TextView itemBillTypeTv;
        private TextView itemBillTypeForTv;
        private TextView itemBillTimeTv;
        private TextView itemBillBalanceTv;

    }
}
