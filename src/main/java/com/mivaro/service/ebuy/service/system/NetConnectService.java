/*
 * Keeps the application context handed to onApplicationCreate and uses it to ask the connectivity
 * manager for the active network. isNetworkAvailable answers false until that callback has run,
 * because the context is still null then.
 */
package com.mivaro.service.ebuy.service.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;

/**
 * Answers whether the device has a usable network connection.
 */
public class NetConnectService extends SuningService {

    private Context context;

    @Override
    public void onApplicationCreate(SNApplication application) {
        context = application.getApplication();
    }

    public boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected, for example one still connecting, counts as
        // unavailable.
        return info != null && info.isConnected();
    }
}
