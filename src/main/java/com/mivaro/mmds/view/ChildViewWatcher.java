package com.mivaro.mmds.view;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mmds.ErrorReporter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Proxy handler that forwards every call to target. On onChildViewAdded with a parent that is not
 * a RecyclerView, it hands the added child to ErrorReporter.clearView on a background task.
 */
public class ChildViewWatcher implements InvocationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View watchedView;
    private Object target;

    public ChildViewWatcher(Object target) {
        this.target = target;
    }

    private void releaseView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2288, new Class[0],
                void.class).isSupported) {
            return;
        }
        try {
            // Setting the field to null means each stored child is cleared once. Errors from
            // clearView are swallowed.
            if (watchedView != null) {
                ErrorReporter.clearView(watchedView);
                watchedView = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{proxy, method, args}, this, changeQuickRedirect, false,
                2287, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        String name = method.getName();
        // A child view was added to a group other than a RecyclerView
        if (!"onChildViewRemoved".equals(name) && "onChildViewAdded".equals(name)
                && !RecyclerView.class.isInstance((View) args[0])) {
            // Only the latest child is kept. A later add before the task runs replaces it, so the
            // task clears that newer child.
            watchedView = (View) args[1];
            // No params are passed; the task reads watchedView instead.
            new ViewCheckTask().execute();
        }

        // Without a target, every call returns null.
        if (target != null)
            return method.invoke(target, args);

        return null;
    }

    public class ViewCheckTask extends AsyncTask<View, Class<?>, String> {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String doInBackground(View... params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 2289,
                    new Class[]{View[].class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Returns how long clearView took, in milliseconds, as text.
            long st = System.currentTimeMillis();
            releaseView();
            long ed = System.currentTimeMillis();
            String time = String.valueOf(ed - st);
            return time;
        }

        @Override
        public void onPostExecute(String result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 2290,
                    new Class[]{String.class}, void.class).isSupported) {
                return;
            }
            super.onPostExecute(result);
        }
    }
}
