/*
 * Horizontal star rating made of a fixed row of ImageViews whose drawables show a score, including
 * partial stars in tenths. The constructor reads size, spacing, count, initial score and every
 * drawable from the RatingBar styleable attributes, adds starCount empty stars, then calls
 * setStar. setStar splits the score into whole and fractional parts, fills and empties the row,
 * and swaps one partial drawable into the star after the whole ones. The drawable setters only
 * store the drawable; the shown stars change only on the next setStar call.
 */
package com.mivaro.mobile.yunxin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;

import java.math.BigDecimal;

public class MyRatingbar extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 星星数量
     */
    private int starCount;
    /**
     * 评价等级
     */
    private float starStep;


    /*   启用与禁用    */
    private boolean mClickable;


    /**
     * 空星星图片
     */
    private Drawable starEmptyDrawable;
    /**
     * 半星星图片
     */
    private Drawable starHalfDrawable;
    /**
     * 满星星图片
     */
    private Drawable starFillDrawable;

    /**
     * 0.1星星图片
     */
    private Drawable starOneDrawable;
    /**
     *0.2星星图片
     */
    private Drawable starTwoDrawable;
    /**
     * 0.3星星图片
     */
    private Drawable starThreeDrawable;
    /**
     * 0.4星星图片
     */
    private Drawable starFourDrawable;
    /**
     * 0.6星星图片
     */
    private Drawable starSixDrawable;
    /**
     * 0.7星星图片
     */
    private Drawable starServenDrawable;

    /**
     * 0.8星星图片
     */
    private Drawable starEightDrawable;

    /**
     * 0.9星星图片
     */
    private Drawable starNineDrawable;


    /**
     * Called at the start of setStar with the requested score.
     */
    private OnRatingChangeListener onRatingChangeListener;
    /**
     * 设置星星图片大小
     */
    private float starImageSize;
    /**
     * 设置星星间隔
     */
    private float starPadding;
    /**
     * 设置步长
     */
    private StepSize stepSize;

    private static final String TAG = MyRatingbar.class.getSimpleName();

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarOneDrawable(Drawable starOneDrawable) {
        this.starOneDrawable = starOneDrawable;
    }
    public void setStarTwoDrawable(Drawable starTwoDrawable) {
        this.starTwoDrawable = starTwoDrawable;
    }
    public void setStarThreeDrawable(Drawable starThreeDrawable) {this.starThreeDrawable = starThreeDrawable;  }
    public void setStarFourDrawable(Drawable starFourDrawable) { this.starFourDrawable = starFourDrawable;}
    public void setStarSixDrawable(Drawable starSixDrawable) {
        this.starSixDrawable = starSixDrawable;
    }
    public void setStarServenDrawable(Drawable starServenDrawable) { this.starServenDrawable = starServenDrawable;  }
    public void setStarEightDrawable(Drawable starEightDrawable) { this.starEightDrawable = starEightDrawable;}
    public void setStarNineDrawable(Drawable starNineDrawable) {
        this.starNineDrawable = starNineDrawable;
    }


    /**
     * Stores the flag only and does not call super, so the View's own clickable state stays as it
     * was.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public MyRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        // getDimension defaults here are raw pixels (20 and 10); the other defaults are score 1,
        // step size Full and five stars.
        starImageSize = a.getDimension(R.styleable.RatingBar_starImageSize, 20);
        starPadding = a.getDimension(R.styleable.RatingBar_starPadding, 10);
        starStep = a.getFloat(R.styleable.RatingBar_starStep, 1);
        // fromStep throws for any value other than 0 or 1, so a bad yxstepSize attribute makes
        // construction fail.
        stepSize = StepSize.fromStep(a.getInt(R.styleable.RatingBar_yxstepSize, 1));
        starCount = a.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = a.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillDrawable = a.getDrawable(R.styleable.RatingBar_starFill);
        starHalfDrawable = a.getDrawable(R.styleable.RatingBar_starHalf);

        starOneDrawable = a.getDrawable(R.styleable.RatingBar_starOne);
        starTwoDrawable = a.getDrawable(R.styleable.RatingBar_starTwo);
        starThreeDrawable = a.getDrawable(R.styleable.RatingBar_starThree);
        starFourDrawable = a.getDrawable(R.styleable.RatingBar_starFour);
        starHalfDrawable = a.getDrawable(R.styleable.RatingBar_starHalf);
        starSixDrawable = a.getDrawable(R.styleable.RatingBar_starSix);
        starServenDrawable = a.getDrawable(R.styleable.RatingBar_starServen);
        starEightDrawable = a.getDrawable(R.styleable.RatingBar_starEight);
        starNineDrawable = a.getDrawable(R.styleable.RatingBar_starNine);

        // Every attribute is read before recycle, since a TypedArray must not be used after it is
        // recycled.
        mClickable = a.getBoolean(R.styleable.RatingBar_clickable, true);
        a.recycle();

        // The number of children is fixed here; setStar indexes them by position, so starCount and
        // the child count must match.
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = getStarImageView();
            imageView.setImageDrawable(starEmptyDrawable);
            this.addView(imageView);
        }

        // No listener can be set yet, so this first call only draws the initial score.
        this.setStar(starStep);
    }

    private ImageView getStarImageView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32907, new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        ImageView imageView = new ImageView(this.getContext());
        // Each star is a square of the rounded size with starPadding as its right margin, the last
        // star included.
        LayoutParams layoutParams = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        layoutParams.setMargins(0, 0, Math.round(starPadding), 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMinimumWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }


    public void setStar(float star) {
        if (PatchProxy.proxy(new Object[]{new Float(star)}, this, changeQuickRedirect, false, 32908, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener gets the raw score before the row is redrawn, on every call even when the
        // value is unchanged.
        if (null != onRatingChangeListener) {
            onRatingChangeListener.onRatingChange(star);
        }
        this.starStep = star;
        // The cast truncates toward zero, so 3.7 gives 3 and -0.5 gives 0.
        int newStar = (int) star;
        try {
            BigDecimal b0 = new BigDecimal(Float.toString(star));//float经字符串转换为BigDecimal
            BigDecimal b1 = new BigDecimal(Integer.toString(newStar));//整数部分转换为BigDecimal

            // Subtracting through decimal strings keeps the fraction exact: 3.7f minus 3 in float
            // arithmetic is about 0.70000005, which misses the 0.7f test below, while the decimal
            // route yields 0.7 exactly.
            float ii = b0.subtract(b1).floatValue();//差值
            /**前面亮*/
            for (int i = 0; i < newStar; i++) {
                ((ImageView) this.getChildAt(i)).setImageDrawable(starFillDrawable);
            }

            /**后面暗*/
            for (int i = newStar; i < starCount; i++) {
                ((ImageView) this.getChildAt(i)).setImageDrawable(starEmptyDrawable);
            }
            // The tolerance is below the float spacing near these values, so only exact tenths
            // match; a fraction such as 0 or 0.75 changes nothing and that star stays empty. The
            // partial drawable replaces the empty one just set on child newStar; e.g. 3.5 fills
            // stars 0 to 2 and puts the half drawable in star 3.
            if (Math.abs(ii - 0.1f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starOneDrawable);
            } else if (Math.abs(ii - 0.2f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starTwoDrawable);
            } else if (Math.abs(ii - 0.3f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starThreeDrawable);
            } else if (Math.abs(ii - 0.4f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starFourDrawable);
            } else if (Math.abs(ii - 0.5f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starHalfDrawable);
            } else if (Math.abs(ii - 0.6f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starSixDrawable);
            } else if (Math.abs(ii - 0.7f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starServenDrawable);
            } else if (Math.abs(ii - 0.8f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starEightDrawable);
            } else if (Math.abs(ii - 0.9f) < 0.00000001) {
                ((ImageView) this.getChildAt(newStar)).setImageDrawable(starNineDrawable);
            }
        } catch (Exception e) {
            // When newStar reaches past the last child, getChildAt returns null and the call
            // throws; the exception is logged here and the drawables already set stay as they are.
            SuningLog.e(TAG, "_fun#setStar:occurred exception");
        }
    }


    public enum StepSize {
        Half(0),
        Full(1);

        public static ChangeQuickRedirect changeQuickRedirect;
        int step;

        StepSize(int step) {
            this.step = step;
        }

        /**
         * Linear search by the numeric step value: 0 maps to Half, 1 to Full, and any other value
         * throws IllegalArgumentException.
         */
        public static StepSize fromStep(int step) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(step)}, null, changeQuickRedirect, true, 32911, new Class[]{Integer.TYPE}, StepSize.class);
            if (result.isSupported) {
                return (StepSize) result.result;
            }
            for (StepSize stepSize : values()) {
                if (stepSize.step == step) return stepSize;
            }
            throw new IllegalArgumentException();
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

}
