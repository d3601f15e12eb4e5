package com.mivaro.mmds.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mmds.CollectorUtils;
import com.mivaro.mmds.EventDispatcher2;
import com.mivaro.mmds.EventRecord;
import com.mivaro.mmds.touch.TouchListener;
import com.mivaro.mmds.touch.WindowCallbackProxy;
import com.mivaro.mmds.view.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks touches by swapping each window's callback for a proxy. A main window is keyed by its
 * activity key; other windows are keyed "activityKey%rootViewHash".
 */
public class TouchTracker extends ActivityListener implements TouchListener {
    private static String separator = "%";
    public static ChangeQuickRedirect changeQuickRedirect;

    private Map<String, Activity> activities = new HashMap<>();
    private int moveCount = 0;

    /**
     * Stores a float as thousandths, capped at 0xfff (4095). For example, 0.5 gives 500 and 5.0
     * gives 4095; negative values pass through.
     */
    private int toScaledInt(float num) {
        int number = (int) (num * 1000);
        if (number > 0xfff) number = 0xfff;
        return number;
    }

    /**
     * Depth-first hit test. Children run last to first, so the topmost drawn child wins; a group
     * is returned only when no child holds the point. A null or hidden view gives null.
     */
    private View findViewAt(View v, int x, int y) {
        // When a patch is installed for this method, its result is returned instead of running the
        // body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(x), new Integer(y)}, this,
                changeQuickRedirect, false, 2283, new Class[]{View.class, int.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View v1;
        if (v instanceof ViewGroup) {

            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if ((v1 = findViewAt(child, x, y)) != null) {
                    return v1;
                }
            }
        }

        if (v != null && v.isShown()) {
            int[] xyPos = new int[2];
            v.getLocationOnScreen(xyPos);
            Rect bounds = new Rect();
            v.getGlobalVisibleRect(bounds);
            if (bounds.contains(x, y)) return v;
        }

        return null;
    }

    public TouchTracker(int mode) {
        super(mode);
    }


    private String buildViewKey(View view, String activityKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, activityKey}, this, changeQuickRedirect, false,
                2275, new Class[]{View.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The root view hash gives each window of one activity its own key; reportTouch splits on
        // the separator to get the activity back.
        String key = activityKey + separator + view.hashCode();
        return key;
    }

    // Replaces the window's callback with a proxy that reports touch events
    private void hookWindowCallback(Window window, String activityKey) throws IllegalAccessException {
        if (PatchProxy.proxy(new Object[]{window, activityKey}, this, changeQuickRedirect, false, 2276,
                new Class[]{Window.class, String.class}, void.class).isSupported) {
            return;
        }

        if (window == null) {
            return;
        }

        // The window keeps its Window.Callback in the private field mCallback, reached here by
        // reflection.
        Field field = ReflectUtils.findField(Window.class, "mCallback", true);
        field.setAccessible(true);

        Object callback = field.get(window);
        // An existing proxy is left alone, so hooking the same window twice does not wrap it
        // again.
        if (callback == null || Proxy.isProxyClass(callback.getClass())) {
            return;
        }

        field.set(window, Proxy.newProxyInstance(
                Thread.currentThread().getContextClassLoader(),
                new Class[]{Window.Callback.class},
                new WindowCallbackProxy(callback, this, activityKey)));
    }

    private void hookAllWindows(String activityKey) {
        if (PatchProxy.proxy(new Object[]{activityKey}, this, changeQuickRedirect, false, 2282,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // A root view without the window field is skipped; any other reflection failure ends the
        // whole loop, so root views after the failing one stay unhooked. A null list from
        // getGlobalViews also lands in this catch.
        try {
            ArrayList<View> views = getGlobalViews();
            for (View view : views) {
                Class<?> viewClass = view.getClass();

                // The root view holds its Window in "this$0" through API 23 (M) and in "mWindow"
                // above it.
                String fieldName = "this$0";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                    fieldName = "mWindow";
                Field mWindow;
                try {
                    mWindow = viewClass.getDeclaredField(fieldName);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                mWindow.setAccessible(true);

                Object window = mWindow.get(view);
                if (window instanceof Window) {
                    // Every global window, including ones from other activities, gets a key under
                    // this activity's key.
                    String key = buildViewKey(view, activityKey);
                    hookWindowCallback((Window) window, key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordTouch(String windowKey, MotionEvent event, int moves) {
        if (PatchProxy.proxy(new Object[]{windowKey, event, new Integer(moves)}, this, changeQuickRedirect, false,
                2278, new Class[]{String.class, MotionEvent.class, int.class}, void.class).isSupported) {
            return;
        }

        // Event time is on the uptime clock, not wall-clock time.
        long timestamp = event.getEventTime();

        EventRecord record = new EventRecord(timestamp, 1, event.getAction(), -1, (int) event.getRawX(), (int) event.getRawY(), moves);
        record.setWindowKey(windowKey);

        // Size and pressure are kept as thousandths, capped at 4095.
        record.setSize(toScaledInt(event.getSize()));
        record.setPressure(toScaledInt(event.getPressure()));
        record.setX((int) event.getX());
        record.setY((int) event.getY());

        reportTouch(windowKey, record);
    }

    private void reportTouch(String windowKey, EventRecord record) {
        if (PatchProxy.proxy(new Object[]{windowKey, record}, this, changeQuickRedirect, false, 2280,
                new Class[]{String.class, EventRecord.class}, void.class).isSupported) {
            return;
        }
        String activityKey = windowKey;
        // A key without the separator comes from the activity's main window and equals the
        // activity key.
        if (windowKey.contains(separator))
            activityKey = windowKey.split(separator)[0];

        Activity activity = activities.get(activityKey);

        // Touches are dropped for activities that were removed or never added.
        if (activity == null)
            return;

        if (activity.isFinishing())
            return;

        // View ids are looked up only while collector flag 32 is enabled.
        if (CollectorUtils.isFlagEnabled(32)) {
            View v = null;
            // For a secondary window, each key is rebuilt to find the root view again; the last
            // match wins.
            if (windowKey.contains(separator)) {
                ArrayList<View> views = getGlobalViews();
                for (View view : views) {
                    String key = buildViewKey(view, activityKey);
                    if (windowKey.equals(key))
                        v = view;
                }
            } else {
                Window window = activity.getWindow();
                v = window.getDecorView();
            }

            View touchView = findViewAt(v, record.getX(), record.getY());
            if (touchView != null)
                record.setViewId(touchView.getId());
        }

        // Records with no view id (still -1) and both raw coordinates at 0 are not sent.
        if (record.getViewId() < 0 && record.getRawX() == 0 && record.getRawY() == 0)
            return;

        EventDispatcher2.getInstance().dispatch(record);
    }

    // Root views of all windows, read from WindowManagerGlobal
    private ArrayList<View> getGlobalViews() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2281,
                new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        try {
            Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method m = wmgClass.getDeclaredMethod("getInstance");
            Object instance = m.invoke(null);

            Field mViews = wmgClass.getDeclaredField("mViews");
            mViews.setAccessible(true);

            ArrayList<View> views = (ArrayList<View>) mViews.get(instance);
            return views;
        } catch (Exception e) {

        }
        return null;
    }


    private String activityKey(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2274,
                new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return activity.toString();
    }

    @Override
    public void onActivityAdded(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2272,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        try {
            String key = activityKey(activity);
            // Repeated adds for the same key are ignored, so the main window is hooked once per
            // activity.
            if (activities.containsKey(key))
                return;

            activities.put(key, activity);

            Window window = activity.getWindow();

            hookWindowCallback(window, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchEvent(String windowKey, MotionEvent event) {
        if (PatchProxy.proxy(new Object[]{windowKey, event}, this, changeQuickRedirect, false, 2277,
                new Class[]{String.class, MotionEvent.class}, void.class).isSupported) {
            return;
        }
        // Only DOWN and UP are recorded; MOVE only counts. Since getAction is not masked, pointer
        // and cancel events fall through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveCount is shared by all windows. It resets on every DOWN, so UP reports the
                // moves since the latest DOWN.
                moveCount = 0;
                recordTouch(windowKey, event, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                break;
            case MotionEvent.ACTION_UP:
                recordTouch(windowKey, event, moveCount);
                break;
        }
    }

    @Override
    public void onVisibilityChanged(String activityKey, boolean visible) {
        if (PatchProxy.proxy(new Object[]{activityKey, new Byte(visible ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 2279, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (!visible)
            hookAllWindows(activityKey);
    }

    @Override
    public void onActivityRemoved(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 2273,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        try {
            String activityKey = activityKey(activity);
            // The window stays hooked after removal; its later touches are dropped because the
            // activity lookup fails.
            if (activities.containsKey(activityKey))
                activities.remove(activityKey);
        } catch (Exception e) {
        }
    }
}
