/*
 * Holds one profit row as an int id and six Strings, each read and written unchanged.
 */
package com.dalrevex.cn.Model;

/**
 * A profit record, one row of get_shouyi_list_new(_bc)_url's data.lists.
 */
public class WalletProfitModel {

    private int id;
    /**
     * type is a String, not a numeric code, so checks on it must be text comparisons with equals.
     */
    private String type;
    private String create_time;
    /**
     * amount and balance keep their text as given, so 10.50 keeps its trailing zero; sums or
     * comparisons need parsing first, and nothing ties balance to amount.
     */
    private String amount;
    private String currency_name;
    private String coin_name;
    private String balance;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
