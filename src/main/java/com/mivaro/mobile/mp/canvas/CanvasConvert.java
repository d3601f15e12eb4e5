/*
 * Turns canvas arguments into Android graphics objects: boxed lists into primitive arrays, style
 * and family strings into a Typeface, and a repetition keyword into a BitmapShader's tile modes.
 */
package com.mivaro.mobile.mp.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.List;

/**
 * canvas 参数转换:渐变数组、字体、图案
 */
public class CanvasConvert {

    /**
     * Because of unboxing, a null list or a null element throws NullPointerException; an empty
     * list gives an empty array.
     */
    public static int[] convertListToIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    public static float[] convertListToFloatArray(List<Float> list) {
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * fontStyle 为 italic/oblique 时斜体,fontFamily 为空时用默认字体
     */
    public static Typeface convertStrToTypeface(String fontStyle, String fontFamily) {
        // Only italic and oblique select ITALIC; bold or null stay NORMAL, so ("oblique", "serif")
        // gives serif in italic.
        int style = ("italic".equals(fontStyle) || "oblique".equals(fontStyle)) ? Typeface.ITALIC : Typeface.NORMAL;
        if (TextUtils.isEmpty(fontFamily)) {
            return Typeface.defaultFromStyle(style);
        }
        return Typeface.create(fontFamily, style);
    }

    /**
     * repetition:repeat、repeat-x、repeat-y、no-repeat
     */
    public static BitmapShader getBitmapShader(Bitmap bitmap, String repetition) {
        // Any value not matched below, null included, repeats in both directions. CLAMP stretches
        // the edge pixels, so "repeat-x" tiles across and extends the bottom row downward.
        Shader.TileMode x = Shader.TileMode.REPEAT;
        Shader.TileMode y = Shader.TileMode.REPEAT;
        if ("repeat-x".equals(repetition)) {
            y = Shader.TileMode.CLAMP;
        } else if ("repeat-y".equals(repetition)) {
            x = Shader.TileMode.CLAMP;
        } else if ("no-repeat".equals(repetition)) {
            x = Shader.TileMode.CLAMP;
            y = Shader.TileMode.CLAMP;
        }
        return new BitmapShader(bitmap, x, y);
    }
}
