/*
 * Turns one ad-slot JSON reply into a holder of read-only lists. fromJson reads the three header
 * strings, then picks one of four parsers by the adType code. That parser fills only the list for
 * that code and leaves the other three null. Each parser keeps array order and puts the item
 * type's shared EMPTY placeholder wherever an entry is missing or an empty object, so list
 * positions match array positions. The feed checks then test those placeholders by identity to
 * decide whether, and how, the five-slot feed layout can be shown.
 */
package com.mivaro.mobile.base.task.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdSlotResponse {
    /**
     * Public and never assigned in this class; every PatchProxy call passes it, and when the call
     * reports isSupported its result is returned in place of the code that follows.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String impressionId;
    private String slotId;
    private String adType;
    /**
     * At most one of these four lists is non-null, the one matching adType; all four stay null
     * when "data" is absent, so callers of the getters must handle null.
     */
    private List<AffiliateItem> affiliateItems;
    private List<KeywordAd> keywordAds;
    private List<FeedAd> feedAds;
    private List<AffiliateAd> bannerAds;

    private AdSlotResponse() {}

    public static AdSlotResponse fromJson(@NonNull JSONObject json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, patchRedirect, true,
                2895, new Class[]{JSONObject.class}, AdSlotResponse.class);
        if (result.isSupported) {
            return (AdSlotResponse) result.result;
        }

        AdSlotResponse response = new AdSlotResponse();
        response.impressionId = json.optString("impressionId");
        response.slotId = json.optString("slotId");
        response.adType = json.optString("adType");
        // A missing or non-array "data" returns only the header fields, with every list null.
        JSONArray dataArray = json.optJSONArray("data");
        if (dataArray == null) {
            return response;
        }

        // An adType outside these four codes also leaves every list null.
        if (TextUtils.equals(response.adType, "101")) {
            parseFeedAds(response, dataArray);
        } else if (TextUtils.equals(response.adType, "102")) {
            parseBannerAds(response, dataArray);
        } else if (TextUtils.equals(response.adType, "103")) {
            parseAffiliateItems(response, dataArray);
        } else if (TextUtils.equals(response.adType, "104")) {
            parseKeywordAds(response, dataArray);
        }

        return response;
    }

    private static void parseFeedAds(@NonNull AdSlotResponse response, @NonNull JSONArray dataArray) {
        if (PatchProxy.proxy(new Object[]{response, dataArray}, null, patchRedirect, true,
                2896, new Class[]{AdSlotResponse.class, JSONArray.class}, void.class).isSupported) {
            return;
        }

        // Placeholders keep index i of the list matching index i of the array; for example [obj,
        // null, {}] yields [ad, EMPTY, EMPTY], which isFeedLayoutValid later reads by position.
        List<FeedAd> feedAds = new ArrayList<>();
        for (int idx = 0; idx < dataArray.length(); idx++) {
            JSONObject dataObject = dataArray.optJSONObject(idx);
            if (dataObject == null || dataObject.length() == 0) {
                feedAds.add(FeedAd.EMPTY);
                continue;
            }

            feedAds.add(FeedAd.fromJson(dataObject));
        }
        // Only an empty "data" array reaches this branch, since every element adds one entry; both
        // the shared empty list and the unmodifiable wrapper keep callers from changing the
        // result.
        if (feedAds.isEmpty()) {
            response.feedAds = Collections.emptyList();
            return;
        }

        response.feedAds = Collections.unmodifiableList(feedAds);
    }

    private static void parseAffiliateItems(@NonNull AdSlotResponse response, @NonNull JSONArray dataArray) {
        if (PatchProxy.proxy(new Object[]{response, dataArray}, null, patchRedirect, true,
                2897, new Class[]{AdSlotResponse.class, JSONArray.class}, void.class).isSupported) {
            return;
        }

        List<AffiliateItem> affiliateItems = new ArrayList<>();
        for (int idx = 0; idx < dataArray.length(); idx++) {
            JSONObject dataObject = dataArray.optJSONObject(idx);
            if (dataObject == null || dataObject.length() == 0) {
                affiliateItems.add(AffiliateItem.EMPTY);
                continue;
            }

            AffiliateItem item = AffiliateItem.fromJson(dataObject);
            // Position is the 1-based array index with placeholders counted: for [obj, {}, obj]
            // the two real items get 1 and 3. It is set only on the freshly built item, not on the
            // shared EMPTY, which every blank slot points to.
            item.setPosition(idx + 1);
            affiliateItems.add(item);
        }
        if (affiliateItems.isEmpty()) {
            response.affiliateItems = Collections.emptyList();
            return;
        }

        response.affiliateItems = Collections.unmodifiableList(affiliateItems);
    }

    private static void parseKeywordAds(@NonNull AdSlotResponse response, @NonNull JSONArray dataArray) {
        if (PatchProxy.proxy(new Object[]{response, dataArray}, null, patchRedirect, true,
                2898, new Class[]{AdSlotResponse.class, JSONArray.class}, void.class).isSupported) {
            return;
        }

        List<KeywordAd> keywordAds = new ArrayList<>();
        for (int idx = 0; idx < dataArray.length(); idx++) {
            JSONObject dataObject = dataArray.optJSONObject(idx);
            if (dataObject == null || dataObject.length() == 0) {
                keywordAds.add(KeywordAd.EMPTY);
                continue;
            }

            keywordAds.add(KeywordAd.fromJson(dataObject));
        }
        if (keywordAds.isEmpty()) {
            response.keywordAds = Collections.emptyList();
            return;
        }

        response.keywordAds = Collections.unmodifiableList(keywordAds);
    }

    private static void parseBannerAds(@NonNull AdSlotResponse response, @NonNull JSONArray dataArray) {
        if (PatchProxy.proxy(new Object[]{response, dataArray}, null, patchRedirect, true,
                2899, new Class[]{AdSlotResponse.class, JSONArray.class}, void.class).isSupported) {
            return;
        }

        List<AffiliateAd> bannerAds = new ArrayList<>();
        for (int idx = 0; idx < dataArray.length(); idx++) {
            JSONObject dataObject = dataArray.optJSONObject(idx);
            if (dataObject == null || dataObject.length() == 0) {
                bannerAds.add(AffiliateAd.EMPTY);
                continue;
            }

            bannerAds.add(AffiliateAd.fromJson(dataObject));
        }
        if (bannerAds.isEmpty()) {
            response.bannerAds = Collections.emptyList();
            return;
        }

        response.bannerAds = Collections.unmodifiableList(bannerAds);
    }

    public String getImpressionId() {
        return impressionId;
    }

    public List<AffiliateAd> getBannerAds() {
        return bannerAds;
    }

    public List<KeywordAd> getKeywordAds() {
        return keywordAds;
    }

    public List<AffiliateItem> getAffiliateItems() {
        return affiliateItems;
    }

    public List<FeedAd> getFeedAds() {
        return feedAds;
    }

    /**
     * Valid only for exactly five entries whose first three are real ads and whose last two are
     * both real or both EMPTY: [a,b,c,EMPTY,EMPTY] and [a,b,c,d,e] pass, while [a,b,c,d,EMPTY]
     * fails. The test is by identity with the shared placeholder, so an ad parsed from a non-empty
     * object counts as real even if its fields are blank.
     */
    public boolean isFeedLayoutValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                2900, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        List<FeedAd> feedAds = getFeedAds();
        // Null covers responses of another adType and responses with no "data".
        if (CollectionUtils.isEmpty(feedAds)) {
            return false;
        }

        if (feedAds.size() != 5) {
            return false;
        }

        if (feedAds.get(0) == FeedAd.EMPTY) {
            return false;
        }

        if (feedAds.get(1) == FeedAd.EMPTY) {
            return false;
        }

        if (feedAds.get(2) == FeedAd.EMPTY) {
            return false;
        }

        if (feedAds.get(3) == FeedAd.EMPTY && feedAds.get(4) == FeedAd.EMPTY) {
            return true;
        } else if(feedAds.get(3) != FeedAd.EMPTY && feedAds.get(4) != FeedAd.EMPTY) {
            return true;
        }

        return false;
    }

    /** 根据信息流广告返回布局类型: 无效为 0, 否则为 3 或 5. */
    public int getFeedLayoutType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false,
                2901, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        if (!isFeedLayoutValid()) {
            return 0;
        }

        // Reached only after the size-five check, so indices 3 and 4 exist; validity already means
        // these two are both real or both EMPTY, so one test settles it: [a,b,c,d,e] gives 5 and
        // [a,b,c,EMPTY,EMPTY] gives 3.
        if (getFeedAds().get(3) != FeedAd.EMPTY && getFeedAds().get(4) != FeedAd.EMPTY) {
            return 5;
        }

        return 3;
    }
}
