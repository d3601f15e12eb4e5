package com.mivaro.mobile.yunxin.ui.bean;

/**
 * The first page of a subscription account as the server sends it; its callers only pass it on.
 */
public class FeedFirstPageInfoEntity {

}
