/*
 * Plain data holder for one configuration record that links a coin and a currency by id and name,
 * with a fee rate, a rate and a minimum currency amount. It has only getters, setters and a
 * toString, and it does no arithmetic itself.
 */
package com.dalrevex.cn.Model;

public class CashConfig {


    /**
     * id, coin_id and currency_id are ints and read 0 when they were never set.
     */
    private int id;
    private int coin_id;
    /**
     * fee_rate, rate and min_currency_amount are kept as strings, so a caller must parse them
     * before doing any maths, and an unset value stays null.
     */
    private String fee_rate;
    private int currency_id;
    private String min_currency_amount;
    private String rate;
    private String coin_name;
    private String currency_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(int coin_id) {
        this.coin_id = coin_id;
    }

    public String getFee_rate() {
        return fee_rate;
    }

    public void setFee_rate(String fee_rate) {
        this.fee_rate = fee_rate;
    }

    public int getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(int currency_id) {
        this.currency_id = currency_id;
    }

    public String getMin_currency_amount() {
        return min_currency_amount;
    }

    public void setMin_currency_amount(String min_currency_amount) {
        this.min_currency_amount = min_currency_amount;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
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

    @Override
    public String toString() {
        // String fields are printed in single quotes and ints without quotes, so an unset rate
        // appears as rate='null'.
        return "CashConfig{" +
                "id=" + id +
                ", coin_id=" + coin_id +
                ", fee_rate='" + fee_rate + '\'' +
                ", currency_id=" + currency_id +
                ", min_currency_amount='" + min_currency_amount + '\'' +
                ", rate='" + rate + '\'' +
                ", coin_name='" + coin_name + '\'' +
                ", currency_name='" + currency_name + '\'' +
                '}';
    }
}
