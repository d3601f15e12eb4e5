package com.mivaro.oneplayer.mediastation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;

/**
 * Replaces the queue with URL tasks without starting them. urls must not be empty, because get(0)
 * throws on an empty list.
 */
public class PreloadBridge$1 implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    PreloadBridge bridge;
    List urls;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36091, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first URL alone decides whether the running task is stopped and its cache dropped.
        bridge.executor.stopDownload(bridge.isUrlChanged((String) urls.get(0)));
        Iterator it = urls.iterator();
        while (it.hasNext()) {
            PreloadBridge.access$12700(bridge, (String) it.next());
        }
    }
}
