/*
 * Watches each activity's lifecycle for the application. It keeps a list of live activities and
 * counts the top-level activities that are started, and it turns that count's crossings of zero
 * into process foreground and background events. Created activities that are EventBusSubscriber
 * are registered with the services object and are unregistered when destroyed. Resume and pause
 * feed page statistics and SNDnsProcessor. The count starts at -1, so the very first start posts
 * nothing; after that each rise from 0 posts ProcessStateEvent(2) and each fall to 0 posts
 * ProcessStateEvent(1).
 */
package com.mivaro.mobile.snsoda.base.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.dnscache.SNDnsProcessor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.receivers.AlarmReceiver;
import com.mivaro.mobile.snsoda.utils.ActivityReleaseUtils;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.ProcessStateEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.IPagerStatistics;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks,EventBusSubscriber {
    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported, the
     * method returns at once (or returns the proxied result) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ActivityTracker instance;

    /**
     * Activities that have been created and not yet destroyed, in creation order; the contains
     * checks keep each activity in the list at most once.
     */
    public List<Activity> activities;
    /**
     * -1 until the first top-level start, then the number of top-level activities started but not
     * yet stopped. Opening B over A goes 1→2 before A stops and drops back to 1, so moving inside
     * the app does not reach 0.
     */
    private int foregroundCount;

    private ActivityTracker(){
        super();
        activities = new ArrayList<>();
        foregroundCount = -1;
    }

    /**
     * 获取SuningBaseActivity管理类唯一实例
     */
    public static synchronized ActivityTracker getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13691, new Class[0], ActivityTracker.class);
        if (result.isSupported) {
            return (ActivityTracker) result.result;
        }
        // The method is synchronized, so two threads making the first call at the same time still
        // create only one tracker.
        if (instance == null)
            instance = new ActivityTracker();
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 13692, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list means this is the first activity, or that every earlier one was destroyed,
        // so the tracker subscribes to the event bus again at that point.
        if (activities.isEmpty()) {
            EventBusProvider.register(this);
        }
        // Guards against the same activity being reported twice, which would otherwise add it
        // twice and register it as a subscriber twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
            if (activity instanceof EventBusSubscriber)
                SuningApplication.initServices().registerSubscriber((EventBusSubscriber) activity);
        }
        SuningLog.d("SuningActivityAspector", "onActivityCreated ..." + activity.getClass().getSimpleName());


    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13693, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d("SuningActivityAspector", "onActivityStarted ..." + activity.getClass().getSimpleName());

        if (activity.getParent() == null) { //只考虑Activity不存在 Parent 的情况
            // Reaching 0 after an earlier stop means the app was in the background, so this start
            // brings it back to the front.
            if (foregroundCount == 0) {
                SuningLog.i("SuningActivityAspector", "Application process back to front.");
                EventBusProvider.postEvent(new ProcessStateEvent(2));
                AlarmReceiver.isForeground = true;
            } else if (foregroundCount == -1) {
                foregroundCount = 0;
            }
            // Child activities are never counted, so an embedded activity adds no second count for
            // the same screen.
            ++foregroundCount;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13694, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity instanceof IPagerStatistics) {
            IPagerStatistics pagerStatistics = (IPagerStatistics) activity;
            // Page statistics run only for activities that implement IPagerStatistics and report
            // them enabled.
            if (pagerStatistics.isPagerStatisticsEnable()) {
                pagerStatistics.pagerStatisticsOnResume();
            }
        }
        SuningLog.d("SuningActivityAspector", "onActivityResumed ..." + activity.getClass().getSimpleName());
        // Every resume is forwarded to the DNS processor, matched by the onPause call in
        // onActivityPaused.
        SNDnsProcessor.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13695, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity instanceof IPagerStatistics) {
            IPagerStatistics pagerStatistics = (IPagerStatistics) activity;
            if (pagerStatistics.isPagerStatisticsEnable()) {
            }
        }
        SuningLog.d("SuningActivityAspector", "onActivityPaused ..." + activity.getClass().getSimpleName());
        SNDnsProcessor.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13696, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d("SuningActivityAspector", "onActivityStopped ..." + activity.getClass().getSimpleName());

        if (activity.getParent() == null) { //只考虑Activity不存在 Parent 的情况
            // Mirrors the increment in onActivityStarted, so only top-level activities change the
            // count.
            --foregroundCount;
            if (foregroundCount == 0) {
                SuningLog.i("SuningActivityAspector", "Application process front to back.");
                EventBusProvider.postEvent(new ProcessStateEvent(1));
                AlarmReceiver.isForeground = false;
				// The account login cookie is saved each time the app moves to the background.
				SuningApplication.initServices().getUserService().saveAccountLoginCookie();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (PatchProxy.proxy(new Object[]{activity, outState}, this, changeQuickRedirect, false, 13697, new Class[]{Activity.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d("SuningActivityAspector", "onActivitySaveInstanceState ..." + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13698, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Undoes what onActivityCreated did: the activity leaves the list and, if it is a
        // subscriber, it is unregistered.
        if (activities.contains(activity)) {
            activities.remove(activity);
            if (activity instanceof EventBusSubscriber)
                SuningApplication.initServices().unregisterSubscriber((EventBusSubscriber) activity);
        }
        SuningLog.d("SuningActivityAspector", "onActivityDestroyed ..." + activity.getClass().getSimpleName());


        // Runs for every destroyed activity, whether or not it was in the list.
        ActivityReleaseUtils.release(activity);
    }


    @Override
    public void onSuningEvent(ExitAppEvent event) {

    }

    @Override
    public void onSuningEvent(UserEvent event) {

    }

    /**
     * Uses the same codes as ProcessStateEvent: 2 while at least one top-level activity is
     * started, and 1 otherwise. Before any start the count is -1, so this returns 1.
     */
    public int getForegroundState(){
        return foregroundCount>=1?2:1;
    }
}
