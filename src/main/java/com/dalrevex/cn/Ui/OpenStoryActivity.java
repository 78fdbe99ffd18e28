/*
 * Runs a two-page store application form: it loads option lists from the server, lets the user
 * fill fields and pick values, uploads two images, and posts everything as one JSON request.
 * onCreate sets up the views and calls GetOpenStoryTask, and its response in onSuccess fills the
 * category, region, phone-code and quantity lists that the pickers later show. Picker results come
 * back through dialog item listeners or onActivityResult and are kept in fields such as
 * regionCode, ChooseBcId, goodsQuantityId, levelId and internationalCode, which SubTask reads at
 * submit time. Text watchers call nexNotify and SubNotify, which enable the next and submit
 * buttons only when every required field is filled. Images go from showSelectImgDialog to the
 * camera or gallery, through an optional crop, then to uploadProductImageTask, and the returned
 * URL is kept by updatePicData according to PicType.
 */
package com.dalrevex.cn.Ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.OpenStoryBcListModel;
import com.dalrevex.cn.Model.OpenStroyModel;
import com.dalrevex.cn.Model.StoryModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Ui.DialogUtil.OpenStroyNumberDialog;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.DialogUtil;
import com.dalrevex.cn.Util.ImageUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.dalrevex.cn.Util.UriUtils;
import com.dalrevex.cn.Util.Utils;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for its own views and the picture dialog's buttons, and is passed as
 * the callback of every network post, so all four kinds of response arrive in the single onSuccess
 * method and are told apart by URL.
 */
public class OpenStoryActivity extends BaseActivity implements View.OnClickListener {
    public static final String IS_RE_PUT_ON_SALE = "isRePutOnSale";
    public static final String PRODUCT_DATA = "product_data";
    /**
     * These three request codes belong to the startPhotoZoom path; PHOTO_CROP_RESOULT is the one
     * this class starts, and its result carries the cropped bitmap in the extras rather than in a
     * file.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 0x75a; // 拍照
    private static final int PHOTO_PICKED_WITH_DATA = 0x759; // 调用图库
    private static final int PHOTO_CROP_RESOULT = 0x75c;
    /**
     * Static, so all instances of this activity share one value; createOriImageFile sets it and
     * the camera and crop results read it.
     */
    public static String imgPathOri;
    public static String imgPathCrop;
    /**
     * Request codes for the picker screens, matched in onActivityResult by separate if statements;
     * they must differ from each other and from the image request codes, or one result would run
     * more than one branch.
     */
    public static int GETFL = 76543;
    public static int GET_REGION =     77766;

    public static int GET_INTERNATION =     66554;

    public Uri imgUriCrop;//裁剪图片的Uri
    public Uri imgUriOri;//图片的Uri
    /**
     * onActivityResult matches REQUEST_OPEN_CAMERA, REQUEST_OPEN_GALLERY and REQUEST_CROP_PHOTO in
     * its switch, so each value must stay equal to the code the matching activity is started with.
     */
    public static final int REQUEST_OPEN_CAMERA = 0x11;
    public static final int REQUEST_OPEN_GALLERY = 0x22;
    public static final int REQUEST_CROP_PHOTO = 0x33;
    public static final int REQUEST_CHANGE_INFO = 0x100;
    public static final int REQUEST_SELECT_CATEGORY = 0x99;
    /**
     * Starts empty and is first replaced by the server list, then by the list the category picker
     * returns; each bean's isChoose flag drives both the category label and the business_category
     * field that SubTask sends.
     */
    private List<OpenStroyModel.DataBean.BusinessCategoryListBean> businessCategoryListBeans=new ArrayList<>();
    /**
     * Filled from the config response; a picker opened before that response arrives builds its
     * options from an empty list.
     */
    private List<OpenStroyModel.DataBean.BcRegionBean> bcRegion=new ArrayList<>();
    private List<OpenStroyModel.DataBean.InternationalCodeListBean> internationalCodeList=new ArrayList<>();
    private OpenStroyModel.DataBean dataBean;
    String[] numbernames;
    String[] sjdjnames;
    private ImageView xxxx;
    private ImageView xxxx1;
    private ImageView xxxx3;
    private ImageView xxxx32;
    private ImageView xxxx4;
    private ImageView xxxx6;
    /**
     * The three limits are checked against trimmed text in the watchers of the shop name, address
     * and contact name fields.
     */
    private final int maxLengthDpmc = 30;
    private int nowLengthDpmc = 0;
    private final int maxLengthDpdz = 100;
    private int nowLengthDpdz = 0;
    private final int maxLengthSjxm = 18;
    private int nowLengthSjxm = 0;
    /**
     * Created on the first tap of the quantity field, then reused for every later tap.
     */
    private OpenStroyNumberDialog openStroyNumberDialog;
    private TextView publicTitleTv;
    private LinearLayout lyTwo;
    private RelativeLayout rlOpenStoryStorySjdjBz;
    private EditText edtOpenStoryStorySjdjBz;
    /**
     * Stays empty until a quantity is picked; it is sent as goods_quantity.
     */
    private String goodsQuantityId="";
    /**
     * storyNumberModelList is filled by initNumberDialog and storysjdjModelList by initSjDjDialog;
     * both back OpenStroyNumberDialog lists.
     */
    private List<StoryModel> storyNumberModelList = new ArrayList<>();
    private List<StoryModel> storysjdjModelList = new ArrayList<>();
    private List<StoryModel> storyBcModelList = new ArrayList<>();
    private OpenStroyNumberDialog openStroyDjDialog;
    private OpenStroyNumberDialog openStroyBcDialog;
    private LinearLayout lyUserBank;
    private EditText edtUserBankName;
    private RelativeLayout rlOpenStoryStoryZsdh;
    private RelativeLayout rlOpenStoryStoryZsdz;
    private ImageView ivOpenStoryStoryZsdh;
    private ImageView ivOpenStoryStoryZsdz;
    private TextView btOpenStoryStoryTjsh;
    private TextView btOpenStoryStoryXyb;
    private TextView openStoryStoryXybBt;
    private RelativeLayout rlOpenStoryStoryJrbc;
    private EditText edtOpenStoryStoryJrbc;
    private RelativeLayout rlOpenStoryStoryLxdh;
    private EditText edtOpenStoryStoryLxdh;
    private EditText edtOpenStoryStorySjxm;
    private RelativeLayout rlOpenStoryStoryGjdq;
    private EditText edtOpenStoryStoryGjdq;
    private ImageView openStoryStoryDplgIv;
    private EditText edtOpneStoryZyjylm;
    private RelativeLayout rlEdtOpneStoryZyjylm;
    private EditText edtOpneStoryYyzzbh;
    private EditText edtOpneStoryXzsl;
    private RelativeLayout rlEdtOpneStoryXzsl;
    private EditText edtOpneStoryDpdz;
    private EditText edtOpneStoryDpmc;
    private ImageView publicBackIv;
    private LinearLayout lyOne;
    private ImageView openStoryStoryYyzzIv;
    public static int GET_BC=66677;
    private String selImgPath;
    String[] bcnames;
    private Uri pictureUri;
    /**
     * Both are null until a region is picked; the business circle row checks regionCode before it
     * asks the server for circles.
     */
    private String regionName;
    private String regionCode;

    private TextView tvOpenStoryStoryLxdhBz;

    private EditText edtOpenStoryStoryBz;
    /**
     * Built once by showSelectImgDialog with this activity as its listener, so its take, pick and
     * cancel buttons are handled in onClick.
     */
    private Dialog SelectPicDialog;
    /**
     * Null until a business circle is picked from the list GetBcListTask loads; ChooseBcId is sent
     * as bc_id.
     */
    private String  ChooseBcName;
    private String ChooseBcId;
    /**
     * Replaced by the id that the phone-code picker returns, without a plus sign; the plus is only
     * added to the label.
     */
    private String internationalCode="86";
    private ScrollView scrollView;

    /**
     * initView runs first so every view field exists before any watcher or response handler
     * touches it; GetOpenStoryTask only starts the post, and its data arrives later in onSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_story);
        initView();
        GetOpenStoryTask();
        initSjDjDialog();
    }

    public void InitBc() {

    }
    /**
     * Show-address and show-phone toggles flipped in onClick; both start false to match the grey
     * icons set in initView, and SubTask sends them as "1" or "0".
     */
    private boolean ChooseDz=false;
    private boolean ChooseDh=false;
    /**
     * 初始化商品数量选项
     * @param goods_quantity_list
     */
    public void initNumberDialog(List<OpenStroyModel.DataBean.GoodsQuantityListBean> goods_quantity_list) {
            // Appends to storyNumberModelList without clearing it, so each successful config
            // response adds its entries again; the list must be non-null, and each numeric id is
            // turned into a string with +"".
            for (int i = 0; i < goods_quantity_list.size(); i++) {
                StoryModel storyModel = new StoryModel();
                storyModel.setName(goods_quantity_list.get(i).getAttribute_name());
                storyModel.setId(goods_quantity_list.get(i).getId()+"");
                storyNumberModelList.add(storyModel);
            }
    }

    /**
     * Ids are 1-based: the three names get ids "1", "2" and "3" in that order, and the picked id
     * is sent as level.
     */
    public void initSjDjDialog(){

        sjdjnames=new String[]{getString(R.string.open_story_story_tsj),getString(R.string.open_story_story_ysj),getString(R.string.open_story_story_jsj)};
        // Runs from 1 to length so the id can be i while the name comes from index i-1.
        for (int i = 1; i < sjdjnames.length+1; i++) {
            StoryModel storyModel = new StoryModel();
            storyModel.setName(sjdjnames[i-1]);
            storyModel.setId(i+"");
            storysjdjModelList.add(storyModel);
        }
    }

    /**
     * Looks up every view, attaches listeners and watchers, and then puts both action buttons into
     * their disabled look before any text is typed.
     */
    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);

        lyOne = findViewById(R.id.ly_one);
        edtOpneStoryDpmc = findViewById(R.id.edt_opne_story_dpmc);
        // Shop name watcher: it caps the length and then rechecks the page-one button.
        edtOpneStoryDpmc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制输入文字个数
                String editable = s.toString().trim();
                // The check uses the trimmed length but the cut below uses the raw text: two
                // leading spaces plus 29 letters is 31 raw characters but only 29 trimmed, so
                // nothing is cut.
                nowLengthDpmc = editable.length();
                if (nowLengthDpmc> maxLengthDpmc) {
                    // For 35 pasted characters this keeps the first 30; setText fires the watcher
                    // again with 30 characters, which passes the check and ends the loop.
                    String str = s.subSequence(0, maxLengthDpmc).toString();
                    edtOpneStoryDpmc.setText(str);
                    // Moves the cursor to the end, since setText would otherwise leave it at the
                    // start.
                    edtOpneStoryDpmc.setSelection(str.length());
                    ToastUtil.show(getString(R.string.open_story_story_name_limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the truncating setText above, so the next button
                // always reflects the current text.
                nexNotify();
            }
        });
        edtOpneStoryDpdz = findViewById(R.id.edt_opne_story_dpdz);
        // Address watcher: it works like the shop name watcher with a cap of 100 characters.
        edtOpneStoryDpdz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制输入文字个数
                String editable = s.toString().trim();
                nowLengthDpdz = editable.length();
                if (nowLengthDpdz> maxLengthDpdz) {
                    String str = s.subSequence(0, maxLengthDpdz).toString();
                    edtOpneStoryDpdz.setText(str);
                    edtOpneStoryDpdz.setSelection(str.length());
                    ToastUtil.show(getString(R.string.open_story_story_address_limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                nexNotify();
            }
        });
        // The quantity field is filled only by the quantity dialog; the click opens it and the
        // watcher rechecks the page-one button.
        edtOpneStoryXzsl = findViewById(R.id.edt_opne_story_xzsl);
        edtOpneStoryXzsl.setOnClickListener(this);
        edtOpneStoryXzsl.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nexNotify();
            }
        });
        xxxx = findViewById(R.id.xxxx);
        // The category field is filled from the category picker result; typing into it is not the
        // expected path.
        edtOpneStoryZyjylm = findViewById(R.id.edt_opne_story_zyjylm);
        edtOpneStoryZyjylm.setOnClickListener(this);
        edtOpneStoryZyjylm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nexNotify();
            }
        });
        xxxx1 = findViewById(R.id.xxxx1);
        // The license number field has no watcher, so it is not required for the next button,
        // though SubTask sends it.
        edtOpneStoryYyzzbh = findViewById(R.id.edt_opne_story_yyzzbh);
        openStoryStoryYyzzIv = findViewById(R.id.open_story_story_yyzz_iv);
        openStoryStoryYyzzIv.setOnClickListener(this);
        openStoryStoryDplgIv = findViewById(R.id.open_story_story_dplg_iv);
        openStoryStoryDplgIv.setOnClickListener(this);
        openStoryStoryXybBt = findViewById(R.id.open_story_story_xyb_bt);
        // This listener is removed again near the end of initView, so the button stays inert until
        // nexNotify enables it.
        openStoryStoryXybBt.setOnClickListener(this);

        rlEdtOpneStoryXzsl = findViewById(R.id.rl_edt_opne_story_xzsl);
        rlEdtOpneStoryXzsl.setOnClickListener(this);

        rlEdtOpneStoryZyjylm = findViewById(R.id.rl_edt_opne_story_zyjylm);
        rlEdtOpneStoryZyjylm.setOnClickListener(this);
        lyTwo = findViewById(R.id.ly_two);

        edtOpenStoryStoryGjdq = findViewById(R.id.edt_open_story_story_gjdq);
        // The page-two fields below report to SubNotify, which controls the submit button.
        edtOpenStoryStoryGjdq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SubNotify();
            }
        });
        xxxx3= findViewById(R.id.xxxx3);
        edtOpenStoryStoryJrbc= findViewById(R.id.edt_open_story_story_jrbc);
        edtOpenStoryStoryJrbc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SubNotify();
            }
        });
        edtOpenStoryStorySjdjBz= findViewById(R.id.edt_open_story_story_sjdj_bz);
        edtOpenStoryStorySjdjBz.setOnClickListener(this);
        edtOpenStoryStorySjdjBz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SubNotify();
            }
        });
        xxxx4= findViewById(R.id.xxxx4);
        lyUserBank = findViewById(R.id.ly_user_bank);
        edtUserBankName = findViewById(R.id.edt_user_bank_name);
        edtOpenStoryStorySjxm = findViewById(R.id.edt_open_story_story_sjxm);
        // Contact name watcher: it works like the shop name watcher with a cap of 18 characters.
        edtOpenStoryStorySjxm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制输入文字个数
                String editable = s.toString().trim();
                nowLengthSjxm = editable.length();
                if (nowLengthSjxm> maxLengthSjxm) {
                    String str = s.subSequence(0, maxLengthSjxm).toString();
                    edtOpenStoryStorySjxm.setText(str);
                    edtOpenStoryStorySjxm.setSelection(str.length());
                    ToastUtil.show(getString(R.string.open_story_story_sjxm_limit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                SubNotify();
            }
        });
        edtOpenStoryStoryLxdh=findViewById(R.id.edt_open_story_story_lxdh);
        edtOpenStoryStoryLxdh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                SubNotify();
            }
        });

        tvOpenStoryStoryLxdhBz= findViewById(R.id.tv_open_story_story_lxdh_bz);
        xxxx6= findViewById(R.id.xxxx6);
        // The remark field has no watcher, so it is optional for submission.
        edtOpenStoryStoryBz= findViewById(R.id.edt_open_story_story_bz);
        ivOpenStoryStoryZsdz = findViewById(R.id.iv_open_story_story_zsdz);
        ivOpenStoryStoryZsdz.setOnClickListener(this);
        ivOpenStoryStoryZsdh = findViewById(R.id.iv_open_story_story_zsdh);
        ivOpenStoryStoryZsdh.setOnClickListener(this);
        // The xyb button on page two returns to page one, while open_story_story_xyb_bt on page
        // one moves forward to page two.
        btOpenStoryStoryXyb = findViewById(R.id.bt_open_story_story_xyb);
        btOpenStoryStoryXyb.setOnClickListener(this);
        btOpenStoryStoryTjsh = findViewById(R.id.bt_open_story_story_tjsh);
        btOpenStoryStoryTjsh.setOnClickListener(this);
        rlOpenStoryStoryGjdq= findViewById(R.id.rl_open_story_story_gjdq);
        rlOpenStoryStoryGjdq.setOnClickListener(this);
        rlOpenStoryStorySjdjBz= findViewById(R.id.rl_open_story_story_sjdj_bz);
        rlOpenStoryStorySjdjBz.setOnClickListener(this);
        rlOpenStoryStoryLxdh= findViewById(R.id.rl_open_story_story_lxdh);
        rlOpenStoryStoryLxdh.setOnClickListener(this);
        rlOpenStoryStoryJrbc= findViewById(R.id.rl_open_story_story_jrbc);
        rlOpenStoryStoryJrbc.setOnClickListener(this);
        xxxx32= findViewById(R.id.xxxx32);


        // Keep this label in step with the internationalCode default.
        tvOpenStoryStoryLxdhBz.setText("+86");

        rlOpenStoryStoryZsdz=findViewById(R.id.rl_open_story_story_zsdz);
        rlOpenStoryStoryZsdz.setOnClickListener(this);
        rlOpenStoryStoryZsdh=findViewById(R.id.rl_open_story_story_zsdh);
        rlOpenStoryStoryZsdh.setOnClickListener(this);
        // Both toggles start grey to match ChooseDz and ChooseDh being false.
        ivOpenStoryStoryZsdz.setBackgroundDrawable(getResources().getDrawable(R.drawable.choose_story_hui));
        ivOpenStoryStoryZsdh.setBackgroundDrawable(getResources().getDrawable(R.drawable.choose_story_hui));
        // Disabled look: no listener and 0.6 alpha; nexNotify and SubNotify switch to a listener
        // and full alpha, keeping the same background.
        openStoryStoryXybBt.setOnClickListener(null);
        openStoryStoryXybBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
        openStoryStoryXybBt.setAlpha(0.6f);

        btOpenStoryStoryTjsh.setOnClickListener(null);
        btOpenStoryStoryTjsh.setBackground(getResources().getDrawable(R.drawable.select_copy));
        btOpenStoryStoryTjsh.setAlpha(0.6f);

        scrollView= findViewById(R.id.scrollView);

    }
    /**
     * Shows the picked quantity name, but keeps its id in goodsQuantityId because the id is what gets
     * submitted.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast needs the dialog's adapter to hold StoryModel items, which it does because
            // it is built from storyNumberModelList.
            StoryModel storyModel = (StoryModel) parent.getAdapter().getItem(position);
            edtOpneStoryXzsl.setText(storyModel.getName());
            goodsQuantityId=storyModel.getId();
            openStroyNumberDialog.dismiss();
        }
    };

    /**
     * Shows the picked level name and keeps its 1-based id in levelId; setText also triggers
     * SubNotify through the field's watcher.
     */
    AdapterView.OnItemClickListener sjdjonItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StoryModel storyModel = (StoryModel) parent.getAdapter().getItem(position);
            edtOpenStoryStorySjdjBz.setText(storyModel.getName());
            openStroyDjDialog.dismiss();
            levelId=storyModel.getId();
        }
    };

    /**
     * Empty until a level is picked; sent as level.
     */
    private String levelId="";

    /**
     * One dispatcher handles the screen's views and the picture dialog buttons, which are matched
     * by their ids as well.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.public_back_iv) {
                finish();
        } else if (viewId == R.id.edt_opne_story_xzsl || viewId == R.id.rl_edt_opne_story_xzsl) {
                if (openStroyNumberDialog == null) {
                    openStroyNumberDialog = new OpenStroyNumberDialog(OpenStoryActivity.this, storyNumberModelList, onItemClickListener, getString(R.string.open_story_story_shopping_number));

                }
                openStroyNumberDialog.show();
        } else if (viewId == R.id.rl_edt_opne_story_zyjylm || viewId == R.id.edt_opne_story_zyjylm) {
                // The category list is wrapped as the only element of an ArrayList extra; the
                // picker returns it in the same shape, and onActivityResult unwraps it with
                // get(0).
                Intent intent= new Intent(OpenStoryActivity.this,OpenStroyChooseLMActivity.class);
                ArrayList lists=new ArrayList<>();
                lists.add(businessCategoryListBeans);
                intent.putParcelableArrayListExtra("list",lists);
                startActivityForResult(intent,GETFL);
        } else if (viewId == R.id.open_story_story_yyzz_iv) {
                // PicType records which image is being replaced, "1" for the license and "2" for
                // the logo, so updatePicData can route the upload result.
                PicType = "1";
                showSelectImgDialog();
        } else if (viewId == R.id.open_story_story_dplg_iv) {
                PicType = "2";
                    showSelectImgDialog();
        } else if (viewId == R.id.open_story_story_xyb_bt) {
                // Page switch: hides page one and scrolls to the top so page two starts at its
                // first field.
                lyOne.setVisibility(View.GONE);
                lyTwo.setVisibility(View.VISIBLE);
                scrollView.scrollTo(0,0);
        } else if (viewId == R.id.rl_open_story_story_gjdq) {
                Log.i("storydev","国家地区");
                // The option list is rebuilt from bcRegion on each tap, so it always reflects the
                // latest config response.
                List<StoryModel> storyModels_region=new ArrayList<>();
                // The region code is stored as the picker id. It comes back as regionCode and is later
                // sent as rg_code to fetch the business circles.
                for (int i=0;i<bcRegion.size();i++){
                    StoryModel storyModel=new StoryModel();
                    storyModel.setId(""+bcRegion.get(i).getRg_code());
                    storyModel.setName(bcRegion.get(i).getRg_name());
                    storyModels_region.add(storyModel);
                }
                //GET_REGION
                Intent intent_region=new Intent(OpenStoryActivity.this,ChoosePublicActivity.class);
                ArrayList listsRegion=new ArrayList<>();
                listsRegion.add(storyModels_region);
                intent_region.putExtra("title",getString(R.string.open_story_story_gjdq));
                intent_region.putParcelableArrayListExtra("list",listsRegion);
                startActivityForResult(intent_region,GET_REGION);
        } else if (viewId == R.id.rl_open_story_story_sjdj_bz || viewId == R.id.edt_open_story_story_sjdj_bz) {
                if (openStroyDjDialog == null) {
                    openStroyDjDialog = new OpenStroyNumberDialog(OpenStoryActivity.this,storysjdjModelList, sjdjonItemClickListener,getString(R.string.open_story_story_sjdj));
                }
                openStroyDjDialog.show();
        } else if (viewId == R.id.rl_open_story_story_lxdh) {
                // Each phone code option uses the code as its id, which comes back as
                // internationalCode, and the region name as its label.
                List<StoryModel> storyModels_inter=new ArrayList<>();
                for (int i=0;i<internationalCodeList.size();i++){
                    StoryModel storyModel=new StoryModel();
                    storyModel.setId(internationalCodeList.get(i).getInternational_code());
                    storyModel.setName(internationalCodeList.get(i).getRg_name());
                    storyModels_inter.add(storyModel);
                }
                //GET_INTERNATION
                Intent intent_inter=new Intent(OpenStoryActivity.this,ChoosePublicActivity.class);
                intent_inter.putExtra("title",getString(R.string.open_story_story_qh));
                ArrayList listsInter=new ArrayList<>();
                listsInter.add(storyModels_inter);
                intent_inter.putParcelableArrayListExtra("list",listsInter);
                startActivityForResult(intent_inter,GET_INTERNATION);
        } else if (viewId == R.id.iv_open_story_story_zsdz || viewId == R.id.rl_open_story_story_zsdz) {
                Log.i("storydev","选择啦"+ChooseDz);
                // Flips the flag and swaps the icon between grey and yellow; the phone toggle
                // below works the same way.
                if (ChooseDz){
                    ChooseDz=false;
                    ivOpenStoryStoryZsdz.setBackgroundDrawable(getResources().getDrawable(R.drawable.choose_story_hui));
                }else {
                    ChooseDz=true;
                    ivOpenStoryStoryZsdz.setBackgroundDrawable(getResources().getDrawable(R.drawable.choose_story_huang));
                }
        } else if (viewId == R.id.iv_open_story_story_zsdh || viewId == R.id.rl_open_story_story_zsdh) {
                Log.i("storydev","选择啦"+ChooseDh);
                if (ChooseDh){
                    ChooseDh=false;
                    ivOpenStoryStoryZsdh.setBackgroundDrawable(getResources().getDrawable(R.drawable.choose_story_hui));
                }else {
                    ChooseDh=true;
                    ivOpenStoryStoryZsdh.setBackgroundDrawable(getResources().getDrawable(R.drawable.choose_story_huang));
                }
        } else if (viewId == R.id.bt_open_story_story_xyb) {
                lyOne.setVisibility(View.VISIBLE);
                lyTwo.setVisibility(View.GONE);
                scrollView.scrollTo(0,0);
        } else if (viewId == R.id.bt_open_story_story_tjsh) {
                // Reached only after SubNotify has attached the listener; page-one fields are not
                // checked again here.
                SubTask();
        } else if (viewId == R.id.rl_open_story_story_jrbc) {
                // A business circle list needs a region code, so without one the user is told to
                // pick a region and no request is sent.
                if (TextUtils.isEmpty(regionCode)){
                    Toast.makeText(this,getString(R.string.open_story_story_choose)+getString(R.string.open_story_story_gjdq),Toast.LENGTH_LONG).show();
                    return;
                }
                GetBcListTask();
        } else if (viewId == R.id.btn_take_photo) {
                // Each dialog button first dismisses the dialog, so it does not stay on top of the
                // camera or gallery screen.
                if (SelectPicDialog != null) {
                    SelectPicDialog.dismiss();
                }
                openCamera();
        } else if (viewId == R.id.btn_pick_photo) {
                if (SelectPicDialog != null) {
                    SelectPicDialog.dismiss();
                }
                ImageUtils.openGallery(this);
        } else if (viewId == R.id.btn_cancel) {
                if (SelectPicDialog != null) {
                    SelectPicDialog.dismiss();
                }
        }
    }


    /**
     * The photo file is created before the camera starts; if that fails the file is null and
     * nothing starts, with no message to the user.
     */
    public void openCamera() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imgOriFile = null;
        try {
            imgOriFile = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imgOriFile != null) {
            // Below Android 7.0 a plain file Uri is passed. From 7.0 on a FileProvider content Uri
            // is needed, and its authority, the package name plus ".fileProvider", must match a
            // provider in the manifest.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUriOri = Uri.fromFile(imgOriFile);
            } else {
                imgUriOri = FileProvider
                        .getUriForFile(this, getPackageName() + ".fileProvider", imgOriFile);
            }
            it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // With EXTRA_OUTPUT the camera writes the full-size photo into this file, so the
            // camera result reads imgPathOri instead of the returned data.
            it.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            startActivityForResult(it, REQUEST_OPEN_CAMERA);
        }
    }

    /**
     * The name is HomePic_ plus a yyyyMMdd_HHmmss timestamp; createTempFile adds its own unique
     * part, so two photos taken in the same second do not collide.
     */
    public File createOriImageFile() throws IOException {
        String imgName = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OriPicture");
        //创建文件夹
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imgFileOri = File.createTempFile(imgName, ".jpg", storageDir);
        // Kept in the static imgPathOri for the camera and crop results.
        imgPathOri = imgFileOri.getAbsolutePath();
        return imgFileOri;
    }


    /**
     * 裁剪图片
     *
     * @param imgUriOri 原图uri
     */
    public void cropPhoto(Uri imgUriOri) {
        if (imgUriOri != null) {
            // Uses the unofficial system crop action. Not every device handles it; then only a
            // message is shown.
            Intent intent = new Intent("com.android.camera.action.CROP");

            File imgCropFile = null;
            try {
                imgCropFile = createCropImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            if (imgCropFile != null) {
                imgUriCrop = Uri.fromFile(imgCropFile);
                intent.setDataAndType(imgUriOri, "image/*");
                // crop为true是设置在开启的intent中设置显示的view可以剪裁
                intent.putExtra("crop", true);

                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);

                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                // return-data false together with EXTRA_OUTPUT makes the cropper write to
                // imgUriCrop; the crop result then uploads the file at imgPathCrop.
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriCrop);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    startActivityForResult(intent, REQUEST_CROP_PHOTO);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show(getString(R.string.userinfo_dksb));
                }
            }

        }
    }

    /**
     * Same naming and temp-file rule as createOriImageFile, but in a CropPicture folder, and the
     * path is kept in imgPathCrop.
     */
    public File createCropImageFile() throws IOException {
        String imgName = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/CropPicture");
        //创建文件夹
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imgFileCrop = File.createTempFile(imgName, ".jpg", storageDir);
        imgPathCrop = imgFileCrop.getAbsolutePath();
        return imgFileCrop;
    }


    /**
     * 开启应用系统裁切效果
     *
     */
    public void startPhotoZoom(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1); // 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);//输出图片大小
            intent.putExtra("outputY", 400);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PHOTO_CROP_RESOULT);
        } catch (Exception e) {
            ToastUtil.show(getString(R.string.userinfo_dksb));
        }
    }
    /**
     * Created on the first use and reused after that.
     */
    private void showSelectImgDialog() {
        if (SelectPicDialog == null) {
            SelectPicDialog = DialogUtil.SelectPicDialog(this, this);
        }
        SelectPicDialog.show();
    }
    /**
     * The picker results are handled first, each in its own if that needs RESULT_OK; then any
     * result that is not OK returns early, and the switch handles the image request codes, none of
     * which equals a picker code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("storydev","requestCode"+requestCode+"resultCode"+resultCode);
        if (requestCode==GETFL&&resultCode==RESULT_OK){
            // Assumes data is present whenever the result is OK.
            ArrayList parcelableList = data.getParcelableArrayListExtra("list");
            businessCategoryListBeans=(ArrayList) parcelableList.get(0);
            // Joins the chosen names: with A and C chosen and B not, the label becomes "A,C",
            // because the comma is added only once the buffer is non-empty.
            StringBuffer stringBuffer=new StringBuffer();
            for (int i=0;i<businessCategoryListBeans.size();i++){
                if (businessCategoryListBeans.get(i).isChoose()){
                    if (!TextUtils.isEmpty(stringBuffer)){
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(businessCategoryListBeans.get(i).getAttribute_name());
                }
            }
            edtOpneStoryZyjylm.setText(stringBuffer);
        }
        if (requestCode==GET_REGION&&resultCode==RESULT_OK){
            // The region result is stored in regionName and regionCode. The business circle is held
            // in ChooseBc*.
            regionName=data.getStringExtra("name");
            regionCode=data.getStringExtra("id");
            edtOpenStoryStoryGjdq.setText(regionName);
        }
        if (requestCode==GET_INTERNATION&&resultCode==RESULT_OK){
            // For a returned id of "852" the label shows "+852", and "852" is sent as
            // international_code.
            internationalCode=data.getStringExtra("id");
            tvOpenStoryStoryLxdhBz.setText("+"+internationalCode);
        }
        if (requestCode==GET_BC&&resultCode==RESULT_OK){
            ChooseBcName=data.getStringExtra("name");
            ChooseBcId=data.getStringExtra("id");
            edtOpenStoryStoryJrbc.setText(ChooseBcName);
        }
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_OPEN_CAMERA:
                // The camera writes to imgPathOri; the photo is added to the gallery and then
                // passed on to be cropped.
                if (!TextUtils.isEmpty(imgPathOri)) {
                    ImageUtils.addPicToGallery(this, imgPathOri);
                }
                cropPhoto(imgUriOri);
                break;
            case REQUEST_OPEN_GALLERY:
                if (data != null) {
                    // Turns the gallery Uri into a file path so it can be sent as a multipart
                    // file.
                    selImgPath =UriUtils.formatUri(this, data.getData());

                     // formatUri returns null for a Uri it cannot read; nothing is uploaded then.
                     if (selImgPath != null) {
                         uploadProductImageTask(new File(selImgPath));
                     } else {
                         ToastUtil.show(getString(R.string.userinfo_dksb));
                     }
                }
                break;
            case REQUEST_CROP_PHOTO:
                // This adds the original photo to the gallery once more, then uploads the cropped
                // file.
                ImageUtils.addPicToGallery(this, imgPathOri);
                selImgPath=imgPathCrop;
                uploadProductImageTask(new File(selImgPath));
                break;
            case PHOTO_REQUEST_TAKEPHOTO:
                // Starts a crop on pictureUri when a PHOTO_REQUEST_TAKEPHOTO result arrives.
                startPhotoZoom(pictureUri);
                break;
            case PHOTO_PICKED_WITH_DATA:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case PHOTO_CROP_RESOULT:// 处理裁切完成时的结果
                if (data == null) {
                    return;
                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");

                        // The bitmap is written to a file named with formatter's yyyyMMddHHmmss
                        // timestamp followed by icon.jpg, and that file is uploaded.
                        uploadProductImageTask(Utils.bitmapToFile(this,photo,formatter.format(new Date())+"icon.jpg"));
                    }
                }
        }

    }


    /**
     * Enables the page-one next button only when the shop name, address, quantity and category
     * fields are all non-blank after trimming; the license number and both images are not
     * required.
     */
    public void nexNotify() {
        if (!TextUtils.isEmpty(edtOpneStoryDpmc.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtOpneStoryDpdz.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtOpneStoryXzsl.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtOpneStoryZyjylm.getText().toString().trim())) {
            openStoryStoryXybBt.setOnClickListener(this);
            openStoryStoryXybBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            openStoryStoryXybBt.setAlpha(1.0f);
        } else {
            openStoryStoryXybBt.setOnClickListener(null);
            openStoryStoryXybBt.setBackground(getResources().getDrawable(R.drawable.select_copy));
            openStoryStoryXybBt.setAlpha(0.6f);
        }
    }
    /**
     * Enables submit only when the region, business circle, level, contact name and phone fields
     * are all non-blank; the remark is optional.
     */
    public void SubNotify() {
        if (!TextUtils.isEmpty(edtOpenStoryStoryGjdq.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtOpenStoryStoryJrbc.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtOpenStoryStorySjdjBz.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtOpenStoryStorySjxm.getText().toString().trim()) &&
                !TextUtils.isEmpty(edtOpenStoryStoryLxdh.getText().toString().trim())) {
            btOpenStoryStoryTjsh.setOnClickListener(this);
            btOpenStoryStoryTjsh.setBackground(getResources().getDrawable(R.drawable.select_copy));
            btOpenStoryStoryTjsh.setAlpha(1.0f);
        } else {
            btOpenStoryStoryTjsh.setOnClickListener(null);
            btOpenStoryStoryTjsh.setBackground(getResources().getDrawable(R.drawable.select_copy));
            btOpenStoryStoryTjsh.setAlpha(0.6f);
        }
    }
    /**
     * The server returns a relative path. The stored value is that path, which SubTask sends,
     * while the preview loads pic_https plus the path, with img_load_fail shown on error.
     */
    private void updatePicData(String path) {
        if (PicType == "1") {
            YyzzIvUrl=path;
            GlideImageLoaderUtil.loadImage(this,  getString(R.string.pic_https) + path, R.drawable.img_load_fail, openStoryStoryYyzzIv);
        } else {
            DpLogoUrl=path;
            GlideImageLoaderUtil.loadImage(this,  getString(R.string.pic_https) + path, R.drawable.img_load_fail, openStoryStoryDplgIv);
        }
    }

    /**
     * Null until an image button is tapped; DpLogoUrl and YyzzIvUrl stay empty strings until their
     * upload succeeds, and SubTask sends them as they are.
     */
    private String PicType;
    private String DpLogoUrl="";
    private String YyzzIvUrl="";
    /**
     * Posts a multipart form with a "data" field built from the public JSON plus path "merchant",
     * and a "file" part; onSuccess recognises the reply because its URL contains add_goods_image.
     */
    private void uploadProductImageTask(File file) {
        // Without a network the only result is a toast, and PicType is left as it was.
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject =  PublicNetworkUtil.getPublicJsonObject(true);
            Log.i("storyask",file.getAbsolutePath());
            Log.i("storyask",file.getName());
            jsonObject.put("path",  "merchant");
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> dataMap = new HashMap<>();
            Log.i("storyask",jsonObject.toJSONString());
            dataMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            entity.setFormRequestBody(dataMap);
            entity.setHeaders( PublicNetworkUtil.getHeaders(this));
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("file", file);


            entity.setRequestBodyFile(fileMap);
            showLoading();
            RequestFactory.getRequestManager().post( PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.add_goods_image), entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    /**
     * Asks for the form's option lists with only the public JSON fields; onSuccess matches the
     * reply by an exact URL match on get_Pay_openStore.
     */
    public void GetOpenStoryTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject =  PublicNetworkUtil.getPublicJsonObject(true);
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> dataMap = new HashMap<>();
            Log.i("storyask",jsonObject.toJSONString());
            dataMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("storyask",dataMap.toString());
            entity.setFormRequestBody(dataMap);
            entity.setHeaders( PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post( PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_Pay_openStore), entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    //regionCode
    public void GetBcListTask() {
        // Without a network only a toast is shown; with one, the reply arrives in onSuccess, which
        // opens the business circle picker.
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject =  PublicNetworkUtil.getPublicJsonObject(true);
            // regionCode holds the region code chosen through GET_REGION.
            jsonObject.put("rg_code",regionCode);
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> dataMap = new HashMap<>();
            Log.i("storyask",jsonObject.toJSONString());
            dataMap.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
            Log.i("storyask",dataMap.toString());
            entity.setFormRequestBody(dataMap);
            entity.setHeaders( PublicNetworkUtil.getHeaders(this));
            RequestFactory.getRequestManager().post( PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_Pay_bcList), entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }
    /**
     * Used only to name the file written from a cropped bitmap.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    /**
     * Collects both pages into one JSON body, sent as raw JSON rather than the form "data" field
     * the other requests use.
     */
    public void SubTask() {
        if (DeviceUtils.isNetworkAvalible(this)) {
            JSONObject jsonObject =  PublicNetworkUtil.getPublicJsonObject(true);
            jsonObject.put("merchant_name",edtOpneStoryDpmc.getText().toString().trim());
            jsonObject.put("merchant_address",edtOpneStoryDpdz.getText().toString().trim());
            if (ChooseDz){
                jsonObject.put("is_show_address","1");
            }else {
                jsonObject.put("is_show_address","0");
            }
            jsonObject.put("logo_url",DpLogoUrl);
            jsonObject.put("international_code",internationalCode);
            jsonObject.put("phone_number",edtOpenStoryStoryLxdh.getText().toString().trim());
            if (ChooseDh){
                jsonObject.put("is_show_mobile","1");
            }else {
                jsonObject.put("is_show_mobile","0");
            }
            jsonObject.put("business_name",edtOpenStoryStorySjxm.getText().toString().trim());
            jsonObject.put("bc_id",ChooseBcId);
            jsonObject.put("business_license_url",YyzzIvUrl);
            jsonObject.put("business_license_sn",edtOpneStoryYyzzbh.getText().toString().trim());
            jsonObject.put("merchant_remark",edtOpenStoryStoryBz.getText().toString().trim());
            jsonObject.put("goods_quantity",goodsQuantityId);
            jsonObject.put("level",levelId);
            // Chosen category ids are numbered from zero in an object, not an array: with ids 5
            // and 9 chosen, the value is {"0":5,"1":9}.
            JSONObject json=new JSONObject();
            int index=0;
            for (int i=0;i<businessCategoryListBeans.size();i++){
                if (businessCategoryListBeans.get(i).isChoose()){
                    json.put(""+index,Integer.valueOf(businessCategoryListBeans.get(i).getId()));
                    index++;
                }
            }
            jsonObject.put("business_category",json);
            RequestEntity entity = new RequestEntity();
            HashMap<String, String> dataMap = new HashMap<>();
            Log.i("storyask",jsonObject.toJSONString());
            entity.setRequestBodyJson(jsonObject.toJSONString());
            entity.setHeaders( PublicNetworkUtil.getHeaders(this));


            // On success onSuccess shows the server message and closes this screen.
            RequestFactory.getRequestManager().post( PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_Pay_openStoreCheck), entity, this);
        } else {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
        }
    }

    @Override
    public void onSuccess(ResponseEntity entity) {
        Log.i("story",entity.toString());
        if(entity.getCode() ==200){
            JSONObject obj = JSON.parseObject(entity.getResponse());
            Log.i("story",entity.getResponse());
            if(obj.getInteger("status")==1){
                if(entity.getUrl().equals( PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_Pay_openStore))) {
                    // This local dataBean hides the field of the same name until it is copied
                    // there below; the three lists are then replaced by the server's lists.
                    OpenStroyModel.DataBean dataBean = JSON.parseObject(obj.getString("data"),OpenStroyModel.DataBean.class);
                    Log.i("StoryuserInfoModel",String.valueOf(dataBean));
                    if (dataBean!=null){
                        this.dataBean=dataBean;
                        businessCategoryListBeans=this.dataBean.getBusiness_category_list();
                        bcRegion=this.dataBean.getBcRegion();
                        internationalCodeList=this.dataBean.getInternationalCodeList();
                        initNumberDialog(dataBean.getGoods_quantity_list());
                    }else {
                        ToastUtil.show(obj.getString("msg"));
                    }

                }else if (entity.getUrl().contains(getString(R.string.add_goods_image))){
                    JSONObject data = JSON.parseObject(obj.getString("data"));
                    // String.valueOf turns a missing url into the text "null", which would then be
                    // stored and loaded as a path.
                    updatePicData(String.valueOf(data.get("url")));

                }else if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_Pay_bcList))){
                    // Each business circle becomes a StoryModel with bc_id as its id; the picker
                    // returns the chosen id and name under GET_BC.
                    List<OpenStoryBcListModel.DataBean> bcList=JSON.parseArray(obj.getString("data"),OpenStoryBcListModel.DataBean.class);
                    Log.i("OpenStoryBcListModel",bcList.toString());
                    List<StoryModel> storyModels_bc=new ArrayList<>();
                    for (int i=0;i<bcList.size();i++){
                        StoryModel storyModel=new StoryModel();
                        storyModel.setId(""+bcList.get(i).getBc_id());
                        storyModel.setName(bcList.get(i).getName());
                        storyModels_bc.add(storyModel);
                    }
                    Intent intent_bc=new Intent(OpenStoryActivity.this,ChoosePublicActivity.class);
                    intent_bc.putExtra("title",getString(R.string.open_story_story_bc));
                    ArrayList listsBc=new ArrayList<>();
                    listsBc.add(storyModels_bc);
                    intent_bc.putParcelableArrayListExtra("list",listsBc);
                    startActivityForResult(intent_bc,GET_BC);

                }else if(entity.getUrl().equals(PublicNetworkUtil.getNetWorkHead(this)+getString(R.string.get_Pay_openStoreCheck))){
                    ToastUtil.show(obj.getString("msg"));
                    finish();
                }

            }else{
                Log.i("storydev",obj.getString("msg"));
                // Status -1 opens the login screen, closes this screen, and also closes
                // MainActivity when instance() returns one.
                if(obj.getInteger("status")==-1){
                    startActivity( new Intent(this, LoginActivity.class));
                    finish();
                    if (MainActivity.instance()!=null) {
                        MainActivity.instance().finish();
                    }
                }else{
                    ToastUtil.show(obj.getString("msg"));
                }
            }
        }else{
            ToastUtil.show(getString(R.string.networkError));
        }

    }
}
