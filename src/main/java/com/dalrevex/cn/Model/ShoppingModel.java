/*
 * Holds one goods listing as ten String fields, including price, points and income values, with
 * getter and setter pairs and a toString that quotes every field. Nothing here parses or checks a
 * value, so numbers go in and come out as text.
 */
package com.dalrevex.cn.Model;

/**
 * Not Serializable, unlike ProductModel, although both carry goods_id, goods_name, original_img
 * and consumption_integral; here consumption_integral is a String where ProductModel keeps a
 * double.
 */
public class ShoppingModel {
    private String goods_id;
    private String goods_name;
    private String currency_name;
    private String original_img;
    /**
     * sales_sum and shop_price are text, so sorting them as Strings puts "100" before "20";
     * callers that compare or add them must parse them first and handle null or non-numeric text.
     */
    private String sales_sum;
    private String shop_price;//商品价格
    private String coin_name;  //币种名称
    private String consumption_integral;//消费积分
    private String global_purchase_storage_id;//官采
    private String merchant_income;//卖家收益

    public String getGlobal_purchase_storage_id() {
        return global_purchase_storage_id;
    }

    public void setGlobal_purchase_storage_id(String global_purchase_storage_id) {
        this.global_purchase_storage_id = global_purchase_storage_id;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getConsumption_integral() {
        return consumption_integral;
    }

    public void setConsumption_integral(String consumption_integral) {
        this.consumption_integral = consumption_integral;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(String sales_sum) {
        this.sales_sum = sales_sum;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getMerchant_income() {
        return merchant_income;
    }

    public void setMerchant_income(String merchant_income) {
        this.merchant_income = merchant_income;
    }

    @Override
    public String toString() {
        // Every field, even a numeric-looking one, prints inside quotes, and an unset field prints
        // as 'null'.
        return "ShoppingModel{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", currency_name='" + currency_name + '\'' +
                ", original_img='" + original_img + '\'' +
                ", sales_sum='" + sales_sum + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", coin_name='" + coin_name + '\'' +
                ", consumption_integral='" + consumption_integral + '\'' +
                ", global_purchase_storage_id='" + global_purchase_storage_id + '\'' +
                ", merchant_income='" + merchant_income + '\'' +
                '}';
    }
}
