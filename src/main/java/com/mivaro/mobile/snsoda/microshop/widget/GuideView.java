/*
 * Draws a translucent layer over an activity's whole window, with a see-through hole at the target
 * view. The caller builds the layer with the Builder and sets the target, shape, colour and any
 * size or radius overrides. It then adds its own child views and calls show, which attaches the
 * layer to the decor view; hide detaches it. On each draw the hole is placed by comparing the
 * target's and the layer's positions in the window. The setters do not redraw, so changes made
 * after show take effect on the next draw.
 */
package com.mivaro.mobile.snsoda.microshop.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A first-use guide laid over the whole window: a dimmed layer with a hole over the target view
 * (a circle or a rounded rectangle) and the pictures/tips the caller adds to it. A tap on the layer
 * goes to the click callback (or closes the guide when none is set).
 */
public class GuideView extends RelativeLayout {

    public enum Direction {
        LEFT_BOTTOM, TOP
    }

    public enum Shape {
        CIRCULAR, RECT_DEFINE
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private View targetView;
    private Direction direction;
    private Shape shape = Shape.CIRCULAR;
    /**
     * The default dim colour in ARGB: an alpha of 0xCC (204 of 255, about 80% opaque) over black.
     */
    private int bgColor = 0xCC000000;
    /**
     * Zero or less means a derived value: for a circle, half the larger target side. For a rounded
     * rectangle it is passed straight in as the corner radius, so zero gives square corners.
     */
    private int radius;
    /**
     * Zero or less means the target view's own width is used; targetHeight follows the same rule.
     */
    private int targetWidth;
    private int targetHeight;
    private OnClickCallback onClickCallback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Private, so that instances come only from the Builder.
     */
    private GuideView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing back on so the dim layer gets
        // painted.
        setWillNotDraw(false);
        // The layer is clickable over the whole window, so taps on the dimmed area go to this
        // listener instead of the screen beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                } else {
                    hide();
                }
            }
        });
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * The side of the target on which the caller places the guide's pictures.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    /**
     * Lays the guide over the decor view of the activity the context belongs to.
     */
    public void show() {
        Activity activity = findActivity(getContext());
        // Does nothing when no activity is found in the context chain, or when the layer is
        // already attached, so a second show does not add it twice.
        if (activity == null || getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Added last to the decor view, the layer sits above the window's content at full size.
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Does nothing when the layer is not attached, so hide may be called more than once.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first so the hole from the previous draw does not remain.
        path.reset();
        // Without a target the path stays empty, and the inverse fill below then dims the whole
        // layer.
        if (targetView != null) {
            int[] target = new int[2];
            int[] own = new int[2];
            targetView.getLocationInWindow(target);
            getLocationInWindow(own);
            int width = targetWidth > 0 ? targetWidth : targetView.getWidth();
            int height = targetHeight > 0 ? targetHeight : targetView.getHeight();
            // Subtracting the layer's own window position turns window coordinates into this
            // view's coordinates. For example, a target at (100, 300) under a layer at (0, 75)
            // gets its hole at (100, 225).
            float left = target[0] - own[0];
            float top = target[1] - own[1];
            if (shape == Shape.CIRCULAR) {
                // For example, a 120 by 80 target with no radius gets a circle of radius 60 around
                // its centre, which reaches past its shorter sides.
                float r = radius > 0 ? radius : Math.max(width, height) / 2f;
                path.addCircle(left + width / 2f, top + height / 2f, r, Path.Direction.CW);
            } else {
                path.addRoundRect(new RectF(left, top, left + width, top + height), radius, radius, Path.Direction.CW);
            }
        }
        // Inverse fill paints everything outside the hole.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        paint.setColor(bgColor);
        // Child views added by the caller are drawn after onDraw, so they appear above the
        // dimming.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private static Activity findActivity(Context context) {
        // Walks the wrapper chain because a view's context may wrap the activity; a context that
        // reaches no activity gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public GuideView build() {
            return new GuideView(context);
        }
    }
}
