/*
 * Static factories for confirmation and notice popups, each built by createCustomPopupWindow as a
 * focusable, full-screen window inflated from a layout. Most factories set the message in tv_save,
 * pass the confirm view's clicks (ok or ok1) to the caller's listener, and make the cancel view
 * dismiss the window. Only the login-prompt variants differ: one sends both buttons to the caller,
 * and the other opens LoginActivity itself. The caller must show the returned window and, in its
 * confirm listener, dismiss it when done.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.LoginActivity;

public class PopupWindowManager {
    /**
     * 创建自定义的PopupWindow
     *
     * @param context   上下文
     * @param viewId    布局ID
     */
    public static PopupWindow createCustomPopupWindow(Context context, int viewId) {
        //获得视图
        View convertView = View.inflate(context, viewId, null);
        // Unlike the bill filter popup, this one fills the parent in both directions, so it covers
        // the screen like a dialog backdrop.
        PopupWindow menuWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuWindow.setFocusable(true);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return menuWindow;
    }

    /**
     * 弹出层上的点击事件
     */
    public static PopupWindow createReceivableWindow(Context context, String name, String address, View.OnClickListener itemClickListener) {
        final PopupWindow menuWindow = createCustomPopupWindow(context, R.layout.dilogreceivable);//确认框
        // The caller's listener receives the confirm click and is responsible for dismissing. Only
        // cancel dismisses here.
        menuWindow.getContentView().findViewById(R.id.ok).setOnClickListener(itemClickListener);
        TextView tv_save = menuWindow.getContentView().findViewById(R.id.tv_save);
        // Builds the prompt by joining the string resource, then address, then name, then "?" with
        // no separators. For example, address "X1" and name "Bob" give "<prompt>X1Bob?".
        tv_save.setText(context.getString(R.string.woke_qdsq)+address+name+"?");

        menuWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return menuWindow;
    }


    /**
     * 提现弹出层上的点击事件
     */
    public static PopupWindow createCashReceivableWindow(Context context,String address,View.OnClickListener itemClickListener) {
        final PopupWindow menuWindow = createCustomPopupWindow(context, R.layout.dilogreceivable);//确认框
//提现弹出框
        TextView tv_save = menuWindow.getContentView().findViewById(R.id.tv_save);
        // Here the given text replaces the whole message, and no fixed prompt is added.
        tv_save.setText(address);
        menuWindow.getContentView().findViewById(R.id.ok).setOnClickListener(itemClickListener);
        menuWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return menuWindow;
    }

    /**
     *  Indicate the blank popup layer content
     */
    public static PopupWindow createAddBlankCardWindow(Context context,View.OnClickListener itemClickListener) {
        // Uses the layout's own message and button texts unchanged and only wires the two buttons.
        final PopupWindow addbankcordWindow = createCustomPopupWindow(context, R.layout.dilog_add_blankcard);
        addbankcordWindow.getContentView().findViewById(R.id.ok).setOnClickListener(itemClickListener);
        addbankcordWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addbankcordWindow.dismiss();
            }
        });
        return addbankcordWindow;
    }

    /**
     * Submit pop-ups
     */
    public static PopupWindow createOderWindow(Context context,  View.OnClickListener itemClickListener) {
        final PopupWindow oderupWindow = createCustomPopupWindow(context, R.layout.dilog_add_blankcard);
        TextView tv_save = oderupWindow.getContentView().findViewById(R.id.tv_save);
        tv_save.setText(context.getString(R.string.new_fh));
        // Sets the click handler and then the label on the same ok view, looked up twice. The
        // order of the two steps does not matter.
        oderupWindow.getContentView().findViewById(R.id.ok).setOnClickListener(itemClickListener);
        TextView ok = oderupWindow.getContentView().findViewById(R.id.ok);
        ok.setText(context.getString(R.string.new_qd));
        oderupWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oderupWindow.dismiss();
            }
        });
        return oderupWindow;
    }

    /**
     * Pop up layer content
     */
    public static PopupWindow createSetPasswordWindow(Context context,String name,  View.OnClickListener itemClickListener) {
        // Reuses the add-card layout, swapping only the message for the given text.
        final PopupWindow pswWindow = createCustomPopupWindow(context, R.layout.dilog_add_blankcard);

        TextView tv_save = pswWindow.getContentView().findViewById(R.id.tv_save);
        tv_save.setText(name);

        pswWindow.getContentView().findViewById(R.id.ok).setOnClickListener(itemClickListener);
        pswWindow.getContentView().findViewById(R.id.tv_cance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswWindow.dismiss();
            }
        });
        return pswWindow;
    }


    /**
     * Login page pop up
     */
    public static PopupWindow createLoginrMenuWindow(Context context, View.OnClickListener itemsOnClick ) {
        final PopupWindow menuWindow = createCustomPopupWindow(context, R.layout.login_item);
        // Both buttons go to the caller's listener, which must tell them apart by view id and
        // dismiss the window itself. Cancel does not close it automatically.
        menuWindow.getContentView().findViewById(R.id.ok1).setOnClickListener(itemsOnClick);
        menuWindow.getContentView().findViewById(R.id.tv_cancel2).setOnClickListener(itemsOnClick);
        return menuWindow;
    }


    /**
     * Not login to jump to the login page pop up
     */
    public static PopupWindow createGotoLoginMenuWindow(Context context) {
        final PopupWindow menuWindow = createCustomPopupWindow(context, R.layout.goto_login_item);
        menuWindow.getContentView().findViewById(R.id.ok1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm starts LoginActivity from the given context, then closes the prompt.
                Intent intent = new Intent(context, LoginActivity.class);//跳转
                context.startActivity(intent);
                menuWindow.dismiss();

            }
        });
        menuWindow.getContentView().findViewById(R.id.tv_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return menuWindow;
    }


    /**
     * 提示框信息
     */
    public static PopupWindow createPPtokenChangeMenuWindow(Context context,String name ,View.OnClickListener itemClickListener  ) {
        // Uses goto_login_item1, which has ids ok1 and tv_cancel2, unlike the ok and tv_cance used
        // by the dialog layouts above.
        final PopupWindow menuWindow = createCustomPopupWindow(context, R.layout.goto_login_item1);
        TextView tv_save = menuWindow.getContentView().findViewById(R.id.tv_save);
        tv_save.setText(name);
        menuWindow.getContentView().findViewById(R.id.ok1).setOnClickListener(itemClickListener);
        menuWindow.getContentView().findViewById(R.id.tv_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return menuWindow;
    }
}
