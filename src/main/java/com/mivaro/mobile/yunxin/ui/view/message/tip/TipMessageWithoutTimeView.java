/*
 * Shows a tip row without a time header and turns part of the tip into a tappable link depending
 * on the message type. findView hides item_time and binds tip_text. showMessage sets the text from
 * getTipText and installs LinkMovementMethod so that spans receive taps. getTipText chooses a
 * branch by message type and builds a SpannableString whose link covers the first occurrence of a
 * keyword, wiring the tap to the inherited mPresenter or to a page route. generateClickableSpan
 * and TipClickableSpan hold the range logic and link colour for the later branches.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tip;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSendText;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;

import java.util.List;

public class TipMessageWithoutTimeView extends BaseMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected TextView mCommonTipText;

    public TipMessageWithoutTimeView(Context context) {
        this(context, null);
    }

    public TipMessageWithoutTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_tip_view;
    }

    @CallSuper
    @Override
    public void findView() {
        // Every method here, including those in the inner spans, first calls PatchProxy.proxy and
        // returns early, or returns the proxied result, when it reports isSupported.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        // The shared item_chat_tip_view layout contains item_time; it is hidden on each findView,
        // so this row shows no time.
        findViewById(R.id.item_time).setVisibility(GONE);
        mCommonTipText = (TextView) findViewById(R.id.tip_text);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgModel, ConversationEntity session, List<MsgEntity> historyDatas, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgModel, session, historyDatas, new Integer(position)}, this, changeQuickRedirect, false, 33687, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgModel, session, historyDatas, position);
        if (null == mMessage) {
            return;
        }

        mCommonTipText.setText(getTipText());
        // LinkMovementMethod routes touches on the TextView to ClickableSpan.onClick; without it
        // the links are drawn but cannot be tapped.
        mCommonTipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Requires a non-null mMessage, which showMessage checks. The first matching type wins. Types
     * not listed here, and a bind-manager tip whose content decodes to null, fall through to the
     * raw content.
     */
    private CharSequence getTipText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33688, new Class[0], CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        if (mMessage.isAgreeTransferMsg()) {
            String tip = mMessage.getMsgContent();
            if (TextUtils.isEmpty(tip)) {
                tip = "同意";
            }
            // The link is the first "同意" in the tip; e.g. tip "xx同意" gives index 2 and span [2,4).
            // If the keyword is absent, both ends stay 0 and the span covers an empty range. An
            // empty tip is replaced by the keyword itself, so the whole text becomes the link.
            int linkStart = 0, linkEnd = 0;
            int index = tip.indexOf("同意");
            if (-1 != index) {
                linkStart = index;
                linkEnd = linkStart + "同意".length();
            }
            index = linkStart;
            SpannableString mSpannaleString = new SpannableString(tip);
            mSpannaleString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 33691, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only the colour is set; super is not called, so the underline that
                    // ClickableSpan normally adds is not drawn.
                    ds.setColor(0xFFFF5500);
                }

                @Override
                public void onClick(View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 33692, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != mPresenter) {
                        // mMessage is read when the link is tapped, not at bind time, so a
                        // recycled row that has been rebound uses the newer message's channel id.
                        // Nothing happens when no presenter is attached.
                        mPresenter.changeToTransferOtherChannel(mMessage.getTransferChannelId());
                    }
                }
            }, index, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return mSpannaleString;
        } else if (mMessage.isSuperTransferMsg()) {
            String tip = mMessage.getMsgContent();
            if (TextUtils.isEmpty(tip)) {
                tip = "确认";
            }
            // The same range rule as above, with "确认" as the keyword; the tap goes to
            // changeToSelectChannel instead.
            int linkStart = 0, linkEnd = 0;
            int index = tip.indexOf("确认");
            if (-1 != index) {
                linkStart = index;
                linkEnd = linkStart + "确认".length();
            }
            index = linkStart;
            SpannableString mSpannaleString = new SpannableString(tip);
            mSpannaleString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 33693, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ds.setColor(0xFFFF5500);
                }

                @Override
                public void onClick(View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 33694, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != mPresenter) {
                        mPresenter.changeToSelectChannel();
                    }
                }
            }, index, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return mSpannaleString;
        } else if (mMessage.isBindCustomerManagerMsg()) { // 机器人发送的绑定文本
            RobotSendText mRobotSendText = MessageUtils.decodeRobotSendTextFromJson(mMessage.getMsgContent());
            if (null != mRobotSendText) {
                // Only a send-text of exactly "click" gets an active link to bindCustomerManager.
                // Any other value, including null, gets the same "点击设置" range drawn grey, with a
                // tap that does nothing.
                if ("click".equals(mRobotSendText.getSendText())) {
                    return generateClickableSpan(mRobotSendText.getText(), "点击设置", new TipClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 33695, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (null != mPresenter) {
                                mPresenter.bindCustomerManager();
                            }
                        }
                    });
                } else {
                    return generateClickableSpan(mRobotSendText.getText(), "点击设置", new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 33696, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ds.setColor(0xFF787878);
                        }

                        @Override
                        public void onClick(View widget) {

                        }
                    });
                }
            }
        } else if (mMessage.isOfflineReplyMsg()) {
            return generateClickableSpan(mMessage.getMsgContent(), "立即预约", new TipClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 33697, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != mPresenter) {
                        // The "立即预约" link calls appoint with a null argument when a presenter is
                        // present.
                        mPresenter.appoint(null);
                    }
                }
            });
        } else if (mMessage.isOrderCheckTipMsg()) {
            return generateClickableSpan(mMessage.getMsgContent(), "申请退款", new TipClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 33698, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // content1 is read when the link is tapped and passed to the page router along
                    // with the fixed arguments shown.
                    ActivityJumpUtils.pageRouter(context, 0, "1002", mMessage.getMsgContent1(), null);
                }
            });

        }
        return mMessage.getMsgContent();
    }

    /**
     * Wraps finalTip in a SpannableString with span over the first occurrence of linkText. A null
     * linkText or span yields an empty string. An empty finalTip becomes linkText, so the whole
     * text is the link. If linkText is absent, the span covers the empty range 0..0. Example:
     * finalTip "abc点击设置" gives index 3 and span [3,7).
     */
    private CharSequence generateClickableSpan(String finalTip, String linkText, ClickableSpan span) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{finalTip, linkText, span}, this, changeQuickRedirect, false, 33689, new Class[]{String.class, String.class, ClickableSpan.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        if (null == linkText || null == span) {
            return "";
        }
        String tip = finalTip;
        if (TextUtils.isEmpty(tip)) {
            tip = linkText;
        }
        int linkStart = 0, linkEnd = 0;
        int index = tip.indexOf(linkText);
        if (-1 != index) {
            linkStart = index;
            linkEnd = linkStart + linkText.length();
        }

        index = linkStart;
        SpannableString mSpannaleString = new SpannableString(tip);
        mSpannaleString.setSpan(span, index, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannaleString;
    }

    @Override
    public boolean isServerMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33690, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A received message counts as a server message; with no message bound the answer is
        // false.
        return null != mMessage ? mMessage.isReceiveMsg() : false;
    }

    /**
     * The base for the active links: it fixes the link colour, drops ClickableSpan's default
     * underline by not calling super, and leaves onClick to each subclass. As an inner class, each
     * instance reads the view's mPresenter and mMessage when tapped.
     */
    private abstract class TipClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 33699, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                return;
            }
            ds.setColor(0xFFFF5500);
        }
    }
}
