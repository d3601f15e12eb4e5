/*
 * Robolectric tests of the feedback form. The first test picks the second entry of the type grid,
 * types a text and submits. It then follows the intent the form starts into the my-feedback page
 * and checks that the text is listed there. The second test injects a picked image whose file does
 * not exist and checks that the attachment list falls back to one item. Both tests build the
 * activity with setup() and poll with waitFor or settleUntil instead of asserting at once, because
 * the grid, the submit and the list only complete after the form loads and lays out.
 */
package com.mivaro.mobile.yunxin.activity;

import static com.mivaro.mobile.snsoda.MineBackend.texts;
import static com.mivaro.mobile.yunxin.YunxinSession.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.home.ScreenBackend;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.YunxinSession;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback: a feedback of a chosen type is submitted and then listed under My feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * The customer session rule is applied around each test method; JUnit needs the rule field to
     * be public.
     */
    @Rule
    public final YunxinSession session = YunxinSession.customer();

    @Test
    public void submittedFeedbackIsListedUnderMyFeedback() throws Exception {
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the views exist and are attached before they are looked up.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView types = activity.findViewById(R.id.feedback_type_list);
        View page = activity.getWindow().getDecorView();
        // the types' grid is on the form under the title bar
        ScreenBackend.settleUntil(() -> types.getAdapter().getItemCount() == 4 && MineBackendRule.shown(page, "体验问题"));
        // Child index 1 is the second cell, and its first text must be the expected label, so the
        // click below picks that type rather than the first.
        assertEquals("体验问题", texts(types.getChildAt(1)).get(0));
        types.getChildAt(1).performClick();
        ((TextView) activity.findViewById(R.id.feedback_content)).setText("the chat list scrolls slowly");
        // The form is submitted with a chosen type and non-empty content; success is judged only
        // by the page it starts next.
        activity.findViewById(R.id.submit).performClick();

        // A one-element array lets the lambda keep the intent it finds, since captured locals must
        // be effectively final.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so it is polled until
        // the submit callback has started the next page.
        MineBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MyFeedbackActivity.class.getName(), next[0].getComponent().getClassName());
        // After a successful submit the content field must be empty again.
        assertEquals("", ((TextView) activity.findViewById(R.id.feedback_content)).getText().toString());

        // Building the page from the captured intent hands it the same extras the form passed.
        MyFeedbackActivity mine = Robolectric.buildActivity(MyFeedbackActivity.class, next[0]).setup().get();
        // The list is searched by id inside the decor view, and the first view that matches is
        // returned.
        RecyclerView list = findView(mine.getWindow().getDecorView(), RecyclerView.class, found -> found.getId() == R.id.feedback_list);
        assertNotNull(list);
        // the one feedback and the list's footer, the feedback on the first page under the tabs
        MineBackend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        View minePage = mine.getWindow().getDecorView();
        // Being in the adapter is not enough; the text must also be laid out on screen.
        ScreenBackend.settleUntil(() -> MineBackendRule.shown(minePage, "the chat list scrolls slowly"));
    }

    /** A picked image whose file is gone is dropped again while the list lays out, without a crash. */
    @Test
    public void pickedImageWithoutFileIsDropped() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView attachments = activity.findViewById(R.id.feedback_attachment);
        // With nothing picked, the attachment list has a single child; this is awaited before the
        // bad entry is added.
        ScreenBackend.settleUntil(() -> attachments.getChildCount() == 1);
        ImageItem gone = new ImageItem();
        gone.setImagePath(new File(activity.getCacheDir(), "gone.png").getAbsolutePath());
        // Bimp.tempSelectBitmap is static selection state that the activity reads back; the path
        // names a cache file that is never created.
        Bimp.tempSelectBitmap.add(gone);
        // An empty intent is passed, so the picked entry reaches the activity only through the
        // static list above.
        activity.onActivityResultForSelectImage(new Intent());
        // One item and one child again means the entry without a file was removed during layout;
        // settleUntil returning normally means no exception was thrown.
        ScreenBackend.settleUntil(() -> attachments.getAdapter().getItemCount() == 1 && attachments.getChildCount() == 1);
    }
}
