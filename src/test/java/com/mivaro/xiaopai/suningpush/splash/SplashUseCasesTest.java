package com.mivaro.xiaopai.suningpush.splash;

import android.app.Application;

import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.snlive.chat.parse.Result2;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.GoodsBean;
import com.mivaro.xiaopai.suningpush.TestEnvironment;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepository;
import com.mivaro.xiaopai.suningpush.splash.service.api.SplashRepositoryImpl;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.GetDetailUseCase;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.GetUserInfoUseCase;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.StartLiveUseCase;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.StopLiveUseCase;
import com.selterel.livenet.cookie.PersistentCookieJar;
import com.selterel.livenet.cookie.cache.MemoryCookieCache;
import com.selterel.livenet.cookie.persistence.DiskCookiePersistor;
import com.selterel.tga.TestMdApplication;
import com.selterel.tga.net.RepositoryMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Splash use cases: the logged-in anchor's card, a live's detail with the product being
 * explained, start and stop of the live, on the live servers (the test environment's interceptor
 * sends them to the stand-in backend); stopping a live that is not running fails with the server's
 * code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class SplashUseCasesTest {

    @Rule
    public final TestEnvironment environment = new TestEnvironment();

    @Before
    public void setUp() throws Exception {
        // A new cookie jar is built for each test from the Robolectric application.
        Application app = RuntimeEnvironment.getApplication();
        // as AppApplicationLogic.initNetEnvironment sets the module's network up
        PersistentCookieJar cookieJar = new PersistentCookieJar(new MemoryCookieCache(), new DiskCookiePersistor(app));
        // useCookieJar clears the cached client, so the next request builds one that uses this
        // jar.
        environment.useCookieJar(cookieJar);
        // The use cases obtain SplashRepository through RepositoryMgr, so it has to be registered
        // before any of them executes.
        RepositoryMgr.instance().addRepository(SplashRepository.class, new SplashRepositoryImpl());
        // the passport's login cookie of anchor 7010001
        HttpUrl slv = HttpUrl.parse("https://slv.live.example/");
        // The jar holds custno for the slv.live.example host, so requests addressed to that host
        // can carry it.
        cookieJar.saveFromResponse(slv, Collections.singletonList(Cookie.parse(slv, "custno=7010001; Path=/")));
    }

    @Test
    public void theExplainedGoodCarriesItsImage() throws Exception {
        // The request asks for the detail of live "90001" with an empty second field.
        new GetDetailUseCase(null).execute(new GetDetailUseCase.Req("90001", ""), new GetDetailUseCase.Callback() {
            @Override
            public void getGoodBean(Result2<GoodsBean> goodsBean) {
                environment.results.add(goodsBean);
            }
        });
        // next() blocks until getGoodBean has added its answer.
        Result2<GoodsBean> explained = (Result2<GoodsBean>) environment.next();
        // The image path comes back relative, as the backend stores it.
        assertEquals("/images/product_10001.png", explained.getData().imgUrl);
    }

    @Test
    public void anchorCardDetailStartAndStop() throws Exception {
        new GetUserInfoUseCase(null).execute(new GetUserInfoUseCase.Req(), new GetUserInfoUseCase.Callback() {
            @Override
            public void onSuccess(String talent) {
                environment.results.add(talent);
            }

            @Override
            public void onFail(Throwable e) {
                environment.results.add(e);
            }
        });
        // onSuccess hands over the card as a JSON string, from which nickName is read.
        assertEquals("Lin Xiao", new JSONObject((String) environment.next()).getString("nickName"));

        // The same detail request runs again here, after the card, to check its type and product
        // fields.
        new GetDetailUseCase(null).execute(new GetDetailUseCase.Req("90001", ""), new GetDetailUseCase.Callback() {
            @Override
            public void getGoodBean(Result2<GoodsBean> goodsBean) {
                environment.results.add(goodsBean);
            }
        });
        Result2<GoodsBean> explained = (Result2<GoodsBean>) environment.next();
        // The type tells which push message the data belongs to, and productCode and salePrice
        // come through as strings.
        assertEquals("PushExplainGoods", explained.getType());
        assertEquals("000000010001", explained.getData().productCode);
        assertEquals("168.00", explained.getData().salePrice);

        // One callback serves both stops, so each stop's answer is queued in turn.
        StopLiveUseCase.Callback stopped = new StopLiveUseCase.Callback() {
            @Override
            public void stopStreamSuccess() {
                environment.results.add("stopped");
            }

            @Override
            public void stopStreamError(LiveException e) {
                environment.results.add(e);
            }
        };
        new StartLiveUseCase(null).execute(new StartLiveUseCase.Req("90001"), new StartLiveUseCase.Callback() {
            @Override
            public void startStreamSuccess() {
                environment.results.add("started");
            }

            @Override
            public void startStreamFail(LiveException e) {
                environment.results.add(e);
            }
        });
        // The start must have succeeded before the first stop, which then finds the live running.
        assertEquals("started", environment.next());
        // This first stop runs right after the start, so its "stopped" answer comes next.
        new StopLiveUseCase(null).execute(new StopLiveUseCase.Req("90001"), stopped);
        assertEquals("stopped", environment.next());
        // a second stop: the live has ended, the server's code comes back
        new StopLiveUseCase(null).execute(new StopLiveUseCase.Req("90001"), stopped);
        Object refused = environment.next();
        assertTrue(refused instanceof LiveException);
        // The backend's refusal arrives as a LiveException whose code is 409.
        assertEquals(409, ((LiveException) refused).getCode());
    }
}
