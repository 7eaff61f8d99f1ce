package com.ralbemex.data;

/**
 * One favorable category tile: its name and image resource.
 */
public class FavorableClassData {
    private String name;
    private int imgResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }
}
