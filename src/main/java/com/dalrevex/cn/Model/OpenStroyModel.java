/*
 * Models a nested reply made of a status code, a message and a DataBean that carries four lists of
 * small records (bcRegion, business_category_list, goods_quantity_list, internationalCodeList).
 * The outer class and all five nested classes implement Serializable, and the nested ones are
 * static, so they hold no hidden reference to an enclosing instance. Data only nests downward:
 * envelope to DataBean, DataBean to lists, lists to elements; no class reads another's state.
 */
package com.dalrevex.cn.Model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from each class's shape; adding,
 * removing or retyping a field makes copies serialized earlier fail to read back with
 * InvalidClassException.
 */
public class OpenStroyModel implements Serializable {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is appended through its own toString, so DataBean's text nests inside this one, and
        // a null data prints as data=null.
        return "OpenStroyModel{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Each list stays null until its setter runs, and every getter returns the stored list itself,
     * so a caller that adds to or clears a returned list changes this DataBean.
     */
    public static class DataBean implements Serializable {
        /**
         * The field type List does not require serializability, so writing this object works only
         * if the lists put here are serializable at runtime, as ArrayList is.
         */
        private List<BcRegionBean> bcRegion;
        private List<BusinessCategoryListBean> business_category_list;
        private List<GoodsQuantityListBean> goods_quantity_list;

        private List<InternationalCodeListBean> internationalCodeList;

        public List<BcRegionBean> getBcRegion() {
            return bcRegion;
        }

        public void setBcRegion(List<BcRegionBean> bcRegion) {
            this.bcRegion = bcRegion;
        }

        public List<BusinessCategoryListBean> getBusiness_category_list() {
            return business_category_list;
        }

        public void setBusiness_category_list(List<BusinessCategoryListBean> business_category_list) {
            this.business_category_list = business_category_list;
        }

        public List<GoodsQuantityListBean> getGoods_quantity_list() {
            return goods_quantity_list;
        }

        public void setGoods_quantity_list(List<GoodsQuantityListBean> goods_quantity_list) {
            this.goods_quantity_list = goods_quantity_list;
        }

        public List<InternationalCodeListBean> getInternationalCodeList() {
            return internationalCodeList;
        }

        public void setInternationalCodeList(List<InternationalCodeListBean> internationalCodeList) {
            this.internationalCodeList = internationalCodeList;
        }

        @Override
        public String toString() {
            // For an ArrayList each list prints as [a, b] using each element's own toString, so
            // the whole tree appears on one line.
            return "DataBean{" +
                    "bcRegion=" + bcRegion +
                    ", business_category_list=" + business_category_list +
                    ", goods_quantity_list=" + goods_quantity_list +
                    ", internationalCodeList=" + internationalCodeList +
                    '}';
        }

        public static class InternationalCodeListBean implements Serializable {

            private String international_code;

            private String rg_name;

            public String getRg_name() {
                return rg_name;
            }

            public void setRg_name(String rg_name) {
                this.rg_name = rg_name;
            }

            public String getInternational_code() {
                return international_code;
            }

            public void setInternational_code(String international_code) {
                this.international_code = international_code;
            }

                @Override
                public String toString() {
                    // Prints only international_code, e.g.
                    // InternationalCodeListBean{international_code='null'} for a fresh instance.
                    return "InternationalCodeListBean{" +
                            "international_code='" + international_code + '\'' +
                            '}';
                }
            }

        public static class GoodsQuantityListBean implements Serializable {

            private int id;
            private String attribute_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAttribute_name() {
                return attribute_name;
            }

            public void setAttribute_name(String attribute_name) {
                this.attribute_name = attribute_name;
            }

            @Override
            public String toString() {
                return "GoodsQuantityListBean{" +
                        "id=" + id +
                        ", attribute_name='" + attribute_name + '\'' +
                        '}';
            }
        }

        public static class BusinessCategoryListBean implements Serializable {

            private int id;
            private String attribute_name;


            /**
             * isChoose is the only field in this tree given an explicit starting value. toString
             * leaves it out, so printed lists do not show which entries are chosen. With the
             * isChoose/setChoose pair, JavaBeans introspection names this property choose.
             */
            private boolean isChoose = false;

            public boolean isChoose() {
                return isChoose;
            }

            public void setChoose(boolean choose) {
                isChoose = choose;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAttribute_name() {
                return attribute_name;
            }

            public void setAttribute_name(String attribute_name) {
                this.attribute_name = attribute_name;
            }

            @Override
            public String toString() {
                return "BusinessCategoryListBean{" +
                        "id=" + id +
                        ", attribute_name='" + attribute_name + '\'' +
                        '}';
            }
        }

        /**
         * rg_code is an int here, so a missing code reads as 0 rather than null.
         */
        public static class BcRegionBean implements Serializable {

            private String rg_name;
            private int rg_code;

            public String getRg_name() {
                return rg_name;
            }

            public void setRg_name(String rg_name) {
                this.rg_name = rg_name;
            }

            public int getRg_code() {
                return rg_code;
            }

            public void setRg_code(int rg_code) {
                this.rg_code = rg_code;
            }

            @Override
            public String toString() {
                return "BcRegionBean{" +
                        "rg_name='" + rg_name + '\'' +
                        ", rg_code=" + rg_code +
                        '}';
            }
        }
    }
}
