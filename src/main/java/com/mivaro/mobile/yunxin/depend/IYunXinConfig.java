package com.mivaro.mobile.yunxin.depend;

/**
 * 静态配置
 *
 */

public interface IYunXinConfig {
    /**
     * APP前缀
     *
     * @return
     */
    String getConfigAppName();

    /**
     * APP 变种
     */
    String getConfigAppVariant();

    /**
     * 直销APP的包名
     *
     * @return
     */
    String getConfigAppPackage();

    /**
     * 直销APP的机型
     *
     * @return
     */
    String getConfigAppModel();

    /**
     * 直销APP的主要首页
     *
     * @return
     */
    String getConfigAppMainActivity();

    /**
     * 直销APP的登录页
     *
     * @return
     */
    String getConfigAppInitialActivity();

    /**
     * 接口的Host前缀
     *
     * @return
     */
    String getAppEnvService();

    /**
     * 本地环境
     *
     * @return
     */
    String getAppEnvClient();

    /**
     * 云信中的app_code
     *
     * @return
     */
    String getAppCode();

    /**
     * 云信中的secretKey
     */
    String getSecretKey();

    /**
     * 消息中心banner开始颜色
     *
     * @return
     */
    int getMsgCenterTopBgStart();

    /**
     * 消息中心banner结束颜色
     *
     * @return
     */
    int getMsgCenterTopBgEnd();

    /**
     * 推送小图标id
     *
     * @return
     */
    int getNotifySmallIcon();

    /**
     * 推送大图标id
     *
     * @return
     */
    int getNotifyLargeIcon();

    /**
     * 第三方token
     *
     * @return
     */
    String getThirdToken();

    /**
     * 推送tokenType
     * iOS----1
     * 小米---2
     * 华为---3
     * 魅族---4
     * 三星---5
     *
     * @return
     */
    int getPushTokenType();

    /**
     * 推送消息token
     *
     * @return
     */
    String getPushToken();


    /**
     * 用于跳转h5的方法调用到
     *
     * @param htmlUrl
     */
    void goWebView(String htmlUrl);

    /**
     * 消息No data图片
     * @return
     */
    int getMsgNoDataImage();

    /**
     * 消息No data文案
     * @return
     */
    String getMsgNoDataText();
}
