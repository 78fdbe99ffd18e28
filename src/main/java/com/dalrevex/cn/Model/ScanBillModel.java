/*
 * Holds one scan-receipt record as plain fields with direct accessors. Every field is an int or a
 * String, so serializing the whole object needs no other Serializable types.
 */
package com.dalrevex.cn.Model;

import java.io.Serializable;

/**
 * One scan-receipt record (get_pay_recode_url, data.list); passed whole to ScanBillDetailActivity.
 */
public class ScanBillModel implements Serializable {

    /**
     * pluslive_id is an int here, while WalletProfitModelDetail keeps the same key as a String.
     */
    private int pluslive_id;
    private String type_name;
    /**
     * amount and after_balance keep their text as given; comparing or adding them needs parsing,
     * and nothing checks that after_balance follows from amount.
     */
    private String amount;
    private String after_balance;
    private String integral_name;
    private String status_name;
    private String topic;
    /**
     * create_time is raw text; no parsing or time zone handling happens here.
     */
    private String create_time;

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAfter_balance() {
        return after_balance;
    }

    public void setAfter_balance(String after_balance) {
        this.after_balance = after_balance;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
