/*
 * Describes one withdrawal with ten fields and a getter and setter for each, with no validation or
 * derived values. The same class serves both a list row and a detail reply. bank_name,
 * bank_account and remark therefore stay null unless they are set, and code reading an object
 * built from a list row should expect that.
 */
package com.dalrevex.cn.Model;

/**
 * A withdrawal record: one row of get_apple_list(_bc)_url's data.lists, and data.detail of
 * get_apple_(bc_)detail_url (which adds bank_name, bank_account and remark).
 */
public class FowordRecoderModel {

    /**
     * id is a primitive int, so an unset id reads 0, and nothing here tells that apart from a real
     * id of 0.
     */
    private int id;
    /**
     * type, amount and status are all text, so any test on them must compare strings, not numbers,
     * and amount must be parsed before arithmetic.
     */
    private String type;
    private String amount;
    private String currency_name;
    private String coin_name;
    private String status;
    private String create_time;
    private String bank_name;
    private String bank_account;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
