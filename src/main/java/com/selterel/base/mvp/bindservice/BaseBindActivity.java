/*
 * Keeps a service of the subclass's first type argument running and bound while the activity is in
 * the foreground. bindService2 finds that class by reflection, starts the service and binds it
 * through the application context. The connection callbacks store the binder in service, set
 * connected and call the onServiceBound or onServiceUnbound hooks. onResume binds unless
 * shouldBindOnResume returns false, onPause unbinds when shouldUnbindOnPause allows it, and
 * onDestroy always attempts a final unbind.
 */
package com.selterel.base.mvp.bindservice;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.utils.android.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * base bind service
 * S ---- ServiceName
 * IV ---- implements IServiceView
 * 这个BaseBindActivity主要用于承载一个需要一直存活的Service，无论activity存活与否，这个Service都还一直存活
 */
public abstract class BaseBindActivity<S extends BaseBindService,IV extends IServiceView> extends BaseActivity {

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.error(">>>onServiceConnected---------name：" + name);
            connected = true;
            // The cast holds only when the service's onBind hands back its own binder object,
            // which implements IV, as happens with an in-process service.
            BaseBindActivity.this.service = (IV) service;
            onServiceBound();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.error(">>>onServiceDisconnected---------name：" + name);
            connected = false;
            service = null;
            // Android calls this when the service's process dies, not after unbindService, so
            // unbindService2 never triggers onServiceUnbound.
            onServiceUnbound();
        }
    };

    public IV service;
    public boolean connected;

    @Override
    protected void onResume() {
        super.onResume();
        if(shouldBindOnResume()){
            bindService2();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(shouldUnbindOnPause()){
            unbindService2();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Unbinds without checking connected; when nothing is bound, the system throws, and
            // the exception is caught and logged.
            getApplicationContext().unbindService(connection);
        } catch (Exception e) {
            Logger.error(">>>unBindService-----Exception:" + e.toString());
        }
        connected = false;
        super.onDestroy();
    }

    /**
     * bindService
     */
    protected void bindService2() {
        if (!connected) {
            Logger.error(">>>bindService---------!!!");
            Type genericSuperclass = getClass().getGenericSuperclass();
            // The concrete class must extend BaseBindActivity directly with concrete arguments,
            // e.g. class A extends BaseBindActivity<MyService, MyView> yields MyService.class;
            // otherwise the cast to ParameterizedType fails.
            Class<S> bindServiceClass = (Class<S>) ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
            Intent service = new Intent(getApplicationContext(), bindServiceClass);
            getApplicationContext().startService(service);
            getApplicationContext().bindService(service, connection, BIND_AUTO_CREATE);
        }
    }

    protected void unbindService2() {
        if (connected) {
            try {
                Logger.error(">>>unBindService---------!!!");
                getApplicationContext().unbindService(connection);
                connected = false;
            } catch (Exception e) {
                Logger.error(">>>unBindService-----Exception:" + e.toString());
                connected = false;
            }
        }
    }

    public boolean shouldBindOnResume(){
        return true;
    }

    public abstract boolean shouldUnbindOnPause();

    public void onServiceBound() {
    }

    public void onServiceUnbound() {
    }

}
