/*
 * Presents each ProductServiceModel as a checkbox labelled with its name and checked according to
 * its isChecked value. A user toggle is not written to the model here. The handler passes the row
 * position and the new state to the hosting ProductReleaseActivity's setServiceData and then
 * redraws, so what the box shows afterwards depends on what that method stores. The context must
 * be that activity, as getView casts it to Activity for inflation and to ProductReleaseActivity in
 * the listener.
 */
package com.dalrevex.cn.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalrevex.cn.Model.ProductServiceModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.ProductReleaseActivity;

import java.util.List;

public class ProductServiceAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductServiceModel> mGridData;

    public ProductServiceAdapter(Context mContext, List<ProductServiceModel> mGridData) {
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public void setGridData(List<ProductServiceModel> mGridData) {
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
                    .inflate(R.layout.item_product_service, parent, false);
            holder = new ViewHolder();
            holder.cbService = convertView.findViewById(R.id.cb_service);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cbService.setText(mGridData.get(position).getName());
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.full_iamge_check);
        // setCompoundDrawables draws with the drawable's own bounds, and a drawable with no bounds
        // set would draw at zero size. The bounds are therefore set here to a 50 by 50 pixel box
        // at the origin.
        drawable.setBounds(0, 0, 50, 50);
        holder.cbService.setCompoundDrawables(drawable, null, null, null);
        // The previous listener is removed first, so on a recycled view setting the state does
        // not report a change to the old row's position.
        holder.cbService.setOnCheckedChangeListener(null);
        holder.cbService.setChecked(mGridData.get(position).isChecked());
        holder.cbService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((ProductReleaseActivity) mContext).setServiceData(position, isChecked);
                // The redraw re-runs setChecked from the model for every visible row while its
                // listener is detached, so the redraw fires no further callbacks.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    private class ViewHolder {

        public CheckBox cbService;
    }
}
