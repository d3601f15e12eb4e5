/*
 * Registers eight router actions for the "SuningPushProvider" under the keys callers route to.
 * Some keys differ from their class names, such as "LogoutAction" for LoginOutAction and
 * "NetworkDetection" for NetworkDetectionAction.
 */
package com.mivaro.xiaopai.suningpush.logic;

import com.selterel.tga.core.MdProvide;
import com.mivaro.xiaopai.suningpush.logic.action.CheckPushPermission;
import com.mivaro.xiaopai.suningpush.logic.action.CreateHornAction;
import com.mivaro.xiaopai.suningpush.logic.action.LoginOutAction;
import com.mivaro.xiaopai.suningpush.logic.action.NetworkDetectionAction;
import com.mivaro.xiaopai.suningpush.logic.action.NoticeListAction;
import com.mivaro.xiaopai.suningpush.logic.action.StartLiveAction;
import com.mivaro.xiaopai.suningpush.logic.action.SwitchPlatformAction;
import com.mivaro.xiaopai.suningpush.logic.action.UploadLogAction;

public class SuningPushProvide extends MdProvide {
    /**
     * Each key is bound to one action instance created here, at registration time.
     */
    @Override public void registerActions() {
        addAction("create_horn_action", new CreateHornAction());
        addAction("start_push_action", new StartLiveAction());
        addAction("UploadLogAction", new UploadLogAction());
        addAction("LogoutAction", new LoginOutAction());
        addAction("SwitchPlatformAction", new SwitchPlatformAction());
        addAction("CheckPushPermission", new CheckPushPermission());
        addAction("NetworkDetection", new NetworkDetectionAction());
        addAction("NoticeListAction", new NoticeListAction());
    }
}
