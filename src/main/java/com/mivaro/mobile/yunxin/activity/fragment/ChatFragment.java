/*
 * Runs a customer-service chat screen. onCreateView registers one listener for six kinds of IM
 * event, then getData builds the conversation from the intent, preferring the stored record for
 * its channel, and loads the first page of stored messages. IM events are posted through the
 * handler, so list changes happen in handleMessage rather than inside the listener callback.
 * startIndex counts the messages shown: it is the offset for the next older page and grows with
 * every sent or received message. Sending builds a MsgEntity, lists it at once and hands it to
 * ChatManager. The listener is unregistered both on back and on destroy.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgCancelEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 在线客服会话: the chat with a store's or the platform's customer service. The conversation comes
 * from the intent ("map" as ConversationUtils writes it, or a "channelId"); its stored messages
 * are shown newest last and older pages load on pull; sent messages go through ChatManager and
 * received ones arrive as IM events.
 */
public class ChatFragment extends YXBaseChatFragment {
    private static final String TAG = "ChatFragment";

    /**
     * The most messages one database read returns.
     */
    private static final int PAGE_SIZE = 20;

    private static final int WHAT_NEW_MSG = 524288;
    private static final int WHAT_MSG_STATUS = 524291;
    private static final int WHAT_IMAGE_PROGRESS = 524293;
    private static final int WHAT_DOWNLOAD_PROGRESS = 589861;
    private static final int WHAT_DOWNLOAD_COMPLETE = 589862;
    private static final int WHAT_CANCEL_MSG = 589863;

    /** How many stored messages are shown; the next page starts there. */
    private int startIndex;

    private Handler mHandler = new YunxinBaseFragment.MyHandler(this);

    /**
     * Only maps each action to a handler code; any other action is ignored.
     */
    private MessageEventListener mEventListener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {
            if (event.getAction() == MsgAction.ACTION_IN_NEW_MSG) {
                sendMsgToHandler(WHAT_NEW_MSG, event);
            } else if (event.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED) {
                sendMsgToHandler(WHAT_MSG_STATUS, event);
            } else if (event.getAction() == MsgAction.ACTION_OUT_IMAGE_PROGRESS) {
                sendMsgToHandler(WHAT_IMAGE_PROGRESS, event);
            } else if (event.getAction() == MsgAction.ACTION_DOWNLOAD_PROGRESS) {
                sendMsgToHandler(WHAT_DOWNLOAD_PROGRESS, event);
            } else if (event.getAction() == MsgAction.ACTION_DOWNLOAD_COMPLETE) {
                sendMsgToHandler(WHAT_DOWNLOAD_COMPLETE, event);
            } else if (event.getAction() == MsgAction.ACTION_CANCEL_MESSAGE) {
                sendMsgToHandler(WHAT_CANCEL_MSG, event);
            }
        }
    };

    @SuppressLint("ValidFragment")
    public ChatFragment(SuningBaseActivity activity) {
        super(activity);
    }

    public ChatFragment() {
    }

    private void sendMsgToHandler(int what, MessageEvent event) {
        // The event is carried in obj; handleMessage drops any message whose obj is not a
        // MessageEvent.
        Message msg = mHandler.obtainMessage(what);
        msg.obj = event;
        mHandler.sendMessage(msg);
    }

    @Override
    public YXChatPresenter createPresenter() {
        return new YXChatPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chat, container, false);
        // With no mActivity the host is finished and the bare view is returned; no listener is
        // registered and no data is loaded.
        if (mActivity == null) {
            SuningLog.i(TAG, "_fun#onCreateView:mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return view;
        }
        // Registered before getData. A message that is both loaded from the database and delivered
        // as an event still shows once, because handleNewMessage skips ids already listed.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_IN_NEW_MSG,
                MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, MsgAction.ACTION_OUT_IMAGE_PROGRESS,
                MsgAction.ACTION_DOWNLOAD_PROGRESS, MsgAction.ACTION_DOWNLOAD_COMPLETE,
                MsgAction.ACTION_CANCEL_MESSAGE}, mEventListener);
        initView(view);
        getData();
        return view;
    }

    /**
     * Reads the conversation from the intent, shows its title and stored messages and asks for
     * the channel's information.
     */
    @SuppressWarnings("unchecked")
    public void getData() {
        Intent intent = that.getIntent();
        ConversationEntity conversation = new ConversationEntity();
        // Chart type "1" and the configured app code last only when no stored conversation is
        // found, because a stored one replaces this object whole.
        conversation.setChartType("1");
        conversation.setAppcode(YunXinConfig.getInstance().getAppCode());
        if (intent != null) {
            HashMap<String, Object> map = (HashMap<String, Object>) intent.getSerializableExtra("map");
            if (map != null) {
                conversation.setChannelId(valueOf(map, "channelId"));
                conversation.setSubChannelId(valueOf(map, "subChannelId"));
                conversation.setChatId(valueOf(map, "chatId"));
                conversation.setCompanyID(valueOf(map, "companyId"));
                conversation.setShopCode(valueOf(map, "shopCode"));
                conversation.setChannelType(valueOf(map, "channelType"));
                conversation.setContactId(valueOf(map, "contactId"));
                conversation.setContactNo(valueOf(map, "contactNo"));
                conversation.setContactName(valueOf(map, "contactName"));
                conversation.setContactUrl(valueOf(map, "contactUrl"));
                conversation.setContactType(valueOf(map, "contactType"));
            } else {
                conversation.setChannelId(intent.getStringExtra("channelId"));
                conversation.setShopCode(intent.getStringExtra("shopCode"));
            }
        }
        // Contact type falls back to "1" when the map lacks it or there was no map.
        if (TextUtils.isEmpty(conversation.getContactType())) {
            conversation.setContactType("1");
        }
        // A stored conversation for the channel replaces everything read from the intent,
        // including the contact type set just above.
        ConversationEntity stored = DataBaseManager.queryConversationByChannelId(that, conversation.getChannelId());
        if (stored != null) {
            conversation = stored;
        }
        // Counts as a switch only when a conversation was already shown and the channel differs,
        // so the first call never clears anything.
        boolean switched = mConversation != null && !TextUtils.equals(mConversation.getChannelId(), conversation.getChannelId());
        mConversation = conversation;
        if (switched) {
            handleConversationSwitch();
        }
        setChatTitle();
        setEnterShop();
        // The more-panel items depend on the contact type, so this must run after the conversation
        // is settled.
        mBottomView.getMoreChatItemMgr().initData(that, mConversation.getContactType());
        setCurrentConversation();
        if (!checkNeedLogin()) {
            getLoginInfo();
        }
        // After a switch, startIndex has been reset to 0, so this reads the new channel's first
        // page.
        loadMessages();
        mPresenter.queryChannelInfo(mConversation.getChannelId());
    }

    private static String valueOf(HashMap<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    /** The conversation's name, or "在线客服" when it has none (or the text "null"). */
    public void setChatTitle() {
        String name = mConversation == null ? null : mConversation.getContactName();
        mTitleView.setText(!TextUtils.isEmpty(name) && !"null".equalsIgnoreCase(name) ? name : "在线客服");
    }

    /** The store button shows for a store's conversation and opens the store. */
    public void setEnterShop() {
        final String shopCode = mConversation == null ? null : mConversation.getShopCode();
        if (TextUtils.isEmpty(shopCode)) {
            btnEnterShop.setVisibility(View.GONE);
            return;
        }
        btnEnterShop.setVisibility(View.VISIBLE);
        btnEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpUtils.gotoShop(mActivity, shopCode);
            }
        });
    }

    /** Another channel was opened in this screen: its messages replace the shown ones. */
    public void handleConversationSwitch() {
        // Clearing the list and resetting startIndex together keeps the page offset in step with
        // what is shown.
        if (mMsgList != null) {
            mMsgList.clear();
        }
        startIndex = 0;
    }

    /** Puts the next page of stored messages above the shown ones. */
    private void loadMessages() {
        // With no channel nothing is read; onRefresh still stops the pull indicator.
        if (mConversation == null || TextUtils.isEmpty(mConversation.getChannelId())) {
            return;
        }
        // Reads up to PAGE_SIZE rows from offset startIndex. Each row is inserted at the top in
        // turn, so the page ends up above the shown messages in the reverse of the order it was
        // read.
        List<MsgEntity> page = DataBaseManager.queryMessage(that, mConversation.getChannelId(), startIndex, PAGE_SIZE);
        for (MsgEntity msg : page) {
            mMsgList.add(0, msg);
        }
        // e.g. with 20 shown, a full page moves startIndex to 40; an empty page leaves it
        // unchanged.
        startIndex += page.size();
        notifyDataSetChanged();
        // startIndex equals the page size only when it was 0 before, so the list jumps to the
        // bottom on the first load but keeps its place when older pages come in.
        if (startIndex == page.size()) {
            scrollToBottom(false);
        }
    }

    @Override
    public void onRefresh() {
        loadMessages();
        // The read above is synchronous, so the pull indicator can stop right away.
        xListView.stopRefresh();
    }

    @Override
    public void handleMessage(Message msg) {
        // Events that arrive after the host closes are dropped.
        if (mActivity == null || mActivity.isFinishing() || !(msg.obj instanceof MessageEvent)) {
            return;
        }
        MessageEvent event = (MessageEvent) msg.obj;
        switch (msg.what) {
            case WHAT_NEW_MSG:
                handleNewMessage(event);
                break;
            case WHAT_MSG_STATUS:
                if (event instanceof SendMsgEvent) {
                    SendMsgEvent statusEvent = (SendMsgEvent) event;
                    // Status and time are set on the listed message with the event's id; event
                    // classes other than SendMsgEvent under this code are ignored.
                    MessageUtils.setMsgStatus(mMsgList, event.getMsgId(), statusEvent.getMsgStatus(), statusEvent.getMsgTime());
                    notifyDataSetChanged();
                }
                break;
            case WHAT_IMAGE_PROGRESS:
                if (event instanceof ImageMsgEvent) {
                    MessageUtils.setMsgProgress(mMsgList, event.getMsgId(), ((ImageMsgEvent) event).getProgress());
                    notifyDataSetChanged();
                }
                break;
            case WHAT_DOWNLOAD_PROGRESS:
                handleMsgDownloadProgress(event);
                break;
            case WHAT_DOWNLOAD_COMPLETE:
                handleMsgDownloadComplete(event);
                break;
            case WHAT_CANCEL_MSG:
                // The listener posts this code only for ACTION_CANCEL_MESSAGE events.
                handleMsgCancel((MsgCancelEvent) event);
                break;
            default:
                break;
        }
    }

    /** A received message of this conversation is shown once and marked read. */
    private void handleNewMessage(MessageEvent event) {
        if (!(event instanceof ReceiveMsgEvent) || mConversation == null) {
            return;
        }
        MsgEntity msg = ((ReceiveMsgEvent) event).getMsgEntity();
        // Drops messages from other channels and ones already listed, so a repeated delivery shows
        // only once.
        if (msg == null || !TextUtils.equals(msg.getChannelId(), mConversation.getChannelId())
                || MessageUtils.getMessageById(mMsgList, msg.getMsgId()) != null) {
            return;
        }
        mMsgList.add(msg);
        // Kept in step with the number of messages shown, which loadMessages uses as the offset of
        // the next page.
        startIndex++;
        notifyDataSetChanged();
        scrollToBottom(true);
        mPresenter.clearUnreadMessage(mConversation.getChannelId());
    }

    /** A recalled message shows as the recall tip in its place, as the store keeps it (229). */
    private void handleMsgCancel(MsgCancelEvent event) {
        MsgEntity msg = MessageUtils.getMessageById(mMsgList, event.getCancelMsgId());
        // Only a successful recall of a listed message changes anything; the entity is changed in
        // place, and the redraw shows the tip.
        if (event.isSuccess() && msg != null) {
            msg.setMsgType(MsgEntity.TYPE_CANCEL_MSG_TIP);
            notifyDataSetChanged();
        }
    }

    /**
     * Sends text (0), a picked product's link (2), an image (1), a voice (5) or a video (6) file or
     * a picked coupon (13) to the conversation; the message shows at once with its sending state.
     */
    @Override
    public void sendMessage(int msgType, String content, File attchFile, String displayContent) {
        // Without user info or a conversation, a toast shows and nothing is sent.
        if (mUserInfo == null || mConversation == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }
        // Image, voice and video need a file; without one the call returns without any notice.
        if ((1 == msgType || 5 == msgType || 6 == msgType) && attchFile == null) {
            return;
        }
        MsgEntity entity = new MsgEntity();
        // A random UUID with its dashes removed, 32 hex characters, is the id that later status
        // and progress events are matched against.
        entity.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        // Outgoing messages start with direction 0 and status 1; WHAT_MSG_STATUS events later
        // overwrite the status and time.
        entity.setMsgDirect(0);
        entity.setMsgTime(DataUtils.getStepMessageTime());
        entity.setMsgStatus(1);
        entity.setChatType("1");
        entity.setChannelId(mConversation.getChannelId());
        entity.setSubChannelId(mConversation.getSubChannelId());
        entity.setFrom(mUserInfo.custNum);
        entity.setTo(mConversation.getContactId());
        entity.setChatId(mConversation.getChatId());
        entity.setMsgHeaderUrl(mUserInfo.headImageUrl);
        entity.setCompanyId(mConversation.getCompanyID());
        entity.setAppCode(mConversation.getAppcode());
        if (0 == msgType) {
            // Empty text is dropped before anything is listed.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            entity.setMsgType("100");
            entity.setMsgContent(content);
            addSentMessage(entity);
            ChatManager.getInstance().sendTextMessage(mConversation, entity);
        } else if (2 == msgType || 13 == msgType) {
            // A product goes as type "100" with GoodsUrlUtil.URL_PREFIX put before displayContent;
            // a coupon goes as the coupon-card type with content unchanged.
            entity.setMsgType(2 == msgType ? "100" : MsgEntity.TYPE_COUPON_CARD);
            entity.setMsgContent(2 == msgType ? GoodsUrlUtil.URL_PREFIX + displayContent : content);
            addSentMessage(entity);
            ChatManager.getInstance().sendTextMessage(mConversation, entity);
        } else if (1 == msgType) {
            entity.setMsgType("101");
            // The image message carries the local file path, and its progress later arrives as
            // image-progress events matched by this id.
            entity.setMsgContent(attchFile.getAbsolutePath());
            addSentMessage(entity);
            ChatManager.getInstance().sendImageMessage(mConversation, entity);
        } else if (5 == msgType || 6 == msgType) {
            // Voice (5) uses type "121" and video (6) uses "122", and both go through the image
            // send. Their content comes from MessageUtils, and an empty result stops the send
            // before anything is listed.
            String type = 5 == msgType ? "121" : "122";
            String mediaContent = MessageUtils.getMediaMsgContentByMsgType(that, type, attchFile);
            if (TextUtils.isEmpty(mediaContent)) {
                return;
            }
            entity.setMsgType(type);
            entity.setMsgContent(mediaContent);
            addSentMessage(entity);
            ChatManager.getInstance().sendImageMessage(mConversation, entity);
        }
    }

    /**
     * Called before ChatManager in every branch, so status and progress events for this id find
     * the message already listed.
     */
    private void addSentMessage(MsgEntity entity) {
        mMsgList.add(entity);
        startIndex++;
        notifyDataSetChanged();
        scrollToBottom(true);
    }

    @Override
    public void sendInputingMsg(String msgEvent) {
    }

    @Override
    public ConversationEntity getCurConversation() {
        return mConversation;
    }

    @Override
    public boolean isNormalTalk() {
        return true;
    }

    @Override
    public void changeToSelectChannel() {
        if (mActivity instanceof IChatActivityHandleFragment) {
            ((IChatActivityHandleFragment) mActivity).showSelectChannelFragment();
        }
    }

    @Override
    public void showPicture(Bitmap pic, String targetPath) {
        // The picture is saved at 150 by 150 dp under a name made from the current milliseconds
        // with ".png", then sent as an image. sendMessage sends nothing if no file comes back.
        sendMessage(1, "", PictureUtils.saveBitMapToFile(targetPath, DimenUtils.dip2px(that, 150.0F),
                DimenUtils.dip2px(that, 150.0F), System.currentTimeMillis() + ".png"), "");
    }

    @Override
    public void onPictureFail() {
        displayToast("发送失败，请重试");
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-在线客服";
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so the activity still runs its own back handling after the listener is
        // removed and the keyboard hidden.
        EventNotifier.getInstance().unregisterMessageEventListener(mEventListener);
        mBottomView.hideKeyboard();
        return false;
    }

    @Override
    public void onDestroy() {
        EventNotifier.getInstance().unregisterMessageEventListener(mEventListener);
        // Removes queued event messages so none are handled after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
