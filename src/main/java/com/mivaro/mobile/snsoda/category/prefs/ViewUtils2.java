package com.mivaro.mobile.snsoda.category.prefs;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe view and list helpers shared by the list screens.
 */
public class ViewUtils2 {

    /**
     * Sets the visibility only when the view exists and the value changes.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * The list itself, or a new empty list for null.
     */
    public static <T> List<T> ensureList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static View inflate(ViewGroup parent, @LayoutRes int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
