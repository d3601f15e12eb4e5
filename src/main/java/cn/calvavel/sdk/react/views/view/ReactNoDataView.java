package cn.calvavel.sdk.react.views.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.calvavel.sdk.react.R;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * tvErrorMsg and emptyText live on the manager, so they refer to the most recently created view
 * and the last text set.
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
        emptyText = text;
    }

    @Override
    protected void onAfterUpdateTransaction(View view) {
        super.onAfterUpdateTransaction(view);
        // Runs after each prop batch and shows the default text until emptyText is set.
        tvErrorMsg.setText(emptyText);
    }

    @Override
    public String getName() {
        return "RCTNoDataView";
    }
}
