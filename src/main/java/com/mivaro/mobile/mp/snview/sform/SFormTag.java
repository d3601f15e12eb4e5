/*
 * Stores the values gathered from a form's children, keyed by child id in insertion order, until
 * clear empties them.
 */
package com.mivaro.mobile.mp.snview.sform;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 保存form组件收集来的内容
 */
public class SFormTag extends SBaseViewTag {
    private Map<String, Object> childValues = new LinkedHashMap<>();

    /**
     * 增加子节点
     * @param id
     * @param view
     */
    public void addChildValue(String id, Object view) {
        // A repeated id replaces the earlier value but keeps its first position.
        childValues.put(id, view);
    }

    /**
     * 获取收集的子节点兜底
     */
    public Map<String, Object> getChildValues() {
        return childValues;
    }

    /**
     * form提交之后会有清空logic
     */
    public void clear() {
        childValues.clear();
    }
}
