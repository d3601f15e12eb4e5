/*
 * A LinearLayout that fills itself with small circular dots, one per page plus one extra when
 * hasCust is true. The first one or two dots use a darker drawable and the rest use a lighter one.
 * Nothing is added until init is called, and InterestGroupTabView receives this view through
 * onObtainHeightAndRightView and switches its visibility.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class RightView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RightView(Context context) {
        super(context);
    }

    public RightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds dots without removing any existing children, so each call appends another set; a count
     * below 2 adds nothing.
     */
    public void init(int allFragmentCount,boolean hasCust) {
        if (PatchProxy.proxy(new Object[]{allFragmentCount,new Byte(hasCust ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,false,28840,
                new Class[]{int.class,boolean.class},Void.TYPE).isSupported){
            return;
        }

        if (allFragmentCount < 2){
            return;
        }

        //有定制tab时多显示一个圆点
        int forCount = hasCust ? allFragmentCount + 1 : allFragmentCount ;
        // Each dot is a 3 dp square, and the same 3 dp is used as its top margin to space the dots
        // apart.
        int itemSize = DimenUtils.dip2px(getContext(),3);
        for (int i = 0; i < forCount; i++) {
            TextView childView = new TextView(getContext());
            LayoutParams lpChild = new LayoutParams(itemSize,itemSize);
            lpChild.topMargin = itemSize;
            childView.setGravity(Gravity.CENTER);
            //对应标签设置颜色
            if (hasCust && i < 2 || !hasCust && i < 1){
                ViewUtils.setBackgroundDrawable(childView, ContextCompat.getDrawable(getContext(),R.drawable.bg_circle_999999));
            }else{
                ViewUtils.setBackgroundDrawable(childView, ContextCompat.getDrawable(getContext(),R.drawable.bg_circle_d8d8d8));
            }
            childView.setLayoutParams(lpChild);
            addView(childView);
        }
    }
}
