package com.dalrevex.cn.Ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The user's invitation code (their UID) with a copy button and a QR code of it.
 */
public class MyInvateActivity extends BaseActivity implements View.OnClickListener {
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_my_invate);
        code = String.valueOf(UserManage.getUserId());
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        findViewById(R.id.work_copy_tv).setOnClickListener(this);
        ((TextView) findViewById(R.id.work_invite_code_tv)).setText(code);
        ((ImageView) findViewById(R.id.work_invite_qr_iv)).setImageBitmap(qrCode(code, 400));
    }

    private static Bitmap qrCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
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
