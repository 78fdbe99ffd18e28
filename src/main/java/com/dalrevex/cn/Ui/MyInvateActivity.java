package com.dalrevex.cn.Ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;

/**
 * The user's account email, which an invited friend enters as the referrer when registering, with
 * a copy button.
 */
public class MyInvateActivity extends BaseActivity implements View.OnClickListener {
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_my_invate);
        code = UserManage.getLoginUserName();
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        findViewById(R.id.work_copy_tv).setOnClickListener(this);
        ((TextView) findViewById(R.id.work_invite_code_tv)).setText(code);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.work_copy_tv) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
            ToastUtil.show(getString(R.string.work_copied));
        } else {
            finish();
        }
    }
}
