package com.mivaro.mobile.snsoda.snsoda.daypush;

import static com.mivaro.mobile.snsoda.MineBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.ScreenBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Daily push: DayPushActivity opened with a template id titles itself with the backend's template. */
@RunWith(RobolectricTestRunner.class)
public class DayPushScreenTest {
    @Rule
    public final ScreenBackend backend = new ScreenBackend();

    @Test
    public void titleIsTheTemplatesName() throws Exception {
        Intent intent = new Intent(backend.app, DayPushActivity.class).putExtra("templateId", "T1002");
        DayPushActivity activity = Robolectric.buildActivity(DayPushActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        waitFor(() -> "Weekend picks".contentEquals(title.getText()));
        assertEquals("Weekend picks", title.getText().toString());
    }
}
