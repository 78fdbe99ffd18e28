/*
 * Carries one cash receipt as plain fields set one at a time through setters; nothing is computed,
 * and each value comes back exactly as it was set.
 */
package com.dalrevex.cn.Model;

/**
 * One cash-receipt record (get_cash_cash_list_url, data is the array).
 */
public class CashBillModel {

    /**
     * uid is a primitive int, so it reads 0, not null, until setUid runs.
     */
    private int uid;
    /**
     * amount is kept as text, so callers must parse it before doing any arithmetic.
     */
    private String amount;
    private String remark;
    private String datetime;
    private String create_time;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
