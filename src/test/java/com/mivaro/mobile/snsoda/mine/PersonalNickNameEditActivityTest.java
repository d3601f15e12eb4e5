/*
 * Opens the nickname editor with an old name, saves a new name typed with spaces and a line break,
 * and checks both the name returned to the caller and the name stored at the backend. The member's
 * key in the backend data is not used, so the stored value is found by scanning every member
 * record.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.mine.activity.PersonalNickNameEditActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Personal information: the nickname page saves the cleaned name at the backend and hands it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class PersonalNickNameEditActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000002", "pass5678");

    @Test
    public void savesTheNickNameAndReturnsIt() throws Exception {
        Intent intent = new Intent().putExtra("personal_nickname", "Old name");
        PersonalNickNameEditActivity activity = Robolectric.buildActivity(PersonalNickNameEditActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.personal_edit);
        // The editor pre-fills its field from the personal_nickname extra.
        assertEquals("Old name", edit.getText().toString());

        // This name has a leading space, a newline and a trailing space. The checks below expect
        // NewName, so all three are removed, including the one in the middle.
        edit.setText(" New\nName ");
        activity.findViewById(R.id.personal_edit_ok).performClick();
        // isFinishing becomes true only after the save is answered, so the result checks that
        // follow see the final state.
        MineBackend.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("NewName", shadowOf(activity).getResultIntent().getStringExtra("intent_personal_edit_content"));
        // Every member is checked, and the flag ends up true if any record's nickName equals
        // NewName. A record without nickName is skipped by the has check before getAsString runs.
        boolean saved = false;
        for (Map.Entry<String, JsonElement> member : backend.server().getData().object("soda_members").entrySet()) {
            JsonObject m = member.getValue().getAsJsonObject();
            saved |= m.has("nickName") && "NewName".equals(m.get("nickName").getAsString());
        }
        assertTrue("the backend holds the new nickname", saved);
    }
}
