/*
 * Models the data of a product detail reply as a tree of static nested beans. DataBean at the root
 * holds one MerchantBean, one GoodsBean, lists of image, service, spec and delivery beans, and the
 * raw level_cat object. Each bean is a plain holder with a getter and setter per field and no
 * logic, so the tree is filled from outside and read back through getter chains such as
 * getGoods().getShop_price(). List and object fields are null until set. Getters return the held
 * reference itself, so changes made through a returned list or JSONObject show up in the bean.
 */
package com.dalrevex.cn.Model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Reply data of get_newshopping_detail_url: the merchant, the product, its images, services, specs,
 * cross-border delivery notes and the saved category path level_cat ({"1":id,"2":id,"3":id}).
 */
public class NewShoppingDetailModel {

    /**
     * DataBean is the root of the tree; the outer class has no fields of its own. Its getters
     * return the stored objects directly, so a caller must null-check each one before going a
     * level deeper.
     */
    public static class DataBean {
        /**
         * merchant and goods are single objects, not lists, so one DataBean holds exactly one
         * seller and one product.
         */
        private MerchantBean merchant;
        private GoodsBean goods;
        private List<GoodsImagesListBean> goods_images_list;
        private List<ServiceDescListBean> service_desc_list;
        private List<SpecCatListBean> spec_cat_list;
        /**
         * The element type is the subclass of ServiceDescListBean, so each delivery note offers
         * the inherited getName and getDesc.
         */
        private List<GlobalDeliverySescListBean> global_delivery_desc_list;
        /**
         * level_cat is kept as a fastjson JSONObject rather than a bean, so its keys are read by
         * string name. For example, getLevel_cat().getString("2") yields the second level, and a
         * level that is missing yields null.
         */
        private JSONObject level_cat;

        public MerchantBean getMerchant() {
            return merchant;
        }

        public void setMerchant(MerchantBean merchant) {
            this.merchant = merchant;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public List<GoodsImagesListBean> getGoods_images_list() {
            return goods_images_list;
        }

        public void setGoods_images_list(List<GoodsImagesListBean> goods_images_list) {
            this.goods_images_list = goods_images_list;
        }

        public List<ServiceDescListBean> getService_desc_list() {
            return service_desc_list;
        }

        public void setService_desc_list(List<ServiceDescListBean> service_desc_list) {
            this.service_desc_list = service_desc_list;
        }

        public List<SpecCatListBean> getSpec_cat_list() {
            return spec_cat_list;
        }

        public void setSpec_cat_list(List<SpecCatListBean> spec_cat_list) {
            this.spec_cat_list = spec_cat_list;
        }

        public List<GlobalDeliverySescListBean> getGlobal_delivery_desc_list() {
            return global_delivery_desc_list;
        }

        public void setGlobal_delivery_desc_list(List<GlobalDeliverySescListBean> global_delivery_desc_list) {
            this.global_delivery_desc_list = global_delivery_desc_list;
        }

        /**
         * Returns the held JSONObject itself, not a copy, so edits made through it change this
         * bean.
         */
        public JSONObject getLevel_cat() {
            return level_cat;
        }

        public void setLevel_cat(JSONObject level_cat) {
            this.level_cat = level_cat;
        }

        /**
         * MerchantBean describes the seller shown with the product: its names, address, logo,
         * region, coin, currency and integral names, and its phone details, all read back exactly
         * as set.
         */
        public static class MerchantBean {
            private String name;
            private String address;
            private String logo_url;
            private String rg_name;
            private String coin_name;
            private String currency_name;
            private String integral_name;
            /**
             * is_show_mobile is an int flag, not a boolean, so a check on it compares numbers; an
             * unset value reads 0.
             */
            private int is_show_mobile;
            /**
             * international_code and phone_number are separate fields, so a caller that shows a
             * full number has to join the two itself.
             */
            private String international_code;
            private String phone_number;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLogo_url() {
                return logo_url;
            }

            public void setLogo_url(String logo_url) {
                this.logo_url = logo_url;
            }

            public String getRg_name() {
                return rg_name;
            }

            public void setRg_name(String rg_name) {
                this.rg_name = rg_name;
            }

            public String getCoin_name() {
                return coin_name;
            }

            public void setCoin_name(String coin_name) {
                this.coin_name = coin_name;
            }

            public String getCurrency_name() {
                return currency_name;
            }

            public void setCurrency_name(String currency_name) {
                this.currency_name = currency_name;
            }

            public String getIntegral_name() {
                return integral_name;
            }

            public void setIntegral_name(String integral_name) {
                this.integral_name = integral_name;
            }

            public int getIs_show_mobile() {
                return is_show_mobile;
            }

            public void setIs_show_mobile(int is_show_mobile) {
                this.is_show_mobile = is_show_mobile;
            }

            public String getInternational_code() {
                return international_code;
            }

            public void setInternational_code(String international_code) {
                this.international_code = international_code;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }
        }

        /**
         * GoodsBean holds the product itself. Prices, income, sales and most integral amounts are
         * Strings and come back exactly as set. cat_id, store_count and the three is_ flags are
         * ints that read 0 until set.
         */
        public static class GoodsBean {
            /**
             * goods_id is a String while cat_id is an int, so the two ids need different handling;
             * comparing goods_id with a number requires parsing it first.
             */
            private String goods_id;
            private String goods_name;
            private int cat_id;
            private String shop_price;
            private String market_price;
            private String merchant_income;
            /**
             * Each SpecValueListBean also has its own store_count; the two are independent fields,
             * and nothing here keeps them in step.
             */
            private int store_count;
            private String sales_sum;
            private String goods_content;
            private String feedback_integral;
            private String consumption_integral;
            /**
             * coin_system_integral is a double, unlike the other integral fields, which are
             * Strings. It reads 0.0 until set and, being binary floating point, may not hold a
             * decimal such as 0.1 exactly.
             */
            private double coin_system_integral;
            private String merchant_integral;
            private String freight;
            /**
             * is_virtual, is_free_shipping and is_on_sale are int flags rather than booleans, so
             * tests on them compare numbers, and an unset flag reads 0.
             */
            private int is_virtual;
            private int is_free_shipping;
            private int is_on_sale;
            /**
             * service_id_list is a single String. This class neither splits it nor links it to
             * service_desc_list, which carries the service names and texts separately.
             */
            private String service_id_list;
            private String global_purchase_storage_id;
            private String brand_rg_name;
            private String brand_rg_logo;
            private String storage_name;
            private String to_rg_name;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public int getCat_id() {
                return cat_id;
            }

            public void setCat_id(int cat_id) {
                this.cat_id = cat_id;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getMerchant_income() {
                return merchant_income;
            }

            public void setMerchant_income(String merchant_income) {
                this.merchant_income = merchant_income;
            }

            public int getStore_count() {
                return store_count;
            }

            public void setStore_count(int store_count) {
                this.store_count = store_count;
            }

            public String getSales_sum() {
                return sales_sum;
            }

            public void setSales_sum(String sales_sum) {
                this.sales_sum = sales_sum;
            }

            public String getGoods_content() {
                return goods_content;
            }

            public void setGoods_content(String goods_content) {
                this.goods_content = goods_content;
            }

            public String getFeedback_integral() {
                return feedback_integral;
            }

            public void setFeedback_integral(String feedback_integral) {
                this.feedback_integral = feedback_integral;
            }

            public String getConsumption_integral() {
                return consumption_integral;
            }

            public void setConsumption_integral(String consumption_integral) {
                this.consumption_integral = consumption_integral;
            }

            public double getCoin_system_integral() {
                return coin_system_integral;
            }

            public void setCoin_system_integral(double coin_system_integral) {
                this.coin_system_integral = coin_system_integral;
            }

            public String getMerchant_integral() {
                return merchant_integral;
            }

            public void setMerchant_integral(String merchant_integral) {
                this.merchant_integral = merchant_integral;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public int getIs_virtual() {
                return is_virtual;
            }

            public void setIs_virtual(int is_virtual) {
                this.is_virtual = is_virtual;
            }

            public int getIs_free_shipping() {
                return is_free_shipping;
            }

            public void setIs_free_shipping(int is_free_shipping) {
                this.is_free_shipping = is_free_shipping;
            }

            public int getIs_on_sale() {
                return is_on_sale;
            }

            public void setIs_on_sale(int is_on_sale) {
                this.is_on_sale = is_on_sale;
            }

            public String getService_id_list() {
                return service_id_list;
            }

            public void setService_id_list(String service_id_list) {
                this.service_id_list = service_id_list;
            }

            public String getGlobal_purchase_storage_id() {
                return global_purchase_storage_id;
            }

            public void setGlobal_purchase_storage_id(String global_purchase_storage_id) {
                this.global_purchase_storage_id = global_purchase_storage_id;
            }

            public String getBrand_rg_name() {
                return brand_rg_name;
            }

            public void setBrand_rg_name(String brand_rg_name) {
                this.brand_rg_name = brand_rg_name;
            }

            public String getBrand_rg_logo() {
                return brand_rg_logo;
            }

            public void setBrand_rg_logo(String brand_rg_logo) {
                this.brand_rg_logo = brand_rg_logo;
            }

            public String getStorage_name() {
                return storage_name;
            }

            public void setStorage_name(String storage_name) {
                this.storage_name = storage_name;
            }

            public String getTo_rg_name() {
                return to_rg_name;
            }

            public void setTo_rg_name(String to_rg_name) {
                this.to_rg_name = to_rg_name;
            }
        }

        /**
         * GoodsImagesListBean wraps a single image address, so each entry of goods_images_list is
         * one object with one getter.
         */
        public static class GoodsImagesListBean {
            private String image_url;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }

        /**
         * ServiceDescListBean is a name and text pair. GlobalDeliverySescListBean inherits from
         * it, so any change to these fields changes the shape of both lists.
         */
        public static class ServiceDescListBean {
            private String name;
            private String desc;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        /**
         * SpecCatListBean is one spec group: its name and the values that can be chosen within it,
         * each value being a SpecValueListBean.
         */
        public static class SpecCatListBean {
            private String spec_cat_name;
            /**
             * Null until set, so an unset group (null) and an empty group (an empty list) differ,
             * and callers should test for both before iterating.
             */
            private List<SpecValueListBean> spec_value_list;

            public String getSpec_cat_name() {
                return spec_cat_name;
            }

            public void setSpec_cat_name(String spec_cat_name) {
                this.spec_cat_name = spec_cat_name;
            }

            public List<SpecValueListBean> getSpec_value_list() {
                return spec_value_list;
            }

            public void setSpec_value_list(List<SpecValueListBean> spec_value_list) {
                this.spec_value_list = spec_value_list;
            }

            /**
             * SpecValueListBean is one selectable value with its own item_id, name, stock count
             * and src; its int fields read 0 until set and its Strings read null.
             */
            public static class SpecValueListBean {
                private int item_id;
                private String name;
                private int store_count;
                private String src;

                public int getItem_id() {
                    return item_id;
                }

                public void setItem_id(int item_id) {
                    this.item_id = item_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getStore_count() {
                    return store_count;
                }

                public void setStore_count(int store_count) {
                    this.store_count = store_count;
                }

                public String getSrc() {
                    return src;
                }

                public void setSrc(String src) {
                    this.src = src;
                }
            }
        }

        /**
         * A delivery note has the same name and text as a service.
         */
        public static class GlobalDeliverySescListBean extends ServiceDescListBean {
        }
    }
}
