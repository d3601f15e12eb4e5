package cn.calvavel.sdk.react.views.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.calvavel.sdk.react.R;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * tvErrorMsg lives on the manager, so it refers to the most recently created view; each view keeps
 * its own text in a tag and emptyText is the default.
 */
public class ReactNoDataView extends SimpleViewManager<View> {

    private TextView tvErrorMsg;
    private String emptyText = "没有任何数据";

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        final View inflate = LayoutInflater.from(reactContext).inflate(R.layout.react_list_empty, null);
        tvErrorMsg = (TextView) inflate.findViewById(R.id.tvErrorMsg);
        return inflate;
    }

    @ReactProp(name = "emptyText")
    public void setEmptyText(View view, String text) {
        view.setTag(R.id.tvErrorMsg, text);
    }

    @Override
    protected void onAfterUpdateTransaction(View view) {
        super.onAfterUpdateTransaction(view);
        // Runs after each prop batch and shows the default text until emptyText is set.
        Object text = view.getTag(R.id.tvErrorMsg);
        ((TextView) view.findViewById(R.id.tvErrorMsg)).setText(text != null ? (String) text : emptyText);
    }

    @Override
    public String getName() {
        return "RCTNoDataView";
    }
}
