/*
 * Maps the order list reply. The outer class has no fields and only scopes the nested types:
 * DataBean holds has_next and the page's orders, each ListBean is one order with its button flags,
 * amounts and names, and each GoodsListBean is one goods line of that order. Data nests only
 * downward; no type refers back to its container, and every accessor stores and returns values
 * unchanged.
 */
package com.dalrevex.cn.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Order list reply (get_oder_new_manger_list_url): {status, msg, data:{has_next, list:[order]}}.
 */
public class OderMangerModel1 {

    /**
     * The data object of the reply. Neither it nor ListBean implements Serializable, unlike
     * GoodsListBean, so only goods lines can go through Java serialization on their own.
     */
    public static class DataBean {
        /**
         * An int, not a boolean; this class attaches no meaning to its values, so callers compare
         * it themselves, and a new instance reads 0.
         */
        private int has_next;
        /**
         * Initialised to an empty ArrayList, so a new DataBean iterates as empty; setList(null)
         * still makes getList return null.
         */
        private List<ListBean> list = new ArrayList<>();

        public int getHas_next() {
            return has_next;
        }

        public void setHas_next(int has_next) {
            this.has_next = has_next;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            // ListBean has no toString, so each element of list prints as its class name and hash
            // code; an empty page prints list=[].
            return "DataBean{" + "has_next=" + has_next + ", " + "list=" + list + "}";
        }

        /**
         * One order. Unlike OderMangerModel it keys the order by order_id and carries a status
         * text, order_status_desc, in place of numeric status codes.
         */
        public static class ListBean {
            private int order_id;
            private String order_sn;
            private String order_status_desc;
            /**
             * The seven *_btn fields and cancel_info are per-order ints; nothing here sets them,
             * so a new instance has them all at 0.
             */
            private int shipping_btn;
            private int delivery_btn;
            private int cancel_btn;
            private int cancel_info;
            private int comment_btn;
            private int receive_btn;
            private int return_btn;
            private int pay_btn;
            /**
             * country, currency_name and coin_name are separate text fields; nothing in this class
             * links an amount to one of them.
             */
            private String country;
            private String currency_name;
            private String coin_name;
            /**
             * count_goods_num, total_amount and shipping_price are Strings holding the text as
             * given; sums need parsing first, and nothing keeps count_goods_num equal to
             * goods_list.size() or to the goods_num values.
             */
            private String count_goods_num;
            private String total_amount;
            private String shipping_price;
            private String podcast_nick_name;
            private String merchant_name;
            /**
             * Starts empty, like DataBean.list, and setGoods_list swaps the list object rather
             * than copying into it.
             */
            private List<GoodsListBean> goods_list = new ArrayList<>();

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getOrder_status_desc() {
                return order_status_desc;
            }

            public void setOrder_status_desc(String order_status_desc) {
                this.order_status_desc = order_status_desc;
            }

            public int getShipping_btn() {
                return shipping_btn;
            }

            public void setShipping_btn(int shipping_btn) {
                this.shipping_btn = shipping_btn;
            }

            public int getDelivery_btn() {
                return delivery_btn;
            }

            public void setDelivery_btn(int delivery_btn) {
                this.delivery_btn = delivery_btn;
            }

            public int getCancel_btn() {
                return cancel_btn;
            }

            public void setCancel_btn(int cancel_btn) {
                this.cancel_btn = cancel_btn;
            }

            public int getCancel_info() {
                return cancel_info;
            }

            public void setCancel_info(int cancel_info) {
                this.cancel_info = cancel_info;
            }

            public int getComment_btn() {
                return comment_btn;
            }

            public void setComment_btn(int comment_btn) {
                this.comment_btn = comment_btn;
            }

            public int getReceive_btn() {
                return receive_btn;
            }

            public void setReceive_btn(int receive_btn) {
                this.receive_btn = receive_btn;
            }

            public int getReturn_btn() {
                return return_btn;
            }

            public void setReturn_btn(int return_btn) {
                this.return_btn = return_btn;
            }

            public int getPay_btn() {
                return pay_btn;
            }

            public void setPay_btn(int pay_btn) {
                this.pay_btn = pay_btn;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getCurrency_name() {
                return currency_name;
            }

            public void setCurrency_name(String currency_name) {
                this.currency_name = currency_name;
            }

            public String getCoin_name() {
                return coin_name;
            }

            public void setCoin_name(String coin_name) {
                this.coin_name = coin_name;
            }

            public String getCount_goods_num() {
                return count_goods_num;
            }

            public void setCount_goods_num(String count_goods_num) {
                this.count_goods_num = count_goods_num;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getShipping_price() {
                return shipping_price;
            }

            public void setShipping_price(String shipping_price) {
                this.shipping_price = shipping_price;
            }

            public String getPodcast_nick_name() {
                return podcast_nick_name;
            }

            public void setPodcast_nick_name(String podcast_nick_name) {
                this.podcast_nick_name = podcast_nick_name;
            }

            public String getMerchant_name() {
                return merchant_name;
            }

            public void setMerchant_name(String merchant_name) {
                this.merchant_name = merchant_name;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * One goods line, Serializable on its own. All seven fields are Strings, including
             * global_purchase_storage_id, consumption_integral, goods_price and goods_num, so a
             * quantity of 2 is held as "2" and must be parsed before arithmetic.
             */
            public static class GoodsListBean implements Serializable {
                private String goods_img;
                private String goods_name;
                /**
                 * spec_key_name is kept as one string; this class does not split it into separate
                 * spec values.
                 */
                private String spec_key_name;
                private String global_purchase_storage_id;
                private String consumption_integral;
                private String goods_price;
                private String goods_num;

                public String getGoods_img() {
                    return goods_img;
                }

                public void setGoods_img(String goods_img) {
                    this.goods_img = goods_img;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getSpec_key_name() {
                    return spec_key_name;
                }

                public void setSpec_key_name(String spec_key_name) {
                    this.spec_key_name = spec_key_name;
                }

                public String getGlobal_purchase_storage_id() {
                    return global_purchase_storage_id;
                }

                public void setGlobal_purchase_storage_id(String global_purchase_storage_id) {
                    this.global_purchase_storage_id = global_purchase_storage_id;
                }

                public String getConsumption_integral() {
                    return consumption_integral;
                }

                public void setConsumption_integral(String consumption_integral) {
                    this.consumption_integral = consumption_integral;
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

            }
        }
    }
}
