/*
 * Empty nested interfaces name app actions: login, routing to main, update check, user info, match
 * settings and system time.
 */
package com.mivaro.live.push.contract;

public interface AppContract {
    interface LoginAction {
    }

    interface RouterMainAction {
    }
    
    interface LoginStatus {
    }

    interface CheckUpdateAction {
    }

    interface UserInfoAction {
    }

    interface MatchSettingAction {
    }

    interface SystemTimeAction{
    }

    interface RouterActionTags {
    }
}
