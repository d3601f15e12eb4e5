/*
 * Exposes a native TextView to React Native under the name PluTextView, and each @ReactProp setter
 * maps one JS prop onto that view. The view is built once in createViewInstance with end
 * ellipsizing. Text (parsed as HTML), size, color, line limit, widths and alignment are then
 * applied to that same instance in whatever order React sends them.
 */
package cn.calvavel.sdk.react.views.view;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.ScreenUtils;

public class ReactTextView extends SimpleViewManager<TextView> {

    private static final String MODULE_NAME = "PluTextView";

    @ReactProp(name = "textSize")
    public void setTextSize(TextView textView, int size) {
        textView.setTextSize(ScreenUtils.getInstance().px2sp(size));
    }

    @ReactProp(name = "text")
    public void setText(TextView textView, String text) {
        Logger.error("ttt-------" + text);
        // Null or empty text leaves whatever was shown before, so this prop can never clear the
        // view.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(Html.fromHtml(text));
        }
    }

    @ReactProp(name = "textColor")
    public void setTextColor(TextView textView, String color) {
        // Only strings starting with '#' are applied, and anything else keeps the current color; a
        // malformed hex string makes Color.parseColor throw.
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            // Three-digit shorthand ("#rgb") is expanded to "#rrggbb" before parsing.
            if (color.length() == 4) {
                // For example "#f0c" becomes "#ff00cc".
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            textView.setTextColor(Color.parseColor(color));
        }
    }

    @ReactProp(name = "lineNumber")
    public void setLineNumber(TextView textView, int number) {
        textView.setMaxLines(number);
    }

    @ReactProp(name = "maxWidth")
    public void setMaxWidth(TextView textView, int max) {
        textView.setMaxWidth(max);
    }

    @ReactProp(name = "minWidth")
    public void setWidth(TextView textView, int width) {
        textView.setMinWidth(width);
    }

    @ReactProp(name = "direction")
    public void setTextAlign(TextView textView, int align) {
        // Codes outside 0–2 keep the existing gravity.
        if (align == 0) {
            textView.setGravity(Gravity.LEFT);
        } else if (align == 1) {
            textView.setGravity(Gravity.CENTER);
        } else if (align == 2) {
            textView.setGravity(Gravity.RIGHT);
        }
    }


    @Override
    protected TextView createViewInstance(ThemedReactContext reactContext) {
        TextView textView = new TextView(reactContext);
        // Once lineNumber is set, text that runs past the last allowed line ends in an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
