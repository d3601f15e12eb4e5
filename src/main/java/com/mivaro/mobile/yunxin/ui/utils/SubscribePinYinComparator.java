/*
 * Sorts subscription entries by pinyin, A to Z and ignoring case, and places entries whose first
 * pinyin is "#" after all the others.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;

import java.util.Comparator;

/**
 * A - Z 排序，首字母为"#"的排在最后
 */
public class SubscribePinYinComparator implements Comparator<SubscriptionListEntity> {
    @Override
    public int compare(SubscriptionListEntity o1, SubscriptionListEntity o2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 32433, new Class[]{SubscriptionListEntity.class, SubscriptionListEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Returning 1 moves a "#" entry after a non-"#" one, so "Zhang" sorts before a "#" entry.
        if (o1.getFirstPinyin().equals("#") && !o2.getFirstPinyin().equals("#")) {
            return 1;
        } else if (!o1.getFirstPinyin().equals("#") && o2.getFirstPinyin().equals("#")) {
            return -1;
        } else {
            // When both or neither are "#", the full pinyin is compared ignoring case, so "abc"
            // comes before "ABD".
            return o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
