package com.dalrevex.cn.pptoken.model;

/**
 * Coin-host user info (newuserInfo data). uid is an Integer so it compares with the int ids of
 * UserManage.
 */
public class UserInfoModel {

    /**
     * Boxed, so it is null when absent; unboxing it for an int comparison would then throw
     * NullPointerException.
     */
    private Integer uid;
    private String user_type;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    @Override
    public String toString() {
        return "UserInfoModel{" +
                "uid=" + uid +
                ", user_type='" + user_type + '\'' +
                '}';
    }
}
