/*
 * Builds a DLIntent naming a plugin class from the test's own package, launches it through
 * DLPluginManager, and replays the started intent on the proxy activity. The proxy must create the
 * plugin instance and hand itself over as the plugin's that. It must forward onCreate so the
 * plugin's view becomes the proxy's content, and forward pause so the plugin's mIsPaused flag
 * follows.
 */
package com.mivaro.dl.ebuy.dynamicload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plug-in host: a plugin page launched the way PluginRouter launches it runs inside the proxy
 * activity, which shows the plugin's view and hands it its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class SuningDLProxyActivityTest {

    /** A plugin page as plugins write them. */
    public static class NotesPluginActivity extends SuningDLBaseActivity {
        TextView title;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Views are built on that, the proxy hosting the plugin, because the plugin object is
            // not the activity the system is running.
            title = new TextView(that);
            // The "shelf" extra put on the DLIntent reaches the plugin through getIntent, giving
            // "notes of B2".
            title.setText("notes of " + getIntent().getStringExtra("shelf"));
            setContentView(title);
        }

        @Override
        public String getStatisticsTitle() {
            return "notes";
        }
    }

    @Test
    public void pluginPageRunsInsideTheProxy() {
        Application app = RuntimeEnvironment.getApplication();
        DLIntent intent = new DLIntent();
        // The plugin's package is the app's own, so its class is found on the test's classpath.
        intent.setPluginPackage(app.getPackageName());
        intent.setPluginClass(NotesPluginActivity.class.getName());
        intent.putExtra("shelf", "B2");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DLPluginManager.getInstance(app).launchPlugin(app, intent, "libcom_notes.apk");

        // launchPlugin does not run the plugin itself. It starts the proxy, and that started
        // intent is replayed below to build the activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SuningDLProxyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SuningDLProxyActivity> controller = Robolectric.buildActivity(SuningDLProxyActivity.class, started).setup();
        SuningDLProxyActivity proxy = controller.get();
        NotesPluginActivity plugin = (NotesPluginActivity) proxy.mRemoteActivity;
        assertSame(proxy, plugin.that);
        assertEquals("notes of B2", plugin.title.getText().toString());
        assertSame(plugin.title, ((android.view.ViewGroup) proxy.findViewById(android.R.id.content)).getChildAt(0));
        // The plugin is not paused after setup; pausing the controller must reach it through the
        // proxy.
        assertFalse(plugin.mIsPaused);
        controller.pause();
        assertEquals(true, plugin.mIsPaused);
    }
}
