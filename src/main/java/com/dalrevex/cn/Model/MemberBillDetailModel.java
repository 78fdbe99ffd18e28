/*
 * Data holder for one bill entry: status, create_time, type_name, amount, two after_balance
 * strings, pluslive_id, order_sn, bill_status, topic and integral_name. It has only getters,
 * setters and a toString that lists every field in declaration order.
 */
package com.dalrevex.cn.Model;

public class MemberBillDetailModel {

    /**
     * status is an int, while bill_status is a separate String; each is set on its own and neither
     * is derived from the other.
     */
    private int status;
    private String create_time;
    private String type_name;
    /**
     * amount and both after_balance fields are strings here, whereas MemberBillListModel declares
     * after_balance_i as an int, so code that moves values between the two models must convert
     * them.
     */
    private String amount;
    private String after_balance_f;
    private String after_balance_i;
    /**
     * pluslive_id reads 0 when never set, and create_time is held as raw text with no parsing.
     */
    private int pluslive_id;
    private String order_sn;
    private String bill_status;
    private String topic;
    private String integral_name;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getAfter_balance_f() {
        return after_balance_f;
    }

    public void setAfter_balance_f(String after_balance_f) {
        this.after_balance_f = after_balance_f;
    }

    public String getAfter_balance_i() {
        return after_balance_i;
    }

    public void setAfter_balance_i(String after_balance_i) {
        this.after_balance_i = after_balance_i;
    }

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getBill_status() {
        return bill_status;
    }

    public void setBill_status(String bill_status) {
        this.bill_status = bill_status;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    @Override
    public String toString() {
        // Strings are printed in single quotes and ints without quotes, so an unset entry shows
        // status=0 and amount='null'.
        return "MemberBillDetailModel{" +
                "status=" + status +
                ", create_time='" + create_time + '\'' +
                ", type_name='" + type_name + '\'' +
                ", amount='" + amount + '\'' +
                ", after_balance_f='" + after_balance_f + '\'' +
                ", after_balance_i='" + after_balance_i + '\'' +
                ", pluslive_id=" + pluslive_id +
                ", order_sn='" + order_sn + '\'' +
                ", bill_status='" + bill_status + '\'' +
                ", topic='" + topic + '\'' +
                ", integral_name='" + integral_name + '\'' +
                '}';
    }
}
