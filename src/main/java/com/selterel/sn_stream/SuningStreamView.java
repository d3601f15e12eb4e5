/*
 * Embeds the live publisher's camera preview in a layout and connects zoom controls to it.
 * initView finds the preview container, the pinch gesture view, a mask view and a vertical seek
 * bar in layout_streamer_sn. setLivePublisher puts the publisher's SurfaceView into the container,
 * or empties the container when given null. showSurface and hideSurface only toggle the mask over
 * the preview. enableSeekBar needs a publisher to be set first, because it returns early without
 * one and reads the publisher's maximum zoom.
 */
package com.selterel.sn_stream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.selterel.streamproxy.widget.LzStreamView;
import com.selterel.streamproxy.widget.gesture.ScaleGestureView;
import com.selterel.streamproxy.widget.seekbar.VerticalSeekBar;
import com.prirara.live.LivePublisher;

import java.io.Serializable;

public class SuningStreamView extends LzStreamView<View> implements Serializable {

    private SurfaceView selfSurfaceView;
    private LivePublisher livePublisher;
    private View maskView;
    private VerticalSeekBar settingBar;
    private ScaleGestureView scaleGesture;
    private RelativeLayout selfFrameLayout;

    public SuningStreamView(Context context) {
        super(context);
    }

    public SuningStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuningStreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Every later method null-checks these views, so a lookup that finds nothing only turns
        // off the feature that uses it.
        selfFrameLayout = (RelativeLayout) findViewById(R.id.selfCameraPreview);
        scaleGesture = (ScaleGestureView) findViewById(R.id.gesture);
        maskView = findViewById(R.id.maskView);
        settingBar = (VerticalSeekBar) findViewById(R.id.settingBar);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_streamer_sn;
    }

    @Override
    public View getSurfaceView() {
        // Stays null until setLivePublisher receives a publisher that supplies a surface.
        return selfSurfaceView;
    }

    public void setLivePublisher(LivePublisher publisher) {
        livePublisher = publisher;
        if (livePublisher != null) {
            selfSurfaceView = livePublisher.getSurfaceView();
            if (selfFrameLayout != null && selfSurfaceView != null) {
                // Index 0 puts the camera surface first among the container's children, so the
                // other children draw over it.
                selfFrameLayout.addView(selfSurfaceView, 0);
            }
        } else if (selfFrameLayout != null) {
            // Passing null removes every child of the container, including the surface added
            // above.
            selfFrameLayout.removeAllViews();
        }
    }

    public void showSurface() {
        if (maskView != null) {
            // Hiding the mask uncovers the preview beneath it; hideSurface shows the mask again.
            maskView.setVisibility(GONE);
        }
    }

    public void hideSurface() {
        if (maskView != null) {
            maskView.setVisibility(VISIBLE);
        }
    }

    public void enableSeekBar() {
        if (livePublisher == null) {
            return;
        }
        if (settingBar != null) {
            settingBar.setVisibility(VISIBLE);
            // The bar runs from 0 to the publisher's maximum zoom, so its progress value is passed
            // to handleZoom unchanged as the zoom level.
            settingBar.setMax(livePublisher.getMaxZoom());
            settingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (livePublisher != null) {
                        // fromUser is ignored, so progress set from code also zooms; the pinch
                        // listener below relies on this to zoom through the bar.
                        livePublisher.handleZoom(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        if (scaleGesture != null) {
            scaleGesture.setVisibility(VISIBLE);
            scaleGesture.setSimpleScaleListener(new ScaleGestureView.SimpleScaleListener() {
                @Override
                public void onScale(float scale) {
                    if (settingBar != null) {
                        // When there is a bar, the pinch only moves it, and onProgressChanged then
                        // zooms. The float is truncated, so a scale of 2.7 gives zoom 2.
                        settingBar.setProgress((int) scale);
                    } else if (livePublisher != null) {
                        livePublisher.handleZoom((int) scale);
                    }
                }
            }, new float[]{0, livePublisher.getMaxZoom()}, 0);
        }
    }
}
