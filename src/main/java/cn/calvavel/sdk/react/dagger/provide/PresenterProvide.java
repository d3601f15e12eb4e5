/*
 * Holds an account cache, a Context and the activity and fragment lifecycle providers. All four
 * are handed in once through the constructor and read back through getters. The shown code never
 * reassigns a field after construction, so each getter returns exactly what was passed in,
 * including null.
 */
package cn.calvavel.sdk.react.dagger.provide;

import android.content.Context;

import com.selterel.tga.data.cache.AccountCache;
import com.trello.rxlifecycle.ActivityLifecycleProvider;
import com.trello.rxlifecycle.FragmentLifecycleProvider;

/**
 * Presenter 对象提供
 */

public class PresenterProvide {

    private AccountCache accountCache;
    private Context context;
    private ActivityLifecycleProvider activityLifecycleProvider;
    private FragmentLifecycleProvider fragmentLifecycleProvider;

    /**
     * The fragment provider comes before the activity provider in the parameter list, the reverse
     * of the field order. Because the two types differ, swapping two non-null arguments fails to
     * compile.
     */
    public PresenterProvide(AccountCache accountCache, Context context,
                            FragmentLifecycleProvider fragmentLifecycleProvider, ActivityLifecycleProvider activityLifecycleProvider) {
        this.accountCache = accountCache;
        this.context = context;
        this.activityLifecycleProvider = activityLifecycleProvider;
        this.fragmentLifecycleProvider = fragmentLifecycleProvider;
    }

    public AccountCache getAccountCache() {
        return accountCache;
    }

    public ActivityLifecycleProvider getActivityLifecycleProvider() {
        return activityLifecycleProvider;
    }

    public FragmentLifecycleProvider getFragmentLifecycleProvider() {
        return fragmentLifecycleProvider;
    }

    public Context getContext() {
        return context;
    }
}
