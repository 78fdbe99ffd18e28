/*
 * Only calls the BaseActivity onCreate and sets no layout or behaviour of its own.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;

import com.dalrevex.cn.Base.BaseActivity;

public class MyhelpActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



}
