/*
 * Maps the callbacks of the base AdRouter onto this app's screens; most overrides open a screen
 * through ActivityNavigator, start an activity directly, or fall back to the home screen through
 * startHome. Three inherited fields carry the state shared by every method: context starts
 * activities, extras holds route parameters, and pageUrl holds the page argument.
 * getDirectionActivity and homeBtnForward parse a raw parameter string and pass the parsed bundle
 * to the inherited route method. Page methods that take positional arguments read pageUrl through
 * splitArgs, which splits it on "_"; when pageUrl is empty they go home.
 */
package com.mivaro.mobile.snsoda.base.pageroute;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityConverter;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.carrefour.bean.CarrefourCommodityInfoBean;
import com.mivaro.mobile.snsoda.home.share.ProductShareManager;
import com.mivaro.mobile.snsoda.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.snsoda.mine.activity.MineSettingsActivity;
import com.mivaro.mobile.snsoda.mine.ui.MemberMarketingActivity;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.UrlBundleParser;
import com.mivaro.mobile.snsoda.webview.WebViewActivity;
import com.mivaro.mobile.snsoda.weex.WeexLauncher;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;

/**
 * <p>路由页面类
 */
public class PageRouter extends AdRouter {

    public PageRouter(Application application) {
        super(application);
    }

    @Override
    public void openPage(Intent intent) {

    }

    @Override
    public boolean isSupportedPage(int routeUrlProtocol) {
        // Accepts every protocol value, so no route is rejected here.
        return true;
    }

    @Override
    public void openWebPage(Intent intent) {
        // Only adds pageUrl to the caller's intent under fromType.
        intent.putExtra("fromType", pageUrl);
    }

    @Override
    public void openCommunityPage(Intent intent) {
    }

    @Override
    public void openVideoPage(Intent intent) {
        // Uses the application instance and a fresh Intent, not context and the passed intent, so
        // extras on the passed intent do not reach the live list.
        new ActivityNavigator(SuningApplication.getInstance()).goToLiveList(new Intent());
    }

    @Override
    public void openLivePage(Intent intent) {

    }

    @Override
    public void openMainTab() {
        new ActivityNavigator(SuningApplication.getInstance()).goToHome();
    }

    @Override
    public void openAuthPage(Intent intent) {
        startPage(MemberMarketingActivity.class, intent);
    }

    @Override
    public void openNotifications() {
        String[] args = splitArgs();

        if (args == null) {
            startHome();
            return;
        }

        String commodityCode = "", shopCode = "", channeltype = "";

        int length = args.length;

        // Codes are taken only when there are at least three segments. For "C1_S1_X" commodityCode
        // is "C1" and shopCode is "S1"; for "C1_S1" both stay empty strings and are still passed
        // on.
        if (length >= 3) {
            commodityCode = args[0];
            shopCode = args[1];
            channeltype = args[2];
        }

        new ActivityNavigator(context).goToCommodityDetailWithLogin(commodityCode, shopCode);
    }

    @Override
    public void openChildPage(Intent intent) {
        String[] args = splitArgs();

        if (args == null) {
            startHome();
            return;
        }

        // 指定商品是否需要清除Activity栈中其它商品页，默认清除
        boolean isNeedClearTop = intent.getBooleanExtra("isNeedClearTop", true);

        String channeltype = intent.getStringExtra("channeltype");
        String src = intent.getStringExtra("src");
        Bundle bundle = new Bundle();

        int length = args.length;

        // Segments from splitArgs take priority over intent extras. For pageUrl "C1",
        // commodityCode is "C1" and supplierCode falls back to the intent's shopCode extra.
        String commodityCode = length > 0 ? args[0] : intent.getStringExtra("productCode");
        String shopCode = length > 1 ? args[1] : intent.getStringExtra("shopCode");
        String isForSxg = intent.getStringExtra("internalC");
        String src1 = intent.getStringExtra("storeCode");
        bundle.putString("commodityCode", commodityCode);
        bundle.putString("supplierCode", shopCode);
        // 如果是小创商品，则需要传以下两个字段
        if (TextUtils.equals(isForSxg, "1") && !TextUtils.isEmpty(src1)) {
            bundle.putString("internal_C", isForSxg);
            bundle.putString("store_code", src1);
        }

        new ActivityNavigator(context).goToCommodityDetail(bundle);
    }

    @Override
    public void openCategoryPage(Intent intent) {
        String[] args = splitArgs();
        if (args == null) {
            startHome();
            return;
        }

        // The first segment becomes activityId; for "A7_x" the share screen gets "A7".
        String categoryCode = args.length > 0 ? args[0] : "";

        Bundle extras = new Bundle();
        extras.putString("activityId", categoryCode);
        new ActivityNavigator(context).goToCreateActionShare(extras);
    }

    @Override
    public void openAccountPage(Intent intent) {
        new ActivityNavigator(context).goToMineSettings();
    }

    @Override
    public void openSalePage(Intent intent) {
        intent.putExtra("toRegister", true);
        new ActivityNavigator(context).startLoginActivity(intent);
    }

    @Override
    public void openSubPage(Intent intent) {
        String[] args = splitArgs();
        if (args == null || args.length == 0) {
            startHome();
            return;
        }

        // Exactly two segments fill both category extras and one fills only categoryCi; three or
        // more add neither. The extras go onto the caller's intent.
        if (args.length == 2) {
            intent.putExtra("categoryCi", args[0]);
            intent.putExtra("categoryCf", args[1]);
        } else if (args.length == 1) {
            intent.putExtra("categoryCi", args[0]);
        }
    }

    @Override
    public void openDetailPage(Intent intent) {
        String[] args = splitArgs();
        if (args == null) {
            startHome();
            return;
        }

        if (args.length > 0) {
            intent.putExtra("keyword", args[0]);
        }
    }

    @Override
    public void openProfilePage(Intent intent) {
        new ActivityNavigator(context).startLoginActivity(intent);
    }

    @Override
    public void openOrderPage(Intent intent) {

    }

    @Override
    public void openPluginPage(DLIntent intent) {
        // An empty pageUrl goes home; otherwise pageUrl becomes the web view's background address.
        if (TextUtils.isEmpty(pageUrl)) {
            startHome();
        } else {
            intent.putExtra("background", pageUrl);
            startWebView(intent);
        }
    }

    /**
     * A page behind login (code 1043): its address (adId) opens in the web view once logged in;
     * without an address the home screen opens.
     */
    @Override
    public void openDynamicPage(Intent intent) {
        if (TextUtils.isEmpty(pageUrl)) {
            startHome();
        } else {
            intent.putExtra("background", pageUrl);
            startWebView(intent);
        }
    }

    @Override
    public void startWebView(Intent intent) {
        intent.setClass(context, WebViewActivity.class);
        // A webview_source already set by the caller, as homeBtnForward does, is kept; otherwise
        // an empty one is added.
        if (!intent.hasExtra("webview_source")) {
            intent.putExtra("webview_source", "");
        }
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startHome() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // Tab index 0 with CLEAR_TOP brings an existing MainActivity forward on its first tab and
        // removes the activities stacked above it.
        intent.putExtra("main_tab_index", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDirectionActivity(String params) {
        // Delegates with 7 as the routeUrl.
        getDirectionActivity(7, params);
    }

    @Override
    public void getDirectionActivity(int routeUrl, String params) {
        // 参数中带 adTypeCode 时走路由，否则回首页
        if (params.contains("adTypeCode")) {
            Bundle bundle = UrlBundleParser.parse(params);
            String adTypeCode = bundle.getString("adTypeCode");
            String adId = bundle.getString("adId");
            if (!TextUtils.isEmpty(adTypeCode)) {
                // qiangId and chanId are copied into activityTitle and activityRule before
                // routing, so the routed page receives them under those keys.
                bundle.putString("activityTitle", bundle.getString("qiangId"));
                bundle.putString("activityRule", bundle.getString("chanId"));
                route(routeUrl, adTypeCode, adId, bundle);
            } else {
                startHome();
                return;
            }
        } else {
            startHome();
            return;
        }

    }

    @Override
    public void homeBtnForward(String params) {
        homeBtnForward(null, params);
    }

    @Override
    public void homeBtnForward(String title, String params) {
        homeBtnForward(title, params, null);
    }

    @Override
    public void homeBtnForward(String title, String params, String source) {
        // 判断是否需求路由功能
        if (params.contains("adTypeCode")) {
            Bundle bundle = UrlBundleParser.parse(params);
            String adTypeCode = bundle.getString("adTypeCode");
            String adId = bundle.getString("adId");
            if (!TextUtils.isEmpty(adTypeCode)) {
                bundle.putString("activityTitle", bundle.getString("qiangId"));
                bundle.putString("activityRule", bundle.getString("chanId"));
                route(0, adTypeCode, adId, bundle);
            } else {
                startHome();
            }
            return;
        }
        // 如果不是路由功能,打开本身的h5页面
        Intent intent = new Intent();
        // A title of exactly "isToHome" is a flag, not a name. Any other non-empty title becomes
        // activityName, and a null or empty title adds nothing.
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.equals("isToHome", title)) {
                intent.putExtra("isToHome", true);
            } else {
                intent.putExtra("activityName", title);
            }
        }
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("webview_source", source);
        }
        // Without routing, params is used whole as the web page address.
        intent.putExtra("background", params);
        startWebView(intent);
    }

    @Override
    public void openWishlist() {
        new ActivityNavigator(context).goToMainTabThree();
    }

    @Override
    public void openPageByKey(String sr) {
        new ActivityNavigator(context).goToSearch(new Bundle());
    }

    @Override
    public void openPageById(String channelId) {
        // Only the exact channel "9999" opens the category screen; any other value, including
        // null, opens the group-buy screen.
        if (TextUtils.equals("9999", channelId)) {
            new ActivityNavigator(context).goToCarrefourCategory();
        } else {
            new ActivityNavigator(context).goToPinGou();
        }
    }

    @Override
    public void openPageByName(String activityName) {
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityName);
        new ActivityNavigator(context).goToHomeAdActivities(bundle);
    }

    @Override
    public void openGiftCard() {
        new ActivityNavigator(context).goToRedPacket(new Bundle());
    }

    @Override
    public void openCart() {
        new ActivityNavigator(context).goToMainTabThree();
    }

    @Override
    public void openPageByUrl(String params) {
        SSCommodityInfoBean goodInfo;
        // Any failure goes to the empty catch and nothing opens. This covers malformed JSON, and a
        // missing commodity detail, which throws NullPointerException when its codes are read.
        try {
            Gson gson = new Gson();
            goodInfo = gson.fromJson(params, SSCommodityInfoBean.class);
            new ActivityNavigator(context).goToSmallShopCommodityDetail(goodInfo.getCommodityDetail().getShopCode(), goodInfo.getCommodityDetail().getCommodityCode(), goodInfo.getCommodityDetail().getSupplierCode());
        } catch (Exception e) {
        }
    }

    @Override
    public void openDefaultLinks() {
        new ActivityNavigator(context).goToTransformLinks(new Bundle());
    }

    @Override
    public void openInvoice() {
        new ActivityNavigator(context).goToCurrentTimeOrder();
    }

    @Override
    public void openProductDetail() {
        new ActivityNavigator(context).goToCommodityDetail(extras);
    }

    @Override
    public void openShopHome() {
        new ActivityNavigator(context).goToSmallShop();
    }

    @Override
    public void openOrderList() {
        String[] args = splitArgs();
        if (args == null) {
            startHome();
            return;
        }
        String commodityCode = "", shopCode = "", channelId = "", isForSxg = "";

        int length = args.length;

        // Each segment that is present fills one code in order and missing ones stay empty:
        // "C1_S1" gives channelId "", and isForSxg is always "".
        if (length > 0) {
            commodityCode = args[0];
        }
        if (length > 1) {
            shopCode = args[1];
        }
        if (length > 2) {
            channelId = args[2];
        }
        new ActivityNavigator(context).goToPgCommodity(commodityCode, shopCode, channelId, isForSxg);
    }

    @Override
    public void openAddressList() {
        new ActivityNavigator(context).showAddressList();
    }

    @Override
    public void openAddress() {
        Intent intent = new Intent();
        new ActivityNavigator(context).showAddressList();
    }

    @Override
    public void openSettings() {
        new ActivityNavigator(context).goToMineSettings();
    }

    @Override
    public void openSettings2() {
        Bundle data = new Bundle();
        // The lowercase treasureflag extra is forwarded under the key treasureFlag.
        data.putString("commodityCode", extras.getString("commodityCode"));
        data.putString("supplierCode", extras.getString("supplierCode"));
        data.putString("treasureFlag", extras.getString("treasureflag"));
        new ActivityNavigator(context).goToCommodityDetail(data);
    }

    @Override
    public void openFeedback() {
        new ActivityNavigator(context).goToFeedback();
    }

    @Override
    public void openService() {
        Intent intent = new Intent();
        intent.setClass(context, MineSettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openAbout() {
        ShareUtils.openMiniProgram(context, "YOUR_MINI_PROGRAM_ID", "pages/home/index");
    }

    @Override
    public void openHomePage() {
        new ActivityNavigator(context).goToHome();
    }

    @Override
    public void openCategory() {
        new ActivityNavigator(context).goToCategory();
    }

    @Override
    public void openCategory2() {
        // The commodityCode and supplierCode extras are passed as store and supplier codes.
        String storeCode = extras.getString("commodityCode");
        String suppCode = extras.getString("supplierCode");
        new ActivityNavigator(context).showSupplierCategory(storeCode, suppCode);
    }

    @Override
    public void openSearch() {
        new ActivityNavigator(context).goToSearch(new Bundle());
    }

    @Override
    public void openSearch2() {
        // The same two extras are read here as the two category codes for the search result.
        String categoryCi = extras.getString("commodityCode");
        String categoryCf = extras.getString("supplierCode");
        new ActivityNavigator(context).showSearchResult(context, categoryCi, categoryCf);
    }

    @Override
    public void openMessageCenter() {
        new ActivityNavigator(context).goToMessage();
    }

    @Override
    public void openCart2() {
        // The route's extras are forwarded only when they contain links; otherwise the screen gets
        // an empty bundle.
        if (extras.containsKey("links")) {
            new ActivityNavigator(context).goToTransformLinks(extras);
        } else {
            new ActivityNavigator(context).goToTransformLinks(new Bundle());
        }
    }

    @Override
    public void openUserCenter() {
        new ActivityNavigator(context).goToMainTabFour();
    }

    @Override
    public void openOrders() {
        new ActivityNavigator(context).goToCurrentTimeOrder();
    }

    @Override
    public void openMyAccount() {
        new ActivityNavigator(context).goToMineSettings();
    }

    @Override
    public void openCoupons2() {
        new ActivityNavigator(context).goToHomeNewCoupon(extras);
    }

    @Override
    public void openSignIn() {
        String templateId = extras.getString("templateId");
        new ActivityNavigator(context).goToCommonChannel(context, templateId);
    }

    @Override
    public void openSubject() {
        new ActivityNavigator(context).goToMainTabThree();
    }

    @Override
    public void openLoginIfNeeded() {
        // Nothing happens for a logged-in user.
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            new ActivityNavigator(context).goToLogin();
        }
    }

    @Override
    public void openCoupons() {
        // Image loading is initialised and the chat login is started before the chat screen opens.
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The chat screen opens 500 ms later.
        Meteor.get().init(true, R.mipmap.icon_default_img);
        YunXinUtils.login(context);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YunXinUtils.launchChatActivityByChannelId(context);
            }
        }, 500L);
    }

    @Override
    public void openPointsMall() {
        new ActivityNavigator(context).goToMessageList("2", context.getString(R.string.mine_rule), "mark_union_rule");
    }

    @Override
    public void openMessages() {
        Intent intent = new Intent();
        intent.putExtras(extras);
        new ActivityNavigator(context).goToMessage();
    }

    @Override
    public void openAccount() {
        // The shared extras are converted into a CouponInfo and handed to the share manager along
        // with context.
        CouponInfo info = CommodityConverter.fromBundle(extras);
        ProductShareManager.getInstance().share(context, info);
    }

    /**
     * The scanner (code 3013): the barcode capture screen.
     */
    @Override
    public void openScanner() {
        new ActivityNavigator(context).goToCapture();
    }

    /**
     * The app has no brand centre: the route goes home, like routes whose page cannot be opened.
     */
    @Override
    public void openBrand() {
        startHome();
    }

    @Override
    public void openHelpCenter() {
        new ActivityNavigator(context).goToCustomerService(null);
    }

    @Override
    public void openWeexPage(Intent intent) {
        // An empty pageUrl goes home before any flag is added.
        if (TextUtils.isEmpty(pageUrl)) {
            startHome();
            return;
        }
        // The flag goes onto the caller's intent, which WeexLauncher receives.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 无法打开weex页面时回首页
        if (!WeexLauncher.launch(context, intent, pageUrl)) {
            startHome();
        }
    }

    @Override
    public void openServicePage(Intent intent) {
        String[] args = splitArgs();
        if (args == null) {
            startHome();
            return;
        }

        // Works like openCategoryPage, but also sets intent_data_type to 1. The local extras hides
        // the inherited field.
        String channelId = args.length > 0 ? args[0] : "";

        Bundle extras = new Bundle();
        extras.putString("activityId", channelId);
        extras.putInt("intent_data_type", 1);
        new ActivityNavigator(context).goToCreateActionShare(extras);
    }

    @Override
    public void openBundlePage(Bundle extras) {
        new ActivityNavigator(context).showBundlePage(extras);
    }

    @Override
    public void openBundleDetail(Bundle extras) {
        new ActivityNavigator(context).showBundlePage(extras);
    }

    @Override
    public void openBundleOrder(Bundle extras) {
        new ActivityNavigator(context).showBundlePage(extras);
    }

    @Override
    public void openWallet() {
        new ActivityNavigator(context).goToWithDrawResult(new Bundle());
    }

    @Override
    public void openRecharge() {
        new ActivityNavigator(context).goToWebView(UrlConfig.withdrawalPageUrl);
    }

    @Override
    public void openGatedPage(Intent intent) {
        startPage(LimitSaleActivity.class, intent);
    }

    @Override
    public void openBundleList(Bundle extras) {
        Bundle bundle = new Bundle();
        // The bean parsed from the route extras is wrapped in a bundle and read back immediately,
        // so the share screen receives the same object.
        bundle.putSerializable("smallShopCreateShareBean", CarrefourCommodityInfoBean.parseFromRouter(extras));
        new ActivityNavigator(context).goToSmallShopShare(bundle.getSerializable("smallShopCreateShareBean"));
    }

    @Override
    public void openBundleForm(Bundle extras) {
        new ActivityNavigator(context).showBundlePage(extras);
    }

    @Override
    public void openPromotion() {
        // path is read into requirementNo, then removed from the shared extras, so the remaining
        // extras passed on no longer contain it.
        String requirementNo = extras.getString("path");
        extras.remove("path");
        new ActivityNavigator(context).loadSmallProgram(pageUrl, requirementNo, extras);
    }

    /**
     * 把adId按"_"拆分为参数
     *
     * @return 去掉首尾空白后的参数，adId为空时返回null
     */
    private String[] splitArgs() {
        // Returns null only for a null or empty pageUrl. A non-empty pageUrl always gives at least
        // one segment, because the last token is never empty.
        String[] args = null;
        if (!TextUtils.isEmpty(pageUrl)) {
            // 默认把--替换为- -
            pageUrl = pageUrl.replace("--", "- -");
            // replace does not match overlapping pairs, so one pass leaves hyphens joined. "---"
            // becomes "- --" after the first pass and "- - -" after the second.
            pageUrl = pageUrl.replace("--", "- -");
            // 以_结尾时补一段，使split保留末尾的空参数
            if (pageUrl.endsWith("_")) {
                // String.split drops trailing empty strings, so "A1_" would give one segment.
                // Padding it to "A1_ _" gives "A1" and " ", and trimming turns the second into "".
                pageUrl = pageUrl + " _";
            }
            args = pageUrl.split("_");
            for (int i = 0; i < args.length; i++) {
                // Trimming removes only leading and trailing whitespace; spaces added between
                // hyphens stay inside a segment.
                args[i] = args[i].trim();
            }
        }
        return args;
    }

}
