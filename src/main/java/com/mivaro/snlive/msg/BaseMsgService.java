/*
 * Builds a message parsing pipeline once per instance and hands it to a WebSocket connection
 * manager created on demand. Field initializers chain a local MessageDispatcher into a
 * ParseConfig, together with the subclass's parse suppliers and body parser, and wrap that config
 * in a ParseManager. createWsService then injects that same ParseManager into a new
 * WsConnectManager. Filters added later change the shared config, while status listeners and
 * teardown go through the manager created last.
 */
package com.mivaro.snlive.msg;

import android.content.ServiceConnection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.snlive.chat.MessageDispatcher;
import com.mivaro.snlive.chat.parse.JsonBodyParser;
import com.mivaro.snlive.chat.parse.ParseBody;
import com.mivaro.snlive.chat.parse.ParseConfig;
import com.mivaro.snlive.chat.parse.ParseFilter;
import com.mivaro.snlive.chat.parse.ParseManager;
import com.mivaro.snlive.chat.parse.ParseMethodSupplier;

import java.util.List;

public abstract class BaseMsgService {

    private boolean isBindService = false;
    private WsConnectManager lzMsgService;
    private ServiceConnection connection;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MessageDispatcher localMsgDispatcher = new MessageDispatcher();
    /**
     * Runs during base construction, so getParseSuppliers and any getParseBody override execute
     * before the subclass's own field initializers and must not rely on subclass fields.
     * localMsgDispatcher is declared above, so it is already set here.
     */
    private final ParseConfig parseConfig = new ParseConfig.Builder()
            .withChatSession(localMsgDispatcher).withMethodSuppliers(getParseSuppliers()).withParseBody(getParseBody()).build();

    private final ParseManager parseManager = new ParseManager(parseConfig);

    public abstract List<ParseMethodSupplier> getParseSuppliers();

    public ParseBody getParseBody() {
        // PatchProxy lets a hot patch replace this method: when it reports isSupported, the
        // patch's result is returned, otherwise the default JSON parser is used.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40501, new Class[0], ParseBody.class);
        if (proxy.isSupported) {
            return (ParseBody) proxy.result;
        }
        return new JsonBodyParser();
    }

    public WsConnectManager createWsService() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40502, new Class[0], WsConnectManager.class);
        if (proxy.isSupported) {
            return (WsConnectManager) proxy.result;
        }
        // Each call replaces the stored manager, so setConnectStatus and onDestroy no longer reach
        // an earlier one.
        lzMsgService = new WsConnectManager();
        lzMsgService.setParseManager(parseManager);
        return lzMsgService;
    }

    public WsConnectManager getLzMsgService() {
        return lzMsgService;
    }

    public void setConnectStatus(WsConnectStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 40503, new Class[]{WsConnectStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is not kept here, so one passed before createWsService is dropped.
        if (lzMsgService != null) {
            lzMsgService.setStatusListener(status);
        }
    }

    public void addFilter(ParseFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, 40504, new Class[]{ParseFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (parseConfig == null) {
            return;
        }
        parseConfig.addFilter(filter);
    }

    public void removeFilter(ParseFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, 40505, new Class[]{ParseFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (parseConfig == null) {
            return;
        }
        parseConfig.removeFilter(filter);
    }

    public ParseManager getParseManager() {
        return parseManager;
    }

    public MessageDispatcher getLocalMsgDispatcher() {
        return localMsgDispatcher;
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (lzMsgService != null) {
            lzMsgService.destroy();
        }
    }
}
