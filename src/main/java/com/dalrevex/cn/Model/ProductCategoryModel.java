/*
 * Holds one category as an int id and a mobile_name string, read and written unchanged; a new
 * instance has id 0 and a null name.
 */
package com.dalrevex.cn.Model;

/**
 * One product category from get_category_list ({"id":1,"mobile_name":"..."}).
 */
public class ProductCategoryModel {
    private int id;
    private String mobile_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile_name() {
        return mobile_name;
    }

    public void setMobile_name(String mobile_name) {
        this.mobile_name = mobile_name;
    }
}
