/*
 * Holds the id and the display name of one transfer choice; both are filled in through setters.
 */
package com.dalrevex.cn.pptoken.model;

/**
 * A transfer target offered by TansferDialog.
 */
public class ChooseCatagary {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
