/*
 * Base for data repositories that builds Retrofit services on the shared HTTP client and exposes
 * the shared memory, disk and preference caches. The createService overloads narrow down in a
 * chain. The class-only form uses baseUrl(), and the next form passes no extra interceptors. The
 * form without a converter takes the manager's Gson factory, and the full form builds the service.
 * HttpClientManager.init must have run before any service is created, since getInstance() is used
 * without a check.
 */
package com.selterel.livenet.http;

import com.selterel.tga.data.DataCache;
import com.selterel.tga.data.cache.DiskCache;
import com.selterel.tga.data.cache.MemoryCache;
import com.selterel.tga.data.cache.SPCache;
import com.selterel.tga.net.DataRepository;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class BaseRepository implements DataRepository {

    public abstract String baseUrl();

    /**
     * 创建一个HttpService
     *
     * @param baseUrl         baseUrl
     * @param service         类型
     * @param converterFactory 转换器工厂
     * @param interceptors    额外的拦截器
     * @return
     */
    protected <T> T createService(String baseUrl, Class<T> service, Converter.Factory converterFactory, Interceptor... interceptors) {
        // With no extra interceptors this is the shared client itself; otherwise it is a derived
        // client that also runs the given interceptors.
        OkHttpClient client = HttpClientManager.getInstance().createClient(interceptors);
        // Retrofit rejects a base URL whose path does not end in a slash, so baseUrl() values must
        // end with one.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .client(client)
                .build()
                .create(service);
    }

    /**
     * 创建一个HttpService
     *
     * @param baseUrl      baseUrl
     * @param service      类型
     * @param interceptors 额外的拦截器
     * @return
     */
    protected <T> T createService(String baseUrl, Class<T> service, Interceptor... interceptors) {
        return createService(baseUrl, service, HttpClientManager.getInstance().getConverterFactory(), interceptors);
    }

    /**
     * 创建一个HttpService
     *
     * @param baseUrl baseUrl
     * @param service 类型
     * @return
     */
    protected <T> T createService(String baseUrl, Class<T> service) {
        return createService(baseUrl, service, new Interceptor[0]);
    }

    /**
     * 创建一个HttpService
     *
     * @param service 类型
     * @return
     */
    protected <T> T createService(Class<T> service) {
        return createService(baseUrl(), service);
    }

    @Override
    public MemoryCache getMemoryCache() {
        // Delegates to the DataCache singleton, so all repositories share the same caches.
        return DataCache.instance().getMemoryCache();
    }

    @Override
    public DiskCache getDiskCache() {
        return DataCache.instance().getDiskCache();
    }

    @Override
    public SPCache getSpCache() {
        return DataCache.instance().getSpCache();
    }

}
