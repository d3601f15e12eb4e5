/*
 * Reports whether startup degradation applies by comparing the current time with a stored start
 * and end time.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

/**
 * 启动降级
 */

public class DownGradeUtils {
    /**
     * 是否需要降级
     * 降级时间范围 在当前时间内，才进行降级操作
     */
    public static boolean isNeedDownGrade(Context context) {
        long downGradeTimeFrom = YunxinPreferenceUtil.getDowngradeStartTime(context);
        long downGradeTimeTo = YunxinPreferenceUtil.getDowngradeEndTime(context);
        long nowTime = DataUtils.getStepMessageTime();
        // All comparisons are strict: with start 100 and end 200, now 150 gives true, while now
        // 100 or 200, or an end not after the start, gives false.
        if (downGradeTimeTo > downGradeTimeFrom && downGradeTimeTo > nowTime && downGradeTimeFrom < nowTime) {
            return true;
        }
        return false;
    }
}
