/*
 * Binds MemberModel records to item_member rows, each with a head picture, a nickname and an id
 * line. getView inflates a row only when no recycled view is passed and caches the three views in
 * a ViewHolder tag. It then sets all three from the item at that position, which overwrites
 * whatever a reused row showed before. setData replaces the list and requests a redraw.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cn.Model.MemberModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private List<MemberModel> memberModels = new ArrayList<>();
    private Context context;

    public MemberAdapter(Context context, List<MemberModel> memberModels){
        this.context = context;
        this.memberModels = memberModels;
    }

    public void setData(List<MemberModel> memberModels){
        this.memberModels = memberModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return memberModels.size();
    }

    @Override
    public Object getItem(int i) {
        return memberModels.get(i);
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
            view = LayoutInflater.from(context).inflate(R.layout.item_member,null);
            holder = new ViewHolder();
            holder.itemPicIv = view.findViewById(R.id.item_pic_iv);
            holder.itemNameTv = view.findViewById(R.id.item_name_tv);
            holder.itemIdTv = view.findViewById(R.id.item_id_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // The head picture URL is loaded with the no-login head drawable passed for both drawable
        // arguments.
        GlideImageLoaderUtil.loadImage(context, memberModels.get(i).getHead_pic() , false,50, R.drawable.bg_more_head_nologin,R.drawable.bg_more_head_nologin, holder.itemPicIv);
        holder.itemNameTv.setText(memberModels.get(i).getNickname());
        // The pluslive id follows the literal "ID:  ", so 123 shows as "ID:  123".
        holder.itemIdTv.setText("ID:  "+memberModels.get(i).getPluslive_id());

        return view;
    }

    private static class ViewHolder{
        private ImageView itemPicIv;
        private TextView itemNameTv;
        private TextView itemIdTv;

    }
}
