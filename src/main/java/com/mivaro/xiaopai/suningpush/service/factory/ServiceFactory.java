package com.mivaro.xiaopai.suningpush.service.factory;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the implementation the host app provides for a service interface of the push module
 * (declared in META-INF/services), or null when the host provides none.
 */
public class ServiceFactory {

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public <T> T createService(Class<T> service) {
        Iterator<T> iterator = ServiceLoader.load(service, service.getClassLoader()).iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
