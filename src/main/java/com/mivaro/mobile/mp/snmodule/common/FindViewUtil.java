/*
 * Recursive helpers that search a view tree depth-first in child order, matching either a nativeId
 * stored as a view tag or a view class, and return the first match or null. FindViewModule relies
 * on findView by nativeId and on findContentView to size scroll content.
 */
package com.mivaro.mobile.mp.snmodule.common;

import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.mp.R;

import java.util.List;

import javax.annotation.Nullable;

public class FindViewUtil {




    /**
     * The view itself is checked before its children, so an ancestor with the id wins over any
     * descendant. A null nativeId never matches, because equals is called on the stored id.
     */
    @Nullable
    public static View findView(View view, String nativeId) {
        String viewId = getNativeId(view);
        if (viewId != null && viewId.equals(nativeId)) {
            return view;
        } else if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                View result = findView(viewGroup.getChildAt(i), nativeId);
                if(result != null) {
                    return result;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Nullable
    public static View findView(View view, Class viewClass){
        if (viewClass.isInstance(view)) {
            return view;
        } else if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                View result = findView(viewGroup.getChildAt(i), viewClass);
                if(result != null) {
                    return result;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Matches a view that is an instance of any class in the list. An empty list matches nothing,
     * so the whole tree is walked and null is returned.
     */
    @Nullable
    public static View findView(View view, List<Class> viewClassList){
        if (isInstance(view, viewClassList)) {
            return view;
        } else if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                View result = findView(viewGroup.getChildAt(i), viewClassList);
                if(result != null) {
                    return result;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    private static boolean isInstance(View view, List<Class> viewClassList) {
        for (Class viewClass : viewClassList) {
            if (viewClass.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 仅当视图是只有一个子视图的 ViewGroup 时返回该子视图
     */
    @Nullable
    public static View findContentView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() == 1) {
                return viewGroup.getChildAt(0);
            }
        }
        return null;
    }

    /**
     * Reads the id from the view_tag_native_id tag slot. A tag of any other type, or no tag,
     * yields null, while a null view yields an empty string instead.
     */
    @Nullable
    public static String getNativeId(View view) {
        if (view == null) {
            return "";
        }

        Object idTag = view.getTag(R.id.view_tag_native_id);
        if (idTag instanceof String) {
            return (String) idTag;
        }

        return null;
    }
}
