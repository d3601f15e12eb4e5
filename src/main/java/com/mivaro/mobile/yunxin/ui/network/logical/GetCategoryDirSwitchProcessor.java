/*
 * Sends a GetCategoryDirSwitchTask for a session and a list of category entries, then reports
 * through the Handler. A successful result holding a List arrives as what 589831, with that list
 * in obj. Every other outcome becomes an empty 589832 message. GetCategoryDirProcessor starts it
 * on the same Handler once categories load, and it can also be used on its own.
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
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.network.task.GetCategoryDirSwitchTask;

import java.util.List;

/**
 * 智能聊吧 获取当前主题下分组的某一项开关 状态的处理类
 */
public class GetCategoryDirSwitchProcessor {
    private static final String TAG = "GetCategoryDirSwitchProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private Handler handler;

    public GetCategoryDirSwitchProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Builds a new task on each call; the category list goes to the task unchanged, and all calls
     * report through the shared listener.
     */
    public void post(String sessionId, List<CategorySwitchEntity> categoryList) {
        if (PatchProxy.proxy(new Object[]{sessionId, categoryList}, this, changeQuickRedirect, false, 31260, new Class[]{String.class, List.class}, Void.TYPE).isSupported)
            return;
        SuningNetTask task = new GetCategoryDirSwitchTask(context);
        ((GetCategoryDirSwitchTask) task).setParams(sessionId, categoryList);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.setOnResultListener(listener);
        task.execute();
    }

    private SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 31262, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
                return;
            // A null or failed result sends only the empty 589832 message; no list is delivered.
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                notifyResult(589832, null);
                return;
            }
            SuningLog.w(TAG, "_fun#onResult:result is=" + result);
            // Only the outer type is checked, so the element type is unchecked and the Handler
            // must cast each element itself; an empty list still counts as success and is sent
            // under 589831.
            if (result.getData() != null && result.getData() instanceof List) {
                List categoryList = (List) result.getData();
                notifyResult(589831, categoryList);
            } else {
                notifyResult(589832, null);
            }
        }
    };

    /**
     * A non-null list is sent with what set to messageProtocol and obj set to the list; a null
     * list becomes an empty message with the same code; with no Handler, nothing is sent.
     */
    private void notifyResult(int messageProtocol, List<CategorySwitchEntity> categorySwitchEntityList) {
        if (PatchProxy.proxy(new Object[]{messageProtocol, categorySwitchEntityList}, this, changeQuickRedirect, false, 31261, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported)
            return;
        if (handler != null) {
            if (categorySwitchEntityList != null) {
                Message msg = new Message();
                msg.obj = categorySwitchEntityList;
                msg.what = messageProtocol;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(messageProtocol);
            }
        }
    }
}
