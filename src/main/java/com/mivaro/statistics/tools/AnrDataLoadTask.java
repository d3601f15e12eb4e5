/*
 * Restores saved Anr records into the service: the string stored under "anrTag" (empty when
 * absent) is passed to AnrDataStore, and any records it returns are appended to the service's
 * anrList.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.beans.AnrRecord;
import com.mivaro.statistics.util.AnrDataStore;

import java.util.List;

public final class AnrDataLoadTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final StatisticsService service;

    AnrDataLoadTask(final StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final List<AnrRecord> records = AnrDataStore.getInstance().load(this.service.savedDataStore.getString("anrTag", ""));
        if (records != null && !records.isEmpty()) {
            // Locking the list itself keeps the append from interleaving with other code that
            // synchronizes on anrList. A null or empty load leaves the list untouched.
            synchronized (this.service.anrList) {
                this.service.anrList.addAll(records);
            }
        }
    }

    @Override
    public int hashCode() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41180, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return "anr_data".hashCode();
    }
}
