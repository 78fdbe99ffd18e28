/*
 * Shows the carrier and tracking number of an order passed in the "other" intent extra, and lets
 * the user copy the tracking number. onCreate reads that extra before initView, which binds the
 * views and fills them straight from it, so the order must be set before initView runs. For
 * carrier id -1 a bundled drawable is set instead of loading a logo; any other id loads the logo
 * URL through GlideImageLoaderUtil, with the same image used while loading and on failure. Clicks
 * on the back icon and the copy text both go to onClick.
 */
package com.dalrevex.cn.Ui;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevex.cn.Base.BaseActivity;
import com.dalrevex.cn.Model.OderDetailModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

public class DetailLogisticsInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView publicBackIv;
    private TextView publicTitleTv;
    //----------------------------物流信息
    private OderDetailModel.DataBean.InfoBean order;
    private ImageView companyUrlIv;
    private TextView companyNameTv;
    private TextView companyIdTv;
    private TextView logisticesCoppyTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // Must run before initView, which reads order at once to fill the carrier and number
        // views.
        order= (OderDetailModel.DataBean.InfoBean) getIntent().getSerializableExtra("other");
        initView();
    }
    private void initView() {
        publicBackIv = findViewById(R.id.public_back_iv);
        publicBackIv.setOnClickListener(this);
        publicTitleTv = findViewById(R.id.public_title_tv);
        companyUrlIv= findViewById(R.id.company_url_iv);
        companyNameTv= findViewById(R.id.company_name_tv);
        companyIdTv= findViewById(R.id.company_id_tv);
        logisticesCoppyTv= findViewById(R.id.logistices_coppy_tv);
        logisticesCoppyTv.setOnClickListener(this);
        // The shipping form also uses id -1 for a carrier whose name is typed by hand; here it
        // gets a fixed image rather than a downloaded logo.
        if(order.getShipping_id()==-1)
        {
        companyUrlIv.setBackgroundResource(R.drawable.other);
        }else {
        GlideImageLoaderUtil.loadImage(this, order.getShipping_logo(),
                true, 50, R.drawable.bg_more_head_nologin,
                R.drawable.bg_more_head_nologin, companyUrlIv);
        }
        companyNameTv.setText(order.getShipping_name());
        companyIdTv.setText(order.getInvoice_no());
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.logistices_coppy_tv:
                // Copies what companyIdTv shows, which is the invoice number set in initView, so
                // the clipboard gets exactly the visible text.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(companyIdTv.getText().toString());
                Toast.makeText(this, getString(R.string.mall_oder_fzcg), Toast.LENGTH_LONG).show();
                break;

        }
    }
}
