/*
 * Shows full-screen, zoomable pictures from the url list extra in a pager. It starts at the index
 * extra, clamped into range, and keeps an "n/total" label in step as pages change. Each page is a
 * PhotoView tagged with its url, and tapping a picture closes the screen.
 */
package com.mivaro.mobile.yunxin.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.ImagePagerAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.view.zoom.PhotoView;
import com.mivaro.mobile.yunxin.view.zoom.PhotoViewAttacher;
import com.mivaro.mobile.yunxin.view.zoom.ViewPagerFixed;

import java.util.ArrayList;

/**
 * 图片预览: the chat's pictures full screen, paged and zoomable, starting at the tapped one
 * (extras "image_urls", "image_index"); a tap on a picture closes the page.
 */
public class ImagePagerActivity extends SuningBaseActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private TextView mIndexView;
    private int mCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_image_pager);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        mCount = urls.size();
        // Clamps the start into 0..count-1: index 7 with 5 urls becomes 4, -2 becomes 0, and with
        // no urls the result is 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0), mCount - 1));
        ArrayList<View> pages = new ArrayList<View>();
        for (String url : urls) {
            View page = LayoutInflater.from(this).inflate(R.layout.image_detail, null);
            PhotoView photoView = (PhotoView) page.findViewById(R.id.image);
            // The url is only stored as the view's tag here; this screen sets no image itself.
            photoView.setTag(url);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            pages.add(page);
        }
        mIndexView = (TextView) findViewById(R.id.yx_image_pager_index);
        ViewPagerFixed pager = (ViewPagerFixed) findViewById(R.id.yx_image_pager);
        pager.setAdapter(new ImagePagerAdapter(this, pages));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index);
        // Called directly so the label is set even when no page change is reported for the start
        // page, such as page 0.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shows position+1 over the total, e.g. "3/5" for the third of five; with one picture or
        // none the label is empty.
        mIndexView.setText(mCount > 1 ? (position + 1) + "/" + mCount : "");
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-图片预览";
    }
}
