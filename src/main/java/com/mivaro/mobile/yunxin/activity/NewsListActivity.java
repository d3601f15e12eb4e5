/*
 * Hosts the message list screen and, before showing it, checks the launching intent for
 * notification data and may forward to a chat, notice, subscription, detail or routed page
 * instead. onCreate and onNewIntent both feed the intent to doGoPushPageWhenNotify, which picks an
 * in-app push, out-of-app push, routed chat or channel-id path. Those paths share the isGoPush,
 * statisticsTitle and isFromPush fields: isGoPush lets onResume skip the login check and becomes
 * the fromNotice extra of opened pages, and isFromPush makes back navigation route through page
 * "1001". Read-state updates for push messages run on background runnables, and push click
 * statistics are uploaded in onDestroy.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.NewsListPageAdapter;
import com.mivaro.mobile.yunxin.activity.fragment.SessionsFragment;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.task.LocalMessageClickUploadTask;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.LocalMessageClickStatisticsHelper;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.yxpush.lib.YxPushManager;
import com.yxpush.lib.bean.YxPushInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends SuningBaseActivity implements BackHandledInterface {

    protected static final String TAG = "NewsListActivity";
    public static final String DEFAULT_TITLE = "消息";
    private ViewPager mViewPager;
    private NewsListPageAdapter mPageAdapter;
    private SessionsFragment mSessionsFragment;
    private Context mContext;
    private SuningBaseActivity mActivity;
    /**
     * True once a notification launch has been sent to another page; onResume then skips its login
     * check, and goNoticeMsgPager and goSubscribeMsgPager pass the current value as the fromNotice
     * extra, so it must be set before those calls.
     */
    private boolean isGoPush = false;
    /**
     * Never changed in this class, so the single-page ViewPager always opens on page 0.
     */
    private int mCurrentTabIndex = 0;
    /**
     * Returned by getStatisticsTitle; cleared to an empty string whenever the screen forwards
     * elsewhere, and set to the push-specific title when the list itself stays visible after a
     * push.
     */
    private String statisticsTitle = "云信消息";
    private ImageView naviMenu;
    private ImageView naviMenu2;
    /**
     * Set only by an out-of-app push whose adTypeCode is "1098" or "1086"; when true, both the
     * title back button and the system back key route to page "1001" before closing.
     */
    private boolean isFromPush = false;

    /**
     * Dispatch runs before initView, so the views are still built even when dispatch has already
     * called finish() or started another page; startChatService follows last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
        setContentView(inflate(R.layout.activity_news_list));
        TranslucentBarUtil.setTranslucentStatus(this, true);
        mActivity = this;
        // Reset before dispatch because only doOutPushPageBusiness may set it again for this
        // launch.
        isFromPush = false;
        // Any exception from dispatch is logged here so that a malformed push payload cannot stop
        // the list screen from being built.
        try {
            doGoPushPageWhenNotify(getIntent());
        } catch (Exception e) {
            SuningLog.e(TAG, "doGoPushPageWhenNotify Exception = " + e);
        }

        initView();
        startChatService();
    }

    /**
     * When a push has forwarded the user, the login check is skipped so that a closing activity
     * does not open the login page; otherwise a logged-out user is sent to login and loginListener
     * handles the result.
     */
    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "_fun#onResume");
        if (isGoPush) {
            return;
        }

        if (!isLogin() && null != mActivity) {
            mActivity.gotoLogin(loginListener);
            SuningLog.i(TAG, "_fun#onResume:no login");
            return;
        }
    }

    /**
     * Click statistics are uploaded before the superclass tears the activity down, while the
     * activity context is still usable for the network check and the upload task.
     */
    @Override
    public void onDestroy() {
        doPushAckCount();
        super.onDestroy();
    }

    /**
     * A notification tapped while this activity already exists arrives here and goes through the
     * same dispatch as in onCreate, reusing the current isGoPush and isFromPush values.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        doGoPushPageWhenNotify(intent);
    }

    /**
     * Writes the UnRestoreFragmentsState flag into the outgoing bundle before the superclass saves
     * state; nothing is written when the bundle is null.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            SuningLog.i(TAG, "onSaveInstanceState not restore fragments state");
            savedInstanceState.putBoolean("UnRestoreFragmentsState", true);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public String getStatisticsTitle() {
        return statisticsTitle;
    }

    /**
     * Sets up the title bar actions and a ViewPager holding a single SessionsFragment; the address
     * book icon is shown only when YunXinSwitch allows it, and the generic right button is always
     * hidden.
     */
    private void initView() {
        setPageTitle(DEFAULT_TITLE);
        naviMenu = (ImageView) mActivity.findViewById(R.id.navi_yi);
        naviMenu.setVisibility(View.VISIBLE);
        naviMenu.setImageResource(R.drawable.bg_festival_setting);
        naviMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a click event with fixed page, module and element ids before opening the
                // settings screen.
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14309$@$1430900$@$143090000");
                startMessageSettingsActivity();
            }
        });

        naviMenu2 = (ImageView) mActivity.findViewById(R.id.navi_yi_2);
        // The exposure event is reported once here, when the icon is made visible, and the click
        // event again in the listener.
        if (YunXinSwitch.getConfigNeedShowMyAddressBook(that)) {
            naviMenu2.setVisibility(View.VISIBLE);
            YunXinDepend.getInstance().setCustomEvent("exposure", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430006$@$143000600");
            naviMenu2.setImageResource(R.drawable.yx_address_book);
            naviMenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430006$@$143000600");
                    startSubscriptionListActivity();
                }
            });
        } else {
            naviMenu2.setVisibility(View.GONE);
        }

        mActivity.findViewById(R.id.btn_right).setVisibility(View.GONE);
        // Mirrors onBackPressed: after a push launch the page router opens page "1001" and the
        // activity closes only in the router callback; otherwise it closes at once.
        mActivity.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromPush) {
                    ActivityJumpUtils.pageRouter(that, 0, "1001", null, null, new ActivityJumpUtils.CallBack() {
                        @Override
                        public void callBack() {
                            finish();
                        }
                    });
                } else {
                    NewsListActivity.this.finish();
                }
            }
        });

        // The adapter receives a one-element list, so the pager has exactly one page.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mSessionsFragment = new SessionsFragment(this);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mSessionsFragment);

        mPageAdapter = new NewsListPageAdapter(getFragmentManager());
        mPageAdapter.setmFragmentList(fragmentList);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurrentTabIndex);
    }

    /**
     * description：通知栏消息点击后跳转对应页面
     *
     * @param intent 获取消息
     */
    private void doGoPushPageWhenNotify(Intent intent) {
        // A null intent leaves the normal list visible with isGoPush cleared.
        if (intent == null) {
            SuningLog.w(TAG, "_fun#doGoPushPageWhenNotify:intent is null");
            isGoPush = false;
            return;
        }

        String pushChannelId = intent.getStringExtra("pushChannelId");
        String pushUserData = intent.getStringExtra("userData");
        String messageType = intent.getStringExtra("messageType");
        String categoryType = intent.getStringExtra("categoryType");
        String pushLastMsgId = intent.getStringExtra("pushLastMsgId");
        String id = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");

        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:pushChannelId = " + pushChannelId);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:pushUserData = " + pushUserData);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:pushLastMsgId = " + pushLastMsgId);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:messageType = " + messageType);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:categoryType = " + categoryType);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:id = " + id);
        SuningLog.i(TAG, "_fun#doGoPushPageWhenNotify:type = " + type);

        // Paths are tried in a fixed order: a channel id accepted by PushUtils.isPushChannel or
        // messageType "2" wins, then any non-empty userData, then the id and type pair, and only
        // then a bare channel id.
        if (PushUtils.isPushChannel(pushChannelId) || String.valueOf(2).equals(messageType)) {
            doInnerPushPageBusiness(intent, pushChannelId, pushUserData, messageType, categoryType);
        } else if (!TextUtils.isEmpty(pushUserData)) {
            doOutPushPageBusiness(pushUserData);
        } else {
            // Both id and type must be non-empty; the activity closes only if doGoRouteChat
            // actually started a chat, so any type other than "1" keeps the list visible.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                isGoPush = doGoRouteChat(id, type);

                if (isGoPush) {
                    finish();
                }
            } else {
                // In the channel-id path the list stays open underneath, so isGoPush is cleared
                // and the login check in onResume still runs.
                isGoPush = false;

                // Needs a non-empty channel id and an activity that is not finishing; messageType
                // "0" opens a one-to-one chat and "3" a group chat, and any other value opens
                // nothing.
                if (!TextUtils.isEmpty(pushChannelId) && null != mActivity && !mActivity.isFinishing()) {
                    if (String.valueOf(0).equals(messageType)) {
                        // A chat opens only for a conversation found in the local database; an
                        // unknown channel id leaves just the list.
                        ConversationEntity conv = DataBaseManager.queryConversationByChannelId(that,
                                pushChannelId);

                        if (conv != null) {
                            Intent intentPush = new Intent(mActivity, ChatActivity.class);
                            intentPush.putExtra("map", ConversationUtils.getIntentDataFromConversation(conv));
                            intentPush.putExtra("comeFrompage", "default");
                            intentPush.putExtra("bizSeq", "1000");
                            intentPush.putExtra("bizCode", "100002001000000");

                            mActivity.startPluginActivity(intentPush);
                        }
                    } else if (String.valueOf(3).equals(messageType)) {
                        // Group chat requires the group chat switch; when it is off, messageType
                        // "3" opens nothing.
                        if (YxSwitchManager.getInstance().getGroupChatSwitch(that)) {
                            ConversationEntity conv = GroupForYunxinHelper.getGroupDataBaseManager()
                                    .queryGroupConversationByGroupId(that, pushChannelId);

                            if (conv != null) {
                                // The at-mention flag is cleared both on the loaded entity, which
                                // is then passed as the map extra, and in the group database, so
                                // both copies agree before the chat opens.
                                conv.setHasAt("0");
                                GroupForYunxinHelper.getGroupDataBaseManager()
                                        .updateGroupHasAtState(that, pushChannelId, "0");

                                Intent intentPush = new Intent();
                                intentPush.putExtra("map", ConversationUtils.getIntentDataFromConversation(conv));
                                intentPush.putExtra("comeFrompage", "default");
                                intentPush.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentPush.putExtra("groupId", conv.getContactId());
                                intentPush.setClassName(mActivity,
                                        "com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity");

                                mActivity.startPluginActivity(intentPush);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only type "1" starts ChatActivity, passing the given id as gId together with the isFrom1086
     * flag; the return value tells the caller whether a page was started.
     */
    private boolean doGoRouteChat(String groupId, String type) {
        boolean isChat = false;

        if ("1".equals(type)) {
            isChat = true;

            Intent intent = new Intent(mActivity, ChatActivity.class);
            intent.putExtra("isFrom1086", true);
            intent.putExtra("gId", groupId);

            mActivity.startPluginActivity(intent);
        }

        return isChat;
    }

    /**
     * description：内部push
     *
     * @param intent
     */
    private void doInnerPushPageBusiness(Intent intent, String pushChannelId, String pushUserData,
                                         String messageType, String categoryType) {
        // Without a last message id there is nothing to look up: the activity opens the
        // subscription page for messageType "2" or the notice page otherwise, then closes.
        String pushMsgId = intent.getStringExtra("pushLastMsgId");
        SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:pushLastMsgId = " + pushMsgId);

        if (TextUtils.isEmpty(pushMsgId)) {
            statisticsTitle = "";
            isGoPush = true;

            if (String.valueOf(2).equals(messageType)) {
                // categoryType arrives as a string extra and is converted with
                // StringUtils.parseIntValue before being sent on as the subscription category.
                goSubscribeMsgPager(pushChannelId, messageType, StringUtils.parseIntValue(categoryType));
            } else {
                goNoticeMsgPager(pushChannelId);
            }

            finish();
        } else {
            // The push message is taken from userData when present, otherwise looked up in the
            // database by the last message id.
            PushMsgEntity pushMsg = null;
            if (!TextUtils.isEmpty(pushUserData)) {
                pushMsg = PushUtils.getNoDisplayPushMsgFromUserData(pushUserData);
            } else {
                pushMsg = DataBaseManager.queryPushMessageByMsgId(that, pushMsgId);
            }

            if (pushMsg != null) {
                // Push info is reported with the message id and "1" only when a message was found.
                YxPushManager.collectPushInfo(that, new YxPushInfo(pushMsg.getMsgId(), "1"));
            }

            SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:pushMsg = " + pushMsg);
            String skipType = PushUtils.getPushSkipType(pushMsg);
            SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:skipType = " + skipType);

            // With no message the list stays visible under the push-specific statistics title.
            if (pushMsg == null) {
                isGoPush = false;
                statisticsTitle = "云信push_云信消息";
            } else if ("2".equals(skipType)) {
                SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:skip detail pager action = "
                        + pushMsg.getMsgAction());
                statisticsTitle = "";
                isGoPush = true;
                boolean isLastMsg = true;

                // Path "1099" with non-empty params points at another channel; isLastMsg records
                // whether it is the same channel this push came from, and only then is the unread
                // count recalculated below.
                if ("1099".equals(pushMsg.getMsgPath())
                        && !TextUtils.isEmpty(pushMsg.getMsgParams())) {
                    isLastMsg = TextUtils.equals(pushChannelId, pushMsg.getMsgParams());

                    // For a subscription push this branch returns early: the list stays visible,
                    // no page opens, the unread recount is skipped and finish() is not called.
                    if (String.valueOf(2).equals(messageType)) {
                        isGoPush = false;
                        statisticsTitle = "云信push_云信消息";
                        return;
                    }

                    // The params channel id goes through PushUtils.prefixPushChannelId before
                    // opening the notice page, as in the old-protocol out-of-app branch.
                    String goPageChannelId = PushUtils.prefixPushChannelId(pushMsg.getMsgParams());
                    goNoticeMsgPager(goPageChannelId);
                } else if ("1".equals(pushMsg.getMsgAction())
                        || "2".equals(pushMsg.getMsgAction())) {
                    SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:go push detail");
                    ActivityJumpUtils.analysisPushDetailAction(mActivity, pushMsg,
                            2, true);
                } else {
                    SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:go notice page");

                    if (String.valueOf(2).equals(messageType)) {
                        goSubscribeMsgPager(pushChannelId, messageType, pushMsg.getCategoryType());
                    } else {
                        goNoticeMsgPager(pushChannelId);
                    }
                }

                // The unread recount runs on a new thread and only for a displayed, not yet read
                // message; a read state of 1 means the message is already marked read.
                if (null != that && !PushUtils.isNoDisplay(pushMsg.getIsDisplay())
                        && pushMsg.getReadState() != 1 && isLastMsg) {
                    ReCalPushMsgUnreadNumRunnable reCalRunnable = new ReCalPushMsgUnreadNumRunnable(
                            that, YXUserService.getInstance(), pushMsg, messageType);
                    new Thread(reCalRunnable).start();
                }

                // When the message's msgExpand has an expireHref containing "1086", the activity
                // stays open under the opened page; otherwise it closes.
                if (!isContain1086(pushMsg.getMsgExpand())) {
                    finish();
                }
            } else if ("-1".equals(skipType)) {
                ActivityJumpUtils.pageRouter(that, 0, "1001", null, null, new ActivityJumpUtils.CallBack() {
                    @Override
                    public void callBack() {
                        finish();
                    }
                });
            } else {
                // Any other skip type opens the notice or subscription page for the push channel
                // and closes the activity.
                SuningLog.i(TAG, "_fun#doInnerPushPageBusiness:skip notice pager");
                statisticsTitle = "";
                isGoPush = true;

                if (String.valueOf(2).equals(messageType)) {
                    goSubscribeMsgPager(pushChannelId, messageType, pushMsg.getCategoryType());
                } else {
                    goNoticeMsgPager(pushChannelId);
                }

                finish();
            }
        }
    }

    /**
     * push_manage_center push中心推送的
     *
     * @param userData
     */
    private void doOutPushPageBusiness(String userData) {
        // The userData JSON decides the target from adTypeCode; an empty code, a 1099 code without
        // usable ids, or any parsing exception sends the user to the home page and closes this
        // activity.
        SuningLog.i(TAG, "_fun#doOutPushPageBusiness:userData = " + userData);

        try {
            JSONObject jsonObject = new JSONObject(userData);
            String adId = jsonObject.optString("adId");
            String adTypeCode = jsonObject.optString("adTypeCode");
            String upnsId = jsonObject.optString("upns-id");
            jsonObject.optString("msg-id");
            jsonObject.optString("sysFrom");

            if (TextUtils.isEmpty(adTypeCode)) {
                statisticsTitle = "";
                isGoPush = true;
                finish();
                startHomeActivity();
            } else if ("1098".equals(adTypeCode) || "1086".equals(adTypeCode)) {
                isGoPush = false;
                statisticsTitle = "云信push_云信消息";
                isFromPush = true;
            } else if ("1099".equals(adTypeCode)) {// 消息界面     1099
                if (!TextUtils.isEmpty(adId)) {
                    // Example: adId "abc_5" splits into ["abc","5"], and 5 > 0 opens the
                    // subscription page for category code "abc"; "abc_0" opens the notice page for
                    // the prefixed "abc"; a single part "abc" uses the old one-field protocol.
                    String[] tempAdIds = adId.split("_");
                    SuningLog.i(TAG, "_fun#doOutPushPageBusiness:adId = " + adId);

                    if (tempAdIds != null) {
                        if (tempAdIds.length > 0) {
                            // A single element is the old protocol carrying only a channel id,
                            // which is prefixed before opening the notice page.
                            if (tempAdIds.length == 1) {//兼容老协议
                                SuningLog.i(TAG, "_fun#doOutPushPageBusiness:old params = "
                                        + tempAdIds);

                                String pushChannelId = tempAdIds[0];
                                isGoPush = true;
                                statisticsTitle = "";

                                String goPageChannelId = PushUtils.prefixPushChannelId(pushChannelId);
                                goNoticeMsgPager(goPageChannelId);
                            } else {
                                isGoPush = true;
                                statisticsTitle = "";

                                SuningLog.i(TAG, "_fun#doOutPushPageBusiness:new params = "
                                        + tempAdIds);

                                String pushChannelId = tempAdIds[0];
                                String categoryType = tempAdIds[1];
                                // A category type that is zero or below is treated like the old
                                // protocol and opens the notice page for the prefixed channel id.
                                int type = StringUtils.parseIntValue(categoryType);

                                if (type > 0) {
                                    SuningLog.i(TAG, "_fun#doOutPushPageBusiness:categoryCode = "
                                            + pushChannelId + ",categoryType=" + categoryType);
                                    goSubscribeMsgPager(pushChannelId, String.valueOf(2), type);
                                } else {
                                    String goPageChannelId = PushUtils.prefixPushChannelId(pushChannelId);
                                    goNoticeMsgPager(goPageChannelId);
                                }
                            }

                            // Reached after either 1099 branch has started its page, so the
                            // activity closes behind it.
                            finish();
                        } else {
                            statisticsTitle = "";
                            isGoPush = true;
                            finish();
                            startHomeActivity();
                        }
                    } else {
                        statisticsTitle = "";
                        isGoPush = true;
                        finish();
                        startHomeActivity();
                    }
                } else {
                    statisticsTitle = "";
                    isGoPush = true;
                    finish();
                    startHomeActivity();
                }
            } else {
                // Any other code records the upns-id message on a TaskManager thread while the
                // page router opens the target; isGoPush is set and the activity closes only when
                // the router calls back.
                TaskManager.execute(new PushOutMsgBusinessRunnable(that, YXUserService.getInstance(), upnsId));
                ActivityJumpUtils.pageRouter(that, 2, adTypeCode, adId, null,
                        new ActivityJumpUtils.CallBack() {
                            @Override
                            public void callBack() {
                                statisticsTitle = "";
                                isGoPush = true;
                                finish();
                            }
                        });
            }
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#doOutPushPageBusiness:occurred exception " + e);
            statisticsTitle = "";
            isGoPush = true;
            finish();
            startHomeActivity();
        }
    }

    /**
     * Builds a conversation of type 1 carrying only the channel id; the empty messageType makes
     * startPluginAty open PushMessageActivity.
     */
    private void goNoticeMsgPager(String goPageChannelId) {
        ConversationEntity goPageConv = new ConversationEntity();
        goPageConv.setChannelId(goPageChannelId);//notice  category
        goPageConv.setConversationType(1);

        startPluginAty(goPageConv, isGoPush, "", 0);
    }

    /**
     * Builds a conversation of type 3 for the category code; all callers in this class pass
     * messageType "2", which makes startPluginAty open SubscribeMsgActivity with the category
     * type.
     */
    private void goSubscribeMsgPager(String categoryCode, String messageType, int categoryType) {
        ConversationEntity goPageConv = new ConversationEntity();
        goPageConv.setChannelId(categoryCode);//notice  category
        goPageConv.setConversationType(3);

        startPluginAty(goPageConv, isGoPush, messageType, categoryType);
    }

    /**
     * 设置页面
     */
    private void startMessageSettingsActivity() {
        Intent intent = new Intent(mActivity, MessageSettingsActivity.class);
        startPluginActivity(intent);
    }

    /**
     * Does nothing when the conversation or its channel id is missing, so an empty channel id from
     * a push payload opens no page.
     */
    public void startPluginAty(final ConversationEntity conversationEntity, boolean isPush,
                               String messageType, int categoryType) {
        if (conversationEntity == null || TextUtils.isEmpty(conversationEntity.getChannelId())) {
            SuningLog.w(TAG, "_fun#startPluginAty:params is empty");
            return;
        }

        // For messageType "2" the channel id is sent as categoryCode and the source is marked
        // "push"; every other value opens PushMessageActivity with the conversation converted into
        // the map extra.
        if (String.valueOf(2).equals(messageType)) {
            Intent intent = new Intent(mActivity, SubscribeMsgActivity.class);
            intent.putExtra("categoryType", categoryType);
            intent.putExtra("categoryCode", conversationEntity.getChannelId());
            intent.putExtra("fromNotice", isPush);
            intent.putExtra("from", "push");
            startPluginActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, PushMessageActivity.class);
            intent.putExtra("fromNotice", isPush);
            intent.putExtra("map", ConversationUtils.getIntentDataFromConversation(conversationEntity));
            intent.putExtra("comeFrompage", "default");
            startPluginActivity(intent);
        }
    }

    /**
     * Background work for an out-of-app push keyed by its upns-id: a message already stored
     * locally is marked read and unread counts are refreshed, while an unknown id is stored as a
     * placeholder holding only that id.
     */
    private static class PushOutMsgBusinessRunnable implements Runnable {

        private Context context;
        private YXUserService userService;
        private String messageId;

        private PushOutMsgBusinessRunnable(Context context, YXUserService userService, String messageId) {
            this.context = context;
            this.userService = userService;
            this.messageId = messageId;
        }

        @Override
        public void run() {

            // An empty upns-id means no database work at all.
            if (!TextUtils.isEmpty(messageId)) {
                PushMsgEntity existMsg = DataBaseManager.queryPushMessageByMsgId(context, messageId);
                SuningLog.i(TAG, "PushOutMsgBusinessRunnable:push message is existMsg = " + existMsg
                        + ",messageId = " + messageId);

                if (existMsg != null) {
                    DataBaseManager.updatePushMessageReadStateByMsgIdUnloginId(context, messageId,
                            1);
                    MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));

                    // The subscription conversation's unread count is adjusted only for messages
                    // that belong to a positive category type.
                    if (existMsg.getCategoryType() > 0) {
                        DataBaseManager.updateSubscriptionConversationShowUnreadCount(context,
                                existMsg.getCategoryType(),
                                -1, 1);
                    }
                } else {//插入只有消息id的数据
                    DataBaseManager.insertPushMsgOnlyMsgId(context, messageId);
                }
            }
        }
    }

    /**
     * Marks an in-app push message read in the database, adjusts the subscription unread count for
     * subscription pushes, then notifies unread listeners.
     */
    private static class ReCalPushMsgUnreadNumRunnable implements Runnable {
        private Context context;
        private YXUserService userService;
        private PushMsgEntity pushMsg;
        private String pushMsgType;

        public ReCalPushMsgUnreadNumRunnable(Context context, YXUserService userService,
                                             PushMsgEntity pushMsg, String pushMsgType) {
            this.context = context;
            this.userService = userService;
            this.pushMsg = pushMsg;
            this.pushMsgType = pushMsgType;
        }

        @Override
        public void run() {
            // A null message leaves the database untouched.
            if (pushMsg == null) {
                return;
            }

            DataBaseManager.updatePushMessageReadStateByMsgId(context, pushMsg.getMsgId(), 1);

            // Only messageType "2" pushes adjust the subscription conversation count, keyed by the
            // message's category type.
            if (String.valueOf(2).equals(pushMsgType)) {
                DataBaseManager.updateSubscriptionConversationShowUnreadCount(context, pushMsg.getCategoryType(),
                        -1, 1);
            }

            // The unread notification is skipped when no user service was given, but the database
            // changes above still apply.
            if (userService != null) {
                MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
            }
        }
    }

    /**
     * Uploads locally collected push click data together with the push token, user id and device
     * push category; when the network is unavailable nothing is sent and the collected data is
     * left untouched.
     */
    private void doPushAckCount() {
        if (null != that && NetworkUtil.isNetworkAvailable(that)) {
            String token = YxPushManager.getCurrentToken(that);
            String userId = getCurrentUserId();
            String channelType = String.valueOf(YxPushManager.getDevicePushCategory(that));
            // The click data is gathered only when the network check has already passed.
            JSONArray pushDataJson = LocalMessageClickStatisticsHelper.getInstance().getClickData(true);

            new LocalMessageClickUploadTask(that)
                    .token(token)
                    .userId(userId)
                    .channelType(channelType)
                    .clickData(pushDataJson)
                    .post();
        } else {
            SuningLog.i(TAG, "_fun#doPushAckCount: network is invalid");
        }
    }

    /**
     * Prefers custNum from the chat config's user info and falls back to the YXUserService user id
     * when that info is missing or its custNum is empty.
     */
    private String getCurrentUserId() {
        String logoutUserId = "";
        YXUserInfo userInfo = YunxinChatConfig.getInstance(that).getUserInfo();

        if (userInfo == null) {
            logoutUserId = "";
        } else {
            logoutUserId = userInfo.custNum;
        }

        if (TextUtils.isEmpty(logoutUserId)) {
            logoutUserId = YXUserService.getInstance().getUserId();
        }

        return logoutUserId;
    }

    /**
     * 订阅列表页
     */
    private void startSubscriptionListActivity() {
        Intent intent = new Intent(mActivity, AddressBookActivity.class);
        mActivity.startPluginActivity(intent);
    }

    /**
     * Left empty: this activity does not track a selected fragment.
     */
    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {

    }

    /**
     * Status 3 closes this activity; every other login status leaves it open.
     */
    private YXUserService.LoginResultListener loginListener = new YXUserService.LoginResultListener() {


        @Override
        public void onLoginResult(int status) {
            SuningLog.i(TAG, "_fun#onLoginResult : login status = " + status);

            switch (status) {
                case 3:
                    if (null != mActivity) {
                        mActivity.finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * After a push with isFromPush set, the router opens page "1001" and the default back handling
     * runs only in its callback.
     */
    @Override
    public void onBackPressed() {
        if (isFromPush) {
            ActivityJumpUtils.pageRouter(that, 0, "1001", null, null, new ActivityJumpUtils.CallBack() {
                @Override
                public void callBack() {
                    NewsListActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wraps the given layout in activity_message_center: the loading view is added first, the
     * shared header is stored in titleLayout, and the page layout is inflated into
     * content_container, so the returned root already holds both.
     */
    private View inflate(int layoutResId) {
        addInnerLoadView();
        View view_ = getLayoutInflater().inflate(R.layout.activity_message_center, null);
        titleLayout = view_.findViewById(R.id.base_view_header);
        FrameLayout container = (FrameLayout) view_.findViewById(R.id.content_container);
        getLayoutInflater().inflate(layoutResId, container);
        return view_;
    }

    /**
     * 判断消息中是否包含1086
     *
     * @param extra 父亲消息的msgExpand
     * @return true包含；false不包含
     */
    private boolean isContain1086(final String extra) {
        // Empty or malformed msgExpand JSON counts as not containing "1086".
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject extraJson = new JSONObject(extra);
                String expireHref = extraJson.optString("expireHref");

                // A substring match: any expireHref containing "1086" anywhere returns true.
                if (!TextUtils.isEmpty(expireHref) && expireHref.contains("1086")) {
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
