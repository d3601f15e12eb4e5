/*
 * Exposes an HTML-canvas-style drawing API to JavaScript as a React Native native module, covering
 * paths, rectangles, text, transforms, styles, gradients, patterns and images. Each method looks
 * up a CanvasTextureView by canvasId through CanvasViewManager and forwards its arguments,
 * converting some on the way. If no view is registered for the id, the call is dropped and
 * JavaScript gets no error. Only measureText returns a value. It runs synchronously and measures
 * with a Paint shared across all canvases. Image paths are resolved through getUserAppFile from
 * SBaseModule. After release removes a canvas, later calls with that id find no view and do
 * nothing.
 */
package com.mivaro.mobile.mp.canvas;

import android.graphics.Paint;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The name given here must stay equal to the string returned by getName, because JavaScript
 * reaches this module by that name.
 */
@ReactModule(name = "SCanvasContextModule")
public class CanvasAPI extends SBaseModule {

    /**
     * Prefix for every log line; it ends in a space and each message adds another, so logs show
     * two spaces after it.
     */
    private static final String TAG = "CanvasAPI ";
    /**
     * One Paint is shared by every instance of this module and every canvas, and only measureText
     * uses it. That method sets the text size before each measurement, so a size left over from an
     * earlier call never affects a result.
     */
    private static final Paint paint = new Paint();
    public CanvasAPI(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    
    @ReactMethod
    public void release(String canvasId){
        // Removes the view from the manager's registry. From then on, getCanvasView returns null
        // for this id, so every method below ignores calls made with it.
        CanvasViewManager.removeCanvasView(canvasId);
    }


    @ReactMethod
    public void arc(String canvasId,float x,float y,float radius,float startAngle,float endAngle,boolean anticlockwise){

        // The check skips building the message string when logging is off. Messages go out through
        // SMPLog.e whatever their importance.
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " arc : x=" + x + " y=" + y + " radius=" + radius
                    + " startAngle=" + startAngle + " endAngle=" + endAngle + " anticlockwise=" + anticlockwise);
        }

        // The same lookup-then-null-check appears in nearly every method. A null view means the id
        // was never registered or has been released, and the call is silently dropped.
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Angles and direction are passed on unchanged; their units and how they are read are
            // up to the view.
            view.arc(x,y, radius, startAngle, endAngle, anticlockwise);
        }
    }

    @ReactMethod
    public void arcTo(String canvasId,float x1,float y1,float x2,float y2,float radius){

        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " arcTo : x1=" + x1 + " y1=" + y1 + " x2=" + x2 + " y2=" + y2
                    + " radius=" + radius);
        }

        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The two tangent points and the radius go to the view in the order received.
            view.arcTo(x1,y1, x2, y2, radius);
        }
    }


    @ReactMethod
    public void beginPath(String canvasId){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " beginPath = " + canvasId );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Only forwarded; the module keeps no path state, so all path building lives in the
            // view between calls.
            view.beginPath();
        }
    }

    @ReactMethod
    public void bezierCurveTo(String canvasId,float cp1x,float cp1y,float cp2x,float cp2y,float x,float y){
        if(SMPLog.logEnabled) {
            // The log shows only the first control point's x; the view still receives all six
            // values.
            SMPLog.e("SMPCanvas", TAG + " bezierCurveTo = cp1x" + cp1x );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Argument order: first control point, second control point, then the end point.
            view.bezierCurveTo(cp1x, cp1y, cp2x, cp2y, x, y);
        }
    }

    @ReactMethod
    public void clearRect(String canvasId,float x,float y,float width,float height){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " clearRect "+" x=" + x + " y=" + y + " width=" + width + " height=" + height );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Position and size are forwarded as given, with no conversion from dp to pixels here.
            view.clearRect(x, y, width, height);
        }
    }

    @ReactMethod
    public void clip(String canvasId){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " clip canvasId = " + canvasId );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Forwarded without arguments; the clip area comes from whatever path state the view
            // holds from earlier calls.
            view.clip();
        }
    }

    @ReactMethod
    public void closePath(String canvasId){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " closePath canvasId = " + canvasId );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            view.closePath();
        }
    }


    @ReactMethod
    public void fill(String canvasId){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " fill = " + canvasId );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Like stroke, this takes no geometry; it acts on the view's current state.
            view.fill();
        }
    }

    @ReactMethod
    public void fillRect(String canvasId,float x,float y,float width,float height){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " fillRect x = " + x + " y = " + y + " width=" + width + " height=" + height);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Like the other geometry methods, this passes coordinates unchanged; only font sizes
            // are converted between units in this module.
            view.fillRect(x, y, width, height);
        }
    }

    @ReactMethod
    public void fillText(String canvasId,String text,float x,float y,float maxWidth){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " fillText : text = " + text + " And x = " + x + " y = " + y + " maxWidth = " + maxWidth);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // maxWidth is forwarded as a plain float; this module adds no default when JavaScript
            // leaves it unset.
            view.fillText(text, x, y, maxWidth);
        }
    }


    @ReactMethod
    public void lineTo(String canvasId,float x,float y){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " lineTo x = " + x + " y = " + y );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            view.lineTo(x, y);
        }
    }


    /**
     * A blocking synchronous method returns its map directly to the JavaScript caller instead of
     * through a callback or promise, and the JavaScript thread waits until it finishes.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap measureText(String canvasId,String text){
        if(SMPLog.logEnabled){
            SMPLog.e("SMPCanvas",TAG+" measureText text = "+text);
        }
        Map<String,Object> map = new HashMap<>();
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);
        // The canvas's font size once the script has set one, else 20sp.
        paint.setTextSize(view != null && view.mTextSize != null ? view.mTextSize : PixelUtil.toPixelFromSP(20.0F));
        // The width is in pixels at the chosen size and is not converted back to dp. It is boxed
        // as a Float and reaches JavaScript as a number under the key "width".
        map.put("width",paint.measureText(text));
        return Arguments.makeNativeMap(map);
    }

    @ReactMethod
    public void moveTo(String canvasId,float x,float y){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " moveTo x = " + x + " y = " + y );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Sets the start of a new subpath; the coordinates are not scaled here.
            view.moveTo(x, y);
        }
    }


    @ReactMethod
    public void quadraticCurveTo(String canvasId,float cpx,float cpy,float x,float y){
        if(SMPLog.logEnabled) {
            // The log labels the control point's y as "cpx"; the forwarded values are still in the
            // right order.
            SMPLog.e("SMPCanvas", TAG + " quadraticCurveTo cpx = " + cpx + " cpx = " + cpy +" x = " + x + " y = " + y );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // One control point, then the end point, exactly as received.
            view.quadraticCurveTo(cpx, cpy, x, y);
        }
    }

    @ReactMethod
    public void rect(String canvasId,float x,float y,float width,float height){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " rect x = " + x + " y = " + y + " width=" + width + " height=" + height);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Adds a rectangle to the current path through the view; drawing it still needs a
            // later fill or stroke.
            view.rect(x, y, width, height);
        }
    }


    @ReactMethod
    public void restore(String canvasId){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " restore canvasId = " + canvasId );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Pairs with save below. This module does not count saves, so an unmatched restore is
            // passed to the view like any other.
            view.restore();
        }
    }


    @ReactMethod
    public void rotate(String canvasId,float angle){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " rotate = " + angle );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The angle is passed through unchanged; its unit is whatever the view expects.
            view.rotate(angle);
        }
    }

    @ReactMethod
    public void save(String canvasId){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " save canvasId = " + canvasId );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Forwarded as is; the saved state lives in the view, not here.
            view.save();
        }
    }


    @ReactMethod
    public void scale(String canvasId,float scaleWidth,float scaleHeight){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " scale scaleWidth = " + scaleWidth + " scaleHeight = " + scaleHeight);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Horizontal and vertical factors are forwarded separately, so uneven scaling is
            // possible.
            view.scale(scaleWidth, scaleHeight);
        }
    }


    @ReactMethod
    public void setFillStyle(String canvasId,int color){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setFillStyle = " + canvasId + " color = " + color);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The color arrives from JavaScript as an int and reaches the view unchanged; any
            // conversion from a CSS string happens before the bridge.
            view.setFillStyle(color);
        }
    }


    @ReactMethod
    public void setFontSize(String canvasId,float fontSize){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setFontSize = " + fontSize);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The size is converted from sp to pixels before it reaches the view. For example, 16
            // at a scaled density of 2.5 becomes 40 pixels, and the user's system font scale is
            // included.
            view.setFontSize(PixelUtil.toPixelFromSP(fontSize));
        }
    }

    /**
     * Unlike setFontSize, fontSize and lineHeight reach the view as raw doubles with no sp
     * conversion.
     */
    @ReactMethod
    public void setFont(String canvasId,String fontStyle, ReadableArray fontFamilies,String fontVariant,double fontSize,double lineHeight,String fontWeight){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setFont = fontSize =  " + fontSize);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            String fontFamily = "";
            // Only the first family in the list is used. A null or empty list leaves the family as
            // an empty string, and the choice of fallback is left to the view.
            if (fontFamilies != null && fontFamilies.size() > 0) {
                fontFamily = fontFamilies.getString(0);
            }

            view.setFont(fontStyle, fontVariant, fontWeight, fontSize, lineHeight, fontFamily);
        }
    }

    @ReactMethod
    public void setGlobalAlpha(String canvasId,float alpha){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setGlobalAlpha = " + alpha);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The alpha value is not clamped here, so any range check is up to the view.
            view.setGlobalAlpha(alpha);
        }
    }


    @ReactMethod
    public void setLineCap(String canvasId,String lineCap){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setLineCap = " + lineCap);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The cap name is passed on as a string, so the view decides which names it accepts.
            view.setLineCap(lineCap);
        }
    }


    @ReactMethod
    public void setLineDash(String canvasId,ReadableArray pattern,float offset){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setLineDash pattern = " + pattern + " offset = " + offset);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Only the first two entries become the dash pattern. An array such as [4, 2, 8, 2] is
            // reduced to {4, 2}, and a null array or one with fewer than two entries drops the
            // call entirely, leaving any earlier dash setting in the view untouched.
            if (pattern != null && pattern.size() >= 2) {
                view.setLineDash(new float[]{(float) pattern.getDouble(0), (float) pattern.getDouble(1)}, offset);
            }
        }
    }


    @ReactMethod
    public void setLineJoin(String canvasId,String lineJoin){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setLineJoin lineJoin = " + lineJoin);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The join name is forwarded as a string; mapping it to a join style is done in the
            // view.
            view.setLineJoin(lineJoin);
        }
    }


    @ReactMethod
    public void setLineWidth(String canvasId,float lineWidth){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setLineWidth lineWidth = " + lineWidth);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The width is not converted from dp, so it reaches the view in the same units as the
            // coordinates.
            view.setLineWidth(lineWidth);
        }
    }

    @ReactMethod
    public void setMiterLimit(String canvasId,float miterLimit){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setMiterLimit miterLimit = " + miterLimit);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Forwarded with no range check.
            view.setMiterLimit(miterLimit);
        }
    }


    @ReactMethod
    public void setShadow(String canvasId,float offsetX,float offsetY,float blur,int color){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setShadow offsetX = " + offsetX + " offsetY = " + offsetY + " blur = "
                    + blur + " color = " + color);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Offsets and blur are forwarded unconverted, along with the shadow color as an int.
            view.setShadow(offsetX, offsetY, blur, color);
        }
    }

    @ReactMethod
    public void setStrokeStyle(String canvasId,int color){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setStrokeStyle = " + canvasId + " color = " + color);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Mirrors setFillStyle but sets the color used for strokes.
            view.setStrokeStyle(color);
        }
    }

    @ReactMethod
    public void setTextAlign(String canvasId,String align){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setTextAlign align = " + align);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The alignment name is forwarded as a string.
            view.setTextAlign(align);
        }
    }

    @ReactMethod
    public void setTextBaseline(String canvasId,String textBaseline){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setTextBaseline textBaseline = " + textBaseline);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The baseline name is forwarded as a string.
            view.setTextBaseline(textBaseline);
        }
    }


    @ReactMethod
    public void setTransform(String canvasId,float scaleX,float scaleY,float skewX,float skewY,float translateX,float translateY){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setTransform : scaleX = " + scaleX + " scaleY = " + scaleY + " skewX = "
                    + skewX + " skewY = " + skewY + " translateX = " + translateX + " translateY = " + translateY);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The six values go to the view in the order scaleX, scaleY, skewX, skewY, translateX,
            // translateY, the same order as transform below.
            view.setTransform(scaleX, scaleY, skewX, skewY, translateX, translateY);
        }
    }

    @ReactMethod
    public void stroke(String canvasId){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " stroke ");
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Takes no geometry; it acts on the path the view has built up.
            view.stroke();
        }
    }

    @ReactMethod
    public void strokeRect(String canvasId,float x,float y,float width,float height){

        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " strokeRect : x=" + x + " y=" + y + " width=" + width + " height=" + height);
        }

        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Coordinates are forwarded unchanged, as in fillRect.
            view.strokeRect(x, y, width, height);
        }
    }


    @ReactMethod
    public void strokeText(String canvasId,String text,float x,float y,float maxWidth){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " strokeText : text = " + text + " x = " + x + " y = " + y + " maxWidth = "
                    + maxWidth);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Same argument handling as fillText.
            view.strokeText(text, x, y, maxWidth);
        }
    }

    @ReactMethod
    public void transform(String canvasId,float scaleX,float scaleY,float skewX,float skewY,float translateX,float translateY){

        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " transform  scaleX = " + scaleX + " scaleY = " + scaleY + " skewX = "
                    + skewX + " skewY = " + skewY + " translateX = " + translateX + " translateY = " + translateY);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Same argument order as setTransform.
            view.transform(scaleX, scaleY, skewX, skewY, translateX, translateY);
        }
    }


    @ReactMethod
    public void translate(String canvasId,float x,float y){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " translate  x = " + x + " y = " + y );
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The offsets are forwarded unscaled.
            view.translate(x, y);
        }
    }

    @ReactMethod
    public void createCircularGradient(String canvasId,float x,float y,float r){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " createCircularGradient  x = " + x + " y = " + y + " r = " + r);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Gives the center and radius of the gradient; color stops are added afterwards by
            // addColorStop or setFillStyleArray.
            view.createCircularGradient(x, y, r);
        }
    }

    @ReactMethod
    public void createLinearGradient(String canvasId,float x0,float y0,float x1,float y1){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " createLinearGradient  x0 = " + x0 + " y0 = " + y0 + " x1 = " + x1 + " y1 = " + y1);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Gives the start and end points; stops are added by the separate calls that follow.
            view.createLinearGradient(x0, y0, x1, y1);
        }
    }

    @ReactMethod
    public void setFillStyleArray(String canvasId,ReadableArray colorStops){
        if (SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " setFillStyleArray ");
        }

        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        // Each entry must be a map with a numeric "stop" and an int "color". The entries are sent
        // to addColorStop one by one in array order. For example, [{stop: 0, color: A}, {stop: 1,
        // color: B}] makes two calls, first at 0 and then at 1. A null or empty array does
        // nothing, and this method creates no gradient itself.
        if (view != null && colorStops != null && colorStops.size() > 0) {
            int size = colorStops.size();
            for (int i = 0; i < size; i++) {
                ReadableMap color = colorStops.getMap(i);
                view.addColorStop((float) color.getDouble("stop"), color.getInt("color"));
            }
        }

    }


    @ReactMethod
    public void addColorStop(String canvasId,float stop,int color){
        if(SMPLog.logEnabled) {
            SMPLog.e("SMPCanvas", TAG + " addColorStop  stop = " + stop + " color = " + color);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Adds one stop to the gradient the view is building, in the same way
            // setFillStyleArray does for each entry.
            view.addColorStop(stop, color);
        }
    }

    @ReactMethod
    public void createPattern(String canvasId,String imagePath,String repetition){
        if(SMPLog.logEnabled){
            SMPLog.e("SMPCanvas",TAG+" createPattern  image = "+imagePath+" repetition = "+repetition);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // The image path is always resolved through getUserAppFile, even if it is already a
            // file path; drawImage checks for that case first.
            view.createPattern(getUserAppFile(imagePath).getAbsolutePath(),repetition);
        }
    }

    @ReactMethod
    public void draw(String canvasId,boolean hidpi,Callback callback){
        if(SMPLog.logEnabled){
            SMPLog.e("SMPCanvas",TAG+" draw = "+hidpi);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Only the hidpi flag reaches the view.
            view.draw(hidpi);
        }
    }


    /**
     * @param imageArgs 第一个参数为图片路径：已是文件路径则直接使用，否则按小程序内的相对路径解析
     */
    @ReactMethod
    public void drawImage(String canvasId,ReadableArray imageArgs){
        if(SMPLog.logEnabled){
            SMPLog.e("SMPCanvas",TAG+" drawImage imageResource = "+imageArgs);
        }
        CanvasTextureView view = CanvasViewManager.getCanvasView(canvasId);

        if(view != null ){
            // Fewer than three arguments drops the call. Otherwise every entry is passed on in
            // order, and only the first is swapped for the resolved path.
            if (imageArgs != null && imageArgs.size() >= 3) {
                ArrayList<Object> paramList = imageArgs.toArrayList();

                // For example, ["img/a.png", 10, 20] keeps 10 and 20 as they are and replaces
                // "img/a.png" with the absolute path of that file inside the app, as returned by
                // getUserAppFile.
                String path = CanvasUtil.isFile(imageArgs.getString(0)) ? imageArgs.getString(0) : getUserAppFile(imageArgs.getString(0)).getAbsolutePath();
                // The array is built from the list rather than from imageArgs, so replacing the
                // first element changes neither the ReadableArray nor paramList.
                Object[] para = paramList.toArray();
                para[0] = path;
                view.drawImage(para);
            }
        }
    }

    @Override
    public String getName() {
        // Must stay equal to the name in the ReactModule annotation above.
        return "SCanvasContextModule";
    }

}
