/*
 * Builds the personal-center floor list from a CMS response whose data array holds modules tagged
 * by modelFullCode. For each of four fixed codes, in the order banner, enjoyment, tool and
 * commodity title, hasKey scans the array for a matching module and stores the match in the mData
 * field; getModelArray then reads that module's tag array to construct a FloorBean carrying the
 * code as its floor type. Because mData is shared state, each hasKey call must come right before
 * the getModelArray call that uses it. The nested HomeRecommendCmsBean separately turns a module
 * array into FloorItemGoodBean entries.
 */
package com.mivaro.mobile.snsoda.mine.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category 个人中心CMS配置
 */
public class MineCMSBean implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;    public static final String BANNER = "person_ht_old"; // 个人中心Banner图
    public static final String ENJOYMENT = "tk_zxq2"; // 子享趣灵活布局块
    public static final String TOOL = "person_icon_old"; // 个人中心工具栏
    public static final String COMMODITY_TITLE = "tk_tjbtt"; // 商品推荐瀑布流标题
    /**
     * Floors follow the fixed order of the checks in the constructor, not the order of the
     * response, and each code adds at most one floor.
     */
    private ArrayList<BaseBean> floorList;

    public MineCMSBean(JSONObject data) {
        floorList = new ArrayList<BaseBean>();
        // A null object or one without a data key gives an empty floor list.
        if (data == null || !data.has("data")) {
            return;
        }
        try {
            JSONArray modelList = data.getJSONArray("data");
            if (modelList == null) {
                return;
            }
            //根据不同的ModelFullCode创建FloorBean对象
            if (hasKey(modelList, BANNER)) {
                // The banner floor alone passes false as the second FloorBean argument; the other
                // three pass true.
                BaseBean floorBean = new FloorBean(getModelArray(mData), false);
                floorBean.setFloorType(BANNER);
                floorList.add(floorBean);
            }
            if (hasKey(modelList, ENJOYMENT)) {
                BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                floorBean.setFloorType(ENJOYMENT);
                floorList.add(floorBean);
            }
            if (hasKey(modelList, TOOL)) {
                BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                floorBean.setFloorType(TOOL);
                floorList.add(floorBean);
            }
            if (hasKey(modelList, COMMODITY_TITLE)) {
                BaseBean floorBean = new FloorBean(getModelArray(mData), true);
                floorBean.setFloorType(COMMODITY_TITLE);
                floorList.add(floorBean);
            }

        } catch (JSONException e) {
            // A data value or module tag that is not an array throws here; the error is logged and
            // floor building ends, keeping floors already added.
            SuningLog.e("HomeCMSTask", e.toString());
        }
    }
    /**
     * Set by hasKey to the last matched module and read by getModelArray; it keeps an earlier
     * match when a later hasKey finds nothing.
     */
    private JSONObject mData;

    private String getModelName(JSONObject jsonObject) {        
        // Returns an empty string when modelFullCode is missing or null, which none of the four
        // codes matches.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 19969, new Class[]{JSONObject.class}, String.class);        if (result.isSupported) {            return (String) result.result;        }        String modelName = "";
        if (!jsonObject.isNull("modelFullCode")) {
            modelName = jsonObject.optString("modelFullCode");
        }
        return modelName;
    }

    private JSONArray getModelArray(JSONObject jsonObject) throws JSONException {        
        // Returns null when the module has no tag or a null tag, and FloorBean then receives null.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 19970, new Class[]{JSONObject.class}, JSONArray.class);        if (result.isSupported) {            return (JSONArray) result.result;        }        JSONArray modelArray = null;
        if (!jsonObject.isNull("tag")) {
            modelArray = jsonObject.getJSONArray("tag");
        }
        return modelArray;
    }

    /* 是否包含楼层　Fullcode
     *
     * @param modelList 楼层列表
     * @param key       楼层Fullcode
     * @return 是否包含该楼层
     */
    private boolean hasKey(JSONArray modelList, String key) {        
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelList, key}, this, changeQuickRedirect, false, 19971, new Class[]{JSONArray.class, String.class}, boolean.class);        if (result.isSupported) {            return (Boolean) result.result;        }        boolean hasKey = false;
        try {
            for (int i = 0; i < modelList.length(); i++) {
                // getJSONObject throws on a non-object entry; the catch below then ends the scan
                // and returns false even if a later entry would match.
                JSONObject jsonObject = modelList.getJSONObject(i);
                if (jsonObject != null) {
                    String modelName = getModelName(jsonObject);
                    if (key.equals(modelName)) {
                        hasKey = true;
                        mData = jsonObject;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasKey;
    }

    public ArrayList<BaseBean> getFloorList() {
        return floorList;
    }

    public class HomeRecommendCmsBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<FloorItemGoodBean> recommendCMSData;//楼层信息

        public HomeRecommendCmsBean(JSONArray modelList) {
            recommendCMSData = new ArrayList<FloorItemGoodBean>();
            // A null entry returns from the constructor, so entries after it are not read and the
            // list keeps only those before it.
            if (modelList != null && modelList.length() > 0) {
                for (int i = 0; i < modelList.length(); i++) {
                    JSONObject modelJo = modelList.optJSONObject(i);
                    if (modelJo == null) {
                        return;
                    }
                    FloorItemGoodBean modelBean = new FloorItemGoodBean(modelList.optJSONObject(i), true);
                    recommendCMSData.add(modelBean);
                }
            }
        }

        public List<FloorItemGoodBean> getRecommendCMSData() {
            return recommendCMSData;
        }
    }
}
