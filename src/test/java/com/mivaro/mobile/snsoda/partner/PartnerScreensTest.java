/*
 * Drives the partner screens with a logged-in member whose level has been loaded, following each
 * intent a screen starts. `ActivityNavigator.goToPartner` leads to the partner page at level 1 and
 * to the apply page at level 2, as the first two tests show, so the login helper waits for the
 * level before navigating. Robolectric only records started activities, so each recorded intent is
 * read from the shadow of the application or activity that started it and is built into the next
 * activity by hand. The last test builds its page from a hand-made intent.
 */
package com.mivaro.mobile.snsoda.partner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.partner.level.PartnerLevelLoader;
import com.mivaro.mobile.snsoda.partner.ui.MyTeacherActivity;
import com.mivaro.mobile.snsoda.partner.ui.MyTeacherQrCodeActivity;
import com.mivaro.mobile.snsoda.partner.ui.PartnerActivity;
import com.mivaro.mobile.snsoda.partner.ui.PartnerApplyActivity;
import com.mivaro.mobile.snsoda.partner.ui.PartnerMemberActivity;
import com.mivaro.mobile.snsoda.partner.ui.PartnerWxQrCodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Partner: a partner's page shows the member's head picture and the team's figures and opens the
 * member list; a member who may
 * apply becomes a partner from the apply page; the teacher's and a partner's QR code pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class PartnerScreensTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule().withAfterLogin();

    /**
     * Logs in, loads the level and blocks until it equals `level`, so that navigation reads the
     * level of this member.
     */
    private void login(String phone, String password, int level) throws Exception {
        backend.login(phone, password);
        PartnerLevelLoader.loadPartnerLevel();
        MineBackend.waitFor(() -> PartnerLevelLoader.getPartnerLevel() == level);
    }

    /**
     * The navigator gets the application context, so the start is recorded on the application's
     * shadow; `getNextStartedActivity` takes that recorded intent off the queue.
     */
    private static Intent goToPartner() {
        new ActivityNavigator(RuntimeEnvironment.getApplication()).goToPartner();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void partnerPageShowsTheTeamAndOpensItsMembers() throws Exception {
        login("13800000001", "pass1234", 1);
        Intent intent = goToPartner();
        assertEquals(PartnerActivity.class.getName(), intent.getComponent().getClassName());
        PartnerActivity page = Robolectric.buildActivity(PartnerActivity.class, intent).setup().get();
        TextView amount = (TextView) page.findViewById(R.id.order_amount);
        // The page shows the 457.00 team amount with a ¥ prefix, and it appears only after the
        // team figures arrive, so the test waits on it.
        MineBackend.waitFor(() -> "¥457.00".equals(amount.getText().toString()));
        assertEquals("4", ((TextView) page.findViewById(R.id.order_number)).getText().toString());
        // the member's head picture (the data set's 40x30 picture)
        ImageView avatar = page.findViewById(R.id.avatar);
        MineBackend.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap head = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // A ratio check rather than exact sizes, so a scaled bitmap still passes: for 40 wide by
        // 30 high, 4 × 30 = 120 = 3 × 40.
        assertEquals(4 * head.getHeight(), 3 * head.getWidth());

        // Tapping the head row starts the member list from the page itself, so the intent is read
        // from the page's shadow.
        page.findViewById(R.id.rl_head).performClick();
        intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PartnerMemberActivity.class.getName(), intent.getComponent().getClassName());
        PartnerMemberActivity members = Robolectric.buildActivity(PartnerMemberActivity.class, intent).setup().get();
        // The list fills asynchronously; the wait ends once the member's name is shown anywhere in
        // the window.
        MineBackend.waitFor(() -> MineBackendRule.shown(members.getWindow().getDecorView(), "Hong"));
    }

    @Test
    public void aMemberWhoMayApplyBecomesAPartner() throws Exception {
        login("13800000002", "pass5678", 2);
        Intent intent = goToPartner();
        assertEquals(PartnerApplyActivity.class.getName(), intent.getComponent().getClassName());
        PartnerApplyActivity apply = Robolectric.buildActivity(PartnerApplyActivity.class, intent).setup().get();
        Button button = (Button) apply.findViewById(R.id.btn_invite_apply_for);
        // The button carries the apply label, which confirms that level 2 led to the apply page.
        assertEquals(apply.getString(R.string.partner_apply_for), button.getText().toString());

        button.performClick();
        // The apply page finishes itself after a successful application.
        MineBackend.waitFor(apply::isFinishing);
        // Level 1 is read without a new load, so the successful apply has already set it.
        assertEquals(1, PartnerLevelLoader.getPartnerLevel());
        // The follow-up partner page is started on the application, not on the finished apply
        // page.
        assertEquals(PartnerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherQrCodeOpensFromMyTeacherAndIsSaved() throws Exception {
        login("13800000001", "pass1234", 1);
        MyTeacherActivity teacher = Robolectric.buildActivity(MyTeacherActivity.class).setup().get();
        TextView weixin = (TextView) teacher.findViewById(R.id.weixin);
        // Waits for the teacher data to fill the text, since the QR page's `wxUrl` extra is taken
        // from that data.
        MineBackend.waitFor(() -> weixin.getText().length() > 0);
        teacher.findViewById(R.id.ll_weixin_qrcode).performClick();
        Intent intent = shadowOf(teacher).getNextStartedActivity();
        assertEquals(MyTeacherQrCodeActivity.class.getName(), intent.getComponent().getClassName());
        // The expected `wxUrl` is the server's base URL plus the image path from the data set.
        assertEquals(backend.server().getBaseUrl() + "images/product_1.png", intent.getStringExtra("wxUrl"));

        MyTeacherQrCodeActivity qr = Robolectric.buildActivity(MyTeacherQrCodeActivity.class, intent).setup().get();
        qr.findViewById(R.id.save_btn).performClick();
        // Saving reports through a toast, so the test waits until the latest toast is the
        // save-success text.
        MineBackend.waitFor(() -> qr.getString(R.string.save_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void partnerWxQrCodeCopiesTheNumber() throws Exception {
        login("13800000001", "pass1234", 1);
        // With `wxUrl` empty, the page must still show the number and keep the QR tip visible.
        Intent intent = new Intent().putExtra("nikeName", "Hong").putExtra("wxNumber", "hong_wx").putExtra("wxUrl", "");
        PartnerWxQrCodeActivity page = Robolectric.buildActivity(PartnerWxQrCodeActivity.class, intent).setup().get();
        assertEquals("hong_wx", ((TextView) page.findViewById(R.id.tv_partner_wx_number)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_qr_code_tip).getVisibility());
        page.findViewById(R.id.img_item_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the copy icon must put the number on the system clipboard.
        assertEquals("hong_wx", clipboard.getText().toString());
    }
}
