/*
 * Translates HTML-canvas-style 2D drawing calls into android.graphics operations on an Android
 * Canvas. setCanvas must come first: it supplies the target canvas and loads currentState, which
 * nearly every other method reads. Path commands scale their inputs by the device pixel ratio, add
 * to one shared Path, and record the last point for arcTo. Setters only write the current drawing
 * state; each fill or stroke then rebuilds the shared Paint from that state just before drawing.
 * save and restore move the state manager and the Android canvas in step, and re-read currentState
 * afterwards.
 */
package com.mivaro.mobile.mp.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;

public class CanvasRenderingContext2D {
    private static final String TAG = "CanvasRenderingContext2D";
    /**
     * Passed to every PatchProxy.proxy call; when the proxy result reports isSupported, the method
     * returns at once without running its own body. Nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One Paint shared by all drawing. Fill and stroke rebuild it through resetPaint, while
     * drawImage and measureText use it as the last setup left it.
     */
    private final Paint paint = new Paint();
    /**
     * The current path. Only beginPath and setCanvas clear it, so fill, stroke and clip all act on
     * every subpath added since then.
     */
    private final Path path = new Path();
    /**
     * Scratch matrix for transform and resetTransform. Both reset it before use, so it carries
     * nothing between calls.
     */
    private final Matrix matrix = new Matrix();
    private final CanvasDrawingStateManager stateManager = new CanvasDrawingStateManager();
    /**
     * Cached top of stateManager. It must be refreshed through setUpCurrentState whenever the
     * manager's current state can change (setCanvas, save, restore), or setters would write into a
     * stale state.
     */
    private CanvasDrawingState currentState;
    /**
     * Last path point in device pixels, written by trackPoint; arcTo uses it as the start of its
     * corner. moveTo, lineTo, the curve methods and arcTo update it, while arc and rect leave it
     * unchanged.
     */
    private float[] lastPoint;
    private Canvas canvas;
    /**
     * Device pixel ratio. Path, rect, text, gradient, translate and transform-offset inputs are
     * multiplied by it; for example, at scale 3, lineTo(10, 20) adds a line to (30, 60). drawImage
     * coordinates and shadow blur pass through unscaled.
     */
    private float scale = 1.0F;

    public void setCanvas(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7966, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        this.canvas = canvas;
        // The manager is reset before setUpCurrentState so that currentState points at the fresh
        // state and not one left over from the previous canvas.
        this.stateManager.reset();
        setUpCurrentState();
        resetLastPoint();
        path.reset();
        // Each frame starts from the default typeface; setFont sets it again where replayed.
        paint.setTypeface(null);
        // resetPaint reads currentState, so it must run after setUpCurrentState.
        resetPaint();
    }

    public void setDevicePixelRatio(float scale) {
        this.scale = scale;
        // A zero or negative ratio falls back to 1, so coordinates are never collapsed to zero or
        // mirrored.
        if (this.scale <= 0) {
            this.scale = 1.0F;
        }
    }

    private void setUpCurrentState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.currentState = stateManager.getCurrentState();
    }

    private void resetLastPoint() {
        // A new array each time, so an arcTo issued without a preceding moveTo treats (0, 0) as
        // the previous point.
        lastPoint = new float[]{0, 0};
    }

    private void resetPaint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // reset clears every earlier setting, including shader and path effect, so each fill or
        // stroke starts only from currentState and the typeface set by setFont.
        Typeface typeface = paint.getTypeface();
        paint.reset();
        paint.setTypeface(typeface);
        // setFlags replaces all flags, leaving anti-aliasing as the only one set.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(currentState.textSize);
        paint.setTextAlign(currentState.textAlign);
        paint.clearShadowLayer();
    }

    private void setPaintStyle(Paint.Style style, int color) {
        if (PatchProxy.proxy(new Object[]{style, color}, this, changeQuickRedirect, false, 7969, new Class[]{Paint.Style.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        paint.setStyle(style);
        paint.setColor(color);

        // setColor already carried the color's own alpha; a globalAlpha other than 1 replaces that
        // alpha rather than multiplying it. For example, 0.5 gives (int)(0.5 × 255) = 127.
        if (currentState.globalAlpha != 1.0F) {
            paint.setAlpha((int) (currentState.globalAlpha * 255.0F));
        }

        // A gradient applies only when both the color and position lists are non-empty. A
        // circleGradientR above 0 selects the radial form; otherwise the linear endpoints are
        // used.
        if (currentState.gradientColors != null && !currentState.gradientColors.isEmpty()
                && currentState.gradientPositions != null && !currentState.gradientPositions.isEmpty()) {

            if (currentState.circleGradientR > 0) {

                RadialGradient radialGradient = new RadialGradient(
                        currentState.circleGradientX,
                        currentState.circleGradientY,
                        currentState.circleGradientR,
                        CanvasConvert.convertListToIntArray(currentState.gradientColors),
                        CanvasConvert.convertListToFloatArray(currentState.gradientPositions),
                        Shader.TileMode.CLAMP);
                paint.setShader(radialGradient);
            } else {
                LinearGradient linearGradient = new LinearGradient(
                        currentState.gradientX0,
                        currentState.gradientY0,
                        currentState.gradientX1,
                        currentState.gradientY1,
                        CanvasConvert.convertListToIntArray(currentState.gradientColors),
                        CanvasConvert.convertListToFloatArray(currentState.gradientPositions),
                        Shader.TileMode.CLAMP);
                paint.setShader(linearGradient);
            }
        }
        // The pattern is set after the gradient, so it wins when both are present.
        if (currentState.bitmapShader != null) {
            paint.setShader(currentState.bitmapShader);
        }
        // A shadow layer is set on every fill and stroke, using whatever shadow values are in the
        // current state.
        paint.setShadowLayer(currentState.shadowBlur,
                currentState.shadowOffsetX, currentState.shadowOffsetY,
                currentState.shadowColor);
    }

    private void setUpStrokePaint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resetPaint();
        setPaintStyle(Paint.Style.STROKE, currentState.strokeStyle);
        paint.setStrokeCap(currentState.strokeLineCap);
        // Line width is scaled here, at draw time, unlike coordinates, which are scaled when they
        // are stored. A width of 2 at scale 3 strokes 6 pixels wide.
        paint.setStrokeWidth(currentState.strokeLineWidth * scale);
        paint.setStrokeJoin(currentState.strokeLineJoin);
        paint.setStrokeMiter(currentState.miterLimit);
        // Applies the dash effect stored by setLineDash; when none is stored (null), the stroke is
        // drawn solid.
        paint.setPathEffect(currentState.strokeLineDash);
    }

    private void setUpFillPaint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resetPaint();
        setPaintStyle(Paint.Style.FILL, currentState.fillStyle);
    }

    /**
     * Returns the amount added to y in drawText. Metrics come from the paint's current text size,
     * so this must run after setUpFillPaint or setUpStrokePaint. With ascent -28 and descent 7,
     * case 1 returns 21 and case 2 returns 10.5.
     */
    private float getTextVerticalOffset() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7972, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) return (Float) proxyResult.result;
        // 0 = top, 1 = bottom, 2 = middle
        switch (currentState.textBaseline) {
            case 0:
                return 0;
            case 1: {
                Paint.FontMetrics metrics = paint.getFontMetrics();
                float vOffset = metrics.ascent + metrics.descent;
                return -vOffset;
            }
            case 2: {
                Paint.FontMetrics metrics = paint.getFontMetrics();
                float vOffset = metrics.ascent + metrics.descent;
                return -vOffset / 2.0F;
            }
            // Any other baseline code draws at y unchanged.
            default:
                return 0;
        }
    }

    /**
     * ******************* 半径   弧度   弧度
     *
     * @param x
     * @param y
     * @param radius
     * @param startAngle
     * @param endAngle
     */
    public void arc(float x, float y, float radius, float startAngle, float endAngle) {
        if (PatchProxy.proxy(new Object[]{x, y, radius, startAngle, endAngle}, this, changeQuickRedirect, false, 7973, new Class[]{float.class, float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // The five-argument form draws clockwise.
        arc(x, y, radius, startAngle, endAngle, false);
    }

    public void arc(float x, float y, float radius, float startAngle, float endAngle, boolean anticlockwise) {
        if (PatchProxy.proxy(new Object[]{x, y, radius, startAngle, endAngle, new Byte(anticlockwise ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7974, new Class[]{float.class, float.class, float.class, float.class, float.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        //将弧度转化为角度
        x = scale * x;
        y = scale * y;
        radius = scale * radius;
        float a = (float) Math.toDegrees(startAngle);
        float b = (float) Math.toDegrees(endAngle);
        float rotation = b - a;
        // A span of 360 degrees or more becomes a separate full circle contour, drawn in the
        // requested direction.
        if (Math.abs(rotation) >= 360) {
            path.addCircle(x, y, radius, anticlockwise ? Path.Direction.CCW : Path.Direction.CW);
        } else {
            // The sweep is folded into [0, 360) so it runs clockwise; anticlockwise then takes the
            // complementary negative sweep. For example, start 0 and end π/2 give rotation 90,
            // which anticlockwise turns into -270, the long way round.
            rotation = modulus(rotation, 360);
            if (anticlockwise && rotation < 360) {
                rotation = -1 * (360 - rotation);
            }
            RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
            // With the Path.arcTo overload that takes no moveTo flag, a line joins the existing
            // current point to the arc start.
            path.arcTo(rectF, a, rotation);
        }
    }

    public void arcTo(float x1, float y1, float x2, float y2, float radius) {
        if (PatchProxy.proxy(new Object[]{x1, y1, x2, y2, radius}, this, changeQuickRedirect, false, 7975, new Class[]{float.class, float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // lastPoint is already in device pixels, so only the new arguments are scaled.
        float x0 = lastPoint[0];
        float y0 = lastPoint[1];
        x1 = scale * x1;
        y1 = scale * y1;
        x2 = scale * x2;
        y2 = scale * y2;
        radius = scale * radius;
        // Degenerate corners (the corner equals the start or the end, or the radius is 0) reduce
        // to a straight line to the corner.
        if ((x1 == x0 && y1 == y0)
                || (x1 == x2 && y1 == y2)
                || radius == 0) {
            arcTolineTo(x1, y1);
            return;
        }
        // v01 points from the corner back to the start, and v21 points from the corner on to the
        // end.
        float[] v01 = {x0 - x1, y0 - y1};
        float[] v21 = {x2 - x1, y2 - y1};

        float v01Length = (float) Math.sqrt((double) v01[0] * v01[0] + v01[1] * v01[1]);
        float v21Length = (float) Math.sqrt((double) v21[0] * v21[0] + v21[1] * v21[1]);

        // cosA is the cosine of the corner angle. Because the tests below use exact equality, only
        // perfectly collinear points take those two branches.
        double cosA = v01[0] * v21[0] + v01[1] * v21[1];
        cosA = (float) cosA / (v01Length * v21Length);
        // Opposite directions mean the corner lies on a straight line between start and end, so a
        // line to the corner is enough.
        if (cosA == -1) {
            arcTolineTo(x1, y1);
            return;
        }
        if (cosA == 1) {
            // Same direction means the path folds back on itself. The line runs 65535 pixels from
            // the start, away from the corner, since r × |v01| = 65535.
            float r = 65535 / v01Length;
            arcTolineTo(x0 + r * v01[0], y0 + r * v01[1]);
            return;
        }
        // The tangent points lie radius / tan(θ/2) from the corner. For a right angle, tan 45° =
        // 1, so each lies exactly radius away along its leg.
        float lineLength = radius / (float) Math.tan(Math.acos(cosA) / 2);
        float lineFactor = lineLength / v01Length;
        float[] p01 = {x1 + lineFactor * v01[0], y1 + lineFactor * v01[1]};

        // v3 is perpendicular to the first leg. If it points away from the second leg (cosB < 0),
        // it is flipped, so that it points toward the inside of the corner where the circle's
        // center lies.
        float[] v3 = {v01[1], -v01[0]};

        float v3Length = (float) Math.sqrt((double) v3[0] * v3[0] + v3[1] * v3[1]);
        float v3Factor = radius / v3Length;

        double cosB = v3[0] * v21[0] + v3[1] * v21[1];
        cosB = (float) cosB / (v3Length * v21Length);
        if (cosB < 0) {
            v3[0] = -v3[0];
            v3[1] = -v3[1];
        }
        // The center lies one radius along the unit perpendicular from the first tangent point.
        float[] c = {p01[0] + v3Factor * v3[0], p01[1] + v3Factor * v3[1]};

        // Reversed, v3 points from the center to p01. acos gives 0–180 degrees, and mirroring when
        // y < 0 yields the start angle in [0, 360).
        v3[0] = -v3[0];
        v3[1] = -v3[1];
        double degree = Math.acos(v3[0] / v3Length) * 180 / Math.PI;
        if (v3[1] < 0) {
            degree = 360 - (float) degree;
        }
        float startAngle = (float) degree;

        // The second tangent point lies the same distance along the second leg; its angle about
        // the center becomes the end angle.
        lineFactor = lineLength / v21Length;
        float[] p21 = {x1 + lineFactor * v21[0], y1 + lineFactor * v21[1]};
        float[] v2c = {p21[0] - c[0], p21[1] - c[1]};

        float v2cLength = (float) Math.sqrt((double) v2c[0] * v2c[0] + v2c[1] * v2c[1]);
        degree = Math.acos(v2c[0] / v2cLength) * 180 / Math.PI;
        if (v2c[1] < 0) {
            degree = 360 - (float) degree;
        }
        float endAngle = (float) degree;

        // Picks the shorter way round. For start 10 and end 350, the difference of 340 exceeds
        // 180, so anticlockwise is chosen and myarc sweeps -20 degrees.
        boolean anticlockwise = (startAngle < endAngle && (endAngle - startAngle) > 180)
                || (startAngle > endAngle && (startAngle - endAngle) < 180);
        // A line to the first tangent point comes first; after the arc, lastPoint is moved to p21,
        // where the arc ends.
        arcTolineTo(p01[0], p01[1]);
        myarc(c[0], c[1], radius, startAngle, endAngle, anticlockwise);
        trackPoint(p21[0], p21[1]);
    }

    /**
     * Takes device-pixel coordinates, so nothing is scaled again; it records the endpoint for the
     * next arcTo.
     */
    private void arcTolineTo(float x, float y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 7976, new Class[]{float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        trackPoint(x, y);
        path.lineTo(x, y);
    }

    /**
     * The same sweep folding as arc(), but for arcTo's internal use: angles are already in degrees
     * and coordinates are already scaled.
     */
    private void myarc(float x, float y, float radius, float a, float b, boolean anticlockwise) {
        if (PatchProxy.proxy(new Object[]{x, y, radius, a, b, new Byte(anticlockwise ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7977, new Class[]{float.class, float.class, float.class, float.class, float.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        float rotation = b - a;
        if (Math.abs(rotation) >= 360) {
            path.addCircle(x, y, radius, anticlockwise ? Path.Direction.CCW : Path.Direction.CW);
        } else {
            rotation = modulus(rotation, 360);
            if (anticlockwise && rotation < 360) {
                rotation = -1 * (360 - rotation);
            }
            RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
            path.arcTo(rectF, a, rotation);
        }
    }

    public void beginPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the geometry is cleared; the drawing state and paint are untouched.
        this.path.reset();
        resetLastPoint();
    }

    public void bezierCurveTo(float cp1x, float cp1y, float cp2x, float cp2y, float x, float y) {
        if (PatchProxy.proxy(new Object[]{cp1x, cp1y, cp2x, cp2y, x, y}, this, changeQuickRedirect, false, 7979, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        cp1x = scale * cp1x;
        cp1y = scale * cp1y;
        cp2x = scale * cp2x;
        cp2y = scale * cp2y;
        x = scale * x;
        y = scale * y;
        // Only the end point is tracked; control points never become the start of the next arcTo.
        trackPoint(x, y);
        path.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y);
    }

    public void clearRect(float x, float y, float w, float h) {
        if (PatchProxy.proxy(new Object[]{x, y, w, h}, this, changeQuickRedirect, false, 7980, new Class[]{float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D clearRect ");
        }
        x = scale * x;
        y = scale * y;
        w = scale * w;
        h = scale * h;
        // A separate Paint with CLEAR mode makes the rectangle fully transparent, ignoring the
        // shared paint's color, shader and shadow. The current canvas matrix and clip still apply.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    public void clip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nonzero winding rule. The path is kept, so a later fill or stroke still uses it; the
        // clip intersects any existing clip until restore.
        path.setFillType(Path.FillType.WINDING);
        canvas.clipPath(path);
    }

    public void closePath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        path.close();
    }

    public void clip(String fillRule) {
        if (PatchProxy.proxy(new Object[]{fillRule}, this, changeQuickRedirect, false, 7983, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A rule other than these two names leaves the clip unchanged, and a null rule throws on
        // equals.
        if (fillRule.equals("nonzero")) {
            clip();
        } else if (fillRule.equals("evenodd")) {
            // This fill type stays on the path, so later fills of it are even-odd as well, until
            // clip() sets winding again.
            path.setFillType(Path.FillType.EVEN_ODD);
            canvas.clipPath(path);
        }
    }

    public void createImageData() {
    }

    public void drawFocusIfNeeded() {
    }

    public void getImageData() {
    }

    public void isPointInPath() {
    }

    public void isPointInStroke() {
    }

    public void putImageData() {
    }

    public void scrollPathIntoView() {
    }

    public void setFont(String fontStyle, String fontVariant, String fontWeight, double fontSize, double lineHeight, String fontFamily) {
        if (PatchProxy.proxy(new Object[]{fontStyle, fontVariant, fontWeight, fontSize, lineHeight, fontFamily}, this, changeQuickRedirect, false, 7984, new Class[]{String.class, String.class, String.class, double.class, double.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only style, family and size take effect here. The typeface goes straight onto the paint,
        // while the size reaches the paint at the next resetPaint.
        paint.setTypeface(CanvasConvert.convertStrToTypeface(fontStyle, fontFamily));
        currentState.setTextSize((float) fontSize);
    }

    public void createCircularGradient(float x, float y, float r) {
        // Stores only the scaled geometry; colors come from addColorStop. An R above 0 makes
        // setPaintStyle use the radial shader instead of the linear one.
        currentState.circleGradientX = x * scale;
        currentState.circleGradientY = y * scale;
        currentState.circleGradientR = r * scale;
    }

    public void createLinearGradient(float x0, float y0, float x1, float y1) {
        // These endpoints are used only while circleGradientR is not above 0.
        currentState.gradientX0 = x0 * scale;
        currentState.gradientY0 = y0 * scale;
        currentState.gradientX1 = x1 * scale;
        currentState.gradientY1 = y1 * scale;
    }

    public void addColorStop(float offset, int color) {
        if (PatchProxy.proxy(new Object[]{offset, color}, this, changeQuickRedirect, false, 7985, new Class[]{float.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Offset and color are appended as a pair, keeping both lists the same length. Stops build
        // up in the current state.
        currentState.gradientPositions.add(offset);
        currentState.gradientColors.add(color);
    }

    public void createPattern(String text, String repetition) {
        if (PatchProxy.proxy(new Object[]{text, repetition}, this, changeQuickRedirect, false, 7986, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D createPattern ");
        }

        // The string is decoded as an image file path. If decoding fails, the previous pattern, if
        // any, stays in place.
        Bitmap src = BitmapFactory.decodeFile(text);
        if (src != null && !src.isRecycled()) {
            currentState.bitmapShader = CanvasConvert.getBitmapShader(src, repetition);
        }
    }

    public void drawImage(String path, int sx, int sy, int sWidth, int sHeigh, int dx, int dy, int dWidth, int dHeigh) {
        if (PatchProxy.proxy(new Object[]{path, sx, sy, sWidth, sHeigh, dx, dy, dWidth, dHeigh}, this, changeQuickRedirect, false, 7987, new Class[]{String.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D drawImage ");
        }

        // The file is decoded again on every call. Source and destination are origin plus size and
        // are not multiplied by scale.
        Bitmap src = BitmapFactory.decodeFile(path);

        Rect src1 = new Rect(sx, sy, sx + sWidth, sy + sHeigh);
        Rect dst1 = new Rect(dx, dy, dx + dWidth, dy + dHeigh);
        if (src != null && !src.isRecycled()) {
            // The shared paint is passed as the last fill or stroke left it, so its alpha and
            // other settings carry over.
            canvas.drawBitmap(src, src1, dst1, paint);
        }
    }

    public void drawImage(String path, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{path, dx, dy}, this, changeQuickRedirect, false, 7988, new Class[]{String.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D drawImage ");
        }

        Bitmap src = BitmapFactory.decodeFile(path);

        if (src != null && !src.isRecycled()) {
            // Draws at natural size, with the top-left corner at (dx, dy).
            canvas.drawBitmap(src, dx, dy, paint);
        }
    }

    public void drawImage(String path, int dx, int dy, int dWidth, int dHeight) {
        if (PatchProxy.proxy(new Object[]{path, dx, dy, dWidth, dHeight}, this, changeQuickRedirect, false, 7989, new Class[]{String.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D drawImage ");
        }

        Bitmap src = BitmapFactory.decodeFile(path);
        Rect dst = new Rect(dx, dy, dWidth + dx, dHeight + dy);
        if (src != null && !src.isRecycled()) {
            // A null source rect draws the whole bitmap, stretched into the destination.
            canvas.drawBitmap(src, null, dst, paint);
        }

    }

    public void fill() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The fill paint is rebuilt from the current state; the path is kept for a later stroke or
        // clip.
        setUpFillPaint();
        canvas.drawPath(path, paint);
    }

    public void fillRect(float x, float y, float w, float h) {
        if (PatchProxy.proxy(new Object[]{x, y, w, h}, this, changeQuickRedirect, false, 7991, new Class[]{float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", "CanvasRenderingContext2D fillRect ");
        }
        x = scale * x;
        y = scale * y;
        w = w * scale;
        h = h * scale;
        // The rectangle is drawn directly, leaving the current path and lastPoint unchanged.
        RectF rectF = new RectF(x, y, x + w, y + h);
        setUpFillPaint();
        canvas.drawRect(rectF, paint);
    }

    public void fillText(String text, float x, float y, float maxWidth) {
        if (PatchProxy.proxy(new Object[]{text, x, y, maxWidth}, this, changeQuickRedirect, false, 7992, new Class[]{String.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fill paint is set up first so that its text size and alignment are current when
        // drawText reads the font metrics.
        setUpFillPaint();
        drawText(text, x, y, maxWidth);
    }

    public void lineTo(float x, float y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 7993, new Class[]{float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        x = scale * x;
        y = scale * y;
        // Tracking the end makes it the start of the next arcTo corner.
        trackPoint(x, y);
        path.lineTo(x, y);
    }

    private void trackPoint(float x, float y) {
        lastPoint[0] = x;
        lastPoint[1] = y;
    }

    public HashMap measureText(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7994, new Class[]{String.class}, HashMap.class);
        if (proxyResult.isSupported) return (HashMap) proxyResult.result;
        HashMap<String, Float> textMetrics = new HashMap<>();
        // TextUtils.isEmpty also covers null, so null or empty text gives an empty map.
        if (TextUtils.isEmpty(text)) {
            return textMetrics;
        }
        // Width in device pixels at the shared paint's current text size.
        float width = paint.measureText(text);
        textMetrics.put("width", width);
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", " measureText width = " + width);
        }
        return textMetrics;
    }

    public void moveTo(float x, float y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 7995, new Class[]{float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        x = scale * x;
        y = scale * y;
        // Starts a new subpath, and the next arcTo begins from this point.
        trackPoint(x, y);
        path.moveTo(x, y);
    }

    public void quadraticCurveTo(float cpx, float cpy, float x, float y) {
        if (PatchProxy.proxy(new Object[]{cpx, cpy, x, y}, this, changeQuickRedirect, false, 7996, new Class[]{float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        cpx = scale * cpx;
        cpy = scale * cpy;
        x = scale * x;
        y = scale * y;
        // As with the cubic curve, only the end point becomes lastPoint.
        trackPoint(x, y);
        path.quadTo(cpx, cpy, x, y);
    }

    public void rect(float x, float y, float width, float height) {
        if (PatchProxy.proxy(new Object[]{x, y, width, height}, this, changeQuickRedirect, false, 7997, new Class[]{float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        x = scale * x;
        y = scale * y;
        width = width * scale;
        height = height * scale;
        RectF rectF = new RectF(x, y, x + width, y + height);
        // Adds a closed clockwise rectangle subpath.
        path.addRect(rectF, Path.Direction.CW);
    }

    public void restore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The state is popped first, then currentState is re-read so that setters target the
        // restored state; the canvas matrix and clip are popped in step.
        stateManager.restore();
        setUpCurrentState();
        canvas.restore();
    }

    public void rotate(float angle) {
        if (PatchProxy.proxy(new Object[]{angle}, this, changeQuickRedirect, false, 7999, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Canvas rotates in degrees, so Math.PI / 2 becomes 90. An angle needs no pixel-ratio
        // factor.
        canvas.rotate((float) Math.toDegrees(angle));
    }

    public void save() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Saving the manager and the canvas together keeps their stacks the same depth for
        // restore. currentState is re-read because the manager's current state may now be a
        // different object.
        stateManager.save();
        setUpCurrentState();
        canvas.save();
    }

    public void scale(float sx, float sy) {
        if (PatchProxy.proxy(new Object[]{sx, sy}, this, changeQuickRedirect, false, 8001, new Class[]{float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Scale factors are unitless, so they are not multiplied by the pixel ratio; they compound
        // with the current matrix.
        canvas.scale(sx, sy);
    }

    public void setFillStyle(int fillStyle) {
        if (PatchProxy.proxy(new Object[]{fillStyle}, this, changeQuickRedirect, false, 8002, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the state is written; the color reaches the paint when setUpFillPaint runs at draw
        // time.
        currentState.setFillStyle(fillStyle);
    }

    public void setFontSize(float fontSize) {
        if (PatchProxy.proxy(new Object[]{fontSize}, this, changeQuickRedirect, false, 8003, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike setFont, this also writes the paint directly, so measureText sees the new size at
        // once.
        paint.setTextSize(fontSize);
        currentState.setTextSize(fontSize);
    }

    public void setGlobalAlpha(float globalAlpha) {
        if (PatchProxy.proxy(new Object[]{globalAlpha}, this, changeQuickRedirect, false, 8004, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // setPaintStyle applies this only when it is not exactly 1.
        currentState.setGlobalAlpha(globalAlpha);
    }

    public void setLineCap(String lineCap) {
        if (PatchProxy.proxy(new Object[]{lineCap}, this, changeQuickRedirect, false, 8005, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setStrokeLineCap(lineCap);
    }

    public void setLineDash(float[] segments, float offset) {
        if (PatchProxy.proxy(new Object[]{segments, offset}, this, changeQuickRedirect, false, 8006, new Class[]{float[].class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty segment array returns early, keeping any earlier dash and skipping the
        // offset as well.
        if (segments == null || segments.length == 0) {
            return;
        }
        currentState.setStrokeLineDash(segments);
        setLineDashOffset(offset);
    }

    public void setLineDashOffset(float lineDashOffset) {
        if (PatchProxy.proxy(new Object[]{lineDashOffset}, this, changeQuickRedirect, false, 8007, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setLineDashOffset(lineDashOffset);
    }

    public DashPathEffect getLineDash() {
        // Returns the stored path effect, not the segment array.
        return currentState.strokeLineDash;
    }

    public void setLineJoin(String setLineJoin) {
        if (PatchProxy.proxy(new Object[]{setLineJoin}, this, changeQuickRedirect, false, 8008, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setStrokeLineJoin(setLineJoin);
    }

    public void setLineWidth(float lineWidth) {
        if (PatchProxy.proxy(new Object[]{lineWidth}, this, changeQuickRedirect, false, 8009, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored unscaled; setUpStrokePaint multiplies it by scale.
        currentState.setStrokeLineWidth(lineWidth);
    }

    public void setMiterLimit(float miterLimit) {
        if (PatchProxy.proxy(new Object[]{miterLimit}, this, changeQuickRedirect, false, 8010, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setMiterLimit(miterLimit);
    }

    /**
     * ***********************   阴影
     */
    public void setShadow(float offsetX, float offsetY, float blur, int color) {
        if (PatchProxy.proxy(new Object[]{offsetX, offsetY, blur, color}, this, changeQuickRedirect, false, 8011, new Class[]{float.class, float.class, float.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Offsets are scaled here, but blur is stored as given and passed straight to
        // setShadowLayer.
        setShadowOffsetX(offsetX * scale);
        setShadowOffsetY(offsetY * scale);
        setShadowBlur(blur);
        setShadowColor(color);
    }

    private void setShadowOffsetX(float shadowOffsetX) {
        if (PatchProxy.proxy(new Object[]{shadowOffsetX}, this, changeQuickRedirect, false, 8012, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setShadowOffsetX(shadowOffsetX);
    }

    private void setShadowOffsetY(float shadowOffsetY) {
        if (PatchProxy.proxy(new Object[]{shadowOffsetY}, this, changeQuickRedirect, false, 8013, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setShadowOffsetY(shadowOffsetY);
    }

    private void setShadowBlur(float shadowBlur) {
        if (PatchProxy.proxy(new Object[]{shadowBlur}, this, changeQuickRedirect, false, 8014, new Class[]{float.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setShadowBlur(shadowBlur);
    }

    private void setShadowColor(int shadowColor) {
        if (PatchProxy.proxy(new Object[]{shadowColor}, this, changeQuickRedirect, false, 8015, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setShadowColor(shadowColor);
    }

    public void setStrokeStyle(int strokeStyle) {
        if (PatchProxy.proxy(new Object[]{strokeStyle}, this, changeQuickRedirect, false, 8016, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState.setStrokeStyle(strokeStyle);
    }

    public void setTextAlign(String textAlign) {
        if (PatchProxy.proxy(new Object[]{textAlign}, this, changeQuickRedirect, false, 8017, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The stored alignment reaches the paint in resetPaint.
        currentState.setTextAlign(textAlign);
    }

    public void setTextBaseline(String textBaseline) {
        if (PatchProxy.proxy(new Object[]{textBaseline}, this, changeQuickRedirect, false, 8018, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // getTextVerticalOffset reads the stored baseline code.
        currentState.setTextBaseline(textBaseline);
    }

    public void setTransform(float a, float b, float c, float d, float e, float f) {
        if (PatchProxy.proxy(new Object[]{a, b, c, d, e, f}, this, changeQuickRedirect, false, 8019, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the transform rather than composing it: the canvas matrix goes back to identity
        // before the new one is concatenated.
        resetTransform();
        transform(a, b, c, d, e, f);
    }

    private void resetTransform() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8020, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        matrix.reset();
        // setMatrix with identity drops every earlier translate, rotate and scale on this canvas.
        canvas.setMatrix(matrix);
    }

    public void stroke() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setUpStrokePaint();
        // The stroke paint is rebuilt from the current state, and the path is kept.
        canvas.drawPath(path, paint);
    }

    public void strokeRect(float x, float y, float w, float h) {
        if (PatchProxy.proxy(new Object[]{x, y, w, h}, this, changeQuickRedirect, false, 8022, new Class[]{float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        x = scale * x;
        y = scale * y;
        w = w * scale;
        h = h * scale;
        RectF rectF = new RectF(x, y, x + w, y + h);
        // Like fillRect, this draws without touching the current path.
        setUpStrokePaint();
        canvas.drawRect(rectF, paint);

    }

    public void strokeText(String text, float x, float y, float maxWidth) {
        if (PatchProxy.proxy(new Object[]{text, x, y, maxWidth}, this, changeQuickRedirect, false, 8023, new Class[]{String.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stroke paint is set up before drawText, for the same font-metric reason as fillText.
        setUpStrokePaint();
        drawText(text, x, y, maxWidth);
    }

    private void drawText(String text, float x, float y, float maxWidth) {
        if (PatchProxy.proxy(new Object[]{text, x, y, maxWidth}, this, changeQuickRedirect, false, 8024, new Class[]{String.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        x = scale * x;
        y = scale * y;
        // The offset is added after scaling y; horizontal placement follows the paint's textAlign.
        float vOffset = getTextVerticalOffset();
        canvas.drawText(text, x, y + vOffset, paint);
    }

    public void transform(float a, float b, float c, float d, float e, float f) {
        if (PatchProxy.proxy(new Object[]{a, b, c, d, e, f}, this, changeQuickRedirect, false, 8025, new Class[]{float.class, float.class, float.class, float.class, float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        matrix.reset();
        // Canvas arguments (a, b, c, d, e, f) map to Android's row-major 3×3 matrix [a c e; b d f;
        // 0 0 1]. Only e and f are scaled, so transform(1, 0, 0, 1, 10, 0) at scale 2 shifts by 20
        // pixels.
        matrix.setValues(new float[]{a, c, scale * e, b, d, scale * f, 0, 0, 1});
        canvas.concat(matrix);
    }

    public void translate(float x, float y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 8026, new Class[]{float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // The offsets are scaled because the canvas works in device pixels.
        x = scale * x;
        y = scale * y;
        canvas.translate(x, y);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    private float modulus(float a, float b) {
        // Java's % keeps the sign of a, so -90 % 360 gives -90; adding b makes the result 270,
        // always within [0, b) for a positive b.
        float r = a % b;
        return r < 0 ? r + b : r;
    }
}
