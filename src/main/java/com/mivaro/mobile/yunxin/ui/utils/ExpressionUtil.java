/*
 * Turns chat message text into styled, clickable text. Regular expressions find URLs and
 * phone-like digit runs, and each match gets a ChatUrlClickSpan on the caller's
 * SpannableStringBuilder or SpannableString; the methods return those spans. Recognised emoticon
 * keywords are covered by 30dp ImageSpans built from a key-to-resource map. Every method first
 * offers the call to PatchProxy and returns its result when a redirect supports it. Span offsets
 * come from matches on msgContent, so the style object must hold the same text. handlerMsgGifPhoto
 * stores its isFromServer flag in mIsFromServer, which the URL-only and private photo paths later
 * read.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.style.ChatUrlClickSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MAX_GIF_NUM = 10;
    private static final String TAG = "ExpressionUtil";
    /**
     * A digit followed by six or more digits, commas or hyphens, so the shortest match is seven
     * characters, such as "5550123"; callers also drop matches of 20 characters or more.
     */
    private static final Pattern PATTERN_TEL = Pattern.compile("([0-9][0-9,-]{6,})"); //仅仅匹配号码的长度无法过滤日期类字符
    /**
     * The first alternative needs an http or https scheme and the second accepts a bare host, so
     * any word.word text with a two-to-four letter suffix, such as "readme.md", is linked as well,
     * with an optional port and path.
     */
    private static final Pattern PATTERN_URL = Pattern.compile("((http[s]{0,1})://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|([a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
    /**
     * Static and shared by all calls: only handlerMsgGifPhoto writes it, and the other span
     * builders read whatever value was set last, or false if it was never set.
     */
    private static boolean mIsFromServer;

    /**
     * 提供给消息用于处理表情图片
     */
    public static List<ChatUrlClickSpan> handlerMsgGifPhoto(SuningBaseActivity activity, HashMap<String, GifResourseEntity> map, String msgContent, TextView textView, SpannableStringBuilder style, boolean isFromServer) {
        // When a patch redirect supports this call, its result is returned and nothing below runs;
        // the boolean is passed boxed as a Byte, 1 for true and 0 for false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, map, msgContent, textView, style, new Byte(isFromServer ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32394, new Class[]{SuningBaseActivity.class, HashMap.class, String.class, TextView.class,
                SpannableStringBuilder.class, boolean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Returns null rather than an empty list here, so callers must check for null; map,
        // textView and style are used later without checks.
        if (TextUtils.isEmpty(msgContent) || activity == null)
            return null;
        ExpressionUtil.mIsFromServer = isFromServer;
        // The view only receives plain text and, on a match, the movement method; the spans go
        // onto style, which the caller has to apply to the view itself.
        textView.setText(msgContent);
        List<ChatUrlClickSpan> tempUrlList = new ArrayList<>();
        Matcher matcher = PATTERN_URL.matcher(msgContent);
        while (matcher.find()) {
            int s = matcher.start();
            int e = matcher.end();
            ChatUrlClickSpan span = new ChatUrlClickSpan(activity, true, matcher.group(), false, isFromServer);
            tempUrlList.add(span);
            // With EXCLUSIVE_INCLUSIVE, text inserted at the end of the match grows the span and
            // text inserted at the start does not.
            style.setSpan(span, s, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Lets the view pass taps on to clickable spans; it is set only when at least one
            // match exists.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        matcher = PATTERN_TEL.matcher(msgContent);
        while (matcher.find()) {
            // A run of 20 or more characters, such as a long account number, gets no span.
            if (matcher.group().length() < 20) {
                int s = matcher.start();
                int e = matcher.end();
                ChatUrlClickSpan span = new ChatUrlClickSpan(activity, true, matcher.group(), true, isFromServer);
                tempUrlList.add(span);
                style.setSpan(span, s, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // Alpha 0 makes the keyword text under an emoticon image invisible.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.argb(0, 0, 0, 0));
        // Optional '[', optional backslash, one to four ASCII letters or CJK ideographs, then
        // optional ']'. "[微笑]" yields the key with its brackets, so map keys must include them,
        // and "hello" splits into "hell" and "o".
        Pattern expressionPattern = Pattern.compile("\\[?\\\\?([a-zA-Z\u4e00-\u9fa5]{1,4})\\]?");
        Matcher expressionMatch = expressionPattern.matcher(msgContent);
        new SparseArray<>();
        while (expressionMatch.find()) {
            String key = expressionMatch.group();
            // An exact key hit covers the whole match, because index works out to start plus key
            // length, which equals the match end.
            if (map.get(key) != null) {
                map.get(key).getGifRes();
                try {
                    // Any failure while decoding or building the span is caught per match, so a
                    // bad resource skips only this emoticon.
                    Bitmap bmp = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), map.get(key).getPhotoRes(), null);
                    Drawable drawable = new BitmapDrawable(activity.getResources(), bmp);
                    // 30dp is converted to pixels for a square image; without setBounds the
                    // drawable has zero size and draws nothing.
                    int size = DimenUtils.dip2px(activity, 30);
                    drawable.setBounds(0, 0, size, size);
                    ImageSpan span = new ImageSpan(drawable);
                    int index = expressionMatch.start() + key.length();
                    style.setSpan(span, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(foregroundColorSpan, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
            } else {
                try {
                    // Prefix fallback. When the whole match is not a key, its first two characters
                    // are tried, then three, then four. For "微笑吧" missing from the map, a hit on
                    // "微笑" covers two characters and "吧" stays as text.
                    if (key.length() > 2) {
                        String twokey = key.substring(0, 2);
                        if (map.get(twokey) != null) {
                            Bitmap bmp = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), map.get(twokey).getPhotoRes(), null);
                            Drawable drawable = new BitmapDrawable(activity.getResources(), bmp);
                            int size = DimenUtils.dip2px(activity, 30);
                            drawable.setBounds(0, 0, size, size);
                            ImageSpan span = new ImageSpan(drawable);
                            int index = expressionMatch.start() + twokey.length();
                            style.setSpan(span, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            style.setSpan(foregroundColorSpan, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            // After a two-character hit the longer prefixes are not tried and the
                            // loop moves to the next match.
                            continue;
                        }
                        // Reached only when the two-character prefix missed.
                        if (key.length() > 3) {
                            String threekey = key.substring(0, 3);
                            if (map.get(threekey) != null) {
                                Bitmap bmp = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), map.get(threekey).getPhotoRes(), null);
                                Drawable drawable = new BitmapDrawable(activity.getResources(), bmp);
                                int size = DimenUtils.dip2px(activity, 30);
                                drawable.setBounds(0, 0, size, size);
                                ImageSpan span = new ImageSpan(drawable);
                                int index = expressionMatch.start() + threekey.length();
                                style.setSpan(span, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                style.setSpan(foregroundColorSpan, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            // Since the letter run is capped at four, a key longer than four
                            // characters must include a bracket or backslash.
                            if (key.length() > 4) {
                                String foukey = key.substring(0, 4);
                                if (map.get(foukey) != null) {
                                    Bitmap bmp = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), map.get(foukey).getPhotoRes(), null);
                                    Drawable drawable = new BitmapDrawable(activity.getResources(), bmp);
                                    int size = DimenUtils.dip2px(activity, 30);
                                    drawable.setBounds(0, 0, size, size);
                                    ImageSpan span = new ImageSpan(drawable);
                                    int index = expressionMatch.start() + foukey.length();
                                    style.setSpan(span, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    style.setSpan(foregroundColorSpan, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Holds only link and phone spans; the image spans exist only on style.
        return tempUrlList;
    }

    /**
     * Same link, phone and emoticon steps as handlerMsgGifPhoto, but with exact key matches only
     * and no prefix fallback. Bitmaps are decoded through act's application context, while the
     * drawable and its size use context. The server flag comes from mIsFromServer.
     */
    private static List<ChatUrlClickSpan> handlerMsgPhoto(SuningBaseActivity activity, Activity act, Context context, HashMap<String, GifResourseEntity> map, String msgContent, TextView textView, SpannableStringBuilder style) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, act, context, map, msgContent, textView, style}, null, changeQuickRedirect, true, 32395, new Class[]{SuningBaseActivity.class, Activity.class, Context.class, HashMap.class, String.class, TextView.class,
                SpannableStringBuilder.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (TextUtils.isEmpty(msgContent)) {
            return null;
        }
        textView.setText(msgContent);
        List<ChatUrlClickSpan> tempUrlList = new ArrayList<>();

        String regex = "(http://|https://){1}([a-zA-Z0-9\\\\.\\\\-~!@#$%^&*+?:_/=<>]*)+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(msgContent);
        while (matcher.find()) {
            int s = matcher.start();
            int e = matcher.end();
            // Uses the static flag from the last handlerMsgGifPhoto call, not a parameter.
            final ChatUrlClickSpan span = new ChatUrlClickSpan(activity, true, matcher.group(), false, mIsFromServer);
            tempUrlList.add(span);
            style.setSpan(span, s, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Same pattern as PATTERN_TEL, compiled again on every call.
        regex = "([0-9][0-9,-]{6,})";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(msgContent);
        while (matcher.find()) {
            if (matcher.group().length() < 20) {
                int s = matcher.start();
                int e = matcher.end();
                final ChatUrlClickSpan span = new ChatUrlClickSpan(activity, true, matcher.group(), true, mIsFromServer);
                tempUrlList.add(span);
                style.setSpan(span, s, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.argb(0, 0, 0, 0));
        // One try wraps the whole emoticon loop, so an exception stops all remaining matches, not
        // just the current one.
        try {
            /** 小型符号表情图标解析
             * key是符号对应的中文识别关键词
             */
            Pattern expressionPattern = Pattern.compile("\\[?\\\\?([a-zA-Z\u4e00-\u9fa5]{1,4})\\]?");
            Matcher expressionMatch = expressionPattern.matcher(msgContent);
            while (expressionMatch.find()) {
                String key = expressionMatch.group();
                if (map.get(key) != null) {
                    Bitmap bmp = BitmapFactory.decodeResource(act.getApplicationContext().getResources(), map.get(key).getPhotoRes(), null);
                    Drawable drawable = new BitmapDrawable(context.getResources(), bmp);
                    int size = DimenUtils.dip2px(context, 30);
                    drawable.setBounds(0, 0, size, size);
                    ImageSpan span = new ImageSpan(drawable);
                    int index = expressionMatch.start() + key.length();
                    style.setSpan(span, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.setSpan(foregroundColorSpan, expressionMatch.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
        }
        return tempUrlList;
    }

    /**
     * 仅仅处理消息中的URL
     */
    public static List<ChatUrlClickSpan> handlerMsgURL(SuningBaseActivity activity, final String msgContent, TextView textView, SpannableStringBuilder style) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, msgContent, textView, style}, null, changeQuickRedirect, true, 32396, new Class[]{SuningBaseActivity.class, String.class, TextView.class,
                SpannableStringBuilder.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (TextUtils.isEmpty(msgContent)) {
            return null;
        }
        textView.setText(msgContent);
        try {
            List<ChatUrlClickSpan> tempUrlList = new ArrayList<>();
            String regex = "((?i)(http://|https://)){1}([a-zA-Z0-9\\\\.\\-~!@#$%^&*+?:_/=<>]*)+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(msgContent);
            while (matcher.find()) {
                int s = matcher.start();
                int e = matcher.end();
                final ChatUrlClickSpan span = new ChatUrlClickSpan(activity, true, matcher.group(), false, mIsFromServer);
                tempUrlList.add(span);
                style.setSpan(span, s, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return tempUrlList;
        } catch (Exception e) {
            // Spans attached before the failure stay on style even though null is returned.
            return null;
        }
    }

    /**
     * 只加正则加号码处理
     */
    public static SpannableString getSpanForTel(SuningBaseActivity activity, SpannableString stringBuilder, String msgContent, boolean isFromServer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, stringBuilder, msgContent, new Byte(isFromServer ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32397, new Class[]{SuningBaseActivity.class, SpannableString.class, String.class, boolean.class},
                SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        // Any exception later, such as from a null argument reaching the matcher or setSpan, also
        // makes the method return null.
        if (TextUtils.isEmpty(msgContent) && null == stringBuilder) {
            return null;
        }
        try {
            Matcher matcher = PATTERN_TEL.matcher(msgContent);
            while (matcher.find()) {
                if (matcher.group().length() < 20) {
                    int s = matcher.start();
                    int e = matcher.end();
                    // Offsets come from msgContent but are applied to stringBuilder, so both must
                    // hold the same text.
                    final ChatUrlClickSpan span = new ChatUrlClickSpan(activity, true, matcher.group(), true, isFromServer);
                    stringBuilder.setSpan(span, s, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            return stringBuilder;
        } catch (Exception e) {
            return null;
        }
    }

}
