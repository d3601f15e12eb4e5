/*
 * Keeps business log records in the SQLite table bizdata and moves them through an upload cycle:
 * insert adds rows, the two update methods change logUploadStatus from 0 to 1 by id or by type,
 * selectByTypeAndMaxSize reads rows with status 1, and deleteByIds, selectIds and countAll support
 * trimming the table. Every method gets its database from DbManager. Write methods wrap their
 * statements in one transaction and report statement errors as false. Read methods log errors and
 * return what they have so far (null, 0 or the list as it stands). Each method first passes its
 * call to PatchProxy, and a supported result replaces the body.
 */
package com.mivaro.sastatistics.tools.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.sastatistics.tools.Logger;
import com.mivaro.sastatistics.tools.entity.BizDbDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务日志DB处理
 */
public class BizDao extends BaseDao<BizDbDataEntity> {

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance hands other
     * threads a fully built object.
     */
    private static volatile BizDao instance;

    /**
     * Patch hook checked by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private BizDao() {

    }

    /**
     * Shared mapper that turns each bizdata cursor row into a BizDbDataEntity for query().
     */
    private BizRowMapper rowMapper = new BizRowMapper();

    /**
     * Binds the four content columns as strings, in the order of the insert's placeholders; with
     * isUpdate it also binds logId to placeholder 5 for the where clause. Each value goes through
     * + "", so logType 3 binds "3" and a null content field binds the text "null".
     */
    private static void bindStatement(SQLiteStatement sqLiteStatement, BizDbDataEntity bizDbDataEntity, boolean isUpdate) {
        // The boolean is handed to the patch as a Byte, 1 or 0.
        if (PatchProxy.proxy(new Object[]{sqLiteStatement, bizDbDataEntity, new Byte(isUpdate ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 38677, new Class[]{SQLiteStatement.class, BizDbDataEntity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sqLiteStatement.bindString(1, bizDbDataEntity.getLogType() + "");
        sqLiteStatement.bindString(2, bizDbDataEntity.getLogUploadStatus() + "");
        sqLiteStatement.bindString(3, bizDbDataEntity.getLogBizContent() + "");
        sqLiteStatement.bindString(4, bizDbDataEntity.getLogSysContent() + "");
        if (isUpdate) {
            sqLiteStatement.bindString(5, bizDbDataEntity.getLogId() + "");
        }
    }



    /**
     * 获取单例
     */
    public static BizDao getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38678, new Class[0], BizDao.class);
        if (patchProxyResult.isSupported) {
            return (BizDao) patchProxyResult.result;
        }
        // Double-checked locking: the unlocked check avoids the monitor once the instance exists,
        // and the check inside the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (BizDao.class) {
                if (instance == null) {
                    instance = new BizDao();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * 插入日志，插入成功后将logId修改为生成的行ID
     */
    public static boolean insert(List<BizDbDataEntity> logs) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{logs}, null, changeQuickRedirect, true, 38679, new Class[]{List.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // logId is left out so SQLite assigns it; batchInsertOrUpdate then writes each new row id
        // back into its entity.
        String sql = "insert into bizdata(logType,logUploadStatus,logBizContent,logSysContent) values(?,?,?,?)";
        return batchInsertOrUpdate(sql, logs);
    }

    /**
     * 根据logId更新日志上传状态
     */
    public static boolean updateStatusByIds(final long[] ids) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{ids}, null, changeQuickRedirect, true, 38680, new Class[]{long[].class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        try {
            // The logUploadStatus=0 guard makes repeat calls harmless, because a row already at 1
            // matches nothing.
            SQLiteStatement sqliteStatement = db.compileStatement("update bizdata set logUploadStatus=1 where logId=? and logUploadStatus=0");
            db.beginTransaction();
            for (long id : ids) {
                // The id is bound as text; logId's integer affinity converts it for the
                // comparison, so "42" still matches row 42.
                sqliteStatement.bindString(1, String.valueOf(id));
                long result = sqliteStatement.executeUpdateDelete();
                // Returning here skips setTransactionSuccessful, so endTransaction in finally
                // rolls back the updates already made for earlier ids.
                if (result == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("BizDao", "batch update status by id, exception :", e);
            return false;
        } finally {
            if (db != null) {
                try {
                    // Commits only if setTransactionSuccessful ran; a failure here is logged and
                    // does not change the returned value.
                    db.endTransaction();
                } catch (Exception e) {
                    Log.e("BizDao", "batch update status by id, end exception :", e);
                }
            }
        }
        // An empty ids array also reaches here and gives true, since no statement runs.
        return true;
    }

    /**
     * 批量更新上传状态
     */
    public static boolean updateStatusByType(final int logType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(logType)}, null, changeQuickRedirect, true, 38681, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        try {
            // One statement marks every pending row of the given type, so no per-row loop is
            // needed.
            SQLiteStatement sqLiteStatement = db.compileStatement("update bizdata set logUploadStatus=1 where logType=? and logUploadStatus=0");
            db.beginTransaction();
            sqLiteStatement.bindString(1, String.valueOf(logType));
            long result = sqLiteStatement.executeUpdateDelete();
            Logger.debug("BizDao", "update by logtype(" + logType + ") result>" + result);

            // executeUpdateDelete returns the number of rows changed, so 0 (nothing pending) still
            // counts as success.
            if (result == -1) {
                return false;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("BizDao", "batch update status by type, exception :", e);
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Log.e("BizDao", "batch update status by type, end exception :", e);
                }
            }
        }
        return true;
    }

    /**
     * Runs sql once per entity inside one transaction and stores each result as that entity's
     * logId. A null list gives false; an empty list commits nothing and gives true.
     */
    private static boolean batchInsertOrUpdate(String sql, List<BizDbDataEntity> logs) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{sql, logs}, null, changeQuickRedirect, true, 38682, new Class[]{String.class, List.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        if (logs == null) {
            return false;
        }
        long result = 0;
        SQLiteDatabase db = DbManager.getInstance().getDatabase();
        try {
            SQLiteStatement sqliteStatement = db.compileStatement(sql);
            db.beginTransaction();
            for (BizDbDataEntity log : logs) {
                // Only this exact update text selects the five-parameter binding; any other sql
                // gets the four insert parameters.
                if ("update bizdata set logType=?,logUploadStatus=?,logBizContent=?,logSysContent=? where logId=?".equals(sql)) {
                    bindStatement(sqliteStatement, log, true);
                } else {
                    bindStatement(sqliteStatement, log, false);
                }
                // For the insert sql this yields the new row id, e.g. 57, which becomes the
                // entity's logId below.
                result = sqliteStatement.executeInsert();
                Logger.debug("BizDao", "insert result>" + result + ";info>" + log.insertLog());
                // Returning here rolls back rows added earlier in this batch, but entities already
                // handled keep the logIds set on them.
                if (result == -1) {
                    return false;
                }
                log.setLogId(result);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("BizDao", "batch insert or update log, exception :", e);
            return false;
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Log.e("BizDao", "batch insert or update log, end exception :", e);
                }
            }
        }
        return true;
    }

    /**
     * 根据log id主键删除日志
     *
     * @param logIds 数据库行键
     */
    public static boolean deleteByIds(final long[] logIds) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{logIds}, null, changeQuickRedirect, true, 38683, new Class[]{long[].class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        // Null or empty input returns false before the database is touched.
        if (logIds == null || logIds.length == 0) {
            return false;
        }
        // 删除数据库数据
        SQLiteDatabase database = DbManager.getInstance().getDatabase();
        try {
            SQLiteStatement statement = database.compileStatement("delete from bizdata where logId=?");
            database.beginTransaction();
            for (long logId : logIds) {
                // The id is bound as an integer here. The count of deleted rows is not checked, so
                // an id with no row is passed over without error.
                statement.bindLong(1, logId);
                statement.executeUpdateDelete();
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("BizDao", " batch delete log by Id , exception: ", e);
            return false;
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Log.e("BizDao", " batch delete log by Id , end exception: ", e);
                }
            }
        }
        return true;
    }

    /**
     * 根据业务类型查询指定数量的日志数据
     * 只取logSysContent最大的那一组
     *
     * @param logType 业务类型
     * @param count   数量
     */
    public final List<BizDbDataEntity> selectByTypeAndMaxSize(final int logType, final int count) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(logType), new Integer(count)}, this, changeQuickRedirect, false, 38684, new Class[]{Integer.TYPE, Integer.TYPE}, List.class);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<BizDbDataEntity> data = new ArrayList<>();
        // The subquery groups status-1 rows of this type by logSysContent and takes the largest
        // value in descending order; the outer query returns up to count rows with that value.
        // Example: values "a", "b", "b" and count 1 give one "b" row. The having count >= 0 clause
        // keeps every group.
        String sql = "select * from bizdata where logType=" + logType + " and logUploadStatus =  1 and logSysContent =  (select logSysContent from bizdata where logType=" + logType + " and logUploadStatus =  1 group by logSysContent having count(logSysContent) >=0 order by logSysContent desc limit  1)  limit " + count;
        try {
            SQLiteDatabase sqLiteDatabase = DbManager.getInstance().getDatabase();
            // query fills data through rowMapper; on an exception the error is logged and data is
            // returned as it stands.
            query(sql, data, rowMapper, sqLiteDatabase);
        } catch (Exception e) {
            Log.e("BizDao", "select upload log by type and size, exception: ", e);
        }
        Logger.debug("BizDao", "selectUploadFailLogByLogTypeAndMaxSize logType：" + logType + "   result：" + data.size());
        return data;
    }

    /**
     * Reads columns by name, so it follows the bizdata schema whatever the column order.
     */
    private final class BizRowMapper implements RowMapper {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final Object mapRow(Cursor cursor) {
            BizDbDataEntity bizDbDataEntity = new BizDbDataEntity();
            bizDbDataEntity.setLogId(cursor.getInt(cursor.getColumnIndex("logId")));
            bizDbDataEntity.setLogType(cursor.getInt(cursor.getColumnIndex("logType")));
            bizDbDataEntity.setLogUploadStatus(cursor.getInt(cursor.getColumnIndex("logUploadStatus")));
            bizDbDataEntity.setLogBizContent(cursor.getString(cursor.getColumnIndex("logBizContent")));
            bizDbDataEntity.setLogSysContent(cursor.getString(cursor.getColumnIndex("logSysContent")));
            return bizDbDataEntity;
        }
    }

    /**
     * Returns the logIds of at most count rows in whatever order SQLite scans them, or null when
     * the table is empty or the query fails early.
     */
    public static long[] selectIds(final long count) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(count)}, null, changeQuickRedirect, true, 38685, new Class[]{Long.TYPE}, long[].class);
        if (patchProxyResult.isSupported) {
            return (long[]) patchProxyResult.result;
        }
        Logger.debug("BizDao", "selectIds count：" + count);
        long[] data = null;
        String sql = "select logId from bizdata limit ?";
        Cursor cursor = null;
        try {
            // The limit is bound as a string, which SQLite converts to the integer row limit.
            cursor = DbManager.getInstance().getDatabase().rawQuery(sql, new String[]{String.valueOf(count)});
            if (cursor != null && cursor.getCount() > 0) {
                // The array is sized from the cursor's row count, so the loop fills it exactly.
                data = new long[cursor.getCount()];
                int i = 0;
                while (cursor.moveToNext()) {
                    data[i] = cursor.getLong(cursor.getColumnIndex("logId"));
                    i++;
                }
            }
        } catch (Exception e) {
            Log.e("BizDao", "select log by count, exception: ", e);
        } finally {
            closeCursor(cursor);
        }
        return data;
    }

    /**
     * Counts all rows whatever their type or status; returns 0 if the query fails.
     */
    public static long countAll() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 38686, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        long counts = 0;
        String sql = "select count(*) from bizdata";
        Cursor cursor = null;
        try {
            cursor = DbManager.getInstance().getDatabase().rawQuery(sql, new String[0]);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // count(*) gives one row whose column 0 is the total, read as int and widened to
                // long.
                counts = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e("BizDao", "counts all, exception: ", e);
        } finally {
            closeCursor(cursor);
        }
        Logger.debug("BizDao", "count: " + counts);
        return counts;
    }

}
