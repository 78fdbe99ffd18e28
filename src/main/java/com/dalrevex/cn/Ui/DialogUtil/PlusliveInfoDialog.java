/*
 * A bottom sheet dialog shows one choice row per ListBean and reports the tapped bean through the
 * PlusliveInfoBack callback. The constructor inflates the layout and stores the list and context,
 * then initView builds the rows. Each row's TextView carries its bean as a tag, so onClick gets
 * the bean from the clicked view rather than by index. The callback is read at click time, so it
 * can be set after construction. Tapping the cancel text or any row hides the dialog.
 */
package com.dalrevex.cn.Ui.DialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cn.Model.PlusliveInfoModel;
import com.dalrevex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class PlusliveInfoDialog extends Dialog implements View.OnClickListener {

    private LinearLayout plusliveChooseLy;
    private TextView itemPlusliveCancerTv;
    private List<PlusliveInfoModel.ListBean> listBeans = new ArrayList<>();
    private Context context;
    private View view;


    /**
     * Receives the bean of the row the user tapped.
     */
    public interface PlusliveInfoBack {
        void ChooseType(PlusliveInfoModel.ListBean bean);
    }

    private PlusliveInfoDialog.PlusliveInfoBack plusliveInfoBack;

    public PlusliveInfoDialog.PlusliveInfoBack getPlusliveInfoBack() {
        return plusliveInfoBack;
    }

    public void setPlusliveInfoBack(PlusliveInfoDialog.PlusliveInfoBack plusliveInfoBack) {
        this.plusliveInfoBack = plusliveInfoBack;
    }

    public PlusliveInfoDialog(Context context, List<PlusliveInfoModel.ListBean> listBeans) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.item_pluslive);
        this.listBeans = listBeans;
        this.context = context;
        // initView reads listBeans and context, so it runs only after both are assigned.
        initView();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.BOTTOM;
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);        //消除边距
        getWindow().setAttributes(window);
    }


    private void initView() {
        plusliveChooseLy = findViewById(R.id.pluslive_choose_ly);
        itemPlusliveCancerTv = findViewById(R.id.item_pluslive_cancer_tv);
        itemPlusliveCancerTv.setOnClickListener(this);


        // Clearing first leaves the container holding only the rows added below.
        plusliveChooseLy.removeAllViews();
        Log.i("shine", listBeans.toString());
        // listBeans must not be null, because toString and size are called on it. An empty list
        // adds no rows, which leaves only the cancel text.
        if (listBeans.size() > 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_pluslive_choose, null);
                TextView tvName = view.findViewById(R.id.show_text);
                tvName.setText(getTypeLabel(listBeans.get(i).getService_type(), listBeans.get(i).getUsername()));
                // The tag links this view back to its bean, and onClick uses it to identify the
                // row.
                tvName.setTag(listBeans.get(i));
                tvName.setOnClickListener(this);
                plusliveChooseLy.addView(view);
            }
        }

    }


    /**
     * Service type 1 maps to one string resource, and every other value maps to the second.
     */
    public String getTypeLabel(int serviceType, String username) {
        if (serviceType == 1) {
            return context.getString(R.string.bindpluslive_sjyz);
        } else {
            return context.getString(R.string.bindpluslive_yxyz);
        }

    }

    @Override
    public void onClick(View v) {
        // Every row shares the show_text id, so this one case covers all rows, and the tag tells
        // them apart.
        switch (v.getId()) {
            case R.id.item_pluslive_cancer_tv:
                hide();
                break;
            case R.id.show_text:
                PlusliveInfoModel.ListBean bean= (PlusliveInfoModel.ListBean) v.getTag();
                // Without a callback, tapping a row only hides the dialog.
                if (this.plusliveInfoBack != null) {
                    this.plusliveInfoBack.ChooseType(bean);
                }
                hide();
                break;

        }
    }
}
