/*
 * Groups constants for the chat module: push token type codes and the keys of the user info map
 * built by YXUserService.
 */
package com.mivaro.mobile.yunxin.depend;

/**
 * 云信用户对应常量
 *

 */

public class YunXinConstant {
    /**
     * Codes 1 to 5 follow the push token type list documented on IYunXinConfig.getPushTokenType,
     * with 0 for any other brand.
     */
    public static class PushTokenType {
        public static final int DEVICE_BRANDS_OTHER = 0;
        public static final int DEVICE_BRANDS_IOS = 1;
        public static final int DEVICE_BRANDS_XIAOMI = 2;
        public static final int DEVICE_BRANDS_HUAWEI = 3;
        public static final int DEVICE_BRANDS_MEIZUI = 4;
        public static final int DEVICE_BRANDS_SANXING = 5;
    }

    /**
     * Keys used by YXUserService when building the user info map; every key is filled, with empty
     * strings for fields it has no data for.
     */
    public static class YXUser {
        public static final String USER_ID = "user_id";//用户ID
        public static final String USER_NAME = "user_name";//会员名称
        public static final String USER_GENDER = "user_gender";//会员性别
        public static final String PART_NAME = "part_name";//地区名称
        public static final String NICK_NAME = "nick_name";//昵称
        public static final String LOGIN_ID = "login_id";//会员登录账号
        public static final String LOGIN_ID_TM = "login_id_tm";//登陆id
        public static final String HEAD_IMAGE_URL = "head_image_url";//用户头像
        public static final String MOBILE_NUM = "mobile_num";//手机号码
        public static final String EMAIL = "email";//邮箱
        public static final String USER_LEVEL_NUM = "user_level_num";//会员等级
        public static final String PAY_MEMBER = "pay_member";//付费会员等级，0：非付费会员
    }
}
