/*
 * Shows a list of image URLs as an endlessly looping, auto-advancing banner with one indicator dot
 * per image. setImageUrls builds the pager adapter and the dots, then starts a timer on the shared
 * Handler. Each timed message moves the pager one page forward and schedules the next one.
 * Selecting a page recolours the dots and restarts the timer, touching a page pauses it until the
 * finger lifts, and attaching or detaching the view restarts or clears it. Clicks reach an
 * optional listener as the image index, not the pager position.
 */
package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可循环播放的自定义轮播图
 */

public class CustomBannerView extends FrameLayout {

    /**
     * Hook checked by every PatchProxy guard in this class; when a guard reports the call as
     * supported, the method returns without running the rest of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager bannerViewPager;
    private List<String> imageList;
    private LinearLayout linearBannner;
    private OnClickLisner onClickLisner;
    /**
     * Indicator dots in image order; initDoc rebuilds them, and onPageSelected indexes them by
     * position modulo their count.
     */
    private List<ImageView> listDoc;
    /**
     * Seconds between automatic advances; every scheduling call multiplies this by 1000, so the
     * default 3 gives a 3000 ms delay.
     */
    private int time = 3;

    public CustomBannerView(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Every constructor calls this, so the pager and the dot container exist before setImageUrls
     * uses them.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.custom_banner_layout, this);
        bannerViewPager = (ViewPager) view.findViewById(R.id.banner_view_pager);
        bannerViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.yx_android_public_space_12px));
        linearBannner = (LinearLayout) view.findViewById(R.id.linear_bannner);
    }


    /**
     * Stores the list and, when it is non-null, installs a new adapter, rebuilds the dots and
     * starts auto-play; a null list only clears the stored reference, which also stops
     * onAttachedToWindow from restarting the timer.
     */
    public void setImageUrls(List<String> imageList) {
        if (PatchProxy.proxy(new Object[]{imageList}, this, changeQuickRedirect, false, 33950, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.imageList = imageList;
        if (imageList == null) {
            return;
        }
        LunBoAdapter adapter = new LunBoAdapter(getContext(), imageList);
        bannerViewPager.setAdapter(adapter);
        initDoc();
        //设置轮播初始值
        int index = imageList.size();
        // Starting at item size instead of 0 puts the first image (size % size = 0) under the
        // highlighted first dot and still leaves pages to swipe backwards; with 3 images the pager
        // opens on item 3.
        bannerViewPager.setCurrentItem(index);

        handler.sendEmptyMessageDelayed(0, time * 1000);
        //添加监听事件，让轮播时有小点切换
        bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;
            // 页面被选中时的回调
            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 33953, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // Highlights the dot at position modulo the dot count and dims the rest; with 3
                // dots, position 7 lights dot 1.
                for (int i = 0; i < listDoc.size(); i++) {
                    if (position % listDoc.size() == i) {
                        listDoc.get(i).setBackgroundResource(R.drawable.banner_shape_first);
                    } else {
                        listDoc.get(i).setBackgroundResource(R.drawable.banner_shape_second);
                    }
                }
                // Removing pending messages before rescheduling keeps a single advance queued, so
                // a manual swipe gets a full interval before the next automatic move.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, time * 1000);
            }
            //页面滑动时的回调
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            //页面滑动状态改变时的回调
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 初始化轮播小圆点
     */
    private void initDoc() {
        // Builds one dot per image, with the first highlighted to match the starting page. Old
        // dots are removed first, so repeated setImageUrls calls do not stack them. The caller
        // must have set imageList to a non-null list.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        listDoc = new ArrayList();
        linearBannner.removeAllViews();//删除所有小圆点
        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.banner_shape_first);//小圆点图片
            } else {
                imageView.setBackgroundResource(R.drawable.banner_shape_second);
            }
            listDoc.add(imageView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 0, 5, 0);
            linearBannner.addView(imageView, lp);
        }
    }

    /**
     * 自定义PagerAdapter
     */
    private class LunBoAdapter extends PagerAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<String> mList;

        public LunBoAdapter(Context context, List<String> mList) {
            this.context = context;
            this.mList = mList;
        }

        //page的个数
        @Override
        public int getCount() {
            // Reports the largest int as the page count so the pager never reaches an end;
            // instantiateItem picks the real image by position modulo the list size.
            return Integer.MAX_VALUE;
        }

        //视图是否来自对象
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        //创建页面
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, position}, this, changeQuickRedirect, false, 33954, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            final ProRoundImageView imageView = new ProRoundImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setType(1);
            // Maps the virtual position onto the list; with 3 URLs, position 4 loads URL 1.
            Meteor.with(context).loadImage(mList.get(position % mList.size()), imageView, R.drawable.default_notice_background_large);

            imageView.setOnClickListener(new OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33956, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Reports the image index instead of the virtual position, and only when a
                    // listener is set and the list has images.
                    if (mList != null && !mList.isEmpty() && onClickLisner != null) {
                        onClickLisner.onItemClick(position % mList.size());
                    }

                }
            });

            imageView.setOnTouchListener(new OnTouchListener() {

                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 33957, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (boolean) result.result;
                    }
                    // Pauses auto-play while a finger is down or moving, and schedules the next
                    // advance one interval after the finger lifts or the gesture is cancelled.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            handler.removeCallbacksAndMessages(null);
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP: {
                            handler.sendEmptyMessageDelayed(0, time * 1000);
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            handler.removeCallbacksAndMessages(null);
                        }
                    }

                    // Returning false leaves the event unconsumed, so the view's normal touch
                    // handling still runs and the click listener fires on a tap.
                    return false;
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 33955, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Removes the view returned by instantiateItem; isViewFromObject matches pages by
            // identity because that view is also the key object.
            container.removeView((View) object);
        }
    }

    /**
     * Drives auto-play: each message with what 0 advances the pager one page and posts the next
     * one, so a single pending message keeps the loop running until it is removed.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 33952, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            if (msg.what == 0) {
                int currentIndex = bannerViewPager.getCurrentItem();//获取当前的值
                // Adding 1 never runs past the end because the adapter reports Integer.MAX_VALUE
                // pages.
                bannerViewPager.setCurrentItem(currentIndex + 1);
                //发送延时消息
                sendEmptyMessageDelayed(0, time * 1000);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-play after re-attachment only if images were set; removing first prevents
        // two advances from being queued.
        if (imageList != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, time * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears every pending advance so the handler stops moving the pager once the view leaves
        // the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Messages already queued keep their old delay, so a new value takes effect from the next
     * scheduling call.
     */
    public void setTimeSecond(int second) {
        this.time = second;
    }

    //点击事件的回调接口
    public interface OnClickLisner {
        void onItemClick(int position);
    }

    /**
     * 设置轮播图点击监听
     */
    public void setClickListner(OnClickLisner onClickLisner) {
        // Passing null stops click reports, because onClick checks for a listener first.
        this.onClickLisner = onClickLisner;
    }


}
