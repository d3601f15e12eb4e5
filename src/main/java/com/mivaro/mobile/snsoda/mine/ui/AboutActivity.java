/*
 * Shows the about screen with a white status bar, a version row and links to sharing, feedback and
 * agreement pages. initViews routes six rows' clicks to onClick and starts a silent version check
 * whose listener writes the version label and icon into the check-update row. onResume runs a new
 * manual check when an upgrade has started and the app is in the foreground. onClick records click
 * events for most rows and then starts a check, a share, feedback or login, or a web page.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.version.ui.VersionInfoListener;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.snsoda.base.version.utils.AppForegroundUtils;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.config.Constants;
import com.mivaro.mobile.snsoda.custom.views.BothSideRelativeLayout;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 关于页面
 */
public class AboutActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Read by the PatchProxy guards in this activity's methods; a supported guard returns its
     * result instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as a field because the version-check listener updates its text and icon after initViews
     * returns.
     */
    private BothSideRelativeLayout checkUpdateLayout;
    /**
     * Replaced by a new control in onResume and on each check-update click.
     */
    private VersionUpdateControl versionChecker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20151, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // From Lollipop the window draws a white status bar; from Marshmallow the layout extends
        // under it and its icons turn dark so they show on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_about_union, true);
        // 标题
        setHeaderTitle(R.string.act_setting_about);
        // 卫星菜单
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);

        // Moves the header down by the status-bar height so it does not sit under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }

        // Runs after setContentView, since it looks up views in that layout.
        initViews();

        ((ImageView) findViewById(R.id.iv_activity_about_qr)).setImageResource(R.mipmap.icon_info);

        // Page name and layer 4 both use the about title; layer 1 is a fixed code.
        getPageStatisticsData().setPageName(getResources().getString(R.string.act_setting_about));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.act_setting_about));
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getStatisticsTitle() {
        // Reports the simple class name unless the guard supplies a title.
        PatchProxyResult ret = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20153, new Class[0], String.class);
        return ret.isSupported ? (String) ret.result : getClass().getSimpleName();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkUpdateLayout = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_union_check_update);
        // Only the check-update row is kept as a field; the other rows need nothing beyond their
        // click listener.
        BothSideRelativeLayout unionShareLayout = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_union_share);
        BothSideRelativeLayout personalLayout = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_personal_agreement);
        BothSideRelativeLayout lqbAgreementLayout = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_lqb_agreement);
        BothSideRelativeLayout agreementLayout = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_private_agreement);
        BothSideRelativeLayout feedBackLayout = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_feedback);

        unionShareLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        lqbAgreementLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);

        versionChecker = new VersionUpdateControl(this);
        versionChecker.setListener(new VersionInfoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckFailed(VersionUpdateControl control) {
                if (PatchProxy.proxy(new Object[]{control}, this, changeQuickRedirect, false, 20159, new Class[]{VersionUpdateControl.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed check shows the installed version with the latest-version text and
                // leaves the icon as it was.
                checkUpdateLayout.setRightText(getVersionText(false));
            }

            @Override
            public boolean onVersionChecked(VersionUpdateControl control, Boolean hasNewVersion) {
                PatchProxyResult ret = PatchProxy.proxy(new Object[]{control, hasNewVersion}, this, changeQuickRedirect, false, 20158, new Class[]{VersionUpdateControl.class, Boolean.class}, Boolean.TYPE);
                if (ret.isSupported) {
                    return (Boolean) ret.result;
                }
                // A new version shows its label with the update icon; otherwise the latest-version
                // label with the arrow icon.
                if (hasNewVersion) {
                    checkUpdateLayout.setRightText(getVersionText(true));
                    checkUpdateLayout.setRightIcon(R.mipmap.icon_update);
                } else {
                    checkUpdateLayout.setRightText(getVersionText(false));
                    checkUpdateLayout.setRightIcon(R.mipmap.icon_right_narrows);
                }
                return true;
            }
        });
        // Started here so the row is filled without a tap.
        versionChecker.startSilentCheck();
    }

    private String getVersionText(boolean newVersion) {
        // The boolean reaches the guard boxed as a Byte of 1 or 0.
        PatchProxyResult ret = PatchProxy.proxy(new Object[]{new Byte(newVersion ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20155, new Class[]{boolean.class}, String.class);
        if (ret.isSupported) {
            return (String) ret.result;
        }
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionName;
            // Example: versionName X with newVersion true gives "V" + X followed by the
            // new-version string; false appends the latest-version string instead.
            version = newVersion ? "V" + version + getResources().getString(R.string.act_setting_new_version) : "V" + version
                    + getResources().getString(R.string.act_setting_lastest_version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, version is still null, so null is returned.
            SuningLog.e(this, e);
        }

        return version;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Only after an upgrade has started and while the app is in the foreground is a fresh
        // manual-update check started.
        if (VersionUpdateControl.isUpgradeStarted() && AppForegroundUtils.isAppOnForeground(this)) {
            versionChecker = new VersionUpdateControl(this);
            versionChecker.setManualUpdate(true);
            versionChecker.startSilentCheck();
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20157, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ActivityNavigator navigator;
        switch (v.getId()) {
            case R.id.brl_activity_about_union_check_update: { // 检查更新
                StatisticsTools.setClickEvent("103003002");
                showLoadingView();
                // Shows the loading view and starts a fresh check in silent and manual-update
                // mode.
                versionChecker = new VersionUpdateControl(this);
                versionChecker.setSilentMode(true);
                versionChecker.setManualUpdate(true);
                versionChecker.startSilentCheck();
            }

            break;
            case R.id.brl_activity_about_union_share:
                StatisticsTools.setClickEvent("103003001");
            {
                // Shares a fixed link with the about title, the share text and the QR icon.
                new ActivityNavigator(this).shareCommodity(getResources().getString(R.string.act_about_share_title), getResources().getString(R.string.setting_suning_share),
                        "http://code.shop.example/9-5EVp", R.mipmap.icon_download_qr);
            }
            break;
            case R.id.brl_activity_about_feedback:
                StatisticsTools.setClickEvent("103002002");
            /*分享意见 */
            {
                navigator = new ActivityNavigator(this);
                // A null user service counts as not logged in, so login opens instead of feedback.
                if (getUserService() != null && getUserService().isLogin()) {
                    navigator.goToFeedback();
                } else {
                    navigator.goToLogin();
                }

            }
            break;
            case R.id.brl_activity_about_personal_agreement:
                StatisticsTools.setClickEvent("103003003");
                //证照许可证
            {
                navigator = new ActivityNavigator(this);
                String url = "https://hc.shop.example/index.htm#/orderService?secondLevelChannelId=155248043635192606&listTitle=%E8%AF%81%E7%85%A7%E8%AE%B8%E5%8F%AF";
                navigator.goToWebViewWithBackground(url);
            }
            break;
            case R.id.brl_activity_about_lqb_agreement:
            {
                // Unlike the other rows, this one and the privacy row record no click event; the
                // URL joins UrlConfig.hcUrl and Constants.sodaVipUrl.
                navigator = new ActivityNavigator(this);

                navigator.goToWebViewWithBackground(UrlConfig.hcUrl + Constants.sodaVipUrl);
            }
            break;
            case R.id.brl_activity_about_private_agreement:
            //隐私授权协议
            {
                navigator = new ActivityNavigator(this);
                String url = Constants.sodaUrl;
                navigator.goToWebViewWithBackground(url);
            }
            break;
            // Clicks from any other view do nothing.
            default:
                break;
        }
    }
}
