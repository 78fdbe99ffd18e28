package com.dalrevex.cn.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;

/**
 * Result page shown after a product has been taken off sale; back and the button close it.
 */
public class SuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_activity_success);
        ((TextView) findViewById(R.id.public_title_tv)).setText(R.string.shopping_success_title);
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        findViewById(R.id.shopping_bt_success_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the button have this listener, so either one closes the page.
        finish();
    }
}
