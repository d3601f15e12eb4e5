/*
 * Checks that the app's routers open the expected screens. Each route is followed by a read of the
 * next activity the application started, and the screen class in that intent is asserted. The
 * second test routes to a page that needs a login while no one is logged in. It logs in through
 * the rule and expects the waiting page to open. Then it routes again while logged in.
 */
package com.mivaro.mobile.snsoda.base.pageroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.snsoda.mine.activity.MineSettingsActivity;
import com.mivaro.mobile.snsoda.pingou.activity.PinGouActivity;
import com.mivaro.mobile.snsoda.webview.WebViewActivity;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's router: a page id and a routed URL open the screen they name. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

    /**
     * No one is logged in before a test. withAfterLogin makes backend.login run the user service's
     * after-login step, and the second test's waiting page depends on that step.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule().withAfterLogin();

    private Intent next(Application app) {
        // Each call takes the oldest started intent off the application's queue, so every
        // assertion pairs with the route made just before it; an empty queue fails the test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    @Test
    public void pageIdAndUrlRouteOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        PageRouter router = new PageRouter(app);

        // The test expects each of these page ids to open the screen asserted below it.
        router.openPageById("9999");
        assertEquals(CarrefourCategoryActivity.class.getName(), next(app).getComponent().getClassName());
        router.openPageById("12");
        assertEquals(PinGouActivity.class.getName(), next(app).getComponent().getClassName());

        // An address that carries these query parameters opens a native screen rather than a web
        // page.
        router.homeBtnForward("https://www.mall.example?adTypeCode=4011&adId=7");
        assertEquals(MineSettingsActivity.class.getName(), next(app).getComponent().getClassName());

        // A plain page address opens the web view, and the address is passed in the "background"
        // extra.
        router.homeBtnForward("https://www.mall.example/page.html");
        Intent web = next(app);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.mall.example/page.html", web.getStringExtra("background"));
    }

    @Test
    public void pageBehindLoginWaitsForTheLoginAndOpensForAMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's own router: logged out, the login page opens and the page waits for the login
        PageRouterUtils.getInstance().route(0, 1043, "");
        assertEquals(LoginNewActivity.class.getName(), next(app).getComponent().getClassName());
        // The login goes through the rule, not MineBackend, so that the after-login step runs.
        backend.login("13800000002", "pass5678");
        // the waiting page (1043 without an address is the home page) opens once logged in
        assertEquals(MainActivity.class.getName(), next(app).getComponent().getClassName());

        // Now logged in, the same route opens its page directly, with no login screen in between.
        PageRouterUtils.getInstance().route(0, 1043, "https://www.mall.example/member.html");
        Intent page = next(app);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.mall.example/member.html", page.getStringExtra("background"));
    }
}
