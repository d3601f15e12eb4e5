/*
 * Base service that can run in the foreground on request and gives clients a binder built by the
 * subclass. onBind returns the result of createBinder, which must be both an IBinder and an IV.
 * Through the inner ServiceBinder, a client registers its activity view in iActView or stops the
 * service.
 */
package com.selterel.base.mvp.bindservice;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import com.selterel.base.androidcomponent.base.BaseService;

public abstract class BaseBindService<IV extends IServiceView<IAV>,IAV extends IActivityView> extends BaseService{

    public IAV iActView;
    public boolean hasNotified;

    @RequiresApi
    public void initNotification(PendingIntent intent, String title, String text, int defaultAppIconId) {
        // hasNotified stays true after removeNotification, so later calls return here without
        // posting the notification again.
        if (hasNotified)
            return;
        Notification notification = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setSmallIcon(defaultAppIconId)
                .setWhen(System.currentTimeMillis())
                .build();
        // Assigning replaces the builder's flags, so the auto-cancel flag is dropped and only the
        // ongoing flag remains.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        int id = 97789;
        try {
            this.startForeground(id, notification);
            hasNotified = true;
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void removeNotification(){
        stopForeground(true);
    }

    /**
     * It is non-static, so each binder writes to and stops the service instance that created it.
     */
    public abstract class ServiceBinder extends Binder {

        public void initIAView(IAV iAView){
            iActView = iAView;
        }

        public void destroySelf(){
            stopSelf();
        }

    }

    public abstract IV createBinder(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, START_STICKY);
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return (IBinder) createBinder(intent);
    }
}
