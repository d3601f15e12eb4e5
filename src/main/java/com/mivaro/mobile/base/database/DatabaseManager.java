/*
 * Lazily created singleton that answers the database watcher's lifecycle callbacks by managing the
 * DownloadInfo and NativeResource tables through ORMLite. onCreate builds both tables when they
 * are missing. onUpgrade drops both tables and then reruns onCreate, so an upgrade rebuilds the
 * schema and discards stored rows. Each method first offers the call to PatchProxy and returns
 * early when a patch handles it.
 */
package com.mivaro.mobile.base.database;

import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseManager implements SuningDBWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DatabaseManager instance;

    /**
     * 单例模式
     */
    private DatabaseManager() {
    }

    /**
     * Holds the class lock for the whole call, so at most one instance is ever created; the first
     * call constructs it.
     */
    public static synchronized DatabaseManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2846, new Class[0], DatabaseManager.class);
        if (proxy.isSupported) {
            return (DatabaseManager) proxy.result;
        }

        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        if (PatchProxy.proxy(new Object[]{db, connectionSource}, this, changeQuickRedirect, false, 2847, new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            return;
        }

        // Any SQLException is logged and swallowed, so if the first table fails the second is not
        // attempted and the caller sees no error.
        try {
            TableUtils.createTableIfNotExists(connectionSource, DownloadInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, NativeResource.class);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    /**
     * 删除旧表后重新建表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, connectionSource, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 2848, new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The version numbers are ignored: every upgrade drops both tables, ignoring errors such
        // as a missing table, and then recreates them.
        try {
            TableUtils.dropTable(connectionSource, DownloadInfo.class, true);
            TableUtils.dropTable(connectionSource, NativeResource.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

}
