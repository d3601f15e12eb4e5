/*
 * Sends a GetCategoryDirTask for a session and dialog, then reports the result to the Handler and
 * chains a second request. On success it first sends the night-disturb entity under what 589878
 * with arg1 1. It then starts a GetCategoryDirSwitchProcessor on the same Handler for the single
 * category "M001", so that processor's messages reach the Handler afterwards. On failure it sends
 * an empty 589832 message, then a 589878 message with a null obj and arg1 0. Every post call
 * shares the one listener field.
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
import com.mivaro.mobile.yunxin.ui.bean.CategoryDirEntity;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.bean.NightDisturbEntity;
import com.mivaro.mobile.yunxin.ui.network.task.GetCategoryDirTask;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能聊吧 获取当前主题所有分组 信息的处理类
 */
public class GetCategoryDirProcessor {
    private static final String TAG = "GetCategoryDirProcessor";
    /**
     * Passed to every PatchProxy.proxy guard in this class; when the proxy reports the call as
     * supported, the method body is skipped and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private Handler handler;

    public GetCategoryDirProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Builds a new task on each call, so overlapping calls each run their own request, and all of
     * them report through the shared listener.
     */
    public void post(String sessionId, String dialogId) {
        if (PatchProxy.proxy(new Object[]{sessionId, dialogId}, this, changeQuickRedirect, false, 31256, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        SuningNetTask task = new GetCategoryDirTask(context);
        ((GetCategoryDirTask) task).setParams(sessionId, dialogId);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }

    /**
     * Handles each finished task; it decides which messages the Handler gets, and in what order.
     */
    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 31259, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
                return;
            // A null or failed result sends two messages, in this order: first the empty 589832,
            // then 589878 with arg1 0, so the Handler sees the category failure before the
            // disturb-state failure.
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589832, null);
                notifyResult(null, 0);
                return;
            }
            SuningLog.w(TAG, "_fun#onResult:result success , result = " + result.getData());
            // The instanceof test also rejects null data, so any other payload type falls through
            // to the same failure messages as a failed request.
            if (result.getData() != null && result.getData() instanceof CategoryDirEntity) {
                CategoryDirEntity categoryEntity = (CategoryDirEntity) result.getData();
                if (categoryEntity == null) {
                    notifyResult(null, 0);
                } else {
                    // The disturb entity may be null and is still sent with arg1 1, so the Handler
                    // must treat arg1, not obj, as the success flag.
                    NightDisturbEntity disturbEntity = categoryEntity.getNightDisturbEntity();
                    notifyResult(disturbEntity, 1);
                    // The follow-up query covers exactly one entry, code "M001"; to query more
                    // switches, more entries must be added to this list.
                    List<CategorySwitchEntity> categoryList = new ArrayList<>();
                    CategorySwitchEntity categorySwitchEntity = new CategorySwitchEntity();
                    categorySwitchEntity.setCategoryCode("M001");
                    categorySwitchEntity.setCategoryName("聊天消息提醒");
                    categoryList.add(categorySwitchEntity);
                    GetCategoryDirSwitchProcessor processor = new GetCategoryDirSwitchProcessor(context, handler);
                    // The session id comes from ConnectionManager rather than from post's
                    // argument, because the listener has no access to that argument.
                    processor.post(ConnectionManager.getInstance().getSessionId(), categoryList);
                }
            } else {
                notifyResult(589832, null);
                notifyResult(null, 0);
            }
        }
    };

    /**
     * This class only calls it with a null list, so every call here ends in
     * sendEmptyMessage(messageProtocol).
     */
    private void notifyResult(int messageProtocol, List<CategorySwitchEntity> categoryDirEntityList) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(messageProtocol), categoryDirEntityList}, this, changeQuickRedirect, false, 31257, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported)
            return;
        if (handler != null) {
            if (categoryDirEntityList != null) {
                Message msg = new Message();
                msg.obj = categoryDirEntityList;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(messageProtocol);
            }
        }
    }

    /**
     * Always uses what 589878; arg1 is 1 after a loaded category result and 0 after a failure, and
     * obj may be null in both cases.
     */
    private void notifyResult(NightDisturbEntity disturbEntity, int flag) {
        if (PatchProxy.proxy(new Object[]{disturbEntity, flag}, this, changeQuickRedirect, false, 31258, new Class[]{NightDisturbEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            Message msg = new Message();
            msg.what = 589878;
            msg.obj = disturbEntity;
            msg.arg1 = flag;
            handler.sendMessage(msg);
        }
    }
}
