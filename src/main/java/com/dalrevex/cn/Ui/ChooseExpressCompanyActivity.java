/*
 * Loads the courier list once in onCreate, with no loading indicator shown. The adapter starts on
 * an empty list and is given the parsed list, with a local "other" row added at the end. A tap
 * marks that row as chosen, returns it to the caller and closes. onItemClick indexes
 * companyModelList, which is the same list object the adapter was last given, so tapped positions
 * line up with the data.
 */
package com.dalrevex.cn.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.utils.ToastUtil;
import com.dalrevex.cn.Adapter.CompanyAdapter;
import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.MainActivity;
import com.dalrevex.cn.Model.CompanyModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.DeviceUtils;
import com.dalrevex.cn.Util.PublicNetworkUtil;
import com.obrofen.networklibrary.RequestFactory;
import com.obrofen.networklibrary.entity.RequestEntity;
import com.obrofen.networklibrary.entity.ResponseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Courier picker for the shipping screens: lists the couriers from the server plus a local "other"
 * entry (shipping id -1, whose name the caller lets the user type), and returns the tapped one as
 * the Serializable extra "result".
 */
public class ChooseExpressCompanyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    private ListView companyLv;
    private CompanyAdapter companyAdapter;
    /**
     * Replaced, not mutated, when the reply arrives; it holds no entries until then, so there is
     * nothing to tap.
     */
    private List<CompanyModel> companyModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_express_company);
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        publicTitleTv.setText(R.string.orders_title_company);
        companyLv = findViewById(R.id.orders_company_lv);
        companyAdapter = new CompanyAdapter(this, companyModelList);
        companyLv.setAdapter(companyAdapter);
        companyLv.setOnItemClickListener(this);
        companyTask();
    }

    private void companyTask() {
        // Offline, the list stays empty: not even the "other" row is added, because that happens
        // only in onSuccess.
        if (!DeviceUtils.isNetworkAvalible(this)) {
            ToastUtil.show(getString(R.string.fogget_password_wlwt));
            return;
        }
        // Sends only the common fields from getPublicJsonObject(true), with no extra parameters.
        JSONObject jsonObject = PublicNetworkUtil.getPublicJsonObject(true);
        RequestEntity requestEntity = new RequestEntity();
        HashMap<String, String> params = new HashMap<>();
        params.put("data", PublicNetworkUtil.dataRes(jsonObject.toJSONString()));
        requestEntity.setFormRequestBody(params);
        requestEntity.setHeaders(PublicNetworkUtil.getHeaders(this));
        RequestFactory.getRequestManager().post(PublicNetworkUtil.getNetWorkHead(this)
                + getString(R.string.get_express_company_url), requestEntity, this);
    }

    @Override
    public void onSuccess(ResponseEntity t) {
        super.onSuccess(t);
        if (t.getCode() != 200) {
            ToastUtil.show(getString(R.string.networkError));
            return;
        }
        JSONObject object = JSON.parseObject(t.getResponse());
        if (object.getInteger("status") == 1) {
            List<CompanyModel> list = JSON.parseArray(object.getString("data"), CompanyModel.class);
            // A null parse result becomes an empty list, so the "other" row still appears and can
            // be picked.
            if (list == null) {
                list = new ArrayList<>();
            }
            // Always appended last. For example, three couriers from the server put "other" at
            // position 3.
            CompanyModel other = new CompanyModel();
            other.setShipping_id(-1);
            other.setShipping_name(getString(R.string.orders_company_other));
            list.add(other);
            companyModelList = list;
            companyAdapter.setData(companyModelList);
        } else if (object.getInteger("status") == -1) {
            startActivity(new Intent(this, LoginActivity.class));
            if (MainActivity.instance() != null) {
                MainActivity.instance().finish();
            }
            finish();
        } else {
            ToastUtil.show(object.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every flag first so that only the tapped row is marked chosen.
        for (CompanyModel model : companyModelList) {
            model.setIschoose(false);
        }
        CompanyModel model = companyModelList.get(position);
        model.setIschoose(true);
        companyAdapter.notifyDataSetChanged();
        setResult(RESULT_OK, new Intent().putExtra("result", model));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.public_back_iv) {
            finish();
        }
    }
}
