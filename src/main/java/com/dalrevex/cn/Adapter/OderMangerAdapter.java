/*
 * Binds order records to list rows. Each row shows the first goods item's image, name, price and
 * quantity plus the buyer's name and id. A status label and at most one action button are derived
 * from the record's pay, shipping and order status codes and its promotion type. The currency name
 * is passed in next to the list, and the constructor and setData replace the two together. Rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.cn.Model.OderMangerModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class OderMangerAdapter extends BaseAdapter {
    private List<OderMangerModel> shoppingModelList = new ArrayList<>();
    private Context context;
    /**
     * Appended to every price in the list, because these records are priced in one currency
     * supplied by the caller.
     */
    private String currencyName;
    private View.OnClickListener oclick;
    public OderMangerAdapter(Context context, List<OderMangerModel> shoppingModelList, String currencyName, View.OnClickListener oclick) {
        this.context=context;
        this.shoppingModelList=shoppingModelList;
        this.currencyName=currencyName;
        this.oclick=oclick;
    }
    public void setData(List<OderMangerModel> shoppingModelList,String currencyName){
        this.shoppingModelList=shoppingModelList;
        this.currencyName=currencyName;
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
        // Every row reports id 0; use getItem with the position to reach the record.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OderMangerAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oder, null);
            viewHolder= new OderMangerAdapter.ViewHolder();
            viewHolder.mOderOderIdTv=convertView.findViewById(R.id.oder_oder_id_tv);
            viewHolder.mOderStatusTv=convertView.findViewById(R.id.oder_status_tv);
            viewHolder.mOderPicIv=convertView.findViewById(R.id.oder_pic_iv);
            viewHolder.mOderPiceTv=convertView.findViewById(R.id.oder_pice_tv);
            viewHolder.mOderSunTv=convertView.findViewById(R.id.oder_sun_tv);
            viewHolder.mOderBuyTv=convertView.findViewById(R.id.oder_buy_tv);
            viewHolder.mOderBuyIdTv=convertView.findViewById(R.id.oder_buy_Id_tv);
            viewHolder.oder_name_tv=convertView.findViewById(R.id.oder_name_tv);
            viewHolder.oder_detail_tv=convertView.findViewById(R.id.oder_detail_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(OderMangerAdapter.ViewHolder)convertView.getTag();
        }
        OderMangerModel model=shoppingModelList.get(position);
        // Only the first goods entry feeds the image, price, quantity and name, so a record with
        // an empty goods list throws at get(0).
        GlideImageLoaderUtil.loadImage(context, model.getGoods().get(0).getOriginal_img(), false, 0, R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, viewHolder.mOderPicIv);
        // Hidden before the checks, so a recycled row shows the button only when a branch below
        // makes it visible.
        viewHolder.oder_detail_tv.setVisibility(View.GONE);
        viewHolder.mOderStatusTv.setText("");
        viewHolder.mOderOderIdTv.setText("订单编号："+shoppingModelList.get(position).getOrder_sn());
        // The status checks below are not exclusive, so when several of them match, the last one
        // wins. The status text is cleared above, so a row that matches no branch shows none.
        if (shoppingModelList.get(position).getPay_status()==0&&shoppingModelList.get(position).getOrder_status()==0){
            viewHolder.mOderStatusTv.setText("待付款");
        }
        // Paid, not shipped, order status 0 or 1: awaiting shipment, with a "go ship" button
        // unless prom_type is 5. For example, pay 1, shipping 0, order 0 matches here but not the
        // awaiting-payment check above, which needs pay 0.
        if (shoppingModelList.get(position).getPay_status()==1
                &&shoppingModelList.get(position).getShipping_status()!=1
                &&(shoppingModelList.get(position).getOrder_status()==1||shoppingModelList.get(position).getOrder_status()==0)){
            viewHolder.mOderStatusTv.setText("待发货");
            if (shoppingModelList.get(position).getProm_type()!=5){
                viewHolder.oder_detail_tv.setVisibility(View.VISIBLE);
                viewHolder.oder_detail_tv.setText("去发货");
                viewHolder.oder_detail_tv.setTag(shoppingModelList.get(position));
                viewHolder.oder_detail_tv.setOnClickListener(oclick);
            }else {
                viewHolder.oder_detail_tv.setVisibility(View.GONE);
            }
        }
        // Shipped with order status 1: awaiting receipt, with a logistics button. Pay 1, shipping
        // 1, order 1 fails the check above because shipping is 1, and lands here instead.
        if (shoppingModelList.get(position).getShipping_status()==1&&
                shoppingModelList.get(position).getOrder_status()==1){
            viewHolder.mOderStatusTv.setText("待收货");
            if (shoppingModelList.get(position).getProm_type()!=5){
                viewHolder.oder_detail_tv.setVisibility(View.VISIBLE);
                viewHolder.oder_detail_tv.setTag(shoppingModelList.get(position));
                viewHolder.oder_detail_tv.setOnClickListener(oclick);
                viewHolder.oder_detail_tv.setText("查看物流");
            }else {
                viewHolder.oder_detail_tv.setVisibility(View.GONE);
            }
        }
        // Order status 2 also reads as awaiting receipt, whatever the shipping status.
        if (shoppingModelList.get(position).getOrder_status()==2){
            viewHolder.mOderStatusTv.setText("待收货");
            if (shoppingModelList.get(position).getProm_type()!=5){
                viewHolder.oder_detail_tv.setVisibility(View.VISIBLE);
                viewHolder.oder_detail_tv.setText("查看物流");
                viewHolder.oder_detail_tv.setTag(shoppingModelList.get(position));
                viewHolder.oder_detail_tv.setOnClickListener(oclick);
            }else {
                viewHolder.oder_detail_tv.setVisibility(View.GONE);
            }
        }
        if (shoppingModelList.get(position).getOrder_status()==4){
            viewHolder.mOderStatusTv.setText("交易成功");
            viewHolder.oder_detail_tv.setVisibility(View.GONE);
        }
        if (shoppingModelList.get(position).getOrder_status()==3){
            viewHolder.mOderStatusTv.setText("已取消");
        }
        if (shoppingModelList.get(position).getOrder_status()==5){
            viewHolder.mOderStatusTv.setText("已取消");
        }
        // In Java, && binds tighter than ||, so this reads as prom_type 5 and (order 2, or paid
        // with order 1). For example, prom 5, pay 1, order 1, shipping 0 first gets the
        // awaiting-shipment label with the button hidden, then ends here as completed.
        if (shoppingModelList.get(position).getProm_type()==5&&
                (shoppingModelList.get(position).getOrder_status()==2||shoppingModelList.get(position).getPay_status()==1
                        &&shoppingModelList.get(position).getOrder_status()==1)){
            viewHolder.mOderStatusTv.setText("交易成功");
            viewHolder.oder_detail_tv.setVisibility(View.GONE);
        }
        // The currency set by the constructor or setData is appended to the first item's price.
        viewHolder.mOderPiceTv.setText(shoppingModelList.get(position).getGoods().get(0).getGoods_price()+currencyName);
        // If goods_num is an int, setText(int) would read it as a resource id, so the
        // concatenation turns it into a String first.
        viewHolder.mOderSunTv.setText(shoppingModelList.get(position).getGoods().get(0).getGoods_num()+"");
        viewHolder.mOderBuyTv.setText("买家："+shoppingModelList.get(position).getNick_name());
        viewHolder.mOderBuyIdTv.setText("ID："+shoppingModelList.get(position).getId());
        viewHolder.oder_name_tv.setText(shoppingModelList.get(position).getGoods().get(0).getGoods_name()+"");
        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row is rebound without calling findViewById again.
     */
    private static class ViewHolder {
        TextView  mOderOderIdTv;
        TextView  mOderStatusTv;
        ImageView mOderPicIv;
        TextView mOderPiceTv;
        TextView mOderSunTv;
        TextView  mOderBuyTv;
        TextView   mOderBuyIdTv;
        TextView oder_name_tv;
        TextView oder_detail_tv;
    }
}
