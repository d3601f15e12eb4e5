/*
 * Shows a swipeable full-screen pager of image paths passed in the launching Intent, with a
 * one-based "current/total" counter at the top and a horizontal strip of selected-image thumbnails
 * below. onCreate copies the preview and selected lists from the Intent and uses the selected list
 * as the preview list when no preview list was given. When both lists are empty, it finishes with
 * RESULT_CANCELED. Each page change updates the counter and calls refreshSelectedList, which looks
 * up the current preview path in the selected list and gives that index to ImageAdapter so the
 * matching thumbnail gets a border. Most methods first ask PatchProxy whether changeQuickRedirect
 * handles the call, and if so they return its result instead of running their own body.
 */
package com.mivaro.mobile.mp.snmodule.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览Activity
 *
 */
public class ImagePreviewActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every path the pager shows. The counter total and the current-path lookup in
     * refreshSelectedList both read it, so it must be filled before the views are set up.
     */
    private List<String> mPreviewImageList = new ArrayList<>();
    /**
     * Paths shown as thumbnails; when this is empty the thumbnail strip is hidden.
     */
    private List<String> mSelectedImageList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ViewPager mViewPager;
    private TextView mTVIndex;
    private ImageAdapter mSelectedAdapter;
    /**
     * Intent extra keys: the two lists are read as string ArrayLists, and the index as an int that
     * defaults to 0.
     */
    protected static final String KEY_PREVIEW_LIST = "preview_list";
    protected static final String KEY_SELECTED_LIST = "selected_list";
    protected static final String KEY_CURRENT_INDEX = "current_index";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports the call as supported, the whole body is skipped, including
        // super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8841, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_image_preview);
        // Zero-based page to open; it stays 0 when there is no Intent or no index extra.
        int position = 0;
        //获取参数
        Intent intent = getIntent();
        if (intent != null) {
            List<String> list = intent.getStringArrayListExtra(KEY_PREVIEW_LIST);
            // A null or empty extra leaves the list empty instead of failing.
            if (list != null && !list.isEmpty()) {
                mPreviewImageList.addAll(list);
            }
            list = intent.getStringArrayListExtra(KEY_SELECTED_LIST);
            if (list != null && !list.isEmpty()) {
                mSelectedImageList.addAll(list);
            }
            position = intent.getIntExtra(KEY_CURRENT_INDEX, 0);
        }

        // With no preview list, the selected list doubles as the preview list. For example,
        // selected [a, b] with no preview list gives two pages and the counter "1/2" at index 0.
        if (mPreviewImageList.isEmpty()) {
            if (mSelectedImageList.isEmpty()) {//无图片时直接结束
                setResult(RESULT_CANCELED);
                finish();
                return;
            } else {
                mPreviewImageList.addAll(mSelectedImageList);
            }
        }
        //顶栏
        mTVIndex = (TextView) findViewById(R.id.tv_aip_top_index);
        // The counter is one-based, so position 3 shows "4/N". This runs before the pager exists,
        // because it only needs mPreviewImageList.
        updateImageIndex(position + 1);

        //左下部，选中的图片列表
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_aip);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Adds a 10-pixel gap to the right of each thumbnail.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mSelectedAdapter = new ImageAdapter(this);
        mRecyclerView.setAdapter(mSelectedAdapter);

        //中部，图片预览
        mViewPager = (ViewPager) findViewById(R.id.vp_aip);
        // PreviewAdapter copies the list, so later changes to mPreviewImageList do not reach the
        // pager.
        mViewPager.setAdapter(new PreviewAdapter(this, mPreviewImageList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Fires with the newly selected page, which keeps the counter and the thumbnail
            // highlight in step with swipes.
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 8844, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateImageIndex(position + 1);//添加index
                refreshSelectedList();//刷新缩略图视图
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Choosing the initial page does not run the refresh by itself when the page is already 0,
        // so refreshSelectedList is called directly below. That call must come after this one
        // because it reads getCurrentItem.
        mViewPager.setCurrentItem(position);
        //刷新缩略图视图，页面切换后同样刷新
        refreshSelectedList();

        //顶部栏左上角-返回按钮
        findViewById(R.id.iv_aip_top_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8845, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The back icon behaves like the system back button.
                onBackPressed();
            }
        });
        // INVISIBLE rather than GONE hides the menu icon but keeps its space in the top bar.
        findViewById(R.id.iv_aip_top_menu).setVisibility(View.INVISIBLE);
    }

    /**
     * 刷新图片序号
     *
     * @param index 指定图片序号
     */
    private void updateImageIndex(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 8842, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The total is the preview list size; for example, index 2 with five previews shows "2/5".
        mTVIndex.setText(index + "/" + mPreviewImageList.size());
    }

    /**
     * 刷新缩略图列表
     * <p>
     * 若无选择图片，则直接清除列表
     * 若预览图处于选择图片中，则缩略图列表中高亮预览图
     */
    private void refreshSelectedList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing null makes the adapter empty before the strip is hidden, so no stale thumbnails
        // remain.
        if ((mSelectedImageList.isEmpty())) {//无选择
            mSelectedAdapter.updateImageList(null, 0);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            // getCurrentItem indexes mPreviewImageList. indexOf compares with equals and returns
            // the first match, or -1 when the path is not selected, in which case no thumbnail is
            // highlighted.
            String string = mPreviewImageList.get(mViewPager.getCurrentItem());//当前预览图片path
            int index = mSelectedImageList.indexOf(string);//预览图位于选择列表中的位置，-1表示不在选择列表中
            mSelectedAdapter.updateImageList(mSelectedImageList, index);//刷新选择列表
            // Scrolls the strip so the highlighted thumbnail is in view; indexes 0 and -1 leave
            // the scroll position as it is.
            if (index > 0) {
                mRecyclerView.getLayoutManager().scrollToPosition(index);
            }
        }
    }

    /**
     * RV 选择图片适配器
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context mmContext;
        private final ArrayList<String> mmImageInfoList;
        /**
         * Position in mmImageInfoList of the thumbnail to highlight; -1 or any out-of-range value
         * highlights none.
         */
        private int mmShowIndex;

        private ImageAdapter(Context context) {
            mmContext = context;
            mmImageInfoList = new ArrayList<>();
        }

        /**
         * 更新展示列表
         *
         * @param list      最新列表，null表示清空列表
         * @param showIndex 选中图片位于列表中的下标
         */
        public void updateImageList(List<String> list, int showIndex) {
            if (PatchProxy.proxy(new Object[]{list, showIndex}, this, changeQuickRedirect, false, 8846, new Class[]{List.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // The caller's list is copied, so its later changes appear only on the next call.
            // notifyDataSetChanged rebinds every row, which also clears the old highlight.
            mmImageInfoList.clear();
            if (list != null && !list.isEmpty()) {
                mmImageInfoList.addAll(list);
            }
            mmShowIndex = showIndex;
            notifyDataSetChanged();
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 8847, new Class[]{ViewGroup.class, int.class}, ImageHolder.class);
            if (proxyResult.isSupported) {
                return (ImageHolder) proxyResult.result;
            }
            SimpleDraweeView draweeView = new SimpleDraweeView(mmContext);
            // Each thumbnail is a square one sixth of the strip's measured width; for example, 720
            // px gives 120x120 cells.
            int w = parent.getMeasuredWidth() / 6;
            draweeView.setLayoutParams(new ViewGroup.LayoutParams(w, w));
            // The 5-pixel padding lets the background set in bind show around the image.
            draweeView.setPadding(5, 5, 5, 5);
            return new ImageHolder(draweeView);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 8848, new Class[]{ImageHolder.class, int.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only the row whose position equals mmShowIndex is bound as highlighted.
            holder.bind(mmImageInfoList.get(position), position == mmShowIndex);
        }

        @Override
        public int getItemCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8849, new Class[0], int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            return mmImageInfoList.size();
        }

        /**
         * 获取当前选中图片列表
         *
         * @return 最新列表
         */
        private ArrayList<String> getSelectedImageList() {
            // Returns the adapter's own list rather than a copy.
            return mmImageInfoList;
        }

    }

    /**
     * 图片展示ViewHolder
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final SimpleDraweeView mmImage;

        private ImageHolder(View view) {
            super(view);
            mmImage = (SimpleDraweeView) view;
        }

        private void bind(String path, boolean isHighlight) {
            if (PatchProxy.proxy(new Object[]{path, isHighlight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 8850, new Class[]{String.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            //加载本地或网络图片 http
            if (TextUtils.isEmpty(path) || !path.startsWith("http"))
                mmImage.setImageURI("file:///" + path);
            else
                mmImage.setImageURI(path);
            //高亮当前浏览图片
            if (isHighlight) {
                // Holders are reused across rows, so the non-highlight branch must reset the
                // background to color 0 (transparent) or an old border would stay.
                mmImage.setBackgroundResource(R.drawable.smp_border_image_preview);
            } else {
                //noinspection ResourceAsColor
                mmImage.setBackgroundColor(0);
            }
        }
    }

    /**
     * 预览图切换适配器
     */
    private static class PreviewAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context mmContext;
        /**
         * Keeps each page view by position and never removes entries, so returning to a page
         * reuses its view and loaded image.
         */
        private final SparseArray<SimpleDraweeView> mmPreViewArray;
        private final List<String> mmImageList;

        private PreviewAdapter(Context context, List<String> list) {
            mmContext = context;
            mmPreViewArray = new SparseArray<>();
            mmImageList = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                mmImageList.addAll(list);
            }
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8851, new Class[0], int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
            return mmImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, position}, this, changeQuickRedirect, false, 8852, new Class[]{ViewGroup.class, int.class}, Object.class);
            if (proxyResult.isSupported) {
                return (Object) proxyResult.result;
            }
            // A cached view is added back as is; only the first visit to a position creates and
            // loads a view.
            SimpleDraweeView view = mmPreViewArray.get(position);
            if (view == null) {
                view = new SimpleDraweeView(mmContext);
                String path = mmImageList.get(position);
                // FIT_CENTER scales the whole image to fit the page while keeping its aspect
                // ratio.
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                //加载本地或网络图片 http
                if (TextUtils.isEmpty(path) || !path.startsWith("http"))
                    view.setImageURI("file:///" + path);
                else
                    view.setController(Fresco.newDraweeControllerBuilder()
                            .setUri(path)
                            .setAutoPlayAnimations(true)
                            .build());
                mmPreViewArray.put(position, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, position, object}, this, changeQuickRedirect, false, 8853, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE).isSupported) {
                return;
            }

            // Detaches the cached view but keeps it in mmPreViewArray, so instantiateItem can
            // attach it again later.
            View view = mmPreViewArray.get(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page has an empty title.
            return "";
        }
    }

    /**
     * 用于item之间间距
     *
     * 未指定首尾间距
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gap in pixels added to the right of each item.
         */
        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 8854, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
                return;
            }
            super.getItemOffsets(outRect, view, parent, state);
            // Only the right offset is set, so every item, including the last, gets a trailing
            // gap, and the first has none on its left; a space of 10 gives 10 px after each
            // thumbnail.
            outRect.right = mSpace;
        }
    }
}
