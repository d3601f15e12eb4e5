/*
 * Shows images through Fresco and reads the sn_simple_image_style attributes once, in the XML
 * constructor. A circle, a corner radius, the placeholder and the failure image are applied to the
 * drawee hierarchy. gifAutoPlay is only stored.
 */
package com.selterel.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The image module's view (a Fresco drawee): attributes sn_simple_image_style give gif
 * auto-play, a corner radius or a circle, and placeholder / failure images.
 */
public class SimpleImageView extends SimpleDraweeView {

    private boolean gifAutoPlay;

    public SimpleImageView(Context context) {
        // Built from code there are no attributes, so there is no rounding or placeholder and
        // gifAutoPlay stays false.
        super(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sn_simple_image_style);
        try {
            gifAutoPlay = a.getBoolean(R.styleable.sn_simple_image_style_snGifAutoPlay, false);
            float radius = a.getDimension(R.styleable.sn_simple_image_style_snRoundRadios, 0);
            boolean circle = a.getBoolean(R.styleable.sn_simple_image_style_snRoundCircle, false);
            // The circle setting wins; the radius applies only when circle is off and the radius
            // is above 0.
            if (circle) {
                getHierarchy().setRoundingParams(RoundingParams.asCircle());
            } else if (radius > 0) {
                getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
            }
            // A resource id of 0 means the attribute was not given, so the hierarchy's default is
            // kept.
            int placeHolder = a.getResourceId(R.styleable.sn_simple_image_style_placeHolder, 0);
            if (placeHolder != 0) {
                getHierarchy().setPlaceholderImage(placeHolder);
            }
            int errorHolder = a.getResourceId(R.styleable.sn_simple_image_style_errorHolder, 0);
            if (errorHolder != 0) {
                getHierarchy().setFailureImage(errorHolder);
            }
        } finally {
            // In finally, so the TypedArray is recycled even if applying an attribute throws.
            a.recycle();
        }
    }

    /**
     * Only reports the attribute; nothing in this class starts playback.
     */
    public boolean isGifAutoPlay() {
        return gifAutoPlay;
    }
}
