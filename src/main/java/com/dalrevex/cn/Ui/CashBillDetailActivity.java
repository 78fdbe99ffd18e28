/*
 * Shows one cash-bill record that arrives entirely through Intent extras, with no network request.
 * onCreate reads the six extras under the public key constants, initView binds the views, and
 * initData copies the strings into them. The back icon finishes the screen.
 */
package com.dalrevex.cn.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.R;

public class CashBillDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView publicBackIv;
    private TextView publicTitleTv;

    private TextView billdetailTimeTv;
    private TextView billdetailTypeTv;
    private TextView billdetailAmoutTv;
    private TextView billdetailBalanceTv;
    private TextView billdetailRemakeTv;
    private TextView billdetailStatusTv;
    /**
     * Keys the caller must use when putting the extras; a missing extra is read as null and leaves
     * its view empty.
     */
    public static String ID = "id";
    public static String TYPE = "type";
    public static String MONEY = "moneny";
    public static String REMARK = "remarke";
    public static String STATUS = "statu";
    public static String DATA = "data";
    private String id;
    private String type;
    private String money;
    private String remark;
    private String status;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_bill_detail);
        id = getIntent().getStringExtra(ID);
        type = getIntent().getStringExtra(TYPE);
        money = getIntent().getStringExtra(MONEY);
        remark = getIntent().getStringExtra(REMARK);
        status = getIntent().getStringExtra(STATUS);
        data = getIntent().getStringExtra(DATA);
        initView();
    }

    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);

        billdetailTimeTv = findViewById(R.id.billdetail_time_tv);
        billdetailTypeTv = findViewById(R.id.billdetail_type_tv);
        billdetailAmoutTv = findViewById(R.id.billdetail_amout_tv);
        billdetailBalanceTv = findViewById(R.id.billdetail_balance_tv);
        billdetailRemakeTv = findViewById(R.id.billdetail_remake_tv);
        billdetailStatusTv = findViewById(R.id.billdetail_status_tv);
        initData();
    }

    public void initData() {
        // The DATA extra goes into the time view and the ID extra into the balance view.
        billdetailTimeTv.setText(data);
        billdetailTypeTv.setText(type);
        billdetailAmoutTv.setText(money);
        billdetailBalanceTv.setText(id);
        billdetailStatusTv.setText(status);
        billdetailRemakeTv.setText(remark);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so finish is the only action.
        switch (v.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
        }
    }

}
