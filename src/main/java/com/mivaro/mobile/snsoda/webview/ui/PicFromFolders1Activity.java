/*
 * Shows gallery pictures in a grid, lets the user tick them up to a limit and returns the ticked
 * file paths. onCreate reads the limit, builds the grid and fills picPaths once from the media
 * store; each tap goes through togglePic, which edits the selected set and then refreshes both the
 * grid's check marks and the confirm button. The adapter reads picPaths and selected directly, so
 * each change to either must be followed by notifyDataSetChanged. Confirm returns a copy of the
 * set with RESULT_OK; back returns RESULT_CANCELED.
 */
package com.mivaro.mobile.snsoda.webview.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 从相册选择图片: 按拍摄时间倒序列出相册图片, 最多选 pic_max_num_can_choose 张,
 * 确定后以 "pics_path"(HashSet&lt;String&gt; 文件路径) 返回 RESULT_OK
 */
public class PicFromFolders1Activity extends SuningActivity implements View.OnClickListener {

    /**
     * File paths in grid order; a grid position indexes straight into this list.
     */
    private final List<String> picPaths = new ArrayList<>();
    /**
     * Ticked paths; as a set each path is held once, and the returned paths carry no order.
     */
    private final HashSet<String> selected = new HashSet<>();
    private int maxNum;
    private TextView confirmView;
    private PicAdapter adapter;
    private ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_from_folders, false);
        // With no limit passed the limit is 9; a limit of 0 makes every new tick show the limit
        // message.
        maxNum = getIntent().getIntExtra("pic_max_num_can_choose", 9);
        imageLoader = new ImageLoader(this);
        confirmView = (TextView) findViewById(R.id.tv_pic_confirm);
        confirmView.setOnClickListener(this);
        findViewById(R.id.iv_pic_back).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.gv_pics);
        // The adapter must exist before loadPics, which calls notifyDataSetChanged on it.
        adapter = new PicAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                togglePic(picPaths.get(position));
            }
        });
        loadPics();
        // Sets the button to zero ticked and disabled before any tap.
        updateConfirm();
    }

    private void loadPics() {
        // Reads the file path column of all external images, newest added first; a null cursor
        // leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose file is no longer on disk are skipped.
            if (path != null && new File(path).exists()) {
                picPaths.add(path);
            }
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    private void togglePic(String path) {
        // Ticking an already ticked picture always unticks it, even at the limit; a new tick
        // beyond the limit only shows the message. With a limit of 2 and two ticked, a third
        // picture is refused.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNum) {
            Toast.makeText(this, getString(R.string.pic_choose_max, maxNum), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        // Shows the count and the limit, e.g. 3 of 9; the button is disabled while nothing is
        // ticked, so confirm cannot return an empty set.
        confirmView.setText(getString(R.string.pic_choose_confirm, selected.size(), maxNum));
        confirmView.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pic_confirm) {
            Intent data = new Intent();
            // A new set is put in the result, so it does not share the activity's own set.
            data.putExtra("pics_path", new HashSet<>(selected));
            setResult(RESULT_OK, data);
            finish();
        } else if (v.getId() == R.id.iv_pic_back) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader.destory();
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.pic_choose_title);
    }

    /**
     * Grid adapter over picPaths; an item's id is its position.
     */
    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picPaths.size();
        }

        @Override
        public String getItem(int position) {
            return picPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell passed back by the grid is reused; only new cells are inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_pic_from_folders, parent, false);
            }
            final String path = picPaths.get(position);
            final ImageView picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            // 复用的格子可能已换成别的图片, 只在路径仍一致时显示
            picView.setTag(path);
            // Clears the old picture so a reused cell does not show the previous path's image
            // while the new one loads.
            picView.setImageDrawable(null);
            imageLoader.loadDiskImage(path, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap bmp, View view, String url, ImageLoadedParams params) {
                    // A failed load leaves the cell blank.
                    if (bmp != null && path.equals(picView.getTag())) {
                        picView.setImageBitmap(bmp);
                    }
                }
            });
            // The tick mark follows the selected set on each bind, which is why togglePic
            // refreshes the whole adapter.
            convertView.findViewById(R.id.iv_pic_checked).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
