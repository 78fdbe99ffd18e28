/*
 * Holds the signed-in user as plain fields with direct accessors; nothing is validated, so an
 * empty or null token is stored as given.
 */
package com.dalrevex.cn.Model;

/**
 * The signed-in user, from the log-in reply's data.
 */
public class UserModel {

    /**
     * is_open is an int read and written unchanged; a new instance reads 0.
     */
    private int is_open;
    private String head_img;
    private int emall_id;
    private String email;
    /**
     * The class has no toString, so logging an instance shows its class name and hash code, not
     * the token.
     */
    private String token;
    private String name;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public int getEmall_id() {
        return emall_id;
    }

    public void setEmall_id(int emall_id) {
        this.emall_id = emall_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
