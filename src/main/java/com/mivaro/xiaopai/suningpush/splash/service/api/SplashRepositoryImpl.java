/*
 * Forwards each repository call to a SplashService built for URL_SLV, adding the fixed version
 * "1.0" to every call except pushExplainGood. baseUrl reports URL_SACP, but none of these calls
 * pass it. talent first pulls a customer number out of the persistent cookie store and sends it as
 * a query parameter.
 */
package com.mivaro.xiaopai.suningpush.splash.service.api;

import com.selterel.livenet.cookie.PersistentCookieJar;
import com.selterel.livenet.http.BaseRepository;
import com.selterel.livenet.http.HttpClientManager;

import io.reactivex.Observable;

import okhttp3.Cookie;
import okhttp3.CookieJar;

public class SplashRepositoryImpl extends BaseRepository implements SplashRepository {
    @Override
    public String baseUrl() {
        return SplashService.URL_SACP;
    }

    @Override
    public Observable<String> detail(String recordId, String headUrl) {
        return createService(SplashService.URL_SLV, SplashService.class).detail(recordId, headUrl, "1.0");
    }

    @Override
    public Observable<String> pushExplainGood(String productCode, String providerCode, String explainStatus) {
        return createService(SplashService.URL_SLV, SplashService.class).pushExplainGood(productCode, providerCode, explainStatus);
    }

    @Override
    public Observable<String> talent() {
        // Take the custno value out of the stored cookies
        String cookie = "";
        // The jar comes from HttpClientManager's shared instance. If it isn't a
        // PersistentCookieJar, or no cookie yields a value, talent is sent with an empty custNo.
        CookieJar cookieJar = HttpClientManager.getInstance().getCookieJar();
        if (cookieJar instanceof PersistentCookieJar) {
            PersistentCookieJar persistentCookieJar = (PersistentCookieJar) cookieJar;
            for (Cookie c : persistentCookieJar.getCookieCache().getCookies()) {
                String cookieStr = c.toString();
                if (cookieStr.contains("custno")) {
                    // Cookie.toString() gives the "name=value; attr=..." form, so splitting on ";"
                    // isolates the pairs. For example "custno=12345; path=/" gives "custno=12345",
                    // which then yields "12345".
                    String[] cookieStrArr = cookieStr.split(";");
                    for (String tmp : cookieStrArr) {
                        if (tmp.contains("custno")) {
                            String[] custArr = tmp.split("=");
                            // A value that itself contains "=" splits into more than two parts and
                            // is skipped. The break only leaves the inner loop, so a later
                            // matching cookie replaces the value.
                            if (custArr.length == 2) {
                                cookie = custArr[1];
                                break;
                            }
                        }
                    }
                }
            }
        }
        return createService(SplashService.URL_SLV, SplashService.class).talent(cookie, "1.0");
    }

    @Override
    public Observable<String> startLive(String recordId) {
        return createService(SplashService.URL_SLV, SplashService.class).startLive(recordId, "1.0");
    }


    @Override
    public Observable<String> stopLive(String recordId) {
        return createService(SplashService.URL_SLV, SplashService.class).stopLive(recordId, "1.0");
    }
}
