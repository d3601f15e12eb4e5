/*
 * Parses one page of team members: totalCount and the objects in "memberList", each becoming a
 * Member with nickname, grade and join date as strings. The list holds only this page, while
 * totalCount covers the whole team; the member screen compares the two to decide whether to offer
 * another page. A null data object leaves the count 0 and the list empty, and entries that are not
 * objects are skipped.
 */
package com.mivaro.mobile.snsoda.team.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the team's members and the total number of members.
 */
public class TeamMembersDetail {
    private int totalCount;
    private final List<Member> members = new ArrayList<>();

    public TeamMembersDetail(JSONObject data) {
        if (data == null) {
            return;
        }
        totalCount = data.optInt("totalCount");
        JSONArray array = data.optJSONArray("memberList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                members.add(new Member(item));
            }
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Member> getMembers() {
        return members;
    }

    public static class Member {
        private final String nickName;
        private final String gradeName;
        private final String joinDate;

        Member(JSONObject item) {
            nickName = item.optString("nickName");
            gradeName = item.optString("gradeName");
            joinDate = item.optString("joinDate");
        }

        public String getNickName() {
            return nickName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getJoinDate() {
            return joinDate;
        }
    }
}
