/*
 * Reads the "gradeList" array into pairs of grade name and member count, in the server's order. A
 * null data object or a missing array gives an empty list. Entries that are not objects are
 * skipped; a missing count reads as 0 and a missing name as an empty string. It keeps no total,
 * unlike the paged models.
 */
package com.mivaro.mobile.snsoda.team.model;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * How many team members hold each grade.
 */
public class TeamMembersGradeDetail {
    private final List<GradeCount> grades = new ArrayList<>();

    public TeamMembersGradeDetail(JSONObject data) {
        JSONArray array = data == null ? null : data.optJSONArray("gradeList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                grades.add(new GradeCount(item.optString("gradeName"), item.optInt("count")));
            }
        }
    }

    public List<GradeCount> getGrades() {
        return grades;
    }

    public static class GradeCount {
        private final String gradeName;
        private final int count;

        GradeCount(String gradeName, int count) {
            this.gradeName = gradeName;
            this.count = count;
        }

        public String getGradeName() {
            return gradeName;
        }

        public int getCount() {
            return count;
        }
    }
}
