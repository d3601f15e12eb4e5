package com.selterel.tga.core.action;

import android.content.Context;

import com.selterel.tga.core.router.RouterRequest;

/**
 * Marks a request for another process; RouterConn hands it to RemoteRouterConn.
 */
public class RemoteAction extends MdAction {

    private final boolean hostToRemote;

    public RemoteAction(boolean hostToRemote) {
        this.hostToRemote = hostToRemote;
    }

    /**
     * True when the request starts in the host process and goes to a module process.
     */
    public boolean isHostToRemote() {
        return hostToRemote;
    }

    @Override
    public ActionResult invoke(Context context, RouterRequest request) {
        return new ActionResult.Builder().code(6).msg("remote action runs through RemoteRouterConn").build();
    }
}
