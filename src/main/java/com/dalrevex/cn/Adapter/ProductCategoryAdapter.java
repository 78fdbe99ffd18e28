/*
 * Binds a list of ProductCategoryModel entries to rows that show each entry's trimmed mobile name
 * and mark at most one row as selected. The selected position is kept in currentItem. A tap on a
 * row's layout stores that position, hands the row's id, the curSelCategory fixed at construction
 * and the untrimmed name to the hosting ProductCategoryActivity, and then redraws so every visible
 * row re-reads the selection. The context must be that activity, since getView casts it both to
 * inflate rows and to deliver the tap.
 */
package com.dalrevex.cn.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cn.Model.ProductCategoryModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.ProductCategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductCategoryModel> data = new ArrayList<ProductCategoryModel>();
    /**
     * -1 matches no position, so no row shows as selected until a tap or a call to setCurrentItem.
     */
    private int currentItem=-1;
    private int curSelCategory;

    public ProductCategoryAdapter(Context mContext,int curSelCategory ,List<ProductCategoryModel> data) {
        this.mContext = mContext;
        this.data = data;
        this.curSelCategory = curSelCategory;
    }

    public void setGridData(List<ProductCategoryModel> mGridData) {
        this.data = mGridData;
        notifyDataSetChanged();
    }

    /**
     * This does not redraw by itself; a caller that needs the change shown must follow it with
     * notifyDataSetChanged, as the tap handler does.
     */
    public void setCurrentItem(int pos) {
        this.currentItem = pos;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.item_product_category, parent, false);
            holder = new ViewHolder();
            holder.tvCategory = convertView.findViewById(R.id.tv_item_category);
            holder.llCategory = convertView.findViewById(R.id.ll_item_category);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCategory.setText(data.get(position).getMobile_name().trim());
        // The selected state is set in both directions on every bind because a recycled view still
        // carries the state of the row it showed before.
        if(currentItem==position){
            holder.tvCategory.setSelected(true);
        }else{
            holder.tvCategory.setSelected(false);
        }

        holder.llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
                ((ProductCategoryActivity)mContext).itemOnClick(
                        data.get(position).getId(),curSelCategory,data.get(position).getMobile_name());
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private class ViewHolder {

        public LinearLayout llCategory;
        public TextView tvCategory;


    }
}
