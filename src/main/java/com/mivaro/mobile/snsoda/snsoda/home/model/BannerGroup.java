/*
 * Turns one home-page section JSON object into a list of banner items. parse checks the section's
 * "nodes" array, and buildItems walks it. Each child that has its own "nodes" array goes to
 * parseBanner, which scans that child's sub-nodes and picks fields by the suffix of each
 * sub-node's modelFullCode. A BannerItem field stays an empty string when no matching sub-node,
 * tag entry or key is found.
 */
package com.mivaro.mobile.snsoda.snsoda.home.model;

import android.support.annotation.NonNull;

import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerGroup extends HomeSection {
    /**
     * Set only by parse, either to the list built from the section or to an immutable empty list,
     * so it is never null once parse has returned.
     */
    private List<BannerItem> items;

    private BannerGroup() {
    }

    public List<BannerItem> getItems() {
        // Returns a read-only view, so callers cannot add or remove banners, and the BannerItem
        // elements themselves have only final fields.
        return Collections.unmodifiableList(items);
    }

    public static BannerGroup parse(@NonNull JSONObject section) {
        JSONArray nodes = section.optJSONArray("nodes");
        BannerGroup group = new BannerGroup();
        // A missing or empty "nodes" array gives an empty banner list rather than an error.
        // buildItems relies on this check because it reads the array length without a null test.
        if (nodes != null && nodes.length() != 0) {
            group.items = buildItems(section);
        } else {
            group.items = Collections.emptyList();
        }
        return group;
    }

    /**
     * Receives the whole section object and reads its "nodes" array again. Children that are not
     * JSON objects, or that lack their own "nodes" array, are skipped, so the result can be
     * shorter than the array: three children where only the second has "nodes" yield a one-item
     * list.
     */
    private static List<BannerItem> buildItems(@NonNull JSONObject nodes) {
        List<BannerItem> items = new ArrayList<>();
        JSONArray nodesArray = nodes.optJSONArray("nodes");
        int index = 0;
        int nodesLength = nodesArray.length();
        while (index < nodesLength) {
            JSONObject objNode = nodesArray.optJSONObject(index);
            if (objNode != null && objNode.optJSONArray("nodes") != null) {
                BannerItem item = parseBanner(objNode);
                items.add(item);
            }
            index++;
        }
        return items;
    }

    private static BannerItem parseBanner(JSONObject node) {
        String bgImageUrl = "";
        String idName = "";
        String idDesc = "";
        String btImageUrl = "";
        String fbtName = "";
        String fbtColor = "";
        String gdName = "";
        String gdImageUrl = "";
        String gdColor = "";
        JSONArray nodes = node.optJSONArray("nodes");
        int length = nodes.length();
        for (int i = 0; i < length; i++) {
            JSONObject current = nodes.optJSONObject(i);
            // A null sub-node maps to an empty code, which matches none of the suffix tests below,
            // so the branches can use current without a null check.
            String modelFullCode = current == null ? "" : current.optString("modelFullCode");

            // Branches are tested in this order and only the first matching suffix applies. Only
            // the first entry of each "tag" array is read, and a later sub-node with the same
            // suffix overwrites values taken from an earlier one.
            if (modelFullCode.endsWith("_bt")) {
                JSONArray tag = current.optJSONArray("tag");
                if (tag != null && tag.length() > 0) {
                    JSONObject tagJson = tag.optJSONObject(0);
                    if (tagJson != null) {
                        btImageUrl = CommonUtil.ensureHttpPrefix(tagJson.optString("picUrl"));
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
            } else if (modelFullCode.endsWith("bgImage")) {
                JSONArray tag = current.optJSONArray("tag");
                if (tag != null && tag.length() > 0) {
                    JSONObject tagJson = tag.optJSONObject(0);
                    if (tagJson != null) {
                        bgImageUrl = CommonUtil.ensureHttpPrefix(tagJson.optString("picUrl"));
                    }
                }
            } else if (modelFullCode.endsWith("_fbt")) {
                JSONArray tag = current.optJSONArray("tag");
                if (tag != null && tag.length() > 0) {
                    JSONObject tagJson = tag.optJSONObject(0);
                    if (tagJson != null) {
                        fbtName = tagJson.optString("elementName");
                        fbtColor = tagJson.optString("color");
                    }
                }
            }else if (modelFullCode.endsWith("gd")) {
                JSONArray tag = current.optJSONArray("tag");
                if (tag != null && tag.length() > 0) {
                    JSONObject tagJson = tag.optJSONObject(0);
                    if (tagJson != null) {
                        gdName = tagJson.optString("elementName");
                        gdColor = tagJson.optString("color");
                        gdImageUrl = CommonUtil.ensureHttpPrefix(tagJson.optString("picUrl"));
                    }
                }
            }
        }
        return new BannerItem(bgImageUrl, idName, idDesc, btImageUrl, fbtName, fbtColor,gdName,gdImageUrl,gdColor);
    }

    /**
     * Value holder for one banner whose fields are public and final; the getters return the same
     * values.
     */
    public static class BannerItem {
        public final String bgImageUrl;
        public final String idName;
        public final String idDesc;
        public final String btImageUrl;
        public final String fbtName;
        public final String fbtColor;
        public final String gdName;
        public final String gdImageUrl;
        public final String gdColor;

        BannerItem(String bgImageUrl, String idName, String idDesc, String btImageUrl, String fbtName, String fbtColor, String gdName , String gdImageUrl,String gdColor) {
            this.bgImageUrl = bgImageUrl;
            this.idName = idName;
            this.idDesc = idDesc;
            this.btImageUrl = btImageUrl;
            this.fbtName = fbtName;
            this.fbtColor = fbtColor;
            this.gdName = gdName;
            this.gdImageUrl = gdImageUrl;
            this.gdColor = gdColor;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public String getIdName() {
            return idName;
        }

        public String getIdDesc() {
            return idDesc;
        }



        public String getBtImageUrl() {
            return btImageUrl;
        }

        public String getFbtName() {
            return fbtName;
        }

        public String getFbtColor() {
            return fbtColor;
        }

        public String getGdName() {
            return gdName;
        }

        public String getGdImageUrl() {
            return gdImageUrl;
        }

        public String getGdColor() {
            return gdColor;
        }
    }
}
