/*
 * Exposes a ProgressBar, inflated from a layout, as PluProgressBar. The bar's maximum is set to
 * 1000 when the view is created. The progress prop is a fraction that gets scaled into that range,
 * and progressDrawable picks one of three drawables by its type key.
 */
package cn.calvavel.sdk.react.views.view.progress;

import android.view.LayoutInflater;
import android.widget.ProgressBar;

import cn.calvavel.sdk.react.R;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class PluProgressBarManager extends SimpleViewManager<ProgressBar> {

    private static final String PROGRESS = "progress";
    private static final String DRAWABLE = "progressDrawable";
    private static final String BACKGROUND_DRAWABLE = "backgroundDrawable";

    @Override
    public String getName() {
        return "PluProgressBar";
    }

    @ReactProp(name = PROGRESS)
    public void setProgress(ProgressBar progressBar, float progress) {
        // For example 0.25 becomes 250 of 1000. The cast truncates, so 0.9996 gives 999, and
        // ProgressBar clamps any result outside 0–1000.
        progressBar.setProgress((int) (progress * 1000));
    }

    @ReactProp(name = BACKGROUND_DRAWABLE)
    public void setBackgroundDrawable(ProgressBar progressBar, ReadableMap readableMap) {

    }

    @ReactProp(name = DRAWABLE)
    public void setDrawable(ProgressBar progressBar, ReadableMap readableMap) {
        String type = readableMap.getString("type");
        // Any type other than blue or red, including a missing one, falls back to the gray
        // drawable.
        if ("blue".equals(type)) {
            progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(R.drawable.react_bg_progress_blue));
        } else if ("red".equals(type)) {
            progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(R.drawable.react_bg_progress_red));
        } else {
            progressBar.setProgressDrawable(progressBar.getContext().getResources().getDrawable(R.drawable.react_bg_progress_gray));
        }
    }

    @Override
    protected ProgressBar createViewInstance(ThemedReactContext reactContext) {
        ProgressBar progressBar = (ProgressBar) LayoutInflater.from(reactContext).inflate(R.layout.react_progress, null);
        // This must match the 1000 scale used in setProgress, and it is set before any prop
        // reaches the bar.
        progressBar.setMax(1000);
        return progressBar;
    }
}
