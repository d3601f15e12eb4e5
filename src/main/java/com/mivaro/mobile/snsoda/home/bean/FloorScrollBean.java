/*
 * Builds the list of banner items for a top scrolling floor from a JSON array. In simple mode
 * every object entry is kept with only its picture; otherwise only entries whose nickName and
 * commission are both non-empty are kept.
 */
package com.mivaro.mobile.snsoda.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:一层顶部banner bean
 */

public class FloorScrollBean extends BaseBean {
    private ArrayList<FloorScrollItemBean> floorBeen = new ArrayList<FloorScrollItemBean>();

    public FloorScrollBean(JSONArray array,boolean isSimple) {
        if (array == null) {
            return;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for a non-object entry; the catch below then ends the loop,
                // keeping items already added.
                JSONObject obj = array.getJSONObject(i);
                if (obj != null) {
                    if (isSimple){
                        floorBeen.add(new FloorScrollItemBean(obj,true));
                    }else if (!TextUtils.isEmpty(obj.optString("nickName")) && !TextUtils.isEmpty(obj.optString("commission"))){
                        floorBeen.add(new FloorScrollItemBean(obj,false));
                    }
                }
            }
        } catch (JSONException e) {
            SuningLog.e("FloorScrollBean", e.toString());
        }
    }

    public ArrayList<FloorScrollItemBean> getFloorBeen() {
        return floorBeen;
    }
}
