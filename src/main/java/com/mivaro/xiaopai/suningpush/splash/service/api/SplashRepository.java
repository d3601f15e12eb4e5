package com.mivaro.xiaopai.suningpush.splash.service.api;

import com.selterel.tga.net.DataRepository;

import io.reactivex.f_2;

/**
 * Every call yields the raw response body as a string, and each use case parses the JSON itself.
 */
public interface SplashRepository extends DataRepository {
    f_2<String> detail(String recordId, String headUrl);

    f_2<String> pushExplainGood(String productCode, String providerCode, String explainStatus);

    f_2<String> talent();

    f_2<String> startLive(String recordId);

    f_2<String> stopLive(String recordId);
}
