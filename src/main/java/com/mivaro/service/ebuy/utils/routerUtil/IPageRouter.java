package com.mivaro.service.ebuy.utils.routerUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;

/**
 * The app's page router: opens pages by page id (with the page's data string and extras) or by
 * an ad URL that carries adTypeCode and adId.
 */
public interface IPageRouter extends EventBusSubscriber {

    void setPageRouterListener(PageRouterListener listener);

    void route(int sourceType, String pageId, String pageUrl);

    void route(int sourceType, String pageId, String pageUrl, Bundle extras);

    void route(int sourceType, int pageId, String pageUrl);

    void route(int sourceType, int pageId, String pageUrl, Bundle extras);

    void route(String url);

    void route(int adTypeCode);

    void route(int adTypeCode, Bundle params);

    /**
     * Opens the page an ad URL names: adTypeCode is the page id, adId its data, and the other
     * query parameters go into the extras. A URL without adTypeCode opens as a web page (2001).
     */
    default void homeBtnForward(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String adTypeCode = null;
        String adId = null;
        Bundle extras = new Bundle();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                if ("adTypeCode".equals(name)) {
                    adTypeCode = value;
                } else if ("adId".equals(name)) {
                    adId = value;
                } else {
                    extras.putString(name, value);
                }
            }
        }
        if (TextUtils.isEmpty(adTypeCode)) {
            route(0, 2001, url, null);
        } else {
            route(0, adTypeCode, adId, extras);
        }
    }

    void startHome();

    void startWebView(Intent intent);
}
