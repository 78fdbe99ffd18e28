/*
 * Confirms a submitted withdrawal, opened by AppleCashActivity after the server accepts it. On
 * creation it stamps the result-time label with the string DataUtil.getStringDate2 returns at that
 * moment, and the back icon closes the screen.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DataUtil;

/**
 *  申请成功
 */
public class AppleResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView resultTimeTv;
    private TextView resultRemakeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apple_result);
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        resultTimeTv = findViewById(R.id.result_time_tv);
        // The time is taken when this screen opens, not from the server reply.
        resultTimeTv.setText(DataUtil.getStringDate2());
        resultRemakeTv = findViewById(R.id.result_remake_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
        }
    }
}
