/*
 * Sends the service's base data as a sys upload once the service's settingPending flag is false,
 * then logs whether the send succeeded. Only base data is sent, encrypted with a key built from
 * the current time.
 */
package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.transport.DataSender;
import com.mivaro.statistics.util.CommonUtils;

public final class SysDataUploadTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final StatisticsService.SettingHandler holder;

    SysDataUploadTask(StatisticsService.SettingHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], (Object)this, SysDataUploadTask.changeQuickRedirect, false, 41183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // busy-wait while the service's pending flag is set
        while (this.holder.service.settingPending) {}
        // Base data is read only after the wait, so it reflects whatever the pending setting work
        // left behind.
        final String keyString = this.holder.service.getBaseData();
        final String key = CommonUtils.currentTime();
        // A failed send is only logged; unlike the other upload tasks, nothing is queued for a
        // retry.
        StatisticsLog.logDebugMessage("app get setting ---sys_data upload success=" + DataSender.init(this.holder.service.context).sendSysData(CommonUtils.encrypt(keyString, key), this.holder.service.getSendParams(), CommonUtils.createKey(key)));
    }

    @Override
    public int hashCode() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)this, SysDataUploadTask.changeQuickRedirect, false, 41184, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return "sys_data".hashCode();
    }
}
