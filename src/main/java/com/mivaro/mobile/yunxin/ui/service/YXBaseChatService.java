/*
 * Android service that owns the IM connection's lifecycle. onCreate builds the MsgBizProvider
 * through addBusiness, initializes the dependency, connection and chat managers, and attaches
 * listeners to the socket, the status dispatcher, the connect events and network changes;
 * onDestroy detaches them again. Each incoming packet is routed by its header's biz to one
 * IBusiness. onStartCommand fetches the user, then either forces a new session auth or reconnects
 * when not connected. The ESTABLISHED status logs in with that user. A successful connect stops
 * the reconnect alarm, marks auth and resends unsent messages. The group methods here do nothing.
 */
package com.mivaro.mobile.yunxin.ui.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.popup.OnlineBannerReminderBusiness;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseService;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.service.biz.IBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.MsgBizProvider;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.ChannelMsgBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.ConfirmMsgVersionBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.ConnectionBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.ConnectionConflictBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.ConversationBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.MessageNoticeBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.NewMessage0050Business;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.OfficalPushMsgBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.OrderConfirmBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.SendMessageBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.StopAndReConnectionBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.SubscriptionBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.SubscriptionMsgBusiness;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.UnRegisterDeviceBusiness;
import com.mivaro.mobile.yunxin.ui.service.helper.NetworkBroadCast;
import com.mivaro.mobile.yunxin.ui.service.helper.ReconnectAlarm;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.listener.ConnectEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.StatusEventDispatcher;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Status;
import com.mivaro.mobile.yunxin.ui.service.im.socket.listener.PacketInListener;
import com.mivaro.mobile.yunxin.ui.service.im.socket.listener.StatusListener;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The IM service: keeps the socket, routes every received packet to the business registered for
 * its biz type, and drives the connection: session auth when started, the 0006 login once the
 * socket is open, resending queued messages once logged in. Subclasses add businesses
 * (groupchat.ChatService adds the group ones) and the group queries.
 */
public class YXBaseChatService extends SuningBaseService {

    private static final String TAG = "YXBaseChatService";

    /**
     * Set in onCreate. onDestroy clears it only while it still points to this service, so
     * getInstance returns null before creation and after destruction.
     */
    private static YXBaseChatService instance;

    /**
     * 1 while an online banner pop-up is showing; another waits until it is 0.
     */
    public static int mReminderFlag = 0;

    /**
     * Null until onCreate, and getBusiness guards against that.
     */
    protected MsgBizProvider mBussinessProvider;

    /**
     * Set only inside onStartCommand's user callback. Until then the established listener passes
     * null to doEstablishConnection.
     */
    private YXUserInfo mUserInfo;

    private final PacketInListener packetInListener = new PacketInListener() {
        @Override
        public void onReceived(Packet<?> packet) {
            // dispatchPacket does no thread switching, so each business runs on whichever thread
            // the connection calls this listener from.
            dispatchPacket(packet);
        }
    };

    /**
     * The listeners are kept as final fields, so onDestroy can unregister the same objects that
     * onCreate registered.
     */
    private final StatusListener establishedListener = new StatusListener() {
        @Override
        public void onChanged(Status status) {
            // socket open: log in on it
            ConnectionManager.getInstance().doEstablishConnection(mUserInfo);
        }
    };

    /**
     * Registered for Status.INITIALIZED, so a socket back in its initial state clears the auth
     * flag until the next ACTION_CONN_SUCCESS sets it.
     */
    private final StatusListener closedListener = new StatusListener() {
        @Override
        public void onChanged(Status status) {
            ConnectionManager.getInstance().setAuthSuccess(false);
        }
    };

    private final ConnectEventListener connectEventListener = new ConnectEventListener() {
        @Override
        public void onEvent(ConnectAction action, String message) {
            if (action == ConnectAction.ACTION_CONN_SUCCESS) {
                ReconnectAlarm.getInstance().stopReconnect();
                // The auth flag is set before resendUnsendMsgs runs, so the resend already sees
                // the connection as authenticated.
                ConnectionManager.getInstance().setAuthSuccess(true);
                ChatManager.getInstance().resendUnsendMsgs();
            } else if (action == ConnectAction.ACTION_CONN_FAILED) {
                // the alarm's broadcast comes back to the manifest's NetworkBroadCast, which tries again
                ReconnectAlarm.getInstance().startReconnect();
            } else if (action == ConnectAction.ACTION_CONN_RECONNECT) {
                // The current connection is released before tryReconnect, so the reconnect does
                // not reuse it.
                ConnectionManager.getInstance().release();
                ConnectionManager.getInstance().tryReconnect();
            }
        }
    };

    /** The manifest's NetworkBroadCast hands connectivity changes here: a network coming back reconnects the socket. */
    private final NetworkBroadCast.NetChangeListener netChangeListener = new NetworkBroadCast.NetChangeListener() {
        @Override
        public void onNetChaned(int state) {
            // Any state other than NETWORN_NONE counts as the network coming back. A connection
            // the user disabled stays down until a forced start clears the flag.
            if (state != NetworkUtil.NETWORN_NONE && !ConnectionManager.getInstance().isUserDisable()) {
                ConnectionManager.getInstance().tryReconnect();
            }
        }
    };

    public static YXBaseChatService getInstance() {
        return instance;
    }

    public Context getThat() {
        return that;
    }

    public YXUserInfo getUserInfo() {
        return mUserInfo;
    }

    public IBusiness getBusiness(String bizType) {
        // Null when the provider is not built yet or bizType is null. Otherwise it returns
        // whatever the provider holds for that type.
        return mBussinessProvider == null || bizType == null ? null : mBussinessProvider.getBusiness(bizType);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the managers are initialized, so getInstance already returns this
        // service while they start up.
        instance = this;
        mBussinessProvider = new MsgBizProvider();
        // Businesses are registered before the packet listener is attached below, so no packet can
        // arrive before the provider is filled.
        addBusiness();
        YunXinDepend.getInstance().init(that);
        ConnectionManager.getInstance().initialize(that);
        ChatManager.getInstance().initialize(that);
        // ConnectionManager is initialized two lines above, before its connection is read here.
        ConnectionManager.getInstance().getConnection().setPacketInListener(packetInListener);
        StatusEventDispatcher.getInstance().registerStatusListener(Status.ESTABLISHED, establishedListener);
        StatusEventDispatcher.getInstance().registerStatusListener(Status.INITIALIZED, closedListener);
        EventNotifier.getInstance().registerConnectEventListener(connectEventListener);
        ReconnectAlarm.getInstance().initialize(that);
        NetworkBroadCast.addNetListener(netChangeListener);
    }

    /**
     * Extras: isForceConnect "1" opens a new session even when connected; isStartFlag 1 marks the
     * first start of the app for the session auth.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, as when Android restarts a sticky service, both flags are false, so
        // the start only reconnects when not connected.
        final boolean isForceConnect = intent != null && "1".equals(intent.getStringExtra("isForceConnect"));
        final boolean isStartFlag = intent != null && intent.getIntExtra("isStartFlag", 0) == 1;
        // All connection work happens inside this callback, after mUserInfo has been set from the
        // fetched user.
        getUserInfo(new PluginUserInvokeListener() {
            @Override
            public void sucess(YXUserInfo user) {
                mUserInfo = user;
                if (isForceConnect) {
                    // A forced start clears the user-disable flag first, so netChangeListener can
                    // reconnect again afterwards.
                    ConnectionManager.getInstance().setUserDisable(false);
                    ConnectionManager.getInstance().doSessionAuth(isStartFlag, false);
                } else if (!ConnectionManager.getInstance().isConnected()) {
                    ConnectionManager.getInstance().tryReconnect();
                }
            }
        });
        // START_STICKY asks Android to recreate the service after it is killed. The recreated
        // service then gets a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "_fun#onDestroy");
        // Listeners are removed before the connection is released, so events raised during release
        // no longer reach this service.
        StatusEventDispatcher.getInstance().unregisterStatusListener(establishedListener);
        StatusEventDispatcher.getInstance().unregisterStatusListener(closedListener);
        EventNotifier.getInstance().unregisterConnectEventListener(connectEventListener);
        NetworkBroadCast.removeNetListener(netChangeListener);
        // Stops the alarm so that no scheduled reconnect follows the service's end.
        ReconnectAlarm.getInstance().stopReconnect();
        ConnectionManager.getInstance().getConnection().setPacketInListener(null);
        ConnectionManager.getInstance().release();
        // A newer service may already have replaced the static reference, so it is cleared only
        // when it still points here.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * A packet goes to the business of its biz type; one nobody handles is logged and dropped.
     */
    @SuppressWarnings("unchecked")
    private void dispatchPacket(Packet<?> packet) {
        // A packet without a header, or with an empty biz, cannot be routed and is dropped with a
        // warning.
        if (packet == null || packet.getHead() == null || TextUtils.isEmpty(packet.getHead().getBiz())) {
            SuningLog.w(TAG, "_fun#dispatchPacket:invalid packet " + packet);
            return;
        }
        IBusiness business = getBusiness(packet.getHead().getBiz());
        if (business == null) {
            SuningLog.w(TAG, "_fun#dispatchPacket:no business for " + packet.getHead().getBiz());
            return;
        }
        // The cast is unchecked: the packet is passed on as it is, and its body is read as a map
        // only when the business uses it.
        business.doBusiness((Packet<Map<String, ?>>) packet);
    }

    /**
     * 添加组件: the single-chat, connection, subscription and push businesses.
     */
    public void addBusiness() {
        // This one YXUserService instance is shared by every business below that takes one.
        YXUserService userService = YXUserService.getInstance();
        mBussinessProvider.addBusiness(new SendMessageBusiness(that));
        mBussinessProvider.addBusiness(new ConversationBusiness(that));
        mBussinessProvider.addBusiness(new MessageNoticeBusiness(that));
        mBussinessProvider.addBusiness(new ConnectionBusiness(that));
        mBussinessProvider.addBusiness(new ConnectionConflictBusiness(that));
        mBussinessProvider.addBusiness(new StopAndReConnectionBusiness(that));
        mBussinessProvider.addBusiness(new SubscriptionMsgBusiness(that, userService));
        mBussinessProvider.addBusiness(new SubscriptionBusiness(that, userService));
        mBussinessProvider.addBusiness(new OrderConfirmBusiness(that, userService));
        mBussinessProvider.addBusiness(new ConfirmMsgVersionBusiness(that));
        mBussinessProvider.addBusiness(new NewMessage0050Business(that, userService));
        mBussinessProvider.addBusiness(new UnRegisterDeviceBusiness(that));
        mBussinessProvider.addBusiness(new ChannelMsgBusiness(that));
        mBussinessProvider.addBusiness(new OfficalPushMsgBusiness(that, userService));
        mBussinessProvider.addBusiness(new OnlineBannerReminderBusiness(that, userService));
    }

    /**
     * 查询群会话; without the group part there are none.
     */
    public void queryGroupConversationList(Context context) {
    }

    /**
     * 获取正在发送中的群聊; without the group part there are none.
     */
    public List<MsgEntity> queryGroupMessageAllSending(Context context) {
        // A new empty list rather than null, so callers can iterate without a null check.
        return new ArrayList<>();
    }

    /**
     * 群消息发送失败; without the group part there is nothing to update.
     */
    public void doSendFailedGroupMsg(MsgEntity msgEntity) {
    }

    /**
     * 获取群聊开关; without the group part there is nothing to fetch.
     */
    public void getGroupSwitch(Context context) {
    }
}
