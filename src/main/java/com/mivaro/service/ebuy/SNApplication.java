/*
 * Gives access to the SDK's shared services. getService looks up a base service by name, and typed
 * getters return the user, location, sale, device-info, network-connection and transaction
 * services. It also exposes the database helper, the Android Application and an integer process
 * state.
 */
package com.mivaro.service.ebuy;

import android.app.Application;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;
import com.mivaro.service.ebuy.service.transaction.TransactionService;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * An application (or module application) that holds the SDK services by name.
 */
public interface SNApplication {

    Application getApplication();

    int getProcessState();

    SuningService getService(String name);

    UserService getUserService();

    LocationService getLocationService();

    SaleService getSaleService();

    DeviceInfoService getDeviceInfoService();

    NetConnectService getNetConnectService();

    SuningDBHelper getSuningDBHelper();

    TransactionService getTransactionService();
}
