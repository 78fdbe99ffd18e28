/*
 * Holds one order as a plain bean: an int id, the order serial, three int status codes, a
 * promotion type, a nickname and a list of GoodsBean lines. Each accessor reads or writes its
 * field directly, with no checks or conversion, so an unset int reads 0 and an unset string reads
 * null.
 */
package com.dalrevex.cn.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order of the old list reply (get_oder_manger_list_url, data.list).
 */
public class OderMangerModel implements Serializable {
    private int id;
    private String order_sn;
    /**
     * The three status fields and prom_type are raw ints; this class gives their values no
     * meaning.
     */
    private int pay_status;
    private int shipping_status;
    private int order_status;
    private int prom_type;
    private String nick_name;
    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list, not null; setGoods
     * replaces the list object itself and accepts null, after which getGoods returns null.
     */
    private List<GoodsBean> goods = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getProm_type() {
        return prom_type;
    }

    public void setProm_type(int prom_type) {
        this.prom_type = prom_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    @Override
    public String toString() {
        // Strings print unquoted and null prints as null, e.g. id 5 and order_sn A1 give
        // OderMangerModel{id=5, order_sn=A1, ...}; GoodsBean has no toString, so each goods entry
        // prints as its class name and hash code.
        return "OderMangerModel{" + "id=" + id + ", " + "order_sn=" + order_sn + ", " + "pay_status=" + pay_status + ", " + "shipping_status=" + shipping_status + ", " + "order_status=" + order_status + ", " + "prom_type=" + prom_type + ", " + "nick_name=" + nick_name + ", " + "goods=" + goods + "}";
    }

    /**
     * Serializable so that Java serialization of an order with goods works; without it a non-empty
     * goods list would throw NotSerializableException. Price and quantity are Strings, so
     * arithmetic needs parsing first.
     */
    public static class GoodsBean implements Serializable {
        private String original_img;
        private String goods_price;
        private String goods_num;
        private String goods_name;

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

    }
}
