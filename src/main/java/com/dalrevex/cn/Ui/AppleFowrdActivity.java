/*
 * Shows the activity_applefowrd layout and adds no behaviour of its own beyond BaseActivity.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;

public class AppleFowrdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applefowrd);
    }
}
