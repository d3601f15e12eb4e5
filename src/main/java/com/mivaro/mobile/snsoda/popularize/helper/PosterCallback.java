/*
 * Receives the url produced by a poster fetch once it succeeds.
 */
package com.mivaro.mobile.snsoda.popularize.helper;

public interface PosterCallback {

    void onUrlReceived(String url);
}
