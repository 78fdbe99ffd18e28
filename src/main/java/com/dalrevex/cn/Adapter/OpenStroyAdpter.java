/*
 * Renders story records either as a name with a "+ id" code or as a plain name. Which form is used
 * depends on comparing the constructor's title with a localized string each time a row is bound,
 * and a ViewHolder in the row tag saves repeated lookups.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.cn.Model.StoryModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists story options in one of two layouts. The layout is chosen once, from the title passed to
 * the constructor. The list starts empty until setData is called.
 */
public class OpenStroyAdpter extends BaseAdapter {
    /**
     * Because this starts as an empty list, getCount returns 0 before setData runs. Passing null
     * to setData makes getCount throw.
     */
    private List<StoryModel> storyModels = new ArrayList<>();
    private Context context;
    private String title;
    /**
     * title must be non-null, because getView calls title.equals on every bind.
     */
    public OpenStroyAdpter(Context context, String title) {
        this.context=context;
        this.title=title;
    }
    public void setData( List<StoryModel> storyModels){
        this.storyModels=storyModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return storyModels.size();
    }

    @Override
    public Object getItem(int position) {
        return storyModels.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.open_story_choose_number_item, null);
            viewHolder= new ViewHolder();
            viewHolder.rl_code=convertView.findViewById(R.id.rl_code);
            viewHolder.tvContent=convertView.findViewById(R.id.tv_content);
            viewHolder.tv_content_code=convertView.findViewById(R.id.tv_content_code);
            viewHolder.tv_content_name=convertView.findViewById(R.id.tv_content_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Compared against the string for the current locale on each bind, so a title built in
        // another language falls through to the plain layout. For example, with a matching title,
        // a record named X with id 86 shows X and "+ 86".
        if (title.equals(context.getString(R.string.open_story_story_qh))){
            // Both branches set the visibility of both containers, so a recycled row always shows
            // exactly one of them.
            viewHolder.tvContent.setVisibility(View.GONE);
            viewHolder.rl_code.setVisibility(View.VISIBLE);
            viewHolder.tv_content_name.setText(storyModels.get(position).getName());
            viewHolder.tv_content_code.setText("+ "+storyModels.get(position).getId());
        }else {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.rl_code.setVisibility(View.GONE);
            viewHolder.tvContent.setText(storyModels.get(position).getName());
        }
        return convertView;
    }

    /**
     * Caches the plain-text view and the name-and-code group of a row.
     */
    private static class ViewHolder {
        private TextView tvContent;
        private RelativeLayout rl_code;
        private TextView tv_content_name;
        private TextView tv_content_code;
    }
}
