/*
 * Persists DownloadTask records in the download_info SQLite table, keyed by the id column, through
 * one writable database handle opened in the constructor. save inserts a row or updates it,
 * depending on whether a row with that id already exists. updateStatus changes only the status
 * column. find rebuilds a task from its row and removes that row when the task's file is no longer
 * on disk. Both save and delete first run the same id lookup through exists2.
 */
package com.selterel.livenet.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selterel.livenet.download.DownloadTask;

import java.io.File;

public class DownloadDao {

    private SQLiteDatabase database;
    private Context context;

    public DownloadDao(Context context) {
        this.context = context;
        // Because the constructor opens the database, later calls reuse this single handle and do
        // not reopen it.
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    public void save(DownloadTask downloadTask) {
        if (downloadTask == null) return;
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", downloadTask.getId());
        contentValues.put("downloadUrl", downloadTask.getDownloadUrl());
        contentValues.put("filePath", downloadTask.getFilePath());
        contentValues.put("size", downloadTask.getSize());
        contentValues.put("downloadLocation", downloadTask.getDownloadLocation());
        contentValues.put("downloadStatus", downloadTask.getDownloadStatus());
        // Checking first makes save an upsert: saving the same id a second time rewrites the
        // existing row and does not add a new one.
        if (exists2(downloadTask.getId())) {
            database.update("download_info", contentValues, "id = ?", new String[]{downloadTask.getId()});
        } else {
            database.insert("download_info", null, contentValues);
        }
    }

    public void updateStatus(String taskId, int status) {
        // A null or empty id is ignored, and an id with no row updates nothing.
        if (TextUtils.isEmpty(taskId)) return;
        ContentValues contentValues = new ContentValues();
        contentValues.put("downloadStatus", status);
        database.update("download_info", contentValues, "id = ?", new String[]{taskId});
    }

    public DownloadTask find(String taskId) {
        Cursor cursor = database.query("download_info", null, " id = ? ", new String[]{taskId}, null, null, null);
        DownloadTask downloadTask = null;
        // Each matching row overwrites downloadTask, so the last row read is returned unless the
        // file check ends the loop early.
        while (cursor.moveToNext()) {
            downloadTask = new DownloadTask();
            downloadTask.setId(cursor.getString(cursor.getColumnIndex("id")));
            downloadTask.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            downloadTask.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            downloadTask.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            downloadTask.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            downloadTask.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            File file = new File(downloadTask.getFilePath());
            // A record whose file is gone is treated as stale. The cursor is closed before delete
            // runs its own query, and null is returned, the same as for an unknown id.
            if (!file.exists()) {
                cursor.close();
                delete(taskId);
                return null;
            }
        }
        cursor.close();
        return downloadTask;
    }

    public void delete(String taskId) {
        if (exists2(taskId)) {
            database.delete("download_info", "id = ?", new String[]{taskId});
        }
    }

    private boolean exists2(String taskId) {
        Cursor cursor = database.query("download_info", null, " id = ? ", new String[]{taskId}, null, null, null);
        boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }

}
