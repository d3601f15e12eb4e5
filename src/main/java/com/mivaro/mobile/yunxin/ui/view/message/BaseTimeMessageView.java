/*
 * Adds a timestamp above each message, shown only where it starts a new time block. showMessage
 * runs the parent first, then reads mPosition and mMessageList from the parent class. The first
 * item always shows its time. Type 214 messages take the next message's time, and other items
 * compare against the newest earlier message with a usable time, found by getLastMsgTime. findView
 * must bind item_time, and getScrollTop adds the label's height when it takes space.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

public abstract class BaseTimeMessageView extends BaseMenuMessageView {

    /**
     * Hook field for the Robust hot patch library, checked at the start of each guarded method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected TextView mTimeView;

    public BaseTimeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> entities, final int position) {
        if (PatchProxy.proxy(new Object[]{activity, message, conversationEntity, entities, new Integer(position)}, this, changeQuickRedirect, false, 33157, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, message, conversationEntity, entities, position);
        // Without the message, the time view or the list, the label keeps its earlier text and
        // visibility.
        if (message == null || mTimeView == null || mMessageList == null) {
            return;
        }
        //显示时间
        if ("214".equals(message.getMsgType())) {
            welcomeTimeStr();
            return;
        }

        String timeStr = DataUtils.getMsgShowDate(message.getMsgTime(), true);
        if (!TextUtils.isEmpty(timeStr)) {
            //根据position进行判断,position=0直接赋值;position == 1且上一条消息为216类型时也直接显示该日期
            if (mPosition == 0) {
                ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
                mTimeView.setText(timeStr);
            } else if (mPosition == 1) {
                MsgEntity messageEntities = mMessageList.get(mPosition - 1);
                if (messageEntities != null && "216".equals(messageEntities.getMsgType())) {
                    ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
                    mTimeView.setText(timeStr);
                } else {
                    //非首条消息,根据与上一条消息的时间间隔判断是否显示
                    long lastTime = getLastMsgTime();
                    if (DataUtils.msgTimeIsShow(message.getMsgTime(), lastTime)) {
                        ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
                        mTimeView.setText(timeStr);
                    } else {
                        ViewUtils.setViewVisibility(mTimeView, View.GONE);
                    }
                }
            } else {
                long lastTime = getLastMsgTime();
                if (DataUtils.msgTimeIsShow(message.getMsgTime(), lastTime)) {
                    ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
                    mTimeView.setText(timeStr);
                } else {
                    ViewUtils.setViewVisibility(mTimeView, View.GONE);
                }
            }
        } else {
            ViewUtils.setViewVisibility(mTimeView, View.GONE);
        }
    }

    /**
     * Uses the next item's time when one exists; with fewer than two items or at the end of the
     * list it falls back to DataUtils.getStepMessageTime(). With three items, mPosition 1 reads
     * item 2, while mPosition 2 falls back because 3 >= 3.
     */
    private void welcomeTimeStr() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String timeStr;
        if (mMessageList.size() < 2 || mPosition + 1 >= mMessageList.size()) {
            timeStr = DataUtils.getMsgShowDate(DataUtils.getStepMessageTime(), true);
        } else {
            timeStr = DataUtils.getMsgShowDate(mMessageList.get(mPosition + 1).getMsgTime(), true);
        }
        if (!TextUtils.isEmpty(timeStr)) {
            ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
            mTimeView.setText(timeStr);
        } else {
            ViewUtils.setViewVisibility(mTimeView, View.GONE);
        }
    }

    @Override
    @CallSuper
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        try {
            mTimeView = findViewById(R.id.item_time);
        } catch (Exception e) {
        }
    }

    /**
     * 获取当前位置之前最近一条有效消息的时间
     */
    public long getLastMsgTime() {
        // Walks back from mPosition - 1 to 0 and returns the first item that is non-null, has a
        // positive time and is not type 131 or 216. At mPosition 3, with item 2 of type 216 and
        // item 1 timed 5000, it returns 5000; with no match or no list it returns 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33160, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        if (mMessageList != null) {
            for (int i = mPosition - 1; i >= 0; i--) {
                MsgEntity event = mMessageList.get(i);
                if (event != null && event.getMsgTime() > 0 && !"131".equals(event.getMsgType()) && !"216".equals(event.getMsgType())) {
                    return mMessageList.get(i).getMsgTime();
                }
            }
        }
        return 0L;
    }

    @Override
    public int getScrollTop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33161, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // When the label takes space, the result is the view's top plus 50dp in pixels plus the
        // label height, minus one; at top 200, 150px for 50dp and label 40 this gives 389. A GONE
        // label falls back to the parent's value.
        if (mTimeView != null && mTimeView.getVisibility() != View.GONE) {
            return getTop() + DimenUtils.dip2px(getContext(), 50f) + mTimeView.getHeight() - 1;
        }
        return super.getScrollTop();
    }
}
