/*
 * Supplies a fixed list of product image rows, each drawn as a square as wide as the screen. The
 * constructor reads the screen width once from the activity and builds one LayoutParams object
 * that the ImageView of every row reuses. getView inflates image_item only when no recycled view
 * is given, then loads the image URL at that position through the shared image helper. Item ids
 * equal positions, and with no setData method the list is set only at construction.
 */
package com.dalrevex.cn.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrevex.cn.Model.NewShoppingDetailModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DensityUtils;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private List<NewShoppingDetailModel.DataBean.GoodsImagesListBean> imageList = new ArrayList<>();
    private Context context;
    private LinearLayout.LayoutParams mParams;
    private LayoutInflater mInflater;

    public ImageAdapter(Activity shoppingDetailActivity, Context context, List<NewShoppingDetailModel.DataBean.GoodsImagesListBean> list) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageList = list;
        this.context = context;
        // Width and height are both the screen width, so a screen 1080 pixels wide gives rows of
        // 1080 by 1080.
        int screenWidth = DensityUtils.getScreenWidth(shoppingDetailActivity);
        mParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int i) {
        return imageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id of each row is its position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.image_item, null);
            holder = new ViewHolder();
            holder.shoppingIv = view.findViewById(R.id.imgview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The same LayoutParams instance is applied on every call, so recycled views keep the
        // square size.
        holder.shoppingIv.setLayoutParams(mParams);
        Log.i("shine", "imageList.get(position)" + imageList.get(position) + "");
        // The start drawable is passed for both drawable arguments of the image helper.
        GlideImageLoaderUtil.loadImage(context, imageList.get(position).getImage_url(), false, 0, R.drawable.start, R.drawable.start, holder.shoppingIv);

        return view;
    }

    private static class ViewHolder {
        private ImageView shoppingIv;
    }
}
