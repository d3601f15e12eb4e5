/*
 * Wraps a list of videos that VideoBean.parseVideoList builds from a JSON array. A null or empty
 * array leaves the list empty. addAll appends to the same list that getVideoList returns, so a
 * caller already holding that list sees the new videos.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public class FoundVideoAndPicListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<VideoBean> mVideoBeanList = new ArrayList<>();

    public FoundVideoAndPicListBean(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return;
        }
        mVideoBeanList.addAll(VideoBean.parseVideoList(array));
    }

    public void addAll(Collection<VideoBean> beans) {
        // If the patch proxy handles the call, the method returns early and skips the append.
        if (PatchProxy.proxy(new Object[]{beans}, this, changeQuickRedirect, false, 16341, new Class[]{Collection.class}, Void.TYPE).isSupported) {
            return;
        }
        mVideoBeanList.addAll(beans);
    }

    public List<VideoBean> getVideoList() {
        return mVideoBeanList;
    }
}
