/*
 * Shows a goods score as text plus five star images. setGoodsRating writes the score followed by 分
 * and then picks an image for each star from starRes. Stars before the one the score falls in are
 * full, stars after it are empty, and the star it falls in gets a partial image chosen by the
 * first decimal. The star views are found once when the view is built, so setGoodsRating can be
 * called repeatedly; each call overwrites all five images unless the scaled score is negative.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;

public class GoodsRatingView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvGoodsStarOne;
    private ImageView mIvGoodsStarTwo;
    private ImageView mIvGoodsStarThree;
    private ImageView mIvGoodsStarFour;
    private ImageView mIvGoodsStarFive;
    /**
     * Receives the score text. The star images come from starRes below: eleven drawables where
     * index 0 is an empty star, 1 to 9 step through partial fills by tenths, and 10 is the full
     * star.
     */
    private TextView mGoodsEvaluate;

    //评星资源
    private int[] starRes = {R.drawable.ratingbar_full_empty, R.drawable.ratingbar_full_one, R.drawable.ratingbar_full_two, R.drawable.ratingbar_full_three,
            R.drawable.ratingbar_full_four, R.drawable.ratingbar_full_half, R.drawable.ratingbar_full_six, R.drawable.ratingbar_full_serven,
            R.drawable.ratingbar_full_eight, R.drawable.ratingbar_full_nine, R.drawable.ratingbar_selector};

    public GoodsRatingView(Context context) {
        this(context, null);
    }

    public GoodsRatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33828, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent and then added, so the layout root's layout_ attributes are
        // not applied. All six views are looked up once here and reused by every later rating
        // call.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.template_goods_rating_view, null);
        mIvGoodsStarOne = (ImageView) view.findViewById(R.id.item_goods_star_one);
        mIvGoodsStarTwo = (ImageView) view.findViewById(R.id.item_goods_star_two);
        mIvGoodsStarThree = (ImageView) view.findViewById(R.id.item_goods_star_three);
        mIvGoodsStarFour = (ImageView) view.findViewById(R.id.item_goods_star_four);
        mIvGoodsStarFive = (ImageView) view.findViewById(R.id.item_goods_star_five);
        mGoodsEvaluate = (TextView) view.findViewById(R.id.item_goods_evaluate);
        this.addView(view);
    }

    public void setGoodsRating(float evaluate) {
        if (PatchProxy.proxy(new Object[]{new Float(evaluate)}, this, changeQuickRedirect, false, 33829, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Uses Java float-to-string formatting: 4.5f gives 4.5分, 4f gives 4.0分, and NaN gives
        // NaN分.
        String evaluateStr = evaluate + "分";
        mGoodsEvaluate.setText(evaluateStr);
        changeStarByEvaluate(evaluate);
    }

    private void changeStarByEvaluate(float evaluate) {
        if (PatchProxy.proxy(new Object[]{new Float(evaluate)}, this, changeQuickRedirect, false, 33830, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //得分乘10后截断取整，十位数为满星个数，个位数选下一颗星的资源
        int evaluate2Int = (int) (evaluate * 10);
        // Worked examples: 4.5 becomes 45, giving four full stars with the fifth using starRes[5];
        // 1.0 becomes 10, giving a full first star and an empty second star via starRes[0]. Any
        // score of 5 or more, such as 7.0, shows five full stars. NaN casts to 0 and shows five
        // empty stars.
        if (evaluate2Int >= 50) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[10]);
            mIvGoodsStarThree.setImageResource(starRes[10]);
            mIvGoodsStarFour.setImageResource(starRes[10]);
            mIvGoodsStarFive.setImageResource(starRes[10]);
        } else if (evaluate2Int >= 40) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[10]);
            mIvGoodsStarThree.setImageResource(starRes[10]);
            mIvGoodsStarFour.setImageResource(starRes[10]);
            mIvGoodsStarFive.setImageResource(starRes[evaluate2Int - 40]);
        } else if (evaluate2Int >= 30) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[10]);
            mIvGoodsStarThree.setImageResource(starRes[10]);
            mIvGoodsStarFour.setImageResource(starRes[evaluate2Int - 30]);
            mIvGoodsStarFive.setImageResource(starRes[0]);
        } else if (evaluate2Int >= 20) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[10]);
            mIvGoodsStarThree.setImageResource(starRes[evaluate2Int - 20]);
            mIvGoodsStarFour.setImageResource(starRes[0]);
            mIvGoodsStarFive.setImageResource(starRes[0]);
        } else if (evaluate2Int >= 10) {
            mIvGoodsStarOne.setImageResource(starRes[10]);
            mIvGoodsStarTwo.setImageResource(starRes[evaluate2Int - 10]);
            mIvGoodsStarThree.setImageResource(starRes[0]);
            mIvGoodsStarFour.setImageResource(starRes[0]);
            mIvGoodsStarFive.setImageResource(starRes[0]);
        } else if (evaluate2Int >= 0) {
            mIvGoodsStarOne.setImageResource(starRes[evaluate2Int]);
            mIvGoodsStarTwo.setImageResource(starRes[0]);
            mIvGoodsStarThree.setImageResource(starRes[0]);
            mIvGoodsStarFour.setImageResource(starRes[0]);
            mIvGoodsStarFive.setImageResource(starRes[0]);
        }
    }
}
