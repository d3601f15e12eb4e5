/*
 * Bottom popup with three share targets, WeChat friends, WeChat timeline and saving the image,
 * which forwards each tap to a single OnItemClickListener set by the host. The constructor
 * inflates the layout and wires the three rows, then configures the window; the host sets the
 * listener and shows the popup. Releasing a touch above the panel dismisses it, and every
 * dismissal sets the host window's alpha back to fully opaque.
 */
package com.mivaro.mobile.snsoda.snsoda.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;

/**
 * 分享弹窗
 */

public class SharePopUp extends PopupWindow implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Kept so the dismiss listener can reset the host window's alpha.
     */
    private SuningActivity activity;
    private View contentView;

    private View weixinFriendsLayout;
    private View weixinCircleLayout;
    private View downloadLayout;
    /**
     * May be null; taps are ignored until setItemClickListener is called.
     */
    private OnItemClickListener itemClickListener;


    /**
     * The content must be inflated first, because initPopupWindow sets it as the window content
     * and adds a touch listener to it.
     */
    public SharePopUp(SuningActivity activity) {
        this.activity = activity;

        initContentView(activity);
        initPopupWindow();
    }


    private void initContentView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 24441, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.invite_share, null);

        weixinFriendsLayout = contentView.findViewById(R.id.weixin_friends_lay);
        weixinCircleLayout = contentView.findViewById(R.id.weixin_circle_lay);
        downloadLayout = contentView.findViewById(R.id.download_lay);

        weixinFriendsLayout.setOnClickListener(this);
        weixinCircleLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
    }

    @SuppressLint("InlinedApi")
    private void initPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24442, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable, together with the non-null transparent background set
        // below, so taps outside and the back key can close the popup.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(0));

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 24444, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // y is measured relative to contentView. A release above the top of id_pop_layout,
                // for example y = 40 with the panel top at 120, dismisses the popup. Returning
                // true consumes every touch on contentView.
                int height = contentView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });


        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24445, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Sets the host window alpha back to 1 (fully opaque) on every dismissal, however
                // the popup was closed.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24443, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each row forwards to its matching listener method; with no listener set, the tap does
        // nothing.
        switch (v.getId()) {
            case R.id.weixin_friends_lay:
                if (itemClickListener != null)
                    itemClickListener.onWeixinFriendsClick();
                break;
            case R.id.weixin_circle_lay:
                if (itemClickListener != null)
                    itemClickListener.onWeixinCircleClick();
                break;
            case R.id.download_lay:
                if (itemClickListener != null)
                    itemClickListener.onDownloadClick();
                break;
            default:
                break;
        }
    }


    /**
     * InviteActivity implements this in showSharePopUp, with one method for each of the three
     * rows.
     */
    public interface OnItemClickListener {
        void onWeixinFriendsClick();

        void onWeixinCircleClick();

        void onDownloadClick();
    }

}
