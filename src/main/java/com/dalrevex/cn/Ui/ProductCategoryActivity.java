/*
 * Picks a goods category from a three-level tree shown in three lists, and returns the id and name
 * of the final choice. Each level is fetched from the category-list endpoint by parent id, and
 * onSuccess decides which list a response fills from curSelCategory, the level whose children were
 * requested. initData asks for the top level and, when a product with a saved level_cat path is
 * passed in, remembers its ids so successive responses request the next level and highlight the
 * saved entries. Taps go through itemOnClick; a tap on level 3, or on a category whose children
 * come back empty, ends the screen with CAT_ID and MOBILE_NAME. A status of -1 sends the user to
 * the login screen.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.ProductCategoryAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.ProductCategoryModel;
import com.dalrevex.cn.Model.ProductModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品添加的所在分类的分类列表获取
 */
public class ProductCategoryActivity extends BaseActivity {

    private static final String TAG = "ProductCategoryActivity";
    /**
     * Intent extra keys: CAT_ID and MOBILE_NAME carry the result back, PRODUCT_INFO brings in the
     * product whose saved path is preselected.
     */
    public static String CAT_ID = "cat_id";
    public static String MOBILE_NAME = "mobile_name";
    public static String PRODUCT_INFO = "product_info";
    private ProductCategoryAdapter adapter1;
    private ProductCategoryAdapter adapter2;
    private ProductCategoryAdapter adapter3;

    /**
     * Level of the category whose children the pending request fetches: 0 for the root, 1 or 2 for
     * a tapped or restored item; a response fills list curSelCategory + 1.
     */
    private int curSelCategory;
    /**
     * Id and name of the last tapped category, returned as the choice when its children come back
     * empty.
     */
    private int parentId;
    /**
     * Ids of the selected path per level, used to highlight matches in loadSelectItem; 0 means
     * none and stops the restore chain in onSuccess.
     */
    private int oneCate, twoCate, threeCate;
    private String mobileName;
    private List<ProductCategoryModel> categoryList1 = new ArrayList<>();
    private List<ProductCategoryModel> categoryList2 = new ArrayList<>();
    private List<ProductCategoryModel> categoryList3 = new ArrayList<>();
    /**
     * True while a saved path from PRODUCT_INFO is being restored; an empty response then only
     * clears it instead of returning a choice.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_category);
        initView();
        initData();
    }

    private void initView() {
        ListView lvCategoryOne = findViewById(R.id.lv_category_one);
        ListView lvCategoryTwo = findViewById(R.id.lv_category_two);
        ListView lvCategoryThree = findViewById(R.id.lv_category_three);

        adapter1 = new ProductCategoryAdapter(this, 1, categoryList1);
        adapter2 = new ProductCategoryAdapter(this, 2, categoryList2);
        adapter3 = new ProductCategoryAdapter(this, 3, categoryList3);

        lvCategoryOne.setAdapter(adapter1);
        lvCategoryTwo.setAdapter(adapter2);
        lvCategoryThree.setAdapter(adapter3);

        findViewById(R.id.public_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        curSelCategory = 0;
        getGoodsCategoryTask(0);
        ProductModel productModel = (ProductModel) getIntent().getSerializableExtra(PRODUCT_INFO);
        if (productModel != null && productModel.getLevel_cat() != null) {
            isLoad = true;
            JSONObject jsonObject = productModel.getLevel_cat();
            // Level 1 is read directly while levels 2 and 3 are read only when present, so a
            // missing level leaves its id at 0 and the restore stops there.
            oneCate = jsonObject.getInteger("1");
            if (jsonObject.getInteger("2") != null) {
                twoCate = jsonObject.getInteger("2");
            }
            if (jsonObject.getInteger("3") != null) {
                threeCate = jsonObject.getInteger("3");
            }
        }
    }


    /**
     * 获取商品分类
     */
    public void getGoodsCategoryTask(int category_id) {
        // Every category request goes through here and its reply comes back to onSuccess, which
        // tells levels apart only by curSelCategory, so callers set that field before sending.
        JSONObject json = PublicNetworkUtil.getPublicJsonObject(true);
        json.put("parent_id", category_id);
        showLoading();
        RequestUtils.resFormRequest(this, json, getString(R.string.get_category_list), this);
    }

    /**
     * curSelCategory here is the level of the tapped item, 1 to 3. Example: tapping id 12 on level
     * 1 clears levels 2 and 3 and their highlights, then requests the children of 12; the response
     * arrives with curSelCategory 1 and fills level 2.
     */
    public void itemOnClick(int category_id, int curSelCategory, String categoryName) {
        // A tap ends any restore of a saved path, so a tapped leaf is returned.
        isLoad = false;
        this.curSelCategory = curSelCategory;
        this.parentId = category_id;
        this.mobileName = categoryName;
        // A level-3 item has nothing below it, so it is the final choice; the result intent is set
        // with RESULT_CANCELED as its code.
        if (3 == curSelCategory) {
            Intent intent = new Intent();
            intent.putExtra(CAT_ID, category_id);
            intent.putExtra(MOBILE_NAME, categoryName);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            if (1 == curSelCategory) {
                // Lower levels still show children of the old parent, so they are emptied, their
                // remembered ids zeroed and their highlights set to -1 before the new request.
                categoryList2.clear();
                categoryList3.clear();
                twoCate = 0;
                threeCate = 0;
                adapter2.setCurrentItem(-1);
                adapter3.setCurrentItem(-1);
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            } else if (2 == curSelCategory) {
                threeCate = 0;
                adapter3.setCurrentItem(-1);
                adapter3.notifyDataSetChanged();
            }
            getGoodsCategoryTask(category_id);
        }
    }



    /**
     * Swaps the response into the list for the given level, passes it to that level's adapter, and
     * highlights the entry whose id matches the remembered id; when no id matches, setCurrentItem
     * is not called and the adapter keeps its earlier selection.
     */
    private void loadSelectItem(int curSelCategory, List<ProductCategoryModel> categoryModels) {
        switch (curSelCategory) {
            case 1:
                categoryList1 = categoryModels;
                adapter1.setGridData(categoryList1);
                for (int i = 0; i < categoryList1.size(); i++) {
                    if (categoryList1.get(i).getId() == oneCate) {
                        adapter1.setCurrentItem(i);
                    }
                }
                break;
            case 2:
                categoryList2 = categoryModels;
                adapter2.setGridData(categoryList2);
                for (int i = 0; i < categoryList2.size(); i++) {
                    if (categoryList2.get(i).getId() == twoCate) {
                        adapter2.setCurrentItem(i);
                    }
                }
                break;
            case 3:
                categoryList3 = categoryModels;
                adapter3.setGridData(categoryList3);
                for (int i = 0; i < categoryList3.size(); i++) {
                    if (categoryList3.get(i).getId() == threeCate) {
                        adapter3.setCurrentItem(i);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(ResponseEntity responseEntity) {
        Log.i(TAG, responseEntity.getUrl() + " " + responseEntity.toString());
        // Code 200 is the transport result; the status inside the JSON body is 1 for success, -1
        // when login is required, and anything else shows the server's msg.
        if (responseEntity.getCode() == 200) {
            JSONObject json = JSON.parseObject(responseEntity.getResponse());
            Log.i("shine", responseEntity.getResponse());
            if (json.getInteger("status") == 1) {
                JSONObject data = JSON.parseObject(json.getString("data"));
                if (responseEntity.getUrl().contains(getString(R.string.get_category_list))) {
                    List<ProductCategoryModel> categoryModels = JSON.parseArray(data.getString("category"), ProductCategoryModel.class);
                    if (categoryModels.size() > 0) {
                        // Restoring path 5/17/40 runs: the root response with curSelCategory 0
                        // sees oneCate 5, switches to 1, requests children of 5 and fills level 1
                        // highlighting 5; the next sees twoCate 17, switches to 2, requests 17 and
                        // fills level 2; the last fills level 3 highlighting 40. After a level-1
                        // tap twoCate is 0, so no further request is chained.
                        if (curSelCategory == 1) {
                            if (twoCate != 0) {
                                curSelCategory = 2;
                                getGoodsCategoryTask(twoCate);
                            }
                            loadSelectItem(2, categoryModels);
                        } else if (curSelCategory == 2) {
                            loadSelectItem(3, categoryModels);
                        } else {
                            if (oneCate != 0) {
                                curSelCategory = 1;
                                getGoodsCategoryTask(oneCate);
                            }
                            loadSelectItem(1, categoryModels);
                        }
                    } else {
                        // An empty child list means the last tapped category is a leaf: outside a
                        // restore it is returned as if tapped on level 3, so tapping id 8 with no
                        // children ends the screen with id 8; during a restore the empty reply
                        // just ends the restore.
                        if (!isLoad) {
                            itemOnClick(parentId, 3, mobileName);
                        } else {
                            isLoad = false;
                        }
                    }
                } else {
                    ToastUtil.show(json.getString("msg"));
                }
            } else if (json.getInteger("status") == -1) {
                // Opens the login screen and closes both this screen and the main screen instance,
                // if one exists.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                if (MainActivity.instance() != null)
                    MainActivity.instance().finish();
            } else {
                ToastUtil.show(json.getString("msg"));
            }
        } else {
            ToastUtil.show(getString(R.string.networkError));
        }
    }

}
