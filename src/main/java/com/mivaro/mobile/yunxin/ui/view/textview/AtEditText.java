/*
 * Chat input box where chosen members are inserted as "@name " tokens, each marked by an invisible
 * AtTextSpan that carries the member's id. addAtSpan inserts a token at the cursor and attaches
 * its span, getAtMembers reads the spans back into an id-to-name map, and removeAtSpan deletes a
 * member's tokens by id. onTextChanged turns a single-character delete into a token into removal
 * of the whole token, and reports the id through AtMembersChangeListener. The spans are the only
 * record of mentions, so an edit that drops a span also drops that member.
 */
package com.mivaro.mobile.yunxin.ui.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 自定义edittext控件，自动完成选中好友的文本插入以及删除
 */

public class AtEditText extends EditText {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the range and exact token text of a span that is about to be attached.
     */
    private class UnSpanText{
        int start;
        int end;
        String returnText;
        UnSpanText(int start,int end,String returnText){
            this.start = start;
            this.end = end;
            this.returnText = returnText;
        }
    }

    /**
     * 文本span
     */
    private class AtTextSpan extends MetricAffectingSpan {

        /**
         * Both update methods are empty, so the span changes neither drawing nor measuring and
         * only carries the token text and user id.
         */
        @Override
        public void updateDrawState(TextPaint textPaint) {

        }

        @Override
        public void updateMeasureState(TextPaint paint) {

        }

        /**
         * The full token, "@" and trailing space included; its length is compared with the span's
         * current length to detect a partly deleted token.
         */
        private String showText;
        private String userId;

        public AtTextSpan(String key, String value) {
            showText = key;
            userId = value;
        }

        public String getShowText() {
            return showText;
        }

        public String getUserId() {
            return userId;
        }
    }


    /**
     * Single listener, replaced by each addAtMemberChangeListener call, that is told which member
     * was removed by a backspace.
     */
    private AtMembersChangeListener membeChangeListener;

    public AtEditText(Context context) {
        super(context);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 功能： 添加一个AtTextSpan
     *
     * @param key   插入的文本内容
     * @param value 对应key的用户id
     */
    @SuppressLint("ResourceAsColor")
    public void addAtSpan(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 33847,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        //计算文本内容
        StringBuilder sb = new StringBuilder();
        // Token shape is "@" + name + one space; getAtMembers depends on this shape to extract the
        // name.
        sb.append("@");
        sb.append(key);
        sb.append(" ");
        //插入文本内容
        getText().insert(getSelectionStart(), sb.toString());
        //设置span
        SpannableString spannableString = new SpannableString(getText());
        // After the insert a caret sits just past the token, so subtracting the token length gives
        // its start: caret at 2 and token "@Tom " (5 chars) give end 7 and start 2.
        int start = getSelectionEnd() - sb.toString().length() - (TextUtils.isEmpty("@") ? 1 : 0);
        int end = getSelectionEnd();
        makeSpan(spannableString, new UnSpanText(start, end, sb.toString()), value);
        // setText replaces the content with the copy that now carries the span and moves the
        // cursor, so the selection is restored to the token's end right after.
        setText(spannableString);
        setSelection(end);
    }

    /**
     * 创建span
     */
    private void makeSpan(Spannable spannable, UnSpanText unSpanText, String value) {
        if (PatchProxy.proxy(new Object[]{spannable, unSpanText, value}, this, changeQuickRedirect, false, 33848,
                new Class[]{Spannable.class, UnSpanText.class, String.class}, void.class).isSupported) {
            return;
        }
        // EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge of the token outside the span.
        spannable.setSpan(new AtTextSpan(unSpanText.returnText, value), unSpanText.start, unSpanText.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 获取所有的用户id以及名字
     */
    public Map<String, String> getAtMembers() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33849, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> contactsMap = new HashMap<>();
        // Each id maps to one entry, so tokens repeated for the same member appear only once.
        AtTextSpan[] spans = getText().getSpans(0, getText().length(), AtTextSpan.class);
        for (AtTextSpan atTextSpan : spans) {
            // Spans whose text lacks the "@…space" shape are skipped; for "@Tom " the name is
            // "Tom".
            if (atTextSpan.getShowText().startsWith("@") && atTextSpan.getShowText().endsWith(" ")) {
                String name = atTextSpan.getShowText().substring(1, atTextSpan.getShowText().length() - 1);
                contactsMap.put(atTextSpan.getUserId(), name);
            }
        }
        return contactsMap;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int removed, int added) {
        if (PatchProxy.proxy(new Object[]{text, start, removed, added}, this, changeQuickRedirect, false, 33850,
                new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onTextChanged(text, start, removed, added);
        // Only one character removed with nothing added, such as a single backspace, can trigger
        // whole-token removal.
        if (removed == 1 && added == 0) {
            AtTextSpan[] spans = getText().getSpans(0, getText().length(), AtTextSpan.class);
            for (AtTextSpan atTextSpan : spans) {
                // A match ends where the character was removed and is now shorter than its token:
                // deleting the space of "@Tom " leaves a 4-character span ending there, so the
                // remaining "@Tom" is deleted.
                if (getText().getSpanEnd(atTextSpan) == start
                        && getText().getSpanEnd(atTextSpan) - getText().getSpanStart(atTextSpan) < atTextSpan.getShowText().length()
                        && (!text.toString().endsWith(atTextSpan.getShowText()))) {
                    // The return below means at most one token is removed per keystroke.
                    getText().delete(getText().getSpanStart(atTextSpan), getText().getSpanEnd(atTextSpan));
                    if (membeChangeListener != null) {
                        // Reports the removed member's id.
                        membeChangeListener.onChange(atTextSpan.getUserId());
                    }
                    return;
                }
            }
        }
    }


    /**
     * 移除文本
     *
     * @param userId
     */
    public void removeAtSpan(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 33851, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // An empty or null id leaves the text unchanged.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AtTextSpan[] spans = getText().getSpans(0, getText().length(), AtTextSpan.class);
        for (AtTextSpan atTextSpan : spans) {
            // Deletes every token for this id; unlike onTextChanged, the listener is not notified.
            if (userId.equals(atTextSpan.userId)) {
                getText().delete(getText().getSpanStart(atTextSpan), getText().getSpanEnd(atTextSpan));
            }
        }
    }


    public void addAtMemberChangeListener(AtMembersChangeListener listener) {
        this.membeChangeListener = listener;
    }

    public interface AtMembersChangeListener {
        /**
         * 监听删除的用户的id
         *
         * @param id
         */
        void onChange(String id);
    }

    @Override
    public boolean performLongClick() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33852, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
            // Takes focus before the default long-click handling runs.
            requestFocus();

        return super.performLongClick();
    }
}
