/*
 * Requests the accordion list data for a channel and turns any robot service template in the reply
 * into a chat message entity. post stores the channel id and customer number and starts a
 * QueryBackLabelListTask. The result callback then builds the entity from the template's dialog
 * and passes the raw result, a success flag and the entity to a RobotFirstLoadProcessor listener.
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
import com.mivaro.mobile.yunxin.ui.network.task.QueryBackLabelListTask;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.List;

/**
 * @类描述：  获取手风琴列表数据
 */
public class QueryBackLabelListProcessor {
    private static final String TAG = "QueryBackLabelListProcessor";

    private Context context;
    private RobotFirstLoadProcessor.OnRobotFirstLoadListener listener;
    private String mChannelId;
    private String mCustNum;

    public QueryBackLabelListProcessor(Context context, RobotFirstLoadProcessor.OnRobotFirstLoadListener l) {
        this.context = context;
        listener = l;
    }

    /**
     * Null or empty channel and customer values are kept as "" for building the message key and
     * entity, while the raw values are still passed to the task.
     */
    public void post(String channelId, String custNum, String appCode, String grade, String merchantId, String queueCode) {
        mChannelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        mCustNum = TextUtils.isEmpty(custNum) ? "" : custNum;
        QueryBackLabelListTask task = new QueryBackLabelListTask(context);
        task.setParams(channelId, appCode, grade, custNum, merchantId, queueCode);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            RobotFirstLoadResult robotFirstLoadResult = null;
            boolean isSuccess = false;
            // Success requires a RobotFirstLoadResult instance; a successful result of any other
            // type takes the failure branch and gives onResult(null, false, null).
            if (result != null && result.isSuccess() && result instanceof RobotFirstLoadResult) {
                robotFirstLoadResult = (RobotFirstLoadResult) result;
                isSuccess = true;
                RobotServiceMsgTemplate robotServiceMsgTemplate = robotFirstLoadResult.getRobotServiceMsg();
                // The message id comes from the stored customer number, the channel id and the
                // fixed key "robot_first_load".
                String transferMsgId = YunxinPreferenceUtil.getQueueMsgKey(mCustNum, mChannelId, "robot_first_load");
                MsgEntity entity = null;

                if (robotServiceMsgTemplate != null) {
                    RobotMsgTemplate robotMsgTemplate = robotServiceMsgTemplate.getTemplateObj();
                    if (robotMsgTemplate != null) {
                        RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();
                        if (dialog != null) {
                            List<RobotMsgTemplate.StrObj> contents = dialog.getContent();
                            List<RobotMsgTemplate.StrObj> hints = dialog.getHint();
                            List<RobotMsgTemplate.TabObj> tabList = dialog.getTabList();
                            // An entity is built only when the dialog has non-empty content or
                            // hints, or at least one tab; otherwise the listener still gets
                            // isSuccess true with a null entity.
                            if (!MessageUtils.isRobotStrObjListEmpty(contents)
                                    || !MessageUtils.isRobotStrObjListEmpty(hints)
                                    || (tabList != null && tabList.size() > 0)) {
                                entity = new MsgEntity();
                                entity.setMsgId(transferMsgId);
                                try {
                                    // If serializing fails, the message content stays unset, but
                                    // the entity is still sent with the template object attached.
                                    entity.setMsgContent(new Gson().toJson(robotMsgTemplate));
                                } catch (Exception e) {
                                    SuningLog.w(TAG, "_fun#onResult: MalformedJsonException");
                                }
                                entity.setMsgContent1("您收到了一条消息");
                                entity.setMsgTime(DataUtils.getStepMessageTime());
                                entity.setChannelId(mChannelId);
                                entity.setMsgType("140");
                                entity.setRobotMsgTemplate(robotMsgTemplate);
                                entity.setAppCode(YunXinConfig.getInstance().getAppCode());
                            }
                        }
                        // The header picture is read even when no dialog exists, but it is applied
                        // only if an entity was built.
                        String headerUrl = robotServiceMsgTemplate.getUserPic();
                        if (!TextUtils.isEmpty(headerUrl) && entity != null) {
                            entity.setMsgHeaderUrl(headerUrl);
                        }
                    }
                }

                // Here isSuccess is always true; the entity may be null when the template, its
                // object or its dialog is missing or empty.
                if (listener != null) {
                    listener.onResult(robotFirstLoadResult, isSuccess, entity);
                }
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (listener != null) {
                    listener.onResult(null, false, null);
                }
            }
        }
    };

}
