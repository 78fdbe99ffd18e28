/*
 * Lists CountryCode entries for a list widget, showing the country name and the first_abb value of
 * each in the item_contry layout. Each row is inflated only when no recycled view is given, and
 * its two TextViews are cached in a ViewHolder kept as the view tag. setData replaces the backing
 * list and triggers a redraw.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrevex.cn.Model.CountryCode;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter {

    private List<CountryCode> countries = new ArrayList<>();
    private Context context;

    public CountryAdapter(Context context, List<CountryCode> countries){
        this.context = context;
        this.countries = countries;
    }

    public void setData(List<CountryCode> countries){
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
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
            view = LayoutInflater.from(context).inflate(R.layout.item_contry,null);
            holder = new ViewHolder();
            holder.country_tv = view.findViewById(R.id.country_tv);
            holder.country_code_tv = view.findViewById(R.id.country_code_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Appending an empty string converts each getter result to text, so a null value shows as
        // the word null.
        holder.country_tv.setText(countries.get(i).getCnName()+"");
        holder.country_code_tv.setText(countries.get(i).getFirst_abb()+"");

        return view;
    }

    private static class ViewHolder{
        private TextView country_tv;
        private TextView country_code_tv;

    }
}
