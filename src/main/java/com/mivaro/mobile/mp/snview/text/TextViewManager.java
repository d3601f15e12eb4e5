/*
 * Registers the view manager named SMPTextView, which creates plain ReactTextView instances with
 * no background or padding and a TextViewTag attached as their tag. The textIndent prop stores a
 * pixel indent in that tag, and updateExtraData reads it back and, when it is non-zero, adds a
 * first-line leading margin to the text before handing the update to the parent class. Clicks on
 * the text are forwarded to a direct parent Lable, and the decode and space props are accepted
 * with no effect.
 */
package com.mivaro.mobile.mp.snview.text;

import android.text.Spannable;
import android.text.style.LeadingMarginSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.ReactTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.snview.base.SBaseReactTextViewManager;
import com.mivaro.mobile.mp.snview.lable.Lable;

/***
 * text的view对应的manager
 * 渲染能力来自rntextview
 */
public class TextViewManager extends SBaseReactTextViewManager {
    /**
     * Name returned by getName, under which this manager is registered.
     */
    private static final String REACT_CLASS = "SMPTextView";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReactTextView createViewInstance(ThemedReactContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 10556, new Class[]{ThemedReactContext.class}, ReactTextView.class);
        if (proxyResult.isSupported) {
            return (ReactTextView) proxyResult.result;
        }
        // The base ReactTextView is created here, not the TextView subclass in this package, so
        // that subclass's draw offset does not apply to these views.
        ReactTextView rtv = new ReactTextView(context);
        rtv.setBackground(null);
        rtv.setIncludeFontPadding(false);
        rtv.setPadding(0, 0, 0, 0);
        // This tag must stay a TextViewTag, because setTextIndent and updateExtraData cast
        // getTag() to it.
        rtv.setTag(new TextViewTag());
        // Returning false leaves touches unconsumed, so the view's own touch handling still runs,
        // including the click listener set in addEventEmitters.
        rtv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        return rtv;
    }

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, ReactTextView view) {
        if (PatchProxy.proxy(new Object[]{reactContext, view}, this, changeQuickRedirect, false, 10557, new Class[]{ThemedReactContext.class, ReactTextView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.addEventEmitters(reactContext, view);
        // 点击转交给外层的 Lable
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10561, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a direct parent that is a Lable receives the click; with any other parent
                // the click does nothing.
                ViewParent viewParent = v.getParent();
                if(viewParent instanceof Lable){
                    ((Lable) viewParent).performClick();
                }
            }
        });
    }

    @Override
    @ReactProp(name = "selectable")
    public void setSelectable(ReactTextView view, boolean selectable) {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy; when that is not supported,
        // selection is left to the parent class.
        if (PatchProxy.proxy(new Object[]{view, new Byte(selectable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10558, new Class[]{ReactTextView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setSelectable(view, selectable);
    }

    /***
     * 小程序属性，处理text-indent
     * @param view
     * @param indent
     */
    @ReactProp(name = "textIndent", defaultFloat = 0f)
    public void setTextIndent(ReactTextView view, float indent) {
        if (PatchProxy.proxy(new Object[]{view, new Float(indent)}, this, changeQuickRedirect, false, 10559, new Class[]{ReactTextView.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TextViewTag tag = (TextViewTag) view.getTag();
        // The DIP value is converted here, so the tag holds pixels; e.g. 16 DIP on a density-2
        // screen stores 32.
        tag.setTextIndent(PixelUtil.toPixelFromDIP(indent));
    }

    @Override
    public void updateExtraData(ReactTextView view, Object extraData) {
        if (PatchProxy.proxy(new Object[]{view, extraData}, this, changeQuickRedirect, false, 10560, new Class[]{ReactTextView.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        TextViewTag tag = (TextViewTag) view.getTag();
        float indent = tag.getTextIndent();
        boolean needExtra = false;
        if (indent != 0) {
            needExtra = true;
        }
        if (needExtra) {
            // The cast to ReactTextUpdate only happens when an indent is set; with zero indent
            // extraData passes through untouched.
            ReactTextUpdate update = (ReactTextUpdate) extraData;
            Spannable sp = update.getText();
            // LeadingMarginSpan.Standard indents the first line of each paragraph by the indent
            // and other lines by 0, over the whole text; the cast to int truncates, e.g. 32.7
            // becomes 32.
            sp.setSpan(new LeadingMarginSpan.Standard((int) indent, 0), 0,
                    sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A new ReactTextUpdate is built around the spanned text, with every other field
            // copied from the original update.
            extraData = new ReactTextUpdate(
                    sp, update.getJsEventCounter(), update.containsImages(),
                    update.getPaddingLeft(), update.getPaddingTop(),
                    update.getPaddingRight(), update.getPaddingBottom(), update.getTextAlign(), update.getTextBreakStrategy());
            super.updateExtraData(view, extraData);
        } else {
            super.updateExtraData(view, extraData);
        }
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /***
     * 接收该属性，不做处理
     * @param view
     * @param decode
     */
    @ReactProp(name = "decode")
    public void setDecode(ReactTextView view, boolean decode) {
    }

    /**
     * Accepts the space prop and ignores its value, like decode above.
     */
    @ReactProp(name = "space")
    public void setSpace(ReactTextView view, boolean space) {
    }
}
