package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

/**
 * One page of a FragmentStatePagerItemAdapter: its title, the fragment class made for it with
 * its arguments, its span (the tab's tag) and its width share.
 */
public class PagerItem {
    private final Context context;
    private final CharSequence title;
    private final String className;
    private final Bundle args;
    private final int span;
    private final float width;

    private PagerItem(Context context, CharSequence title, String className, Bundle args, int span, float width) {
        this.context = context;
        this.title = title;
        this.className = className;
        this.args = args;
        this.span = span;
        this.width = width;
    }

    public static PagerItem create(Context context, CharSequence title, Class<?> clazz) {
        return create(context, title, clazz, new Bundle());
    }

    public static PagerItem create(Context context, CharSequence title, Class<?> clazz, Bundle args) {
        return create(context, title, clazz, args, 0);
    }

    public static PagerItem create(Context context, CharSequence title, Class<?> clazz, Bundle args, int span) {
        return new PagerItem(context, title, clazz.getName(), args, span, 1f);
    }

    /** Makes the page's fragment from its class name and arguments. */
    public Fragment createFragment(int position) {
        return Fragment.instantiate(context, className, args);
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getClassName() {
        return className;
    }

    public int getSpan() {
        return span;
    }

    public float getWidth() {
        return width;
    }
}
