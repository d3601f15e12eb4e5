package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK (not served): hands a post (text and picture) to the Weibo app
 * (package com.sina.weibo) and passes the app's answer, which arrives in an intent, to a
 * response handler.
 */
public class IWeiboShareAPI {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";

    private final Context context;
    private final String appKey;

    IWeiboShareAPI(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public boolean registerApp() {
        return isWeiboAppInstalled();
    }

    public boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false when the Weibo app is not there to take the post.
     */
    public boolean sendRequest(Activity activity, String text, Bitmap picture) {
        if (!isWeiboAppInstalled()) {
            return false;
        }
        Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra("_weibo_appKey", appKey);
        intent.putExtra("_weibo_message_text", text);
        intent.putExtra("_weibo_message_image", picture);
        activity.startActivity(intent);
        return true;
    }

    /**
     * True when the intent carries an answer of the Weibo app, which the handler then gets.
     */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        handler.onResponse(new BaseResponse(intent.getIntExtra(EXTRA_ERR_CODE, 2), intent.getStringExtra(EXTRA_ERR_MSG)));
        return true;
    }
}
