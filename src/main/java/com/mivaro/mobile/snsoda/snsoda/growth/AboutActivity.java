/*
 * Shows the About screen: a white header below a light status bar, rows for sharing, feedback,
 * update checking and three agreements, and a version label on the check-update row. initViews
 * wires every row to onClick and starts a silent VersionUpdateControl check, whose listener writes
 * the version text and icon onto checkUpdateLayout. onClick dispatches by view id, and onResume
 * starts another check when an upgrade has begun and the app is in the foreground. updateChecker
 * is replaced by a new control on each check, and the controls made in onResume and onClick get no
 * listener from this class.
 */
package com.mivaro.mobile.snsoda.snsoda.growth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.version.ui.VersionInfoListener;
import com.mivaro.mobile.snsoda.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.snsoda.base.version.utils.AppForegroundUtils;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.config.Constants;
import com.mivaro.mobile.snsoda.custom.views.BothSideRelativeLayout;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class AboutActivity extends SuningActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the most recent update control; it is reassigned in initViews, onResume and onClick.
     */
    private VersionUpdateControl updateChecker;
    /**
     * Kept as a field because the listener callbacks update its right text and icon after the
     * check returns.
     */
    private BothSideRelativeLayout checkUpdateLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23515, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added for setStatusBarColor to take effect.
        // The bar is painted opaque white.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xffffffff);
            // From API 23, LIGHT_STATUS_BAR switches the status bar icons to dark so they stay
            // visible on white. LAYOUT_FULLSCREEN lets the layout extend beneath the bar.
            if(android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.M){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_about_union, true);
        setHeaderTitle(R.string.mine_setting_about);
        setHeaderBackgroundColor(getResources().getColor(R.color.color_ffffff));
        setSatelliteMenuVisible(true);
        setHeaderBackVisible(true);
        // Pushes the header down by the status bar height so it does not sit under the bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        }
        // Must follow setContentView, because initViews looks up its rows with findViewById.
        initViews();
        ImageView iv_qr = (ImageView) findViewById(R.id.iv_activity_about_qr);
        iv_qr.setImageResource(R.mipmap.icon_info);
        // Page statistics use the localized About title as both the page name and layer 4. The
        // layer 1 value is a fixed code.
        getPageStatisticsData().setPageName(getResources().getString(R.string.mine_setting_about));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.mine_setting_about));
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23517, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reports the simple class name, AboutActivity for this class, as the statistics title.
        return getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkUpdateLayout = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_union_check_update);
        BothSideRelativeLayout tvShare = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_union_share);
        BothSideRelativeLayout personalAgreement = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_personal_agreement);
        BothSideRelativeLayout lqbAgreement = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_lqb_agreement);
        BothSideRelativeLayout privateAgreement = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_private_agreement);
        BothSideRelativeLayout tvFeedBack = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_feedback);

        tvShare.setOnClickListener(this);
        personalAgreement.setOnClickListener(this);
        lqbAgreement.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        privateAgreement.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);


        // The listener is set before startSilentCheck so that the first result reaches the row.
        updateChecker = new VersionUpdateControl(this);
        updateChecker.setListener(new VersionInfoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onVersionChecked(VersionUpdateControl control, Boolean isNewest) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{control, isNewest}, this, changeQuickRedirect, false, 23522, new Class[]{VersionUpdateControl.class, Boolean.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // When isNewest is true, the row gets getVersionText(true) and the update icon;
                // when false, it gets getVersionText(false) and the plain arrow icon. Unboxing
                // isNewest throws if the control passes null.
                if (isNewest) {
                    checkUpdateLayout.setRightText(getVersionText(true));
                    checkUpdateLayout.setRightIcon(R.mipmap.icon_update);
                } else {
                    checkUpdateLayout.setRightText(getVersionText(false));
                    checkUpdateLayout.setRightIcon(R.mipmap.icon_right_narrows);
                }
                return true;
            }

            @Override
            public void onCheckFailed(VersionUpdateControl control) {
                if (PatchProxy.proxy(new Object[]{control}, this, changeQuickRedirect, false, 23523, new Class[]{VersionUpdateControl.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure only the text is set, to the same string as in the false case. The
                // icon keeps whatever it already had.
                checkUpdateLayout.setRightText(getVersionText(false));
            }
        });
        updateChecker.startSilentCheck();
    }

    /**
     * Builds the row label as "V" plus the package's versionName plus a string resource. true
     * appends act_setting_new_version and false appends act_setting_lastest_version.
     */
    private String getVersionText(boolean lastest) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(lastest ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23519, new Class[]{boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Only versionName is read from the returned PackageInfo, so the GET_CONFIGURATIONS
            // flag does not change the text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String version = packageInfo.versionName;
            if (lastest) {
                return "V" + version + getResources().getString(R.string.act_setting_new_version);
            } else {
                return "V" + version + getResources().getString(R.string.act_setting_lastest_version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e(this, e);
        }
        // Reached only when the package lookup fails. Callers then pass null to setRightText.
        return null;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23520, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Both conditions must hold: an upgrade has already started and the app is in the
        // foreground. The new control runs in manual-update mode.
        if (VersionUpdateControl.isUpgradeStarted() && AppForegroundUtils.isAppOnForeground(this)) {
            updateChecker = new VersionUpdateControl(this);
            updateChecker.setManualUpdate(true);
            updateChecker.startSilentCheck();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23521, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each branch except the two agreement web pages logs a click event code before acting.
        switch (v.getId()) {
            case R.id.brl_activity_about_union_share:
                StatisticsTools.setClickEvent("103003001");
                // Shares a title, a description text, a fixed short link and the download QR image
                // resource.
                new ActivityNavigator(this).shareCommodity(getResources().getString(R.string.act_about_share_title),
                        getResources().getString(R.string.setting_suning_share), "http://shortlink.example/9-5EVp", R.mipmap.icon_download_qr);
                break;
            case R.id.brl_activity_about_feedback:
                StatisticsTools.setClickEvent("103002002");
                ActivityNavigator navigator = new ActivityNavigator(AboutActivity.this);
                // A null user service counts as logged out, so the user is sent to login instead
                // of feedback.
                if (getUserService() == null || !getUserService().isLogin()) {
                    navigator.goToLogin();
                } else {
                    navigator.goToFeedback();
                }
                break;
            case R.id.brl_activity_about_union_check_update:
                StatisticsTools.setClickEvent("103003002");
                // The loading view is shown before the check starts. This control is set to silent
                // and manual mode and gets no listener here.
                showLoadingView();
                updateChecker = new VersionUpdateControl(this);
                updateChecker.setSilentMode(true);
                updateChecker.setManualUpdate(true);
                updateChecker.startSilentCheck();
                break;
            case R.id.brl_activity_about_personal_agreement:
                StatisticsTools.setClickEvent("103003003");
                // Opens a fixed help page through PageRouter's homeBtnForward rather than through
                // ActivityNavigator.
                PageRouter.getInstance().homeBtnForward("https://help.example/index.htm#/orderService?secondLevelChannelId=155248043635192606&listTitle=%E8%AF%81%E7%85%A7%E8%AE%B8%E5%8F%AF");
                break;
            case R.id.brl_activity_about_private_agreement:
                // Both remaining agreements open their URL constants from Constants in a web view
                // with a background.
                new ActivityNavigator(this).goToWebViewWithBackground(Constants.sodaUrl);
                break;
            case R.id.brl_activity_about_lqb_agreement:
                new ActivityNavigator(this).goToWebViewWithBackground(Constants.sodaVipUrl);
                break;
            default:
                break;
        }
    }
}
