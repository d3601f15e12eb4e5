/*
 * Sends a request built from a user, a conversation, a product and a set of order and channel
 * strings through an AppToQueueTask, and reports the outcome to a Handler given at construction.
 * post builds and starts the task. Its listener checks the network result and passes a message
 * code to notifyResult, which posts it to the handler. A successful result goes out as message
 * 458759 carrying the result object; anything else goes out as an empty message 458760.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.AppToQueueTask;

public final class AppToQueueProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "AppToQueueProcessor";

    private Context context;
    /**
     * Target for result messages; when it is null, notifyResult drops every outcome without error.
     */
    private Handler handler;

    public AppToQueueProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 图文转人工
     */
    public void post(YXUserInfo yxUserInfo, ConversationEntity conversationEntity, ProductsInfoEntity productsInfoEntity, String customChannel, String nickname, String username, String cityId, String districtId, String extparam2, String ecsOrderCode, String snOrderCode, String productCode, String orderStatusCode, String ecsShopCode, String sourceChannel){
        // When a Robust patch installed on changeQuickRedirect claims this call, PatchProxy
        // reports it as supported and the body below is skipped; the same guard opens every method
        // in these processors.
        if (PatchProxy.proxy(new Object[]{yxUserInfo, conversationEntity, productsInfoEntity,customChannel,nickname,username,cityId,districtId, extparam2, ecsOrderCode, snOrderCode, productCode, orderStatusCode, ecsShopCode, sourceChannel}, this, changeQuickRedirect, false, 31184, new Class[]{YXUserInfo.class, ConversationEntity.class, ProductsInfoEntity.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each call builds its own task, and every task reports through the one shared listener
        // field below.
        AppToQueueTask task = new AppToQueueTask(context);
        task.setParams(yxUserInfo,conversationEntity,productsInfoEntity,customChannel,nickname,username,cityId,districtId, extparam2, ecsOrderCode, snOrderCode, productCode, orderStatusCode, ecsShopCode, sourceChannel);
        SuningLog.i(TAG, "post task = " + task);
        // The listener is attached before execute starts the request, so the result has a receiver
        // when it comes back.
        task.setOnResultListener(listener);
        task.execute();
    }
    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener(){
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        @SuppressWarnings("unchecked")
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 31186, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null result and one whose isSuccess is false are both treated as failure; only the
            // success branch forwards the result object.
            if (result != null && result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result success , result = " + result);
                notifyResult(458759, (CommonNetResult<ChannelInfoEntity>) result);
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(458760, null);
            }
        }
    };
    /**
     * Posts what to the handler; a non-null obj travels as message.obj, while a null obj yields an
     * empty message that carries only the what code.
     */
    private void notifyResult(int what, CommonNetResult<ChannelInfoEntity> obj){
        if (PatchProxy.proxy(new Object[]{what,obj}, this, changeQuickRedirect, false, 31185, new Class[]{int.class, CommonNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if(handler != null){
            if(obj != null){
                Message message = new Message();
                message.what = what;
                message.obj = obj;
                handler.sendMessage(message);
            }else{
                handler.sendEmptyMessage(what);
            }

        }
    }
}
