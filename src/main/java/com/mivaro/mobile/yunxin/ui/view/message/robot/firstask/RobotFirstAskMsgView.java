package com.mivaro.mobile.yunxin.ui.view.message.robot.firstask;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

/**
 * The robot's first-ask card (its self-help entries are the channels of
 * RobotFirstAskChannelsAdapter): choosing an entry asks the robot about it.
 */
public class RobotFirstAskMsgView extends BaseHeaderMessageView {

    /** The robot-text message type YXChatPresenter.sendMessage sends robot questions with. */
    private static final int TYPE_ROBOT_TEXT = 11;

    public RobotFirstAskMsgView(Context context) {
        this(context, null);
    }

    public RobotFirstAskMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_root_text_intention_msg;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }

    @Override
    public int[] getMenuItems() {
        return new int[0];
    }

    /** Asks the robot about the chosen self-help entry (its text goes out as the user's question). */
    public void handleSelfHelpClick(RobotMsgTemplate.IconList entry) {
        if (entry == null || mPresenter == null) {
            return;
        }
        mPresenter.sendMessage(TYPE_ROBOT_TEXT, MessageUtils.createRobotSentTextJson(entry.getText(), entry.getText()),
                null, null);
    }
}
