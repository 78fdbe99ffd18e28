/*
 * Binds a list of order records to list rows, one order card per record, with one nested goods row
 * for each item in that order. The owning screen supplies the list and a single click listener.
 * Each action button that is shown gets that listener and carries the row's record as its tag, so
 * the listener receives the clicked view and can reach the order through it. setData swaps the
 * list reference and asks the list to redraw, and getView reads rows by position from whichever
 * list is current. A ViewHolder kept in each recycled row's tag saves repeated view lookups.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.cn.Model.OderMangerModel1;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class OderManagerAdapter extends BaseAdapter {
    /**
     * Held by reference. The constructor and setData replace it, so edits the caller makes to the
     * same list appear only after notifyDataSetChanged. Passing null makes getCount throw.
     */
    private List<OderMangerModel1.DataBean.ListBean> shoppingModelList = new ArrayList<>();
    private Context context;
    /**
     * One listener shared by every action button in every row; the button's tag supplies the order
     * it belongs to.
     */
    private View.OnClickListener oclick;
    public OderManagerAdapter(Context context, List<OderMangerModel1.DataBean.ListBean> shoppingModelList, View.OnClickListener oclick) {
        this.context=context;
        this.shoppingModelList=shoppingModelList;
        this.oclick=oclick;
    }
    /**
     * Replaces the backing list and triggers a redraw of the visible rows. As with any adapter
     * notification, call it on the UI thread.
     */
    public void setData(List<OderMangerModel1.DataBean.ListBean> shoppingModelList){
        this.shoppingModelList=shoppingModelList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return shoppingModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return shoppingModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; use getItem with the position to
        // reach the record.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up once, then the holder is stored in the
        // row's tag. A recycled row gets its holder back from the tag, so everything below must be
        // set on every call, or values from a previously shown order stay visible.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oder_manager, null);
            viewHolder= new ViewHolder();
            viewHolder.itemOderSnTv= convertView.findViewById(R.id.item_oder_sn_tv);
            viewHolder.itemStatusTv= convertView.findViewById(R.id.item_status_tv);
            viewHolder.itemStronBigRl= convertView.findViewById(R.id.item_stron_big_rl);
            viewHolder.itemStronBigTv= convertView.findViewById(R.id.item_stron_big_tv);
            viewHolder.itemAddressTv= convertView.findViewById(R.id.item_address_tv);
            viewHolder.itemStronBigVw= convertView.findViewById(R.id.item_stron_big_vw);
            viewHolder.itemSmallStronRl= convertView.findViewById(R.id.item_small_stron_rl);
            viewHolder.itemSmallStronTv= convertView.findViewById(R.id.item_small_stron_tv);
            viewHolder.itemSmallStronVw= convertView.findViewById(R.id.item_small_stron_vw);
            viewHolder.shoppinpLy= convertView.findViewById(R.id.shoppinp_ly);
            viewHolder.shoppingDesTv= convertView.findViewById(R.id.shopping_des_tv);
            viewHolder.logicticTv= convertView.findViewById(R.id.logictic_tv);
            viewHolder.cancerTv= convertView.findViewById(R.id.cancer_tv);
            viewHolder.payTv= convertView.findViewById(R.id.pay_tv);
            viewHolder.cancer_detail_tv= convertView.findViewById(R.id.cancer_detail_tv);
            viewHolder.sure_tv= convertView.findViewById(R.id.sure_tv);
            viewHolder.comment_tv= convertView.findViewById(R.id.comment_tv);
            viewHolder.retrn_tv= convertView.findViewById(R.id.retrn_tv);
            viewHolder.show_bt_rl= convertView.findViewById(R.id.show_bt_rl);
            viewHolder.fahuo_tv= convertView.findViewById(R.id.fahuo_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        OderMangerModel1.DataBean.ListBean model=shoppingModelList.get(position);
        viewHolder.itemOderSnTv.setText(context.getString(R.string.mall_oder_ddbh)+model.getOrder_sn());
        viewHolder.itemStatusTv.setText(model.getOrder_status_desc());
        // The button bar is hidden first and shown only when the shipping or delivery flag is 1,
        // so a recycled row does not keep a bar from an earlier order. For example, shipping_btn 0
        // and delivery_btn 1 gives a visible bar.
        viewHolder.show_bt_rl.setVisibility(View.GONE);
        if (model.getShipping_btn()==1||model.getDelivery_btn()==1){
            viewHolder.show_bt_rl.setVisibility(View.VISIBLE);
        }
        //显示“取消订单”按钮
        if (model.getCancel_btn()==100){
            viewHolder.cancerTv.setVisibility(View.VISIBLE);
            viewHolder.cancerTv.setTag(model);
            viewHolder.cancerTv.setOnClickListener(oclick);
        }else {
            viewHolder.cancerTv.setVisibility(View.GONE);
        }
        //显示“取消详情”按钮
        if (model.getCancel_info()==100){
            viewHolder.cancer_detail_tv.setVisibility(View.VISIBLE);
            viewHolder.cancer_detail_tv.setTag(model);
            viewHolder.cancer_detail_tv.setOnClickListener(oclick);
        }else {
            viewHolder.cancer_detail_tv.setVisibility(View.GONE);
        }
        //显示“评价”按钮
        if (model.getComment_btn()==100){
            viewHolder.comment_tv.setVisibility(View.VISIBLE);
            viewHolder.comment_tv.setTag(model);
            viewHolder.comment_tv.setOnClickListener(oclick);
        }else {
            viewHolder.comment_tv.setVisibility(View.GONE);
        }
        //显示“确认收货”按钮
        if (model.getReceive_btn()==100){
            viewHolder.sure_tv.setVisibility(View.VISIBLE);
            viewHolder.sure_tv.setTag(model);
            viewHolder.sure_tv.setOnClickListener(oclick);
        }else {
            viewHolder.sure_tv.setVisibility(View.GONE);
        }
        //显示“退货”按钮
        if (model.getReturn_btn()==100){
            viewHolder.retrn_tv.setVisibility(View.VISIBLE);
            viewHolder.retrn_tv.setTag(model);
            viewHolder.retrn_tv.setOnClickListener(oclick);
        }else {
            viewHolder.retrn_tv.setVisibility(View.GONE);
        }
        //显示“立即支付”按钮
        if (model.getPay_btn()==100){
            viewHolder.payTv.setVisibility(View.VISIBLE);
            viewHolder.payTv.setTag(model);
            viewHolder.payTv.setOnClickListener(oclick);
        }else {
            viewHolder.payTv.setVisibility(View.GONE);
        }
        //显示“发货”按钮
        if (model.getDelivery_btn()==1){
            viewHolder.fahuo_tv.setVisibility(View.VISIBLE);
            viewHolder.fahuo_tv.setTag(model);
            viewHolder.fahuo_tv.setOnClickListener(oclick);
        }else {
            viewHolder.fahuo_tv.setVisibility(View.GONE);
        }
        //显示“物流信息”按钮
        if (model.getShipping_btn()==1){
            viewHolder.logicticTv.setVisibility(View.VISIBLE);
            viewHolder.logicticTv.setTag(model);
            viewHolder.logicticTv.setOnClickListener(oclick);
        }else {
            viewHolder.logicticTv.setVisibility(View.GONE);
        }
        viewHolder.itemAddressTv.setText(model.getCountry());
       // getGoods_list must not be null. When there are goods, the container is emptied before it
       // is refilled, so a recycled row does not accumulate items from earlier orders.
       if (model.getGoods_list().size()>0){
           viewHolder.shoppinpLy.setVisibility(View.VISIBLE);
           viewHolder.shoppinpLy.removeAllViews();
           for (int i=0;i<model.getGoods_list().size();i++){
               OderMangerModel1.DataBean.ListBean.GoodsListBean goods=model.getGoods_list().get(i);
               // Goods rows are inflated fresh on every bind and are not recycled, so binding cost
               // grows with the number of items in the order.
               View  v = LayoutInflater.from(context).inflate(R.layout.itemshooping, null);
               ImageView shoppingUrlIv   = v.findViewById(R.id.item_shopping_url_iv);
               GlideImageLoaderUtil.loadImage(context,goods.getGoods_img(), false,0, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, shoppingUrlIv);

                LinearLayout lyGlobalPurchase = v.findViewById(R.id.ly_global_purchase);
                // A string comparison: only "0" hides the badge, every other value shows it, and a
                // null id throws.
                if(goods.getGlobal_purchase_storage_id().equals("0")){
                    //非全球购商品
                    lyGlobalPurchase.setVisibility(View.GONE);
                }else{
                    lyGlobalPurchase.setVisibility(View.VISIBLE);
                }

               TextView shoppingDesTv   = v.findViewById(R.id.item_shopping_des_tv);
               shoppingDesTv.setText(goods.getGoods_name());
               TextView shoppingSizeTv   = v.findViewById(R.id.item_shopping_size_tv);
               shoppingSizeTv.setText(goods.getSpec_key_name());
               TextView shoppingPriceTv   = v.findViewById(R.id.item_shopping_price_tv);
               // The price is joined with the order's currency name, not a per-item one. For
               // example, price 12.50 with currency name USD shows 12.50USD.
               shoppingPriceTv.setText(goods.getGoods_price()+model.getCurrency_name());
               TextView shoppingNumTv   = v.findViewById(R.id.item_shopping_num_tv);
               shoppingNumTv.setText("x"+goods.getGoods_num());
               //支付积分
               LinearLayout ly_pay_integral = v.findViewById(R.id.ly_pay_integral);
               TextView tv_pay_integral3 = v.findViewById(R.id.tv_pay_integral3);
               // Exact string match: only the eight-decimal form hides the points row, so a value
               // of "0" or "0.00" would show it.
               if(goods.getConsumption_integral().equals("0.00000000")){
                   ly_pay_integral.setVisibility(View.GONE);
               }else{
                   ly_pay_integral.setVisibility(View.VISIBLE);
                   tv_pay_integral3.setText(model.getCoin_name());
               }
               viewHolder.shoppinpLy.addView(v);
           }
       }else {
           viewHolder.shoppinpLy.setVisibility(View.GONE);
       }

        // Concatenates a localized prefix, the goods count, a second localized piece, the total
        // and currency, then the shipping fee and currency inside full-width brackets. For
        // example, count 3, total 30, shipping 5 and currency X gives prefix+3+piece+30X（label5X）.
        viewHolder.shoppingDesTv.setText(context.getString(R.string.mall_oder_g)
                +model.getCount_goods_num()+context.getString(R.string.mall_oder_jsp1)
                +model.getTotal_amount()+model.getCurrency_name()+
                "（"+context.getString(R.string.mall_oder_hyf)+model.getShipping_price()+model.getCurrency_name()+"）");
        // With a podcast nick name, that name goes in the big title and the merchant name in the
        // small one; without it, the merchant name goes in the big title.
        if (!TextUtils.isEmpty(model.getPodcast_nick_name())){
            viewHolder.itemSmallStronRl.setVisibility(View.VISIBLE);
            viewHolder.itemSmallStronTv.setText(model.getMerchant_name());
            viewHolder.itemSmallStronVw.setVisibility(View.VISIBLE);
            viewHolder.itemStronBigTv.setText(model.getPodcast_nick_name());
        }else {
            viewHolder.itemStronBigTv.setText(model.getMerchant_name());
            viewHolder.itemSmallStronRl.setVisibility(View.GONE);
            viewHolder.itemSmallStronVw.setVisibility(View.GONE);
        }
        // These four lines run after the branch above in every case and hide both title rows and
        // their dividers, so the texts and visibility set there are not shown.
        viewHolder.itemStronBigRl.setVisibility(View.GONE);
        viewHolder.itemStronBigVw.setVisibility(View.GONE);
        viewHolder.itemSmallStronRl.setVisibility(View.GONE);
        viewHolder.itemSmallStronVw.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without calling findViewById
     * again.
     */
    private static class ViewHolder {
       private TextView itemOderSnTv;
        private TextView itemStatusTv;
        private TextView itemAddressTv;
        private TextView itemSmallStronTv;
        private TextView itemStronBigTv;
        private RelativeLayout itemStronBigRl;
        private View itemStronBigVw;
        private RelativeLayout itemSmallStronRl;
        private View itemSmallStronVw;
        private LinearLayout shoppinpLy;
        private TextView shoppingDesTv;
        private TextView logicticTv;
        private TextView cancerTv;
        private TextView payTv;
        private TextView cancer_detail_tv;
        private TextView sure_tv;
        private TextView comment_tv;
        private TextView retrn_tv;
        private RelativeLayout show_bt_rl;
        private TextView fahuo_tv;
    }
}
