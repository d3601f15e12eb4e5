/*
 * Keeps one shared chat socket connection and the login session that lets it be used. A caller
 * asks for session auth with doSessionAuth, and the result arrives as a message on mHandler. That
 * handler stores the session through saveSessionInfo and, if the socket is down, gets a host and
 * port from getConnectHostAddress and opens the socket with doConnect on a new thread. Once
 * connected, doEstablishConnection sends a handshake packet carrying the session, and
 * setAuthSuccess records the outcome and the address that worked. The flags isSessionAuthing and
 * isUserDisable gate further auth attempts, and the session is mirrored in the yunxin_info
 * preferences so it outlives the process.
 */
package com.mivaro.mobile.yunxin.ui.service.im.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.KeyValueEntity;
import com.mivaro.mobile.yunxin.ui.bean.SessionInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchContants;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetErrorResult;
import com.mivaro.mobile.yunxin.ui.network.logical.CustomerIdentityProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.SessionAuthProcessor;
import com.mivaro.mobile.yunxin.ui.network.socket.core.NettyConnection;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.body.ConnectBody;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Status;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.HashMap;
import java.util.UUID;

/**
 * Singleton: the constructor is private, so getInstance hands out the one instance, which owns a
 * single NettyConnection that getConnection rebuilds if the field is null.
 */
public class ConnectionManager extends IManager {
    private static final String TAG = "ConnectionManager";
    /**
     * Passed to each PatchProxy.proxy check below; when a check reports isSupported, the method
     * returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ConnectionManager instance;
    private NettyConnection connection;
    /**
     * True while an auth request is outstanding; doSessionAuth and tryReconnect return early while
     * it is set, and both handler cases clear it. It is volatile so reads outside the synchronized
     * methods see the latest write.
     */
    private volatile boolean isSessionAuthing;
    /**
     * In-memory copy of the last session, preferred over the preferences by getSessionId and
     * doEstablishConnection; it is null until saveSessionInfo runs and again after
     * clearSessionInfo.
     */
    private SessionInfoEntity currentSession;
    /**
     * Set when auth fails with error message "2"; while it is true doSessionAuth does nothing, so
     * a retry needs setUserDisable(false) or the unknown-host path in tryReconnect, which resets
     * it.
     */
    private boolean isUserDisable = false;
    /**
     * Cleared before each handshake send and set by setAuthSuccess; the send-failure callback
     * raises a connection failure only while it is still false.
     */
    private boolean isAuthSuccess = false;
    /**
     * Address the connection last succeeded on when setAuthSuccess ran; with port switching on,
     * getConnectHostAddress takes its port ahead of any rotation.
     */
    private KeyValueEntity<String, Integer> authSuccessAddress = null;
    /**
     * Counts host lookups since the last port swap; at 3, getConnectHostAddress swaps to the other
     * port and restarts the count at 1.
     */
    private int connectPortRetryCount = 0;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance, and that thread must have one. The auth processors get this handler, and
     * doSessionAuth also posts to it directly when it reuses a cached session.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 32288,
                    new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                // session auth succeeded
                case 458753: {
                    // Reaching the auth server clears the unknown-host flag that tryReconnect
                    // checks.
                    YxSwitchContants.isUnknownHost = false;
                    SessionInfoEntity sessionInfoEntity = (SessionInfoEntity) msg.obj;
                    SuningLog.i(TAG, "_class#Handler:get sessionId success , session info = " + sessionInfoEntity);
                    // Saved before connecting so getConnectHostAddress can read the new con_url
                    // and doEstablishConnection finds the session id.
                    saveSessionInfo(sessionInfoEntity);

                    // An inactive connection is closed first so doConnect's
                    // connected-or-connecting check passes, then reopened at the saved host; an
                    // active one is only marked ESTABLISHED with an event.
                    if (!connection.isActive()) {
                        SuningLog.i(TAG, "_class#Handler: Connection is not active");
                        connection.close();
                        ensureContextExist();
                        doConnect(getConnectHostAddress());
                    } else {
                        SuningLog.i(TAG, "_class#Handler: Connection is active");
                        setConnectionState(Status.ESTABLISHED, true);
                    }

                    // Both flags are cleared last, so a doSessionAuth call that arrives while this
                    // case runs is still turned away.
                    isUserDisable = false;
                    isSessionAuthing = false;
                }
                break;
                // session auth failed
                case 458754: {
                    // Cleared before any branch can return, so every failure ends the in-flight
                    // state.
                    isSessionAuthing = false;
                    // Default text for the generic failure event when msg.obj is not a
                    // CommonNetErrorResult, for example when it is null.
                    String errorInfo = "sessiong auth failed";
                    if (msg.obj != null && msg.obj instanceof CommonNetErrorResult) {
                        CommonNetErrorResult errorResult = (CommonNetErrorResult) msg.obj;
                        SuningLog.w(TAG, "_class#Handler:get sessionId failed,errorResult = " + errorResult);
                        errorInfo = errorResult.getNerErrorInfo();
                        // The error message picks the event: codes "2", "2004" and "5" and
                        // errorType 3 each fire their own event and return, skipping the generic
                        // failure below.
                        if ("2".equals(errorResult.getErrorMsg())) {
                            // Blocks later doSessionAuth calls until the flag is reset.
                            isUserDisable = true;
                            SuningLog.w(TAG, "_class#Handler:get sessionId failed,the user is reported!");
                            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_REPORTED, errorInfo);
                            return;
                        } else if ("2004".equals(errorResult.getErrorMsg())) {
                            SuningLog.w(TAG, "_class#Handler:get sessionId failed,third token invalid");
                            isUserDisable = false;
                            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_THIRD_TOKEN_INVALID, errorInfo);
                            return;
                        } else if ("5".equals(errorResult.getErrorMsg())) {
                            SuningLog.w(TAG, "_class#Handler:get sessionId failed,the user is reported!");
                            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_DOWNGRADE, errorInfo);
                            return;
                        } else if (errorResult.getErrorType() == 3) {
                            SuningLog.w(TAG, "_class#Handler:get sessionId failed,no login");
                            isUserDisable = false;
                            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_NO_LOGIN, errorInfo);
                            return;
                        } else if (!TextUtils.isEmpty(errorResult.getErrorMsg()) && errorResult.getErrorMsg().contains("java.net.UnknownHostException")) {
                            SuningLog.w(TAG, "_class#Handler:get sessionId failed,UnknownHost");
                            YxSwitchContants.isUnknownHost = true;
                        }
                    }

                    SuningLog.w(TAG, "_class#Handler:get sessionId failed,error info = " + errorInfo);
                    // Any failure that reaches here re-enables auth attempts before
                    // ACTION_CONN_FAILED is reported.
                    isUserDisable = false;
                    EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, errorInfo);
                }
                break;
                default:
                    break;
            }

        }
    };

    /**
     * The connection is created eagerly, so the other methods can use the field without first
     * calling getConnection.
     */
    private ConnectionManager() {
        connection = new NettyConnection();
    }

    public synchronized NettyConnection getConnection() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32271, new Class[0]
                , NettyConnection.class);
        if (result.isSupported) {
            return (NettyConnection) result.result;
        }
        if (connection == null) {
            connection = new NettyConnection();
        }
        return connection;
    }

    /**
     * Lazy singleton guarded by the class lock; the first caller's thread also becomes the thread
     * mHandler runs on.
     */
    public static synchronized ConnectionManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32272, new Class[0]
                , ConnectionManager.class);
        if (result.isSupported) {
            return (ConnectionManager) result.result;
        }
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Reports INITIALIZED when there is no connection object.
     */
    public Status getConnectionState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32273, new Class[0]
                , Status.class);
        if (result.isSupported) {
            return (Status) result.result;
        }
        return connection == null ? Status.INITIALIZED : connection.getStatus();
    }

    /**
     * IDLE counts as connected as well as ESTABLISHED, so tryReconnect leaves an idle socket
     * alone.
     */
    public boolean isConnected() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32274, new Class[0]
                , Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return connection != null && (connection.getStatus() == Status.ESTABLISHED || connection.getStatus() == Status.IDLE);
    }

    public boolean isConnectting() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32275, new Class[0]
                , Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return connection != null && connection.getStatus() == Status.CONNECTING;
    }

    public boolean isUserDisable() {
        return isUserDisable;
    }

    public void setUserDisable(boolean isUserDisable) {
        this.isUserDisable = isUserDisable;
    }

    /**
     * Does nothing without a connection; isFireEvent is passed on, so the connection decides
     * whether listeners hear of the change.
     */
    public void setConnectionState(Status status, boolean isFireEvent) {
        if (PatchProxy.proxy(new Object[]{status, new Byte(isFireEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32276
                , new Class[]{Status.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (connection != null) {
            connection.setStatus(status, isFireEvent);
        }
    }

    /**
     * Starts at most one session auth at a time. isRefresh goes to SessionAuthProcessor; isManual,
     * in the other mode, forces a fresh identity request instead of reusing a stored session id.
     */
    public synchronized void doSessionAuth(boolean isRefresh, boolean isManual) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0), new Byte(isManual ? (byte) 1 : (byte) 0)}
                , this, changeQuickRedirect, false, 32277, new Class[]{boolean.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The processors and the preference read both need context.
        ensureContextExist();
        if (isSessionAuthing) {
            SuningLog.w(TAG, "_fun#doSessionAuth:isSessionAuthing = " + isSessionAuthing);
            return;
        }

        if (isUserDisable) {
            SuningLog.w(TAG, "_fun#doSessionAuth:isUserDisable = " + isUserDisable);
            return;
        }

        // There are two auth modes: when isSNYG is true the session comes from
        // SessionAuthProcessor; otherwise it comes from the user info and
        // CustomerIdentityProcessor.
        if (YunXinSwitch.isSNYG()) {
            SuningLog.i(TAG, "doSessionAuth");
            // Set before the request so a second call is rejected until the handler clears it.
            isSessionAuthing = true;
            SessionAuthProcessor sessionAuthProcessor = new SessionAuthProcessor(context, mHandler);
            sessionAuthProcessor.get(isRefresh);
        } else {
            HashMap<String, String> userInfo = YXUserService.getInstance().getUserInfo();
            // Without user info nothing is sent and isSessionAuthing stays false.
            if (userInfo == null)
                return;
            String name = userInfo.get("nick_name");
            String partId = userInfo.get("user_id");
            String sessionId = "";
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
                if (preferences == null) {
                    sessionId = "";
                } else {
                    sessionId = preferences.getString("session_id", "");
                }
            }

            // A non-manual call with a stored session id skips the network and posts a success
            // message to mHandler with an empty refresh token; the handler saves it again and
            // connects. isSessionAuthing is not set on this path.
            if (!isManual && !TextUtils.isEmpty(sessionId)) {
                Message msg = new Message();
                msg.what = 458753;
                msg.obj = new SessionInfoEntity(sessionId, partId, "");
                mHandler.sendMessage(msg);
            } else {
                // A manual call, or one with no stored id, posts the user id, nickname, third
                // token and secret key taken from YunXinConfig.
                isSessionAuthing = true;
                YunXinConfig config = YunXinConfig.getInstance();
                CustomerIdentityProcessor his = new CustomerIdentityProcessor(context,
                        mHandler);
                his.post(partId, name, config.getThirdToken(), config.getSecretKey());
            }
        }
    }

    /**
     * Fills context from the running chat service only while it is null; with no service it stays
     * null, and the callers that test context then skip their preference reads.
     */
    private void ensureContextExist() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32278
                , new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context == null && YXBaseChatService.getInstance() != null) {
            context = YXBaseChatService.getInstance().getThat();
        }
    }

    /**
     * Looks in memory first, then in the saved session_id, and returns an empty string when
     * context is null.
     */
    public String getSessionId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32279, new Class[0]
                , String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (currentSession != null && !TextUtils.isEmpty(currentSession.getSessionId())) {
            return currentSession.getSessionId();
        }

        if (context != null && context != null) {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            if (sp == null) {
                return "";
            } else {
                return sp.getString("session_id", "");
            }
        }
        return "";
    }

    /**
     * Checks the address and the network, then opens the socket on a new thread so the caller,
     * such as mHandler's thread, is not blocked by the connect.
     */
    public synchronized void doConnect(final KeyValueEntity<String, Integer> connectAddress) {
        if (PatchProxy.proxy(new Object[]{connectAddress}, this, changeQuickRedirect, false, 32280
                , new Class[]{KeyValueEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        SuningLog.i(TAG, "_fun#doConnect: connection = " + connection);
        SuningLog.i(TAG, "_fun#doConnect: connectAddress = " + connectAddress);

        // A missing host, or a port of zero or less, is logged to statistics and dropped.
        if (connectAddress == null || TextUtils.isEmpty(connectAddress.getKey()) || connectAddress.getValue() == null || connectAddress.getValue().intValue() <= 0) {
            SuningLog.e(TAG, "doConnect: invaild:connectAddress = " + connectAddress);
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接", "", LogStatisticsUtils.getLogCode("appsocketsend", "21004"), "host or port is error", getClass());
            return;
        }

        ensureContextExist();
        // With no network no attempt is made and no event is fired, so a later call has to retry.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            SuningLog.e(TAG, "_fun#doConnect: network is not avaliable");
            return;
        }

        // Skipped when the socket is already connected or connecting.
        if (!connection.isConnected() && !connection.isConnecting()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32289
                            , new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Runs outside the lock: the synchronized method returns as soon as the thread
                    // starts.
                    connection.connect(connectAddress);
                }
            }).start();
        } else {
            SuningLog.w(TAG, "_fun#doConnect:but is connecting or connected!");
            return;
        }
    }

    /**
     * Sends the handshake packet that binds the open socket to the session; this method itself
     * handles only a failed send.
     */
    public synchronized void doEstablishConnection(YXUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 32281
                , new Class[]{YXUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        SuningLog.i(TAG, "_fun#doEstablishConnection userInfo = " + userInfo);

        ensureContextExist();
        String sessionId = "";
        String userId = "";

        // The in-memory session is used when both ids are present; otherwise both are read again
        // from preferences, replacing any partial values.
        if (currentSession != null) {
            sessionId = currentSession.getSessionId();
            userId = currentSession.getUserId();
            SuningLog.i(TAG, "_fun#doEstablishConnection: get session from memory sessionId empty = "
                    + TextUtils.isEmpty(sessionId) + ",userId = " + userId);
        }

        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(userId)) {
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
                if (sp == null) {
                    sessionId = "";
                } else {
                    sessionId = sp.getString("session_id", "");
                }
                if (sp == null) {
                    userId = "";
                } else {
                    userId = sp.getString("user_id", "");
                }
                SuningLog.i(TAG, "_fun#doEstablishConnection: get session from preferences sessionId empty = "
                        + TextUtils.isEmpty(sessionId) + ",userId = " + userId);
            }
        }

        // Final copies for the message built in the failure callback.
        final String tempSessionId = sessionId;
        final String tempUserId = userId;

        // Both ids are required; if either is missing, the else branch reports ACTION_CONN_FAILED
        // with an empty message instead of sending.
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(userId)) {
            Header header = new Header();
            header.setAppVer(RuntimeUtils.getAppVersion());
            header.setBiz("0006");
            header.setId(UUID.randomUUID().toString());
            header.setType("1");
            header.setFrom(userId);
            header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));

            // In isSNYG mode the session goes only in the body; the other mode repeats it in the
            // header along with the app code and version 2.0.
            if (!YunXinSwitch.isSNYG()) {
                header.setUserId(userId);
                header.setSessionId(sessionId);
                header.setAppCode(YunXinConfig.getInstance().getAppCode());
                header.setVer("2.0");
            }

            ConnectBody body = new ConnectBody();
            body.setUserID(userId);
            body.setSessionID(sessionId);

            // The nickname falls back to partName when nickName is empty, and to an empty string
            // when userInfo is null.
            String nickname = (userInfo == null ? "" : TextUtils.isEmpty(userInfo.nickName) ? userInfo.partName : userInfo.nickName);
            body.setNickName(nickname);

            Packet packet = new Packet<>();
            packet.setBody(body);
            packet.setHead(header);
            // Reset before sending, so the failure callback for this send does not see the result
            // of an earlier handshake.
            isAuthSuccess = false;
            ChatManager.getInstance().sendPacket(packet, new MessageOutListener() {
                @Override
                public void onProgress(String msgId) {

                }

                @Override
                public void onSuccessSync(String msgId) {

                }

                @Override
                public void onFailed(String msgId, int code) {
                    if (PatchProxy.proxy(new Object[]{msgId, new Integer(code)}, this, changeQuickRedirect, false, 32290
                            , new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    SuningLog.i(TAG, "_fun#doEstablishConnection:onFailed,repeat connect  isAuthSuccess = " + isAuthSuccess);
                    // A failure that arrives after setAuthSuccess(true) is only logged, not
                    // reported as a connection failure.
                    if (!isAuthSuccess)
                        EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "0006 timeout sessionId = " + tempSessionId + " userId = " + tempUserId);
                    // The statistics log is written for every failed send, whatever isAuthSuccess
                    // is.
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接", "", LogStatisticsUtils.getLogCode("appsocketsend", "2100061"), "发消息超时", getClass());
                }
            });
        } else {
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "");
            SuningLog.i(TAG, "_fun#doEstablishConnection: invalid session id empty = " + TextUtils.isEmpty(sessionId) + ",userId = " + userId);
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信连接", "", LogStatisticsUtils.getLogCode("appsocketsend", "2100062"),
                    "发消息异常 Empty SessionId = " + TextUtils.isEmpty(sessionId) + ",UserId = " + userId, getClass());
        }
    }

    /**
     * Runs a non-manual doSessionAuth, whose success handler reconnects the socket. It does
     * nothing when the network is down, a connection is up or pending, or an auth is already
     * running.
     */
    public synchronized void tryReconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32282, new Class[0]
                , Void.TYPE).isSupported) {
            return;
        }

        SuningLog.i(TAG, "_fun#tryReconnect");
        ensureContextExist();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            SuningLog.w(TAG, "_fun#tryReconnect:network not avaliable");
            return;
        }

        if (getConnectionState() == Status.CONNECTING || getInstance().isConnected()) {
            SuningLog.w(TAG, "_fun#tryReconnect:connecting");
            return;
        }

        if (isSessionAuthing) {
            SuningLog.w(TAG, "_fun#tryReconnect:is session authing");
            return;
        }

        // When the last auth hit an unknown host and the app is in the background, a failure is
        // reported instead of a retry, and isUserDisable is cleared so a later attempt is not
        // blocked.
        if (YxSwitchContants.isUnknownHost && PushUtils.isBackground()) {
            isUserDisable = false;
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "java.net.UnknownHostException");
        } else
            doSessionAuth(false, false);
    }

    /**
     * Keeps the session in memory and, when context exists, writes all four fields with commit,
     * which is synchronous, so getConnectHostAddress reads the new con_url right after.
     * ACTION_SESSION_SUCCESS fires even for a null session.
     */
    public void saveSessionInfo(SessionInfoEntity session) {
        if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 32283
                , new Class[]{SessionInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        currentSession = session;
        SuningLog.i(TAG, "_fun#saveSessionInfo:current session info = " + session);

        if (session != null) {
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
                if (sp != null) {
                    sp.edit()
                            .putString("session_id", session.getSessionId())
                            .putString("user_id", session.getUserId())
                            .putString("refresh_token", session.getRefreshToken())
                            .putString("con_url", session.getConUrl())
                            .commit();
                }
            }
        }
        EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_SESSION_SUCCESS, "");
    }

    /**
     * Empties the stored fields instead of removing them; readers test with TextUtils.isEmpty, so
     * an empty value reads as no session. No event is fired.
     */
    public void clearSessionInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32284, new Class[0]
                , Void.TYPE).isSupported) {
            return;
        }
        currentSession = null;

        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            if (sp != null && sp != null) {
                sp.edit().putString("session_id", "")
                        .putString("user_id", "")
                        .putString("refresh_token", "")
                        .putString("con_url", "")
                        .commit();
            }
        }
    }

    /**
     * Closes the socket after the base release; the singleton and its stored session remain, so a
     * later doConnect reuses the same connection object.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32285, new Class[0]
                , Void.TYPE).isSupported) {
            return;
        }

        super.release();

        if (connection != null) {
            SuningLog.i(TAG, "_fun#release:close");
            connection.close();
        }
    }

    /**
     * Builds the host and port for doConnect. The host is the saved con_url if set, otherwise a
     * default: chosen by the ENVIRONMENT setting when there is no context, or taken from
     * YunxinChatConfig otherwise. Without a context the port stays 80.
     */
    private KeyValueEntity<String, Integer> getConnectHostAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32286, new Class[0]
                , KeyValueEntity.class);
        if (result.isSupported) {
            return (KeyValueEntity) result.result;
        }

        String address = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("yunxin_info", Context.MODE_PRIVATE);
            if (sp != null) {
                address = sp.getString("con_url", "");
            }
        }

        int port = 80;
        if (context == null || context.getApplicationContext() == null) {
            String defaultUrl;
            // An unrecognised environment value falls back to the prd host.
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                defaultUrl = "im-prd.example";
            } else if ("pre".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                defaultUrl = "im-pre.example";
            } else if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                defaultUrl = "im-sit.example";
            } else if ("prexg".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                defaultUrl = "im-prexg.example";
            } else {
                defaultUrl = "im-prd.example";
            }
            if (TextUtils.isEmpty(address)) {
                address = defaultUrl;
            }

        } else {
            if (TextUtils.isEmpty(address)) {
                address = YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyConnectHost();
            }

            // With port switching off, the main port is used. With it on, the port from the last
            // successful auth comes first; failing that, the connection's last successful port is
            // reused, and every third call tries the other one of main and backup. Example with
            // main M, backup B and last success M: counts 0, 1 and 2 give M and leave the count at
            // 3; the fourth call gives B and resets the count to 1; the next two calls reuse the
            // last success before the next swap.
            if(YxSwitchManager.getInstance().getNeedSwitchConnectPort(context)) {
                if (authSuccessAddress != null && authSuccessAddress.getKey() != null && authSuccessAddress.getValue() != null && authSuccessAddress.getValue().intValue() > 0) {
                    port = authSuccessAddress.getValue();
                } else {
                    KeyValueEntity<String, Integer> hostAddress = connection.getLastSuccessHostAddress();
                    // With no recorded success the backup port is tried, and the attempt still
                    // counts.
                    if (hostAddress == null || hostAddress.getValue() == null) {
                        port = YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyConnectPortBak();
                        connectPortRetryCount++;
                    } else {
                        Integer successPort = hostAddress.getValue();
                        // after repeated attempts on the same port, switch between main and backup port
                        if (connectPortRetryCount >= 3) {
                            port = YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyConnectPortBak();
                            // If the last success was already the backup, swap to the main port
                            // instead.
                            if (successPort.intValue() == port) {
                                port = YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyConnectPort();
                            }

                            connectPortRetryCount = 1;
                        } else {
                            port = successPort;
                            connectPortRetryCount++;
                        }
                    }
                }
            } else {
                port = YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyConnectPort();
            }
        }

        return new KeyValueEntity<>(address, port);
    }

    /**
     * Records the handshake outcome together with the connection's last successful address, which
     * getConnectHostAddress then prefers; the address is taken even when authSuccess is false.
     */
    public void setAuthSuccess(boolean authSuccess) {
        if (PatchProxy.proxy(new Object[]{new Byte(authSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 32287, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        isAuthSuccess = authSuccess;
        authSuccessAddress = connection == null ? null : connection.getLastSuccessHostAddress();
    }
}
