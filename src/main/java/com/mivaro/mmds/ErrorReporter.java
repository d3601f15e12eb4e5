package com.mivaro.mmds;

import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mmds.view.ChildViewWatcher;
import com.mivaro.mmds.view.ReflectUtils;
import com.mivaro.mmds.view.ViewList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Watching of view trees for the activity watcher mode: every window's root view and every view
 * added under a watched group get watched.
 */
public class ErrorReporter {

    /**
     * Puts a ViewList in place of the window manager's view list, so that each window root added
     * from now on is watched.
     */
    @SuppressWarnings("unchecked")
    public static void report() {
        try {
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = wmgClass.getDeclaredMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Field mViews = ReflectUtils.findField(wmgClass, "mViews", false);
            mViews.setAccessible(true);
            Object views = mViews.get(instance);
            if (views instanceof ViewList) {
                return;
            }
            ViewList list = new ViewList();
            for (Object view : (List<Object>) views) {
                list.add(view);
            }
            mViews.set(instance, list);
        } catch (Exception e) {
        }
    }

    /**
     * Watches the view: a group (other than a list) hears of each child added to it, and its
     * present children are watched as well.
     */
    public static void clearView(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        try {
            Field field = ReflectUtils.findField(ViewGroup.class, "mOnHierarchyChangeListener", false);
            field.setAccessible(true);
            Object listener = field.get(group);
            if (listener == null || !Proxy.isProxyClass(listener.getClass())) {
                group.setOnHierarchyChangeListener((ViewGroup.OnHierarchyChangeListener) Proxy.newProxyInstance(
                        ViewGroup.OnHierarchyChangeListener.class.getClassLoader(),
                        new Class[]{ViewGroup.OnHierarchyChangeListener.class},
                        new ChildViewWatcher(listener)));
            }
        } catch (Exception e) {
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            clearView(group.getChildAt(i));
        }
    }
}
