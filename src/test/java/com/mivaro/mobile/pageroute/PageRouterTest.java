/*
 * Tests three routers through Mockito mocks built with the application as constructor argument and
 * real methods as the default answer. Routing code therefore runs for real, while calls such as
 * openWebPage or openDynamicPage can still be verified and captured. Outcomes are read from
 * captured intents and bundles, the started-activity shadow and the latest toast. The ad test also
 * enters through the static PageRouterUtils.homeBtnForward and verifies the call on the AdRouter
 * mock.
 */
package com.mivaro.mobile.pageroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.snsoda.MineBackendRule;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterListener;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Routing by page id (BasePageRouter), to plugin pages (PluginRouter) and by ad URL (AdRouter).
 * The app's router subclass is stood for by a mock that runs the real routing code.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {

    /**
     * The backend rule is set up for each test here as well.
     */
    @Rule
    public final MineBackendRule backend = new MineBackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private <T> T router(Class<T> type) {
        return mock(type, withSettings().useConstructor(app).defaultAnswer(Mockito.CALLS_REAL_METHODS));
    }

    @Test
    public void pageIdOpensItsPageWithSourceAndExtrasButNotTheAdKeys() {
        BasePageRouter router = router(BasePageRouter.class);
        Bundle extras = new Bundle();
        extras.putString("adId", "x");
        extras.putString("title", "Help");

        // The page id comes as a string with spaces around it and is still matched; the source and
        // non-ad extras go into the intent.
        router.route(2, " 1004 ", "https://m.shop.example/help", extras);

        ArgumentCaptor<Intent> intent = ArgumentCaptor.forClass(Intent.class);
        verify(router).openWebPage(intent.capture());
        assertEquals(2, intent.getValue().getIntExtra("source", -1));
        assertEquals("Help", intent.getValue().getStringExtra("title"));
        // adId is dropped from the intent while title passes through.
        assertFalse(intent.getValue().hasExtra("adId"));
    }

    @Test
    public void pageThatNeedsLoginOpensAfterTheLogin() throws Exception {
        BasePageRouter router = router(BasePageRouter.class);
        UserService userService = new UserService();
        router.registerService("user", userService);
        // The router only hears of the login through the event bus; unregistering in finally keeps
        // it from later tests.
        EventBusProvider.register(router);
        try {
            // Page 1043 first opens the gated page; the dynamic page opens only after afterLogin.
            router.route(0, 1043, "", null);
            verify(router).openGatedPage(any(Intent.class));
            verify(router, never()).openDynamicPage(any(Intent.class));

            userService.afterLogin(false);
            verify(router).openDynamicPage(any(Intent.class));
        } finally {
            EventBusProvider.unregister(router);
        }
    }

    @Test
    public void unknownPageIdShowsNotFoundAndTheDefaultPage() {
        BasePageRouter router = router(BasePageRouter.class);
        PageRouterListener listener = mock(PageRouterListener.class);
        router.setPageRouterListener(listener);

        // 5555 is no known page id: the not-found toast shows and the listener is told to open its
        // default page.
        router.route(0, 5555, "", null);

        assertEquals("您访问的页面不见了，请尝试更新版本后再试", ShadowToast.getTextOfLatestToast());
        verify(listener).startDefaultPage();
    }

    @Test
    public void pageIdThatIsNoNumberShowsNotFoundAndTheDefaultPage() {
        BasePageRouter router = router(BasePageRouter.class);
        PageRouterListener listener = mock(PageRouterListener.class);
        router.setPageRouterListener(listener);

        // A non-numeric id takes the same path as an unknown number.
        router.route(0, "help", "", null);

        assertEquals("您访问的页面不见了，请尝试更新版本后再试", ShadowToast.getTextOfLatestToast());
        verify(listener).startDefaultPage();
    }

    @Test
    public void pageIdStartingWith9OpensThePluginPage() {
        BasePageRouter router = router(BasePageRouter.class);

        // The plugin activity starts on the application, and isSupportedPage is never asked about
        // 9001.
        router.route(0, "9001", "", null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mivaro.mobile.yunxin.activity.NewsListActivity", started.getComponent().getClassName());
        verify(router, never()).isSupportedPage(9001);
    }

    @Test
    public void adUrlOpensThePageOfItsTypeCode() {
        AdRouter router = router(AdRouter.class);

        // The adTypeCode query parameter picks the page: 4005 opens the user center.
        router.route("https://m.shop.example/index?adTypeCode=4005");
        verify(router).openUserCenter();

        Bundle params = new Bundle();
        params.putString("adId", "MineSettings");
        // Type code 3009 opens a page by the name given in adId.
        router.route(3009, params);
        verify(router).openPageByName("MineSettings");

        // The static entry reaches the router built above; type 3032 copies the URL's query
        // parameters into the form bundle and opens no web page.
        PageRouterUtils.homeBtnForward("https://m.shop.example/index?adTypeCode=3032&adId=42&from=home");
        ArgumentCaptor<Bundle> form = ArgumentCaptor.forClass(Bundle.class);
        verify(router).openBundleForm(form.capture());
        assertEquals("42", form.getValue().getString("adId"));
        assertEquals("home", form.getValue().getString("from"));
        verify(router, never()).openWebPage(any(Intent.class));
    }
}
