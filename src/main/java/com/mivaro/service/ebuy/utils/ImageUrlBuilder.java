package com.mivaro.service.ebuy.utils;

import android.text.TextUtils;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * Addresses of product pictures on the image host.
 */
public class ImageUrlBuilder {

    /**
     * The index-th picture of a product (part number of a vendor) at size x size pixels.
     */
    public static String buildImgMoreURI(String partNum, String vendorCode, int index, int size) {
        return buildImgMoreURI(partNum, vendorCode, index, size, null);
    }

    /**
     * imgVersion, when given, makes a changed picture load afresh instead of from caches.
     */
    public static String buildImgMoreURI(String partNum, String vendorCode, int index, int size, String imgVersion) {
        String url = SuningUrl.IMAGE_SUNING_CN + "uimg/b2c/newcatentries/" + vendorCode + "-" + partNum + "_" + index
                + "_" + size + "x" + size + ".jpg";
        return TextUtils.isEmpty(imgVersion) ? url : url + "?ver=" + imgVersion;
    }
}
