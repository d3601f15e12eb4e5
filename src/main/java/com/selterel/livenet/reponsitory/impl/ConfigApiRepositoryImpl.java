package com.selterel.livenet.reponsitory.impl;

import com.selterel.livenet.http.BaseRepository;
import com.selterel.livenet.reponsitory.ConfigApiRepository;

public class ConfigApiRepositoryImpl extends BaseRepository implements ConfigApiRepository {

    /**
     * Base address of the config API; the app's environment setting points it at its server
     * (this machine when run locally).
     */
    public static String host = "http://127.0.0.1/";

    @Override
    public String baseUrl() {
        return host;
    }
}
