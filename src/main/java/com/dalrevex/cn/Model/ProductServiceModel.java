package com.dalrevex.cn.Model;

/**
 * One service a product can offer ({"id":1,"name":"..."}); checked is the tick on the release form.
 */
public class ProductServiceModel {
    private int id;
    private String name;
    /**
     * Starts false, so every service begins unticked until setChecked changes it.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
