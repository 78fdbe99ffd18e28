/*
 * Data holder for one entry in a list of bills: ids, a numeric type and status, balances before
 * and after, create_time, amount, topic, type_name and integral_name. Both the before and after
 * balances come as pairs, with the _i field typed int and the _f field typed String. It has only
 * accessors and a toString covering all thirteen fields.
 */
package com.dalrevex.cn.Model;

public class MemberBillListModel {

    private int id;
    private int pluslive_id;
    /**
     * type is an int code, while type_name holds a separate string; this class does not derive
     * either one from the other.
     */
    private int type;
    private int status;
    /**
     * The _i balances default to 0 and the _f balances to null, so an unset pair reads as 0 and
     * null rather than as matching values.
     */
    private int before_balance_i;
    private String before_balance_f;
    private int after_balance_i;
    private String after_balance_f;
    private String create_time;
    /**
     * amount is a String, unlike the int _i balances, so it must be parsed before any arithmetic
     * against them.
     */
    private String amount;
    private String topic;
    private String type_name;
    private String integral_name;

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBefore_balance_i() {
        return before_balance_i;
    }

    public void setBefore_balance_i(int before_balance_i) {
        this.before_balance_i = before_balance_i;
    }

    public String getBefore_balance_f() {
        return before_balance_f;
    }

    public void setBefore_balance_f(String before_balance_f) {
        this.before_balance_f = before_balance_f;
    }

    public int getAfter_balance_i() {
        return after_balance_i;
    }

    public void setAfter_balance_i(int after_balance_i) {
        this.after_balance_i = after_balance_i;
    }

    public String getAfter_balance_f() {
        return after_balance_f;
    }

    public void setAfter_balance_f(String after_balance_f) {
        this.after_balance_f = after_balance_f;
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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * setAmount sits apart from getAmount, but the order of accessors has no effect.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order, ints without quotes and strings in single
        // quotes, for example before_balance_i=0, before_balance_f='null' for an unset record.
        return "MemberBillListModel{" +
                "id=" + id +
                ", pluslive_id=" + pluslive_id +
                ", type=" + type +
                ", status=" + status +
                ", before_balance_i=" + before_balance_i +
                ", before_balance_f='" + before_balance_f + '\'' +
                ", after_balance_i=" + after_balance_i +
                ", after_balance_f='" + after_balance_f + '\'' +
                ", create_time='" + create_time + '\'' +
                ", amount='" + amount + '\'' +
                ", topic='" + topic + '\'' +
                ", type_name='" + type_name + '\'' +
                ", integral_name='" + integral_name + '\'' +
                '}';
    }
}
