/*
 * Requests a poster's sun-code page url and hands it to a PosterCallback. fetchPoster stores the
 * callback and sends a CreatePosterSunCodeTask built from the item's commodity, supplier and
 * activity ids, with this object as listener, so the url arrives later in onResult.
 */
package com.mivaro.mobile.snsoda.popularize.helper;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.popularize.bean.CreatePosterSunCodeBean;
import com.mivaro.mobile.snsoda.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.snsoda.popularize.share.CreatePosterSunCodeTask;

public class SpPageUrlFetcher implements SuningNetTask.OnResultListener, PosterDetail {

    /**
     * Overwritten by each fetchPoster call; onResult reports to whichever callback was stored
     * last.
     */
    PosterCallback callback;

    @Override
    public void fetchPoster(PosterShareListBean.PosterShareItemBean item, String orderCode, PosterCallback callback) {
        this.callback = callback;
        requestSunCode(item);
    }


    private void requestSunCode(PosterShareListBean.PosterShareItemBean item) {
        String proActivityId = item.getProActivityId();
        String pgActiveId = item.getPgActiveId();
        // Same id scheme as the promote request: empty token plus current milliseconds.
        String requestId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        CreatePosterSunCodeTask task = new CreatePosterSunCodeTask();
        task.setParams(item.getCommodityCode(), item.getSupplierCode(), proActivityId, pgActiveId);
        task.setId(8852);
        task.setRequestId(requestId);
        task.setLoadingType(1);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Only a successful result with a non-empty page url reaches the callback; other cases
        // return silently.
        if (result.isSuccess()) {
            CreatePosterSunCodeBean bean = (CreatePosterSunCodeBean) result.getData();
            if (TextUtils.isEmpty(bean.getSpPageUrl())) {
                return;
            }
            if (callback != null) {
                callback.onUrlReceived(bean.getSpPageUrl());
            }

        }
    }
}
