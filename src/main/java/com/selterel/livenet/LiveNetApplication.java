/*
 * Sets up the networking layer at application start and lets code switch between named server
 * environments. onCreate builds the shared HTTP client manager and the data cache, registers the
 * config repository, and adds a debug-only logging interceptor. It then restores the environment
 * strings saved by earlier runs. The two static setters map an enum value to a short environment
 * string, store it in the RestApi static fields and persist it to the disk cache, where
 * loadEnvironment reads it back on the next start.
 */
package com.selterel.livenet;

import com.selterel.livenet.http.HttpClientManager;
import okhttp3.logging.HttpLoggingInterceptor;
import com.selterel.livenet.reponsitory.ConfigApiRepository;
import com.selterel.livenet.reponsitory.impl.ConfigApiRepositoryImpl;
import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.core.Debug;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.utils.android.Logger;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;

public class LiveNetApplication extends BaseApplicationLogic {

    @Override
    public void onCreate() {
        super.onCreate();
        // Both singletons must exist before the later steps: setupInterceptors calls
        // HttpClientManager.getInstance() and loadEnvironment calls DataCache.instance().
        HttpClientManager.init(mApplication);
        DataCache.init(mApplication);
        registerRepositories();
        setupInterceptors();
        loadEnvironment();
    }

    public static void loadEnvironment() {
        // Falls back to "prd" when nothing has been saved, matching the initial values in RestApi.
        RestApi.environment = DataCache.instance().getDiskCache().getAsString("key_restapi_environment", "prd");
        RestApi.loginEnvironment = DataCache.instance().getDiskCache().getAsString("key_restapi_environment_login", "prd");
    }

    public static void setLoginEnvironment(RestApi.Environment2 environment) {
        // SIT, PREXG and PRE get their own strings and PRD takes the default branch, so PREXG
        // gives "xgpre" and PRD gives "prd"; setEnvironment below uses the same mapping.
        switch (environment) {
            case SIT:
                RestApi.loginEnvironment = "sit";
                break;
            case PREXG:
                RestApi.loginEnvironment = "xgpre";
                break;
            case PRE:
                RestApi.loginEnvironment = "pre";
                break;
            default:
                RestApi.loginEnvironment = "prd";
                break;
        }

        DataCache.instance().getDiskCache().put("key_restapi_environment_login", RestApi.loginEnvironment);
    }

    public static void setEnvironment(RestApi.Environment2 environment) {
        switch (environment) {
            case SIT:
                RestApi.environment = "sit";
                break;
            case PREXG:
                RestApi.environment = "xgpre";
                break;
            case PRE:
                RestApi.environment = "pre";
                break;
            default:
                RestApi.environment = "prd";
                break;
        }

        DataCache.instance().getDiskCache().put("key_restapi_environment", RestApi.environment);
    }




    private void registerRepositories() {
        RepositoryMgr.instance().addRepository(ConfigApiRepository.class, new ConfigApiRepositoryImpl());
    }

    private void setupInterceptors() {
        Set<Interceptor> interceptors = new HashSet<>();

        // A body-level logging interceptor is added only when Debug.isDebug() is true; otherwise
        // an empty set is passed and nothing is added.
        if (Debug.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Logger.warn("OkHttp Logging:" + message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptors.add(loggingInterceptor);
        }
        HttpClientManager.getInstance().addInterceptors(interceptors);
    }


}
