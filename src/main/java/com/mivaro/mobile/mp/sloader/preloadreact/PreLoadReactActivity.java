/*
 * Runs a mini-program loading screen that shows the app's icon and a spinner, then resolves a
 * React Native bundle on a worker thread. The worker queries an info endpoint with the app id and
 * the local and client versions, and then either downloads a bundle (checked by MD5 and merged
 * through HotUpdate) or falls back to the cached bundle. On the UI thread, success builds an
 * SMPNativeHost and starts PreLoadReactDelegate. After that, lifecycle, key, permission and result
 * callbacks are forwarded to the delegate, but only once isLoadedFromLoader is set. For app id
 * "testid" the network path is skipped, and the bundle comes from a local server on first window
 * focus.
 */
package com.mivaro.mobile.mp.sloader.preloadreact;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.SMPNativeHost;
import com.mivaro.mobile.mp.config.SMPUrl;
import com.mivaro.mobile.mp.filesystem.SMPPath;
import com.mivaro.mobile.mp.sloader.SMPInfo;
import com.mivaro.mobile.mp.sloader.SMPVersion;
import com.mivaro.mobile.mp.sloader.bean.SnmpInfo;
import com.mivaro.mobile.mp.sloader.hotupdate.HotUpdate;
import com.mivaro.mobile.mp.sloader.manager.DebugManager;
import com.mivaro.mobile.mp.sloader.utils.JsonUtil;
import com.mivaro.mobile.mp.sloader.utils.NetUtil;
import com.mivaro.mobile.mp.sloader.utils.SnmpActivityAnimUtil;
import com.mivaro.mobile.mp.sloader.view.AVLoadingIndicatorView;
import com.mivaro.mobile.mp.sloader.view.RoundImageView;
import com.mivaro.mobile.mp.snmodule.exitsnmp.ExitListener;
import com.mivaro.mobile.mp.util.AppUtils;
import com.mivaro.mobile.mp.util.SMPLog;
import com.mivaro.mobile.mp.util.SMPMarker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

/**
 * @Description 小程序入口activity(预加载版本)
 */
public class PreLoadReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Passed into every PatchProxy.proxy call below. When the proxy reports isSupported, the
     * method returns at once, or returns the proxy's result, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int REQUEST_CODE_PERMISSION = 100;

    private String mAppId;
    private String path;
    private String mUrl;
    private String mNewVerison;                     //最新小程序版本号
    /**
     * Stays "-1" until getMPInfo copies the server version into it. doLoad forces it back to "-1"
     * for negative-version links, and getSMPInfo reports it.
     */
    private String version = "-1";
    private Bundle extraData;
    private boolean hasLoadFromLocalService;        // 标记是否已从本地npm服务加载bundle
    /**
     * Created at most once per activity: in success() with the bundle file path, or in the debug
     * focus path with a null path. Both places check for null first, and destroySnimip clears it.
     */
    private SMPNativeHost mSMPNativeHost;
    /**
     * Built in the constructor, so every forwarding method below can use it without a null check.
     */
    private PreLoadReactDelegate mPreLoadReactDelegate;
    /**
     * Defaults to false. In that state onBackPressed never lets the delegate consume the back key.
     */
    private boolean showSnimip;

    /**
     * Times two stages, the info query and the download, with start/end pairs.
     */
    private SMPMarker marker;
    /**
     * Set from outside through setCurrentPageId and copied into each SMPInfo snapshot.
     */
    private String currentPageId;
    /**
     * Lazily created LinkedHashSet, so listeners run in registration order and a repeated
     * registration of the same object is kept once.
     */
    private Set<PreLoadActivityCallback> onActivityResultCallbacks;

    /**
     * Appended to the package name to form the action of the debug reload broadcast.
     */
    private static final String RELOAD_APP_ACTION_SUFFIX = ".RELOAD_APP_ACTION";

    // 标记是否是从loader加载
    private boolean isLoadedFromLoader;

    /**
     * Emitted to JavaScript through RCTDeviceEventEmitter on each forwarded resume and pause.
     */
    private static final String EVENT_NAME_PAGEONSHOW = "pageOnShow";
    private static final String EVENT_NAME_PAGEONHIDE = "pageOnHide";

    /**
     * The component name is the constant "SMINIP", so the delegate can be built here, before
     * onCreate.
     */
    public PreLoadReactActivity() {
        mPreLoadReactDelegate = createPreLoadReactDelegate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8404, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The order matters: initData fills mAppId and mUrl, which setIcon (inside initView) and
        // doLoadingBussiness both read.
        initData();
        initView();
        doLoadingBussiness();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // Missing extras leave these fields null. A null or empty appId is caught in
        // doLoadingBussiness.
        mUrl = intent.getStringExtra("url");
        mAppId = intent.getStringExtra("appId");
        path = intent.getStringExtra("path");
        extraData = intent.getBundleExtra("extraData");
        marker = new SMPMarker();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8406, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Applied before setContentView so the loading layout is laid out with the top inset
        // already dropped.
        setTranslucent_2(true);
        setContentView(R.layout.smp_activity_loading);
        AVLoadingIndicatorView avi = findViewById(R.id.loading_dots);
        // Selects the rotating-ball animation of the loading indicator by name.
        avi.setIndicator("BallRotateIndicator");
        setIcon();
    }

    /**
     * Does nothing below API 21. With on, it installs an insets listener; with off, it removes it.
     * requestApplyInsets then forces a fresh dispatch so the change shows without waiting for the
     * next layout.
     */
    public void setTranslucent_2(boolean on) {
        if (PatchProxy.proxy(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8407, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Drop the top inset so the content is drawn beneath the status bar.
            View contentView = getWindow().getDecorView();
            if (on) {
                contentView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    @RequiresApi
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, insets}, this, changeQuickRedirect, false, 8450, new Class[]{View.class, WindowInsets.class}, WindowInsets.class);
                        if (result.isSupported) {
                            return (WindowInsets) result.result;
                        }
                        // Lets the decor view apply its default handling first, then replaces only
                        // the top value. For example, insets (0, 63, 0, 126) come back as (0, 0,
                        // 0, 126).
                        final WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                        return defaultInsets.replaceSystemWindowInsets(
                                defaultInsets.getSystemWindowInsetLeft(),
                                0,
                                defaultInsets.getSystemWindowInsetRight(),
                                defaultInsets.getSystemWindowInsetBottom());
                    }
                });
            } else {
                // Clearing the listener restores the view's default inset dispatch.
                contentView.setOnApplyWindowInsetsListener(null);
            }
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    /**
     * Starts the normal load path. The debug app id returns at once, because its load runs in
     * onWindowFocusChanged. An empty appId shows the failure toast and finishes. Otherwise doLoad
     * runs on a new single-thread executor, which keeps its blocking network and file work off the
     * UI thread.
     */
    private void doLoadingBussiness() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDebug()) {
            return;
        }
        if (TextUtils.isEmpty(mAppId)) {
            SMPLog.i("appId为空，加载失败");
            fail();
            return;
        }
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8451, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                doLoad();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8409, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        /*
			Debug状态（特定appid）下执行一次：
			 url中带debugServer参数时，设置当前debug小程序的host，然后从本地服务加载bundle
		*/
        if (hasFocus && isDebug() && !hasLoadFromLocalService) { // 只执行一次
            SMPLog.i("从 npm 服务加载bundle");
            hasLoadFromLocalService = true;
            if (!TextUtils.isEmpty(mUrl) && mUrl.contains("debugServer")) {
                // Takes everything after "debugServer=" up to the end of the URL as the host. For
                // example, "…?debugServer=devbox:8081" yields "devbox:8081".
                String host = mUrl.substring(mUrl.indexOf("debugServer=") + "debugServer=".length());
                DebugManager manager = DebugManager.getInstance(getApplicationContext());
                // All four settings go under the fixed key "debugAppId" rather than mAppId.
                manager.setCertainSnmpDebug("debugAppId", true);
                manager.setCertainSnmpDebugHost("debugAppId", host);
                manager.setRemoteJSDebugEnabled("debugAppId");
                manager.setDebugHost("debugAppId");
            }
            if (mSMPNativeHost == null) {
                // Unlike success(), no bundle file path is given here.
                mSMPNativeHost = new SMPNativeHost(getApplication(), null);
            }
            // Must be set before initSnimip, because doReactOnResume and the other forwarders
            // check it.
            isLoadedFromLoader = true;
            initSnimip(true);
        }
    }

    /**
     * Only the literal app id "testid" counts as debug.
     */
    private boolean isDebug() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8410, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return "testid".equals(mAppId);
    }

    /**
     * Prefers an icon saved earlier by downloadMPIcon at the app's icon path, and otherwise uses
     * AppUtils.getBitmap. If the result is null, the layout's own image stays.
     */
    private void setIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bitmap bitmap = null;
        RoundImageView iconView = findViewById(R.id.riv_logo_snmp_loading);
        String logoPath = SMPPath.getSMPIconPath(this, mAppId);
        File localPicFile = new File(logoPath);
        if (localPicFile.exists()) {
            bitmap = BitmapFactory.decodeFile(logoPath);
        } else {
            bitmap = AppUtils.getBitmap(this);
        }
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        }
    }

    private void doLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Compared with the base version stored for this app, and sent to the server as the
            // client version "android-1.2.1".
            final String BASE_VERSION = "1.2.1";//基础包版本号
            String clientVersion = "android-" + BASE_VERSION;
            String currVersion = SMPVersion.getMPVersion(getApplicationContext(), mAppId);
            String baseVersion = SMPVersion.getMPBaseVersion(getApplicationContext(), mAppId);
            File bundleFile = new File(SMPPath.getSMPBundlePath(this, mAppId));
            // Treats the cached bundle as unusable when it is absent, empty, or differs in length
            // from the recorded length. For example, a 900-byte file against a recorded 1200
            // counts as unusable. Clearing currVersion sends an empty version to the server and
            // makes needUpdate return true.
            if (!bundleFile.exists() || bundleFile.length() == 0 || bundleFile.length() != SMPVersion.getLastBundleFileLength(getApplicationContext(), mAppId)) {
                SMPLog.i("本地没有小程序包，需要重新加载");
                currVersion = "";
            } else if (!BASE_VERSION.equals(baseVersion)) {
                SMPLog.i("本地小程序基础包较低，需要重新加载");
                currVersion = "";
            }
            SnmpInfo snmpInfo = getMPInfo(mAppId, currVersion, clientVersion);
            // The network call can take long enough for the user to leave, so a finishing or
            // destroyed activity stops here.
            if (!isActivityRunning()) {
                SMPLog.i("小程序页面正在退出 - 获取小程序信息完成时");
                return;
            }
            // A null info result (null response or non-zero code) falls back to the cached bundle
            // rather than failing outright.
            if (snmpInfo == null) {
                loadCache(getString(R.string.load_msg_query_fail));
                return;
            }
            // Pattern.matches must match the whole URL: text ending in "}_", a negative integer,
            // then "_{" and more text. For example, "b{x}_-5_{currVersion}" matches, while
            // "b{x}_5_{currVersion}" does not.
            if (!TextUtils.isEmpty(mUrl) && Pattern.matches("(.+\\}_)(-\\d+)(_\\{.+)", mUrl)) {
                //链接中版本号为负数时，直接按链接下载
                version = "-1";
                //替换bundle下载链接中的当前版本
                String downloadUrl = mUrl.replace("{currVersion}", currVersion).replace("{clientVersion}", clientVersion);
                // isDown is true here, so downloadBundle skips the MD5 check for link-driven
                // downloads.
                downloadBundle(snmpInfo, downloadUrl, true);
            } else {
                // Normal path: the download address and target version come from the server info,
                // and a download happens only when needUpdate says the versions differ.
                String downLoadUrl = snmpInfo.getOssUrl();
                mNewVerison = snmpInfo.getVersion();
                if (needUpdate(currVersion, mNewVerison)) {
                    downloadBundle(snmpInfo, downLoadUrl, false);
                } else {
                    SMPLog.i("不需要更新，使用缓存");
                    // Starts from the existing bundle. success() re-saves mNewVerison, which here
                    // equals the local version.
                    success();
                }
            }

        } catch (Exception e) {
            // Any exception, including one rethrown by getMPInfo, ends in fail() without trying
            // the cache.
            SMPLog.e(e.toString());
            fail();
        }
    }

    /**
     * Applies the same validity test as doLoad to the cached bundle. If the bundle passes, its
     * stored version becomes mNewVerison so success() saves the same value back; otherwise the
     * activity fails.
     */
    private void loadCache(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8413, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SMPLog.i(msg);
        String bundlePath = SMPPath.getSMPBundlePath(this, mAppId);
        File bundleFile = new File(bundlePath);
        if (bundleFile.exists() && bundleFile.length() > 0
                && bundleFile.length() == SMPVersion.getLastBundleFileLength(getApplicationContext(), mAppId)) {
            mNewVerison = SMPVersion.getMPVersion(getApplicationContext(), mAppId);
            success();
        } else {
            SMPLog.i("从缓存加载失败");
            fail();
        }
    }

    /**
     * Can be called from the worker thread, so it posts to the UI thread. The toast and finish
     * happen only if the activity is still running.
     */
    private void fail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8452, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (isActivityRunning()) {
                    Toast.makeText(PreLoadReactActivity.this, "小程序数据加载失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Posts to the UI thread. It returns early if the activity is leaving or a host already
     * exists, so a second success call cannot start React twice.
     */
    private void success() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8453, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!isActivityRunning() || mSMPNativeHost != null) {
                    return;
                }
                mSMPNativeHost = new SMPNativeHost(getApplication(), SMPPath.getSMPBundlePath(PreLoadReactActivity.this, mAppId));
                // The version is saved only once React is actually being started with this bundle.
                SMPVersion.saveVersionInfo(getApplicationContext(), mAppId, mNewVerison);
                isLoadedFromLoader = true;
                // Passing true runs doReactOnResume, because onResume has usually already run, as
                // a no-op, before loading finished.
                initSnimip(true);
            }
        });
    }

    /**
     * Builds "…snmps-web/program/infoNew_{appId}_{currVersion}_{clientVersion}.htm". For example,
     * appId "a1" with an empty current version gives "infoNew_a1__android-1.2.1.htm". Returns null
     * unless the response is non-null with code 0. Exceptions are logged and rethrown to doLoad.
     */
    private SnmpInfo getMPInfo(String appId, String currVersion, String clientVersion) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, currVersion, clientVersion}, this, changeQuickRedirect, false, 8416, new Class[]{String.class, String.class, String.class}, SnmpInfo.class);
        if (result.isSupported) {
            return (SnmpInfo) result.result;
        }
        marker.start("查询小程序信息");
        try {
            String url = SMPUrl.SNMPS_SUNING_COM + "snmps-web/program/infoNew_" + appId + "_" + currVersion + "_" + clientVersion + ".htm";
            if (SMPLog.logEnabled) {
                SMPLog.i("小程序信息接口url:" + url);
            }
            String json = NetUtil.getRequest(url);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                if (JsonUtil.optInt(jsonObject, "code") == 0) {
                    JSONObject data = JsonUtil.optJsonObject(jsonObject, "data");
                    SnmpInfo snmpInfo = new SnmpInfo(data);
                    snmpInfo.setAppid(appId);
                    // Side effect: getSMPInfo reports this server version from now on.
                    version = snmpInfo.getVersion();
                    if (SMPLog.logEnabled) {
                        SMPLog.i("查询小程序信息成功 name:" + snmpInfo.getName() + " version:" + snmpInfo.getVersion() + " iconUrl:" + snmpInfo.getIconUrl());
                    }
                    marker.end();
                    return snmpInfo;
                }
            }
        } catch (Exception e) {
            SMPLog.e(e.toString());
            throw e;
        }
        SMPLog.i("查询小程序信息失败");
        marker.end();
        return null;
    }

    /**
     * Downloads to the separate download path, not over the live bundle. A failed or throwing
     * download falls back to the cache. A finished download is merged only when isDown is true or
     * the MD5 matches; otherwise it also falls back to the cache.
     */
    private void downloadBundle(SnmpInfo snmpInfo, String downLoadUrl, boolean isDown) {
        if (PatchProxy.proxy(new Object[]{snmpInfo, downLoadUrl, new Byte(isDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8417, new Class[]{SnmpInfo.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        marker.start("下载小程序");
        boolean success = false;
        String downloadPath = SMPPath.getSMPDownloadPath(this, mAppId);
        try {
            // Rewrites the http prefix of this one service to https and leaves other URLs
            // untouched.
            if (!TextUtils.isEmpty(downLoadUrl) && downLoadUrl.startsWith("http://mp-service.example/")) {
                downLoadUrl = downLoadUrl.replace("http://mp-service.example/", "https://mp-service.example/");
            }
            if (SMPLog.logEnabled) {
                SMPLog.i("小程序下载url:" + downLoadUrl);
            }
            success = NetUtil.download(downLoadUrl, downloadPath);
            SMPLog.i("下载小程序成功");
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
        if (!isActivityRunning()) {
            SMPLog.i("小程序页面正在退出 - 下载完成时");
            return;
        }
        if (!success) {
            loadCache(getString(R.string.load_msg_download_fail));
        } else if (isDown || !md5Diff(snmpInfo.getMd5code(), downloadPath)) {
            marker.end();
            mergeBundle(snmpInfo.getIconUrl(), downloadPath);
        } else {
            loadCache(getString(R.string.load_msg_md5_fail));
        }
    }

    /**
     * HotUpdate.mergeBundle turns the downloaded file into this app's bundle. On success the React
     * start is queued before the icon download, and the new icon is picked up by setIcon on a
     * later launch.
     */
    private void mergeBundle(String iconUrl, String bundlePath) {
        if (PatchProxy.proxy(new Object[]{iconUrl, bundlePath}, this, changeQuickRedirect, false, 8418, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (HotUpdate.mergeBundle(getApplicationContext(), bundlePath, mAppId)) {
            success();
            downloadMPIcon(iconUrl);
        } else {
            loadCache(getString(R.string.load_msg_unzip_fail));
        }
    }

    /**
     * Returns true when the file's MD5 differs from the expected value or the file cannot be read.
     * An empty expected value skips the check and returns false.
     */
    private boolean md5Diff(String md5, String bundlePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{md5, bundlePath}, this, changeQuickRedirect, false, 8419, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (!TextUtils.isEmpty(md5)) {
            SMPLog.i("开始校验md5...");
            try {
                FileInputStream in = new FileInputStream(bundlePath);
                // Hex.encodeHex yields lowercase hex and the comparison below is exact, so the
                // expected value must be 32 lowercase hex digits to match.
                String sourceMd5 = new String(Hex.encodeHex(DigestUtils.md5(in)));
                in.close();
                if (md5.equals(sourceMd5)) {
                    return false;
                }
            } catch (FileNotFoundException e) {
                SMPLog.e(e.toString());
                return true;
            } catch (IOException e) {
                SMPLog.e(e.toString());
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Overwrites the icon file that setIcon reads. Failures are only logged, since the bundle has
     * already loaded.
     */
    private void downloadMPIcon(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8420, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                String logoPath = SMPPath.getSMPIconPath(this, mAppId);
                NetUtil.download(url, logoPath);
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8421, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Nothing was started before loading finished, so there is nothing to tear down.
        if (!isLoadedFromLoader) {
            return;
        }
        destroySnimip();
    }

    /**
     * Checks equality, not ordering. "1.0.2" against "1.0.10" needs an update either way round,
     * and an empty value on either side always needs one.
     */
    private boolean needUpdate(String localVersion, String newVersion) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{localVersion, newVersion}, this, changeQuickRedirect, false, 8422, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(newVersion) || !localVersion.equals(newVersion)) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 8423, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Before React has started, results reach only the framework's default handling.
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public PreLoadReactDelegate getPreLoadReactDelegate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8424, new Class[0], PreLoadReactDelegate.class);
        if (result.isSupported) {
            return (PreLoadReactDelegate) result.result;
        }
        // If the field were null, the fallback builds a fresh delegate that is not stored.
        return mPreLoadReactDelegate != null ? mPreLoadReactDelegate : createPreLoadReactDelegate();
    }

    public ReactRootView getReactRootView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8425, new Class[0], ReactRootView.class);
        if (result.isSupported) {
            return (ReactRootView) result.result;
        }
        return getPreLoadReactDelegate().getReactRootView();
    }

    /**
     * 获取当前小程序的appId
     */
    public String getAppId() {
        return mAppId;
    }

    /**
     * 获取启动时传入的页面路径参数
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取扩展参数
     */
    public Bundle getExtraData() {
        return extraData;
    }

    /**
     * 获取当前小程序的页面路径
     *
     * @return 示例: pages/login/index
     */
    public String getCurrentPageId() {
        return currentPageId;
    }

    /**
     * 获取小程序信息 {@link SMPInfo}
     */
    public SMPInfo getSMPInfo() {
        // Returns a fresh snapshot on each call, so later changes to currentPageId or version show
        // up only in later calls.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8426, new Class[0], SMPInfo.class);
        if (result.isSupported) {
            return (SMPInfo) result.result;
        }
        SMPInfo smpInfo = new SMPInfo();
        smpInfo.setAppId(mAppId);
        smpInfo.setPath(path);
        smpInfo.setExtraData(extraData);
        smpInfo.setCurrentPageId(currentPageId);//动态设置currenntPageId
        smpInfo.setVersion(version);// SnmpInfo version
        return smpInfo;
    }

    public void setCurrentPageId(String cpId) {
        currentPageId = cpId;
    }

    private PreLoadReactDelegate createPreLoadReactDelegate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8427, new Class[0], PreLoadReactDelegate.class);
        if (result.isSupported) {
            return (PreLoadReactDelegate) result.result;
        }
        return new PreLoadReactDelegate(this, getMainComponentName());
    }

    /**
     * The delegate's onCreate must come first, before the debug broadcast and the resume that
     * depend on it. Every caller here passes true.
     */
    private void initSnimip(boolean init) {
        if (PatchProxy.proxy(new Object[]{new Byte(init ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8428, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mPreLoadReactDelegate.onCreate();

        handleCertainSnmpDebugReload(mAppId);

        if (init) {
            doReactOnResume();
        }
    }

    /**
     * Broadcasts the package-scoped reload action only when DebugManager marks this app id as a
     * debug app.
     */
    private void handleCertainSnmpDebugReload(final String certainSnmpAppId) {
        if (PatchProxy.proxy(new Object[]{certainSnmpAppId}, this, changeQuickRedirect, false, 8429, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(getPackageName() + RELOAD_APP_ACTION_SUFFIX);
        DebugManager debugManager = DebugManager.getInstance(getApplicationContext());
        boolean isCertainSnmpReload = debugManager.isCertainSnmpDebug(certainSnmpAppId);
        if (isCertainSnmpReload) {
            sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8430, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Does nothing until loading finishes. initSnimip makes up for the resume that was missed.
        doReactOnResume();
    }

    private void doReactOnResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8431, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onResume();
        // Tells JavaScript the page is visible. The same event fires on the first start and on
        // each later resume.
        sendEvent(EVENT_NAME_PAGEONSHOW);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8432, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (!isLoadedFromLoader) {
            return;
        }
        // The delegate is paused before pageOnHide is emitted. The bottom-exit animation then runs
        // on every pause after loading.
        mPreLoadReactDelegate.onPause();
        sendEvent(EVENT_NAME_PAGEONHIDE);
        SnmpActivityAnimUtil.animOutToBotoom(this);
    }

    private void destroySnimip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs only after loading, so mSMPNativeHost has been set by success() or the debug path
        // by this point.
        mPreLoadReactDelegate.onDestroy();
        mSMPNativeHost.clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 8434, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before loading finishes, the new intent is dropped without calling super.
        if (!isLoadedFromLoader) {
            return;
        }
        // super handles the intent only when the delegate reports it did not.
        if (!mPreLoadReactDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    @RequiresApi
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        if (PatchProxy.proxy(new Object[]{permissions, new Integer(requestCode), listener}, this, changeQuickRedirect, false, 8435, new Class[]{String[].class, Integer.TYPE, PermissionListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before loading finishes, the request does nothing and the listener is not called.
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 8436, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8437, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!isLoadedFromLoader) {
            return super.onKeyUp(keyCode, event);
        }
        // The delegate sees the key first, and the default handling runs only when the delegate
        // returns false. onKeyDown and onKeyLongPress below follow the same order.
        return mPreLoadReactDelegate.onKeyUp(keyCode) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8438, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!isLoadedFromLoader) {
            return super.onKeyDown(keyCode, event);
        }
        return mPreLoadReactDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 8439, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!isLoadedFromLoader) {
            return super.onKeyLongPress(keyCode, event);
        }
        return mPreLoadReactDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8440, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The delegate is asked only when React is loaded and showSnimip is true. If it consumes
        // the key, the method returns without notifying the exit listener; otherwise default back
        // handling runs and the configured ExitListener is told.
        if (!isLoadedFromLoader || (!showSnimip || !mPreLoadReactDelegate.onBackPressed())) {
            super.onBackPressed();
        } else {
            return;
        }
        ExitListener exitListener = SMPManager.getInstance().getConfig().getExitListener();
        if (null != exitListener) {
            exitListener.exited();
        }
    }

    /**
     * React Native calls this when JavaScript does not handle back. It finishes through the
     * default handling and then notifies the exit listener, the same as the unconsumed branch
     * above.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
        ExitListener exitListener = SMPManager.getInstance().getConfig().getExitListener();
        if (null != exitListener) {
            exitListener.exited();
        }
    }

    public final ReactNativeHost getReactNativeHost() {
        // Returns null before loading, even if the debug path has already built a host.
        if (!isLoadedFromLoader) {
            return null;
        }
        return mSMPNativeHost;
    }

    public final ReactInstanceManager getReactInstanceManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8442, new Class[0], ReactInstanceManager.class);
        if (result.isSupported) {
            return (ReactInstanceManager) result.result;
        }
        if (!isLoadedFromLoader) {
            return null;
        }
        return mPreLoadReactDelegate.getReactInstanceManager();
    }

    public final void loadApp(String appKey) {
        if (PatchProxy.proxy(new Object[]{appKey}, this, changeQuickRedirect, false, 8443, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.loadApp(appKey);
    }

    /**
     * 设置是否需要SNMIP能力
     */
    public void setShowSnimip(boolean showSnimip) {
        this.showSnimip = showSnimip;
    }

    /**
     * 设置onActivityResult结果监听器
     */
    public synchronized void setOnActivityResultListener(PreLoadActivityCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 8444, new Class[]{PreLoadActivityCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Synchronized with clearOnActivityResultListener so the lazy creation and the add do not
        // interleave with a clear.
        if (onActivityResultCallbacks == null) {
            onActivityResultCallbacks = new LinkedHashSet<>();
        }
        onActivityResultCallbacks.add(callback);
    }

    /**
     * 清除所有ActivityResult监听器
     */
    public synchronized void clearOnActivityResultListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8445, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (onActivityResultCallbacks != null) {
            onActivityResultCallbacks.clear();
        }
    }

    private void invokeOnActivityResultCallbacks(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 8446, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (onActivityResultCallbacks != null) {
            // Runs the listeners in registration order, after the delegate has handled the result.
            for (PreLoadActivityCallback callback : onActivityResultCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 8447, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before loading finishes, results are ignored entirely, including by registered
        // listeners.
        if (!isLoadedFromLoader) {
            return;
        }
        mPreLoadReactDelegate.onActivityResult(requestCode, resultCode, data);
        invokeOnActivityResultCallbacks(requestCode, resultCode, data);
    }

    public String getMainComponentName() {
        return "SMINIP";
    }

    private void sendEvent(String eventName) {
        if (PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 8448, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the bridge's Arguments class cannot be loaded, the event is still emitted, with a
        // null payload.
        WritableMap params = null;
        try {
            params = Arguments.createMap();
        } catch (NoClassDefFoundError e) {
            SMPLog.e(e.toString());
        }
        // No context exists yet while React is still starting, so the event is skipped rather than
        // queued.
        ReactContext reactContext = mPreLoadReactDelegate.getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    private boolean isActivityRunning() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8449, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (isDestroyed()) {
                return false;
            }
        }
        return true;
    }

}
