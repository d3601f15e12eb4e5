/*
 * Builds and drives an auto-scrolling image banner. createView or createSizedView inflates the
 * layout, connects a CustomGalleryFlow to the enclosing pager, adds an IndicatorView row of dots
 * and creates the handler. setItems then installs a fresh BannerAdapter and starts the timer.
 * scrollTask sends message 0 to BannerHandler, which moves currentPosition on by one and reposts
 * scrollTask after 5000 ms. The selection listener keeps the dots in step and restarts the wait
 * after a swipe. Scrolling stops when the view leaves the window and resumes when it comes back,
 * and these paths share currentPosition, gallery, adapter, indicatorView and handler.
 */
package com.mivaro.mobile.smallshop.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.components.view.NoPreloadViewPager;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.SmallShopApplication;
import com.mivaro.mobile.smallshop.util.DensityUtil;
import com.mivaro.mobile.smallshop.util.ViewScaler;
import com.mivaro.mobile.snsoda.custom.banner.BannerItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 具有handler，用来处理消息
 */
public class BannerView<T extends BannerItem> {
    public static ChangeQuickRedirect patchRedirect;
    private BannerHandler handler;
    /**
     * Grows by one with each auto-scroll step and follows manual swipes. The adapter and the dots
     * fold it by modulo, so it can pass the item count.
     */
    private int currentPosition = 0;
    private Activity activity;
    private IndicatorView indicatorView;//指引按钮
    private BannerAdapter<T> adapter;
    private CustomGalleryFlow gallery;
    private ImageLoader imageLoader;
    /**
     * Set from the last list given to setItems; until then it is eight, the same as
     * IndicatorView's default.
     */
    private int itemCount = 8;
    private AdapterView.OnItemClickListener itemClickListener;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * Read only in updateAdapter, where it becomes the adapter's shadow flag.
     */
    private boolean loopEnabled = false;
    private boolean cycleEnabled = false;

    public BannerView(ImageLoader imageLoader, Activity activity) {
        this.activity = activity;
        this.imageLoader = imageLoader;
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12141, new Class[0], Void.TYPE);
            return;
        }
        // The handler is null until a view is created, so calling stop earlier does nothing. Once
        // it exists, stop drops every queued scrollTask and message.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public View createView(NoPreloadViewPager pager, int marginRight, int marginButtom, int indicatorMargin, boolean centered, int normalResId, int selectedResId) {
        if (PatchProxy.isSupport(new Object[]{pager, new Integer(marginRight), new Integer(marginButtom), new Integer(indicatorMargin), new Byte(centered ? (byte) 1 : (byte) 0), new Integer(normalResId), new Integer(selectedResId)}, this, patchRedirect, false, 12142, new Class[]{NoPreloadViewPager.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{pager, new Integer(marginRight), new Integer(marginButtom), new Integer(indicatorMargin), new Byte(centered ? (byte) 1 : (byte) 0), new Integer(normalResId), new Integer(selectedResId)}, this, patchRedirect, false, 12142, new Class[]{NoPreloadViewPager.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, View.class);
        }

        View bannerLayout = View.inflate(activity, R.layout.ss_common_view_banner, null);
        RelativeLayout bannerContainer = bannerLayout.findViewById(R.id.layout_category_ad);
        ViewScaler.getInstance().scaleView(activity, bannerContainer, 500, 175); //基准图片宽高500*175
        gallery = bannerLayout.findViewById(R.id.common_view_gallery);
        //添加pager，浏览轮播图，向左滑动禁止上下滑动
        gallery.setPager(pager);
        //关闭播放声音
        gallery.setSoundEffectsEnabled(false);
        indicatorView = new IndicatorView(activity, indicatorMargin, normalResId, selectedResId);

        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // In this variant the dots are always centered along the bottom, with a 4 dp gap converted
        // to pixels.
        indicatorParams.setMargins(0, 0, 0, DensityUtil.dip2px(SmallShopApplication.getInstance().getApplication(), 4f));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerContainer.addView(indicatorView, indicatorParams);
        // This placeholder adapter has no items, so the gallery shows a single white page until
        // setItems replaces it.
        adapter = new BannerAdapter<>(activity, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(adapter);
        handler = new BannerHandler(this);
        // This must run after the handler exists, because the detach callback calls stop and the
        // attach callback calls scheduleAutoScroll.
        pauseWhileDetached(bannerLayout);
        return bannerLayout;
    }

    public View createSizedView(NoPreloadViewPager pager, Integer width, Integer height, int marginRight, int marginBottom, int indicatorMargin, boolean centered, int normalResId, int selectedResId) {
        if (PatchProxy.isSupport(new Object[]{pager, width, height, new Integer(marginRight), new Integer(marginBottom), new Integer(indicatorMargin), new Byte(centered ? (byte) 1 : (byte) 0), new Integer(normalResId), new Integer(selectedResId)}, this, patchRedirect, false, 12143, new Class[]{NoPreloadViewPager.class, Integer.class, Integer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{pager, width, height, new Integer(marginRight), new Integer(marginBottom), new Integer(indicatorMargin), new Byte(centered ? (byte) 1 : (byte) 0), new Integer(normalResId), new Integer(selectedResId)}, this, patchRedirect, false, 12143, new Class[]{NoPreloadViewPager.class, Integer.class, Integer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, View.class);
        }
        // Builds the same banner as createView, but with a reference size and dot placement chosen
        // by the caller.
        View bannerLayout = View.inflate(activity, R.layout.ss_common_view_banner1, null);
        RelativeLayout bannerContainer = bannerLayout.findViewById(R.id.layout_category_ad);
        // A null width or height falls back to a 720 by 300 reference.
        width = (width == null) ? 720 : width;
        height = (height == null) ? 300 : height;
        ViewScaler.getInstance().scaleView(activity, bannerContainer, width, height);
        gallery = bannerLayout.findViewById(R.id.common_view_gallery);

        //添加pager，浏览轮播图，向左滑动禁止上下滑动
        gallery.setPager(pager);
        //关闭播放声音
        gallery.setSoundEffectsEnabled(false);
        indicatorView = new IndicatorView(activity, indicatorMargin, normalResId, selectedResId);

        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered dots use only the bottom margin. Otherwise they align to the right edge and use
        // both the right and bottom margins.
        if (centered) {
            indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorParams.setMargins(0, 0, 0, marginBottom);
        } else {
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorParams.setMargins(0, 0, marginRight, marginBottom);
        }
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerContainer.addView(indicatorView, indicatorParams);

        adapter = new BannerAdapter<>(activity, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(adapter);
        handler = new BannerHandler(this);
        pauseWhileDetached(bannerLayout);
        return bannerLayout;
    }


    public void setItems(List<T> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 12146, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{items}, this, patchRedirect, false, 12146, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Needs createView or createSizedView first, because updateAdapter uses the indicator and
        // gallery and scheduleAutoScroll uses the handler. The timer starts even with one item,
        // but the handler moves only when the adapter reports more than one page.
        updateAdapter(items);
        scheduleAutoScroll();
    }


    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    private void updateAdapter(List<T> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 12148, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{items}, this, patchRedirect, false, 12148, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list must not be null. Its size sets both the number of dots and the adapter's
        // banner count.
        itemCount = items.size();
        indicatorView.setIndicatorCount(itemCount);
        // The dots are rebuilt inside the IndicatorView itself, replacing any dots left from an
        // earlier call.
        indicatorView.addIndicators(indicatorView);
        // A new adapter is built on each call, so a scale type or loop flag set since the last
        // call takes effect here.
        adapter = new BannerAdapter<>(activity, imageLoader);
        adapter.setScaleType(scaleType);
        adapter.setShadowEnabled(loopEnabled);
        adapter.setInfinite(cycleEnabled);
        adapter.setBannerCount(itemCount);
        adapter.setItems(items);
        //刷新适配器
        adapter.notifyDataSetChanged();
        gallery.clearAnimation();
        gallery.setAdapter(adapter);

        bindItemListeners();
        // Dot 0 is lit only while no move has happened yet, but the gallery always goes back to
        // position 0.
        if (currentPosition == 0) {
            indicatorView.selectIndicator(0);
        }
        gallery.setSelection(0);
    }

    private void bindItemListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12150, new Class[0], Void.TYPE);
            return;
        }
        // Uses whatever listener was set before setItems; a listener set later takes effect only
        // after another setItems.
        gallery.setOnItemClickListener(itemClickListener);
        // Only the single dot is hidden. An empty list makes no dots, so this index is never
        // reached for it.
        if (itemCount == 1) {
            // 只有一张图时,将指引小点隐藏
            indicatorView.getIndicators()[0].setVisibility(View.GONE);
        }
        // Selection tracking is attached only when there are several items, since a single page
        // never moves.
        if (itemCount > 1) {
            // Selection callbacks wait until a fling settles, so only the page it lands on updates
            // the dots.
            gallery.setCallbackDuringFling(false);
            // 设置滑动后处理监听
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 12153, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatchVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, 12153, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                        return;
                    }
                    // Position 0 is moved to itemCount, which folds to the same item and dot. With
                    // 4 items, page 4 shows item 0 and lights dot 0, and the gallery then has room
                    // to scroll left.
                    if (position == 0) {
                        position = itemCount;
                    }
                    indicatorView.selectIndicator(position);
                    gallery.setSelection(position);
                    // Keeps the auto-scroll counter in step with manual swipes, so the next
                    // automatic step continues from the page the user chose.
                    currentPosition = position;
                    scheduleAutoScroll();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * The pending scrollTask holds this banner, so it is dropped while the view is off the window
     * and scrolling resumes when the view is back, if setItems gave more than one item.
     */
    private void pauseWhileDetached(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (adapter.getCount() > 1) {
                    scheduleAutoScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stop();
            }
        });
    }

    /**
     * 发送消息进行轮播
     */
    private void scheduleAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12151, new Class[0], Void.TYPE);
            return;
        }
        // Removing first means that repeated calls restart the 5-second wait instead of adding
        // another pending scrollTask.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, 5000);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does no scrolling itself; it sends message 0 so that the step runs in
     * BannerHandler.handleMessage.
     */
    private Runnable scrollTask = new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12152, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 12152, new Class[0], Void.TYPE);
                return;
            }
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Holds the banner only through a WeakReference, so the handler alone does not keep the banner
     * reachable.
     */
    private static class BannerHandler extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        WeakReference<BannerView> bannerRef;

        BannerHandler(BannerView bannerView) {
            bannerRef = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 12154, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{msg}, this, patchRedirect, false, 12154, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            BannerView bannerView = bannerRef.get();
            switch (msg.what) {
                case 0:
                    try {
                        if (bannerView.gallery == null) {
                            return;
                        }
                        // With a single page the chain ends here, and scrollTask is not posted
                        // again until the next scheduleAutoScroll. With 4 items, currentPosition 6
                        // becomes 7 and shows item 3.
                        if (bannerView.gallery.getAdapter().getCount() > 1) {
                            bannerView.currentPosition++;
                            bannerView.gallery.setSelection(bannerView.currentPosition);
                            bannerView.handler.postDelayed(bannerView.scrollTask, 5000);
                        }
                    } catch (Exception e) {
                        // Any exception in the step is logged and not rethrown. It also ends the
                        // chain, because the repost is skipped.
                        SuningLog.e("TemplateView", e);
                    }
                    break;
            }
        }
    }
}
