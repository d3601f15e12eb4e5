/*
 * Reads images from the external MediaStore, keeps those whose path ends in jpeg, jpg, png or gif,
 * and groups them into ImageBucket objects keyed by bucket id, while also collecting every kept
 * image in one flat list. A lazily created singleton holds this state. init must be called with a
 * Context before getImagesBucketList, because the query uses the ContentResolver stored there.
 * getImagesBucketList clears and rebuilds both collections on each call, and getAllImageList
 * returns that same list object, so a reference taken earlier changes with every rebuild.
 */
package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumHelper {
    private static final String TAG = AlbumHelper.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps bucket id to bucket; being a HashMap, it gives getImagesBucketList its buckets in no
     * fixed order.
     */
    HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
    ArrayList<ImageItem> allImageList = new ArrayList<>();
    ContentResolver cr;
    private Context context;

    // 构造方法私有
    private AlbumHelper() {
    }

    private static AlbumHelper instance;

    public static AlbumHelper getHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 31093, new Class[0], AlbumHelper.class);
        if (result.isSupported) {
            return (AlbumHelper) result.result;
        }
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 31094, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first Context is kept; later calls are ignored, so the ContentResolver always
        // comes from the first Context given.
        if (this.context == null) {
            this.context = context;
            cr = context.getContentResolver();
        }
    }

    /**
     * 得到图片集合列表
     */
    void buildImagesBucketList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31095, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String columns[] = new String[]{Thumbnails._ID, ImageColumns.BUCKET_ID, ImageColumns.PICASA_ID, Thumbnails.DATA, ImageColumns.DISPLAY_NAME, ImageColumns.TITLE, ImageColumns.SIZE, ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.DATE_MODIFIED};
        // Sorted by DATE_MODIFIED descending, so each bucket's list and the flat list run newest
        // first; cr is null until init has run.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, ImageColumns.DATE_MODIFIED + " desc");
        // A null cursor adds nothing, leaving whatever the collections held before this call.
        if (cur == null) {
            return;
        }
        try {
        // An empty result skips the loop, and the finally block still closes the cursor.
        if (cur.moveToFirst()) {
            int photoIDIndex = cur.getColumnIndexOrThrow(Thumbnails._ID);
            int photoPathIndex = cur.getColumnIndexOrThrow(Thumbnails.DATA);
            int photoNameIndex = cur.getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME);
            int photoTitleIndex = cur.getColumnIndexOrThrow(ImageColumns.TITLE);
            int photoSizeIndex = cur.getColumnIndexOrThrow(ImageColumns.SIZE);
            int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cur.getColumnIndexOrThrow(ImageColumns.BUCKET_ID);
            int bucketIdPicasaIndex = cur.getColumnIndexOrThrow(ImageColumns.PICASA_ID);
            do {
                String _id = cur.getString(photoIDIndex);
                String path = cur.getString(photoPathIndex);
                String title = cur.getString(photoTitleIndex);
                String bucketName = cur.getString(bucketDisplayNameIndex);
                String bucketId = cur.getString(bucketIdIndex);
                // A continue inside do-while jumps to the moveToNext condition, so skipped rows
                // still advance the cursor.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Images under this folder are left out of the album.
                if (path.contains("/storage/emulated/legacy/ebuy")) {
                    continue;
                }
                // The path is split on dots and the last piece compared case-sensitively: /a/b.jpg
                // gives "jpg" and is kept, /a/b.JPG gives "JPG" and is skipped, and a path with no
                // dot yields the whole path, which never matches.
                String[] split = path.split("\\.");
                if (split.length > 0) {
                    String end = split[split.length - 1];
                    if (TextUtils.isEmpty(end))
                        continue;

                    if (!end.equals("jpeg") && !end.equals("jpg") && !end.equals("png") && !end.equals("gif")) {
                        continue;
                    }
                } else {
                    continue;
                }
                // The first image seen for a bucket id creates its bucket and names it from that
                // row's bucket display name.
                ImageBucket bucket = bucketList.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucketList.put(bucketId, bucket);
                    bucket.imageList = new ArrayList<>();
                    bucket.bucketName = bucketName;
                }
                // The count grows by one per kept row, so it matches the size of imageList.
                bucket.setCount(bucket.getCount() + 1);
                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(_id);
                imageItem.setImagePath(path);
                // The same ImageItem object is shared by the bucket's list and the flat list.
                bucket.imageList.add(imageItem);
                allImageList.add(imageItem);

            } while (cur.moveToNext());
        }
        } finally {
            cur.close();
        }
    }

    public ArrayList<ImageItem> getAllImageList() {
        return allImageList;
    }

    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31096, new Class[]{Boolean.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Clearing first makes each call a full rebuild instead of appending duplicates of rows
        // already read.
        bucketList.clear();
        allImageList.clear();
        buildImagesBucketList();
        // The map's values are copied into a new list, so changing the returned list leaves
        // bucketList untouched, though the ImageBucket objects themselves are shared.
        List<ImageBucket> tmpList = new ArrayList<>();
        Iterator itr = bucketList.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            Object object = entry.getValue();
            tmpList.add((ImageBucket) object);
        }
        return tmpList;
    }
}
