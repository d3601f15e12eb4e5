package com.mivaro.mobile.yunxin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mivaro.mobile.snsoda.MineBackend;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.report.task.TokenTask;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.rules.ExternalResource;

import server.GroupEndpoints;
import server.YunxinEndpoints;
import server.im.YunxinImPeer;

/**
 * The setting of the yunxin screen tests, as a rule: the stand-in backend serving the IM part's
 * endpoints for an IM peer, the IM part's addresses pointed at both, and a member logged in and
 * handed to the IM part as SuningActivity does. Also the view look-ups these tests share.
 */
public class YunxinSession extends ExternalResource {

    // one peer for all tests of a class that asks for it: the app's connection manager keeps the address it first connected to
    private static YunxinImPeer peerOfTheClass;

    private final String userName;

    private final String password;

    private final String memberId;

    private boolean peerListens;

    private boolean peerForTheClass;

    private boolean groups;

    private boolean chatToken;

    public MineBackend backend;

    public YunxinImPeer peer;

    /** The member who writes to the stores' customer service. */
    public static YunxinSession customer() {
        return new YunxinSession("13800000003", "pass9012", "7000000003");
    }

    /** The owner of group 1001; the backend also serves the group chat endpoints, with the groups' members on the peer. */
    public static YunxinSession groupOwner() {
        YunxinSession owner = new YunxinSession("13800000001", "pass1234", "7000000001");
        owner.groups = true;
        return owner;
    }

    private YunxinSession(String userName, String password, String memberId) {
        this.userName = userName;
        this.password = password;
        this.memberId = memberId;
    }

    /** The IM peer listens and the IM part connects to it; else the peer only backs the endpoints. */
    public YunxinSession peerListening() {
        peerListens = true;
        return this;
    }

    /** The IM peer listens, one for all tests of the class. */
    public YunxinSession peerListeningForTheClass() {
        peerForTheClass = true;
        return peerListening();
    }

    /** The member also gets the talk token that the IM login sends. */
    public YunxinSession withChatToken() {
        chatToken = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        backend = new MineBackend();
        peer = peerForTheClass ? peerOfTheClass : null;
        if (peer == null) {
            peer = new YunxinImPeer();
            if (peerListens) {
                peer.start();
            }
        }
        if (peerForTheClass) {
            peerOfTheClass = peer;
        }
        YunxinEndpoints.register(backend.server, peer);
        if (groups) {
            GroupEndpoints.register(backend.server, peer);
        }
        YunxinEnvConfig.setServerAddress(backend.server.getBaseUrl().replaceAll("/$", ""), "127.0.0.1",
                peerListens ? peer.getPort() : 0);
        backend.login(userName, password);
        SuningApplication.getInstance().getUserService().setLoginState(true);
        YXUserService.getInstance().setUserId(memberId);
        if (chatToken) {
            TokenTask token = new TokenTask();
            token.setCustNum(memberId);
            YunXinConfig.getInstance().setThirdToken((String) MineBackend.run(token).getData());
        }
    }

    @Override
    protected void after() {
        YunxinEnvConfig.setServerAddress(null, null, 0);
        if (!peerForTheClass) {
            peer.stop();
        }
        backend.stop();
    }

    /** The conversation with the store "Store One" (channel SQ001), to be stored by the test. */
    public static ConversationEntity storeOne() {
        ConversationEntity conv = new ConversationEntity();
        conv.setChannelId("SQ001");
        conv.setChartType("1");
        conv.setConversationType(1);
        conv.setContactName("Store One");
        return conv;
    }

    /** The texts that the rows of the list's adapter show, row after row. */
    public static List<String> rowTexts(AdapterView<?> list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.addAll(MineBackend.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** The first view of the type under the view (itself included) that passes the test, or null. */
    public static <T extends View> T findView(View view, Class<T> type, Predicate<T> test) {
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
