/*
 * Exposes a Fresco drawee view to React Native as RCTFrescoImage. Each prop setter only records
 * its value in a per-view ReactImageData kept in a tag. onAfterUpdateTransaction then reads that
 * record once per update to rebuild the hierarchy (rounding, border, fade, placeholder and failure
 * image) and to load the url at the requested size. Blurred images are fetched as bitmaps and set
 * directly, while the others go through ActionUtil.imageloadAction.
 */
package cn.calvavel.sdk.react.views.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import cn.calvavel.sdk.react.R;
import cn.calvavel.sdk.react.util.ActionUtil;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.BlurUtils;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.ScreenUtils;
import com.selterel.utils.android.StringUtils2;

import javax.inject.Inject;

public class ReactImageView extends SimpleViewManager<SimpleDraweeView> {

    private static final String MODULE_NAME = "RCTFrescoImage";

    /**
     * 数据的实体类
     */
    private static class ReactImageData {

        /**
         * Set in createViewInstance and reused for every rebuild of this view's hierarchy.
         */
        GenericDraweeHierarchyBuilder builder;
        int blurRadius;
        int fadeDuration = 300;
        int imgWidth;
        int imgHeight;
        String url;
        String borderColor;
        /**
         * Serves as both the placeholder and the failure image.
         */
        int PLACE_HOLDER_IMG = R.mipmap.round_default_image;
        int roundBorderWidth = 0;
        boolean roundType = false;
        float cornerRadius = 0;
        boolean autoPlay;

    }

    /**
     * Creates and attaches a record when the tag is missing, so a setter works even if it runs
     * before one exists. The tag key keeps each view's data apart.
     */
    public ReactImageData getData(SimpleDraweeView view) {
        ReactImageData data = (ReactImageData) view.getTag(R.id.react_img_md);
        if (data == null) {
            data = new ReactImageData();
            view.setTag(R.id.react_img_md, data);
        }
        return data;
    }

    @ReactProp(name = "cornerRadius")
    public void setCornerRadius(SimpleDraweeView view, int radius) {
        final ReactImageData imageData = getData(view);
        // Converts dp to px as the prop arrives, so the stored value is already in pixels when it
        // is used as all four corner radii.
        imageData.cornerRadius = ScreenUtils.getInstance().dp2px(radius);
    }

    @ReactProp(name = "roundType")
    public void setRoundImageType(SimpleDraweeView view, boolean type) {
        ReactImageData data = getData(view);
        data.roundType = type;
    }

    @ReactProp(name = "borderWidth")
    public void setRoundBorderWidth(SimpleDraweeView view, int width) {
        ReactImageData data = getData(view);
        data.roundBorderWidth = width;
    }

    @ReactProp(name = "url")
    public void setUrl(SimpleDraweeView view, String url) {
        final ReactImageData data = getData(view);
        data.url = url;
    }

    @ReactProp(name = "fadeDuration")
    public void setFadeDuration(SimpleDraweeView view, int fadeDuration) {
        getData(view).fadeDuration = fadeDuration;
    }

    @ReactProp(name = "borderColor")
    public void setBorderColor(SimpleDraweeView view, String color) {
        final ReactImageData data = getData(view);
        data.borderColor = color;
    }

    @ReactProp(name = "blurRadius")
    public void setBlurRadius(SimpleDraweeView view, int blurRadius) {
        final ReactImageData data = getData(view);
        data.blurRadius = blurRadius;
    }

    @ReactProp(name = "imgWidth")
    public void setImgWidth(SimpleDraweeView view, String imgWidth) {
        Logger.error("imgWidth...." + imgWidth);
        final ReactImageData data = getData(view);
        // Prefixing an empty string means the parser always receives a non-null string; a null
        // prop becomes the text "null".
        data.imgWidth = StringUtils2.parseIntOrDefault("" + imgWidth);
    }

    @ReactProp(name = "imgHeight")
    public void setImgHeight(SimpleDraweeView view, String imgHeight) {
        Logger.error("imgHeight...." + imgHeight);
        final ReactImageData data = getData(view);
        data.imgHeight = StringUtils2.parseIntOrDefault("" + imgHeight);
    }

    @ReactProp(name = "autoPlay")
    public void setAutoPlay(SimpleDraweeView view, boolean autoPlay) {
        Logger.error("setAutoPlay...." + autoPlay);
        ReactImageData data = getData(view);
        data.autoPlay = autoPlay;
    }

    @Inject
    public ReactImageView() {
    }

    @Override
    protected void onAfterUpdateTransaction(SimpleDraweeView view) {
        super.onAfterUpdateTransaction(view);
        final ReactImageData data = getData(view);
        RoundingParams roundingParams;
        // roundType takes precedence: a circle ignores cornerRadius entirely.
        if (data.roundType) {
            roundingParams = RoundingParams.asCircle();
        } else {
            roundingParams = RoundingParams.fromCornersRadii(data.cornerRadius, data.cornerRadius, data.cornerRadius, data.cornerRadius);
        }
        // A non-zero border width, given in dp, adds a border that is always white. borderColor
        // only chooses the argument passed to imageloadAction below.
        if (data.roundBorderWidth != 0) {
            roundingParams.setBorderWidth(ScreenUtils.getInstance().dp2px(data.roundBorderWidth));
            roundingParams.setBorderColor(Color.WHITE);
        }
        // Building again from the same builder on each update replaces the hierarchy, so new
        // rounding and fade settings take effect.
        view.setHierarchy(data.builder
                .setFadeDuration(data.fadeDuration)
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(data.PLACE_HOLDER_IMG)
                .setPlaceholderImage(data.PLACE_HOLDER_IMG)
                .setRoundingParams(roundingParams)
                .build());

        Logger.error("reactImageView..." + data.imgWidth + "----" + data.imgHeight);
        // Math.abs turns a negative size into a positive decode size: imgWidth -50 is treated as
        // 50 dp.
        int px_img_w = ScreenUtils.dp2px(view.getContext(), Math.abs(data.imgWidth));
        int px_img_h = ScreenUtils.dp2px(view.getContext(), Math.abs(data.imgHeight));
        Logger.error("reactImageView...px...." + px_img_w + "----" + px_img_h);
        ResizeOptions options = new ResizeOptions(px_img_w, px_img_h);
        // A positive blurRadius takes the loadBitmap path instead of imageloadAction and shows the
        // picture blurred by that radius.
        if (data.blurRadius > 0) {
            // On success, the callback blurs a mutable ARGB_8888 copy of the loaded bitmap and
            // sets it as the final image at full progress. On failure it sets nothing, so the
            // hierarchy's placeholder stays.
            ActionUtil.loadBitmap(options.width, options.height, data.url, new ActionUtil.ActionResult<Bitmap>() {
                @Override
                public void onActionSuccess(Bitmap bitmap) {
                    view.getHierarchy().setImage(new BitmapDrawable(view.getResources(),
                            BlurUtils.doBlur(bitmap.copy(Bitmap.Config.ARGB_8888, true), data.blurRadius, true)), 1f, true);
                }

                @Override
                public void onActionFail() {

                }
            });
        } else {
            try {
                // A borderColor of exactly "-1" passes 0 to imageloadAction. Any other value,
                // including null, passes -1.
                if ("-1".equals(data.borderColor)) {
                    ActionUtil.imageloadAction(view, options.width, options.height, data.url, 0, data.autoPlay);
                } else {
                    ActionUtil.imageloadAction(view, options.width, options.height, data.url, -1, data.autoPlay);
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected SimpleDraweeView createViewInstance(ThemedReactContext reactContext) {
        // Each view gets its own record and hierarchy builder up front, so
        // onAfterUpdateTransaction finds a builder on the first update.
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(reactContext);
        ReactImageData data = new ReactImageData();
        data.builder = new GenericDraweeHierarchyBuilder(reactContext.getResources());
        simpleDraweeView.setTag(R.id.react_img_md, data);
        return simpleDraweeView;

    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

}
