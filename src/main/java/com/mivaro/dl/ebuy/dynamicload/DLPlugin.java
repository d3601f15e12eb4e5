/*
 * Defines the contract between the proxy activity and a plugin page loaded from another package.
 * After attach, the proxy forwards its activity callbacks, touch and key input, window changes,
 * menu callbacks and permission results to the matching methods. The plugin also receives
 * event-bus events through the onSuningEvent overloads and page statistics calls through
 * IPagerStatistics.
 */
package com.mivaro.dl.ebuy.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginPackage;
import com.mivaro.service.ebuy.service.base.event.BackstageEvent;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.SlideConflictEvent;
import com.mivaro.service.ebuy.service.base.event.WebViewOnTopEvent;
import com.mivaro.service.ebuy.service.statistics.IPagerStatistics;

/**
 * A plugin activity as SuningDLProxyActivity drives it: attached to the proxy, then handed each
 * lifecycle call, input and event the proxy receives.
 */
public interface DLPlugin extends IPagerStatistics, EventBusSubscriber {

    /**
     * Gives the plugin the real activity it is shown in and the package whose class loader and
     * resources it was loaded with.
     */
    void attach(Activity proxyActivity, DLPluginPackage pluginPackage);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onBackPressed();

    /**
     * The boolean methods return the plugin's answer for the event it was handed.
     */
    boolean onTouchEvent(MotionEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    void onWindowFocusChanged(boolean hasFocus);

    boolean onCreateOptionsMenu(Menu menu);

    boolean onOptionsItemSelected(MenuItem item);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The overload that runs is picked at compile time from the event's static type, so a caller
     * holding a general event type does not reach these.
     */
    void onSuningEvent(BackstageEvent event);

    void onSuningEvent(MessageEvent event);

    void onSuningEvent(WebViewOnTopEvent event);

    /** Plugins that take part in slide conflicts override this; others ignore the event. */
    default void onSuningEvent(SlideConflictEvent event) {
    }
}
