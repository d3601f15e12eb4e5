/*
 * Builds each grid cell in code as a frame of three stacked children: picture, a full-size
 * transparent toggle and a corner mark. When a cell is recycled these are read back by child
 * index, so the order of the addView calls must not change. The chosen state comes from the shared
 * selected list on every bind. A tap passes the toggle, position, new checked state and mark to
 * the listener, then repaints the mark from whatever selected state the listener left.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.ArrayList;

/**
 * The album's picture grid: each cell shows the picture and a choose mark that is on for the
 * pictures already chosen. Tapping a cell turns its mark over and tells the listener (the album
 * decides whether the choice stands).
 */
public class AlbumGridViewAdapter extends BaseAdapter {

    /**
     * The toggle has already been flipped by the tap when this runs, so isChecked is the state
     * being asked for.
     */
    public interface OnItemClickListener {
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
    }

    private final Context mContext;
    private final ArrayList<ImageItem> mDataList;
    /**
     * Checked with contains, so an item counts as chosen by ImageItem equality; a null list means
     * nothing is chosen.
     */
    private final ArrayList<ImageItem> mSelectedList;
    private OnItemClickListener mListener;

    public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedList) {
        mContext = context;
        mDataList = dataList;
        mSelectedList = selectedList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(mContext);
            // The cell height is a quarter of the grid's width, e.g. 1080 px wide gives 270 px
            // tall. Before the grid is measured its width is 0, and the height wraps instead.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The toggle covers the whole cell, so a tap anywhere flips it; empty texts and a
            // transparent background keep it invisible.
            ToggleButton toggle = new ToggleButton(mContext);
            toggle.setTextOn("");
            toggle.setTextOff("");
            toggle.setBackgroundColor(0x00000000);
            cell.addView(toggle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Button choose = new Button(mContext);
            // 24 dp in pixels, e.g. 72 px at density 3.
            int mark = (int) (24 * mContext.getResources().getDisplayMetrics().density);
            cell.addView(choose, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.RIGHT));
        }
        // These indexes follow the addView order above: 0 picture, 1 toggle, 2 mark.
        ImageView image = (ImageView) cell.getChildAt(0);
        final ToggleButton toggle = (ToggleButton) cell.getChildAt(1);
        final Button choose = (Button) cell.getChildAt(2);
        ImageItem item = mDataList.get(position);
        // Loaded at 240 by 240 with a placeholder picture.
        YXImageUtils.loadImage(mContext, image, item.getImagePath(), R.drawable.plugin_camera_no_pictures, 240, 240);
        boolean chosen = mSelectedList != null && mSelectedList.contains(item);
        toggle.setChecked(chosen);
        choose.setSelected(chosen);
        choose.setBackgroundColor(chosen ? 0xFFFF6600 : 0x80FFFFFF);
        // Set again on every bind, so the listener gets this binding's position and not one from
        // before the cell was recycled.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(toggle, position, toggle.isChecked(), choose);
                }
                // Runs after the listener, so the colour follows the selected state it left:
                // orange when chosen, half-transparent white otherwise.
                choose.setBackgroundColor(choose.isSelected() ? 0xFFFF6600 : 0x80FFFFFF);
            }
        });
        return cell;
    }
}
