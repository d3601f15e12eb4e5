/*
 * Presenter for TemplateShareActivity that requests share URLs for an image path and writes them
 * into the activity's share info. loadTemplate starts a TemplateTask, whose result comes back
 * through onJsonResult. onJsonResult passes only TemplateTask results on to applyShareResult. That
 * method updates the existing share info object in place and then asks the activity to refresh its
 * pages.
 */
package com.mivaro.mobile.snsoda.share.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.popularize.base.BaseActivityPresenter;
import com.mivaro.mobile.snsoda.share.activity.TemplateShareActivity;
import com.mivaro.mobile.snsoda.share.task.TemplateTask;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.share.model.ShareUrls;

public class TemplateSharePresenter extends BaseActivityPresenter<TemplateShareActivity> {
    public static ChangeQuickRedirect patchRedirect10;

    public TemplateSharePresenter(TemplateShareActivity activity) {
        super(activity);
    }

    public void loadTemplate(String imagePath) {
        if (PatchProxy.proxy(new Object[]{imagePath}, this, patchRedirect10, false, 23077, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        execute2(new TemplateTask(imagePath));
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect10, false, 23078, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        // super runs first for every result, including null ones, before this presenter filters
        // them.
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }

        if (task instanceof TemplateTask) {
            applyShareResult(result);
        }
    }

    /**
     * Returns silently on a failed result, on data that is not ShareUrls, or when activityRef no
     * longer holds an activity. The fields map across as spQRCode to imageUrl, commandUrl to
     * title, spUrl to description and shareUrl to path.
     */
    private void applyShareResult(SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect10, false, 23079, new Class[]{SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!result.isSuccess()) {
            return;
        }

        if (!(result.getData() instanceof ShareUrls)) {
            return;
        }

        ShareUrls shareUrls = (ShareUrls) result.getData();
        TemplateShareActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        MiniProgramInfo initialShareInfo = activity.getShareInfo();
        initialShareInfo.setImageUrl(shareUrls.getSpQRCode());
        initialShareInfo.setTitle(shareUrls.getCommandUrl());
        initialShareInfo.setDescription(shareUrls.getSpUrl());
        initialShareInfo.setPath(shareUrls.getShareUrl());
        // The pages are refreshed only after the share info is filled, so they never show it empty.
        activity.refreshPages();
    }
}
