/*
 * Holds the picture being edited with its doodle and mosaic strokes and a clip area; it maps
 * touches from view to picture coordinates and draws or renders the result. layout builds a matrix
 * that scales the picture to fit the view and centers it, plus the inverse matrix. Touch handlers
 * map each point through the inverse, so strokes and the clip area stay in picture pixels. onDraw
 * draws through the fit matrix and render draws at scale 1, both sharing drawEdits. doClip
 * renders, crops and reloads the picture through setBitmap, which clears all strokes.
 */
package com.mivaro.mobile.yunxin.imageedit.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture being edited and its edits: doodle strokes, mosaic strokes (drawn through a
 * pixelated copy of the picture) and the area chosen to clip to. Strokes are kept in picture
 * coordinates; the picture is shown fitted into the view.
 */
public class ImageEditImage {

    /**
     * Mosaic cell size in picture pixels. The picture is shrunk by this factor and stretched back
     * without filtering; for example, a 480x240 picture becomes 20x10 cells of 24 pixels each.
     */
    private static final int MOSAIC_BLOCK = 24;

    private Bitmap image;
    private Bitmap mosaicImage;
    private ImageEditMode mode = ImageEditMode.NONE;
    /**
     * Mode to restore when clipping ends; it is saved when clip mode is entered.
     */
    private ImageEditMode modeBeforeClip = ImageEditMode.NONE;
    private final List<ImageEditPath> doodles = new ArrayList<ImageEditPath>();
    private final List<ImageEditPath> mosaics = new ArrayList<ImageEditPath>();
    /**
     * The stroke in progress. On touch up it is copied into a list and then reset for reuse.
     */
    private final ImageEditPath drawing = new ImageEditPath();
    private int penColor = Color.RED;
    private final RectF clipRect = new RectF();
    private float clipStartX;
    private float clipStartY;
    private final Matrix fit = new Matrix();
    private final Matrix inverse = new Matrix();
    private float fitScale = 1;
    private int viewWidth;
    private int viewHeight;
    private final Paint doodlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageEditImage() {
        for (Paint p : new Paint[]{doodlePaint, mosaicPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeJoin(Paint.Join.ROUND);
        }
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap) {
        image = bitmap;
        mosaicImage = null;
        if (bitmap != null) {
            // At least 1, so a picture under 24 pixels on a side still gets a 1-pixel mosaic
            // source.
            int w = Math.max(1, bitmap.getWidth() / MOSAIC_BLOCK);
            int h = Math.max(1, bitmap.getHeight() / MOSAIC_BLOCK);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, false);
            mosaicImage = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        }
        doodles.clear();
        mosaics.clear();
        clipRect.setEmpty();
        // Refits with the last known view size, because the picture size may have changed, for
        // example after a clip.
        layout(viewWidth, viewHeight);
    }

    public ImageEditMode getMode() {
        return mode;
    }

    public void setMode(ImageEditMode mode) {
        // Only entering clip mode from another mode saves the previous mode and clears the area;
        // setting CLIP again keeps both.
        if (mode == ImageEditMode.CLIP && this.mode != ImageEditMode.CLIP) {
            modeBeforeClip = this.mode;
            clipRect.setEmpty();
        }
        // Null is treated as NONE.
        this.mode = mode == null ? ImageEditMode.NONE : mode;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    /** Fits the picture into a view of the size. */
    public void layout(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        fit.reset();
        // Without a picture or a measured view the fit is the identity, so inverse mapping leaves
        // touches unchanged.
        if (image == null || width <= 0 || height <= 0) {
            fitScale = 1;
        } else {
            // The smaller of the two ratios keeps the whole picture visible: a 2000x1000 picture
            // in a 1000x1000 view gives scale 0.5 and a vertical offset of 250.
            fitScale = Math.min(width / (float) image.getWidth(), height / (float) image.getHeight());
            fit.setScale(fitScale, fitScale);
            fit.postTranslate((width - image.getWidth() * fitScale) / 2, (height - image.getHeight() * fitScale) / 2);
        }
        fit.invert(inverse);
    }

    private float[] toImage(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    public void onTouchDown(int pointerId, float x, float y) {
        float[] p = toImage(x, y);
        if (mode == ImageEditMode.CLIP) {
            clipStartX = p[0];
            clipStartY = p[1];
            clipRect.set(p[0], p[1], p[0], p[1]);
        } else if (mode == ImageEditMode.DOODLE || mode == ImageEditMode.MOSAIC) {
            drawing.reset(p[0], p[1], fitScale);
            drawing.setColor(penColor);
            // Only the pointer that started the stroke extends it in onTouchMove and ends it in
            // onTouchUp.
            drawing.setPointId(pointerId);
        }
    }

    public void onTouchMove(int pointerId, float x, float y) {
        float[] p = toImage(x, y);
        if (mode == ImageEditMode.CLIP) {
            // Normalizes the drag, so the rectangle is valid whichever way the finger moves from
            // the start point.
            clipRect.set(Math.min(clipStartX, p[0]), Math.min(clipStartY, p[1]), Math.max(clipStartX, p[0]),
                    Math.max(clipStartY, p[1]));
            // Clamped to the picture bounds; a drag entirely outside the picture leaves no clip
            // area.
            if (image != null && !clipRect.intersect(0, 0, image.getWidth(), image.getHeight())) {
                clipRect.setEmpty();
            }
        } else if (drawing.isPointId(pointerId)) {
            drawing.lineTo(p[0], p[1]);
        }
    }

    /** Ends the stroke; true when a stroke was added. */
    public boolean onTouchUp(int pointerId) {
        // Clip touches and other pointers add nothing.
        if (mode == ImageEditMode.CLIP || !drawing.isPointId(pointerId)) {
            return false;
        }
        boolean added = false;
        if (!drawing.isEmpty()) {
            (mode == ImageEditMode.MOSAIC ? mosaics : doodles).add(drawing.toPath());
            added = true;
        }
        drawing.reset();
        return added;
    }

    /** Strokes of the current mode (what undo takes back). */
    public int getPathCount() {
        // Returns 0 outside doodle and mosaic modes.
        return mode == ImageEditMode.MOSAIC ? mosaics.size() : mode == ImageEditMode.DOODLE ? doodles.size() : 0;
    }

    public void undoDoodle() {
        if (!doodles.isEmpty()) {
            doodles.remove(doodles.size() - 1);
        }
    }

    public void undoMosaic() {
        if (!mosaics.isEmpty()) {
            mosaics.remove(mosaics.size() - 1);
        }
    }

    /** Whether an area to clip to is chosen. */
    public boolean hasClip() {
        // Requires at least one picture pixel in each direction, so a tap without a drag does not
        // count as a clip.
        return clipRect.width() >= 1 && clipRect.height() >= 1;
    }

    /** Cuts the picture (with its strokes) to the chosen area and leaves clip mode. */
    public void doClip() {
        if (hasClip()) {
            Bitmap edited = render();
            // Crops in picture coordinates from the rendered copy, so the strokes become part of
            // the new picture; setBitmap then clears the stroke lists.
            Bitmap clipped = Bitmap.createBitmap(edited, (int) clipRect.left, (int) clipRect.top,
                    Math.max(1, (int) clipRect.width()), Math.max(1, (int) clipRect.height()));
            setBitmap(clipped);
        }
        clipRect.setEmpty();
        // The mode returns to the one before clipping, whether or not anything was cut.
        mode = modeBeforeClip;
    }

    public void resetClip() {
        clipRect.setEmpty();
    }

    public void cancelClip() {
        clipRect.setEmpty();
        mode = modeBeforeClip;
    }

    private void drawEdits(Canvas canvas, Matrix origin, float scale) {
        // The shader draws the pixelated copy wherever a mosaic stroke passes, and its local
        // matrix aligns that copy with the picture under the current mapping. This step is skipped
        // when there is no mosaic to draw.
        if (mosaicImage != null && (!mosaics.isEmpty() || (mode == ImageEditMode.MOSAIC && !drawing.isEmpty()))) {
            BitmapShader shader = new BitmapShader(mosaicImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(origin);
            mosaicPaint.setShader(shader);
            for (ImageEditPath path : mosaics) {
                path.onDrawMosaic(canvas, mosaicPaint, origin, scale);
            }
            if (mode == ImageEditMode.MOSAIC && !drawing.isEmpty()) {
                drawing.onDrawMosaic(canvas, mosaicPaint, origin, scale);
            }
        }
        // Doodles are drawn after mosaics, so they stay on top.
        for (ImageEditPath path : doodles) {
            path.onDrawDoodle(canvas, doodlePaint, origin, scale);
        }
        if (mode == ImageEditMode.DOODLE && !drawing.isEmpty()) {
            drawing.onDrawDoodle(canvas, doodlePaint, origin, scale);
        }
    }

    /** Draws the picture fitted into the view, its strokes and, in clip mode, the chosen area. */
    public void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        canvas.drawBitmap(image, fit, null);
        drawEdits(canvas, fit, fitScale);
        if (mode == ImageEditMode.CLIP && hasClip()) {
            RectF frame = new RectF();
            // The clip area is in picture coordinates, so it is mapped through fit before being
            // framed on screen.
            fit.mapRect(frame, clipRect);
            canvas.drawRect(frame, framePaint);
        }
    }

    /** The picture at its own size with its strokes drawn in. */
    public Bitmap render() {
        if (image == null) {
            return null;
        }
        // A new full-size ARGB_8888 bitmap, so the picture held here is not drawn on.
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(image, 0, 0, null);
        // Uses the identity matrix and scale 1 because the strokes are already in picture
        // coordinates.
        drawEdits(canvas, new Matrix(), 1);
        return out;
    }
}
