package com.mivaro.mobile.mp.snview.base;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 小程序组件挂在 View tag 上的公共属性:组件名、name、dataSet、绑定的事件名、事件监听与边框颜色缓存
 */
public class SBaseViewTag {

    private String tagName;
    private String nameTag;
    private ReadableMap dataSet;
    private ArrayList<Object> eventList = new ArrayList<>();
    private SEventClickHelper.SEventListener eventListener;
    private Map<Integer, Integer> borderColors = new HashMap<>();

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public ReadableMap getDataSet() {
        return dataSet;
    }

    public void setDataSet(ReadableMap dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * 追加事件名,重复设置会累加
     */
    public void setEventList(ReadableArray array) {
        if (array != null) {
            eventList.addAll(array.toArrayList());
        }
    }

    public ArrayList<Object> getEventList() {
        return eventList;
    }

    public SEventClickHelper.SEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(SEventClickHelper.SEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 边框颜色缓存,下标0为默认边框色
     */
    public Map<Integer, Integer> getBorderColors() {
        return borderColors;
    }
}
