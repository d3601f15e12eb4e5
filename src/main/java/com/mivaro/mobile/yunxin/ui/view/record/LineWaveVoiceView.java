/*
 * Draws a live recording level as two mirrored rows of rounded vertical bars on either side of a
 * central gap left for text. startRecord stores a VoiceRecorder and starts a Handler loop that,
 * every 50 ms, samples its maximum amplitude, pushes a new bar height onto the front of mLineList,
 * drops the oldest and requests a redraw, so newer samples sit nearest the gap and older ones move
 * outward. stopRecord ends the loop and flattens every bar back to the minimum height. The view
 * must be built with an Activity context, because the constructor casts it to read the screen
 * width.
 */
package com.mivaro.mobile.yunxin.ui.view.record;

import android.app.Activity;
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
import com.mivaro.mobile.yunxin.ui.helper.media.VoiceRecorder;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 语音录制
 **/

public class LineWaveVoiceView extends View {

    private static final String TAG = "LineWaveVoiceView";
    /**
     * 线的宽度
     */
    private float lineWidth = 4;

    /**
     * 每条线的间距
     */
    private float lineSpace = 4;
    /**
     * 中间字的宽
     */
    private int textWidth = 248;
    /**
     * 波纹最小高度
     **/
    private int MIN_WAVE_H = 4;
    /**
     * 刷新频率
     **/
    private static final int UPDATE_INTERVAL_TIME = 50;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 音频数据容器
     **/
    private LinkedList<Integer> mLineList = new LinkedList<>();

    private Paint paint;

    private int mLineMaxSize;
    private VoiceRecorder mRecorder;

    private RectF rectRight = new RectF();
    private RectF rectLeft = new RectF();

    private int[] shaderColor = new int[]{
            Color.parseColor("#FFDF01"),
            Color.parseColor("#FFF7C3"),
            Color.parseColor("#FFDF01")
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // Fits bars at 8 px each into the screen width minus the text gap, then doubles the count:
        // a 1080 px screen gives (1080 - 248) / 8 * 2 = 208. A non-positive result falls back to
        // 60.
        mLineMaxSize = (int) ((YXSystemUIUtils.getRealWidth((Activity) context) - textWidth) / (lineSpace + lineWidth) * 2);
        if (mLineMaxSize <= 0) {
            mLineMaxSize = 60;
        }
        // Must run after mLineMaxSize is set, because it fills the list with exactly that many
        // entries, and onDraw reads every index up to mLineMaxSize.
        resetList(mLineList);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 33792, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // 线居中
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        for (int i = 0; i < mLineMaxSize; i++) {
            // Bar i on the right spans centerX + 8i + 128 to centerX + 8i + 132, and its left
            // mirror spans centerX - 8i - 132 to centerX - 8i - 128, so each pair is symmetric
            // around a 256 px gap and steps outward 8 px per index.
            rectRight.left = centerX + i * 2 * lineSpace + textWidth / 2 + lineSpace;
            // A stored height is scaled by lineWidth / 2 above and below the centre, so a stored 4
            // draws a 16 px bar.
            rectRight.top = centerY - mLineList.get(i) * lineWidth / 2;
            rectRight.right = rectRight.left + lineWidth;
            rectRight.bottom = centerY + mLineList.get(i) * lineWidth / 2;

            rectLeft.left = centerX - (i * 2 * lineSpace + textWidth / 2 + lineSpace * 2);
            rectLeft.top = centerY - mLineList.get(i) * lineWidth / 2;
            rectLeft.right = rectLeft.left + lineWidth;
            rectLeft.bottom = centerY + mLineList.get(i) * lineWidth / 2;
            // The shader is built from rectLeft after its bounds are set; both bars share the same
            // top and bottom, so one shader fits both, and a new one is needed for each height.
            paint.setShader(getLinearGradient());
            // 圆角画法
            canvas.drawRoundRect(rectRight, 6, 6, paint);
            canvas.drawRoundRect(rectLeft, 6, 6, paint);
        }
    }

    private LinearGradient getLinearGradient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33793, new Class[0], LinearGradient.class);
        if (result.isSupported) {
            return (LinearGradient) result.result;
        }
        // Vertical gradient over the current bar from top to bottom, with matching colours at both
        // ends and a different one in the middle.
        LinearGradient linearGradient = new LinearGradient(rectLeft.left, rectLeft.top, rectLeft.left, rectLeft.bottom, shaderColor, null, Shader.TileMode.CLAMP);
        return linearGradient;
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 33798, new Class[]{Message.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            refreshElement();
            postInvalidate();
//      每隔50ms更新一次
            mHandler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL_TIME);
            return false;
        }
    });

    /**
     * 更新音频数据
     */
    private synchronized void refreshElement() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mRecorder != null) {
            // 根据振幅修改数据
            float voiceValue = mRecorder.getMaxAmplitude();
            // A sampled amplitude v becomes a stored height of 4 + round(180 * v); for example 0.5
            // gives 94, which onDraw renders 376 px tall. Adding at the head and removing the tail
            // keeps the list at exactly mLineMaxSize entries.
            int randomHeight = MIN_WAVE_H + Math.round(180 * voiceValue);

            mLineList.add(0, randomHeight);
            mLineList.removeLast();
        }
    }

    /**
     * 开始更新
     *
     * @param voiceRecorder
     */
    public synchronized void startRecord(VoiceRecorder voiceRecorder) {
        if (PatchProxy.proxy(new Object[]{voiceRecorder}, this, changeQuickRedirect, false, 33795, new Class[]{VoiceRecorder.class}, Void.TYPE).isSupported) {
            return;
        }
        mRecorder = voiceRecorder;
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 停止更新
     */
    public synchronized void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the list to flat bars, cancels any pending refresh so no further samples are
        // taken, and redraws to show the flat state.
        resetList(mLineList);
        mHandler.removeMessages(0);
        postInvalidate();
    }

    /**
     * 重置数据
     *
     * @param mLineList
     */
    private void resetList(List mLineList) {
        if (PatchProxy.proxy(new Object[]{mLineList}, this, changeQuickRedirect, false, 33797, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mLineList.clear();
        for (int i = 0; i < mLineMaxSize; i++) {
            mLineList.add(MIN_WAVE_H);
        }
    }
}
