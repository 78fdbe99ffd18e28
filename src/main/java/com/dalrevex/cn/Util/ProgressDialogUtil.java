/*
 * Manages one app-wide loading dialog, an animated image with a message, held in a single static
 * field. Each show call first dismisses and forgets the previous dialog, so at most one is tracked
 * at a time. The setters act on whichever dialog is tracked and do nothing when none is. The field
 * should be used from the UI thread, because dialogs are shown and dismissed there and the field
 * is not synchronized.
 */
package com.dalrevex.cn.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cn.R;

/*提示图工具类*/
public class ProgressDialogUtil {
    private static final String TAG = "ProgressDialogUtil";
    /**
     * Shared by every method; it is null when no dialog is tracked. It holds the Context it was
     * built with until hide runs.
     */
    private static Dialog loadingDialog;

    /**
     * 安全显示dialog
     *
     * @param context 上下文
     * @param msg     消息
     */
    public static void show(final Context context, final String msg) {
        // Dismisses any earlier dialog first so it is not left on screen once the field is
        // overwritten.
        hide();
        loadingDialog = createLoadingDialog(context, msg);

        // show can throw, for example when the context's window is gone. The failure is only
        // printed, and the dialog stays in the field, so hide still clears it.
        try {
            setCancelable(context, true);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不可取消加载状态
     *
     * @param context 上下文对象
     * @param errMsg  提示信息
     */
    public static void showUnCancelDialog(final Context context, final String errMsg) {
        hide();
        loadingDialog = createLoadingDialog(context, errMsg);
        try {
            // Same as show except that the back key and outside taps cannot cancel it, so only
            // hide removes it.
            setCancelable(context, false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isProgresDialogShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * 安全设置对话框可取消性
     *
     * @param context 上下文
     * @param cancel  是否可取消：true可以，false不可以
     */
    public static void setCancelable(final Context context, final boolean cancel) {
        // The context argument is not read. This applies to the dialog stored right now, so it
        // must be called after show.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancel);
        }

    }

    /**
     * 安全设置对话框可取消性
     *
     * @param context 上下文
     * @param cancel  是否可取消：true可以，false不可以
     */
    public static void setshowCancelable(final Context context, final boolean cancel) {
        // Does exactly what setCancelable does.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancel);
        }

    }

    /**
     * 设置对话框取消监听
     *
     * @param listener 取消监听对象
     */
    public static void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (loadingDialog != null) {
            // The listener only fires for user cancellation of the current dialog. Dismissing
            // through hide does not call it.
            loadingDialog.setOnCancelListener(listener);
        }
    }

    /**
     * 安全结束dialog
     */
    public static void hide() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Clearing the field after dismiss makes a repeated hide a no-op and lets
                // isProgresDialogShow report false.
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全结束dialog
     */
    public static void showhide() {
        // Same steps as hide.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到自定义的加载dialog
     *
     * @param context 上下文
     * @param msg     消息
     * @return Dialog实例对象
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Drawable drawable = ContextCompat.getDrawable(context,R.drawable.load_annimation);
        spaceshipImage.setImageDrawable(drawable);
        // The cast requires load_annimation to be an animation drawable; starting it makes the
        // image animate as soon as the dialog appears.
        AnimationDrawable animator = (AnimationDrawable) spaceshipImage.getDrawable();
        animator.start();
        tipTextView.setText(msg);// 设置加载信息
        // Also stores the new dialog in the shared field, so calling this directly replaces the
        // tracked dialog without dismissing the old one.
        loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }
}
