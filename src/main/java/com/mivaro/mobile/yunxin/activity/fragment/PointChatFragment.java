/*
 * Runs a one-to-one chat screen. It works out the contact and conversation from the launching
 * intent, loads stored messages from the local database in pages of 30, and keeps them in mMsgList
 * for the list adapter. Message events from EventNotifier and replies from network processors are
 * reposted through mHandler as integer codes, so handleMessage applies the list, database and
 * toast updates. Outgoing messages built in sendMessage are added to mMsgList, counted in
 * startIndex and passed to ChatManager; later status and progress events find them again by
 * message id. onCreateView registers the event listener and reads the intent, onPause marks the
 * contact's messages read on a task thread, and onDestroy unregisters the listener.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomerInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSendText;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.BindCustomerManagerProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelAndCustomerInfoQueryProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ExistsCustomerManagerProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetInfoByParProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryStoreTipProcessor;
import com.mivaro.mobile.yunxin.ui.service.helper.TemplateMsgHelper;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.ReadedMsgVersionRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ContactUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.AESOperator;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PinYinUtils;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements the pull-to-refresh callbacks of the message list: onRefresh loads an older page of
 * history, while onLoadMore does nothing.
 */
public class PointChatFragment extends YXBaseChatFragment implements XListView.IXListViewListener {

    /**
     * Returns a fixed title string that identifies this page to the statistics hooks.
     */
    @Override
    public String getStatisticsTitle() {
        return "云信消息-好友聊天";
    }

    private static final String TAG = "PointChatFragment";
    /*********************** 预约状态类型(开始) ***********************************/
    private static final String APPOINT_SUCCESS_TYPE = "12";// 预约成功文本类型状态
    private static final String APPOINT_CANCEL_TYPE = "13";// 预约取消文本类型状态
    /*********************** 预约状态类型(结束) ***********************************/

    /**
     * 是否是从SNMD过来
     */
    private boolean isFromSNMD = false;
    /**
     * 是否是从SNFC过来
     */
    private boolean isFromSNFC = false;

    /**
     * 是否有草稿
     */
    private boolean haveDraft;

    /** 当前聊天联系人 */
    private ContactEntity mContact;

    /**
     * Passes the hosting activity to the base fragment, which keeps it as mActivity; the
     * no-argument constructor below leaves it unset, and onCreateView finishes the host activity
     * when mActivity is null.
     */
    @SuppressLint("ValidFragment")
    public PointChatFragment(SuningBaseActivity mActivity) {
        super(mActivity);
    }

    public PointChatFragment() {
    }

    /**
     * 消息事件监听器
     */
    private MessageEventListener mEventListener = new MessageEventListener() {

        // Only the five actions registered in onCreateView arrive here; each is sent to mHandler
        // under its own code so handleMessage does the UI work, and any other action is dropped.
        @Override
        public void onEvent(MessageEvent event) {
            if (event.getAction() == MsgAction.ACTION_IN_NEW_MSG) {
                sendMsgToHandler(524288, event);
            } else if (event.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED) {
                sendMsgToHandler(524291, event);
            } else if (event.getAction() == MsgAction.ACTION_OUT_IMAGE_PROGRESS) {
                sendMsgToHandler(524293, event);
            } else if (event.getAction() == MsgAction.ACTION_DOWNLOAD_PROGRESS) {
                sendMsgToHandler(589861, event);
            } else if (event.getAction() == MsgAction.ACTION_DOWNLOAD_COMPLETE) {
                sendMsgToHandler(589862, event);
            }
        }
    };

    /**
     * Handler built around this fragment; codes posted by the event listener, the network
     * processors and updateTemplateInfo all end up in handleMessage below.
     */
    private Handler mHandler = new YunxinBaseFragment.MyHandler(this);

    /***
     * 处理点对点聊天的事件
     * @param message
     */
    @Override
    public void handleMessage(Message message) {

        // The base class handles its own codes first; this override then dispatches the point-chat
        // codes by comparing message.what with fixed values.
        super.handleMessage(message);
        // Once either activity is gone or finishing, every queued code is dropped, so late network
        // replies or events cannot touch views or call finish again.
        if (mActivity == null || that == null || mActivity.isFinishing() || that.isFinishing()) {
            SuningLog.w(TAG, "_fun#handleMessage:current activity is finish!");
            return;
        }
        /** 新消息 */
        if (message.what == 524288) {
            // Code posted by the listener for ACTION_IN_NEW_MSG; the cast relies on
            // sendMsgToHandler having put the ReceiveMsgEvent into obj.
            ReceiveMsgEvent newEvent = (ReceiveMsgEvent) message.obj;
            handleNewMessageEvent(newEvent);

            /** 消息状态变化 */
        } else if (message.what == 524291) {
            MessageEvent statusEvent = (MessageEvent) message.obj;
            handleMsgStatusEvent(statusEvent);
            /**发送消息进度变化*/
        } else if (message.what == 524293) {
            MessageEvent imageProgressEvent = (MessageEvent) message.obj;
            handleImageProgressEvent(imageProgressEvent);

            /** 发送更新模版消息 */
        } else if (message.what == 589845) {
            // Template text posted by updateTemplateInfo for type "0"; it is sent as an update
            // (sendMessage type 10, message type "143"), which is not added to the visible list.
            if (message.obj != null && message.obj instanceof String) {
                String template = (String) message.obj;
                if (!TextUtils.isEmpty(template)) {
                    sendMessage(10, template, null, "");
                }
            }
            /** 发送模版消息 */
        } else if (message.what == 589846) {
            // Template text posted by updateTemplateInfo for type "1"; sendMessage type 9 makes it
            // a "142" message that is shown in the chat and sent.
            if (message.obj != null && message.obj instanceof String) {
                String template = (String) message.obj;
                if (!TextUtils.isEmpty(template)) {
                    sendMessage(9, template, null, "");
                }
            }
        }
        /** 设置客户经理 */
        else if (message.what == 589856) {
            // Tip text from a network reply; the fixed suffix is appended and the text is wrapped
            // as robot JSON in the "click" state, then stored and shown as a "2303" message by
            // addBindCustomerManagerMsg.
            if (message.obj != null && message.obj instanceof String) {
                String tipMsg = (String) message.obj;
                String template = MessageUtils.createRobotSentTextJson(tipMsg + "点击设置", "click");
                addBindCustomerManagerMsg(template);
            }
        }
        /** 更新客户经理提示消息为已点击 */
        else if (message.what == 589857) {
            // Finds the "2303" tip added above and rewrites its JSON to the "clicked" state,
            // saving both the message and the conversation's last message, so the tip shows as
            // already used after a reload too.
            MsgEntity droneMsg = MessageUtils.getMsgByMsgType(mMsgList, "2303");
            if (droneMsg != null) {
                RobotSendText messageInfo = MessageUtils.decodeRobotSendTextFromJson(droneMsg.getMsgContent());
                if (messageInfo != null) {
                    String template = MessageUtils.createRobotSentTextJson(messageInfo.getText(), "clicked");
                    droneMsg.setMsgContent(template);
                    DataBaseManager.updatePointMessage(that, droneMsg);
                    DataBaseManager.updatePointConversationLastMsg(that, droneMsg);
                    jumpToBottom(true);
                }
            }
            // A reply map may also carry "template" and "sawpTemplate"; when both are non-empty
            // they are combined into robot JSON and sent as a robot text (type 12, message
            // "2304").
            if (message.obj != null && message.obj instanceof Map) {
                Map<String, String> objMap = (Map<String, String>) message.obj;

                String oldTemplate = objMap.get("template");
                String newTemplate = objMap.get("sawpTemplate");

                if (!TextUtils.isEmpty(oldTemplate) && !TextUtils.isEmpty(newTemplate)) {
                    String template = MessageUtils.createRobotSentTextJson(oldTemplate, newTemplate);
                    if (!TextUtils.isEmpty(template)) {
                        sendMessage(12, template, null, null);
                    }
                }
            }
        }
        /** 设置客户经理失败 */
        else if (message.what == 589858) {
            // Failure reply: shows the server's "template" text when present; a missing map or
            // empty text falls back to the fixed failure toast.
            if (message.obj != null && message.obj instanceof Map) {
                Map<String, String> objMap = (Map<String, String>) message.obj;
                String template = objMap.get("template");
                if (!TextUtils.isEmpty(template)) {
                    displayToast(template);
                } else {
                    // 设置客户经理失败
                    displayToast("设置客户经理失败");
                }
            } else {
                // 设置客户经理失败
                displayToast("设置客户经理失败");
            }
        }

        /** 单聊信息 */
        else if (message.what == 458801) {
            // Contact lookup reply from GetInfoByParProcessor; a missing or wrongly typed obj ends
            // the screen, since the chat cannot go on without a contact.
            if (message.obj == null || !(message.obj instanceof ContactEntity)) {
                // 没有查询到联系人信息
                displayToast("没有查询到联系人信息");
                mActivity.finish();
                return;
            }

            ContactEntity contactInfo = (ContactEntity) message.obj;
            if (contactInfo == null) {
                displayToast("没有查询到联系人信息");
                mActivity.finish();
                return;
            }

            /** 更新上次获取最新客户信息的时间 */
            String key = YunxinPreferenceUtil.getContactKey(mUserInfo.custNum, contactInfo.getContactId(), "last_get_contact_time");
            // Stores the current time under the per-user, per-contact key that updateContactInfo
            // reads, which keeps the next lookup from running for 24 hours.
            YunxinPreferenceUtil.saveLastPointChatContactInfoTime(that, key);

            // Only display fields are copied into mContact, so its id and app code stay as
            // getIntentData set them.
            mContact.setNickName(contactInfo.getNickName());
            mContact.setPinyinName(contactInfo.getPinyinName());
            mContact.setPortraitUrl(contactInfo.getPortraitUrl());
            mContact.setPhoneNumber(contactInfo.getPhoneNumber());
            mContact.setSex(contactInfo.getSex());

            // Saves the fresh contact and rebuilds the conversation fields, which also refreshes
            // the title through initViewInfo.
            DataBaseManager.updateContact(that, contactInfo);
            updateConversationInfo(contactInfo);
        }
        /** 没有查询到联系人信息 */
        else if (message.what == 458802) {
            // 没有查询到联系人信息
            displayToast("没有查询到联系人信息");
            // Explicit not-found reply: toast, then the host activity is finished.
            mActivity.finish();
            return;
        }
        /** 图片下载进度 */
        else if (message.what == 589861) {
            // Download progress and completion are passed on to the base class handlers, which
            // update the matching message in the list.
            MessageEvent imageProgressEvent = (MessageEvent) message.obj;
            handleMsgDownloadProgress(imageProgressEvent);
        }
        /** 图片下载完成 */
        else if (message.what == 589862) {
            MessageEvent downloadCompleteEvent = (MessageEvent) message.obj;
            handleMsgDownloadComplete(downloadCompleteEvent);
        }
    }

    /**
     * 重发消息
     * @param position
     * @param entity
     */
    @Override
    public void onResendMessage(int position, MsgEntity entity) {
        // The entity argument is not used; the message is taken from mMsgList at position, and
        // positions outside 0..size-1 are ignored.
        if (position >= 0 && position <= mMsgList.size() - 1) {
            MsgEntity resendMsg = mMsgList.get(position);
            // 小视频业务关闭时不重发
            if ("122".equals(resendMsg.getMsgType()) && !YunXinSwitch.getConfigVideoVoiceSwitch(that)) {
                SuningLog.i(TAG, "_fun#resendMessage:is need video disable");
                if (mActivity != null) {
                    mActivity.displayToast("小视频业务暂时关闭,无法发送");
                }
                return;
            }
            // 语音业务关闭时不重发
            if ("121".equals(resendMsg.getMsgType()) && !YunXinSwitch.getConfigVideoVoiceSwitch(that)) {
                SuningLog.i(TAG, "_fun#resendMessage:is need voice disable");
                if (mActivity != null) {
                    mActivity.displayToast("语音业务暂时关闭,无法发送");
                }
                return;
            }
            // The message gets a fresh timestamp and is pointed at the current contact again, with
            // progress reset to 0 so the upload bar starts over.
            resendMsg.setMsgTime(DataUtils.getStepMessageTime());
            resendMsg.setChatType("3");
            resendMsg.setTo(mContact.getContactId());
            resendMsg.setAppCode(mContact.getAppCode());
            resendMsg.setContactNo(mContact.getContactId());
            resendMsg.setProgress(0);
            // 将重发的消息移到列表末尾
            mMsgList.remove(resendMsg);
            mMsgList.add(resendMsg);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Status 1 is the value sendMessage uses for a message being sent, so the row shows as
            // sending before ChatManager reports the result.
            MessageUtils.setMsgStatus(mMsgList, resendMsg.getMsgId(), 1, 0L);
            mAdapter.notifyDataSetChanged();
            // Text-like types ("100", "120", "2304", "142") go through resendTextMessage and
            // file-backed types ("101", "121", "122") through resendImageMessage; any other type
            // is only moved and marked as sending.
            if ("100".equals(resendMsg.getMsgType()) || "120".equals(resendMsg.getMsgType())
                    || "2304".equals(resendMsg.getMsgType()) || "142".equals(resendMsg.getMsgType())) {
                ChatManager.getInstance().resendTextMessage(mConversation, mContact, resendMsg);
            } else if ("101".equals(resendMsg.getMsgType()) || "121".equals(resendMsg.getMsgType())
                    || "122".equals(resendMsg.getMsgType())) {
                ChatManager.getInstance().resendImageMessage(mConversation, mContact, resendMsg);
            }
        }
    }

    /**
     * 处理新消息事件
     * @param newEvent
     */
    private void handleNewMessageEvent(ReceiveMsgEvent newEvent) {
        // Only messages for the open contact with a listed type are used; anything else, including
        // messages for other chats, is ignored here.
        if (newEvent != null) {
            MsgEntity receiveMsg = newEvent.getMsgEntity();
            SuningLog.i(TAG, "fun#handleNewMessageEvent:receive new msg = " + receiveMsg);
            if (receiveMsg != null && !TextUtils.isEmpty(receiveMsg.getMsgType())) {
                MsgEntity msgEntity = newEvent.getMsgEntity();
                // 是否单聊接收的消息（其它单聊接收的消息不做处理）
                if (mContact != null && mContact.getContactId().equals(msgEntity.getContactNo()) && ("100".equals(receiveMsg.getMsgType()) || "110".equals(receiveMsg.getMsgType())
                        || "105".equals(receiveMsg.getMsgType()) || "120".equals(receiveMsg.getMsgType()) || "101".equals(receiveMsg.getMsgType())
                        || "121".equals(receiveMsg.getMsgType()) || "122".equals(receiveMsg.getMsgType())
                        || "142".equals(receiveMsg.getMsgType()) || "143".equals(receiveMsg.getMsgType()) || "2304".equals(receiveMsg.getMsgType())
                        || "302".equals(receiveMsg.getMsgType()))) {

                    // 如果接收到的消息是更新模版消息，则需要更新本地的模版信息
                    if ("143".equals(msgEntity.getMsgType())) {
                        // A "143" message is not shown; it rewrites the matching "142" templates
                        // already in the list.
                        updateLocalTemplateMsg(msgEntity);
                    } else {
                        // 接收消息
                        addServerMsg(msgEntity);
                        // 发送阅读消息版本号
                        ChatManager.getInstance().sendReadedMsgVersionConfirm(mUserInfo, msgEntity);
                    }
                }
            }
        }
    }

    /**
     * 添加服务器端消息
     * @param msgEntity
     */
    private void addServerMsg(MsgEntity msgEntity) {
        // startIndex is the offset of the next history query, so every message added to the list
        // bumps it by one and the next page does not repeat that row.
        startIndex += 1;
        mMsgList.add(msgEntity);
        // The view scrolls down only when the last message is visible; otherwise
        // jumpToBottom(false) raises the unread counter.
        jumpToBottom(lastMsgIsShow());
    }

    /****
     * 查询点对点消息
     * @return
     */
    public  List<MsgEntity> queryPointMsgList() {
        // Returns null without a contact, which getMsgDataList treats as a failed query (-1).
        if (mContact == null) {
            SuningLog.w(TAG, "_fun#queryPointMsgList:mContact is null!");
            return null;
        }
        SuningLog.i(TAG, "_fun#queryPointMsgList:startIndex = " + startIndex);
        // The offset is read once here, so a message added while the query runs does not move this
        // page.
        int newStartIndex = startIndex;
        SuningLog.i(TAG, "_fun#queryPointMsgList:new startIndex = " + startIndex);
        // Fetches at most 30 messages for the contact, starting at the current offset.
        List<MsgEntity> list = DataBaseManager.queryPointMessage(that, mContact.getContactId(), newStartIndex,
                30);
        if (list != null) {
            // The page is reversed so it can be added to the list head or tail as it stands,
            // without sorting again.
            Collections.reverse(list);
        }
        return   list;
    }

    /**
     * 查询消息列表
     * @param isAddHisMsg 是否向头部添加历史消息
     * @return int 查询结果 -1：查询失败 0:刷新，没有数据 ，>0:结果集
     */
    private int getMsgDataList(boolean isAddHisMsg) {
        // Returns the page size when rows were loaded, 0 for an empty page, and -1 when the list
        // or the query result is null.
        SuningLog.i(TAG, "getMsgDataList isAddHisMsg = " + isAddHisMsg);
        List<MsgEntity> list = queryPointMsgList();
        if (mMsgList != null && list != null) {
            SuningLog.i(TAG, "getMsgDataList startIndex=" + startIndex);
            // The offset grows by the page size whether the page is history or the first load; for
            // example, 0 then 30 after the first full page.
            startIndex += list.size();
            if (list.size() > 0) {
                if (isAddHisMsg) {
                    mMsgList.addAll(0, list);
                    mAdapter.notifyDataSetChanged();

                    // Keeps the user's place after inserting at the head: a 12-message page
                    // selects row 12, the first of the old rows; a full page selects 30, the same
                    // value.
                    int listViewIndex = list.size();
                    if (listViewIndex - 30 >= 0) {
                        listViewIndex = 30;
                    } else {
                        listViewIndex = list.size();
                    }
                    xListView.setSelection(listViewIndex);
                    xListView.setSelected(true);
                } else {
                    // The first load appends, scrolls to the end, may ask for a greeting, and
                    // starts a thread that records the conversation's read message version.
                    mMsgList.addAll(list);
                    jumpToBottom(true);
                    requestGreeting();
                    // 设置当前点对点消息的版本号
                    new Thread(new ReadedMsgVersionRunnable(that, mConversation, 0, YunxinChatConfig.getInstance(that).getUserInfo())).start();
                }
                return list.size();
            } else {
                // An empty history page shows a no-more-messages tip at the top, while an empty
                // first load only asks for a greeting.
                if (isAddHisMsg) {
                    listViewAddNoMsgTip();
                } else {
                    requestGreeting();
                }
                mAdapter.notifyDataSetChanged();
            }
            return 0;
        } else {
            requestGreeting();
        }
        // A null query result still asks for a greeting, so a new conversation can show one before
        // any message is stored.
        return -1;
    }

    /**
     * 请求问候消息
     */
    private void requestGreeting() {
        //来自SNMD 并且 最后一条不是今天的消息
        if (isFromSNMD && mContact!=null
        ) {
            // The greeting is requested only for SNMD chats when the list is empty or its last
            // message is not from today, so it appears at most once per day with each load.
            if(mMsgList.size() == 0 || !MessageUtils.isTodayMsg(mMsgList.get(mMsgList.size()-1))) {
                QueryStoreTipProcessor processor = new QueryStoreTipProcessor(that, new QueryStoreTipProcessor.OnStoreTipListener() {
                    @Override
                    public void onResult(String greeting) {
                        addGreeting(greeting);
                    }
                });

                // The store tip is looked up by the contact's store and name taken from the
                // intent; the listener passes the text to addGreeting.
                processor.get(mContact.getContactFrom(), mContact.getContactName());
            }
        }
    }

    /**
     * 添加问候消息
     * @param greeting
     */
    private void addGreeting(String greeting) {
        // An empty greeting is skipped, so nothing is stored and no customer manager check is
        // made.
        if (TextUtils.isEmpty(greeting)) {
            return;
        }
        // Built as an incoming ("100", direction 1) point-chat text message from the contact.
        MsgEntity msgEntity = new MsgEntity();

        msgEntity.setMsgType("100");
        msgEntity.setMsgDirect(1);
        msgEntity.setChatType("3");
        msgEntity.setMsgContent(greeting);
        if (mContact != null) {
            msgEntity.setContactNo(mContact.getContactId());
        }
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());

        // Saving first makes the greeting a stored message; the event posted next comes back
        // through mEventListener to handleNewMessageEvent, which adds it to the list via
        // addServerMsg.
        DataBaseManager.insertPointMessage(that, msgEntity);
        DataBaseManager.updatePointConversationLastMsg(that, msgEntity);

        ReceiveMsgEvent newEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, msgEntity.getMsgId());
        newEvent.setMsgEntity(msgEntity);
        newEvent.setChatType(msgEntity.getChatType());
        EventNotifier.getInstance().notifyEvent(newEvent);

        // 查询是否存在客户经理
        if (mContact != null && NetworkUtil.isNetworkAvailable(that)){
            // The processor is given mHandler, so its reply is handled as a code in handleMessage;
            // the check runs only with a network connection.
            ExistsCustomerManagerProcessor processor = new ExistsCustomerManagerProcessor(that, mHandler);
            processor.post(getUserInfo().custNum, mContact.getContactId());
        }
    }

    /**
     * 设置客户经理消息
     * @param customerMsg
     */
    private void addBindCustomerManagerMsg(String customerMsg) {
        // A local "2303" tip: it gets a random UUID id, is stored and shown at once, and is not
        // sent to the server here.
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgType("2303");
        msgEntity.setMsgDirect(1);
        msgEntity.setChatType("3");
        msgEntity.setMsgId(UUID.randomUUID().toString());
        msgEntity.setMsgContent(customerMsg);
        if (mContact != null) {
            msgEntity.setContactNo(mContact.getContactId());
        }
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());

        DataBaseManager.insertPointMessage(that, msgEntity);
        DataBaseManager.updatePointConversationLastMsg(that, msgEntity);
        addServerMsg(msgEntity);
    }

    /**
     * 移动到底部
     * @param isJumpToBottom
     */
    private void jumpToBottom(boolean isJumpToBottom) {
        SuningLog.e(TAG, "fun#jumpToBottom: is Jump To Bottom : " + isJumpToBottom);
        // Scrolling to the end marks the last message as read and resets listSelection, the saved
        // position of the first unread message.
        if (isJumpToBottom) {
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(false);
            }
            if (mMsgList.size() > 0) {
                mMsgList.get(mMsgList.size() - 1).setReadState(1);
            }
            mAdapter.notifyDataSetChanged();
            notifyToBottom();
            this.xListView.setSelected(true);
            this.xListView.invalidate();
            this.listSelection = 0;
        } else {
            // Without scrolling, each call counts one more unread message for the new-message
            // indicator.
            mCurrentUnreadMsgNum += 1;
            changeUnReadMessageNum(mCurrentUnreadMsgNum);

            // Only the position at the first unread message is kept; further calls leave
            // listSelection unchanged until it is reset to 0.
            if (listSelection == 0) {
                listSelection = xListView.getLastVisiblePosition();
            }

            mAdapter.notifyDataSetChanged();
            this.xListView.invalidate();
        }
    }

    /**
     * 将草稿存入数据库
     */
    public void saveDraftText() {

        // The draft is the trimmed input text, so input made only of spaces is stored as an empty
        // draft.
        String drafMsg = "";
        if (mBottomView.getContentEditText().getText() != null) {
            drafMsg = mBottomView.getContentEditText().getText().toString().trim();
        }
        // Nothing is written when there is no contact or the draft matches the one the
        // conversation already holds.
        if (mContact == null || drafMsg.equals(mConversation.getDraftContent())) {
            return;
        }
        SuningLog.i(TAG, "_fun#saveDraftText:drafMsg = " + drafMsg);
        // Without a stored conversation one is inserted with the draft; an empty draft gets
        // last-message time 0, any other the current message time.
        ConversationEntity oldConversation = DataBaseManager.queryPointConversationByContactId(that, mConversation.getContactId());
        if (oldConversation == null) {
            mConversation.setDraftContent(drafMsg);
            mConversation.setLastMsgTime(TextUtils.isEmpty(drafMsg) ? 0 : DataUtils.getStepMessageTime());
            DataBaseManager.insertPointConversation(that, mConversation);
        } else {
            // An existing conversation only has its draft column changed, keyed by contact id and
            // app code.
            DataBaseManager.updatePointConversationDraftMsg(that, mContact.getContactId(), mContact.getAppCode(), drafMsg);
        }
    }

    @Override
    public boolean onBackPressed() {
        SuningLog.i(TAG, "onBackPressed");
        saveDraftText();
        hideKeyboard();
        // Saves the draft and hides the keyboard, then returns false so the back press is not
        // consumed here.
        return false;
    }

    /**
     * 改变未读消息个数显示
     * @param unReadMsgNum
     */
    private void changeUnReadMessageNum(int unReadMsgNum) {
        SuningLog.i(TAG, "fun#changeUnReadMessageNum:num = " + unReadMsgNum);
        // Zero or fewer unread messages hides the indicator and resets the saved unread position;
        // a positive count shows it with that number.
        if (unReadMsgNum <= 0) {
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(false);
            }
            this.listSelection = 0;
            hideNewMsgView();
            mAdapter.notifyDataSetChanged();
        } else {
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(true);
            }
            showNewMsgView(unReadMsgNum);
        }

    }

    @Override
    public void onRefresh() {
        // The history page loads after a one-second delay, then the refresh header is stopped.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getMsgDataList(true);
                xListView.stopRefresh();
            }
        }, 1000);
    }
    @Override
    public void onTouchDown() {
        super.onTouchDown();
    }

    /**
     * 把消息通过handler发送
     * @param msgType
     * @param obj
     */
    private void sendMsgToHandler(int msgType, Object obj) {
        // A null obj is sent as an empty message with the same code, so the handlers must allow a
        // null obj.
        Message msg = new Message();
        msg.what = msgType;
        if (obj != null) {
            msg.obj = obj;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(msgType);
        }
    }

    /**
     * 更新模版消息和订单消息到服务器
     * @param id :模版id
     * @param msgType :消息类型
     */
    private void updateTemplateInfo(String id, String msgType, String deliverId) {

        // A missing contact or empty contact id stops here, since the template is built for that
        // contact.
        String contactId = mContact != null ? mContact.getContactId() : "";

        contactId = TextUtils.isEmpty(contactId) ? "" : contactId;

        if (TextUtils.isEmpty(contactId)) {
            return;
        }

        // The helper builds the template text from the contact, template id, type, deliver id and
        // the current list.
        String template = TemplateMsgHelper.createUpdateTemplateInfo(contactId, id, msgType, deliverId, that, mMsgList);
        if (!TextUtils.isEmpty(template)) {
            Message msg = mHandler.obtainMessage();
            msg.obj = template;
            // 1：作为模版消息发送并显示在聊天窗口；0：作为更新模版消息发送
            if ("1".equals(msgType)) {
                // Type "1" posts the code that sends a visible "142" template, type "0" the code
                // for a "143" update; other types post nothing.
                msg.what = 589846;
                mHandler.sendMessage(msg);
            } else if ("0".equals(msgType)) {
                msg.what = 589845;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 更新本地模版消息
     */
    private void updateLocalTemplateMsg(MsgEntity msg) {
        // Only a non-empty "143" message whose decoded template has an id is used; any other input
        // returns with no change.
        if (msg == null || TextUtils.isEmpty(msg.getMsgContent())) {
            return;
        }

        if (!"143".equals(msg.getMsgType())) {
            return;
        }

        // 更新模版的对象
        TemplateMsgEntity template = TemplateMsgHelper.decodeTemplateFromMsgEntity(msg);
        if (template == null) {
            return;
        }

        String id = template.getId();
        String msgContent = msg.getMsgContent();
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (mMsgList != null && mMsgList.size() > 0) {
            // Each "142" item whose decoded template id matches gets the update's content; several
            // matching items are all changed, and only the in-memory list and adapter are touched.
            for (MsgEntity item : mMsgList) {
                if (item == null || !"142".equals(item.getMsgType())) {
                    continue;
                }

                TemplateMsgEntity msgTemplate = TemplateMsgHelper.decodeTemplateFromMsgEntity(item);

                if (msgTemplate != null) {
                    if (id.equals(msgTemplate.getId())) {
                        item.setMsgContent(msgContent);
                    }
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onActivityForResultForO2OProductSelect(Intent data) {
        // A missing intent or type 0 does nothing; a missing part number or product name only
        // shows a toast.
        if (data == null) {
            return;
        }
        String partnumber = data.getStringExtra("partnumber");// 商品编号
        String shopId = data.getStringExtra("shopId");// 门店Id
        String productName = data.getStringExtra("productName");// 商品名称
        String favoritePrice = data.getStringExtra("favoritePrice");// 商品价格
        String imgUrl = data.getStringExtra("imgUrl");// 商品图片
        int type = data.getIntExtra("type", 0);

        // 用户云信id
        String contactId = mContact == null ? "" : mContact.getContactId();
        contactId = TextUtils.isEmpty(contactId) ? "" : contactId;

        if (type == 0) {
            return;
        }

        // 判断返回的商品信息正确性
        if (TextUtils.isEmpty(partnumber) || TextUtils.isEmpty(productName)) {
            // 获取商品信息失败
            displayToast("获取商品信息失败");
        } else {
            SuningLog.i(TAG, "_fun#onActivityResult select product : " + partnumber + ", " + productName + ", " + favoritePrice + ", " + imgUrl);


            // 消息发送方customerNum
            String senderNum = "";
            // The sender number falls back to "" when no user info is loaded; the message is still
            // built and sent with it.
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.custNum)) {
                senderNum = mUserInfo.custNum;
            } else {
                SuningLog.i(TAG, "_fun#onActivityResult mUserInfo.customerNum : " + senderNum);
            }

            // The product card is sent as a template message (type 9, "142"); an empty result from
            // the helper sends nothing.
            String msgContent = TemplateMsgHelper.createProductMsgContent(partnumber, shopId, senderNum, contactId, imgUrl, productName, favoritePrice, "0");
            SuningLog.i(TAG, "_fun#onActivityResult createProductMsgContent : " + msgContent);
            if (!TextUtils.isEmpty(msgContent)) {
                sendMessage(9, msgContent, null, "");
            }
        }
    }

    @Override
    public void onActivityForResultForO2OTemplateH5BackSelect(Intent data) {
        if (data == null) {
            return;
        }

        String id = data.getStringExtra("id");
        String type = data.getStringExtra("type");
        String value = data.getStringExtra("value");

        // Type "0" goes on only when value is also "0"; for example type "0" with value "3" stops
        // here, while type "1" goes on with any value.
        if ("0".equals(type) && !"0".equals(value)) {
            return;
        }

        SuningLog.i(TAG, "_fun#onActivityResult web page: id=" + id + ",type=" + type + ",value=" + value);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
            return;
        }

        // The template is built on a task thread; updateTemplateInfo hands the result back through
        // mHandler, and handleMessage sends it.
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                updateTemplateInfo(id, type, value);
            }
        });
    }


    @Override
    public void onActivityForResultForO2OAppointH5BackSelect(Intent data) {
        if (data == null) {
            return;
        }
        String id = data.getStringExtra("id");// 预约订单ID
        String type = data.getStringExtra("type");// 预约订单类型（12:预约成功；13:预约取消）
        String value = data.getStringExtra("value");// 预约信息（以|分隔）

        // 预约订单 12:预约成功文本类型状态
        if (APPOINT_SUCCESS_TYPE.equals(type) && !TextUtils.isEmpty(value)) {
            // The value is split on "|"; for example "shop|day|slot" gives three parts, fewer than
            // three are logged and dropped, and parts after the third are ignored.
            String[] values = value.split("\\|");
            if (values.length < 3) {
                SuningLog.w(TAG, "_fun#onActivityResult appoint value is invalid : " + value);
                return;
            }
            String shopName = values[0];
            String date = values[1];
            String time = values[2];

            // 用户云信id
            String contactId = mContact == null ? "" : mContact.getContactId();
            // A missing contact id becomes "", matching how the product path builds its sender and
            // receiver fields.
            contactId = TextUtils.isEmpty(contactId) ? "" : contactId;

            // 消息发送方customerNum
            String senderNum = "";
            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.custNum)) {
                senderNum = mUserInfo.custNum;
            } else {
                SuningLog.i(TAG, "_fun#onActivityResult mUserInfo.customerNum : " + senderNum);
            }
            // A successful appointment is sent as a template card (type 9, "142").
            String msgContent = TemplateMsgHelper.createAppointMsgContent(that, shopName, date, senderNum, contactId, time);
            sendMessage(9, msgContent, null, "");
        }

        // 预约成功取消类型
        else if (APPOINT_CANCEL_TYPE.equals(type) && !TextUtils.isEmpty(value)) {
            // A cancellation becomes robot text with one wording for the user and another for the
            // receiving side, sent as type 12 ("2304").
            String msgContent = MessageUtils.createRobotSentTextJson("您已取消" + value + "的预约", "用户已取消" + value + "的预约");

            if (!TextUtils.isEmpty(msgContent)) {
                sendMessage(12, msgContent, null, null);
            }
        }
    }

    @Override
    public void showPicture(Bitmap photo, String path) {
        // The bitmap argument is not used; the picture at path is saved scaled to 150 dp each way
        // as a timestamp-named PNG and sent as an image, and sendMessage returns early if no file
        // comes back.
        this.sendMessage(1, "", PictureUtils.saveBitMapToFile(path, DimenUtils.dip2px(that, 150.0F), DimenUtils.dip2px(that, 150.0F), System.currentTimeMillis() + ".png"), "");
    }

    @Override
    public void onPictureFail() {
        displayToast("发送失败，请重试");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete removes a whole expression token at once: with "hi[smile]" and the cursor at 9,
        // temp's last "[" is at 2, and if "[smile]" is an expression, characters 2 to 9 are
        // deleted together.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mBottomView.getContentEditText() != null) {
                int startPos = mBottomView.getContentEditText().getSelectionStart(); // 获取光标位置
                if (startPos > 0) {
                    String content = mBottomView.getContentEditText().getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        String temp = content.substring(0, startPos);
                        int begin = temp.lastIndexOf("[");
                        if (begin != -1 && ChatUtils.isGifExpression(temp.subSequence(begin, startPos))) {
                            mBottomView.getContentEditText().getEditableText().delete(begin, startPos);
                            return true; // 是表情则直接返回
                        }
                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the same draft saving as onBackPressed and consumes the key.
            onBackPressed();
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            if (null != audioManager) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            if (null != audioManager) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }
        }
        // Every key is reported as handled, including a Delete that removed no expression.
        return true;
    }

    @Override
    public void sendMessage(int msgType, String msgContent, File file, String fileName) {
        // Without user info nothing is sent; for types 1, 5 and 6 a null file also ends the call
        // before any message is built.
        if (mUserInfo == null) {
            mActivity.displayToast(getString(R.string.get_user_info_failed));
            return;
        }
        //发送图片/视频/语音消息时文件不能为空
        if ((1 == msgType && file == null) ||
                (6 == msgType && file == null) ||
                (5 == msgType && file == null))

        {
            return;
        }

        // Fields shared by all kinds: outgoing direction 0, point chat "3", current message time,
        // and addressing taken from mConversation.
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgDirect(0);
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());
        msgEntity.setChatType("3");
        msgEntity.setFrom(mUserInfo.custNum);
        msgEntity.setTo(mConversation.getContactId());
        msgEntity.setContactNo(mConversation.getContactId());
        msgEntity.setMsgHeaderUrl(mUserInfo.headImageUrl);
        msgEntity.setAppCode(mConversation.getAppcode());
        // Status 1 marks the message as sending until a SendMsgEvent changes it through
        // handleMsgStatusEvent.
        msgEntity.setMsgStatus(1); // 设置为正在发送

        //发送文本消息
        if (msgType == 0) {
            msgEntity.setMsgType("100");
            msgEntity.setMsgContent(msgContent);

            // Text follows the same pattern as the other visible kinds: bump the offset, append,
            // scroll down, clear the draft, then send.
            startIndex += 1;
            mMsgList.add(msgEntity);
            jumpToBottom(true);

            mConversation.setDraftContent("");
            //发送点对点消息
            ChatManager.getInstance().sendTextMessage(mConversation, mContact, msgEntity);
        }
        //发送图片/语音/视频消息
        else if (msgType == 1 || msgType == 6 || msgType == 5) {
            // The file path is only used as content for images; voice and video content is built
            // by MessageUtils, and an empty result stops before the message is added.
            String filePath = file.getAbsolutePath();
            if (msgType == 1) {
                msgEntity.setMsgType("101");
                msgEntity.setMsgContent(filePath);
            } else if (msgType == 5) {
                msgEntity.setMsgType("121");
                String voiceMsgContent = MessageUtils.getMediaMsgContentByMsgType(that, "121", file);
                SuningLog.i(TAG, "voiceMsgContent = " + voiceMsgContent);
                if (TextUtils.isEmpty(voiceMsgContent)) {
                    return;
                }
                msgEntity.setMsgContent(voiceMsgContent);
                SuningLog.i(TAG, "==voiceMsgContent==" + voiceMsgContent);
            } else if (msgType == 6) {
                msgEntity.setMsgType("122");
                String videoMsgContent = MessageUtils.getMediaMsgContentByMsgType(that, "122", file);
                if (TextUtils.isEmpty(videoMsgContent)) {
                    return;
                }
                msgEntity.setMsgContent(videoMsgContent);
            }

            // All three file kinds go through sendImageMessage, which later sends progress events
            // matched by message id.
            startIndex += 1;
            mMsgList.add(msgEntity);
            jumpToBottom(true);

            mConversation.setDraftContent("");

            //发送点对点将要发送的消息
            ChatManager.getInstance().sendImageMessage(mConversation, mContact, msgEntity);
        }
        // 发送模版消息
        else if (msgType == 9) {
            msgEntity.setMsgType("142");
            msgEntity.setMsgContent(msgContent);

            startIndex += 1;
            mMsgList.add(msgEntity);
            jumpToBottom(true);

            mConversation.setDraftContent("");

            ChatManager.getInstance().sendTextMessage(mConversation, mContact, msgEntity);
        }
        // 发送更新点对点聊天模版消息
        else if (msgType == 10) {
            // A "143" update is not added to the list and does not move startIndex; the extra
            // false argument is passed to this sendTextMessage overload.
            msgEntity.setMsgType("143");
            msgEntity.setMsgContent(msgContent);

            mConversation.setDraftContent("");
            ChatManager.getInstance().sendTextMessage(mConversation, mContact, msgEntity, false);
        }
        // 发送机器人文本消息
        else if (msgType == 12) {
            // Robot text keeps the raw JSON in MsgContent and the decoded text in MsgContent1;
            // this kind does not clear the conversation draft.
            msgEntity.setMsgType("2304");
            msgEntity.setMsgContent(msgContent);
            msgEntity.setMsgContent1(MessageUtils.decodeRobotSentTextJson(msgContent));

            startIndex += 1;
            mMsgList.add(msgEntity);
            jumpToBottom(true);

            ChatManager.getInstance().sendTextMessage(mConversation, mContact, msgEntity);
        }

        SuningLog.w(TAG, "sendMessage : " + msgEntity.toString());


        // Any other msgType builds a message that is only logged, and the draft flag is cleared in
        // every case that gets this far.
        if (haveDraft) {
            haveDraft = false;
        }

    }

    /**
     * 处理图片发送进度
     */
    private void handleImageProgressEvent(MessageEvent imageProgressEvent) {
        // Only ImageMsgEvent carries progress; the value is written to the message with the
        // event's id and the list redrawn.
        if (imageProgressEvent != null && imageProgressEvent instanceof ImageMsgEvent) {
            String msgId = imageProgressEvent.getMsgId();
            ImageMsgEvent event = (ImageMsgEvent) imageProgressEvent;
            int progress = event.getProgress();
            SuningLog.i(TAG, "_fun#handleImageProgressEvent:image Progress = " + progress);
            MessageUtils.setMsgProgress(mMsgList, msgId, progress);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理消息发送状态变化
     */
    private void handleMsgStatusEvent(MessageEvent statusEvent) {
        // Only SendMsgEvent carries status and server time; both are applied to the message with
        // the event's id.
        if (statusEvent != null && statusEvent instanceof SendMsgEvent) {
            SendMsgEvent event = (SendMsgEvent) statusEvent;
            MessageUtils.setMsgStatus(mMsgList, statusEvent.getMsgId(), event.getMsgStatus(), event.getMsgTime());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新联系人信息
     * @param contactId
     * @param isForceUpdate
     */
    private void updateContactInfo(String contactId, boolean isForceUpdate) {
        // The contact is refreshed only when user info is available, since the freshness key is
        // built from the user's customer number.
        SuningLog.i(TAG, "_fun#updateContactInfo: mUserInfo=" + mUserInfo);
        if (mUserInfo == null) {
            if (mActivity == null) {
                return;
            }
            // The callback sets mUserInfo; the check below sees it only if the callback has
            // already run by then, otherwise the activity is finished.
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo pYXUserInfo) {
                    mUserInfo = pYXUserInfo;
                }

                @Override
                public boolean fail() {
                    return super.fail();
                }
            });
            SuningLog.i(TAG, "_fun#getUserInfo: mUserInfo=" + mUserInfo);
        }


        if (mUserInfo != null) {
            // 上次获取好友信息的key
            String key = YunxinPreferenceUtil.getContactKey(mUserInfo.custNum, contactId, "last_get_contact_time");
            // 获取上次获取好友信息的时间
            long lastGetContactInfoTime = YunxinPreferenceUtil.getLastPointChatContactInfoTime(that, key);

            // A lookup runs when forced, when no time is stored (0), or when the stored time is
            // more than 24 hours old.
            if (isForceUpdate || lastGetContactInfoTime == 0 || DataUtils.isMsgTime24HoursLater(that, lastGetContactInfoTime)) {
                // 强制更新或好友信息超过24小时未更新时，重新获取
                GetInfoByParProcessor processor = new GetInfoByParProcessor(that, mHandler);
                try {
                    // The contact id is encrypted before posting; any exception from encrypting or
                    // posting is caught here, and then no lookup is made.
                    processor.post(AESOperator.encryByPubKey(contactId, that), "2", ConnectionManager.getInstance().getSessionId());
                } catch (Exception ex) {}
            }
        } else {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    /**
     * 更新会话信息
     * @param contactEntity
     */
    private void updateConversationInfo(ContactEntity contactEntity) {
        SuningLog.i(TAG, "_fun#updateConversationInfo: contactEntity=" + contactEntity);
        // The name comes from the fetched entity, while id, app code, portrait and number come
        // from mContact, which the callers have already updated.
        mConversation.setContactName(contactEntity.getNickName());
        mConversation.setContactId(mContact.getContactId());
        mConversation.setAppcode(mContact.getAppCode());
        mConversation.setContactUrl(mContact.getPortraitUrl());
        mConversation.setContactNo(mContact.getContactId());
        mConversation.setChartType("3");
        mConversation.setAppcode(mContact.getAppCode());
        mConversation.setContactNo(mContact.getContactId());

        // Refreshes the title and the bottom panel from the rebuilt conversation.
        initViewInfo();
    }

    private void initReceiver() {

        // Sends a local broadcast with a fixed action when the screen is created; this class
        // registers no receiver for it.
        if (that != null) {
            LocalBroadcastManager.getInstance(that).sendBroadcast(new Intent("intent.action.yunxin.activity.destory"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Records the page's analytics event and starts the chat service; an exception from
            // either is logged and the screen still opens.
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430002$@$143000203");
            startChatService();
        } catch (Exception e) {
            SuningLog.e(TAG, "onCreate start chat service has exception");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A null mActivity finishes the host activity, but the rest of setup still runs on the
        // inflated view.
        View view = inflater.inflate(R.layout.activity_chat, container, false);
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // The listener is registered before the intent is read, so events already reach
        // handleMessage while the conversation is being set up; onDestroy removes it.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_IN_NEW_MSG,
                MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, MsgAction.ACTION_OUT_IMAGE_PROGRESS,
                MsgAction.ACTION_DOWNLOAD_PROGRESS, MsgAction.ACTION_DOWNLOAD_COMPLETE}, mEventListener);
        // initView sets up the views that getIntentData and initViewInfo use, so it must come
        // first.
        initView(view);
        getIntentData();
        initViewInfo();
        initReceiver();
        // Login info is fetched only when checkNeedLogin returns false.
        if (!checkNeedLogin()) {
            getLoginInfo();
        }
        return view;
    }

    @Override
    public YXChatPresenter createPresenter() {
        return new YXChatPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels the notification for this contact each time the screen comes back.
        if (mConversation != null && !TextUtils.isEmpty(mConversation.getContactId())) {
            NoticeUtil.cancelNotice(that, mConversation.getContactId());
        }
        SuningLog.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        SuningLog.i(TAG, "onPause11");
        // The runnable captures mContact as it is now, and with a null contact it does nothing.
        TaskManager.execute(new UpdatePointMsgReadedRunnable(that, mContact));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SuningLog.i(TAG, "onDestroy");
        EventNotifier.getInstance().unregisterMessageEventListener(mEventListener);
    }

    /***
     * 从android intent中获取数据初始化
     */
    private void getIntentData() {
        // Chooses a source from "comeFrompage": "SNMD", the app's own code, or a serialized "map"
        // extra; each sets mContact and mConversation.
        if (that == null) {
            return;
        }
        Intent intent = that.getIntent();
        if (intent == null) {
            SuningLog.w(TAG, "_fun#getIntentData:intent data is null!");
            return;
        }
        // Both source flags are reset before reading, so an earlier value cannot carry over to
        // this intent.
        isFromSNMD = false;
        isFromSNFC = false;
        // 获取不同的消息来源
        String from = that.getIntent().getStringExtra("comeFrompage");
        SuningLog.i(TAG, "_fun#getIntentData:from = " + from);
        //消息来自SNMD
        if ("SNMD".equals(from)) {
            // SNMD chats need a contact id; without it the screen closes at once.
            isFromSNMD = true;
            // 获取会话id
            String customId = intent.getStringExtra("SNYX_ONLINESERVICE_CONTACT_ID");
            // 获取会话昵称
            String contactName = intent.getStringExtra("SNYX_ONLINESERVICE_CONTACT_NAME");
            // 获取会话的头像
            String customUrl = intent.getStringExtra("SNYX_ONLINESERVICE_CONTACT_AVATAR");
            // 获取门店信息
            String contactFrom = intent.getStringExtra("SNYX_ONLINESERVICE_CONTACT_STORE_NAME");
            if (TextUtils.isEmpty(customId)) {
                // 没有查询到联系人信息
                displayToast("没有查询到联系人信息");
                mActivity.finish();
                return;
            }

            // The source string itself is used as the app code of a new contact.
            String appCode = from;
            // 查询会话
            mConversation = DataBaseManager.queryPointConversationByContactId(that, customId);

            // 根据会话id获取好友
            mContact = DataBaseManager.queryContactById(that, customId);
            // A contact not stored yet is created from the intent extras and saved before the
            // conversation so the portrait is stored.
            if (mContact == null) {
                mContact = new ContactEntity();
                mContact.setContactId(customId);
                mContact.setEnContactId(customId);
                // Display name: store and nickname give "store nickname", only one of them gives
                // that one, and neither gives "".
                String displayName = "";
                if (TextUtils.isEmpty(contactFrom)) {
                    // 如果没有门店则用昵称
                    if (!TextUtils.isEmpty(contactName)) {
                        displayName = contactName;
                    }
                } else {
                    // 如果有门店
                    if (TextUtils.isEmpty(contactName)) {
                        // 如果没有昵称则用门店
                        displayName = contactFrom;
                    } else {
                        // 如果有昵称则用门店+昵称
                        displayName = contactFrom + " " + contactName;
                    }
                }
                mContact.setNickName(displayName);
                mContact.setContactName(contactName);
                mContact.setContactFrom(contactFrom);
                mContact.setRelationShip(0);
                mContact.setAppCode(appCode);
                mContact.setPortraitUrl(customUrl);
                mContact.setIsMute(0);
                // 插入聊天会话前插入包含头像信息的联系人
                DataBaseManager.insertContact(that, mContact);
            }
            // 会话不存在则新建会话
            if (mConversation == null) {
                // A missing conversation is built in memory from the contact; it is stored later,
                // for example by saveDraftText.
                mConversation = new ConversationEntity();
                mConversation.setContactName(ContactUtils.getDisplayName(mContact));
                mConversation.setContactId(mContact.getContactId());
                mConversation.setAppcode(mContact.getAppCode());
                mConversation.setContactUrl(mContact.getPortraitUrl());
                mConversation.setContactNo(mContact.getContactId());
                mConversation.setChartType("3");
                mConversation.setAppcode(mContact.getAppCode());
                mConversation.setContactNo(mContact.getContactId());
            }

            //消息来自当前应用
        } else if (YunXinConfig.getInstance().getAppCode().equals(from)) {
            // For the app's own code, a new contact is saved with only id and app code, and its
            // details are then fetched with a forced lookup.
            isFromSNFC = true;
            // 获取会话id
            String customId = intent.getStringExtra("SNYX_ONLINESERVICE_CONTACT_ID");
            String appCode = from;
            // 只传了id
            if (TextUtils.isEmpty(customId)) {
                //没有查询到联系人信息
                displayToast("没有查询到联系人信息");
                mActivity.finish();
                return;
            }

            // 查询会话
            mConversation = DataBaseManager.queryPointConversationByContactId(that, customId);
            // 根据会话id获取好友
            mContact = DataBaseManager.queryContactById(that, customId);
            if (mContact == null) {
                mContact = new ContactEntity();
                mContact.setContactId(customId);
                mContact.setEnContactId(customId);
                mContact.setAppCode(appCode);
                mContact.setRelationShip(0);
                mContact.setIsMute(0);
                DataBaseManager.insertContact(that, mContact);
                // A new contact forces a lookup; a known one is refreshed only if its data is
                // older than 24 hours.
                updateContactInfo(customId, true);
            } else {
                updateContactInfo(customId, false);
            }
            // 会话不存在则新建会话
            if (mConversation == null) {
                mConversation = new ConversationEntity();
                mConversation.setContactName(ContactUtils.getDisplayName(mContact));
                mConversation.setContactId(mContact.getContactId());
                mConversation.setAppcode(mContact.getAppCode());
                mConversation.setContactUrl(mContact.getPortraitUrl());
                mConversation.setContactNo(mContact.getContactId());
                mConversation.setChartType("3");
                mConversation.setAppcode(mContact.getAppCode());
                mConversation.setContactNo(mContact.getContactId());
            }
        } else {
            // Each missing map value becomes "" (0 for "top"); a non-numeric "top" makes
            // Integer.parseInt throw.
            HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("map");
            if (map != null) {
                mConversation = new ConversationEntity();
                mConversation.setContactName(map.get("contactName") == null ? "" : map.get("contactName").toString());
                mConversation.setContactNikeName(map.get("contactNikeName") == null ? "" : map.get("contactNikeName").toString());
                mConversation.setContactType(map.get("contactType") == null ? "" : map.get("contactType").toString());
                mConversation.setContactUrl(map.get("contactUrl") == null ? "" : map.get("contactUrl").toString());
                mConversation.setContactNo(map.get("contactNo") == null ? "" : map.get("contactNo").toString());
                mConversation.setChartType(map.get("chartType") == null ? "" : map.get("chartType").toString());
                mConversation.setContactId(map.get("contactId") == null ? "" : map.get("contactId").toString());
                mConversation.setDraftContent(map.get("draft") == null ? "" : map.get("draft").toString());
                mConversation.setAppcode(map.get("appcode") == null ? "" : map.get("appcode").toString());
                // "chatType" is applied after "chartType", so its value, or "" when absent, is the
                // one that stays.
                mConversation.setChartType(map.get("chatType") == null ? "" : map.get("chatType").toString());
                mConversation.setIsTop(map.get("top") == null ? 0 : Integer.parseInt(map.get("top").toString()));
                // A stored contact's app code replaces the one in the map; a contact made here
                // from the map is not saved to the database.
                mContact = DataBaseManager.queryContactById(that, mConversation.getContactId());
                if (mContact == null) {
                    mContact = new ContactEntity();
                    mContact.setContactId(mConversation.getContactId());
                    mContact.setNickName(mConversation.getContactName());
                    mContact.setRelationShip(0);
                    mContact.setAppCode(mConversation.getAppcode());
                    mContact.setPortraitUrl(mConversation.getContactUrl());
                } else {
                    mConversation.setAppcode(mContact.getAppCode());
                }

                // 根据appcode判断来源
                if("SNMD".equals(mConversation.getAppcode())) {
                    // The app code picks the source: SNMD only sets the flag, SNYG also refreshes
                    // the contact, SNYT queries channel and customer info, and any other code does
                    // nothing more.
                    isFromSNMD = true;
                }
                else if("SNYG".equals(mConversation.getAppcode())) {
                    isFromSNFC = true;
                    updateContactInfo(mContact.getContactId(), false);
                }
                else if("SNYT".equals(mConversation.getAppcode())) {
                    requestContactInfo(mContact.getContactId(), mConversation.getAppcode(), mActivity);
                }
            }
        }

        SuningLog.i(TAG, "_fun#getIntentData: contact :" + mContact);
        SuningLog.i(TAG, "_fun#getIntentData: conversation :" + mConversation);
        // The chosen conversation is registered with the base class; with no conversation, for
        // example an intent without a map, the activity is finished.
        setCurrentConversation();
        if (mConversation == null) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    /**
     * 查询联系人信息
     * @param customId
     * @param appCode
     * @param context
     */
    private void requestContactInfo(String customId, String appCode, Context context) {
        // Works like updateContactInfo but uses a separate freshness key and has no force flag.
        SuningLog.i(TAG, "_fun#updateContactInfo: mUserInfo=" + mUserInfo);
        if (mUserInfo == null) {
            if (mActivity == null) {
                return;
            }
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo pYXUserInfo) {
                    mUserInfo = pYXUserInfo;
                }

                @Override
                public boolean fail() {
                    return super.fail();
                }
            });
            SuningLog.i(TAG, "_fun#getUserInfo: mUserInfo=" + mUserInfo);
        }


        if (mUserInfo != null) {
            // 上次获取好友信息的key
            String key = YunxinPreferenceUtil.getContactKey(mUserInfo.custNum, customId, "last_group_get_contact_time");

            // 获取上次获取好友信息的时间
            long lastGetContactInfoTime = YunxinPreferenceUtil.getLastPointChatContactInfoTime( that, key);

            // Queries only when no time is stored or more than 24 hours have passed; a failure
            // shows a toast and finishes the activity.
            if (lastGetContactInfoTime == 0 || DataUtils.isMsgTime24HoursLater(that, lastGetContactInfoTime)) {
                ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener listener =
                        new ChannelAndCustomerInfoQueryProcessor.OnChannelAndCustomerInfoQueryListener() {
                            @Override
                            public void onSuccess(ChannelInfoEntity channelInfo, CustomerInfoEntity customerInfo) {
                                handleGroupPointContactInfo(customerInfo, customId, appCode, context);
                            }

                            @Override
                            public void onFailed(int statusCode) {
                                // 没有查询到联系人信息
                                displayToast("没有查询到联系人信息");
                                mActivity.finish();
                            }
                        };
                new ChannelAndCustomerInfoQueryProcessor(context, listener).post(null, customId, appCode);
            }
        } else {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }

    /**
     * 更新群聊联系人信息
     * @param customerInfo
     * @param customId
     * @param appCode
     * @param context
     */
    private void handleGroupPointContactInfo(CustomerInfoEntity customerInfo, String customId, String appCode, Context context) {
        SuningLog.i(TAG, "_class#QueryChannelAndCustomerInfo:query customer info :" + customerInfo);
        // A null customer ends the screen, since there is nothing to show for the contact.
        if (customerInfo == null) {
            // 没有查询到联系人信息
            displayToast("没有查询到联系人信息");
            mActivity.finish();
            return;
        }

        ContactEntity contactEntity = new ContactEntity();
        contactEntity.setUserId(customerInfo.getLoginId());
        contactEntity.setContactId(customId);
        contactEntity.setNickName(customerInfo.getNickName());
        // The portrait URL is the configured prefix joined with the customer's card image name.
        contactEntity.setPortraitUrl(YunxinChatConfig.getInstance(context).getChatTimelyYunXinCustomerHeadImagPrefixUrl() + customerInfo.getCustomerCardImg());
        contactEntity.setAppCode(appCode);

        /** 更新上次获取最新客户信息的时间 */
        String key = YunxinPreferenceUtil.getContactKey(mUserInfo.custNum, contactEntity.getContactId(), "last_group_get_contact_time");
        // Saves the fetch time under the same key requestContactInfo checks, holding back the next
        // query for 24 hours.
        YunxinPreferenceUtil.saveLastPointChatContactInfoTime(that, key);
        mContact.setNickName(contactEntity.getNickName());
        mContact.setPortraitUrl(contactEntity.getPortraitUrl());

        // The contact is saved, the conversation rebuilt, and the stored conversation's name and
        // avatar updated so the conversation list shows the new values.
        DataBaseManager.addContact(that, contactEntity);
        updateConversationInfo(contactEntity);
        DataBaseManager.updatePointConversationNameAndAvatar(context, mContact.getNickName(), mContact.getPortraitUrl(),
                mContact.getContactId());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化数据
     */
    private void initViewInfo() {
        // Without a conversation the views keep their defaults; otherwise the more-items panel is
        // told the source and set up for this chat.
        if (mConversation != null) {
            // 是否从SNMD过来
            mBottomView.getMoreChatItemMgr().setFromSNMD(isFromSNMD);
            mBottomView.getMoreChatItemMgr().initData(that, "4");
            // An empty contact name shows a fixed placeholder title.
            mTitleView.setText(TextUtils.isEmpty(mConversation.getContactName()) ? "未知" : mConversation.getContactName());
            // A saved draft is put back in the input with focus, and the send button is enabled
            // and shown for it.
            if (!TextUtils.isEmpty(mConversation.getDraftContent())) {
                mBottomView.getContentEditText().setText(mConversation.getDraftContent());
                mBottomView.getContentEditText().setFocusable(true);
                mBottomView.getContentEditText().setFocusableInTouchMode(true);
                mBottomView.getContentEditText().requestFocus();

                mBottomView.getBtnSend().setEnabled(true);
                mBottomView.getBtnSend().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccessUserInfo() {
        // When the user is chatting with their own number, the contact's display fields are filled
        // from the user's profile.
        hideInnerLoadView();
        // 更新当前用户信息
        if (mUserInfo != null && mContact != null && !TextUtils.isEmpty(mUserInfo.custNum) && mUserInfo.custNum.equals(mContact.getContactId())) {
            mContact.setPortraitUrl(mUserInfo.headImageUrl);
            mContact.setNickName(mUserInfo.nickName);
            mContact.setPinyinName(PinYinUtils.getPingYin(mUserInfo.nickName));
            mContact.setEbuyNumber(mUserInfo.logonId);
            mContact.setRelationShip(0);
            mContact.setSex(ContactUtils.getSexFromGender(mUserInfo.gender));
        }
        // The first page of stored messages is loaded only after user info arrives.
        getMsgDataList(false);
    }


    @Override
    @SuppressLint("ResourceAsColor")
    public void initView(View view) {
        super.initView(view);
        // Clears the input hint the base class may set.
        if (mBottomView.getContentEditText() != null) {
            mBottomView.getContentEditText().setHint("");
        }
    }

    @Override
    public void calculationUnReadMessage(int position) {
        SuningLog.e(TAG, "_fun#calculationUnReadMessage:unReadMsgNum = " + mCurrentUnreadMsgNum);
        // Viewing a message marks it read; only a message that was unread lowers the counter,
        // which stops at 0.
        if (position >= 0 && position <= mMsgList.size() - 1) {
            int readState = mMsgList.get(position).getReadState();
            mMsgList.get(position).setReadState(1);
            if (readState == 0) {
                mCurrentUnreadMsgNum--;
                if (mCurrentUnreadMsgNum < 0) {
                    mCurrentUnreadMsgNum = 0;
                }
                changeUnReadMessageNum(mCurrentUnreadMsgNum);
            }
        }
    }

    @Override
    public void sendInputingMsg(String msgContent) {
    }



    /**
     * 更新点对点消息已读
     */
    private class UpdatePointMsgReadedRunnable implements Runnable {

        /**
         * Runs on a task thread from onPause with the context and contact captured at that moment.
         */
        private Context context;
        private ContactEntity targetContact;

        public UpdatePointMsgReadedRunnable(Context context, ContactEntity targetContact) {
            this.context = context;
            this.targetContact = targetContact;
        }

        @Override
        public void run() {
            // Clears the conversation's unread count, marks the contact's stored messages read,
            // then sends the new unread totals so other views can refresh their badges.
            if (targetContact == null) {
                return;
            }
            // 从数据库清除未读消息数
            DataBaseManager.updatePointConversationUnreadMsgCount(context, targetContact.getContactId(), 0);

            // 从数据库改变消息已读状态
            DataBaseManager.updatePointMessageReadState(context, 1, targetContact.getContactId());

            // 发送消息，刷新未读消息UI
            MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(), MessageUtils.getNotifyUnreadMsgEntity(context));
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public ConversationEntity getCurConversation() {
        return null;
    }

    @Override
    public boolean isNormalTalk() {
        return true;
    }

    @Override
    public void doSelectAppoint() {
        // Records the click, then opens the appointment page with the default URL, since no
        // template parameters are passed.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060306");
        appoint(null);
    }

    @Override
    public void bindCustomerManager() {
        // Needs a contact, context and handler; the bind reply comes back through mHandler, and
        // without a network only a toast is shown.
        if (mContact == null || that == null || mHandler == null) {
            return;
        }

        if (NetworkUtil.isNetworkAvailable(that)){
            BindCustomerManagerProcessor processor = new BindCustomerManagerProcessor(that, mHandler);
            processor.post(getUserInfo().custNum, mContact.getContactId());
        }else{
            displayToast("网络连接失败，请检查网络设置");
        }
    }

    @Override
    public void changeToSelectChannel() {
    }

    @Override
    public void doSelectProduct() {
    }

    @Override
    public void appoint(TemplateMsgEntity.EventObj parameterObj) {
        // The guard reads mActivity.that, and the page is opened with that context.
        if (mActivity ==null || mActivity.that == null) {
            SuningLog.i(TAG, "_fun#Activity is empty");
                return;
            }

        // Template click statistics are recorded only when type, keys and values are all present;
        // the time is added as one more "$@$" field, e.g. keys "a$@$b" become "a$@$b$@$pointTime".
        if (parameterObj!=null && !TextUtils.isEmpty(parameterObj.getBpType())
                && !TextUtils.isEmpty(parameterObj.getBpKeys())
                && !TextUtils.isEmpty(parameterObj.getBpValues())) {
            String keys = parameterObj.getBpKeys() + "$@$pointTime";
            String date = DataUtils.getDate(DataUtils.getStepMessageTime());
            String values = parameterObj.getBpValues() + "$@$" + (TextUtils.isEmpty(date) ? "" : date);
            YunXinDepend.getInstance().setCustomEvent(parameterObj.getBpType(), keys, values);
        }

        String url;
        // A template-supplied URL wins; otherwise the default appointment URL is built with the
        // contact id as guideId.
        if (parameterObj!= null && !TextUtils.isEmpty(parameterObj.getUrl())) {
            url = parameterObj.getUrl();
        } else {
            url = new StringBuilder(YunxinChatConfig.getInstance(mActivity.that)
                    .getSNMDAppointUrl()).append("?guideId=").append(mContact.getContactId()).append("&isYunxin=1&channel=33").toString();
        }
        Bundle bundle = new Bundle();
        // The request code lets the returned result reach
        // onActivityForResultForO2OAppointH5BackSelect; the URL goes under "background".
        bundle.putInt("requestCode",REQUEST_CODE_APPOINT_HTML_BACK);
        bundle.putString("background", url);
        ActivityJumpUtils.pageRouter(mActivity.that, 0, "1002", "", bundle);
    }

    @Override
    public boolean isSupportSmartAssociate() {
        return false;
    }

    @Override
    public boolean isSupportChatLabel() {
        return false;
    }

    @Override
    public void emoji() {
        // Each input action records its click and custom statistics events, then leaves the real
        // work to the base class.
        YunXinDepend.getInstance().setClickEvent("1430202");//表情
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430602$@$143060201");//表情
        super.emoji();
    }

    @Override
    public void doImage() {
        YunXinDepend.getInstance().setClickEvent("1430203");//图片
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060300");//图片
        super.doImage();
    }

    @Override
    public void doCamera() {
        YunXinDepend.getInstance().setClickEvent("1430204");//拍照
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060301");//拍照
        super.doCamera();
    }

    @Override
    public void doVoice() {
        //语音
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430602$@$143060200");//语音
        // Voice records only the custom event, with no click event, before the base class handles
        // it.
        super.doVoice();
    }

    @Override
    public void doVideo() {
        YunXinDepend.getInstance().setClickEvent("1430207");//视频
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060302");//视频
        super.doVideo();
    }
}
