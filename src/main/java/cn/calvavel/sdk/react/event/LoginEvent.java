/*
 * Event describing a login state change. Its type holds one of the three constants and defaults to
 * LOGIN_SUCCESS. It can also carry a user info object or an isUserOut flag.
 */
package cn.calvavel.sdk.react.event;

import com.selterel.tga.data.entity.UserInfoBean;

public class LoginEvent {
    /**
     * These are the type codes. The constructors and setType accept any int without a range check.
     */
    public static final int LOGIN_COMPLETE = -1;
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGOUT_SUCCESS = 1;

    private UserInfoBean userInfoBean;
    private int type = LOGIN_SUCCESS;
    private boolean isUserOut;


    public LoginEvent() {

    }

    public LoginEvent(int type) {
        this.type = type;
    }

    public LoginEvent(int type, boolean isUserOut) {
        this.type = type;
        this.isUserOut = isUserOut;
    }

    public LoginEvent(UserInfoBean userInfoBean, int type) {
        this.userInfoBean = userInfoBean;
        this.type = type;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public boolean isUserOut() {
        return this.isUserOut;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
