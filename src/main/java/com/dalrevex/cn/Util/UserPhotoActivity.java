/*
 * Shows the user's current avatar, lets them pick a replacement from the camera or the gallery,
 * crops it to a square, previews it and uploads it. The dialog buttons lead to openCamera or
 * openGallery, whose result goes through cropPhoto into a file in app storage. The tv_share path
 * instead runs takePhoto and startPhotoZoom, whose cropped bitmap comes back inside the result and
 * is written out by bitmapToFile. Either crop result sets the shared file field and shows useIt.
 * Tapping useIt uploads that file, and onSuccess passes the returned image path to a second
 * request that sets it as the head image.
 */
package com.dalrevex.cn.Util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.ImageModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.LoginActivity;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 用户头像查看与更换页面
 */
public class UserPhotoActivity extends BaseActivity implements  View.OnClickListener {
    public static final String TAG = "TextImageUtils";

    /**
     * Request codes for the dialog flow; onActivityResult switches on them, so they must stay
     * distinct from the 188x codes declared further down.
     */
    public static final int REQUEST_OPEN_CAMERA = 0X11;   // 打开系统相机请求
    public static final int REQUEST_OPEN_GALLERY = 0X22;  // 打开系统相册请求
    public static final int REQUEST_CROP_PHOTO = 0X33;    // 打开图片裁剪请求
    public static final int REQUEST_PERMISSIONS = 0X44;    // 权限请求

    /**
     * Static, so the values outlive a single instance; they are also written to the saved state
     * and read back in onCreate, because the camera result may reach a recreated screen.
     */
    public static String imgPathOri;          // 拍摄的原始图片的路径
    public static String imgPathCrop;         // 保存图片的路径

    /**
     * Passed to the camera as EXTRA_OUTPUT so it writes the full-size photo there, then handed to
     * cropPhoto as the crop input.
     */
    public Uri imgUriOri; // 拍照获得的原始图片Uri
    public Uri imgUriCrop;     // 裁剪成功后保存的图片Uri
    public PopupWindow popWinChoose;
    /**
     * Gives a 14-digit, second-resolution stamp used to name takePhoto's file and bitmapToFile's
     * cache file, so two names made in the same second are equal.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /**
     * 创建保存原始图片的临时文件
     */
    public File createOriImageFile() throws IOException {
        // 创建图片存放文件夹位置
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds random digits after this prefix, so two calls in the same second
        // still get different files.
        String imageFileName = "HomePic_" + timeStamp;

        // 创建存储图片的文件夹路径
        File fileOutDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OriPicture");
        if(!fileOutDir.exists()){
            fileOutDir.mkdirs();
        }
        // The empty file exists before the camera starts, and its absolute path is kept in the
        // static field for the media scan and for recreation.
        File imgFile = File.createTempFile(imageFileName, ".jpg", fileOutDir);

        // 保存图片路径
        imgPathOri = imgFile.getAbsolutePath();

        return imgFile;
    }

    /**
     * 创建裁剪后保存图片的临时文件
     */
    public File createCropImageFile() throws IOException {
        // 创建图片存放文件夹位置
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "HomePic_" + timeStamp;

        // 创建存储图片的文件夹路径
        File fileOutDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/CropPicture");
        if(!fileOutDir.exists()){
            fileOutDir.mkdirs();
        }
        File imgFile = File.createTempFile(imageFileName, ".jpg", fileOutDir);

        // sd卡存放保存路径
        imgPathCrop = imgFile.getAbsolutePath();

        return imgFile;
    }

    /**
     * 将图片信息插入媒体数据库，在系统相册中可查看新拍摄的图片
     */
    public void addPicToGallery(String imgPath){
        // Asks the media scanner to index this one path so the photo shows up in the system
        // gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgPath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float alpha) {
        // Alpha from 0 (transparent) to 1 (opaque) applies to the whole activity window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 打开系统相机
     */
    public void openCamera() {
        // 打开系统相机，获得图片Uri
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 生成Uri
        File file = null;
        // If the file cannot be created, file stays null and the method returns without starting
        // the camera.
        try {
            file = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {
            // 针对Android版本适配,获得相机拍摄的图片的URI
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Below N a plain file Uri can be shared; from N onward file Uris given to other
                // apps throw FileUriExposedException, so a FileProvider content Uri is used
                // instead. Its authority, package name plus ".fileProvider", must match the
                // provider this app declares.
                imgUriOri = Uri.fromFile(file);
            } else {
                imgUriOri = FileProvider.getUriForFile(this,  getPackageName()+".fileProvider", file);
            }

            // 打开系统相机
            imageCaptureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri); // 设置图片输出路径
            startActivityForResult(imageCaptureIntent, REQUEST_OPEN_CAMERA);
        }
    }

    /**
     * 打开系统相册
     */
    public void openGallery(){
        Intent imageSelectIntent = new Intent();
        // KitKat is where ACTION_OPEN_DOCUMENT became available; older releases fall back to
        // ACTION_GET_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imageSelectIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            imageSelectIntent.setAction(Intent.ACTION_GET_CONTENT);
        }
        // Limits the picker to image MIME types.
        imageSelectIntent.setType("image/*");
        // 打开系统相册
        startActivityForResult(imageSelectIntent, REQUEST_OPEN_GALLERY);
    }

    /**
     * 裁剪图片
     */
    public void cropPhoto(Uri imgUri){
        // 创建图片裁剪intent
        Intent intentCrop = new Intent("com.android.camera.action.CROP");

        // 生成Uri
        File file = null;
        try {
            // A separate CropPicture file, so the camera original is kept and the crop writes
            // elsewhere; this also overwrites imgPathCrop and imgUriCrop.
            file = createCropImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {
            // 保存路径
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUriCrop = Uri.fromFile(file);
            } else {
                imgUriCrop = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            }

            // 设置裁剪属性
            intentCrop.setDataAndType(imgUri, "image/*");
            intentCrop.putExtra("crop", true);
            // A 1:1 box scaled to 300 by 300 gives a square avatar.
            intentCrop.putExtra("aspectX", 1); // 裁剪框比例
            intentCrop.putExtra("aspectY", 1);
            intentCrop.putExtra("outputX", 300); // 设置裁剪后输出图片大小
            intentCrop.putExtra("outputY", 300);
            // The cropped image is not put in the result Intent; it is written to imgUriCrop, and
            // the REQUEST_CROP_PHOTO case reads it back through imgPathCrop.
            intentCrop.putExtra("return-data", false); // 不需要返回数据
            intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, imgUriCrop); // 设置图片输出路径
            intentCrop.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The grant flags cover the output Uri only when it is in the clip data.
            intentCrop.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, imgUriCrop));

            startActivityForResult(intentCrop, REQUEST_CROP_PHOTO);
        }
    }



    /**
     * Request codes for the second flow (takePhoto, doPickPhotoFromGallery, startPhotoZoom),
     * handled in the PHOTO_* cases of onActivityResult.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 1881;// 照片选取

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1882;// 拍照

    private static final int PHOTO_CROP_RESOULT = 1884;// 结果

    /**
     * The cropped image that is waiting for upload. Either crop result sets it, onClick uploads
     * only when it is non-null, and updateFile reads its path.
     */
    private File file;

    private String mFilePath;
    private MoreMenuPopupWindow moreMenu;

    /**
     * Output Uri for takePhoto, read again when the PHOTO_REQUEST_TAKEPHOTO result arrives.
     */
    private Uri pictureUri;

    public static final String ICON_URL = "icon_url";
    public static final String SMALL_ICON_URL = "small_icon_url";

    /**
     * Decodes the file at a reduced size that fits the view. For example, a 300x300 view and a
     * 4000x3000 photo give min(13, 10) = 10, which BitmapFactory rounds down to a power of two, 8,
     * so it decodes to 500x375.
     */
    public static void imageViewSetPic(ImageView imgview, String mCurrentPhotoPath) {
        // Get the dimensions of the View
        int targetW = imgview.getWidth();
        int targetH = imgview.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first pass reads only the width and height and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        imgview.setImageBitmap(bitmap);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        // Views are bound first; the saved Uris and paths are then restored so a pending camera or
        // crop result can still find its files.
        initView();
        // The camera or crop app may outlive this screen; its result then reaches a new one.
        if (savedInstanceState != null) {
            imgUriOri = savedInstanceState.getParcelable("imgUriOri");
            imgUriCrop = savedInstanceState.getParcelable("imgUriCrop");
            imgPathOri = savedInstanceState.getString("imgPathOri");
            imgPathCrop = savedInstanceState.getString("imgPathCrop");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Parcelable Uris and string paths are enough to rebuild the crop and upload state after
        // recreation.
        outState.putParcelable("imgUriOri", imgUriOri);
        outState.putParcelable("imgUriCrop", imgUriCrop);
        outState.putString("imgPathOri", imgPathOri);
        outState.putString("imgPathCrop", imgPathCrop);
    }

    private ImageView public_back_iv;
    private TextView useIt;
    private PhotoView userPhoto;
    private ImageView  more_choose;

    private void initView() {

        String userIconUrl = getIntent().getStringExtra("userIconUrl");
        userPhoto = findViewById(R.id.userPhoto);
        // Shows the avatar URL passed in by the caller, with photo_default as the placeholder.
        GlideImageLoaderUtil.loadImage(this,userIconUrl,R.drawable.photo_default,userPhoto);
        more_choose = findViewById(R.id.more_choose);

        useIt = findViewById(R.id.useIt);
        // useIt is made visible only after a crop result, and it starts the upload.
        useIt.setOnClickListener(this);

        public_back_iv = findViewById(R.id.public_back_iv);
        public_back_iv.setOnClickListener(this);
        more_choose.setOnClickListener(this);
    }


    // ==============================================================
    // 拍照
    private void takePhoto() {
        // Uses a folder on shared external storage, created if it is missing before the mount
        // state is checked.
        mFilePath = Environment.getExternalStorageDirectory() + "/emaill_img";
        File dir = new File(mFilePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String SDState = Environment.getExternalStorageState();
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {

            // The file name is the 14-digit stamp followed by "_sign.png".
            mFilePath = mFilePath + "/" + formatter.format(new Date()) + "_sign.png";
            Intent intent ;
            // On N and later the path is registered in MediaStore through the DATA column, and the
            // returned content Uri becomes the camera's output; older releases use a file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues contentValues = new ContentValues(1); // 通过媒体库获得图片的Uri
                contentValues.put(MediaStore.Images.Media.DATA, new File(mFilePath).getAbsolutePath());
                pictureUri = this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                 intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                pictureUri = Uri.fromFile(new File(mFilePath));
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);

            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);

        } else {
            Toast.makeText(this, getString(R.string.userinfo_sdk_bny), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    // =====================相册
    private void doPickPhotoFromGallery() {
        // If no app handles ACTION_PICK, a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.userinfo_sdk_cw),
                    Toast.LENGTH_LONG).show();
        }
    }

    // ==============================================================
    private void cropImageUriByTakePhoto(Uri uri) {
        // The crop writes back into the same Uri it reads, since setIntentParams uses the input as
        // EXTRA_OUTPUT, and the result comes back under PHOTO_CROP_RESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        setIntentParams(intent, uri);
        startActivityForResult(intent, PHOTO_CROP_RESOULT);
    }

    /**
     * Asks for a 400x400 square JPEG with no face detection, written to uri rather than returned
     * as data.
     */
    private void setIntentParams(Intent intent, Uri uri) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false); // 不用返回了
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * Unlike cropPhoto, this sets no output Uri and asks for return-data, so the cropped bitmap
     * arrives in the result extras under "data"; the PHOTO_CROP_RESOULT case saves it. Any failure
     * to start the crop shows a toast.
     */
    public void startPhotoZoom(Uri uri) {

        try {
            Log.i("shine", "uri" + uri);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PHOTO_CROP_RESOULT);

        } catch (Exception e) {

            Toast.makeText(this, getString(R.string.userinfo_dksb), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled camera, gallery or crop leaves nothing to crop or upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The dialog flow uses the 0x11 to 0x33 codes; the other flow uses the 188x codes.
        switch (requestCode) {
            case REQUEST_OPEN_CAMERA: // 如果是直接从相机获取
                // The original is indexed first, then cropped; the crop result arrives later as
                // REQUEST_CROP_PHOTO.
                this.addPicToGallery(imgPathOri);
                this.cropPhoto(imgUriOri);
                // 测试路径
                Log.i(TAG, "openCameraResult_imgPathOri:" + imgPathOri);
                Log.i(TAG, "openCameraResult_imgUriOri:" + imgUriOri.toString());
                break;

            case REQUEST_OPEN_GALLERY: // 如果是从相册选择
                if (data != null) {
                    // 得到图片的全路径
                    Uri imgUriSel = data.getData(); // 获得图片Uri
                    // The picked Uri is turned into a path by UriUtils.formatUri and rewrapped as
                    // this app's FileProvider Uri before it goes to the crop app.
                    String imgPathSel = UriUtils.formatUri(this, imgUriSel);
                    Uri kit_sel_uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(imgPathSel));
                    this.cropPhoto(kit_sel_uri);
                    // 测试路径
                    Log.i(TAG, "Kit_sel_path:" + imgPathSel);
                    Log.i(TAG, "Kit_sel_uri:" + Uri.fromFile(new File(imgPathSel)));
                    Log.i(TAG, "openGalleryResult_imgUriSel:" + imgUriSel);
                }
                break;

            case REQUEST_CROP_PHOTO: // 如果是裁剪图片返回
                // The crop file becomes the upload candidate; useIt appears, more_choose hides,
                // and Glide shows a preview.
                this.addPicToGallery(imgPathCrop);
                file = new File(imgPathCrop);
                useIt.setVisibility(View.VISIBLE);
                more_choose.setVisibility(View.GONE);
                GlideImageLoaderUtil.loadImage(this,file,R.drawable.photo_default,userPhoto);
                Log.i("shinemao", file.getName()+"xxxxx");
                // 测试路径
                Log.i(TAG, "cropPhotoResult_imgPathCrop:" + imgPathCrop);
                Log.i(TAG, "cropPhotoResult_imgUriCrop:" + imgUriCrop.toString());
                break;
            // Reads the bitmap returned by startPhotoZoom. Without data the method returns, and
            // without a bitmap the case ends; in both cases file and the buttons stay as they
            // were.
            case PHOTO_CROP_RESOULT:
                Log.i("shinemao1", "xsa");
                if (data == null) {
                    Log.i("shinemao1", "xsa222");
                    return;
                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        if (photo == null) {
                            break;
                        }

                        useIt.setVisibility(View.VISIBLE);
                        more_choose.setVisibility(View.GONE);
                       // Saved to the cache dir under a name like the 14-digit stamp plus
                       // "icon.jpg", and it becomes the upload candidate.
                       file = bitmapToFile(photo, formatter.format(new Date())
                                + "icon.jpg");

                        Log.i("shinemao1", "xsass"+file.getName());
                        GlideImageLoaderUtil.loadImage(this,file,userPhoto);
                    }
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                if (data != null) {
                    // A gallery pick in this flow goes straight to the return-data crop.
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_REQUEST_TAKEPHOTO:
                // Crops the photo takePhoto asked the camera to write at pictureUri.
                startPhotoZoom(pictureUri);
                break;
        }

    }

    /**
     * Replaces any file that already has this name, compresses to JPEG at quality 100 in memory,
     * then writes it in one call. On IOException the File is still returned but may be empty or
     * missing, and the stream is closed in finally.
     */
    private File bitmapToFile(Bitmap bitmap, String fileName) {
        // 创建文件
        File file = new File(getCacheDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            file.createNewFile();
            // 写入
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bitmapdata = bos.toByteArray();

            out = new FileOutputStream(file);

            out.write(bitmapdata);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Expects file to be non-null, which onClick checks. The shared JSON with service "my" is
     * encoded by PublicNetworkUtil.dataRes into the form field "data", and headers come from the
     * same helper; onSuccess receives the reply.
     */
    public void updateFile() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject publicJsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            publicJsonObject.put("service", "my");
            RequestEntity requestEntity = new RequestEntity();
            Map<String, String> formBody = new HashMap<>();
            Log.i("shineask", publicJsonObject.toJSONString());

            formBody.put("data", PublicNetworkUtil.dataRes(publicJsonObject.toJSONString()));
            Log.i("shineask", formBody.toString());
            requestEntity.setFormRequestBody(formBody);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));


            List<String> picturePaths = new ArrayList<>();
            // One path gives a single multipart part named "img[0]"; each extra path would add
            // img[1], img[2] and so on.
            picturePaths.add(file.getPath());
            Map<String, File> mapFile = new HashMap<>();

            for (int i = 0; i < picturePaths.size(); i++) {
                File pictureFile = new File(picturePaths.get(i));
                String requestString = "img[" + i + "]";
                mapFile.put(requestString, pictureFile);
            }
            requestEntity.setRequestBodyFile(mapFile);

            Log.i("shineaskmap", mapFile.toString());

            // onSuccess rebuilds this exact string to tell the upload reply from the profile
            // reply, so both places must concatenate it the same way.
            String url = PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_uplod_image_url);
            RequestFactory.getRequestManager().post(url, requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    /**
     * Second step after the upload: sends type "1" and head_img set to the first returned image.
     * imgList must not be empty; onSuccess checks this before calling.
     */
    public void setImageTask(List<String> imgList) {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject publicJsonObject = PublicNetworkUtil.getPublicJsonObject(true);
            publicJsonObject.put("type", "1");
            publicJsonObject.put("head_img", imgList.get(0));


            RequestEntity requestEntity = new RequestEntity();
            Map<String, String> formBody = new HashMap<>();
            Log.i("shineask", publicJsonObject.toJSONString());

            formBody.put("data", PublicNetworkUtil.dataRes(publicJsonObject.toJSONString()));
            Log.i("shineask", formBody.toString());
            requestEntity.setFormRequestBody(formBody);
            requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));

            String url = PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_userinfo_image_url);
            RequestFactory.getRequestManager().post(url, requestEntity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    /**
     * 成功
     */
    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i("shine", responseEntity.toString());
        // HTTP 200 is checked first, then the JSON status: 1 is success, -1 sends the user to
        // login, and any other value shows the server message.
        if (responseEntity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (jsonObject.getInteger("status") == 1) {

                JSONObject userInfo = JSON.parseObject(jsonObject.getString("data"));
                // An upload reply leads to setImageTask; any other successful reply, here the
                // head-image update, shows the message and closes the screen.
                if (responseEntity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.set_uplod_image_url))) {

                    ImageModel imageModel = JSON.parseObject(jsonObject.getString("data"), ImageModel.class);
                    if (imageModel.getImg().size() > 0) {
                        setImageTask(imageModel.getImg());
                    }
                } else {
                    ToastUtil.show(jsonObject.getString("msg"));
                    finish();
                }
            } else if (jsonObject.getInteger("status") == -1) {
                // Status -1: LoginActivity opens, and both this screen and the MainActivity
                // instance, if there is one, are finished.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                if(MainActivity.instance() != null){
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));

            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }


    }

    /**
     * 失败
     */
    @Override
    public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        // A toast for upload failure is shown after the base class has handled the error.
        ToastUtil.show(getString(R.string.userinfo_scsb));
        Log.i("shineresponseEntity", "失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.useIt:
                //更新头像
                if (file != null) {
                    ToastUtil.show(getString(R.string.userinfo_lodding));
                    Log.i("shine",file.getPath() +"name" + file.getName());
                    updateFile();
                }

                break;
            case R.id.more_choose:
                // The dialog is created once and reused; its btn_take_photo, btn_pick_photo and
                // btn_cancel clicks are handled in this same switch.
                if (null == SelectPicDialog) {
                    SelectPicDialog = DialogUtil.SelectPicDialog(this, this);
                }
                SelectPicDialog.show();

                break;
            // tv_share starts the takePhoto flow, and tv_scan opens the same gallery picker as the
            // dialog.
            case R.id.tv_share:
                takePhoto();
                moreMenu.dismiss();
                break;
            case R.id.tv_scan:
               openGallery();
                moreMenu.dismiss();
                break;
            case R.id.btn_take_photo:
                // The dialog is dismissed before the camera activity starts.
                if (null != SelectPicDialog) {
                    SelectPicDialog.dismiss();
                }
                openCamera();
                break;
            case R.id.btn_pick_photo:
                if (null != SelectPicDialog) {
                    SelectPicDialog.dismiss();
                }
                openGallery();
                break;
            case R.id.btn_cancel:
                if (null != SelectPicDialog) {
                    SelectPicDialog.dismiss();
                }
                break;

            default:
                break;


        }
    }
    /**
     * Created lazily on the first more_choose tap.
     */
    private Dialog SelectPicDialog;
}
