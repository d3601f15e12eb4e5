/*
 * Schedules reconnect attempts with exponential backoff through the system AlarmManager.
 * startReconnect replaces any pending alarm with one that fires the reconnect broadcast after the
 * current step, then doubles the step up to a cap of 60 seconds. stopReconnect cancels the alarm
 * and resets the step to 4 seconds. The single shared instance keeps the AlarmManager, the
 * PendingIntent and the step between calls.
 */
package com.mivaro.mobile.yunxin.ui.service.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.im.manager.IManager;

/**
 * 重连定时器
 */

public class ReconnectAlarm extends IManager{

    /**
     * Action of the broadcast the alarm fires; NetworkBroadCast matches it and calls
     * ConnectionManager.tryReconnect.
     */
    public static final String INTENT_ACTION_RECONNECT = "intent.action.reconnect";

    private static final String TAG = "ReconnectAlarm";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 默认步长重连时间
     */
    private static final int RECONNECT_DEFAULT_STEP_TIMES = 4 * 1000;

    /**
     * 最大重连时间
     */
    private static final int RECONNECT_MAX_STEP_TIMES = 60 * 1000;

    private static final ReconnectAlarm INSTANCE = new ReconnectAlarm();

    private AlarmManager mAlarmManager;

    /**
     * 重连间隔时间
     */
    private int mReconnectStepTime = RECONNECT_DEFAULT_STEP_TIMES;

    /**
     * Created once and reused, so cancelling it removes the alarm set by an earlier
     * startReconnect.
     */
    private PendingIntent mReconnectIntent;

    private ReconnectAlarm(){
        super();
    }

    public static ReconnectAlarm getInstance(){
        return INSTANCE;
    }

    private AlarmManager getAlarmManager(Context context){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 32159, new Class[]{Context.class}, AlarmManager.class);
        if(result.isSupported){
            return (AlarmManager)result.result;
        }
        // A null context gives null and the caller then skips scheduling; otherwise the manager is
        // cached after the first lookup.
        if(context == null){
            return null;
        }
        if(mAlarmManager == null){

            mAlarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
        }
        return mAlarmManager;
    }

    /**
     * 开启重连定时器
     */
    public void startReconnect(){

        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 32160, new Class[]{}, Void.TYPE).isSupported){
            return ;
        }
        SuningLog.i(TAG,"_fun#startReconnect: start reconnect after " + mReconnectStepTime + "ms");
        try {
            if(mReconnectIntent == null){
                Intent alarmIntent = new Intent(INTENT_ACTION_RECONNECT);
                mReconnectIntent = PendingIntent.getBroadcast(context,
                        0,alarmIntent,  0);
            }
            // Cancels only through the cached field; on the first call it is still null, and this
            // instance has set no alarm yet.
            if(mAlarmManager != null){
                mAlarmManager.cancel(mReconnectIntent);
            }
            if(getAlarmManager(context) != null){
                // RTC_WAKEUP uses wall-clock time and can wake a sleeping device.
                getAlarmManager(context).set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + mReconnectStepTime, mReconnectIntent);
            }
            // The step grows after scheduling, so successive calls wait 4, 8, 16 and 32 seconds,
            // then 60 seconds: 32000 * 2 = 64000 exceeds 60000 and is clamped.
            newReconnectTimes();
        } catch (Exception e) {
        }
    }

    public void stopReconnect(){

        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 32161, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        SuningLog.i(TAG,"_fun#stopReconnect: stop reconnect ");
        // If no alarm was ever scheduled, it returns early and the step is not reset.
        if(mAlarmManager == null || mReconnectIntent == null){
            return;
        }
        try{
            mAlarmManager.cancel(mReconnectIntent);
        }catch (Exception e){
        }

        resetReconnectTimes();
    }

    private synchronized void newReconnectTimes(){

        if (mReconnectStepTime * 2 > RECONNECT_MAX_STEP_TIMES) {
            mReconnectStepTime = RECONNECT_MAX_STEP_TIMES;
        } else {
            mReconnectStepTime *= 2;
        }
    }

    private synchronized void resetReconnectTimes(){
        mReconnectStepTime = RECONNECT_DEFAULT_STEP_TIMES;
    }
}
