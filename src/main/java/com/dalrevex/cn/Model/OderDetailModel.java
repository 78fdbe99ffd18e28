/*
 * Models the data of an order detail reply: DataBean holds one InfoBean, and InfoBean carries the
 * whole order. That covers status codes and button flags, the consignee, amounts and integrals,
 * timestamps, shipping details and the list of goods lines. The beans are plain getter and setter
 * holders; InfoBean is the only one with extra behavior, a toString over every field, and the only
 * one that implements Serializable. goods_list starts as an empty ArrayList, so a newly built
 * InfoBean returns an empty list rather than null until setGoods_list replaces it.
 */
package com.dalrevex.cn.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Order detail reply (get_oder_manger_detail): {status, msg, data:{info:{order}}}.
 */
public class OderDetailModel {

    /**
     * DataBean is the data object of the reply and has a single child; the outer class holds no
     * fields, so a getter chain starts at DataBean.
     */
    public static class DataBean {
        /**
         * Null until set; getInfo returns it as is, so callers must null-check it before reading
         * any order field.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * InfoBean implements Serializable, so it can be written with Java serialization on its
         * own, without DataBean, which does not implement it. Java serialization writes every
         * non-transient field, goods_list included, so each element in that list must be
         * serializable too, or writing fails with NotSerializableException.
         */
        public static class InfoBean implements Serializable {
            /**
             * order_id is a primitive int and reads 0 until set, while order_sn is text and reads
             * null.
             */
            private int order_id;
            private String order_sn;
            /**
             * Both status fields are Strings, so a test on order_status_code compares text, not
             * numbers.
             */
            private String order_status_code;
            private String order_status_desc;
            /**
             * is_single_goods and prom_type are ints that read 0 until set; nothing in this class
             * interprets their values.
             */
            private int is_single_goods;
            private int prom_type;
            /**
             * The seven *_btn fields, cancel_info and dead_line are ints, not booleans. An unset
             * one reads 0, the same as a value explicitly set to 0.
             */
            private int delivery_btn;
            private int shipping_btn;
            private int cancel_btn;
            private int cancel_info;
            private int comment_btn;
            private int receive_btn;
            private int return_btn;
            private int pay_btn;
            private int dead_line;
            private String consignee;
            /**
             * mobile_rg_code and mobile are separate fields, so a full phone number has to be
             * built by joining them wherever it is shown.
             */
            private String mobile_rg_code;
            private String mobile;
            private String country_name;
            /**
             * This info is a String of the order and is unrelated to DataBean.info, an InfoBean,
             * despite the shared name; which getInfo applies depends on the object it is called
             * on.
             */
            private String info;
            /**
             * The three count_*_integral totals are Strings kept exactly as set, so summing or
             * comparing them requires parsing first.
             */
            private String count_consumption_integral;
            private String count_merchant_integral;
            private String count_feedback_integral;
            private String coin_name;
            private String merchant_name;
            private String currency_name;
            private String podcast_nick_name;
            private String count_goods_num;
            /**
             * total_amount and shipping_price are Strings too, so arithmetic needs both parsed
             * first. For example, "105.00" minus "5.00" gives 100.00 when both are parsed as
             * BigDecimal.
             */
            private String total_amount;
            private String shipping_price;
            /**
             * pay_time, shipping_time, confirm_time, cancel_time and add_time are Strings exactly
             * as set; this class does no date parsing or time-zone handling.
             */
            private String pay_time;
            private String pay_name;
            private String shipping_time;
            private String confirm_time;
            private String cancel_time;
            private String cancel_msg;
            private String user_note;
            private String add_time;
            /**
             * shipping_id is the only numeric shipping field and reads 0 until set; shipping_logo,
             * shipping_name and invoice_no are text and read null.
             */
            private int shipping_id;
            private String shipping_logo;
            private String shipping_name;
            private String invoice_no;
            /**
             * Starts as an empty ArrayList, so the list from a new InfoBean can be iterated
             * without a null check; setGoods_list(null) brings the null case back.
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

            public String getOrder_status_code() {
                return order_status_code;
            }

            public void setOrder_status_code(String order_status_code) {
                this.order_status_code = order_status_code;
            }

            public String getOrder_status_desc() {
                return order_status_desc;
            }

            public void setOrder_status_desc(String order_status_desc) {
                this.order_status_desc = order_status_desc;
            }

            public int getIs_single_goods() {
                return is_single_goods;
            }

            public void setIs_single_goods(int is_single_goods) {
                this.is_single_goods = is_single_goods;
            }

            public int getProm_type() {
                return prom_type;
            }

            public void setProm_type(int prom_type) {
                this.prom_type = prom_type;
            }

            public int getDelivery_btn() {
                return delivery_btn;
            }

            public void setDelivery_btn(int delivery_btn) {
                this.delivery_btn = delivery_btn;
            }

            public int getShipping_btn() {
                return shipping_btn;
            }

            public void setShipping_btn(int shipping_btn) {
                this.shipping_btn = shipping_btn;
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

            public int getDead_line() {
                return dead_line;
            }

            public void setDead_line(int dead_line) {
                this.dead_line = dead_line;
            }

            public String getConsignee() {
                return consignee;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public String getMobile_rg_code() {
                return mobile_rg_code;
            }

            public void setMobile_rg_code(String mobile_rg_code) {
                this.mobile_rg_code = mobile_rg_code;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getCountry_name() {
                return country_name;
            }

            public void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getCount_consumption_integral() {
                return count_consumption_integral;
            }

            public void setCount_consumption_integral(String count_consumption_integral) {
                this.count_consumption_integral = count_consumption_integral;
            }

            public String getCount_merchant_integral() {
                return count_merchant_integral;
            }

            public void setCount_merchant_integral(String count_merchant_integral) {
                this.count_merchant_integral = count_merchant_integral;
            }

            public String getCount_feedback_integral() {
                return count_feedback_integral;
            }

            public void setCount_feedback_integral(String count_feedback_integral) {
                this.count_feedback_integral = count_feedback_integral;
            }

            public String getCoin_name() {
                return coin_name;
            }

            public void setCoin_name(String coin_name) {
                this.coin_name = coin_name;
            }

            public String getMerchant_name() {
                return merchant_name;
            }

            public void setMerchant_name(String merchant_name) {
                this.merchant_name = merchant_name;
            }

            public String getCurrency_name() {
                return currency_name;
            }

            public void setCurrency_name(String currency_name) {
                this.currency_name = currency_name;
            }

            public String getPodcast_nick_name() {
                return podcast_nick_name;
            }

            public void setPodcast_nick_name(String podcast_nick_name) {
                this.podcast_nick_name = podcast_nick_name;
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

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getPay_name() {
                return pay_name;
            }

            public void setPay_name(String pay_name) {
                this.pay_name = pay_name;
            }

            public String getShipping_time() {
                return shipping_time;
            }

            public void setShipping_time(String shipping_time) {
                this.shipping_time = shipping_time;
            }

            public String getConfirm_time() {
                return confirm_time;
            }

            public void setConfirm_time(String confirm_time) {
                this.confirm_time = confirm_time;
            }

            public String getCancel_time() {
                return cancel_time;
            }

            public void setCancel_time(String cancel_time) {
                this.cancel_time = cancel_time;
            }

            public String getCancel_msg() {
                return cancel_msg;
            }

            public void setCancel_msg(String cancel_msg) {
                this.cancel_msg = cancel_msg;
            }

            public String getUser_note() {
                return user_note;
            }

            public void setUser_note(String user_note) {
                this.user_note = user_note;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public int getShipping_id() {
                return shipping_id;
            }

            public void setShipping_id(int shipping_id) {
                this.shipping_id = shipping_id;
            }

            public String getShipping_logo() {
                return shipping_logo;
            }

            public void setShipping_logo(String shipping_logo) {
                this.shipping_logo = shipping_logo;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public void setShipping_name(String shipping_name) {
                this.shipping_name = shipping_name;
            }

            public String getInvoice_no() {
                return invoice_no;
            }

            public void setInvoice_no(String invoice_no) {
                this.invoice_no = invoice_no;
            }

            /**
             * Returns the held list itself, so adding to or removing from it changes this order's
             * goods.
             */
            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            /**
             * Stores the given list itself, not a copy, so later changes the caller makes to that
             * list show up in this bean.
             */
            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * Prints every field as name=value in declaration order without quoting Strings, so a
             * null and the text "null" look the same. goods_list is printed through the list's own
             * toString, which wraps the elements in square brackets, giving goods_list=[] when the
             * list is empty.
             */
            @Override
            public String toString() {
                return "InfoBean{" + "order_id=" + order_id + ", " + "order_sn=" + order_sn + ", " + "order_status_code=" + order_status_code + ", " + "order_status_desc=" + order_status_desc + ", " + "is_single_goods=" + is_single_goods + ", " + "prom_type=" + prom_type + ", " + "delivery_btn=" + delivery_btn + ", " + "shipping_btn=" + shipping_btn + ", " + "cancel_btn=" + cancel_btn + ", " + "cancel_info=" + cancel_info + ", " + "comment_btn=" + comment_btn + ", " + "receive_btn=" + receive_btn + ", " + "return_btn=" + return_btn + ", " + "pay_btn=" + pay_btn + ", " + "dead_line=" + dead_line + ", " + "consignee=" + consignee + ", " + "mobile_rg_code=" + mobile_rg_code + ", " + "mobile=" + mobile + ", " + "country_name=" + country_name + ", " + "info=" + info + ", " + "count_consumption_integral=" + count_consumption_integral + ", " + "count_merchant_integral=" + count_merchant_integral + ", " + "count_feedback_integral=" + count_feedback_integral + ", " + "coin_name=" + coin_name + ", " + "merchant_name=" + merchant_name + ", " + "currency_name=" + currency_name + ", " + "podcast_nick_name=" + podcast_nick_name + ", " + "count_goods_num=" + count_goods_num + ", " + "total_amount=" + total_amount + ", " + "shipping_price=" + shipping_price + ", " + "pay_time=" + pay_time + ", " + "pay_name=" + pay_name + ", " + "shipping_time=" + shipping_time + ", " + "confirm_time=" + confirm_time + ", " + "cancel_time=" + cancel_time + ", " + "cancel_msg=" + cancel_msg + ", " + "user_note=" + user_note + ", " + "add_time=" + add_time + ", " + "shipping_id=" + shipping_id + ", " + "shipping_logo=" + shipping_logo + ", " + "shipping_name=" + shipping_name + ", " + "invoice_no=" + invoice_no + ", " + "goods_list=" + goods_list + "}";
            }

            /**
             * A goods line of the detail is the same as one of the list.
             */
            public static class GoodsListBean extends OderMangerModel1.DataBean.ListBean.GoodsListBean {
            }
        }
    }
}
