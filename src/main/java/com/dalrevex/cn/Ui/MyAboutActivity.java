/*
 * Shows the installed version name, asks the server for the latest release, and takes the user
 * from an update prompt to a downloaded APK and the system installer.
 * UpdateLatestVersionWithDialog posts the request with the activity as its callback. onSuccess
 * then parses the reply into latesVersionModel and may show the update dialog. That dialog's
 * buttons come back to onClick, where confirming runs checkData; Update then downloads with a
 * progress notification, and installApkPackage starts the installation. UpdateLatestVersion sends
 * the same request through its own anonymous callback and only writes a status text. Both paths
 * send a login-expired reply to LoginActivity.
 */
package com.dalrevex.cn.Ui;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.download.callback.IDownloadCallBack;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.LatesVersionModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.DialogUtil;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyAboutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private TextView aboutVerTv, aboutUpdateTv;
    private RelativeLayout aboutUpdateRl;
    /**
     * notificationManager and builder are set in Update and read from the download callback, which
     * posts progress under notification id 0.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Holds the last parsed server release; onClick reads it when the dialog's confirm button is
     * pressed, so onSuccess must have set it first.
     */
    private LatesVersionModel latesVersionModel;

    /**
     * Created lazily on the first newer-version reply and reused afterwards, so its content text
     * and mandatory flag stay those of that first reply.
     */
    private Dialog update_dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {

        publicBackIv = findViewById(R.id.public_back_iv);
        publicTitleTv = findViewById(R.id.public_title_tv);
        publicBackIv.setOnClickListener(this);
        aboutVerTv = findViewById(R.id.about_ver_tv);
        aboutUpdateRl = findViewById(R.id.about_update_rl);
        // The update row starts hidden; in this class it is the only view that leads to
        // UpdateLatestVersionWithDialog.
        aboutUpdateRl.setVisibility(View.GONE);
        aboutUpdateRl.setOnClickListener(this);
        aboutUpdateTv = findViewById(R.id.about_update_tv);
        // Prefixes the version name with V, e.g. 1.2.3 is shown as V1.2.3.
        aboutVerTv.setText("V" + DeviceUtils.getVerName(this));

    }
    /**
     * 获取版本更新
     */
    public void UpdateLatestVersion() {
        // With no network only a toast is shown and no request is sent.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        } else {
            // Builds the shared payload, passes its JSON text through dataRes and sends it as the
            // single form field data with the shared headers.
            final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
            RequestEntity requestEntity = new RequestEntity();
            Map<String, String> map = new HashMap<String, String>();
            map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            requestEntity.setFormRequestBody(map);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));

            RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_update_url), requestEntity, new IRequestCallback() {

                @Override
                public void onSuccess(ResponseEntity entity) {
                    Log.i("shine", entity.getResponse());
                    // HTTP 200 is required before the body is parsed; the app-level status field
                    // then picks the branch: 1 is success, -1 forces a re-login, and anything else
                    // shows the server message.
                    if (entity.getCode() == 200) {
                        JSONObject object = JSON.parseObject(entity.getResponse());
                        Log.i("shine", entity.getResponse());
                        if (object.getInteger("status") == 1) {
                            JSON.parseObject(object.getString("data"));
                            Log.i("shine", entity.getResponse());
                            LatesVersionModel model = JSON.parseObject(object.getString("data"), LatesVersionModel.class);
                            Log.i("shine", model.toString());
                            String currentVersion = DeviceUtils.getVerName(MyAboutActivity.this);
                            String version = model.getVersion();
                            if (model.getMandatory_update().equals("1")) {
                                Log.i("shine", currentVersion);
                                Log.i("shine", version);
                                // A non-negative compareVersion of the installed name against the
                                // server name picks the first status string, otherwise the second;
                                // the mandatory and optional branches choose the same way.
                                if (DeviceUtils.compareVersion(currentVersion, version) >= 0) {
                                    aboutUpdateTv.setText(getString(R.string.about_hza));
                                } else {
                                    aboutUpdateTv.setText(getString(R.string.about_xbb));
                                }

                            } else {
                                if (DeviceUtils.compareVersion(currentVersion, version) >= 0) {
                                    aboutUpdateTv.setText(getString(R.string.about_hza));
                                } else {
                                    aboutUpdateTv.setText(getString(R.string.about_xbb));
                                }
                            }
                        } else if (object.getInteger("status") == -1) {
                            // Opens login and closes both this screen and the main activity if it
                            // still exists.
                            Intent intent = new Intent(MyAboutActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            if (MainActivity.instance() != null) {
                                MainActivity.instance().finish();
                            }
                        } else {
                            ToastUtil.show(object.getString("msg"));
                        }
                    } else {
                        ToastUtil.show(getString(R.string.networkError));
                    }
                }

                @Override
                public void onSuccessInBackground(ResponseEntity responseEntity) {

                }

                @Override
                public void onFailure(Throwable throwable) {

                }

            });
        }
    }
    /**
     * Sends the same request as UpdateLatestVersion but passes the activity as the callback, so
     * the reply lands in onSuccess below.
     */
    public void UpdateLatestVersionWithDialog() {

        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        final JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(false);
        RequestEntity requestEntity = new RequestEntity();
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_update_url), requestEntity, this);
    }

    /**
     * Handles the dialog-flow reply and stores the parsed release in latesVersionModel. The update
     * dialog appears only when the installed version compares lower than the server version, and
     * it is built as mandatory when mandatory_update equals the string 1. An equal or newer
     * installed version gives no visible feedback.
     */
    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("shine", entity.getResponse());
        if (entity.getCode() == 200) {
            JSONObject object = JSON.parseObject(entity.getResponse());
            Log.i("shine", entity.getResponse());
            if (object.getInteger("status") == 1) {
                JSON.parseObject(object.getString("data"));
                Log.i("shine", entity.getResponse());
                latesVersionModel = JSON.parseObject(object.getString("data"), LatesVersionModel.class);
                String currentVersion = DeviceUtils.getVerName(MyAboutActivity.this);
                String version = latesVersionModel.getVersion();

                Log.i("shine", latesVersionModel.toString());
                if (latesVersionModel.getMandatory_update().equals("1")) {

                    if (DeviceUtils.compareVersion(currentVersion, version) >= 0) {
                    } else {
                        if (update_dialog == null) {
                            update_dialog = DialogUtil.showUpdateDialog(this, latesVersionModel.getContent(), this, true);
                        }
                        update_dialog.show();
                    }

                } else {
                    if (DeviceUtils.compareVersion(currentVersion, version) >= 0) {
                    } else {
                        if (update_dialog == null) {
                            update_dialog = DialogUtil.showUpdateDialog(this, latesVersionModel.getContent(), this, false);
                        }
                        update_dialog.show();
                    }
                }
            } else if (object.getInteger("status") == -1) {
                Intent intent = new Intent(MyAboutActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(object.getString("msg"));
            }
        } else

        {
            ToastUtil.show(getString(R.string.networkError));
        }
    }
    /**
     * Checks that external storage is mounted and has room for the file, then starts the download
     * into a fixed subdirectory of the storage root.
     */
    public void checkData(LatesVersionModel version) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(getResources().getString(R.string.sdcarderror));
            return;
        }
        File file = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(file.getAbsolutePath());
        //获得SD卡一块的存储单位(字节)
        long blockSize = statFs.getBlockSize();
        //获得SD卡的所有block数量
        long blockCount = statFs.getBlockCount();
        //获得SD卡可用block数量
        long avableBlockCount = statFs.getAvailableBlocks();
        // Free bytes are block size times available blocks, e.g. 4096 × 50000 = 204,800,000; a
        // file_size above that aborts with a toast.
        long size = blockSize * avableBlockCount;
        if (version.getFile_size() > size) {
            ToastUtil.show(getResources().getString(R.string.sdcardnoenough));
            return;
        }
        // Concatenating the File with a String uses its path text, giving the storage root path, a
        // separator and newemall.
        String savePath = file.getAbsoluteFile() + File.separator + "newemall";
        Update(version.getDownload_url(), savePath);
    }
    private Intent getInstallIntent(File file) {
        if (!file.exists()) return null;
        // 由于没有在Activity环境下启动Activity,设置下一行
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    private void installAPK(File file) {
        Intent intent = getInstallIntent(file);
        if (intent == null) return;
        getApplicationContext().startActivity(intent);
    }
    /**
     * Handles both the screen's own views and the update dialog's buttons, because the dialog was
     * created with this activity as its listener.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.public_back_iv) {
            finish();
        } else if (view.getId() == R.id.about_update_rl) {
            UpdateLatestVersionWithDialog();
        } else if (view.getId() == R.id.tv_cancel) {
            if (update_dialog != null) {
                update_dialog.dismiss();
            }
        } else if (view.getId() == R.id.tv_sure) {
            // Confirming downloads only when a release was parsed and its download URL is
            // non-empty; the dialog is dismissed either way.
            if (update_dialog != null) {
                if (latesVersionModel != null) {
                    if (!TextUtils.isEmpty(latesVersionModel.getDownload_url())) {
                        checkData(latesVersionModel);
                    }

                }
                update_dialog.dismiss();
            }
        }
    }
    /**
     * Prepares a notification builder, then asks the shared download manager to save url under
     * savePath; progress and completion arrive on the anonymous callback.
     */
    public void Update(final String url, final String savePath) {

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

         /* 创建通知 */
        this.builder = new NotificationCompat.Builder(getApplicationContext());
        this.builder
                .setContentTitle(getString(R.string.woke_gx))
                .setContentText(getString(R.string.woke_xz))
                .setSmallIcon(R.mipmap.ic_launcher);
        RequestFactory.getDownloadManager().download(url, savePath, new IDownloadCallBack() {

            // The last posted percentage, starting at 0 and kept per callback instance, so each
            // download starts counting afresh.
            int percentage;

            @Override
            public void onComplete(String url, File localPath) {
                ToastUtil.show(getString(R.string.woke_xzwc));
                builder.setContentText(getString(R.string.woke_xzwc))
                        .setProgress(0, 0, false).setDefaults(
                        Notification.DEFAULT_ALL).setAutoCancel(true);
                // After the toast, the downloaded file's absolute path is handed to
                // installApkPackage, which starts the installer.
                installApkPackage(localPath.getAbsolutePath(), MyAboutActivity.this);

            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                Log.i("shinemao","written" +currentBytes+"contentLength" +totalBytes);
                // Progress is reposted only after it rises at least 3 points past the last post:
                // with percentage at 10, 12.5 is skipped and 13.2 is posted and stored as 13.
                double percent = (double) currentBytes / (double) totalBytes * 100;

                if (percent - percentage < 3) {
                    return; //防止过于频繁的更新通知
                }

                percentage = (int) percent;
                builder.setProgress(100, (int) percent, false);
                notificationManager.notify(0, builder.build());
            }

            @Override
            public void onException(String url, Throwable cause) {

            }

            @Override
            public void onFailed(String url, String cause) {

            }
        });
    }
    /**
     * Returns false for a null path or a missing file and true otherwise, including when the
     * N-and-later start fails and the exception is only printed.
     */
    public static boolean installApkPackage(String filePath, Context context) {

        Log.i("sunshinemao",filePath);
        if (filePath == null)
            return false;

        File file = new File(filePath);
        if (!file.exists())
            return false;
        Log.i("sunshinemao1",filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i("sunshinemao2",filePath);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri contentUri = FileProvider.getUriForFile(context, "com.newemall.cn.fileProvider", file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri ,"application/vnd.android.package-archive");

            try {
                context.startActivity(intent);//启动安装
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            Log.i("sunshinemao3",filePath);
            Uri uri = Uri.parse("file://" + filePath);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
        Log.i("sunshinemao4",filePath);

        return true;
    }
}
