/*
 * Requests a poster's promote url over the network and hands it to a PosterCallback. fetchPoster
 * stores the callback, then builds and executes a PosterPromoteUrlTask with this object as the
 * result listener, so the url arrives later in onResult.
 */
package com.mivaro.mobile.snsoda.popularize.helper;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.snsoda.popularize.share.PosterPromoteUrlTask;

public class PromoteUrlFetcher implements SuningNetTask.OnResultListener, PosterDetail {

    /**
     * Replaced on every fetchPoster call, so a pending result goes to the most recently stored
     * callback.
     */
    PosterCallback callback;

    @Override
    public void fetchPoster(PosterShareListBean.PosterShareItemBean item, String orderCode, PosterCallback callback) {
        this.callback = callback;
        requestPromoteUrl(item, orderCode);
    }

    private void requestPromoteUrl(PosterShareListBean.PosterShareItemBean item, String orderCode) {
        // Request id is the empty token followed by the current time in milliseconds.
        String requestId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        PosterPromoteUrlTask task = new PosterPromoteUrlTask();
        task.setId(8723);
        task.setLoadingType(1);
        task.setParams(orderCode, "1", "111", item.getActivityUrl(), item.getProActivityId());
        task.setRequestId(requestId);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Failed results, a null bean and an empty promote url all end here without calling the
        // callback.
        if (result.isSuccess()) {
            PosterShareListBean bean = (PosterShareListBean) result.getData();
            if (bean == null) {
                return;
            }
            if (TextUtils.isEmpty(bean.getPromoteUrl())) {
                return;
            }
            if (callback != null) {
                callback.onUrlReceived(bean.getPromoteUrl());
            }
        }
    }
}
