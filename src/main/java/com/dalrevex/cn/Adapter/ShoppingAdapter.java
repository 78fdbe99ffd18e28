/*
 * Fills product rows from ShoppingModel records. Each row shows an image loaded through
 * GlideImageLoaderUtil, the goods name, the price and the merchant income each followed by the
 * currency name, and a sales count framed by two string resources with spaces between them. Two
 * optional sections are shown or hidden per row by string comparison: one keyed on the global
 * purchase storage id, and one for consumption integral payment, which also shows the coin name.
 * Each branch sets visibility both ways because recycled rows would otherwise keep the previous
 * product's state. setData swaps the list and redraws.
 */
package com.dalrevex.cn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.cn.Model.ShoppingModel;
import com.dalrevex.cn.R;
import com.dalrevex.cn.Util.imge.GlideImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingModel> shoppingModelList = new ArrayList<>();


    /**
     * 构造函数
     *
     * @param context
     * @param shoppingModelList
     */
    public ShoppingAdapter(Context context, List<ShoppingModel> shoppingModelList) {
        this.context = context;
        this.shoppingModelList = shoppingModelList;
    }

    /**
     * 加载数据
     *
     */
    public void setData(List<ShoppingModel> shoppingModelList) {
        this.shoppingModelList = shoppingModelList;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return shoppingModelList.size();
    }

    @Override
    public Object getItem(int index) {
        return shoppingModelList.get(index);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not distinguish products.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {

            // A new row is inflated only when the list supplies no recycled view. The holder saved
            // as its tag keeps all eight view lookups to that first inflation.
            view = LayoutInflater.from(context).inflate(R.layout.item_shopping, null);

            holder = new ViewHolder();

            holder.shoppingIv = view.findViewById(R.id.shopping_iv);

            holder.shoppingNameTv = view.findViewById(R.id.shopping_name_tv);

            holder.shoppingPriceTv = view.findViewById(R.id.shopping_price_tv);

            holder.shoppingSellTv = view.findViewById(R.id.shopping_sell_tv);

            holder.shoppingBuyTv = view.findViewById(R.id.shopping_buy_tv);

            holder.lyPayIntegral = view.findViewById(R.id.ly_pay_integral);

            holder.tvPayIntegral3 = view.findViewById(R.id.tv_pay_integral3);

            holder.ly_global_purchase = view.findViewById(R.id.ly_global_purchase);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        //产品Icon图片
        GlideImageLoaderUtil.loadImage(context, shoppingModelList.get(i).getOriginal_img(), false, 0,
                R.drawable.bg_more_head_nologin, R.drawable.bg_more_head_nologin, holder.shoppingIv);

        //产品名称
        holder.shoppingNameTv.setText("" + shoppingModelList.get(i).getGoods_name());

        //产品价格
        holder.shoppingPriceTv.setText(context.getString(R.string.shopping_jg) + shoppingModelList.get(i).getShop_price() + shoppingModelList.get(i).getCurrency_name());

        //售价利润
        holder.shoppingSellTv.setText(context.getString(R.string.shopping_sjlr) + shoppingModelList.get(i).getMerchant_income() + shoppingModelList.get(i).getCurrency_name());

        //已有购买
        holder.shoppingBuyTv.setText(context.getString(R.string.shopping_yjy) + " " + shoppingModelList.get(i).getSales_sum() + " " + context.getString(R.string.shopping_rgm));

        //跨境商品
        if(shoppingModelList.get(i).getGlobal_purchase_storage_id().equals("0")){
            // The section is hidden only when the storage id is exactly the string "0"; any other
            // text, such as "0.0", shows it. The id must not be null, because equals is called on
            // it.
            holder.ly_global_purchase.setVisibility(View.GONE);
        }else{
            holder.ly_global_purchase.setVisibility(View.VISIBLE);
        }

        //积分支付名称
        if(shoppingModelList.get(i).getConsumption_integral().equals("0.00000000")){
            // Only the exact text 0.00000000 hides this section, so another spelling of zero such
            // as "0" still shows it. The getter must not return null, because equals is called on
            // its result.
            holder.lyPayIntegral.setVisibility(View.GONE);
        }else{
            holder.lyPayIntegral.setVisibility(View.VISIBLE);
            // The coin name is written only when the section is visible. A recycled row that is
            // hidden keeps its old text, which is not seen.
            holder.tvPayIntegral3.setText(shoppingModelList.get(i).getCoin_name());
        }


        return view;
    }


    /**
     * 组件
     */
    private static class ViewHolder {

        //产品Icon图片
        private ImageView shoppingIv;
        //产品名称
        private TextView shoppingNameTv;
        //产品价格
        private TextView shoppingPriceTv;
        //售价利润
        private TextView shoppingSellTv;
        //已有购买
        private TextView shoppingBuyTv;

        //跨境商品
        private LinearLayout ly_global_purchase;

        //积分支付功能
        private LinearLayout lyPayIntegral;
        //积分支付名称
        private TextView tvPayIntegral3;

    }


}
