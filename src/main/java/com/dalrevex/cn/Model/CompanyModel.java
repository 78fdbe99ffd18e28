/*
 * Serializable holder for one shipping company's id, name and logo, plus an ischoose flag, with
 * getters, setters and a toString covering all four fields.
 */
package com.dalrevex.cn.Model;

import java.io.Serializable;

public class CompanyModel implements Serializable {


    private int shipping_id;
    private String shipping_name;
    private String shipping_logo;
    /**
     * ischoose starts false. It is not transient, so it is written along with the other fields
     * when the object is serialized.
     */
    private boolean ischoose=false;

    /**
     * The boolean getter follows the is-prefix pattern on a field already named ischoose, which
     * gives isIschoose.
     */
    public boolean isIschoose() {
        return ischoose;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }

    public int getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(int shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_logo() {
        return shipping_logo;
    }

    public void setShipping_logo(String shipping_logo) {
        this.shipping_logo = shipping_logo;
    }

    @Override
    public String toString() {
        return "CompanyModel{" +
                "shipping_id=" + shipping_id +
                ", shipping_name='" + shipping_name + '\'' +
                ", shipping_logo='" + shipping_logo + '\'' +
                ", ischoose=" + ischoose +
                '}';
    }
}
