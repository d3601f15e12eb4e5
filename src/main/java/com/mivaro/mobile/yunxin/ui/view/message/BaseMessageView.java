/*
 * Base for chat message item views: the constructor inflates the subclass layout into this
 * FrameLayout and calls findView, then showMessage binds the activity, message, conversation, list
 * and position each time a message is shown. The presenter is set separately through setPresenter
 * and is used for unread counting and by subclasses for message actions.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * 消息基类
 */

public abstract class BaseMessageView extends FrameLayout {
    protected Context context;
    protected YXChatPresenter mPresenter;

    protected SuningBaseActivity mActivity;
    protected MsgEntity mMessage;
    protected List<MsgEntity> mMessageList;
    protected ConversationEntity mCurConversation;
    protected int mPosition;


    private View mBlankView;

    public BaseMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // getLayoutId and findView run inside this constructor, before subclass field
        // initializers, so overrides must not rely on subclass instance fields.
        inflate(context, getLayoutId(), this);
        findView();
    }

    public abstract boolean isServerMsg();

    public abstract int getLayoutId();

    @CallSuper
    public void findView() {
        try {
            //兼容底部空布局问题
            mBlankView = findViewById(R.id.item_blank);
        } catch (Exception e) {
        }
    }

    @CallSuper
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> messageList, int position) {
        mActivity = activity;
        // context switches from the construction context to the activity's that field.
        context = activity.that;
        mMessage = message;
        mCurConversation = conversation;
        mMessageList = messageList;
        mPosition = position;
        if (mBlankView != null) {
            // Only the last item shows the blank footer: with 10 messages, position 9.
            int visibility = (mMessageList != null && position == mMessageList.size() - 1) ? View.VISIBLE : View.GONE;
            mBlankView.setVisibility(visibility);
        }
        calculationUnReadMessage(position);
    }

    public boolean isPointChat() {
        return mMessage != null && "3".equals(mMessage.getChatType());
    }

    public void setPresenter(YXChatPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 统计未读消息数量
     */
    public void calculationUnReadMessage(int position) {
        // Counting happens only when a presenter is set and reports isJudgeMsgIsRead.
        if (mPresenter != null && mPresenter.isJudgeMsgIsRead()) {
            mPresenter.calculationUnReadMessage(position);
        }
    }

}
