package cn.calvavel.sdk.react.views.view;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Prop values are held on the manager rather than per view, so every bar receives the latest
 * values set on any of them.
 */
public class ReactMedalProgressBar extends SimpleViewManager<MedalProgressBar> {

    private String text;
    private int maxNum;
    private int currentNum;

    @Override
    protected MedalProgressBar createViewInstance(ThemedReactContext reactContext) {
        return new MedalProgressBar(reactContext);
    }

    @ReactProp(name = "text")
    public void setText(MedalProgressBar view, String text) {
        this.text = text;
    }

    @ReactProp(name = "maxNum")
    public void setMax(MedalProgressBar view, int maxNum) {
        this.maxNum = maxNum;
    }

    @ReactProp(name = "currentNum")
    public void setCurrent(MedalProgressBar view, int currentNum) {
        this.currentNum = currentNum;
    }

    @Override
    protected void onAfterUpdateTransaction(MedalProgressBar view) {
        super.onAfterUpdateTransaction(view);
        if (view == null)
            return;
        view.setText(text);
        // Max is set before progress so that the progress is clamped against the new max.
        view.setMax(maxNum);
        view.setProgress(currentNum);
    }

    @Override
    public String getName() {
        return "ReactMedalProgressBar";
    }
}
