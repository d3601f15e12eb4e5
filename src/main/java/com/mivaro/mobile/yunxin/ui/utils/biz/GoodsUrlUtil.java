/*
 * Recognises goods links and turns product detail URLs into a list: a type marker followed by one
 * or two codes from the path. clipGoodsInfoFromUrl pulls an http(s) link out of text, and
 * getGoodsUrl strips the "url#####" marker. pcOrWapDetailUrl then matches host prefixes chosen by
 * SuningUrl.ENVIRONMENT ("sit", "pre", "prexg", otherwise the default set). Detail links give "1"
 * plus codes, mp links found by getMpUrl give "2" plus codes, and unmatched links give an empty
 * list.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理商品URL
 */

public class GoodsUrlUtil {
    private static final String TAG = "GoodsUrlUtil";

    public static final String URL_PREFIX = "url#####";

    public static Boolean checkIsGoodsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Null or empty text is never a goods URL; otherwise only a leading URL_PREFIX counts.
        return url.startsWith(URL_PREFIX) ? true : false;
    }

    public static String getGoodsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (checkIsGoodsUrl(url)) {
            // replace removes every occurrence of the marker, not only the leading one.
            return url.replace(URL_PREFIX, "");
        }
        return url;
    }

    /**
     * pc or wap detailUrl
     * 卡片url逻辑，以便打开商详
     *
     * @param detailUrl
     * @return 1和shopCode和commodityCode       -htmlUrl
     * 1和commodityCode                  -htmlUrl
     */
    public static ArrayList<String> pcOrWapDetailUrl(String detailUrl) {
        ArrayList<String> urlList = new ArrayList<>();
        // Later steps cut each code at ".html", so links without it return an empty list at once.
        if (TextUtils.isEmpty(detailUrl) || !detailUrl.contains(".html")) {
            return urlList;
        }
        // The scheme and every "//" are removed so the scheme-less prefixes below match with
        // startsWith.
        detailUrl = detailUrl.replace("https://", "");
        detailUrl = detailUrl.replace("http://", "");
        detailUrl = detailUrl.replace("//", "");
        String detailPageHead = "product.shop.example/detail_";//pc DetailPageHead
        if ("sit".equals(SuningUrl.ENVIRONMENT)) {
            detailPageHead = "productsit.shoptest.example/detail_";
        } else if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            detailPageHead = "productpre.shoptest.example/detail_";
        } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            detailPageHead = "productxgpre.shoptest.example/detail_";
        }

        // After the detail prefix, "123_456.html" splits on "_" and gives ["1", "123", "456"], and
        // "456.html" gives ["1", "456"]; three or more parts add nothing.
        if (detailUrl.startsWith(detailPageHead)) {
            String[] detailUrlInfo = detailUrl.substring(detailPageHead.length()).split("_");
            if (detailUrlInfo.length == 1) {
                detailUrlInfo[0] = detailUrlInfo[0].substring(0, detailUrlInfo[0].indexOf(".html"));
                urlList.add("1");
                urlList.add(detailUrlInfo[0]);
            } else if (detailUrlInfo.length == 2) {
                detailUrlInfo[1] = detailUrlInfo[1].substring(0, detailUrlInfo[1].indexOf(".html"));
                urlList.add("1");
                urlList.add(detailUrlInfo[0]);
                urlList.add(detailUrlInfo[1]);

            }
        } else {
            // getMpUrl is tried before getFitUrl, so mp links get type "2"; of the "/" pieces, the
            // first one or two are kept.
            if (!TextUtils.isEmpty(getMpUrl(detailUrl))) {
                String[] detailUrlInfo = getMpUrl(detailUrl).split("/");
                if (detailUrlInfo.length == 1) {
                    urlList.add("2");
                    urlList.add(detailUrlInfo[0]);
                } else {
                    urlList.add("2");
                    urlList.add(detailUrlInfo[0]);
                    urlList.add(detailUrlInfo[1]);
                }

            } else {
                // The code between a product prefix and ".html" is split on "/": "12/34" gives
                // ["1", "12", "34"]. An empty code or more than two pieces leaves the list empty.
                String url = getFitUrl(detailUrl);
                if (!TextUtils.isEmpty(url)) {
                    String[] detailUrlInfo = url.split("/");
                    if (detailUrlInfo.length == 2) {
                        urlList.add("1");
                        urlList.add(detailUrlInfo[0]);
                        urlList.add(detailUrlInfo[1]);

                    } else if (detailUrlInfo.length == 1) {
                        urlList.add("1");
                        urlList.add(detailUrlInfo[0]);
                    }
                }
            }

        }
        return urlList;
    }

    /**
     * Tries the pc product prefix, then the two wap prefixes, taking the first match; returns ""
     * when none matches.
     */
    private static String getFitUrl(String gotoUrl) {
        //数组依次是pc首页地址，wap地址一二地址
        String[] Urls = {"product.shop.example/", "m.shop.example/product/", "product.m.shop.example/product/"};
        if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            Urls[0] = "productpre.shoptest.example/";
            Urls[1] = "mpre.shoptest.example/product/";
            Urls[2] = "product.mpre.shoptest.example/product/";
        } else if ("sit".equals(SuningUrl.ENVIRONMENT)) {
            Urls[0] = "productsit.shoptest.example/";
            Urls[1] = "msit.shoptest.example/product/";
            Urls[2] = "product.msit.shoptest.example/product/";
        } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            Urls[0] = "productxgpre.shoptest.example/";
            Urls[1] = "mxgpre.shoptest.example/product/";
            Urls[2] = "product.mxgpre.shoptest.example/product/";
        }
        String commodityCode = "";
        for (String url : Urls) {
            if (gotoUrl.startsWith(url)) {
                commodityCode = gotoUrl.substring(url.length(), gotoUrl.indexOf(".html"));
                break;
            }
        }

        return commodityCode;
    }

    /**
     * For the first mp prefix the whole text up to ".html" is the code, slashes included. For the
     * second, a single piece is returned and of two only the second, so "7/89.html" gives "89";
     * more pieces give "".
     */
    private static String getMpUrl(String productId) {
        String[] urls = {"m.shop.example/mp/", "product.shop.example/mp/"};
        if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            urls[0] = "mpre.shoptest.example/mp/";
            urls[1] = "productpre.shoptest.example/mp/";
        } else if ("sit".equals(SuningUrl.ENVIRONMENT)) {
            urls[0] = "msit.shoptest.example/mp/";
            urls[1] = "productsit.shoptest.example/mp/";
        } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            urls[0] = "mxgpre.shoptest.example/mp/";
            urls[1] = "productxgpre.shoptest.example/mp/";
        }
        String commodityCode = "";

        if (productId.startsWith(urls[0])) {
            commodityCode = productId.substring(urls[0].length(), productId.indexOf(".html"));
        } else if (productId.startsWith(urls[1])) {
            String[] detailUrlInfo = productId.substring(urls[1].length(), productId.indexOf(".html")).split("/");
            if (detailUrlInfo.length == 1) {
                commodityCode = detailUrlInfo[0];
            } else if (detailUrlInfo.length == 2) {
                commodityCode = detailUrlInfo[1];
            }
        }

        return commodityCode;
    }

    public static ArrayList<String> clipGoodsInfoFromUrl(String url) {
        //从文本中截取http(s)链接
        String pattern = "((?i)(http://|https://)){1}([a-zA-Z0-9\\\\.\\-~!@#$%^&*+?:_/=<>]*)+";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        // The matcher keeps scanning the original text while url is shortened, so a later match is
        // applied only if its end still fits the current string. Text with no link reaches
        // getGoodsUrl unchanged.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // The text is cut to the link, also when the link starts at index 0.
            if (start >= 0 && end <= url.length()) {
                url = url.substring(start, end);
            }
        }

        return pcOrWapDetailUrl(getGoodsUrl(url));

    }

}
