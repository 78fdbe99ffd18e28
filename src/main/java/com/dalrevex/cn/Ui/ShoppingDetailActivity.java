/*
 * Shows one product's detail page for its seller: it reads a goods id and an image from the
 * starting intent, posts a detail request, and fills the price, freight, points, store, global
 * purchase and image carousel views from the parsed reply. onSuccess is the single response
 * handler for both the detail request and the on-sale toggle request, and it tells them apart by
 * the URL each reply carries. A toggle success sends a fresh detail request, so initData repaints
 * the page with the new state. The rich text description resolves its images through getDrawable,
 * which loads them with Glide and swaps each one into a placeholder drawable once it arrives.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.ImageAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.NewShoppingDetailModel;
import com.dalrevex.cn.Model.ProductModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.DialogUtil.MallDetailServiceDialog;
import com.dalrevex.cn.Ui.DialogUtil.ShoppingDetailServiceDialog;
import com.dalrevex.cn.Ui.DialogUtil.ShoppingDetailSpecsDialog;
import com.dalrevex.cn.Util.CustomViewPager;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.RequestUtils;
import com.dalrevex.cn.Util.ViewFlow.CircleFlowIndicator;
import com.dalrevex.cn.Util.ViewFlow.ViewFlow;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;
import com.dalrevex.cn.Util.richText.handle.CustomHtml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingDetailActivity extends BaseActivity implements View.OnClickListener, Html.ImageGetter {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ImageView ccsum;
    private ImageView public_back_iv1;
    private TextView shoppingDetailNameTv;
    private TextView shoppingDetailPriceTv;
    private TextView shoppingDetailRebackTv;
    private TextView shoppingDetailFreightTv;
    private TextView shopping_is_on_sale_tv;
    private TextView shoppingDetailSellTv;
    private TextView shoppingDetailOriginTv;
    private CircleFlowIndicator circleflowindicator;
    private ViewFlow viewflow;
    private TextView tv_jf_tv;
    private TextView tv_feedback;//反馈积分
    private View view2;
    private View view1;

    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private List<View> mViewList = new ArrayList<>();//页卡视图集合

    private TabLayout tabs;//顶部标签
    private CustomViewPager mViewPager;//viewpager
    private LayoutInflater mInflater;
    private TextView shoppingFsTv;//运费内容
    private TextView detail_tv;//商品详情内容
    private TextView tv_freight;//运费标题
    private TextView shoppingGgslTv;//规格数量
    private TextView shoppingServerTv;//选中的服务描述
    private LinearLayout storeNumLy;
    private LinearLayout storeServerLy;
    private ShoppingDetailSpecsDialog shoppingDetailSpecsDialog;//规格数量属性弹框
    private String feedBack;
    private String coinName;//名称
    private ImageView storeImgIv;
    private TextView storeNameTv;
    private TextView storeAddressTv;
    private TextView tv_freight_tip;
    private String good_id;//商品id
    private String original_img;//图片
    private CharSequence charSequence;
    private Spanned charSequence1;

    /**
     * Intent extra keys read in onCreate; callers must put the goods id under GOOD_ID, because the
     * detail and sale requests send it as goods_id.
     */
    public static String GOOD_ID = "good_id";
    public static String ORIGINAL_IMG = "original_img";

    /**
     * Last detail payload received, kept so the specs dialog can be built from it when the
     * quantity row is first clicked.
     */
    private NewShoppingDetailModel.DataBean dataBean;
    private List<NewShoppingDetailModel.DataBean.ServiceDescListBean> serviceDescList = new ArrayList<>();
    private ShoppingDetailServiceDialog shoppingDetailServiceDialog;
    private List<NewShoppingDetailModel.DataBean.SpecCatListBean> specListModel = new ArrayList<>();
    private String currencyName;
    /**
     * Starts empty and is filled only when the merchant allows showing the mobile number, which is
     * also the only case where the dial button becomes visible and clickable.
     */
    private String merchantPhone = "";

    private TextView tvDiscountValue;
    private TextView tvDiscountTip;
    /**
     * Stays an empty list unless the goods belong to a global purchase storage, so the delivery
     * dialog has nothing to list in that case.
     */
    private List<NewShoppingDetailModel.DataBean.GlobalDeliverySescListBean> globalDeliverySescListBeans = new ArrayList<>();
    private RelativeLayout rlDelivery;
    private TextView tvDelivery;
    private ImageView ivDeliveryImage;
    private TextView tvDeliveryContent2;
    private TextView tvDeliveryContent3;
    private View viewDelivery;
    private MallDetailServiceDialog mallDeliveryInfoDialog;
    private LinearLayout ly_global_purchase;
    private TextView tvGlobalPurchase;
    private ImageView iv_global_logo;
    private TextView tv_global_brand;
    private RelativeLayout rl_global;

    /**
     * The extras are read before getShoppingDetailTask, which sends good_id, and the views are
     * bound first so the reply has fields to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_detail);
        good_id = getIntent().getStringExtra(GOOD_ID);
        original_img = getIntent().getStringExtra(ORIGINAL_IMG);
        initView();
        getShoppingDetailTask();
    }

    /**
     * Binds every view and sets up the two-page tab area; it must run before any detail reply,
     * since initData writes into these fields without null checks.
     */
    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        ccsum = findViewById(R.id.ccsumss);
        publicTitleTv = findViewById(R.id.public_title_tv);
        shopping_is_on_sale_tv = findViewById(R.id.shopping_is_on_sale_tv);
        circleflowindicator = findViewById(R.id.circleflowindicator);
        shoppingDetailNameTv = findViewById(R.id.shopping_detail_name_tv);
        shoppingDetailPriceTv = findViewById(R.id.shopping_detail_price_tv);
        shoppingDetailRebackTv = findViewById(R.id.shopping_detail_reback_tv);
        shoppingDetailFreightTv = findViewById(R.id.shopping_detail_freight_tv);
        shoppingDetailSellTv = findViewById(R.id.shopping_detail_sell_tv);
        shoppingDetailOriginTv = findViewById(R.id.shopping_detail_origin_tv);
        public_back_iv1 = findViewById(R.id.public_back_iv1);
        tv_freight = findViewById(R.id.mall_detail_stored);
        shoppingFsTv = findViewById(R.id.shopping_fs_tv);
        storeNumLy = findViewById(R.id.store_num_ly);
        storeNumLy.setOnClickListener(this);
        tv_freight_tip = findViewById(R.id.tv_freight_tip);
        shoppingGgslTv = findViewById(R.id.shopping_ggsl_tv);
        storeServerLy = findViewById(R.id.store_server_ly);
        storeServerLy.setOnClickListener(this);
        shoppingServerTv = findViewById(R.id.shopping_server_tv);
        storeImgIv = findViewById(R.id.store_img_iv);
        storeNameTv = findViewById(R.id.store_name_tv);
        storeAddressTv = findViewById(R.id.store_address_tv);
        tv_jf_tv = findViewById(R.id.tv_jf_tv);
        tv_feedback = findViewById(R.id.tv_feedback);
        tabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vp_view);
        mInflater = LayoutInflater.from(this);

        ly_global_purchase = findViewById(R.id.ly_global_purchase);
        /*初始化页卡视图*/
        view1 = mInflater.inflate(R.layout.item_shoppingdetail, null);
        // Both pages are inflated without a parent so the pager adapter can add and remove them
        // itself.
        view2 = mInflater.inflate(R.layout.shopping_main_item, null);

        // The description text lives on the first page, and getDrawable refreshes this view when
        // an image finishes loading.
        detail_tv = view1.findViewById(R.id.detail_tv);

        mViewList.add(view1);
        mViewList.add(view2);

        /*初始化标签数据*/
        String spxq = getString(R.string.shopping_twxq);
        // The titles are added in the same order as the views, so page 0 is the picture-and-text
        // detail and page 1 is the second tab.
        String shopping_pj = getString(R.string.shopping_pj);
        mTitleList.add(spxq);
        mTitleList.add(shopping_pj);

        //设置TabLayout的模式
        tabs.setTabMode(TabLayout.MODE_FIXED);
        //为TabLayout添加tab名称
        tabs.addTab(tabs.newTab().setText(mTitleList.get(0)));
        tabs.addTab(tabs.newTab().setText(mTitleList.get(1)));
        // initPageData reads mTitleList through the adapter, so it runs only after both titles are
        // in the list.
        initPageData();

        tvGlobalPurchase = findViewById(R.id.tv_global_purchase);
        tvDiscountValue = findViewById(R.id.tv_discount_value);
        tvDiscountTip = findViewById(R.id.tv_discount_tip);
        rlDelivery = findViewById(R.id.rl_delivery);
        rlDelivery.setOnClickListener(this);
        tvDelivery = findViewById(R.id.tv_delivery);
        ivDeliveryImage = findViewById(R.id.iv_delivery_image);
        tvDeliveryContent2 = findViewById(R.id.tv_delivery_content2);
        tvDeliveryContent3 = findViewById(R.id.tv_delivery_content3);
        viewDelivery = findViewById(R.id.view_delivery);
        rl_global = findViewById(R.id.rl_global);
        iv_global_logo = findViewById(R.id.iv_global_logo);
        tv_global_brand = findViewById(R.id.tv_global_brand);
    }

    //初始化页卡数据
    public void initPageData() {
        // setupWithViewPager ties tab selection to page swipes and builds the tabs from
        // getPageTitle, so the visible titles come from mTitleList rather than from the tabs added
        // just before.
        MyPagerAdapter mAdapter = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        tabs.setupWithViewPager(mViewPager);
        tabs.setTabsFromPagerAdapter(mAdapter);
    }

    /**
     * Serves a fixed list of already inflated pages; each position always returns the same View
     * instance, which is why isViewFromObject can compare by identity and destroyItem only has to
     * detach that view.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Copies the detail payload into the fields later used by the dialogs and the sale toggle,
     * then fills each view. It expects merchant and goods to be present, and string fields such as
     * global_purchase_storage_id and consumption_integral to be non-null, because equals is called
     * on those values themselves.
     */
    public void initData(final NewShoppingDetailModel.DataBean shoppingDetailModel) {
        serviceDescList = shoppingDetailModel.getService_desc_list();
        specListModel = shoppingDetailModel.getSpec_cat_list();
        coinName = shoppingDetailModel.getMerchant().getCoin_name();//积分名称
        dataBean = shoppingDetailModel;
        currencyName = shoppingDetailModel.getMerchant().getCurrency_name();
        feedBack = shoppingDetailModel.getGoods().getFeedback_integral();//反馈积分
        storeAddressTv.setText(shoppingDetailModel.getMerchant().getAddress());
        storeNameTv.setText(shoppingDetailModel.getMerchant().getName());
        GlideImageLoaderUtil.loadImage(this, shoppingDetailModel.getMerchant().getLogo_url(), false, 0, R.drawable.start, R.drawable.start, storeImgIv);
        //假如 不是 1的话就是0 0就是隐藏
        if (shoppingDetailModel.getMerchant().getIs_show_mobile() == 0) {
            // An is_show_mobile of 0 hides the dial button; any other value shows it and builds
            // merchantPhone by joining the international code and the phone number with no
            // separator.
            ccsum.setVisibility(View.GONE);
        } else {
            ccsum.setVisibility(View.VISIBLE);
            ccsum.setOnClickListener(this);
            merchantPhone = shoppingDetailModel.getMerchant().getInternational_code() + shoppingDetailModel.getMerchant().getPhone_number();

        }
        //商品反馈积分
        tv_jf_tv.setVisibility(View.GONE);
        // Both point labels start hidden; the feedback label is shown again only for a non-empty
        // feedback_integral, and tv_jf_tv is decided further down from consumption_integral.
        tv_feedback.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(feedBack)) {
            tv_feedback.setVisibility(View.VISIBLE);
            // The prefix string, the feedback amount and the coin name are joined with no spaces,
            // e.g. feedback "5" and coin name "PTS" end the label with "5PTS".
            tv_feedback.setText(getString(R.string.ep_home_fk) + feedBack + coinName);//反馈积分
        } else {
            tv_feedback.setVisibility(View.GONE);
        }
        // An empty market price leaves the discount views as the layout set them; "0.00" hides
        // them, and any other value is shown with the currency name and struck through.
        if (!TextUtils.isEmpty(shoppingDetailModel.getGoods().getMarket_price())) {
            if ("0.00".equals(shoppingDetailModel.getGoods().getMarket_price())) {
                tvDiscountValue.setVisibility(View.GONE);
                tvDiscountTip.setVisibility(View.GONE);
            } else {
                tvDiscountValue.setText(shoppingDetailModel.getGoods().getMarket_price() + shoppingDetailModel.getMerchant().getCurrency_name());
                // The strike flag is OR-ed into the existing paint flags so the other flags
                // already on the paint are kept.
                tvDiscountValue.getPaint().setFlags(tvDiscountValue.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvDiscountValue.setVisibility(View.VISIBLE);
                tvDiscountTip.setVisibility(View.VISIBLE);
            }
        }
        // Hidden first for every item, then shown again only for global purchase goods below.
        tvGlobalPurchase.setVisibility(View.GONE);

        // A storage id other than "0" marks a global purchase item: the brand, the global badge
        // and the delivery row are shown, and the list for the delivery dialog is taken from the
        // payload. With "0" these views keep their layout visibility.
        if (!shoppingDetailModel.getGoods().getGlobal_purchase_storage_id().equals("0")) {
            tv_global_brand.setText(shoppingDetailModel.getGoods().getBrand_rg_name());
            GlideImageLoaderUtil.loadImage(this, shoppingDetailModel.getGoods().getBrand_rg_logo(), true, 250, R.drawable.start, R.drawable.start, iv_global_logo);
            tvGlobalPurchase.setVisibility(View.VISIBLE);
            globalDeliverySescListBeans = shoppingDetailModel.getGlobal_delivery_desc_list();
            viewDelivery.setVisibility(View.VISIBLE);
            rl_global.setVisibility(View.VISIBLE);
            rlDelivery.setVisibility(View.VISIBLE);
            tvDeliveryContent2.setText(shoppingDetailModel.getGoods().getStorage_name());
            tvDeliveryContent3.setText(shoppingDetailModel.getGoods().getTo_rg_name());
        }

        // The zero test is an exact string match, so "0.00000000" hides the label while any other
        // spelling of zero would still be shown as "+" followed by that value.
        if (shoppingDetailModel.getGoods().getConsumption_integral().equals("0.00000000")) {
            tv_jf_tv.setVisibility(View.GONE);
        } else {
            tv_jf_tv.setVisibility(View.VISIBLE);
            tv_jf_tv.setText("+" + shoppingDetailModel.getGoods().getConsumption_integral() + coinName);
        }
        // Only the first service name is shown in the row; the service dialog shows the full list.
        if (serviceDescList != null && serviceDescList.size() > 0) {
            shoppingServerTv.setText(serviceDescList.get(0).getName());
        }
        /*运费线下交易*/
        if (shoppingDetailModel.getGoods().getIs_virtual() == 1) {
            // For virtual goods the freight row shows the merchant integral instead, plus a fixed
            // one-to-one tip, e.g. integral name "P" and currency "USD" give "1P=1USD".
            tv_freight.setText(getString(R.string.mall_detail_stored));
            shoppingFsTv.setText(shoppingDetailModel.getGoods().getMerchant_integral() + shoppingDetailModel.getMerchant().getIntegral_name());
            tv_freight_tip.setVisibility(View.VISIBLE);
            tv_freight_tip.setText("1" + shoppingDetailModel.getMerchant().getIntegral_name() + "=1" + currencyName);//汇率跟随币的名称而变化
        } else {
            tv_freight_tip.setVisibility(View.GONE);
            tv_freight.setText(getString(R.string.mall_detail_freight));
            // An is_free_shipping of 0 shows the freight with the currency appended, e.g. "12.00"
            // and "USD" give "12.00USD"; any other value shows the free postage string.
            if (shoppingDetailModel.getGoods().getIs_free_shipping() == 0) {
                shoppingFsTv.setText(shoppingDetailModel.getGoods().getFreight() + currencyName);
            } else {
                shoppingFsTv.setText(getString(R.string.mall_detail_post));
            }
        }

        shoppingDetailNameTv.setText(shoppingDetailModel.getGoods().getGoods_name() + "");//商品名称
        shoppingDetailFreightTv.setText(getString(R.string.shopping_kc) + shoppingDetailModel.getGoods().getStore_count());
        shoppingDetailOriginTv.setText(shoppingDetailModel.getMerchant().getRg_name() + "");//商户活动国
        shoppingDetailPriceTv.setText(shoppingDetailModel.getGoods().getShop_price() + (shoppingDetailModel.getMerchant().getCurrency_name()));//商品价钱
        shoppingDetailRebackTv.setText(getString(R.string.shopping_sjlr) + shoppingDetailModel.getGoods().getMerchant_income() + (shoppingDetailModel.getMerchant().getCurrency_name()));//商家利润
        shoppingDetailSellTv.setText(getString(R.string.shopping_yxs) + shoppingDetailModel.getGoods().getSales_sum());//已销售
        viewflow = findViewById(R.id.viewflow);
        // isPutOn records whether the item was on sale in this payload; onSuccess reads it after a
        // toggle reply to decide whether to open SuccessActivity.
        if (shoppingDetailModel.getGoods().getIs_on_sale() == 1) {
            isPutOn = true;
            shopping_is_on_sale_tv.setText(getString(R.string.pull_off_shelves));//"下架"
        } else {
            shopping_is_on_sale_tv.setText(getString(R.string.put_on_sale_again));//"再次上架"
            isPutOn = false;
        }
        // The listener reads the model captured by this call, so after a toggle it keeps the old
        // state until the refreshed reply calls initData again and replaces the listener. An
        // on-sale item sends is_on_sale 2; otherwise the item goes through the re-release screen.
        shopping_is_on_sale_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shoppingDetailModel.getGoods().getIs_on_sale() == 1) {
                    pullOffShelvesTask(2);//下架
                } else {
                    rePutOnSale(shoppingDetailModel);
                }
            }
        });
        // The carousel starts at the first image, and the indicator dots follow its position.
        viewflow.setAdapter(new ImageAdapter(ShoppingDetailActivity.this, this, shoppingDetailModel.getGoods_images_list()), 0);
        viewflow.setFlowIndicator(circleflowindicator);
        if (!TextUtils.isEmpty(shoppingDetailModel.getGoods().getGoods_content())) {
            // The content is parsed twice: the plain text of the first parse is parsed again with
            // this activity as image getter, so each image in the result goes through getDrawable.
            // The link movement method makes links in the description clickable.
            Spanned spanned = CustomHtml.fromHtml(CustomHtml.fromHtml(shoppingDetailModel.getGoods().getGoods_content()).toString(), this, null);
            detail_tv.setText(spanned);
            detail_tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /*
     获取商品详情
     */
    public void getShoppingDetailTask() {
        // Without a connection it only shows a toast and returns, so the page stays unfilled until
        // another detail request is made.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // The public parameters plus goods_id form the JSON, which is sent as a single form field
        // named data after PublicNetworkUtil.dataRes transforms it.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);//公共参数
        jsonObject.put("goods_id", good_id);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> map = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        map.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", map.toString());
        requestEntity.setFormRequestBody(map);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));//包头
        // Posts to the network head plus the detail path; the reply comes back through onSuccess,
        // which recognises it by that path in the URL.
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this) + getString(R.string.get_newshopping_detail_url), requestEntity, this);
    }

    /*
    设置上架
     */
    public void pullOffShelvesTask(int num) {
        // Sends the new sale state for this goods id: 2 from the pull-off button, 1 from
        // onActivityResult after a re-release. The reply reaches onSuccess, which fetches the
        // detail again.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);//公共参数
        jsonObject.put("goods_id", good_id);
        jsonObject.put("is_on_sale", num);
        RequestUtils.resFormRequest(this, jsonObject, getString(R.string.set_on_sale), this);
    }

    /**
     * Written only in initData and read only in onSuccess after a set_on_sale reply.
     */
    private boolean isPutOn = false;

    /**
     * Copies the current goods into a ProductModel and opens the release screen with it so the
     * item can be edited and submitted again; the image passed in the starting intent becomes the
     * model's original image.
     */
    public void rePutOnSale(final NewShoppingDetailModel.DataBean shoppingDetailModel) {
        ProductModel productModel = new ProductModel();
        productModel.setOriginal_img(original_img);
        productModel.setGoods_name(shoppingDetailModel.getGoods().getGoods_name());
        productModel.setGoods_id(String.valueOf(shoppingDetailModel.getGoods().getGoods_id()));
        productModel.setGoods_content(String.valueOf(shoppingDetailModel.getGoods().getGoods_content()));
        // Thousands separators are stripped before parsing, e.g. "1,250.00000000" becomes 1250.0;
        // a value that is still not numeric throws NumberFormatException.
        productModel.setConsumption_integral(Double.valueOf(shoppingDetailModel.getGoods().getConsumption_integral().replaceAll(",", "")));
        productModel.setCoin_system_integral(shoppingDetailModel.getGoods().getCoin_system_integral());
        productModel.setStore_count(shoppingDetailModel.getGoods().getStore_count());
        productModel.setCat_id(shoppingDetailModel.getGoods().getCat_id());
        productModel.setService_id_list(shoppingDetailModel.getGoods().getService_id_list());
        productModel.setLevel_cat(shoppingDetailModel.getLevel_cat());

        List<NewShoppingDetailModel.DataBean.GoodsImagesListBean> goodsImages = shoppingDetailModel.getGoods_images_list();//商品图片
        for (NewShoppingDetailModel.DataBean.GoodsImagesListBean goodsImagesBean : goodsImages) {
            String image_url = goodsImagesBean.getImage_url();
        }
        // Image URLs are copied in list order; with no images the goods images on the model stay
        // unset.
        if (shoppingDetailModel.getGoods_images_list().size() > 0) {
            String[] imageUrls = new String[shoppingDetailModel.getGoods_images_list().size()];
            for (int i = 0; i < shoppingDetailModel.getGoods_images_list().size(); i++) {
                imageUrls[i] = shoppingDetailModel.getGoods_images_list().get(i).getImage_url();
            }
            productModel.setGoods_images(imageUrls);
        }
        ProductReleaseActivity.startRePutOnSale(this, productModel);//重新上架
    }

    /**
     * Each dialog is created on its first click and reused afterwards, so it keeps the lists and
     * values it received then, even if a later reply replaces the fields.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.public_back_iv) {
            finish();
        } else if (id == R.id.ccsumss) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            intent.setData(Uri.parse("tel:" + merchantPhone));
            startActivity(intent);
        } else if (id == R.id.rl_delivery) {
            if (mallDeliveryInfoDialog == null) {
                mallDeliveryInfoDialog = new MallDetailServiceDialog(this, globalDeliverySescListBeans);
            }
            mallDeliveryInfoDialog.show();
        } else if (id == R.id.store_num_ly) {//商品属性列表
            if (shoppingDetailSpecsDialog == null) {
                shoppingDetailSpecsDialog = new ShoppingDetailSpecsDialog(this, specListModel, dataBean, currencyName, coinName, feedBack);
            }
            shoppingDetailSpecsDialog.show();
        } else if (id == R.id.store_server_ly) {
            if (shoppingDetailServiceDialog == null) {
                shoppingDetailServiceDialog = new ShoppingDetailServiceDialog(this, serviceDescList);
            }
            shoppingDetailServiceDialog.show();
        }
    }

    /*
        显示图片,从网络解析并贴图
         */
    @Override
    public Drawable getDrawable(String s) {
        // Returns a drawable at once and fills it in later: level 0 holds the load-failure image
        // at its intrinsic size, and level 1 receives the downloaded bitmap.
        LevelListDrawable ds = new LevelListDrawable();
        final Drawable defaultDrawable;
        defaultDrawable = getResources().getDrawable(R.drawable.img_load_fail);
        ds.addLevel(0, 0, defaultDrawable);
        ds.setBounds(0, 0, defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
        Log.d("shine", "s" + s);
        // Sources that do not start with "http" are treated as paths and joined to the picture
        // host with "/p", e.g. "/a.jpg" becomes the host followed by "/p/a.jpg".
        if (!s.startsWith("http") && !s.startsWith("https")) {
            s = PublicNetworkUtil.getPicHead(this) + "/p" + s;
        }

        // Glide delivers the bitmap later, after the TextView has already laid out the
        // placeholder, which is why the drawable is updated in place.
        Glide.with(this).asBitmap().load(s).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap bitmap = null;
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

                int width = resource.getWidth();
                int height = resource.getHeight();
                // Images wider than the screen are scaled down to screen width with the aspect
                // ratio kept, e.g. 2160x1000 on a 1080-wide screen gives scale 0.5 and a 1080x500
                // bitmap; narrower images are used unchanged.
                if (width > screenWidth) {
                    float scale = ((float) screenWidth) / width;
                    int scaledHeight = (int) (height * scale);
                    bitmap = ThumbnailUtils.extractThumbnail(resource, screenWidth, scaledHeight);
                } else {
                    bitmap = resource;
                }
                Drawable drawable = new BitmapDrawable(bitmap);
                ds.addLevel(1, 1, drawable);
                ds.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Switching to level 1 and updating the bounds makes the span draw the real image
                // at its new size.
                ds.setLevel(1);


                // Setting the same text again makes the TextView measure its image spans anew;
                // otherwise the image would stay at the placeholder's size.
                detail_tv.setText(detail_tv.getText());//重新赋值刷新
            }


        });

        return ds;
    }

    /**
     * 处理图片，实现图片高度100%，宽度自定义
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // Scales by the ratio of the shorter side and crops from an offset along the longer side.
        // E.g. an 800x400 bitmap with w 100 and h 100: scale 100/400 = 0.25, tranX = (800 -
        // 100*400/100)/2 = 200, so the crop starts at x 200, spans 600x400 and comes out 150x100.
        // A square bitmap is only scaled, by w/width.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.i("TAG", "zoomBitmap---" + "width:" + width + "---" + "height:" + height);
        Matrix matrix = new Matrix();
        float scaleHeight = 0;
        float scaleWidth = 0;
        float tranX = 0;
        float tranY = 0;

        // 横向长图 (宽大于高)
        if (width > height) {
            scaleHeight = ((float) h / height);
            scaleWidth = scaleHeight;
            // The product and division inside the brackets use int arithmetic before the result
            // becomes a float offset.
            tranX = (width - ((w * height) / h)) / 2;
            tranY = 0;
        } else if (width < height) { // 竖向长图(宽小于高)
            scaleWidth = (float) w / width;
            scaleHeight = scaleWidth;
            tranX = 0;
            tranY = (height - ((h * width) / w)) / 2;
        } else { // 正方形图片(宽等于高)
            scaleWidth = ((float) w / width);
            scaleHeight = scaleWidth;
            tranX = 0;
            tranY = 0;
        }
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = null;
        // Any exception from createBitmap, such as a crop that falls outside the source, is
        // printed and null is returned.
        try {
            newbm = Bitmap.createBitmap(bitmap, (int) (tranX), (int) (tranY),
                    (int) (width - tranX), (int) (height - tranY), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newbm;
    }

    /**
     * Only a reply with HTTP code 200 is parsed; any other code shows a generic network error
     * toast.
     */
    @Override
    public void onSuccess(ResponseEntity entity) {
        if (entity.getCode() == 200) {
            JSONObject jsonObject = JSON.parseObject(entity.getResponse());
            Log.i("shine", entity.getResponse());
            // A status of 1 is success, -1 means the login is no longer valid, and any other
            // status shows the server's msg text.
            if (jsonObject.getInteger("status") == 1) {
                // Successful replies are routed by whether the request URL contains the detail
                // path or the set_on_sale path.
                if (entity.getUrl().contains(getString(R.string.get_newshopping_detail_url))) {
                    Log.i("shine12", JSON.parseObject(jsonObject.getString("data")).toString());
                    Log.i("shine21", jsonObject.getString("data"));
                    initData(JSON.parseObject(jsonObject.getString("data"), NewShoppingDetailModel.DataBean.class));
                } else if (entity.getUrl().contains(getString(R.string.set_on_sale))) {
                    // After a sale toggle the detail is fetched again so the button text and
                    // listener match the new state. isPutOn still holds the value from the payload
                    // shown when the toggle was pressed, so SuccessActivity opens only when an
                    // on-sale item was pulled off.
                    getShoppingDetailTask();
                    if (isPutOn) {
                        startActivity(new Intent(this, SuccessActivity.class));
                    }
                }

            } else if (jsonObject.getInteger("status") == -1) {
                // Goes to the login screen and closes both this page and MainActivity when its
                // instance is still present.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                ToastUtil.show(jsonObject.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A release screen returning RESULT_PUT_ON_SALE triggers the request that sets is_on_sale
        // to 1; any other result code is ignored.
        if (resultCode == ProductReleaseActivity.RESULT_PUT_ON_SALE) {
            pullOffShelvesTask(1);
        }
    }
}
