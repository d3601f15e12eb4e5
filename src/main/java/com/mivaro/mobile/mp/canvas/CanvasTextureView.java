/*
 * Turns canvas-style drawing calls into frames on a TextureView surface. Each public drawing
 * method only appends a named action with its arguments to an unbounded pending queue, and nothing
 * is painted until drawOutput runs, either through draw or once when the surface first becomes
 * available. drawOutput locks the surface canvas, clears it and paints the background. With
 * reserve set it first replays every action drawn so far from a second queue, then drains the
 * pending queue through CanvasMethodDelegate into the shared CanvasRenderingContext2D, moving each
 * action into that second queue, and posts the frame. A static flag marks a locked canvas so that
 * another drawOutput, in this or any other instance, skips instead of locking twice, and almost
 * every method first offers the call to PatchProxy and returns early when it reports the call as
 * handled.
 */
package com.mivaro.mobile.mp.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Must be created with a ReactContext, because onReady casts getContext() to one. The drawing
 * Surface does not exist at construction; the listener creates it later.
 */
public class CanvasTextureView extends TextureView {
    /**
     * Handed to every PatchProxy.proxy call in this class together with a per-method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one flag is shared by every CanvasTextureView: while any instance holds a locked
     * canvas, drawOutput in every instance skips its frame. Volatile makes a write from one thread
     * visible to the others.
     */
    private static volatile boolean mLockCanvas = false;
    /**
     * Prefix for every log line written by this class.
     */
    private final String TAG = CanvasTextureView.class.getSimpleName();
    private Surface mSurface;
    /**
     * Receives the replayed actions. Its target Canvas is replaced by the freshly locked one at
     * the start of each frame, and it keeps pointing at that Canvas after the frame has been
     * posted.
     */
    private CanvasRenderingContext2D renderingContext2D = new CanvasRenderingContext2D();
    /**
     * Null means each frame is painted over opaque white; otherwise this colour is painted after
     * the transparent clear.
     */
    private Integer mBackgroundColor;
    /**
     * Actions queued since the last drawOutput, each a map from method name to argument array
     * built by CanvasMethodDelegate. The queue is unbounded, so add never blocks or fails for
     * capacity, and producers may call from any thread.
     */
    private LinkedBlockingQueue<HashMap<String, Object[]>> mBlockingQueue = new LinkedBlockingQueue<HashMap<String, Object[]>>();
    /**
     * Every action drawOutput has drawn, in drawing order. draw(true) replays it before the new
     * ones, so a frame can rebuild the whole picture on the cleared canvas.
     */
    private LinkedBlockingQueue<HashMap<String, Object[]>> mReserveBlockingQueue = new LinkedBlockingQueue<HashMap<String, Object[]>>();
    /**
     * The text size last queued by setFontSize or setFont, or null before either. CanvasAPI
     * measures text with it.
     */
    volatile Float mTextSize;
    public CanvasTextureView(Context context) {
        super(context);
        // Lets the views behind show through wherever a frame leaves alpha, for example a
        // background colour with alpha below 255.
        setOpaque(false);
        // Done in the constructor so the screen density is handed to the rendering context before
        // any action can reach it, for example 3.0 on a screen with three physical pixels per
        // density-independent pixel.
        setDevicePixelRatio(context);
        setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // The listener has its own redirect field, separate from the view's, for the proxy
            // calls in its callbacks.
            public static ChangeQuickRedirect changeQuickRedirect;

            // Wraps the new SurfaceTexture in a Surface and draws once to flush actions queued
            // before now. Only then does it tell JS the canvas is ready, so any early actions are
            // already on screen when the event arrives.
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
                if (PatchProxy.proxy(new Object[]{surface, new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 8077, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                SMPLog.e("SMPCanvas", TAG + " onSurfaceTextureAvailable ");
                // Until this assignment lockSmpCanvas returns null, so any earlier draw paints
                // nothing and leaves its actions pending.
                mSurface = new Surface(surface);
                onSurfaceReady();
                onReady();
            }

            // Nothing is redrawn on a size change; content changes only on the next drawOutput.
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            // Releases the texture and clears mSurface. After that lockSmpCanvas returns null and
            // drawOutput does nothing, while new actions keep piling up in the pending queue.
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 8078, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                SMPLog.e("SMPCanvas", TAG + " onSurfaceTextureDestroyed ");
                surface.release();
                mSurface = null;
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * Sends onCanvasReady to JS through RCTEventEmitter, addressed by this view's id, with no
     * payload. Throws ClassCastException unless the view's context is a ReactContext.
     */
    public void onReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onCanvasReady", null);
    }

    /**
     * Flushes the pending queue without replaying the reserve queue. The reserve queue is empty at
     * this point unless an earlier surface already drew into it.
     */
    private void onSurfaceReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        drawOutput(false);
    }

    private void setDevicePixelRatio(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8029, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        renderingContext2D.setDevicePixelRatio(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Overloads View.setBackgroundColor(int) rather than overriding it. A call with a primitive
     * int resolves to the View method, so only Integer objects, including null, land here. Takes
     * effect on the next drawOutput, not immediately, and has no PatchProxy check.
     */
    public void setBackgroundColor( Integer backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void arc(float x, float y, float radius, float startAngle, float endAngle, boolean anticlockwise) {
        // Each drawing method follows this shape. The arguments are boxed for PatchProxy, with a
        // boolean passed as a Byte of 1 or 0. If the proxy reports the call as handled, the method
        // returns before queueing anything.
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(radius), new Float(startAngle), new Float(endAngle), new Byte(anticlockwise ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8030, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Queued with its primitives boxed in parameter order. CanvasMethodDelegate.invokeCanvas
        // receives this argument list when drawOutput reaches the action.
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("arc", new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(radius), Float.valueOf(startAngle), Float.valueOf(endAngle), Boolean.valueOf(anticlockwise)}));
    }

    public void arcTo(float x1, float y1, float x2, float y2, float radius) {
        if (PatchProxy.proxy(new Object[]{new Float(x1), new Float(y1), new Float(x2), new Float(y2), new Float(radius)}, this, changeQuickRedirect, false, 8031, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("arcTo", new Object[]{Float.valueOf(x1), Float.valueOf(y1), Float.valueOf(x2), Float.valueOf(y2), Float.valueOf(radius)}));
    }

    public void beginPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8032, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Actions without arguments still queue an empty array, so invokeCanvas gets an argument
        // list rather than null for them.
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("beginPath", new Object[0]));
    }

    public void bezierCurveTo(float cp1x, float cp1y, float cp2x, float cp2y, float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(cp1x), new Float(cp1y), new Float(cp2x), new Float(cp2y), new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8033, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("bezierCurveTo", new Object[]{Float.valueOf(cp1x), Float.valueOf(cp1y), Float.valueOf(cp2x), Float.valueOf(cp2y), Float.valueOf(x), Float.valueOf(y)}));
    }

    public void clearRect(float x, float y, float width, float height) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(width), new Float(height)}, this, changeQuickRedirect, false, 8034, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("clearRect", new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(width), Float.valueOf(height)}));
    }

    public void clip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8035, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("clip", new Object[0]));
    }

    public void closePath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("closePath", new Object[0]));
    }

    public void createCircularGradient(float x, float y, float r) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(r)}, this, changeQuickRedirect, false, 8037, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("createCircularGradient", new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(r)}));
    }

    public void createLinearGradient(float x0, float y0, float x1, float y1) {
        if (PatchProxy.proxy(new Object[]{new Float(x0), new Float(y0), new Float(x1), new Float(y1)}, this, changeQuickRedirect, false, 8038, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("createLinearGradient", new Object[]{Float.valueOf(x0), Float.valueOf(y0), Float.valueOf(x1), Float.valueOf(y1)}));
    }

    public void addColorStop(float stop, int color) {
        if (PatchProxy.proxy(new Object[]{new Float(stop), new Integer(color)}, this, changeQuickRedirect, false, 8039, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("addColorStop", new Object[]{Float.valueOf(stop), Integer.valueOf(color)}));
    }

    public void createPattern(String imageResource, String repetition) {
        if (PatchProxy.proxy(new Object[]{imageResource, repetition}, this, changeQuickRedirect, false, 8040, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("createPattern", new Object[]{imageResource, repetition}));
    }

    /**
     * Takes its arguments already packed, so their count and types go through as given and are
     * only interpreted when invokeCanvas runs the action.
     */
    public void drawImage(Object[] args) {
        if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 8041, new Class[]{Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("drawImage", args));
    }

    public void fill() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("fill", new Object[0]));
    }

    public void fillRect(float x, float y, float width, float height) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(width), new Float(height)}, this, changeQuickRedirect, false, 8043, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("fillRect", new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(width), Float.valueOf(height)}));
    }

    public void fillText(String text, float x, float y, float maxWidth) {
        if (PatchProxy.proxy(new Object[]{text, new Float(x), new Float(y), new Float(maxWidth)}, this, changeQuickRedirect, false, 8044, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("fillText", new Object[]{text, Float.valueOf(x), Float.valueOf(y), Float.valueOf(maxWidth)}));
    }

    public  void lineTo(float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8045, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("lineTo", new Object[]{Float.valueOf(x), Float.valueOf(y)}));
    }

    /**
     * Only queues the measurement. It runs against the rendering context during drawOutput, and
     * nothing is returned to the caller here.
     */
    public void measureText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 8046, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("measureText", new Object[]{text}));
    }

    public void moveTo(float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8047, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("moveTo", new Object[]{Float.valueOf(x), Float.valueOf(y)}));
    }

    public void quadraticCurveTo(float cpx, float cpy, float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(cpx), new Float(cpy), new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8048, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("quadraticCurveTo", new Object[]{Float.valueOf(cpx), Float.valueOf(cpy), Float.valueOf(x), Float.valueOf(y)}));
    }

    public void rect(float x, float y, float width, float height) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(width), new Float(height)}, this, changeQuickRedirect, false, 8049, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("rect", new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(width), Float.valueOf(height)}));
    }

    public void restore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("restore", new Object[0]));
    }

    public void rotate(float angle) {
        if (PatchProxy.proxy(new Object[]{new Float(angle)}, this, changeQuickRedirect, false, 8051, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("rotate", new Object[]{Float.valueOf(angle)}));
    }

    public void save() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8052, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("save", new Object[0]));
    }

    public void scale(float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8053, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("scale", new Object[]{Float.valueOf(x), Float.valueOf(y)}));
    }

    /**
     * An Android colour int packs alpha, red, green and blue, for example 0xFF0000FF for opaque
     * blue.
     */
    public void setFillStyle(int argbColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(argbColor)}, this, changeQuickRedirect, false, 8054, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setFillStyle", new Object[]{Integer.valueOf(argbColor)}));
    }

    public void setFontSize(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 8055, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Recorded on the calling thread before queueing, so text measurement sees the new size at
        // once, before any frame has applied it.
        mTextSize = size;
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setFontSize", new Object[]{Float.valueOf(size)}));
    }

    public void setFont(String fontStyle, String fontVariant, String fontWeight, double fontSize, double lineHeight, String fontFamily) {
        if (PatchProxy.proxy(new Object[]{fontStyle, fontVariant, fontWeight, new Double(fontSize), new Double(lineHeight), fontFamily}, this, changeQuickRedirect, false, 8056, new Class[]{String.class, String.class, String.class, Double.TYPE, Double.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The double size is narrowed to float for mTextSize, while the queued action keeps the
        // double.
        mTextSize = (float) fontSize;
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setFont", new Object[]{fontStyle, fontVariant, fontWeight, Double.valueOf(fontSize), Double.valueOf(lineHeight), fontFamily}));
    }

    public void setGlobalAlpha(float alpha) {
        if (PatchProxy.proxy(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, 8057, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setGlobalAlpha", new Object[]{Float.valueOf(alpha)}));
    }

    public void setLineCap(String lineCap) {
        if (PatchProxy.proxy(new Object[]{lineCap}, this, changeQuickRedirect, false, 8058, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setLineCap", new Object[]{lineCap}));
    }

    public void setLineDash(float[] segments, float offset) {
        if (PatchProxy.proxy(new Object[]{segments, new Float(offset)}, this, changeQuickRedirect, false, 8059, new Class[]{float[].class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setLineDash", new Object[]{segments, Float.valueOf(offset)}));
    }

    public  void setLineJoin(String lineJoin) {
        if (PatchProxy.proxy(new Object[]{lineJoin}, this, changeQuickRedirect, false, 8060, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setLineJoin", new Object[]{lineJoin}));
    }

    public void setLineWidth(float width) {
        if (PatchProxy.proxy(new Object[]{new Float(width)}, this, changeQuickRedirect, false, 8061, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setLineWidth", new Object[]{Float.valueOf(width)}));
    }

    public void setMiterLimit(float miterLimit) {
        if (PatchProxy.proxy(new Object[]{new Float(miterLimit)}, this, changeQuickRedirect, false, 8062, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setMiterLimit", new Object[]{Float.valueOf(miterLimit)}));
    }

    public void setShadow(float offsetX, float offsetY, float blur, int argbColor) {
        if (PatchProxy.proxy(new Object[]{new Float(offsetX), new Float(offsetY), new Float(blur), new Integer(argbColor)}, this, changeQuickRedirect, false, 8063, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setShadow", new Object[]{Float.valueOf(offsetX), Float.valueOf(offsetY), Float.valueOf(blur), Integer.valueOf(argbColor)}));
    }

    public void setStrokeStyle(int argbColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(argbColor)}, this, changeQuickRedirect, false, 8064, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setStrokeStyle", new Object[]{Integer.valueOf(argbColor)}));
    }

    public void setTextAlign(String textAlign) {
        if (PatchProxy.proxy(new Object[]{textAlign}, this, changeQuickRedirect, false, 8065, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setTextAlign", new Object[]{textAlign}));
    }

    public void setTextBaseline(String textBaseline) {
        if (PatchProxy.proxy(new Object[]{textBaseline}, this, changeQuickRedirect, false, 8066, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setTextBaseline", new Object[]{textBaseline}));
    }

    public void setTransform(float a, float b, float c, float d, float e, float f) {
        if (PatchProxy.proxy(new Object[]{new Float(a), new Float(b), new Float(c), new Float(d), new Float(e), new Float(f)}, this, changeQuickRedirect, false, 8067, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("setTransform", new Object[]{Float.valueOf(a), Float.valueOf(b), Float.valueOf(c), Float.valueOf(d), Float.valueOf(e), Float.valueOf(f)}));
    }

    public void stroke() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("stroke", new Object[0]));
    }

    public void strokeRect(float x, float y, float width, float height) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y), new Float(width), new Float(height)}, this, changeQuickRedirect, false, 8069, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("strokeRect", new Object[]{Float.valueOf(x), Float.valueOf(y), Float.valueOf(width), Float.valueOf(height)}));
    }

    public void strokeText(String text, float x, float y, float maxWidth) {
        if (PatchProxy.proxy(new Object[]{text, new Float(x), new Float(y), new Float(maxWidth)}, this, changeQuickRedirect, false, 8070, new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("strokeText", new Object[]{text, Float.valueOf(x), Float.valueOf(y), Float.valueOf(maxWidth)}));
    }

    public void transform(float a, float b, float c, float d, float e, float f) {
        if (PatchProxy.proxy(new Object[]{new Float(a), new Float(b), new Float(c), new Float(d), new Float(e), new Float(f)}, this, changeQuickRedirect, false, 8071, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("transform", new Object[]{Float.valueOf(a), Float.valueOf(b), Float.valueOf(c), Float.valueOf(d), Float.valueOf(e), Float.valueOf(f)}));
    }

    public void translate(float x, float y) {
        if (PatchProxy.proxy(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 8072, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mBlockingQueue.add(CanvasMethodDelegate.getActionHashMap("translate", new Object[]{Float.valueOf(x), Float.valueOf(y)}));
    }

    /**
     * Public entry for a frame. true repaints the actions kept from earlier frames before the new
     * ones. false paints only the actions queued since the last frame onto the cleared canvas.
     */
    public void draw(boolean reserve) {
        if (PatchProxy.proxy(new Object[]{new Byte(reserve ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8073, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        drawOutput(reserve);
    }

    /**
     * Returns a Canvas covering the whole surface, or null when there is no surface or it is no
     * longer valid. The flag is raised before lockCanvas, so another drawOutput arriving meanwhile
     * skips.
     */
    private Canvas lockSmpCanvas() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8074, new Class[0], Canvas.class);
        if (result.isSupported) {
            return (Canvas) result.result;
        }
        // Checks isValid as well as null, since a released Surface can still be referenced by the
        // field.
        if (mSurface == null || !mSurface.isValid()) {
            if (SMPLog.logEnabled) {
                SMPLog.e("SMPCanvas", TAG + " lockSmpCanvas mSurface is null || mSurface is Invalid");
            }
            return null;
        }
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " lockCanvas ");
        }
        mLockCanvas = true;
        // A null dirty rectangle locks the entire surface.
        return mSurface.lockCanvas(null);
    }

    /**
     * Posts the frame only if the surface is still valid. If the surface was destroyed or
     * invalidated after locking, the canvas is dropped without posting.
     */
    private void unlockSmpCanvasAndPost(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8075, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mSurface == null || !mSurface.isValid()) {
            if (SMPLog.logEnabled) {
                SMPLog.e("SMPCanvas", TAG + " unlockSmpCanvasAndPost mSurface is null || mSurface is Invalid");
                mLockCanvas = false;
                return;
            }
            // Clearing the flag even without posting stops later frames in every instance from
            // being skipped for good.
            mLockCanvas = false;
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " unlockCanvasAndPost ");
        }
        mSurface.unlockCanvasAndPost(canvas);
        // Cleared after posting, and also when the surface has become invalid.
        mLockCanvas = false;
    }

    /**
     * synchronized serialises frames within one instance only; the static mLockCanvas is what
     * keeps instances apart. All drawing happens on the calling thread.
     */
    public synchronized void drawOutput(boolean reserve) {
        // Counts the reserve actions replayed so far in this frame.
        int i = 0;
        if (PatchProxy.proxy(new Object[]{new Byte(reserve ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8076, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " drawOutput reserve = " + reserve);
        }
        // Skips the whole frame when any instance holds a locked canvas, leaving pending actions
        // queued for a later frame.
        if (!mLockCanvas) {
            Canvas canvas = lockSmpCanvas();
            // Null when the surface is missing or invalid; pending actions then stay queued for a
            // later frame.
            if (canvas != null) {
                // Points the rendering context at this frame's canvas before any action runs.
                renderingContext2D.setCanvas(canvas);
                // Wipes every pixel to fully transparent first, because the buffer lockCanvas
                // returns may still hold an earlier frame. The background fill goes on top, so a
                // background colour with alpha lets the views behind show through.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (mBackgroundColor != null) {
                    canvas.drawColor(mBackgroundColor.intValue());
                } else {
                    // Without a background colour the frame is opaque white.
                    canvas.drawColor(Color.rgb(255, 255, 255));
                }
                int size;
                if (reserve) {
                    // replay the previously drawn actions once each, keeping them queued
                    size = mReserveBlockingQueue.size();
                    // Rotates the queue: each action is polled from the head and re-added at the
                    // tail, so after size steps the original order is back. With [A, B] and size
                    // 2, moving A gives [B, A], then moving B gives [A, B]. The size snapshot
                    // stops the loop before it would replay an action a second time.
                    while (!mReserveBlockingQueue.isEmpty() && i < size) {
                        HashMap<String, Object[]> map = (HashMap) mReserveBlockingQueue.poll();
                        mReserveBlockingQueue.add(map);
                        for (Map.Entry<String, Object[]> entry : map.entrySet()) {
                            String methodName = (String) entry.getKey();
                            Object[] arguments = (Object[]) entry.getValue();
                            if (SMPLog.logEnabled) {
                                SMPLog.e("SMPCanvas", TAG + " reserve methodName = " + methodName + " arguments = " + arguments);
                            }
                            CanvasMethodDelegate.invokeCanvas(renderingContext2D, methodName, arguments);
                        }
                        i++;
                    }
                }
                // Drains until empty, so actions queued by another thread while this loop runs are
                // drawn in this same frame.
                while (!mBlockingQueue.isEmpty()) {
                    HashMap<String, Object[]> map = (HashMap) mBlockingQueue.poll();
                    // Appended behind the older actions. The reserve queue therefore holds every
                    // action drawn so far, and a later draw(true) replays all of them in order.
                    mReserveBlockingQueue.add(map);
                    for (Map.Entry<String, Object[]> entry : map.entrySet()) {
                        String methodName = (String) entry.getKey();
                        Object[] arguments = (Object[]) entry.getValue();
                        if (SMPLog.logEnabled) {
                            SMPLog.e("SMPCanvas", TAG + " methodName = " + methodName + " arguments = " + arguments);
                        }
                        // Applies the action to the rendering context, which draws onto this
                        // frame's locked canvas.
                        CanvasMethodDelegate.invokeCanvas(renderingContext2D, methodName, arguments);
                    }
                }
                // Runs after both loops, so the frame is posted only once every queued action has
                // been applied.
                unlockSmpCanvasAndPost(canvas);
            }
        }
    }
}
