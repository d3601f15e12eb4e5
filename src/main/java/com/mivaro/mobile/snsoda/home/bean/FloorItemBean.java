/*
 * Builds home-floor entries from server JSON or from ad objects. Each entry is a BannerItem whose
 * image URL is handed to setImageUrl while it is parsed. There are three JSON constructors, each
 * reading its own key set: a plain floor item, an ad item chosen by type 1, and a block or element
 * item. The two static transferToThis overloads convert an AffiliateItem or a FeedAd instead.
 * Parsed values sit in private fields that getters read back; isAd marks beans from the type-1
 * constructor and isAd2 marks beans from either transferToThis overload.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.mobile.base.task.bean.AffiliateItem;
import com.mivaro.mobile.base.task.bean.FeedAd;
import com.mivaro.mobile.snsoda.custom.banner.BannerItem;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorItemBean extends BannerItem {
    /**
     * Passed to every PatchProxy.proxy call in this class. When the proxy reports a call as
     * supported, its result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String img;
    private String subImg;
    private String url;

    private String title;
    private String subtitle;
    private String block;
    private int id;

    private String color;

    private String adTime;
    private String adComission;
    private String adApsUrl;
    private String adID;

    /**
     * Set only by the type-1 JSON constructor; isAd2 is set only by the two transferToThis
     * overloads, so the two flags tell which path built the bean.
     */
    private boolean isAd = false;
    private boolean isAd2 = false;
    private String impressionId;
    private int ad2Position;

    public FloorItemBean() {}

    /**
     * A null object gives an empty bean. Each key is copied only when present and not JSON null;
     * otherwise the field keeps its default (null, or 0 for id).
     */
    public FloorItemBean(JSONObject data) {
        if (data == null) {
            return;
        }

        if (!data.isNull("title")) {
            title = data.optString("title");
        }

        if (!data.isNull("subtitle")) {
            subtitle = data.optString("subtitle");
        }

        if (!data.isNull("img")) {
            img = data.optString("img");
        }
        // Runs even when "img" was absent, so the banner image URL is then set from a null img.
        setImageUrl(img);

        if (!data.isNull("url")) {
            url = data.optString("url");
        }

        if (!data.isNull("id")) {
            id = data.optInt("id");
        }
    }

    /**
     * Only type 1 is parsed. Any other type, like null data, leaves every field at its default and
     * isAd false.
     */
    public FloorItemBean(JSONObject data, int type) {
        if (data == null) {
            return;
        }

        // ad item parse
        if (1 == type) {
            isAd = true;
            if (!data.isNull("activityTitle"))
                title = data.optString("activityTitle");
            if (!data.isNull("activityTime"))
                this.adTime = data.optString("activityTime");
            if (!data.isNull("commissionRate"))
                this.adComission = data.optString("commissionRate");
            if (!data.isNull("clickUrl"))
                this.url = data.optString("clickUrl");
            if (!data.isNull("apsClickUrl")) {
                this.adApsUrl = data.optString("apsClickUrl");
            }
            if (!data.isNull("pid"))
                this.adID = data.optString("pid");
            // Only the first two creatives are used: index 0 supplies img and color, index 1
            // supplies subImg, and null entries are skipped. For example, three entries give img
            // from [0] and subImg from [1], and [2] is ignored. With no "crts" array the
            // constructor returns before setImageUrl is ever called.
            JSONArray crts = data.optJSONArray("crts");
            if (crts == null) {
                return;
            }
            for (int i = 0; i < crts.length(); i++) {
                JSONObject crse = crts.optJSONObject(i);
                if (crse == null) {
                    continue;
                }
                if (i == 0) {
                    if (!crse.isNull("adSrc"))
                        this.img = crse.optString("adSrc");
                    setImageUrl(img);
                    if (!crse.isNull("tone"))
                        this.color = crse.optString("tone");
                } else if (i == 1) {
                    if (!crse.isNull("adSrc"))
                        this.subImg = crse.optString("adSrc");
                }
            }
        }
    }

    public FloorItemBean(JSONObject data, boolean isBlock) {
        if (data == null) {
            return;
        }
        // In block mode elementName becomes the title and elementDesc fills both block and
        // subtitle. Otherwise elementDesc becomes the title and block stays null.
        if (isBlock) {
            if (!data.isNull("elementName")) {
                title = data.optString("elementName");
            }
            if (!data.isNull("elementDesc")) {
                block = data.optString("elementDesc");
                subtitle = data.optString("elementDesc");
            }
        } else {
            if (!data.isNull("elementDesc")) {
                title = data.optString("elementDesc");
            }
        }

        // The key is read with exactly this spelling.
        if (!data.isNull("advistismentCode")) {
            adID = data.optString("advistismentCode");
        }
        if (!data.isNull("picUrl")) {
            // 广告专用
            if (TextUtils.isEmpty(adID)) {
                img = CommonUtil.ensureHttpPrefix(data.optString("picUrl"));
            } else {
                img = CommonUtil.ensureHttpPrefix(data.optString("picUrl"));
            }
        }
        // Called whether or not "picUrl" was present, so a missing picture passes null.
        setImageUrl(img);

        if (!data.isNull("linkUrl")) {
            url = data.optString("linkUrl");
        }
        if (!data.isNull("color")) {
            color = data.optString("color");
        }
    }

    /**
     * Copies an affiliate ad's text, links, pid and position, and tags the bean with the caller's
     * impressionId. isAd2 is set here, not isAd.
     */
    public static FloorItemBean transferToThis(@NonNull AffiliateItem item, String impressionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, impressionId}, null, changeQuickRedirect, true, 17824, new Class[]{AffiliateItem.class, String.class}, FloorItemBean.class);
        if (result.isSupported) {
            return (FloorItemBean) result.result;
        }

        FloorItemBean bean = new FloorItemBean();
        bean.isAd2 = true;
        bean.title = item.getActivityTitle();
        bean.adTime = item.getActivityTime();
        bean.adComission = item.getCommissionRate();
        bean.url = item.getClickUrl();
        bean.adApsUrl = item.getApsClickUrl();
        bean.adID = item.getPid();
        bean.impressionId = impressionId;
        bean.ad2Position = item.getPosition();

        // The first creative supplies the main image and banner image URL; a second one, if
        // present, supplies subImg. When CollectionUtils.isEmpty reports the list empty, img and
        // the image URL stay unset.
        List<AffiliateItem.CreativeItem> creativeItemList = item.getCreatives();
        if (!CollectionUtils.isEmpty(creativeItemList)) {
            AffiliateItem.CreativeItem firstCrse = creativeItemList.get(0);
            // the second creative is optional
            AffiliateItem.CreativeItem secondCrse = creativeItemList.size() > 1 ? creativeItemList.get(1) : null;

            if (firstCrse != null) {
                bean.img = firstCrse.getAdSrc();
                bean.setImageUrl(bean.img);
            }
            if (secondCrse != null) {
                bean.subImg = secondCrse.getAdSrc();
            }
        }

        return bean;
    }

    /**
     * Only links, pid, impressionId and one image are copied. title, adTime, adComission and
     * subImg stay null and ad2Position stays 0.
     */
    public static FloorItemBean transferToThis(@NonNull FeedAd item, String impressionId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{item, impressionId}, null, changeQuickRedirect, true, 17825, new Class[]{FeedAd.class, String.class}, FloorItemBean.class);
        if (result.isSupported) {
            return (FloorItemBean) result.result;
        }

        FloorItemBean bean = new FloorItemBean();
        bean.isAd2 = true;
        bean.url = item.getClickUrl();
        bean.adApsUrl = item.getApsClickUrl();
        bean.adID = item.getPid();
        bean.impressionId = impressionId;

        bean.img = item.getAdSrc();
        bean.setImageUrl(bean.img);

        return bean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBlock() {
        return block;
    }

    public int getId() {
        return id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public String getAdApsUrl() {
        return adApsUrl;
    }

    public String getAdID() {
        return adID;
    }

    public String getAdTime() {
        return adTime;
    }

    public String getSubImg() {
        return subImg;
    }

    public String getAdComission() {
        return adComission;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isAd2() {
        return isAd2;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setAdApsUrl(String adApsUrl) {
        this.adApsUrl = adApsUrl;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public int getAd2Position() {
        return ad2Position;
    }
}
