/*
 * Builds a page header from layout_common_header, which stays unattached until a caller adds
 * getView() to its own layout. The setters look up one child by id on every call: iv_back is the
 * back button, iv_background an image view, tv_title the plain title, fl_title_container the
 * holder for custom titles, and ll_actions the row that action views are appended to. setMargins
 * only works once the header sits in a LinearLayout. Each method except getView starts with a
 * Robust PatchProxy check; when a patch claims the call, the method returns the patch's result and
 * skips its body.
 */
package com.mivaro.mobile.snsoda.custom.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;

public final class CommonHeader {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Used to inflate action views and to read the dimension sizes for the custom title layouts.
     */
    private Context context;
    private ViewGroup headerView;

    @SuppressLint("InflateParams")
    public CommonHeader(Context context) {
        this.context = context;
        // A null root leaves headerView with no parent and no layout params until a caller adds
        // it; the SuppressLint above silences the lint warning for that.
        headerView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.layout_common_header, null);
    }

    /**
     * 设置背景颜色
     */
    public void setBackgroundColor(int resourceId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 15653, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first makes the new color replace any image set by setBackgroundResource. The
        // argument reaches View.setBackgroundColor, so it is read as a packed ARGB color such as
        // 0xFFFFFFFF, not as a resource id.
        headerView.setBackgroundDrawable(null);
        headerView.setBackgroundColor(resourceId);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 15654, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // getLayoutParams is null until headerView has a parent, and the cast needs that parent to
        // be a LinearLayout, so call this only after adding getView() to one.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        headerView.setLayoutParams(layoutParams);
    }

    /**
     * 设置背景图
     */
    public void setBackgroundResource(int resourceId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 15655, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Sets a drawable on the header root; an image from setBackgroundImageBitmap goes to the
        // iv_background view instead and is left as it is.
        headerView.setBackgroundResource(resourceId);
    }

    /**
     * setBackImageBitmap, setBackImageDrawable and setBackImageResource all set the image of
     * iv_back, so whichever runs last decides what shows.
     */
    public void setBackImageBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, 15656, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        ((ImageView) headerView.findViewById(R.id.iv_back)).setImageBitmap(bitmap);
    }

    /**
     * 设置背景图 Bitmap
     */
    public void setBackgroundImageBitmap(Bitmap resourceId) {
        if (PatchProxy.proxy(new Object[]{resourceId}, this, patchRedirect, false, 15657, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        ((ImageView) headerView.findViewById(R.id.iv_background)).setImageBitmap(resourceId);
    }

    /**
     * 设置返回按钮图片
     */
    public void setBackImageDrawable(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, patchRedirect, false, 15658, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        ((ImageView) headerView.findViewById(R.id.iv_back)).setImageDrawable(drawable);
    }

    /**
     * 设置返回按钮图片
     */
    public void setBackImageResource(int resourceId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 15659, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((ImageView) headerView.findViewById(R.id.iv_back)).setImageResource(resourceId);
    }

    /**
     * 设置返回按钮点击监听
     */
    public void setBackClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, patchRedirect, false, 15660, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces any earlier listener on iv_back; passing null leaves it with none.
        headerView.findViewById(R.id.iv_back).setOnClickListener(listener);
    }

    public void setBackVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 15661, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        headerView.findViewById(R.id.iv_back).setVisibility(visibility);
    }

    /**
     * Once setCustomTitleView or setTitleViewLeftAligned has set tv_title to GONE, no method here
     * shows it again, so text set after that stays unseen.
     */
    public void setTitle(CharSequence charSequence) {
        if (PatchProxy.proxy(new Object[]{charSequence}, this, patchRedirect, false, 15663, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        ((TextView) headerView.findViewById(R.id.tv_title)).setText(charSequence);
    }

    /**
     * Takes a color value such as 0xFF333333, not a color resource id.
     */
    public void setTitleColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, patchRedirect, false, 15664, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((TextView) headerView.findViewById(R.id.tv_title)).setTextColor(color);
    }

    /**
     * style is a Typeface style constant such as Typeface.BOLD. defaultFromStyle returns the
     * default font family in that style, which replaces any custom font on the title.
     */
    public void setTitleStyle(int style) {
        if (PatchProxy.proxy(new Object[]{new Integer(style)}, this, patchRedirect, false, 15665, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((TextView) headerView.findViewById(R.id.tv_title)).setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels, so 16 gives 16sp.
     */
    public void setTitleSize(int size) {
        if (PatchProxy.proxy(new Object[]{new Integer(size)}, this, patchRedirect, false, 15666, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((TextView) headerView.findViewById(R.id.tv_title)).setTextSize((float) size);
    }

    /**
     * A null view returns before anything changes. Otherwise tv_title is hidden and
     * fl_title_container gets android_public_space_40dp as left margin, android_public_space_60dp
     * as right margin and android_public_space_30dp as height. Each call then adds one more child,
     * and earlier custom views stay in the container.
     */
    public void setCustomTitleView(View titleView) {
        if (PatchProxy.proxy(new Object[]{titleView}, this, patchRedirect, false, 15667, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (titleView == null) {
            return;
        }
        headerView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        // The custom view fills the container.
        FrameLayout.LayoutParams titleLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout titleContain = (FrameLayout) headerView.findViewById(R.id.fl_title_container);
        // The cast requires fl_title_container's parent in the layout to be a RelativeLayout; its
        // params are edited in place and set back so the new size and margins apply.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContain.getLayoutParams();
        layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp), 0, context.getResources().getDimensionPixelSize(R.dimen.android_public_space_60dp), 0);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        titleContain.setLayoutParams(layoutParams);
        titleContain.addView(titleView, titleLayout);
    }

    /**
     * 自定义title样式，文字向左对齐
     */
    public void setTitleViewLeftAligned(View titleView) {
        // Works like setCustomTitleView except for where the margins go. The container gets zero
        // margins and the 30dp height, while the added view itself gets the 52dp left and 12dp
        // right margins inside it.
        if (PatchProxy.proxy(new Object[]{titleView}, this, patchRedirect, false, 15668, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (titleView == null) {
            return;
        }
        headerView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        FrameLayout.LayoutParams titleLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleLayout.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_52dp);
        titleLayout.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp);
        FrameLayout titleContain = (FrameLayout) headerView.findViewById(R.id.fl_title_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContain.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp);
        titleContain.setLayoutParams(layoutParams);
        titleContain.addView(titleView, titleLayout);
    }

    public void setTitleContainerVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, patchRedirect, false, 15669, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shows or hides fl_title_container together with every title view the two custom-title
        // methods added to it.
        headerView.findViewById(R.id.fl_title_container).setVisibility(visibility);
    }

    /**
     * 右侧文本按钮
     */
    public TextView addTextAction(CharSequence title, View.OnClickListener listener) {
        // When a patch claims the call, its result is returned as the TextView instead of
        // inflating one.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title, listener}, this, patchRedirect, false, 15671, new Class[]{CharSequence.class, View.OnClickListener.class}, TextView.class);
        if (proxyResult.isSupported) {
            return (TextView) proxyResult.result;
        }
        // The cast requires the root of view_header_action_text to be a TextView.
        // inflateActionView has already appended that view to ll_actions, so the caller gets a
        // live view it may restyle further.
        TextView action = (TextView) inflateActionView(R.layout.view_header_action_text);
        action.setText(title);
        action.setOnClickListener(listener);
        return action;
    }

    /**
     * 右侧自定义按钮
     *
     * @param view 右侧view
     */
    public void addActionView(View view) {
        // Appends the caller's view after earlier actions; a view that already has a parent makes
        // addView throw IllegalStateException.
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 15676, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup actionLayout = (ViewGroup) headerView.findViewById(R.id.ll_actions);
        // The same params inflateActionView uses.
        actionLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private View inflateActionView(int resourceId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, patchRedirect, false, 15677, new Class[]{Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        ViewGroup actionLayout = (ViewGroup) headerView.findViewById(R.id.ll_actions);
        // Inflating with a null root drops the root layout params written in the XML, so explicit
        // params are supplied on add: wrap-content width and the row's full height.
        View actionView = LayoutInflater.from(this.context).inflate(resourceId, null);
        actionLayout.addView(actionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return actionView;
    }

    /**
     * 得到自定义头部view
     */
    public View getView() {
        return headerView;
    }
}
