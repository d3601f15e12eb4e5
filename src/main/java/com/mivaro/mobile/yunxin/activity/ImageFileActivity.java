package com.mivaro.mobile.yunxin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivaro.mobile.yunxin.activity.adapter.FolderAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageBucket;

import java.util.List;

/**
 * The album's folder list: the folders AlbumActivity found, each with its first picture and
 * count. Choosing one tells AlbumActivity which folder to show (its position and name) and
 * returns to it.
 */
public class ImageFileActivity extends SuningBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setAdapter(new FolderAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ImageBucket> folders = AlbumActivity.getContentList();
                if (folders != null && position < folders.size()) {
                    AlbumActivity.setSelectListPos(position);
                    AlbumActivity.setFolderName(folders.get(position).bucketName);
                }
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });
        setContentView(listView);
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-相册文件夹";
    }
}
