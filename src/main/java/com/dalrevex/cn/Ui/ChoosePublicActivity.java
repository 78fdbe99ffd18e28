/*
 * Shows a list handed over by the caller and returns the tapped entry. It makes no network call:
 * the data, the title and the result all travel through Intent extras.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.cn.Adapter.OpenStroyAdpter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Model.StoryModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list (region, dialling code, business circle). Extras in: "title" and "list", a
 * one-element list holding the List of StoryModel. The picked row goes back as "name" and "id".
 */
public class ChoosePublicActivity extends BaseActivity {

    private List<StoryModel> storyModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_activity_choose_public);
        String title = getIntent().getStringExtra("title");
        // A missing title becomes "", which is then used both as the header text and as the
        // adapter's second argument.
        if (title == null) {
            title = "";
        }
        // The raw ArrayList's first element is cast unchecked to the model list. A missing or
        // empty extra keeps the empty default, so the screen shows no rows.
        ArrayList lists = getIntent().getParcelableArrayListExtra("list");
        if (lists != null && lists.size() > 0) {
            storyModels = (List<StoryModel>) lists.get(0);
        }
        ImageView publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView publicTitleTv = findViewById(R.id.public_title_tv);
        publicTitleTv.setText(title);
        ListView listView = findViewById(R.id.store_choose_public_lv);
        OpenStroyAdpter adapter = new OpenStroyAdpter(this, title);
        listView.setAdapter(adapter);
        adapter.setData(storyModels);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes storyModels, which is the same list that was given to the
                // adapter.
                StoryModel storyModel = storyModels.get(position);
                Intent intent = new Intent();
                intent.putExtra("name", storyModel.getName());
                intent.putExtra("id", storyModel.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
