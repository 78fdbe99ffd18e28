/*
 * A popup menu that inflates more_menu_picture at content size and passes clicks on its scan and
 * share items to one listener supplied by the caller. It is focusable and closes on outside
 * touches; the caller shows it and tells the items apart by view id or through the getters.
 */
package com.dalrevex.cn.Util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrevex.cn.R;

public class MoreMenuPopupWindow extends PopupWindow {

    private TextView tv_share;
    private TextView tv_scan;
    private View.OnClickListener onClickListener;
    /**
     * Values for the type constructor argument: PHOTO_DEAL scans an album picture and CODE_DEAL
     * scans a group QR code.
     */
    public static final int PHOTO_DEAL = 0;
    public static final int CODE_DEAL = 1;
    private TextView tv_baoming;
    private int type;

    public TextView getTv_baoming() {
        return tv_baoming;
    }

    public void setTv_baoming(TextView tv_baoming) {
        this.tv_baoming = tv_baoming;
    }

    /**
     * @param type 0:扫描相册图片，1：扫描群二维码
     */
    public MoreMenuPopupWindow(Context context, View.OnClickListener listener,int type) {
        super(context);
        final LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // type must be stored before initView runs, because initView reads it.
        this.type = type;
        View mView = inflater.inflate(R.layout.more_menu_picture, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        onClickListener = listener;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set so the popup closes on outside touches; on older Android
        // versions PopupWindow ignores them without one.
        setBackgroundDrawable(new ColorDrawable());
        initView();
    }

    private void initView() {
        // The views are looked up in the content view set in the constructor, so initView must run
        // after setContentView.
        tv_scan = getContentView().findViewById(R.id.tv_scan);
        tv_share = getContentView().findViewById(R.id.tv_share);

        if(type == CODE_DEAL && tv_baoming != null){
            tv_baoming.setOnClickListener(onClickListener);
        }
        tv_scan.setOnClickListener(onClickListener);
        tv_share.setOnClickListener(onClickListener);
    }

    public TextView getTv_share() {
        return tv_share;
    }

    public TextView getTv_scan() {
        return tv_scan;
    }
}
