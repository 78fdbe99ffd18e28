package com.dalrevex.cn.pptoken.model;

/**
 * One entry of getBindList data.list: a platform account bound to the coin wallet. status "0" is
 * unbound; id is the account on that platform.
 */
public class BindListModel {

    private String platform;
    /**
     * A string, so test it with "0".equals(status); comparing it to a number never matches.
     */
    private String status;
    private String id;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
