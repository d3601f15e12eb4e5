/*
 * Posts a GetCommodityProjectionTask with a GoodsShadowResultEntity and a state string, then
 * passes the returned entity to an OnGetCommodityProjectionListener. The result's isSuccess flag
 * decides between onSuccess and onFailed, and both receive whatever data the result holds,
 * possibly null. Callbacks run directly inside the task's result callback, with no Handler in
 * between. A null result produces no callback at all.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.network.task.GetCommodityProjectionTask;

/**
 * 获取商品投影信息   处理类
 */
public class GetCommodityProjectionProcessor {
    private static final String TAG = "GetCommodityProjectionProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnGetCommodityProjectionListener listener;
    private Context context;

    public GetCommodityProjectionProcessor(Context context, OnGetCommodityProjectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both arguments go to the task unchanged; each call runs a new task that reports through the
     * shared onResultListener.
     */
    public void post(GoodsShadowResultEntity projectionEntity, String state) {
        if (PatchProxy.proxy(new Object[]{projectionEntity, state}, this, changeQuickRedirect, false, 31266, new Class[]{GoodsShadowResultEntity.class, String.class}, Void.TYPE).isSupported)
            return;
        SuningNetTask task = new GetCommodityProjectionTask(context);
        ((GetCommodityProjectionTask) task).setParams(projectionEntity, state);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(onResultListener);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 31268, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
                return;
            // A null result is only logged, so the listener never hears back for that request and
            // callers should not wait on it.
            if (result == null) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                return;
            }
            // Both branches cast the data directly, so a failed result can still hand its server
            // payload to onFailed, and a non-entity payload throws ClassCastException.
            if (!result.isSuccess()) {
                GoodsShadowResultEntity goodsShadowResultEntity = (GoodsShadowResultEntity) result.getData();
                notifyListener(false, goodsShadowResultEntity);
            } else {
                GoodsShadowResultEntity goodsShadowResultEntity = (GoodsShadowResultEntity) result.getData();
                notifyListener(true, goodsShadowResultEntity);
            }
        }
    };

    /**
     * The boolean is passed to the proxy boxed as a Byte, 1 for true and 0 for false; a null
     * listener drops the outcome silently.
     */
    private void notifyListener(boolean param, GoodsShadowResultEntity goodsShadowResultEntity) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(param ? (byte) 1 : (byte) 0), goodsShadowResultEntity}, this, changeQuickRedirect, false, 31267, new Class[]{Boolean.TYPE, GoodsShadowResultEntity.class}, Void.TYPE).isSupported)
            return;
        if (listener != null) {
            if (param) {
                listener.onSuccess(goodsShadowResultEntity);
            } else {
                listener.onFailed(goodsShadowResultEntity);
            }
        }
    }

    /**
     * Implemented by callers of this processor; onFailed may receive null or a partly filled
     * entity when the request fails.
     */
    public interface OnGetCommodityProjectionListener {
        void onSuccess(GoodsShadowResultEntity goodsShadowResultEntity);

        void onFailed(GoodsShadowResultEntity goodsShadowResultEntity);
    }
}
