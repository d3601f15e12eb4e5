/*
 * Sets up the stream pusher when the application logic is created: after the base onCreate it
 * registers a SulspApiRepositoryImpl under the SulspApiRepository type in RepositoryMgr, then
 * hands an LzStreamerFactory to LzStreamInit.
 */
package com.mivaro.live.pusher;

import com.selterel.streamproxy.IStreamFactory;
import com.selterel.streamproxy.LzStreamInit;
import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.net.RepositoryMgr;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;
import com.mivaro.live.pusher.server_api.repository.impl.SulspApiRepositoryImpl;

public class StreamPusherLogic extends BaseApplicationLogic {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created along with this object and handed to LzStreamInit in onCreate; it starts with
     * LzStreamerFactory's default streamer type.
     */
    private IStreamFactory streamFactory = new LzStreamerFactory();

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 955, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        initRepository();
        if (streamFactory != null) {
            LzStreamInit.getInstance().initIStreamFactory(streamFactory);
        }
    }

    private void initRepository() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RepositoryMgr.instance().addRepository(SulspApiRepository.class, new SulspApiRepositoryImpl());
    }
}
