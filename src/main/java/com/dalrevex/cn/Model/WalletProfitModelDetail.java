/*
 * Holds one profit record with its breakdown as eighteen String fields, each with a plain getter
 * and setter. No field is typed as a number, so ids, amounts and statuses all keep their text, and
 * a new instance has every field null.
 */
package com.dalrevex.cn.Model;

/**
 * One profit record with its income breakdown, data.detail of get_shouyi_(bc)detail_url.
 */
public class WalletProfitModelDetail {

    private String create_time;
    private String goods_name;
    private String order_sn;
    /**
     * status is text, so tests on it must use equals rather than ==.
     */
    private String status;
    private String remark;
    /**
     * pluslive_id is a String, unlike the int in ScanBillModel and UserInfoModel, so matching it
     * against those needs Integer.parseInt or String.valueOf.
     */
    private String pluslive_id;
    private String amount;
    private String balance;
    private String type;
    /**
     * type_text and type_txt are two independent fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private String type_text;
    private String type_txt;
    private String coin_name;
    private String currency_name;
    /**
     * order_amount, fee, merchant_income, return_amount and anchor_commission are separate
     * Strings; this class computes none from the others, so any check that they add up must parse
     * each value first.
     */
    private String order_amount;
    private String fee;
    private String merchant_income;
    private String return_amount;
    private String anchor_commission;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(String pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_text() {
        return type_text;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    public String getType_txt() {
        return type_txt;
    }

    public void setType_txt(String type_txt) {
        this.type_txt = type_txt;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getMerchant_income() {
        return merchant_income;
    }

    public void setMerchant_income(String merchant_income) {
        this.merchant_income = merchant_income;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }

    public String getAnchor_commission() {
        return anchor_commission;
    }

    public void setAnchor_commission(String anchor_commission) {
        this.anchor_commission = anchor_commission;
    }

}
