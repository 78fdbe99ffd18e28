package com.dalrevex.cn.Model;

import java.io.Serializable;

/**
 * One picker option: the id that is sent and the name that is shown. Serializable, because lists
 * of it travel in intent extras to ChoosePublicActivity.
 */
public class StoryModel implements Serializable {

    /**
     * A String, unlike the int ids of most models here, so numeric ids must be turned into text
     * before they are stored.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
