/*
 * Picks a tapped menu button's action from its callBack string, checking home, feedback and share
 * in that order and handing any other name to MenuManager; share takes its texts from the page's
 * share info, with the page's own title and URL as fallbacks.
 */
package com.mivaro.mobile.snsoda.webview.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.ucwv.ui.title.MenuManager;

/**
 * The web container's menu: the app's own buttons (home, feedback, share of the page's share
 * info) open app screens; other buttons call their page function.
 */
public class WebMenuManager extends MenuManager {

    public WebMenuManager(Activity activity, BusyWebView webView) {
        super(activity, webView);
    }

    @Override
    protected void onMenuClick(MenuButton button) {
        ActivityNavigator navigator = new ActivityNavigator(activity);
        if ("home".equals(button.callBack)) {
            navigator.goToHome();
        } else if ("feedback".equals(button.callBack)) {
            navigator.goToFeedback();
        } else if ("share".equals(button.callBack)) {
            // An absent share info, or an empty title or share URL in it, falls back to the page's
            // title and URL; with no share info at all the share screen gets the page title in
            // both title slots and the wxCircleTitle slot, an empty description and no image.
            String shareTitle = shareInfo == null || TextUtils.isEmpty(shareInfo.title) ? title : shareInfo.title;
            String shareUrl = shareInfo == null || TextUtils.isEmpty(shareInfo.shareurl) ? url : shareInfo.shareurl;
            navigator.goToShare(shareTitle, shareInfo == null ? "" : shareInfo.context, shareTitle,
                    shareInfo == null ? shareTitle : shareInfo.wxCircleTitle, shareUrl,
                    shareInfo == null ? null : shareInfo.shareimg, null, 0, null, null, -1);
        } else {
            super.onMenuClick(button);
        }
    }
}
