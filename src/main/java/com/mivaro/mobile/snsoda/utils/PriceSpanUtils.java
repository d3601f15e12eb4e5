/*
 * Builds styled CharSequence values for commodity titles and price labels: icon tags placed in
 * front of a product name, and price text whose prefix, currency string and amount each get their
 * own size and color. The tag builders share one order, filling a single SpannableStringBuilder
 * with a type tag chosen from a mark or type code, then optional price-type, free-shipping and
 * coupon tags, then the name. Each tag is a label string from resources covered by an IconSpan and
 * followed by a separator string. The price builders join fixed pieces and set AbsoluteSizeSpan
 * and ForegroundColorSpan over index ranges computed from the piece lengths. All methods are
 * static; the only shared state is changeQuickRedirect, which every method except the getPriceSpan
 * overloads, getPriceSpanSmall and priceSpan passes to PatchProxy before running its own body.
 */
package com.mivaro.mobile.snsoda.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.NumberFormatUtils2;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.custom.span.IconSpan;
import com.mivaro.mobile.snsoda.popularize.bean.ICommodity;
import com.mivaro.mobile.snsoda.popularize.bean.IDetailCommodity;
import com.mivaro.mobile.snsoda.popularize.bean.PgShareBean;

import java.text.DecimalFormat;

/**
 * 创建不同格式的Span
 *
 */
public class PriceSpanUtils {
    /**
     * Hook read by PatchProxy from the Robust hot-fix library at the top of each guarded method.
     * Nothing in this class assigns it, so it stays null unless set from outside. When PatchProxy
     * reports no supported replacement, each method falls through to the code written here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建两行文字
     *
     * @param title
     * @param subTitle
     */
    public static CharSequence createTwoLineText(Context context, String title, String subTitle) {
        // Arguments are boxed into an Object array in the order of the Class array beside it: an
        // int as Integer, a boolean as a Byte of 1 or 0, a float as Float. They are passed with
        // changeQuickRedirect to PatchProxy.proxy. When the result says isSupported, its result is
        // cast to the return type and returned, and the body is skipped. The same guard opens
        // every method that has one, so a new parameter has to be added to both arrays in the same
        // position.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, title, subTitle}, null, changeQuickRedirect, true, 25579, new Class[]{Context.class, String.class, String.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // The title is drawn in color_999999 at the 12sp dimension and the subtitle in
        // color_333333 at the 13sp dimension. buildTwoLineSpan takes both colors before both
        // sizes. All four are ints, so swapping the argument order would still compile but would
        // silently exchange colors or sizes.
        return buildTwoLineSpan(title, subTitle,
                getColor(context, R.color.color_999999), getColor(context, R.color.color_333333),
                getDimensionPixel(context, R.dimen.android_public_textsize_12sp), getDimensionPixel(context, R.dimen.android_public_textsize_13sp));
    }

    /**
     * Resolves a dimension resource to whole pixels through getDimensionPixelSize, which rounds to
     * the nearest pixel and keeps any nonzero size at least one pixel. Callers use the result as a
     * pixel size in AbsoluteSizeSpan without the dip flag, which is the unit it is in.
     */
    private static int getDimensionPixel(Context context, int dimenRes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(dimenRes)}, null, changeQuickRedirect, true, 25580, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * ActivityCompat.getColor, inherited from ContextCompat, returns the resolved ARGB int on
     * every API level. ForegroundColorSpan needs that int, not the resource id; passing an R.color
     * id straight to the span would paint a wrong color.
     */
    private static int getColor(Context context, int colorRes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Integer(colorRes)}, null, changeQuickRedirect, true, 25581, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return ActivityCompat.getColor(context, colorRes);
    }

    /**
     * 创建两行文本
     *
     * @param title
     * @param subTitle
     * @param titleColor
     * @param subTitleColor
     * @param titleSize
     * @param subTitleSize
     * @return
     */
    private static CharSequence buildTwoLineSpan(String title, String subTitle, int titleColor, int subTitleColor, int titleSize, int subTitleSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title, subTitle, new Integer(titleColor), new Integer(subTitleColor), new Integer(titleSize), new Integer(subTitleSize)}, null, changeQuickRedirect, true, 25582, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // Both strings are dereferenced with length(), so neither may be null. An empty title or
        // subtitle gives zero-length spans, and the result is then the newline plus the other
        // line.
        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(titleColor);
        AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(titleSize);
        SpannableStringBuilder titleSpan = new SpannableStringBuilder(title);
        SpannableStringBuilder subTitleSpan = new SpannableStringBuilder(subTitle);
        // The INCLUSIVE_EXCLUSIVE flag keeps the span end fixed when text is appended at it. As a
        // result, the newline added next and the subtitle after it take none of the title's color
        // or size.
        titleSpan.setSpan(titleColorSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(titleSizeSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //换行
        titleSpan.append("\n");
        ForegroundColorSpan subColorSpan = new ForegroundColorSpan(subTitleColor);
        AbsoluteSizeSpan subSizeSpan = new AbsoluteSizeSpan(subTitleSize);
        subTitleSpan.setSpan(subColorSpan, 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        subTitleSpan.setSpan(subSizeSpan, 0, subTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // append copies the subtitle's spans, shifted past the title and the newline. Example: a
        // 5-character title puts the newline at index 5, so a 5-character subtitle occupies 6 to
        // 11, and its color and size spans move to 6..11. The title builder is returned, now
        // holding both lines.
        return titleSpan.append(subTitleSpan);
    }

    //价格类型：1大聚惠，2抢购，3渠道，4限时，5爆款，6掌上抢，99PG
    public static CharSequence createCommodityTags(Context context, ICommodity commodity, boolean needCoupon, boolean needPriceType, boolean orgin) {
        // Builds a tag line for a list item using small icons. commodity and context are
        // dereferenced without a check, so both must be non-null. needCoupon adds the coupon tag,
        // and needPriceType adds both the price-type tag and the free-shipping tag. orgin forces
        // the self-operated tag whenever a type code is present. Output order: type tag,
        // price-type tag, free-shipping tag, coupon tag, name.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, commodity, new Byte(needCoupon ? (byte) 1 : (byte) 0), new Byte(needPriceType ? (byte) 1 : (byte) 0), new Byte(orgin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25584, new Class[]{Context.class, ICommodity.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // Each label is read from resources on every call, and its text is what the matching
        // IconSpan is attached to. spaceString, from act_search_empty_space, is appended after
        // each label, outside that label's span, to separate neighbouring tags.
        String baoyouString = context.getResources().getString(R.string.commodity_baoyou);
        String ziyin = context.getResources().getString(R.string.act_search_ziyin);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String pricetype_dajuhui = context.getResources().getString(R.string.pricetype_dajuhui);
        String pricetype_qudao = context.getResources().getString(R.string.pricetype_qudao);
        String pricetype_pg = context.getResources().getString(R.string.pricetype_pg);
        String pricetype_zhangshangqiang = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        String pricetype_baokuan = context.getResources().getString(R.string.pricetype_baokuan);
        String pricetype_qianggou = context.getResources().getString(R.string.pricetype_qianggou);
        context.getResources().getString(R.string.pricetype_temai);
        String pricetype_xianshi = context.getResources().getString(R.string.pricetype_xianshi);
        String pricetype_youquan = context.getResources().getString(R.string.pricetype_youquan);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);
        // There are two sources for the type tag. getMark, held in markNew, is used whenever it is
        // non-empty. getCommodityType, held in mark, is consulted only when markNew is empty. If
        // both are empty, no type tag is added.
        String mark = commodity.getCommodityType();
        String markNew = commodity.getMark();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //mark优先，为空时按商品类型取标签
        if (TextUtils.isEmpty(markNew)) {
            if (!TextUtils.isEmpty(mark)) {
                // Codes "1" and "5", or orgin set to true, give the ziyin label with icon_ziyin.
                // Otherwise "3", "4", "6", "14" and "15" each map to their own label and icon, and
                // any other code adds nothing. Example: markNew empty, commodity type "3" and
                // orgin false give the overseaZiyin label with ic_oversea_ziyin. The same
                // commodity with orgin true gives the ziyin tag instead.
                if (!"1".equals(mark) && !"5".equals(mark) && !orgin) {
                    if ("3".equals(mark)) {
                        titleSpan.append(overseaZiyin).append(spaceString);
                        // The builder is still empty before the type tag, so this span always
                        // starts at 0 and ends at the label length; the separator appended with it
                        // stays outside.
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("4".equals(mark)) {
                        titleSpan.append(oversea).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("6".equals(mark)) {
                        titleSpan.append(shandiantuan).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("14", mark)) {
                        titleSpan.append(laox).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("15", mark)) {
                        titleSpan.append(supishi).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    titleSpan.append(ziyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Applies the same mapping as the branch above to markNew. orgin still overrides every
            // code here, so a markNew of "4" with orgin true yields the ziyin tag rather than the
            // oversea one.
            if (!"1".equals(markNew) && !"5".equals(markNew) && !orgin) {
                if ("3".equals(markNew)) {
                    titleSpan.append(overseaZiyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(markNew)) {
                    titleSpan.append(oversea).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(markNew)) {
                    titleSpan.append(shandiantuan).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", markNew)) {
                    titleSpan.append(laox).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", markNew)) {
                    titleSpan.append(supishi).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                titleSpan.append(ziyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // The free-shipping check also sits inside this block. With needPriceType false, neither
        // the price-type tag nor the free-shipping tag appears, even when getBaoyou is 1. An empty
        // priceTypeCode, or one outside the listed codes, adds no price-type tag.
        if (needPriceType) {
            String priceTypeCode = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceTypeCode)) {
                if ("1".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_dajuhui).append(spaceString);
                    // Unlike the type tag, this label does not start at 0, so its start is found
                    // by searching the text built so far. At this point that text holds at most
                    // the type tag and its separator. indexOf therefore returns this label's own
                    // position unless the type label contains the same text. Example: a
                    // 2-character type label and a 1-character separator put this label at index
                    // 3, and the span covers 3 to 3 plus the label length.
                    int topIndex = titleSpan.toString().indexOf(pricetype_dajuhui);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_dajuhui), topIndex, topIndex + pricetype_dajuhui.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("2".equals(priceTypeCode)) {
                    //抢购
                    titleSpan.append(pricetype_qianggou).append(spaceString);
                    // Each of the remaining price-type branches appends its label and separator,
                    // then searches for the label's start in the same way; only the label text and
                    // drawable differ.
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qianggou);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_qianggou), tempIndex, tempIndex + pricetype_qianggou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_qudao).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qudao);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_qudao), tempIndex, tempIndex + pricetype_qudao.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_xianshi).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_xianshi);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_xianshi), tempIndex, tempIndex + pricetype_xianshi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("5".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_baokuan).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_baokuan);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_baokuan), tempIndex, tempIndex + pricetype_baokuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_zhangshangqiang).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_zhangshangqiang);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_xianshiqianggou), tempIndex, tempIndex + pricetype_zhangshangqiang.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //99代表PG
                } else if ("99".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_pg).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_pg);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_pg), tempIndex, tempIndex + pricetype_pg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }
            // Only a getBaoyou value of exactly 1 adds the free-shipping tag; 0, 2 or any other
            // value adds none. Its start is searched for because type and price-type tags may sit
            // in front of it.
            if (1 == commodity.getBaoyou()) {
                //包邮
                titleSpan.append(baoyouString).append(spaceString);
                int baoyouFromIndex = titleSpan.toString().indexOf(baoyouString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_baoyou), baoyouFromIndex, baoyouFromIndex + baoyouString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }
        // The coupon tag depends only on needCoupon and on getCouponActiveId being non-empty. It
        // does not look at needPriceType, so it can appear without the price-type and
        // free-shipping tags.
        if (needCoupon) {
            //券活动ID为空则没有优惠券
            boolean noCoupon = TextUtils.isEmpty(commodity.getCouponActiveId());
            if (!noCoupon) {
                titleSpan.append(pricetype_youquan).append(spaceString);
                int fromIndex = titleSpan.toString().indexOf(pricetype_youquan);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_quan), fromIndex, fromIndex + pricetype_youquan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }
        // The name goes last, with no separator after it and no span, so it keeps the TextView's
        // own style. An empty or null name leaves only the tags. With no tags and no name, the
        // result is an empty builder, not null.
        String commodityName = commodity.getCommodityName();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(commodity.getCommodityName());
        }
        return titleSpan;
    }


    /**
     * Builds a tag line for a detail-page commodity using small icons. The type code comes only
     * from getProductType, with no mark fallback and no orgin flag. "1" and "5" give the ziyin tag
     * directly, and "3", "4", "6", "14" and "15" map to the same labels and icons as in
     * createCommodityTags. needPriceType controls the price-type and free-shipping tags.
     */
    public static CharSequence createDetailCommodityTags(Context context, IDetailCommodity commodity, boolean needCoupon, boolean needPriceType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, commodity, new Byte(needCoupon ? (byte) 1 : (byte) 0), new Byte(needPriceType ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25585, new Class[]{Context.class, IDetailCommodity.class, Boolean.TYPE, Boolean.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String baoyouString = context.getResources().getString(R.string.commodity_baoyou);
        String ziyin = context.getResources().getString(R.string.act_search_ziyin);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String pricetype_dajuhui = context.getResources().getString(R.string.pricetype_dajuhui);
        String pricetype_qudao = context.getResources().getString(R.string.pricetype_qudao);
        String pricetype_pg = context.getResources().getString(R.string.pricetype_pg);
        String pricetype_zhangshangqiang = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        String pricetype_baokuan = context.getResources().getString(R.string.pricetype_baokuan);
        String pricetype_qianggou = context.getResources().getString(R.string.pricetype_qianggou);
        context.getResources().getString(R.string.pricetype_temai);
        String pricetype_xianshi = context.getResources().getString(R.string.pricetype_xianshi);
        context.getResources().getString(R.string.pricetype_youquan);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);
        // commodity is dereferenced here, so a null commodity fails at this call before any tag is
        // built.
        String mark = commodity.getProductType();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //按商品类型添加标签
        if (!TextUtils.isEmpty(mark)) {
            if ("1".equals(mark) || "5".equals(mark)) {
                titleSpan.append(ziyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("3".equals(mark)) {
                titleSpan.append(overseaZiyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                titleSpan.append(oversea).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                titleSpan.append(shandiantuan).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                titleSpan.append(laox).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                titleSpan.append(supishi).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // The price-type codes, labels and small icons match createCommodityTags. Each label's
        // start is again found with indexOf over the text built so far.
        if (needPriceType) {
            String priceTypeCode = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceTypeCode)) {
                if ("1".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_dajuhui).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(pricetype_dajuhui);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_dajuhui), topIndex, topIndex + pricetype_dajuhui.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("2".equals(priceTypeCode)) {
                    //抢购
                    titleSpan.append(pricetype_qianggou).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qianggou);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_qianggou), tempIndex, tempIndex + pricetype_qianggou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_qudao).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qudao);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_qudao), tempIndex, tempIndex + pricetype_qudao.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_xianshi).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_xianshi);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_xianshi), tempIndex, tempIndex + pricetype_xianshi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("5".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_baokuan).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_baokuan);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_baokuan), tempIndex, tempIndex + pricetype_baokuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_zhangshangqiang).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_zhangshangqiang);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_xianshiqianggou), tempIndex, tempIndex + pricetype_zhangshangqiang.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //99代表PG
                } else if ("99".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_pg).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_pg);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_pg), tempIndex, tempIndex + pricetype_pg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }
            // Taken together, these conditions come down to getBaoyou being equal to 1. Values of
            // 0, negatives and anything above 1 add no free-shipping tag.
            if (commodity != null && commodity.getBaoyou() > 0 && 1 == commodity.getBaoyou()) {
                //包邮
                titleSpan.append(baoyouString).append(spaceString);
                int baoyouFromIndex = titleSpan.toString().indexOf(baoyouString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_baoyou), baoyouFromIndex, baoyouFromIndex + baoyouString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        String commodityName = commodity.getCommodityName();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(commodity.getCommodityName());
        }
        return titleSpan;
    }


    /**
     * 商品详情标签
     *
     * @param context
     * @param commodity
     * @param needCoupon
     * @param needPriceType
     */
    public static CharSequence createDetailCommodityBigTags(Context context, IDetailCommodity commodity, boolean needCoupon, boolean needPriceType) {
        // Builds a larger-icon version of the detail tag line, using big_ drawables for most tags.
        // The type mapping here has no branch for "1" or "5", so such a product gets no type tag
        // at all. Codes "14" and "15" use the same laox_ic_oversea and supishi_ic_oversea
        // drawables as the small versions.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, commodity, new Byte(needCoupon ? (byte) 1 : (byte) 0), new Byte(needPriceType ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25586, new Class[]{Context.class, IDetailCommodity.class, Boolean.TYPE, Boolean.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String baoyouString = context.getResources().getString(R.string.commodity_baoyou);
        context.getResources().getString(R.string.act_search_ziyin);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String pricetype_dajuhui = context.getResources().getString(R.string.pricetype_dajuhui);
        String pricetype_qudao = context.getResources().getString(R.string.pricetype_qudao);
        String pricetype_pg = context.getResources().getString(R.string.pricetype_pg);
        String pricetype_zhangshangqiang = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        String pricetype_baokuan = context.getResources().getString(R.string.pricetype_baokuan);
        String pricetype_qianggou = context.getResources().getString(R.string.pricetype_qianggou);
        context.getResources().getString(R.string.pricetype_temai);
        String pricetype_xianshi = context.getResources().getString(R.string.pricetype_xianshi);
        context.getResources().getString(R.string.pricetype_youquan);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);
        String mark = commodity.getProductType();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //按商品类型添加标签
        if (!TextUtils.isEmpty(mark)) {
            // Like the other type tags, each branch starts its span at 0 because nothing has been
            // appended before it.
            if ("3".equals(mark)) {
                titleSpan.append(overseaZiyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.big_ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                titleSpan.append(oversea).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.big_ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                titleSpan.append(shandiantuan).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                titleSpan.append(laox).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                titleSpan.append(supishi).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        if (needPriceType) {
            String priceTypeCode = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceTypeCode)) {
                if ("1".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_dajuhui).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(pricetype_dajuhui);
                    // Price-type icons come from the big_icon_ set. The indexOf lookup and the
                    // span range follow the same rule as in the small variants.
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_dajuhui), topIndex, topIndex + pricetype_dajuhui.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("2".equals(priceTypeCode)) {
                    //抢购
                    titleSpan.append(pricetype_qianggou).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qianggou);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_qianggou), tempIndex, tempIndex + pricetype_qianggou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_qudao).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qudao);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_qudao), tempIndex, tempIndex + pricetype_qudao.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_xianshi).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_xianshi);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_xianshi), tempIndex, tempIndex + pricetype_xianshi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("5".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_baokuan).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_baokuan);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_baokuan), tempIndex, tempIndex + pricetype_baokuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_zhangshangqiang).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_zhangshangqiang);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_xianshiqianggou), tempIndex, tempIndex + pricetype_zhangshangqiang.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //99代表PG
                } else if ("99".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_pg).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_pg);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_pg), tempIndex, tempIndex + pricetype_pg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }
            // getBaoyou is converted with Long.valueOf and compared with 1, so only a value of
            // exactly 1 adds the big free-shipping tag.
            if (1 == Long.valueOf(commodity.getBaoyou())) {
                //包邮
                titleSpan.append(baoyouString).append(spaceString);
                int baoyouFromIndex = titleSpan.toString().indexOf(baoyouString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_baoyou), baoyouFromIndex, baoyouFromIndex + baoyouString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        String commodityName = commodity.getCommodityName();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(commodity.getCommodityName());
        }
        return titleSpan;
    }

    public static CharSequence createCommodityBigTags(Context context, ICommodity commodity, boolean needCoupon, boolean needPriceType, boolean orgin) {
        // Larger-icon counterpart of createCommodityTags, with the same flags, code mapping and
        // tag order. The type, price-type and free-shipping tags use big_ drawables. The laox and
        // supishi type tags and the coupon tag keep the drawables of the small version.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, commodity, new Byte(needCoupon ? (byte) 1 : (byte) 0), new Byte(needPriceType ? (byte) 1 : (byte) 0), new Byte(orgin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25587, new Class[]{Context.class, ICommodity.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        //价格类型：1大聚惠，2抢购，3渠道，4限时，5爆款，6掌上抢，99PG
        String baoyouString = context.getResources().getString(R.string.commodity_baoyou);
        String ziyin = context.getResources().getString(R.string.act_search_ziyin);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String pricetype_dajuhui = context.getResources().getString(R.string.pricetype_dajuhui);
        String pricetype_qudao = context.getResources().getString(R.string.pricetype_qudao);
        String pricetype_pg = context.getResources().getString(R.string.pricetype_pg);
        String pricetype_zhangshangqiang = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        String pricetype_baokuan = context.getResources().getString(R.string.pricetype_baokuan);
        String pricetype_qianggou = context.getResources().getString(R.string.pricetype_qianggou);
        context.getResources().getString(R.string.pricetype_temai);
        String pricetype_xianshi = context.getResources().getString(R.string.pricetype_xianshi);
        String pricetype_youquan = context.getResources().getString(R.string.pricetype_youquan);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);
        String mark = commodity.getCommodityType();
        String markNew = commodity.getMark();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //mark优先，为空时按商品类型取标签
        if (TextUtils.isEmpty(markNew)) {
            if (!TextUtils.isEmpty(mark)) {
                // Same override as in createCommodityTags: codes "1" and "5", or orgin true, give
                // the ziyin label, here with big_icon_ziyin.
                if (!"1".equals(mark) && !"5".equals(mark) && !orgin) {
                    if ("3".equals(mark)) {
                        titleSpan.append(overseaZiyin).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.big_ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("4".equals(mark)) {
                        titleSpan.append(oversea).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.big_ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("6".equals(mark)) {
                        titleSpan.append(shandiantuan).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("14", mark)) {
                        titleSpan.append(laox).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("15", mark)) {
                        titleSpan.append(supishi).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    titleSpan.append(ziyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            if (!"1".equals(markNew) && !"5".equals(markNew) && !orgin) {
                if ("3".equals(markNew)) {
                    titleSpan.append(overseaZiyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(markNew)) {
                    titleSpan.append(oversea).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(markNew)) {
                    titleSpan.append(shandiantuan).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", markNew)) {
                    titleSpan.append(laox).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", markNew)) {
                    titleSpan.append(supishi).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                titleSpan.append(ziyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // The price-type lookup reads getPriceTypeCode; unlisted or empty codes add nothing,
        // exactly as in the small list variant.
        if (needPriceType) {
            String priceTypeCode = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceTypeCode)) {
                if ("1".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_dajuhui).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(pricetype_dajuhui);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_dajuhui), topIndex, topIndex + pricetype_dajuhui.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("2".equals(priceTypeCode)) {
                    //抢购
                    titleSpan.append(pricetype_qianggou).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qianggou);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_qianggou), tempIndex, tempIndex + pricetype_qianggou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_qudao).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qudao);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_qudao), tempIndex, tempIndex + pricetype_qudao.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_xianshi).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_xianshi);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_xianshi), tempIndex, tempIndex + pricetype_xianshi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("5".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_baokuan).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_baokuan);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_baokuan), tempIndex, tempIndex + pricetype_baokuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_zhangshangqiang).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_zhangshangqiang);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_xianshiqianggou), tempIndex, tempIndex + pricetype_zhangshangqiang.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //99代表PG
                } else if ("99".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_pg).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_pg);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_pg), tempIndex, tempIndex + pricetype_pg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }
            // Free shipping again sits inside the needPriceType block, and only a getBaoyou of
            // exactly 1 adds it.
            if (1 == commodity.getBaoyou()) {
                //包邮
                titleSpan.append(baoyouString).append(spaceString);
                int baoyouFromIndex = titleSpan.toString().indexOf(baoyouString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.big_icon_baoyou), baoyouFromIndex, baoyouFromIndex + baoyouString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }
        if (needCoupon) {
            //券活动ID为空则没有优惠券
            boolean noCoupon = TextUtils.isEmpty(commodity.getCouponActiveId());
            if (!noCoupon) {
                titleSpan.append(pricetype_youquan).append(spaceString);
                int fromIndex = titleSpan.toString().indexOf(pricetype_youquan);
                // The coupon tag uses icon_quan, the same drawable as the small list variant,
                // while the tags before it use big_ drawables.
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_quan), fromIndex, fromIndex + pricetype_youquan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        String commodityName = commodity.getCommodityName();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(commodity.getCommodityName());
        }
        return titleSpan;
    }


    public static CharSequence createCommodityTagsScaled(Context context, ICommodity commodity, boolean isPresale, boolean orgin, float drawableScale) {
        // Builds a tag line whose icons can be shrunk by drawableScale. Order: a presale tag when
        // isPresale is true, then a type tag chosen from mark or commodity type with orgin
        // overriding, then a free-shipping tag, then the name. It adds no price-type or coupon
        // tag. The free-shipping check runs without any flag in front of it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, commodity, new Byte(isPresale ? (byte) 1 : (byte) 0), new Byte(orgin ? (byte) 1 : (byte) 0), new Float(drawableScale)}, null, changeQuickRedirect, true, 25588, new Class[]{Context.class, ICommodity.class, Boolean.TYPE, Boolean.TYPE, Float.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String baoyouString = context.getResources().getString(R.string.commodity_baoyou);
        String ziyin = context.getResources().getString(R.string.act_search_ziyin);
        String yushouString = context.getResources().getString(R.string.act_search_yushou);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        context.getResources().getString(R.string.pricetype_dajuhui);
        context.getResources().getString(R.string.pricetype_qudao);
        context.getResources().getString(R.string.pricetype_pg);
        context.getResources().getString(R.string.pricetype_zhangshangqiang);
        context.getResources().getString(R.string.pricetype_baokuan);
        context.getResources().getString(R.string.pricetype_qianggou);
        context.getResources().getString(R.string.pricetype_temai);
        context.getResources().getString(R.string.pricetype_xianshi);
        context.getResources().getString(R.string.pricetype_youquan);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);
        String mark = commodity.getCommodityType();
        String markNew = commodity.getMark();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();

        //预售标签
        if (isPresale) {
            // When present, the presale tag is the first thing in the builder, so its span starts
            // at 0. It is never scaled, so with drawableScale below 1 the presale icon keeps its
            // full size while the tags after it shrink.
            titleSpan.append(yushouString).append(spaceString);
            titleSpan.setSpan(new IconSpan(context, R.mipmap.tk_presale), 0, yushouString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        //mark优先，为空时按商品类型取标签；缩放比例小于1时缩小图标
        if (TextUtils.isEmpty(markNew)) {
            // Same source rule as createCommodityTags: markNew wins when non-empty, then the
            // commodity type is used, and if both are empty no type tag is added. Codes "1" and
            // "5", or orgin true, give the ziyin tag.
            if (!TextUtils.isEmpty(mark)) {
                if (!"1".equals(mark) && !"5".equals(mark) && !orgin) {
                    if ("3".equals(mark)) {
                        titleSpan.append(overseaZiyin).append(spaceString);
                        // The label is searched for rather than placed at 0 because a presale tag
                        // may already sit in front. Example: a 2-character presale label and a
                        // 1-character separator put the type label at index 3.
                        int topIndex = titleSpan.toString().indexOf(overseaZiyin);
                        Drawable drawable = null;
                        // Scaling happens only when drawableScale is below 1. The IconSpan's
                        // drawable is passed to scaleDrawable with that factor and turned into a
                        // bitmap with drawableToBitmap. A new IconSpan built from that bitmap then
                        // replaces the first one. A scale of 1 or more keeps the unscaled icon, so
                        // this path can shrink icons but never enlarge them; 0.8, for instance,
                        // takes the scaled path.
                        IconSpan iconSpan = new IconSpan(context, R.mipmap.ic_oversea_ziyin);
                        if (drawableScale < 1f) {
                            drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                            iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                        }
                        titleSpan.setSpan(iconSpan, topIndex, topIndex + overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("4".equals(mark)) {
                        titleSpan.append(oversea).append(spaceString);
                        int topIndex = titleSpan.toString().indexOf(oversea);
                        Drawable drawable = null;
                        IconSpan iconSpan = new IconSpan(context, R.mipmap.ic_oversea);
                        if (drawableScale < 1f) {
                            drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                            iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                        }
                        titleSpan.setSpan(iconSpan, topIndex, topIndex + oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("6".equals(mark)) {
                        titleSpan.append(shandiantuan).append(spaceString);
                        int topIndex = titleSpan.toString().indexOf(shandiantuan);
                        Drawable drawable = null;
                        IconSpan iconSpan = new IconSpan(context, R.mipmap.icon_suningjiwu);
                        if (drawableScale < 1f) {
                            drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                            iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                        }
                        titleSpan.setSpan(iconSpan, topIndex, topIndex + shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("14", mark)) {
                        titleSpan.append(laox).append(spaceString);
                        int topIndex = titleSpan.toString().indexOf(laox);
                        Drawable drawable = null;
                        IconSpan iconSpan = new IconSpan(context, R.mipmap.laox_ic_oversea);
                        if (drawableScale < 1f) {
                            drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                            iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                        }
                        titleSpan.setSpan(iconSpan, topIndex, topIndex + laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("15", mark)) {
                        titleSpan.append(supishi).append(spaceString);
                        int topIndex = titleSpan.toString().indexOf(supishi);
                        Drawable drawable = null;
                        IconSpan iconSpan = new IconSpan(context, R.mipmap.supishi_ic_oversea);
                        if (drawableScale < 1f) {
                            drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                            iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                        }
                        titleSpan.setSpan(iconSpan, topIndex, topIndex + supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // The ziyin tag is searched for and scaled in the same way as the coded tags,
                    // since a presale tag may precede it too.
                    titleSpan.append(ziyin).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(ziyin);
                    Drawable drawable = null;
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.icon_ziyin);
                    if (drawableScale < 1f) {
                        drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, topIndex, topIndex + ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            if (!"1".equals(markNew) && !"5".equals(markNew) && !orgin) {
                if ("3".equals(markNew)) {
                    titleSpan.append(overseaZiyin).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(overseaZiyin);
                    Drawable drawable = null;
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.ic_oversea_ziyin);
                    if (drawableScale < 1f) {
                        drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, topIndex, topIndex + overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(markNew)) {
                    titleSpan.append(oversea).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(oversea);
                    Drawable drawable = null;
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.ic_oversea);
                    if (drawableScale < 1f) {
                        drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, topIndex, topIndex + oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(markNew)) {
                    titleSpan.append(shandiantuan).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(shandiantuan);
                    Drawable drawable = null;
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.icon_suningjiwu);
                    if (drawableScale < 1f) {
                        drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, topIndex, topIndex + shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", markNew)) {
                    titleSpan.append(laox).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(laox);
                    Drawable drawable = null;
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.laox_ic_oversea);
                    if (drawableScale < 1f) {
                        drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, topIndex, topIndex + laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", markNew)) {
                    titleSpan.append(supishi).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(supishi);
                    Drawable drawable = null;
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.supishi_ic_oversea);
                    if (drawableScale < 1f) {
                        drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, topIndex, topIndex + supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                titleSpan.append(ziyin).append(spaceString);
                int topIndex = titleSpan.toString().indexOf(ziyin);
                Drawable drawable = null;
                IconSpan iconSpan = new IconSpan(context, R.mipmap.icon_ziyin);
                if (drawableScale < 1f) {
                    drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                    iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                }
                titleSpan.setSpan(iconSpan, topIndex, topIndex + ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // This free-shipping tag is not gated by any flag and always uses big_icon_baoyou, which
        // the scale factor may then shrink. Only a getBaoyou of exactly 1 adds it.
        if (1 == commodity.getBaoyou()) {
            //包邮
            titleSpan.append(baoyouString).append(spaceString);
            int baoyouFromIndex = titleSpan.toString().indexOf(baoyouString);
            Drawable drawable = null;
            IconSpan iconSpan = new IconSpan(context, R.mipmap.big_icon_baoyou);
            if (drawableScale < 1f) {
                drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
            }
            titleSpan.setSpan(iconSpan, baoyouFromIndex, baoyouFromIndex + baoyouString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        String commodityName = commodity.getCommodityName();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(commodity.getCommodityName());
        }
        return titleSpan;
    }

    /**
     * PG商品分享标签
     */
    public static CharSequence createPgShareTags(Context context, PgShareBean bean, float drawableScale) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bean, new Float(drawableScale)}, null, changeQuickRedirect, true, 25590, new Class[]{Context.class, PgShareBean.class, Float.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // A null bean or an empty commodity name returns an empty String rather than a builder, so
        // the caller gets no tags even if a mark or origin is set.
        if (bean == null || TextUtils.isEmpty(bean.getCommodityName())) {
            return "";
        }
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        // These strings are fetched through context.getString, while the last two come from
        // getResources().getString. Both calls return the same resource text.
        String strZiYing = context.getString(R.string.act_search_ziyin);
        String strYing = context.getString(R.string.commodity_oversea);
        String strYingZiYing = context.getString(R.string.commodity_oversea_ziyin);
        String strEmpty = context.getString(R.string.act_search_empty_space);
        String strBaoYou = context.getString(R.string.commodity_baoyou);

        context.getString(R.string.pricetype_pg);
        String strSuPiShi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);
        // This local holds getMark, which wins when non-empty; getOrigin is read only when the
        // mark is empty. The code table differs from the commodity methods: "1" gives
        // self-operated, "9" overseas self-operated, "5" overseas, and "14" and "15" their own
        // icons. Any other value, including "3" and "4", adds no type tag.
        String origin = bean.getMark();
        //mark优先，为空时按来源取标签
        if (TextUtils.isEmpty(origin)) {
            if (!TextUtils.isEmpty(bean.getOrigin())) {
                if ("1".equals(bean.getOrigin())) {
                    titleSpan.append(strZiYing).append(strEmpty);
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.icon_ziyin);
                    // Each tag here follows the scaling rule of createCommodityTagsScaled: below 1
                    // the icon is rebuilt from a scaled bitmap, otherwise it is used as is. Spans
                    // start at 0 because the type tag is the first thing added.
                    if (drawableScale < 1f) {
                        Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, 0, strZiYing.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("9".equals(bean.getOrigin())) {
                    titleSpan.append(strYingZiYing).append(strEmpty);
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.ic_oversea_ziyin);
                    if (drawableScale < 1f) {
                        Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, 0, strYingZiYing.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("5".equals(bean.getOrigin())) {
                    titleSpan.append(strYing).append(strEmpty);
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.ic_oversea);
                    if (drawableScale < 1f) {
                        Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, 0, strYing.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("14".equals(bean.getOrigin())) {
                    titleSpan.append(laox).append(strEmpty);
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.laox_ic_oversea);
                    if (drawableScale < 1f) {
                        Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("15".equals(bean.getOrigin())) {
                    titleSpan.append(strSuPiShi).append(strEmpty);
                    IconSpan iconSpan = new IconSpan(context, R.mipmap.supishi_ic_oversea);
                    if (drawableScale < 1f) {
                        Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                        iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                    }
                    titleSpan.setSpan(iconSpan, 0, strSuPiShi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }


            }
        } else {
            if ("1".equals(origin)) {
                titleSpan.append(strZiYing).append(strEmpty);
                IconSpan iconSpan = new IconSpan(context, R.mipmap.icon_ziyin);
                if (drawableScale < 1f) {
                    Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                    iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                }
                titleSpan.setSpan(iconSpan, 0, strZiYing.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("9".equals(origin)) {
                titleSpan.append(strYingZiYing).append(strEmpty);
                IconSpan iconSpan = new IconSpan(context, R.mipmap.ic_oversea_ziyin);
                if (drawableScale < 1f) {
                    Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                    iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                }
                titleSpan.setSpan(iconSpan, 0, strYingZiYing.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("5".equals(origin)) {
                titleSpan.append(strYing).append(strEmpty);
                IconSpan iconSpan = new IconSpan(context, R.mipmap.ic_oversea);
                if (drawableScale < 1f) {
                    Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                    iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                }
                titleSpan.setSpan(iconSpan, 0, strYing.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("14".equals(origin)) {
                titleSpan.append(laox).append(strEmpty);
                IconSpan iconSpan = new IconSpan(context, R.mipmap.laox_ic_oversea);
                if (drawableScale < 1f) {
                    Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                    iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                }
                titleSpan.setSpan(iconSpan, 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("15".equals(origin)) {
                titleSpan.append(strSuPiShi).append(strEmpty);
                IconSpan iconSpan = new IconSpan(context, R.mipmap.supishi_ic_oversea);
                if (drawableScale < 1f) {
                    Drawable drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                    iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
                }
                titleSpan.setSpan(iconSpan, 0, strSuPiShi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Free shipping is keyed on the exact string "1" from getIsFreeShipping, so "01" or " 1"
        // would not match. Its start is searched for because a type tag may precede it.
        if ("1".equals(bean.getIsFreeShipping())) {
            titleSpan.append(strBaoYou).append(strEmpty);
            int topIndex = titleSpan.toString().indexOf(strBaoYou);
            Drawable drawable = null;
            IconSpan iconSpan = new IconSpan(context, R.mipmap.big_icon_baoyou);
            if (drawableScale < 1f) {
                drawable = iconSpan.scaleDrawable(context, iconSpan.getDrawable(), drawableScale);
                iconSpan = new IconSpan(context, iconSpan.drawableToBitmap(drawable));
            }
            titleSpan.setSpan(iconSpan, topIndex, topIndex + strBaoYou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The name is appended without an emptiness check because the guard at the top has already
        // returned when it is empty.
        titleSpan.append(bean.getCommodityName());
        return titleSpan;
    }

    /**
     * 构建优惠券标签
     *
     * @param context
     * @param couponInfo
     * @param needCoupon
     * @param needPriceType
     * @return
     */
    public static CharSequence createProductTags(Context context, CouponInfo couponInfo, boolean needCoupon, boolean needPriceType) {
        // Coupon-list counterpart of createCommodityTags that reads CouponInfo fields in place of
        // commodity getters. getAmount is the primary type code and getDisplayName the fallback,
        // and getLimit equal to "1" acts as the override. getSource is the price-type code,
        // getCategory the free-shipping flag, getCurrency the coupon presence and getTitle the
        // name. Small icons are used throughout.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, couponInfo, new Byte(needCoupon ? (byte) 1 : (byte) 0), new Byte(needPriceType ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25592, new Class[]{Context.class, CouponInfo.class, Boolean.TYPE, Boolean.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String baoyouString = context.getResources().getString(R.string.commodity_baoyou);
        String ziyin = context.getResources().getString(R.string.act_search_ziyin);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String pricetype_dajuhui = context.getResources().getString(R.string.pricetype_dajuhui);
        String pricetype_qudao = context.getResources().getString(R.string.pricetype_qudao);
        String pricetype_pg = context.getResources().getString(R.string.pricetype_pg);
        String pricetype_zhangshangqiang = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        String pricetype_baokuan = context.getResources().getString(R.string.pricetype_baokuan);
        String pricetype_qianggou = context.getResources().getString(R.string.pricetype_qianggou);
        context.getResources().getString(R.string.pricetype_temai);
        String pricetype_xianshi = context.getResources().getString(R.string.pricetype_xianshi);
        String pricetype_youquan = context.getResources().getString(R.string.pricetype_youquan);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);
        String mark = couponInfo.getDisplayName();
        String markNew = couponInfo.getAmount();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //markNew优先，为空时按mark取标签
        if (TextUtils.isEmpty(markNew)) {
            if (!TextUtils.isEmpty(mark)) {
                // The override fires only when getLimit equals "1" exactly. TextUtils.equals
                // treats a null limit as unequal, so a missing limit never forces the ziyin tag.
                if (!"1".equals(mark) && !"5".equals(mark) && !TextUtils.equals(couponInfo.getLimit(), "1")) {
                    if ("3".equals(mark)) {
                        titleSpan.append(overseaZiyin).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("4".equals(mark)) {
                        titleSpan.append(oversea).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("6".equals(mark)) {
                        titleSpan.append(shandiantuan).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("14", mark)) {
                        titleSpan.append(laox).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("15", mark)) {
                        titleSpan.append(supishi).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    titleSpan.append(ziyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            if (!"1".equals(markNew) && !"5".equals(markNew) && !TextUtils.equals(couponInfo.getLimit(), "1")) {
                if ("3".equals(markNew)) {
                    titleSpan.append(overseaZiyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(markNew)) {
                    titleSpan.append(oversea).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(markNew)) {
                    titleSpan.append(shandiantuan).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", markNew)) {
                    titleSpan.append(laox).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", markNew)) {
                    titleSpan.append(supishi).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                titleSpan.append(ziyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        if (needPriceType) {
            // Price-type codes are read from getSource. The same codes and small icons as in
            // createCommodityTags apply, and any other value adds nothing.
            String priceTypeCode = couponInfo.getSource();
            if (!TextUtils.isEmpty(priceTypeCode)) {
                if ("1".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_dajuhui).append(spaceString);
                    int topIndex = titleSpan.toString().indexOf(pricetype_dajuhui);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_dajuhui), topIndex, topIndex + pricetype_dajuhui.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("2".equals(priceTypeCode)) {
                    //抢购
                    titleSpan.append(pricetype_qianggou).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qianggou);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_qianggou), tempIndex, tempIndex + pricetype_qianggou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_qudao).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_qudao);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_qudao), tempIndex, tempIndex + pricetype_qudao.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_xianshi).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_xianshi);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_xianshi), tempIndex, tempIndex + pricetype_xianshi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("5".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_baokuan).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_baokuan);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_baokuan), tempIndex, tempIndex + pricetype_baokuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_zhangshangqiang).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_zhangshangqiang);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_xianshiqianggou), tempIndex, tempIndex + pricetype_zhangshangqiang.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    //99代表PG
                } else if ("99".equals(priceTypeCode)) {
                    titleSpan.append(pricetype_pg).append(spaceString);
                    int tempIndex = titleSpan.toString().indexOf(pricetype_pg);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_pg), tempIndex, tempIndex + pricetype_pg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
            }
            // getCategory is turned into an int with CommonUtil.parseIntSafe; only a result of 1
            // adds the free-shipping tag.
            if (1 == CommonUtil.parseIntSafe(couponInfo.getCategory())) {
                //包邮
                titleSpan.append(baoyouString).append(spaceString);
                int baoyouFromIndex = titleSpan.toString().indexOf(baoyouString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_baoyou), baoyouFromIndex, baoyouFromIndex + baoyouString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }
        if (needCoupon) {
            //为空则没有优惠券
            boolean noCoupon = TextUtils.isEmpty(couponInfo.getCurrency());
            // A non-empty getCurrency is what adds the coupon tag here, and needCoupon must also
            // be true.
            if (!noCoupon) {
                titleSpan.append(pricetype_youquan).append(spaceString);
                int fromIndex = titleSpan.toString().indexOf(pricetype_youquan);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_quan), fromIndex, fromIndex + pricetype_youquan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }
        // The title is appended last without a span; an empty title leaves only the tags.
        String commodityName = couponInfo.getTitle();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(couponInfo.getTitle());
        }
        return titleSpan;
    }

    /**
     * 自营优惠券
     *
     * @param context
     * @param couponInfo
     * @return
     */
    public static CharSequence createSelfSupportTag(Context context, CouponInfo couponInfo) {
        // Builds an optional self-operated tag followed by the coupon title. couponInfo is
        // dereferenced without a check, so it must be non-null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, couponInfo}, null, changeQuickRedirect, true, 25593, new Class[]{Context.class, CouponInfo.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }

        String pricetype_zishying = context.getResources().getString(R.string.act_search_ziyin);
        // Only a getRule value of exactly "0" marks the item as self-operated. Null or any other
        // value adds no tag.
        boolean isZiYing = TextUtils.equals(couponInfo.getRule(), "0");
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //自营标签
        if (isZiYing) {
            // The separator here is a literal single space rather than the act_search_empty_space
            // string used by the other builders, so its spacing does not follow that resource.
            titleSpan.append(pricetype_zishying).append(" ");
            titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, pricetype_zishying.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        String commodityName = couponInfo.getTitle();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(couponInfo.getTitle());
        }
        return titleSpan;
    }

    /**
     * 拼接自营标签和描述
     *
     * @param context
     * @param type
     * @param description
     * @return
     */
    public static CharSequence createTypeTitle(Context context, String type, String description) {
        // Builds a type tag from a raw code, followed by a description. "1" or "5" give the ziyin
        // tag, and "3", "4", "6", "14" and "15" their own icons; other codes add nothing. An empty
        // type yields only the description.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, type, description}, null, changeQuickRedirect, true, 25595, new Class[]{Context.class, String.class, String.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String pricetype_zishying = context.getResources().getString(R.string.act_search_ziyin);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);

        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //按类型添加标签
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals("1", type) || TextUtils.equals("5", type)) {
                titleSpan.append(pricetype_zishying).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, pricetype_zishying.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("3", type)) {
                titleSpan.append(overseaZiyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("4", type)) {
                titleSpan.append(oversea).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("6", type)) {
                titleSpan.append(shandiantuan).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", type)) {
                titleSpan.append(laox).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", type)) {
                titleSpan.append(supishi).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // description is appended with no span. An empty or null description adds nothing, so with
        // both inputs empty the result is an empty builder.
        if (!TextUtils.isEmpty(description)) {
            titleSpan.append(description);
        }
        return titleSpan;
    }

    /**
     * Builds a type tag plus the name only. It uses the mark-over-type rule of createCommodityTags
     * but has no orgin override, so the ziyin tag appears only for codes "1" and "5".
     */
    public static CharSequence createCommodityTypeTags(Context context, ICommodity commodity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, commodity}, null, changeQuickRedirect, true, 25596, new Class[]{Context.class, ICommodity.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String ziyin = context.getResources().getString(R.string.act_search_ziyin);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);

        String mark = commodity.getCommodityType();
        String markNew = commodity.getMark();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //mark优先，为空时按商品类型取标签
        if (TextUtils.isEmpty(markNew)) {
            if (!TextUtils.isEmpty(mark)) {
                if (!"1".equals(mark) && !"5".equals(mark)) {
                    if ("3".equals(mark)) {
                        titleSpan.append(overseaZiyin).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("4".equals(mark)) {
                        titleSpan.append(oversea).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("6".equals(mark)) {
                        titleSpan.append(shandiantuan).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("14", mark)) {
                        titleSpan.append(laox).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("15", mark)) {
                        titleSpan.append(supishi).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    titleSpan.append(ziyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            if (!"1".equals(markNew) && !"5".equals(markNew)) {
                if ("3".equals(markNew)) {
                    titleSpan.append(overseaZiyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(markNew)) {
                    titleSpan.append(oversea).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(markNew)) {
                    titleSpan.append(shandiantuan).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", markNew)) {
                    titleSpan.append(laox).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", markNew)) {
                    titleSpan.append(supishi).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                titleSpan.append(ziyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        String commodityName = commodity.getCommodityName();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(commodity.getCommodityName());
        }
        return titleSpan;
    }

    /**
     * Follows the same code table and mark-over-type rule as createCommodityTypeTags. Every type
     * tag's span starts at 0 since nothing precedes it, and the name follows without a span.
     */
    public static CharSequence createCommodityTypeTagsFlagged(Context context, ICommodity commodity, boolean showFlagged) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, commodity, new Byte(showFlagged ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25597, new Class[]{Context.class, ICommodity.class, Boolean.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String ziyin = context.getResources().getString(R.string.act_search_ziyin);
        String oversea = context.getResources().getString(R.string.commodity_oversea);
        String overseaZiyin = context.getResources().getString(R.string.commodity_oversea_ziyin);
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String shandiantuan = context.getResources().getString(R.string.pricetype_jiwu);
        String supishi = context.getResources().getString(R.string.pricetype_supishi);
        String laox = context.getResources().getString(R.string.pricetype_laox);

        String mark = commodity.getCommodityType();
        String markNew = commodity.getMark();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        //mark优先，为空时按商品类型取标签
        if (TextUtils.isEmpty(markNew)) {
            if (!TextUtils.isEmpty(mark)) {
                if (!"1".equals(mark) && !"5".equals(mark)) {
                    if ("3".equals(mark)) {
                        titleSpan.append(overseaZiyin).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("4".equals(mark)) {
                        titleSpan.append(oversea).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if ("6".equals(mark)) {
                        titleSpan.append(shandiantuan).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("14", mark)) {
                        titleSpan.append(laox).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (TextUtils.equals("15", mark)) {
                        titleSpan.append(supishi).append(spaceString);
                        titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    titleSpan.append(ziyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            if (!"1".equals(markNew) && !"5".equals(markNew)) {
                if ("3".equals(markNew)) {
                    titleSpan.append(overseaZiyin).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea_ziyin), 0, overseaZiyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(markNew)) {
                    titleSpan.append(oversea).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.ic_oversea), 0, oversea.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(markNew)) {
                    titleSpan.append(shandiantuan).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_suningjiwu), 0, shandiantuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", markNew)) {
                    titleSpan.append(laox).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.laox_ic_oversea), 0, laox.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", markNew)) {
                    titleSpan.append(supishi).append(spaceString);
                    titleSpan.setSpan(new IconSpan(context, R.mipmap.supishi_ic_oversea), 0, supishi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                titleSpan.append(ziyin).append(spaceString);
                titleSpan.setSpan(new IconSpan(context, R.mipmap.icon_ziyin), 0, ziyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        String commodityName = commodity.getCommodityName();
        //商品名称
        if (!TextUtils.isEmpty(commodityName)) {
            titleSpan.append(commodity.getCommodityName());
        }
        return titleSpan;
    }

    /**
     * 创建赚的价格，纯文字
     *
     * @param context
     * @param price
     * @return
     */
    public static CharSequence createMakeMoneyPrice(Context context, String price) {
        // Builds the earn label, the yuan string and the price in one color, color_ff4c42, with a
        // size span on each segment. An empty or null price returns an empty String.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price}, null, changeQuickRedirect, true, 25600, new Class[]{Context.class, String.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String earnText = context.getResources().getString(R.string.fragment_home_item_good_make_money);
        context.getResources().getString(R.string.act_search_empty_space);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        // The text is earnText + yuan + price, and the ranges below are cut from those lengths.
        // Example: a 1-character earn label, a 1-character yuan string and price "12.5" give
        // length 6, with ranges 0..1, 1..2 and 2..6.
        SpannableStringBuilder priceTextSpan = new SpannableStringBuilder(earnText + yuan + price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_ff4c42));
        // The color span covers the whole text, from 0 to the builder length.
        priceTextSpan.setSpan(colorSpan, 0, priceTextSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_28px));
        // Each of the three size spans reads the textsize_28px dimension as pixels and covers one
        // segment. The boundaries are earnText.length() and earnText.length() + yuan.length().
        priceTextSpan.setSpan(sizeSpan, 0, earnText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_28px));
        priceTextSpan.setSpan(yuanSizeSpan, earnText.length(), earnText.length() + yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan priceSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_28px));
        priceTextSpan.setSpan(priceSizeSpan, earnText.length() + yuan.length(), priceTextSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return priceTextSpan;
    }

    /**
     * The three size ints go straight into AbsoluteSizeSpan without the dip flag, so they are
     * pixel values whatever the parameter names say; a caller holding sp or dp must convert first.
     * priceColor is a resolved color int, not a resource id.
     */
    public static CharSequence createMakeMoneyPriceSpan(Context context, String price, int sizeDp, int yuanSize, int sizePrice, int priceColor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(sizeDp), new Integer(yuanSize), new Integer(sizePrice), new Integer(priceColor)}, null, changeQuickRedirect, true, 25601, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String earnText = context.getResources().getString(R.string.fragment_home_item_good_make_money);
        context.getResources().getString(R.string.act_search_empty_space);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        SpannableStringBuilder priceTextSpan = new SpannableStringBuilder(earnText + yuan + price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(priceColor);
        priceTextSpan.setSpan(colorSpan, 0, priceTextSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sizeDp);
        priceTextSpan.setSpan(sizeSpan, 0, earnText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan(yuanSize);
        priceTextSpan.setSpan(yuanSizeSpan, earnText.length(), earnText.length() + yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan priceSizeSpan = new AbsoluteSizeSpan(sizePrice);
        priceTextSpan.setSpan(priceSizeSpan, earnText.length() + yuan.length(), priceTextSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return priceTextSpan;
    }

    /**
     * 创建优惠券幅值格式
     *
     * @param context
     * @param price
     * @param sizeDp
     * @param yuanSize
     * @param sizePrice
     * @param priceColor
     * @return
     */
    public static CharSequence createCouponPriceSpan(Context context, String price, int sizeDp, int yuanSize, int sizePrice, int priceColor) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(sizeDp), new Integer(yuanSize), new Integer(sizePrice), new Integer(priceColor)}, null, changeQuickRedirect, true, 25602, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // The prefix here is the fixed two-character string "领券", so the first size span always
        // covers 0..2 and the yuan span starts at 2. Example: a 1-character yuan string and price
        // "5" give the prefix at 0..2, the yuan string at 2..3 and the price at 3..4.
        String earnText = "领券";
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        SpannableStringBuilder priceTextSpan = new SpannableStringBuilder(earnText + yuan + price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(priceColor);
        priceTextSpan.setSpan(colorSpan, 0, priceTextSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sizeDp);
        priceTextSpan.setSpan(sizeSpan, 0, earnText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan(yuanSize);
        priceTextSpan.setSpan(yuanSizeSpan, earnText.length(), earnText.length() + yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan priceSizeSpan = new AbsoluteSizeSpan(sizePrice);
        priceTextSpan.setSpan(priceSizeSpan, earnText.length() + yuan.length(), priceTextSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return priceTextSpan;
    }

    /**
     * 创建赚的价格，纯文字
     *
     * @param context
     * @param price
     * @param colorId
     * @return
     */
    public static CharSequence createMakeMoneyPriceSized(Context context, String price, int colorId) {
        // colorId is a color resource resolved with ActivityCompat.getColor. The sizes are fixed:
        // the 14sp dimension for the earn label and the price, and 12sp for the yuan string.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(colorId)}, null, changeQuickRedirect, true, 25603, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String earnText = context.getResources().getString(R.string.fragment_home_item_good_make_money);
        context.getResources().getString(R.string.act_search_empty_space);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        SpannableStringBuilder priceTextSpan = new SpannableStringBuilder(earnText + yuan + price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ActivityCompat.getColor(context, colorId));
        priceTextSpan.setSpan(colorSpan, 0, priceTextSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp));
        priceTextSpan.setSpan(sizeSpan, 0, earnText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp));
        priceTextSpan.setSpan(yuanSizeSpan, earnText.length(), earnText.length() + yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan priceSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_14sp));
        priceTextSpan.setSpan(priceSizeSpan, earnText.length() + yuan.length(), priceTextSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return priceTextSpan;
    }

    /**
     * 返回带yuan前缀的价格span
     *
     * @return
     */
    public static CharSequence createYuanPriceSpan(String price, int yuanSize, int priceSize) {
        // price must be non-null because price.length() is called. Both sizes carry the dip flag,
        // so yuanSize and priceSize are in dp.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{price, new Integer(yuanSize), new Integer(priceSize)}, null, changeQuickRedirect, true, 25604, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append('\u00A5').append(price);
        spannableString.setSpan(new AbsoluteSizeSpan(yuanSize, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(priceSize, true), 1, price.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, price.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 预计赚的文案
     *
     * @param price
     * @param earnSize
     * @param rmbSize
     * @param priceSize
     * @return
     */
    public static CharSequence createEarnPriceSpan(String price, int earnSize, int rmbSize, int priceSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{price, new Integer(earnSize), new Integer(rmbSize), new Integer(priceSize)}, null, changeQuickRedirect, true, 25605, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String earnText = "赚";
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(earnText).append(' ').append('\u00A5').append(' ').append(price);
        spannableString.setSpan(new AbsoluteSizeSpan(earnSize, true), 0, earnText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // With the one-character "赚", the sign sits at index 2, so its span runs from
        // earnText.length() + 1 to + 2, i.e. 2..3. The spaces at 1 and 3 keep the TextView size.
        // Example: price "5.20" occupies 4..8.
        spannableString.setSpan(new AbsoluteSizeSpan(rmbSize, true), earnText.length() + 1, earnText.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(priceSize, true), earnText.length() + 3, earnText.length() + 3 + price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 返回带yuan前缀的价格span
     *
     * @return
     */
    public static CharSequence createPriceWithPrefix(Context context, String price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price}, null, changeQuickRedirect, true, 25606, new Class[]{Context.class, String.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        // No span is set, so the result renders as plain text. A null price is concatenated by
        // Java as the four letters "null".
        return new SpannableStringBuilder(yuan + spaceString + price);
    }


    /**
     * 返回带yuan前缀的价格式
     *
     * @return
     */
    public static CharSequence createPriceLabel(Context context, String price, int priceLevel) {
        // Picks a label prefix by priceLevel, then adds the yuan string and the price formatted by
        // NumberFormatUtils2.formatPrice. Level 4 is the exception and shows only the no_sale
        // label. Levels 2, 3 and unknown values have no label, so their text is just the yuan
        // string and the price.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(priceLevel)}, null, changeQuickRedirect, true, 25608, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        String labelName = "";
        String spaceString = context.getResources().getString(R.string.act_search_empty_space);
        // Every level that has a label appends spaceString after it, except level 4, whose no_sale
        // label stands alone.
        switch (priceLevel) {
            case 1:
                labelName = context.getResources().getString(R.string.fragment_home_item_good_ticket_after) + spaceString;
                break;
            case 2:
            case 3:
                break;
            case 4: // 不发卖
                labelName = context.getResources().getString(R.string.no_sale);
                break;
            case 5:
                labelName = context.getResources().getString(R.string.pg_item_price) + spaceString;
                break;
            case 6:
                labelName = context.getResources().getString(R.string.post_coupon) + spaceString;
                break;
            default:
                break;
        }
        StringBuilder stringBuilder = new StringBuilder(labelName);
        // Level 4 skips the yuan string and the price entirely, so the price is never formatted
        // for it.
        if (priceLevel != 4) {
            stringBuilder.append(context.getResources().getString(R.string.home_global_yuan)); // 添加yuan
            stringBuilder.append(NumberFormatUtils2.formatPrice(price)); // 添加价格
        }

        SpannableStringBuilder priceTextSpan = new SpannableStringBuilder(stringBuilder);
        // 5、6 的标签文字单独设置字号和颜色
        if (priceLevel == 5 || priceLevel == 6) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp));
            // For levels 5 and 6, the 12sp size runs to labelName.length() + 1. That covers the
            // label with its trailing separator plus the first character after it, which is the
            // start of the yuan string. The color runs only to labelName.length(), so that
            // character keeps the default color. Example: a 4-character label including the
            // separator gets size 0..5 and color 0..4.
            priceTextSpan.setSpan(sizeSpan, 0, labelName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Level 5 labels use color_333333 and level 6 labels use color_222222.
            ForegroundColorSpan colorSpan = priceLevel == 5 ? new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_333333)) :
                    new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_222222));
            priceTextSpan.setSpan(colorSpan, 0, labelName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return priceTextSpan;
    }

    /**
     * 返回带yuan前缀的价格式
     *
     * @return
     */
    public static CharSequence createYuanPrefixed(Context context, String price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price}, null, changeQuickRedirect, true, 25609, new Class[]{Context.class, String.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // Joins the yuan string and the price with no styling; a null price appears as "null".
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        return new SpannableStringBuilder(yuan + price);
    }

    /**
     * 创建价格文本不裁剪
     *
     * @param context
     * @param price
     * @param sizeResId
     * @return
     */
    public static CharSequence createFormattedPrice(Context context, String price, int sizeResId) {
        // An empty price returns "". Otherwise the string is parsed with CommonUtil.parseFloatSafe
        // and formatted to two decimals. Only the yuan prefix is sized, by the sizeResId
        // dimension, and the number keeps the TextView size.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(sizeResId)}, null, changeQuickRedirect, true, 25619, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        // The pattern "0.00" always gives at least one integer digit and exactly two decimals. It
        // rounds half-even by default and uses the default locale's decimal separator. Examples:
        // "12.5" → "12.50", "3" → "3.00", "0.999" → "1.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String priceText = df.format(CommonUtil.parseFloatSafe(price));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(yuan).append(priceText);
        stringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeResId)), 0, yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 创建返佣价格文本不裁剪
     *
     * @param context
     * @param price
     * @param sizeResId
     * @return
     */
    public static CharSequence createCommissionPrice(Context context, String price, int sizeResId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(sizeResId)}, null, changeQuickRedirect, true, 25620, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Same steps as createFormattedPrice, but the prefix is home_global_commission_yuan, whose
        // length sets the sized range.
        String yuan = context.getResources().getString(R.string.home_global_commission_yuan);
        DecimalFormat df = new DecimalFormat("0.00");
        String priceText = df.format(CommonUtil.parseFloatSafe(price));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(yuan).append(priceText);
        stringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeResId)), 0, yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 创建价格文本，不裁剪
     *
     * @param context
     * @param price
     * @param sizeResId
     * @return
     */
    public static CharSequence createAmountPrice(Context context, String price, int sizeResId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(sizeResId)}, null, changeQuickRedirect, true, 25621, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Same steps as createFormattedPrice: two-decimal formatting, a sized yuan prefix and an
        // unsized amount.
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        DecimalFormat df = new DecimalFormat("0.00");
        String priceText = df.format(CommonUtil.parseFloatSafe(price));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(yuan).append(priceText);
        stringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeResId)), 0, yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 创建广告价格文本，不裁剪
     *
     * @param context
     * @param price
     * @param sizeResId
     * @return
     */
    public static CharSequence createAdvertisementPrice(Context context, String price, int sizeResId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(sizeResId)}, null, changeQuickRedirect, true, 25622, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // The prefix is the adveritisement_price string, and its full length gets the sizeResId
        // size; the formatted number follows unsized.
        String advertisementPrice = context.getResources().getString(R.string.adveritisement_price);
        DecimalFormat df = new DecimalFormat("0.00");
        String priceText = df.format(CommonUtil.parseFloatSafe(price));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(advertisementPrice).append(priceText);
        stringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeResId)), 0, advertisementPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 格式化价格，保留两位小数
     *
     * @param context
     * @param price
     * @return
     */
    public static CharSequence formatPrice(Context context, String price) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price}, null, changeQuickRedirect, true, 25623, new Class[]{Context.class, String.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Returns the formatted String with no spans; an empty or null price gives "".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(CommonUtil.parseFloatSafe(price));
    }

    /**
     * 创建带yuan前缀的价格
     *
     * @param context
     * @param price
     * @param sizeResId
     * @return
     */
    public static CharSequence createYuanPrefixPrice(Context context, String price, int sizeResId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(sizeResId)}, null, changeQuickRedirect, true, 25624, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Unlike the formatting variants, this appends the price as given, with no parsing or
        // rounding, so "12.5" stays "12.5".
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(yuan).append(price);
        stringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(sizeResId)), 0, yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 创建拼接的价格文本
     *
     * @param context
     * @param price
     * @param defSizeRes
     * @param dpSizeRes
     * @return
     */
    public static CharSequence createSplitPrice(Context context, String price, int defSizeRes, int dpSizeRes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(defSizeRes), new Integer(dpSizeRes)}, null, changeQuickRedirect, true, 25625, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // An empty price returns "". The text is make + yuan + price. The defSizeRes size covers
        // only index 0, the first character of make. The dpSizeRes size covers one character at
        // the first position of the yuan string.
        String make = context.getResources().getString(R.string.fragment_home_item_good_make_money);
        String yuan = context.getResources().getString(R.string.home_global_yuan);

        int tempIndex;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder().append(make).append(yuan).append(price);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(defSizeRes));
        stringBuilder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan dpSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dpSizeRes));
        // indexOf finds the first match in the whole text, make included, so if make contains the
        // yuan text the second span lands inside make. A result of -1 or 0 skips the span.
        // Example: a 1-character make puts the yuan string at 1, so the span is 1..2.
        tempIndex = stringBuilder.toString().indexOf(yuan);
        if (tempIndex != -1 && tempIndex != 0) {
            stringBuilder.setSpan(dpSizeSpan, tempIndex, tempIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * 创建拼接的价格文本
     *
     * @param context
     * @param price
     * @param defSizeRes
     * @param dpSizeRes
     * @return
     */
    public static CharSequence createEstimatedEarnPrice(Context context, String price, int defSizeRes, int dpSizeRes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(defSizeRes), new Integer(dpSizeRes)}, null, changeQuickRedirect, true, 25626, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String yuan = context.getResources().getString(R.string.home_global_yuan);

        int tempIndex;
        // The prefix is the fixed three-character "预计赚", so the defSizeRes span covers exactly
        // 0..3.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("预计赚" + yuan + price);
        AbsoluteSizeSpan defSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(defSizeRes));
        stringBuilder.setSpan(defSizeSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan dpSize = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dpSizeRes));
        // With the three-character prefix, the yuan string is found at 3, and its first character
        // gets the dpSizeRes size at 3..4. A result of -1 or 0 skips the span.
        tempIndex = stringBuilder.toString().indexOf(yuan);
        if (tempIndex != -1 && tempIndex != 0) {
            stringBuilder.setSpan(dpSize, tempIndex, tempIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * 显示元符号
     *
     * @param context
     * @param price
     * @return
     */
    public static CharSequence createYuanPriceSized(Context context, String price, int priceSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(priceSize)}, null, changeQuickRedirect, true, 25628, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        // There is no emptiness check, so an empty price gives just the yuan string. priceSize is
        // a dimension resource id, resolved to pixels and applied to the yuan string only.
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(yuan).append(price);
        stringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(priceSize)), 0, yuan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * 创建赚的价格，纯文字
     *
     * @param context
     * @param price
     * @return
     */
    public static CharSequence createEarnPriceSized(Context context, String price, int priceSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(priceSize)}, null, changeQuickRedirect, true, 25629, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // An empty price returns "". The text is earnText + yuan + price.
        String earnText = context.getResources().getString(R.string.fragment_home_item_good_make_money);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        SpannableStringBuilder priceTextSpan = new SpannableStringBuilder(earnText + yuan + price);

        AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(priceSize));
        int temp = priceTextSpan.toString().indexOf(yuan);
        if (temp != -1 && temp != 0) {
            // The size span runs from 0 through the first character of the yuan string (temp + 1),
            // covering the whole earn label and that one character; the price keeps the TextView
            // size. Example: a 1-character earn label puts the yuan string at 1, so the span is
            // 0..2. If the yuan string is at 0 or not found, the text stays unstyled.
            priceTextSpan.setSpan(yuanSizeSpan, 0, temp + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return priceTextSpan;
    }

    /**
     * 创建赚的价格，纯文字
     *
     * @param context
     * @param price
     * @return
     */
    public static CharSequence createItemEarnPrice(Context context, String price, int priceSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, price, new Integer(priceSize)}, null, changeQuickRedirect, true, 25630, new Class[]{Context.class, String.class, Integer.TYPE}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // Same layout and span rule as createEarnPriceSized, with the item_good_earn label as the
        // prefix.
        String earnText = context.getResources().getString(R.string.item_good_earn);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        SpannableStringBuilder priceTextSpan = new SpannableStringBuilder(earnText + yuan + price);


        AbsoluteSizeSpan yuanSizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(priceSize));
        int temp = priceTextSpan.toString().indexOf(yuan);
        if (temp != -1 && temp != 0) {
            priceTextSpan.setSpan(yuanSizeSpan, 0, temp + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return priceTextSpan;
    }

    /**
     * 创建直播标识
     *
     * @param title
     * @return
     */
    public static CharSequence createLiveTag(String title) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 25632, new Class[]{String.class}, CharSequence.class);
        if (proxyResult.isSupported) {
            return (CharSequence) proxyResult.result;
        }
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        // An empty or null title returns "". "[直播]" is four characters, so the color span 0..4
        // covers the bracketed tag and none of the title.
        String titleTemp = "[直播]" + title;
        SpannableString spannableString = new SpannableString(titleTemp);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FD0053"));
        // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge of
        // the tag.
        spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * "¥" and the price: the sign and the decimals at the size of sizeRes (a dimension), the whole
     * yuan at the text view's own size.
     */
    public static CharSequence getPriceSpan(Context context, String price, int sizeRes) {
        // Two separate AbsoluteSizeSpan objects are created for the same size because a Spannable
        // holds each span object at only one range. Setting the same object a second time would
        // move it instead of adding a second range.
        int small = context.getResources().getDimensionPixelSize(sizeRes);
        return priceSpan(price, new AbsoluteSizeSpan(small), null, new AbsoluteSizeSpan(small));
    }

    /**
     * "¥" and the price, all of it at the size of sizeRes (a dimension).
     */
    public static CharSequence getPriceSpanSmall(Context context, String price, int sizeRes) {
        // The size resolves to pixels through getDimensionPixelSize. Together the three spans
        // cover every character, so the TextView's own text size never shows in the result.
        int small = context.getResources().getDimensionPixelSize(sizeRes);
        return priceSpan(price, new AbsoluteSizeSpan(small), new AbsoluteSizeSpan(small), new AbsoluteSizeSpan(small));
    }

    /**
     * "¥" and the price: the sign and the decimals at smallSp, the whole yuan at bigSp (sizes in
     * dp).
     */
    public static CharSequence getPriceSpan(String price, int smallSp, int bigSp) {
        // The true flag makes AbsoluteSizeSpan read each value as dip. The sign and the decimals
        // get separate span objects even though they share smallSp.
        return priceSpan(price, new AbsoluteSizeSpan(smallSp, true), new AbsoluteSizeSpan(bigSp, true),
                new AbsoluteSizeSpan(smallSp, true));
    }

    /**
     * Shared by the three public wrappers. The sign always gets signSize, the whole part gets
     * yuanSize when it is given, and the dot plus decimals get decimalSize. The result is a
     * SpannableString, whose text cannot be changed afterwards.
     */
    private static CharSequence priceSpan(String price, AbsoluteSizeSpan signSize, AbsoluteSizeSpan yuanSize,
                                          AbsoluteSizeSpan decimalSize) {
        // A null or empty price is replaced by "", giving just "¥" with only the sign span set.
        String value = TextUtils.isEmpty(price) ? "" : price;
        SpannableString span = new SpannableString("\u00A5" + value);
        // The first '.' splits the whole part from the decimals. When there is no dot, yuanEnd
        // falls back to the full length, so everything after the sign counts as the whole part.
        // Example: "129.90" becomes "¥129.90" with the dot at 4: sign 0..1, whole part 1..4,
        // decimals 4..7. "88" gives "¥88" with yuanEnd 3 and no decimal span.
        int dot = span.toString().indexOf('.');
        int yuanEnd = dot < 0 ? span.length() : dot;
        span.setSpan(signSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole-part span is skipped when yuanSize is null or the whole part is empty. The
        // part is empty for ".5", with the dot at index 1, and for an empty price.
        if (yuanSize != null && yuanEnd > 1) {
            span.setSpan(yuanSize, 1, yuanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The decimal span is set only when a dot exists, and it includes the dot itself, so ".90"
        // is drawn entirely at decimalSize.
        if (yuanEnd < span.length()) {
            span.setSpan(decimalSize, yuanEnd, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
