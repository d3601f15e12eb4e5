/*
 * Parses a home-page product section into a list of products. parse guards the "nodes" array, and
 * buildItems looks only at its first child. If that child's modelFullCode ends with "_sp",
 * parseSpecialItems turns each object in the child's "tag" array into a SpecialItem; any other
 * shape gives an empty list.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页商品区域Bean
 */
public class SpecialGroup extends HomeSection {
    /**
     * Set only by parse, so it is never null afterwards.
     */
    private List<SpecialItem> items;

    private SpecialGroup() {
    }

    public List<SpecialItem> getItems() {
        // Read-only view, so callers cannot change the parsed list.
        return Collections.unmodifiableList(items);
    }

    public static SpecialGroup parse(@NonNull JSONObject section) {
        JSONArray nodes = section.optJSONArray("nodes");
        SpecialGroup group = new SpecialGroup();
        if (nodes != null && nodes.length() != 0) {
            group.items = buildItems(section);
        } else {
            group.items = Collections.emptyList();
        }
        return group;
    }

    private static List<SpecialItem> buildItems(@NonNull JSONObject nodes) {
        List<SpecialItem> items = new ArrayList<>();
        JSONArray nodesArray = nodes.optJSONArray("nodes");
        // Later children of "nodes" are ignored. When the first one is missing, is not an object
        // or lacks the "_sp" suffix, the empty list created above is returned.
        if (nodesArray != null && nodesArray.length() > 0) {
            JSONObject objNode = nodesArray.optJSONObject(0);
            String modelFullCode = objNode == null ? "" : objNode.optString("modelFullCode");
            if (!TextUtils.isEmpty(modelFullCode) && modelFullCode.endsWith("_sp")) {
                // Every object entry of that child's "tag" array becomes one item, in array order.
                items = parseSpecialItems(objNode);
            }
        }
        return items;
    }

    private static List<SpecialItem> parseSpecialItems(JSONObject node) {
        List<SpecialItem> items = new ArrayList<>();
        if (node != null) {
            JSONArray tag = node.optJSONArray("tag");
            if (tag != null && tag.length() > 0) {
                for (int i = 0; i < tag.length(); i++) {
                    JSONObject tagJson = tag.optJSONObject(i);
                    // Non-object entries are skipped, so the result can be shorter than the tag
                    // array.
                    if (tagJson == null) {
                        continue;
                    }
                    // partnumber and vendorCode come back as strings even when the JSON holds
                    // numbers, because optString converts them.
                    String name = tagJson.optString("elementName");
                    String pn = tagJson.optString("partnumber");
                    String vn = tagJson.optString("vendorCode");
                    String pic = tagJson.optString("productPic");
                    // 以"//"开头的地址补全"https:"
                    if (pic.startsWith("//")) {
                        pic = "https:" + pic;
                    }
                    // Picture values that do not start with two slashes, including empty ones,
                    // reach the item unchanged.
                    SpecialItem item = new SpecialItem(name, pn, vn, pic);
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Product entry with final fields; missing JSON keys leave them as empty strings.
     */
    public static class SpecialItem {
        public final String name;
        public final String partNumber;
        public final String vendorCode;
        public final String productPic;

        SpecialItem(String name, String partNumber, String vendorCode, String productPic) {
            this.name = name;
            this.partNumber = partNumber;
            this.vendorCode = vendorCode;
            this.productPic = productPic;
        }

        public String getName() {
            return name;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public String getVendorCode() {
            return vendorCode;
        }

        public String getProductPic() {
            return productPic;
        }
    }
}
