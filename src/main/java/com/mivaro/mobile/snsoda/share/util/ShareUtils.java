package com.mivaro.mobile.snsoda.share.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.popularize.view.MiniProgramView;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The share channels of the share pages: WeChat (chat, moments, mini program) through the WeChat
 * SDK, several pictures through the apps' own share screens, QQ and Weibo through their SDKs
 * (com.mivaro.service ShareUtil), and the checks whether the apps are there.
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    /** The app's file provider that hands saved pictures to the other apps. */
    private static final String FILE_PROVIDER = "com.mivaro.mobile.snsoda.smp.fileprovider";
    /** WeChat's largest thumbnail (bytes) of a message. */
    private static final int THUMB_LIMIT = 32 * 1024;
    /** WeChat's largest thumbnail (bytes) of a mini-program card. */
    private static final int MINI_PROGRAM_THUMB_LIMIT = 128 * 1024;

    public static boolean isWeixinInstalled(Context context) {
        return ShareUtil.getWXapi(context).isWXAppInstalled();
    }

    public static boolean isWeiboInstalled(Context context) {
        return ShareUtil.isAppInstalled2(context, WEIBO_PACKAGE) == 1;
    }

    /** Opens WeChat, e.g. after the share text was copied, to paste it there. */
    public static void openWeixin(Context context) {
        ShareUtil.getWXapi(context).openWXApp();
    }

    /** Opens a page of a WeChat mini program (its original id and page path). */
    public static void openMiniProgram(Context context, String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        ShareUtil.getWXapi(context).sendReq(req);
    }

    /**
     * Shares a mini-program card to a WeChat chat: the program (original id) and page, the web
     * page older WeChat opens instead, title, description and card picture; withShareTicket asks
     * WeChat for the group the card went to.
     */
    public static void shareMiniProgram(Activity activity, String userName, String path, String webpageUrl,
                                        String title, String description, Bitmap thumb, boolean withShareTicket) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = webpageUrl;
        program.userName = userName;
        program.path = path;
        program.withShareTicket = withShareTicket;
        program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(program);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.thumbData = compress(thumb, MINI_PROGRAM_THUMB_LIMIT);
        }
        send(activity, "miniProgram", message, SendMessageToWX.Req.WXSceneSession);
    }

    /** The mini-program card view drawn into a picture (the card is laid out by render()). */
    public static Bitmap createMiniProgramThumb(MiniProgramView view) {
        view.render();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** A text message to a WeChat chat. */
    public static void shareText(Activity activity, String text) {
        WXTextObject object = new WXTextObject();
        object.text = text;
        WXMediaMessage message = new WXMediaMessage(object);
        message.description = text;
        send(activity, "text", message, SendMessageToWX.Req.WXSceneSession);
    }

    /** A web page to WeChat: type "2" to the moments, otherwise to a chat. */
    public static void shareWebpageToWx(Activity activity, String title, String description, Bitmap thumb, String url,
                                        String type) {
        ShareUtil.shareToWeiXin(activity, title, description, thumb, url, type);
    }

    /** One picture to the WeChat moments. */
    public static void shareBitmapToWeixinTimeline(Activity activity, Bitmap bitmap) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = compress(Bitmap.createScaledBitmap(bitmap, 150,
                Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true), THUMB_LIMIT);
        send(activity, "img", message, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** Told whether a picture share was handed to WeChat. */
    public interface ISharePic {
        void result(boolean result);
    }

    /**
     * Fetches the picture at the url and sends it to WeChat: shareWay "1" a chat, "2" the
     * moments. The result (on the main thread) tells whether WeChat took it.
     */
    public static void sharePicture(final Activity activity, final String url, final String shareWay, final ISharePic callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap picture = null;
                try {
                    java.io.InputStream in = new java.net.URL(url).openStream();
                    try {
                        picture = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (java.io.IOException e) {
                    SuningLog.e(TAG, e);
                }
                final Bitmap bitmap = picture;
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean sent = false;
                        if (bitmap != null) {
                            WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
                            message.thumbData = compress(Bitmap.createScaledBitmap(bitmap, 150,
                                    Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true), THUMB_LIMIT);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "img" + System.currentTimeMillis();
                            req.message = message;
                            req.scene = "2".equals(shareWay) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                            sent = ShareUtil.getWXapi(activity).sendReq(req);
                        }
                        if (callback != null) {
                            callback.result(sent);
                        }
                    }
                });
            }
        }, "share-picture").start();
    }

    /** Saved pictures (file paths) to a WeChat chat, through WeChat's share screen. */
    public static void shareImagesToWeixin(Activity activity, List<String> paths) {
        sendImages(activity, new ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"), null, paths);
    }

    /** Saved pictures with a text to the WeChat moments, through WeChat's share screen. */
    public static void shareImagesToTimeline(Activity activity, String text, List<String> paths) {
        sendImages(activity, new ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"), text, paths);
    }

    /** Saved pictures to a QQ chat, through QQ's share screen. */
    public static void shareImagesToQQ(Activity activity, List<String> paths) {
        sendImages(activity, new ComponentName(QQ_PACKAGE, "com.tencent.mobileqq.activity.JumpActivity"), null, paths);
    }

    /** Saved pictures with a text to the Qzone (QQ SDK). */
    public static void shareImagesToQzone(Activity activity, String text, List<String> paths) {
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", text);
        params.putStringArrayList("imageUrl", paths == null ? new ArrayList<String>() : new ArrayList<String>(paths));
        Tencent.createInstance(ShareUtil.TECENT_APP_ID, activity).shareToQzone(activity, params, null);
    }

    /** A text to a QQ chat, through QQ's share screen. */
    public static void shareTextToQQ(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setComponent(new ComponentName(QQ_PACKAGE, "com.tencent.mobileqq.activity.JumpActivity"));
        start(activity, intent);
    }

    /** A Weibo post of the text (Weibo SDK). */
    public static void shareTextToWeibo(Activity activity, String text) {
        ShareUtil.shareToSinaBlog(activity, text, null);
    }

    /** A Weibo post of the text with the first saved picture (Weibo SDK). */
    public static void shareImagesToWeibo(Activity activity, String text, List<String> paths) {
        Bitmap picture = paths == null || paths.isEmpty() ? null : BitmapFactory.decodeFile(paths.get(0));
        ShareUtil.shareToSinaBlog(activity, text, picture);
    }

    private static void send(Context context, String kind, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        ShareUtil.getWXapi(context).sendReq(req);
    }

    private static void sendImages(Activity activity, ComponentName target, String text, List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                uris.add(uriOf(activity, new File(path)));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.setComponent(target);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra("Kdescription", text);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    private static Uri uriOf(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, FILE_PROVIDER, file);
        } catch (IllegalArgumentException e) {
            // a file outside the provider's folders
            return Uri.fromFile(file);
        }
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            SuningLog.e(TAG, e);
        }
    }

    /** JPEG bytes of the picture, scaled down until they fit the limit. */
    private static byte[] compress(Bitmap bitmap, int limit) {
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            current.compress(Bitmap.CompressFormat.JPEG, 85, out);
            if (out.size() <= limit || current.getWidth() <= 16) {
                return out.toByteArray();
            }
            current = Bitmap.createScaledBitmap(current, current.getWidth() / 2, Math.max(1, current.getHeight() / 2), true);
        }
    }
}
