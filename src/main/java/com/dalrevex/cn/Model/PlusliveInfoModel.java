package com.dalrevex.cn.Model;

import java.util.List;

/**
 * The ways a Pluslive account can be verified (get_pluslive_bind_info): one ListBean per phone or
 * e-mail.
 */
public class PlusliveInfoModel {

    /**
     * No initializer, so the list is null rather than empty until set; check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "PlusliveInfoModel{list=" + list + "}";
    }

    public static class ListBean {
        /**
         * 1 is a phone number, any other value an e-mail address.
         */
        private int service_type;
        private String username;

        /**
         * Any value but 1 counts as e-mail, including the 0 that a missing key leaves.
         */
        public int getService_type() {
            return service_type;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "ListBean{service_type=" + service_type + ", username='" + username + "'}";
        }
    }
}
