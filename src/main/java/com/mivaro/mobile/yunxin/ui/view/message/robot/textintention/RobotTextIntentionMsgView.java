/*
 * Shows a robot reply as a line of text above a two-column grid of intention buttons built by
 * RobotTextIntentionAdapter. showMessage first clears whatever the recycled view showed before.
 * For a new robot message whose template init is "show", it then stores the entity and its
 * template and reads the template's dialog for the text, user question and buttons. The click
 * handler later works on those stored fields. A tap records the chosen index and isClick "true" in
 * the template and writes the re-serialized template back to the entity. It then broadcasts an
 * ACTION_INTENTION_MSG event, updates the stored message and sends the button text through the
 * presenter.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.textintention;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.List;

/**
 * 机器人文本意图消息
 */
public class RobotTextIntentionMsgView extends BaseHeaderMessageView {
    private static final String TAG = "RobotTextIntentionMsgView";
    public EmojiTextView robotContentTV;
    private RecyclerView mIntentionRV;
    /**
     * Buttons of the message currently shown; set to null on each showMessage and read by
     * itemClick to find the tapped button.
     */
    private List<RobotMsgTemplate.ButtonObj> mButtonList;
    private RobotTextIntentionAdapter mRobotTextIntentionAdapter;
    private String mUserQuestion;
    private MsgEntity mMsgEntity;
    /**
     * Template of the last message that passed the checks in showMessage; itemClick changes it so
     * that the selection is saved with the message.
     */
    private RobotMsgTemplate mRobotMsg;
    public RobotTextIntentionMsgView(Context context) {
        super(context, null);
    }

    public RobotTextIntentionMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isServerMsg() {
        // Always true here, so the first check in showMessage never filters anything out for this
        // view.
        return true;
    }

    @Override
    public int[] getMenuItems() {
        return new int[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_root_text_intention_msg;
    }

    @Override
    public int getDefaultHeaderRes() {
        return R.drawable.ic_conversation_robot;
    }

    @Override
    public void findView() {
        super.findView();
        robotContentTV = (EmojiTextView) findViewById(R.id.robot_item_chat_content_tv);
        mIntentionRV = (RecyclerView) findViewById(R.id.mRecycler);
        if (mIntentionRV!=null){
            // Two columns, matching the column count given to the spacing decoration; the adapter
            // makes the last button span both columns.
            GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
            mIntentionRV.setLayoutManager(manager);
            mIntentionRV.addItemDecoration(new GridSpacingItemDecoration(2, 40, false));
        }
    }

    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity entity, ConversationEntity conversationEntity, List<MsgEntity> msgList, int pos) {
        super.showMessage(context, entity, conversationEntity, msgList, pos);
        // Only new robot messages with a template and a valid list position are drawn, and only
        // when init is "show". Otherwise the text and buttons of the previous message are cleared.
        mButtonList = null;
        robotContentTV.setText("");
        ViewUtils.setViewVisibility(robotContentTV, View.GONE);
        if (mIntentionRV != null) {
            mIntentionRV.setAdapter(null);
        }
        if (isServerMsg() && entity != null && entity.isNewRobotMsg() && entity.getRobotMsgTemplate() != null
                && MessageUtils.checkMsgListParams(msgList, pos)) {
            if ("show".equals(entity.getRobotMsgTemplate().getInit())) {
                // These fields are only replaced here, so when a message fails the checks they
                // still refer to the previously shown message.
                mMsgEntity = entity;
                mRobotMsg = mMsgEntity.getRobotMsgTemplate();
                handleRobotTemplateTwoMessage(mRobotMsg);
            }
        }
    }

    private void handleNewRobotContentAndButton(List<RobotMsgTemplate.StrObj> strlist, String userQuestion, List<RobotMsgTemplate.ButtonObj> buttonlist) {
        // The text view is shown even when no item has text, which leaves an empty line.
        ViewUtils.setViewVisibility(robotContentTV, View.VISIBLE);
        if (strlist != null && strlist.size() > 0) {
            // The first non-empty text wins. If there is none, the text stays empty.
            for (RobotMsgTemplate.StrObj item : strlist) {
                if (!TextUtils.isEmpty(item.getText())) {
                    robotContentTV.setText(item.getText());
                    break;
                }
            }
        }

        mButtonList = buttonlist;
        mUserQuestion = userQuestion;

        // With no buttons the grid keeps the null adapter set in showMessage and shows nothing.
        if (mButtonList == null || mButtonList.isEmpty()) {
            return;
        }
        // The adapter takes the template's saved selection and click flag, so a message that was
        // already answered is redrawn with its chosen button highlighted and the others disabled.
        mRobotTextIntentionAdapter = new RobotTextIntentionAdapter(mActivity, buttonlist
                , mRobotMsg.getSelectPosition(), mRobotMsg.getIsClick());
        mIntentionRV.setAdapter(mRobotTextIntentionAdapter);
        mRobotTextIntentionAdapter.setOnItemClickListener(itemClick);
    }

    private RobotTextIntentionAdapter.OnItemClickListener itemClick = new RobotTextIntentionAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            // position comes from the adapter built on this same list, so it indexes mButtonList
            // directly.
            if (null == mButtonList || mButtonList.size() <= 0) {
                return;
            }
            RobotMsgTemplate.ButtonObj buttonObj = mButtonList.get(position);
            // Without a presenter the tap does nothing and the template stays unchanged.
            if (mPresenter != null) {
                mRobotMsg.setIsClick("true");
                mRobotMsg.setSelectPosition(String.valueOf(position));
                String msgContent1 = MessageUtils.createRobotMsgTemplate(mRobotMsg);
                // The entity gets the new content before the event and the database write, so both
                // carry the updated selection. The adapter keeps the strings it was built with, so
                // the new look appears only once a new adapter is built from the updated template.
                mMsgEntity.setMsgContent(msgContent1);
                ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_INTENTION_MSG, mMsgEntity.getMsgId());
                event.setMsgEntity(mMsgEntity);
                EventNotifier.getInstance().notifyEvent(event);
                DataBaseManager.updateMessageContent(mActivity, msgContent1, mMsgEntity.getMsgContent1(), mMsgEntity.getMsgId());
                // The button text is passed as both the first and the second argument, along with
                // the user question stored from the dialog.
                mPresenter.sendMessage(11,
                        MessageUtils.createRobotSentTextIntentionJson(buttonObj.getText(), buttonObj.getText(),
                                mUserQuestion, "1"), null, null);
            }
        }
    };

    /**
     * 机器人服务端返回消息
     */
    private void handleRobotTemplateTwoMessage(RobotMsgTemplate robotMsgTemplate) {
        SuningLog.i(TAG, "fun#handleRobotTemplateTwoMessage");
        RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();
        // Without a dialog nothing is drawn, and the text view stays hidden from the reset in
        // showMessage.
        if (dialog != null) {
            handleNewRobotContentAndButton(dialog.getContent(), dialog.getUserQuestion(), dialog.getButtonList());
        }
    }
}
