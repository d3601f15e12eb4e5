/*
 * Draws a speech-recognition volume meter as a centre bar with mirrored bars on each side, whose
 * heights follow a list of recent volume values. startRecordVoice inserts each value at the head,
 * so the newest drives the centre bar and older values move outward, and the first value starts a
 * Handler loop that redraws every 100 ms. stopRecordVoice switches the loop to pushing zeros so
 * the wave decays, and stopRecognize or detaching from the window cancels every loop. The bar
 * count comes from onMeasure, so it stays 0 until the view is measured.
 */
package com.mivaro.mobile.yunxin.ui.view.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;

public class RecognizeLineWaveVoiceView extends View {

    /**
     * 线的宽度
     */
    private float lineWidth = 4;

    /**
     * 每条线的间距
     */
    private float lineSpace = 4;

    /**
     * 波纹最小高度
     */
    private static final int MIN_WAVE_H = 8;

    /**
     * 消息类型
     */
    private static final int MESSAGE_VOICE_START = 0;
    private static final int MESSAGE_VOICE_STOP = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 音频数据容器
     **/
    private LinkedList<Integer> mVolumeList = new LinkedList<>();

    private Paint paint;

    private int mLineMaxSize;

    private RectF rectRight = new RectF();
    private RectF rectLeft = new RectF();

    private int[] shaderColor = new int[]{
            Color.parseColor("#FF8F00"),
            Color.parseColor("#FF5500")
    };

    public RecognizeLineWaveVoiceView(Context context) {
        this(context, null);
    }

    public RecognizeLineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecognizeLineWaveVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 33799, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Fits 8 px per bar across the width, less one, then doubles: a 400 px wide view gives
        // (400 / 8 - 1) * 2 = 98.
        mLineMaxSize = (int) ((measuredWidth / (lineSpace + lineWidth) - 1) * 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 33800, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // 线居中
        int centerY = getHeight();
        // 每次画之前都移动画笔的位置
        canvas.translate(getWidth() / 2, centerY / 2);

        float centerLineHeight = calculate(centerY, 0);

        // 画中间一条直线
        float rectHalfWidth = lineWidth / 2;
        rectLeft.left = -rectHalfWidth;
        rectLeft.top = -centerLineHeight;
        rectLeft.right = rectHalfWidth;
        rectLeft.bottom = centerLineHeight;

        // 画渐变色
        paint.setShader(getLinearGradient());
        // 圆角画法
        canvas.drawRoundRect(rectLeft, 6, 6, paint);

        for (int i = 0; i < mLineMaxSize; i++) {
            // 每条线的高度波动由0 -- centerLineHeight 之间 (减去MIN_WAVE_H 是为了看的舒服)
            // 中间的线已用掉第0个数据，所以取i+1
            float mLineHeight = calculate(centerY, i + 1);
            // 线的左边的位置
            float left = rectHalfWidth + (lineWidth + lineSpace) * i + lineSpace;
            // 线的右边的位置
            float right = left + lineWidth;
            rectRight.left = left;
            rectRight.top = -mLineHeight;
            rectRight.right = right;
            rectRight.bottom = mLineHeight;

            // 画中间的线左边的线
            rectLeft.left = -right;
            rectLeft.right = -rectRight.left;
            rectLeft.top = rectRight.top;
            rectLeft.bottom = rectRight.bottom;

            // 画渐变色
            paint.setShader(getLinearGradient());
            // 圆角画法
            canvas.drawRoundRect(rectRight, 6, 6, paint);
            canvas.drawRoundRect(rectLeft, 6, 6, paint);
        }
    }

    /**
     * Returns a half-height in pixels: an index with no stored volume gives MIN_WAVE_H, otherwise
     * 8 + (h / 2 - 8) * v / 30, where h is the view height passed as centerY. With h = 100 and v =
     * 15 that is 8 + 42 * 0.5 = 29, a 58 px bar, and v = 30 reaches h / 2.
     */
    private float calculate(int centerY, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(centerY), new Integer(index)}, this, changeQuickRedirect, false, 33801, new Class[]{Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        int size = mVolumeList.size();
        return (index < 0 || index >= size) ? MIN_WAVE_H : (MIN_WAVE_H + ((centerY / 2) - MIN_WAVE_H) * (mVolumeList.get(index) / 30f));
    }

    private LinearGradient getLinearGradient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33802, new Class[0], LinearGradient.class);
        if (result.isSupported) {
            return (LinearGradient) result.result;
        }
        // Vertical gradient over the bounds last written into rectLeft, so callers set rectLeft
        // before asking for the shader.
        LinearGradient linearGradient = new LinearGradient(rectLeft.left, rectLeft.top, rectLeft.left, rectLeft.bottom, shaderColor, null, Shader.TileMode.CLAMP);
        return linearGradient;
    }

    public void startRecognize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty list makes calculate return the minimum for every index, so the redraw shows
        // flat bars.
        mVolumeList.clear();
        postInvalidate();
    }

    public void startRecordVoice(int voiceValue) {
        if (PatchProxy.proxy(new Object[]{new Integer(voiceValue)}, this, changeQuickRedirect, false, 33804, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Drops the oldest value once the list has reached the bar count, before the new one is
        // pushed; before measurement the count is 0, so each call trims and the list holds only
        // the newest value.
        if (mVolumeList.size() > 0 && mVolumeList.size() >= mLineMaxSize) {
            mVolumeList.removeLast();
        }
        updateVolumeList(voiceValue);
    }

    private void updateVolumeList(int voiceValue) {
        if (PatchProxy.proxy(new Object[]{new Integer(voiceValue)}, this, changeQuickRedirect, false, 33805, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mVolumeList.add(0, voiceValue);
        // The redraw loop is started whenever a push brings the list to one entry; other pushes
        // only change data, and the loop paces the redraws.
        if (mVolumeList.size() == 1) {
            mHandler.sendEmptyMessage(MESSAGE_VOICE_START);
        }
    }

    public void stopRecordVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mHandler.sendEmptyMessage(MESSAGE_VOICE_STOP);
    }

    public void stopRecognize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mVolumeList.clear();
        // Removing every message ends both the redraw loop and the zero-pushing loop, which would
        // otherwise keep rescheduling itself.
        mHandler.removeCallbacksAndMessages(null);
        if (getVisibility() == View.VISIBLE) {
            postInvalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Cancels pending messages so neither loop keeps posting invalidations to a detached view.
        mHandler.removeCallbacksAndMessages(null);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 33809, new Class[]{Message.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // START only redraws and repeats every 100 ms; new data arrives through
            // startRecordVoice between ticks.
            if (msg.what == MESSAGE_VOICE_START) {
                postInvalidate();
                //每隔100ms更新一次
                mHandler.sendEmptyMessageDelayed(MESSAGE_VOICE_START, 100);
            } else {
                // STOP cancels the redraw loop and instead pushes a 0 volume at the head every 100
                // ms, without the tail trim, so the wave drains outward to minimum bars until
                // stopRecognize removes the message.
                mHandler.removeMessages(MESSAGE_VOICE_START);
                updateVolumeList(0);
                postInvalidate();
                mHandler.sendEmptyMessageDelayed(MESSAGE_VOICE_STOP, 100);
            }
            return false;
        }
    });
}
