/*
 * Holds the merchant profile as two int ids and three strings, each with a plain getter and
 * setter.
 */
package com.dalrevex.cn.Model;

/**
 * The merchant's profile, from the user info reply's data.
 */
public class UserInfoModel {

    private int pluslive_id;
    private int emall_id;
    private String head_img;
    private String email;
    private String name;

    public int getPluslive_id() {
        return pluslive_id;
    }

    public void setPluslive_id(int pluslive_id) {
        this.pluslive_id = pluslive_id;
    }

    public int getEmall_id() {
        return emall_id;
    }

    public void setEmall_id(int emall_id) {
        this.emall_id = emall_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Each string is quoted, so a null name prints as name='null', the same as the text null;
        // e.g. ids 7 and 9 with nothing else set give UserInfoModel{pluslive_id=7, emall_id=9,
        // head_img='null', email='null', name='null'}.
        return "UserInfoModel{pluslive_id=" + pluslive_id + ", emall_id=" + emall_id + ", head_img='" + head_img
                + "', email='" + email + "', name='" + name + "'}";
    }
}
