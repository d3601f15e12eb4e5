/*
 * Sizes and spaces invite card items. sizeCard sets each item's width to the parent's width minus
 * padding and edge spacing on both sides, and its height to 1.6 times that width. applyEdgeSpacing
 * gives each item inner padding and adds an outer margin only on the left of the first item and
 * the right of the last. Values are kept in dp and converted with DimenUtils.dip2px at each use.
 */
package com.mivaro.mobile.snsoda.snsoda.invite;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.service.ebuy.utils.DimenUtils;

public class InviteCardLayoutHelper {

    //每一项的左右内边距，单位dp
    private int horizontalPadding = 25;

    //两边留白，单位dp
    private int edgeSpacing = 25;

    /**
     * 设置每一项的高度、宽度等
     *
     * @param parent 父容器
     * @param view   item
     */
    public void sizeCard(ViewGroup parent, View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // 计算两边空白宽度
        layoutParams.width = parent.getWidth() - DimenUtils.dip2px(view.getContext(), 2 * (horizontalPadding + edgeSpacing));
        // 高宽比
        layoutParams.height = (int) (layoutParams.width * 1.6);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置内边距，以及首尾项的左右外边距
     * @param view      item
     * @param position  位置
     * @param itemCount 总数
     */
    public void applyEdgeSpacing(View view, int position, int itemCount) {
        int horizontalPadding2 = DimenUtils.dip2px(view.getContext(), this.horizontalPadding);
        //设置左右内边距
        view.setPadding(horizontalPadding2, 0, horizontalPadding2, 0);

        // All margins start at zero, so a recycled view that was once first or last loses its old
        // edge margin.
        int marginLeft = 0;
        int marginRight = 0;
        int marginTop = 0;

        //设置两侧外边距
        if (position == 0) {
            marginLeft = horizontalPadding2 + DimenUtils.dip2px(view.getContext(), edgeSpacing);
        }
        // With a single item, position 0 is also itemCount - 1, so that item gets both edge
        // margins.
        if (position == itemCount - 1) {
            marginRight = horizontalPadding2 + DimenUtils.dip2px(view.getContext(), edgeSpacing);
        }
        setMargins(view, marginLeft, marginTop, marginRight, 0);
    }

    private void setMargins(View v, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Layout params are reassigned only when a margin changes, since setLayoutParams asks for
        // a new layout pass.
        if (p.leftMargin != l || p.topMargin != t ||
                p.rightMargin != r || p.bottomMargin != b) {
            p.setMargins(l, t, r, b);
            v.setLayoutParams(p);
        }
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }
}
