package com.dalrevex.cn.Model;

import java.util.List;

/**
 * Paths of the uploaded pictures, from the upload reply's data.
 */
public class ImageModel {

    /**
     * Stays null when the reply has no img key, so check before iterating.
     */
    private List<String> img;

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
