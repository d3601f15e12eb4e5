/*
 * Turns the player's list of stream formats into entries for a quality picker, and finds where the
 * current format sits in that list. initLegibilityData walks the format list from last to first
 * and keeps only formats that getFtName can name. getCurrentFtIndex applies the same filter and
 * the same reversal, so its result is an index into the list initLegibilityData builds.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.videoplayer.PPTVView;
import com.zalnera.videoplayer.bean.BoxPlay2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 清晰度工具类.
 *
 */
public class BitrateUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据PPTV的FTLIst生成清晰度List
     * value越大，清晰度越高
     */
    public static List<LegibilityBean> initLegibilityData(PPTVView mVideoView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mVideoView}, null,
                changeQuickRedirect, true, 10060, new Class[]{PPTVView.class}, List.class);
        if (result.isSupported) {
            return (List<LegibilityBean>) result.result;
        }

        if (mVideoView == null) {
            return null;
        }
        // Returns an empty list, not null, when the view has no format list or no format has a
        // name.
        List<LegibilityBean> legibilityBeanList = new ArrayList<LegibilityBean>();

        List<BoxPlay2.Channel.Item> dtList = mVideoView.getFtList();
        if (dtList != null) {
            // Example: formats 0,1,2,3 in the player's list come out as 3,2,1,0, so index 0 holds
            // the highest value.
            for (int i = dtList.size() - 1; i >= 0; i--) {//按照value从大到小的顺序排列
                BoxPlay2.Channel.Item item = dtList.get(i);
                LegibilityBean legibilityBean = new LegibilityBean();
                legibilityBean.setName(getFtName(item.ft));
                legibilityBean.setValue(item.ft);

                if (1 == item.vip) {
                    legibilityBean.setVip(true);
                } else {
                    legibilityBean.setVip(false);
                }

                if (1 == item.watch) {
                    legibilityBean.setWatch(true);
                } else {
                    legibilityBean.setWatch(false);
                }

                // Formats outside 0 to 3 get an empty name and are dropped, so this list can be
                // shorter than the player's.
                if (!TextUtils.isEmpty(legibilityBean.getName())) {
                    legibilityBeanList.add(legibilityBean);
                }
            }
        }
        return legibilityBeanList;
    }

    /**
     * 返回当前清晰度在集合中的倒序位置
     */
    public static int getCurrentFtIndex(PPTVView mVideoView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mVideoView}, null,
                changeQuickRedirect, true, 10061, new Class[]{PPTVView.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Returns 0 both for a null view and when the current format is not found, which is also
        // the index of the first entry.
        if (mVideoView == null) {
            return 0;
        }
        List<Integer> bitrateList = new ArrayList<Integer>();
        int currentFt = mVideoView.getCurrentFt();
        List<BoxPlay2.Channel.Item> dtList = mVideoView.getFtList();
        if (dtList != null) {
            List<Integer> dtList2 = new ArrayList<Integer>();
            for (int i = 0; i < dtList.size(); i++) {
                int index = dtList.get(i).ft;
                // Uses the same name filter as initLegibilityData so positions line up, e.g.
                // formats 0,1,2,5 filter to 0,1,2.
                if (!TextUtils.isEmpty(getFtName(dtList.get(i).ft))) {
                    dtList2.add(index);
                }
            }
            for (int i = 0; i < dtList2.size(); i++) {
                if (dtList2.get(i) == currentFt) {
                    // Counts from the end to match the reversed list: with 0,1,2 and current
                    // format 1, i is 1 and the result is 3-1-1=1.
                    return dtList2.size() - 1 - i;
                }
            }
        }
        return 0;
    }

    /**
     * Maps format values 0 to 3 to display names; any other value gets an empty string, which the
     * methods above treat as unsupported.
     */
    public static String getFtName(int ft) {
        String name = "";
        switch (ft) {
            case 0:
                name = "流畅";
                break;
            case 1:
                name = "标清";
                break;
            case 2:
                name = "高清";
                break;
            case 3:
                name = "蓝光";
                break;
            default:
                break;
        }
        return name;
    }
}
