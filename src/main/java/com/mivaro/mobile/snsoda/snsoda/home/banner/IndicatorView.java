/*
 * A row of dot ImageViews, one per banner image; setCurrentIndex shows selectedRes on the current
 * dot and normalRes on the rest. setupIndicators rebuilds the dots inside whatever layout it is
 * given. The constructors pass a detached LinearLayout, and BannerController later passes the view
 * itself once the real count is known.
 */
package com.mivaro.mobile.snsoda.snsoda.home.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 轮播指示器
 */
public class IndicatorView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Defaults to 8 until setCount is called; setupIndicators must follow setCount for the array
	 * to match.
	 */
	private int count = 8;

	/**
	 * Replaced on each setupIndicators call; setCurrentIndex loops over it up to count, so the two
	 * must agree.
	 */
	private ImageView[] indicators;

	private int margin;

	private int normalRes;
	private int selectedRes;

    private Context context;

	public IndicatorView(Context context, int margin, int normalRes, int selectedRes) {
		super(context);
		this.context = context;
		this.margin = margin;
		this.normalRes = normalRes;
		this.selectedRes = selectedRes;
		setupIndicators(new LinearLayout(this.context));
	}

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupIndicators(new LinearLayout(this.context));
    }

	/**
	 * 获取指示器集合
	 */
	public ImageView[] getIndicators() {
		return indicators;
	}

    /**
     * 设置数量
     */
    public void setCount(int count) {
        this.count = count;
    }

	/**
	 * 初始化
	 */
	public void setupIndicators(LinearLayout indicatorView) {
        if (PatchProxy.proxy(new Object[]{indicatorView}, this, changeQuickRedirect, false, 24097, new Class[]{LinearLayout.class}, Void.TYPE).isSupported) {
            return;
        }
		indicatorView.removeAllViews();
        indicators = new ImageView[count];
		for (int i = 0; i < count; i++) {
            indicators[i] = new ImageView(context);
			indicators[i].setImageResource(normalRes);

			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Only a left margin is set, so the first dot is also offset from the start of the
			// row.
			lp.leftMargin = margin;
			indicatorView.addView(indicators[i], lp);
		}
	}

	/**
	 * 设置指示点的位置
	 */
	public void setCurrentIndex(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 24098, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
		// Example: with count 3, position 5 gives index 2. A negative position gives a negative
		// remainder, which the check below ignores.
		int index = position % count;
		if (index >= 0 && index < count) {
			for (int i = 0; i < count; i++) {
				indicators[i].setImageResource(normalRes);
				indicators[i].setScaleType(ImageView.ScaleType.FIT_XY);
			}

			indicators[index].setImageResource(selectedRes);
		}
	}
}
