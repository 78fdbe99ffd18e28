/*
 * Builds and immediately shows a system AlertDialog with a message and two buttons, and passes
 * each button press to one optional listener. The negative button maps to onLeftButtonClick and
 * the positive button maps to onRightButtonClick.
 */
package com.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Description: Dialog 工具类
 */

public class DialogUtils {


    /**
     * 双按钮 Dialog
     */
    public static void showTwoButtonDialog(Context context, String msg, String leftButtonText, String rightButtonText,
                                           final DialogButtonClickListener dialogButtonClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(leftButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A null listener is allowed; a press then only closes the dialog, which
                        // AlertDialog does by default after a button click.
                        if (dialogButtonClickListener != null) dialogButtonClickListener.onLeftButtonClick(dialogInterface);
                    }
                })
                .setPositiveButton(rightButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialogButtonClickListener != null) dialogButtonClickListener.onRightButtonClick(dialogInterface);
                    }
                })
                .show();
    }

    /**
     * 按钮点击监听
     */

    public interface DialogButtonClickListener {
        /**
         * Both callbacks receive the dialog that was clicked, so the listener can act on it
         * without keeping its own reference.
         */
        void onLeftButtonClick(DialogInterface dialog);

        void onRightButtonClick(DialogInterface dialog);
    }
}
