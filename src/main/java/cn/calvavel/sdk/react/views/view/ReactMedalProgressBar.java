package cn.calvavel.sdk.react.views.view;

import cn.calvavel.sdk.react.R;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Prop values are held per view: text and max go to the bar when set, and the current value waits
 * in a tag until the update's max is in place.
 */
public class ReactMedalProgressBar extends SimpleViewManager<MedalProgressBar> {

    @Override
    protected MedalProgressBar createViewInstance(ThemedReactContext reactContext) {
        return new MedalProgressBar(reactContext, null, android.R.attr.progressBarStyleHorizontal);
    }

    @ReactProp(name = "text")
    public void setText(MedalProgressBar view, String text) {
        view.setText(text);
    }

    @ReactProp(name = "maxNum")
    public void setMax(MedalProgressBar view, int maxNum) {
        view.setMax(maxNum);
    }

    @ReactProp(name = "currentNum")
    public void setCurrent(MedalProgressBar view, int currentNum) {
        view.setTag(R.id.progressBar, currentNum);
    }

    @Override
    protected void onAfterUpdateTransaction(MedalProgressBar view) {
        super.onAfterUpdateTransaction(view);
        if (view == null)
            return;
        // Max is set (by setMax) before progress so that the progress is clamped against the new max.
        Object currentNum = view.getTag(R.id.progressBar);
        view.setProgress(currentNum != null ? (Integer) currentNum : 0);
    }

    @Override
    public String getName() {
        return "ReactMedalProgressBar";
    }
}
