/*
 * Submits an alteration-apply request and rewrites a chat template card from the reply. post runs
 * SubmitAlterationApplyTask with the stored parameter. The listener parses the reply's JSON string
 * and reads errorCode, errorMsg and showMsg. It then calls error on failure, or success with a
 * serialised card on success. getApplyRobotMsg edits the template entity given to the constructor
 * in place, so the caller's object changes too, and then serialises it with Gson.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.AlterationApplyParm;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.SubmitAlterationApplyTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAlterationApplyProcessor {
    private static final String TAG = "SubmitAlterationApplyProcessor";
    private Context mContext;
    private AlterationApplyParm mAlterationApplyParm;
    private ApplyProcessorBack mApplyProcessorBack;
    /**
     * The card that getApplyRobotMsg changes; on a success reply its dialog, event card, content
     * list and button list must all be non-null.
     */
    private Template2MsgEntity msgContentBean;

    public SubmitAlterationApplyProcessor(Context context, Template2MsgEntity msgContentBean, AlterationApplyParm parm, ApplyProcessorBack back) {
        this.mContext = context;
        this.mAlterationApplyParm = parm;
        this.mApplyProcessorBack = back;
        this.msgContentBean = msgContentBean;
    }

    public void post() {
        SubmitAlterationApplyTask task = new SubmitAlterationApplyTask(mContext);
        task.setParams(mAlterationApplyParm);
        task.setOnResultListener(listener);
        task.execute();
    }


    SuningNetTask.OnResultListener listener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            if (mApplyProcessorBack == null) {
                return;
            }
            if (suningNetResult == null) {
                // A null reply gives error with three nulls. A parsed failure gives the string
                // fields, which are empty when their keys are missing, because optString defaults
                // to an empty string.
                mApplyProcessorBack.error(null, null, null);
                return;
            }

            CommonNetResult result = (CommonNetResult) suningNetResult;
            String jsonData = (String) result.getData();
            try {
                JSONObject obj = new JSONObject(jsonData);
                String errorCode = obj.optString("errorCode");
                String errorMsg = obj.optString("errorMsg");
                String showMsg = obj.optString("showMsg");
                // The fields are read before the success check, so both callbacks receive them.
                if (!result.isSuccess()) {
                    mApplyProcessorBack.error(errorCode, errorMsg, showMsg);
                } else {
                    mApplyProcessorBack.success(getApplyRobotMsg(obj), errorCode, errorMsg, showMsg);
                }

            } catch (JSONException e) {
                // When the data is not valid JSON, neither callback fires and the caller gets no
                // answer for this request.
                SuningLog.e(TAG, "_fun#new JSONObject e = " + e);
            }
        }
    };

    /**
     * Sets the return desc and reason code, replaces the content with one text item holding
     * showMsg, then replaces btnList. A missing btnList array leaves the dialog with no buttons.
     */
    private String getApplyRobotMsg(JSONObject obj) {

        // Stays empty unless the final Gson serialisation completes, so success may receive an
        // empty string.
        String returnResult = "";
        msgContentBean.getDialog().getEventCardObj().setReturnDesc(mAlterationApplyParm.getReturnDesc());
        msgContentBean.getDialog().getEventCardObj().setRetReasonCode(mAlterationApplyParm.getRetReasonCode());
        // Content and buttons are cleared before any parsing. A failure in the try block below
        // therefore leaves the card with the new text and no buttons, and the method still returns
        // an empty string.
        msgContentBean.getDialog().getContent().clear();
        final Template2MsgEntity.StrObj strObj = new Template2MsgEntity.StrObj();
        strObj.setText(obj.optString("showMsg"));
        msgContentBean.getDialog().getContent().add(strObj);
        msgContentBean.getDialog().getBtnList().clear();
        List<Template2MsgEntity.BtnObj> btnList = new ArrayList<>();
        JSONArray jsonArray = obj.optJSONArray("btnList");
        // Example: a btnList holding three objects runs the loop three times and yields three
        // BtnObj entries in the same order.
        final int btnListLen = jsonArray == null ? 0 : jsonArray.length();
        try {
            for (int i = 0; i < btnListLen; i++) {
                // An entry that is not an object gives null here; its toString call then throws
                // into the catch below, which ends the loop early.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                final Template2MsgEntity.BtnObj btnObj = new Gson().fromJson(jsonObj.toString(), Template2MsgEntity.BtnObj.class);
                btnList.add(btnObj);
            }
            msgContentBean.getDialog().setBtnList(btnList);
            returnResult = new Gson().toJson(msgContentBean, Template2MsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#Gson().fromJson and toJson e = " + e);
        }

        return returnResult;
    }

    public interface ApplyProcessorBack {
        void success(String msg, String code, String errorMsg, String showMsg);

        void error(String code, String errorMsg, String showMsg);
    }
}
