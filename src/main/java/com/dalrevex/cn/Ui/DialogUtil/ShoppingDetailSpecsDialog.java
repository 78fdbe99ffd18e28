/*
 * A bottom sheet dialog lets the user pick product spec values. It shows one row of selectable
 * tags per spec category and displays the price and stock that the server returns for the chosen
 * values. The constructor inflates the layout, then init finds the views and calls bindData.
 * bindData builds one TagFlowLayout per category, stores them in tagFlowLayouts and sizes
 * selectName to match. The constructor also sends a first spec request. After that, a request is
 * sent when a tap fills the last empty category. The tag listeners share selectName, which is
 * indexed by category, and the price and stock views. Those views fall back to product-level
 * values when a tag is deselected.
 */
package com.dalrevex.cn.Ui.DialogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Model.NewShoppingDetailModel;
import com.dalrevex.cn.Model.ShoppingSpecsModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShoppingDetailSpecsDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_dialog_back, iv_icon, iv_goods_num_reduce, iv_goods_num_add;
    private TextView tv_money, tv_feedback, tv_stock, tv_goods_num;
    private LinearLayout ly_specs;
    private String currencyName, coinName, feedBack;


    private List<NewShoppingDetailModel.DataBean.SpecCatListBean> specListModel;
    /**
     * Holds one layout per category, in the same order as specListModel, so index i in both arrays
     * refers to the same category.
     */
    private TagFlowLayout[] tagFlowLayouts;
    /**
     * Holds the number of spec categories, set in bindData. It stays 0 when the spec list is null
     * or empty.
     */
    private int numTotal;
    /**
     * Holds the chosen value name per category index, with null meaning nothing is chosen in that
     * category.
     */
    private String[] selectName;
    private int[] selectNum;
    private Activity activity;
    private NewShoppingDetailModel.DataBean dataBean;

    public ShoppingDetailSpecsDialog(Activity activity, List<NewShoppingDetailModel.DataBean.SpecCatListBean> specListModel
            , NewShoppingDetailModel.DataBean dataBean, String currencyName, String coinName, String feedBack
    ) {
        super(activity, R.style.MyDialog);
        setContentView(R.layout.dialog_mall_detail_specs);
        this.dataBean = dataBean;
        this.specListModel = specListModel;
        this.currencyName = currencyName;
        this.coinName = coinName;
        this.feedBack = feedBack;
        this.activity = activity;
        this.setCanceledOnTouchOutside(true);
        // init calls bindData, which reads dataBean, specListModel, feedBack and coinName, so
        // every field is assigned before it.
        init();
        // This request runs before any tag can be selected, so each category adds an empty map to
        // spec_cat_list.
        requestData();
        // Product-level price and stock are shown until a successful spec response replaces them.
        // The same values are restored when a tag is deselected.
        tv_money.setText(dataBean.getGoods().getShop_price() + currencyName);
        tv_stock.setText(activity.getString(R.string.Stock) + "：" + dataBean.getGoods().getStore_count());
        // Only the first gallery image is shown. A null or empty list leaves iv_icon as inflated.
        if (dataBean.getGoods_images_list() != null && dataBean.getGoods_images_list().size() > 0) {
            GlideImageLoaderUtil.loadImage(activity, dataBean.getGoods_images_list().get(0).getImage_url()
                    , false, 0, R.drawable.start, R.drawable.start, iv_icon);
        }

    }

    private void init() {
        iv_dialog_back = this.findViewById(R.id.iv_dialog_back);
        iv_dialog_back.setOnClickListener(this);
        iv_icon = this.findViewById(R.id.iv_icon);
        tv_money = this.findViewById(R.id.tv_money);
        tv_feedback = this.findViewById(R.id.tv_feedback);
        tv_stock = this.findViewById(R.id.tv_stock);
        ly_specs = this.findViewById(R.id.ly_specs);
        // bindData uses only views that are found above this call.
        bindData();
        iv_goods_num_reduce = findViewById(R.id.iv_goods_num_reduce);
        iv_goods_num_reduce.setOnClickListener(this);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        iv_goods_num_add = findViewById(R.id.iv_goods_num_add);
        iv_goods_num_add.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Same layout as the other bottom dialogs: it is applied after super.show(), pinned to the
        // bottom, full width, content height and without decor padding.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);        //消除边距
        getWindow().setAttributes(params);
    }



    private void requestData() {
        getShoppinSpecsTask();
    }


    /**
     * 获取商品规格信息
     */
    public void getShoppinSpecsTask() {
        // With no network, a toast is shown and nothing is sent.
        if (!DeviceUtils.isNetworkAvalible(activity)) {
            ToastUtil.show(activity.getString(R.string.fogget_password_wlwt));
            return;
        }
        List<Map<String, Object>> data = new ArrayList<>();
        // tagFlowLayouts stays null when there are no spec categories, and then no request is
        // made.
        if (tagFlowLayouts == null) {
            return;
        }
        // Builds one map per category, in category order. A map holds item_id only when its
        // selected value has stock, so an empty or out-of-stock selection adds an empty map.
        for (int i = 0; i < tagFlowLayouts.length; i++) {
            List<NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean> selectSpecValueList = specListModel.get(i).getSpec_value_list();
            Map<String, Object> map = new HashMap<>();
            Set<Integer> tagList = tagFlowLayouts[i].getSelectedList();

            Iterator<Integer> it = tagList.iterator();
            while (it.hasNext()) {
                int position = it.next();
                // If several tags in one category are selected, the last in-stock one that is
                // iterated overwrites item_id.
                if (selectSpecValueList.get(position).getStore_count() != 0) {
                    map.put("item_id", selectSpecValueList.get(position).getItem_id());
                }
            }
            data.add(map);
        }

        // The whole JSON string, with goods_id and spec_cat_list, is passed through
        // PublicNetworkUtil.dataRes and sent as the single form field data.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("goods_id", Integer.valueOf(dataBean.getGoods().getGoods_id()));
        jsonObject.put("spec_cat_list", data);
        RequestEntity entity = new RequestEntity();
        Map<String, String> params = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", params.toString());
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(activity));
        String url = PublicNetworkUtil.getNetWorkHead(activity) + activity.getString(R.string.get_newshopping_detail_space_url);
        RequestFactory.getRequestManager().post(url, entity, new IRequestCallback() {

            @Override
            public void onSuccess(ResponseEntity responseData) {
                JSONObject jsonObject = JSON.parseObject(responseData.getResponse());
                Log.i("shine", responseData.getResponse());
                // Only status 1 updates the views. Any other status, and any failure, leaves the
                // current price and stock on screen.
                if (jsonObject.getInteger("status") == 1) {
                    // This local dataBean shadows the field: it is the spec-level result, not the
                    // product.
                    ShoppingSpecsModel.DataBean dataBean = JSON.parseObject(jsonObject.getString("data"), ShoppingSpecsModel.DataBean.class);
                    if (dataBean != null) {
                        tv_money.setText(dataBean.getPrice() + currencyName);
                        tv_stock.setText(activity.getString(R.string.Stock) + "：" + dataBean.getStore_count());
                    }

                }

            }

            @Override
            public void onSuccessInBackground(ResponseEntity response) {

            }

            @Override
            public void onFailure(Throwable error) {

            }
        });

    }


    private void bindData() {
        // Clears earlier spec rows so the container holds only the rows built in this call.
        ly_specs.removeAllViews();
        // The feedback line has three cases. With no feedBack and an integral equal to the string
        // "0.00000000", it is hidden. With no feedBack and any other integral, it shows "+", the
        // integral and coinName. Otherwise it shows the feedback label, feedBack and coinName.
        // This is a string comparison, so an integral of "0" would still be shown.
        if (TextUtils.isEmpty(feedBack) && dataBean.getGoods().getConsumption_integral().equals("0.00000000")) {
            tv_feedback.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(feedBack)) {
            tv_feedback.setVisibility(View.VISIBLE);
            tv_feedback.setText("+" + dataBean.getGoods().getConsumption_integral() + coinName);
        } else {
            tv_feedback.setVisibility(View.VISIBLE);
            tv_feedback.setText(activity.getString(R.string.ep_home_fk) + feedBack + coinName);
        }
        // With a null or empty spec list, numTotal stays 0 and selectName and tagFlowLayouts stay
        // null.
        if (specListModel != null && specListModel.size() > 0) {
            numTotal = specListModel.size();
            selectName = new String[numTotal];
            tagFlowLayouts = new TagFlowLayout[numTotal];
            for (int i = 0; i < numTotal; i++) {
                NewShoppingDetailModel.DataBean.SpecCatListBean specCat = specListModel.get(i);
                View view = View.inflate(getContext(), R.layout.item_detail_specs_dialog, null);
                TextView textView = view.findViewById(R.id.tv_type);
                TagFlowLayout tagFlowLayout = view.findViewById(R.id.id_flowlayout);
                textView.setText(specCat.getSpec_cat_name());
                // The listeners capture the index i, so they write selectName[i] for this category
                // only.
                setTagFlowData(tagFlowLayout, i, specCat.getSpec_value_list());
                tagFlowLayouts[i] = tagFlowLayout;
                ly_specs.addView(view);
            }
        }


    }


    private void setTagFlowData(TagFlowLayout tagFlowLayout, final int i, final List<NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean> modelList) {
        // Each value becomes a TextView. A value with zero stock gets the empty shape and grey
        // text and is marked not clickable. Other values keep the item layout's own look.
        tagFlowLayout.setAdapter(new TagAdapter<NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean>(modelList) {
            @Override
            public View getView(FlowLayout parent, int position, NewShoppingDetailModel.DataBean.SpecCatListBean.SpecValueListBean s) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_specs_flowlayout, null);
                tv.setText(s.getName());
                if (s.getStore_count() == 0) {
                    tv.setClickable(false);
                    tv.setBackgroundResource(R.drawable.shape_mall_specs_empty);
                    tv.setTextColor(activity.getResources().getColor(R.color.color_aaaaaa));
                }
                return tv;
            }
        });


        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A checked parent TagView is treated as selecting this value, and an unchecked
                // one as deselecting it.
                boolean isSelect = ((TagView) view.getParent()).isChecked();
                if (isSelect) {
                    // Tapping an out-of-stock value leaves selectName unchanged and sends no
                    // request.
                    if (modelList.get(position).getStore_count() != 0) {
                        selectName[i] = modelList.get(position).getName();
                        boolean hasEmptyCategory = false;
                        // hasEmptyCategory becomes true when any category is still empty. The request
                        // fires only when none are empty; with three categories, it fires on the
                        // tap that fills the third.
                        for (int x = 0; x < numTotal; x++) {
                            if (TextUtils.isEmpty(selectName[x])) {
                                hasEmptyCategory = true;
                                break;
                            }
                        }
                        if (!hasEmptyCategory) {
                            requestData();
                        }
                    }
                } else {
                    // Deselecting any tag empties its category and restores the product-level
                    // price and stock.
                    selectName[i] = null;
                    tv_money.setText(dataBean.getGoods().getShop_price() + currencyName);
                    tv_stock.setText(activity.getString(R.string.Stock) + "：" + dataBean.getGoods().getStore_count());
                }
                return true;
            }
        });
        //选择listener
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Each selected position with stock starts an image load of its own picture into
                // the shared iv_icon.
                for (int key : selectPosSet) {
                    Log.i("TagFlowLayout", "set integer :" + key);
                    if (modelList.get(key).getStore_count() != 0) {
                        GlideImageLoaderUtil.loadImage(activity, modelList.get(key).getSrc()
                                , false, 0, R.drawable.start, R.drawable.start, iv_icon);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is matched here, and it closes the dialog with dismiss.
        switch (v.getId()) {
            case R.id.iv_dialog_back:
                dismiss();
                break;
        }
    }

}
