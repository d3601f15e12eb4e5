/*
 * Drives the home page guide through a chain of Handler messages, and draws a three-step overlay
 * that teaches sharing a product. HomeGuide holds the home fragment and a GuideHandler;
 * postMessage queues a code, and handleMessage moves between codes 1003 to 1006 by login state,
 * the fragment's popup setting and the "show_home_guide" preference, showing or hiding the
 * fragment's logGuideLayout and updating MainActivity's state fields. Each static showStep method
 * builds a GuideView that highlights one target view with an arrow and a tip, hides itself on a
 * tap, then forwards the tap to the given listener, which can open the next step. alignAbove
 * centres one view above another by writing RelativeLayout margins.
 */
package com.mivaro.mobile.snsoda.home.guide;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.guidview.core.GuideLayer;
import com.mivaro.mobile.snsoda.home.ui.HomeFeaturedFragment;
import com.mivaro.mobile.snsoda.microshop.widget.GuideView;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class HomeGuide {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * When present, dismissing it also writes "0" to "show_home_guide", the same flag case 1006
     * reads to decide whether the home popup path runs.
     */
    private GuideLayer guideDialog;
    /**
     * Package-private so GuideHandler can reach the fragment through its weak reference to this
     * object.
     */
    HomeFeaturedFragment homeView;
    /**
     * Created once in the constructor; the handler holds this object only weakly, so it does not
     * keep HomeGuide alive.
     */
    private GuideHandler handler;

    public HomeGuide(HomeFeaturedFragment homeFragment3) {
        this.homeView = homeFragment3;
        handler = new GuideHandler(this);
    }

    /**
     * Queues msg for handleMessage on the handler's looper; nothing is handled synchronously here.
     */
    public void postMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeRedirect, false, 18394, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public void setGuideVisible(boolean visible) {
        // Returns without change when the fragment or its logGuideLayout is null; GONE rather than
        // INVISIBLE so the hidden layout takes no space.
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 18395, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || homeView == null || homeView.logGuideLayout == null) {
            return;
        }
        homeView.logGuideLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void dismissHomeGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
            PreferenceUtils.putString("show_home_guide", "0");
        }
    }

    /**
     * 分步引导（使用遮罩分步绘制引导效果）
     * 首页引导功能
     */


    public static void showStepOneGuide(@NonNull Activity activity, final View view, final View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, view, listener}, null, changeRedirect, true, 18398, new Class[]{Activity.class, View.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // The highlight uses the target's measured size, so the view must already have been
        // measured, or the cut-out is 0 by 0.
        final GuideView guideView = GuideView.Builder.newInstance(activity).build();
        guideView.setTargetView(view);
        guideView.setDirection(GuideView.Direction.TOP);
        guideView.setShape(GuideView.Shape.RECT_DEFINE);
        guideView.setBgColor(Color.parseColor("#B3000000"));
        guideView.setRadius(DensityUtils.dip2px(activity, 6));
        guideView.setTargetWidth(view.getMeasuredWidth());
        guideView.setTargetHeight(view.getMeasuredHeight());
        // Hides the overlay before forwarding, and passes the highlighted view, not the overlay,
        // to the listener; with a null listener a tap only closes this step.
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClickedGuideView() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18403, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                guideView.hide();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(R.mipmap.arrow_commodity_list);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // margin_right is applied as the left margin, so the arrow sits at fixed offsets of 97dp
        // from the left and 213dp from the top, not at a position taken from the target view.
        int margin_top = DensityUtils.dip2px(activity, 213);
        int margin_right = DensityUtils.dip2px(activity, 97);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(margin_right, margin_top, 0, 0);
        arrow.setLayoutParams(params);
        guideView.addView(arrow);

        TextView tip = new TextView(activity);
        tip.setText("1.点击您想分享的商品");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(14);
        tip.setGravity(Gravity.CENTER);
        tip.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tip sits 86dp from the left and 188dp from the top, so its top is 25dp above the
        // arrow's top (213 - 188).
        int tip_top = DensityUtils.dip2px(activity, 188);
        int tip_right = DensityUtils.dip2px(activity, 86);
        params0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params0.setMargins(tip_right, tip_top, 0, 0);
        tip.setLayoutParams(params0);
        guideView.addView(tip);

        guideView.show();
    }

    public static void showStepTwoGuide(Activity activity, final View view, final View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, view, listener}, null, changeRedirect, true, 18399, new Class[]{Activity.class, View.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }

        final GuideView guideView = GuideView.Builder.newInstance(activity).build();
        guideView.setTargetView(view);
        guideView.setDirection(GuideView.Direction.TOP);
        guideView.setShape(GuideView.Shape.RECT_DEFINE);
        guideView.setBgColor(Color.parseColor("#B3000000"));
        // Same overlay set-up as step one, but with 18dp corners around the target.
        guideView.setRadius(DensityUtils.dip2px(activity, 18));
        guideView.setTargetWidth(view.getMeasuredWidth());
        guideView.setTargetHeight(view.getMeasuredHeight());
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClickedGuideView() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18404, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                guideView.hide();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(R.mipmap.arrow_share_button);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin_right = DensityUtils.dip2px(activity, 74);
        // Adding the navigation bar height keeps the arrow the same distance above the bar on
        // devices that have one; at density 2.0, 49.5dp is about 99px before the bar is added.
        int margin_bottom = DensityUtils.dip2px(activity, 49.5f) + DensityUtils.getNavigationBarHeight(activity);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, margin_right, margin_bottom);
        arrow.setLayoutParams(params);
        guideView.addView(arrow);

        TextView tip = new TextView(activity);
        tip.setText("2.点击\"立即分享\"按钮");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(14);
        tip.setGravity(Gravity.CENTER);
        tip.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tip is anchored bottom-right 92dp plus the bar height up, so it sits above the
        // arrow, whose bottom margin is 49.5dp plus the same height.
        int tip_bottom = DensityUtils.dip2px(activity, 92) + DensityUtils.getNavigationBarHeight(activity);
        int tip_right = DensityUtils.dip2px(activity, 41);
        params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params0.setMargins(0, 0, tip_right, tip_bottom);
        tip.setLayoutParams(params0);
        guideView.addView(tip);

        guideView.show();
    }

    public static void showStepThreeGuide(Activity activity, final View view, final View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, view, listener}, null, changeRedirect, true, 18400, new Class[]{Activity.class, View.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }

        final GuideView guideView = GuideView.Builder.newInstance(activity).build();
        guideView.setTargetView(view);
        guideView.setDirection(GuideView.Direction.TOP);
        guideView.setShape(GuideView.Shape.RECT_DEFINE);
        guideView.setBgColor(Color.parseColor("#B3000000"));
        // Radius 1 is passed directly, not converted from dp like the other two steps.
        guideView.setRadius(1);
        guideView.setTargetWidth(view.getMeasuredWidth());
        guideView.setTargetHeight(view.getMeasuredHeight());
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClickedGuideView() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 18405, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                guideView.hide();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        ImageView arrow = new ImageView(activity);
        arrow.setImageResource(R.mipmap.arrow_share);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left margin is half the value at index 0 of getScreenSize; for 1080 that gives 540 px.
        int margin_left = (int) (DensityUtils.getScreenSize(activity)[0] * 0.5f);
        int margin_bottom = DensityUtils.dip2px(activity, 130.5f) + DensityUtils.getNavigationBarHeight(activity);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(margin_left, 0, 0, margin_bottom);
        arrow.setLayoutParams(params);
        guideView.addView(arrow);

        TextView tip = new TextView(activity);
        tip.setText("3.选择您想分享的场景,分享给好友\n好友购买后,即可获得佣金奖励");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(14);
        tip.setGravity(Gravity.CENTER);
        tip.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 170.5dp plus the navigation bar keeps the two-line tip 40dp higher than the arrow's
        // 130.5dp.
        int tip_bottom = DensityUtils.dip2px(activity, 170.5f) + DensityUtils.getNavigationBarHeight(activity);
        int tip_right = DensityUtils.dip2px(activity, 19);
        params0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params0.setMargins(0, 0, tip_right, tip_bottom);
        tip.setLayoutParams(params0);
        guideView.addView(tip);


        // Close button pinned 34dp from the top and right edges of the overlay.
        ImageView btn_close = new ImageView(activity);
        btn_close.setImageResource(R.mipmap.guide_close);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin_right = DensityUtils.dip2px(activity, 34);
        int margin_top = DensityUtils.dip2px(activity, 34);
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.setMargins(0, margin_top, margin_right, 0);
        btn_close.setLayoutParams(params1);
        guideView.addView(btn_close);

        // Acts like a tap on the overlay: it hides this step and still forwards to the listener
        // with the target view, so closing also runs whatever the listener does.
        btn_close.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 18406, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                guideView.hide();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });

        guideView.show();
    }


    /**
     * 绝对布局实现引导页功能
     */
    public static void alignAbove(View anchorView, View topView, int height) {
        if (PatchProxy.proxy(new Object[]{anchorView, topView, new Integer(height)}, null, changeRedirect, true, 18401, new Class[]{View.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Either view missing leaves the layout untouched.
        if (anchorView == null || topView == null) return;

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Widths and heights come from getWidth and getHeight, so both views must be laid out
        // first or the result is placed as if they had zero size.
        int anchorWidth = anchorView.getWidth();

        int selfWidth = topView.getWidth();
        int selfHeight = topView.getHeight();
        // Centres topView over the anchor and lifts it by its own height plus the gap; e.g. anchor
        // at (100, 500) 200 wide, topView 80 by 30, height 10: finalX = 100 + (200 - 80) / 2 =
        // 160, finalY = 500 - 30 - 10 = 460.
        int finalX = location[0] + (anchorWidth - selfWidth) / 2;
        int finalY = location[1] - selfHeight - height;
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        // Screen coordinates are written as margins, which line up only when the RelativeLayout
        // parent starts at the screen's top-left; any other params type leaves the view where it
        // is.
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
            rlParams.leftMargin = finalX;
            rlParams.topMargin = finalY;
            topView.setLayoutParams(rlParams);
        }

    }


    /**
     * Static, so it keeps no hidden reference to HomeGuide; created without a Looper argument, it
     * binds to the looper of the thread that builds HomeGuide.
     */
    public static class GuideHandler extends Handler {
        public static ChangeQuickRedirect changeRedirect;
        // 弱引用，防止内存泄漏
        private WeakReference<HomeGuide> guideRef;

        public GuideHandler(HomeGuide guide) {
            guideRef = new WeakReference<>(guide);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeRedirect, false, 18407, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Stops when HomeGuide has been collected or its fragment cleared, so no case below
            // needs its own null check on either.
            if (guideRef.get() == null || guideRef.get().homeView == null)
                return;

            Message hiMsg;
            HomeGuide guide = guideRef.get();

            switch (msg.what) {
                // 引导
                case 1003:
                    // A member skips the guide layout and moves on to 1005; a visitor sees the
                    // guide layout and the chain stops here.
                    if (guide.homeView.isLogin()) {
                        hiMsg = Message.obtain();
                        hiMsg.what = 1005;
                        guide.postMessage(hiMsg);
                    } else {
                        guide.setGuideVisible(true);
                    }
                    break;

                // 显示出引导层
                case 1004:
                    // Like 1003, except that a member's guide layout is hidden first before moving
                    // on to 1005.
                    if (guide.homeView.isLogin()) {

                        guide.setGuideVisible(false);
                        hiMsg = Message.obtain();
                        hiMsg.what = 1005;
                        guide.postMessage(hiMsg);
                    } else {
                        guide.setGuideVisible(true);
                    }
                    break;

                // 显示欢迎界面
                case 1005:

                    // With popups disabled the new-user state is forced to 2 and no 1006 is
                    // queued, so the chain ends here.
                    if (guide.homeView.isPopupEnabled()) {
                        // 关闭界面限制弹出窗
                        if (guide.homeView.getActivity() != null && guide.homeView.getActivity() instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) guide.homeView.getActivity();
                            // newUserDialogState changes only from 1. It becomes 3 when the
                            // stored date differs from today and 2 when it matches. Any other
                            // value is left alone.
                            if (!TextUtils.equals(PreferenceUtils.getString("show_new_guide_dialog", "0"), CommonUtil.getCurrentDateString())) {
                                if (mainActivity.newUserDialogState == 1) {
                                    mainActivity.newUserDialogState = 3;
                                }
                            } else if (mainActivity.newUserDialogState == 1) {
                                mainActivity.newUserDialogState = 2;
                            }
                        }
                        // Queued on this handler after the state update, so 1006 sees the new
                        // newUserDialogState.
                        hiMsg = Message.obtain();
                        hiMsg.what = 1006;
                        sendMessage(hiMsg);
                    } else {
                        if (guide.homeView.getActivity() != null && guide.homeView.getActivity() instanceof MainActivity) {
                            ((MainActivity) guide.homeView.getActivity()).newUserDialogState = 2;
                        }
                    }
                    break;

                // 显示首页弹窗
                case 1006:
                    // 显示过了就不再显示
                    if (TextUtils.equals(PreferenceUtils.getString("show_home_guide", "0"), "0")) {

                        // If the activity is not a MainActivity, a flag of "0" does nothing at
                        // all; otherwise guideMode is set to 2 after either branch, so a repeated
                        // 1006 passes the guideMode == 3 test only if something sets it back.
                        if (guide.homeView.getActivity() instanceof MainActivity) {
                            MainActivity main = (MainActivity) guide.homeView.getActivity();
                            // The flag flips to "1" only when the home page is showing and
                            // guideMode is 3. Otherwise it stays "0" and a later 1006 tries
                            // again.
                            if (main.isHomeFragmentShowing() && main.guideMode == 3) {
                                PreferenceUtils.putString("show_home_guide", "1");
                                hiMsg = Message.obtain();
                                hiMsg.what = 1003;
                                // This only enqueues 1003. startGuideThread below runs first, and
                                // 1003 is handled on a later loop pass.
                                sendMessage(hiMsg);
                                main.startGuideThread();
                            } else {
                                // startGuideThread runs in both branches; the branches differ only
                                // in writing the flag and queuing 1003.
                                main.startGuideThread();
                            }

                            ((MainActivity) guide.homeView.getActivity()).guideMode = 2;
                        }
                    } else if (!guide.homeView.isLogin()) {
                        // Once the flag is "1", 1006 goes to the 1003 step instead, for a visitor:
                        // a member's 1003 leads to 1005, which with popups enabled comes back
                        // here, and the three would pass messages round without end.
                        hiMsg = Message.obtain();
                        hiMsg.what = 1003;
                        guide.postMessage(hiMsg);
                    }
                    break;
                case 10007:
                    // Only hides the guide layout; the login, popup and dialog state is left as it
                    // is.
                    guide.setGuideVisible(false);
                    break;
                case 10008:
                    if (guide.homeView.getActivity() instanceof MainActivity) {
                        // No MainActivity means no change; the same guard as in 1005 and 1006.
                        MainActivity mainActivity = (MainActivity) guide.homeView.getActivity();
                        // adDialogState moves only from 1 to 3, and only while the home page is
                        // shown.
                        if (mainActivity.isHomeFragmentShowing() && mainActivity.adDialogState == 1) {
                            mainActivity.adDialogState = 3;
                        }
                    }
                    break;
            }
        }

    }
}
