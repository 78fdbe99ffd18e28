package com.dalrevex.cn.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Gallery helpers shared by the screens that take pictures.
 */
public class ImageUtils {
    /**
     * Same value as OpenStoryActivity.REQUEST_OPEN_GALLERY and UserPhotoActivity.REQUEST_OPEN_GALLERY.
     */
    private static final int REQUEST_OPEN_GALLERY = 0x22;

    /**
     * Opens the system picker for one image; the result comes back to the activity under 0x22.
     */
    public static void openGallery(Activity activity) {
        Intent intent = new Intent();
        // From KitKat on, the document picker is used; older systems fall back to GET_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        // The result arrives in the activity's onActivityResult, so 0x22 must match the
        // activities' own constants.
        activity.startActivityForResult(intent, REQUEST_OPEN_GALLERY);
    }

    /**
     * Asks the media scanner to index the file so it shows in the system gallery.
     */
    public static void addPicToGallery(Context context, String imgPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // A file Uri, so imgPath must be a file system path.
        mediaScanIntent.setData(Uri.fromFile(new File(imgPath)));
        context.sendBroadcast(mediaScanIntent);
    }
}
