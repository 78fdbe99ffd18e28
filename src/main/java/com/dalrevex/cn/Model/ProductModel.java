/*
 * Holds one goods record of eleven fields, mixing text, doubles, a String array and a fastjson
 * JSONObject, behind getter and setter pairs and a toString. It implements Serializable. The last
 * four fields are declared after the accessors, which does not change how they behave.
 */
package com.dalrevex.cn.Model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ProductModel implements Serializable {
    /**
     * These fields are package-private, not private, so classes in com.dalrevex.cn.Model can read and
     * write them without the accessors.
     */
    String goods_name;
    String goods_id;
    int cat_id;
    /**
     * store_count and both integral fields are doubles, so fractional values are kept and binary
     * rounding applies: summing 0.1 and 0.2 gives 0.30000000000000004.
     */
    double store_count;
    String goods_content;
    double coin_system_integral;
    double consumption_integral;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public double getStore_count() {
        return store_count;
    }

    public void setStore_count(double store_count) {
        this.store_count = store_count;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public double getCoin_system_integral() {
        return coin_system_integral;
    }

    public void setCoin_system_integral(double coin_system_integral) {
        this.coin_system_integral = coin_system_integral;
    }

    public double getConsumption_integral() {
        return consumption_integral;
    }

    public void setConsumption_integral(double consumption_integral) {
        this.consumption_integral = consumption_integral;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    /**
     * Returns the stored array itself, not a copy, so writing an element through the result
     * changes this model.
     */
    public String[] getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String[] goods_images) {
        this.goods_images = goods_images;
    }

    public String getService_id_list() {
        return service_id_list;
    }

    public void setService_id_list(String service_id_list) {
        this.service_id_list = service_id_list;
    }

    /**
     * level_cat is a fastjson JSONObject, a key-to-value map, kept as given with no shape checked
     * here.
     */
    public JSONObject getLevel_cat() {
        return level_cat;
    }

    public void setLevel_cat(JSONObject level_cat) {
        this.level_cat = level_cat;
    }

    String original_img;
    String[] goods_images;
    String service_id_list;
    /**
     * Java serialization of this object succeeds only if the JSONObject held here, and everything
     * inside it, is serializable at runtime.
     */
    JSONObject level_cat;

    @Override
    public String toString() {
        // cat_id is wrapped in quotes although it is an int. goods_images prints as the array's
        // type-and-hash text, [Ljava.lang.String;@ followed by a hex hash, not its elements,
        // because concatenation uses Object.toString for arrays.
        return "ProductModel{" +
                "goods_name='" + goods_name + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", store_count=" + store_count +
                ", goods_content='" + goods_content + '\'' +
                ", coin_system_integral=" + coin_system_integral +
                ", consumption_integral=" + consumption_integral +
                ", original_img='" + original_img + '\'' +
                ", goods_images='" + goods_images + '\'' +
                ", service_id_list='" + service_id_list + '\'' +
                ", level_cat='" + level_cat + '\'' +
                '}';
    }
}
