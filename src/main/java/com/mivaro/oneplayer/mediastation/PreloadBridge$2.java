package com.mivaro.oneplayer.mediastation;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.oneplayer.mediastation.utils.PlayReuqetsHelper;

import java.util.Iterator;
import java.util.List;

public class PreloadBridge$2 implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    String cid;
    Context context;
    String playIdentifier;
    int definition;
    PreloadBridge bridge;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 36092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stays null when there is no videoManager, and is passed on as null.
        List<String> dbVideoIds = null;
        if (bridge.videoManager != null) {
            dbVideoIds = bridge.videoManager.getDbVideoIds();
        }
        if (dbVideoIds != null) {
            Iterator<String> pit = dbVideoIds.iterator();
            while (pit.hasNext()) {
                // Ids with no CidInfo at this definition are removed in place, so the returned
                // list must be mutable.
                if (bridge.getCidInfo(pit.next(), definition) == null) {
                    pit.remove();
                }
            }
        }
        // Each run replaces requestHelper with one seeded from the filtered ids.
        bridge.requestHelper = new PlayReuqetsHelper(dbVideoIds);
        bridge.requestHelper.prepare(cid, context, playIdentifier, definition);
    }
}
