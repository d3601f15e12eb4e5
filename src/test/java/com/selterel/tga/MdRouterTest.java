/*
 * Tests drive the module router end to end under Robolectric, using TestMdApplication as the host.
 * The first test checks three things in turn: logic lifecycle order, in-process routing to a
 * provider registered at runtime (synchronous, asynchronous, unknown provider and unknown action),
 * and cross-process routing in which RemoteRouterService and a fake module router talk through
 * parcelled AIDL proxies. The second test registers a page map and then opens an activity from a
 * URL. Both tests use the shared MdRouter.instance(), so providers registered in one test stay
 * registered for the other.
 */
package com.selterel.tga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.selterel.tga.core.MdLocalRouterAIDL;
import com.selterel.tga.core.MdProvide;
import com.selterel.tga.core.MdRemoteRouterAIDL;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.ParameterRouterRequest;
import com.selterel.tga.core.router.RemoteRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.tga.core.router.RouterResult;
import com.selterel.tga.core.service.RemoteRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class MdRouterTest {

    /**
     * Provider with two actions. "echo" copies the request's "word" value into the result under
     * "echo" with code 8. "async" marks itself asynchronous and puts the running thread's name in
     * msg.
     */
    static class EchoProvide extends MdProvide {
        @Override
        public void registerActions() {
            addAction("echo", new MdAction() {
                @Override
                public ActionResult invoke(Context context, RouterRequest request) {
                    return new ActionResult.Builder().code(8).msg("ok")
                            .data("echo", request.getData().get("word")).build();
                }
            });
            addAction("async", new MdAction() {
                @Override
                public boolean isAsync(Context context, RouterRequest request) {
                    // Returning true is what makes the routed response report isAsync(), which the
                    // test asserts.
                    return true;
                }

                @Override
                public ActionResult invoke(Context context, RouterRequest request) {
                    return new ActionResult.Builder().code(8).msg(Thread.currentThread().getName()).build();
                }
            });
        }
    }

    /** Forces the AIDL proxy path: the caller sees a foreign binder, so every call is parcelled. */
    static IBinder foreign(final Binder stub) {
        return new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                // With no local interface, Stub.asInterface cannot hand back the stub itself and
                // builds its Proxy instead.
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding the raw transaction makes the stub unmarshal the arguments and
                // marshal the result, so RouterRequest, RouterResult and ComponentName really
                // cross a Parcel both ways.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void moduleLifecycleAndRouting() throws Exception {
        // Robolectric creates the @Config application before the test, so initializeLogic and the
        // logics' onCreate have already run and events holds their records.
        TestMdApplication app = (TestMdApplication) RuntimeEnvironment.getApplication();
        // logics run by priority, the second "High" (same simple name) is dropped
        assertEquals(Arrays.asList("high.onCreate", "low.onCreate"), app.events);
        // Low memory goes to the logics in the same priority order, so index 2, the first entry
        // after the two onCreate records, must be the high logic's.
        app.onLowMemory();
        assertEquals("high.onLowMemory", app.events.get(2));

        MdRouter router = MdRouter.instance();
        router.registerProvider("test", new EchoProvide());
        RouterResponse response = router.route(new RouterRequest.Builder()
                .provider("test").action("echo").data("word", "hello").build());
        assertEquals(8, response.getCode());
        assertEquals("hello", response.get().getData().get("echo"));
        // Provider "none" was never registered, and the test expects code 4 for it; an unknown
        // action on a known provider gives code 2 instead.
        assertEquals(4, router.route(new RouterRequest.Builder().provider("none").action("echo").build()).getCode());
        assertEquals(2, router.route(new RouterRequest.Builder().provider("test").action("none").build()).getCode());

        final RouterResponse[] async = new RouterResponse[1];
        // The async route runs on its own thread, and get() waits there for the action's result.
        // join's 10 second bound keeps a stuck route from hanging the test.
        Thread caller = new Thread(() -> {
            async[0] = router.route(new RouterRequest.Builder().provider("test").action("async").build());
            async[0].get();
        });
        caller.start();
        caller.join(10000);
        assertTrue(async[0].isAsync());
        assertEquals(8, async[0].getCode());

        // across processes: the module process registers its local router with the host's
        // RemoteRouterService, the host then routes a request of that domain over AIDL
        final Map<String, String> seen = new HashMap<>();
        // Plays the module process's local router. It records the provider and word that survived
        // parcelling, then answers code 8, a msg naming the request's domain, and the word in
        // upper case, e.g. "abc" gives "ABC".
        MdLocalRouterAIDL.Stub moduleProcess = new MdLocalRouterAIDL.Stub() {
            @Override
            public RouterResult route(RouterRequest request) {
                seen.put("provider", request.getProvider());
                seen.put("word", request.getData().get("word"));
                RouterResult result = new RouterResult();
                result.setCode(8);
                result.setMsg("from " + request.getDomain());
                Map<String, String> data = new HashMap<>();
                data.put("upper", request.getData().get("word").toUpperCase());
                result.setData(data);
                return result;
            }

            @Override
            public boolean stopRemoteRouter() {
                return true;
            }

            @Override
            public void connectRemoteRouter() {
            }
        };
        ComponentName moduleService = new ComponentName(app, "module.LocalRouterService");
        // The shadow answers any bindService for this component with the foreign-wrapped module
        // stub, so the host only ever reaches it through a proxy.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(moduleService), moduleService, foreign(moduleProcess));
        // The host service goes through create before onBind. Its binder is wrapped at the next
        // line so that registerLocalRouter itself is marshalled too.
        IBinder host = Robolectric.buildService(RemoteRouterService.class).create().get().onBind(new Intent());
        MdRemoteRouterAIDL hostRouter = MdRemoteRouterAIDL.Stub.asInterface(foreign((Binder) host));
        assertTrue(hostRouter.registerLocalRouter("app:module", moduleService));
        // Robolectric delivers the service-connection callback on the main looper. Idling it lets
        // the host hold the module's binder before the remote route below.
        shadowOf(Looper.getMainLooper()).idle();

        // Domain "app:module" sends the request through the host's remote router to the bound
        // module stub. Provider, action and data arrive there, as the seen map then shows.
        RouterResponse remote = router.route(new RouterRequest.Builder().domain("app:module")
                .provider("video").action("play").data("word", "abc").build());
        assertEquals("video", seen.get("provider"));
        assertEquals("abc", seen.get("word"));
        assertEquals(8, remote.getCode());
        assertEquals("from app:module", remote.getMsg());
        assertEquals("ABC", remote.get().getData().get("upper"));
        // the host's own name is never a module domain
        assertEquals(6, RemoteRouter.getInstance().route(RemoteRouter.PROCESS_NAME, null).getCode());
        // A domain with no registered local router also gives code 6.
        assertEquals(6, router.route(new RouterRequest.Builder().domain("app:unknown")
                .provider("video").action("play").build()).getCode());
    }

    @Test
    public void pageRoutingByUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Class<? extends Activity>> routes = new HashMap<>();
        routes.put("page_test", Activity.class);
        // The route map travels as an object parameter, not string data, through the
        // "RouterContract" provider's "register" action.
        RouterResponse register = MdRouter.instance().route(app, new RouterRequest.Builder()
                .provider("RouterContract").action("register").obj("routeMap", routes).build());
        assertEquals(8, register.getCode());

        // The URL's path "page_test" selects the registered activity. Its query value "home" is
        // expected as a String extra, while the typed param pageNo=3 is expected as an int extra.
        RouterResponse opened = MdRouter.instance().route(app, new ParameterRouterRequest.Builder()
                .setUrl("page_test?from=home").withParams("pageNo", 3).build());
        assertEquals(8, opened.getCode());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("home", started.getStringExtra("from"));
        assertEquals(3, started.getIntExtra("pageNo", 0));

        RouterResponse missing = MdRouter.instance().route(app, new ParameterRouterRequest.Builder()
                .setUrl("page_unknown").build());
        // An unregistered URL gives code 2, and the message names the URL.
        assertEquals(2, missing.getCode());
        assertEquals("not found the url:page_unknown", missing.getMsg());
    }
}
