/*
 * Combines two separate responses, one listing commodities and one listing commodity URLs, into a
 * single collection. buildGroup parses whichever of the two objects is present, then linkUrls
 * walks every commodity against every URL and, where a URL entry's cmmdtyCode equals the
 * commodity's getSubtitle(), stores that URL in the Commodity3 through setRebateNote. Both parsers
 * share the same envelope check: a head whose successFlg is "1" and a data object holding a
 * commodities array; anything else leaves that part empty without error.
 */
package com.mivaro.mobile.snsoda.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityGroup extends CommodityCollection {
    // Hot-patch hook consulted by PatchProxy before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<CommodityUrl> urls = new ArrayList<>();

    private CommodityGroup() {
    }

    /**
     * Returns the live list filled by parseUrls.
     */
    public List<CommodityUrl> getUrls() {
        return urls;
    }

    static CommodityGroup buildGroup(JSONObject commodityObject, JSONObject urlObject) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{commodityObject, urlObject}, null,
                changeQuickRedirect, true, 14056, new Class[]{JSONObject.class, JSONObject.class},
                CommodityGroup.class);
        if (result.isSupported) {
            return (CommodityGroup) result.result;
        }
        // Returns null only when both inputs are null; with one present, a group is returned even
        // if its parse added nothing.
        if (commodityObject == null && urlObject == null) {
            return null;
        }
        CommodityGroup group = new CommodityGroup();
        if (commodityObject != null) {
            parseCommodities(group, commodityObject);
        }
        if (urlObject != null) {
            parseUrls(group, urlObject);
        }
        // Runs after both parses so every URL is available; it still runs when one side is empty
        // and then changes nothing.
        linkUrls(group);
        return group;
    }

    private static void parseCommodities(CommodityGroup group, @NonNull JSONObject root) {
        if (PatchProxy.proxy(new Object[]{group, root}, null, changeQuickRedirect, true, 14057,
                new Class[]{CommodityGroup.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        JSONObject head = root.optJSONObject("head");
        if (head == null) {
            return;
        }
        String successFlg = head.optString("successFlg");
        // TextUtils.equals compares by value and accepts null, so a head without successFlg simply
        // fails the check.
        if (!TextUtils.equals("1", successFlg)) {
            return;
        }
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray array = data.optJSONArray("commodities");
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            // Each element becomes a Commodity3 wrapped in CouponInfo, in array order; non-object
            // elements were skipped above.
            Commodity3 commodity = new CommodityBeanFactory().createCommodityDetail(jsonObject);
            group.addCommodity(new CouponInfo(commodity));
        }
    }

    private static void parseUrls(CommodityGroup group, @NonNull JSONObject root) {
        if (PatchProxy.proxy(new Object[]{group, root}, null, changeQuickRedirect, true, 14058,
                new Class[]{CommodityGroup.class, JSONObject.class}, void.class).isSupported) {
            return;
        }
        JSONObject head = root.optJSONObject("head");
        if (head == null) {
            return;
        }
        String successFlg = head.optString("successFlg");
        if (!TextUtils.equals("1", successFlg)) {
            return;
        }
        JSONObject data = root.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray array = data.optJSONArray("commodities");
        if (array == null || array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            CommodityUrl commodityUrl = new CommodityUrl(item);
            group.urls.add(commodityUrl);
        }
    }

    private static void linkUrls(CommodityGroup group) {
        if (PatchProxy.proxy(new Object[]{group}, null, changeQuickRedirect, true, 14059,
                new Class[]{CommodityGroup.class}, void.class).isSupported) {
            return;
        }
        // The nested loop costs commodities × URLs comparisons. When several URL entries match one
        // commodity, each match overwrites the last, so the final matching URL wins: codes [A→u1,
        // A→u2] leave u2. Entries whose info is not a Commodity3 are never changed.
        for (CouponInfo info : group.getCommodities()) {
            for (CommodityUrl url : group.getUrls()) {
                if (TextUtils.equals(info.getSubtitle(), url.getCode())
                        && info.getInfo() instanceof Commodity3) {
                    ((Commodity3)info.getInfo()).setRebateNote(url.url);
                }
            }
        }
    }

    /**
     * One entry from the URL response, read from the "cmmdtyCode" and "cmmdtyUrl" keys; url has no
     * getter and is read directly by linkUrls.
     */
    public static class CommodityUrl {
        private String code;
        private String supplierCode;
        private String url;

        CommodityUrl(@NonNull JSONObject jsonObject) {
            this.code = jsonObject.optString("cmmdtyCode");
            this.supplierCode = jsonObject.optString("supplierCode");
            this.url = jsonObject.optString("cmmdtyUrl");
        }

        public String getCode() {
            return code;
        }
    }
}
