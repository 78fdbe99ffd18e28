/*
 * Response envelope with an int status, a msg string and a data payload of the nested
 * LogisticsInfoModel, which carries a shipping name and logo, an invoice_no and an h5_url string.
 * Unlike the other models here it has no toString.
 */
package com.dalrevex.cn.Model;

public class LotisticModel {

    private int status;
    private String msg;
    /**
     * data stays null until setData is called, so callers of getData must handle null.
     */
    private LogisticsInfoModel data;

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

    public LogisticsInfoModel getData() {
        return data;
    }

    public void setData(LogisticsInfoModel data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing LotisticModel
     * instance, as in outer.new LogisticsInfoModel().
     */
    public  class LogisticsInfoModel {

        private String shipping_name;
        private String shipping_logo;
        private String invoice_no;
        private String h5_url;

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

        public String getInvoice_no() {
            return invoice_no;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }
    }
}
