/*
 * Static accessors that keep the signed-in user's profile and related account values in
 * SharedPreferencesManager under PublicStatus keys. getUser and setUser read and write six keys as
 * a group, while the other methods touch single keys, some shared with that group (USER_LOGO,
 * MERCHANT_ID, USER_TOKEN). Login state is not stored as a flag but derived from MERCHANT_ID, so
 * logging out works because cleanUser removes that key. There are no fields, so every call reads
 * or writes the preference store directly.
 */
package com.dalrevex.cn.Manager;

import com.common.storage.SharedPreferencesManager;
import com.dalrevex.cn.Model.UserModel;
import com.dalrevex.cn.Util.PublicStatus;

public class UserManage {


    /**
     * Builds a new model on each call; keys that are missing come back as 0 or an empty string, so
     * a logged-out user yields ids of 0 and empty text rather than null.
     */
    public static UserModel getUser() {
        UserModel userModel = new UserModel();
        userModel.setIs_open(SharedPreferencesManager.getInstance().get(PublicStatus.USER_ISOPEN, 0));
        userModel.setHead_img(SharedPreferencesManager.getInstance().get(PublicStatus.USER_LOGO, ""));
        userModel.setEmall_id(SharedPreferencesManager.getInstance().get(PublicStatus.MERCHANT_ID, 0));
        // The email field is read from the NAME key, while the name comes from USER_NAME; setUser
        // writes them the same way.
        userModel.setEmail(SharedPreferencesManager.getInstance().get(PublicStatus.NAME, ""));
        userModel.setToken(SharedPreferencesManager.getInstance().get(PublicStatus.USER_TOKEN, ""));
        userModel.setName(SharedPreferencesManager.getInstance().get(PublicStatus.USER_NAME, ""));
        return userModel;
    }


    /**
     * 注册邮箱
     */
    public static void setLoginUserName(String name) {
        // Stored under EMAIL, which is a different key from the NAME key getUser reads as the
        // email, and cleanUser leaves it in place.
        SharedPreferencesManager.getInstance().put(PublicStatus.EMAIL, name);
    }

    public static String getLoginUserName() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.EMAIL, "");

    }


    public static void setHead_img(String head_img) {
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_LOGO, head_img);

    }


    public static String getHead_img() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.USER_LOGO, "");

    }


    /**
     * Writes the same six keys getUser reads, so a model saved here comes back field for field
     * from getUser.
     */
    public static void setUser(UserModel user) {
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_ISOPEN, user.getIs_open());
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_LOGO, user.getHead_img());
        SharedPreferencesManager.getInstance().put(PublicStatus.MERCHANT_ID, user.getEmall_id());
        SharedPreferencesManager.getInstance().put(PublicStatus.NAME, user.getEmail());
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_TOKEN, user.getToken());
        SharedPreferencesManager.getInstance().put(PublicStatus.USER_NAME, user.getName());
    }

    /**
     * Removes only the six keys setUser writes; user type, the PPT values, balance, BINGD, the
     * coin system name and the EMAIL login name all remain.
     */
    public static void cleanUser() {
        SharedPreferencesManager.getInstance().remove(PublicStatus.USER_ISOPEN);
        SharedPreferencesManager.getInstance().remove(PublicStatus.USER_LOGO);
        SharedPreferencesManager.getInstance().remove(PublicStatus.MERCHANT_ID);
        SharedPreferencesManager.getInstance().remove(PublicStatus.NAME);
        SharedPreferencesManager.getInstance().remove(PublicStatus.USER_TOKEN);
        SharedPreferencesManager.getInstance().remove(PublicStatus.USER_NAME);
    }

    public static String getUserType() {

        return SharedPreferencesManager.getInstance().get(PublicStatus.USERTYPE, "");
    }


    public static void setUserType(String type) {
        SharedPreferencesManager.getInstance().put(PublicStatus.USERTYPE, type);
    }

    public static String getCoinSystemName() {
        // COIN_SYSTEM_NAME is a different key from USER_NAME used by getUser and setUser.
        return SharedPreferencesManager.getInstance().get(PublicStatus.COIN_SYSTEM_NAME, "");

    }


    public static void setCoinSystemName(String name) {
        SharedPreferencesManager.getInstance().put(PublicStatus.COIN_SYSTEM_NAME, name);

    }


    public static String getUserPPTType() {

        return SharedPreferencesManager.getInstance().get(PublicStatus.PPTUSERTYPE, "");
    }


    public static void setUserPPTType(String type) {
        SharedPreferencesManager.getInstance().put(PublicStatus.PPTUSERTYPE, type);
    }

    public static void setUserPPTId(String id) {
        // Integer.valueOf throws NumberFormatException for a null or non-decimal id: "12" is
        // stored as 12, but "12a" throws before anything is written.
        SharedPreferencesManager.getInstance().put(PublicStatus.PPT_MERCHANT_ID, Integer.valueOf(id));
    }

    public static int getUserPPTId() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.PPT_MERCHANT_ID, 0);

    }

    public static int getUserId() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.MERCHANT_ID, 0);
    }

    public static String getToken() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.USER_TOKEN, "");
    }


    public static void setBlance(String blance) {
        SharedPreferencesManager.getInstance().put(PublicStatus.BALANCE, blance);
    }

    public static void setBingd(String bingd) {
        SharedPreferencesManager.getInstance().put(PublicStatus.BINGD, bingd);
    }

    public static String getBingd() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.BINGD, "");
    }


    public static String getBlance() {
        return SharedPreferencesManager.getInstance().get(PublicStatus.BALANCE, "");
    }


    /**
     * Logged in means a non-zero MERCHANT_ID. After cleanUser the key is gone, so the default 0 is
     * returned and this gives false; a stored id of 5 gives true.
     */
    public static boolean isLogin() {
        if (getUserId() == 0) {
            return false;
        } else {
            return true;
        }
    }


}
