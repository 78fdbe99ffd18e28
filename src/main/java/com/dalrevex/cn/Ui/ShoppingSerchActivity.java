/*
 * Searches goods by keyword and shows the results in a pull-to-refresh, load-more list. A search
 * starts from the keyboard's search action or the search button, resets page to 1 and calls
 * MyAllShoppingTask. That method posts the keyword, the page and an optional sale filter, and the
 * reply arrives in onSuccess or onFailure on this activity. Every request path shares the page
 * field: refresh sets it to 1, load-more raises it first, and each failure path lowers it again
 * when it is above 1. Page 1 replaces the shown results, later pages append to them, and the
 * hasNext flag decides whether load-more stays enabled.
 */
package com.dalrevex.cn.Ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.ShoppingAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.ShoppingModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.QLXListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品搜索界面
 */

public class ShoppingSerchActivity extends BaseActivity implements View.OnClickListener, QLXListView.IXListViewListener, AdapterView.OnItemClickListener {
    private ImageView publicBackIv;
    private EditText etSearch;
    private TextView tvSearch;
    private RelativeLayout rlMerchantSearch;
    private QLXListView activitySerchNolv;
    /**
     * Empty list given to the adapter when it is created; later results reach the adapter through
     * setData, not through this list.
     */
    private List<ShoppingModel> baseshoppingModelList = new ArrayList();
    /**
     * Results shown so far: replaced by the reply's list on page 1 and extended on later pages.
     */
    private List<ShoppingModel> newshoppingModelList = new ArrayList();
    private ShoppingAdapter shoppingAdapter;
    /**
     * One-based page of the most recent request; onSuccess and the failure paths read this field,
     * not the pageNo argument.
     */
    private int page = 1;
    private LinearLayout serchNolvLy;
    private TextView mycashNolvTv;
    private ImageView imageView5;
    /**
     * Intent extra key whose string value onCreate turns into the sale filter.
     */
    public static String SERCHTYPE = "type";
   /**
    * Sale filter sent as is_on_sale; an empty string leaves that field out of the request.
    */
   private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch);
        // Maps the caller's value to the filter: "0" becomes empty so no filter is sent, "1" stays
        // "1", and any other value, such as "2", becomes "0". The extra must be present, since
        // equals is called on it.
        type=getIntent().getStringExtra(SERCHTYPE);
        if(type.equals("0")){
            type="";
        }else if(type.equals("1")){
            type="1";
        }else{
            type="0";
        }
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        rlMerchantSearch = findViewById(R.id.rl_merchant_search);
        etSearch = findViewById(R.id.et_search);
        activitySerchNolv = findViewById(R.id.activity_serch_nolv);
        activitySerchNolv.setCacheColorHint(0);//解决滑动过程中变成黑色的问题
        activitySerchNolv.setXListViewListener(this);
        activitySerchNolv.setOnItemClickListener(this);
        // Load-more starts disabled until a reply with results reports a non-zero hasNext.
        setLoadMore(false);
        shoppingAdapter = new ShoppingAdapter(this,baseshoppingModelList);
        activitySerchNolv.setAdapter(shoppingAdapter);

        serchNolvLy = findViewById(R.id.serch_nolv_ly);
        imageView5 = findViewById(R.id.imageView5);
        mycashNolvTv = findViewById(R.id.mycash_nolv_tv);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; other actions return false so the editor
                // keeps its default behaviour. A blank or whitespace-only keyword shows a hint and
                // sends nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        ToastUtil.show(getString(R.string.shopping_spmss));
                        return false;
                    }
                    ((InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page =1;
                    MyAllShoppingTask(page,type);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the common request object and adds the page, the keyword and the optional filter. It
     * encodes the JSON into the single form field "data" and posts it with the shared headers,
     * passing this as the callback. Without a network it sends nothing, lowers page when above 1
     * and stops the list indicators so a pull does not keep spinning.
     */
    public void MyAllShoppingTask(final int pageNo, final String isOnSale) {
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            if (page > 1) { page--; }
            setnotifyListView();
            return;
        }
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        jsonObject.put("page", pageNo);
        // When type is empty (the caller passed "0"), is_on_sale is left out entirely rather than
        // sent blank.
        if (!TextUtils.isEmpty(isOnSale)){
            jsonObject.put("is_on_sale", isOnSale);
        }
        // The keyword is sent as typed, without trimming; only the emptiness checks trim it.
        jsonObject.put("keyword", etSearch.getText()
                .toString());
        RequestEntity entity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        Log.i("shineask", jsonObject.toJSONString());
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        Log.i("shineask", params.toString());
        entity.setFormRequestBody(params);
        entity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_shopping_list_url), entity, this);
    }
    /* 下拉刷新  上拉加载
     */
    protected void setLoadMore(boolean isSet) {
        // true enables pull-up loading and shows the header time view; false disables loading and
        // hides that view.
        if(isSet) {
            activitySerchNolv.setPullLoadEnable(true, true);
            activitySerchNolv.getmHeaderTimeView().setVisibility(View.VISIBLE);
        }else{
            activitySerchNolv.setPullLoadEnable(false, true);
            activitySerchNolv.getmHeaderTimeView().setVisibility(View.GONE);
        }
    }

    /**
     * Pushes list changes to the adapter and ends both the refresh and the load-more animations;
     * every reply and failure path calls it.
     */
    protected void setnotifyListView(){
        shoppingAdapter.notifyDataSetChanged();
        activitySerchNolv.stopRefresh();
        activitySerchNolv.stopLoadMore();
    }

    @Override
    public void onSuccess(ResponseEntity response) {
        //刷新成功
        if (response.getCode() == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = JSON.parseObject(response.getResponse());
            Log.i("shine",response.getResponse());
            // Status 1 carries a data object with hasNext and shopList; -1 and every other status
            // are handled below.
            if(jsonObject.getInteger("status")==1){
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                int hasNext = data.getInteger("hasNext");

                List shopModelList = JSON.parseArray(data.getString("shopList"), ShoppingModel.class);
                //成功获取数据
                if (shopModelList != null && shopModelList.size() > 0) {
                    Log.i("shine",shopModelList.toString());
                    // A hasNext of 0 disables load-more; any other value, such as 1, enables it.
                    if (hasNext==0){
                        setLoadMore(false);
                    }else {
                        setLoadMore(true);
                    }
                    // Example: a refresh that returns 10 goods replaces the list with those 10; a
                    // following page 2 with 10 more leaves 20.
                    if (page  == 1){
                        newshoppingModelList.clear();
                        newshoppingModelList = shopModelList;
                        shoppingAdapter.setData(newshoppingModelList);
                    } else {
                        newshoppingModelList.addAll(shopModelList);//此处是添加在对集合尾部
                        shoppingAdapter.setData(newshoppingModelList);
                    }
                    serchNolvLy.setVisibility(View.GONE);
                    activitySerchNolv.setVisibility(View.VISIBLE);
                    setnotifyListView();

                }else{  //处理无网络数据时界面布局的变化
                    // An empty reply for page 1 shows the empty-state layout instead of the list;
                    // for a later page the earlier results stay visible. Load-more turns off in
                    // both cases.
                    if (page == 1) {
                        serchNolvLy.setVisibility(View.VISIBLE);
                        activitySerchNolv.setVisibility(View.GONE);
                    } else {
                        serchNolvLy.setVisibility(View.GONE);
                        activitySerchNolv.setVisibility(View.VISIBLE);
                    }
                    setLoadMore(false);
                    setnotifyListView();

                }

            } else if (jsonObject.getInteger("status") == -1) {
                // A lost session opens login and closes the main screen, but this screen stays
                // open.
                startActivity(new Intent(ShoppingSerchActivity.this, LoginActivity.class));
                if (MainActivity.instance() != null) {
                    MainActivity.instance().finish();
                }
            } else {
                // Any other status shows the server's msg and steps the page back.
                ToastUtil.show(jsonObject.getString("msg"));
                if (page > 1) { page--; }
                setnotifyListView();
            }
        }else{
            // A non-200 HTTP code is handled like a failed request: an error message, the page
            // stepped back and the indicators stopped.
            ToastUtil.show(getString(R.string.networkError));
            if (page > 1) { page--; }
            setnotifyListView();
        }
    }

    /**
     * Called when the request itself fails; after the base handling it shows a network error and
     * steps the page back like the other failure paths.
     */
    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
        ToastUtil.show(getString(R.string.networkError));
        if (page > 1) { page--; }
        setnotifyListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
                // The search button runs the same blank check as the keyboard action but leaves
                // the keyboard as it is.
                case R.id.tv_search:
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())){
                    ToastUtil.show(getString(R.string.shopping_spmss));
                }else{
                    page =1;
                    MyAllShoppingTask(page,type);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 with the current keyword and filter.
        page = 1;
        MyAllShoppingTask(page,type);

    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; a request that is not sent or fails steps it
        // back, so the next load-more asks for the same page.
        page++;
        MyAllShoppingTask(page,type);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped item through the adapter the list view reports, then opens the goods
        // detail with its goods id and original image.
        ShoppingModel shopModel= (ShoppingModel) parent.getAdapter().getItem(position);
        Intent intent=new Intent(this,ShoppingDetailActivity.class);
        intent.putExtra(ShoppingDetailActivity.GOOD_ID,shopModel.getGoods_id());
        intent.putExtra(ShoppingDetailActivity.ORIGINAL_IMG,shopModel.getOriginal_img());
        startActivity(intent);

    }
}
