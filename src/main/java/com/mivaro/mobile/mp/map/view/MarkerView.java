/*
 * Builds the view for one map item from a MarkerObject: either a sized icon or a styled text
 * callout, never both. It does this by toggling the visibility of two children created once in the
 * constructor. setData can run again on the same view, and the branch chosen hides the other
 * child.
 */
package com.mivaro.mobile.mp.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.PixelUtil;
import com.mivaro.mobile.mp.map.MarkerObject;
import com.mivaro.mobile.mp.map.model.CalloutModel;
import com.mivaro.mobile.mp.map.model.MarkerModel;
import com.mivaro.mobile.mp.util.LocalImageUri;

/**
 * 地图标记点的视图:标记点为图标(本地图标或网络图标由调用方设置),气泡为带样式的文字
 */
public class MarkerView extends FrameLayout {

    private final ImageView marker;
    private final TextView callout;

    public MarkerView(Context context) {
        super(context);
        marker = new ImageView(context);
        marker.setScaleType(ImageView.ScaleType.FIT_CENTER);
        callout = new TextView(context);
        addView(marker);
        addView(callout);
    }

    public ImageView getMarker() {
        return marker;
    }

    public void setData(MarkerObject markerObject) {
        MarkerModel model = markerObject.getMarkerModel();
        if (markerObject.isMarker()) {
            callout.setVisibility(GONE);
            marker.setVisibility(VISIBLE);
            // Model sizes are used directly as pixels. A missing one defaults to 30 dp converted
            // to pixels.
            int width = model.getWidth() != null ? model.getWidth() : (int) PixelUtil.toPixelFromDIP(30);
            int height = model.getHeight() != null ? model.getHeight() : (int) PixelUtil.toPixelFromDIP(30);
            marker.setLayoutParams(new LayoutParams(width, height));
            String iconPath = model.getIconPath();
            // Only non-empty, non-http paths inside a ReactContext are loaded here. An http icon,
            // or any other context, leaves the image as it was.
            if (!TextUtils.isEmpty(iconPath) && !iconPath.startsWith("http") && getContext() instanceof ReactContext) {
                marker.setImageURI(LocalImageUri.get((ReactContext) getContext(), iconPath));
            }
        } else {
            marker.setVisibility(GONE);
            callout.setVisibility(VISIBLE);
            CalloutModel calloutModel = model.getCallout();
            callout.setText(calloutModel.getContent());
            // An unset color or font size keeps whatever the TextView had before, including values
            // from an earlier setData call. Color.parseColor throws IllegalArgumentException on an
            // unparseable string.
            if (calloutModel.getColor() != null) {
                callout.setTextColor(Color.parseColor(calloutModel.getColor()));
            }
            if (calloutModel.getFontSize() != null) {
                callout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, calloutModel.getFontSize());
            }
            // A padding of 8 becomes 8 dp in pixels on all four sides; an unset padding gives 0.
            int padding = calloutModel.getPadding() != null ? (int) PixelUtil.toPixelFromDIP(calloutModel.getPadding()) : 0;
            callout.setPadding(padding, padding, padding, padding);
            // A new background is built on each call. It is white unless bgColor is set, with
            // rounded corners only when borderRadius is given.
            GradientDrawable background = new GradientDrawable();
            background.setColor(calloutModel.getBgColor() != null ? Color.parseColor(calloutModel.getBgColor()) : Color.WHITE);
            if (calloutModel.getBorderRadius() != null) {
                background.setCornerRadius(PixelUtil.toPixelFromDIP(calloutModel.getBorderRadius()));
            }
            callout.setBackground(background);
            // Only "center" changes gravity; any other value leaves the previous gravity in place.
            if ("center".equals(calloutModel.getTextAlign())) {
                callout.setGravity(android.view.Gravity.CENTER);
            }
        }
    }
}
