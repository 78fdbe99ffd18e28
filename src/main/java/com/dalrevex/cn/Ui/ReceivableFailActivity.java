/*
 * Shows a failed-receivable screen whose status text is the "msg" string extra, with a back arrow
 * that only closes it.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;

public class ReceivableFailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv;
    private TextView receivableStatusTv;
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivablefail);
        // getStringExtra returns null when the sender leaves out "msg".
        msg = getIntent().getStringExtra("msg");
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        receivableStatusTv = findViewById(R.id.receivable_status_tv);
        receivableStatusTv.setText(msg);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so it is the one case handled.
        switch (v.getId()){
            case R.id.public_back_iv:
                finish();
                break;
        }
    }
}
