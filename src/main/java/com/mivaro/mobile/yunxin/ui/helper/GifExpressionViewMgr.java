package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mivaro.mobile.yunxin.ui.activity.adapter.FaceGVAdapter;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.view.textview.AtEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The expression panel under the chat's input bar: a grid of the stickers; tapping one puts its
 * text into the input field at the cursor. The sticker map (text to sticker) is what the message
 * rows draw stickers in texts from. The module ships no sticker set, so the map starts empty.
 */
public class GifExpressionViewMgr {

    private final AtEditText mEditText;
    private final LinearLayout mBiaoQinLayout;
    private final ArrayList<GifResourseEntity> mGifList = new ArrayList<GifResourseEntity>();
    private final HashMap<String, GifResourseEntity> mGifresMap = new HashMap<String, GifResourseEntity>();
    private final FaceGVAdapter mAdapter;

    public GifExpressionViewMgr(Activity activity, ViewGroup toolsView, AtEditText editText) {
        mEditText = editText;
        mBiaoQinLayout = new LinearLayout(activity);
        mBiaoQinLayout.setOrientation(LinearLayout.VERTICAL);
        mBiaoQinLayout.setVisibility(View.GONE);
        GridView grid = new GridView(activity);
        grid.setNumColumns(7);
        mAdapter = new FaceGVAdapter(activity, mGifList);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insert(mGifList.get(position).getGifContent());
            }
        });
        mBiaoQinLayout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewGroup host = toolsView.getChildCount() > 0 && toolsView.getChildAt(0) instanceof LinearLayout
                ? (ViewGroup) toolsView.getChildAt(0) : toolsView;
        host.addView(mBiaoQinLayout);
        for (GifResourseEntity gif : mGifList) {
            mGifresMap.put(gif.getGifContent(), gif);
        }
    }

    private void insert(String text) {
        if (mEditText == null || text == null) {
            return;
        }
        int start = Math.max(mEditText.getSelectionStart(), 0);
        mEditText.getText().insert(start, text);
    }

    public void showGifView() {
        mBiaoQinLayout.setVisibility(View.VISIBLE);
    }

    public void hideGifView() {
        mBiaoQinLayout.setVisibility(View.GONE);
    }

    public boolean isGone() {
        return mBiaoQinLayout.getVisibility() == View.GONE;
    }

    public boolean isVisible() {
        return mBiaoQinLayout.getVisibility() == View.VISIBLE;
    }

    public View getBottomBiaoQinLayout() {
        return mBiaoQinLayout;
    }

    public HashMap<String, GifResourseEntity> getGifresMap() {
        return mGifresMap;
    }

    /** Lets go of the stickers when the chat closes. */
    public void clear() {
        mGifList.clear();
        mGifresMap.clear();
        mAdapter.notifyDataSetChanged();
    }
}
