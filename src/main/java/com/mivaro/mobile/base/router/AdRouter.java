/*
 * Turns an integer ad type code into navigation to a page of the mall app. dispatch is the main
 * entry point. It reads the router state sourceType, pageUrl and extras, and builds a DLIntent
 * carrying the source and the caller's remaining extras. It then switches on the code to one of
 * the open methods and always ends with finishActivity. The route overloads work the other way:
 * they encode the code and an optional Bundle into a mall URL and hand it to homeBtnForward. Every
 * public method first offers its call to the Robust patch redirect and returns early when a patch
 * handles it.
 */
package com.mivaro.mobile.base.router;

import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.pageroute.BasePageRouter;

/**
 * Description:广告跳转方式封装类
 *
 */

public abstract class AdRouter extends BasePageRouter {

    /**
     * Query and Bundle key for the numeric ad type; route writes it into the URL, dispatch strips
     * it from the incoming extras and sets it in some order bundles.
     */
    private static final String INT_KEY_PARAM = "adTypeCode";
    /**
     * Bundle key under which dispatch passes pageUrl, the ad id, to bundle-based pages; it is also
     * stripped from the incoming extras.
     */
    private static final String STRING_KEY_PARAM = "adId";

    /**
     * Robust patch redirect shared by all methods of this class; while no patch is loaded for a
     * method, PatchProxy reports the call unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect patchRedirect;

    public AdRouter(Application app) {
        super(app);
    }

    /**
     * The application's router (the last one constructed), for opening ad URLs.
     */
    public static AdRouter getRouter() {
        // Casts whatever getInstance returns, so a ClassCastException follows if that instance is
        // not an AdRouter.
        return (AdRouter) getInstance();
    }

    @Override
    public void route(String url) {
        // When a loaded patch handles this call, the patched body replaces the rest of the method.
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 2855, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        //打开首页
        homeBtnForward(url);
    }

    @Override
    public void route(int adTypeCode) {
        if (PatchProxy.proxy(new Object[]{adTypeCode}, this, patchRedirect, false, 2856, new Class[]{Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // A null Bundle makes the two-argument route build a URL whose only query parameter is
        // adTypeCode.
        route(adTypeCode, null);
    }

    @Override
    public void route(int adTypeCode, Bundle params) {
        if (PatchProxy.proxy(new Object[]{new Integer(adTypeCode), params}, this, patchRedirect, false, 2857,
                new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The code is always the first query parameter after the mall base URL.
        StringBuilder builder = new StringBuilder("https://www.mall.example?");
        builder.append(INT_KEY_PARAM + "=" + adTypeCode);
        // Null and empty Bundles give the same URL, since the loop below adds nothing for an empty
        // key set.
        if (params == null) {
            homeBtnForward(builder.toString());
        } else {
            // Each extra is appended as &key=value through StringBuilder.append(Object), so a null
            // value becomes the text null; for example, code 1002 with {page: 3} ends in
            // ?adTypeCode=1002&page=3. Key order follows the Bundle's key set iteration.
            for (String key : params.keySet()) {
                builder.append("&");
                builder.append(key);
                builder.append("=");
                builder.append(params.get(key));
            }
            homeBtnForward(builder.toString());
        }
    }

    @Override
    public boolean dispatch(int adTypeCode) {
        // Returns the patch's Boolean when a patch handles the call; otherwise the switch runs and
        // the method returns true for every code, including those it ignores.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adTypeCode}, this, patchRedirect, false, 2858, new Class[]{Integer.TYPE},
                Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // pageUrl is used as the ad id string for codes 2001, 3001, 3002, 3003, 3009, 3010, 3014,
        // 3021 and 3032.
        int source = sourceType;
        String adId = pageUrl;
        DLIntent intent = new DLIntent();
        intent.putExtra("source", source);
        // The type code and ad id keys are removed before the extras go on the intent, so target
        // pages see only the other extras; this edits the shared extras Bundle itself.
        if (extras != null) {
            extras.remove(INT_KEY_PARAM);
            extras.remove(STRING_KEY_PARAM);
            intent.putExtras(extras);
        }
        // Makes extras non-null for codes 3030 and 3032, which pass it on; in that case the intent
        // received no extras.
        if (extras == null) {
            extras = new Bundle();
        }
        // Codes with no case fall to default and, like 1003 and 1014, open nothing but still
        // finish the activity and return true.
        switch (adTypeCode) {
            // 首页
            case 4001:
                // Codes 4001 and 1001 both lead to the home page.
                openHomePage();
                break;
            // 分类页
            case 4002:
                openCategory2();
                break;
            //搜索结果页
            case 4003:
                openSearch2();
                break;
            //购物车页
            case 4004:
                openCart2();
                break;
            //个人中心页
            case 4005:
                openUserCenter();
                break;
            case 4006:
                openOrders();
                break;
            case 4007:
                openCoupons2();
                break;
            case 4008:
                openSignIn();
                break;
            case 4009:
                openSubject();
                break;
            case 4010:
                openBrand();
                break;
            case 4011:
                openService();
                break;

            case 1001:
                openHomePage();
                break;
            case 1002:
                // Cases that take an intent receive the DLIntent built above, holding the source
                // and the remaining extras.
                openPage(intent);
                break;
            // 不做跳转
            case 1003:
                break;
            // 子页面
            case 1013:
            // Codes 1013 and 1180 share the child page handler by fall-through.
            case 1180:
                openChildPage(intent);
                break;
            // 主tab页
            case 1008:
                openMainTab();
                break;
            // 分类页
            case 1227:
                openCategoryPage(intent);
                break;
            // 社区页
            case 1137:
                openCommunityPage(intent);
                break;
            // 服务页
            case 1254:
                openServicePage(intent);
                break;
            case 100013:
                openPromotion();
                break;

            case 1004:
                openVideoPage(intent);
                break;
            // 单品页
            case 1023:
                openDetailPage(intent);
                break;
            case 1005:
                openSubPage(intent);
                break;
            case 1043:
                // For the login-gated codes, invokeAfterLogin receives an invoker wrapping this
                // router together with the intent. DetailRouteInvoker later calls openDynamicPage,
                // HomeRouteInvoker calls openLivePage and ListRouteInvoker calls openPage with it.
                // AdRouter.this is the same object as this here.
                invokeAfterLogin(DetailRouteInvoker.create(AdRouter.this), intent);
                break;

            case 1031:
                invokeAfterLogin(HomeRouteInvoker.create(this), intent);
                break;

            case 1052:
                openProfilePage(intent);
                break;
            case 1130:
                invokeAfterLogin(ListRouteInvoker.create(this), intent);
                break;

            // url跳转
            case 2001:
                openPageByUrl(adId);
                break;
            // h5跳转
            case 1022:
                openWebPage(intent);
                break;
            case 1044:
                openAccountPage(intent);
                break;
            // 我的订单
            case 1045:
                openOrderPage(intent);
                break;
            // 不做跳转
            case 1014:
                break;
            case 1053:
                openSalePage(intent);
                break;
            case 3001:
                // bundle is declared in this case but visible in the later cases because the whole
                // switch body is one scope; each case still assigns a fresh Bundle. Codes 3001 and
                // 3021 carry only adId, 3002 and 3003 add their own code, and 3020 carries only
                // the code.
                Bundle bundle = new Bundle();
                bundle.putString(STRING_KEY_PARAM, adId);
                openBundlePage(bundle);
                break;
            case 3002:
                bundle = new Bundle();
                bundle.putInt(INT_KEY_PARAM, 3002);
                bundle.putString(STRING_KEY_PARAM, adId);
                openBundleOrder(bundle);
                break;
            case 3003:
                bundle = new Bundle();
                bundle.putInt(INT_KEY_PARAM, 3003);
                bundle.putString(STRING_KEY_PARAM, adId);
                openBundleOrder(bundle);
                break;
            case 3004:
                openWallet();
                break;
            case 3005:
                openRecharge();
                break;
            case 3006:
                openAddressList();
                break;
            case 3007:
                openInvoice();
                break;
            case 3008:
                openGiftCard();
                break;
            case 3009:
                openPageByName(adId);
                break;
            case 3010:
                openPageById(adId);
                break;
            //跳转到商品收藏
            case 3011:
                openWishlist();
                break;
            case 3012:
                openNotifications();
                break;
            //打开扫一扫页面
            case 3013:
                openScanner();
                break;
            //根据页面Key打开
            case 3014:
                openPageByKey(adId);
                break;
            case 3015:
                openOrderList();
                break;
            case 3016:
                openCart();
                break;
            // 打开门禁页面
            case 3017:
                openGatedPage(intent);
                break;
            // 打开授权中间页
            case 3018:
                openAuthPage(intent);
                break;
            // 打开分类页
            case 3019:
                openCategory();
                break;
            case 3020:
                bundle = new Bundle();
                bundle.putInt(INT_KEY_PARAM, 3020);
                openBundleOrder(bundle);
                break;
            case 3021:
                bundle = new Bundle();
                bundle.putString(STRING_KEY_PARAM, adId);
                openBundleDetail(bundle);
                break;
            // 打开搜索页
            case 3022:
                openSearch();
                break;
            // 打开消息中心
            case 3023:
                openMessageCenter();
                break;
            // 我的账户
            case 3024:
                openMyAccount();
                break;
            // 优惠券
            case 3025:
                openCoupons();
                break;
            // 积分商城
            case 3026:
                openPointsMall();
                break;
            // 设置
            case 3027:
                openSettings();
                break;
            // 反馈
            case 3028:
                openFeedback();
                break;
            // 关于
            case 3029:
                openAbout();
                break;
            case 3030:
                // Receives extras with the two router keys already removed, or an empty Bundle
                // when none were set.
                openBundleList(extras);
                break;
            case 3031:
                openHelpCenter();
                break;
            case 3032:
                // Puts adId back into extras after it was removed above, so the form page gets
                // adId but not adTypeCode.
                extras.putString(STRING_KEY_PARAM, adId);
                openBundleForm(extras);
                break;
            case 3033:
                openShopHome();
                break;
            case 3034:
                openProductDetail();
                break;
            case 3035:
                openMessages();
                break;
            case 3036:
                openAddress();
                break;
            case 3037:
                openAccount();
                break;
            case 3038:
                openSettings2();
                break;
            //不支持的页面，不进行处理
            default:
                break;
        }
        // Runs after every case, the no-op ones included.
        finishActivity();
        return true;
    }

    /**
     * Target of codes 4001 and 1001.
     */
    public abstract void openHomePage();

    /**
     * 打开分类页
     */
    public abstract void openCategory2();

    /**
     * 打开搜索页
     */
    public abstract void openSearch2();

    /**
     * 打开购物车页
     */
    public abstract void openCart2();

    /**
     * 打开个人中心
     */
    public abstract void openUserCenter();

    /**
     * 打开订单列表
     */
    public abstract void openOrders();

    /**
     * 打开优惠券列表
     */
    public abstract void openCoupons2();

    /**
     * 打开签到页面
     */
    public abstract void openSignIn();

    /**
     * 打开学习专场
     */
    public abstract void openSubject();

    /**
     * 打开品牌中心
     */
    public abstract void openBrand();

    /**
     * 打开消息中心
     */
    public abstract void openMessages();

    /**
     * 地址信息
     */
    public abstract void openAddress();

    /**
     * 打开我的账户
     */
    public abstract void openAccount();

    /**
     * 打开设置页面
     */
    public abstract void openSettings2();

    /**
     * 打开客服中心
     */
    public abstract void openService();
}
