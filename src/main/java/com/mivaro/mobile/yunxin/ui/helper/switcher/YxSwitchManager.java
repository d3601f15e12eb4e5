/*
 * Answers whether chat features are turned on, for callers that share one instance obtained
 * through getInstance. Most getters pass the caller's Context to YunXinSwitch and, when that
 * Context is null, return a fixed answer that leaves the feature enabled. The group chat, red
 * rain, nickname and group lottery switches are stored locally instead. They live in the private
 * preferences file named by GROUP_SP_NAME, under a key built from a fixed prefix and the current
 * login id, so each account on the device keeps its own setting.
 */
package com.mivaro.mobile.yunxin.ui.helper.switcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;

/**
 * Description : 用来控制app聊天相关功能的开关 <br>
 */
public class YxSwitchManager {
    private static String TAG = YxSwitchManager.class.getSimpleName();
    /**
     * The shared instance handed out by getInstance; it is built on the first call and then
     * returned to every later caller.
     */
    private static YxSwitchManager instance;
    private String needVideoAndVoiceSwitch = "";
    private String needCouponSwitch = "";
    private String needDynExpSwitch = "";// 动态化评功评价
    private String needCheckNickSwitch = "";// 检查机器人呢称
    private String needShowQueueSwitch = "";// 显示用户在客服不在线时的队列位置
    private String needProductShadowSwitch = "";// 金额展示优化
    private String needDynAssessSwitch = "";// 是否展示普通评价
    private String needShowPopMessageSwitch = "";// 保护模式的开关
    private String needEffectSocketDowngrade = "";//socket降级开关
    private String needCloseTemplate = "";//模板关闭的开关
    private String needSwitchConnectPort = "";//建立连接的端口号443/80
    private String needShowNewChannelFragment = "";//是否要走新建会话的方案
    private String needRouteOrderSwitch = "";//是否显示最新一个订单开关
    private String needYXAssociateSwitch = "";//是否友信找回转人工开关
    private String isNeedNewRobot = "";//是否要动态化的新机器人开关
    private String needYXRichTextSwitch = "";//是否需要多模版的开关（不是单纯的sdk了）
    private String needProductIconSwitch = "";//是否需要显示商品的优化图标开关
    private String needShowUnReadSwitch = "";
    private String needShowOrderListSwitch = "";//是否显示全部的订单列表
    private String needActivityAnimSwitch = "";//是否需要启动新的Activity的动画
    private String useNewUploader = "";//获取是否使用新的上传模块的开关
    private String useRecognizeVoice;
    /**
     * Name of the private SharedPreferences file that holds all four per-account switches;
     * renaming it leaves every value already stored unreachable.
     */
    private static String GROUP_SP_NAME = "group_sp";
    /**
     * The unlocked null check skips the lock once the instance exists. The second check under the
     * class lock stops two threads that both saw null from each building an instance.
     */
    public static YxSwitchManager getInstance() {
        if (instance == null) {
            synchronized (YxSwitchManager.class) {
                if (instance == null) {
                    instance = new YxSwitchManager();
                }
            }
        }
        return instance;
    }
    /**
     * Description: 获取保护模式的开关
     *
     * @param context
     * @return
     */
    public boolean getNeedShowPopMessageSwitch(Context context) {
        // A null Context cannot be passed on, so the answer falls back to true; most of the
        // forwarding getters below use the same true fallback.
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedShowPopMsgSwitch(context);
    }

    /**
     * Description: 获取socket是否需要降级的开关
     *
     * @param context
     * @return
     */
    public boolean getNeedEffectSocketDowngradeSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedSocketDowngradeSwitch(context);
    }

    /**
     * Description: 获取模板闭环的开关
     *
     * @param context
     * @return
     */
    public boolean getNeedTemplateSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedO2OTemplateSwitch(context);
    }
    /**
     * Description: 获取建立长连接时端口选择的开关
     *
     * @param context
     * @return
     */
    public boolean getNeedSwitchConnectPort(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedConnectPort(context);
    }
    /**
     * Description: 是否要显示新建的ChannelFragment的开关
     *
     * @param context
     * @return
     */
    public boolean getNeedShowNewChannelFragmentSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedShowNewChannelFragment(context);
    }
    /**
     * Description: 获取新收藏的开关
     *
     * @param context
     * @return
     */
    public boolean getNeedNewCollectSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedNewCollect(context);
    }
    /**
     * Description: 是否要显示最新一笔订单
     *
     * @param context
     * @return
     */
    public boolean getNeedRouteOrderSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedRouteOrder(context);
    }
    /**
     * Description: 是否要.订单全部点击回调只走了一次
     *
     * @param context
     * @return
     */
    public boolean getNeedProductUrlSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedRouteOrder(context);
    }
    /**
     * Description: 是否显示未读消息的红点数
     *
     * @param context
     * @return
     */
    public boolean getNeedShowUnReadSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedShowUnRead(context);
    }
    /**
     * Description: 是否友信转人工开关
     *
     * @param context
     * @return
     */
    public boolean getNeedYXAssociateSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedYXAssociate(context);
    }
    /**
     * Description: 新机器人开关是否关闭
     *
     * @return
     */
    public boolean isNewRobotSwitchClosed(Context context){
        // This getter asks whether a switch is closed, so its null fallback is false rather than
        // true. With no Context the new robot counts as not closed, which matches the other
        // getters' default of leaving features on.
        if (context == null){
            return false;
        }
        return YunXinSwitch.getConfigNeedNewRobotSwitchClosed(context);
    }
    /**
     * Description: 是否是多模版的开关
     *
     * @return
     */
    public boolean getNeedYXRichTextSwitch(Context context){
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedYXRichText(context);
    }
    /**
     * Description: 是否显示全部的订单列表
     *
     * @return
     */
    public  Boolean getNeedShowOrderListSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedShowOrderList(context);
    }
    /**
     * Description: 是否能启动新的Activity动画
     *
     * @param context
     * @return
     */
    public boolean getNeedActivityAnimSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedActivityAnim(context);
    }
    /**
     * Description: 是否使用新uploader
     *
     * @param context
     * @return
     */
    public boolean getNeedUseNewUploaderSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedUseNewUploader(context);
    }
    /**
     * Description: 是否需要使用语音转换
     *
     * @param context
     * @return
     */
    public boolean getNeedUseRecognizeVoiceSwitch(Context context) {
        if (context == null){
            return true;
        }
        return YunXinSwitch.getConfigNeedUseRecognizeVoice(context);
    }
    public boolean getNeedSessionIdSwitch(Context context) {
        return YunXinSwitch.getConfigNeedSessionId(context);
    }
    /**
     * Stores the group chat switch for the logged-in account. With a login id of 1001 the value
     * goes under group_switch1001, so a different account reads its own entry.
     */
    public void setGroupChatSwitch(Context context, boolean ison) {
        if (context == null)
            return;
        // Any exception from opening or writing the preferences is swallowed. A failed write
        // leaves the earlier stored value, or the reader's default, in place, and the caller is
        // not told.
        try {
            SharedPreferences sp = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // commit writes synchronously on the calling thread, and its boolean result is not
            // checked.
            editor.putBoolean("group_switch" + DataBaseManager.getLoginId(context), ison).commit();
        } catch (Exception e) {
        }
    }
    public boolean getGroupChatSwitch(Context context) {
        // the per-account value setGroupChatSwitch stores; on, like red rain, until one is stored
        return context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE)
                .getBoolean("group_switch" + DataBaseManager.getLoginId(context), true);
    }
    /**
     * Same storage pattern as setGroupChatSwitch, under the red_rain_switch prefix;
     * getRedRainSwitch reads the value back with the same key.
     */
    public void setRedRainSwitch(Context context, boolean ison) {
        if (context == null)
            return;
        try {
            SharedPreferences sp = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("red_rain_switch" + DataBaseManager.getLoginId(context), ison).commit();
        } catch (Exception e) {
        }
    }
    /**
     * Reads the red rain switch for the current account. A null Context, a key never written for
     * this login id, or any exception while reading all give true, so the feature stays on until
     * false is stored.
     */
    public boolean getRedRainSwitch(Context context) {
        if (context == null)
            return true;
        try {
            SharedPreferences sp = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            return sp.getBoolean("red_rain_switch" + DataBaseManager.getLoginId(context), true);
        } catch (Exception e) {
            return true;
        }
    }
    /**
     * Stores the nickname switch under modifyUserNick_switch plus the login id; getNickNameSwitch
     * reads it back with the same key.
     */
    public void setNickNameSwitch(Context context, boolean ison) {
        if (context == null)
            return;
        try {
            SharedPreferences sp = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("modifyUserNick_switch" + DataBaseManager.getLoginId(context), ison).commit();
        } catch (Exception e) {
        }
    }
    /**
     * Stores the group lottery switch under groupLottery_switch plus the login id; writing a value
     * for one account does not change another account's entry.
     */
    public void setGroupLotterySwitch(Context context, boolean ison) {
        if (context == null)
            return;
        try {
            SharedPreferences sp = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("groupLottery_switch" + DataBaseManager.getLoginId(context), ison).commit();
        } catch (Exception e) {
        }
    }
    /**
     * Works like getRedRainSwitch: it gives true when the Context is null, when nothing has been
     * stored yet, or when the read throws.
     */
    public boolean getNickNameSwitch(Context context) {
        if (context == null)
            return true;
        try {
            SharedPreferences sp = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            return sp.getBoolean("modifyUserNick_switch" + DataBaseManager.getLoginId(context), true);
        } catch (Exception e) {
            return true;
        }
    }
    /**
     * Reads the group lottery switch for the current account. A key never written and a failed
     * read both give false, so the lottery stays off until setGroupLotterySwitch stores true.
     */
    public boolean getGroupLotterySwitch(Context context) {
        if (context == null)
            return true;
        try {
            SharedPreferences sp = context.getSharedPreferences(GROUP_SP_NAME, Context.MODE_PRIVATE);
            // Example: after setGroupLotterySwitch(context, true) under login id 1001, a read
            // under login id 1002 looks up groupLottery_switch1002, finds nothing and returns
            // false.
            return sp.getBoolean("groupLottery_switch" + DataBaseManager.getLoginId(context), false);
        } catch (Exception e) {
            return false;
        }
    }

}
