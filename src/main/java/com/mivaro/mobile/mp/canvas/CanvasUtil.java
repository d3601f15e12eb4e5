/*
 * Converts CSS-style color strings into Android packed ARGB ints, and tells whether a path string
 * is absolute. parseColor picks a branch from the string's shape. A leading '#' goes straight to
 * Color.parseColor, while "rgba(...)" and "rgb(...)" are split into integer components by
 * parseRGBA or parseRGB and read back through getColorArrayAt. Bare names are looked up in a
 * static name-to-hex table that is filled once at class load and only written in the static block.
 * Any exception, or a string matching no branch, yields opaque black.
 */
package com.mivaro.mobile.mp.canvas;

import android.graphics.Color;
import android.text.TextUtils;

import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashMap;

/**
 * 画布工具类
 */

public class CanvasUtil {
    /**
     * Log tag used only when parseColor swallows a parsing exception.
     */
    private static final String TAG = "CanvasUtil";
    /**
     * Keys are lowercase names and lookup is an exact get, so "Red" or " red" miss the table and
     * parseColor returns black for them.
     */
    private static final HashMap<String,String> sColorNameMap = new HashMap<>();

    static{
        // Alternate spellings such as gray/grey, and synonyms such as aqua/cyan and
        // fuchsia/magenta, are separate keys holding the same hex, so either form resolves.
        sColorNameMap.put("aliceblue","#F0F8FF");
        sColorNameMap.put("antiquewhite","#FAEBD7");
        sColorNameMap.put("aqua","#00FFFF");
        sColorNameMap.put("aquamarine","#7FFFD4");
        sColorNameMap.put("azure","#F0FFFF");
        sColorNameMap.put("beige","#F5F5DC");
        sColorNameMap.put("bisque","#FFE4C4");
        sColorNameMap.put("black","#000000");
        sColorNameMap.put("blanchedalmond","#FFEBCD");
        sColorNameMap.put("blue","#0000FF");
        sColorNameMap.put("blueviolet","#8A2BE2");
        sColorNameMap.put("brown","#A52A2A");
        sColorNameMap.put("burlywood","#DEB887");
        sColorNameMap.put("cadetblue","#5F9EA0");
        sColorNameMap.put("chartreuse","#7FFF00");
        sColorNameMap.put("chocolate","#D2691E");
        sColorNameMap.put("coral","#FF7F50");
        sColorNameMap.put("cornflowerblue","#6495ED");
        sColorNameMap.put("cornsilk","#FFF8DC");
        sColorNameMap.put("crimson","#DC143C");
        sColorNameMap.put("cyan","#00FFFF");
        sColorNameMap.put("darkblue","#00008B");
        sColorNameMap.put("darkcyan","#008B8B");
        sColorNameMap.put("darkgoldenrod","#B8860B");
        sColorNameMap.put("darkgray","#A9A9A9");
        sColorNameMap.put("darkgreen","#006400");
        sColorNameMap.put("darkgrey","#A9A9A9");
        sColorNameMap.put("darkkhaki","#BDB76B");
        sColorNameMap.put("darkmagenta","#8B008B");
        sColorNameMap.put("darkolivegreen","#556B2F");
        sColorNameMap.put("darkorange","#FF8C00");
        sColorNameMap.put("darkorchid","#9932CC");
        sColorNameMap.put("darkred","#8B0000");
        sColorNameMap.put("darksalmon","#E9967A");
        sColorNameMap.put("darkseagreen","#8FBC8F");
        sColorNameMap.put("darkslateblue","#483D8B");
        sColorNameMap.put("darkslategray","#2F4F4F");
        sColorNameMap.put("darkslategrey","#2F4F4F");
        sColorNameMap.put("darkturquoise","#00CED1");
        sColorNameMap.put("darkviolet","#9400D3");
        sColorNameMap.put("deeppink","#FF1493");
        sColorNameMap.put("deepskyblue","#00BFFF");
        sColorNameMap.put("dimgray","#696969");
        sColorNameMap.put("dimgrey","#696969");
        sColorNameMap.put("dodgerblue","#1E90FF");
        sColorNameMap.put("firebrick","#B22222");
        sColorNameMap.put("floralwhite","#FFFAF0");
        sColorNameMap.put("forestgreen","#228B22");
        sColorNameMap.put("fuchsia","#FF00FF");
        sColorNameMap.put("gainsboro","#DCDCDC");
        sColorNameMap.put("ghostwhite","#F8F8FF");
        sColorNameMap.put("gold","#FFD700");
        sColorNameMap.put("goldenrod","#DAA520");
        sColorNameMap.put("gray","#808080");
        sColorNameMap.put("green","#008000");
        sColorNameMap.put("greenyellow","#ADFF2F");
        sColorNameMap.put("grey","#808080");
        sColorNameMap.put("honeydew","#F0FFF0");
        sColorNameMap.put("hotpink","#FF69B4");
        sColorNameMap.put("indianred","#CD5C5C");
        sColorNameMap.put("indigo","#4B0082");
        sColorNameMap.put("ivory","#FFFFF0");
        sColorNameMap.put("khaki","#F0E68C");
        sColorNameMap.put("lavender","#E6E6FA");
        sColorNameMap.put("lavenderblush","#FFF0F5");
        sColorNameMap.put("lawngreen","#7CFC00");
        sColorNameMap.put("lemonchiffon","#FFFACD");
        sColorNameMap.put("lightblue","#ADD8E6");
        sColorNameMap.put("lightcoral","#F08080");
        sColorNameMap.put("lightcyan","#E0FFFF");
        sColorNameMap.put("lightgoldenrodyellow","#FAFAD2");
        sColorNameMap.put("lightgray","#D3D3D3");
        sColorNameMap.put("lightgreen","#90EE90");
        sColorNameMap.put("lightgrey","#D3D3D3");
        sColorNameMap.put("lightpink","#FFB6C1");
        sColorNameMap.put("lightsalmon","#FFA07A");
        sColorNameMap.put("lightseagreen","#20B2AA");
        sColorNameMap.put("lightskyblue","#87CEFA");
        sColorNameMap.put("lightslategray","#778899");
        sColorNameMap.put("lightslategrey","#778899");
        sColorNameMap.put("lightsteelblue","#B0C4DE");
        sColorNameMap.put("lightyellow","#FFFFE0");
        sColorNameMap.put("lime","#00FF00");
        sColorNameMap.put("limegreen","#32CD32");
        sColorNameMap.put("linen","#FAF0E6");
        sColorNameMap.put("magenta","#FF00FF");
        sColorNameMap.put("maroon","#800000");
        sColorNameMap.put("mediumaquamarine","#66CDAA");
        sColorNameMap.put("mediumblue","#0000CD");
        sColorNameMap.put("mediumorchid","#BA55D3");
        sColorNameMap.put("mediumpurple","#9370DB");
        sColorNameMap.put("mediumseagreen","#3CB371");
        sColorNameMap.put("mediumslateblue","#7B68EE");
        sColorNameMap.put("mediumspringgreen","#00FA9A");
        sColorNameMap.put("mediumturquoise","#48D1CC");
        sColorNameMap.put("mediumvioletred","#C71585");
        sColorNameMap.put("midnightblue","#191970");
        sColorNameMap.put("mintcream","#F5FFFA");
        sColorNameMap.put("mistyrose","#FFE4E1");
        sColorNameMap.put("moccasin","#FFE4B5");
        sColorNameMap.put("navajowhite","#FFDEAD");
        sColorNameMap.put("navy","#000080");
        sColorNameMap.put("oldlace","#FDF5E6");
        sColorNameMap.put("olive","#808000");
        sColorNameMap.put("olivedrab","#6B8E23");
        sColorNameMap.put("orange","#FFA500");
        sColorNameMap.put("orangered","#FF4500");
        sColorNameMap.put("orchid","#DA70D6");
        sColorNameMap.put("palegoldenrod","#EEE8AA");
        sColorNameMap.put("palegreen","#98FB98");
        sColorNameMap.put("paleturquoise","#AFEEEE");
        sColorNameMap.put("palevioletred","#DB7093");
        sColorNameMap.put("papayawhip","#FFEFD5");
        sColorNameMap.put("peachpuff","#FFDAB9");
        sColorNameMap.put("peru","#CD853F");
        sColorNameMap.put("pink","#FFC0CB");
        sColorNameMap.put("plum","#DDA0DD");
        sColorNameMap.put("powderblue","#B0E0E6");
        sColorNameMap.put("purple","#800080");
        sColorNameMap.put("red","#FF0000");
        sColorNameMap.put("rosybrown","#BC8F8F");
        sColorNameMap.put("royalblue","#4169E1");
        sColorNameMap.put("saddlebrown","#8B4513");
        sColorNameMap.put("salmon","#FA8072");
        sColorNameMap.put("sandybrown","#F4A460");
        sColorNameMap.put("seagreen","#2E8B57");
        sColorNameMap.put("seashell","#FFF5EE");
        sColorNameMap.put("sienna","#A0522D");
        sColorNameMap.put("silver","#C0C0C0");
        sColorNameMap.put("skyblue","#87CEEB");
        sColorNameMap.put("slateblue","#6A5ACD");
        sColorNameMap.put("slategray","#708090");
        sColorNameMap.put("slategrey","#708090");
        sColorNameMap.put("snow","#FFFAFA");
        sColorNameMap.put("springgreen","#00FF7F");
        sColorNameMap.put("steelblue","#4682B4");
        sColorNameMap.put("tan","#D2B48C");
        sColorNameMap.put("teal","#008080");
        sColorNameMap.put("thistle","#D8BFD8");
        sColorNameMap.put("tomato","#FF6347");
        sColorNameMap.put("turquoise","#40E0D0");
        sColorNameMap.put("violet","#EE82EE");
        sColorNameMap.put("wheat","#F5DEB3");
        sColorNameMap.put("white","#FFFFFF");
        sColorNameMap.put("whitesmoke","#F5F5F5");
        sColorNameMap.put("yellow","#FFFF00");
        sColorNameMap.put("yellowgreen","#9ACD32");
    }
    /**
     * Returns a packed ARGB int for a hex, rgba(), rgb() or named color, and never throws: every
     * failure path ends at Color.BLACK.
     */
    public static int parseColor(String rgb) {
        // The empty check must come before charAt(0), which would throw on "" and, via the catch,
        // still give black but with a logged error.
        if (TextUtils.isEmpty(rgb)) {
            return Color.BLACK;
        }
        try {
            // Color.parseColor accepts #RRGGBB and #AARRGGBB; other lengths such as "#FFF" throw
            // IllegalArgumentException, which is caught below and turns into black.
            if (rgb.charAt(0) == '#') {
                return Color.parseColor(rgb);
            } else if (rgb.contains("rgba")) {
                int[] colorBase = parseRGBA(rgb);
                // Color.argb takes alpha first, so slot 3 is the alpha. For example "rgba(255, 0,
                // 0, 128)" parses to [255,0,0,128] and gives argb(128,255,0,0) = 0x80FF0000. A
                // fractional alpha like 0.5 throws NumberFormatException and yields black.
                return Color.argb(getColorArrayAt(colorBase, 3),
                        getColorArrayAt(colorBase, 0),
                        getColorArrayAt(colorBase, 1),
                        getColorArrayAt(colorBase, 2));
            } else if (rgb.contains("rgb")) {
                int[] colorBase = parseRGB(rgb);
                // Color.rgb makes the color fully opaque. For example "rgb(0,128,255)" gives
                // 0xFF0080FF.
                return Color.rgb(getColorArrayAt(colorBase, 0),
                        getColorArrayAt(colorBase, 1),
                        getColorArrayAt(colorBase, 2));
            }else if (sColorNameMap != null && sColorNameMap.get(rgb) != null){
                // A name found in the table is converted through its #RRGGBB hex, so "orange"
                // becomes 0xFFFFA500.
                return Color.parseColor(sColorNameMap.get(rgb));
            }
        } catch (Exception err) {
            // The exception is only logged; control falls through to the black fallback after the
            // try.
            SMPLog.e(TAG, err.getMessage());
        }
        // unparseable colors fall back to black
        return Color.BLACK;
    }

    /**
     * Strips the "rgba(" prefix and every ")" and splits on commas. Missing trailing parts stay 0,
     * so "rgba(255,0,0)" ends with alpha 0 and comes out fully transparent. More than four parts
     * overflow the array and throw, which parseColor turns into black.
     */
    private static int[] parseRGBA(String color){
        int[] colorBase = new int[4];
        String res = color.replace("rgba(", "").replace(")", "");
        String[] parts = res.split(",");
        for (int i = 0, count = parts.length; i < count; i++) {
            // Integer.valueOf accepts only plain integers after trimming, so values like "50%" or
            // "0.5" throw NumberFormatException.
            colorBase[i] = Integer.valueOf(parts[i].trim());
        }
        return colorBase;
    }

    /**
     * Same scheme with three slots. "rgb(255)" fills only slot 0 and gives [255,0,0], which is
     * opaque red, while a fourth part overflows the array and ends in black.
     */
    private static int[] parseRGB(String color){
        int[] colorBase = new int[3];
        String res = color.replace("rgb(", "").replace(")", "");
        String[] parts = res.split(",");
        for (int i = 0, count = parts.length; i < count; i++) {
            colorBase[i] = Integer.valueOf(parts[i].trim());
        }
        return colorBase;
    }

    /**
     * Returns the element at position, or 0 when the array is null or empty or the position is
     * past its end, so a short component list reads as zeros.
     */
    private static int getColorArrayAt(int[] array,int position){
        if (array!= null && array.length > 0 && position < array.length){
            return array[position];
        }
        return 0;
    }

    public static boolean isFile(String filePath){
        if (!TextUtils.isEmpty(filePath)) {
            return filePath.startsWith("/");
        }
        return false;
    }
}
