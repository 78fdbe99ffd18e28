/*
 * Holds one flat snapshot of a shop's figures: identifiers, a name and image, a status, order and
 * item counts, and formatted money strings. Each field has a getter and setter pair and toString
 * prints all sixteen. No field is derived from another, and the class is not Serializable.
 */
package com.dalrevex.cn.Model;

public class WokeInfoModel {

    private int emall_id;
    private String head_img;
    private int merchant_id;
    private String name;
    /**
     * shop_status is a bare int with no named constants here, so its meaning rests entirely on the
     * values the setter receives.
     */
    private int shop_status;
    private String currencyName;
    private int todayOrder;
    /**
     * todayAmount is an int, so any fractional part is already gone when it is set.
     * todayAmountFormat holds separate text and no method updates both, so setTodayAmount(5)
     * leaves todayAmountFormat as it was.
     */
    private int todayAmount;
    /**
     * notPay, notShipping and waitReceive are independent counters; nothing checks that they are
     * non-negative or that they add up to todayOrder.
     */
    private int notPay;
    private int notShipping;
    private int waitReceive;
    /**
     * onSaleCount and notOnSaleCount are stored separately, so any total is the caller's sum, e.g.
     * 3 on sale and 2 not gives 5.
     */
    private int onSaleCount;
    private int notOnSaleCount;
    private String todayAmountFormat;
    /**
     * waitIncomeFormat and todayIncomeFormat share their names with fields of
     * WalletInfoModel.DataBean, but each object holds its own copy and setting one does not change
     * the other.
     */
    private String waitIncomeFormat;
    private String todayIncomeFormat;

    public int getEmall_id() {
        return emall_id;
    }

    public void setEmall_id(int emall_id) {
        this.emall_id = emall_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShop_status() {
        return shop_status;
    }

    public void setShop_status(int shop_status) {
        this.shop_status = shop_status;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getTodayOrder() {
        return todayOrder;
    }

    public void setTodayOrder(int todayOrder) {
        this.todayOrder = todayOrder;
    }

    public int getTodayAmount() {
        return todayAmount;
    }

    public void setTodayAmount(int todayAmount) {
        this.todayAmount = todayAmount;
    }

    public int getNotPay() {
        return notPay;
    }

    public void setNotPay(int notPay) {
        this.notPay = notPay;
    }

    public int getNotShipping() {
        return notShipping;
    }

    public void setNotShipping(int notShipping) {
        this.notShipping = notShipping;
    }

    public int getWaitReceive() {
        return waitReceive;
    }

    public void setWaitReceive(int waitReceive) {
        this.waitReceive = waitReceive;
    }

    public int getOnSaleCount() {
        return onSaleCount;
    }

    public void setOnSaleCount(int onSaleCount) {
        this.onSaleCount = onSaleCount;
    }

    public int getNotOnSaleCount() {
        return notOnSaleCount;
    }

    public void setNotOnSaleCount(int notOnSaleCount) {
        this.notOnSaleCount = notOnSaleCount;
    }

    public String getTodayAmountFormat() {
        return todayAmountFormat;
    }

    public void setTodayAmountFormat(String todayAmountFormat) {
        this.todayAmountFormat = todayAmountFormat;
    }

    public String getWaitIncomeFormat() {
        return waitIncomeFormat;
    }

    public void setWaitIncomeFormat(String waitIncomeFormat) {
        this.waitIncomeFormat = waitIncomeFormat;
    }

    public String getTodayIncomeFormat() {
        return todayIncomeFormat;
    }

    public void setTodayIncomeFormat(String todayIncomeFormat) {
        this.todayIncomeFormat = todayIncomeFormat;
    }

    @Override
    public String toString() {
        // Numbers print bare and Strings print in quotes, so a fresh instance shows todayOrder=0
        // next to name='null'.
        return "WokeInfoModel{" +
                "emall_id=" + emall_id +
                ", head_img='" + head_img + '\'' +
                ", merchant_id=" + merchant_id +
                ", name='" + name + '\'' +
                ", shop_status=" + shop_status +
                ", currencyName='" + currencyName + '\'' +
                ", todayOrder=" + todayOrder +
                ", todayAmount=" + todayAmount +
                ", notPay=" + notPay +
                ", notShipping=" + notShipping +
                ", waitReceive=" + waitReceive +
                ", onSaleCount=" + onSaleCount +
                ", notOnSaleCount=" + notOnSaleCount +
                ", todayAmountFormat='" + todayAmountFormat + '\'' +
                ", waitIncomeFormat='" + waitIncomeFormat + '\'' +
                ", todayIncomeFormat='" + todayIncomeFormat + '\'' +
                '}';
    }
}
