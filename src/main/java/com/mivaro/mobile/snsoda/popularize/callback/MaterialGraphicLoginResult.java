package com.mivaro.mobile.snsoda.popularize.callback;

/**
 * The graphic material floor waiting for login (resumed as the graphic share).
 */
public interface MaterialGraphicLoginResult extends MaterialLoginResult {
}
