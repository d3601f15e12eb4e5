/*
 * Stateless static helpers for a shopping app's screens: price and sales-count text, zero-padded
 * codes, timestamps, location codes, bitmaps, contacts, package checks and joined code strings for
 * requests. Each method first calls PatchProxy.proxy with its arguments, a numeric id and its
 * signature. When that result reports isSupported, the method returns the proxied result and skips
 * its own body. Several helpers build on one another: the sales formatters use parseIntSafe and
 * the decimal formatters, calcTotalPrice uses parseFloatSafe, joinCommodityCodes pads through
 * padToEighteenDigits, and getContactListJson calls toPinyin. The only shared state is the cached
 * price typeface.
 */
package com.mivaro.mobile.snsoda.utils;

import com.mivaro.mobile.base.utils.CollectionUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.BoosterManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.GlideManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.ImageLoaderManager;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.version.utils.AppForegroundUtils;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.ActivityCommodity;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.StoresByMultiChannelsBean;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 通用方法
 */
public class CommonUtil {
    /**
     * Redirect handle passed to every PatchProxy.proxy call below. While it is null, the proxy
     * result is not supported and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Price font loaded once by setPriceTypeface and then reused by all later calls, whatever
     * Context they pass.
     */
    private static Typeface typeface = null;

    /**
     * 格式化item_good售价价格
     */
    public static String formatYuan(Context context, String price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price}, null, changeQuickRedirect, true, 25734, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Float.parseFloat throws NumberFormatException for text that is not a number, so callers
        // must pass numeric text. For example "12.5" formats to "12.50" and is then prefixed with
        // the home_global_yuan string.
        String priceStr = new DecimalFormat("0.00").format(Float.parseFloat(price));
        return context.getString(R.string.home_global_yuan) + priceStr;
    }

    /**
     * @param context   上下文
     * @param price     价格
     * @param yuanScale 元符号的字体缩放比例
     * @param jiaoScale 小数点及之后部分的字体缩放比例
     * @return SpannableString
     */
    public static SpannableString buildPriceSpan(Context context, String price, float yuanScale, float jiaoScale) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Float(yuanScale), new Float(jiaoScale)}, null, changeQuickRedirect, true, 25735, new Class[]{Context.class, String.class, Float.TYPE, Float.TYPE}, SpannableString.class);
        if (proxyResult.isSupported) {
            return (SpannableString) proxyResult.result;
        }
        SpannableString spannableString;
        if (price == null || price.trim().isEmpty()) {
            spannableString = new SpannableString("");
        } else {
            // BigDecimal parses the text exactly, and a non-numeric price throws
            // NumberFormatException. ROUND_DOWN truncates rather than rounds: "12.349" becomes
            // "12.34".
            BigDecimal b = new BigDecimal(price);
            String f1 = b.setScale(2, BigDecimal.ROUND_DOWN).toString();
            f1 = context.getString(R.string.home_global_yuan) + f1;
            spannableString = new SpannableString(f1);
            int length = f1.length();
            // Index of the decimal point in the prefixed text. Because the string starts with the
            // yuan prefix, a found point sits after index 0.
            int xs = f1.indexOf(".");
            if (xs > 0) {
                // The yuan scale covers only character 0, and the jiao scale runs from the point
                // to the end. With "¥12.34" the point is at index 3, so [0,1) is scaled by
                // yuanScale and [3,6) by jiaoScale, while "12" keeps the base size.
                spannableString.setSpan(new RelativeSizeSpan(yuanScale), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(jiaoScale), xs, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new RelativeSizeSpan(yuanScale), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 将以元为单位的价格换算成分并格式化
     */
    public static String formatPriceInFen(Context context, String price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price}, null, changeQuickRedirect, true, 25736, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String priceStr;
        if (price == null || price.trim().isEmpty()) {
            priceStr = "";
        } else {
            // The price is truncated to two decimals exactly as in buildPriceSpan. Only b is used
            // for the result, so the prefixed text built next does not affect the output.
            BigDecimal b = new BigDecimal(price);
            String f1 = b.setScale(2, BigDecimal.ROUND_DOWN).toString();
            f1 = context.getString(R.string.home_global_yuan) + f1;
            SpannableString spannableString = new SpannableString(f1);
            int length = f1.length();
            int xs = f1.indexOf(".");
            DecimalFormat format = new DecimalFormat("0.00");
            // Converts yuan to fen by multiplying by 100 in float and formatting with two
            // decimals. For example "1.239" is cut to 1.23 and becomes "123.00". Non-numeric text
            // throws from the BigDecimal constructor above.
            priceStr = format.format(b.floatValue() * 100);
        }
        return priceStr;
    }

    /**
     * 获取毫秒指
     */
    public static long parseTimeMillis(String time, String expectFormat) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{time, expectFormat}, null, changeQuickRedirect, true, 25741, new Class[]{String.class, String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // Starts as the current time, so both an empty time and a parse failure fall back to "now"
        // rather than 0.
        Date date = new Date();
        if (TextUtils.isEmpty(time)) {
            return date.getTime();
        }
        // The default pattern is used when expectFormat is null or empty. The text must match
        // whichever pattern is chosen, or the catch below keeps the current time.
        String format = "yyyy-MM-dd HH:mm:ss";
        if (!TextUtils.isEmpty(expectFormat)) {
            format = expectFormat;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            SuningLog.e("获取毫秒指" + e.getMessage());
        }
        return date.getTime();
    }

    /**
     * 数据安全转换
     */

    public static float parseFloatSafe(String price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{price}, null, changeQuickRedirect, true, 25749, new Class[]{String.class}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        // Null or empty input gives 0 without logging. Unparseable text also gives 0, but the
        // error is logged first.
        if (TextUtils.isEmpty(price))
            return 0;

        float d = 0;
        try {
            d = Float.parseFloat(price);
        } catch (Exception e) {
            SuningLog.e("CommonUtil", e.getMessage());
        }
        return d;
    }

    /**
     * 比较两个价格
     */
    public static boolean isEqualPrice(String price1, String price2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{price1, price2}, null, changeQuickRedirect, true, 25750, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Either price being empty counts as equal, so a missing price never reports a difference.
        if (TextUtils.isEmpty(price1) || TextUtils.isEmpty(price2)) {
            return true;
        }
        boolean isEqual = false;

        try {
            // Compares the parsed float values, so "1" and "1.00" are equal. If either string
            // fails to parse, the result stays false.
            isEqual = Float.parseFloat(price1) == Float.parseFloat(price2);
        } catch (Exception e) {
            SuningLog.e("CommonUtil", e.getMessage());
        }
        return isEqual;
    }

    public static int getScreenWidth(SuningActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 25751, new Class[]{SuningActivity.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        DeviceInfoService deviceInfoService;
        // The device service comes from the activity when one is given, otherwise from the
        // application. The width query itself always receives the application object. If no
        // service is found, 720 is returned.
        if (activity != null) {
            deviceInfoService = (DeviceInfoService) activity.getService("device_info");
        } else {
            deviceInfoService = (DeviceInfoService) SuningApplication.initServices().getService("device_info");
        }
        return deviceInfoService != null ? deviceInfoService.getScreenWidth(SuningApplication.initServices()) : 720;
    }

    public static String appendTwoDigitNumber(String str, int num) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, new Integer(num)}, null, changeQuickRedirect, true, 25753, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer sb = new StringBuffer();
        // The "00" pattern pads to at least two digits but never truncates: ("A", 5) gives "A05",
        // ("A", 123) gives "A123", and -5 gives "A-05".
        DecimalFormat format = new DecimalFormat("00");
        sb.append(str);
        if (!TextUtils.isEmpty(format.format(num))) {
            sb.append(format.format(num));
        } else {
            sb.append("00");
        }
        return sb.toString();
    }

    public static String appendThreeDigitNumber(String str, int num) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, new Integer(num)}, null, changeQuickRedirect, true, 25754, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer sb = new StringBuffer();
        // Same as appendTwoDigitNumber but with at least three digits: ("A", 7) gives "A007".
        DecimalFormat format = new DecimalFormat("000");
        sb.append(str);
        if (!TextUtils.isEmpty(format.format(num))) {
            sb.append(format.format(num));
        } else {
            sb.append("000");
        }
        return sb.toString();
    }

    public static int parseIntSafe(String num) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{num}, null, changeQuickRedirect, true, 25757, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int result = 0;
        try {
            // A null, empty, decimal ("12.5") or out-of-range value throws here and is turned into
            // 0 after logging.
            result = Integer.parseInt(num);
        } catch (Exception e) {
            SuningLog.e("CommonUtil", e.getMessage());
        }


        return result;
    }

    /**
     * 获取LinearLayoutManager滚动位置
     */
    public static int getScrollOffset(LinearLayoutManager mLayoutManager) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mLayoutManager}, null, changeQuickRedirect, true, 25758, new Class[]{LinearLayoutManager.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (mLayoutManager == null) {
            return 0;
        }
        // Estimates the vertical scroll distance from the first visible child only. It assumes
        // every earlier item has that child's height.
        int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = mLayoutManager.findViewByPosition(firstItemPosition);
        if (null != firstVisibleChildView) {
            int itemWidth = firstVisibleChildView.getHeight();
            // Distance is position × child height minus the child's top. For example, position 3,
            // height 200 and top -50 give 600 + 50 = 650. When no view exists for that position, 0
            // is returned.
            return (firstItemPosition) * itemWidth - firstVisibleChildView.getTop();
        }
        return 0;
    }

    /**
     * 获取定位城市
     */

    public static String getCityCode(SuningActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 25764, new Class[]{SuningActivity.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null activity gives an empty code. A missing location service gives the literal
        // fallback "025" instead.
        if (activity == null) {
            return "";
        }
        LocationService locationService = activity.getLocationService();
        return locationService != null ? locationService.getCityPDCode() : "025";
    }

    public static String getCurrentCityCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25765, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Same lookup as getCityCode, but always through the application's services, so it needs
        // no activity.
        LocationService locationService = SuningApplication.initServices().getLocationService();
        return locationService != null ? locationService.getCityPDCode() : "025";
    }

    public static String getDistrictCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25768, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        LocationService locationService = SuningApplication.initServices().getLocationService();
        // Falls back to the literal district code when the location service is unavailable.
        return locationService != null ? locationService.getDistrictPDCode() : "10001731";
    }

    public static String formatOneDecimal(double value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Double(value)}, null, changeQuickRedirect, true, 25771, new Class[]{Double.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // new BigDecimal(double) keeps the exact binary value before rounding HALF_UP to one
        // place. For example 1.2345 gives "1.2" and 2.25 gives "2.3".
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatNoDecimal(double value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Double(value)}, null, changeQuickRedirect, true, 25772, new Class[]{Double.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Rounds HALF_UP to a whole number, so 1234.5678 gives "1235".
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatSalesCount(String salesCount, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{salesCount, context}, null, changeQuickRedirect, true, 25773, new Class[]{String.class, Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return null;
        }

        String sales = context.getResources().getString(R.string.fragment_home_item_good_sales_prefix);
        // Text that does not parse counts as 0, so it falls into the else branch and is shown as
        // given.
        int salesCountInt = CommonUtil.parseIntSafe(salesCount);
        // From 10000 up, the count is shown in ten-thousands with one decimal: 12345 gives "1.2",
        // then the ten-thousand unit string, then the sales string.
        if (salesCountInt >= 10000) {
            return CommonUtil.formatOneDecimal(((double) salesCountInt) / 10000) + context.getResources().getString(R.string.fragment_home_item_good_ten_thousand) + sales;
        } else {
            // Below 10000 the original text is kept, not the parsed number. Null becomes "0", and
            // the sales string is appended.
            return salesCount == null ? "0" + sales : salesCount + sales;
        }


    }

    public static String formatSalesCountPlain(String salesCount, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{salesCount, context}, null, changeQuickRedirect, true, 25774, new Class[]{String.class, Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return null;
        }

        // Same scaling as formatSalesCount, but without the sales string appended.
        int salesCountInt = CommonUtil.parseIntSafe(salesCount);
        if (salesCountInt >= 10000) {
            return CommonUtil.formatOneDecimal(((double) salesCountInt) / 10000) + context.getResources().getString(R.string.fragment_home_item_good_ten_thousand);
        } else {
            return salesCount == null ? "0" : salesCount;
        }


    }

    /**
     * 精确到千万位的大数字格式化
     */
    public static String formatLargeSalesCount(String salesCount, Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{salesCount, context}, null, changeQuickRedirect, true, 25775, new Class[]{String.class, Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (context == null) {
            return null;
        }

        int salesCountInt = CommonUtil.parseIntSafe(salesCount);

        // From ten million up, decimals are dropped: 12,345,678 gives 1234.5678, which rounds to
        // "1235" plus the unit. Between 10000 and that threshold one decimal is kept, so 123,456
        // gives "12.3". Values beyond int range parse to 0 and are returned as given.
        if (salesCountInt >= 10000000) {
            return CommonUtil.formatNoDecimal(((double) salesCountInt) / 10000)
                    + context.getResources().getString(R.string.fragment_home_item_good_ten_thousand);
        } else if (salesCountInt >= 10000) {
            return CommonUtil.formatOneDecimal(((double) salesCountInt) / 10000)
                    + context.getResources().getString(R.string.fragment_home_item_good_ten_thousand);
        } else {
            return salesCount == null ? "0" : salesCount;
        }
    }

    public static String ensureHttpPrefix(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 25777, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(url)){
            return "";
        }
        if (url.contains("http") || url.contains("https") || !url.contains("//")) {
            sb.append(url);
        } else {
            sb.append("http:");
            sb.append(url);
        }
        return sb.toString();
    }

    /**
     * 不足18位前面补0
     */
    public static String padToEighteenDigits(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 25778, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // 长度不足18位，前面补0
        int length = str.length();
        // Input longer than 18 characters and empty input both give "".
        if (length > 18) {
            return "";
        } else if (length == 18) {
            return str;
        }
        // Inserting at 18 - length and keeping the first 18 characters places the text after the
        // leading zeros. For "12345", insertion at 13 yields 13 zeros + "12345" + 5 zeros, which
        // is cut to "000000000000012345".
        StringBuilder sb = new StringBuilder("000000000000000000");
        sb.insert(18 - length, str);
        return sb.substring(0, 18);
    }

    /*
     * 不足10位前面补0
     */
    public static String padToTenDigits(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 25779, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Only null returns "" here. An empty string has length 0 and becomes ten zeros, unlike
        // padToEighteenDigits.
        if (str == null) {
            return "";
        }
        // 长度不足10位，前面补0
        int length = str.length();
        if (length == 10) {
            return str;
        } else if (length < 10) {
            // Same insert-and-cut padding as padToEighteenDigits: "123" becomes "0000000123". Text
            // longer than 10 falls through to "".
            StringBuilder sb = new StringBuilder("0000000000");
            sb.insert(10 - length, str);
            return sb.substring(0, 10);
        }
        return "";
    }

    /**
     * 根据商品信息计算阶梯价最终价格
     */
    public static String calcTotalPrice(String standPrice, String everyoneDisc, String quantity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{standPrice, everyoneDisc, quantity}, null, changeQuickRedirect, true, 25780, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The result stays "0" when the divisor parses as zero or cannot be parsed, which avoids a
        // division by zero.
        BigDecimal zero = new BigDecimal(0.0);
        BigDecimal totalPrice = zero;
        if (CommonUtil.parseFloatSafe(everyoneDisc) != 0) {
            // Total = standPrice × quantity ÷ everyoneDisc, truncated to two decimals. For example
            // "10", "3" and "4" give 30 ÷ 4 = "7.50". Non-numeric standPrice or quantity throws
            // NumberFormatException.
            totalPrice = new BigDecimal(standPrice).multiply(new BigDecimal(quantity)).divide(new BigDecimal(everyoneDisc), 2, BigDecimal.ROUND_DOWN);
        }
        return totalPrice + "";
    }

    public static Bitmap captureView(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 25781, new Class[]{View.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        if (v == null) {
            return null;
        }
        // Measuring with 0 for both specs is the UNSPECIFIED mode, so the view is sized to its
        // content. A view that measures to zero width or height makes createBitmap throw.
        v.measure(0, 0);
        final int width = v.getMeasuredWidth();
        final int height = v.getMeasuredHeight();
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The view must be laid out at the measured size before drawing, or it draws with its old
        // bounds.
        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }

    public static boolean isEmptyOrZeroPrice(String price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{price}, null, changeQuickRedirect, true, 25782, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Only the exact text "0.00" counts as zero: "0" and "0.0" return false.
        if (TextUtils.isEmpty(price) || TextUtils.equals("0.00", price)) {
            return true;
        }
        return false;
    }

    public static void applyDefaultPlaceholder() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25783, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            final Meteor meteor = Meteor.get();
            // Reads Meteor's private boosterManager field by reflection to set a default
            // placeholder. A missing field or blocked access is printed and otherwise ignored.
            final Field aField = Meteor.class.getDeclaredField("boosterManager");
            aField.setAccessible(true);
            BoosterManager boosterManager = (BoosterManager) aField.get(meteor);
            if (boosterManager == null) {
                return;
            }
            // Only GlideManager and ImageLoaderManager get the icon_default_img placeholder. Any
            // other manager type is written back unchanged.
            if (boosterManager instanceof GlideManager) {
                ((GlideManager) boosterManager).setDefaultPlaceHolderResId(R.mipmap.icon_default_img);
            } else if (boosterManager instanceof ImageLoaderManager) {
                ((ImageLoaderManager) boosterManager).setDefaultPlaceHolderResId(R.mipmap.icon_default_img);
            }
            aField.set(meteor, boosterManager);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void setBold(TextView tv) {
        if (PatchProxy.proxy(new Object[]{tv}, null, changeQuickRedirect, true, 25785, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Makes the text bold through the paint's fake-bold flag, so any font works without a bold
        // face. A null tv throws.
        tv.getPaint().setFakeBoldText(true);
    }

    /**
     * 显示toast提示信息
     *
     * @param resId 字符串资源id
     */
    public static void showToast(Context context, int resId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 25787, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception while showing the toast is logged and not passed on to the caller.
            SuningToast.showMessage(context, resId);
        } catch (Exception e) {
            SuningLog.e("PgSearchResultAdapter", "displayToast:" + e.toString());
        }
    }

    public static void sendSms(Context context, String phone, String msg) {
        if (PatchProxy.proxy(new Object[]{context, phone, msg}, null, changeQuickRedirect, true, 25788, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", msg);
        // The activity is started only when some app can handle the smsto intent. Without a
        // handler nothing happens and no exception is raised.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 获取联系人信息
     */
    public static String getContactListJson(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25789, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String[] proj = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Queries one row per phone number, not per contact, so a contact with two numbers yields
        // two entries. Reading contacts needs the READ_CONTACTS permission, or the query throws
        // SecurityException.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, proj, null, null, null);
        JsonObject resultObject = new JsonObject();
        JsonArray contactList = new JsonArray();
        while (cursor != null && cursor.moveToNext()) {
            JsonObject contact = new JsonObject();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            name = name == null ? "" : name.trim();
            phone = phone == null ? "" : phone.trim();
            // Rows whose trimmed name or number is empty are skipped. Spaces inside the number are
            // removed before storing.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                phone = phone.replaceAll(" ", "");
                contact.addProperty("name", name);
                contact.addProperty("pinyin", toPinyin(name));
                contact.addProperty("number", phone);
                contactList.add(contact);
            }
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                SuningLog.e("getContactList", e.toString());
            }
        }
        // The array is stored as a JSON string value, not as a nested array. The output is
        // {"contactList":"[...]"}, and readers must parse the inner string again.
        resultObject.addProperty("contactList", contactList.toString());
        return resultObject.toString();
    }

    private static String toPinyin(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 25790, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        // Characters above 128 are replaced by their first pinyin reading, in lowercase without
        // tone marks. Other characters are copied as they are.
        char[] nameChar = name.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    // For characters with no pinyin reading, the exception is caught and the
                    // character is dropped. So a mixed name such as "张a" gives "zhanga".
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(nameChar[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 保存bitmap 到本地
     */
    public static void saveBitmapToGallery(Context context, Bitmap mbitmap, String picTitle) {
        if (PatchProxy.proxy(new Object[]{context, mbitmap, picTitle}, null, changeQuickRedirect, true, 25791, new Class[]{Context.class, Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bitmap is saved as PNG first, and the returned path is then announced to the media
        // scanner so it appears in the gallery.
        String path = ShareImageUtil.getInstance().saveBitmapAsPng(mbitmap, picTitle, true, false);
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scannerIntent);
        // The bitmap is recycled after saving, so the caller must not draw or reuse it after this
        // call.
        if (mbitmap != null && !mbitmap.isRecycled()) {
            mbitmap.recycle();
        }
    }

    /**
     * 将Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{drawable}, null, changeQuickRedirect, true, 25792, new Class[]{Drawable.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // The bitmap takes the drawable's intrinsic size. Drawables without one (reported as -1),
        // such as plain colors, make createBitmap throw.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        // Opaque drawables use RGB_565 to save memory. Anything with transparency needs ARGB_8888
        // to keep its alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 构造点击上报商嘉的商品串码
     */
    public static String joinCommodityCodes(List<FloorItemGoodBean> goodList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{goodList}, null, changeQuickRedirect, true, 25793, new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder result = new StringBuilder();
        int emptyCount = 0;
        for (int i = 0; i < goodList.size(); i++) {
            FloorItemGoodBean good = goodList.get(i);
            // Commodity codes are zero-padded to 18 digits. A code longer than 18 becomes "" and
            // its item is skipped like one missing a code.
            String cc = CommonUtil.padToEighteenDigits(good.getCommodityCode());
            String sc = good.getSupplierCode();
            if (TextUtils.isEmpty(cc) || TextUtils.isEmpty(sc)) {
                emptyCount++;
            } else {
                // i == emptyCount means every earlier item was skipped, so this is the first kept
                // entry and gets no comma. For [skipped, A, B] the result is "A-sa,B-sb".
                if (i == emptyCount) {
                    result.append("");
                } else {
                    result.append(",");
                }
                result.append(cc).append("-").append(sc);
            }
        }
        if (emptyCount != goodList.size()) {
            result.append("");
        }
        return result.toString();
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long timeInMillis, String expectFormat) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(timeInMillis), expectFormat}, null, changeQuickRedirect, true, 25794, new Class[]{Long.TYPE, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // expectFormat is not defaulted here, so it must be a valid SimpleDateFormat pattern. The
        // default time zone applies.
        SimpleDateFormat sdf = new SimpleDateFormat(expectFormat);
        Date date = new Date(timeInMillis);
        return sdf.format(date);
    }

    public static double parseDoubleSafe(String price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{price}, null, changeQuickRedirect, true, 25795, new Class[]{String.class}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        // Same rules as parseFloatSafe but in double precision: empty or unparseable text gives 0.
        if (TextUtils.isEmpty(price))
            return 0;

        double d = 0;
        try {
            d = Double.parseDouble(price);
        } catch (Exception e) {
            SuningLog.e("parseDouble:", e.getMessage());
        }
        return d;
    }

    /**
     * 查找所有匹配的内容
     */
    public static List<String> findAllMatches(String regex, String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{regex, text}, null, changeQuickRedirect, true, 25796, new Class[]{String.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<String> matches = new ArrayList<>();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        // Collects every non-overlapping match of the whole pattern (group 0) in order. No match
        // gives an empty list.
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }

    /**
     * 检测app是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 25797, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for absent packages, which is mapped to
            // false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * 判断目标应用版本 - 是否支持跳转
     *
     * @return true：支持跳转原生
     * * false：不支持跳转原生
     */
    public static boolean isEbuyVersionSupported(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25798, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String packageName = "com.mivaro.mobile.ebuy";
        boolean isInstalled = CommonUtil.isAppInstalled(context, packageName);
        // 未安装，不支持
        if (!isInstalled) {
            return false;
        }
        // Requires the target app to be installed and to have a version code above 233. Either
        // check failing gives false.
        int versionCode = AppForegroundUtils.getVersionCode(context, packageName);
        // 版本低于234，不支持
        if (versionCode <= 233) {
            return false;
        }
        return true;
    }

    public static void setPriceTypeface(Context context, TextView tv) {
        if (PatchProxy.proxy(new Object[]{context, tv}, null, changeQuickRedirect, true, 25799, new Class[]{Context.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The asset font is created only on the first call and cached in the static field for
        // every later TextView.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "price.ttf");
        }
        tv.setTypeface(typeface);
    }

    /**
     * 判断字符串是否含有特殊字符
     */
    public static boolean hasSpecialChar(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 25802, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Matches any character other than ASCII letters, digits, underscore or CJK ideographs
        // U+4E00–U+9FA5. So "a b" is true because of the space, and empty text is false.
        String regex = "[^a-zA-Z0-9\\u4E00-\\u9FA5_]";

        // 编译正则表达式模式
        Pattern pattern = Pattern.compile(regex);

        // 创建Matcher对象，用于在输入文本上应用模式
        Matcher matcher = pattern.matcher(str);

        // 检查是否有任何特殊字符存在于输入文本中
        return matcher.find();
    }


    /**
     * 正则匹配是否为色值
     */
    public static boolean isHexColor(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 25804, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Anchored at both ends, so find() succeeds only when the whole text is "#" followed by
        // exactly 6 or 8 hex digits. "#FFF" and "FF0000" are false.
        String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$";

        // 编译正则表达式模式
        Pattern pattern = Pattern.compile(regex);

        // 创建Matcher对象，用于在输入文本上应用模式
        Matcher matcher = pattern.matcher(str);

        // 检查输入文本是否为色值
        return matcher.find();
    }

    /**
     * 设置价格样式
     */

    public static SpannableString buildPriceSpannable(Context context, String price, int yuanScale, int jiaoScale, int textSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(yuanScale), new Integer(jiaoScale), new Integer(textSize)}, null, changeQuickRedirect, true, 25805, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, SpannableString.class);
        if (proxyResult.isSupported) {
            return (SpannableString) proxyResult.result;
        }
        SpannableString spannableString;
        if (TextUtils.isEmpty(price)) {
            // Empty input returns a plain "0.00" with no spans.
            return new SpannableString("0.00");
        }

        // The text comes from the home_price resource filled with the price. When context is null,
        // the application object supplies the resource.
        String f1 = String.format((context != null ? context : SuningApplication.initServices()).getString(R.string.home_price, price));
        if (f1.contains("¥") && f1.contains(".")) {
            int length = f1.length();
            int xs = f1.indexOf(".");

            // With a context, three absolute sizes are applied: character 0 gets yuanScale sp, the
            // digits up to the point get jiaoScale sp, and the point onwards gets textSize sp. For
            // "¥12.50" the point is at index 3, so the spans cover [0,1), [1,3) and [3,6).
            if (context != null) {
                spannableString = new SpannableString(f1);
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, yuanScale)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, jiaoScale)), 1, xs, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, textSize)), xs, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Without a context, only two spans are set: yuanScale on the first character and
                // jiaoScale on the rest, with textSize unused.
                spannableString = new SpannableString(f1);
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, yuanScale)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, jiaoScale)), 1, f1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString = new SpannableString(spannableString);
            }
        } else if (f1.contains("¥")) {
            // With "¥" but no point, the first character gets yuanScale and the rest jiaoScale.
            int length = f1.length();
            spannableString = new SpannableString(f1);
            if (length > 0) {
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, yuanScale)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, jiaoScale)), 1, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spannableString = new SpannableString(spannableString);
        } else {
            // When "¥" is absent, the same two-span split is applied to the first character and
            // the remainder.
            spannableString = new SpannableString(f1);
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, yuanScale)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, jiaoScale)), 1, f1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString = new SpannableString(spannableString);
        }


        return spannableString;


    }

    /**
     * 获取当前日期 年月日
     */
    public static String getCurrentDateString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25806, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the + 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        // Month and day are not zero-padded, so month 3 and day 5 append as "35". The string's
        // length varies with the date.
        return String.valueOf(year) + month + day;
    }

    /**
     * 拼接 storeCode 到字符串
     */
    public static String joinStoreCodes(List<StoresByMultiChannelsBean.StoreInfo> storeList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{storeList}, null, changeQuickRedirect, true, 25807, new Class[]{List.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder storeCodeBuilder = new StringBuilder();
        if (storeList == null || storeList.isEmpty()) {
            return storeCodeBuilder.toString();
        }

        for (int i = 0; i < storeList.size(); i++) {
            StoresByMultiChannelsBean.StoreInfo storeInfo = storeList.get(i);
            // An entry is written as store-merchant-area only when all three codes are non-empty.
            if (!TextUtils.isEmpty(storeInfo.getStoreCode())
                    && !TextUtils.isEmpty(storeInfo.getMerchantCode())
                    && !TextUtils.isEmpty(storeInfo.getAreaCode())) {
                storeCodeBuilder.append(storeInfo.getStoreCode());
                storeCodeBuilder.append("-");
                storeCodeBuilder.append(storeInfo.getMerchantCode());
                storeCodeBuilder.append("-");
                storeCodeBuilder.append(storeInfo.getAreaCode());
            }

            // The "|" separator follows every position except the last, even when that entry was
            // skipped. So [A, incomplete, B] gives "a-m-r||b-m-r".
            if (i != storeList.size() - 1) {
                storeCodeBuilder.append("|");
            }
        }

        return storeCodeBuilder.toString();
    }


    /**
     * 拼接产品板块接口的数据
     *
     * @param list 传入产品板块接口解析的数据
     * @return String[0]: 以 , 分割的活动id
     * String[1]: 以 , 分割的商品code
     */
    public static String[] splitGoodsCodes(List<ActivityCommodity> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 25808, new Class[]{List.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        // A null or empty list returns null rather than an empty pair.
        if (CollectionUtils.isEmpty((Collection) list)) {
            return null;
        }

        String[] goodsCodesArr = new String[2];
        StringBuilder activityIds = new StringBuilder();
        StringBuilder goodCodes = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ActivityCommodity activityCommodity = list.get(i);

            // Entries that are null, or that lack an activity id or a commodity code, are skipped.
            // The two output lists therefore always stay aligned index by index.
            if (activityCommodity == null
                    || TextUtils.isEmpty(activityCommodity.getActivityId())
                    || TextUtils.isEmpty(activityCommodity.getCommodityCode())) {
                continue;
            }

            activityIds.append(activityCommodity.getActivityId()).append(",");
            goodCodes.append(activityCommodity.getCommodityCode()).append(",");
        }

        goodsCodesArr[0] = activityIds.toString();
        goodsCodesArr[1] = goodCodes.toString();


        // Removes the trailing comma left by the loop. If every entry was skipped, both elements
        // stay "".
        if (!TextUtils.isEmpty(goodsCodesArr[0]) && goodsCodesArr[0].endsWith(",")) {
            goodsCodesArr[0] = goodsCodesArr[0].substring(0,goodsCodesArr[0].length()-1);
        }
        if (!TextUtils.isEmpty(goodsCodesArr[1]) && goodsCodesArr[1].endsWith(",")) {
            goodsCodesArr[1] = goodsCodesArr[1].substring(0,goodsCodesArr[1].length()-1);
        }

        return goodsCodesArr;
    }
}
