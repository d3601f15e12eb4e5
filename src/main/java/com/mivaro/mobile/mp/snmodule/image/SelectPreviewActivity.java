/*
 * Full-screen preview for an image picker. It reads the images to page through, the images already
 * chosen, a start index, a selection limit and a full-image flag from the launching Intent. The
 * user swipes images in a ViewPager, ticks them into a selected list and may toggle full-image
 * mode. A horizontal strip shows the selected images and outlines the one on screen. The selected
 * list and flag are returned with RESULT_OK from the done button, or with result code 2 on back.
 * mSelectedImageList is the working state, and refreshSelectedList copies it into the strip's
 * adapter, whose copy is what gets returned. Each method first asks PatchProxy whether to run a
 * replacement and returns early if it does.
 */
package com.mivaro.mobile.mp.snmodule.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片预览
 */
public class SelectPreviewActivity extends AppCompatActivity {

    /**
     * Static redirect handed to every PatchProxy.proxy call in the outer class; each nested class
     * keeps its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 待预览图片集合
     */
    protected static final String KEY_PREVIEW_LIST = "preview_list";
    /**
     * 已选择图片集合
     */
    protected static final String KEY_SELECTED_LIST = "selected_list";
    /**
     * 当前索引
     */
    protected static final String KEY_CURRENT_INDEX = "current_index";
    /**
     * 最大选择数
     */
    protected static final String KEY_MAX_SELECT_NUM = "max_select_num";

    /**
     * 是否全图
     */
    protected static final String KEY_IS_FULL_IMAGE = "is_full_image";

    // 最大选择数
    private int MAX_SELECT_NUM;
    // 待预览图片集合
    private List<String> mPreviewImageList = new ArrayList<>();
    // 已选择图片集合
    private List<String> mSelectedImageList = new ArrayList<>();

    // 是否全图
    private boolean isFullImage;

    // 当前图片位置指示器
    private TextView mTVIndex;
    // 是否全图选择器
    private CheckBox mCBFullImage;
    // 是否选中当前图片
    private CheckBox mCBSelect;
    // 已选择图片数量显示器
    private TextView mTVSelectNum;
    // 已选择图片预览列表
    private RecyclerView mRecyclerView;
    /**
     * Holds a copy of mSelectedImageList taken on each refreshSelectedList; that copy, not the
     * field above, is put into the result Intent.
     */
    private ImageAdapter mSelectedAdapter;
    // 待预览图片列表
    private ViewPager mViewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // PatchProxy may claim the call, in which case no layout or state is set up.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8886, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_select_preview);

        // Stays 0 when there is no Intent, but then MAX_SELECT_NUM is also 0 and the screen
        // finishes below.
        int currentIndex = 0;
        Intent intent = getIntent();
        if (intent != null) {
            List<String> previewImageList = intent.getStringArrayListExtra(KEY_PREVIEW_LIST);
            if (previewImageList != null && !previewImageList.isEmpty()) {
                mPreviewImageList.addAll(previewImageList);
            }
            List<String> selectedImageList = intent.getStringArrayListExtra(KEY_SELECTED_LIST);
            if (selectedImageList != null && !selectedImageList.isEmpty()) {
                mSelectedImageList.addAll(selectedImageList);
            }
            // 获取当前索引
            currentIndex = intent.getIntExtra(KEY_CURRENT_INDEX, 0);
            // 获取最大选择数
            MAX_SELECT_NUM = intent.getIntExtra(KEY_MAX_SELECT_NUM, 0);
            // 获取是否全图
            isFullImage = intent.getBooleanExtra(KEY_IS_FULL_IMAGE, false);
        }

        // 最大选择图片数量为0，直接返回
        if (MAX_SELECT_NUM == 0) {
            // A missing or zero limit means nothing could ever be selected, so the caller gets
            // RESULT_CANCELED with no data.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // 图片集合为空
        if (mPreviewImageList.isEmpty()) {
            // With no preview list, the selected images become the pages; with neither list, the
            // screen cancels.
            if (mSelectedImageList.isEmpty()) {
                // 图片和已选集合都没有则返回
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }
            // 复制已选图片集合到待预览图片集合
            mPreviewImageList.addAll(mSelectedImageList);
        }

        // 当前图片位置指示器
        mTVIndex = findViewById(R.id.tv_aip_top_index);
        // The indicator is 1-based: start index 2 with 5 images shows "3/5".
        updateImageIndex(currentIndex + 1);

        // 是否全图选择器
        mCBFullImage = findViewById(R.id.cb_aip_full_image);
        mCBFullImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8893, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A non-null tag marks a change made by checkBoxWithoutListener; the tag is
                // cleared and the change ignored, so only user taps reach the logic below.
                if (buttonView.getTag() != null) {
                    buttonView.setTag(null);
                    return;
                }
                // Turning full image off only updates the flag and never removes anything from the
                // selection.
                isFullImage = isChecked;
                // 选择全图时，同时选中当前图片
                if (isFullImage && mSelectedImageList.size() < MAX_SELECT_NUM) {
                    // Turning full image on also selects the current image, provided the limit is
                    // not reached and it is not already selected.
                    String currentPreviewImage = mPreviewImageList.get(mViewPager.getCurrentItem());
                    if (!mSelectedImageList.contains(currentPreviewImage)) {
                        mSelectedImageList.add(currentPreviewImage);
                        refreshSelectedList();
                        // The select box is ticked silently so its own listener does not add the
                        // same image again.
                        checkBoxWithoutListener(mCBSelect, true);
                    }
                }
            }
        });
        // Syncs the box with the flag from the Intent. If the two differ, the tag makes the
        // listener skip, so starting in full-image mode does not auto-select an image.
        updateFullImage(isFullImage);

        // 是否选中当前图片
        mCBSelect = findViewById(R.id.cb_aip_select);
        mCBSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8894, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Same tag check as the full-image box: programmatic updates are swallowed here.
                if (buttonView.getTag() != null) {
                    buttonView.setTag(null);
                    return;
                }
                // The current ViewPager page decides which image the tick applies to.
                String currentPreviewImage = mPreviewImageList.get(mViewPager.getCurrentItem());
                if (isChecked) {
                    // The limit is checked before adding. With 9 of 9 selected, a tick shows the
                    // toast and is undone.
                    if (mSelectedImageList.size() < MAX_SELECT_NUM) {
                        if (!mSelectedImageList.contains(currentPreviewImage)) {
                            mSelectedImageList.add(currentPreviewImage);
                            refreshSelectedList();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "你最多只能选择" + MAX_SELECT_NUM + "张照片", Toast.LENGTH_SHORT).show();
                        // Unticking re-enters this listener with isChecked false; the image was
                        // not added, so the remove branch does nothing.
                        mCBSelect.setChecked(false);
                    }
                } else {
                    if (mSelectedImageList.contains(currentPreviewImage)) {
                        mSelectedImageList.remove(currentPreviewImage);
                        refreshSelectedList();
                    }
                }
            }
        });

        // 已选择图片数量显示器
        mTVSelectNum = findViewById(R.id.tv_aip_top_done);
        mTVSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8895, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 返回已选图片集合和是否全图
                Intent intent = new Intent();
                // Returns the adapter's copy, which refreshSelectedList keeps equal to
                // mSelectedImageList.
                intent.putStringArrayListExtra(KEY_SELECTED_LIST, mSelectedAdapter.getSelectedImageList());
                intent.putExtra(KEY_IS_FULL_IMAGE, isFullImage);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // 已选择图片预览列表
        mRecyclerView = findViewById(R.id.rv_aip);
        // Horizontal strip of selected thumbnails, with 10 px after each item from
        // SpaceItemDecoration.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mSelectedAdapter = new ImageAdapter(this);
        mRecyclerView.setAdapter(mSelectedAdapter);

        // 待预览图片列表
        mViewPager = findViewById(R.id.vp_aip);
        // PreviewAdapter copies the list, which is fine because mPreviewImageList is not changed
        // after this point.
        mViewPager.setAdapter(new PreviewAdapter(this, mPreviewImageList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 8896, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 更新图片位置指示器、是否全图选择器
                updateImageIndex(position + 1);
                // Re-applies the unchanged flag; since the box already matches, no listener fires.
                updateFullImage(isFullImage);

                // 获取当前图片
                String currentPreviewImage = mPreviewImageList.get(position);
                // The select box follows the new page: ticked only if that image is in the
                // selection, set without triggering the select listener.
                checkBoxWithoutListener(mCBSelect, mSelectedImageList.contains(currentPreviewImage));

                // 滑动预览图片，已选图片预览跟随
                refreshSelectedList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 设置当前选择图片
        mViewPager.setCurrentItem(currentIndex);
        // Syncs the select box for the starting page directly, whether or not setCurrentItem fired
        // onPageSelected.
        checkBoxWithoutListener(mCBSelect, mSelectedImageList.contains(mPreviewImageList.get(mViewPager.getCurrentItem())));

        // 刷新已选择列表，同时更新已选择图片数量显示器
        refreshSelectedList();

        // 返回按钮
        findViewById(R.id.iv_aip_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8897, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Goes through onBackPressed so the back arrow returns the same result as the
                // system back key.
                onBackPressed();
            }
        });
    }

    // 更新图片位置指示器
    private void updateImageIndex(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8887, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Total is the preview list size, e.g. "1/4" on the first of four pages.
        mTVIndex.setText(position + "/" + mPreviewImageList.size());
    }

    // 更新已选择图片数量显示器
    private void updateSelectedNum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty selection disables the done button, so RESULT_OK is never sent with an empty
        // list.
        if (mSelectedImageList.size() == 0) {
            // 未选中图片，则不可点击
            mTVSelectNum.setText("完成");
            mTVSelectNum.setEnabled(false);
        } else {
            // Shows count over limit, e.g. 2 chosen of 9 gives "完成 (2/9)".
            mTVSelectNum.setText("完成 (" + mSelectedImageList.size() + "/" + MAX_SELECT_NUM + ")");
            mTVSelectNum.setEnabled(true);
        }
    }

    // 更新是否全图
    private void updateFullImage(boolean isFullImage) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFullImage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8889, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        checkBoxWithoutListener(mCBFullImage, isFullImage);
    }

    // 刷新已选图片预览列表，当前拖动预览图片跟随
    private void refreshSelectedList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With nothing selected, the adapter is emptied and the strip hidden.
        if (mSelectedImageList.isEmpty()) {
            mSelectedAdapter.updateImageList(null, 0);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            String currentPreviewImage = mPreviewImageList.get(mViewPager.getCurrentItem());
            // indexOf gives -1 when the current page is not selected, and then no thumbnail is
            // outlined because no position equals -1.
            int showIndex = mSelectedImageList.indexOf(currentPreviewImage);
            mSelectedAdapter.updateImageList(mSelectedImageList, showIndex);
            // Scrolls only for indices above 0, so index 0 and the -1 case leave the strip where
            // it is.
            if (showIndex > 0) {
                mRecyclerView.getLayoutManager().scrollToPosition(showIndex);
            }
        }
        // Every selection change funnels through here, so the done button text is refreshed each
        // time.
        updateSelectedNum();
    }

    // 避免调用Listener事件
    private void checkBoxWithoutListener(CheckBox checkBox, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{checkBox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8891, new Class[]{CheckBox.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tag is set only when the state will really change. CompoundButton fires its listener
        // only on a change, so a tag set without a change would linger and swallow the user's next
        // tap.
        if (checkBox.isChecked() ^ isChecked) {
            checkBox.setTag(isChecked);
        }
        checkBox.setChecked(isChecked);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 返回已选图片集合和是否全图
        Intent intent = new Intent();
        intent.putStringArrayListExtra(KEY_SELECTED_LIST, mSelectedAdapter.getSelectedImageList());
        intent.putExtra(KEY_IS_FULL_IMAGE, isFullImage);
        // Result code 2 carries the same extras as the done button, so the caller can keep
        // selection changes made before going back.
        setResult(2, intent);
        super.onBackPressed();
    }

    /**
     * Wraps a bare ImageView created by ImageAdapter, so the cast in the constructor relies on
     * that adapter.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final ImageView mmImage;

        private ImageHolder(View view) {
            super(view);
            mmImage = (ImageView) view;
        }

        private void bind(Context context, String imagePath, boolean isSelected) {
            if (PatchProxy.proxy(new Object[]{context, imagePath, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8902, new Class[]{Context.class, String.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Glide loads the path asynchronously into the thumbnail.
            Glide.with(context).load(imagePath).into(mmImage);
            if (isSelected) {
                // The outlined background with the 5 px padding from onCreateViewHolder frames the
                // thumbnail of the image on screen.
                mmImage.setBackgroundResource(R.drawable.smp_border_image_preview);
            } else {
                mmImage.setBackgroundColor(Color.TRANSPARENT);
            }
        }

    }

    private static class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;

        private final Context mmContext;
        private final ArrayList<String> mmImageInfoList;
        private int mmShowIndex;

        private ImageAdapter(Context context) {
            mmContext = context;
            mmImageInfoList = new ArrayList<>();
        }

        /**
         * Replaces the contents instead of keeping the caller's list, so later edits to
         * mSelectedImageList only show up on the next call. A null list clears it.
         */
        public void updateImageList(List<String> imageInfoList, int showIndex) {
            if (PatchProxy.proxy(new Object[]{imageInfoList, new Integer(showIndex)}, this, changeQuickRedirect, false, 8898, new Class[]{List.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            mmImageInfoList.clear();
            if (imageInfoList != null && !imageInfoList.isEmpty()) {
                mmImageInfoList.addAll(imageInfoList);
            }
            mmShowIndex = showIndex;
            // Rebinds every item, so the outline moves to the new mmShowIndex.
            notifyDataSetChanged();
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8899, new Class[]{ViewGroup.class, int.class}, ImageHolder.class);
            if (proxyResult.isSupported) {
                return (ImageHolder) proxyResult.result;
            }
            ImageView imageView = new ImageView(mmContext);
            // Thumbnails are square at a sixth of the strip width, e.g. a 1080 px strip gives 180
            // px items.
            int measuredWidth = parent.getMeasuredWidth() / 6;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(measuredWidth, measuredWidth);
            imageView.setLayoutParams(params);
            imageView.setPadding(5, 5, 5, 5);
            return new ImageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8900, new Class[]{ImageHolder.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            String imageInfo = mmImageInfoList.get(position);
            // Only the item at mmShowIndex gets the outline; the rest get a transparent
            // background.
            holder.bind(mmContext, imageInfo, position == mmShowIndex);
        }

        @Override
        public int getItemCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8901, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            return mmImageInfoList.size();
        }

        // 获取已选择图片集合
        private ArrayList<String> getSelectedImageList() {
            return mmImageInfoList;
        }

    }

    /**
     * Pager over a private copy of the image paths. It builds one ImageView per position and
     * caches it in mmPreViewArray.
     */
    private static class PreviewAdapter extends PagerAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        // 上下文对象
        private final Context mmContext;
        // 查看大图
        private final SparseArray<ImageView> mmPreViewArray;
        // 图片数据
        private final List<String> mmImageList;

        private PreviewAdapter(Context context, List<String> imageList) {
            mmContext = context;
            mmPreViewArray = new SparseArray<>();
            mmImageList = new ArrayList<>();
            if (imageList != null && !imageList.isEmpty()) {
                mmImageList.addAll(imageList);
            }
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8903, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            return mmImageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8904, new Class[]{ViewGroup.class, int.class}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            // A cached view is reused on revisit, so each position loads its image through Glide
            // only once while the adapter exists.
            ImageView imageView = mmPreViewArray.get(position);
            if (imageView == null) {
                imageView = new ImageView(mmContext);
                String imageInfo = mmImageList.get(position);
                Glide.with(mmContext).load(imageInfo).into(imageView);
                mmPreViewArray.put(position, imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 8905, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Detaches the cached view from the pager but keeps it in mmPreViewArray for
            // instantiateItem to add back.
            View imageView = mmPreViewArray.get(position);
            if (imageView != null) {
                container.removeView(imageView);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == o;
        }
    }

    /**
     * Gives each strip item a right-hand gap of mSpace pixels and no other spacing.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;

        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 8906, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            // The base call resets outRect before only the right edge is set.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = mSpace;
        }
    }

}
