/*
 * Plain holder for one picture in the picker; selected is the only field meant to change after
 * loading, and the id can be set but this class has no getter for it.
 */
package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

/**
 * 相册里的一张图片: its MediaStore id, file path and whether it is picked
 */
public class ImageItem {
    private String imageId;
    private String imagePath;
    private boolean selected;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
