/*
 * Makes a Gaussian-blurred copy of a bitmap with the platform RenderScript blur intrinsic. The
 * source is first squeezed to 100×100, so the normal path returns a new 100×100 bitmap whatever
 * the input's size or aspect ratio. The caller's bitmap is never recycled.
 */
package com.mivaro.mobile.snsoda.popularize.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BlurUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 高斯模糊
     *
     * @param context 上下文
     * @param bmp     要处理的位图
     * @param radius  模糊的半径
     * @return 返回模糊后的图
     */
    public static Bitmap blurBitmap(Context context, Bitmap bmp, int radius) {
        // Robust's PatchProxy may route the call to a loaded replacement. When it reports
        // isSupported, that result is returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bmp, new Integer(radius)}, null, changeQuickRedirect, true, 22522, new Class[]{Context.class, Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // A fixed 100×100 target without filtering makes the blur cost independent of the source
        // size. A 1000×500 source is squashed to 100×100 and loses its aspect ratio.
        Bitmap scaleBmp = Bitmap.createScaledBitmap(bmp, 100, 100, false);
        Bitmap outBitmap = Bitmap.createBitmap(scaleBmp.getWidth(), scaleBmp.getHeight(), scaleBmp.getConfig());
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, scaleBmp);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        // setRadius takes a float, so the int is widened. A value outside the range noted makes
        // RenderScript throw, so callers must pass 1 to 25.
        blurScript.setRadius(radius);//设置模糊半径，范围0f<radius<=25f
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(outBitmap);
        // The result was copied into outBitmap first, so destroying the context and its native
        // resources leaves the returned bitmap usable.
        rs.destroy();
        // createScaledBitmap can hand back the input itself when it is already 100×100. Recycling
        // only a distinct copy keeps the caller's bitmap intact.
        if (scaleBmp != bmp) {
            scaleBmp.recycle();
        }
        return outBitmap;
    }
}
