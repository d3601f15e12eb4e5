/*
 * Builds and drives an auto-advancing banner on a CustomGalleryFlow. One of the create methods
 * must run first: it inflates the banner layout, scales it through ScreenAdapter, adds a dot or
 * "n/total" text indicator, installs an adapter and creates the handler, and setImageList or
 * setLiveVideoList then read the gallery it stored. Those setters load the list into the adapter,
 * return to position 0, bind click and selection listeners and start the timer. Every 5000 ms a
 * runnable messages BannerHandler, which advances the gallery and reposts itself; a selection
 * restarts the timer and updates indicator and listener, and detaching the view cancels pending
 * posts.
 */
package com.mivaro.mobile.snsoda.custom.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.view.NoPreloadViewPager;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.found.adapter.LiveVideoBannerAdapter;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.snsoda.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.snsoda.home.vi.ScreenAdapter;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView<T extends BannerItem> {

    /**
     * Installed by every create method except createLiveVideoBannerWithPadding, which uses
     * liveVideoAdapter instead; updateImages creates one lazily if it is still null.
     */
    private ImageAdapter<T> imageAdapter;
    private LiveVideoBannerAdapter<T> liveVideoAdapter;

    /**
     * Set by the create methods; the update methods dereference it without a null check, so a
     * create method must run before any list is set.
     */
    private CustomGalleryFlow gallery;

    /**
     * Created last in each create method; until then startAutoPlay and stopAutoPlay do nothing.
     */
    private BannerHandler autoPlayHandler;

    private IndicatorView indicator;
    private Context context;

    /**
     * Advanced by the handler on each tick and overwritten by the selection listener; the update
     * methods only read it to decide whether to force the indicator to the first item.
     */
    private int currentIndex = 0;

    /**
     * Replaced by the list size on every update; bindListeners branches on it (one item versus
     * more) and the selection listener wraps positions with it.
     */
    private int itemCount = 8;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    private boolean cyclic = false;

    /**
     * Applied only to the image adapter, since the live video adapter always loops; it must be set
     * before setImageList to take effect.
     */
    private boolean looping = false;

    private boolean indicatorVisible = false;

    private IBannerSelectListener selectListener;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Sends message 0 instead of moving the gallery itself, so the work runs in
     * BannerHandler.handleMessage, which reposts this same runnable.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        public void run() {
            autoPlayHandler.sendEmptyMessage(0);
        }
    };

    private View indicatorLayout;

    /**
     * Set only by createIndicatorBanner; while it is null the "position/total" text updates are
     * skipped.
     */
    private TextView indicatorText;

    private boolean started = false;

    /**
     * Set by startAutoPlay and not cleared by stopAutoPlay, so a view reattached after any list
     * has been set resumes the timer.
     */
    public boolean autoPlaying = false;
    private ImageLoader imageLoader;

    /**
     * Only stores the loader and context; no view exists until a create method runs.
     */
    public BannerView(ImageLoader imageLoader, Context context) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setImageCallback(ImageAdapter.Callback callback) {
        // Takes effect only once a create method or updateImages has made the image adapter;
        // createLiveVideoBannerWithPadding on its own does not make one.
        if (imageAdapter != null) {
            imageAdapter.setCallback(callback);
        }
    }

    public void stopAutoPlay() {
        // Clears every pending post and message on the handler, including a queued tick, but
        // leaves autoPlaying set.
        if (autoPlayHandler != null) {
            autoPlayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 创建一个banner，展示图片
     *
     * @param pager 父容器
     */
    public View createBanner(NoPreloadViewPager pager, int rightMargin, int bottomMargin, int indicatorImgId, boolean isBack, int indicatorWidth, int indicatorHeight) {

        // The layout is scaled from a 720x239 design size, and the indicator is always centred
        // horizontally 13 dp above the bottom edge.
        View view = View.inflate(context, R.layout.common_view_banner, null);

        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.layout_category_ad);
        ScreenAdapter.getInstance().adaptView(context, adLayout, 720, 239);
        gallery = (CustomGalleryFlow) view.findViewById(R.id.common_view_gallery);
        gallery.setParentPager(pager);
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, indicatorImgId, indicatorWidth, indicatorHeight);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //居中显示
        indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLp.setMargins(0, 0, 0, DensityUtils.dip2px(SuningApplication.initServices(), 13));
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayout.addView(indicator, indicatorLp);
        imageAdapter = new ImageAdapter<>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(imageAdapter);
        // The no-argument Handler binds to the calling thread's Looper, so the create methods must
        // run on a thread that has one, such as the main thread.
        autoPlayHandler = new BannerHandler(this);
        // Without this listener the handler keeps ticking and moving the gallery while the view is
        // off the window.
        pauseWhileDetached(view);
        return view;
    }

    public View createBannerWithSize(NoPreloadViewPager pager, float screenWidth, float screenHeigth, int rightMargin, int bottomMargin, int indicatorImgId, boolean isBack, int indicatorWidth, int indicatorHeight) {
        View view = View.inflate(context, R.layout.common_view_banner, null);

        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.layout_category_ad);
        // A zero width or height falls back to 720 or 300, so passing 0 and 0 scales the layout to
        // a 720x300 design size.
        screenWidth = 0 == screenWidth ? 720 : screenWidth;
        screenHeigth = 0 == screenHeigth ? 300 : screenHeigth;
        ScreenAdapter.getInstance().adaptView(context, adLayout, screenWidth, screenHeigth);
        gallery = (CustomGalleryFlow) view.findViewById(R.id.common_view_gallery);
        gallery.setParentPager(pager);
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, indicatorImgId, indicatorWidth, indicatorHeight);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // isBack centres the indicator using only bottomMargin; otherwise it is right-aligned,
        // e.g. rightMargin 10 and bottomMargin 8 put it 10 px from the right edge and 8 px from
        // the bottom.
        if (isBack) {
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorLp.setMargins(0, 0, 0, bottomMargin);
        } else {
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorLp.setMargins(0, 0, rightMargin, bottomMargin);
        }
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayout.addView(indicator, indicatorLp);
        imageAdapter = new ImageAdapter<>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(imageAdapter);
        autoPlayHandler = new BannerHandler(this);
        pauseWhileDetached(view);
        return view;
    }

    public View createBannerWithPadding(NoPreloadViewPager pager, float screenWidth, float screenHeigth, int rightMargin, int bottomMargin, int indicatorImgId, boolean isBack, int indicatorWidth, int indicatorHeight, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int spacing) {
        View view = View.inflate(context, R.layout.common_view_banner, null);
        // Padding is applied to the inflated root view, outside the scaled ad layout.
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.layout_category_ad);
        screenWidth = 0 == screenWidth ? 720 : screenWidth;
        screenHeigth = 0 == screenHeigth ? 300 : screenHeigth;
        ScreenAdapter.getInstance().adaptView(context, adLayout, screenWidth, screenHeigth);
        gallery = (CustomGalleryFlow) view.findViewById(R.id.common_view_gallery);
        gallery.setParentPager(pager);
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, indicatorImgId, indicatorWidth, indicatorHeight);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isBack) {
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorLp.setMargins(0, 0, 0, bottomMargin);
        } else {
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorLp.setMargins(0, 0, rightMargin, bottomMargin);
        }
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayout.addView(indicator, indicatorLp);
        imageAdapter = new ImageAdapter<>(context, imageLoader);
        // Only this variant passes item spacing to the adapter, before the adapter is installed on
        // the gallery.
        imageAdapter.setSpacing(spacing);
        gallery.clearAnimation();
        gallery.setAdapter(imageAdapter);
        autoPlayHandler = new BannerHandler(this);
        pauseWhileDetached(view);
        return view;
    }

    public View createLiveVideoBanner(NoPreloadViewPager pager, float screenWidth, float screenHeigth, int rightMargin, int bottomMargin, int indicatorImgId, boolean isBack, int indicatorWidth, int indicatorHeight) {
        View view = View.inflate(context, R.layout.common_view_banner, null);

        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.layout_category_ad);
        screenWidth = 0 == screenWidth ? 720 : screenWidth;
        screenHeigth = 0 == screenHeigth ? 300 : screenHeigth;
        ScreenAdapter.getInstance().adaptView(context, adLayout, screenWidth, screenHeigth);
        gallery = (CustomGalleryFlow) view.findViewById(R.id.common_view_gallery);
        gallery.setParentPager(pager);
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, indicatorImgId, indicatorWidth, indicatorHeight);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isBack) {
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorLp.setMargins(0, 0, 0, bottomMargin);
        } else {
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorLp.setMargins(0, 0, rightMargin, bottomMargin);
        }
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayout.addView(indicator, indicatorLp);
        // Installs an ImageAdapter the same way createBannerWithSize does, so this banner is
        // filled through setImageList.
        imageAdapter = new ImageAdapter<>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(imageAdapter);
        autoPlayHandler = new BannerHandler(this);
        pauseWhileDetached(view);
        return view;
    }

    public View createIndicatorBanner(Integer screenWidth, Integer screenHeigth, int rightMargin, int bottomMargin) {

        View view = View.inflate(context, R.layout.common_view_banner, null);

        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.layout_category_ad);
        ScreenAdapter.getInstance().adaptView(context, adLayout, screenWidth, screenHeigth);
        gallery = (CustomGalleryFlow) view.findViewById(R.id.common_view_gallery);
        // Unlike the other variants it sets no parent pager and creates no IndicatorView; the
        // indicator field keeps whatever an earlier create call left there.
        gallery.setSoundEffectsEnabled(false);

        // The text indicator is right-aligned with both margins and shows "position/total",
        // written by updateImages and the selection listener.
        indicatorLayout = View.inflate(context, R.layout.view_banner_indicator, null);
        indicatorText = (TextView) indicatorLayout.findViewById(R.id.tv_indicator);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indicatorLp.setMargins(0, 0, rightMargin, bottomMargin);
        adLayout.addView(indicatorLayout, indicatorLp);
        imageAdapter = new ImageAdapter<>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(imageAdapter);
        autoPlayHandler = new BannerHandler(this);
        pauseWhileDetached(view);
        return view;
    }

    public View createLiveVideoBannerWithPadding(NoPreloadViewPager pager, float screenWidth, float screenHeigth, int rightMargin, int bottomMargin, int indicatorImgId, boolean isBack, int indicatorWidth, int indicatorHeight, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int spacing) {
        View view = View.inflate(context, R.layout.common_view_live_video_banner, null);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.layout_category_ad);
        // This live video layout falls back to a height of 720 instead of 300, giving a 720x720
        // design size when both values are 0.
        screenWidth = 0 == screenWidth ? 720 : screenWidth;
        screenHeigth = 0 == screenHeigth ? 720 : screenHeigth;
        ScreenAdapter.getInstance().adaptView(context, adLayout, screenWidth, screenHeigth);
        gallery = (CustomGalleryFlow) view.findViewById(R.id.common_view_gallery);
        gallery.setParentPager(pager);
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, indicatorImgId, indicatorWidth, indicatorHeight);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isBack) {
            indicatorLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorLp.setMargins(0, 0, 0, bottomMargin);
        } else {
            indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorLp.setMargins(0, 0, rightMargin, bottomMargin);
        }
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLayout.addView(indicator, indicatorLp);
        // Fills only liveVideoAdapter, so this banner pairs with setLiveVideoList; imageAdapter is
        // left as it was.
        liveVideoAdapter = new LiveVideoBannerAdapter<>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(liveVideoAdapter);
        autoPlayHandler = new BannerHandler(this);
        pauseWhileDetached(view);
        return view;
    }

    /**
     * 设置banner内容
     */
    public void setImageList(List<T> list) {
        // The list must be non-null; the first automatic advance comes 5000 ms after this call.
        updateImages(list);
        startAutoPlay();
    }

    public void setLiveVideoList(List<LiveVideoItemBean> list) {
        updateLiveVideos(list);
        startAutoPlay();
    }

    public void setSelectListener(IBannerSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    public void setLooping(boolean looping) {
        this.looping = looping;
    }


    private void updateImages(List<T> list) {
        // itemCount drives the indicator, the listener branch and the modulo in onItemSelected, so
        // it is updated before anything else.
        itemCount = list.size();
        if (indicator != null) {
            indicator.setCount(itemCount);
            indicator.bindIndicators(indicator);
        }
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter<>(context, imageLoader);
        }
        imageAdapter.setScaleType(scaleType);
        imageAdapter.setCyclic(cyclic);
        imageAdapter.setLooping(looping);
        imageAdapter.setItemCount(itemCount);
        imageAdapter.setData(list);
        imageAdapter.setIndicatorVisible(indicatorVisible);
        imageAdapter.notifyDataSetChanged();
        gallery.clearAnimation();
        gallery.setAdapter(imageAdapter);
        bindListeners();
        // Only while no selection has moved currentIndex off 0 is the first dot selected and the
        // text set to "1/N", e.g. "1/4" for four items.
        if (currentIndex == 0) {
            if (indicator != null) {
                indicator.selectIndex(0);
            }
            if (indicatorText != null) {
                indicatorText.setText(new StringBuilder("" + 1).append("/").append(itemCount));
            }
        }
        // Always returns the gallery to position 0, even when currentIndex is nonzero and the
        // indicator was left unchanged above.
        gallery.setSelection(0);
    }

    private void updateLiveVideos(List<LiveVideoItemBean> list) {
        itemCount = list.size();
        if (indicator != null) {
            indicator.setCount(itemCount);
            indicator.bindIndicators(indicator);
        }
        if (liveVideoAdapter == null) {
            liveVideoAdapter = new LiveVideoBannerAdapter<>(context, imageLoader);
        }
        liveVideoAdapter.setScaleType(scaleType);
        liveVideoAdapter.setCyclic(cyclic);
        // Looping is forced on here, unlike updateImages, which uses the looping field.
        liveVideoAdapter.setLooping(true);
        liveVideoAdapter.setItemCount(itemCount);
        liveVideoAdapter.setItems(list);
        liveVideoAdapter.setIndicatorVisible(indicatorVisible);
        liveVideoAdapter.notifyDataSetChanged();
        gallery.clearAnimation();
        gallery.setAdapter(liveVideoAdapter);
        bindListeners();
        if (currentIndex == 0) {
            if (indicator != null) {
                indicator.selectIndex(0);
            }
            if (indicatorText != null) {
                indicatorText.setText(new StringBuilder("" + 1).append("/").append(itemCount));
            }
        }
        gallery.setSelection(0);
    }

    private void bindListeners() {
        // Bound on each update, so a click listener given after a list was set applies only from
        // the next update.
        gallery.setOnItemClickListener(itemClickListener);

        // With one item its only dot is hidden and positions are reported unchanged; with zero
        // items neither branch runs and the gallery keeps any listener it already had.
        if (itemCount == 1) {
            if (indicator != null) {
                indicator.getIndicators()[0].setVisibility(View.GONE);
            }
            gallery.setOnItemSelectedListener(new BannerItemSelectedListener(selectListener));
        }

        if (itemCount > 1) {
            // Selection callbacks wait until a fling settles instead of firing for each item
            // passed.
            gallery.setCallbackDuringFling(false);
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Position 0 is mapped to itemCount: with 3 items, pos 0 becomes 3, the
                    // listener gets 3 % 3 = 0, the text shows "1/3" and the gallery is moved to
                    // position 3. Larger positions wrap the same way, e.g. pos 5 reports index 2
                    // and "3/3".
                    if (0 == pos) {
                        pos = itemCount;
                    }
                    if (selectListener != null) {
                        selectListener.onBannerSelected(pos % itemCount, "");
                    }
                    if (BannerView.this.indicator != null) {
                        indicator.selectIndex(pos);
                    }
                    if (BannerView.this.indicatorText != null) {
                        indicatorText.setText(new StringBuilder("" + (pos % itemCount + 1)).append("/").append(itemCount));
                    }
                    // The mapped position is stored in currentIndex and the timer restarts, so a
                    // manual swipe gets a full 5000 ms before the next advance.
                    gallery.setSelection(pos);
                    currentIndex = pos;
                    startAutoPlay();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * The pending runnable holds this banner, so it is dropped while the view is off the window
     * and auto-play resumes when the view is back.
     */
    private void pauseWhileDetached(View view) {
        // Reattaching restarts only if autoPlaying was set, that is after a list has been loaded,
        // and the restart waits the full 5000 ms.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoPlaying) {
                    startAutoPlay();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopAutoPlay();
            }
        });
    }

    private void startAutoPlay() {
        if (autoPlayHandler != null) {
            autoPlaying = true;
            // Removing the runnable first keeps a single pending tick; each selection calls this,
            // and without the removal posts would stack and the banner would advance faster.
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
            autoPlayHandler.postDelayed(autoPlayRunnable, 5000L);
        }
    }

    /**
     * Static, so it keeps no reference to the banner; used only when there is a single item, where
     * positions need no wrapping.
     */
    private static class BannerItemSelectedListener implements AdapterView.OnItemSelectedListener {
        IBannerSelectListener listener;

        BannerItemSelectedListener(IBannerSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                listener.onBannerSelected(position, "");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Static with a weak reference so queued ticks do not keep the banner and its views reachable;
     * once the banner is collected, ticks return early.
     */
    private static class BannerHandler extends Handler {

        WeakReference<BannerView> viewRef;

        BannerHandler(BannerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Only message 0, sent by autoPlayRunnable, is handled.
            if (msg.what == 0) {
                try {
                    if (view.gallery == null) {
                        return;
                    }
                    // With one item or fewer nothing is reposted, so the tick chain ends until
                    // startAutoPlay runs again.
                    if (view.gallery.getAdapter().getCount() > 1) {
                        view.currentIndex++;
                        view.gallery.moveToNext();
                        // Reposting here keeps the loop going without any caller; stopAutoPlay or
                        // detaching the view breaks it.
                        view.autoPlayHandler.postDelayed(view.autoPlayRunnable, 5000L);
                    }
                } catch (Exception e) {
                    // An exception skips the repost, so after logging, auto-play stays stopped
                    // until startAutoPlay is called again.
                    SuningLog.e("TemplateView", e);
                }
            }
        }

    }

}
