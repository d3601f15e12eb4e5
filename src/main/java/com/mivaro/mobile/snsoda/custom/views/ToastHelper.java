/*
 * Static helpers that show centered toasts with custom views. Each method returns at once for a
 * null context, inflates its own layout, fills in its text and, where it has one, an icon, then
 * wraps the view in a new Toast and shows it. The first two methods also store the found views in
 * the shared static fields, so those fields hold the views of the last toast either of them built.
 * An icon is hidden by passing -1 to the first two methods and 0 to the dialog-item and wrap-width
 * methods.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;

/**
 * toast工具类
 */
public class ToastHelper {

    /**
     * Read by each PatchProxy.proxy check; the static helpers pass null as the instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reassigned by showDoubleLineToast, and actionView and iconView also by showIconToast, so
     * these keep referencing the most recently built toast's views.
     */
    private static TextView messageView;
    private static TextView actionView;
    private static ImageView iconView;

    /**
     * 双行文本带图标土司 弹窗
     *
     * @param context   上下文
     * @param text      文本一
     * @param content   内容二
     * @param drawable  图片资源
     */
    public static void showDoubleLineToast(Context context,String text,String content,int drawable){
        if (PatchProxy.proxy(new Object[]{context, text, content, drawable}, null, changeQuickRedirect, true,
                16146, new Class[]{Context.class, String.class, String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_microshop_toast, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_toast_layout_multi_line);
            // Overrides the inner layout's width and height with fixed dimensions; this needs that
            // layout to already carry parameters from its parent in the XML.
            layout.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.android_public_space_230dp);
            layout.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.android_public_space_120dp);
            messageView = (TextView) layout.findViewById(R.id.toast_message_result);
            actionView = (TextView) layout.findViewById(R.id.toast_message_action);
            iconView = (ImageView)layout.findViewById(R.id.toast_img);
            messageView.setText(text);
            actionView.setText(content);
            // -1 means no icon here; any other value, including 0, goes to setImageResource.
            if(-1 != drawable){
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(drawable);
            }else{
                iconView.setVisibility(View.GONE);
            }
            // Each call builds a fresh Toast rather than reusing one.
            Toast toast = new Toast(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * 带图标土司 弹窗
     * @param context   上下文
     * @param content   内容
     * @param drawable  图片
     */
    public static void showIconToast(Context context,String content,int drawable){
        if (PatchProxy.proxy(new Object[]{context, content, drawable}, null, changeQuickRedirect, true,
                16147, new Class[]{Context.class, String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_microshop_toast2, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_toast_layout_multi_line);
            layout.getLayoutParams().width =(int)context.getResources().getDimension(R.dimen.android_public_space_162dp);
            // Fixed width with wrap-content height, so longer text makes the toast taller.
            layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            actionView = (TextView) layout.findViewById(R.id.toast_message_action);
            iconView = (ImageView)layout.findViewById(R.id.toast_img);
            actionView.setText(content);
            if(-1 != drawable){
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(drawable);
            }else{
                iconView.setVisibility(View.GONE);
            }
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * 弹窗item的土司(带图片 )
     * @param context
     * @param resId
     * @param resImgId
     */
    public static void showDialogItemToast(Context context, int resId, int resImgId) {
        if (PatchProxy.proxy(new Object[]{context, resId, resImgId}, null, changeQuickRedirect, true,
                16148, new Class[]{Context.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_item, null, false);
            ImageView iv = (ImageView) view.findViewById(R.id.img_icon);
            TextView tv = (TextView) view.findViewById(R.id.tv_activity_brand);
            // A 0 text id keeps whatever text the layout defines.
            if (resId != 0){
                tv.setText(resId);
            }
            // A 0 image id hides the icon.
            if (resImgId != 0){
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(resImgId);
            }else{
                iv.setVisibility(View.GONE);
            }
            Toast toast = new Toast(context);
            // No duration is set, so the Toast keeps its default.
            toast.setView(view);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     *  弹窗item的土司(纯文本 )
     * @param context
     * @param resId
     */
    public static void showTextToast(Context context, int resId){
        if (PatchProxy.proxy(new Object[]{context, resId}, null, changeQuickRedirect, true,
                16149, new Class[]{Context.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_item_one_line, null, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_activity_brand);
            // A 0 id leaves the layout's own text in place.
            if (resId != 0){
                tv.setText(resId);
            }
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }


    /**
     * 弹窗item的土司(带图片 自适应宽度)
     * @param context
     * @param text
     * @param resImgId
     */
    public static void showWrapWidthToast(Context context, String text, int resImgId) {
        if (PatchProxy.proxy(new Object[]{context, text, resImgId}, null, changeQuickRedirect, true,
                16150, new Class[]{Context.class, String.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_item_wrap_width, null, false);
            ImageView iv = (ImageView) view.findViewById(R.id.img_icon);
            TextView tv = (TextView) view.findViewById(R.id.tv_activity_brand);
            // Null or empty text leaves the layout's own text in place.
            if (!TextUtils.isEmpty(text)){
                tv.setText(text);
            }
            if (resImgId != 0){
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(resImgId);
            }else{
                iv.setVisibility(View.GONE);
            }
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 有样式的提示
     *
     * @param context 上下文
     * @param text 内容文本
     * @param bgWidth 背景宽度
     * @param bgHeight 背景高度
     * @param bgColor 背景颜色
     * @param bgAlpha 背景透明度
     * @param bgRadius 背景圆角
     */
    public static void showStyledToast(Context context, String text, int bgWidth, int bgHeight, int bgColor, int bgAlpha, float bgRadius) {
        if (PatchProxy.proxy(new Object[]{context, text, bgWidth, bgHeight, bgColor, bgAlpha, bgRadius}, null, changeQuickRedirect, true,
                16151, new Class[]{Context.class, String.class, int.class, int.class, int.class, int.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context or empty text returns silently, so nothing is shown.
        if (context == null){
            return;
        }
        if (TextUtils.isEmpty(text)){
            return;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null, false);
        TextView message = (TextView) layout.findViewById(R.id.text);
        message.setText(text);
        //Toast视图背景Drawable
        GradientDrawable drawable = new GradientDrawable();
        // The single color given by setColor below makes this a solid fill.
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(bgRadius);
        //设置尺寸
        drawable.setSize(bgWidth, bgHeight);
        //设置颜色
        drawable.setColor(bgColor);
        //设置透明度
        drawable.setAlpha(bgAlpha);
        // Corner radius and size are in pixels and bgAlpha uses Drawable's 0 to 255 range; this
        // drawable replaces the layout's background.
        layout.setBackground(drawable);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

}
