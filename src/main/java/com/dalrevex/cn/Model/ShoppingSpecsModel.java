/*
 * Only DataBean has fields; the outer class just scopes it. price stays a String while store_count
 * is an int, so a new DataBean reads stock 0 and price null.
 */
package com.dalrevex.cn.Model;

/**
 * Reply of get_newshopping_detail_space_url: price and stock of one spec combination.
 */
public class ShoppingSpecsModel {

    public static class DataBean {
        private String price;
        private int store_count;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStore_count() {
            return store_count;
        }

        public void setStore_count(int store_count) {
            this.store_count = store_count;
        }
    }
}
