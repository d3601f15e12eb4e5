package com.mivaro.mobile.yunxin.ui.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.database.DataBaseOpenHelper;

/**
 * The message centre's blocks (a block groups several push categories under one row): the block
 * rows (t_blockInfo), which block each category belongs to (t_categoryWithBlock) and whether a
 * block has something unread for the user (t_unreadWithBlock).
 */
public class YXBlockInfo {

    private static final YXBlockInfo INSTANCE = new YXBlockInfo();

    public static YXBlockInfo getInstance() {
        return INSTANCE;
    }

    private YXBlockInfo() {
    }

    private static SQLiteDatabase db(Context context) {
        return DataBaseOpenHelper.getInstance(context).getWritableDatabase();
    }

    /** The block with its category ids, or null when it is not stored. */
    public MsgBlockEntity getBlockByBlockId(Context context, String blockId) {
        if (context == null || TextUtils.isEmpty(blockId)) {
            return null;
        }
        JsonObject block = new JsonObject();
        Cursor c = db(context).rawQuery("SELECT blockName, blockImage, floorCode FROM t_blockInfo WHERE blockId = ? LIMIT 1",
                new String[]{blockId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            block.addProperty("blockId", blockId);
            block.addProperty("blockName", c.getString(0));
            block.addProperty("blockImage", c.getString(1));
            block.addProperty("floorCode", c.getString(2));
        } finally {
            c.close();
        }
        JsonArray categoryIds = new JsonArray();
        Cursor categories = db(context).rawQuery("SELECT categoryId FROM t_categoryWithBlock WHERE blockId = ?",
                new String[]{blockId});
        try {
            while (categories.moveToNext()) {
                categoryIds.add(categories.getString(0));
            }
        } finally {
            categories.close();
        }
        block.add("categoryIdList", categoryIds);
        return new Gson().fromJson(block, MsgBlockEntity.class);
    }

    /**
     * Marks the block holding the channel (a category id, or the block's own id) as read (0) or
     * unread (1) for the user.
     */
    public void updateBlockUnReadStateByChannelId(Context context, String channelId, int readState) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        String blockId = channelId;
        Cursor c = db(context).rawQuery("SELECT blockId FROM t_categoryWithBlock WHERE categoryId = ? LIMIT 1",
                new String[]{channelId});
        try {
            if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                blockId = c.getString(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("userId", DataBaseManager.getLoginId(context));
        v.put("blockId", blockId);
        v.put("blockReadState", readState);
        db(context).insert("t_unreadWithBlock", null, v);
    }
}
