/*
 * Shows business categories as selectable chips, styled by each record's choose flag. Selected
 * chips get the select_ff6823_bj background and white text, and the others get the
 * select_888888_bj background and color_888888 text. The selection state lives in the records
 * themselves, so a caller changes choose and then calls setData or notifyDataSetChanged to restyle
 * the chips.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.Model.OpenStroyModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class OpenStoryChooseAdapter extends BaseAdapter {
    /**
     * Replaced by reference in the constructor and in setData; a null list makes getCount throw.
     */
    private List<OpenStroyModel.DataBean.BusinessCategoryListBean> businessCategoryListBeans = new ArrayList<>();
    private Context context;
    public OpenStoryChooseAdapter(Context context, List<OpenStroyModel.DataBean.BusinessCategoryListBean> businessCategoryListBeans) {
        this.context=context;
        this.businessCategoryListBeans=businessCategoryListBeans;
    }

    public void setData(List<OpenStroyModel.DataBean.BusinessCategoryListBean> businessCategoryListBeans){
        this.businessCategoryListBeans=businessCategoryListBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return businessCategoryListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return businessCategoryListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; use getItem with the position to reach the record.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pptoken_item_choose_icon, null);
            viewHolder= new ViewHolder();
            viewHolder.choose_tv=convertView.findViewById(R.id.choose_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // The label comes from the record's attribute name and is set on every bind, so a recycled
        // chip always shows its current record.
        viewHolder.choose_tv.setText(businessCategoryListBeans.get(position).getAttribute_name());
        // Both branches set the background and the text colour, so a recycled chip never keeps the
        // other state's style.
        if (businessCategoryListBeans.get(position).isChoose()){
            viewHolder.choose_tv.setBackground(context.getResources().getDrawable(R.drawable.select_ff6823_bj));
            viewHolder.choose_tv.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            viewHolder.choose_tv.setBackground(context.getResources().getDrawable(R.drawable.select_888888_bj));
            viewHolder.choose_tv.setTextColor(context.getResources().getColor(R.color.color_888888));
        }
        return convertView;
    }

    /**
     * Caches the single label view of a chip row.
     */
    private static class ViewHolder {
       private TextView choose_tv;
    }
}
