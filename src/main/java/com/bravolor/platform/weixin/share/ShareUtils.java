/*
 * Sends text, images or web pages to WeChat from the framework's ShareParms through the OpenSDK.
 * share rejects channel codes other than 201 to 203, maps the code to a target scene kept in
 * mTargetScene, and lazily creates the shared IWXAPI with the app key. It then dispatches on the
 * content type to a builder that wraps the content in a WXMediaMessage and a SendMessageToWX.Req
 * with a timestamped transaction and the current scene. For a web page with an image URL, the
 * thumbnail is loaded through BitmapConverter first and the page is sent from its callback, which
 * reads mTargetScene only when that request is built.
 */
package com.bravolor.platform.weixin.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bravolor.framework.multipleplatform.core.PlatformInfo;
import com.bravolor.framework.multipleplatform.share.ShareParms;
import com.bravolor.framework.multipleplatform.utils.BitmapConverter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtils {

    private       String         appKey;
    private       IWXAPI         api;
    private       BitmapConverter   bitmapConverter;
    /**
     * Scene of the next request; 0 until share sets it from the channel code.
     */
    private       int               mTargetScene = 0;
    /**
     * Thumbnails are scaled to 150 by 150 pixels, so aspect ratio is not kept.
     */
    private static final int THUMB_SIZE           = 150;

    public ShareUtils(PlatformInfo platformInfo) {
        // The first platform parameter is the app id handed to createWXAPI.
        this.appKey = platformInfo.parms[0];
        this.bitmapConverter = new BitmapConverter();
    }

    public void share(Context context, final ShareParms shareParms) {
        // Unsupported channels return before the API object is created or any scene is set.
        if (!canShareChannel(shareParms.channel)) {
            return;
        }
        // 201: chat session, 202: timeline, 203: favorites
        switch (shareParms.channel) {
            case 201:
                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 202:
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 203:
                mTargetScene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        // Created once and reused, holding the context of the first share call.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appKey, false);
        }

        // 1: text, 2: image, 3: web page
        switch (shareParms.type) {
            case 1:
                shareText(shareParms.text);
                break;
            case 2:
                shareImg(shareParms.imageData);
                break;
            case 3:
                // With an image URL the page is sent later from the download callback; the break
                // inside the if skips the direct send below.
                if (shareParms.imageData != null && !TextUtils.isEmpty
                        (shareParms.imageData.url)) {
                    bitmapConverter.enqueue(shareParms.imageData
                            .url, new BitmapConverter.Callback() {
                        @Override
                        public void onData(Bitmap bitmap) {
                            shareWebPage(shareParms.webpageUrl, shareParms.title,
                                    shareParms.description, bitmap);
                        }
                    });
                    break;
                }
                // Without a URL the in-memory bitmap, if any, is used as the thumbnail, or none is
                // attached.
                shareWebPage(shareParms.webpageUrl, shareParms.title, shareParms.description,
                        shareParms.imageData != null ? shareParms.imageData.bitmap : null);
                break;
            default:
                break;
        }
    }

    private void shareText(String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The text doubles as the message description.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    private void shareImg(ShareParms.Budiler.ImageData imageData) {
        Bitmap bmp = imageData.bitmap;
        // Without a bitmap nothing is sent.
        if (bmp == null) {
            return;
        }

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The image object and the thumbnail are both made from the source before it is recycled.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    private void shareWebPage(String webpageUrl, String title, String description, Bitmap thumbImg) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is optional; a page without one still goes out.
        if (thumbImg != null) {
            Bitmap scaleThumbImg = Bitmap.createScaledBitmap(thumbImg, THUMB_SIZE, THUMB_SIZE,
                   true);
            thumbImg.recycle();
            msg.thumbData = Util.bmpToByteArray(scaleThumbImg, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    /**
     * Prefixes the current millisecond time with the type, so type "text" at time 12345 gives
     * "text12345" and a null type gives "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
                .currentTimeMillis();
    }

    /**
     * Accepts only the three codes mapped to session, timeline and favorites in share.
     */
    private boolean canShareChannel(int channel) {
        return channel == 201 ||
                channel == 203 ||
                channel == 202;
    }
}
