/*
 * A video list holder like FoundVideoAndPicListBean, but it reads the array from the
 * foundZoneVideoDtoList key of a JSON object. A null object, a missing key, or a value that is not
 * an array leaves the list empty.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoundVideoListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<VideoBean> mVideoBeanList = new ArrayList<>();

    public FoundVideoListBean(JSONObject json) {
        if (json == null || !json.has("foundZoneVideoDtoList")) {
            return;
        }
        // Any exception raised here is swallowed. Because addAll runs only after parseVideoList
        // returns, a failure inside parseVideoList adds none of that array's videos.
        try {
            JSONArray array = json.optJSONArray("foundZoneVideoDtoList");
            if (array == null) {
                return;
            }
            mVideoBeanList.addAll(VideoBean.parseVideoList(array));
        } catch (Exception e) {
            //ignore
        }
    }

    public void addAll(Collection<VideoBean> beans) {
        if (PatchProxy.proxy(new Object[]{beans}, this, changeQuickRedirect, false, 16342, new Class[]{Collection.class}, Void.TYPE).isSupported) {
            return;
        }
        mVideoBeanList.addAll(beans);
    }

    public List<VideoBean> getVideoList() {
        return mVideoBeanList;
    }
}
