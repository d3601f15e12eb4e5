/*
 * Bridges share requests from web pages in a WebView to native Android sharing. execute reads a
 * JSON argument array for each action name. Depending on the action it opens a share screen
 * (ShareActivity, or the group-buy page through ActivityNavigator), shares directly to WeChat, QQ,
 * QZone, SMS, the clipboard or Weibo, stores share text on the plugin interface, or shares a
 * picture after a storage permission request. The callbackContext field is shared state: the share
 * actions store the latest one, and the WeChat listeners, QQUiListener and onActivityResult later
 * report "1", "0" or a result string through it. pluginInitialize must run before any share
 * action, since every share path uses the activity it caches, and most methods first offer their
 * call to PatchProxy and return early when it reports the call as supported.
 */
package com.mivaro.mobile.snsoda.webview.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.main.BarCodeShareActivity;
import com.mivaro.mobile.snsoda.share.main.ShareActivity;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.mobile.ucwv.plugin.PluginResult;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 分享
 *
 */
public class Share extends Plugin {
    /**
     * Handed to the PatchProxy.proxy calls in this class and its anonymous classes; the two named
     * inner classes declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the most recent callback stored by callNativeShare, callDirectShare, goPinGouShareVC
     * or goUnionPinGouShareVC. The WeChat listeners, QQUiListener and onActivityResult answer
     * through it, so a newer request replaces the one an older share would have answered.
     * saveShareInfo and callMediaShare leave it unchanged.
     */
    CallbackContext callbackContext;
    /**
     * Host activity cached by pluginInitialize; used as the Context for intents, the clipboard,
     * permission requests, loading views and the app-install checks.
     */
    Activity activity;

    /**
     * Log tag used when URL filtering in callDirectShare throws.
     */
    protected static final String TAG = "SnappApp";
    private static final int REQUEST_IMAGE = 2;

    /**
     * QQ分享
     */
    private Tencent mTencent;

    /**
     * Caches the WebView host's activity; later actions read the field, so this must have run
     * before execute is called.
     */
    @Override
    public void pluginInitialize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity = mWebviewInterface.getActivity();
    }

    /**
     * Executes the request.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Dispatches on action; argument positions are fixed per action, and values that are not
        // read keep their empty defaults. Every path ends by returning true, whether or not the
        // action is known or enough arguments arrived, unless PatchProxy supplies the result.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{action, args, callbackContext}, this, changeQuickRedirect, false, 26069, new Class[]{String.class, JSONArray.class, CallbackContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if ("callNativeShare".equals(action)) {//原生图文分享
            this.callbackContext = callbackContext;
            String title = "";
            String desc = "";
            String url = "";
            String imgUrl = "";
            String shareWays = "";
            String posterUrl = "";
            String posterQRUrl = "";
            // Fields 0 to 4 are read only when at least five entries exist; with fewer, shareWays
            // stays empty and nothing is shared below.
            if (args.length() > 4) {
                title = args.optString(0); //分享标题
                desc = args.optString(1); //描述
                url = args.optString(2);//分享链接
                imgUrl = args.optString(3);//分享icon
                shareWays = args.optString(4); //分享对象
            }
            // With exactly six entries optString(6) yields an empty string, so posterQRUrl becomes
            // "" and is not left unset.
            if (args.length() > 5) {
                posterUrl = args.optString(5); //分享海报
                posterQRUrl = args.optString(6); //分享二维码
            }
            // shareWays is a text list; any occurrence of "101" in it, for example "1,2,101",
            // selects the poster overload that also passes posterUrl and posterQRUrl, while "1,2"
            // takes the five-argument call.
            if (!TextUtils.isEmpty(shareWays)) {
                //分享类型中无分享海报
                if (!shareWays.contains("101")) {
                    callNativeShare(title, desc, url, imgUrl, shareWays);
                } else {
                    callNativeShare(title, desc, url, imgUrl, shareWays, posterUrl, posterQRUrl);
                }
            }
        } else if ("callDirectShare".equals(action)) {//直接分享 无界面
            // Here shareWays is read with optInt and later compared as a number, unlike the string
            // form used by callNativeShare.
            this.callbackContext = callbackContext;
            String title = "";
            String desc = "";
            String url = "";
            String imgUrl = "";
            int shareWays = 0;
            String miniProgramPath = null;
            String miniProgramID = null;
            int length = args.length();
            if (length > 4) {
                title = args.optString(0);
                desc = args.optString(1);
                url = args.optString(2);
                imgUrl = args.optString(3);
                shareWays = args.optInt(4);
                // The mini-program fields need seven entries; with five or six they stay null, and
                // callDirectShare then falls back to a plain WeChat webpage share for target 1.
                if (length > 6) {
                    miniProgramID = args.optString(5);
                    miniProgramPath = args.optString(6);
                }
                callDirectShare(title, desc, url, imgUrl, shareWays, miniProgramID, miniProgramPath);
            }
        } else if ("saveShareInfo".equals(action)) {
            // Only the first argument is forwarded; an empty array does nothing.
            if (args.length() > 0) {
                saveShareInfo(args.optString(0));
            }
        } else if ("callMediaShare".equals(action)) {
            /*
             * 请求存储权限后分享图片
             */

            final String picUrl = args.optString(0);
            // picUrl and type default to "" when absent, because optString returns an empty string
            // for missing entries.
            final String type = args.optString(1);
            try {

                // The picture share waits for the permission result; if no entry in the result
                // list is granted, nothing is shared and no callback result is sent.
                PermissionRequester permissionRequester = new PermissionRequester(activity);
                permissionRequester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        5, 2, new SNPermissionCallBack() {
                            public void setHasClick() {
                            }

                            @Override
                            public void onDialogAgreeResult(boolean hasAgreed) {

                            }

                            @Override
                            public void onPermissionResult(List<PermissionResult> resultList) {
                                if (PatchProxy.proxy(new Object[]{resultList}, this, changeQuickRedirect, false, 26086, new Class[]{List.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Each non-null granted entry starts its own sharePicture run, and
                                // each run sends its own result.
                                for (int i = 0; i < resultList.size(); i++) {
                                    if (resultList.get(i) != null) {
                                        if (resultList.get(i).isGranted()) {
                                            // The loading view is used only when the host is a
                                            // SuningActivity; activityTemp is final so the result
                                            // listener can hide the same view later.
                                            final SuningActivity activityTemp = (activity instanceof SuningActivity) ? ((SuningActivity) activity) : null;
                                            if (activityTemp != null) {
                                                activityTemp.showLoadingView();
                                            }
                                            ShareUtils.sharePicture(activity, picUrl, type, new ShareUtils.ISharePic() {
                                                @Override
                                                public void result(boolean result) {
                                                    if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26087, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    if (activityTemp != null) {
                                                        activityTemp.hideLoadingView();
                                                    }
                                                    // Uses the execute parameter directly, not the
                                                    // field, so a later action that overwrites the field
                                                    // does not redirect this answer; the payload is the
                                                    // boolean reported by sharePicture.
                                                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));

                                                }
                                            });
                                        }
                                    }
                                }
                            }

                        });

            } catch (Exception e) {
                // Any exception while setting up the request is logged and swallowed, and the
                // callback then receives no result.
                SuningLog.e("Share", "callMediaShare:" + e.toString());
            }
        } else if ("goPinGouShareVC".equals(action)) {
            // The callback is stored before the argument check, so it replaces the previous one
            // even when too few arguments arrive.
            this.callbackContext = callbackContext;
            String title = "";
            String desc = "";
            String url = "";
            String imgUrl = "";
            String shopPrice = "";
            String shopName = "";
            String shopId = "";
            String shopActivities = "";
            // Needs at least eight entries; with fewer, no page opens.
            if (args.length() > 7) {
                title = args.optString(0);
                desc = args.optString(1);
                url = args.optString(2);
                imgUrl = args.optString(3);
                shopPrice = args.optString(4);
                shopName = args.optString(5);
                shopId = args.optString(6);
                shopActivities = args.optString(7);
                // Eight-argument overload; no commodity code, supplier code or free-shipping flag
                // is set.
                goPinGouShareVC(title, desc, url, imgUrl, shopPrice, shopName, shopId, shopActivities);
            }
        } else if ("goUnionPinGouShareVC".equals(action)) {
            this.callbackContext = callbackContext;
            String title = "";
            String desc = "";
            String url = "";
            String imgUrl = "";
            String shopPrice = "";
            String shopName = "";
            String shopId = "";
            String shopActivities = "";
            String shopCode = "";
            String supplierCode = "";
            String isFreeShip = "";
            // Needs at least eleven entries; with eight to ten entries this action does nothing,
            // even though the eight-argument overload would accept them.
            if (11 <= args.length()) {
                title = args.optString(0);
                desc = args.optString(1);
                url = args.optString(2);
                imgUrl = args.optString(3);
                shopPrice = args.optString(4);
                shopName = args.optString(5);
                shopId = args.optString(6);
                shopActivities = args.optString(7);
                shopCode = args.optString(8);
                supplierCode = args.optString(9);
                isFreeShip = args.optString(10);
                goPinGouShareVC(title, desc, url, imgUrl, shopPrice, shopName,
                        shopId, shopActivities, shopCode, supplierCode, isFreeShip);
            }
        }

        // Also reached for unknown actions and for calls that had too few arguments.
        return true;
    }

    /**
     * 调用原生分享页面
     */
    public void callNativeShare(String title, String desc, String url, String imgUrl, String shareWays) {
        if (PatchProxy.proxy(new Object[]{title, desc, url, imgUrl, shareWays}, this, changeQuickRedirect, false, 26070, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the ShareActivity intent. title, content and webpageUrl are always set, even as
        // empty strings, while imgUrl and shareWays are added only when non-empty. title and url
        // are also copied to barcodeTitle and barcodeUrl for the QR-code option when non-empty.
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("title", title);//分享标题
        intent.putExtra("content", desc); //描述
        if (!TextUtils.isEmpty(imgUrl)) {
            intent.putExtra("imgUrl", imgUrl);//分享icon
        }
        intent.putExtra("webpageUrl", url);//分享链接
        intent.putExtra("shareFrom", 1000);//标记从h5页面跳转到分享页面
        if (!TextUtils.isEmpty(shareWays)) {
            intent.putExtra("shareWays", shareWays);//分享类型
        }
        /* 二维码分享 */
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("barcodeTitle", title);
        }
        //二维码传递url
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("barcodeUrl", url);
        }
        // Request code 203 is the code onActivityResult matches to send the share screen's result
        // back through callbackContext.
        mWebviewInterface.startActivityForResult(this, intent, 203);

    }

    /**
     * 调用原生分享页面(带海报)
     */
    public void callNativeShare(String title, String desc, String url, String imgUrl,
                                String shareWays, String sharePosterUrl, String sharePosterQRUrl) {
        if (PatchProxy.proxy(new Object[]{title, desc, url, imgUrl, shareWays, sharePosterUrl,
                sharePosterQRUrl}, this, changeQuickRedirect, false, 26071,
                new Class[]{String.class, String.class, String.class, String.class, String.class,
                        String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same extras as the five-argument overload, plus the two poster extras.
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("title", title);//分享标题
        intent.putExtra("content", desc); //描述
        if (!TextUtils.isEmpty(imgUrl)) {
            intent.putExtra("imgUrl", imgUrl);//分享icon
        }
        intent.putExtra("webpageUrl", url);//分享链接
        intent.putExtra("shareFrom", 1000);//标记从h5页面跳转到分享页面
        if (!TextUtils.isEmpty(shareWays)) {
            intent.putExtra("shareWays", shareWays);//分享类型
        }
        /* 二维码分享 */
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("barcodeTitle", title);
        }
        //二维码传递url
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("barcodeUrl", url);
        }
        // The poster extras are put unconditionally, so an empty poster URL still arrives as ""
        // rather than being absent.
        intent.putExtra("sharePosterUrl", sharePosterUrl);
        intent.putExtra("sharePosterQRUrl", sharePosterQRUrl);
        mWebviewInterface.startActivityForResult(this, intent, 203);

    }

    /**
     * 调用拼购分享页面
     */
    public void goPinGouShareVC(String title, String desc, String url, String imgUrl, String shopPrice, String shopName, String shopId, String shopActivities) {
        if (PatchProxy.proxy(new Object[]{title, desc, url, imgUrl, shopPrice, shopName, shopId, shopActivities}, this, changeQuickRedirect, false, 26072, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // PgShareBean receives shopId before shopName, the reverse of this method's parameter
        // order.
        PgShareBean pgShareBean = new PgShareBean(title, desc, url, imgUrl, shopPrice, shopId, shopName, shopActivities);
        ActivityNavigator navigator = new ActivityNavigator(activity);
        navigator.goToPgShare(pgShareBean, false);
    }

    /**
     * 调用拼购分享页面
     */
    public void goPinGouShareVC(String title, String desc, String url,
                                String imgUrl, String shopPrice, String shopName,
                                String shopId, String shopActivities, String shopCode,
                                String supplierCode, String isFreeShip) {
        if (PatchProxy.proxy(new Object[]{title, desc, url, imgUrl, shopPrice, shopName, shopId,
                shopActivities, shopCode, supplierCode, isFreeShip}, this, changeQuickRedirect, false,
                26073, new Class[]{String.class, String.class, String.class, String.class,
                        String.class, String.class, String.class, String.class, String.class,
                        String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the same bean as the eight-argument overload, then sets the three extra fields on
        // it before navigating.
        PgShareBean pgShareBean = new PgShareBean(title, desc, url, imgUrl, shopPrice, shopId,
                shopName, shopActivities);
        pgShareBean.setCommodityCode(shopCode);
        pgShareBean.setSupplierCode(supplierCode);
        pgShareBean.setIsFreeShipping(isFreeShip);
        ActivityNavigator navigator = new ActivityNavigator(activity);
        navigator.goToPgShare(pgShareBean, false);
    }

    /**
     * Shares without a chooser screen. shareWays picks the target: 6 Weibo, 1 WeChat friend or
     * mini program, 2 WeChat moments, 3 QQ, 4 QZone, 5 SMS and 8 clipboard; any other value shares
     * nothing. Before branching it fills in a default title and URL, separates desc from any link
     * in it, and rewrites imgUrl and url through the task URL filter when one is set.
     */
    public void callDirectShare(String title, String desc, String url, String imgUrl, int shareWays, String miniProgramID, String miniProgramPath) {
        if (PatchProxy.proxy(new Object[]{title, desc, url, imgUrl, shareWays, miniProgramID, miniProgramPath}, this, changeQuickRedirect, false, 26074, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Weibo returns here before any defaulting or URL filtering. The text passed is desc, a
        // newline, then url exactly as received, so an empty url stays empty.
        if (6 == shareWays) {
            save2Weibo(imgUrl, desc + "\n" + url);
            return;
        }
        String sharewxTitle;
        String shareCircle;
        // An empty or null title falls back to ShareUtil.getShareTitle().
        if (TextUtils.isEmpty(title)) {
            sharewxTitle = ShareUtil.getShareTitle();
        } else {
            sharewxTitle = title;
        }

        if (!TextUtils.isEmpty(desc) && desc.contains("http")) {
            //H5微信好友分享描述中剔除链接地址
            shareCircle = desc;
            // indexOf finds the first "http", so any text after the first link is also dropped
            // from desc.
            desc = desc.substring(0, desc.indexOf("http"));
        } else {
            //H5分享描述后加上公司网址
            shareCircle = desc + " http://m.shop.example";
        }

        // An empty url defaults to the same fixed site address that is appended to shareCircle.
        if (TextUtils.isEmpty(url)) {
            url = "http://m.shop.example";//公司网址
        }

        //添加过滤器进行web url 替换
        SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
        // Filtering runs only when SuningCaller supplies a filter. new URL throws on malformed
        // input, which is logged and leaves the remaining value unfiltered, so imgUrl may be
        // rewritten while url is not.
        if (urlFilter != null) {
            try {
                if (!TextUtils.isEmpty(imgUrl)) {

                    imgUrl = urlFilter.performFiltering(new URL(imgUrl)).toString();
                }
                if (!TextUtils.isEmpty(url)) {
                    url = urlFilter.performFiltering(new URL(url)).toString();
                }
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }

        // Title and URL are joined with no separator: title "Sale" and url "u" give "Saleu". This
        // text is used only for SMS and copy.
        String sb = sharewxTitle +
                url;
        // A one-element array so the value set inside the else branch can be read by the QQ cases
        // below; it stays null when imgUrl is non-empty.
        final Bitmap[] bitmap = {null};//申明一个变量，三次if的时候都会用到
        // With an icon URL, the WeChat cases run on a new thread after the bitmap loads, so this
        // method returns before the share starts. The moments text passed is the title, a comma,
        // then shareCircle.
        if (!TextUtils.isEmpty(imgUrl)) {
            new Thread(new RequestBitmapRunnable(shareWays, imgUrl, sharewxTitle, desc, sharewxTitle + "," + shareCircle, url)).start();
        } else {
            if (bitmap[0] == null) {
                bitmap[0] = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_info);
            }
            // For 1, the mini-program share is used only when both the ID and the path are
            // non-empty; otherwise it falls back to a webpage share to a friend. shareCircle,
            // which still contains the link, goes to the mini-program share.
            switch (shareWays) {
                case 1:
                    ShareUtil.getWXapi(activity);//注册微信
                    if (!TextUtils.isEmpty(miniProgramID) && !TextUtils.isEmpty(miniProgramPath)) {
                        ShareUtils.shareMiniProgram(activity, miniProgramPath, miniProgramID, url, shareCircle, sharewxTitle, bitmap[0], true);
                    } else {
                        share2WxFriend(sharewxTitle, desc, bitmap[0], url);
                    }
                    break;
                case 2:
                    ShareUtil.getWXapi(activity);//注册微信
                    share2WxCircle(sharewxTitle, sharewxTitle + "," + shareCircle, bitmap[0], url);
                    break;
            }
        }

        // Runs after the block above whatever imgUrl is; targets 1 and 2 match no case here. The
        // QQ cases receive both imgUrl and bitmap[0], which is null whenever imgUrl was given.
        switch (shareWays) {
            case 3:
                // Each QQ or QZone share creates a new Tencent instance in mTencent; onDestroy and
                // onActivityResult use the latest one.
                mTencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, SuningApplication.initServices());
                share2QQFriend(mTencent, sharewxTitle, desc, imgUrl, bitmap[0], url);
                break;
            case 4:
                mTencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, SuningApplication.initServices());
                share2QZone(mTencent, sharewxTitle, desc, imgUrl, bitmap[0], url);
                break;
            case 5:
                share2Msg(sb);
                break;
            case 8:
                share2Copy(sb);
                break;
        }
    }


    /**
     * 在后台线程加载分享图标后进行微信分享
     */
    private class RequestBitmapRunnable implements Runnable {
        /**
         * Separate from Share.changeQuickRedirect; run passes this one to PatchProxy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private String iconUrl;
        private String shareContentWxCircle;
        private String shareContentWithOutUrl;
        private String title;
        private String targetUrl;
        private int shareWays;
        private Bitmap bitmap;

        /**
         * Only stores values. callDirectShare passes imgUrl as iconUrl, desc without its link as
         * shareContentWithOutUrl, and title, comma, shareCircle as shareContentWxCircle.
         */
        public RequestBitmapRunnable(int shareWays, String iconUrl, String title, String shareContentWithOutUrl, String shareContentWxCircle, String targetUrl) {
            this.shareWays = shareWays;
            this.iconUrl = iconUrl;
            this.title = title;
            this.shareContentWithOutUrl = shareContentWithOutUrl;
            this.shareContentWxCircle = shareContentWxCircle;
            this.targetUrl = targetUrl;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26098, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A blocking load on the worker thread; the share below proceeds with whatever
            // loadBitmap returns.
            bitmap = SuningImageUtil2.loadBitmap(iconUrl, false);
            // share2WxFriend and share2WxCircle are called on this worker thread, not on the main
            // thread; targets other than 1 and 2 load the bitmap and share nothing.
            switch (shareWays) {
                case 1:
                    ShareUtil.getWXapi(activity);//注册微信
                    share2WxFriend(title, shareContentWithOutUrl, bitmap, targetUrl);
                    break;
                case 2:
                    ShareUtil.getWXapi(activity);//注册微信
                    share2WxCircle(title, shareContentWxCircle, bitmap, targetUrl);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // mTencent is set only by QQ and QZone shares in callDirectShare, so sessions without
        // those shares skip the release.
        if (mTencent != null) {
            mTencent.releaseResource();
        }
    }

    /**
     * 微信好友分享
     */
    private void share2WxFriend(String title, String content, Bitmap bitmap, String strUrl) {
        // Records a click event, then checks the WeChat package. Code 1 registers a listener and
        // shares the webpage, codes 0, 2 and 3 show a message, and any other code does nothing.
        if (PatchProxy.proxy(new Object[]{title, content, bitmap, strUrl}, this, changeQuickRedirect, false, 26076, new Class[]{String.class, String.class, Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121405");

        int ret = ShareUtil.isAppInstalled2(activity, "com.tencent.mm");
        if (ret == 1) {//已安装
            // The listener is registered before the share call so the WeChat response can reach
            // it. Success sends "1" and failure sends "0" through whichever callbackContext is
            // stored when the response arrives.
            ShareUtil.setWXLisener(new ShareUtil.WXShareLisener() {
                @Override
                public void onWXshareSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26088, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Share.this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "1"));
                }

                @Override
                public void onWXShareFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26089, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Share.this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "0"));
                }
            });

            // The last argument is "1" here and "" in share2WxCircle. That is the only difference
            // between the two shareWebpageToWx calls.
            ShareUtils.shareWebpageToWx(activity, title, content, bitmap, strUrl, "1");
            SuningLog.e("---sharewx---", "wx friend,title:" + title + ",content:" + content);
        } else if (ret == 0) {//未安装
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_no_weixin);
        } else if (ret == 2) {//华为
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_huawei);
        } else if (ret == 3) {//微信版本过低
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_low_weixin);
        }
    }

    /**
     * 分享微信朋友圈
     */
    private void share2WxCircle(String title, String content, Bitmap bitmap, String strUrl) {
        // Same flow as share2WxFriend, with a different click event and an empty last argument to
        // shareWebpageToWx.
        if (PatchProxy.proxy(new Object[]{title, content, bitmap, strUrl}, this, changeQuickRedirect, false, 26077, new Class[]{String.class, String.class, Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121406");

        int ret = ShareUtil.isAppInstalled2(activity, "com.tencent.mm");
        if (ret == 1) {//已安装
            ShareUtil.setWXLisener(new ShareUtil.WXShareLisener() {
                @Override
                public void onWXshareSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26090, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Share.this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "1"));

                }

                @Override
                public void onWXShareFailed() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26091, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Share.this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "0"));
                }
            });
            ShareUtils.shareWebpageToWx(activity, title, content, bitmap, strUrl, "");
            SuningLog.e("---share2wx---", "wx friend,title:" + title + ",content:" + content);
        } else if (ret == 0) {//未安装
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_no_weixin);
        } else if (ret == 2) {//华为
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_huawei);
        } else if (ret == 3) {//微信版本过低
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_low_weixin);
        }
    }

    /**
     * QQ好友分享
     */
    private void share2QQFriend(Tencent tencent, String title, String content, String strUrlIcon,
                                Bitmap bitmap, String url) {
        // Checks the QQ package; only codes 1, 0 and 2 are handled here, whereas the WeChat checks
        // also handle 3. The outcome of a share arrives through a new QQUiListener.
        if (PatchProxy.proxy(new Object[]{tencent, title, content, strUrlIcon, bitmap, url}, this,
                changeQuickRedirect, false, 26078, new Class[]{Tencent.class, String.class,
                        String.class, String.class, Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int ret = ShareUtil.isAppInstalled2(activity, "com.tencent.mobileqq");
        if (ret == 1) {//已安装
            ShareUtil.shareToQQfriends(activity, tencent, title, content, strUrlIcon,
                    bitmap, url, new QQUiListener());
        } else if (ret == 0) {//未安装
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_no_qq);
        } else if (ret == 2) {//华为
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_huawei);
        }
    }

    /**
     * QQ空间分享
     */
    private void share2QZone(Tencent tencent, String title, String content,
                             String strUrlIcon, Bitmap bitmap, String url) {
        // Same checks as share2QQFriend, but the content goes to QZone.
        if (PatchProxy.proxy(new Object[]{tencent, title, content, strUrlIcon, bitmap, url}, this,
                changeQuickRedirect, false, 26079, new Class[]{Tencent.class, String.class, String.class,
                        String.class, Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int ret = ShareUtil.isAppInstalled2(activity, "com.tencent.mobileqq");
        if (ret == 1) {//已安装
            ShareUtil.shareToQzone(activity, tencent, title, content, strUrlIcon,
                    bitmap, url, new QQUiListener());

        } else if (ret == 0) {//未安装
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_no_qq);
        } else if (ret == 2) {//华为
            SuningToast.showMessage(SuningApplication.initServices(),
                    R.string.app_share_huawei);
        }
    }

    /**
     * 短信分享
     */
    private void share2Msg(String content) {
        // Records a click event and hands the title-plus-URL text to ShareUtil.shareToMessage; no
        // callback result is sent.
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 26080, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121409");
        ShareUtil.shareToMessage(activity, content);
    }

    /**
     * 二维码分享页面
     */
    private void share2Barcode(String url, String desc) {
        // Opens BarCodeShareActivity with url and desc under request code 203, so its RESULT_OK
        // result is reported by onActivityResult in the same way as the native share screen.
        if (PatchProxy.proxy(new Object[]{url, desc}, this, changeQuickRedirect, false, 26081, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsTools.setClickEvent("121411");
        final Intent intent = new Intent(activity, BarCodeShareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("desc", desc);
        mWebviewInterface.startActivityForResult(this, intent, 203);
    }

    /**
     * 复制
     */
    private void share2Copy(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 26082, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // getSystemService may return null; copying is then skipped and no toast appears.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Labels the clip "sn"; the toast, the click event and the log follow only after the
            // clip is set, and no callback result is sent for a copy.
            ClipData cd = ClipData.newPlainText("sn", content);
            cm.setPrimaryClip(cd);
            SuningToast.showMessage(SuningApplication.initServices(), R.string.act_shake_cloudbox_copy_toast);
            StatisticsTools.setClickEvent("121410");
            SuningLog.e("clipboard_content", content);
        }
    }

    /**
     * 保存分享信息
     */
    public void saveShareInfo(String shareInfo) {
        // Logs the raw string and stores it on mPluginInterface when present; it neither parses
        // the string nor sends a callback result.
        if (PatchProxy.proxy(new Object[]{shareInfo}, this, changeQuickRedirect, false, 26083, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d("==webview saveShareInfo==", shareInfo);
        if (mPluginInterface != null) {
            mPluginInterface.setShareInfoStr(shareInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 26084, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only RESULT_OK with code 203 reports back; a cancelled share screen with code 203
        // matches neither branch and sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 203) {
            String result = data.getStringExtra("wx_share_result");
            // The WeChat result key is tried first and the QQ key only when that is empty; result
            // may still be null and is sent as it is.
            if (TextUtils.isEmpty(result)) {
                result = data.getStringExtra("qq_share_result");

            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
        } else if (requestCode == 10103 || requestCode == 10104) {
            if (null != mTencent) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new QQUiListener());
            }
        }
    }

    /**
     * 保存图片至相册 调用系统微博界面
     */
    private void save2Weibo(final String url, final String bitmap) {
        // The first parameter is the image URL and the second, named bitmap, is the share text. A
        // worker thread downloads the image, and a main-thread handler either saves it and opens
        // the Weibo share, or shows a failure message.
        if (PatchProxy.proxy(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 26085, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bound to the main looper, so saving and starting the Weibo share run on the UI thread
        // whichever thread sends the message.
        final Handler savePicHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 26092, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                // what 1 carries the bitmap in the message Bundle under "bitmap"; what 2 means the
                // download returned null. Other values are ignored.
                switch (msg.what) {
                    case 1:

                        Bitmap imageB = msg.getData().getParcelable("bitmap");
                        List<String> list = new ArrayList<>();
                        // The saved file path is wrapped in a one-element list for
                        // shareImagesToWeibo; url is also passed to saveBitmapAsJpegOrBarcode.
                        list.add(ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(imageB, url, true));
                        ShareUtils.shareImagesToWeibo(activity, bitmap, list);
                        break;
                    case 2:
                        SuningToast.showMessage(activity.getApplicationContext(), R.string.activity_share_create_fial);
                        break;
                }
            }
        };


        // Downloading happens here, off the main thread; this anonymous Runnable uses
        // Share.changeQuickRedirect for its PatchProxy check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26093, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A null bitmap, meaning a failed download, sends the empty message 2 instead of
                // message 1.
                Bitmap imageB = new WebviewUtils().loadBitmaoFromUrl(url);
                if (imageB != null) {
                    Message msg = savePicHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bitmap", imageB);
                    msg.setData(bundle);
                    msg.what = 1;
                    savePicHandler.sendMessage(msg);
                } else {
                    savePicHandler.sendEmptyMessage(2);
                }
            }
        }).start();

    }


    /**
     * QQ分享回调接口
     */
    public class QQUiListener implements IUiListener {
        /**
         * Its own field, separate from Share.changeQuickRedirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Logs the SDK error code and message, shows a rejection toast, and reports "0".
         */
        @Override
        public void onError(UiError e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 26094, new Class[]{UiError.class}, Void.TYPE).isSupported) {
                return;
            }
            SuningLog.i("share onError " + e.errorCode + "  " + e.errorMessage);
            SuningToast.showMessage(SuningApplication.initServices(), R.string.act_share_send_reject);
            finishShareAct(false);
        }

        @Override
        public void onComplete(Object o) {
            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 26095, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any completion object counts as success; the object itself is never inspected.
            SuningToast.showMessage(SuningApplication.initServices(), R.string.act_share_send_success);
            finishShareAct(true);
        }

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26096, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            SuningToast.showMessage(SuningApplication.initServices(), R.string.act_share_send_cancel);
            finishShareAct(false);
        }

        private void finishShareAct(boolean success) {
            if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26097, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Maps the outcome to "1" or "0" on the shared callbackContext, the same codes the
            // WeChat listeners send, so the page cannot tell which service answered.
            if (success) {
                Share.this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "1"));
            } else {
                Share.this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "0"));
            }
        }
    }

}
