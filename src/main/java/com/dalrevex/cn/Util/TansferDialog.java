/*
 * The constructor builds one row per list entry, in list order, and tags each name view with its
 * ChooseCatagary so onClick can hand that entry back. The callback is read only when a row is
 * tapped, so it can be set after construction. Each show call places the window at the bottom with
 * full width and no decor padding.
 */
package com.dalrevex.cn.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cn.R;
import com.dalrevex.cn.pptoken.model.ChooseCatagary;

import java.util.List;

/**
 * Bottom sheet listing the transfer targets under a title; a tapped row is reported through
 * PlusliveInfoBack and the sheet hides.
 */
public class TansferDialog extends Dialog implements View.OnClickListener {

    public interface PlusliveInfoBack {
        void ChooseType(ChooseCatagary chooseCatagary);
    }

    /**
     * While this is null, taps only hide the sheet.
     */
    private PlusliveInfoBack plusliveInfoBack;

    public void setPlusliveInfoBack(PlusliveInfoBack plusliveInfoBack) {
        this.plusliveInfoBack = plusliveInfoBack;
    }

    public TansferDialog(Context context, List<ChooseCatagary> list, String title) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.pptoken_dialog_tansfer);
        ((TextView) findViewById(R.id.pptoken_tansfer_title_tv)).setText(title);
        findViewById(R.id.pptoken_tansfer_cancel_tv).setOnClickListener(this);
        LinearLayout chooseLy = findViewById(R.id.pptoken_tansfer_choose_ly);
        // An empty list shows only the title and the cancel button.
        for (ChooseCatagary chooseCatagary : list) {
            View row = LayoutInflater.from(context).inflate(R.layout.pptoken_item_tansfer, chooseLy, false);
            TextView nameTv = row.findViewById(R.id.pptoken_tansfer_name_tv);
            nameTv.setText(chooseCatagary.getName());
            // onClick casts this tag back to report the entry.
            nameTv.setTag(chooseCatagary);
            nameTv.setOnClickListener(this);
            chooseLy.addView(row);
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.BOTTOM;
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(window);
    }

    @Override
    public void onClick(View v) {
        // Cancel only hides the sheet. A row tap reports its entry first and then hides the sheet.
        // Because the dialog is hidden rather than dismissed, a later show displays the same rows.
        if (v.getId() == R.id.pptoken_tansfer_name_tv && plusliveInfoBack != null) {
            plusliveInfoBack.ChooseType((ChooseCatagary) v.getTag());
        }
        hide();
    }
}
