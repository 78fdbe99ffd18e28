/*
 * Launches the system camera, writes its picture to one fixed cache file, decodes a code from it
 * with ZXing and returns the text. Control runs from onCreate to openCamera, which may first
 * detour through the runtime permission request and onRequestPermissionsResult, then to the camera
 * app and back into onActivityResult, which calls decode and read. The file from photoFile is the
 * state the steps share. A failed decode keeps the activity open, so the scan-again button can
 * restart the cycle.
 */
package com.dalrevex.cn.Qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR/bar code scanner: takes a picture through the system camera (ACTION_IMAGE_CAPTURE into
 * PHOTO_NAME under the cache dir), decodes it with ZXing and returns the text as extra "result".
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {
    /**
     * Each capture deletes and rewrites this one file, so only the latest picture exists at a
     * time.
     */
    public static final String PHOTO_NAME = "scan_capture.jpg";
    /**
     * The two request codes must differ, since onActivityResult and onRequestPermissionsResult
     * each filter on their own one.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;
    private TextView hintTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_capture);
        findViewById(R.id.public_back_iv).setOnClickListener(this);
        findViewById(R.id.work_scan_again_bt).setOnClickListener(this);
        hintTv = findViewById(R.id.work_scan_hint_tv);
        // Only on first creation; after recreation, e.g. rotation while the camera app is open, no
        // second capture is started, and the pending result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            openCamera();
        }
    }

    /**
     * Public and static, so other code can locate the same picture file.
     */
    public static File photoFile(Activity activity) {
        return new File(activity.getCacheDir(), PHOTO_NAME);
    }

    private void openCamera() {
        // From API 23 the camera permission is checked at run time; without it this returns here,
        // and the capture resumes in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            return;
        }
        File file = photoFile(this);
        // Removes a previous picture so that, if the camera writes nothing, decode's exists check
        // fails instead of decoding an old capture; the boolean result is ignored.
        file.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With no app to handle the capture intent, the user is told and the activity closes.
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(getString(R.string.work_camera_none));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults, as for an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.show(getString(R.string.work_camera_none));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled or failed capture closes the activity with RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String text = decode(photoFile(this));
        // The activity stays open with the hint changed, so the user can tap scan again.
        if (text == null) {
            hintTv.setText(R.string.work_scan_none);
            ToastUtil.show(getString(R.string.work_scan_none));
            return;
        }
        Intent result = new Intent();
        // The decoded text goes back under key result.
        result.putExtra("result", text);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Reads the picture (scaled down to about 1600 px) and decodes the first code found. */
    static String decode(File file) {
        // First pass reads only the size, then sample doubles while the longer side still exceeds
        // 1600 px: 4000x3000 goes 4000, 2000, 1000, so sample 4 gives about 1000x750. Integer
        // division stops 3201 px at sample 2, since 1600 is not above 1600.
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(file, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1600) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = read(file, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, which RGBLuminanceSource turns into grey levels.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // HybridBinarizer is tried first; if no code is found, GlobalHistogramBinarizer gets a
            // second try on the same source, and null means neither found one.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (NotFoundException e2) {
                return null;
            }
        }
    }

    /**
     * With inJustDecodeBounds set this only fills options and returns null; an IOException also
     * yields null, which decode treats as no code.
     */
    private static Bitmap read(File file, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.work_scan_again_bt) {
            openCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
