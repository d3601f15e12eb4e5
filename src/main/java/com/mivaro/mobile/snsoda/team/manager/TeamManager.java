/*
 * Keeps three string flags about the member's team in the shared preferences store; each reads as
 * "0" when unset. init sends a TeamLeaderInfoTask and writes the team status from its result. The
 * status is "1" only when the request succeeded and returned a TeamLeaderInfo with a non-empty
 * leader name; otherwise it is "0". The other two flags are plain get/set pairs that screens read
 * and reset, such as the poster screen's one-time invite notice.
 */
package com.mivaro.mobile.snsoda.team.manager;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.team.model.TeamLeaderInfo;
import com.mivaro.mobile.snsoda.team.task.TeamLeaderInfoTask;

/**
 * The member's team flags, kept in preferences: team status ("1" in a team, "0" not), the invite
 * flag and the join-team flag.
 */
public class TeamManager {
    private static final String KEY_STATUS = "team_status";
    private static final String KEY_INVITE = "team_invite_flag";
    private static final String KEY_JOIN = "team_join_flag";

    /**
     * After a login: asks for the member's team leader and records whether the member is in a
     * team.
     */
    public static void init(Context context) {
        TeamLeaderInfoTask task = new TeamLeaderInfoTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null result leaves the stored status unchanged, while a failed request or an
                // empty leader name overwrites it with "0".
                if (result == null) {
                    return;
                }
                // The instanceof check guards the cast, so data of any other type counts as not
                // being in a team instead of throwing.
                boolean inTeam = result.isSuccess() && result.getData() instanceof TeamLeaderInfo
                        && !TextUtils.isEmpty(((TeamLeaderInfo) result.getData()).getLeaderName());
                setStatus(inTeam ? "1" : "0");
            }
        });
        task.execute();
    }

    public static void setStatus(String status) {
        SuningSP.getInstance().putPreferencesVal(KEY_STATUS, status);
    }

    public static String getStatus() {
        return SuningSP.getInstance().getPreferencesVal(KEY_STATUS, "0");
    }

    public static void setInviteFlag(String flag) {
        SuningSP.getInstance().putPreferencesVal(KEY_INVITE, flag);
    }

    public static String getInviteFlag() {
        return SuningSP.getInstance().getPreferencesVal(KEY_INVITE, "0");
    }

    public static void setJoinTeamFlag(String flag) {
        SuningSP.getInstance().putPreferencesVal(KEY_JOIN, flag);
    }

    public static String getJoinTeamFlag() {
        return SuningSP.getInstance().getPreferencesVal(KEY_JOIN, "0");
    }
}
