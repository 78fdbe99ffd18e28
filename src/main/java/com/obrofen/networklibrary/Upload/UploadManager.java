/*
 * Builds a multipart form from a list of file paths and a data string, posts it with one shared
 * OkHttpClient, and reports the outcome asynchronously through UplodeCallBack. The nested holder
 * class creates the single instance on the first getInstance call, so every upload reuses the same
 * client and its connections.
 */
package com.obrofen.networklibrary.Upload;

import android.util.Log;

import com.obrofen.networklibrary.Upload.callback.UplodeCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager implements IUploadManager {

    /**
     * Every file part is labelled image/png, whatever the file actually contains.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private OkHttpClient client;

    private UploadManager() {
        client = new OkHttpClient.Builder().build();
    }

    public static UploadManager getInstance(){

        return SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder{
        private static final UploadManager INSTANCE=new UploadManager();
    }


    @Override
    public void Upload(final String url, final List<String> filePaths, final String data, final UplodeCallBack callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Each path becomes its own part under the same field name "img". An empty list sends only
        // the data part, and filePaths must not be null.
        for (int i=0;i<filePaths.size();i++){
            File file=new File(filePaths.get(i));
            Log.i("shine","file"+file.getName()+"xx"+file.getPath());
            builder.addFormDataPart("img",file.getName(),
                    RequestBody.create(MEDIA_TYPE_PNG,file));
            Log.i("shine","image"+RequestBody.create(MEDIA_TYPE_PNG,file));
        }
        Log.i("shine",builder.toString());
        builder.addFormDataPart("data",data);

        MultipartBody requestBody=builder.build();
        Log.i("shinerequestBody",requestBody.toString());

        Request request=new Request.Builder().url(url).post(requestBody).build();


        // enqueue returns at once. OkHttp later calls one of these methods on its own worker
        // thread, not the UI thread, so callback code must switch threads itself before touching
        // views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no callback, nothing is reported or printed for either outcome.
                if (callBack==null){
                    return;
                }
                callBack.onFailed(url,"上传失败");
                System.out.println("上传失败:e.getLocalizedMessage() = " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callBack==null){
                    return;
                }
                // Any HTTP reply arrives here, including error statuses, so the receiver must
                // check the response code itself. onFailure only covers requests that never got a
                // response.
                callBack.onComplete(response);
                System.out.println("上传照片成功：response = " + response.body().string());

            }
        });
    }
}
