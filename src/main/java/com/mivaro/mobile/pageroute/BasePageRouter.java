/*
 * Turns numeric page IDs into app screens. Each route overload reduces its arguments to the int
 * form, which stores the source type, ID, URL and extras in instance fields. It then hands IDs
 * starting with 9 to a fresh PluginRouter or calls dispatch. dispatch builds a DLIntent from the
 * stored extras, switches on the ID to one of the open methods a subclass supplies, and finishes
 * the calling screen when the ID was handled; an unhandled route ends in showPageNotFound. A
 * static map of named services, filled through registerService, supplies the user service, so some
 * pages can wait for a login, with callbacks held until a UserEvent arrives.
 */
package com.mivaro.mobile.pageroute;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.IPageRouter;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePageRouter implements IPageRouter {
    /**
     * Passed to every PatchProxy.proxy call in this class; a method returns the proxy's result
     * instead of running its own body only when the returned PatchProxyResult reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so all instances share it, but each constructor replaces it with an empty map, so
     * services registered before a second router is built are lost.
     */
    public static Map<String, SuningService> serviceMap;
    /**
     * Set to the most recently constructed router; null until the first construction.
     */
    private static BasePageRouter instance;
    /**
     * Holds the application context from the constructor; finishActivity and addLoginListener test
     * whether it is an Activity, and startPage adds FLAG_ACTIVITY_NEW_TASK when it is not.
     */
    protected Context context;
    public Application application;

    public BasePageRouter(Application application) {
        this.context = application.getApplicationContext();
        this.application = application;
        // registerService throws and getService cannot look up names until this map exists, so a
        // router must be constructed before either is used.
        serviceMap = new HashMap<>();
        instance = this;
    }

    public static BasePageRouter getInstance() {
        return instance;
    }

    public final void registerService(String moduleName, SuningService service) {
        if (PatchProxy.proxy(new Object[]{moduleName, service}, this, changeQuickRedirect, false, 11337, new Class[]{String.class, SuningService.class}, Void.TYPE).isSupported) {
            return;
        }

        if (serviceMap == null) {
            throw new RuntimeException("ServerManager is not init");
        }
        // A name can be registered only once; a second call with the same name throws instead of
        // replacing the first service.
        if (!serviceMap.containsKey(moduleName)) {
            serviceMap.put(moduleName, service);
        } else {
            throw new RuntimeException(moduleName + " is registed");
        }
    }

    public static SuningService getService(String moduleName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{moduleName}, null, changeQuickRedirect, true, 11338, new Class[]{String.class}, SuningService.class);
        if (result.isSupported) {
            return (SuningService) result.result;
        }


        // Null and empty names both throw; a name that was never registered falls through to null
        // below.
        if (TextUtils.isEmpty(moduleName)) {
            throw new RuntimeException("module name is null");
        }

        if (serviceMap.containsKey(moduleName)) {
            return serviceMap.get(moduleName);
        }
        return null;
    }


    /**
     * Arguments of the most recent int route call; dispatch and finishActivity read these fields
     * instead of taking parameters, so they reflect whichever route ran last, including the login
     * route that addLoginListener starts.
     */
    protected int sourceType;
    protected int pageId;
    protected String pageUrl = "";
    protected Bundle extras;
    /**
     * Optional; when null, showPageNotFound only shows the toast.
     */
    protected PageRouterListener routerListener;

    @Override
    public void setPageRouterListener(PageRouterListener listener) {
        this.routerListener = listener;
    }


    @Override
    public void route(int sourceType, String pageId, String pageUrl) {
        if (PatchProxy.proxy(new Object[]{sourceType, pageId, pageUrl}, this, changeQuickRedirect, false, 11339, new Class[]{int.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the four-argument String overload with no extras, which does the parsing.
        route(sourceType, pageId, pageUrl, null);
    }

    @Override
    public void route(int sourceType, String pageId, String pageUrl, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{sourceType, pageId, pageUrl, extras}, this, changeQuickRedirect, false, 11340, new Class[]{int.class, String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null or empty IDs go straight to showPageNotFound without touching the stored route
        // fields.
        if (TextUtils.isEmpty(pageId)) {
            showPageNotFound();
        } else {
            // Surrounding whitespace is trimmed, so " 1004 " routes to 1004. A non-numeric ID
            // goes to showPageNotFound.
            int id;
            try {
                id = Integer.parseInt(pageId.trim());
            } catch (NumberFormatException e) {
                showPageNotFound();
                return;
            }
            route(sourceType, id, pageUrl, extras);
        }
    }

    @Override
    public void route(int sourceType, int pageId, String pageUrl) {
        if (PatchProxy.proxy(new Object[]{sourceType, pageId, pageUrl}, this, changeQuickRedirect, false, 11341, new Class[]{int.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        route(sourceType, pageId, pageUrl, null);
    }

    @Override
    public void route(int sourceType, int pageId, String pageUrl, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{sourceType, pageId, pageUrl, extras}, this, changeQuickRedirect, false, 11342, new Class[]{int.class, int.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        this.sourceType = sourceType;
        this.pageId = pageId;
        this.pageUrl = pageUrl;
        this.extras = extras;
        boolean result = false;
        // 以9开头的页面ID交给插件路由处理
        if (isPluginId(pageId)) {
            // A new PluginRouter is created for each call and given this router's context; plugin
            // IDs such as 9001 never reach dispatch, so they are not offered to isSupportedPage.
            result = new PluginRouter(context).route(sourceType, pageId, pageUrl, extras);
        } else {
            result = dispatch(this.pageId);
        }
        // Both branches report false when nothing opened, for example 9002 in PluginRouter or an
        // ID that isSupportedPage rejects, and that becomes the not-found toast.
        if (!result) {
            showPageNotFound();
        }
    }

    /**
     * Tests the decimal text of the ID: 9001 gives "9001" and counts as a plugin ID, as do 9 and
     * 90210; 1009 and -9 do not, since their text starts with "1" and "-".
     */
    public boolean isPluginId(int pageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageId}, this, changeQuickRedirect, false, 11343, new Class[]{int.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            String id = String.valueOf(pageId);
            return !(TextUtils.isEmpty(id) || !id.startsWith("9"));
        }

    }

    /**
     * Shows a toast, then lets the listener open its fallback page; reached for empty or
     * non-numeric String IDs and for each route that dispatch or PluginRouter did not handle.
     */
    public void showPageNotFound() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11344, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SuningToast.showMessage(context, "您访问的页面不见了，请尝试更新版本后再试");
        if (null != routerListener) {
            routerListener.startDefaultPage();
        }
    }

    /**
     * Returns true when the ID was handled, which also finishes the calling screen through
     * finishActivity. It also returns true for 1017, which then opens nothing and finishes nothing
     * but still suppresses the not-found message.
     */
    public boolean dispatch(int pageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageId}, this, changeQuickRedirect, false, 11345, new Class[]{int.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            DLIntent intent = new DLIntent();
            // Every handler that takes the intent receives the source type as the "source" extra.
            intent.putExtra("source", sourceType);
            // The removal applies to the caller's own Bundle, since route keeps the reference, and
            // happens before the intent takes the remaining entries.
            if (extras != null) {
                // 移除广告相关参数
                extras.remove("adTypeCode");
                extras.remove("adId");
                intent.putExtras(extras);
            }
            // Cases 3030 and 3032 use extras directly, so it must be non-null; this new Bundle is
            // created after the intent was filled and is not part of it.
            if (null == extras) {
                extras = new Bundle();
            }
            boolean handled = false;
            switch (pageId) {
                case 1001:
                    startHome();
                    handled = true;
                    break;

                case 1002:
                    openPluginPage(intent);
                    handled = true;
                    break;

                // These IDs count as handled without opening anything, so their only effect is
                // finishActivity.
                case 1003:
                case 1014:
                    handled = true;
                    break;

                case 1004:
                    openWebPage(intent);
                    handled = true;
                    break;

                case 1005:
                    openVideoPage(intent);
                    handled = true;
                    break;

                case 1013:
                case 1180:
                    openDetailPage(intent);
                    handled = true;
                    break;

                case 1022:
                    openSubPage(intent);
                    handled = true;
                    break;

                case 1023:
                    openChildPage(intent);
                    handled = true;
                    break;

                case 1043:
                    // The page waits for login: when no user is logged in it opens only after the
                    // login callback reports status 1, yet handled is set now, so the caller is
                    // finished before login completes.
                    invokeAfterLogin(new PrivateInvoke() {
                        @Override
                        public void invoke(Intent intent) {
                            if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 11359, new Class[]{Intent.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            BasePageRouter.this.openDynamicPage(intent);
                        }
                    }, intent);
                    handled = true;
                    break;

                case 1044:
                    openCommunityPage(intent);
                    handled = true;
                    break;

                case 1045:
                    openServicePage(intent);
                    handled = true;
                    break;

                case 1052:
                    openGatedPage(intent);
                    handled = true;
                    break;

                case 1053:
                    openAuthPage(intent);
                    handled = true;
                    break;

                // Ad-style IDs get a fresh Bundle rather than the intent: the route's pageUrl
                // travels under the adId key, which dispatch has just stripped from the incoming
                // extras.
                case 3001:
                    Bundle b0 = new Bundle();
                    b0.putString(adIdKey, pageUrl);
                    openBundleDetail(b0);
                    handled = true;
                    break;

                // For 3002 and 3003 the ID itself goes in as adTypeCode; route(2, 3003, "abc")
                // passes adTypeCode 3003 and adId "abc".
                case 3002:
                    Bundle b1 = new Bundle();
                    b1.putInt(adTypeCodeKey, 3002);
                    b1.putString(adIdKey, pageUrl);
                    openBundleOrder(b1);
                    handled = true;
                    break;

                case 3003:
                    Bundle b2 = new Bundle();
                    b2.putInt(adTypeCodeKey, 3003);
                    b2.putString(adIdKey, pageUrl);
                    openBundleOrder(b2);
                    handled = true;
                    break;

                case 3004:
                    openMainTab();
                    handled = true;
                    break;

                case 3005:
                    openCart();
                    handled = true;
                    break;

                case 3006:
                    openPromotion();
                    handled = true;
                    break;

                case 3007:
                    openSearch();
                    handled = true;
                    break;

                case 3008:
                    openCategory();
                    handled = true;
                    break;

                // 3009, 3010, 3014 and 2001 hand the raw pageUrl string to their handler as its
                // only input.
                case 3009:
                    openPageByName(pageUrl);
                    handled = true;
                    break;

                case 3010:
                    openPageById(pageUrl);
                    handled = true;
                    break;

                case 3011:
                    openShopHome();
                    handled = true;
                    break;

                case 3012:
                    openNotifications();
                    handled = true;
                    break;

                case 3013:
                    openWallet();
                    handled = true;
                    break;

                case 3014:
                    openPageByKey(pageUrl);
                    handled = true;
                    break;

                case 3015:
                    openRecharge();
                    handled = true;
                    break;

                case 3016:
                    openAddressList();
                    handled = true;
                    break;

                case 3017:
                    openSalePage(intent);
                    handled = true;
                    break;

                case 3018:
                    openCategoryPage(intent);
                    handled = true;
                    break;

                case 3019:
                    openInvoice();
                    handled = true;
                    break;

                // Only adTypeCode is set here; pageUrl is not passed on for 3020.
                case 3020:
                    Bundle b3 = new Bundle();
                    b3.putInt(adTypeCodeKey, 3020);
                    openBundleOrder(b3);
                    handled = true;
                    break;

                case 3021:
                    Bundle b4 = new Bundle();
                    b4.putString(adIdKey, pageUrl);
                    openBundlePage(b4);
                    handled = true;
                    break;

                case 3022:
                    openGiftCard();
                    handled = true;
                    break;

                case 3023:
                    openWishlist();
                    handled = true;
                    break;

                case 3024:
                    openScanner();
                    handled = true;
                    break;

                case 3025:
                    openOrderList();
                    handled = true;
                    break;

                case 3026:
                    openMyAccount();
                    handled = true;
                    break;

                case 3027:
                    openMessageCenter();
                    handled = true;
                    break;

                case 3028:
                    openCoupons();
                    handled = true;
                    break;

                case 3029:
                    openPointsMall();
                    handled = true;
                    break;

                // Receives the stripped incoming extras, or an empty Bundle when none were given;
                // it gets no intent, so the source extra is absent.
                case 3030:
                    openBundleList(extras);
                    handled = true;
                    break;

                case 3031:
                    openSettings();
                    handled = true;
                    break;

                case 3032:
                    // Puts pageUrl back under adId in the stripped extras, so the handler sees the
                    // caller's other extras plus adId.
                    extras.putString(adIdKey, pageUrl);
                    openBundleForm(extras);
                    handled = true;
                    break;

                case 3033:
                    openFeedback();
                    handled = true;
                    break;

                case 3034:
                    openAbout();
                    handled = true;
                    break;

                case 1008:
                    openProductDetail();
                    handled = true;
                    break;

                case 1031:
                    invokeAfterLogin(new PrivateInvoke() {
                        @Override
                        public void invoke(Intent intent) {
                            if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 11358, new Class[]{Intent.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            BasePageRouter.this.openLivePage(intent);
                        }
                    }, intent);
                    handled = true;
                    break;

                case 1130:
                    invokeAfterLogin(new PrivateInvoke() {
                        @Override
                        public void invoke(Intent intent) {
                            if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 11360, new Class[]{Intent.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            BasePageRouter.this.openPage(intent);
                        }
                    }, intent);
                    handled = true;
                    break;

                case 1137:
                    openOrderPage(intent);
                    handled = true;
                    break;

                case 1227:
                    openAccountPage(intent);
                    handled = true;
                    break;

                case 1254:
                    openProfilePage(intent);
                    handled = true;
                    break;

                case 2001:
                    openPageByUrl(pageUrl);
                    handled = true;
                    break;

                case 100013:
                    openHelpCenter();
                    handled = true;
                    break;

                default:
                    handled = isSupportedPage(pageId);
                    break;
            }
            if (handled) {
                finishActivity();
                return true;
            }
            // 1017 returns true even when isSupportedPage rejected it, so route shows no not-found
            // toast for it.
            return pageId == 1017;
        }
    }

    /**
     * Runs invoker at once when isLoggedIn is true; otherwise it registers a login listener that
     * runs invoker on status 1 or finishes the caller on any other status. The captured intent is
     * the one dispatch built before login.
     */
    public void invokeAfterLogin(final PrivateInvoke invoker, final Intent intent) {
        if (PatchProxy.proxy(new Object[]{invoker, intent}, this, changeQuickRedirect, false, 11346, new Class[]{PrivateInvoke.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isLoggedIn()) {
            invoker.invoke(intent);
        } else {
            addLoginListener(new LoginListener() {
                @Override
                public void onLoginResult(int status) {
                    if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 11361, new Class[]{int.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // onSuningEvent reports 1 when logged in and 3 otherwise, so a UserEvent that
                    // leaves the user logged out lands in finishActivity.
                    if (status == 1) {
                        invoker.invoke(intent);
                    } else {
                        finishActivity();
                    }
                }
            });
        }
    }


    /**
     * Targets for dispatch cases that carry no intent, such as 3025 for openOrderList and 100013
     * for openHelpCenter; an implementation that needs route data must read the stored sourceType,
     * pageId, pageUrl and extras fields.
     */
    public abstract void openOrderList();

    public abstract void openCart();

    public abstract void openCategory();

    public abstract void openSearch();

    public abstract void openMessageCenter();

    public abstract void openMyAccount();

    public abstract void openCoupons();

    public abstract void openPointsMall();

    public abstract void openSettings();

    public abstract void openFeedback();

    public abstract void openAbout();

    public abstract void openHelpCenter();

    public abstract void openPromotion();

    public abstract void openShopHome();

    public abstract void openProductDetail();

    /**
     * Called for ID 1001; this default opens nothing, but dispatch still counts 1001 as handled
     * and finishes the caller.
     */
    @Override
    public void startHome() {
    }

    @Override
    public void startWebView(Intent intent) {
    }

    /**
     * Finishes the current screen only for source types 2 and 3 and only when context is an
     * Activity; with the application context the constructor stores, no Activity is finished
     * unless a subclass replaces context.
     */
    public void finishActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11347, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if ((sourceType == 3 || sourceType == 2) && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Requires a non-null intent and changes it by setting its target class; Android needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
     */
    public void startPage(Class clz, Intent intent) {
        if (PatchProxy.proxy(new Object[]{clz, intent}, this, changeQuickRedirect, false, 11348, new Class[]{Class.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        intent.setClass(context, clz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Receives the DLIntent typed as such, for 1002; the other intent handlers take the same
     * object typed as Intent.
     */
    public abstract void openPluginPage(DLIntent intent);

    public abstract void openSubPage(Intent intent);

    public abstract void openPage(Intent intent);

    public abstract void openCommunityPage(Intent intent);

    public abstract void openServicePage(Intent intent);

    /**
     * Opened for 1052, which is also the route addLoginListener starts when a login is needed,
     * with any module name in the loginId extra.
     */
    public abstract void openGatedPage(Intent intent);

    public abstract void openCategoryPage(Intent intent);

    public abstract void openWallet();

    public abstract void openRecharge();

    public abstract void openAddressList();

    public abstract void openInvoice();

    public abstract void openGiftCard();

    public abstract void openWishlist();

    public abstract void openScanner();

    /**
     * openPageByName, openPageById and openPageByKey serve 3009, 3010 and 3014, and openPageByUrl
     * serves 2001, each with the route's raw pageUrl.
     */
    public abstract void openPageByName(String name);

    public abstract void openPageById(String pageId);

    public abstract void openAuthPage(Intent intent);

    public abstract void openNotifications();

    public abstract void openOrderPage(Intent intent);

    public abstract void openAccountPage(Intent intent);

    public abstract void openProfilePage(Intent intent);

    public abstract void openSalePage(Intent intent);

    /**
     * Opened for 1043 only after login through invokeAfterLogin; openPage for 1130 and
     * openLivePage for 1031 are gated the same way.
     */
    public abstract void openDynamicPage(Intent intent);

    public abstract void openPageByKey(String key);

    public abstract void openDetailPage(Intent intent);

    public abstract void openChildPage(Intent intent);

    public abstract void openPageByUrl(String url);

    public abstract void openWebPage(Intent intent);

    /**
     * The Bundle handlers never get the intent, so they do not see the source extra; the 30xx
     * cases in dispatch set the keys each one receives.
     */
    public abstract void openBundleList(Bundle b);

    public abstract void openBundleOrder(Bundle b);

    public abstract void openBundleDetail(Bundle b);

    public abstract void openBundlePage(Bundle b);

    public abstract void openBundleForm(Bundle b);

    public abstract void openVideoPage(Intent intent);

    /**
     * Decides IDs that have no case in dispatch, including 1017; true counts as handled and
     * finishes the caller, while false leads to the not-found page for every ID except 1017.
     */
    public abstract boolean isSupportedPage(int pageId);

    public abstract void openMainTab();

    public abstract void openLivePage(Intent intent);

    /** Routes the ad link in params (adTypeCode, adId) with the given route code. */
    public abstract void getDirectionActivity(int routeUrl, String params);

    public abstract void getDirectionActivity(String params);

    /** Opens an ad link, or else the URL as a web page with title as its page name. */
    public abstract void homeBtnForward(String title, String params);

    public abstract void homeBtnForward(String title, String params, String source);

    public abstract void openDefaultLinks();

    public abstract void openLoginIfNeeded();

    public abstract void openWeexPage(Intent intent);

    /**
     * Looks up the service registered as "user" and casts it; returns null when none is registered
     * and throws ClassCastException if that name holds a service of another type.
     */
    public UserService getUserService2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11352, new Class[0], UserService.class);
        if (result.isSupported) {
            return (UserService) result.result;
        } else {
            String serviceName = "user";
            return (UserService) getService(serviceName);
        }

    }

    /**
     * Treats a missing user service as logged out, so login-gated pages then go through the login
     * route.
     */
    public boolean isLoggedIn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11353, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            UserService service = getUserService2();
            if (service != null) {
                return service.isLogin();
            }
            return false;

        }
    }

    /**
     * Callbacks waiting for the next UserEvent; a non-empty list means a login route is already
     * under way. The list is created lazily and cleared after each notification.
     */
    private List<LoginListener> loginListeners;

    /**
     * Queues listener and starts one login route. Calls made while a login is pending only join
     * the queue, skipping duplicates, and a logged-in user gets status 1 at once without queuing.
     */
    public synchronized void addLoginListener(LoginListener listener, String moduleName) {
        if (PatchProxy.proxy(new Object[]{listener, moduleName}, this, changeQuickRedirect, false, 11354, new Class[]{LoginListener.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // When context is an Activity the call returns here, so listener is neither queued nor
        // called.
        if (context instanceof Activity) {
            return;
        }

        // The first call creates the list and falls through; an existing empty list also falls
        // through, so a new login route starts after the previous round was cleared.
        if (loginListeners == null) {
            loginListeners = new ArrayList<>();
        } else if (!loginListeners.isEmpty()) {
            if (!loginListeners.contains(listener)) {
                loginListeners.add(listener);
            }
            return;
        }
        if (!isLoggedIn()) {
            loginListeners.add(listener);
            Intent intent = new Intent();
            // With no module name the intent has no extras and getExtras returns null, so the
            // login route passes null extras.
            if (!TextUtils.isEmpty(moduleName)) {
                intent.putExtra("loginId", moduleName);
            }
            // Re-enters route with source type 0 and ID 1052, replacing the stored route fields;
            // with source 0, finishActivity does nothing for the login page or for any later step
            // that reads these fields.
            route(0, 1052, "", intent.getExtras());
        } else if (listener != null) {
            listener.onLoginResult(1);
        }
    }

    public synchronized void addLoginListener(LoginListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 11355, new Class[]{LoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        addLoginListener(listener, null);

    }

    /**
     * Any UserEvent settles every pending listener with one status from isLoggedIn, 1 when logged
     * in and 3 when not, so each queued listener fires once for each time it was queued.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 11356, new Class[]{UserEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (loginListeners == null || loginListeners.isEmpty()) {
            return;
        }
        int status = isLoggedIn() ? 1 : 3;
        for (LoginListener listener : loginListeners) {
            if (listener == null) {
                continue;
            }
            listener.onLoginResult(status);
        }
        // Clearing leaves an empty list, which lets the next addLoginListener start a fresh login
        // route.
        loginListeners.clear();
    }

    /**
     * Exit events are ignored; pending login listeners stay queued.
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {

    }

    /**
     * Keys for the ad bundles built in dispatch; they match the keys dispatch strips from incoming
     * extras, so ad values reach handlers only through those bundles and case 3032.
     */
    String adIdKey = "adId";
    String adTypeCodeKey = "adTypeCode";
}
