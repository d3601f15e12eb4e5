/*
 * Represents one major with an integer id, a name and a selection flag, and turns a JSON array
 * into a list of them through the static parseMajorList, which calls parseMajor for each object
 * entry. The selection flag is not read from JSON; it starts false and changes only through
 * setSelected.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @title 专业实体
 * 
 */
public class MajorBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;    private int id;//专业代码
    private String name;//专业名称

    /**
     * 选中在列表列表中是否被选中
     */
    private boolean isSelected;

    private List<MajorBean> mList = new ArrayList<>();

    /**
     * Returns null for a null array and otherwise a new list; entries that are not objects are
     * skipped, so [{"id":3},7] gives one bean.
     */
    public static List<MajorBean> parseMajorList(JSONArray array) {
        // A Robust patch that supports this method returns its own list here instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{array}, null, changeQuickRedirect, true, 19966, new Class[]{JSONArray.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<MajorBean> list = null;
        if (array == null) {
            return list;
        }
        list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                list.add(parseMajor(array.optJSONObject(i)));
            }
        }
        return list;
    }

    private static MajorBean parseMajor(JSONObject object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 19967, new Class[]{JSONObject.class}, MajorBean.class);
        if (result.isSupported) {
            return (MajorBean) result.result;
        }
        MajorBean major = new MajorBean();
        // A missing or null id leaves the field at 0, and a value optInt cannot read as a number
        // also gives 0.
        if (!object.isNull("id")) {
            major.setId(object.optInt("id"));
        }
        if (!object.isNull("name")) {
            major.setName(object.optString("name"));
        }
        return major;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
