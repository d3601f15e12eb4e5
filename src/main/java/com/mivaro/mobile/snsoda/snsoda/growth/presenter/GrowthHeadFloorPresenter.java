/*
 * Runs the header floor of the growth page and, for users who are not new, a banner floor as well.
 * loadFloor fills the header with the user's info and the rule link cached so far, and requests
 * bonus data through floorView. onGrowthHeadUpdate then applies a GrowthBanner. The rule link and
 * the banner picture each fall back from the banner's value, to the value held in this presenter,
 * to the one stored in preferences. Fresh values are written to preferences so that later
 * fallbacks can read them.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.snsoda.growth.adapter.GrowthBannerAdapter;
import com.mivaro.mobile.snsoda.snsoda.growth.adapter.GrowthHeadAdapter;
import com.mivaro.mobile.snsoda.snsoda.growth.bean.GrowthBanner;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

public class GrowthHeadFloorPresenter extends AbstractFloorPresenter {

    public static ChangeQuickRedirect patchRedirect;
    private GrowthHeadAdapter headView;
    private GrowthBannerAdapter bannerView;
    /**
     * Rule link last applied. It stays null until a banner supplies one or preferences are read.
     */
    private String ruleUrl;
    private String bannerUrl;

    public GrowthHeadFloorPresenter(Context context, GrowthPresenter floorView) {
        super(context, floorView);
    }

    @Override
    public void loadFloor(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, 23659, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Takes the user info passed in and otherwise asks UserService; it is null if neither has
        // it.
        SodaUserInfo sodaUserInfo = null;
        if (data != null && data instanceof SodaUserInfo) {
            sodaUserInfo = (SodaUserInfo) data;
        } else {
            UserService service = SuningApplication.initServices().getUserService();
            if (service != null) {
                sodaUserInfo = service.getSodaUserInfo();
            }
        }
        // Called for its side effect: it makes sure the headView field is set before the lines
        // below use it.
        getHeadView();
        floorView.requestBonus("1GrowthHeadFloorPresenter", "1GrowthHeadFloorPresenter");
        headView.setUserInfo(sodaUserInfo);
        // ruleUrl may still be null on the first load, and onGrowthHeadUpdate fills it in later.
        headView.setJumpUrl(ruleUrl);
        floorView.setAdapter(headView);
        // The banner adapter exists only for users who are not new. That also decides whether
        // onGrowthHeadUpdate touches the picture.
        if (!floorView.isNewUser()) {
            if (bannerView == null) {
                bannerView = new GrowthBannerAdapter(context, 2);
            }
            floorView.setAdapter(bannerView);
        }
    }

    @Override
    public void onGrowthHeadUpdate(@NonNull GrowthBanner banner) {
        if (PatchProxy.proxy(new Object[]{banner}, this, patchRedirect, false, 23660, new Class[]{GrowthBanner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Creates headView if this runs before loadFloor has.
        getHeadView();
        // Prefer the fresh URL, then the cached field, then the stored preference
        if (!TextUtils.isEmpty(banner.getLinkUrl())) {
            ruleUrl = banner.getLinkUrl();
            PreferenceUtils.putString("growth_rule_url", banner.getLinkUrl());
            headView.setJumpUrl(ruleUrl);
        } else if (ruleUrl != null) {
            headView.setJumpUrl(ruleUrl);
        } else {
            // The header is updated from the stored link only when that value is non-empty.
            ruleUrl = PreferenceUtils.getString("growth_rule_url");
            if (!TextUtils.isEmpty(ruleUrl)) {
                headView.setJumpUrl(ruleUrl);
            }
        }

        // Skipped entirely when no banner adapter was created, so new users never get a picture.
        if (bannerView != null) {
            if (!TextUtils.isEmpty(banner.getPicUrl())) {
                bannerUrl = banner.getPicUrl();
                bannerView.setImageUrl(bannerUrl);
                PreferenceUtils.putString("growth_banner_url", banner.getPicUrl());
            } else if (!TextUtils.isEmpty(bannerUrl)) {
                bannerView.setImageUrl(bannerUrl);
            } else {
                // As a last resort, the stored picture URL is applied as read, with no emptiness
                // check.
                bannerUrl = PreferenceUtils.getString("growth_banner_url");
                bannerView.setImageUrl(bannerUrl);
            }
        }
    }

    /**
     * Creates the header adapter lazily. loadFloor and onGrowthHeadUpdate call it so that headView
     * is set before they use it.
     */
    private GrowthHeadAdapter getHeadView() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 23661, new Class[0], GrowthHeadAdapter.class);
        if (patchResult.isSupported) {
            return (GrowthHeadAdapter) patchResult.result;
        }
        if (headView == null) {
            headView = new GrowthHeadAdapter(context, 1);
        }
        return headView;
    }
}
