/*
 * Requests the rewards offered for entering a group through an activity and passes the reward
 * list, or a failure, to a listener. post stores the group id and activity code, registers the
 * inner result listener and starts the task. getRequestBody reads those stored fields later, so
 * they must be set before execution. The overridden getters supply the address, request fields and
 * the entity type, EnterGroupWithGiftEntity. On a result, only a successful response with a
 * non-null entity, a return code other than "N" and a non-empty reward list reaches onSuccess;
 * every other case is logged and ends in onFail(null).
 */
package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.bean.EnterGroupWithGiftEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

public class QueryGroupWithGiftProcessor extends BaseGroupJsonTask<EnterGroupWithGiftEntity> {
    protected static String TAG = "QueryGroupWithGiftProcessor";
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mGroupId;
    private String mActivityCode;
    /**
     * May be null; onResult then ignores the response and skips even the failure logging.
     */
    private GroupResultListener mListener;
    private Context context;

    public interface GroupResultListener {
        void onSuccess(List<EnterGroupWithGiftEntity.Reward> courseList);

        void onFail(String errorMessage);
    }

    public QueryGroupWithGiftProcessor(Context context, GroupResultListener listener) {
        mListener = listener;
        this.context = context;
    }

    public void post(String groupId, String activityCode) {
        if (PatchProxy.proxy(new Object[]{groupId, activityCode}, this, changeQuickRedirect, false, 29145, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fields are assigned before the empty check, so an empty argument still overwrites
        // the stored ids even though no request is sent and the listener is never called.
        mGroupId = groupId;
        mActivityCode = activityCode;
        if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mActivityCode)) {
            return;
        }
        // The result listener is registered on every post, so it is always in place before execute
        // runs.
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29146, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return YunxinChatConfig.getInstance(context).getEnterGroupWithGiftUrl();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29147, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List<NameValuePair>) proxyResult.result;
        }
        List<NameValuePair> nameValuePairList = new ArrayList();
        // The session id and device token are read when the body is built, not when post is
        // called.
        nameValuePairList.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        nameValuePairList.add(new BasicNameValuePair("groupId", mGroupId));
        nameValuePairList.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        nameValuePairList.add(new BasicNameValuePair("detect", ""));
        nameValuePairList.add(new BasicNameValuePair("channel", "MOBILE"));
        // Reads the activity code stored by post; post only gets this far when both stored ids are
        // non-empty.
        nameValuePairList.add(new BasicNameValuePair("activityCode", mActivityCode));
        return nameValuePairList;
    }

    /**
     * Handles the response: it checks the outer result first, then the parsed entity, and every
     * outcome calls exactly one listener method.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{suningNetTask, result}, this, changeQuickRedirect, false, 29148, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (mListener == null) {
                return;
            } else if (result != null && result.isSuccess()) {
                // A successful result is cast to CommonNetResult; a result of any other type would
                // throw ClassCastException here.
                EnterGroupWithGiftEntity queryGroupEntity = (EnterGroupWithGiftEntity) ((CommonNetResult) result).getData();
                // A return code of "N" fails even when rewards are present; any other code, null
                // included, passes this check, so an entity with code null and two rewards goes to
                // onSuccess.
                if (queryGroupEntity == null || "N".equals(queryGroupEntity.getReturnCode()) || queryGroupEntity.getRewardList() == null || queryGroupEntity.getRewardList().size() == 0) {
                    // The empty-data case is logged with the group id appended to the message,
                    // using the same log code as the failed-result branch below.
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl(), LogStatisticsUtils.getLogCode("searchmembernumber", "2102"), "接口成功数据为空,群ID_" + mGroupId, getClass());
                    mListener.onFail(null);
                    return;
                }
                mListener.onSuccess(queryGroupEntity.getRewardList());
            } else {
                // Covers both a null result and one whose isSuccess is false.
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl(), LogStatisticsUtils.getLogCode("searchmembernumber", "2102"), "接口成功数据为空,群ID_" + mGroupId, getClass());
                mListener.onFail(null);
            }
        }
    };

    @Override
    public Class<EnterGroupWithGiftEntity> getModuleClass() {
        return EnterGroupWithGiftEntity.class;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }
}
