/*
 * Sets up the push module at application start: onCreate runs a fixed chain of setup steps after
 * the base class. It registers router providers and loads the host's user into the account cache.
 * It sets pusher constants, builds the HTTP cookie jar, interceptors and repositories, and stores
 * the host's login cookies. Last come resource factories, an RxJava error handler, the route table
 * and data reporting. Order matters where one step uses another's result: initUserInfo routes to
 * the "AppProvider" registered by initMdRegister, and initLogin writes into the cookie jar that
 * initNetEnvironment sets up.
 */
package com.mivaro.xiaopai.suningpush.logic;

import android.support.annotation.NonNull;

import cn.calvavel.sdk.react.QtInitializer;

import com.google.gson.Gson;
import com.selterel.base.clean.base.UseCaseControl;
import com.selterel.base.clean.base.UseCaseGroupControl;
import com.selterel.base.clean.common.CommonResControl;
import com.selterel.livenet.RestApi;
import com.selterel.livenet.cookie.PersistentCookieJar;
import com.selterel.livenet.cookie.cache.MemoryCookieCache;
import com.selterel.livenet.cookie.persistence.DiskCookiePersistor;
import com.selterel.livenet.http.HttpClientManager;
import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.data.entity.UserInfoBean;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.ResControl;
import com.selterel.tga.res.ResManager;
import com.selterel.utils.android.Logger;
import com.prinerex.andjump.InjectRegistry;
import com.mivaro.center.datareport.DataReportApplication;
import com.mivaro.component.net.detection.NetDetector;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.xiaopai.suningpush.AppConstant;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepository;
import com.mivaro.xiaopai.suningpush.chatlist.service.api.LiveRoomRepositoryImpl;
import com.mivaro.xiaopai.suningpush.init.interceptor.AuthenticationInterceptor;
import com.mivaro.xiaopai.suningpush.init.interceptor.TestCookieInterceptor;
import com.mivaro.xiaopai.suningpush.init.interceptor.TestEnvironmentInterceptor;
import com.mivaro.xiaopai.suningpush.livepush.share.service.api.ShareRepository;
import com.mivaro.xiaopai.suningpush.livepush.share.service.api.ShareRepositoryImpl;
import com.mivaro.xiaopai.suningpush.livesetting.service.api.LiveSettingRepository;
import com.mivaro.xiaopai.suningpush.livesetting.service.api.LiveSettingRepositoryImpl;
import com.mivaro.xiaopai.suningpush.onekeylive.service.api.OneKeyLiveRepository;
import com.mivaro.xiaopai.suningpush.onekeylive.service.api.OneKeyLiveRepositoryImpl;
import com.mivaro.xiaopai.suningpush.onekeylive.service.api.OneKeyLiveService;
import com.mivaro.xiaopai.suningpush.service.OutBizService;
import com.mivaro.xiaopai.suningpush.service.factory.ServiceFactory;
import com.mivaro.xiaopai.suningpush.platform.logic.PlatformProvide;
import com.bravolor.framework.openplatform.OpenPlatformProvider;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepositoryImpl;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class AppApplicationLogic extends BaseApplicationLogic {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initUserInfo and any other routing to these providers.
        initMdRegister();
        initUserInfo();
        initPusher();
        initNetEnvironment();
        // Must follow initNetEnvironment, because it saves cookies into the jar installed there.
        initLogin();
        initResControl();
        initRx();
        initRouter();
        initDataReport();
    }

    /**
     * Compares the package name with the current process name, so only the process whose name
     * equals the package name goes on.
     */
    private void initUserInfo() {
        // only in the main process
        if (!(mApplication.getPackageName() != null && mApplication.getPackageName().equals(ProcessUtil.getProcessName(ProcessUtil.getMyProcessId())))) {
            return;
        }
        // Runs on a new thread, so onCreate does not wait for the lookup and the account cache is
        // filled some time later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = MdRouter.instance()
                        .route(new RouterRequest.Builder()
                                .domain("router_host")
                                .provider("AppProvider")
                                .action("userinfo").build()).getResult().getData();
                // The account cache is left untouched when the provider returns no data or no
                // "info" entry.
                if (null == data) {
                    return;
                }
                String info = data.get("info");
                if (info == null) {
                    return;
                }
                UserInfoBean userInfoBean = new Gson().fromJson(info, UserInfoBean.class);
                Logger.error("用户信息 :  "+info);
                // The login flag is set first, then the rest of the account is updated from the
                // same bean.
                DataManager.instance().getAccountCache().getUserAccount().setLogin(userInfoBean.isLogin());
                DataManager.instance().getAccountCache().updateAccountInfo(userInfoBean);
            }
        }).start();
    }


    /**
     * Each provider is registered under the name routers use. "AppProvider" answers the userinfo
     * lookup in initUserInfo, and "AccountProvider" receives the cookie sync sent by CookieSyncer.
     */
    private void initMdRegister() {
        //增加Provider
        MdRouter.instance().registerProvider("AppProvider", new AppProvide());
        MdRouter.instance().registerProvider("SuningPushProvider",
                new SuningPushProvide());
        MdRouter.instance()
                .registerProvider("PlatformContract", new PlatformProvide());
        MdRouter.instance().registerProvider("AccountProvider", new AccountProvide());
        MdRouter.instance().registerProvider("OpenPlatformProvider", new OpenPlatformProvider());
    }

    /**
     * Static pusher constants, assigned here so they are in place for later pusher code that reads
     * them.
     */
    private void initPusher() {
        PusherConstant.PERMISSION_BROADCAST = "com.mivaro.xiaopai.suningpush.permission.BROADCAST";
        PusherConstant.ACTION_START = "com.mivaro.xiaopai.suningpush.desktop.Start";
        NetDetector.setTargets("netcheck.example");
    }

    private void initNetEnvironment() {
        // An existing PersistentCookieJar is kept; any other jar is replaced by one backed by
        // memory and disk. Either way a CookieSyncer is attached, so cookies saved outside the
        // main process are routed to "AccountProvider".
        CookieJar cookieJar = HttpClientManager.getInstance().getCookieJar();
        if (!(cookieJar instanceof PersistentCookieJar)) {
            cookieJar = new PersistentCookieJar(
                    new MemoryCookieCache(),
                    new DiskCookiePersistor(mApplication)
            );
            HttpClientManager.getInstance().setCookieJar(cookieJar);
        }
        ((PersistentCookieJar)cookieJar).setCookieSyncer(new CookieSyncer());

        // Three interceptors are added to the shared client manager, in this order.
        HttpClientManager.getInstance().addInterceptor(new TestEnvironmentInterceptor());
        HttpClientManager.getInstance().addInterceptor(new AuthenticationInterceptor());
        HttpClientManager.getInstance().addInterceptor(new TestCookieInterceptor());

        // Maps each repository interface to its implementation, so lookups by interface through
        // RepositoryMgr return these instances.
        RepositoryMgr.instance().addRepository(LiveRoomRepository.class, new LiveRoomRepositoryImpl());
        RepositoryMgr.instance().addRepository(SplashRepository.class, new SplashRepositoryImpl());
        RepositoryMgr.instance().addRepository(ShareRepository.class, new ShareRepositoryImpl());
        RepositoryMgr.instance().addRepository(LiveSettingRepository.class, new LiveSettingRepositoryImpl());
        RepositoryMgr.instance().addRepository(OneKeyLiveRepository.class, new OneKeyLiveRepositoryImpl());
    }

    /**
     * The host app's login: how its member signed in, and with a token login the host's login
     * cookies (custno among them) in the jar, for the server the module's requests go to.
     */
    private void initLogin() {
        OutBizService host = ServiceFactory.getInstance().createService(OutBizService.class);
        // Kept in a static field for other code to read; only a token login goes on to copy
        // cookies.
        PushApplication.sLoginType = host.getLoginType();
        if (PushApplication.sLoginType != AppConstant.LOGIN_TYPE_TOKEN) {
            return;
        }
        // The cookie URL is the test host when TestEnvironmentInterceptor.testHost is set and the
        // environment is not "prd"; otherwise it is OneKeyLiveService.URL_SLV.
        HttpUrl url = HttpUrl.parse(TestEnvironmentInterceptor.testHost == null || "prd".equals(RestApi.environment)
                ? OneKeyLiveService.URL_SLV : TestEnvironmentInterceptor.testHost);
        List<Cookie> cookies = new ArrayList<>();
        // The host's cookie header is split on "; ", so "a=1; b=2" gives "a=1" and "b=2"; pieces
        // that Cookie.parse rejects are skipped.
        for (String cookie : host.getAuthLoginCookie().split("; ")) {
            Cookie parsed = Cookie.parse(url, cookie);
            if (parsed != null) {
                cookies.add(parsed);
            }
        }
        // Saved as if they came in a response from that URL, so the jar can attach them to later
        // requests there.
        HttpClientManager.getInstance().getCookieJar().saveFromResponse(url, cookies);
    }

    private void initResControl() {
        // The factory builds a new list each time it is called: common resources followed by the
        // two use-case controls.
        ResManager.instance().setCommonResFactory(new ResManager.ResFactory() {
            @NonNull
            @Override
            public List<ResControl> createResControl() {
                List<ResControl> resControlList = new ArrayList<>();
                //公共资源
                resControlList.add(new CommonResControl());
                //Usecase资源
                resControlList.add(new UseCaseControl());
                resControlList.add(new UseCaseGroupControl());
                return resControlList;
            }
        });
    }

    private void initRx() {
        // Replaces RxJava's default, which passes undeliverable errors to the thread's uncaught
        // exception handler; here they are only logged and printed.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error("RxErrorHandler error:" + throwable.toString());
                throwable.printStackTrace();
            }
        });
    }

    private void initRouter() {
        // Sends the generated route table to the "RouterContract" provider's register action, then
        // registers the generated injection table.
        MdRouter.instance().route(new RouterRequest.Builder()
                .provider("RouterContract")
                .action("register")
                .obj("routeMap", QtInitializer.getRouterTable(new HashMap<>()))
                .build());
        InjectRegistry.registerAll(QtInitializer.getInjectTable());
    }

    private void initDataReport() {
        // Statistics start only if sNeedCloudyTrace is already set when this step runs.
        if (PushApplication.sNeedCloudyTrace) {
            DataReportApplication.initStatistics(mApplication, true);
        }
    }
}
