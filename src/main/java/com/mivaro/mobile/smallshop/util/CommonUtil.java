/*
 * Groups stateless static helpers used across the shop module: building resource URIs, padding and
 * rounding numbers, parsing integers without throwing, estimating list scroll offset, reading
 * location codes, styling the status bar, converting date strings and formatting sales counts.
 * Each method first hands its arguments to PatchProxy.proxy with its own index and, when the
 * returned result reports isSupported, returns that result instead of running its body.
 * formatSalesCount builds on parseIntSafe and formatOneDecimal, while the other methods stand
 * alone and keep no state between calls.
 */
package com.mivaro.mobile.smallshop.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.SmallShopApplication;
import com.mivaro.service.ebuy.service.location.LocationService;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * @category 通用工具类
 */
public class CommonUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Uri getResourceUri(Context context, int id) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, id}, null, changeQuickRedirect, true, 12632, new Class[]{Context.class, int.class}, Uri.class);
        if (patchResult.isSupported) {
            return (Uri) patchResult.result;
        }
        Resources res = context.getResources();
        StringBuilder sb = new StringBuilder();
        sb.append(ContentResolver.SCHEME_ANDROID_RESOURCE);
        sb.append("://");
        sb.append(res.getResourcePackageName(id));
        sb.append("/");
        sb.append(res.getResourceTypeName(id));
        sb.append("/");
        sb.append(res.getResourceEntryName(id));
        Uri resUri = Uri.parse(sb.toString());
        return resUri;
    }


    /**
     * 在前缀后追加补零到三位的数字
     *
     * @param prefix 前缀
     * @param number 数字
     */
    public static String formatNumberSuffix(String prefix, int number) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{prefix, number}, null, changeQuickRedirect, true, 12650, new Class[]{String.class, int.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        StringBuffer result = new StringBuffer();
        // Pattern 000 pads to at least three digits without truncating: 7 gives 007, 42 gives 042,
        // 1234 stays 1234 and -5 gives -005, so prefix A with 7 yields A007. A null prefix is
        // appended as the text null.
        DecimalFormat decimalFormat = new DecimalFormat("000");
        result.append(prefix);
        if (!TextUtils.isEmpty(decimalFormat.format(number))) {
            result.append(decimalFormat.format(number));
        } else {
            result.append("000");
        }
        return result.toString();
    }

    /**
     * 字符串转整型,失败时返回0
     */
    public static int parseIntSafe(String Str) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Str}, null, changeQuickRedirect, true, 12653, new Class[]{String.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Starts at 0 so that null, empty, non-numeric, decimal text such as 12.5 or out-of-range
        // input all end as 0 after the message is logged; a genuine 0 cannot be told apart from a
        // failure.
        int i = 0;
        try {
            i = Integer.parseInt(Str);
        } catch (Exception e) {
            SuningLog.e("CommonUtil", e.getMessage());
        }
        return i;
    }

    public static int getScrollOffset(LinearLayoutManager linearLayoutManager) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{linearLayoutManager}, null, changeQuickRedirect, true, 12654, new Class[]{LinearLayoutManager.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (null == linearLayoutManager) {
            return 0;
        }
        // Estimates the distance scrolled as the items above the first visible one, each assumed
        // to be as tall as it, plus the part of it scrolled off the top: at position 3 with height
        // 200 and top -50 the offset is 3*200+50 = 650.
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = linearLayoutManager.findViewByPosition(position);
        // When no laid-out child is found at that position, as with an empty list, 0 is returned.
        if (null != firstVisibleChildView) {
            int itemHeight = firstVisibleChildView.getHeight();
            int offSet = position * itemHeight + (-firstVisibleChildView.getTop());
            return offSet;
        }
        return 0;
    }


    /**
     * 获取城市
     */
    public static String getCityCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12659, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Asks the application's location service at call time; only when that service is null
        // does the fixed fallback code apply.
        LocationService mLocationService = SmallShopApplication.getInstance().getLocationService();
        if (null != mLocationService) {
            return mLocationService.getCityPDCode();
        }
        return "025";//南京
    }


    /**
     * 获取区县
     */
    public static String getDistrictCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12660, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Unlike getCityCode, the fallback here is an empty string when no location service is
        // available.
        LocationService mLocationService = SmallShopApplication.getInstance().getLocationService();
        if (null != mLocationService) {
            return mLocationService.getDistrictPDCode();
        }
        return "";
    }

    /**
     * 保留一位小数
     */
    public static String formatOneDecimal(double input) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 12663, new Class[]{double.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String result = null;
        // Rounds half up to one decimal after converting the double, so 2.25 gives 2.3, 2.0 gives
        // 2.0 and 12.34 gives 12.3.
        BigDecimal decimal = new BigDecimal(input);
        result = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        return result;
    }


    /**
     * 5.0以上将状态栏设为白色并使用深色图标
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 12676, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing below API 21, where Window.setStatusBarColor is not available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the system-bar-background flag added,
            // otherwise the color set next is not drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.white));
            // setSystemUiVisibility replaces the whole flag set, so any other system UI flags on
            // the decor view are cleared here.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            // Turns off fitsSystemWindows on the content root's first child and re-dispatches
            // insets so it is laid out again under the opaque bar; a window with no content child
            // skips this.
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }


    /**
     * 将日期从一种格式转换到另一种格式,失败时返回null
     */
    public static String convertDateFormat(String Str_Time, String PreFormat, String AfterFormat) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Str_Time, PreFormat, AfterFormat}, null, changeQuickRedirect, true, 12677, new Class[]{String.class, String.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String time = null;
        SimpleDateFormat sdf_date_before = null;
        SimpleDateFormat sdf_date_after = null;
        Date date = null;
        try {
            Calendar calc = new GregorianCalendar();
            // Parsing uses an English locale so month and day names in the input match regardless
            // of device language, while the output format uses the device default locale; any
            // failure, including null input, a bad pattern or unparseable text, is printed and
            // leaves time null.
            sdf_date_before = new SimpleDateFormat(PreFormat, Locale.ENGLISH);
            date = sdf_date_before.parse(Str_Time);
            calc.setTime(date);
            sdf_date_after = new SimpleDateFormat(AfterFormat);

            StringBuilder sb;
            sb = new StringBuilder();
            sb.append(sdf_date_after.format(calc.getTime()));
            time = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return time;
    }


    /**
     * 格式化销量
     */
    public static String formatSalesCount(String srcSales, Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{srcSales, context}, null, changeQuickRedirect, true, 12678, new Class[]{String.class, Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // A null context returns null before anything is parsed.
        if (null == context) {
            return null;
        }
        int value = 0;
        String resultSales = null;
        StringBuffer mBuffer = new StringBuffer();
        String prefixSales = context.getResources().getString(R.string.fragment_home_item_good_sales_prefix);
        // A failed parse counts as 0, so null or non-integer text goes through the else branch
        // unchanged apart from the decimal trim.
        value = parseIntSafe(srcSales);
        if (value >= 10000) {//大于1W时以万为单位保留一位小数
            // For example 25000 becomes formatOneDecimal(2.5), that is 2.5, followed by the
            // ten-thousand unit string.
            mBuffer.append(formatOneDecimal(value / 10000.0));
            mBuffer.append(context.getResources().getString(R.string.fragment_home_item_good_ten_thousand));
            resultSales = mBuffer.toString();
        } else {
            // Below 10000 the original text is kept, only cut at the first dot, so 856.0 becomes
            // 856; a null srcSales is returned as null.
            if (null != srcSales && srcSales.contains(".")) {
                srcSales = srcSales.substring(0, srcSales.indexOf("."));
            }
            resultSales = srcSales;
        }
        return resultSales;
    }
}
