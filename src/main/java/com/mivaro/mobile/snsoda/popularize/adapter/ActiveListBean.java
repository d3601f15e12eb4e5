/*
 * Builds an ActiveListBean from one JSON object whose top-level fields describe a single activity.
 * Unless PatchProxy supplies the result, the returned list always holds exactly one ActiveBean.
 * Each known key is copied through its setter only when it is present and not JSON null, and any
 * other key is ignored.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.popularize.bean.ActiveBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 活动 列表
 */

public class ActiveListBean extends BaseBean{
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ActiveBean> activeBeans;

    /**
     * Holds the given list by reference.
     */
    public ActiveListBean(List<ActiveBean> activeBeans) {
        this.activeBeans = activeBeans;
    }

    public static ActiveListBean fromJson(@NonNull JSONObject object) {
        if (changeQuickRedirect != null) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { object }, null, changeQuickRedirect, true, 21786, new Class[] { JSONObject.class }, ActiveListBean.class);
            if(proxyResult.isSupported)
            {
                return (ActiveListBean) proxyResult.result;
            }
        }
        ActiveBean activeBean = new ActiveBean();
        List<ActiveBean> list = new ArrayList<>();
        // isNull is true both for a missing key and for an explicit null. For
        // {"missionName":"A","endTime":null}, only missionName is set, and every other field keeps
        // the value a new ActiveBean starts with.
        if (!object.isNull("startTime")) {
            activeBean.setStartTime(object.optString("startTime"));
        }
        if (!object.isNull("endTime")) {
            activeBean.setEndTime(object.optString("endTime"));
        }
        if (!object.isNull("missionName")) {
            activeBean.setMissionName(object.optString("missionName"));
        }
        if (!object.isNull("missionDetails")) {
            activeBean.setMissionDetails(object.optString("missionDetails"));
        }
        if (!object.isNull("promotionChannels")) {
            activeBean.setPromotionChannels(object.optString("promotionChannels"));
        }
        if (!object.isNull("horizontalPicture")) {
            activeBean.setHorizontalPicture(object.optString("horizontalPicture"));
        }
        if (!object.isNull("rewardEventUrl")) {
            activeBean.setRewardEventUrl(object.optString("rewardEventUrl"));
        }

        // The single bean is wrapped in a one-element list, the shape CommodityActiveFloor passes
        // on to ActiveAdapter.
        list.add(activeBean);
        ActiveListBean activeListBean = new ActiveListBean(list);
        return activeListBean;
    }
}
