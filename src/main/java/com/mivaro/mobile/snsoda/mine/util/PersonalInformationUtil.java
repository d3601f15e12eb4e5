/*
 * Helpers for the personal information pages. The one method fills a PinBlockView with major names
 * and then styles each block by that major's selected flag.
 */
package com.mivaro.mobile.snsoda.mine.util;

import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.mine.bean.MajorBean;
import com.mivaro.mobile.snsoda.pingou.adapter.PinBlockAdapter;
import com.mivaro.mobile.snsoda.pingou.util.PinSearchUtil;
import com.mivaro.mobile.snsoda.pingou.view.PinBlockView;

import java.util.List;

/**
 * Helpers of the personal information pages.
 */
public class PersonalInformationUtil {

    /**
     * Shows one block per major, in list order, so a clicked block's position indexes the list;
     * selected majors get the selected look.
     */
    public static void setupPinBlockView(List<MajorBean> majors, PinBlockView blockView, PinBlockAdapter adapter,
                                         PinSearchUtil.PinBlockItemCallBack callBack) {
        // Names are copied in list order, so block i stands for majors.get(i).
        String[] words = new String[majors.size()];
        for (int i = 0; i < majors.size(); i++) {
            words[i] = majors.get(i).getName();
        }
        PinSearchUtil.setBlockWords(words, blockView, adapter, callBack);
        // Bounded by both sizes: if the view holds fewer children than there are majors, the extra
        // majors stay unstyled instead of reading past the last child.
        for (int i = 0; i < majors.size() && i < blockView.getChildCount(); i++) {
            View block = blockView.getChildAt(i);
            boolean selected = majors.get(i).isSelected();
            block.setBackgroundResource(selected ? R.drawable.personal_words_selected : R.drawable.personal_words_unselected);
            // Only text blocks get the white or grey text color; other views keep just the
            // background.
            if (block instanceof TextView) {
                ((TextView) block).setTextColor(blockView.getResources().getColor(selected ? R.color.color_ffffff : R.color.color_818181));
            }
        }
    }
}
