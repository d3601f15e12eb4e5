/*
 * Shadow node for an image placed inside text: it collects the src, headers, width and height
 * props and turns them into a Fresco-based inline image span when the text is built. A src with no
 * scheme is resolved through LocalImageUri, and a src that fails to parse falls back to a drawable
 * resource lookup. Width and height must be plain numbers and are stored in pixels. mutableCopy
 * carries every field into the copy so a cloned node builds the same span.
 */
package com.mivaro.mobile.mp.snview.text.inlineimage;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextInlineImageShadowNode;
import com.facebook.react.views.text.TextInlineImageSpan;
import com.facebook.react.views.text.frescosupport.FrescoBasedReactTextInlineImageSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.mp.util.LocalImageUri;

import java.util.Locale;

import javax.annotation.Nullable;

public class TextInlineImageShadowNode extends ReactTextInlineImageShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbstractDraweeControllerBuilder mDraweeControllerBuilder;

    // 图片请求头
    private ReadableMap mHeaders;

    @Nullable
    private final Object mCallerContext;
    /**
     * Width and height start at 1e21 until setWidth or setHeight supplies a number.
     */
    private float mWidth = (float) 1e21;
    private float mHeight = (float) 1e21;
    @Nullable
    private Uri mUri;

    public TextInlineImageShadowNode(AbstractDraweeControllerBuilder draweeControllerBuilder, @Nullable Object callerContext) {
        mDraweeControllerBuilder = draweeControllerBuilder;
        mCallerContext = callerContext;
    }

    /**
     * Copy constructor used by mutableCopy; the headers map and the URI are shared by reference
     * with the source node.
     */
    private TextInlineImageShadowNode(TextInlineImageShadowNode node) {
        super(node);
        mHeaders = node.mHeaders;
        mWidth = node.mWidth;
        mHeight = node.mHeight;
        mDraweeControllerBuilder = node.mDraweeControllerBuilder;
        mCallerContext = node.mCallerContext;
        mUri = node.mUri;
    }

    @Override
    public TextInlineImageShadowNode mutableCopy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10562, new Class[0], TextInlineImageShadowNode.class);
        if (proxyResult.isSupported) {
            return (TextInlineImageShadowNode) proxyResult.result;
        }
        return new TextInlineImageShadowNode(this);
    }

    @ReactProp(name = "src")
    public void setSource(@Nullable String source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 10563, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Uri uri = null;
        if (source != null) {
            try {
                uri = Uri.parse(source);
                // 没有 scheme 时按本地图片路径解析
                if (uri.getScheme() == null) {
                    uri = Uri.parse(LocalImageUri.get(getThemedContext(),source).toString());
                }

            } catch (Exception e) {
                // ignore malformed uri, then attempt to extract resource ID.
            }
            // uri is null here only when Uri.parse itself threw; an exception inside
            // LocalImageUri.get leaves the first parsed URI in place.
            if (uri == null) {
                uri = getResourceDrawableUri(getThemedContext(), source);
            }

        }
        // The comparison is by reference, so a newly built Uri object counts as a change even when
        // it equals the old one.
        if (uri != mUri) {
            markUpdated();
        }
        mUri = uri;
    }

    @ReactProp(name = "headers")
    public void setHeaders(ReadableMap headers) {
        // Headers are kept as given and handed to the span later; setting them does not call
        // markUpdated.
        mHeaders = headers;
    }

    @Override
    public void setWidth(Dynamic width) {
        if (PatchProxy.proxy(new Object[]{width}, this, changeQuickRedirect, false, 10564, new Class[]{Dynamic.class}, Void.TYPE).isSupported) {
            return;
        }
        // Percentage or other non-number values throw; numbers are DIP scaled by display density,
        // e.g. 20 at density 3 gives 60 pixels.
        if (width.getType() != ReadableType.Number) {
            throw new JSApplicationIllegalArgumentException("Inline images must not have percentage based width");
        }
        mWidth = (float) width.asDouble() * DisplayMetricsHolder.getWindowDisplayMetrics().density;
    }

    @Override
    public void setHeight(Dynamic height) {
        if (PatchProxy.proxy(new Object[]{height}, this, changeQuickRedirect, false, 10565, new Class[]{Dynamic.class}, Void.TYPE).isSupported) {
            return;
        }
        if (height.getType() != ReadableType.Number) {
            throw new JSApplicationIllegalArgumentException("Inline images must not have percentage based height");
        }
        // Same rule as setWidth: a non-number throws and a numeric height is scaled by display
        // density.
        mHeight = (float) height.asDouble() * DisplayMetricsHolder.getWindowDisplayMetrics().density;
    }

    @Nullable
    public Uri getUri() {
        return mUri;
    }

    public ReadableMap getHeaders() {
        return mHeaders;
    }

    @Nullable
    private static Uri getResourceDrawableUri(Context context, @Nullable String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 10566, new Class[]{Context.class, String.class}, Uri.class);
        if (proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        }
        // A null or empty name yields null, so setSource leaves the URI null.
        if (name == null || name.isEmpty()) {
            return null;
        }
        // The name is lower-cased and dashes become underscores before the lookup, e.g. My-Icon
        // becomes my_icon.
        name = name.toLowerCase(Locale.getDefault()).replace("-", "_");
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable matches, and a res URI with path 0 is still
        // built in that case.
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    @Override
    public TextInlineImageSpan buildInlineImageSpan() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10567, new Class[0], TextInlineImageSpan.class);
        if (proxyResult.isSupported) {
            return (TextInlineImageSpan) proxyResult.result;
        }
        Resources resources = getThemedContext().getResources();
        // Sizes are rounded up to whole pixels, e.g. 60.4 becomes 61; the span constructor takes
        // height before width.
        int width = (int) Math.ceil(mWidth);
        int height = (int) Math.ceil(mHeight);
        return new FrescoBasedReactTextInlineImageSpan(resources, height, width, getUri(), getHeaders(),getDraweeControllerBuilder(), getCallerContext());
    }

    @Override
    public boolean isVirtual() {
        // Marked virtual so this node contributes a span to its parent text instead of a native
        // view of its own.
        return true;
    }

    public AbstractDraweeControllerBuilder getDraweeControllerBuilder() {
        return mDraweeControllerBuilder;
    }

    @Nullable
    public Object getCallerContext() {
        return mCallerContext;
    }
}
