/*
 * Static helpers that build each service's share request and hand it to that service's SDK or to
 * the SMS app. The WeChat and Weibo paths report back through listeners kept in static fields, set
 * by setWXLisener and setSinaBlogLisener. The Weibo API and SSO handler are static too, made by
 * regToSina or on the first Weibo share. QQ and Qzone shares report through the IUiListener the
 * caller passes in. When no image URL is given, they write a local thumbnail to the cache
 * directory.
 */
package com.mivaro.service.ebuy.utils.shareUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Sharing to WeChat, QQ (friends and Qzone), Weibo and SMS, and the checks whether the client
 * apps are there. The app ids are placeholders for the app's registrations.
 */
public class ShareUtil {

    public static final String TECENT_APP_ID = "soda_qq_app_id";
    public static final String weiXinAppKey = "wx_soda_app_id";
    private static final String SINA_APP_KEY = "soda_weibo_app_key";
    /**
     * getShareTitle returns only this value.
     */
    private static final String DEFAULT_SHARE_TITLE = "SoDa好物推荐";
    /**
     * Oldest WeChat (version code) that takes web-page shares.
     */
    private static final int MIN_WEIXIN_VERSION = 1000;

    /**
     * Both stay null until regToSina runs; shareToSinaBlog calls regToSina when the API is still
     * null.
     */
    public static IWeiboShareAPI mWeiboShareAPI;
    public static SsoHandler mSsoHandler;

    /**
     * Static, so each kind has one listener for the whole process, and a later set replaces the
     * earlier one.
     */
    private static WXShareLisener wxListener;
    private static SinaBlogShareLisener sinaBlogListener;

    public interface WXShareLisener {
        void onWXshareSuccess();

        void onWXShareFailed();
    }

    public interface SinaBlogShareLisener {
        void onSinaBlogshareSuccess();

        void onSinaBlogShareFailed();

        /**
         * The post was handed to the Weibo app; its answer follows.
         */
        void onSinaBlogShareReturn();
    }

    public static void setWXLisener(WXShareLisener listener) {
        wxListener = listener;
    }

    public static void setSinaBlogLisener(SinaBlogShareLisener listener) {
        sinaBlogListener = listener;
    }

    public static String getShareTitle() {
        return DEFAULT_SHARE_TITLE;
    }

    public static IWXAPI getWXapi(Context context) {
        // A new API object is created and registered with the app id on every call, and
        // shareToWeiXin calls this for each share.
        IWXAPI api = WXAPIFactory.createWXAPI(context, weiXinAppKey, true);
        api.registerApp(weiXinAppKey);
        return api;
    }

    /**
     * 0 not installed, 1 installed, 2 the installed apps can't be read (permission), 3 WeChat too
     * old to share.
     */
    public static int isAppInstalled2(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package details; only versionCode is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Only WeChat gets the version check. For example, com.tencent.mm with versionCode 900
            // gives 3 and with 1200 gives 1; any other installed package gives 1.
            if ("com.tencent.mm".equals(packageName) && info.versionCode < MIN_WEIXIN_VERSION) {
                return 3;
            }
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        } catch (SecurityException e) {
            return 2;
        }
    }

    /**
     * A web page to WeChat: type "2" to the moments (timeline), otherwise to a chat.
     */
    public static void shareToWeiXin(Context context, String title, String content, Bitmap thumb, String url, String type) {
        // The URL is the page being shared; the title, description and thumbnail describe it.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = content;
        if (thumb != null) {
            // The thumbnail is scaled to 150 px wide with its aspect ratio kept, so a 600 x 400
            // bitmap becomes 150 x 100. Math.max(1, width) keeps the division from dividing by
            // zero.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, 150 * thumb.getHeight() / Math.max(1, thumb.getWidth()), true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any type other than "2", null included, shares to a chat.
        req.scene = "2".equals(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // This method reports only a request that WeChat would not take; it never reports success.
        if (!getWXapi(context).sendReq(req) && wxListener != null) {
            wxListener.onWXShareFailed();
        }
    }

    public static void shareToMessage(Context context, String content) {
        // smsto: with no number lets the user pick the recipient in the SMS app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void shareToQQfriends(Activity activity, Tencent tencent, String title, String summary, String imgUrl,
                                        Bitmap thumb, String webpageUrl, IUiListener listener) {
        Bundle params = new Bundle();
        // req_type 1 together with title, summary and targetUrl makes a QQ share of text with a
        // picture and a link.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", webpageUrl);
        // A web image URL wins over the bitmap; with neither, no picture is sent.
        if (!TextUtils.isEmpty(imgUrl)) {
            params.putString("imageUrl", imgUrl);
        } else if (thumb != null) {
            // imageLocalUrl gets the path of the file that saveThumb wrote.
            params.putString("imageLocalUrl", saveThumb(activity, thumb));
        }
        tencent.shareToQQ(activity, params, listener);
    }

    public static void shareToQzone(Activity activity, Tencent tencent, String title, String summary, String imgUrl,
                                    Bitmap thumb, String webpageUrl, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", webpageUrl);
        // Qzone takes a list of pictures under imageUrl, here at most one, and the list is sent
        // even when empty.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) {
            images.add(imgUrl);
        } else if (thumb != null) {
            images.add(saveThumb(activity, thumb));
        }
        params.putStringArrayList("imageUrl", images);
        tencent.shareToQzone(activity, params, listener);
    }

    public static void regToSina(Activity activity) {
        // Registers the app key with the Weibo SDK, and the SSO handler is made for the same
        // activity.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, SINA_APP_KEY);
        mWeiboShareAPI.registerApp();
        mSsoHandler = new SsoHandler(activity);
    }

    public static void shareToSinaBlog(Activity activity, String text, Bitmap picture) {
        // A first share made without regToSina registers lazily, using this activity.
        if (mWeiboShareAPI == null) {
            regToSina(activity);
        }
        // sent says only whether the request was handed to the Weibo app. onSinaBlogShareReturn
        // follows a send, and a failure is reported at once.
        boolean sent = mWeiboShareAPI.sendRequest(activity, text, picture);
        if (sinaBlogListener != null) {
            if (sent) {
                sinaBlogListener.onSinaBlogShareReturn();
            } else {
                sinaBlogListener.onSinaBlogShareFailed();
            }
        }
    }

    /**
     * QQ takes local pictures as files.
     */
    private static String saveThumb(Context context, Bitmap thumb) {
        // The file name is fixed, so each share overwrites the previous thumbnail.
        File file = new File(context.getCacheDir(), "share_thumb.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value 100, and try-with-resources closes the stream even
            // when writing fails.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // An error is only logged, and the path is returned even then.
            SuningLog.e("ShareUtil", e);
        }
        return file.getAbsolutePath();
    }
}
