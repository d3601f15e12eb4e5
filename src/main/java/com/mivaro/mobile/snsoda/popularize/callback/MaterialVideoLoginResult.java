package com.mivaro.mobile.snsoda.popularize.callback;

/**
 * The video material floor waiting for login (resumed as the video share).
 */
public interface MaterialVideoLoginResult extends MaterialLoginResult {
}
