/*
 * Hands out one ActivityDelegate per activity and one FragmentDelegate per fragment, cached in
 * static maps keyed by the object's toString(). On a cache miss the delegate is fetched from
 * another module by sending a MdRouter request to LifecycleContract.PROVIDER and reading the
 * object back from the response. A null argument or a failed lookup yields an Empty delegate
 * carrying a code and message instead of null: code 3 for a null argument, code 1 for routing
 * failures. Cached entries stay until removeDelegate is called with an object of the same
 * toString().
 */
package com.selterel.tga.lifecycle;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.constant.LifecycleContract;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.util.CoreLog;

import java.util.HashMap;
import java.util.Map;

public class LifecycleManager {

    private static final Map<String, ActivityDelegate> activityDelegateSparseArray = new HashMap<>();

    private static final Map<String, FragmentDelegate> fragmentDelegateSparseArray = new HashMap<>();

    public static ActivityDelegate getActivityDelegate(Activity activity) {
        if (activity == null) {
            return new EmptyActivityDelegate(3, "the activity is null");
        }
        // Two objects whose toString() values are equal share one cached delegate.
        ActivityDelegate activityDelegate = activityDelegateSparseArray.get(activity.toString());
        if (activityDelegate != null) {
            return activityDelegate;
        }

        activityDelegate = getInActivityDelegate(activity);

        // Whatever the lookup returned is cached, including an EmptyActivityDelegate from a failed
        // route, so a failed lookup is not retried until removeDelegate clears it.
        activityDelegateSparseArray.put(activity.toString(), activityDelegate);
        return activityDelegate;
    }

    public static FragmentDelegate getFragmentDelegate(Fragment fragment) {
        if (fragment == null) {
            return new EmptyFragmentDelegate(3, "the fragment is null");
        }
        FragmentDelegate fragmentDelegate = fragmentDelegateSparseArray.get(fragment.toString());
        if (fragmentDelegate != null) {
            return fragmentDelegate;
        }

        fragmentDelegate = getInFragmentDelegate(fragment);

        // As with activities, an EmptyFragmentDelegate from a failed route is cached and reused.
        fragmentDelegateSparseArray.put(fragment.toString(), fragmentDelegate);
        return fragmentDelegate;
    }


    public static void removeDelegate(Fragment fragment) {
        if (fragment == null) {
            CoreLog.w("the remove source is null");
            return;
        }
        // Removing a fragment that has no entry does nothing and logs nothing.
        if (fragmentDelegateSparseArray.containsKey(fragment.toString())) {
            fragmentDelegateSparseArray.remove(fragment.toString());
            CoreLog.i("remove the delegate " + fragment.toString());
        }

    }

    public static void removeDelegate(Activity activity) {

        if (activity == null) {
            CoreLog.w("the remove source is null");
            return;
        }
        // Removing an activity that has no entry does nothing and logs nothing.
        if (activityDelegateSparseArray.containsKey(activity.toString())) {
            activityDelegateSparseArray.remove(activity.toString());
            CoreLog.i("remove the delegate " + activity.toString());
        }
    }

    /**
     * Sends the activity under the key "activity_delegate" with action "activity_lifecycle" and
     * expects the delegate back in the response objects under that same key. Each of the three
     * checks below returns a code-1 placeholder with its own message.
     */
    private static ActivityDelegate getInActivityDelegate(Activity activity) {
        //获取跨模块的ActivityDelegate
        RouterRequest request = new RouterRequest.Builder()
                .provider(LifecycleContract.PROVIDER)
                .action("activity_lifecycle")
                .obj("activity_delegate", activity)
                .build();
        RouterResponse response = MdRouter.instance().route(request);

        RouterResponse.Data data = response.get();
        if (data == null) {
            return new EmptyActivityDelegate(1, "the return data is null");
        }
        Map<String, Object> objs = data.getObjs();
        if (objs == null) {
            return new EmptyActivityDelegate(1, "the return map is null");
        }
        Object delegate = objs.get("activity_delegate");
        // instanceof is also false for a missing entry, so an absent key lands here too.
        if (!(delegate instanceof ActivityDelegate)) {
            return new EmptyActivityDelegate(1, "the return obj is not ActivityDelegate");
        }
        return (ActivityDelegate) delegate;
    }

    /**
     * Mirrors the activity lookup with action "fragment_lifecycle" and key "fragment_delegate",
     * giving the same three code-1 failure cases.
     */
    private static FragmentDelegate getInFragmentDelegate(Fragment fragment) {
        //跨模块 fragmentDelegate
        RouterRequest request = new RouterRequest.Builder()
                .provider(LifecycleContract.PROVIDER)
                .action("fragment_lifecycle")
                .obj("fragment_delegate", fragment)
                .build();
        RouterResponse response = MdRouter.instance().route(request);

        RouterResponse.Data data = response.get();
        if (data == null) {
            return new EmptyFragmentDelegate(1, "the return data is null");
        }
        Map<String, Object> objs = data.getObjs();
        if (objs == null) {
            return new EmptyFragmentDelegate(1, "the return map is null");
        }
        Object delegate = objs.get("fragment_delegate");
        if (!(delegate instanceof FragmentDelegate)) {
            return new EmptyFragmentDelegate(1, "the return obj is not FragmentDelegate");
        }
        return (FragmentDelegate) delegate;
    }
}
