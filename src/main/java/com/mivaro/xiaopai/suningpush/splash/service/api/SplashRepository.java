/*
 * Declares five server calls, each emitting the raw response body as a String that the calling
 * code parses as JSON.
 */
package com.mivaro.xiaopai.suningpush.splash.service.api;

import com.selterel.tga.net.DataRepository;

import io.reactivex.Observable;

public interface SplashRepository extends DataRepository {
    Observable<String> detail(String recordId, String headUrl);

    Observable<String> pushExplainGood(String productCode, String providerCode, String explainStatus);

    Observable<String> talent();

    Observable<String> startLive(String recordId);

    Observable<String> stopLive(String recordId);
}
