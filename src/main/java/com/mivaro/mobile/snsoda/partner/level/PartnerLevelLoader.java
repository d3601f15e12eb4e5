/*
 * Keeps the partner level in one static int shared by the whole process, starting at 0.
 * loadPartnerLevel runs a PartnerLevelTask asynchronously. Its listener overwrites the level only
 * when the result succeeds and its data is a PartnerLevelInfo. setPartnerLevel writes the value
 * directly and getPartnerLevel reads it, so a read made before the task answers returns 0 or
 * whatever was last set.
 */
package com.mivaro.mobile.snsoda.partner.level;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.partner.bean.PartnerLevelInfo;
import com.mivaro.mobile.snsoda.partner.task.PartnerLevelTask;

/**
 * 合伙人等级
 */
public class PartnerLevelLoader {

    /**
     * Robust patch hook: when a patch is registered here, each PatchProxy.proxy call runs the
     * patch and isSupported makes the method return before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static int partnerLevel = 0;

    public static void loadPartnerLevel() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 20470, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PartnerLevelTask task = new PartnerLevelTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20471, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed request or a result of another type leaves the stored level unchanged,
                // never reset to 0.
                if (task == null || result == null) {
                    return;
                }
                if (result.isSuccess() && (result.getData() instanceof PartnerLevelInfo)) {
                    PartnerLevelInfo data = (PartnerLevelInfo) result.getData();
                    partnerLevel = data.getLevel();
                }
            }
        });
        task.execute();
    }

    public static void setPartnerLevel(int asPartnerLevel) {
        partnerLevel = asPartnerLevel;
    }

    public static int getPartnerLevel() {
        return partnerLevel;
    }
}
