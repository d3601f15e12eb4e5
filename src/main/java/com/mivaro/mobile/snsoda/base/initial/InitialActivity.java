package com.mivaro.mobile.snsoda.base.initial;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.weex.WeexLauncher;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * The launcher: starts the start-up work (InitialService: city data, remote switches, Odin
 * session, device info; for a saved member the A/B programme), then opens the main shell and
 * finishes. A push click that needed the app started first comes in the extras
 * "pushClickUrl"/"pushClickType" (1 = Weex page) and is opened over the shell.
 */
public class InitialActivity extends SuningActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OdinInitializer.initOdin();
        startService(new Intent(this, InitialService.class));
        if (getUserService().isLogin()) {
            SuningApplication.getInstance().initAbTest();
        }

        new ActivityNavigator(this).goToHome();

        Intent intent = getIntent();
        String pushClickUrl = intent == null ? null : intent.getStringExtra("pushClickUrl");
        if (!TextUtils.isEmpty(pushClickUrl)) {
            if (intent.getIntExtra("pushClickType", 0) == 1) {
                WeexLauncher.launch(this, new Intent(), pushClickUrl);
            } else {
                PageRouterUtils.homeBtnForward(pushClickUrl);
            }
        }
        finish();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }
}
