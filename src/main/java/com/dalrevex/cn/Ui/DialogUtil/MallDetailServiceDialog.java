package com.dalrevex.cn.Ui.DialogUtil;

import android.app.Activity;

import com.dalrevex.cn.Model.NewShoppingDetailModel;
import com.dalrevex.cn.R;

import java.util.List;

/**
 * Bottom sheet listing a cross-border product's delivery notes, each with its title and text.
 */
public class MallDetailServiceDialog extends ShoppingDetailServiceDialog {

    /**
     * Reuses the service sheet with the delivery title. This compiles only while
     * GlobalDeliverySescListBean extends ServiceDescListBean, which is where each row's name and
     * desc come from.
     */
    public MallDetailServiceDialog(Activity activity, List<NewShoppingDetailModel.DataBean.GlobalDeliverySescListBean> deliveryList) {
        super(activity, R.string.shopping_delivery_title, deliveryList);
    }
}
