/*
 * Router action that takes a JSON string of share parameters from the request and parses it into
 * PlatformShareParms. It maps that to ShareParms and hands it to PlatformManager on the main
 * thread. invoke returns at once: code 1 when the string is missing or empty, and code 8 after
 * scheduling the share. The returned code therefore does not report how the share ended.
 */
package com.bravolor.framework.openplatform.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.bravolor.framework.multipleplatform.PlatformManager;
import com.bravolor.framework.multipleplatform.share.ShareParms;

public class ShareAction extends MdAction {
    /**
     * Main-looper handler, so parsing and sharing run on the UI thread whatever thread invoke is
     * called on.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public ActionResult invoke(final Context context, RouterRequest routerRequest) throws Exception {
        final String shareParmsStr = (String) routerRequest.getData().get("ShareParms");
        if (TextUtils.isEmpty(shareParmsStr)) {
            return new ActionResult.Builder().code(1).build();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //解析参数
                PlatformShareParms p = PlatformShareParms.from(shareParmsStr);
                //分享
                PlatformManager.getInstance().share(context, mapShareParms(p));

            }
        });
        return new ActionResult.Builder().code(8).build();
    }

    private ShareParms mapShareParms(PlatformShareParms parms) {
        ShareParms.Budiler builder = new ShareParms.Budiler();
        builder.setType(parms.type);
        builder.setChannel(parms.channel);
        builder.setPlatformType(parms.platformType);

        builder.setDescription(parms.description);
        builder.setText(parms.text);
        builder.setWebpageUrl(parms.webpageUrl);
        builder.setTitle(parms.title);
        // An ImageData is always set, left with null fields when the parameters carry none.
        ShareParms.Budiler.ImageData imageData = new ShareParms.Budiler.ImageData();
        if (parms.imageData != null) {
            imageData.url = parms.imageData.url;
            imageData.bitmap = parms.imageData.bitmap;
        }
        builder.setImageData(imageData);
        return builder.build();
    }


}
