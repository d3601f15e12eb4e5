/*
 * Shows a dialog listing two fixed reasons for urging a delivery and submits the chosen one
 * through RushDeliverProcessor. The adapter callback stores the tapped reason's code in
 * currentServiceCode, and submit posts it with the login id, a category flag and the urge-logistic
 * object from the message passed to setData. A successful post closes the dialog and a failure
 * shows its error text. A robot reply is wrapped into a Template2MsgEntity, sent to the
 * SendMsgListener as JSON, and the dialog then closes. setData must be called before submitting,
 * or submit returns without doing anything.
 */
package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.AlterationCauseAdapter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;
import com.mivaro.mobile.yunxin.ui.network.logical.RushDeliverProcessor;

import java.util.ArrayList;
import java.util.List;

public class RushDeliverCauseDialogHelper extends BaseDialogHelper {

    private static final String TAG = RushDeliverCauseDialogHelper.class.getSimpleName();
    private View contentView;
    private ImageView closeIv;
    private Button mCommitBtn;
    private RecyclerView causeRecyclerView;
    private String mMemberId;
    private Template2MsgEntity mRobotMsg;
    /**
     * Each code identifies one list row; submit sends flag "1" for the first code and "2" for any
     * other code.
     */
    private final String serviceCode1 = "36-3603-360304-36030404";
    private final String serviceCode2 = "36-3603-360304-36030403";

    /**
     * Display text for each row, paired with the matching code in initListData.
     */
    private final String consultCategory1 = "确认具体送货时间";
    private final String consultCategory2 = "联系不上送货小哥";
    private RushDeliverProcessor mRushDeliverProcessor;
    private SendMsgListener mSendMsgListener;

    private List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> mOrderList = new ArrayList<>();
    private AlterationCauseAdapter causeAdapter;
    /**
     * Empty means no reason is chosen yet; submit checks for this, and resetCurrentCause sets the
     * field back to empty.
     */
    private String currentServiceCode = "";

    public RushDeliverCauseDialogHelper(Activity pActivity, SendMsgListener sendMsgListener) {
        super(pActivity);

        // The login id is read once here; if it is empty, every submit returns without sending a
        // request.
        mMemberId = DataBaseManager.getLoginId(pActivity);
        mSendMsgListener = sendMsgListener;
        // The list is filled before initView so the adapter gets both rows, and the processor
        // exists before any submit can run.
        initListData();
        initNet();
        initView();
    }

    private void initNet() {
        mRushDeliverProcessor = new RushDeliverProcessor(mThat, new RushDeliverProcessor.RushDeliverBack() {
            @Override
            public void success(String result) {
                closeDialog();
            }

            @Override
            public void failure(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void sendRobotMsg(Template2MsgEntity.Dialog dialog) {
                if (mSendMsgListener != null) {
                    try {
                        // Wraps the received dialog in a new entity so the JSON has the same shape
                        // as a full template message; a serialization error is only logged, and
                        // the dialog still closes.
                        Template2MsgEntity mDialogMessage = new Template2MsgEntity();
                        mDialogMessage.setDialog(dialog);
                        Gson gson = new Gson();
                        String msg = gson.toJson(mDialogMessage, Template2MsgEntity.class);
                        mSendMsgListener.sendMsg(msg);
                    } catch (Exception e) {
                        SuningLog.i(TAG, "sendRobotMsg Exception");
                    }
                }
                closeDialog();
            }
        });
    }

    private void initListData() {

        // Rows appear in the order they are added, so the first code is the top row.
        Template2MsgEntity.EventCardObj.ReturnReasonsBean returnReasonsBean = new Template2MsgEntity.EventCardObj.ReturnReasonsBean();
        returnReasonsBean.setRetReasonCode(serviceCode1);
        returnReasonsBean.setReturnDesc(consultCategory1);
        mOrderList.add(returnReasonsBean);

        Template2MsgEntity.EventCardObj.ReturnReasonsBean returnReasonsBean2 = new Template2MsgEntity.EventCardObj.ReturnReasonsBean();
        returnReasonsBean2.setRetReasonCode(serviceCode2);
        returnReasonsBean2.setReturnDesc(consultCategory2);
        mOrderList.add(returnReasonsBean2);
    }

    @Override
    public View setContentView() {
        contentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_rush_deliver_cause, null);
        return contentView;
    }

    public void initView() {
        // If the layout has not been inflated yet, no views are bound and the submit button never
        // gets a listener.
        if (contentView == null){return;}
        closeIv = (ImageView) contentView.findViewById(R.id.close);
        closeIv.setOnClickListener(closeListener);

        // submit
        mCommitBtn = (Button) contentView.findViewById(R.id.commit_btn);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // recycler view
        causeRecyclerView = (RecyclerView) contentView.findViewById(R.id.cause_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mThat);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        causeRecyclerView.setLayoutManager(linearLayoutManager);
        // Only the code of the tapped reason is kept; a null selection leaves the previous code in
        // place.
        causeAdapter = new AlterationCauseAdapter(mThat, mOrderList, new AlterationCauseAdapter.CallBackListener() {
            @Override
            public void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean cause) {
                if (cause != null) {
                    currentServiceCode = cause.getRetReasonCode();
                }
            }
        });
        causeRecyclerView.setAdapter(causeAdapter);
    }

    private void submit() {

        // Returns silently when the request cannot be built: there is no processor or login id, or
        // setData has not supplied a message with an urge-logistic object.
        if (mRushDeliverProcessor == null
                || TextUtils.isEmpty(mMemberId)
                || mRobotMsg == null
                || mRobotMsg.getDialog() == null
                || mRobotMsg.getDialog().getUrgeLogisticObj() == null) {

            return;
        }
        // The user is prompted only when the missing piece is a reason choice.
        if (TextUtils.isEmpty(currentServiceCode)) {
            showToast("请选择您的催送货原因");
            return;
        }

        // For example, choosing the second row posts "36-3603-360304-36030403" with flag "2".
        mRushDeliverProcessor.post(
                mMemberId,
                currentServiceCode,
                serviceCode1.equals(currentServiceCode) ? "1" : "2",
                mRobotMsg.getDialog().getUrgeLogisticObj()
        );
    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeDialog();
        }
    };


    /**
     * Each new message clears the earlier selection, so a previous choice is not carried into the
     * next submit.
     */
    public void setData(Template2MsgEntity response) {
        mRobotMsg = response;
        resetCurrentCause();
    }

    public void resetCurrentCause() {
        // The adapter is null when initView returned early, so only the code is cleared in that
        // case.
        if (causeAdapter != null) {
            causeAdapter.resetCurrentCause();
        }
        currentServiceCode = "";
    }

    public interface SendMsgListener{
        void sendMsg(String msg);
    }

}
