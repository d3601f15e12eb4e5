/*
 * Loads the robot's opening data for a chat and turns its service card into a chat message. post
 * records the channel id and customer number in fields, then runs a RobotFirstLoadTask with the
 * shared onResultListener. On a successful RobotFirstLoadResult the listener calls
 * createRobotMessage, which reads those fields for the message id and channel. The fields hold the
 * values of the latest post at the time the answer arrives.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.task.RobotFirstLoadTask;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

/**
 * 机器人首次加载: the robot's labels for a chat and its first card. The card becomes a robot
 * message (type "140") with one id per customer and channel; the listener gets the result, whether
 * it went through and the message (null when the card has nothing to show).
 */
public class RobotFirstLoadProcessor {
    private static final String TAG = "RobotFirstLoadProcessor";

    private Context context;
    private OnRobotFirstLoadListener listener;
    /**
     * Set by post and read when the answer arrives. Null or empty input is stored as an empty
     * string, so these two are never null when createRobotMessage reads them after a post.
     */
    private String mChannelId;
    private String mCustNum;

    public interface OnRobotFirstLoadListener {
        void onResult(RobotFirstLoadResult result, boolean success, MsgEntity msgEntity);
    }

    public RobotFirstLoadProcessor(Context context, OnRobotFirstLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String cmmdtyCode, String channelId, String custNum, String companyId, String chatFlag,
                     String subChannelId, String bizSeq, String bizCode) {
        mChannelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        mCustNum = TextUtils.isEmpty(custNum) ? "" : custNum;
        RobotFirstLoadTask task = new RobotFirstLoadTask(context);
        // The task gets the raw custNum and channelId, not the emptied copies, so a null value
        // still reaches the request.
        task.setParams(custNum, cmmdtyCode, companyId, channelId, subChannelId, chatFlag, bizSeq, bizCode);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (!(result instanceof RobotFirstLoadResult) || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (listener != null) {
                    // Failure calls the listener with a null result, false and no message.
                    listener.onResult(null, false, null);
                }
                return;
            }
            RobotFirstLoadResult loadResult = (RobotFirstLoadResult) result;
            // A successful load can still carry no message: when createRobotMessage returns null,
            // the listener gets true with a null entity.
            MsgEntity entity = createRobotMessage(loadResult.getRobotServiceMsg());
            if (listener != null) {
                listener.onResult(loadResult, true, entity);
            }
        }
    };

    private MsgEntity createRobotMessage(RobotServiceMsgTemplate serviceMsg) {
        if (serviceMsg == null || serviceMsg.getTemplateObj() == null || serviceMsg.getTemplateObj().getDialog() == null) {
            return null;
        }
        RobotMsgTemplate template = serviceMsg.getTemplateObj();
        RobotMsgTemplate.Dialog dialog = template.getDialog();
        // A dialog with no content, no hint and no tabs has nothing to show, so no message is
        // made; any one of the three being non-empty is enough to build it.
        if (MessageUtils.isRobotStrObjListEmpty(dialog.getContent()) && MessageUtils.isRobotStrObjListEmpty(dialog.getHint())
                && (dialog.getTabList() == null || dialog.getTabList().isEmpty())) {
            return null;
        }
        MsgEntity entity = new MsgEntity();
        entity.setMsgId(YunxinPreferenceUtil.getQueueMsgKey(mCustNum, mChannelId, "robot_first_load"));
        // The template is kept twice, as Gson JSON in the content and as the object itself, so
        // readers of either form have it.
        entity.setMsgContent(new Gson().toJson(template));
        entity.setMsgContent1("您收到了一条消息");
        entity.setMsgTime(DataUtils.getStepMessageTime());
        entity.setChannelId(mChannelId);
        entity.setMsgType("140");
        entity.setRobotMsgTemplate(template);
        entity.setAppCode(YunXinConfig.getInstance().getAppCode());
        // The header picture is set only when the card brings one; otherwise MsgEntity keeps its
        // default.
        if (!TextUtils.isEmpty(serviceMsg.getUserPic())) {
            entity.setMsgHeaderUrl(serviceMsg.getUserPic());
        }
        return entity;
    }
}
