/*
 * Data holder for one member's profile and balance summary: status, head_pic, nickname,
 * pluslive_id, integral_name, a rest_balance pair, an all_balance pair and user_id. Each pair has
 * an int _i field and a String _f field, the same layout as MemberBillListModel. Only accessors
 * and a toString are present.
 */
package com.dalrevex.cn.Model;

public class MemberDetailModel {

    private int status;
    private String head_pic;
    private String nickname;
    /**
     * pluslive_id and user_id are separate ints, both 0 when unset, so neither can be assumed to
     * stand in for the other.
     */
    private int pluslive_id;
    private String integral_name;
    /**
     * rest_balance_i and all_balance_i default to 0, while their _f partners default to null, so a
     * pair can be half filled if only one of its setters is called.
     */
    private int rest_balance_i;
    private String rest_balance_f;
    private int all_balance_i;
    private String all_balance_f;
    private int user_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public String getIntegral_name() {
        return integral_name;
    }

    public void setIntegral_name(String integral_name) {
        this.integral_name = integral_name;
    }

    public int getRest_balance_i() {
        return rest_balance_i;
    }

    public void setRest_balance_i(int rest_balance_i) {
        this.rest_balance_i = rest_balance_i;
    }

    public String getRest_balance_f() {
        return rest_balance_f;
    }

    public void setRest_balance_f(String rest_balance_f) {
        this.rest_balance_f = rest_balance_f;
    }

    public int getAll_balance_i() {
        return all_balance_i;
    }

    public void setAll_balance_i(int all_balance_i) {
        this.all_balance_i = all_balance_i;
    }

    public String getAll_balance_f() {
        return all_balance_f;
    }

    public void setAll_balance_f(String all_balance_f) {
        this.all_balance_f = all_balance_f;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // All ten fields are printed in declaration order, ints without quotes and strings in
        // single quotes, for example head_pic='null' when no picture was set.
        return "MemberDetailModel{" +
                "status=" + status +
                ", head_pic='" + head_pic + '\'' +
                ", nickname='" + nickname + '\'' +
                ", pluslive_id=" + pluslive_id +
                ", integral_name='" + integral_name + '\'' +
                ", rest_balance_i=" + rest_balance_i +
                ", rest_balance_f='" + rest_balance_f + '\'' +
                ", all_balance_i=" + all_balance_i +
                ", all_balance_f='" + all_balance_f + '\'' +
                ", user_id=" + user_id +
                '}';
    }
}
