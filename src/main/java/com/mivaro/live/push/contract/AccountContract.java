/*
 * Groups empty nested interfaces naming account actions such as login, logout, phone binding,
 * password reset, cookie sync and upgrade checks; none declares members, so anything done with
 * them rests on their type alone.
 */
package com.mivaro.live.push.contract;

public interface AccountContract {
    /**
     * 登录相关action
     */
    interface CheckLogin {
    }


    /**
     * 自动登录的Action
     */
    interface AutoLoginAction {
    }

    interface BindPhoneAction {
        /**
         * Nested one level deeper, so its full name is AccountContract.BindPhoneAction.Result.
         */
        interface Result {
        }
    }

    interface BindPhoneEventAction {
    }

    interface H5LoginAction{
    }

    interface H5LogoutAction {
    }

    interface LogoutNotice {
    }

    interface ResetPasswordAction {
    }

    interface UpgradeCheckAction {
    }

    interface UpgradeBackRewardAction {
    }

    interface CloseResetPassAction {
    }

    interface GetCookieAction {
    }

    interface SyncCookieAction {
    }


    interface ExTokenLoginAction{
    }

    interface DataGetAction {
    }

    interface GeetestCallbackAction {
    }

    interface GeetestRiskCallbackAction {
    }

    interface QueryLocationStrAction {
    }
}
