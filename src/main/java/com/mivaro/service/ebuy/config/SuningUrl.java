package com.mivaro.service.ebuy.config;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
import com.mivaro.oneplayer.commonutils.setting.SettingBase;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Hosts of the platform services, switched together by environment. Subclasses (UrlConfig,
 * UrlEnvironment) add their own hosts and call initEnvironment first.
 * <p>
 * Environments: "prd" (default), "pre", "prexg", "sit"; or a base URL such as
 * "http://127.0.0.1:8080", which points every host at that server (used by the start command and
 * the tests, with the stand-in backend): the hosts here, the player's settings and ad servers, and
 * through the network tasks' URL filter every other address the tasks call (hosts other classes
 * hold, other local ports).
 */
public class SuningUrl {

    public static String ENVIRONMENT = "prd";

    public static String AQ_SUNING_COM = "https://aq.shop.example/";
    public static String REG_SUNING_COM = "https://reg.shop.example/";
    public static String MY_API_SUNING_COM = "https://my.shop.example/";
    public static String PASSPORT_SUNING_COM = "https://passport.shop.example/";
    public static String PAYPASSPORT_SUNING_COM = "https://paypassport.shop.example/";
    public static String SODA_SUPIS_COM = "https://supis.shop.example/";
    public static String SSBS_SUNING_COM = "https://ssbs.shop.example/";
    public static String MPCS_SUNING_COM = "https://mpcs.shop.example/";
    public static String IMAGE_SUNING_CN = "https://image.shopcdn.example/";
    public static String mDetectUrl = "https://dt.shop.example/detect/deviceInfo.do";

    /**
     * An empty value keeps the current hosts. An unknown name is production.
     */
    public static void initEnvironment(String environment) {
        if (TextUtils.isEmpty(environment)) {
            return;
        }
        if (environment.startsWith("http://") || environment.startsWith("https://")) {
            ENVIRONMENT = environment;
            String base = environment.endsWith("/") ? environment : environment + "/";
            AQ_SUNING_COM = base;
            REG_SUNING_COM = base;
            MY_API_SUNING_COM = base;
            PASSPORT_SUNING_COM = base;
            PAYPASSPORT_SUNING_COM = base;
            SODA_SUPIS_COM = base;
            SSBS_SUNING_COM = base;
            MPCS_SUNING_COM = base;
            IMAGE_SUNING_CN = base;
            mDetectUrl = base + "detect/deviceInfo.do";
            SettingBase.settingUrl = base + "setting";
            CommonAdHttpHelper.adServerUrl = base + "vast";
            try {
                final URL server = new URL(base);
                SuningCaller.getInstance().setTaskUrlFilter(new SuningHurlStack.UrlFilter() {
                    @Override
                    public URL performFiltering(URL url) {
                        if (server.getHost().equals(url.getHost()) && server.getPort() == url.getPort()) {
                            return url;
                        }
                        try {
                            return new URL(server.getProtocol(), server.getHost(), server.getPort(), url.getFile());
                        } catch (MalformedURLException e) {
                            return url;
                        }
                    }
                });
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("environment " + environment, e);
            }
            return;
        }
        SuningCaller.getInstance().setTaskUrlFilter(null);
        String domain;
        String scheme;
        if ("pre".equals(environment)) {
            ENVIRONMENT = "pre";
            scheme = "http://";
            domain = "pre.shoptest.example/";
        } else if ("prexg".equals(environment)) {
            ENVIRONMENT = "prexg";
            scheme = "http://";
            domain = "xgpre.shoptest.example/";
        } else if ("sit".equals(environment)) {
            ENVIRONMENT = "sit";
            scheme = "http://";
            domain = "sit.shoptest.example/";
        } else {
            ENVIRONMENT = "prd";
            scheme = "https://";
            domain = "shop.example/";
        }
        AQ_SUNING_COM = scheme + "aq" + dot(domain);
        REG_SUNING_COM = scheme + "reg" + dot(domain);
        MY_API_SUNING_COM = scheme + "my" + dot(domain);
        PASSPORT_SUNING_COM = scheme + "passport" + dot(domain);
        PAYPASSPORT_SUNING_COM = scheme + "paypassport" + dot(domain);
        SODA_SUPIS_COM = scheme + "supis" + dot(domain);
        SSBS_SUNING_COM = scheme + "ssbs" + dot(domain);
        MPCS_SUNING_COM = scheme + "mpcs" + dot(domain);
        IMAGE_SUNING_CN = "prd".equals(ENVIRONMENT) ? "https://image.shopcdn.example/" : scheme + "image" + dot(domain);
        mDetectUrl = scheme + "dt" + dot(domain) + "detect/deviceInfo.do";
    }

    private static String dot(String domain) {
        return domain.startsWith("shop.") ? "." + domain : "-" + domain;
    }
}
