/*
 * Maps one live-stream JSON entry onto the public fields of a BannerItem subclass, so the same
 * object can feed banner and list views. The constructor reads each key only when isNull is false,
 * which covers both a missing key and an explicit JSON null; such keys leave Strings null and
 * longs 0. It also trims beginTime and builds CommodityBean objects from "commodityList".
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.mivaro.mobile.snsoda.custom.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVideoItemBean extends BannerItem {
    public String contentId;
    public String coverUrl;
    public String createDate;
    public String custNo;
    public String description;
    public String endDate;
    public String headPic;
    public String imRoomId;
    public String labelName;
    public long liveType;
    public String location;//地址
    public long mockCount;
    public String nickName;
    public String onLineFlag;
    public long productCount;
    public String productImg;
    public long recordId;
    public String replayUrl;
    public String roomId;
    public String startTime;
    public long talentId;
    public String talentTitle;
    public String title;
    public String videoUseType;
    public long conferenceFlag;//会直播标志
    /**
     * The constructor never assigns this field; parsed commodities go into mCommodityBeanList
     * instead.
     */
    public List<CommodityBean> commodityList;
    public String beginTime;//直播开始时间

    /**
     * Never null; the constructor fills it in array order and it stays empty when "commodityList"
     * is absent.
     */
    public List<CommodityBean> mCommodityBeanList = new ArrayList<CommodityBean>();

    public LiveVideoItemBean(JSONObject result) {
        // A null source yields an item with every field at its default and an empty
        // mCommodityBeanList.
        if (result == null) {
            return;
        }
        if (!result.isNull("conferenceFlag")) {
            conferenceFlag = result.optLong("conferenceFlag");
        }
        if (!result.isNull("contentId")) {
            contentId = result.optString("contentId");
        }
        if (!result.isNull("coverUrl")) {
            coverUrl = result.optString("coverUrl");
        }
        if (!result.isNull("createDate")) {
            createDate = result.optString("createDate");
        }
        if (!result.isNull("custNo")) {
            custNo = result.optString("custNo");
        }
        if (!result.isNull("description")) {
            description = result.optString("description");
        }
        if (!result.isNull("endDate")) {
            endDate = result.optString("endDate");
        }
        if (!result.isNull("headPic")) {
            headPic = result.optString("headPic");
        }
        if (!result.isNull("imRoomId")) {
            imRoomId = result.optString("imRoomId");
        }
        if (!result.isNull("labelName")) {
            labelName = result.optString("labelName");
        }
        if (!result.isNull("liveType")) {
            liveType = result.optLong("liveType");
        }
        if (!result.isNull("location")) {
            location = result.optString("location");
        }
        if (!result.isNull("mockCount")) {
            mockCount = result.optLong("mockCount");
        }
        if (!result.isNull("nickName")) {
            nickName = result.optString("nickName");
        }
        if (!result.isNull("onLineFlag")) {
            onLineFlag = result.optString("onLineFlag");
        }
        if (!result.isNull("productCount")) {
            productCount = result.optLong("productCount");
        }
        if (!result.isNull("productImg")) {
            productImg = result.optString("productImg");
        }
        if (!result.isNull("recordId")) {
            recordId = result.optLong("recordId");
        }
        if (!result.isNull("replayUrl")) {
            replayUrl = result.optString("replayUrl");
        }
        if (!result.isNull("roomId")) {
            roomId = result.optString("roomId");
        }
        if (!result.isNull("startTime")) {
            startTime = result.optString("startTime");
        }
        if (!result.isNull("talentId")) {
            talentId = result.optLong("talentId");
        }
        if (!result.isNull("talentTitle")) {
            talentTitle = result.optString("talentTitle");
        }
        if (!result.isNull("title")) {
            title = result.optString("title");
        }
        if (!result.isNull("videoUseType")) {
            videoUseType = result.optString("videoUseType");
        }
        if (!result.isNull("beginTime")) {
            // The test is contains rather than a suffix check, so trimming happens wherever ".0"
            // appears; for example "12.0" becomes "12". The else branch reads the same key again
            // and keeps the value unchanged.
            String begin = result.optString("beginTime");
            // 含 ".0" 时去掉末尾两个字符
            if(begin.contains(".0")) {
                beginTime = begin.substring(0,begin.length()-2);
            } else {
                beginTime = result.optString("beginTime");
            }
        }
        if (!result.isNull("commodityList")) {
            try {
                // getJSONArray throws when the value is not an array. The catch then prints the
                // stack trace, and any commodities added before the failure stay in the list.
                // Non-object entries are skipped without error.
                JSONArray array = result.getJSONArray("commodityList");
                for (int index = 0; index < array.length(); index++) {
                    if (array.optJSONObject(index) != null) {
                        CommodityBean bean = new CommodityBean(array.optJSONObject(index));
                        if (bean != null) {
                            mCommodityBeanList.add(bean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
