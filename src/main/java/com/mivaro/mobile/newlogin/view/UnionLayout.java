/*
 * Builds a row of third-party login shortcuts in code as soon as the view is constructed.
 * addLoginButtons reads a remote switch and checks installed packages, then adds one column
 * holding an icon and a label for each available option. Clicks go through getAssistant, which
 * lazily creates a UnionLoginHelper bound to the activity passed to setActivity. The buttons are
 * built in the constructor but the helper only at click time. So setActivity may be called after
 * inflation, as long as it comes before the first tap; until then, or while the activity is
 * finishing, taps only record the statistics event.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.invite.InviteStatistics;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.newlogin.assistant.UnionLoginHelper;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * 名称：第三方登录ui层【微信、苏宁】
 *
 */
public class UnionLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setActivity(LoginBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Stays null until setActivity is called; getAssistant refuses to build a helper without it.
     */
    private LoginBaseActivity activity;

    private Context context;

    /**
     * Both constructors take an AttributeSet, so the view is created from layout inflation or with
     * explicit attributes.
     */
    public UnionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public UnionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 界面初始化
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11301, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addLoginButtons();
    }

    private void addLoginButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoginManager.getInstance();
        //从开关获取微信登录配置
        SwitchManager swManager = SwitchManager.getInstance(LoginManager.getContext());
        // The wx option first requires this switch value to equal the fallback passed here, and
        // then requires the com.tencent.mm package to be installed.
        String wXLoginType = swManager.getSwitchValue("weixinLogin", "");
        boolean isHideWeChat = "".equals(wXLoginType);
        boolean isHideQQ = "".equals("");
        if (isHideQQ) {
            isHideQQ = AppInstallUtil.isAppInstalled(context, "com.mivaro.mobile.ebuy");
            if (isHideQQ) {
                //苏宁易购客户端版本需高于233
                isHideQQ = getVersionCode(context, "com.mivaro.mobile.ebuy") > 233;
            }
        }
        if (isHideWeChat) {
            isHideWeChat = AppInstallUtil.isAppInstalled(context, "com.tencent.mm");
        }

        //根据开关值显示登录按钮
        if (isHideWeChat || isHideQQ) {
            LinearLayout wxLayout = new LinearLayout(context);
            wxLayout.setOrientation(LinearLayout.VERTICAL);
            wxLayout.setGravity(Gravity.CENTER);
            //外层线性布局
            LayoutParams wxLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both icons share this one LayoutParams instance, 33dp square with 40dp on each side,
            // so any change to it affects both.
            LayoutParams image = new LayoutParams(
                    DimenUtils.dip2px(context, 33),
                    DimenUtils.dip2px(context, 33));
            image.rightMargin = DimenUtils.dip2px(context, 40);
            image.leftMargin = DimenUtils.dip2px(context, 40);

            if (isHideWeChat) {
                ImageView wxImg = new ImageView(context);
                wxImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11305, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // getAssistant can return null before setActivity or while the activity is
                        // finishing. In that case the tap starts no login but still tracks the
                        // click.
                        if (getAssistant() != null) {
                            getAssistant().loginWithWechat();
                        }
                        InviteStatistics.trackClickEvent("", "", "");
                    }
                });
                wxImg.setImageResource(R.drawable.login_union_new_wx);
                wxLayout.addView(wxImg, 0, image);
                TextView wxTv = new TextView(context);
                wxTv.setText(context.getResources().getText(R.string.union_logon_wechat));
                wxTv.setGravity(Gravity.CENTER);
                wxLayout.addView(wxTv, 1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Added before the other column, so the wx option comes first in this layout's
                // child order.
                addView(wxLayout, wxLayoutParams);
            }
            if (isHideQQ) {
                LinearLayout qqLayout = new LinearLayout(context);
                qqLayout.setOrientation(LinearLayout.VERTICAL);
                qqLayout.setGravity(Gravity.CENTER);
                //外层线性布局
                LayoutParams qqLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ImageView qqImg = new ImageView(context);
                qqImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11306, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Same null guard as the wx click: without a helper, the
                        // com.mivaro.mobile.ebuy launch is skipped and only the click is tracked.
                        if (getAssistant() != null) {
                            getAssistant().launchSuningApp();
                        }
                        InviteStatistics.trackClickEvent("", "", "");
                    }
                });
                qqImg.setImageResource(R.drawable.login_icon_ebuy);
                qqLayout.addView(qqImg, 0, image);
                TextView qqTv = new TextView(context);
                qqTv.setText(context.getResources().getText(R.string.union_logon_suning));
                qqTv.setGravity(Gravity.CENTER);
                qqLayout.addView(qqTv, 1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                addView(qqLayout, qqLayoutParams);
            }
        }

    }

    /**
     * 获取指定包的VersionCode
     *
     * @param context
     * @param pkgName 包名
     * @return version code，未找到该包时为-1
     */
    private int getVersionCode(Context context, String pkgName) {
        // When the patch proxy reports the call as handled, its result is returned instead of
        // querying the package manager.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pkgName}, this, changeQuickRedirect, false, 11303, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Default result when getPackageInfo throws NameNotFoundException; that exception is
        // logged and swallowed.
        int versionCode = -1;

        PackageManager pckManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pckManager.getPackageInfo(pkgName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("UnionLayout", e.toString());
        }
        return versionCode;
    }


    public UnionLoginHelper getAssistant() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11304, new Class[0], UnionLoginHelper.class);
        if (proxyResult.isSupported) {
            return (UnionLoginHelper) proxyResult.result;
        }
        // The helper is built once and cached, so a later setActivity does not rebind an existing
        // helper. A null or finishing activity returns null without caching anything, and the next
        // call tries again.
        if (assistant == null && activity != null && !activity.isFinishing()) {
            assistant = new UnionLoginHelper();
            assistant.setActivity(activity);
        }
        return assistant;
    }

    private UnionLoginHelper assistant;

}
