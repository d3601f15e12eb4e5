/*
 * Builds the list of tag rows for one home-page section from its JSON. parse guards against a
 * missing or empty "nodes" array, and buildItems walks the children, possibly dropping the first
 * one depending on the stored "fullEightWeek" preference. parseTags fills an ItemTags from a
 * child's sub-nodes by matching the suffix of each modelFullCode. Each value starts as an empty
 * string and keeps it when nothing matches.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemTagGroup extends HomeSection {
    /**
     * Assigned only in parse, to the built list or to an immutable empty list.
     */
    private List<ItemTags> items;

    private ItemTagGroup() {
    }

    public List<ItemTags> getItems() {
        // Read-only view over the parsed rows; each call wraps the same underlying list.
        return Collections.unmodifiableList(items);
    }

    public static ItemTagGroup parse(@NonNull JSONObject section) {
        JSONArray nodes = section.optJSONArray("nodes");
        ItemTagGroup group = new ItemTagGroup();
        // An absent or empty "nodes" array yields no rows. buildItems depends on this because it
        // reads the array length without a null check.
        if (nodes != null && nodes.length() != 0) {
            group.items = buildItems(section);
        } else {
            group.items = Collections.emptyList();
        }
        return group;
    }

    /**
     * Takes the whole section and re-reads its "nodes" array. A child becomes a row only if it is
     * a JSON object with a non-empty modelFullCode; non-object children and children with empty
     * codes are dropped silently.
     */
    private static List<ItemTags> buildItems(@NonNull JSONObject nodes) {
        List<ItemTags> items = new ArrayList<>();
        JSONArray nodesArray = nodes.optJSONArray("nodes");
        int index = 0;
        int nodesLength = nodesArray.length();
        while (index < nodesLength) {
            // 满八周时跳过第一个节点
            if(!PreferenceUtils.getBoolean("fullEightWeek",false) || index != 0){
                JSONObject tagNode = nodesArray.optJSONObject(index);
                if (tagNode != null) {
                    String modelFullCode = tagNode.optString("modelFullCode");
                    if (!TextUtils.isEmpty(modelFullCode)) {
                        ItemTags item = parseTags(tagNode);
                        items.add(item);
                    }
                }
            }
            index++;
        }
        return items;
    }

    private static ItemTags parseTags(JSONObject node) {
        String dtPicUrl = "";
        String idName = "";
        String idDesc = "";
        String wa1Name = "";
        String wa1Color = "";
        String wa2Name = "";
        String wa2Color = "";
        String zbtName = "";
        String zbtColor = "";
        String fbtName = "";
        String fbtColor = "";
        if (node != null) {
            JSONArray nodes = node.optJSONArray("nodes");
            // Unlike BannerGroup, a child without its own "nodes" array is accepted here and
            // produces an ItemTags whose fields are all empty strings.
            int length = nodes == null ? 0 : nodes.length();
            for (int i = 0; i < length; i++) {
                JSONObject current = nodes.optJSONObject(i);
                // A null sub-node gets an empty code that matches no suffix, so the branches below
                // may use current without a null check.
                String modelFullCode = current == null ? "" : current.optString("modelFullCode");
                // Only the first matching suffix applies and only the first "tag" entry is read. A
                // later sub-node with the same suffix overwrites the earlier values.
                if (modelFullCode.endsWith("dt")) {
                    JSONArray tag = current.optJSONArray("tag");

                    if (tag != null && tag.length() > 0) {
                        JSONObject tagJson = tag.optJSONObject(0);
                        if (tagJson != null) {
                            dtPicUrl = CommonUtil.ensureHttpPrefix(tagJson.optString("picUrl"));
                        }
                    }
                } else if (modelFullCode.endsWith("id")) {
                    JSONArray tag = current.optJSONArray("tag");
                    if (tag != null && tag.length() > 0) {
                        JSONObject tagJson = tag.optJSONObject(0);
                        if (tagJson != null) {
                            idName = tagJson.optString("elementName");
                            idDesc = tagJson.optString("elementDesc");
                        }
                    }
                } else if (modelFullCode.endsWith("wa1")) {
                    // wa1 and wa2 sub-nodes each carry an element name plus a color string, and
                    // the color is stored exactly as the JSON gives it, with no conversion.
                    JSONArray tag = current.optJSONArray("tag");
                    if (tag != null && tag.length() > 0) {
                        JSONObject tagJson = tag.optJSONObject(0);
                        if (tagJson != null) {
                            wa1Name = tagJson.optString("elementName");
                            wa1Color = tagJson.optString("color");
                        }
                    }
                } else if (modelFullCode.endsWith("wa2")) {
                    JSONArray tag = current.optJSONArray("tag");
                    if (tag != null && tag.length() > 0) {
                        JSONObject tagJson = tag.optJSONObject(0);
                        if (tagJson != null) {
                            wa2Name = tagJson.optString("elementName");
                            wa2Color = tagJson.optString("color");
                        }
                    }
                } else if (modelFullCode.endsWith("zbt")) {
                    JSONArray tag = current.optJSONArray("tag");
                    if (tag != null && tag.length() > 0) {
                        JSONObject tagJson = tag.optJSONObject(0);
                        if (tagJson != null) {
                            zbtName = tagJson.optString("elementName");
                            zbtColor = tagJson.optString("color");
                        }
                    }
                } else if (modelFullCode.endsWith("fbt")) {
                    JSONArray tag = current.optJSONArray("tag");
                    if (tag != null && tag.length() > 0) {
                        JSONObject tagJson = tag.optJSONObject(0);
                        if (tagJson != null) {
                            fbtName = tagJson.optString("elementName");
                            fbtColor = tagJson.optString("color");
                        }
                    }
                }
            }
        }
        return new ItemTags(dtPicUrl, idName, idDesc, wa1Name, wa1Color, wa2Name, wa2Color, zbtName, zbtColor,fbtName,fbtColor);
    }

    /**
     * Row of tag values held in public final fields; dtPicUrl, wa1Color and wa2Color are reachable
     * only through those fields.
     */
    public static class ItemTags {
        public final String dtPicUrl;
        public final String idName;
        public final String idDesc;
        public final String wa1Name;
        public final String wa1Color;
        public final String wa2Name;
        public final String wa2Color;
        public final String zbtName;
        public final String zbtColor;
        public final String fbtName;
        public final String fbtColor;

        ItemTags(String dtPicUrl, String idName, String idDesc, String wa1Name, String wa1Color, String wa2Name, String wa2Color, String zbtName,
                 String zbtColor,String fbtName,String fbtColor) {
            this.dtPicUrl = dtPicUrl;
            this.idName = idName;
            this.idDesc = idDesc;
            this.wa1Name = wa1Name;
            this.wa1Color = wa1Color;
            this.wa2Name = wa2Name;
            this.wa2Color = wa2Color;
            this.zbtName = zbtName;
            this.zbtColor = zbtColor;
            this.fbtName = fbtName;
            this.fbtColor = fbtColor;
        }

        public String getIdName() {
            return idName;
        }

        public String getIdDesc() {
            return idDesc;
        }

        public String getWa1Name() {
            return wa1Name;
        }

        public String getWa2Name() {
            return wa2Name;
        }

        public String getZbtName() {
            return zbtName;
        }

        public String getZbtColor() {
            return zbtColor;
        }

        public String getFbtName() {
            return fbtName;
        }

        public String getFbtColor() {
            return fbtColor;
        }
    }
}
