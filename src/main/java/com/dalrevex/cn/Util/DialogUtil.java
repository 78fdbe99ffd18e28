/*
 * Builds dialogs from layout resources and wires caller-supplied click listeners onto their
 * buttons. Each method returns the dialog without showing it, so the caller must call show() and,
 * in its listener, tell the buttons apart by view id and dismiss the dialog itself.
 */
package com.dalrevex.cn.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrevex.cn.R;

public class DialogUtil {
    /**
     * 创建自定义Dialog
     *
     */
    public static Dialog createCusdomDialog(Context context, int layoutResId) {
        Dialog dialog = new Dialog(context, R.style.CusTomDialog);
        //去掉圆型对话框四周的白色边框
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(layoutResId);
        return dialog;
    }

    /**
     * msg_content fills update_content; with is_force true the user can leave only through
     * tv_sure, because the cancel button and the ccsum view are hidden and both back and outside
     * touches are disabled.
     */
    public static Dialog showUpdateDialog(Context context,String msg_content, View.OnClickListener clickListener, boolean is_force){
        final Dialog dialog = new Dialog(context,R.style.DialogStyleMiddle);
        dialog.setContentView(R.layout.dialog_update);
        TextView contentTxt = dialog.findViewById(R.id.update_content);
        contentTxt.setText(msg_content);

        if(is_force){
            dialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.ccsum).setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }else {
            dialog.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.ccsum).setVisibility(View.VISIBLE);
            // The cancel listener is attached only in the non-forced branch, since a forced dialog
            // hides tv_cancel.
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        }
        // tv_sure gets the same listener as tv_cancel, so one callback handles both and must
        // switch on v.getId().
        dialog.findViewById(R.id.tv_sure).setOnClickListener(clickListener);
        return dialog;
    }


    /**
     * 选择图片的dialog
     */
    public static Dialog SelectPicDialog(Context context, View.OnClickListener onLightClickListener) {
        // Uses the DialogStyleMiddle style and the chat_selectpic layout; the three buttons all
        // share onLightClickListener.
        final Dialog dialog = new Dialog(context,R.style.DialogStyleMiddle);
        dialog.setContentView(R.layout.chat_selectpic);
        Button btn_take_photo = dialog.findViewById(R.id.btn_take_photo);
        Button btn_pick_photo = dialog.findViewById(R.id.btn_pick_photo);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_take_photo.setOnClickListener(onLightClickListener);
        btn_pick_photo.setOnClickListener(onLightClickListener);
        btn_cancel.setOnClickListener(onLightClickListener);
        return dialog;
    }
}
