/*
 * Drives two activities under Robolectric: the developer launcher, whose three buttons are each
 * checked by the class of the next activity they start, and an address book page laid out through
 * the base activity's setContentView with a header mode. The header test logs a user in through
 * the backend rule and posts an unread-count event before the page exists. It then checks the menu
 * icon, its badge and the popup opened from the icon's parent. Last, it switches to the search
 * header and calls gotoLogin twice, once while logged in and once after the login state is
 * cleared.
 */
package com.mivaro.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.invite.InviteYzmActivity;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.ui.UnionLastActivity;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.yunxin.activity.AddressBookActivity;
import com.mivaro.service.ebuy.R;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The developer launcher and the old base activity's header, menu and login redirect. */
@RunWith(RobolectricTestRunner.class)
public class SuningBaseActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule().withLoginState();

    @Test
    public void developerLauncherOpensTheLoginScreens() {
        // setup() runs create, start and resume, so the buttons are laid out and clickable before
        // the clicks.
        SodaBtnActivity activity = Robolectric.buildActivity(SodaBtnActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(com.mivaro.mobile.login.R.id.soda_btn1).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each assertion reads
        // only the intent from the click just before it.
        assertEquals(UnionLastActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(com.mivaro.mobile.login.R.id.soda_btn2).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(com.mivaro.mobile.login.R.id.soda_btn3).performClick();
        assertEquals(InviteYzmActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerMenuShowsTheMessageItemWithItsBadgeAndLoggedOutUsersGoToLogin() throws Exception {
        backend.login("13800000003", "pass9012");
        // the unread notice the user service keeps for pages opened later
        MessageEvent message = new MessageEvent(2);
        // The badge assertions below expect this same text, "5", on the icon's mark and appended
        // to the menu item.
        message.numText = "5";
        SuningApplication.getInstance().postEvent(message);
        // Only create() runs here, so the test can set the layout with a header mode before start
        // and resume.
        ActivityController<AddressBookActivity> controller = Robolectric.buildActivity(AddressBookActivity.class).create();
        AddressBookActivity activity = controller.get();
        activity.setContentView(com.mivaro.mobile.yunxin.R.layout.activity_address_book, SuningBaseActivity.HEADER_MODULE_DARK);
        controller.start().resume();

        ImageView icon = activity.findViewById(R.id.iv_action_icon);
        assertNotNull("dark mode puts the round background behind the menu icon", icon.getBackground());
        TextView mark = activity.findViewById(R.id.tv_action_mark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("5", mark.getText().toString());

        ((View) icon.getParent()).performClick();
        // getLatestPopupWindow gives the popup the click just showed; its content view holds one
        // child per menu item.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        assertEquals(1, items.getChildCount());
        // The item text is the message centre label, two spaces, then the unread count, giving
        // "<label>  5".
        assertEquals(activity.getString(R.string.msg_center_tab) + "  5", ((TextView) items.getChildAt(0)).getText().toString());

        // the search header mode shows the search icon in place of the menu
        activity.setContentView(com.mivaro.mobile.yunxin.R.layout.activity_address_book, SuningBaseActivity.HEADER_MODULE_SEARCH);
        assertNull(activity.findViewById(R.id.iv_action_icon));
        // ACTION_VIEW_ICON_TYPE_BIG_PIC is used directly as the view id of the search icon.
        assertNotNull(activity.findViewById(SuningBaseActivity.ACTION_VIEW_ICON_TYPE_BIG_PIC));

        // A one-element array lets the lambda write the callback's result, because captured locals
        // must be effectively final.
        final int[] heard = new int[1];
        activity.gotoLogin(result -> heard[0] = result, "13800000003", null);
        // While the user is still logged in, gotoLogin reports 1 to the callback.
        assertEquals(1, heard[0]);
        // Clearing the login state makes the next gotoLogin start the login screen instead.
        SuningApplication.getInstance().getUserService().setLoginState(false);
        activity.gotoLogin(result -> heard[0] = result, "13800000003", null);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        // The login id passed to gotoLogin reaches the login screen as the "loginId" extra.
        assertEquals("13800000003", login.getStringExtra("loginId"));
    }
}
