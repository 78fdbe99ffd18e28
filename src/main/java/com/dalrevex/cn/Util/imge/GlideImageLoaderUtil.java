package com.dalrevex.cn.Util.imge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.math.BigDecimal;

/**
 * All loads go through Glide.with(context), so the request follows the lifecycle of that context.
 */
public  class GlideImageLoaderUtil {

    /**
     * 加载图片
     * @param context 上下文
     * @param path 路径
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        // Each shorter overload passes 0 for the placeholder, error image, width and height it
        // omits, and the chain ends in load, where a 0 size means no override.
        loadImage(context,path,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param resource 资源id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, Integer resource, ImageView imageView) {
        loadImage(context,resource,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param file 文件对象
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, File file, ImageView imageView) {
        loadImage(context,file,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param uri uri对象
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        loadImage(context,uri,0,imageView);
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param path 路径
     * @param placeholderId 占位图id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, String path, int placeholderId, ImageView imageView) {
        loadImage(context,path,placeholderId,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param resource 资源id
     * @param placeholderId 占位图id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, Integer resource, int placeholderId, ImageView imageView) {
        loadImage(context,resource,placeholderId,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param file 文件对象
     * @param placeholderId 占位图id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, File file, int placeholderId, ImageView imageView) {
        loadImage(context,file,placeholderId,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param uri uri对象
     * @param placeholderId 占位图id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, Uri uri, int placeholderId, ImageView imageView) {
        loadImage(context,uri,placeholderId,0,imageView);
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param path 路径
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, String path, int placeholderId, int errorId, ImageView imageView) {
        loadImage(context,path,placeholderId,errorId,0,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param resource 资源id
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, Integer resource, int placeholderId, int errorId, ImageView imageView) {
        loadImage(context,resource,placeholderId,errorId,0,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param file 文件对象
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, File file, int placeholderId, int errorId, ImageView imageView) {
        loadImage(context,file,placeholderId,errorId,0,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param uri uri对象
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, Uri uri, int placeholderId, int errorId, ImageView imageView) {
        loadImage(context,uri,placeholderId,errorId,0,0,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param path 路径
     * @param circle 是否切成圆形
     * @param radius 圆角大小
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, String path, boolean circle, int radius, int placeholderId, int errorId, ImageView imageView) {
        // The circle and radius overloads exist only for String and File models and skip the width
        // and height override path.
        imageLoad(context,path,circle,radius,placeholderId,errorId,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param file 文件对象
     * @param circle 是否切成圆形
     * @param radius 圆角大小
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, File file, boolean circle, int radius, int placeholderId, int errorId, ImageView imageView) {
        imageLoad(context,file,circle,radius,placeholderId,errorId,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param path 路径
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param width 加载宽度
     * @param height 加载高度
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, String path, int placeholderId, int errorId, int width, int height, ImageView imageView) {
        load(context,path,placeholderId,errorId,width,height,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param resource 资源id
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param width 加载宽度
     * @param height 加载高度
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, Integer resource, int placeholderId, int errorId, int width, int height, ImageView imageView) {
        load(context,resource,placeholderId,errorId,width,height,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param file 文件对象
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param width 加载宽度
     * @param height 加载高度
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, File file, int placeholderId, int errorId, int width, int height, ImageView imageView) {
        load(context,file,placeholderId,errorId,width,height,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param uri uri对象
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param width 加载宽度
     * @param height 加载高度
     * @param imageView 填充的view
     */
    public static void loadImage(Context context, Uri uri, int placeholderId, int errorId, int width, int height, ImageView imageView) {
        load(context,uri,placeholderId,errorId,width,height,imageView);
    }
    /**
     * 加载图片
     * @param context 上下文
     * @param model 路径
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param imageView 填充的view
     */
    private static <T> void load(Context context, T model, int placeholderId, int errorId, int width, int height, ImageView imageView) {
        // A size override is applied only when both width and height are positive; a 0 or negative
        // in either one lets Glide size the image from the target view.
        if(width>0&&height>0){
            Glide
                    .with(context)
                    .load(model)
                    .placeholder(placeholderId)
                    .error(errorId)
                    .override(width,height)
                    .into(imageView);
        }else{
            Glide.with(context)
                    .load(model)
                    .placeholder(placeholderId)
                    .error(errorId)
                    .into(imageView);
        }

    }
    /**
     * 加载图片
     * @param context 上下文
     * @param model 路径
     * @param placeholderId 占位图id
     * @param errorId 异常图片id
     * @param imageView 填充的view
     */
    private static <T> void imageLoad(Context context, T model, boolean circle, int radius, int placeholderId, int errorId, ImageView imageView) {
        // A circle crop wins over the radius; radius is used only when circle is false, and a
        // radius of 0 still applies GlideRoundTransform.
        if (circle) {
            Glide.with(context)
                    .load(model)
                    .placeholder(placeholderId)
                    .error(errorId)
                    .transform(new CircleTransform(context))
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(model)
                    .placeholder(placeholderId)
                    .error(errorId)
                    .transform(new GlideRoundTransform(context, radius))
                    .into(imageView);
        }

    }

    /**
     * 清除图片磁盘
     * @param context
     */
    public static void clearImageDiskCache(final Context context) {
        try {
            // Glide's disk clearing must not run on the main thread, so from the main thread the
            // work moves to a new background thread and this method returns before clearing
            // finishes; from any other thread it runs inline and blocks the caller.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();

            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理图片内存
     * @param context
     */
    public static void clearImageMemoryCache(Context context) {
        try {
            // Glide's memory clearing must run on the main thread; called from any other thread
            // this method does nothing, with no error.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 拿到缓存的大小
     * @param context
     * @return
     */
    public static String getCacheSize(Context context) {
        try {
            // Only Glide's photo cache directory is measured, and any failure yields an empty
            // string rather than a size.
            return getFormatSize(getFolderSize(Glide.getPhotoCacheDir(context)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 格式化文件大小
     *
     * @param size
     * @return String 格式化单位：byte KB MB GB TB
     */
    public static String getFormatSize(double size) {

        // Units step by 1024 and each tier is chosen by the first quotient below 1; e.g. 1536
        // bytes gives 1.5 KB, printed "1.50KB", while 512 bytes is printed unscaled as
        // "512.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the shortest decimal form of the double, so
            // half-up rounding to 2 places acts on the digits a reader would see.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Unlike the smaller units, this wraps the double directly rather than its Double.toString
        // form, so the exact binary value is rounded and results can differ in the last digit from
        // the other branches.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
    /***
     * 递归求取目录文件总大小
     *
     * @param dir
     * @return
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            // If dir is not a directory or cannot be read, listFiles returns null and this line
            // throws; the catch below swallows it, so an unreadable folder counts as 0 bytes and a
            // failure partway keeps the partial sum.
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    // Recursion has no depth guard; a directory link that loops back would recurse
                    // until the stack overflows, which is an Error and is not caught by the
                    // Exception handler.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
