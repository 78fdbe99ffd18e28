/*
 * Wraps a status code and one DataBean holding currency, coin and coin-system fields together with
 * a balance and preformatted income text. Callers read status and data from the outer object and
 * then read the fields from DataBean. No method derives one field from another, and neither class
 * implements Serializable.
 */
package com.dalrevex.cn.Model;

public class WalletInfoModel {

    private int status;
    /**
     * data stays null until setData runs, so getData().getBalance() on a fresh instance throws
     * NullPointerException.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null data prints as data=null; otherwise DataBean's own toString is inlined.
        return "WalletInfoModel{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * currency_id and merchant_id are ints while coin_id and coin_system_id are Strings. The
         * two kinds of identifier cannot be compared directly, and an unset int reads as 0 while
         * an unset String reads as null.
         */
        private String currency_name;
        private int currency_id;
        /**
         * balance and last_refund are text, so no arithmetic happens here; a value such as "12.50"
         * keeps its digits exactly as set.
         */
        private String balance;
        private String last_refund;
        /**
         * waitIncomeFormat and todayIncomeFormat are stored ready to display. They are not
         * computed from balance or any other field, so updating one leaves the others unchanged.
         */
        private String waitIncomeFormat;
        private String todayIncomeFormat;
        private String tips;
        private int merchant_id;
        private String coin_system_name;
        private String coin_system_id;

        private String coin_id;
        private String coin_name;

        public String getCoin_id() {
            return coin_id;
        }

        public void setCoin_id(String coin_id) {
            this.coin_id = coin_id;
        }

        public String getCoin_system_name() {
            return coin_system_name;
        }

        public void setCoin_system_name(String coin_system_name) {
            this.coin_system_name = coin_system_name;
        }

        public String getCoin_system_id() {
            return coin_system_id;
        }

        public void setCoin_system_id(String coin_system_id) {
            this.coin_system_id = coin_system_id;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public void setCurrency_name(String currency_name) {
            this.currency_name = currency_name;
        }

        public int getCurrency_id() {
            return currency_id;
        }

        public void setCurrency_id(int currency_id) {
            this.currency_id = currency_id;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getLast_refund() {
            return last_refund;
        }

        public void setLast_refund(String last_refund) {
            this.last_refund = last_refund;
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

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getMerchant_id() {
            return merchant_id;
        }

        public void setMerchant_id(int merchant_id) {
            this.merchant_id = merchant_id;
        }

        public String getCoin_name() {
            return coin_name;
        }

        public void setCoin_name(String coin_name) {
            this.coin_name = coin_name;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "currency_name='" + currency_name + '\'' +
                    ", currency_id=" + currency_id +
                    ", balance='" + balance + '\'' +
                    ", last_refund='" + last_refund + '\'' +
                    ", waitIncomeFormat='" + waitIncomeFormat + '\'' +
                    ", todayIncomeFormat='" + todayIncomeFormat + '\'' +
                    ", tips='" + tips + '\'' +
                    ", merchant_id=" + merchant_id +
                    ", coin_system_name='" + coin_system_name + '\'' +
                    ", coin_system_id='" + coin_system_id + '\'' +
                    ", coin_id='" + coin_id + '\'' +
                    ", coin_name='" + coin_name + '\'' +
                    '}';
        }
    }
}
