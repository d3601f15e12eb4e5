/*
 * Declares the operations a chat screen offers to the code that drives it. These cover closing the
 * page, sending, resending, deleting and locally echoing messages, updating conversation and
 * channel data, switching between direct and transferred service channels, and handling clicks on
 * robot, template, logistics and appointment cards. The interface also covers opening web pages,
 * with or without a callback, showing toasts, hiding the keyboard and scrolling the message list.
 * The interface only declares these operations; how each one behaves, including what counts as an
 * order or a transfer, is decided by the screen that implements it.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;

import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.io.File;

/**
 * 聊天页面接口
 */
public class YXChatContract {

    /**
     * Overloads come in pairs, such as changeToTransferOtherChannel and goWebView, where the
     * longer form adds a transfer-now flag or a web-view callback to the same call.
     */
    public static interface BaseChatView {
        /**
         * 关闭页面
         */
        void back();

        /**
         * 设置未读消息数
         */
        void calculationUnReadMessage(int unReadMessageCount);

        /**
         * 获取SuningBaseActivity
         */
        SuningBaseActivity getSuningActivity();

        /**
         * 获取YXChatActivity
         */
        Context getThat();

        /**
         * 发送消息
         */
        void sendMessage(int firstAttr, String message, File file, String fileName);

        /**
         * 足迹
         */
        void order(ChannelItemEntity channelItemEntity, boolean isBottomTabPage,
                   boolean isProductPage, String section, String userSigh, String backupInfo);

        /**
         * 是否红人
         */
        boolean isSuper();

        /**
         * 非转接灰显
         */
        void displayInnerLoadView();

        /**
         * 非转接隐藏
         */
        void hideInnerLoadView();

        /**
         * 展示Toast
         */
        void displayToast(String text);

        /**
         * 移动到底部
         */
        void onSelectToBottom();

        /**
         * 移动到指定位置
         */
        void onSelectToPosition(int selectPos);

        /**
         * 改变当前会话
         */
        void changeFocus(boolean needRefreshList);

        /**
         * 填充数据
         */
        void updateConversationInfo(ChannelInfoEntity channelInfoEntity);

        /**
         * 填充渠道数据
         */
        void updateChannelInfo(ChannelBizInfoEntity channelBizInfoEntity);

        /**
         * 非转接方法，包含自营和精选取消转接
         */
        void changeToSelectChannel();

        /**
         * 自营取消转接到他渠道
         */
        void changeToTransferOtherChannel(String channel);

        /**
         * 取消转接他渠道
         */
        void changeToTransferOtherChannel(String channel, boolean transferNow);

        /**
         * 添加客户经理
         */
        void bindCustomerManager();

        /**
         * 头像旁边分配标签
         */
        void assignServerTag(boolean isNormalTalk);

        /**
         * 获取当前用户信息
         */
        YXUserInfo getUserInfo();

        /**
         * 是否有订单编码
         */
        boolean hasOrderCode();

        /**
         * Declared next to hasOrderCode and hasOrder as a separate query, so implementers answer
         * each one on its own.
         */
        boolean hasOrderNo();

        /**
         * 是否转接
         */
        boolean isNormalTalk();

        /**
         * 获取当前选中的会话
         */
        ConversationEntity getCurConversation();

        /**
         * 填充机器人商品数据
         */
        void updateGoodsOrderMsg(ProductsInfoEntity productsInfoEntity);

        /**
         * 校验末次是否为订单
         */
        boolean hasOrder();

        /**
         * 修改别名
         */
        void showAddNickNameDialog();

        /**
         * 关闭修改别名弹框
         */
        void dismissAddNickNameDialog();

        /**
         * 机器人点击事件
         */
        void doRobotClickEvent(RobotMsgTemplate.EventObj event, String currentClick);

        /**
         * 机器人点击事件
         */
        void doRobotPreSaleClickEvent(Template2MsgEntity msgEntity, Template2MsgEntity.EventObj event, String currentClick);

        /**
         * 预约回电类型的卡片点击事件处理
         */
        void appoint(TemplateMsgEntity.EventObj event);

        /**
         * 物流点击事件处理
         */
        void goLogisticsProgressDialog(Template2MsgEntity msgEntity);

        /**
         * 跳转url
         */
        void goWebView(String url);

        /**
         * 跳转url
         */
        void goWebView(String url, BusyWebView.YunXinCallBack callBack);

        /**
         * 隐藏软键盘
         */
        void hideKeyboard();

        /**
         * 展示商品列表
         */
        void showProductList(ChannelItemEntity channelItemEntity, String section, String userSign, String backupInfo);

        /**
         * 删除消息
         */
        void deleteMessage(int position, MsgEntity msgEntity);

        /**
         * 取消转接发送消息
         */
        void sendCancelMessage(MsgEntity msgEntity);

        /**
         * 重新发送
         */
        void onResendMessage(int position, MsgEntity msgEntity);

        /**
         * 发送商品链接
         */
        void sendGoodsLinkMsg(String goodsLink);

        /**
         * 评价处理信息
         */
        void handleEvaluateResult(boolean isScoreFlag, EvaluationEntity evaluationEntity);

        /**
         * 更新left数据
         */
        void updateMessage(MsgEntity msgEntity);

        /**
         * 模板消息关闭webview
         */
        void closeWebView();

        /**
         * 创建推荐卡片消息
         */
        void createMarketingRecommendMsg(MarketingRecommendEntity marketingRecommendEntity);

        /**
         * 创建验证订单提示消息
         */
        void createOrderCheckTipMsg(MsgEntity msgEntity);


        /**
         * 本地显示发送内容
         */
        void sendLocalMsg(String sendContent, String sendType);

        /**
         * 评价
         */
        void evaluation();

        /**
         * 刷新会话列表
         */
        void refreshChatFragment();

        /**
         * 发送推荐问题
         */
        void sendSuggestQuestion(String cont);
    }
}
