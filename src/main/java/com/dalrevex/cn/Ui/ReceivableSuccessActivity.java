/*
 * Shows a successful-receivable message built from a string resource followed by the amount and
 * currency name passed in, with a back arrow that only closes the screen.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;

public class ReceivableSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv;
    private TextView receivableStatusTv;
    private String amount;
    private String currencyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivablesuccess);
        // The extra keys "amout" and "danwei" must match the ones the sender uses.
        amount = getIntent().getStringExtra("amout");
        currencyName = getIntent().getStringExtra("danwei");
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        receivableStatusTv = findViewById(R.id.receivable_status_tv);
        // Joined with no separator; a missing extra is null and appears as the text "null".
        receivableStatusTv.setText(getString(R.string.oder_kqdf)+amount+currencyName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.public_back_iv:
                finish();
                break;
        }
    }
}
