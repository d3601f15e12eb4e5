/*
 * Exercises the personal information page and each editor it opens, as a logged-in member. setUp
 * gives the page a nickname, a WeChat number, a QR code address and an empty head address through
 * intent extras. click taps a row and returns the intent that row started. Those intents are then
 * used to build the editors themselves: tags, WeChat number, QR code and exclusive words. The
 * tests check what each editor hands back and what the test backend's data holds afterwards. Two
 * tests replace backend endpoints to record a request or to return an empty answer.
 */
package com.mivaro.mobile.snsoda.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.version.utils.ExternalOverFroyoUtils;
import com.mivaro.mobile.snsoda.mine.activity.PersonalExclusivePurviewWordsActivity;
import com.mivaro.mobile.snsoda.mine.activity.PersonalInformationActivity;
import com.mivaro.mobile.snsoda.mine.activity.PersonalNickNameEditActivity;
import com.mivaro.mobile.snsoda.mine.activity.PersonalTagsActivity;
import com.mivaro.mobile.snsoda.mine.activity.PersonalWxNumberEditActivity;
import com.mivaro.mobile.snsoda.mine.activity.PersonalWxQrCodeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Personal information: the page shows the member's rows and each row opens its editor; the
 * tags, WeChat number and exclusive service editors save at the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningApplication.class)
public class PersonalInformationActivityTest {
    @Rule
    public final MineBackendRule backend = new MineBackendRule("13800000001", "pass1234").withAfterLogin();
    private PersonalInformationActivity page;

    @Before
    public void setUp() throws Exception {
        // The rows on the page are filled from these extras, so the values asserted below are the
        // ones given here.
        Intent intent = new Intent().putExtra("nickname", "Ming").putExtra("wxNumber", "wx_ming")
                .putExtra("wxCodeUrl", "http://127.0.0.1/qr.png").putExtra("headurl", "");
        page = Robolectric.buildActivity(PersonalInformationActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each click
     * needs its own call, and a row that starts nothing gives null.
     */
    private Intent click(int id) {
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void showsTheRowsAndOpensTheirEditors() {
        assertEquals("Ming", ((TextView) page.findViewById(R.id.tv_personal_nickname_detail)).getText().toString());
        assertEquals("wx_ming", ((TextView) page.findViewById(R.id.tv_personal_wx_number_detail)).getText().toString());
        // The QR picture view is visible because a code address was passed in.
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_personal_wx_code_pic).getVisibility());
        // no home plan HomeB saved: the exclusive service row shows in place of the tags row
        assertEquals(View.GONE, page.findViewById(R.id.rv_personal_tags_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_personal_exclusive_purview_layout).getVisibility());

        Intent next = click(R.id.rv_personal_nickname_layout);
        assertEquals(PersonalNickNameEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ming", next.getStringExtra("personal_nickname"));
        next = click(R.id.rv_personal_wx_name_layout);
        assertEquals(PersonalWxNumberEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx_ming", next.getStringExtra("personal_wx_number"));
        // The QR page receives the address from the intent under the personal_wx_qr_code extra.
        next = click(R.id.rv_personal_wx_code_layout);
        assertEquals(PersonalWxQrCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/qr.png", next.getStringExtra("personal_wx_qr_code"));
        // the QR code page shows the code it was given and offers to upload another
        PersonalWxQrCodeActivity qr = Robolectric.buildActivity(PersonalWxQrCodeActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.mine_img_wx_qr_code).getVisibility());
        // When a code is already shown, the upload label offers a reupload.
        assertEquals(qr.getString(R.string.personal_wx_reupload), ((TextView) qr.findViewById(R.id.tv_upload)).getText().toString());
        // The tags row is GONE, but performClick still runs its click listener, so the tags editor
        // opens anyway.
        assertEquals(PersonalTagsActivity.class.getName(), click(R.id.rv_personal_tags_layout).getComponent().getClassName());
    }

    @Test
    public void tagsNeedFourPicksAndAreSaved() throws Exception {
        Intent next = click(R.id.rv_personal_tags_layout);
        PersonalTagsActivity tags = Robolectric.buildActivity(PersonalTagsActivity.class, next).setup().get();
        RecyclerView grid = (RecyclerView) tags.findViewById(R.id.recycle_design);
        TextView save = (TextView) tags.findViewById(R.id.tv_enter_home);
        // The grid's adapter fills from the backend. Waiting for 5 items and then idling one
        // second of main-looper time lets all five rows be laid out as children, which the clicks
        // below need.
        MineBackend.waitFor(() -> grid.getAdapter().getItemCount() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, grid.getChildCount());
        // The save button is checked as disabled before each of the first four picks, with 0, 1, 2
        // and 3 picks made. It is enabled only after the fourth, so four picks is the threshold.
        for (int i = 0; i < 4; i++) {
            assertTrue(!save.isEnabled());
            grid.getChildAt(i).performClick();
        }
        assertTrue(save.isEnabled());
        save.performClick();
        // The editor finishes only after the save call returns, so isFinishing marks that the
        // backend has stored the tags.
        MineBackend.waitFor(tags::isFinishing);

        // the tags page opened again reads the four picks back
        TextView again = (TextView) Robolectric.buildActivity(PersonalTagsActivity.class, next).setup().get().findViewById(R.id.tv_enter_home);
        MineBackend.waitFor(again::isEnabled);
    }

    @Test
    public void wxNumberIsSaved() throws Exception {
        // The editor is built from the intent the WeChat row starts, so it opens with wx_ming.
        PersonalWxNumberEditActivity editor = Robolectric.buildActivity(PersonalWxNumberEditActivity.class, click(R.id.rv_personal_wx_name_layout)).setup().get();
        ((EditText) editor.findViewById(R.id.personal_edit)).setText("ming_wx_2");
        editor.findViewById(R.id.personal_edit_ok).performClick();
        MineBackend.waitFor(editor::isFinishing);
        // The new number is returned to the caller under intent_personal_wx_number.
        assertEquals("ming_wx_2", shadowOf(editor).getResultIntent().getStringExtra("intent_personal_wx_number"));
        // It is also stored under weChatNo in the backend's record for customer 7000000001.
        assertEquals("ming_wx_2", backend.server().getData().object("soda_members").getAsJsonObject("7000000001").get("weChatNo").getAsString());
    }

    @Test
    public void wxQrCodeUploadShowsAndReturnsTheAddress() throws Exception {
        // the backend keeps the picture and answers with its address
        String address = backend.server().getBaseUrl() + "images/wxqr/7000000001.jpg";
        Intent opened = click(R.id.rv_personal_wx_code_layout);
        PersonalWxQrCodeActivity qr = Robolectric.buildActivity(PersonalWxQrCodeActivity.class, opened).setup().get();
        // the cropped picture is where the crop writes it
        File cropped = new File(ExternalOverFroyoUtils.getDiskCacheDir(qr, "wxBitmap"), "wxcodepic200.jpg");
        // A 200 by 200 blank JPEG at quality 90 stands in for the cropped picture the upload
        // reads.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // cropImage starts a crop activity for the file. receiveResult then answers that started
        // intent with RESULT_OK and no data, as if the crop had finished.
        qr.cropImage(Uri.fromFile(cropped));
        shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The result intent is set only after the upload's answer, so waiting for it orders the
        // checks below.
        MineBackend.waitFor(() -> shadowOf(qr).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        assertEquals(address, shadowOf(qr).getResultIntent().getStringExtra("intent_personal_wx_qr_code"));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.mine_img_wx_qr_code).getVisibility());
        assertEquals(qr.getString(R.string.personal_wx_reupload), ((TextView) qr.findViewById(R.id.tv_upload)).getText().toString());
        // the information page keeps the new address and opens the code page with it
        shadowOf(page).receiveResult(opened, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        // Once the QR result is delivered to the information page, the next tap on the QR row
        // passes the new address in place of the one from setUp.
        assertEquals(address, click(R.id.rv_personal_wx_code_layout).getStringExtra("personal_wx_qr_code"));
    }

    @Test
    public void wxQrCodeUploadRefusedSaysSo() throws Exception {
        // the backend answers without the head that marks a stored picture
        backend.server().register("/supis-web/memberUpdateInfo/private/updateMemberWechatInfo.do",
                request -> BackendServer.Response.json(new JsonObject()));
        // The page starts with an empty intent here, so no code address is passed in.
        PersonalWxQrCodeActivity qr = Robolectric.buildActivity(PersonalWxQrCodeActivity.class, new Intent()).setup().get();
        File cropped = new File(ExternalOverFroyoUtils.getDiskCacheDir(qr, "wxBitmap"), "wxcodepic200.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        qr.cropImage(Uri.fromFile(cropped));
        // As in the upload test, the crop's start is answered with RESULT_OK to start the upload.
        shadowOf(qr).receiveResult(shadowOf(qr).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The upload-failure toast is the signal that the empty answer was read as a refusal.
        MineBackend.waitFor(() -> qr.getString(R.string.bestie_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        // No result intent is set on a refused upload, so the caller keeps its old address.
        assertEquals(null, shadowOf(qr).getResultIntent());
    }

    @Test
    public void exclusiveWordsAreSaved() throws Exception {
        Intent next = click(R.id.rv_personal_exclusive_purview_layout);
        // No exclusive words are stored yet, so the editor gets an empty array under
        // personal_word.
        assertEquals(0, next.getStringArrayExtra("personal_word").length);
        PersonalExclusivePurviewWordsActivity editor = Robolectric.buildActivity(PersonalExclusivePurviewWordsActivity.class, next).setup().get();
        ViewGroup words = (ViewGroup) editor.findViewById(R.id.bv_exclusive_purview);
        // The word list loads from the backend, and index 1 needs at least two children to exist.
        MineBackend.waitFor(() -> words.getChildCount() > 1);
        // The child at index 1 is the word Digital, which is the only entry in the array the save
        // returns below.
        words.getChildAt(1).performClick();
        editor.findViewById(R.id.save).performClick();
        MineBackend.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertArrayEquals(new String[]{"Digital"}, shadowOf(editor).getResultIntent().getStringArrayExtra("intent_personal_words_content"));
    }

    @Test
    public void asksForTheMembersSelectedMajors() throws Exception {
        // The reference holds the custNum parameter of the first matching request, and stays null
        // until the endpoint is called.
        AtomicReference<String> asked = new AtomicReference<String>();
        backend.server().register("/sumis-web/grade/querySelectedMajor.json", request -> {
            asked.set(request.param("custNum", ""));
            return BackendServer.Response.json(new JsonObject());
        });
        // A second page is built because the override was registered after setUp's page was made,
        // so only a request made after this point is recorded.
        Robolectric.buildActivity(PersonalInformationActivity.class, new Intent()).setup();
        MineBackend.waitFor(() -> asked.get() != null);
        // The request carries the logged-in member's customer number.
        assertEquals("7000000001", asked.get());
    }

    @Test
    public void deletesTheNickName() throws Exception {
        page.findViewById(R.id.btn_delete_personal_info).performClick();
        // The delete button opens a dialog, and the shadow's latest dialog is the one checked and
        // confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox_delete_nickname)).setChecked(true);
        dialog.findViewById(R.id.button_delete_sure).performClick();
        TextView nickname = (TextView) page.findViewById(R.id.tv_personal_nickname_detail);
        // When the nickname is cleared, the row falls back to the set-nickname prompt from
        // resources.
        MineBackend.waitFor(() -> page.getString(R.string.act_mine_personal_information_set_nickname).equals(nickname.getText().toString()));
        JsonObject member = backend.server().getData().object("soda_members").getAsJsonObject("7000000001");
        // Only the nickname is blanked in the backend record. The head address keeps its stored
        // value, so the delete touched that one field.
        assertEquals("", member.get("nickName").getAsString());
        assertEquals("/images/product_1.png", member.get("headUrl").getAsString());
    }
}
