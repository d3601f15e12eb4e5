/*
 * Shares text by firing explicit ACTION_SEND intents at fixed app components. share() dispatches
 * on the channel: WX_* channels go to the inner WeiChatShare, QQ channels go to QQShare, and any
 * other channel does nothing. Web-page params are flattened into one text string by
 * mapWebPageParms and sent as text. Some channels show a toast in place of sharing. If the target
 * app is missing, the exception is caught at startActivity and nothing happens.
 */
package com.bravolor.framework.multipleplatform.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravolor.framework.multipleplatform.core.PlatformInterface;

public class AndroidShare implements PlatformInterface {


    /**
     * The system share signs in nowhere.
     */
    @Override
    public void sendAuth(Context context, OnAuthListener listener) {
    }
    @Override
    public void share(Context context, ShareParms parms) {

        switch (parms.channel) {
            case ShareParms.CHANNEL_WX_SESSION:
            case ShareParms.CHANNEL_WX_TIMELINE:
            case ShareParms.CHANNEL_WX_FAVORITE:
                shareWeChat(context, parms);
                break;
            case ShareParms.CHANNEL_QQ_SHARE:
            case ShareParms.CHANNEL_QZONE_SHARE:
                shareQQ(context, parms);
                break;
        }

    }


    private void shareWeChat(Context context, ShareParms parms) {

        WeiChatShare weiChatShare = new WeiChatShare();
        switch (parms.type) {
            case ShareParms.TYPE_TEXT:
                weiChatShare.shareText(context, parms.channel,parms.text);
                break;

            case ShareParms.TYPE_IMG:
                break;

            case ShareParms.TYPE_WEB_PAGE:
                weiChatShare.shareText(context, parms.channel,mapWebPageParms(parms));
                break;
        }


    }

    /**
     * Joins the parts as title-description:url and skips an empty description or url. For example,
     * title "News", description "" and url "u" give "News:u". The title is appended without a
     * check, so a null title becomes the text "null".
     */
    private String mapWebPageParms(ShareParms parms) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(parms.title);
        if (!TextUtils.isEmpty(parms.description)) {
            buffer.append("-").append(parms.description);
        }
        if (!TextUtils.isEmpty(parms.webpageUrl)) {
            buffer.append(":").append(parms.webpageUrl);
        }
        return buffer.toString();
    }

    private void shareQQ(Context context, ShareParms parms) {

        // Only CHANNEL_QZONE_SHARE gets the toast. The other channel routed here,
        // CHANNEL_QQ_SHARE, takes the QQShare path.
        boolean crashOfQz = parms.channel == ShareParms.CHANNEL_QZONE_SHARE;
        if (crashOfQz) {
            Toast.makeText(context, "暂不支持qq空间分享", Toast.LENGTH_LONG).show();
        } else {
            QQShare qqShare = new QQShare();
            switch (parms.type) {
                case ShareParms.TYPE_TEXT:
                    qqShare.shareText(context, parms.text);
                    break;
                case ShareParms.TYPE_IMG:
                    break;
                case ShareParms.TYPE_WEB_PAGE:
                    qqShare.shareText(context, mapWebPageParms(parms));
                    break;
            }
        }

    }

    /**
     * This is a non-static inner class, so it needs an enclosing AndroidShare instance;
     * shareWeChat creates it from there.
     */
    public class WeiChatShare {
        //微信分享
        public void shareText(Context context, int wxFlag,String text) {
            Intent intent = new Intent();
            // Only CHANNEL_WX_SESSION launches an activity. The favorite and timeline channels
            // only show a toast.
            switch (wxFlag) {
                case ShareParms.CHANNEL_WX_FAVORITE:
                    Toast.makeText(context, "暂不支持分享到收藏", Toast.LENGTH_LONG).show();
                    break;
                case ShareParms.CHANNEL_WX_SESSION:
                    //打开微信
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    // Puts the same text under a second extra key, and uses an empty string there
                    // when the text is null or empty.
                    intent.putExtra("Kdescription", TextUtils.isEmpty(text) ? "" : text);
                    // NEW_TASK is required because the Context passed in need not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The target package is not installed, so nothing is shared.
                    }
                    break;
                case ShareParms.CHANNEL_WX_TIMELINE:
                    Toast.makeText(context, "暂不支持朋友圈分享", Toast.LENGTH_LONG).show();

                    break;
            }
        }





    }

    /**
     * Stateless: each share builds a fresh intent, and the subject extra is a fixed string.
     */
    public static class QQShare {

        public QQShare() {
        }

        // 分享文本
        public void shareText(Context context, String text) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Sets the plain-text MIME type, while the explicit component below still decides
            // which activity receives the intent.
            intent.setType("text/plain");
            intent.setComponent(new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity"));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // The target package is not installed, so nothing is shared.
            }
        }
    }
}
