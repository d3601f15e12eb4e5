/*
 * Models one reward entry (statistics period start and end, settlement time, memo, route url and
 * image url) and builds lists of them from JSON. parseRewardBeanList walks an array, skips
 * non-object elements and calls parseReward for each remaining one. parseReward fills a fresh bean
 * through its setters, leaving null any field whose key is absent or JSON null. Both static
 * parsers first call PatchProxy with a null receiver and return its result as-is when it reports
 * the call as supported.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取奖励项
 *
 */
public class RewardBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String startTime;          //用户统计周期开始时间
    private String endTime;   //用户统计周期结束时间
    private String accountingTime; //结算时间
    private String memo;   //描述
    private String url; //跳转路由
    private String imageUrl; //单个图片

    /**
     * A null array returns null, not an empty list, while an empty array returns an empty list;
     * e.g. [obj, "x", obj] gives two beans in input order.
     */
    public static ArrayList<RewardBean> parseRewardBeanList(JSONArray array) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 19986, new Class[]{JSONArray.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList) proxyResult.result;
        }

        if (array == null) {
            return null;
        }
        ArrayList<RewardBean> list = new ArrayList<RewardBean>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) == null) {
                continue;
            }
            list.add(parseReward(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Expects a non-null object; its only caller filters out null elements before calling it.
     */
    private static RewardBean parseReward(JSONObject object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 19987, new Class[]{JSONObject.class}, RewardBean.class);
        if (proxyResult.isSupported) {
            return (RewardBean) proxyResult.result;
        }

        RewardBean bean = new RewardBean();
        // Each isNull guard skips the setter when the key is absent or JSON null, so that field
        // keeps its null default.
        if (!object.isNull("startTime")) {
            bean.setStartTime(object.optString("startTime"));
        }
        if (!object.isNull("endTime")) {
            bean.setEndTime(object.optString("endTime"));
        }
        if (!object.isNull("accountingTime")) {
            bean.setAccountingTime(object.optString("accountingTime"));
        }
        if (!object.isNull("memo")) {
            bean.setMemo(object.optString("memo"));
        }
        if (!object.isNull("url")) {
            bean.setUrl(object.optString("url"));
        }
        if (!object.isNull("imageUrl")) {
            bean.setImageUrl(object.optString("imageUrl"));
        }
        return bean;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAccountingTime() {
        return accountingTime;
    }

    public void setAccountingTime(String accountingTime) {
        this.accountingTime = accountingTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
