/*
 * Wraps a list of ShareCntBean parsed from a JSON array. Callers can append more beans with addAll
 * and read the combined list with getShareCntList.
 */
package com.mivaro.mobile.snsoda.found.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public class ShareCntlistBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Field initializers run before the constructor body, so mVideoBeanList already exists here
     * even though it is declared below. A null or empty array leaves it empty.
     */
    public ShareCntlistBean(JSONArray array) {
        List<ShareCntBean> temp;
        if (array != null && array.length() > 0) {
            temp = ShareCntBean.parseShareCntList(array);
            mVideoBeanList.addAll(temp);
        }
    }

    public void addAll(Collection<ShareCntBean> collection) {
        if (PatchProxy.proxy(new Object[]{collection}, this, changeQuickRedirect, false, 16349, new Class[]{Collection.class}, Void.TYPE).isSupported) {
            return;
        }
        mVideoBeanList.addAll(collection);
    }

    private List<ShareCntBean> mVideoBeanList = new ArrayList<>();

    /**
     * Returns the internal list itself, so any change the caller makes shows up in this bean.
     */
    public List<ShareCntBean> getShareCntList() {
        return mVideoBeanList;
    }

}
