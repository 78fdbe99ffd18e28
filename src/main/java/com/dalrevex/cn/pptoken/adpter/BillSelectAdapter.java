/*
 * Lists bill type names as selectable chips. Each row shows a BillTypeModel's name, with an orange
 * background and white text when the model's isselect flag is true, and a grey background with
 * grey text otherwise. Rows are recycled through a ViewHolder kept in the view tag. setData swaps
 * the list and asks the host view to redraw.
 */
package com.dalrevex.cn.pptoken.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.pptoken.model.BillTypeModel;

import java.util.ArrayList;
import java.util.List;

public class BillSelectAdapter extends BaseAdapter{
    private Context context;
    /**
     * The empty initializer is always replaced by the constructor argument. The adapter then keeps
     * the caller's own list object, so changes the caller makes to it show up after the next
     * notifyDataSetChanged.
     */
    private List<BillTypeModel> billTypeModelList = new ArrayList<>();
    public BillSelectAdapter(Context context, List<BillTypeModel> billTypeModelList) {
        this.context = context;
        this.billTypeModelList = billTypeModelList;

    }

    /**
     * This stores the new list reference and calls notifyDataSetChanged so the list view
     * re-queries getCount and getView.
     */
    public void setData(List<BillTypeModel> groups) {
        this.billTypeModelList = groups;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return billTypeModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return billTypeModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered. A recycled view brings
        // its holder back through the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pptoken_item_choose_icon, null);
            holder = new ViewHolder();
            holder.choose_tv= convertView.findViewById(R.id.choose_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.choose_tv.setText(billTypeModelList.get(position).getName());
        // Both branches set the background and text colour, because a recycled view may still
        // carry the previous row's selected or unselected styling.
        if(billTypeModelList.get(position).getIsselect()){
            holder.choose_tv.setBackground(context.getResources().getDrawable(R.drawable.select_ff6823_bj));
            holder.choose_tv.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.choose_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
            holder.choose_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView choose_tv;
    }


}
