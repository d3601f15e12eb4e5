/*
 * Routes the chat module's navigation requests. A few methods start chat, album, video-record and
 * video-play screens directly through the base activity's plugin start methods; most funnel into
 * pageRouter, which copies a non-empty adId into a Bundle and hands the call to
 * YunXinDepend.route. For ad type 1002 the adId is treated as a URL: short URLs are first resolved
 * on an AsyncTask by following HTTP redirects, then startLongUrl picks the adId actually routed
 * and fires the optional CallBack. Push messages go through analysisPushDetailAction, which checks
 * expiry, picks normal or expiry targets and lets goDetailAction turn them into pageRouter calls.
 * Every method with a body first offers the call to PatchProxy and returns early when the proxy
 * reports it as supported.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.activity.AlbumActivity;
import com.mivaro.mobile.yunxin.activity.ChatActivity;
import com.mivaro.mobile.yunxin.activity.SmallVideoRecordActivity;
import com.mivaro.mobile.yunxin.activity.VideoPlayActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.UrlHttpsUtils;

import java.util.ArrayList;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * Activity跳转工具类
 */
public class ActivityJumpUtils {
    /**
     * Log tag shared by every log call in this class.
     */
    public static final String TAG = "ActivityJumpUtils";
    /**
     * Extra key under which AlbumActivity receives the maximum number of images that can be
     * picked; goToAlbumActivityForResult writes it.
     */
    public static final String KEY_SELECT_IAMGE_MAX_COUNT = "KEY_SELECT_IAMGE_MAX_COUNT";
    /**
     * Static redirect passed to PatchProxy at the top of each method; when the proxy reports a
     * call as supported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void goToChat(SuningBaseActivity context, String shopCode, String comeFromPage) {
        if (PatchProxy.proxy(new Object[]{context, shopCode, comeFromPage}, null, changeQuickRedirect, true, 32332, new Class[]{SuningBaseActivity.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both a non-null activity and a non-empty shopCode are required; otherwise no screen
        // opens and only a warning is logged.
        if (context != null && !TextUtils.isEmpty(shopCode)) {
            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.putExtra("comeFrompage", comeFromPage);
            chatIntent.putExtra("shopCode", shopCode);
            // The isCStore flag is always true on this path, and the page name is passed through
            // even when null.
            chatIntent.putExtra("isCStore", true);
            context.startPluginActivity(chatIntent);
        } else {
            SuningLog.w(TAG, "goToChat invalid params");
        }
    }

    public static void pageRouter(Context context, int requestCode, String adTypeCode, String adId, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(requestCode), adTypeCode, adId, bundle}, null, changeQuickRedirect, true, 32333, new Class[]{Context.class, Integer.TYPE, String.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the String-code router with no callback, so nothing is notified after
        // routing.
        pageRouter(context, requestCode, adTypeCode, adId, bundle, null);
    }

    public static void pageRouter(Context context, int requestCode, String adTypeCode, String adId, Bundle bundle, CallBack callBack) {
        // A null context stops routing silently, before any bundle is built.
        if (PatchProxy.proxy(new Object[]{context, new Integer(requestCode), adTypeCode, adId, bundle, callBack}, null, changeQuickRedirect, true, 32334, new Class[]{Context.class, Integer.TYPE, String.class, String.class, Bundle.class, CallBack.class}, Void.TYPE).isSupported || context == null) {
            return;
        }

        // A non-empty adId is also stored in the bundle under "adId", creating the bundle if the
        // caller passed null, so the router sees it both as an argument and as an extra.
        if (!TextUtils.isEmpty(adId)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putCharSequence("adId", adId);
        }

        // Comparing from the literal side keeps a null adTypeCode out of the URL branch. For
        // "1002", a short adId is resolved asynchronously before routing, while a long one goes
        // straight to startLongUrl on the calling thread.
        if ("1002".equals(adTypeCode)) {
            if (UrlHttpsUtils.isShortUrl(adId)) {
                handleShortUrlRouter(context, adId, requestCode, adTypeCode, bundle, callBack);
            } else {
                startLongUrl(context, adId, requestCode, adTypeCode, bundle, callBack);
            }
        } else {
            // Any other code is routed at once with the adId unchanged; no callback is invoked on
            // this path, even when one was given.
            YunXinDepend.getInstance().route(requestCode, adTypeCode, adId, bundle);
            SuningLog.i(TAG, "#fun pageRouter Module.pageRouter");
        }
    }

    public static void pageRouter(Context context, int requestCode, int adTypeCode, String adId, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(requestCode), new Integer(adTypeCode), adId, bundle}, null, changeQuickRedirect, true, 32335, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the int-code router with no callback.
        pageRouter(context, requestCode, adTypeCode, adId, bundle, null);
    }

    public static void pageRouter(Context context, int requestCode, int adTypeCode, String adId, Bundle bundle, CallBack callBack) {

        // Mirrors the String-code router, but the int code selects the int overloads of
        // handleShortUrlRouter and startLongUrl, whose rule for the routed adId differs.
        if (PatchProxy.proxy(new Object[]{context, new Integer(requestCode), new Integer(adTypeCode), adId, bundle, callBack}, null, changeQuickRedirect, true, 32336, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, String.class, Bundle.class, CallBack.class}, Void.TYPE).isSupported || context == null) {
            return;
        }

        if (!TextUtils.isEmpty(adId)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putCharSequence("adId", adId);
        }

        if (1002 == adTypeCode) {
            if (UrlHttpsUtils.isShortUrl(adId)) {
                handleShortUrlRouter(context, adId, requestCode, adTypeCode, bundle, callBack);
            } else {
                startLongUrl(context, adId, requestCode, adTypeCode, bundle, callBack);
            }
        } else {
            // The int code is turned into text for the router, e.g. 1115 becomes "1115"; this
            // branch logs nothing.
            YunXinDepend.getInstance().route(requestCode, String.valueOf(adTypeCode), adId, bundle);
        }
    }

    /**
     * 如果传过来的位短连接，那么此函数转化为长连接的url，然后跳转
     */
    private static void handleShortUrlRouter(final Context context, final String adId, final int requestCode, final int adTypeCode, final Bundle bundle, final CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, adId, new Integer(requestCode), new Integer(adTypeCode), bundle, callBack}, null, changeQuickRedirect, true, 32337, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Bundle.class, CallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request runs in doInBackground, off the main thread; onPostExecute runs on the main
        // thread and continues routing with the resolved URL, so any callback fires only after the
        // lookup ends or fails.
        new AsyncTask<Void, Integer, String>() {
            @Override
            public String doInBackground(Void... params) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 32355, new Class[]{Void[].class}, String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                // Starting empty lets a failed lookup fall through to the fallback below.
                String result = "";
                HttpParams httpParams = new BasicHttpParams();
                // Redirects are followed, circular ones included, so the execution context ends up
                // holding the last hop's host and request.
                HttpClientParams.setRedirecting(httpParams, true);
                httpParams.setParameter("http.protocol.allow-circular-redirects", true);
                // Connect and read timeouts of 2 * 1000 = 2000 ms cap how long the user waits
                // before routing goes on.
                HttpConnectionParams.setConnectionTimeout(httpParams, 2 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 2 * 1000);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpContext httpContext = new BasicHttpContext();
                HttpUriRequest httpUriRequest = new HttpGet(adId);
                try {
                    // The response itself is not used; only the context attributes filled in
                    // during execution matter.
                    httpClient.execute(httpUriRequest, httpContext);
                    HttpHost targetHost = (HttpHost) httpContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
                    HttpUriRequest realRequest = (HttpUriRequest) httpContext.getAttribute(ExecutionContext.HTTP_REQUEST);
                    // An absolute final URI is used as it is; a relative one is prefixed with the
                    // target host's URI (scheme, host and port) to make a full URL.
                    result = realRequest.getURI().isAbsolute() ? realRequest.getURI().toString() : (targetHost.toURI() + realRequest.getURI());
                } catch (Exception e) {
                    // Errors from the request or from reading the context are logged and leave
                    // result empty.
                    SuningLog.e(this, e);
                }
                // When resolution yields nothing, the original short URL is routed unchanged.
                result = TextUtils.isEmpty(result) ? adId : result;
                return result;
            }

            @Override
            public void onPostExecute(String urlString) {
                if (PatchProxy.proxy(new Object[]{urlString}, this, changeQuickRedirect, false, 32356, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPostExecute(urlString);
                // Continues through the int overload, so the int-code rule decides the routed
                // adId.
                startLongUrl(context, urlString, requestCode, adTypeCode, bundle, callBack);
            }
        }.execute();
    }

    /**
     * 如果传过来的位短连接，那么此函数转化为长连接的url，然后跳转
     */
    private static void handleShortUrlRouter(final Context context, final String adId, final int requestCode, final String adTypeCode, final Bundle bundle, final CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, adId, new Integer(requestCode), adTypeCode, bundle, callBack}, null, changeQuickRedirect, true, 32338, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Bundle.class, CallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same redirect resolution as the int-code variant; only the code's type differs, and it
        // selects the String overload of startLongUrl.
        new AsyncTask<Void, Integer, String>() {
            @Override
            public String doInBackground(Void... params) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 32357, new Class[]{Void[].class}, String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                // An empty result after the request means fall back to the original adId.
                String result = "";
                HttpParams httpParams = new BasicHttpParams();
                HttpClientParams.setRedirecting(httpParams, true);
                httpParams.setParameter("http.protocol.allow-circular-redirects", true);
                HttpConnectionParams.setConnectionTimeout(httpParams, 2 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 2 * 1000);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpContext httpContext = new BasicHttpContext();
                HttpUriRequest httpUriRequest = new HttpGet(adId);
                try {
                    httpClient.execute(httpUriRequest, httpContext);
                    HttpHost targetHost = (HttpHost) httpContext.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
                    HttpUriRequest realRequest = (HttpUriRequest) httpContext.getAttribute(ExecutionContext.HTTP_REQUEST);
                    result = realRequest.getURI().isAbsolute() ? realRequest.getURI().toString() : (targetHost.toURI() + realRequest.getURI());
                } catch (Exception e) {
                    SuningLog.e(this, e);
                }
                result = TextUtils.isEmpty(result) ? adId : result;
                return result;
            }

            @Override
            public void onPostExecute(String urlString) {
                if (PatchProxy.proxy(new Object[]{urlString}, this, changeQuickRedirect, false, 32358, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPostExecute(urlString);
                // Continues through the String overload, so the group-chat switch check and the
                // "adTypeCode" rule apply.
                startLongUrl(context, urlString, requestCode, adTypeCode, bundle, callBack);
            }
        }.execute();
    }

    /**
     * Notified by startLongUrl after it routes; it is never called when startLongUrl returns early
     * or when pageRouter routes a non-1002 code.
     */
    public interface CallBack {
        void callBack();
    }

    private static void startLongUrl(final Context context, final String adId, final int requestCode, final int adTypeCode, Bundle bundle, final CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, adId, new Integer(requestCode), new Integer(adTypeCode), bundle, callBack}, null, changeQuickRedirect, true, 32339, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Bundle.class, CallBack.class}, Void.TYPE).isSupported || context == null) {
            return;
        }
        // An empty URL ends routing with neither a route call nor the callback.
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        // Here a URL containing "adTypeCode" is routed with an empty adId and any other URL is
        // passed as the adId, the reverse of the String overload; the bundle still carries the
        // adId that pageRouter stored.
        if (adId.contains("adTypeCode")) {
            YunXinDepend.getInstance().route(requestCode, String.valueOf(adTypeCode), "", bundle);
        } else {
            YunXinDepend.getInstance().route(requestCode, String.valueOf(adTypeCode), adId, bundle);
        }

        // The callback runs after the route call returns, on the main thread when reached from
        // onPostExecute.
        if (callBack != null) {
            callBack.callBack();
        }
    }

    private static void startLongUrl(final Context context, final String adId, final int requestCode, final String adTypeCode, Bundle bundle, final CallBack callBack) {
        if (PatchProxy.proxy(new Object[]{context, adId, new Integer(requestCode), adTypeCode, bundle, callBack}, null, changeQuickRedirect, true, 32340, new Class[]{Context.class, String.class, Integer.TYPE, String.class, Bundle.class, CallBack.class}, Void.TYPE).isSupported || context == null) {
            return;
        }
        // Logs the URL and code before deciding, so skipped routes still leave a trace.
        SuningLog.i(TAG, "#fun startLongUrl  url " + adId + " adTypeCode " + adTypeCode);
        // Only URLs containing "adTypeCode" are routed with the URL as adId; others get an empty
        // adId. For a short URL the bundle's "adId" still holds the original short form, not the
        // resolved one.
        if (!TextUtils.isEmpty(adId) && adId.contains("adTypeCode")) {
            // With the group-chat switch off, a URL containing "adTypeCode=240006" is dropped: no
            // route and no callback.
            if (!YxSwitchManager.getInstance().getGroupChatSwitch(context) && adId.contains("adTypeCode=240006")) {
                return;
            }
            YunXinDepend.getInstance().route(requestCode, String.valueOf(adTypeCode), adId, bundle);
        } else {
            YunXinDepend.getInstance().route(requestCode, String.valueOf(adTypeCode), "", bundle);
        }

        // The callback is skipped only by the early returns above.
        if (callBack != null) {
            callBack.callBack();
        }
    }

    /**
     * 启动聊天服务
     */
    public static void startChatService(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 32341, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The service is named explicitly by package and class name; setClassName uses the
            // context's own package for the component.
            Intent intent = new Intent();
            intent.setPackage("com.mivaro.mobile.yunxin");
            intent.setClassName(context, "com.mivaro.mobile.yunxin.groupchat.ChatService");
            // The two extras use different types, a String "1" and an int 1, so the service must
            // read each with the matching getter.
            intent.putExtra("isForceConnect", "1");//是否为强制连接
            intent.putExtra("isStartFlag", 1);
            // Any exception from building the intent or starting the service, such as the platform
            // refusing a background start, is swallowed without logging.
            context.startService(intent);
        } catch (Exception e) {

        }
    }
    /**
     * <p/>
     * 前往商铺的方法
     *
     * @param suningBaseActivity
     */
    public static void gotoShop(SuningBaseActivity suningBaseActivity, String sendId){

        if (PatchProxy.proxy(new Object[]{suningBaseActivity, sendId}, null, changeQuickRedirect, true, 32342, new Class[]{SuningBaseActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only null is filtered; an empty sendId is still routed with code 1115 through the int
        // router, and pageRouter then adds no "adId" extra.
        if(sendId != null) {
            pageRouter(suningBaseActivity.that, 0, 1115,sendId,null);
        }
    }
    /**
     * 前往订单详情页
     * @param context
     * @param orderno
     * @param detailId
     */
    public static void gotoOrderdetails(Context context, String orderno, String detailId) {
        if (PatchProxy.proxy(new Object[]{context, orderno, detailId}, null, changeQuickRedirect, true, 32343, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Both ids are needed; they are joined with an underscore, e.g. orderno "A1" and detailId
        // "B2" give adId "A1_B2" for code 1033.
        if(detailId != null && orderno != null) {
            pageRouter(context, 0, 1033,orderno + "_" + detailId,null);
        }

    }

    /**
     * 达人号详情页
     *
     * @param suningBaseActivity
     * @param userId
     */
    public static void gotoDaRen(SuningBaseActivity suningBaseActivity, String userId) {
        if (PatchProxy.proxy(new Object[]{suningBaseActivity, userId}, null, changeQuickRedirect, true, 32344, new Class[]{SuningBaseActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // An empty userId does nothing; otherwise "_1" is appended, e.g. "u9" becomes "u9_1",
        // routed with code 1129.
        if(!TextUtils.isEmpty(userId)){
            String adId = userId +"_"+ "1";
            SuningLog.d(TAG,"adId:"+adId);
            pageRouter(suningBaseActivity.that, 0, 1129,adId,null);
        }

    }

    /**
     * 跳转到视频录像
     *
     * @param activity
     */
    public static void goToVideoRecord(SuningBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 32345, new Class[]{SuningBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the recorder through the base activity's plugin start method.
        Intent intent = new Intent(activity, SmallVideoRecordActivity.class);
        // The caller's runtime class simple name is sent as "from"; if that fails it is only
        // logged and the recorder still opens.
        try {
            intent.putExtra("from", activity.getClass().getSimpleName());
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#goToVideoRecord:putExtra from error = " + e);
        }
        activity.startPluginActivity(intent);
    }

    //打开相册
    public static void goToAlbumActivityForResult(SuningBaseActivity activity, int reqCode) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(reqCode)}, null, changeQuickRedirect, true, 32346, new Class[]{SuningBaseActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Defaults to at most 5 selectable images.
        goToAlbumActivityForResult(activity, reqCode, 5);
    }

    /**
     * 打开相册选择图片
     *
     * @param activity       上下文
     * @param reqCode        请求码
     * @param maxSelectCount 最大选择个数
     */

    public static void goToAlbumActivityForResult(SuningBaseActivity activity, int reqCode, int maxSelectCount) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(reqCode), new Integer(maxSelectCount)}, null, changeQuickRedirect, true, 32347, new Class[]{SuningBaseActivity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(KEY_SELECT_IAMGE_MAX_COUNT, maxSelectCount);
        // The result returns to the calling activity with reqCode as its request code.
        activity.startPluginActivityForResult(intent, reqCode);
    }

    /**
     * 播放视频
     *
     * @param activity
     * @param fileUrl
     */
    public static void goToPlayVideo(SuningBaseActivity activity, String fileUrl) {
        if (PatchProxy.proxy(new Object[]{activity, fileUrl}, null, changeQuickRedirect, true, 32348, new Class[]{SuningBaseActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("fileUrl", fileUrl);
        // A switch read at call time decides whether the player opens with a transition animation.
        if (YxSwitchManager.getInstance().getNeedActivityAnimSwitch(activity)) {
            activity.startPluginActivityWithAnim(intent);
        } else {
            activity.startPluginActivity(intent);
        }
    }

    /**
     * 解析推送详情跳转
     *
     * @param msgEntity
     * @param requestCode
     */
    public static void analysisPushDetailAction(SuningBaseActivity activity, PushMsgEntity msgEntity, int requestCode, boolean isNeedAnim) {
        // The boolean is passed to the proxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, new Integer(requestCode), new Byte(isNeedAnim ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32349, new Class[]{SuningBaseActivity.class, PushMsgEntity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#analysisPushDetailAction: msgEntity = " + msgEntity);
        // A null message is logged above and then ignored.
        if (msgEntity == null) return;
        String isExpired = PushUtils.getMsgIsExpired(msgEntity.getExpireTime());
        // An expiry status of "0" takes the expired handling; any other value, null included,
        // opens the normal target.
        if ("0".equals(isExpired)) {
            // An expired message still opens only when its detail flag is "0" or its template is
            // one of those hasExpiredControlPushMsg accepts; otherwise nothing opens and only a
            // log line is written.
            if ("0".equals(msgEntity.getMsgExpiredDetailFlag()) || hasExpiredControlPushMsg(msgEntity)) {
                String msgExpand = msgEntity.getMsgExpand();
                // Without expansion JSON there is no expiry target, so the normal action, path and
                // "adId" parameter are used.
                if (TextUtils.isEmpty(msgExpand)) {
                    SuningLog.i(TAG, "_fun#analysisPushDetailAction: expired detail go normal");
                    String adId = getMsgAdidParmas(msgEntity, "adId");
                    goDetailAction(activity, msgEntity.getMsgAction(), msgEntity.getMsgPath(), adId, requestCode, isNeedAnim);
                } else {
                    try {
                        JSONObject jsonObj = new JSONObject(msgExpand);
                        // optString returns "" for a missing key, so lacking either expireAction
                        // or expireHref falls back to the normal target.
                        String expireAction = jsonObj.optString("expireAction");
                        String expireHref = jsonObj.optString("expireHref");
                        if (TextUtils.isEmpty(expireAction) || TextUtils.isEmpty(expireHref)) {
                            SuningLog.i(TAG, "_fun#analysisPushDetailAction: expired detail go normal");
                            String adId = getMsgAdidParmas(msgEntity, "adId");
                            goDetailAction(activity, msgEntity.getMsgAction(), msgEntity.getMsgPath(), adId, requestCode, isNeedAnim);
                        } else {
                            SuningLog.i(TAG, "_fun#analysisPushDetailAction: expired detail go expire");
                            // The expiry target reads its id from the "expiredAdId" parameter
                            // rather than "adId".
                            String expiredAdId = getMsgAdidParmas(msgEntity, "expiredAdId");//过期推送的id
                            goDetailAction(activity, expireAction, expireHref, expiredAdId, requestCode, isNeedAnim);
                        }
                    } catch (Exception e) {
                        // Malformed expansion JSON is logged and nothing opens.
                        SuningLog.e(TAG, "_fun#analysisPushDetailAction:" + e);

                    }
                }
            } else {// 不跳转
                SuningLog.i(TAG, "_fun#analysisPushDetailAction: expired detail go disable");
            }
        } else { //跳转
            SuningLog.i(TAG, "_fun#analysisPushDetailAction: detail go normal");
            SuningLog.i(TAG, "msgEntity.getPushContactType()" + msgEntity.getPushContactType());
            String adId = getMsgAdidParmas(msgEntity, "adId");
            goDetailAction(activity, msgEntity.getMsgAction(), msgEntity.getMsgPath(), adId, requestCode, isNeedAnim);
        }
    }

    /**
     * 是否具有超时控制的推送消息
     *
     * @param msgEntity
     */
    public static boolean hasExpiredControlPushMsg(PushMsgEntity msgEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgEntity}, null, changeQuickRedirect, true, 32350, new Class[]{PushMsgEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean isExpiredControlPushMsg = false;
        // A null message counts as not expiry-controlled.
        if (msgEntity == null) return isExpiredControlPushMsg;
        String msgTemplet = msgEntity.getMsgTemplet();
        // Only templates "6", "7" and "8" return true; any other value, including null, returns
        // false.
        if ("6".equals(msgTemplet) || "7".equals(msgTemplet) || "8".equals(msgTemplet)) {
            isExpiredControlPushMsg = true;
        }
        return isExpiredControlPushMsg;
    }

    /**
     * 获取推送消息中的动态参数
     *
     * @param msgEntity
     */
    public static String getMsgAdidParmas(PushMsgEntity msgEntity, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgEntity, key}, null, changeQuickRedirect, true, 32351, new Class[]{PushMsgEntity.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Starts from the raw parameter string, which is returned as it is when the key is missing
        // or the text is not JSON.
        String result = msgEntity.getMsgParams();
        // Empty or null parameters give "".
        if (TextUtils.isEmpty(result)) return "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            // With params {"adId":"x"}, key "adId" gives "x", but key "expiredAdId" returns the
            // whole JSON text unchanged.
            if (jsonObject.has(key)) {
                result = jsonObject.optString(key);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getMsgAdidParmas:" + e);
        }
        return result;
    }

    /**
     * 跳转页
     */
    public static void goDetailAction(SuningBaseActivity activity, String msgAction, String msgPath, String adId, int requestCode, boolean isNeedAnim) {
        if (PatchProxy.proxy(new Object[]{activity, msgAction, msgPath, adId, new Integer(requestCode), new Byte(isNeedAnim ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32352, new Class[]{SuningBaseActivity.class, String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#goDetailAction: action = " + msgAction + ", href = " + msgPath + ", adId = " + adId);
        // Both action and path are required; anything missing ends here without routing.
        if (TextUtils.isEmpty(msgAction) || TextUtils.isEmpty(msgPath)) return;
        // Action "1" treats the path itself as the ad type code, with the given adId as the
        // target.
        if ("1".equals(msgAction)) {//客户端
            try {
                String adTypeCode = msgPath;
                SuningLog.i(TAG, "_fun#goDetailAction:  adTypeCode = " + adTypeCode);
                if (!TextUtils.isEmpty(adTypeCode)) {
                    pageRouter(activity.that, requestCode, adTypeCode, adId, null);
                }
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#goDetailAction:" + e);
            }
        } else if ("2".equals(msgAction)) {//H5
            try {
                pageRouter(activity.that, requestCode, "1002", msgPath, null);
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#goDetailAction:" + e);
            }
        }
    }

    /**
     * 跳转详情方式判断
     *
     * @param productUrl
     */
    public static void jumpPageRouter(Activity activity, String productUrl) {
        if (PatchProxy.proxy(new Object[]{activity, productUrl}, null, changeQuickRedirect, true, 32353, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The switch picks between parsing the product URL locally and routing it as it stands.
        if (YunXinSwitch.isSNYG()) {
            try {
                // The parsed list holds a type at index 0 and then either a goods code (size 2) or
                // a shop code and a goods code (size 3).
                ArrayList<String> goodsData = GoodsUrlUtil.pcOrWapDetailUrl(productUrl);
                SuningLog.w(TAG, "goodsData = " + goodsData);
                if (goodsData != null && goodsData.size() > 1) {
                    Bundle bundle = new Bundle();
                    String type = goodsData.get(0);
                    String goodsCode = "";
                    String shopCode = null;
                    // Any other size leaves goodsCode empty and shopCode null, so the bundle can
                    // hold an empty product code.
                    if (goodsData.size() == 2) {
                        goodsCode = goodsData.get(1);
                    }

                    if (goodsData.size() == 3) {
                        shopCode = goodsData.get(1);
                        goodsCode = goodsData.get(2);
                    }

                    // Only type "1" fills the bundle; other types still route to "252013", but
                    // with an empty bundle.
                    if ("1".equals(type)) {
                        bundle.putString("productCode", goodsCode);
                        if (shopCode != null) {
                            bundle.putString("shopCode", shopCode);
                        }
                        SuningLog.w(TAG, "goodsCode = " + goodsCode + ",shopCode = " + shopCode);
                    }

                    // The adId is empty, so pageRouter adds no "adId" extra and routes this code
                    // directly.
                    pageRouter(activity, 0, "252013", "", bundle);
                } else {
                    // A null result or one with fewer than two items falls back to opening the URL
                    // as type "1002".
                    pageRouter(activity, 0, "1002", productUrl, null);
                }
            } catch (Exception e) {
                SuningLog.e(TAG, "fun#jumpPageRouter :" + e);
            }
        } else {
            String channel = YunXinConfig.getInstance().getAppCode();
            if ("SNLM".equals(channel)) {
                // For app code "SNLM" the URL goes straight to the router under type "productUrl",
                // skipping short-URL resolution and the callback path.
                YunXinDepend.getInstance().route(0, "productUrl", productUrl, null);
            } else {
                pageRouter(activity, 0, "1002", productUrl, null);
            }
        }
    }

    /**
     * 跳转到导购详情页
     */
    public static void goShoppingGuideDetail(Context context, String staffId) {
        if (PatchProxy.proxy(new Object[]{context, staffId}, null, changeQuickRedirect, true, 32354, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty staffId does nothing.
        if (!TextUtils.isEmpty(staffId)) {
            String adId;
            YunxinChatConfig config = YunxinChatConfig.getInstance(context);
            Bundle bundle = new Bundle();
            // The bundle's requestCode extra is 14, while the router call itself passes 0.
            bundle.putInt("requestCode", 14);
            // The configured page template is formatted with the staffId and the integer 33; the
            // result travels only in the "background" extra.
            adId = String.format(config.shopGuideHomePageUrl, staffId, 33);
            bundle.putString("background", adId);
            // The adId is empty, so pageRouter stores no "adId" extra and the URL reaches the
            // router only through the bundle.
            pageRouter(context, 0, "1002", "", bundle);
        }
    }
}
