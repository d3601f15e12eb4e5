package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A store's live broadcast as the server sends it; its callers only pass it on.
 */
public class CustomLiveInfoEntity {

}
