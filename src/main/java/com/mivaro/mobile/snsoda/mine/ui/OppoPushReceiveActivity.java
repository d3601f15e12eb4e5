/*
 * Serves as a launch screen with no visible UI for a tapped push notification. onCreate builds a
 * YxMessage from any non-null intent through YxMessageUtils.initYxMessageFromOPPO. It forwards the
 * message to dispatchPushMessage only when action and actionType are set, and then always
 * finishes; onStop finishes again. dispatchPushMessage chooses the page from actionType (1 for the
 * commission records code "001", 2 for a URL in action) and the login state. Logged-in users go
 * through InitialActivity with a bundle, and logged-out users are sent straight to the page.
 */
package com.mivaro.mobile.snsoda.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.initial.InitialActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.AppUtils2;
import com.mivaro.mobile.snsoda.weex.WeexLauncher;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.yxpush.lib.bean.YxMessage;
import com.yxpush.lib.utils.YxMessageUtils;

/**
 * oppo推送点击展开时进入此activity
 * 这里做app启动判断
 */
public class OppoPushReceiveActivity extends SuningActivity {
    /**
     * Passed to each PatchProxy.proxy call so that a loaded Robust hot patch can replace the
     * method's body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 佣金记录初始化地址
     */
    private static final String staticResUrl = UrlConfig.sumfsUrl + "staticRes/weex/commissionRecords.index.js";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch handles onCreate, the original body, including super.onCreate, is skipped.
        if(PatchProxy.proxy(new Object[]{savedInstanceState},this,patchRedirect,false,20256,new Class[]{Bundle.class},Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Log.i("OppoPushReceiveActivity", "from push");
        // No data URI is needed here; any non-null intent is parsed into a message.
        if (intent != null) {
            YxMessage pushMessage = YxMessageUtils.initYxMessageFromOPPO(this, intent);
            // Both action and actionType are required, because dispatch switches on the type and
            // uses action as a code or a URL.
            if (pushMessage != null
                    && !TextUtils.isEmpty(pushMessage.getAction())
                    && !TextUtils.isEmpty(pushMessage.getActionType())) {
                dispatchPushMessage(this, pushMessage);
            }
        }
        // Runs on every path, so the activity never stays on screen.
        finish();
    }
    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,patchRedirect,false,20257,new Class[0],String.class);
        if(result.isSupported){
            return (String)result.result;
        }
        // Unpatched, this returns "OppoPushReceiveActivity".
        return this.getClass().getSimpleName();
    }
    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0],this,patchRedirect,false,20258,new Class[0],Void.TYPE).isSupported){
            return;
        }
        super.onStop();
        // Also finishing on stop removes the activity after the opened page has covered it.
        finish();
    }
    private void dispatchPushMessage(Context context, YxMessage pushMessage) {
        if(PatchProxy.proxy(new Object[]{context,pushMessage},this,patchRedirect,false,20259,new Class[]{Context.class,YxMessage.class},Void.TYPE).isSupported){
            return;
        }
        // Read once; it decides the route for both action types.
        boolean isLogin = AppUtils2.isLogin();
        // actionType is parsed to an int; any value other than 1 or 2 matches no case, so nothing
        // opens.
        switch (CommonUtil.parseIntSafe(pushMessage.getActionType())) {
            case 1:
                // Only action "001" is handled for type 1; any other action falls to break without
                // opening a page.
                if (TextUtils.equals("001", pushMessage.getAction())) {
                    String url = UrlConfig.sumfsUrl + "staticRes/weex/commissionRecords.index.js";
                    // Logged in: the bundle carries pushClickUrl and pushClickType 1 to
                    // InitialActivity. Logged out: WeexLauncher opens the URL with a new empty
                    // Intent.
                    if (isLogin) {
                        Bundle weexBundle = new Bundle();
                        weexBundle.putString("pushClickUrl", staticResUrl);
                        weexBundle.putInt("pushClickType",1);
                        ActivityNavigator navigator = new ActivityNavigator(context);
                        navigator.openActivityWithBundle(weexBundle, InitialActivity.class);

                    } else {
                        Intent intent = new Intent();
                        WeexLauncher.launch(context,intent,url);
                        AppUtils2.onPushPageOpened();
                    }
                }
                break;
            case 2:
                String url = null;
                if (CommonUtil.parseIntSafe(pushMessage.getActionParam()) == 0) {
                    url = pushMessage.getAction() + "&custNum=" + SuningApplication.initServices().getUserService().getCustNum();
                } else {
                    url = pushMessage.getAction();
                }
                // Logged in, InitialActivity receives only pushClickUrl; logged out,
                // homeBtnForward opens the URL and onPushPageOpened is reported.
                if (isLogin) {
                    Bundle weexBundle = new Bundle();
                    weexBundle.putString("pushClickUrl", url);

                    ActivityNavigator navigator = new ActivityNavigator(context);
                    navigator.openActivityWithBundle(weexBundle, InitialActivity.class);

                } else {
                    PageRouterUtils.homeBtnForward(url);
                    AppUtils2.onPushPageOpened();
                }

                break;
        }
    }
}
