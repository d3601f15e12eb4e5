/*
 * Parses a stock page whose commodities and pictures arrive in two separate arrays, then links
 * them. parse fills the inherited commodity list from commodities through
 * CommodityBeanFactory.createStock and fills pics from commoditiesPic. Only then does it call
 * bindPics, which copies each matching picture URL into its CommodityItem as extra info. The steps
 * must run in that order, since binding reads both lists.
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

public class CommodityPage extends CommodityCollection {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read with optInt from isLastPage; 0 when absent.
     */
    private int lastPage;
    /**
     * Created empty in the constructor and filled only by addPics. getPics returns this same list,
     * so callers can see and change it.
     */
    private List<CommodityPic> pics;

    public int getLastPage() {
        return lastPage;
    }

    public List<CommodityPic> getPics() {
        return pics;
    }

    /**
     * Public no-arg constructor; pics must exist before addPics adds to it.
     */
    public CommodityPage() {
        pics = new ArrayList<>();
    }

    public static CommodityPage parse(@NonNull JSONObject jo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jo}, null, changeQuickRedirect, true, 14127, new Class[]{JSONObject.class}, CommodityPage.class);
        if(proxyResult.isSupported){
            return (CommodityPage)proxyResult.result;
        }else{
            CommodityPage cp = new CommodityPage();
            cp.lastPage = jo.optInt("isLastPage");
            // A missing array is passed as null, which addCommodities treats like an empty one.
            addCommodities(cp, jo.optJSONArray("commodities"));
            addPics(cp, jo.optJSONArray("commoditiesPic"));
            bindPics(cp);
            return cp;
        }
    }

    private static void addCommodities(CommodityPage cp, JSONArray array) {
        if (PatchProxy.proxy(new Object[]{cp, array}, null, changeQuickRedirect, true, 14128, new Class[]{CommodityPage.class, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        } else if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (jo == null) {
                    continue;
                }
                CommodityItem cb = new CommodityBeanFactory().createStock(jo);
                cp.addCommodity(new CouponInfo(cb));
            }
        }
    }

    private static void addPics(CommodityPage cp, JSONArray array) {
        if (PatchProxy.proxy(new Object[]{cp, array}, null, changeQuickRedirect, true, 14129, new Class[]{CommodityPage.class, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        } else if (array != null && array.length() != 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (jo == null) {
                    continue;
                }

                CommodityPic pic = new CommodityPic(jo);
                cp.pics.add(pic);
            }
        }
    }

    private static void bindPics(CommodityPage cp){
        if (PatchProxy.proxy(new Object[]{cp}, null, changeQuickRedirect, true, 14130, new Class[]{CommodityPage.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // Compares every commodity against every picture, so 20 commodities and 20 pictures
            // mean 400 comparisons. If two pictures match one commodity, the later one in the
            // array wins because setExtraInfo is called again.
            for (CouponInfo coupon : cp.getCommodities()) {
                for (CommodityPic pic : cp.getPics()) {
                    // TextUtils.equals also treats two nulls as equal; an empty cmmdtyCode matches
                    // only an empty subtitle.
                    if (TextUtils.equals(coupon.getSubtitle(), pic.getCode())) {
                        // Commodities that are not CommodityItem instances keep no picture even
                        // when codes match.
                        if (coupon.getInfo() instanceof CommodityItem) {
                            CommodityItem ci = (CommodityItem) coupon.getInfo();
                            ci.setExtraInfo(pic.getUrl());
                        }
                    }
                }
            }
        }
    }

    public static class CommodityPic {
        private String code;
        private String supplierCode;
        private String url;

        private CommodityPic(@NonNull JSONObject jo) {
            code = jo.optString("cmmdtyCode");
            supplierCode = jo.optString("supplierCode");
            url = jo.optString("cmmdtyUrl");
        }

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }
}
