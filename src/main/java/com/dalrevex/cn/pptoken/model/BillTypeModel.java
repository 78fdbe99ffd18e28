package com.dalrevex.cn.pptoken.model;

/**
 * One bill type of the filter grid (integralType / coinType data). isselect is local state only.
 */
public class BillTypeModel {

    private String name;
    private String type;
    /**
     * Defaults to false for every parsed entry, so nothing starts selected until the grid sets it.
     */
    private boolean isselect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
