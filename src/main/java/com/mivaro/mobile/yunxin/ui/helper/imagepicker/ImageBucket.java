package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import java.util.List;

/**
 * 相册的一个文件夹: its name, how many pictures it holds and the pictures
 */
public class ImageBucket {
    public String bucketName;
    public List<ImageItem> imageList;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
