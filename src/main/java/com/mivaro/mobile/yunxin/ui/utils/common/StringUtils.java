package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ExpressionUtil;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明：字符串处理工具类
 */
public class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "StringUtils";
    // 价格格式化参数 整数
    private static final int FORMATPRICEPARM1 = 3;
    // 价格格式化参数 小数点后面
    private static final int FORMATPRICEPARM2 = 2;

    private static final String patchString = "[^\\u4e00-\\u9fa5\\x0a\\x20-\\x7e\\u3002\\uff1f\\uff01\\uff0c\\u3001\\uff1b\\uff1a\\u201d\\u201c\\u2018\\u2019\\uff08\\uff09\\u3010\\u3011\\u2500\\uff0e\\u300a\\u300b\\u3008\\u3009\\u2014\\uff5e\\u2026\\u2192\\ufe4f\\u300e\\u300f\\u300c\\u300d\\ufe43\\ufe44\\u3000\\uff01-\\uff5e]";

    /***字符串相等比较***/
    public static boolean strEquals(String a, String b) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a,b}, null, changeQuickRedirect, true, 32839, new Class[]{String.class,String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return a == null ? b == null : a.equals(b);
    }

    /***字符串为空***/
    public static boolean strIsEmpty(String a) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{a}, null, changeQuickRedirect, true, 32840, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !(a != null && !"".equals(a) && !"".equals(a.trim()));
    }

    /**
     * <p>Title:getContentByteLength</p>
     * <p>Description:获取字符串字节</p>
     * @param content 内容
     * @return 字节数
     */
    public static int getContentByteLength(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content},null,changeQuickRedirect,true,32841,new Class[]{String.class},int.class);
        if(result.isSupported){
            return (Integer) result.result;
        }
        int contentLength = 0;
        if (content == null) {
            return contentLength;
        }
        try {
            contentLength = content.getBytes("GBK").length;
        } catch (Exception e) {
            SuningLog.e(TAG, "获取字符串字节出错：" + e);
        }
        return contentLength;
    }



    /**
     * 格式化整型
     *
     * @param param 价格
     * @return 简易的价格
     */
    public static String formateNum(String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param},null,changeQuickRedirect,true,32842,new Class[]{String.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }

        long price = 0;
        if (param == null || param.length() < 1 || param.equals("null")) {
            SuningLog.d(TAG, "Format Price String Error!");
            return "0";
        }
        try {
            price = (int) Double.parseDouble(param);
        } catch (Exception e) {
            return "0";
        }
        return Long.toString(price);
    }

    /***整型***/
    public static int parseIntValue(String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param},null,changeQuickRedirect,true,32843,new Class[]{String.class},int.class);
        if(result.isSupported){
            return (Integer) result.result;
        }
        int num = -1;
        try {
            num = Integer.parseInt(param);
        } catch (Exception e) {
        }
        return num;
    }


    /***浮点型***/
    public static Float parseFloatValue(String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param},null,changeQuickRedirect,true,32844,new Class[]{String.class},Float.class);
        if(result.isSupported){
            return (Float) result.result;
        }
        Float num = -1f;
        try {
            num = Float.parseFloat(param);
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * 判断是否为手机号码
     *
     * @param mobileNO
     * @return
     */
    public static boolean isMobileNO(String mobileNO) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobileNO},null,changeQuickRedirect,true,32845,new Class[]{String.class},boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(mobileNO)) {
            return false;
        }
        return mobileNO.matches("[1][0-9]\\d{9}");
    }

    /***长整型***/
    public static long parseLongValue(String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param},null,changeQuickRedirect,true,32846,new Class[]{String.class},long.class);
        if(result.isSupported){
            return (Long) result.result;
        }

        if(TextUtils.isEmpty(param)){
            return 0;
        }
        long num = 0;
        try {
            num = Long.parseLong(param);
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * 转化为半角字符
     *
     * @param str 字符串
     * @return String
     */
    public static String convertToDBC(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str},null,changeQuickRedirect,true,32847,new Class[]{String.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        char[] c = str.toCharArray();
        for (int i = 0, len = c.length; i < len; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 去除空格
     *
     * @param param
     * @return String
     */
    public static String delBlank(String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param},null,changeQuickRedirect,true,32848,new Class[]{String.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }

        if (TextUtils.isEmpty(param)) {
            return param;
        }
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = pattern.matcher(param);

        return matcher.replaceAll("");
    }

    /**
     * 判断是否为空或只包含空格、制表符、回车、换行
     */
    public static boolean isBlank(String strName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strName},null,changeQuickRedirect,true,32849,new Class[]{String.class},boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (strName == null || "".equals(strName)) {
            return true;
        }
        int len = strName.length();
        for (int i = 0; i < len; i++) {
            char a = strName.charAt(i);
            if (!(a == ' ' || a == '\t' || a == '\r' || a == '\n')) {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>Description:是否为数字 </p>
     *
     * @param x
     * @return
     */
    public static boolean isNumber(String x) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{x},null,changeQuickRedirect,true,32850,new Class[]{String.class},boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(x);
        return isNum.matches();
    }




    /**
     * 价格格式化：整数部分按三位分隔，保留两位小数
     *
     * @param param 价格
     * @return String
     */
    public static String formatePrice(String param) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{param},null,changeQuickRedirect,true,32851,new Class[]{String.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        String price = null;

        if (param == null || param.length() < 1 || param.equals("null")) {
            SuningLog.d(TAG, "Format Price String Error!");
            return "0";
        }
        price = formatPriceString(param, FORMATPRICEPARM1, FORMATPRICEPARM2,
                ',');
        if (price.startsWith("-,")) {
            price = price.replace("-,", "-");
        }
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        return price;
    }


    /**
     * 价格字符串
     *
     * @param pstrSrc
     * @param pint1
     * @param pint2
     * @param pchr
     * @return String
     */
    public static String formatPriceString(String pstrSrc, int pint1,
                                           int pint2, char pchr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pstrSrc,pint1,pint2,pchr},null,changeQuickRedirect,true,32852,new Class[]{String.class,int.class,int.class,char.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        StringBuffer strDes = new StringBuffer();
        int intDotPos, intStart;
        boolean bAddDot;

        if (pstrSrc == null || pstrSrc.length() < 1 || pint1 <= 0
                || pint2 < 0 || pchr <= '\u0000')
            return "";

        // 查找原始串中的小数点，如果没有，以串尾作为小数点位置
        if ((intDotPos = pstrSrc.indexOf('.')) == -1) {
            intDotPos = pstrSrc.length();
            bAddDot = false;
        } else
            bAddDot = true;

        if ((intStart = intDotPos - pint1) <= 0) {
            if (bAddDot) {
                int intStop = intDotPos + pint2;
                int tmpint = pstrSrc.length() - 1;
                if (pint2 == 0)
                    strDes.append(pstrSrc.substring(0, intDotPos));
                else if (intStop < tmpint) {
                    int temp = Integer.parseInt(pstrSrc.substring(intDotPos + 3, intDotPos + 4));
                    if (temp > 4) {
                        strDes.append(new BigDecimal(pstrSrc.substring(0, intStop + 1)).add(new BigDecimal("0.01")).toString());
                    } else {
                        strDes.append(pstrSrc.substring(0, intStop + 1));
                    }

                } else if (intStop >= tmpint) {
                    strDes.append(pstrSrc);
                    for (int k = 0; k < (intStop - tmpint); k++)
                        strDes.append('0');
                }
            } else if (pint2 > 0) {
                strDes.append(pstrSrc);
                strDes.append('.');
                for (int i = 0; i < pint2; i++)
                    strDes.append('0');
            } else
                strDes.append(pstrSrc);
            return strDes.toString();
        }

        // 为第一次循环及时定位
        while (intStart > 0)
            intStart -= pint1;

        // 从前边取第一段
        int intTmp = 0, tmpint, intStop;
        while ((intStart + pint1) < intDotPos) {
            intStart += pint1;
            strDes.append(pstrSrc.substring(intTmp, intStart));
            strDes.append(pchr);
            intTmp = intStart;
        }
        strDes.append(pstrSrc.substring(intTmp, intDotPos));

        if (bAddDot) {
            intStop = intDotPos + pint2;
            tmpint = pstrSrc.length() - 1;
            if (pint2 == 0) ;
            else if (intStop <= tmpint)
                strDes.append(pstrSrc.substring(intDotPos, intStop + 1));
            else if (intStop > tmpint) {
                strDes.append(pstrSrc.substring(intDotPos, tmpint + 1));
                for (int k = 0; k < (intStop - tmpint); k++)
                    strDes.append('0');
            }
        } else if (pint2 > 0) {
            strDes.append('.');
            for (int i = 0; i < pint2; i++)
                strDes.append('0');
        }

        return strDes.toString();
    }

    public static boolean isAllNumberic(String code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code},null,changeQuickRedirect,true,32853,new Class[]{String.class},boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(code))
            return false;

        try {
            Pattern p = Pattern.compile("[0-9]+");
            Matcher m = p.matcher(code);
            if (m.find() && code.equals(m.group())) {
                return true;
            }
        } catch (Exception e) {
            SuningLog.e("isAllNumberic", "exception = " + e);
        }
        return false;
    }


    /***是否只由数字、字母或汉字组成***/
    public static boolean isNumAndEnAndCh(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value},null,changeQuickRedirect,true,32854,new Class[]{String.class},boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(value))
            return false;
        try {
            Pattern p = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5]+");
            Matcher m = p.matcher(value);
            if (m.find() && value.equals(m.group())) {
                return true;
            }
        } catch (Exception e) {
            SuningLog.e("isNumAndEnAndCh", "exception = " + e);
        }
        return false;
    }

    /***非ASCII字符占2个位置，ASCII字符占一个位置***/
    public static int calStringCount(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str},null,changeQuickRedirect,true,32855,new Class[]{String.class},int.class);
        if(result.isSupported){
            return (Integer) result.result;
        }
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int strlength = 0;

        try {
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) >= 128)
                    strlength += 2;
                else
                    strlength++;
            }
        } catch (Exception e) {

        }
        return strlength;
    }

    /***给String默认值***/
    public static String getStringHasDefallt(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str},null,changeQuickRedirect,true,32856,new Class[]{String.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * <p>Title:maxLength</p>
     * <p>Description:字符串如果超过限定值，截断并添加省略号</p>
     * @param str
     * @return
     */
    public static String maxLength(String str, int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str,length},null,changeQuickRedirect,true,32857,new Class[]{String.class,int.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        if (TextUtils.isEmpty(str) || length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (str.length() > length) {
            sb.append(str.substring(0, length - 1));
            sb.append("...");
        } else {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * <p>Title:sectionPrice</p>
     * <p>Description:价格字符串分隔</p>
     * @param price      所要分割的字符串
     * @return 以."分隔后的字符串数组
     */
    public static String[] sectionPrice(String price, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price,context},null,changeQuickRedirect,true,32858,new Class[]{String.class,Context.class},String[].class);
        if(result.isSupported){
            return (String[]) result.result;
        }
        if (TextUtils.isEmpty(price)) {
            return null;
        }
        String priceSymbol = context.getString(R.string.prcie_symbol);
        if(price.startsWith(priceSymbol)){//判断是否以货币符号开头
            price = price.replace(priceSymbol,"");
        }
        String[] prices = price.split("\\.");
        return prices;
    }

    /***
     * 设置价格TextView SpannableString
     * 整数部分使用指定字号
     */
    public static void setPriceTextView(Context context, TextView textView, int smallTextSize, String content) {
        if(PatchProxy.proxy(new Object[]{context,textView,smallTextSize,content},null,changeQuickRedirect,true,32859,new Class[]{Context.class,TextView.class,int.class,String.class},void.class).isSupported){
             return;
        }
        String[] split = sectionPrice(content, context);
        if (split == null || TextUtils.isEmpty(split[0])) {
            textView.setTextSize(smallTextSize);
            textView.setText(content);
            return;
        }
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, smallTextSize)),
                content.startsWith(context.getString(R.string.prcie_symbol)) ? 1 : 0, split[0].length() + (content.startsWith(context.getString(R.string.prcie_symbol)) ? 1 : 0),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * <p>Title:formateNormalPrice</p>
     * <p>Description:格式化价格，无小数部分时补".00"</p>
     * @param tmpPrice 价格
     * @param padOneDecimal true:价格小数点后为一位时补一个"0"
     * @return
     */
    public static String formateNormalPrice(String tmpPrice, boolean padOneDecimal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tmpPrice,new Byte(padOneDecimal ? (byte) 1 : (byte) 0)},null,changeQuickRedirect,true,32860,new Class[]{String.class,boolean.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        if (tmpPrice == null || tmpPrice.length() < 1 || tmpPrice.equals("null")) {
            SuningLog.d(TAG, "Format Price String Error!");
            return "0.00";
        }

        String[] prices = tmpPrice.split("\\.");
        if(prices.length == 1) {
            tmpPrice = tmpPrice + ".00";
            return tmpPrice;
        }
        if (prices[1].length() == 1 && padOneDecimal) {
            tmpPrice = tmpPrice + "0";
        }
        return tmpPrice;
    }

    /**
     * <p>Description:是否包含中文</p>
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str},null,changeQuickRedirect,true,32861,new Class[]{String.class},boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>Description:过滤特殊字符</p>
     * @param str
     * @return 过滤后的字符串
     */
    public static String filterSpecialCharacter(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str},null,changeQuickRedirect,true,32862,new Class[]{String.class},String.class);
        if(result.isSupported){
            return (String) result.result;
        }
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.replaceAll(patchString, "");
    }

    /**
     * 获取要显示的内容Spanned
     * @param msgEntity
     * @return
     */
    public static SpannableStringBuilder getContentByMsgEntity(SuningBaseActivity basePage, List<Template2MsgEntity.StrObj> msgEntity, final SpannableClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{basePage,msgEntity,listener},null,changeQuickRedirect,true,32863,new Class[]{SuningBaseActivity.class,List.class,SpannableClickListener.class},SpannableStringBuilder.class);
        if(result.isSupported){
            return (SpannableStringBuilder) result.result;
        }
        if (ListUtil.isEmpty(msgEntity)) {
            return null;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (Template2MsgEntity.StrObj item : msgEntity) {
            SpannableString spannableForClick = createSpanByStrObj(item, listener);
            if (basePage != null && item.getEvent() == null) {
                ExpressionUtil.getSpanForTel(basePage, spannableForClick, item.getText(), true);
            }
            if (spannableForClick != null){
                ssb.append(spannableForClick);
            }

        }
        return ssb;
    }
    /**
     * 获取要显示的内容Spanned
     * @param msgEntity
     * @return
     */
    public static SpannableStringBuilder getContentByMsgEntity(List<Template2MsgEntity.StrObj> msgEntity, final SpannableClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgEntity,listener},null,changeQuickRedirect,true,32864,new Class[]{List.class,SpannableClickListener.class},SpannableStringBuilder.class);
        if(result.isSupported){
            return (SpannableStringBuilder) result.result;
        }
        return getContentByMsgEntity(null,msgEntity,listener);
    }


    /**
     * 根据修饰获取SpannableString
     *
     * @param strObj            修饰对象
     * @param spannableClickListener 点击监听器
     * @return 对应文本修饰的SpannableString
     */
    private static SpannableString createSpanByStrObj(final Template2MsgEntity.StrObj strObj,
                                               final SpannableClickListener spannableClickListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{strObj,spannableClickListener},null,changeQuickRedirect,true,32865,new Class[]{Template2MsgEntity.StrObj.class,SpannableClickListener.class},SpannableString.class);
        if(result.isSupported){
            return (SpannableString) result.result;
        }
        if (strObj == null || TextUtils.isEmpty(strObj.getText())) {
            return null;
        }
        SpannableString spannableString = new SpannableString(strObj.getText());
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }

            @Override
            public void onClick(View widget) {
                if(PatchProxy.proxy(new Object[]{widget},this,changeQuickRedirect,false,32866,new Class[]{View.class},void.class).isSupported){
                     return;
                }
                if (spannableClickListener != null) {
                    spannableClickListener.onClick(strObj);
                }
            }
        };

        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint tp) {
                if(PatchProxy.proxy(new Object[]{tp},this,changeQuickRedirect,false,32867,new Class[]{TextPaint.class},void.class).isSupported){
                    return;
                }
                String color = strObj.getColor();
                if ("true".equalsIgnoreCase(strObj.getStrong())) {
                    tp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if (! TextUtils.isEmpty(color)) {
                    if (!color.startsWith("#")) {
                        color = "#" + color;
                    }
                    try {
                        tp.setColor(Color.parseColor(color));
                    } catch (Exception e) {
                        SuningLog.e(TAG, "parseColor:"+e);
                    }
                }
                if (strObj.getEvent() != null || "true".equals(strObj.getUnderline())) {
                    tp.setUnderlineText(true);
                }
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (strObj.getEvent() != null) {
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /***字符码是否不在大写字母A-Z范围内***/
    public static boolean isNumber(int i) {
        return i < 65 || i > 90;
    }


    public interface SpannableClickListener {
        void onClick(Template2MsgEntity.StrObj strObj);
    }
}
