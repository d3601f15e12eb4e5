package com.mivaro.mobile.snsoda.base.pageroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.mobile.snsoda.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.snsoda.mine.activity.MineSettingsActivity;
import com.mivaro.mobile.snsoda.pingou.activity.PinGouActivity;
import com.mivaro.mobile.snsoda.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's router: a page id and a routed URL open the screen they name. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

    private Intent next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    @Test
    public void pageIdAndUrlRouteOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        PageRouter router = new PageRouter(app);

        router.openPageById("9999");
        assertEquals(CarrefourCategoryActivity.class.getName(), next(app).getComponent().getClassName());
        router.openPageById("12");
        assertEquals(PinGouActivity.class.getName(), next(app).getComponent().getClassName());

        router.homeBtnForward("https://www.mall.example?adTypeCode=4011&adId=7");
        assertEquals(MineSettingsActivity.class.getName(), next(app).getComponent().getClassName());

        router.homeBtnForward("https://www.mall.example/page.html");
        Intent web = next(app);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.mall.example/page.html", web.getStringExtra("background"));
    }
}
