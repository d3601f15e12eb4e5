/*
 * Parses an array of per-content share counts into ShareCntBean objects, each pairing a contentId
 * with a display string for its count. parseShareCntList builds the beans and calls getMockCount
 * to turn the numeric "shareCnt" into text. Callers then read that text through getViewCnt.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareCntBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String contentId ;

    public String getViewCnt() {
        return viewCnt;
    }

    /**
     * Defaults to "0", so an entry without shareCnt still shows a count.
     */
    private String viewCnt = "0";

    public static List<ShareCntBean> parseShareCntList(JSONArray array) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 16347, new Class[]{JSONArray.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ShareCntBean> recordList = new ArrayList<>();
        // Null or empty input gives a new empty list, never null. Entries that are not objects are
        // skipped, and each object yields one bean.
        if (array == null || array.length() == 0)
            return recordList;
        int len = array.length();
        for (int index = 0; index < len; ++index) {
            JSONObject obj = array.optJSONObject(index);
            if (obj != null) {
                ShareCntBean bean = new ShareCntBean();
                if (!obj.isNull("contentId"))
                    bean.contentId = obj.optString("contentId");
                if (!obj.isNull("shareCnt"))
                    bean.viewCnt = getMockCount(obj.optInt("shareCnt", 0));

                recordList.add(bean);
            }
        }

        return recordList;
    }

    public String getContentId() {
        return contentId;
    }



    /**
     * Counts above 10000 are divided by 10000.0, passed to CommonUtil.formatOneDecimal and
     * suffixed with 万; for example, 25000 gives the formatted 2.5 followed by 万. A count of 10000
     * or less, including negatives, comes back as plain digits such as "9800".
     */
    private static String getMockCount(int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 16348, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (count > 10000) return CommonUtil.formatOneDecimal(count / 10000.0) + "万";
        return "" + count;
    }

}
