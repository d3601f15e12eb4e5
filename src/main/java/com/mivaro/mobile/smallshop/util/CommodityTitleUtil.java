package com.mivaro.mobile.smallshop.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.mivaro.mobile.smallshop.R;

/**
 * A small-shop goods title led by a coloured tag of its kind: group deal (type "2"), pre-sale ("9")
 * or cloud store ("8"). Other kinds get the bare name.
 */
public class CommodityTitleUtil {

    /**
     * @param defaultType the kind used when the goods carry none ("0": ordinary goods, no tag)
     */
    public static CharSequence buildTitle(Context context, String name, String commodityType, String defaultType) {
        String type = TextUtils.isEmpty(commodityType) ? defaultType : commodityType;
        String tag;
        if ("2".equals(type)) {
            tag = context.getString(R.string.ss_title_tag_pingou);
        } else if ("9".equals(type)) {
            tag = context.getString(R.string.ss_title_tag_presale);
        } else if ("8".equals(type)) {
            tag = context.getString(R.string.ss_title_tag_cloud);
        } else {
            return name == null ? "" : name;
        }
        SpannableString title = new SpannableString(tag + (name == null ? "" : name));
        title.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF5500)), 0, tag.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return title;
    }
}
