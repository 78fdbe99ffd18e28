/*
 * Holds one member's id, avatar, nickname and pluslive_id with plain accessors and nothing
 * computed. The two int ids read 0 until they are set, and the two String fields read null.
 */
package com.dalrevex.cn.Model;

/**
 * One member of the merchant (get_member_list_url, data.list).
 */
public class MemberModel {

    private int user_id;
    private String head_pic;
    private String nickname;
    private int pluslive_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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
}
