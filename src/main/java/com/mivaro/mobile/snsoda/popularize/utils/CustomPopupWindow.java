/*
 * A share popup built on PopupWindow. The constructor inflates the poster-share layout, shows or
 * hides entries according to shareType, then sets size, focus, animation and dismissal behaviour.
 * Every entry sends its click through onClick to a single OnItemClickListener, which receives the
 * clicked View. Dismissing always sets the host activity's window alpha back to 1, clearing any
 * dim applied before showing.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Picks which entries are visible. Values 0, 1 and 2 have branches in initViews; any other
     * value leaves the visibility set in the layout XML.
     */
    private int shareType;
    /**
     * Kept so the dismiss listener can reach the activity's window attributes.
     */
    private SuningActivity activity;
    private OnItemClickListener itemClickListener;
    private View contentView; // 整个布局对象
    private RelativeLayout posterLayout; // 分享布局

    /**
     * Order matters: configurePopup installs contentView as the popup content and attaches a touch
     * listener to it, so initViews must run first to create it.
     */
    public CustomPopupWindow(SuningActivity context, int shareType) {
        activity = context;
        this.shareType = shareType;
        initViews(context);
        configurePopup();
    }

    private void initViews(Context context) {
        // Robust's PatchProxy may substitute this method; when it reports isSupported, the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 22523, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.view_poster_popupwindow, null);
        posterLayout = (RelativeLayout) contentView.findViewById(R.id.layout_poster_share);
        TextView tvWX = (TextView) posterLayout.findViewById(R.id.microshop_share_weixin);
        TextView tvQQ = (TextView) posterLayout.findViewById(R.id.microshop_share_qq);
        TextView tvWXMoments = (TextView) posterLayout.findViewById(R.id.microshop_share_weixin_group);
        TextView tvWeiBo = (TextView) posterLayout.findViewById(R.id.microshop_share_weibo);
        TextView tvSaveImg = (TextView) posterLayout.findViewById(R.id.microshop_save_img);
        TextView tvCopyImg = (TextView) posterLayout.findViewById(R.id.microshop_copy_img);
        // With 0, tvQQ and tvWeiBo are forced visible. With 1, both are hidden. With 2, tvWeiBo
        // and tvSaveImg are hidden and tvCopyImg is shown. Entries a branch does not touch keep
        // their XML visibility.
        if (shareType == 0) {
            tvQQ.setVisibility(View.VISIBLE);
            tvWeiBo.setVisibility(View.VISIBLE);
        } else if (shareType == 1) {
            tvQQ.setVisibility(View.GONE);
            tvWeiBo.setVisibility(View.GONE);
        } else if (shareType == 2) {
            tvWeiBo.setVisibility(View.GONE);
            tvSaveImg.setVisibility(View.GONE);
            tvCopyImg.setVisibility(View.VISIBLE);
        }

        // Listeners go on all six entries regardless of visibility; views set to GONE simply never
        // receive clicks.
        tvWX.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvWXMoments.setOnClickListener(this);
        tvWeiBo.setOnClickListener(this);
        tvSaveImg.setOnClickListener(this);
        tvCopyImg.setOnClickListener(this);
    }

    @SuppressLint("InlinedApi")
    private void configurePopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22524, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.setContentView(contentView);
        // Full screen width, with the height wrapping the inflated layout.
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets the back key and touches outside the popup close
        // it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        // A transparent background drawable is set because, on older Android versions, PopupWindow
        // handles outside touches and back-key dismissal only when a background is present.
        this.setBackgroundDrawable(new ColorDrawable(0));
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 22526, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The top of id_pop_layout marks where the visible sheet starts inside
                // contentView. A release above it, for example y=120 with top=300, is treated as a
                // tap on the empty area and dismisses the popup.
                int height = contentView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every event that reaches contentView itself, whether or
                // not it caused a dismiss.
                return true;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22527, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Sets alpha back to 1 whatever value it had, so a dimmed backdrop is cleared
                // whenever the popup closes by any route.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Only one listener is held. A later call replaces it, and null stops click forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void setOnItemClick(View view);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22525, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks are dropped silently when no listener has been set.
        if (itemClickListener != null) {
            itemClickListener.setOnItemClick(v);
        }
    }
}
