package com.mivaro.mobile.yunxin.ui.bean;

/**
 * A message category's do-not-disturb state as the server sends it; its callers only pass it on.
 */
public class DisturbInfoEntity {

}
