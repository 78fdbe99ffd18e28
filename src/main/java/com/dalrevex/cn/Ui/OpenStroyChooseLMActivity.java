/*
 * Lets the user mark any number of business categories in a grid and hands the edited list back to
 * the caller. onCreate unpacks the list from the "list" extra, where it arrives as the first
 * element of a parcelable ArrayList, and the adapter shows it. Each tap flips that entry's
 * isChoose flag in place and refreshes the adapter. The sure button packs the same list back the
 * same way, as one element under "list", and finishes with RESULT_OK, while the back arrow
 * finishes with no result set.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cn.Adapter.OpenStoryChooseAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Model.OpenStroyModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class OpenStroyChooseLMActivity extends BaseActivity {

    private ImageView publicBackIv;
    private TextView publicTitleTv,publicSureTv;
    private OpenStoryChooseAdapter openStoryChooseAdapter;
    private GridView gvMoreItems;
    /**
     * Replaced in onCreate by the unpacked list; the adapter, the tap handler and the sure button
     * all work on that one list.
     */
    private List<OpenStroyModel.DataBean.BusinessCategoryListBean> businessCategoryListBeans  = new ArrayList<>();
    GridView gridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openstory_zylm);
        // The cast expects element 0 of the extra to be the whole category list, matching the
        // one-element wrapping the sure button uses for the result.
        businessCategoryListBeans = (ArrayList<OpenStroyModel.DataBean.BusinessCategoryListBean>) getIntent().getParcelableArrayListExtra("list").get(0);
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        publicTitleTv = findViewById(R.id.public_title_tv);
        publicSureTv = findViewById(R.id.public_sure_tv);
        publicSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                ArrayList list = new ArrayList<>();
                // The list carries the isChoose flags set by taps, so the caller reads the choices
                // from the entries themselves.
                list.add(businessCategoryListBeans);
                intent.putParcelableArrayListExtra("list",list);
                setResult(RESULT_OK,intent);
                finish();//返回
            }
        });
        gvMoreItems = findViewById(R.id.gv_more_items);

        openStoryChooseAdapter = new OpenStoryChooseAdapter(this, businessCategoryListBeans);


        gvMoreItems.setAdapter(openStoryChooseAdapter);
        gvMoreItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Other entries keep their flags, so several categories can be chosen at once; the
                // whole list is passed to setData so the grid redraws the change.
                if(businessCategoryListBeans.get(position).isChoose()){

                    businessCategoryListBeans.get(position).setChoose(false);
                }else {
                    businessCategoryListBeans.get(position).setChoose(true);
                }
                openStoryChooseAdapter.setData(businessCategoryListBeans);
            }


        });
    }
}
