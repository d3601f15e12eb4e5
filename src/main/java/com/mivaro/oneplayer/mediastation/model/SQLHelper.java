/*
 * Keeps the preload cache index in two tables: video rows keyed by identify, and cid_info rows
 * keyed by cid and ft, each holding the identify of its video. Inserts replace the row with the
 * same key. Deleting a video also deletes the cid rows that point at it. Reads build new objects
 * from cursors that are closed in finally. Every public method is synchronized on the helper, so
 * calls from different threads run one at a time.
 */
package com.mivaro.oneplayer.mediastation.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite index of the preload cache: one row per downloaded video (by identify) and one per
 * cid and definition (ft) that points at its video.
 */
public class SQLHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "oneplayer_mediastation.db";
    private static final String TABLE_VIDEO = "video";
    private static final String TABLE_CID = "cid_info";

    public SQLHelper(Context context) {
        // No cursor factory, schema version 1.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_VIDEO + " (identify TEXT PRIMARY KEY, url TEXT, timestamp INTEGER, status INTEGER, fileSize INTEGER)");
        // With the composite key a cid has at most one row per ft; several cids or definitions may
        // point at the same identify.
        db.execSQL("CREATE TABLE " + TABLE_CID + " (cid TEXT, ft INTEGER, expireTm INTEGER, identify TEXT, PRIMARY KEY (cid, ft))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keys must match the column names created in onCreate.
     */
    private static ContentValues videoValues(Video video) {
        ContentValues values = new ContentValues();
        values.put("identify", video.identify);
        values.put("url", video.url);
        values.put("timestamp", video.timestamp);
        values.put("status", video.status);
        values.put("fileSize", video.fileSize);
        return values;
    }

    public synchronized void insertVideo(Video video) {
        // If the identify already exists, the whole row is replaced.
        getWritableDatabase().insertWithOnConflict(TABLE_VIDEO, null, videoValues(video), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void updateVideo(Video video) {
        // Matches by identify, so a video that was never inserted changes no row.
        getWritableDatabase().update(TABLE_VIDEO, videoValues(video), "identify = ?", new String[]{video.identify});
    }

    /** Deletes the video and the cid rows that point at it. */
    public synchronized void deleteVideo(String identify) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_VIDEO, "identify = ?", new String[]{identify});
        // Removes the cid rows that point at the deleted identify.
        db.delete(TABLE_CID, "identify = ?", new String[]{identify});
    }

    public synchronized void insertCidInfo(CidInfo cidInfo) {
        ContentValues values = new ContentValues();
        values.put("cid", cidInfo.cid);
        values.put("ft", cidInfo.ft);
        values.put("expireTm", cidInfo.expireTm);
        // A null video stores a NULL identify; such a row never satisfies the join in
        // queryCidInfo, because NULL equals nothing in SQL.
        values.put("identify", cidInfo.video == null ? null : cidInfo.video.identify);
        // Writing the same cid and ft again points that entry at the new video.
        getWritableDatabase().insertWithOnConflict(TABLE_CID, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** All videos, least recently used first. */
    public synchronized List<Video> queryAllVideos() {
        List<Video> list = new ArrayList<Video>();
        // Ascending timestamp puts the oldest rows first.
        Cursor cursor = getReadableDatabase().query(TABLE_VIDEO, null, null, null, null, null, "timestamp ASC");
        try {
            while (cursor.moveToNext()) {
                Video video = new Video();
                video.identify = cursor.getString(cursor.getColumnIndex("identify"));
                video.url = cursor.getString(cursor.getColumnIndex("url"));
                video.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                video.status = cursor.getInt(cursor.getColumnIndex("status"));
                video.fileSize = cursor.getLong(cursor.getColumnIndex("fileSize"));
                list.add(video);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The cids that have a cached video (a new, modifiable list). */
    public synchronized List<String> queryVideoIds() {
        List<String> list = new ArrayList<String>();
        // Reads cid_info alone, so any cid with a row counts, whatever its identify holds.
        // DISTINCT folds a cid's several ft rows into one entry.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT cid FROM " + TABLE_CID, null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The cid's entry at definition ft with its video, or null. */
    public synchronized CidInfo queryCidInfo(String cid, int ft) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT c.expireTm, v.url, v.timestamp, v.status, v.fileSize FROM " + TABLE_CID
                + " c JOIN " + TABLE_VIDEO + " v ON c.identify = v.identify WHERE c.cid = ? AND c.ft = ?", new String[]{cid, String.valueOf(ft)});
        try {
            // Gives null when no row joins: an unknown cid or ft, a NULL identify, or a deleted
            // video.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Indexes follow the SELECT order: 0 expireTm, 1 url, 2 timestamp, 3 status, 4
            // fileSize. The later columns are copied into the video that obtain attaches.
            CidInfo cidInfo = CidInfo.obtain(cid, cursor.getString(1), ft, cursor.getInt(0));
            cidInfo.video.timestamp = cursor.getLong(2);
            cidInfo.video.status = cursor.getInt(3);
            cidInfo.video.fileSize = cursor.getLong(4);
            return cidInfo;
        } finally {
            cursor.close();
        }
    }
}
