/*
 * A TextView that shows HTML, text marked up by ExpressionUtil.getSpanForTel, or clickable
 * robot-reply segments, plus a link movement method that ignores long presses. Each method other
 * than the constructors first calls PatchProxy.proxy and returns early when a patch reports
 * isSupported; otherwise the body below runs. setClickText and both setRobotText overloads follow
 * the same sequence: build a spannable from the input, set it as the text, and install
 * LinkMovementMethod so the spans receive taps. Building the spannables requires the view's
 * Context to be a SuningBaseActivity, because getContext() is cast to that type.
 */
package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ExpressionUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.List;

public class EmojiTextView extends TextView {
    /**
     * Passed to every PatchProxy.proxy call in this class; a method's normal body runs only when
     * that call reports isSupported as false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context) {
        super(context);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 33859, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        super.invalidateDrawable(drawable);
        // Redraws the whole view, not just the area the base class works out for the drawable, so
        // a drawable inside the text that invalidates itself is repainted wherever it sits.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 33860, new Class[]{MotionEvent.class}, Boolean.TYPE);
        // Without a patch result, touch handling is exactly TextView's own.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.onTouchEvent(event);
    }

    public void setTextViewHTML(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 33861, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Html.fromHtml turns the markup into a Spanned; wrapping it in a SpannableStringBuilder
        // gives the TextView a mutable copy that keeps the spans.
        setText(new SpannableStringBuilder(Html.fromHtml(str)));
    }

    /**
     * 设置可点击文本
     */
    public void setClickText(String str) {
        // A null or empty string returns here, leaving the text and visibility shown before
        // unchanged.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 33862, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(str)) {
            return;
        }
        SpannableString spanForTel = new SpannableString(str);
        // The cast requires the hosting Context to be a SuningBaseActivity; any other Context
        // throws ClassCastException here.
        ExpressionUtil.getSpanForTel((SuningBaseActivity) getContext(), spanForTel, str, true);
        // 8 and 0 are View.GONE and View.VISIBLE, so the view collapses when the span text is
        // empty.
        setVisibility(TextUtils.isEmpty(spanForTel) ? 8 : 0);
        setText(spanForTel);
        // Without LinkMovementMethod the clickable spans would still be drawn, but taps on them
        // would not be dispatched.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置可点击文本
     */
    public void setRobotText(List<Template2MsgEntity.StrObj> strObjList, final YXChatPresenter presenter) {
        if (PatchProxy.proxy(new Object[]{strObjList, presenter}, this, changeQuickRedirect, false, 33863, new Class[]{List.class, YXChatPresenter.class}, Void.TYPE).isSupported) {
            return;
        }
        // The anonymous listener forwards a tapped segment to the presenter, passing the segment's
        // event and text to doRobotClickEvent.
        setSpanText(strObjList, new StringUtils.SpannableClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(Template2MsgEntity.StrObj strObj) {
                if (PatchProxy.proxy(new Object[]{strObj}, this, changeQuickRedirect, false, 33866, new Class[]{Template2MsgEntity.StrObj.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null presenter or a null segment makes the tap a no-op instead of a
                // NullPointerException.
                if (presenter != null && strObj != null) {
                    presenter.doRobotClickEvent(strObj.getEvent(), strObj.getText());
                }
            }
        });
    }

    /**
     * 设置可点击文本
     */
    public void setRobotText(List<Template2MsgEntity.StrObj> strObjList, StringUtils.SpannableClickListener listener) {
        if (PatchProxy.proxy(new Object[]{strObjList, listener}, this, changeQuickRedirect, false, 33864, new Class[]{List.class, StringUtils.SpannableClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Lets callers supply their own click handling instead of the presenter forwarding; both
        // overloads end in setSpanText.
        setSpanText(strObjList, listener);
    }

    private void setSpanText(List<Template2MsgEntity.StrObj> strObjList, StringUtils.SpannableClickListener listener) {
        if (PatchProxy.proxy(new Object[]{strObjList, listener}, this, changeQuickRedirect, false, 33865, new Class[]{List.class, StringUtils.SpannableClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // getContentByMsgEntity builds the whole string from the segment list and receives the
        // listener with it; the cast carries the same SuningBaseActivity requirement as
        // setClickText.
        SpannableStringBuilder contentByMsgEntity = StringUtils.getContentByMsgEntity((SuningBaseActivity) getContext(), strObjList, listener);
        // An empty result hides the view (GONE) so it takes no space; a non-empty one makes it
        // VISIBLE again if it was hidden earlier.
        setVisibility(TextUtils.isEmpty(contentByMsgEntity) ? 8 : 0);
        setText(contentByMsgEntity);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Link movement method that does not treat a press held longer than 500 ms as a link click.
     * One instance is shared, so the start and end timestamps are shared by every TextView that
     * uses it.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        public static ChangeQuickRedirect changeQuickRedirect;
        static LocalLinkMovementMethod sInstance;
        private long start = 0;
        private long end = 0;

        public static LocalLinkMovementMethod getInstance() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33867, new Class[0], LocalLinkMovementMethod.class);
            if (proxy.isSupported) {
                return (LocalLinkMovementMethod) proxy.result;
            }
            // Created on the first call; later calls return the same instance.
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 33868, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            int action = event.getAction();
            // Only DOWN and UP are timed; MOVE, CANCEL and other actions go straight to the base
            // LinkMovementMethod.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //获得手指点下时间
                    start = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_UP:
                    //获得手指松开时间
                    end = System.currentTimeMillis();
                    //按下超过500毫秒则不作为链接点击处理
                    if (Long.valueOf(end - start) > 500) {
                        return Touch.onTouchEvent(widget, buffer, event);
                    }
                    break;
                default:
                    break;
            }
            // Short taps and all other actions reach LinkMovementMethod, which fires a
            // ClickableSpan when the finger is lifted over it.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
