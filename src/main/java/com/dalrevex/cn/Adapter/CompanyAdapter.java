/*
 * Supplies company rows, each with a logo, a name and a choice mark, to a list widget from a list
 * of CompanyModel. getView inflates item_company only when no recycled view is given and keeps its
 * views in a ViewHolder tag. On every call it sets the logo, the name and the mark from the item
 * at that position. A shipping id of -1 selects a fixed local drawable instead of a loaded logo.
 * setData swaps the list and notifies the widget so it redraws.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrevex.cn.Model.CompanyModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {

    private List<CompanyModel> companyModelList = new ArrayList<>();
    private Context context;

    public CompanyAdapter(Context context, List<CompanyModel> companyModelList){
        this.context = context;
        this.companyModelList = companyModelList;
    }

    public void setData(List<CompanyModel> companyModelList){
        this.companyModelList = companyModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return companyModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return companyModelList.get(i);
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
            view = LayoutInflater.from(context).inflate(R.layout.item_company,null);
            holder = new ViewHolder();
            holder.company_name_tv = view.findViewById(R.id.company_name_tv);
            holder.company_url_iv = view.findViewById(R.id.company_url_iv);
            holder.choice_iv = view.findViewById(R.id.choice_iv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // For shipping id -1 no URL is loaded, and the row shows the other drawable as its
        // background.
        if(companyModelList.get(i).getShipping_id()==-1){
            // A recycled row's pending load and image are cleared, so no earlier logo shows on
            // top.
            Glide.with(context).clear(holder.company_url_iv);
            holder.company_url_iv.setImageDrawable(null);
            holder.company_url_iv.setBackgroundResource(R.drawable.other);
        }else {
            // Other entries load the shipping logo URL through the shared image helper, passing
            // the no-login head drawable for both drawable arguments.
            GlideImageLoaderUtil.loadImage(context, companyModelList.get(i).getShipping_logo(),true,50,R.drawable.bg_more_head_nologin,R.drawable.bg_more_head_nologin,holder.company_url_iv);
        }
        holder.company_name_tv.setText(companyModelList.get(i).getShipping_name()+"");
        // Both branches set the visibility, so a recycled row never keeps the mark of the row it
        // showed before.
        if(companyModelList.get(i).isIschoose()){
            holder.choice_iv.setVisibility(View.VISIBLE);
        }else{
            holder.choice_iv.setVisibility(View.GONE);
        }
        return view;
    }

    private static class ViewHolder{
        private TextView company_name_tv;
        private ImageView company_url_iv;
        private ImageView choice_iv;
    }
}
