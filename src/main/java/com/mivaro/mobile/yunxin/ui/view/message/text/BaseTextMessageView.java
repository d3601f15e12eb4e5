package com.mivaro.mobile.yunxin.ui.view.message.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ExpressionUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.style.ChatUrlClickSpan;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.HashMap;
import java.util.List;

public abstract class BaseTextMessageView extends BaseStateMessageView {
    /**
     * Each method first offers its call to PatchProxy with this redirect and a per-method id. When
     * the result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected TextView mTextView;
    /**
     * GIF map handed to ExpressionUtil when spans are built. Only the final showMessage overload
     * assigns it, so it stays null until then and keeps the last map across later binds.
     */
    private HashMap<String, GifResourseEntity> gifRes = null;

    public BaseTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33671,
                new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTextView = (TextView) findViewById(R.id.item_text);
        // A fully transparent highlight means tapping a span paints no selection background.
        mTextView.setHighlightColor(0x00000000);
    }

    @Override
    public int[] getMenuItems() {
        // Returns null when no message is bound. It returns {0, 2} only inside a chat fragment,
        // when MessageUtils allows the cancel option and the chat type is "1"; every other case
        // gets {0, 1}.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                33672, new Class[]{}, int[].class);
        if (proxyResult.isSupported) return (int[]) proxyResult.result;
        if (mMessage != null) {
            if (isChatFragment()) {
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    return new int[]{0, 2};
                } else {
                    return new int[]{0, 1};
                }
            } else {
                return new int[]{0, 1};
            }
        } else {
            return null;
        }
    }

    public final void showMessage(MsgEntity msgEntity, SuningBaseActivity activity, HashMap<String, GifResourseEntity> hashMapGif,
                                  ConversationEntity conversationEntity, List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(new Object[]{msgEntity, activity, hashMapGif, conversationEntity, list, position}, this,
                changeQuickRedirect, false, 33673, new Class[]{MsgEntity.class, SuningBaseActivity.class, HashMap.class,
                        ConversationEntity.class, List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before delegating, because the overridden showMessage reads gifRes while it
        // builds the spans.
        this.gifRes = hashMapGif;
        showMessage(activity, msgEntity, conversationEntity, list, position);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, list, position}, this,
                changeQuickRedirect, false, 33674, new Class[]{SuningBaseActivity.class, MsgEntity.class,
                        ConversationEntity.class, List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base state view is bound first. A null entity then stops all text work, so the
        // TextView keeps whatever an earlier bind left in it.
        super.showMessage(activity, msgEntity, conversationEntity, list, position);
        if (msgEntity == null) return;
        String txt = null;
        if ("300".equals(msgEntity.getMsgType())) {//机器人消息文本
            // Decoding runs only while msgContent1 is empty. After the first bind the decoded text
            // is cached on the entity and reused on each later bind.
            if (!TextUtils.isEmpty(msgEntity.getMsgContent()) && TextUtils.isEmpty(msgEntity.getMsgContent1())) {
                msgEntity.setMsgContent1(MessageUtils.decodeRobotSentTextJson(msgEntity.getMsgContent()));
            }
            txt = msgEntity.getMsgContent1();
        } else if ("314".equals(msgEntity.getMsgType())) {//机器人特殊消息文本
            if (!TextUtils.isEmpty(msgEntity.getMsgContent()) && TextUtils.isEmpty(msgEntity.getMsgContent1())) {
                msgEntity.setMsgContent1(MessageUtils.decodeRobotSpecicalTextJson(msgEntity.getMsgContent()));
            }
            txt = msgEntity.getMsgContent1();
        } else if ("316".equals(msgEntity.getMsgType())) {//可过滤对象消息文本
            if (!TextUtils.isEmpty(msgEntity.getMsgContent()) && TextUtils.isEmpty(msgEntity.getMsgContent1())) {
                msgEntity.setMsgContent1(MessageUtils.decodeFilterObjJson(msgEntity.getMsgContent()));
            }
            txt = msgEntity.getMsgContent1();
        } else {
            txt = msgEntity.getMsgContent();
        }

        // Empty or null text clears the view. No listeners are set in this branch.
        if (TextUtils.isEmpty(txt)) {
            mTextView.setText("");
        } else {


            // If GoodsUrlUtil detects a goods URL, the text is replaced by the URL it extracts.
            if (GoodsUrlUtil.checkIsGoodsUrl(txt).booleanValue()) {
                txt = GoodsUrlUtil.getGoodsUrl(txt);
            }
            if (!TextUtils.isEmpty(txt) && txt.startsWith("www.")) {
                txt = "https://" + txt;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(txt);
            // ExpressionUtil fills the builder with spans and returns the URL click spans. The two
            // listeners below capture that list to switch their click flag.
            final List<ChatUrlClickSpan> urlclickSpans = ExpressionUtil.handlerMsgGifPhoto(mActivity, this.gifRes, txt, mTextView, builder, isServerMsg());
            mTextView.setText(builder);
            mTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            33678, new Class[]{View.class}, boolean.class);
                    if (proxyResult.isSupported) return (boolean) proxyResult.result;
                    // Spans are switched off before the menu opens, so their click flag stays off
                    // after a long press. Returning false leaves the long click unconsumed.
                    setEnableClickSpan(urlclickSpans, false);
                    showMenu();
                    return false;
                }
            });
            mTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false,
                            33679, new Class[]{View.class, MotionEvent.class}, boolean.class);
                    if (proxyResult.isSupported) return (boolean) proxyResult.result;
                    boolean result = false;
                    // Each new press re-enables the spans and calls the handleClick hook.
                    // Returning false lets the TextView handle the rest of the gesture, including
                    // the long press.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setEnableClickSpan(urlclickSpans, true);
                        handleClick();
                    }
                    return result;
                }
            });
        }
    }

    private void setEnableClickSpan(List<ChatUrlClickSpan> listSpans, boolean clickable) {
        if (PatchProxy.proxy(new Object[]{listSpans, new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33675,
                new Class[]{List.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list does nothing. Null entries inside the list are skipped.
        if (listSpans == null || listSpans.isEmpty()) {
            return;
        }
        for (ChatUrlClickSpan clickSpan : listSpans) {
            if (clickSpan != null) {
                clickSpan.setIsClick(clickable);
            }
        }
    }

    /**
     * Empty hook, called on every ACTION_DOWN of a bound text; subclasses may override it.
     */
    public void handleClick() {

    }

    @Override
    public String getMenuCopyText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33676,
                new Class[]{}, String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        if ("300".equals(mMessage.getMsgType()) || "314".equals(mMessage.getMsgType())
                || "316".equals(mMessage.getMsgType())) {
            return mMessage.getMsgContent1();
        } else {
            String content = mMessage.getMsgContent();
            return GoodsUrlUtil.checkIsGoodsUrl(content).booleanValue() ? GoodsUrlUtil.getGoodsUrl(content) : content;
        }
    }

    @Override
    public int getDefaultHeaderRes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33677,
                new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) return (int) proxyResult.result;
        // Type "214" messages use the conversation default avatar; all other types use the
        // inherited default.
        if (mMessage != null && "214".equals(mMessage.getMsgType())) {
            return R.drawable.ic_conversation_default;
        } else {
            return super.getDefaultHeaderRes();
        }
    }
}
