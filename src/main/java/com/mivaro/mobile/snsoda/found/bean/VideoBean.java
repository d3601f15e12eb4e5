/*
 * Converts a JSON array of feed entries into VideoBean objects for video, image and product
 * content. parseVideoList reads the top-level id and type, then an optional "videoDto" and an
 * optional "contentDto". Because contentDto is handled second, its title, createTime and user
 * values overwrite those taken from videoDto. Inside contentDto, contentType decides which keys of
 * the embedded displayJson string are read, and for type 1 it also decides how imageCnt is
 * recounted from "compons".
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频
 */
public class VideoBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String mImageUrl;
    private String mVideoUrl;

    /**
     * Holds the image or product count from displayJson, or, for contentType 1 with compons, the
     * number of compons whose componType is 3.
     */
    private int imageCnt;

    public String getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(String viewCnt) {
        this.viewCnt = viewCnt;
    }

    /**
     * Defaults to "0". parseVideoList never sets it, so it changes only through setViewCnt.
     */
    private String viewCnt = "0";
    private String mDuration;
    private String mCommodityDes;
    private String mAuthorHeadUrl;//头像
    private String mAuthorNickname;
    private long id;
    private int type;
    private int contentType;
    private String createTime;
    private String description;
    /**
     * mPicData collects each element's imageUrl and mSmallPicData each smallImageUrl from the
     * displayJson array, in order. Both start empty, and their getters return the lists
     * themselves.
     */
    private ArrayList<FoundPicItemBean> mPicData = new ArrayList<FoundPicItemBean>();
    private ArrayList<FoundPicItemBean> mSmallPicData = new ArrayList<FoundPicItemBean>();


    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<FoundPicItemBean> getPicData() {
        return mPicData;
    }

    public ArrayList<FoundPicItemBean> getSmallPicData() {
        return mSmallPicData;
    }

    public String getDescription() {
        return description;
    }

    public static List<VideoBean> parseVideoList(JSONArray array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 16350, new Class[]{JSONArray.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<VideoBean> videoList = new ArrayList<VideoBean>();
        // Null or empty input returns an empty list. Entries that are not objects are skipped, and
        // each object produces one bean even when it has neither dto.
        if (array == null || array.length() == 0) return videoList;
        int len = array.length();
        for (int index = 0; index < len; ++index) {
            JSONObject obj = array.optJSONObject(index);
            if (obj != null) {
                VideoBean bean = new VideoBean();
                if (!obj.isNull("id"))
                    bean.id = obj.optLong("id");
                if (!obj.isNull("type"))
                    bean.type = obj.optInt("type");
                if (!obj.isNull("videoDto")) {
                    JSONObject videoDto = obj.optJSONObject("videoDto");
                    if (!videoDto.isNull("videoUrl"))
                        bean.mVideoUrl = videoDto.optString("videoUrl");
                    if (!videoDto.isNull("imageUrl"))
                        bean.mImageUrl = videoDto.optString("imageUrl");
                    if (!videoDto.isNull("videoDuration"))
                        bean.mDuration = videoDto.optString("videoDuration");
                    // The video title is stored as mCommodityDes; contentDto's title replaces it
                    // later if present.
                    if (!videoDto.isNull("title"))
                        bean.mCommodityDes = videoDto.optString("title");
                    if (!videoDto.isNull("createTime"))
                        bean.createTime = videoDto.optString("createTime");
                    if (!videoDto.isNull("user")) {
                        JSONObject user = videoDto.optJSONObject("user");
                        if (!user.isNull("faceUrl"))
                            bean.mAuthorHeadUrl = user.optString("faceUrl");
                        if (!user.isNull("nick"))
                            bean.mAuthorNickname = user.optString("nick");
                    }
                }
                if (!obj.isNull("contentDto")) {
                    JSONObject videoDto = obj.optJSONObject("contentDto");
                    // contentType is read before displayJson so that the checks below use this
                    // entry's value. If the key is missing, contentType stays 0, which selects the
                    // product keys.
                    if (!videoDto.isNull("contentType"))
                        bean.contentType = videoDto.optInt("contentType");
                    if (!videoDto.isNull("description")) {
                        bean.description = videoDto.optString("description");
                    }
                    if (!videoDto.isNull("createTime"))
                        bean.createTime = videoDto.optString("createTime");
                    if (!videoDto.isNull("displayJson")) {
                        // displayJson arrives as a string and is parsed into its own JSONObject.
                        // Any exception inside this block is logged with SuningLog, and parsing
                        // goes on with the title and the rest of contentDto.
                        String displayJson = videoDto.optString("displayJson");
                        try {
                            JSONObject jsonObject = new JSONObject(displayJson);
                            // For contentType 16 the keys read are imageCnt, image and imageUrl;
                            // for any other type they are productCnt, product and smallImageUrl.
                            // For example, contentType 16 with {"imageCnt":3,"image":[...]} sets
                            // imageCnt to 3.
                            if (!jsonObject.isNull(bean.contentType == 16 ? "imageCnt" : "productCnt"))
                                bean.imageCnt = jsonObject.optInt(bean.contentType == 16 ? "imageCnt" : "productCnt");

                            if (!jsonObject.isNull(bean.contentType == 16 ? "image" : "product")) {
                                JSONArray array1 = jsonObject.optJSONArray(bean.contentType == 16 ? "image" : "product");
                                // The cover image comes from the first array element only, and it
                                // replaces any imageUrl taken earlier from videoDto.
                                JSONObject object1 = array1.optJSONObject(0);
                                if (!object1.isNull(bean.contentType == 16 ? "imageUrl" : "smallImageUrl"))
                                    bean.mImageUrl = object1.optString(bean.contentType == 16 ? "imageUrl" : "smallImageUrl");

                                JSONObject object2;
                                // Every element is checked for both imageUrl and smallImageUrl,
                                // whatever the contentType, so one element can add to both lists.
                                for (int i = 0; i < array1.length(); i++) {
                                    object2 = array1.optJSONObject(i);
                                    if (!object2.isNull("imageUrl"))
                                        bean.mPicData.add(new FoundPicItemBean(object2.optString("imageUrl")));
                                    if (!object2.isNull("smallImageUrl"))
                                        bean.mSmallPicData.add(new FoundPicItemBean(object2.optString("smallImageUrl")));
                                }
                            }
                        } catch (Exception e) {
                            SuningLog.e("VideoBean_displayJson", e);
                        }
                    }
                    if (!videoDto.isNull("title"))
                        bean.mCommodityDes = videoDto.optString("title");
                    if (!videoDto.isNull("compons")) {
                        // For contentType 1, imageCnt is replaced by the number of compons whose
                        // componType is 3. For example, componTypes [3, 1, 3] give 2, overriding
                        // any count from displayJson.
                        if (bean.contentType == 1) {
                            JSONArray array1 = videoDto.optJSONArray("compons");
                            JSONObject object1;
                            int count = 0;
                            for (int i = 0; i < array1.length(); i++) {
                                object1 = array1.optJSONObject(i);
                                if (!object1.isNull("componType") && object1.optInt("componType") == 3)
                                    count++;
                            }
                            bean.imageCnt = count;
                        }
                    }

                    if (!videoDto.isNull("createTime")) {
                        bean.createTime = videoDto.optString("createTime");
                    }

                    // These author values come last, so they win over the ones read from videoDto.
                    if (!videoDto.isNull("user")) {
                        JSONObject user = videoDto.optJSONObject("user");
                        if (!user.isNull("faceUrl"))
                            bean.mAuthorHeadUrl = user.optString("faceUrl");
                        if (!user.isNull("nick"))
                            bean.mAuthorNickname = user.optString("nick");
                    }
                }
                videoList.add(bean);
            }
        }

        return videoList;
    }


    public String getImageUrl() {
        return mImageUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getCommodityDes() {
        return mCommodityDes;
    }

    public String getAuthorHeadUrl() {
        return mAuthorHeadUrl;
    }

    public String getAuthorNickname() {
        return mAuthorNickname;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getImageCnt() {
        return imageCnt;
    }
}
