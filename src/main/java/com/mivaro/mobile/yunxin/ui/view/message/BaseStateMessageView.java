/*
 * Shows the send status of messages from the client side: a super user crown, a read or unread
 * label, and a spinner or error icon. findView binds these views only for messages that are not
 * from the server, and showMessage returns early for server messages, so both use the same
 * isServerMsg check. Status comes from message.getMsgStatus(), where 1 is sending, 2 failed and 3
 * sent, and the read label needs status 3. A tap on the error icon passes the position and message
 * to the presenter to resend.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

public abstract class BaseStateMessageView extends BaseHeaderMessageView {

    /**
     * Hook field for the Robust hot patch library, checked at the start of each guarded method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发送消息状态
     */
    protected ImageView mErrorView;
    protected TextView mReadStateView;
    protected ProgressBar mSendState;

    /**
     * Stays null for server messages or when the layout lacks super_crown_iv; showMessage checks
     * it before use.
     */
    protected ImageView mSuperCrownIV;

    public BaseStateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any exception during the lookups is caught, and the fields not yet assigned stay null.
     */
    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        try {
            if (!isServerMsg()) {
                mReadStateView = findViewById(R.id.item_readState);
                mErrorView = findViewById(R.id.item_error);
                mSendState = findViewById(R.id.item_progress);
                //超级用户皇冠标识
                mSuperCrownIV = (ImageView) findViewById(R.id.super_crown_iv);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置消息内容
     */
    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> entities, final int position) {
        if (PatchProxy.proxy(new Object[]{activity, message, conversationEntity, entities, new Integer(position)}, this, changeQuickRedirect, false, 33154, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, message, conversationEntity, entities, position);

        if (isServerMsg() || message == null) {
            return;
        }
        //超级用户皇冠标识
        if (mSuperCrownIV != null && mActivity != null) {
            YXUserService serviceHuGo = YXUserService.getInstance();
            // The crown shows only when the user service exists, has user info and reports super
            // VIP; every other case sets it GONE.
            if (null != serviceHuGo && null != serviceHuGo.getUserInfo() && serviceHuGo.isSupperVIP()) {
                mSuperCrownIV.setVisibility(View.VISIBLE);
            } else {
                mSuperCrownIV.setVisibility(View.GONE);
            }

        }

        // The label needs both the activity's read state setting and status 3; otherwise it is
        // INVISIBLE, which keeps its space, unlike the GONE used when the unread switch is off.
        if (isShowReadState() && message.getMsgStatus() == 3) {
            // Read flag 1 shows 已读 in grey; any other flag shows 未读 in the price color only while
            // the unread switch is on.
            if (1 == message.getReadFlag()) {
                ViewUtils.setViewVisibility(mReadStateView, View.VISIBLE);
                mReadStateView.setText("已读");
                mReadStateView.setTextColor(ContextCompat.getColor(context, R.color.yx_good_detail_divider_gray));
            } else {
                if (YxSwitchManager.getInstance().getNeedShowUnReadSwitch(context)) {
                    ViewUtils.setViewVisibility(mReadStateView, View.VISIBLE);
                    mReadStateView.setText("未读");
                    mReadStateView.setTextColor(ContextCompat.getColor(context, R.color.yx_commodity_price));
                } else {
                    ViewUtils.setViewVisibility(mReadStateView, View.GONE);
                }
            }
        } else {
            ViewUtils.setViewVisibility(mReadStateView, View.INVISIBLE);
        }

        //消息状态: 1 发送中, 3 发送成功, 2 发送失败
        int state = message.getMsgStatus();
        // A status outside 1, 2 and 3 matches no branch, so the error icon and spinner keep their
        // earlier visibility.
        if (state == 1) {
            ViewUtils.setViewVisibility(mErrorView, View.INVISIBLE);
            ViewUtils.setViewVisibility(mSendState, View.VISIBLE);
        } else if (state == 3) {
            ViewUtils.setViewVisibility(mErrorView, View.INVISIBLE);
            ViewUtils.setViewVisibility(mSendState, View.INVISIBLE);
        } else if (state == 2) {
            ViewUtils.setViewVisibility(mErrorView, View.VISIBLE);
            ViewUtils.setViewVisibility(mSendState, View.INVISIBLE);
            // 重发
            mErrorView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33156, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // position and message are captured from this bind, while mPresenter is read
                    // at tap time; with no presenter the tap does nothing.
                    if (mPresenter != null) {
                        mPresenter.onResendMessage(position, message);
                    }
                }
            });
        }
    }

    /**
     * 是否显示消息已读未读状态
     */
    private boolean isShowReadState() {
        // Gives the activity's read state setting, or false when no activity is set, which makes
        // showMessage hide the label.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33155, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (mActivity != null) {
            return mActivity.isShowReadState();
        }
        return false;
    }
}
