/*
 * Parses one page of the partner's members from the memberList array. Each entry becomes an item
 * that holds nickname, head picture, join time and order amount, all kept as strings.
 */
package com.mivaro.mobile.snsoda.partner.bean;

import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the partner's members.
 */
public class PartnerMemberListResult {
    private final ArrayList<PartnerMemberListItem> members = new ArrayList<>();

    public PartnerMemberListResult(JSONObject data) {
        JSONArray array = data.optJSONArray("memberList");
        // No memberList gives an empty page, and entries that are not objects are dropped rather
        // than turned into empty items.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                members.add(new PartnerMemberListItem(item));
            }
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this result.
     */
    public ArrayList<PartnerMemberListItem> getMembers() {
        return members;
    }

    public static class PartnerMemberListItem {
        private final String nickName;
        private final String headPic;
        private final String joinTime;
        private final String orderAmount;

        /**
         * Package-private, so items are built within this package from the page's entries; each
         * missing field becomes an empty string.
         */
        PartnerMemberListItem(JSONObject item) {
            nickName = item.optString("nickName");
            headPic = item.optString("headPic");
            joinTime = item.optString("joinTime");
            orderAmount = item.optString("orderAmount");
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public String getOrderAmount() {
            return orderAmount;
        }
    }
}
