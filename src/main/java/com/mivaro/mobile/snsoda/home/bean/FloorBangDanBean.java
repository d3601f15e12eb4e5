/*
 * Sorts a ranking module's child nodes into groups by module code, walking "nodes" in order and
 * skipping null entries. The type of each group comes from its code prefix, and the groups are
 * read back through the getters.
 */
package com.mivaro.mobile.snsoda.home.bean;

import com.mivaro.mobile.snsoda.utils.ImageUrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ranking floor: its child modules are the goods of each list ("bangdan_sp01..03"), the
 * list titles ("bangdan_wz01..03"), the tab icons ("bangdan_icon") and the base pictures
 * ("bangdan_base").
 */
public class FloorBangDanBean extends BaseBean {
    private List<BaseBean> bangDanSPList = new ArrayList<>();
    private List<BaseBean> bangDanList = new ArrayList<>();
    private BaseBean iconList;
    private BaseBean baseImgList;

    public FloorBangDanBean(JSONObject module) {
        JSONArray nodes = module == null ? null : module.optJSONArray("nodes");
        // A null module or missing nodes leaves both lists empty and both single groups null.
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject node = nodes.optJSONObject(i);
            if (node == null) {
                continue;
            }
            String code = ImageUrlUtils.getModuleCode(node);
            JSONArray items = ImageUrlUtils.getModuleItems(node);
            // Goods codes become FloorBangDanSpBean and skip the block parsing below.
            if (code.startsWith("bangdan_sp")) {
                bangDanSPList.add(new FloorBangDanSpBean(code, items));
                continue;
            }
            // Every other node is parsed as a block floor typed with its code; a code matching
            // none of the branches builds a floor that is then dropped.
            FloorBean floor = new FloorBean(items, true);
            floor.setFloorType(code);
            if (code.startsWith("bangdan_wz")) {
                bangDanList.add(floor);
            } else if ("bangdan_icon".equals(code)) {
                // With duplicate icon or base nodes, the last one wins.
                iconList = floor;
            } else if ("bangdan_base".equals(code)) {
                baseImgList = floor;
            }
        }
    }

    public List<BaseBean> getBangDanSPList() {
        return bangDanSPList;
    }

    public List<BaseBean> getBangDanList() {
        return bangDanList;
    }

    public BaseBean getIconList() {
        return iconList;
    }

    public BaseBean getBaseImgList() {
        return baseImgList;
    }
}
