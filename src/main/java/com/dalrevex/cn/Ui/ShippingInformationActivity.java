/*
 * Lets a merchant record shipment for one order and fills in the order's buyer note and delivery
 * address. It collects a tracking number, typed or scanned, and a courier picked from a list,
 * where the "other" entry takes a typed name; it can also mark the order as needing no shipment.
 * onCreate reads the order and merchant ids from the Intent and requests the order detail, whose
 * callback fills the views through initData. The scanner and the courier picker report back
 * through onActivityResult, which sets companyModel, companyid and companyname; the submit button
 * checks these before SubOderTask reads them. All three requests read the same "status" field: 1
 * is success, -1 opens login and closes MainActivity, anything else shows "msg".
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.callback.IRequestCallback;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Manager.UserManage;
import com.dalrevex.cn.Model.CompanyModel;
import com.dalrevex.cn.Model.OderDetailModel;
import com.dalrevex.cn.Qrcode.MipcaActivityCapture;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PopupWindowManager;
import com.dalrevex.cn.Util.PublicNetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class ShippingInformationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Last courier returned by the picker; null until the picker returns one. SubOderTask takes
	 * shipping_id from it.
	 */
	private CompanyModel companyModel;
	public static String TAG = "ShippingInformationActivity";
	/**
	 * Request codes that tell the scanner's result apart from the courier picker's result in
	 * onActivityResult.
	 */
	private int SCANNIN_GREQUEST_CODE = 1;
	private int GET_COMPANY_DATA = 2;
	private ImageView publicBackIv;
	private TextView publicTitleTv;
	private EditText shoppingLoginsticIdEt;
	private ImageView qrCodeIv;
	private ImageView qrCodeNextIv;
	private LinearLayout shoppingLoginsticOtherLy;
	private EditText shoppingLoginsticCompanyEt;
	private TextView loginBt;
	private RelativeLayout chooseLogisticesRl;
	private TextView shoppingRemakeTv;
	private TextView shoppingv;
	private String oderId;
	/**
	 * Shipping id of the chosen courier, 0 until one is picked; -1 marks "other", where the name
	 * comes from shoppingLoginsticCompanyEt instead of companyname.
	 */
	private int companyid;
	/**
	 * Name of the chosen courier; it stays null until a courier is picked, so submitting without
	 * one shows the oder_kdgs toast.
	 */
	private String companyname;
	/**
	 * Created on the first tap of public_nowuliu_tv and reused afterwards; its ok button is routed
	 * to onClick under R.id.ok.
	 */
	private PopupWindow popupWindow;
	private TextView public_nowuliu_tv;
	private LinearLayout showLiuyanLy;
	private String merchant_id;
	private TextView shoppingNameTv;
	private TextView shoppingPhoneTv;
	private TextView shoppingAddressTv;
	private LinearLayout showAddressLy;
	/**
	 * Shared by both text watchers, so it holds the trimmed length of whichever field changed
	 * last.
	 */
	private int nowLength = 0;
	/**
	 * Cap for both the tracking number and the typed courier name; pasting 35 characters keeps the
	 * first 30.
	 */
	private final int maxLength = 30;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppinginfo);
		// oderId is sent by all three requests, merchant_id only by the detail request.
		oderId = getIntent().getStringExtra(OderDetailActivity.SHOPPINGINFO);
		merchant_id = getIntent().getStringExtra(OderDetailActivity.MERCHANT_ID);
		// The detail request goes out before initView; its response handler writes into the views
		// through initData.
		oderDetailTask(oderId);
		initView();
	}

	private void initView() {
		publicBackIv = findViewById(R.id.public_back_iv);
		publicBackIv.setOnClickListener(this);
		publicTitleTv = findViewById(R.id.public_title_tv);
		shoppingRemakeTv = findViewById(R.id.shopping_remake_tv);
		shoppingLoginsticIdEt = findViewById(R.id.shopping_loginstic_id_et);
		shoppingLoginsticIdEt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The limit is checked on trimmed text but the cut is taken from the raw text, so
				// " " plus 31 characters (trimmed length 31) keeps the first 30 raw characters,
				// leading space included.
				String trimmed = s.toString().trim();
				// Truncate to the maximum length and warn the user
				nowLength = trimmed.length();
				if (nowLength > maxLength) {
					String cut = s.subSequence(0, maxLength).toString();
					// setText fires this watcher again, but the new text is exactly maxLength
					// long, so the second pass makes no change.
					shoppingLoginsticIdEt.setText(cut);
					shoppingLoginsticIdEt.setSelection(cut.length());// 设置光标在最后
					ToastUtil.show(
							getString(R.string.oder_bz));
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		qrCodeIv = findViewById(R.id.qr_code_iv);
		qrCodeIv.setOnClickListener(this);
		chooseLogisticesRl = findViewById(R.id.choose_logistices_rl);
		chooseLogisticesRl.setOnClickListener(this);
		shoppingv = findViewById(R.id.shoppingv);
		qrCodeNextIv = findViewById(R.id.qr_code_next_iv);
		shoppingLoginsticOtherLy = findViewById(R.id.shopping_loginstic_other_ly);
		// Hidden until the picker returns the "other" entry (id -1).
		shoppingLoginsticOtherLy.setVisibility(View.GONE);
		shoppingLoginsticCompanyEt = findViewById(R.id.shopping_loginstic_company_et);
		shoppingLoginsticCompanyEt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String trimmed = s.toString().trim();
				nowLength = trimmed.length();
				// Same cap as the tracking number field, but with its own warning text, oder_bzgs.
				if (nowLength > maxLength) {
					String cut = s.subSequence(0, maxLength).toString();
					shoppingLoginsticCompanyEt.setText(cut);
					shoppingLoginsticCompanyEt.setSelection(cut.length());// 设置光标在最后
					ToastUtil.show(
							getString(R.string.oder_bzgs));
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		loginBt = findViewById(R.id.login_bt);
		loginBt.setOnClickListener(this);
		showAddressLy = findViewById(R.id.show_address_ly);
		shoppingNameTv = findViewById(R.id.shopping_name_tv);
		shoppingPhoneTv = findViewById(R.id.shopping_phone_tv);
		shoppingAddressTv = findViewById(R.id.shopping_address_tv);
		showLiuyanLy = findViewById(R.id.show_liuyan_ly);
		public_nowuliu_tv = findViewById(R.id.public_nowuliu_tv);
		public_nowuliu_tv.setOnClickListener(this);
	}

	/**
	 * Shows the note section only when the note is non-empty, and hides the address block when
	 * is_single_goods is 1. Otherwise the phone is shown as region code followed by number, and
	 * the address as country name followed by the address text.
	 */
	public  void initData(OderDetailModel.DataBean.InfoBean info) {
		if (TextUtils.isEmpty(info.getUser_note())) {
			showLiuyanLy.setVisibility(View.GONE);
		} else {
			showLiuyanLy.setVisibility(View.VISIBLE);
			shoppingRemakeTv.setText(info.getUser_note());
		}
		if (info.getIs_single_goods()==1) {
			showAddressLy.setVisibility(View.GONE);
		} else {
			showAddressLy.setVisibility(View.VISIBLE);
			shoppingNameTv.setText(info.getConsignee());
			shoppingPhoneTv.setText(info.getMobile_rg_code()+info.getMobile());
			// The Java literal "\\n" is a backslash followed by n, so escaped line breaks inside
			// the address text become real line breaks.
			shoppingAddressTv.setText(info.getCountry_name()+info.getInfo().replace("\\n", "\n"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned code replaces the field text; setText also runs the length watcher, so a
		// code longer than 30 characters is cut to 30.
		if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
			String scanResult = data.getStringExtra("result");
			shoppingLoginsticIdEt.setText(scanResult);
			Log.i(TAG, scanResult);
		} else if (requestCode == GET_COMPANY_DATA && resultCode == RESULT_OK) {
			// The picker returns a CompanyModel under "result"; when it is null, the earlier
			// choice stays in place.
			companyModel = (CompanyModel) data.getSerializableExtra("result");
			if (companyModel != null) {
				companyid = companyModel.getShipping_id();
				// For "other", the typed name field becomes editable and focused and its row is
				// shown; for any listed courier the field is locked and hidden. Text typed earlier
				// is not cleared, but submit ignores it unless companyid is -1.
				if (companyModel.getShipping_id() == -1) {
					shoppingLoginsticCompanyEt.setFocusableInTouchMode(true);
					shoppingLoginsticCompanyEt.setFocusable(true);
					shoppingLoginsticCompanyEt.requestFocus();
					shoppingv.setText(companyModel.getShipping_name());
					companyname = companyModel.getShipping_name();
					shoppingLoginsticOtherLy.setVisibility(View.VISIBLE);
				} else {
					shoppingLoginsticCompanyEt.setFocusable(false);
					shoppingLoginsticCompanyEt.setFocusableInTouchMode(false);
					shoppingv.setText(companyModel.getShipping_name());
					companyname = companyModel.getShipping_name();
					shoppingLoginsticOtherLy.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_back_iv:
			finish();
			break;
		case R.id.login_bt:
			// Tests the raw text, so a tracking number made only of spaces passes this check.
			if (TextUtils.isEmpty(shoppingLoginsticIdEt.getText().toString())) {
				Toast.makeText(ShippingInformationActivity.this,
						getString(R.string.oder_kddh), Toast.LENGTH_LONG)
						.show();
			} else {
				// For "other" (id -1) the typed courier name must be filled in.
				if (TextUtils.isEmpty(companyid == -1 ? shoppingLoginsticCompanyEt.getText().toString() : companyname)) {
					Toast.makeText(ShippingInformationActivity.this,
							getString(R.string.oder_kdgs), Toast.LENGTH_LONG)
							.show();
				} else {
					SubOderTask();
				}
			}
			break;
		case R.id.choose_logistices_rl:
			Intent intent = new Intent(ShippingInformationActivity.this,
					ChooseExpressCompanyActivity.class);
			startActivityForResult(intent, GET_COMPANY_DATA);
			break;
		case R.id.qr_code_iv:
			Intent scanIntent = new Intent();
			scanIntent.setClass(ShippingInformationActivity.this, MipcaActivityCapture.class);
			scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(scanIntent, SCANNIN_GREQUEST_CODE);
			break;
		// The ok button sits inside the popup, so NoSendTask can only run once the popup exists.
		case R.id.ok:
			if (popupWindow != null) {
				popupWindow.dismiss();
				NoSendTask();
			}
			break;
		case R.id.public_nowuliu_tv:
			if (popupWindow == null) {
				// Created once, with this activity as its click listener, so its buttons come back
				// through onClick.
				popupWindow=PopupWindowManager.createOderWindow(this, this);
			}
			popupWindow.showAtLocation(public_nowuliu_tv, Gravity.TOP, 0, 0);
			break;
		}
	}

	/**
	 * Adds the shipping fields to the common JSON, encodes it with dataRes into the form field
	 * "data", and posts it with the shared headers. The callback is this activity, so the response
	 * arrives in onSuccess below.
	 */
	public void SubOderTask() {
		if (!DeviceUtils.isNetworkAvalible(this)) {
			ToastUtil.show(getString(R.string.fogget_password_wlwt));

			return;
		}
		// companyModel is not null here, because the click handler calls this only after a
		// courier was picked.
		JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
		// shipping_id comes from companyModel even for "other", where it is -1.
		jsonObject.put("shipping_id", companyModel.getShipping_id());
		// The name sent is the typed text for "other", otherwise the picker's name.
		if(companyid==-1){
			jsonObject.put("shipping_name",
					shoppingLoginsticCompanyEt.getText().toString());
		}else{
			jsonObject.put("shipping_name",
					companyname);
		}
		jsonObject.put("order_id", oderId);
		jsonObject.put("invoice_no",
				shoppingLoginsticIdEt.getText().toString());
		jsonObject.put("emall_id", UserManage.getUserId());

		RequestEntity requestEntity = new RequestEntity();
		final Map<String, String> mapBody = new HashMap<String, String>();
		Log.i("shineask", jsonObject.toJSONString());
		mapBody.put("data",
				PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
		Log.i("shineask", mapBody.toString());
		requestEntity.setFormRequestBody(mapBody);
		requestEntity.setHeaders(PublicNetworkUtil
				.getHeaders(ShippingInformationActivity.this));

		RequestFactory
				.getRequestManager()
				.post(
						PublicNetworkUtil
								.getNetWorkHead(ShippingInformationActivity.this)
								+ getString(R.string.set_deliveryHandle_url),
						requestEntity, this);
	}

	@Override
	public void onSuccess(ResponseEntity t) {
		Log.i("shine", t.toString());
		if (t.getCode() == 200) {
			JSONObject responseJson = JSON
					.parseObject(t.getResponse());
			Log.i("shine", t.getResponse());

			if (responseJson.getInteger("status") == 1) {
				finish();

			} else if (responseJson
					.getInteger("status") == -1) {
				Intent intent = new Intent(
						ShippingInformationActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ShippingInformationActivity.this.finish();
				if (MainActivity.instance() != null) {
					MainActivity.instance().finish();
				}
			} else {
				ToastUtil.show(responseJson
						.getString("msg"));
			}
		} else {
			ToastUtil
					.show(
							getString(R.string.networkError));
		}
	}

	/**
	 * Marks the order as needing no shipment, sending only the user id and order id. On status 1
	 * it shows the server message before closing the screen; the -1 and other-status branches
	 * match onSuccess.
	 */
	public void NoSendTask() {
		if (!DeviceUtils.isNetworkAvalible(this)) {
			Toast.makeText(ShippingInformationActivity.this,
					getString(R.string.all_woke), Toast.LENGTH_LONG).show();
			return;
		}
		JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
		jsonObject.put("emall_id", UserManage.getUserId());
		jsonObject.put("order_id", oderId);

		RequestEntity requestEntity = new RequestEntity();
		final Map<String, String> mapBody = new HashMap<String, String>();
		Log.i("shinemai", jsonObject.toJSONString());
		mapBody.put("data",
				PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
		requestEntity.setFormRequestBody(mapBody);
		requestEntity.setHeaders(PublicNetworkUtil
				.getHeaders(ShippingInformationActivity.this));

		RequestFactory
				.getRequestManager()
				.post(
						PublicNetworkUtil
								.getNetWorkHead(ShippingInformationActivity.this)
								+ getString(R.string.get_oder_manger_noNeedShip),
						requestEntity, new IRequestCallback() {
							@Override
							public void onSuccess(ResponseEntity t) {
								if (t.getCode() == 200) {
									Log.i("shinemai", t.getResponse().toString());
									JSONObject jsonObject = JSON.parseObject(t
											.getResponse());

									if (jsonObject.getInteger("status") == 1) {
										ToastUtil.show(
												jsonObject.getString("msg"));
										finish();
									} else if (jsonObject.getInteger("status") == -1) {

										Intent i = new Intent(
												ShippingInformationActivity.this,
												LoginActivity.class);
										startActivity(i);
										if (MainActivity.instance() != null) {
											MainActivity.instance().finish();
										}
										finish();
									} else {
										ToastUtil.show(jsonObject.getString("msg"));
									}

								}

							}

							@Override
							public void onSuccessInBackground(ResponseEntity t) {

							}

							@Override
							public void onFailure(Throwable t) {

							}
						});
	}
	/**
	 * Fetches the order detail using the merchant id and order id. Only status 1 updates the
	 * views; -1 sends the user to login, and any other status shows the server message.
	 */
	public void oderDetailTask(String oderId) {

		if (!DeviceUtils.isNetworkAvalible(this)) {
			Toast.makeText(ShippingInformationActivity.this,
					getString(R.string.all_woke), Toast.LENGTH_LONG).show();
			return;
		}

		JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
		jsonObject.put("merchant_id", merchant_id);
		jsonObject.put("order_id", oderId);

		RequestEntity requestEntity = new RequestEntity();
		final Map<String, String> mapBody = new HashMap<String, String>();
		Log.i("shinemai", jsonObject.toJSONString());
		mapBody.put("data",
				PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
		requestEntity.setFormRequestBody(mapBody);
		requestEntity.setHeaders(PublicNetworkUtil
				.getHeaders(ShippingInformationActivity.this));

		RequestFactory
				.getRequestManager()
				.post(
						PublicNetworkUtil
								.getNetWorkHead(ShippingInformationActivity.this)
								+ getString(R.string.get_oder_manger_detail),
						requestEntity, new IRequestCallback() {
							@Override
							public void onSuccess(ResponseEntity t) {
								if (t.getCode() == 200) {
									JSONObject jsonObject = JSON.parseObject(t
											.getResponse());

									if (jsonObject.getInteger("status") == 1) {
										// The "data" field is read back as a string and parsed
										// again into DataBean; only its info part is passed to
										// initData.
										OderDetailModel.DataBean dataBean = JSON.parseObject(jsonObject.getString("data"),OderDetailModel.DataBean.class);
										initData(dataBean.getInfo());

									} else if (jsonObject.getInteger("status") == -1) {
										Intent intent = new Intent(
												ShippingInformationActivity.this,
												LoginActivity.class);
										startActivity(intent);
										if (MainActivity.instance() != null) {
											MainActivity.instance().finish();
										}
										ShippingInformationActivity.this
												.finish();
									} else {
										ToastUtil.show(jsonObject.getString("msg"));
									}
								}

							}

							@Override
							public void onSuccessInBackground(ResponseEntity t) {

							}

							@Override
							public void onFailure(Throwable t) {

							}
						});
	}
}
