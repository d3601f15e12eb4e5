package com.mivaro.oneplayer;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.mobile.snsoda.found.ui.view.EmptyPlayingCallback;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
import com.mivaro.oneplayer.commonutils.setting.SettingBase;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.AbsAppInfoProvider;
import com.mivaro.oneplayer.control.bridge.IPlayingCallback;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.control.bridge.model.UserModel;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Test side of the player's backend: a rule that starts the stand-in backend and points the player
 * settings (/setting) and the ad server (/vast) at it; the app's settings fetched again from it; and
 * the app's player (PlayerSDKBridge with the PlayerParam the discovery screens build) playing a URL.
 */
public class PlayerBackend extends ExternalResource {
    public static final String URL = "http://127.0.0.1/video/1.mp4";
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start();
        SettingBase.settingUrl = server.getBaseUrl() + "setting";
        CommonAdHttpHelper.adServerUrl = server.getBaseUrl() + "vast";
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The app's start fetched the settings before the test pointed them at the backend: fetches them again. */
    public static void reloadSettings(Context context, BooleanSupplier loaded) throws InterruptedException {
        ReflectionHelpers.setStaticField(SettingConfig.class, "lastSettingTime", 0L);
        SettingConfig.loadSettings(context);
        waitFor(loaded);
    }

    /** The query of a request to the backend as the client sent it (decoded). */
    public static String query(BackendServer.Request request) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        return query.toString();
    }

    /** The app's ad switches. */
    public static AbsAppInfoProvider provider(final boolean preAd, final boolean midAd, final boolean pauseAd) {
        return new AbsAppInfoProvider() {
            public UserModel getUserModel() {
                return new UserModel();
            }

            public boolean preAdEnable() {
                return preAd;
            }

            public boolean midAdEnable() {
                return midAd;
            }

            public boolean endAdEnable() {
                return false;
            }

            public boolean pauseAdEnable() {
                return pauseAd;
            }

            public boolean skipTitlesAndTrailers() {
                return false;
            }

            public boolean videoCanPlay() {
                return true;
            }

            public boolean disableCarrierCheck() {
                return true;
            }
        };
    }

    /** The app's callback that notes "start" when the video starts. */
    public static IPlayingCallback startInto(final List<String> events) {
        return new EmptyPlayingCallback() {
            @Override
            public void onStartPlay(PlayCallBackInfo info) {
                events.add("start");
            }
        };
    }

    /** A player container on the screen of a started activity. */
    public static FrameLayout shownContainer() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(container);
        return container;
    }

    /** The app's player in the container, built as the discovery screens build it. */
    public static PlayerSDKBridge bridge(ViewGroup container, AbsAppInfoProvider provider, IPlayingCallback callback) {
        PlayerParam param = new PlayerParam.Builder().setAppPlatform("test").setViewType(1).setDecodeMode(1).setPlayerType(0).setScaleMode(1).setSettingId("default.oneplayer")
                .setAppInfoProvider(provider).setPlayerCallBack(callback).build();
        return new PlayerSDKBridge(container, param);
    }

    /** The app plays the URL. */
    public static void playUrl(PlayerSDKBridge bridge) {
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = URL;
        bridge.play(request);
    }
}
