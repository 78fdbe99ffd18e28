/*
 * Groups the bill list reply types; its only member is DataBean, one bill row with its id, type,
 * amount, creation time and balance after the entry.
 */
package com.dalrevex.cn.pptoken.model;

/**
 * Bill list reply (integralBillLists / coinBillLists); the screens parse the data array into DataBean.
 */
public class InterBillModel {

    /**
     * It is static, so rows can be created without an InterBillModel instance.
     */
    public static class DataBean {

        /**
         * The id is the only numeric field and reads as 0 until set. The other fields keep the
         * text they were given and stay null until their setters run.
         */
        private int id;
        private String type;
        private String amount;
        private String create_time;
        private String after_balance;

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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAfter_balance() {
            return after_balance;
        }

        public void setAfter_balance(String after_balance) {
            this.after_balance = after_balance;
        }

        /**
         * Prints all five fields on one line.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", type='" + type + '\'' +
                    ", amount='" + amount + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", after_balance='" + after_balance + '\'' +
                    '}';
        }
    }
}
