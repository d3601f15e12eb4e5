package com.mivaro.mobile.ebuy.snsdk.database;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Access to the tables of the app database for the data-access objects built on it.
 */
public class DataStore {
    private final SuningDBHelper helper;

    public DataStore(SuningDBHelper helper) {
        this.helper = helper;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return helper.getDao(clazz);
    }
}
