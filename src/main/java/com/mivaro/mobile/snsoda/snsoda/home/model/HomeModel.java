/*
 * Assembles the whole home page from a JSON array of section objects. parse reads each object's
 * modelFullCode, hands the object to the matching section parser and stores the result in one
 * field; parseSsc does the same for the "xsd_ssc" key alone. Sections absent from the array, and
 * sections whose parser returns null, leave their field null, so any getter may return null.
 * Instances are created only by the two static parsers.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页的所有模块的数据结构定义
 *
 */
public class HomeModel {

    /**
     * Static hook passed to PatchProxy.proxy; when the proxy reports a call as supported, its
     * result replaces the parser's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private BannerList banner;
    private IconList iconList;
    private ComboSection zjhdSection;

    private PicLinkSection hbOld;
    private PicLinkSection htOld;
    private PicLinkSection htNew;
    private LinkItemList notice;
    private EdSection edSection;
    private TitleTag xrgztc;
    private SingleLink ssc;
    private LinkTag rwtv;

    private ItemTagGroup yxhd;
    /**
     * These fields are package-private, unlike the fields above, so other classes in this package
     * can read or set them directly.
     */
    LinkGroup edOld;
    LinkGroup edNew;
    BannerGroup zqActivity;
    SpecialGroup hdggActivity;

    private HomeModel() {

    }

    public static HomeModel parse(@NonNull JSONArray array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 24105, new Class[]{JSONArray.class}, HomeModel.class);
        if (result.isSupported) {
            return (HomeModel) result.result;
        }
        final HomeModel instance = new HomeModel();
        // Objects are dispatched in array order; if the same key appears twice, the later object's
        // parse result replaces the earlier one.
        for (int i = 0; i < array.length(); i++) {
            final JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            final String key = obj.optString("modelFullCode");
            // Key matching is exact and case-sensitive: "home_ED_old" goes to EdSection while
            // "home_ed_old" goes to LinkGroup, and unknown keys are ignored.
            if ("home_old_banner".equals(key)) {
                instance.banner = BannerList.parse(obj);
            } else if ("home_icon_old".equals(key)) {
                instance.iconList = IconList.parse(obj);
            } else if ("xsd_zjhd".equals(key)) {
                instance.zjhdSection = ComboSection.parse(obj);
            } else if ("home_hb_old".equals(key)) {
                // PicLinkSection.parse returns null when the section has no usable first tag,
                // which leaves hbOld, htOld or htNew null.
                instance.hbOld = PicLinkSection.parse(obj);
            } else if ("home_ht_oldd".equals(key)) {
                instance.htOld = PicLinkSection.parse(obj);
            } else if ("home_new_ht".equals(key)) {
                instance.htNew = PicLinkSection.parse(obj);
            } else if ("home_ED_old".equals(key)) {
                instance.edSection = EdSection.parse(obj);
            } else if ("home_notice_old".equals(key)) {
                instance.notice = LinkItemList.parse(obj);
            } else if ("xsd_xrgztc".equals(key)) {
                instance.xrgztc = TitleTag.parse(obj);
            } else if ("xsd_ssc".equals(key)) {
                // SingleLink.parse can also return null, for the same reason.
                instance.ssc = SingleLink.parse(obj);
            } else if ("xsd_rwtv".equals(key)) {
                instance.rwtv = LinkTag.parse(obj);
            } else if ("xsd_yxhd".equals(key)) {
                instance.yxhd = ItemTagGroup.parse(obj);
            } else if ("home_ed_old".equals(key)) {
                instance.edOld = LinkGroup.parse(obj);
            } else if ("home_ed_new".equals(key)) {
                instance.edNew = LinkGroup.parse(obj);
            } else if ("xsd_yxzq".equals(key)) {
                instance.zqActivity = BannerGroup.parse(obj);
            } else if ("xsd_hdgg".equals(key)) {
                instance.hdggActivity = SpecialGroup.parse(obj);
            }
        }
        return instance;
    }

    /**
     * A lighter parse that fills only ssc, so every other getter on the returned model returns
     * null. If the array holds no "xsd_ssc" object, ssc also stays null.
     */
    public static HomeModel parseSsc(@NonNull JSONArray array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 24106, new Class[]{JSONArray.class}, HomeModel.class);
        if (result.isSupported) {
            return (HomeModel) result.result;
        }
        final HomeModel instance = new HomeModel();
        for (int i = 0; i < array.length(); i++) {
            final JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            final String key = obj.optString("modelFullCode");
            if ("xsd_ssc".equals(key)) {
                instance.ssc = SingleLink.parse(obj);
            }
        }
        return instance;
    }

    /**
     * Returns null when no "home_old_banner" section was parsed; each getter below behaves the
     * same way for its own key.
     */
    public BannerList getBanner() {
        return this.banner;
    }

    public IconList getIconList() {
        return this.iconList;
    }

    public ComboSection getZjhdSection() {
        return this.zjhdSection;
    }

    public PicLinkSection getHbOld() {
        return this.hbOld;
    }

    public PicLinkSection getHtNew() {
        return this.htNew;
    }

    public EdSection getEdSection() {
        return this.edSection;
    }

    public LinkItemList getNotice() {
        return this.notice;
    }

    public PicLinkSection getHtOld() {
        return this.htOld;
    }

    public TitleTag getXrgztc() {
        return this.xrgztc;
    }

    public SingleLink getSsc() {
        return this.ssc;
    }

    public LinkTag getRwtv() {
        return this.rwtv;
    }

    public ItemTagGroup getYxhd() {
        return this.yxhd;
    }

    public LinkGroup getEdOld() {
        return this.edOld;
    }

    public LinkGroup getEdNew() {
        return this.edNew;
    }

    public BannerGroup getZqActivity() {
        return this.zqActivity;
    }

    public SpecialGroup getHdggActivity() {
        return this.hdggActivity;
    }
}
