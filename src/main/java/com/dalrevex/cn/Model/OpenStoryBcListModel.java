package com.dalrevex.cn.Model;

/**
 * Business circles of a region; the reply's data is a JSON array of DataBean.
 */
public class OpenStoryBcListModel {

    public static class DataBean {
        /**
         * An element without the key reads 0 here.
         */
        private int bc_id;
        private String name;

        public int getBc_id() {
            return bc_id;
        }

        public void setBc_id(int bc_id) {
            this.bc_id = bc_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // The name is quoted so a null name and an empty one print differently.
            return "DataBean{bc_id=" + bc_id + ", name='" + name + "'}";
        }
    }
}
