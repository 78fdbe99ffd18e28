/*
 * Shows a list of strings, each passed to GlideImageLoaderUtil.loadImage with pb_loading as the
 * drawable argument, in a row beside a delete icon. Tapping the icon removes that entry from the
 * held list and then redraws. The held list is the same object the caller passed to the
 * constructor or setGridData, so the caller sees the removal too. The context must be an Activity
 * because getView casts it to inflate rows.
 */
package com.dalrevex.cn.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mGridData;

    public ProductDetailAdapter(Context mContext, List<String> mGridData) {
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public void setGridData(List<String> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public Object getItem(int position) {
        return mGridData.get(position);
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
                    .inflate(R.layout.item_product_detail, parent, false);
            holder = new ViewHolder();
            holder.ivDel = convertView.findViewById(R.id.iv_del_img);
            holder.ivDetail = convertView.findViewById(R.id.iv_details_img);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        GlideImageLoaderUtil.loadImage(mContext, mGridData.get(position),
                R.drawable.pb_loading,holder.ivDetail);

        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound. Removal shifts later
                // entries down, so the redraw rebinds rows to their new positions: deleting index
                // 1 of [a, b, c] leaves [a, c], and the second row then shows c.
                mGridData.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.ivDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        return convertView;
    }

    private class ViewHolder {

        public ImageView ivDel;
        public ImageView ivDetail;


    }
}
