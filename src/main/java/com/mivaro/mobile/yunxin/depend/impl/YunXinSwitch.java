/*
 * Fixed feature switches for the YunXin module, each a static method that returns a constant true
 * or false. No method reads its Context argument or shares any state, so calls may come in any
 * order and always give the same answer. Turning a feature on or off means changing a return value
 * here. Some switches come in related pairs whose values must be kept consistent, as noted below.
 */
package com.mivaro.mobile.yunxin.depend.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class YunXinSwitch {

    /**
     * Declared like the other classes' hooks, but no method here calls PatchProxy, so nothing in
     * this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both read-receipt switches, this one and getConfigNeedIsOpenMsgHasRead, return true; change
     * them together if one depends on the other.
     */
    public static boolean getConfigNeedMsgHasReadSwitch(Context context) {
        return true;
    }

    public static boolean getConfigNeedOppoPushSwitch(Context context) {
        return false;
    }

    public static boolean getConfigAccuratePush(Context context) {
        return false;
    }

    public static boolean getConfigNeedNewCollect(Context context) {
        return true;
    }

    public static boolean getConfigNeedProductUrl(Context context) {
        return true;
    }

    public static boolean getConfigNeedProductRatingBar(Context context) {
        return true;
    }

    public static boolean getConfigNeedShowMyAddressBook(Context context) {
        return false;
    }

    public static boolean getConfigCollectYunXinErrorSwitch(Context context) {
        return false;
    }

    /**
     * Returns false, as does getConfigNeedO2OTempleteSwitch with its differently spelled name and
     * no argument; callers may use either, so keep the two in step.
     */
    public static boolean getConfigNeedO2OTemplateSwitch(Context context) {
        return false;
    }

    public static boolean getConfigNeedIsOpenMsgHasRead(Context context) {
        return true;
    }

    public static boolean getConfigNeedCheckYXNickSwitch(Context context) {
        return false;
    }

    public static boolean getConfigNeedSocketDowngradeSwitch(Context context) {
        return false;
    }

    public static boolean getConfigCheckNickSwitch(Context context) {
        return false;
    }

    public static boolean getConfigVideoVoiceSwitch(Context context) {
        return true;
    }

    public static boolean getConfigNeedYXAssociate(Context context) {
        return true;
    }

    public static boolean getConfigNeedSessionId(Context context) {
        return false;
    }

    public static boolean getConfigNeedYXRichText(Context context) {
        return true;
    }

    /**
     * The notify, ring and vibrate switches all return true, so incoming messages notify with
     * sound and vibration.
     */
    public static boolean getConfigNotifyWhenMessageSwitch(Context context) {
        return true;
    }

    public static boolean getConfigNotifyRingSwitch(Context context) {
        return true;
    }

    public static boolean getConfigNotifyVibrateSwitch(Context context) {
        return true;
    }

    public static boolean getConfigProductShadowSwitch(Context context) {
        return true;
    }

    public static boolean getConfigNeedRouteOrder(Context context) {
        return true;
    }

    /**
     * The older robot switches here and below all return false, while getConfigNeedNewRobotSwitch
     * returns true.
     */
    public static boolean getConfigRobotSwitch(Context context) {
        return false;
    }

    public static boolean getConfigNeedShowRobotSelfHelpChannels(Context context) {
        return false;
    }

    public static boolean getConfigNeedUseRecognizeVoice(Context context) {
        return false;
    }

    public static boolean getConfigNeedShowRobotLabel(Context context) {
        return false;
    }

    /**
     * A fixed false with no parameter, unlike most switches here.
     */
    public static boolean isSNYG() {
        return false;
    }

    public static boolean getConfigNeedO2OTempleteSwitch() {
        return false;
    }

    /**
     * 是否需要显示未读
     * @param context 上下文
     * @return true/false
     */
    public static boolean getConfigNeedShowUnRead(Context context){
        return true;
    }

    /**
     * 是否需要进行新的机器人开关
     * @param context 上下文
     * @return true/false
     */
    public static boolean getConfigNeedNewRobotSwitch(Context context){
        return true;
    }

    /**
     * Returns false to pair with getConfigNeedNewRobotSwitch returning true; both values must be
     * set together.
     */
    public static boolean getConfigNeedNewRobotSwitchClosed(Context context){
        return false;
    }

    /**
     * 是否需要使用新的上传方式
     * @param context 上下文
     * @return true/false
     */
    public static boolean getConfigNeedUseNewUploader(Context context){
        return true;
    }

    /**
     * Returns true; opening a web address itself goes through YunXinDepend.goWebView.
     */
    public static boolean getWebViewSwitch(Context context) {
        return true;
    }

    public static boolean getEnterShopSwitch(Context context) {
        return false;
    }

    public static boolean getConfigNeedShowNewChannelFragment(Context context){
        return true;
    }

    public static boolean getConfigNeedShowPopMsgSwitch(Context context) {
        return true;
    }

    public static boolean getConfigNeedShowOrderList(Context context) {
        return true;
    }

    /**
     * The cancel-queue, subscription and order-select switches all return false, while the
     * dynamic-expression switch below returns true.
     */
    public static boolean getConfigCancelQueueSwitch(Context context){
        return false;
    }
    public static boolean getConfigSubscriptionSwitch(Context context){
        return false;
    }
    public static boolean getConfigOrderSelectSwitch(Context context){
        return false;
    }
    public static boolean getConfigSupportDynamicExpressionSwitch(Context context){
        return true;
    }

    /**
     * Like getConfigNeedActivityAnim below, a fixed true that does not look at the Context passed
     * in.
     */
    public static boolean getConfigNeedConnectPort(Context context) {
        return true;
    }

    public static boolean getConfigNeedActivityAnim(Context context) {
        return true;
    }

}
