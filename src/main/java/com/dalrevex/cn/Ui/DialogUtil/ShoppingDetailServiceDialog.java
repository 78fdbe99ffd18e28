/*
 * A bottom-sheet dialog whose rows are built when it is constructed. Each entry's name and
 * description go into a map, and a SimpleAdapter binds those maps to two text views per row.
 * show() then pins the window to the bottom at full width. The protected constructor also takes a
 * title and a list of any subtype, which lets MallDetailServiceDialog reuse the layout for
 * delivery notes.
 */
package com.dalrevex.cn.Ui.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalrevex.cn.Model.NewShoppingDetailModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet listing the product's services, each with its name and description.
 */
public class ShoppingDetailServiceDialog extends Dialog {

    public ShoppingDetailServiceDialog(Activity activity, List<NewShoppingDetailModel.DataBean.ServiceDescListBean> serviceList) {
        this(activity, R.string.shopping_service_title, serviceList);
    }

    /**
     * titleId is a string resource id. The bounded wildcard lets a subclass pass a list of a
     * subtype of ServiceDescListBean.
     */
    protected ShoppingDetailServiceDialog(Activity activity, int titleId, List<? extends NewShoppingDetailModel.DataBean.ServiceDescListBean> serviceList) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.shopping_dialog_service);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.shopping_tv_dialog_title)).setText(titleId);
        List<Map<String, String>> rows = new ArrayList<>();
        // A null list gives an empty list view rather than failing.
        if (serviceList != null) {
            for (NewShoppingDetailModel.DataBean.ServiceDescListBean bean : serviceList) {
                // The keys "name" and "desc" match, in order, the from-array given to the
                // SimpleAdapter, which binds them to the two row text views.
                Map<String, String> row = new HashMap<>();
                row.put("name", bean.getName());
                row.put("desc", bean.getDesc());
                rows.add(row);
            }
        }
        ((ListView) findViewById(R.id.shopping_lv_dialog)).setAdapter(new SimpleAdapter(activity, rows, R.layout.shopping_item_service,
                new String[]{"name", "desc"}, new int[]{R.id.shopping_tv_service_name, R.id.shopping_tv_service_desc}));
        // The close button dismisses the dialog, and so does a touch outside it, enabled above.
        findViewById(R.id.shopping_bt_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The layout changes below run on every show, after super.show(). Clearing the decor
        // view's padding lets the MATCH_PARENT width reach the screen edges.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
