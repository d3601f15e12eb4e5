/*
 * Receives a share request as a scheme string, pulls picUrl, shareway and format out of its query
 * part, and then either shares the picture (ways 1 and 2) or loads and saves it to the gallery
 * (way 3). The outcome goes back through successCallback or failCallback with the string "success"
 * or "fail", and toasts tell the user what happened. A scheme that does not contain both "picUrl"
 * and "shareway" is ignored, and neither callback is called.
 */
package com.mivaro.mobile.snsoda.suxiaopu.bridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snmodule.share.ShareInterface;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.SuningImageUtil2;

/**
 * Handles share requests; the parameters arrive as a query string after "mivaro.com?" inside the
 * scheme.
 */
public class ShareBridge implements ShareInterface {
    /**
     * Static hook that every PatchProxy check in this class uses, including the checks in the
     * anonymous callbacks; when a check reports isSupported, the method returns before its body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void share(final Activity activity, String scheme, final Callback successCallback, final Callback failCallback) {
        if (PatchProxy.proxy(new Object[]{activity, scheme, successCallback, failCallback}, this, changeQuickRedirect, false, 24915, new Class[]{Activity.class, String.class, Callback.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs the whole scheme, query included, at error level, with the class's simple name as
        // the tag.
        Log.e(getClass().getSimpleName(), scheme);
        // Both substrings only need to appear somewhere in the scheme, not necessarily as keys.
        if (scheme.contains("picUrl") && scheme.contains("shareway")) {
            // split takes a regex, so the dot matches any character and the escaped ? is a literal
            // question mark; picStrs[1] holds the text after the first match, ending at a second
            // match if one exists.
            String[] picStrs = scheme.split("suning.com\\?");
            String url = null;
            String shareWay = null;
            String format = null;
            if (picStrs.length >= 2 && picStrs[1] != null) {
                String[] tempStr = picStrs[1].split("&");
                for (String str : tempStr) {
                    String[] temp = str.split("=");
                    // "key=" splits to just ["key"] because trailing empty strings are dropped, so
                    // empty values and items with no "=" are skipped.
                    if (temp.length >= 2) {
                        if (TextUtils.equals(temp[0], "picUrl")) {
                            url = temp[1];
                        }
                        if (TextUtils.equals(temp[0], "shareway")) {
                            shareWay = temp[1];
                        }
                        if (TextUtils.equals(temp[0], "format")) {
                            format = temp[1];
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(format)) {
                url = url + "&format=";
                url = url + format;
            }
            // Which toast appears depends on the way: ways 1 and 2 show the share-creation failure
            // text, way 3 shows the save failure, and any other value, including a missing way,
            // shows none; fail is called in every case.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(shareWay)) {
                if (TextUtils.equals("1", shareWay) || TextUtils.equals("2", shareWay)) {
                    Toast.makeText(activity, activity.getString(R.string.activity_share_create_fial), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals("3", shareWay)) {
                    Toast.makeText(activity, activity.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                }
                failCallback.invoke("fail");
                return;
            }
            // Any shareway other than 1, 2 or 3 reaches default and fails.
            switch (shareWay) {
                // Ways 1 and 2 differ only in the shareWay value passed to
                // ShareUtils.sharePicture, and both fail at once when isWeixinInstalled returns
                // false.
                case "1":
                    if (!ShareUtils.isWeixinInstalled(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.app_share_no_weixin), Toast.LENGTH_SHORT).show();
                        failCallback.invoke("fail");
                        return;
                    }
                    // The outcome arrives through ISharePic.result, which turns true into
                    // "success" and false into "fail"; the callbacks are declared final so the
                    // anonymous class can use them.
                    ShareUtils.sharePicture(activity, url, shareWay, new ShareUtils.ISharePic() {
                        @Override
                        public void result(boolean result) {
                            if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24916, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (result) {
                                successCallback.invoke("success");
                            } else {
                                failCallback.invoke("fail");
                            }
                        }
                    });
                    break;
                case "2":
                    if (!ShareUtils.isWeixinInstalled(activity)) {
                        Toast.makeText(activity, activity.getString(R.string.app_share_no_weixin), Toast.LENGTH_SHORT).show();
                        failCallback.invoke("fail");
                        return;
                    }
                    ShareUtils.sharePicture(activity, url, shareWay, new ShareUtils.ISharePic() {
                        @Override
                        public void result(boolean result) {
                            if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24917, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (result) {
                                successCallback.invoke("success");
                            } else {
                                failCallback.invoke("fail");
                            }
                        }
                    });

                    break;
                case "3":
                    // loadBitmap returns the bitmap directly, so this thread waits until it
                    // returns; a null bitmap is reported as a save failure.
                    Bitmap bp = SuningImageUtil2.loadBitmap(url, false);
                    if (bp != null) {
                        CommonUtil.saveBitmapToGallery(activity, bp, url);
                        // The bitmap is recycled right after saving, so nothing after this line
                        // may use bp.
                        bp.recycle();
                        Toast.makeText(activity, activity.getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                        successCallback.invoke("success");
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                        failCallback.invoke("fail");
                    }

                    break;
                default:
                    failCallback.invoke("fail");
                    break;
            }

        }

    }

    /**
     * Does nothing; share results come back only through the callbacks given to share.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

}
