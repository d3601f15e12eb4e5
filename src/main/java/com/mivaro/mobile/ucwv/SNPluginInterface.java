package com.mivaro.mobile.ucwv;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page host a web view hands its plugin calls to: title bar, menu, share info, loading
 * progress and back/close handling of the screen that shows the page.
 */
public interface SNPluginInterface {

    void showTitle(String title);

    void showTitleFromJsonStr(JSONObject jsonObject);

    String getPageTitle();

    void setIsShotCut(boolean isShotCut);

    boolean isShortCut();

    void setSmarketFlag(boolean smarketFlag);

    void enableTitleShow(boolean enable);

    void enablePullRefresh(boolean enable);

    void setMenuButtonList(JSONArray menuButtons);

    void setShareInfoStr(String shareInfo);

    void callCustomBlock(String methodName);

    void showLoadingProgress();

    void hideLoadingProgress();

    void finishSelf();

    void setSATitle(String title);

    boolean isNotClose();

    void setLoadingProgress(int progress);

    boolean onWebviewBackKeyPressed();
}
