/*
 * Tests the account cache, the shared data caches, and activity lifecycle delegates supplied
 * through the router, all under a test application. Persistence is checked by building a new
 * AccountCacheImpl on the same context and reading what an earlier instance wrote. The account
 * bean is also taken out through Gson and through Java object streams. The last test registers a
 * provider with the router and expects the lifecycle manager to get delegates from it for
 * activities looked up afterwards.
 */
package com.selterel.tga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selterel.tga.core.MdProvide;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.constant.LifecycleContract;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.AccountCacheImpl;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.cache.AccountCache;
import com.selterel.tga.data.cache.MemoryCacheImpl;
import com.selterel.tga.data.entity.UserInfoBean;
import com.selterel.tga.data.entity.UserInfoProfilesBean;
import com.selterel.tga.data.entity.UserStealthly;
import com.selterel.tga.lifecycle.ActivityDelegate;
import com.selterel.tga.lifecycle.EmptyActivityDelegate;
import com.selterel.tga.lifecycle.LifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMdApplication.class)
public class AccountCacheTest {

    @Test
    public void accountSurvivesRestartAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        AccountCache cache = new AccountCacheImpl(context);
        assertFalse(cache.isLogin());
        cache.updateLoginInfo(true, "p1");
        cache.updatePluGuest("guest");
        cache.updateNickname("Nick");
        cache.updatePhoneNum("13800000000");
        // Each value appears as name=value followed by a semicolon: here the pluID, then the guest
        // value.
        assertEquals("p1u_id=p1;pluguest=guest;", cache.getCookie());

        // A fresh instance on the same context must read back the login, nickname and phone saved
        // by the first.
        AccountCache restarted = new AccountCacheImpl(context);
        assertTrue(restarted.isLogin());
        assertEquals("Nick", restarted.getUserAccount().getNickname());
        assertTrue(restarted.hasBoundPhone());

        restarted.clearAccount();
        // updates after a clear are dropped until the account is read again
        restarted.updateNickname("Lost");
        // Each check uses a new instance, so what is read is the persisted state after the clear.
        assertFalse(new AccountCacheImpl(context).isLogin());
        assertEquals("", new AccountCacheImpl(context).getUserAccount().getNickname());
    }

    @Test
    public void vipMemberHasNoSportVipAfterRestart() {
        Context context = RuntimeEnvironment.getApplication();
        AccountCache cache = new AccountCacheImpl(context);
        cache.updateLoginInfo(true, "p1");
        UserInfoBean member = new UserInfoBean();
        member.setUid("u1");
        member.setSex(0);
        member.setGeocode(0);
        // The profiles object has to be set before viptype can be written into it.
        member.setProfiles(new UserInfoProfilesBean());
        member.getProfiles().setViptype(2);
        cache.updateAccountInfo(member);

        // the account as the RN pages get it
        JsonObject profiles = new Gson().toJsonTree(new AccountCacheImpl(context).getUserAccount())
                .getAsJsonObject().getAsJsonObject("profiles");
        assertEquals(2, profiles.get("viptype").getAsInt());
        // no sport VIP was ever stored
        assertEquals(-1, profiles.getAsJsonObject("sportVipInfo").get("type").getAsInt());
    }

    @Test
    public void accountWithPhoneAndStealthSerializes() throws Exception {
        AccountCache cache = new AccountCacheImpl(RuntimeEnvironment.getApplication());
        cache.updateLoginInfo(true, "p1");
        cache.updatePhoneNum("13800000000");
        cache.updateUserStealthly(new UserStealthly());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ObjectOutputStream throws NotSerializableException if anything the bean reaches is not
        // Serializable. The round trip therefore also covers whatever the phone and stealth
        // updates added, and the phone must survive in the copy.
        new ObjectOutputStream(bytes).writeObject(cache.getUserAccount());
        UserInfoBean copy = (UserInfoBean) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("13800000000", copy.getProfiles().getPhone());
    }

    @Test
    public void cachesKeepValues() {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before instance(), which hands out the disk, shared-preferences and memory caches
        // used below.
        DataCache.init(context);
        DataCache.instance().getDiskCache().put("env", "sit");
        assertEquals("sit", DataCache.instance().getDiskCache().getAsString("env", "prd"));
        // After clearData the key is gone, so the getter falls back to the given default "prd".
        DataCache.instance().getDiskCache().clearData("env");
        assertEquals("prd", DataCache.instance().getDiskCache().getAsString("env", "prd"));
        // An int and a string are stored under separate keys; only the string is read back.
        DataCache.instance().getSpCache().put("resolution", 720);
        DataCache.instance().getSpCache().put("name", "x");
        assertEquals("x", DataCache.instance().getSpCache().getString("name", ""));

        Object value = new Object();
        MemoryCacheImpl.getInstance().put("k", value);
        // assertSame shows that the memory cache from DataCache and the MemoryCacheImpl singleton
        // return the same object for a key.
        assertSame(value, DataCache.instance().getMemoryCache().get("k"));
        // Removes each key in the array; after that, get returns null.
        MemoryCacheImpl.getInstance().removeApplyList(new String[]{"k"});
        assertNull(MemoryCacheImpl.getInstance().get("k"));
    }

    @Test
    public void lifecycleDelegatesComeFromTheRouter() {
        Activity first = Robolectric.buildActivity(Activity.class).get();
        // With no lifecycle provider registered yet, the manager hands out the empty delegate.
        assertTrue(LifecycleManager.getActivityDelegate(first) instanceof EmptyActivityDelegate);

        final List<Integer> steps = new ArrayList<>();
        MdRouter.instance().registerProvider(LifecycleContract.PROVIDER, new MdProvide() {
            @Override
            public void registerActions() {
                addAction("activity_lifecycle", new MdAction() {
                    @Override
                    public ActionResult invoke(Context context, RouterRequest request) {
                        // The delegate records each step it receives. The action returns it under
                        // the "activity_delegate" key, with code 8, for the lifecycle manager to
                        // read.
                        ActivityDelegate delegate = (step, args) -> steps.add(step);
                        return new ActionResult.Builder().code(8).obj("activity_delegate", delegate).build();
                    }
                });
            }
        });
        Activity second = Robolectric.buildActivity(Activity.class).get();
        // Both calls, one with an extra argument and one without, reach the router's delegate, so
        // two steps are recorded.
        LifecycleManager.getActivityDelegate(second).onActivityLife(1, "tag");
        LifecycleManager.getActivityDelegate(second).onActivityLife(5);
        assertEquals(2, steps.size());
        LifecycleManager.removeDelegate(second);
    }
}
