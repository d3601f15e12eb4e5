/*
 * Builds and drives an auto-rotating image banner. createBannerView must run before setData: it
 * inflates the layout, attaches a dot indicator and an ImageAdapter to the gallery, and creates
 * the handler. setData passes the URL list to the adapter and the indicator, then starts a
 * 5-second timer whose task sends message 0 to AutoScrollHandler, which advances the gallery one
 * item and re-arms the timer. Each settled selection updates the indicator, the optional title
 * text and currentPosition, and restarts the timer. Attaching the view resumes the timer once
 * scrolling has begun; detaching cancels it.
 */
package com.mivaro.mobile.snsoda.snsoda.home.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.mobile.components.view.NoPreloadViewPager;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Description: 控制者
 */
public class BannerController {

    /**
     * Static hook checked by PatchProxy at the top of each method here; when it reports a
     * supported patch, the method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private CustomGalleryFlow galleryFlow;
    private IndicatorView indicatorView;
    private TextView titleView;
    private ImageAdapter adapter;

    /**
     * Starts at 8 but is replaced by the URL list size in bindData; it is the modulus for the
     * indicator index and the divisor shown in the title "n/count".
     */
    private int count = 8;// 轮播图数目

    /**
     * Last selected gallery position, not folded into the list range; AutoScrollHandler also
     * increments it before each automatic move. It stays 0 until the first selection, and bindData
     * checks for that.
     */
    private int currentPosition = 0;

    /**
     * -1 means square corners; any other value is handed to the adapter as the corner radius in
     * bindData.
     */
    private int cornerRadius = -1;
    private AutoScrollHandler handler;
    /**
     * 自动轮播任务
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24085, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * 是否自动滑动
     */
    public boolean autoScrolling = false;

    public BannerController(Context context) {
        this.context = context;
    }

    /**
     * 设置回调
     */
    public void setCallback(ImageAdapter.Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 24077, new Class[]{ImageAdapter.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before createBannerView has run, the adapter is null and the callback is dropped, so
        // call this afterwards.
        if (adapter != null) {
            adapter.setCallback(callback);
        }
    }

    /**
     * 创建Banner视图
     */
    public View createBannerView(NoPreloadViewPager pager, int margin, int normalRes, int selectedRes, int cornerRadius) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pager, new Integer(margin), new Integer(normalRes), new Integer(selectedRes), new Integer(cornerRadius)}, this, changeQuickRedirect, false, 24078, new Class[]{NoPreloadViewPager.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Kept here because the adapter only receives the radius later, in bindData.
        this.cornerRadius = cornerRadius;
        View view = View.inflate(context, R.layout.layout_banner, null);
        RelativeLayout group = (RelativeLayout) view.findViewById(R.id.group);
        galleryFlow = (CustomGalleryFlow) view.findViewById(R.id.gallery);
        // The gallery uses the pager to stop the outer pager from taking its swipes.
        galleryFlow.setPager(pager);
        galleryFlow.setSoundEffectsEnabled(false);

        indicatorView = new IndicatorView(context, margin, normalRes, selectedRes);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The indicator sits centred, 6 dp above the bottom edge of the group.
        params.setMargins(0, 00, 0, DimenUtils.dip2px(context, 6.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        group.addView(indicatorView, params);

        // This adapter starts without URLs; bindData reuses it, fills it and sets it on the
        // gallery again.
        adapter = new ImageAdapter(context);
        galleryFlow.clearAnimation();
        galleryFlow.setAdapter(adapter);

        handler = new AutoScrollHandler(this);
        // Detaching stops the 5 s loop from moving a banner that is off screen; reattaching calls
        // scheduleNext only if autoScrolling was already set.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoScrolling) {
                    scheduleNext();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Both the delayed task and any queued message 0 are removed, so no move fires
                // after detach.
                handler.removeCallbacks(autoScrollTask);
                handler.removeMessages(0);
            }
        });
        return view;
    }

    /**
     * 设置数据
     */
    public void setData(List<String> urls) {
        if (PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 24079, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The timer is armed even for one or zero images; handleMessage then skips the move and
        // does not re-post, so the loop ends there.
        bindData(urls);
        scheduleNext();
    }

    /**
     * 绑定数据
     */
    private void bindData(List<String> urls) {
        if (PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 24080, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        count = urls.size();
        if (indicatorView != null) {
            // Rebuilding with the view itself as parent makes the dots its children;
            // setupIndicators calls removeAllViews first, so the old set is dropped.
            indicatorView.setCount(count);
            indicatorView.setupIndicators(indicatorView);
        }
        if (adapter == null) {
            adapter = new ImageAdapter(context);
        }
        // Radius and URLs are set before notifyDataSetChanged and setAdapter, so the views built
        // next use them.
        adapter.setRadius(cornerRadius);
        adapter.setUrls(urls);
        adapter.notifyDataSetChanged();
        galleryFlow.clearAnimation();
        galleryFlow.setAdapter(adapter);
        // Runs on every bind; setOnItemSelectedListener replaces any listener set by an earlier
        // bind.
        initPageListener();

        // Only true before any selection, because onItemSelected never stores 0. After a
        // selection, a rebind leaves the dots and title as they were, though the gallery still
        // jumps to 0.
        if (currentPosition == 0) {
            if (indicatorView != null) {
                indicatorView.setCurrentIndex(0);
            }
            if (titleView != null) {
                titleView.setText(("1") + "/" + count);
            }
        }
        galleryFlow.setSelection(0);
    }

    /**
     * 页面监听
     */
    private void initPageListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With one image the lone dot is hidden and no selection listener is installed.
        if (count == 1) {
            if (indicatorView != null) {
                indicatorView.getIndicators()[0].setVisibility(View.GONE);
            }
        }
        if (count > 1) {
            // Asks the gallery to report a selection only once a fling settles, not for each item
            // it passes.
            galleryFlow.setCallbackDuringFling(false);
            galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 24086, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Maps 0 to count so the modulo still picks the first dot and currentPosition
                    // becomes nonzero. Example with count 3: position 0 becomes 3, which gives dot
                    // 0 and title "1/3"; position 4 gives dot 1 and title "2/3".
                    if (position == 0) {
                        position = count;
                    }

                    if (indicatorView != null) {
                        indicatorView.setCurrentIndex(position);
                    }
                    if (titleView != null) {
                        titleView.setText(((position) % count + 1) + "" + "/" + count);
                    }
                    galleryFlow.setSelection(position);
                    currentPosition = position;
                    // A manual swipe also lands here, so the next automatic move waits a full 5 s
                    // after it.
                    scheduleNext();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * 通知下一次轮播
     */
    private void scheduleNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // handler is null until createBannerView has run; in that case nothing is scheduled and
        // autoScrolling stays false.
        if (handler != null) {
            autoScrolling = true;
            // Removing first keeps at most one task pending, so repeated calls reset the delay
            // rather than stacking moves.
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    /**
     * 自动轮播消息处理
     */
    private static class AutoScrollHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The handler holds the controller only weakly; once the reference is cleared,
         * handleMessage returns without acting.
         */
        WeakReference<BannerController> ownerRef;

        AutoScrollHandler(BannerController controller) {
            ownerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24087, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            final BannerController controller = ownerRef.get();
            if (controller == null) {
                return;
            }
            if (msg.what == 0) {
                try {
                    if (controller.galleryFlow == null) {
                        return;
                    }
                    // Only multi-image banners move. For them the adapter reports
                    // Integer.MAX_VALUE, so moving right never reaches an end.
                    if (controller.galleryFlow.getAdapter().getCount() > 1) {
                        controller.currentPosition++;

                        controller.galleryFlow.moveRight();
                        // Re-posting here keeps the loop alive even if no selection callback
                        // follows the move; if one does, its scheduleNext replaces this post.
                        controller.handler.postDelayed(controller.autoScrollTask, 5000);
                    }
                } catch (Exception e) {
                    // An exception from the move is logged and swallowed, and the task is not
                    // re-posted, so rotation stops until the next scheduleNext.
                    SuningLog.e("TemplateView", e);
                }
            }
        }
    }


}
