/*
 * Builds an image-list holder from one JSON object, reading an image count, a list of image URL
 * strings and a description. Each is read only when its key is present and not JSON null, so
 * missing keys keep the defaults: count 0, an empty list and a null description.
 */
package com.mivaro.mobile.snsoda.found.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDownloadGraphicListBean {
    private int mImageCnt;
    private List<String> mImageUrlList = new ArrayList<>();
    private String mDescription;

    public VideoDownloadGraphicListBean(JSONObject jsonObject) {
        // A null object leaves all three fields at those defaults rather than failing.
        if (jsonObject == null){
            return;
        }
        if (!jsonObject.isNull("imageCnt")){
            mImageCnt = jsonObject.optInt("imageCnt");
        }
        if (!jsonObject.isNull("imageUrlList")){
            JSONArray jsonArray = jsonObject.optJSONArray("imageUrlList");
            // Only String elements are kept, so ["a", 5, "b"] yields ["a", "b"]; an exception from
            // get ends the loop and keeps whatever was already added.
            if (jsonArray != null && jsonArray.length() > 0) {
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object object = jsonArray.get(i);
                        if (object instanceof String) {
                            mImageUrlList.add((String) object);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        if (!jsonObject.isNull("description")){
            mDescription = jsonObject.optString("description");
        }
    }

    public int getImageCnt() {
        return mImageCnt;
    }

    public List<String> getImageUrlList() {
        return mImageUrlList;
    }

    public String getDescription() {
        return mDescription;
    }
}
