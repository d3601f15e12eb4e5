/*
 * Hosts the push-message screen in one container and swaps between a category-list fragment and a
 * message-list fragment. onCreate and onNewIntent both run the same two steps in order. readIntent
 * rebuilds the conversation and push flag from the intent. showFragment then picks a fragment from
 * that conversation, so readIntent has to run first. The chosen fragment is kept as the current
 * one, so the back key goes to it first, and the getters expose the conversation, block and push
 * flag to the hosted fragments.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.fragment.NoticeMessageFragment;
import com.mivaro.mobile.yunxin.activity.fragment.ServiceCategoryFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.HashMap;

/**
 * 推送消息页: the messages of one push category. Opened from the message centre ("default") the
 * category's sub-categories are listed when it has some (ServiceCategoryFragment), else its
 * messages (NoticeMessageFragment); opened from a sub-category list ("secondPage") its messages.
 * Extras: "map" (the conversation), "fromNotice" (opened from a notification), "comeFrompage".
 */
public class PushMessageActivity extends SuningBaseActivity implements BackHandledInterface {
    private static final String TAG = "PushMessageActivity";

    /**
     * Rebuilt on every intent. It is null when the intent has no "map", which sends showFragment
     * to the message list.
     */
    private ConversationEntity mConversation;
    private MsgBlockEntity mCurrentBlock;
    /**
     * True only when the intent carries "fromNotice" as true; a null intent or a missing extra
     * gives false.
     */
    private boolean mIsFromPush;
    /**
     * The fragment that gets the back key first; showFragment sets it and setSelectedFragment can
     * replace it.
     */
    private YunxinBaseFragment mCurrentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_push_message, false);
        readIntent(getIntent());
        showFragment(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one the activity
        // was first started with.
        setIntent(intent);
        readIntent(intent);
        showFragment(intent);
    }

    @SuppressWarnings("unchecked")
    private void readIntent(Intent intent) {
        mIsFromPush = intent != null && intent.getBooleanExtra("fromNotice", false);
        HashMap<String, Object> map = intent == null ? null : (HashMap<String, Object>) intent.getSerializableExtra("map");
        // Cleared first so that an intent without a map does not keep the previous conversation.
        mConversation = null;
        if (map != null) {
            mConversation = new ConversationEntity();
            mConversation.setChannelId(valueOf(map, "channelId"));
            mConversation.setSubChannelId(valueOf(map, "subChannelId"));
            mConversation.setChatId(valueOf(map, "chatId"));
            mConversation.setCompanyID(valueOf(map, "companyId"));
            mConversation.setContactId(valueOf(map, "contactId"));
            mConversation.setContactNo(valueOf(map, "contactNo"));
            mConversation.setContactName(valueOf(map, "contactName"));
            mConversation.setContactUrl(valueOf(map, "contactUrl"));
            mConversation.setContactType(valueOf(map, "contactType"));
            mConversation.setChannelType(valueOf(map, "channelType"));
            mConversation.setAppcode(valueOf(map, "appcode"));
        }
        SuningLog.i(TAG, "_fun#readIntent conversation = " + mConversation + ", fromNotice = " + mIsFromPush);
    }

    private static String valueOf(HashMap<String, Object> map, String key) {
        Object value = map.get(key);
        // Missing keys and null values become "", so the setters never receive null; other values
        // go through toString, e.g. a Long 12 becomes "12".
        return value == null ? "" : value.toString();
    }

    private void showFragment(Intent intent) {
        // A null intent or a missing extra leaves "" or null, and neither of these counts as
        // "secondPage".
        String comeFromPage = intent == null ? "" : intent.getStringExtra("comeFrompage");
        YunxinBaseFragment fragment;
        // The category list is chosen only if all three checks pass: not opened from a
        // sub-category list, a conversation exists, and the database lists push conversations
        // under its channel id. Any failed check shows the message list.
        if (!"secondPage".equals(comeFromPage) && mConversation != null
                && !DataBaseManager.queryPushConversationList(this, mConversation.getChannelId()).isEmpty()) {
            fragment = new ServiceCategoryFragment(this, mCurrentBlock);
        } else {
            fragment = new NoticeMessageFragment(this, mCurrentBlock);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the swap go through even when it runs after the activity's
        // state was saved, e.g. on a late onNewIntent.
        transaction.replace(R.id.yx_push_message_container, fragment).commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    public ConversationEntity getConversation() {
        return mConversation;
    }

    /** The block of categories shown, or null when the page shows one conversation. */
    public MsgBlockEntity getCurrentBlock() {
        return mCurrentBlock;
    }

    public boolean isFromPush() {
        return mIsFromPush;
    }

    /** Tells the host app's message mark the new unread total after messages were removed. */
    public void updateTopUnreadMsgCount() {
        MessageUtils.notifyUpdateUnreadMsg(YunxinChatConfig.getInstance(this).getUserService(),
                MessageUtils.getNotifyUnreadMsgEntity(this));
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {
        // Lets a fragment name the fragment that should handle the back key next.
        mCurrentFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the activity's default handling only when there is no current fragment or
        // that fragment returns false.
        if (mCurrentFragment != null && mCurrentFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-推送消息";
    }
}
