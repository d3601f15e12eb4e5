package com.selterel.base.androidcomponent.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the module framework's services; subclasses that can be bound return their binder.
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
