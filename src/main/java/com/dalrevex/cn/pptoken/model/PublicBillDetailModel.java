/*
 * Holds one bill's detail as twelve String fields with plain getters and setters. Nothing here
 * checks or converts a value, so whoever shows the detail gets each field exactly as it was set.
 */
package com.dalrevex.cn.pptoken.model;

/**
 * A bill's detail (integralBillDetail / coinBillDetail data). bill_type picks the extra section shown.
 */
public class PublicBillDetailModel {

    /**
     * Every field starts as null and stays null until its setter is called, so readers must handle
     * null for any value that was never filled in.
     */
    private String create_time;
    private String type;
    /**
     * amount and balance are Strings, not numbers. They keep the exact text they were given and
     * must be parsed before any arithmetic.
     */
    private String amount;
    private String balance;
    /**
     * sn, status and remark are likewise kept as plain text, and this class attaches no meaning to
     * any status value.
     */
    private String sn;
    private String status;
    private String remark;
    private String bill_type;
    private String plusLiveid;
    private String consumption_type;
    private String emall_sn;
    private String mall_account;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public String getPlusLiveid() {
        return plusLiveid;
    }

    public void setPlusLiveid(String plusLiveid) {
        this.plusLiveid = plusLiveid;
    }

    public String getConsumption_type() {
        return consumption_type;
    }

    public void setConsumption_type(String consumption_type) {
        this.consumption_type = consumption_type;
    }

    public String getEmall_sn() {
        return emall_sn;
    }

    public void setEmall_sn(String emall_sn) {
        this.emall_sn = emall_sn;
    }

    public String getMall_account() {
        return mall_account;
    }

    public void setMall_account(String mall_account) {
        this.mall_account = mall_account;
    }

    /**
     * Prints the first eight fields only; plusLiveid, consumption_type, emall_sn and mall_account
     * do not appear in the output.
     */
    @Override
    public String toString() {
        return "PublicBillDetailModel{" +
                "create_time='" + create_time + '\'' +
                ", type='" + type + '\'' +
                ", amount='" + amount + '\'' +
                ", balance='" + balance + '\'' +
                ", sn='" + sn + '\'' +
                ", status='" + status + '\'' +
                ", remark='" + remark + '\'' +
                ", bill_type='" + bill_type + '\'' +
                '}';
    }
}
