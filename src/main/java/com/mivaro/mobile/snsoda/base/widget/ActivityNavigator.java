/*
 * Turns navigation requests from the app's screens into Intents for fixed target screens, fills
 * their extras from the arguments, and starts them through the Context given at construction. Most
 * public methods end in startActivityFromContext or startActivityWithFinish. Both add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and they finish the calling Activity
 * afterwards when finishAfterStart is set. Many routes check login first, either through the
 * application's user service or, for several share screens, only when the context is a
 * SuningActivity. When the user is not logged in, they fall back to goToLogin, and
 * startLoginActivity picks one of two login screens from a stored preference, remote switches and
 * installed package versions. Most methods first hand their arguments to PatchProxy together with
 * patchRedirect, and they run their own body only when the proxy result is not supported.
 */
package com.mivaro.mobile.snsoda.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.base.utils.LogUtils;
import com.mivaro.mobile.ebuy.barcode.ui.CaptureActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.login.util.LoginChannelUtil;
import com.mivaro.mobile.mp.sloader.SMPLoader;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.UnionLastActivity;
import com.mivaro.mobile.smallshop.activity.SSCommodityDetailActivity;
import com.mivaro.mobile.smallshop.activity.ChooseCityActivity;
import com.mivaro.mobile.smallshop.activity.SmallShopActivity;
import com.mivaro.mobile.smallshop.util.LocationHelper;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.initial.GuiderActivity;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.bean.coupon.CouponDetail;
import com.mivaro.mobile.snsoda.carrefour.activity.CarreFourSearchResultActivity;
import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourSearchActivity;
import com.mivaro.mobile.snsoda.carrefour.activity.CreateCarrefourShareActivity;
import com.mivaro.mobile.snsoda.category.CategoryActivity;
import com.mivaro.mobile.snsoda.category.SearchActivity;
import com.mivaro.mobile.snsoda.category.SearchResultActivity;
import com.mivaro.mobile.snsoda.category.bean.History;
import com.mivaro.mobile.snsoda.category.bean.HotWordModel;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.common.CommonChannelActivity;
import com.mivaro.mobile.snsoda.complaint.ui.ComplaintSearchActivity;
import com.mivaro.mobile.snsoda.complaint.ui.ValetComplaintOrderActivity;
import com.mivaro.mobile.snsoda.found.ui.activity.LiveListActivity;
import com.mivaro.mobile.snsoda.found.ui.activity.LivePlayerActivity;
import com.mivaro.mobile.snsoda.home.GradeActivity;
import com.mivaro.mobile.snsoda.home.activity.AddTagsActivity;
import com.mivaro.mobile.snsoda.home.activity.CustomerServiceActivity;
import com.mivaro.mobile.snsoda.home.activity.HighCommissionActivity;
import com.mivaro.mobile.snsoda.home.activity.HomeAdActivitiesActivity;
import com.mivaro.mobile.snsoda.home.activity.HomeAdCommoditiesActivity;
import com.mivaro.mobile.snsoda.home.activity.HomeGradeCouponActivity;
import com.mivaro.mobile.snsoda.home.activity.HomeNewCouponActivity;
import com.mivaro.mobile.snsoda.home.activity.HomeSecondCategoryActivity;
import com.mivaro.mobile.snsoda.home.activity.LockFansActivity;
import com.mivaro.mobile.snsoda.home.activity.PresidentListActivity;
import com.mivaro.mobile.snsoda.home.activity.RankListActivity;
import com.mivaro.mobile.snsoda.home.activity.TransformLinksActivity;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.CmsDefaultWord;
import com.mivaro.mobile.snsoda.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.snsoda.home.bean.ShopInfoBean;
import com.mivaro.mobile.snsoda.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.snsoda.message.MessageActivity;
import com.mivaro.mobile.snsoda.message.MessageListActivity;
import com.mivaro.mobile.snsoda.microshop.activity.ShareListActivity;
import com.mivaro.mobile.snsoda.microshop.activity.ShareShopActivity;
import com.mivaro.mobile.snsoda.mine.activity.MineSettingsActivity;
import com.mivaro.mobile.snsoda.mine.ui.ExclusiveHighCommissionActivity;
import com.mivaro.mobile.snsoda.mine.ui.PushSettingActivity;
import com.mivaro.mobile.snsoda.mine.ui.RewardActivity;
import com.mivaro.mobile.snsoda.partner.ui.PartnerActivity;
import com.mivaro.mobile.snsoda.partner.ui.PartnerApplyActivity;
import com.mivaro.mobile.snsoda.partner.level.PartnerLevelLoader;
import com.mivaro.mobile.snsoda.pingou.activity.PinGouActivity;
import com.mivaro.mobile.snsoda.popularize.CommodityDetailActivity;
import com.mivaro.mobile.snsoda.popularize.CreateActionShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreateExpandRedPacketShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreatePGShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreatePGShareNewActivity;
import com.mivaro.mobile.snsoda.popularize.CreatePosterShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreateShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreateSmallShopShareActivity;
import com.mivaro.mobile.snsoda.popularize.CreateYGShareNewActivity;
import com.mivaro.mobile.snsoda.popularize.EasyBuyDetailActivity;
import com.mivaro.mobile.snsoda.popularize.MultiPicShareActivity;
import com.mivaro.mobile.snsoda.popularize.NewPGShareActivity;
import com.mivaro.mobile.snsoda.popularize.NewShareActivity;
import com.mivaro.mobile.snsoda.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.widget.VideoAndPicActivity;
import com.mivaro.mobile.snsoda.redpacket.activity.RedPacketActivity;
import com.mivaro.mobile.snsoda.redpacket.activity.RedPacketRecordsListActivity;
import com.mivaro.mobile.snsoda.report.CurrentTimeOrderActivity;
import com.mivaro.mobile.snsoda.share.activity.TemplateShareActivity;
import com.mivaro.mobile.snsoda.share.activity.YzmShareActivity;
import com.mivaro.mobile.snsoda.share.main.ShareActivity;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.daypush.DayPushActivity;
import com.mivaro.mobile.snsoda.snsoda.detail.DetailVideoPlayDownShareActivity;
import com.mivaro.mobile.snsoda.snsoda.detail.DetailVideoPlayerSondaActivity;
import com.mivaro.mobile.snsoda.snsoda.growth.AboutActivity;
import com.mivaro.mobile.snsoda.snsoda.growth.PersonalWxQrCodeActivity;
import com.mivaro.mobile.snsoda.snsoda.growth.PrivacyActivity;
import com.mivaro.mobile.snsoda.snsoda.invite.InviteActivity;
import com.mivaro.mobile.snsoda.snsoda.material.VideoPlayDownShareActivity;
import com.mivaro.mobile.snsoda.snsoda.material.VideoPlayerSondaActivity;
import com.mivaro.mobile.snsoda.snsoda.search.SoDaSearchActivity;
import com.mivaro.mobile.snsoda.suxiaopu.ui.RecommendedReasonActivity;
import com.mivaro.mobile.snsoda.team.activity.MyTeamActivity;
import com.mivaro.mobile.snsoda.team.activity.TeamActivity;
import com.mivaro.mobile.snsoda.team.activity.TeamCPARewardActivity;
import com.mivaro.mobile.snsoda.team.activity.TeamCPSRewardActivity;
import com.mivaro.mobile.snsoda.team.activity.TeamMembersDetailActivity;
import com.mivaro.mobile.snsoda.team.activity.TeamPosterShareActivity;
import com.mivaro.mobile.snsoda.team.manager.TeamManager;
import com.mivaro.mobile.snsoda.utils.ABTestUtil;
import com.mivaro.mobile.snsoda.webview.WebViewActivity;
import com.mivaro.mobile.snsoda.withdraw.activity.WithDrawResultActivity;
import com.mivaro.mobile.snsoda.withdraw.activity.WithDrawSendCodeActivity;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.xiaopai.suningpush.splash.SplashActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds only its context and the finish flag and builds a fresh Intent on every call, so one
 * instance can serve several navigations from the same screen.
 */
public class ActivityNavigator {
    /**
     * Shared by every instance and passed to each PatchProxy.proxy call; a method runs its own
     * body only when the returned result's isSupported is false.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Builds explicit intents and starts them. Several methods cast it to HomeActivity,
     * MainActivity or SuningActivity after an instanceof check. goToSuxiaopuWebView and
     * goToPersonalWxQrCodeForResult start for a result and need it to be an Activity.
     */
    private Context context;
    /**
     * When true and the context is an Activity, both start helpers finish that Activity right
     * after starting the target, so Back does not return to it. Starts made outside those helpers
     * do not apply it: for-result starts, goToMultiPicShare, loadSmallProgram and the in-place tab
     * switches.
     */
    private boolean finishAfterStart;

    /**
     * Defaults finishAfterStart to false, so the calling screen stays on the back stack.
     */
    public ActivityNavigator(Context context) {
        this(context, false);
    }

    public ActivityNavigator(Context context, boolean finishAfterStart) {
        this.context = context;
        this.finishAfterStart = finishAfterStart;
    }

    /**
     * Common end point of most routes: it fixes up the task flag for the kind of context, starts
     * the intent, then optionally finishes the caller.
     */
    private void startActivityFromContext(Intent intent) {
        // The same guard as in every proxied method: the arguments, their types and this method's
        // own number go to PatchProxy, and the body below runs only when no patch claims the call.
        if (!PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 13760, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            boolean isActivity;
            if (!(this.context instanceof Activity)) {
                isActivity = false;
            } else {
                isActivity = true;
            }

            // A non-Activity context has no task to put the new screen into, so NEW_TASK is added
            // to let startActivity succeed from it.
            if (!isActivity) {
                // Required when starting from a non-Activity context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            this.context.startActivity(intent);
            // Finishing comes after startActivity so the new screen is already requested. The cast
            // is guarded by isActivity, and a plain Context never gets finished.
            if (this.finishAfterStart && isActivity) {
                ((Activity) this.context).finish();
            }

        }
    }

    /**
     * Opens the home screen on tab 0. If the caller already is the home screen, it switches tabs
     * in place instead.
     */
    public void goToHome() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13761, new Class[0], Void.TYPE).isSupported) {
            // Returns without navigating when there is no context, because everything below needs
            // it.
            if (this.context == null) {
                return;
            }

            // Already on HomeActivity: switches to tab 0 in place instead of stacking a second
            // copy. No intent is sent, so finishAfterStart is not applied either.
            if (this.context instanceof HomeActivity) {
                ((HomeActivity) this.context).switchToTab(0);
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this.context, HomeActivity.class);
            intent.putExtra("main_tab_index", 0);
            // setFlags replaces any flags set so far, which is harmless on this new intent.
            // startActivityFromContext adds NEW_TASK afterwards with addFlags, so both flags
            // survive. CLEAR_TOP finishes screens above an existing HomeActivity in the task
            // instead of pushing another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only a launch from InitialActivity sets is_need_add_dm_view to true; from any other
            // screen the extra is absent.
            if (this.context instanceof InitialActivity) {
                intent.putExtra("is_need_add_dm_view", true);
            }

            this.startActivityFromContext(intent);
        }
    }

    public void goToCategory() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13762, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, CategoryActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToMessage() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13764, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, MessageActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * Same in-place-or-launch pattern as goToHome, but on MainActivity with tab index 2 and
     * without the CLEAR_TOP flag that goToHome sets.
     */
    public void goToMainTabTwo() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13766, new Class[0], Void.TYPE).isSupported) {
            if (this.context instanceof MainActivity) {
                ((MainActivity) this.context).switchToTab(2);
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this.context, MainActivity.class);
            intent.putExtra("main_tab_index", 2);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * As goToMainTabTwo, with tab index 3.
     */
    public void goToMainTabThree() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13767, new Class[0], Void.TYPE).isSupported) {
            if (this.context instanceof MainActivity) {
                ((MainActivity) this.context).switchToTab(3);
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this.context, MainActivity.class);
            intent.putExtra("main_tab_index", 3);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * As goToMainTabTwo, with tab index 4.
     */
    public void goToMainTabFour() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13768, new Class[0], Void.TYPE).isSupported) {
            if (this.context instanceof MainActivity) {
                ((MainActivity) this.context).switchToTab(4);
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this.context, MainActivity.class);
            intent.putExtra("main_tab_index", 4);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * Every login fallback in this class comes through here with a fresh empty intent. The logged
     * text is the same fixed string whichever route triggered it.
     */
    public void goToLogin() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13769, new Class[0], Void.TYPE).isSupported) {
            LogUtils.error("goToInvite toLogin");
            this.startLoginActivity(new Intent());
        }
    }

    /**
     * Picks the login screen but reuses the caller's intent, so extras the caller put in reach
     * whichever screen is chosen. setClass replaces any component already set.
     */
    public void startLoginActivity(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 13770, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            // The empty default means no stored key; the UnionLastActivity paths below are only
            // considered when a key exists.
            String lastUnionKey = SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm_lastkey", "");
            // Stays 0 unless the installed versionName equals the appstore_shenhe_desc switch and
            // appstore_shenhe_value is "1". With both switches at their default "0", the flag is
            // set only if the versionName is literally "0".
            int inReview = 0;

            try {
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                String reviewVersionName = SwitchManager.getInstance(this.context).getSwitchValue("appstore_shenhe_desc", "0");
                String reviewFlag = SwitchManager.getInstance(this.context).getSwitchValue("appstore_shenhe_value", "0");
                boolean isReviewVersion;
                if (packageInfo.versionName.equals(reviewVersionName) && "1".equals(reviewFlag)) {
                    isReviewVersion = true;
                } else {
                    isReviewVersion = false;
                }

                if (isReviewVersion) {
                    inReview = 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                SuningLog.e(" com.mivaro.mobile.newlogin.ui.LoginNewActivity", e);
            }

            // Trace: with a stored key and inReview 0, an enabled last login channel gives
            // UnionLastActivity. A disabled channel but com.mivaro.mobile.ebuy installed with
            // versionCode 234 also gives UnionLastActivity, while 233 gives LoginNewActivity. No
            // key, or inReview 1, always gives LoginNewActivity.
            if (!"".equals(lastUnionKey) && inReview == 0) {
                if (this.isLoginTypeEnabled(LoginChannelUtil.getLastLoginChannel())) {
                    intent.setClass(this.context, UnionLastActivity.class);
                } else if (AppInstallUtil.isAppInstalled(this.context, "com.mivaro.mobile.ebuy") && this.getVersionCode(this.context, "com.mivaro.mobile.ebuy") > 233) {
                    intent.setClass(this.context, UnionLastActivity.class);
                } else {
                    intent.setClass(this.context, LoginNewActivity.class);
                }
            } else {
                intent.setClass(this.context, LoginNewActivity.class);
            }

            this.startActivityFromContext(intent);
        }
    }

    // Login channels 301-304 are gated by switches, 305 by the installed ebuy app version.
    private boolean isLoginTypeEnabled(int loginType) {
        // Switch defaults differ: 301 and 302 count as enabled when their switch is absent
        // (default "1"), while 303 and 304 count as disabled (default "0"). Any channel outside
        // 301 to 305 returns false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(loginType)}, this, patchRedirect, false, 13771, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // A branch whose switch value is not "1" falls through. The later checks test other
            // values of loginType and cannot match, so the method ends with false.
            if (loginType == 301) {
                LoginManager.getInstance();
                if ("1".equals(SwitchManager.getInstance(LoginManager.getContext()).getSwitchValue("weixinLogin", "1"))) {
                    return true;
                }
            }

            if (loginType == 302) {
                LoginManager.getInstance();
                if ("1".equals(SwitchManager.getInstance(LoginManager.getContext()).getSwitchValue("QQLogin", "1"))) {
                    return true;
                }
            }

            if (loginType == 303) {
                LoginManager.getInstance();
                if ("1".equals(SwitchManager.getInstance(LoginManager.getContext()).getSwitchValue("NewAliPayLogin", "0"))) {
                    return true;
                }
            }

            if (loginType == 304) {
                LoginManager.getInstance();
                if ("1".equals(SwitchManager.getInstance(LoginManager.getContext()).getSwitchValue("eppLogin", "0"))) {
                    return true;
                }
            }

            // For 305, an installed versionCode of 240 enables the channel. 233, or a missing
            // package that getVersionCode reports as -1, does not.
            if (loginType == 305 && this.getVersionCode(this.context, "com.mivaro.mobile.ebuy") > 233) {
                return true;
            }

            return false;
        }
    }

    /**
     * Uses the context passed in rather than the field. It returns the installed versionCode, or
     * -1 when PackageManager does not know the package, so callers comparing with a positive
     * threshold treat an absent app as too old.
     */
    private int getVersionCode(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, this, patchRedirect, false, 13772, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            PackageManager packageManager = context.getPackageManager();
            int versionCode;
            try {
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                SuningLog.e("SuningIntent", e.toString());
                versionCode = -1;
            }
            return versionCode;
        }
    }

    /**
     * Copies the whole caller bundle into the intent's extras; the keys that
     * CommodityDetailActivity reads are up to the caller.
     */
    public void goToCommodityDetail(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13773, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, CommodityDetailActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * Opens the PG detail as a web page through PageRouterUtils, not through the context, so the
     * navigator's flags and finishAfterStart play no part.
     */
    public void openPgDetailUrl(String actId, String activityId) {
        if (!PatchProxy.proxy(new Object[]{actId, activityId}, this, patchRedirect, false, 13774, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // Example: actId "A1" and activityId "B2" give pinMobileUrl +
            // "gyProDetail.html?actId=A1&activityId=B2". With an empty activityId the URL ends at
            // actId. Both values are appended as given, without URL encoding.
            String baseUrl = UrlConfig.pinMobileUrl + "gyProDetail.html?actId=" + actId;
            String url = baseUrl;
            if (!TextUtils.isEmpty(activityId)) {
                url = baseUrl + "&activityId=" + activityId;
            }

            SuningLog.i("SuningIntent", "pgurl:" + url);
            PageRouterUtils.homeBtnForward(url);
        }
    }

    /**
     * Passes a new empty bundle, so the putExtras in openPgCommodity adds nothing on this route.
     */
    public void goToPgCommodity(String commodityCode, String supplierCode, String pgActivityId, String activityId) {
        if (!PatchProxy.proxy(new Object[]{commodityCode, supplierCode, pgActivityId, activityId}, this, patchRedirect, false, 13775, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            Bundle extras = new Bundle();
            this.openPgCommodity(commodityCode, supplierCode, pgActivityId, activityId, extras);
        }
    }

    /**
     * Checks login through the application's user service, so this route applies it from any kind
     * of context.
     */
    public void goToCommodityDetailWithLogin(String commodityCode, String supplierCode) {
        if (!PatchProxy.proxy(new Object[]{commodityCode, supplierCode}, this, patchRedirect, false, 13776, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, CommodityDetailActivity.class);
                intent.putExtra("commodityCode", commodityCode);
                intent.putExtra("supplierCode", supplierCode);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * The pingou_htmldetail switch set to "1" sends the user to the HTML page; its default "0"
     * keeps the native PgCommodityActivityNew screen.
     */
    public void openPgCommodity(String commodityCode, String supplierCode, String pgActivityId, String activityId, Bundle extras) {
        if (!PatchProxy.proxy(new Object[]{commodityCode, supplierCode, pgActivityId, activityId, extras}, this, patchRedirect, false, 13777, new Class[]{String.class, String.class, String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            if (TextUtils.equals("1", SwitchManager.getInstance(this.context).getSwitchValue("pingou_htmldetail", "0"))) {
                // On the HTML path only pgActivityId (used as actId) and activityId are used;
                // commodityCode, supplierCode and extras are dropped.
                this.openPgDetailUrl(pgActivityId, activityId);
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, PgCommodityActivityNew.class);
                intent.putExtra("commodityCode", commodityCode);
                intent.putExtra("supplierCode", supplierCode);
                intent.putExtra("pgActivityId", pgActivityId);
                // extras are merged after the three fixed keys, so a same-named key in extras
                // overrides them. A non-empty activityId is put afterwards and wins over any
                // activityId in extras.
                intent.putExtras(extras);
                if (!TextUtils.isEmpty(activityId)) {
                    intent.putExtra("activityId", activityId);
                }

                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * Login is checked only when the context is a SuningActivity. From any other context the share
     * screen opens without a check.
     */
    public void goToCreateShare(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13779, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (this.context instanceof SuningActivity && !((SuningActivity) this.context).getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                // The fxy A/B test chooses CreateYGShareNewActivity over CreateShareActivity; both
                // receive the same bundle.
                if (ABTestUtil.getInstance().isFxyTestEnabled()) {
                    intent.setClass(this.context, CreateYGShareNewActivity.class);
                } else {
                    intent.setClass(this.context, CreateShareActivity.class);
                }

                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * Same SuningActivity-only login gate as goToCreateShare, always opening NewShareActivity with
     * the caller's bundle.
     */
    public void goToNewShare(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13780, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (this.context instanceof SuningActivity && !((SuningActivity) this.context).getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, NewShareActivity.class);
                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * Builds the NewShareActivity extras from typed objects rather than a bundle. It keeps the
     * same SuningActivity-only login gate.
     */
    public void goToNewShareWithShop(MicroCommodityGroupInfoBean commodity, ShopInfoBean shopInfo, int position, CouponDetail couponBean, ArrayList<String> picList) {
        if (!PatchProxy.proxy(new Object[]{commodity, shopInfo, new Integer(position), couponBean, picList}, this, patchRedirect, false, 13781, new Class[]{MicroCommodityGroupInfoBean.class, ShopInfoBean.class, Integer.TYPE, CouponDetail.class, ArrayList.class}, Void.TYPE).isSupported) {
            if (this.context instanceof SuningActivity && !((SuningActivity) this.context).getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, NewShareActivity.class);
                intent.putExtra("commodity", commodity);
                intent.putExtra("shop_info", shopInfo);
                // couponBean is optional; when it is null, the new_coupon_bean key is simply
                // absent.
                if (couponBean != null) {
                    intent.putExtra("new_coupon_bean", couponBean);
                }

                // commodity must be non-null because isPinGouCommodity is called on it. position
                // and picList are always put, even when picList is null.
                intent.putExtra("position", position);
                intent.putExtra("ISPGGOOD", commodity.isPinGouCommodity());
                intent.putStringArrayListExtra("picList", picList);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * Same SuningActivity-only login gate as goToCreateShare, opening CreateActionShareActivity.
     */
    public void goToCreateActionShare(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13782, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (this.context instanceof SuningActivity && !((SuningActivity) this.context).getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, CreateActionShareActivity.class);
                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * The url travels under the key background. isHideMenu true is what separates this route from
     * goToWebViewWithBackground.
     */
    public void goToWebView(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 13783, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, WebViewActivity.class);
            intent.putExtra("background", url);
            intent.putExtra("isHideMenu", true);
            // webview_source is added only for a SuningActivity context; it is derived from that
            // screen's statistics title by WebviewUtils.
            if (this.context instanceof SuningActivity) {
                intent.putExtra("webview_source", WebviewUtils.genWapStatisticTitle(((SuningActivity) this.context).getStatisticsTitle()));
            }

            this.startActivityFromContext(intent);
        }
    }

    /**
     * Differs from goToWebView in two ways: it leaves isHideMenu unset, and it returns early on a
     * null context.
     */
    public void goToWebViewWithBackground(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 13784, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (this.context == null) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this.context, WebViewActivity.class);
            intent.putExtra("background", url);
            if (this.context instanceof SuningActivity) {
                intent.putExtra("webview_source", WebviewUtils.genWapStatisticTitle(((SuningActivity) this.context).getStatisticsTitle()));
            }

            this.startActivityFromContext(intent);
        }
    }

    /**
     * Starts for a result with request code 1001, so the result comes back to this Activity's
     * onActivityResult. It bypasses the start helpers, so no NEW_TASK flag is added and
     * finishAfterStart is ignored.
     */
    public void goToSuxiaopuWebView(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 13790, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, WebViewActivity.class);
            intent.putExtra("background", url);
            intent.putExtra("suxiaopu", "suxiaopu");
            ((Activity) this.context).startActivityForResult(intent, 1001);
        }
    }

    /**
     * The first five texts are always put, even when null. The remaining values are put only when
     * set, so the share screen sees their keys as absent rather than empty.
     */
    public void goToShare(String title, String content, String specialTitle, String wxCircleTitleForWap, String webpageUrl, String imgUrl, String shareWays, int localUrl, String barcodeTitle, String barcodeUrl, int shareFrom) {
        if (!PatchProxy.proxy(new Object[]{title, content, specialTitle, wxCircleTitleForWap, webpageUrl, imgUrl, shareWays, new Integer(localUrl), barcodeTitle, barcodeUrl, new Integer(shareFrom)}, this, patchRedirect, false, 13796, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent(this.context, ShareActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("specialTitle", specialTitle);
            intent.putExtra("wxCircleTitleForWap", wxCircleTitleForWap);
            intent.putExtra("webpageUrl", webpageUrl);
            if (!TextUtils.isEmpty(imgUrl)) {
                intent.putExtra("imgUrl", imgUrl);
            }

            if (!TextUtils.isEmpty(shareWays)) {
                intent.putExtra("shareWays", shareWays);
            }

            // A localUrl of 0 or below is left out. shareFrom is left out only when it is exactly
            // -1, so other negative values are still sent.
            if (localUrl > 0) {
                intent.putExtra("localUrl", localUrl);
            }

            if (shareFrom != -1) {
                intent.putExtra("shareFrom", shareFrom);
            }

            if (!TextUtils.isEmpty(barcodeTitle)) {
                intent.putExtra("barcodeTitle", barcodeTitle);
            }

            if (!TextUtils.isEmpty(barcodeUrl)) {
                intent.putExtra("barcodeUrl", barcodeUrl);
            }

            this.startActivityFromContext(intent);
        }
    }

    /**
     * Bundle-based counterpart of goToShare: it copies a caller-built bundle instead of writing
     * keys one by one.
     */
    public void goToShareActivity(@NonNull Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13797, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(this.context, ShareActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * The booleans travel inside the bundle under their own names, and defaultWord may be null.
     */
    public void goToSearchResult(String searchKey, String searchType, CmsDefaultWord defaultWord, boolean isFromPg, boolean isFromMicroshop, String entityType) {
        if (!PatchProxy.proxy(new Object[]{searchKey, searchType, defaultWord, new Byte((byte) (isFromPg ? 1 : 0)), new Byte((byte) (isFromMicroshop ? 1 : 0)), entityType}, this, patchRedirect, false, 13799, new Class[]{String.class, String.class, CmsDefaultWord.class, Boolean.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            // The key is recorded in search history before the screen opens, so it is saved even
            // if the start throws.
            History.saveSearchKey(searchKey);
            Intent intent = new Intent(this.context, SearchResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("search_key", searchKey);
            bundle.putString("search_type", searchType);
            bundle.putSerializable("defaultWordBean", defaultWord);
            bundle.putBoolean("isFromPg", isFromPg);
            bundle.putBoolean("isFromMicroshop", isFromMicroshop);
            bundle.putString("entityType", entityType);
            intent.putExtras(bundle);
            // Uses startActivityWithFinish, so a navigator built with finishAfterStart closes the
            // search screen it was called from.
            this.startActivityWithFinish(intent);
        }
    }

    /**
     * Logs in first when needed; otherwise it goes through openActivity, which starts with
     * startActivityWithFinish and no extras.
     */
    public void goToCurrentTimeOrder() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13800, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                this.openActivity(CurrentTimeOrderActivity.class);
            }

        }
    }

    /**
     * Has no PatchProxy guard, so a patch cannot redirect it. It goes straight to
     * openActivityWithBundle, which accepts a null bundle.
     */
    @Deprecated
    public void goToSearch(Bundle bundle) {
        this.openActivityWithBundle(bundle, SearchActivity.class);
    }

    /**
     * Null bundles are allowed here and on the other routes that delegate to
     * openActivityWithBundle.
     */
    public void goToSoDaSearch(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13801, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.openActivityWithBundle(bundle, SoDaSearchActivity.class);
        }
    }

    /**
     * The three values go under CATEGORY_ID, CATEGORY_NAME and mark_string, even when null.
     */
    public void goToMessageList(String categoryId, String categoryName, String markString) {
        if (!PatchProxy.proxy(new Object[]{categoryId, categoryName, markString}, this, patchRedirect, false, 13802, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(this.context, MessageListActivity.class);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("CATEGORY_NAME", categoryName);
            intent.putExtra("mark_string", markString);
            this.startActivityWithFinish(intent);
        }
    }

    public void shareCommodity(String title, String content, String webpageUrl, int localUrl) {
        if (!PatchProxy.proxy(new Object[]{title, content, webpageUrl, new Integer(localUrl)}, this, patchRedirect, false, 13804, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // Example: title "A" and content "B" give specialTitle "AB". Share ways are fixed to
            // "1,2,3,4,6" and shareFrom to 99. The null image and barcode values are left out by
            // goToShare's empty checks.
            this.goToShare(title, content, title + content, null, webpageUrl, null, "1,2,3,4,6", localUrl, null, null, 99);
        }
    }

    /**
     * Opens GuiderActivity without extras through openActivity.
     */
    public void goToGuider() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13805, new Class[0], Void.TYPE).isSupported) {
            this.openActivity(GuiderActivity.class);
        }
    }

    public void goToAbout(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13808, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.openActivityWithBundle(bundle, AboutActivity.class);
        }
    }

    public void goToPushSetting() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13809, new Class[0], Void.TYPE).isSupported) {
            this.openActivity(PushSettingActivity.class);
        }
    }

    /**
     * The type parameter only lets any Class reach the Intent constructor. No extras are added,
     * and the start goes through startActivityWithFinish.
     */
    private <CLAZZ> void openActivity(Class<CLAZZ> activityClass) {
        if (!PatchProxy.proxy(new Object[]{activityClass}, this, patchRedirect, false, 13810, new Class[]{Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(this.context, activityClass);
            this.startActivityWithFinish(intent);
        }
    }

    /**
     * Behaves the same as startActivityFromContext: NEW_TASK is added for a non-Activity context,
     * and the caller is finished only when finishAfterStart is set and the context is an Activity.
     * Its callers are openActivity, the two search-result routes, goToMessageList, the two PG
     * share routes and goToSmallShopShare.
     */
    private void startActivityWithFinish(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 13811, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            boolean isActivity;
            if (!(this.context instanceof Activity)) {
                isActivity = false;
            } else {
                isActivity = true;
            }

            if (!isActivity) {
                // Required when starting from a non-Activity context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            this.context.startActivity(intent);
            if (isActivity && this.finishAfterStart) {
                ((Activity) this.context).finish();
            }

        }
    }

    public void goToFeedback() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13812, new Class[0], Void.TYPE).isSupported) {
            StringBuilder urlBuilder = new StringBuilder();
            // The page is sumfsUrl directly followed by staticRes/web/feedback_v2/index.html, with
            // no separator inserted. It opens through goToWebViewWithBackground, so the menu is
            // not hidden.
            this.goToWebViewWithBackground(urlBuilder.append(UrlConfig.sumfsUrl).append("staticRes/web/feedback_v2/index.html").toString());
        }
    }

    public void goToPgShare(PgShareBean pgShareBean, boolean showGuide) {
        if (!PatchProxy.proxy(new Object[]{pgShareBean, new Byte((byte) (showGuide ? 1 : 0))}, this, patchRedirect, false, 13815, new Class[]{PgShareBean.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            Intent intent;
            // The same fxy test as goToCreateShare picks the new or old PG share screen; both get
            // the bean under pgshare.
            if (ABTestUtil.getInstance().isFxyTestEnabled()) {
                intent = new Intent(this.context, CreatePGShareNewActivity.class);
                intent.putExtra("pgshare", pgShareBean);
            } else {
                intent = new Intent(this.context, CreatePGShareActivity.class);
                intent.putExtra("pgshare", pgShareBean);
            }

            // show_guide is put only when true, so a false value shows up as an absent key.
            if (showGuide) {
                intent.putExtra("show_guide", true);
            }

            this.startActivityWithFinish(intent);
        }
    }

    /**
     * shop_info is optional and omitted when null. share_reason is always put, even when null.
     */
    public void goToNewPgShare(PgShareBean pgShareBean, ShopInfoBean shopInfo, String shareReason) {
        if (!PatchProxy.proxy(new Object[]{pgShareBean, shopInfo, shareReason}, this, patchRedirect, false, 13816, new Class[]{PgShareBean.class, ShopInfoBean.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(this.context, NewPGShareActivity.class);
            intent.putExtra("pgshare", pgShareBean);
            if (shopInfo != null) {
                intent.putExtra("shop_info", shopInfo);
            }

            intent.putExtra("share_reason", shareReason);
            this.startActivityWithFinish(intent);
        }
    }

    /**
     * Takes a raw Class, so any screen can be targeted. A null bundle just means no extras, and
     * the start goes through startActivityFromContext.
     */
    public void openActivityWithBundle(Bundle bundle, Class activityClass) {
        if (!PatchProxy.proxy(new Object[]{bundle, activityClass}, this, patchRedirect, false, 13819, new Class[]{Bundle.class, Class.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, activityClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            this.startActivityFromContext(intent);
        }
    }

    /**
     * Copies the caller's bundle into the intent; the keys HomeAdActivitiesActivity reads are the
     * caller's business.
     */
    public void goToHomeAdActivities(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13820, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, HomeAdActivitiesActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToHomeAdCommodities(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13821, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, HomeAdCommoditiesActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToShareShop(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13822, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            // The extras are added before setClass. The order does not matter, because setClass
            // only sets the component.
            intent.putExtras(bundle);
            intent.setClass(this.context, ShareShopActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToShareList(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13823, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, ShareListActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToSystemSettings() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13824, new Class[0], Void.TYPE).isSupported) {
            // Implicit intent whose action equals Settings.ACTION_SETTINGS, so the system resolves
            // the settings screen. No component of this app is set.
            Intent intent = new Intent("android.settings.SETTINGS");
            this.startActivityFromContext(intent);
        }
    }

    public void goToPosterShare() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13825, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, CreatePosterShareActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToPinGou() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13826, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, PinGouActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToHomeNewCoupon(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13829, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, HomeNewCouponActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToHomeGradeCoupon(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13830, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, HomeGradeCouponActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * goToInviteNewer, goToEbuyInvite, goToSmallShopInvite and goToTuikeInvite share this body: a
     * login check, then InviteActivity with no extras. goToInvite adds a bundle.
     */
    public void goToInviteNewer() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13832, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, InviteActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToEbuyInvite() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13833, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, InviteActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToWithDrawSendCode(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13835, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.openActivityWithBundle(bundle, WithDrawSendCodeActivity.class);
        }
    }

    public void goToSmallShopInvite() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13836, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, InviteActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToWithDrawResult(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13837, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.openActivityWithBundle(bundle, WithDrawResultActivity.class);
        }
    }

    /**
     * Checks login through the application's user service, then opens RedPacketActivity with the
     * caller's bundle; goToRedPacketRecords has no login check.
     */
    public void goToRedPacket(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13838, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, RedPacketActivity.class);
                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToRedPacketRecords(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13839, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, RedPacketRecordsListActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToMyTeam() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13840, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, MyTeamActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToTeamMembersDetail() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13841, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, TeamMembersDetailActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToTeamPosterShare() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13842, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, TeamPosterShareActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * A logged-in user reaches TeamActivity without the join dialog, because isJoinTeamShowDialog
     * is false.
     */
    public void goToTeam() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13843, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                this.openTeam(false);
            }

        }
    }

    /**
     * Unlike goToTeam, this route has no login check. It sets the TeamManager join flag to "1"
     * before opening, so the flag is in place before TeamActivity starts.
     */
    public void goToJoinTeam() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13844, new Class[0], Void.TYPE).isSupported) {
            TeamManager.setJoinTeamFlag("1");
            this.openTeam(true);
        }
    }

    /**
     * Shared by both team routes; the only difference between them is the isJoinTeamShowDialog
     * boolean.
     */
    private void openTeam(boolean showJoinDialog) {
        if (!PatchProxy.proxy(new Object[]{new Byte((byte) (showJoinDialog ? 1 : 0))}, this, patchRedirect, false, 13845, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, TeamActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isJoinTeamShowDialog", showJoinDialog);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToTeamCpaReward() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13846, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, TeamCPARewardActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToTeamCpsReward() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13847, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, TeamCPSRewardActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToSmallShopCommodityDetail(String shopCode, String commodityCode, String supplierCode) {
        if (!PatchProxy.proxy(new Object[]{shopCode, commodityCode, supplierCode}, this, patchRedirect, false, 13848, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, SSCommodityDetailActivity.class);
            intent.putExtra("detail_shopcode", shopCode);
            intent.putExtra("detail_commoditycode", commodityCode);
            intent.putExtra("detail_suppliercode", supplierCode);
            // The source type is always "1" on this route; the three codes travel under detail_
            // keys.
            intent.putExtra("small_shop_commodity_detail_from_type", "1");
            this.startActivityFromContext(intent);
        }
    }

    public void goToSmallShop() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13849, new Class[0], Void.TYPE).isSupported) {
            // Location is started on the application instance before the screen opens, so it runs
            // independently of this navigator's context.
            LocationHelper.getInstance(SuningApplication.getInstance()).startLocation();
            Intent intent = new Intent();
            intent.setClass(this.context, SmallShopActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * Accepts any Serializable as the share bean. After the login check it starts with
     * startActivityWithFinish.
     */
    public void goToSmallShopShare(Serializable shareBean) {
        if (!PatchProxy.proxy(new Object[]{shareBean}, this, patchRedirect, false, 13850, new Class[]{Serializable.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent(this.context, CreateSmallShopShareActivity.class);
                intent.putExtra("smallShopCreateShareBean", shareBean);
                this.startActivityWithFinish(intent);
            }

        }
    }

    /**
     * Same SuningActivity-only login gate as goToCreateShare, opening CreateCarrefourShareActivity
     * with the caller's bundle.
     */
    public void goToCarrefourShare(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13851, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (this.context instanceof SuningActivity && !((SuningActivity) this.context).getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, CreateCarrefourShareActivity.class);
                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToCarrefourCategory() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13852, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, CarrefourCategoryActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * Login is checked only for a SuningActivity context. goToTransformLinksIfLoggedIn checks the
     * application's user service instead and passes no bundle.
     */
    public void goToTransformLinks(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13853, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (this.context instanceof SuningActivity && !((SuningActivity) this.context).getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, TransformLinksActivity.class);
                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToTransformLinksIfLoggedIn() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13854, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, TransformLinksActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToCapture() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13855, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            // The switch defaults to "1", so a missing switch still adds the bundle. Only an
            // explicit other value opens the capture screen without extras.
            if (TextUtils.equals("1", SwitchManager.getInstance(this.context).getSwitchValue("internal_c_switch", "1"))) {
                Bundle bundle = new Bundle();
                bundle.putString("internalC", "1");
                // Stored store coordinates are read from preferences with fixed fallback strings
                // and passed on as strings, not parsed.
                bundle.putString("store_longitude", PreferenceUtils.getString("store_longitude", "118.892763"));
                bundle.putString("store_latitude", PreferenceUtils.getString("store_latitude", "32.084973"));
                intent.putExtras(bundle);
            }

            intent.setClass(this.context, CaptureActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToLimitSale() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13856, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, LimitSaleActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToValetComplaint() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13857, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, ValetComplaintOrderActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToComplaintSearch(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13858, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, ComplaintSearchActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToTuikeInvite() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13860, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, InviteActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToExclusiveHighCommission(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13861, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, ExclusiveHighCommissionActivity.class);
                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToExpandRedPacketShare(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13862, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, CreateExpandRedPacketShareActivity.class);
                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * Trace: logged out leads to login. Partner level 1 opens PartnerActivity. Any other level,
     * for example 0 or 2, goes to goToPartnerApply, which checks login again before opening
     * PartnerApplyActivity.
     */
    public void goToPartner() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13863, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else if (1 != PartnerLevelLoader.getPartnerLevel()) {
                this.goToPartnerApply();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, PartnerActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToPartnerApply() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13864, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, PartnerApplyActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToSecondCategory(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13866, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, HomeSecondCategoryActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToAddTags() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13867, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, AddTagsActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToPresidentList() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13868, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, PresidentListActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToLockFans() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13869, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, LockFansActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToHighCommission() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13870, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, HighCommissionActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToGrade() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13871, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, GradeActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToMineSettings() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13872, new Class[0], Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, MineSettingsActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToRecommendedReason(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13874, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, RecommendedReasonActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * The bean is put under the key BaseBean before the target class is set; the order has no
     * effect.
     */
    public void goToCustomerService(BaseBean baseBean) {
        if (!PatchProxy.proxy(new Object[]{baseBean}, this, patchRedirect, false, 13876, new Class[]{BaseBean.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.putExtra("BaseBean", baseBean);
            intent.setClass(this.context, CustomerServiceActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * Reuses the caller's intent, so its extras are kept and setClass overrides any component it
     * named. A logged-out user gets a fresh login intent instead, and these extras are not carried
     * over.
     */
    public void goToLivePlayer(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 13877, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                intent.setClass(this.context, LivePlayerActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * Same reuse of the caller's intent as goToLivePlayer, but without a login check.
     */
    public void goToLiveList(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 13878, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            intent.setClass(this.context, LiveListActivity.class);
            this.startActivityFromContext(intent);
        }
    }

    public void goToCarrefourSearch(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13879, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, CarrefourSearchActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * Saves the key to the Carrefour search history, which is separate from the one
     * goToSearchResult writes. The hot word list is serialized into the bundle, and the start goes
     * through startActivityWithFinish.
     */
    public void goToCarrefourSearchResult(String searchKey, String searchType, CmsDefaultWord defaultWord, ArrayList<HotWordModel> hotWords) {
        if (!PatchProxy.proxy(new Object[]{searchKey, searchType, defaultWord, hotWords}, this, patchRedirect, false, 13880, new Class[]{String.class, String.class, CmsDefaultWord.class, ArrayList.class}, Void.TYPE).isSupported) {
            History.saveCarrefourSearchKey(searchKey);
            Intent intent = new Intent(this.context, CarreFourSearchResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("search_key", searchKey);
            bundle.putString("search_type", searchType);
            bundle.putSerializable("defaultWordBean", defaultWord);
            bundle.putSerializable("hot_words_model", hotWords);
            intent.putExtras(bundle);
            this.startActivityWithFinish(intent);
        }
    }

    public void goToRankList(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13881, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, RankListActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void loadSmallProgram(String appId, String pagePath, Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{appId, pagePath, bundle}, this, patchRedirect, false, 13882, new Class[]{String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            // SMPLoader.load does the work with the navigator's context and the caller's bundle;
            // neither start helper nor finishAfterStart is involved.
            SMPLoader.load(this.context, appId, pagePath, bundle);
        }
    }

    public void goToRewardPage() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13883, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, RewardActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    /**
     * initLivePush runs only on the logged-in path, before SplashActivity is started.
     */
    public void goToSplash() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13884, new Class[0], Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                SuningApplication.getInstance().initLivePush();
                Intent intent = new Intent();
                intent.setClass(this.context, SplashActivity.class);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToYzmShare(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13885, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, YzmShareActivity.class);
                intent.putExtras(bundle);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToEasyBuyDetail(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13886, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, EasyBuyDetailActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * After the login check, each argument goes under its own key (adId, share_content,
     * button_text, image_url, name), even when null.
     */
    public void goToTemplateShare(String adId, String shareContent, String buttonText, String imageUrl, String name) {
        if (!PatchProxy.proxy(new Object[]{adId, shareContent, buttonText, imageUrl, name}, this, patchRedirect, false, 13887, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this.context, TemplateShareActivity.class);
                intent.putExtra("adId", adId);
                intent.putExtra("share_content", shareContent);
                intent.putExtra("button_text", buttonText);
                intent.putExtra("image_url", imageUrl);
                intent.putExtra("name", name);
                this.startActivityFromContext(intent);
            }

        }
    }

    public void goToVideoAndPic(String productCode) {
        if (!PatchProxy.proxy(new Object[]{productCode}, this, patchRedirect, false, 13888, new Class[]{String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, VideoAndPicActivity.class);
            intent.putExtra("productCode", productCode);
            this.startActivityFromContext(intent);
        }
    }

    public void goToVideoPlayerSonda(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13889, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, VideoPlayerSondaActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToDetailVideoPlayerSonda(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13890, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, DetailVideoPlayerSondaActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToVideoPlayDownShare(@NonNull Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13891, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(this.context, VideoPlayDownShareActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    public void goToDetailVideoPlayDownShare(@NonNull Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13892, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(this.context, DetailVideoPlayDownShareActivity.class);
            intent.putExtras(bundle);
            this.startActivityFromContext(intent);
        }
    }

    /**
     * Builds and starts the intent with fromContext rather than the navigator's context, so no
     * NEW_TASK flag is added and finishAfterStart is ignored. A non-Activity fromContext therefore
     * gets no task flag.
     */
    public void goToMultiPicShare(Context fromContext, String commodityCode, String supplierCode) {
        if (!PatchProxy.proxy(new Object[]{fromContext, commodityCode, supplierCode}, this, patchRedirect, false, 13893, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                Intent intent = new Intent(fromContext, MultiPicShareActivity.class);
                intent.putExtra("commodityCode", commodityCode);
                intent.putExtra("supplierCode", supplierCode);
                fromContext.startActivity(intent);
            }

        }
    }

    /**
     * fromContext only supplies the package for the component. The start uses the navigator's
     * context, with its task flag and finish handling.
     */
    public void goToCommonChannel(Context fromContext, String templateId) {
        if (!PatchProxy.proxy(new Object[]{fromContext, templateId}, this, patchRedirect, false, 13894, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(fromContext, CommonChannelActivity.class);
            intent.putExtra("templateId", templateId);
            this.startActivityFromContext(intent);
        }
    }

    public void goToPrivacy(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13895, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.openActivityWithBundle(bundle, PrivacyActivity.class);
        }
    }

    public void goToPersonalWxQrCode(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13896, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.openActivityWithBundle(bundle, PersonalWxQrCodeActivity.class);
        }
    }

    /**
     * A null bundle is allowed. The result returns to the context Activity's onActivityResult with
     * the given requestCode, and this path skips both start helpers.
     */
    public void goToPersonalWxQrCodeForResult(Bundle bundle, int requestCode) {
        if (!PatchProxy.proxy(new Object[]{bundle, new Integer(requestCode)}, this, patchRedirect, false, 13897, new Class[]{Bundle.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Intent intent = new Intent();
            intent.setClass(this.context, PersonalWxQrCodeActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            ((Activity) this.context).startActivityForResult(intent, requestCode);
        }
    }

    public void goToDayPush(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13898, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.openActivityWithBundle(bundle, DayPushActivity.class);
        }
    }

    public void goToInvite(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 13899, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Logs the login state, then reads it again for the check; a logged-in user reaches
            // InviteActivity through openActivityWithBundle.
            LogUtils.error("goToInvite :" + SuningApplication.getInstance().getUserService().isLogin());
            if (!SuningApplication.getInstance().getUserService().isLogin()) {
                this.goToLogin();
            } else {
                this.openActivityWithBundle(bundle, InviteActivity.class);
            }

        }
    }

    /**
     * A route page the app has no screen for (the bundle routes): its address (extra "adId") opens
     * in the web view; without one the home screen opens.
     */
    public void showBundlePage(Bundle extras) {
        // No PatchProxy guard. A null bundle and a missing or empty adId both land on goToHome; a
        // non-empty adId goes to goToWebView, which hides the menu.
        String url = extras == null ? null : extras.getString("adId");
        if (TextUtils.isEmpty(url)) {
            goToHome();
        } else {
            goToWebView(url);
        }
    }

    /**
     * The list of addresses to pick from (the city list).
     */
    public void showAddressList() {
        // No login check and no PatchProxy guard; it opens ChooseCityActivity without extras
        // through startActivityFromContext.
        Intent intent = new Intent();
        intent.setClass(this.context, ChooseCityActivity.class);
        this.startActivityFromContext(intent);
    }

    /**
     * Search results of a category (categoryCi, with its sub-category categoryCf when given).
     */
    public void showSearchResult(Context fromContext, String categoryCi, String categoryCf) {
        // fromContext only supplies the package for the component; the start uses the navigator's
        // context and flags. Both keys are put even when null.
        Intent intent = new Intent(fromContext, SearchResultActivity.class);
        intent.putExtra("categoryCi", categoryCi);
        intent.putExtra("categoryCf", categoryCf);
        this.startActivityFromContext(intent);
    }

    /**
     * A store's category page: the second-level category screen for the store and supplier.
     */
    public void showSupplierCategory(String storeCode, String supplierCode) {
        // Wraps the two codes under storeCode and supplierCode and reuses goToSecondCategory, so a
        // patch on that method also covers this route.
        Bundle bundle = new Bundle();
        bundle.putString("storeCode", storeCode);
        bundle.putString("supplierCode", supplierCode);
        goToSecondCategory(bundle);
    }
}
