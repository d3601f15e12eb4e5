/*
 * Runs a group chat screen as a fragment. It reads the group id from the host intent, loads the
 * stored conversation, the members and the first screen of messages from the local database, and
 * keeps the shared mMsgList and its adapter in step with later changes. Events from two notifiers
 * reach one listener, which turns each event into a handler Message with its own what code, so
 * handleMessage does the list and view updates on the handler's thread. History loads are
 * asynchronous: noticeLoadHistory asks YXGroupChatMsgHelper for a range and arms a ten-second
 * timeout, and the history event that comes back cancels the timeout and inserts the range, using
 * loadType to choose how it is placed. onSuccessUserInfo starts member loading, and only the end
 * of that path, handleMemberObtainedEnd, runs updateChatView and the first message load. Most
 * methods begin with a PatchProxy guard that returns a patched result when the proxy reports
 * isSupported.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.activity.NewsListActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.ThreadHelper;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.YXGroupSendMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.bean.EnterGroupWithGiftEntity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerInfoEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper.GroupMsgCancelHelper;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper.GroupMsgForceDeleteHelper;
import com.mivaro.mobile.yunxin.groupchat.event.ConversationUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupChatUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatForbiddenEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatGroupInfoEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatHistoryMsgEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatMemberNicknameEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberChangeEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberRoleChangeEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMessageEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMsgDeleteAndCancelEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupNewNoticeEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupPersonForbiddenChangeEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupRedPacketRainEvent;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.IBaseGroupChatView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.TabEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.YXQueryCatalogActivityProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.ActivitiesTabFragment;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views.InterestGroupTabView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.custom.OnePicTabFragment;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live.LiveTabFragment;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.shop.QueryLotteryInfoProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket.RedPacketEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.RedPacketRainEntity;
import com.mivaro.mobile.yunxin.groupchat.groupconversation.QueryGroupWithGiftProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupNoticeActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupNoticeEditActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXQueryGroupInfoProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXRaffleUserFirstSpeakProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupAtMemberActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.groupchat.groupmember.PinyinUtils;
import com.mivaro.mobile.yunxin.groupchat.groupmember.grouperinfo.YXGroupMemberInfoActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.network.YXQueryAllGroupMemberProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupRaffleUrlUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.MsgUnreadHelper;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.ui.GroupCouponListActivity;
import com.mivaro.mobile.yunxin.ui.activity.adapter.BaseChatMsgAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.RedPacketRainInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SensitiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.ClickUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.view.textview.AtEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类的介绍：群聊聊天界面
 */
public class GroupChatFragment extends YXBaseChatFragment implements View.OnClickListener, IBaseGroupChatView {

    /**
     * Patch hook handed to each PatchProxy.proxy call in this class and its inner classes. When a
     * call reports isSupported, the method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "GroupChatFragment";
    //每次查询的群消息数量
    private static final int GROUP_MSG_QUERY_NUMBER = 20;
    /**
     * Request code for GroupManagerActivity. Its OK result can end the screen ("quit_group"),
     * empty the message list ("isClearRecord") or change the conversation's mute state.
     */
    private static final int REQUEST_START_GROUP_MANAGER_VIEW = 10002;
    /**
     * Request code for GroupCouponListActivity. The "act_info" string it returns is sent as a
     * sendType 13 message.
     */
    private static final int OPEN_GROUP_COUPON_PAGE = 10003;
    /**
     * Delay in milliseconds (10 seconds) between a history request and the
     * LOAD_HISTORY_TIME_OUT_ACTION message, unless a history reply cancels it first.
     */
    private static final int LOAD_HISTORY_TIME_OUT = 10 * 1000;
    /**
     * Private what code for the history timeout. It is kept distinct from the listener's codes, so
     * removeMessages removes only the timeout.
     */
    private static final int LOAD_HISTORY_TIME_OUT_ACTION = 0x10001;
    private static final int LOAD_TYPE_PULL = 1;//正常的刷新
    private static final int LOAD_TYPE_CLICK_UNREAD = 2;//点击查看
    private static final int LOAD_TYPE_DEFAULT = 0;
    /**
     * Decides how the next history reply is placed. onRefresh sets it to LOAD_TYPE_PULL and
     * checkUnreadMsg sets it to LOAD_TYPE_CLICK_UNREAD. The handlers that consume a reply put it
     * back to LOAD_TYPE_DEFAULT.
     */
    private int loadType = LOAD_TYPE_DEFAULT;
    private boolean haveDraft;//记录页面上一次草稿
    private TextView mUnreadCountView;
    /**
     * Receives the Messages that the listener posts, the delayed history timeout and delayed
     * runnables such as backToPrevious. onDestroy removes the pending backToPrevious from it.
     */
    private YunxinBaseFragment.MyHandler handler = new MyHandler(this);
    /**
     * Installed on the input box in onSuccessUserInfo. Typing a single "@" opens the member
     * picker.
     */
    private InputFilter mAtInputFilter = new AtInputFilter();
    /**
     * Registered on the input box in initView. When the box reports that a mention span keyed by a
     * member key is gone, the listener drops that key from atMembers.
     */
    private AtEditText.AtMembersChangeListener mAtMemberChangeListener = new GroupAtMembersChangeListener();
    /**
     * Current mentions, keyed by member key (the raw user id). The value array holds the display
     * name at index 0, which is used for spans and for screening against the typed text, and the
     * app code at index 1, which getAtMemberIds needs.
     */
    private Map<String, String[]> atMembers = new HashMap<>();
    private static final int AT_CHOOSE_PERSON = 10001;
    /**
     * Members of this group, keyed by createMemberKey(friendId), which is the user id itself.
     * obtainLocalMember rebuilds the map and hands it to the adapter. Event handlers edit the
     * entities in place and then notify the adapter.
     */
    private Map<String, GroupMemberEntity> groupMembers = new HashMap<>();
    /**
     * Lowest message version this session has loaded, and the start of the next history request. A
     * value of 0 or less makes noticeLoadHistory skip the request. The unread label hides once
     * this value drops to the group's minimum version.
     */
    private long mSessionFirstVersion;
    /**
     * Count of unread messages above the first loaded one. showUnreadCount computes it, each
     * prepended page subtracts its size, and updateUnreadCoutView resets it to 0 when the label
     * cannot be shown.
     */
    private int mUnReadCount;
    private ImageView mCheckMoreView;
    private String mGroupId;
    private TextView mGroupNumberView;
    /**
     * The logged-in user's member entity. changeInputType uses it so that managers are not locked
     * out while the group is muted. obtainLocalMember fills it from groupMembers if the direct
     * query returned null.
     */
    private GroupMemberEntity mCurrentMember;
    private TextView mGroupTitleView;
    private TextView mEnterChannelView;
    /**
     * First entry of mMsgList, refreshed after every prepend. Its version anchors the unread
     * count, and its time bounds the msgFetchType 2 query.
     */
    private MsgEntity mFirstMsgEntity;
    /**
     * Last message of the first screen, set only on the first load. Rows with a higher version
     * count as arrivals in calculationUnReadMessage.
     */
    private MsgEntity mLastMsgEntity;
    /**
     * Intent flags for the join-with-gift check. checkEnterGroupHasGift posts
     * mEnterGroupWithGiftCode only when the flag is set and the network is up.
     */
    private boolean mEnterGroupWithGiftFlag;
    private String mEnterGroupWithGiftCode;
    private String mShopCode;
    private boolean hasRedPacketRain;
    /**
     * Set when the intent's "taskIdentify" is "1". While it stays true, every successful
     * sendMessage reports to YXRaffleUserFirstSpeakProcessor; it turns false once that processor
     * answers true.
     */
    private boolean raffleFirstSpeak;
    /**
     * Raffle parameters copied from the intent in getIntentData. They are passed to the raffle
     * processor, the task-list URL and GroupManagerActivity.
     */
    private String mRaffleActivityCode;
    private String mRaffleSceneCode;
    private String mRaffleTaskCode;
    private String mRaffleOrderChannel;
    private String mRaffleReferenceURL;
    private TextView mTvRaffleToastDetail;

    /**
     * Red packet rain record for this group, reloaded from the database on every onResume.
     */
    private RedPacketRainInfoEntity mRedPacketRainInfoEntity;

    /**
     * Toast-style bar shown for three seconds after the first-speak raffle succeeds. Tapping its
     * detail text opens the raffle task list.
     */
    private LinearLayout mRaffleToast;
    //Title
    private TextView mGroupNoticeInTitleTV;
    /**
     * Popup copy of the notice text. Both notice views show mGroupNotice plus a space plus
     * mGroupRedPacketRain.
     */
    private TextView mGroupNoticeInPopupWindowTV;
    /**
     * Whether the notice panel is open. Tapping the title toggles it, and scrolling, the plus,
     * emoji and voice buttons, and an unavailable group close it.
     */
    private boolean mShowGroupNoticeWindow;
    private LinearLayout mGroupNoticeLL;
    private LinearLayout mGroupNoticeWindow;
    private LinearLayout mTitleLayout;
    private LinearLayout toOpenNoticeLL;
    private LinearLayout toCloseNoticeLL;
    private InterestGroupTabView mInterestGroupLL;
    private LinearLayout mShopGroupLL;
    private ImageView toOpenTabIcon;
    private TextView toOpenTabTv;
    private LinearLayout toOpenCloseLL;
    /**
     * 3 when the group info's type is 3, which takes the handleInterestGroupView path; 2
     * otherwise. It is passed to GroupManagerActivity as "groupType".
     */
    private int mGroupType;
    //跳转签到
    private String GROUP_NOTICE_SIGN_IN_URL = YunxinChatConfig.getInstance(that).getGroupNoticeJumpIP() + "daka/";
    //跳转店铺
    private String GROUP_NOTICE_STORE_NEW_URL = YunxinChatConfig.getInstance(that).getGroupNoticeJumpIP() + "qzone/";
    //存储公告
    private String mGroupNotice = "";
    /**
     * Role of the current user, read from the database. A role of "1" or "2" combined with an
     * empty notice sends the notice tap to the edit page instead of the read page.
     */
    private String mGroupMemberRole;

    //群红包雨通知内容
    private String mGroupRedPacketRain = "";

    /**
     * Constructor that takes the host activity, for which ValidFragment is suppressed. The
     * no-argument constructor below remains so the platform can recreate the fragment.
     */
    @SuppressLint("ValidFragment")
    public GroupChatFragment(SuningBaseActivity activity) {
        super(activity);
    }

    public GroupChatFragment() {
    }

    /**
     * Handles each event the listener posts, choosing a branch by msg.what. Every code here must
     * match the one the listener assigns to the same action, so adding an event means changing
     * both places. The base handleMessage runs first. Several branches compare the event's group
     * id with mGroupId and ignore other groups.
     */
    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 28612, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        super.handleMessage(msg);
        // 524291 and 524293 are the codes the listener posts for ACTION_OUT_MSG_STATUS_CHANGED and
        // ACTION_OUT_IMAGE_PROGRESS. The casts rely on that pairing.
        if (msg.what == 524291) {
            handleMsgStatus((MessageEvent) msg.obj);
        } else if (msg.what == 524293) {
            handleImageMsgProgress((MessageEvent) msg.obj);
        } else if (msg.what == android.R.drawable.alert_light_frame) {
            handleGroupConversationUpdate((ConversationUpdateEvent) msg.obj);
        } else if (msg.what == android.R.drawable.arrow_down_float) {
            handleGroupMsgForceDelete((YXGroupMsgDeleteAndCancelEvent) msg.obj);
        } else if (msg.what == android.R.drawable.arrow_up_float) {
            handleGroupMsgCancel((YXGroupMsgDeleteAndCancelEvent) msg.obj);
        } else if (msg.what == android.R.drawable.btn_default) {
            handleGroupNewMsg((GroupChatUpdateEvent) msg.obj);
        } else if (msg.what == android.R.drawable.btn_default_small) {
            handleGroupHistoryMsg((YXGroupChatHistoryMsgEvent) msg.obj);
        } else if (msg.what == LOAD_HISTORY_TIME_OUT_ACTION) {
            displayToast("拉取历史消息失败");
            if (xListView.getPullRefreshing()) {
                xListView.stopRefresh();
            }
        } else if (msg.what == android.R.drawable.btn_dropdown) {
            YXGroupChatForbiddenEvent forbiddenEvent = (YXGroupChatForbiddenEvent) msg.obj;
            // Applies the forbidden flag carried by the event directly. Managers are still exempt
            // inside changeInputType.
            if (mGroupId.equals(forbiddenEvent.getGroupId())) {
                changeInputType(forbiddenEvent.isForbidden());
            }
        } else if (msg.what == android.R.drawable.btn_minus) {
            YXGroupMemberChangeEvent changeEvent = (YXGroupMemberChangeEvent) msg.obj;
            handleGroupMemberChange(changeEvent);
        } else if (msg.what == android.R.drawable.btn_radio) {
            YXGroupChatMemberNicknameEvent nicknameEvent = (YXGroupChatMemberNicknameEvent) msg.obj;
            // Only the friend id builds the map key, so the app code read below does not affect
            // the lookup. Members not yet loaded are ignored.
            if (nicknameEvent.getGroupId().equals(mGroupId)) {
                String memberNickname = nicknameEvent.getMemberNickname();
                String friendId = nicknameEvent.getFriendId();
                String appCode = nicknameEvent.getAppCode();
                String memberUniqueKey = createMemberKey(friendId);
                GroupMemberEntity memberEntity = groupMembers.get(memberUniqueKey);
                if (memberEntity != null) {
                    memberEntity.setName(memberNickname);
                    notifyDataSetChanged();
                }
            }
        } else if (msg.what == android.R.drawable.checkbox_on_background) {
            YXGroupChatGroupInfoEvent groupInfoEvent = (YXGroupChatGroupInfoEvent) msg.obj;
            if (groupInfoEvent.getGroupId().equals(mGroupId)) {
                String groupName = groupInfoEvent.getGroupName();
                // An empty name in the event leaves the current title unchanged.
                if (!TextUtils.isEmpty(groupName)) {
                    mGroupTitleView.setText(groupName);
                }
            }

        } else if (msg.what == android.R.drawable.dialog_frame) {
            YXGroupPersonForbiddenChangeEvent forbiddenChangeEvent = (YXGroupPersonForbiddenChangeEvent) msg.obj;
            if (forbiddenChangeEvent.getGroupId().equals(mGroupId)) {
                // Re-reads the user's own forbidden state from the database instead of trusting
                // the event, because the event may concern another member.
                changeInputType(YXGroupChatDataBaseManager.querySelfIsForbidden(that, mGroupId));
            }
        } else if (msg.what == android.R.drawable.divider_horizontal_bright) {
            YXGroupMemberUpdateEvent memberUpdateEvent = (YXGroupMemberUpdateEvent) msg.obj;
            handleGroupMemberUpdate(memberUpdateEvent);
        } else if (msg.what == android.R.drawable.divider_horizontal_textfield) {
            YXGroupMemberRoleChangeEvent memberRoleChangeEvent = (YXGroupMemberRoleChangeEvent) msg.obj;
            handleGroupMemberRoleChange(memberRoleChangeEvent);
        } else if (android.R.drawable.btn_plus == msg.what) {
            YXGroupNewNoticeEvent newNoticeEvent = (YXGroupNewNoticeEvent) msg.obj;
            // Reloads the notice from the database. A missing or empty note falls back to the
            // placeholder text, and any red packet rain line is kept after it.
            if (newNoticeEvent != null && !TextUtils.isEmpty(newNoticeEvent.getGroupId()) && newNoticeEvent.getGroupId().equals(mGroupId)) {
                GroupNoticeEntity groupNoticeEntity = GroupMessageUtils.decodeGroupNotice(YXGroupChatDataBaseManager.queryGroupNotice(mActivity, mGroupId));
                if (groupNoticeEntity != null) {
                    String noteContent = groupNoticeEntity.getNoteContent();
                    mGroupNotice = TextUtils.isEmpty(noteContent) ? "暂无公告" : noteContent;
                } else {
                    mGroupNotice = "暂无公告";
                }
                ViewUtils.setViewText(mGroupNoticeInTitleTV, mGroupNotice + " " + mGroupRedPacketRain);
                ViewUtils.setViewText(mGroupNoticeInPopupWindowTV, mGroupNotice + " " + mGroupRedPacketRain);
            }
        } else if (msg.what == 589861) {
            MessageEvent msgEvent = (MessageEvent) msg.obj;
            handleMsgDownloadProgress(msgEvent);
        } else if (msg.what == 589862) {
            MessageEvent msgEvent = (MessageEvent) msg.obj;
            handleMsgDownloadComplete(msgEvent);
        } else if (msg.what == android.R.drawable.divider_horizontal_dark) {
            //红包雨开关打开时才处理
            if (YxSwitchManager.getInstance().getRedRainSwitch(that)) {
                YXGroupRedPacketRainEvent redPacketRainEvent = (YXGroupRedPacketRainEvent) msg.obj;
                if (redPacketRainEvent != null && !TextUtils.isEmpty(redPacketRainEvent.getGroupId()) && redPacketRainEvent.getGroupId().equals(mGroupId)) {
                    RedPacketRainInfoEntity content = redPacketRainEvent.getRedPacketContent();
                    hasRedPacketRain = false;
                    dealRedPacketRainActivity(content);
                }
            }
        }
    }

    /**
     * Applies new roles to members already in groupMembers. Roles are looked up by the raw user
     * id, which matches the map keys because createMemberKey returns its input. Entries with an
     * empty role are skipped. The adapter is notified once after the loop, and only when the role
     * list is non-empty.
     */
    private void handleGroupMemberRoleChange(YXGroupMemberRoleChangeEvent memberRoleChangeEvent) {
        if (PatchProxy.proxy(new Object[]{memberRoleChangeEvent}, this, changeQuickRedirect, false, 28613, new Class[]{YXGroupMemberRoleChangeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (memberRoleChangeEvent != null && mGroupId.equals(memberRoleChangeEvent.getGroupId())) {
            List<GroupConversationInfoEntity.UserRole> roles = memberRoleChangeEvent.getUserRoles();
            if (roles != null && roles.size() > 0) {
                for (GroupConversationInfoEntity.UserRole role : roles) {
                    GroupMemberEntity entity = groupMembers.get(role.getUserId());
                    if (entity != null && !TextUtils.isEmpty(role.getUserRole())) {
                        entity.setGroupMemberRole(role.getUserRole());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the non-empty user name, portrait URL and nickname from the event onto the cached
     * member. Blank fields keep their old values. The event's group id is not compared; only
     * members present in this screen's map are touched.
     */
    private void handleGroupMemberUpdate(YXGroupMemberUpdateEvent memberUpdateEvent) {
        if (PatchProxy.proxy(new Object[]{memberUpdateEvent}, this, changeQuickRedirect, false, 28614, new Class[]{YXGroupMemberUpdateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (memberUpdateEvent != null && !TextUtils.isEmpty(memberUpdateEvent.getUserId())) {
            String userName = memberUpdateEvent.getUserName();
            String nickName = memberUpdateEvent.getNickName();
            String portraitUrl = memberUpdateEvent.getAvatar();
            String userId = memberUpdateEvent.getUserId();
            GroupMemberEntity entity = groupMembers.get(userId);
            if (entity != null) {
                if (!TextUtils.isEmpty(userName)) {
                    entity.setUserName(userName);
                }

                if (!TextUtils.isEmpty(portraitUrl)) {
                    entity.setGroupMemberPortraitUrl(portraitUrl);
                }

                if (!TextUtils.isEmpty(nickName)) {
                    entity.setName(nickName);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Places a range that arrived through a new-message list event, according to loadType. A pull
     * prepends the range as a history page; a tap on the unread label prepends it and scrolls to
     * the first unread; the default case appends it at the bottom and jumps there. loadType
     * returns to the default after the first two cases.
     */
    private void handleNetComeMsgByType(long startVersion, long endVersion, int msgFetchType) {
        if (PatchProxy.proxy(new Object[]{new Long(startVersion), new Long(endVersion), new Integer(msgFetchType)}, this, changeQuickRedirect, false, 28615, new Class[]{long.class, long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        //判断是不是拉历史消息
        if (loadType == LOAD_TYPE_PULL) {
            getHistoryMsgList(false, startVersion, endVersion, msgFetchType);
            xListView.stopRefresh();
            loadType = LOAD_TYPE_DEFAULT;
        } else if (loadType == LOAD_TYPE_CLICK_UNREAD) { //点击未读消息
            int pullMsgSize = handleUnreadMsg(startVersion, endVersion);
            SuningLog.i(TAG, "#fun:loadHistorysByType:pullMsgSize = " + pullMsgSize);
            xListView.stopRefresh();
            loadType = LOAD_TYPE_DEFAULT;
        } else {
            // Default case: the range is newer traffic, so it is appended and the list is forced
            // to the bottom.
            List<MsgEntity> msgEntityList = queryPullHistoryMsg(that, startVersion, endVersion, mGroupId);
            if (msgEntityList != null && !msgEntityList.isEmpty()) {
                mMsgList.addAll(msgEntityList);
                jumpToBottom(true);
            }
        }

    }

    /**
     * Places a history reply. LOAD_TYPE_PULL prepends the range as a page; every other loadType,
     * including the default, goes through handleUnreadMsg. loadType is reset afterwards, and the
     * refresh animation is stopped again in case it is still running.
     */
    private void loadHistorysByType(long startVersion, long endVersion, int msgFetchType) {
        if (PatchProxy.proxy(new Object[]{new Long(startVersion), new Long(endVersion), new Integer(msgFetchType)}, this, changeQuickRedirect, false, 28616, new Class[]{long.class, long.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        //判断是不是拉历史消息
        if (loadType == LOAD_TYPE_PULL) {
            getHistoryMsgList(false, startVersion, endVersion, msgFetchType);
            xListView.stopRefresh();
        } else { //点击未读消息
            int pullMsgSize = handleUnreadMsg(startVersion, endVersion);
            SuningLog.i(TAG, "#fun:loadHistorysByType:pullMsgSize = " + pullMsgSize);
            xListView.stopRefresh();
        }
        loadType = LOAD_TYPE_DEFAULT;
        if (xListView.getPullRefreshing()) {
            xListView.stopRefresh();
        }
    }

    /**
     * Reloads the stored rain record on each resume so that a countdown set while the screen was
     * hidden appears. The record is shown only when the rain switch is on.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28617, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        mRedPacketRainInfoEntity = YXGroupChatDataBaseManager.queryRedPacketRainInfo(that, mGroupId);
        if (YxSwitchManager.getInstance().getRedRainSwitch(that)) {
            dealRedPacketRainActivity(mRedPacketRainInfoEntity);
        }
    }

    /**
     * Appends one server message. A message already marked read (state 1) forces a jump to the
     * bottom. Otherwise the list jumps only when the last row is on screen; if it is not, the
     * unread-arrival counter goes up instead.
     */
    private void addServerMsg(MsgEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 28618, new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        mMsgList.add(entity);
        if (entity.getReadState() != 1) {
            jumpToBottom(lastMsgIsShow());
        } else {
            jumpToBottom(true);
        }
    }

    /**
     * 是否跳转至底部
     *
     * @param isJump
     */
    private void jumpToBottom(boolean isJump) {
        if (PatchProxy.proxy(new Object[]{new Byte(isJump ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28619, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "fun#jumpToBottom--is Jump To Bottom : " + isJump);
        // Jump branch: marks the newest row read, resets the arrival counter and hides the
        // new-message view before scrolling. listSelection is set to the adapter count for the
        // base class's scroll and then reset to 0.
        if (isJump) {
            listSelection = mAdapter.getCount();
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(false);
            }
            int listSize = mMsgList.size();
            if (listSize > 0 && mMsgList.get(listSize - 1) != null) {
                mMsgList.get(listSize - 1).setReadState(1);//已读
            }
            mCurrentUnreadMsgNum = 0;
            hideNewMsgView();
            notifyDataSetChanged();
            notifyToBottom();
            xListView.setSelected(true);
            xListView.invalidate();
            listSelection = 0;
        } else {
            // No-jump branch: counts one more arrival and records the last visible row once (only
            // while listSelection is 0), so later arrivals keep the first saved position.
            mCurrentUnreadMsgNum++;
            changeUnReadMessageNum(mCurrentUnreadMsgNum);
            if (listSelection == 0) {
                listSelection = xListView.getLastVisiblePosition();
            }
            notifyDataSetChanged();
            xListView.invalidate();
        }
    }

    /**
     * 改变未读消息数目
     *
     * @param num
     */
    private void changeUnReadMessageNum(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, 28620, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "fun#changeUnReadMessageNum--num = " + num);
        // Zero or less hides the new-message view and stops read tracking in the presenter. A
        // positive count starts read tracking and shows the count.
        if (num <= 0) {
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(false);
            }
            listSelection = 0;
            hideNewMsgView();
            notifyDataSetChanged();
            return;
        }

        if (mPresenter != null) {
            mPresenter.setJudgeMsgIsRead(true);
        }

        showNewMsgView(num);

    }

    /**
     * Updates the status and time of a sent message by its id. The cast is valid because only
     * ACTION_OUT_MSG_STATUS_CHANGED events are posted with this code. A non-empty server version
     * is parsed with Long.parseLong, so non-numeric text throws a NumberFormatException.
     */
    private void handleMsgStatus(MessageEvent msgEvent) {
        if (PatchProxy.proxy(new Object[]{msgEvent}, this, changeQuickRedirect, false, 28621, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        SendMsgEvent sendMsgEvent = (SendMsgEvent) msgEvent;

        if ("111".equals(sendMsgEvent.getInnerCode())) {//群不可用，隐藏人数和更多入口
            updateGroupNumberView("0");
            mCheckMoreView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sendMsgEvent.getTips())) {
            displayToast(sendMsgEvent.getTips());
        }
        MessageUtils.setMsgStatus(mMsgList, msgEvent.getMsgId(), sendMsgEvent.getMsgStatus(), sendMsgEvent.getMsgTime());
        if (!TextUtils.isEmpty(sendMsgEvent.getMsgVersion())) { //消息服务端版本号
            MsgEntity msgEntity = MessageUtils.getMessageById(mMsgList, msgEvent.getMsgId());
            if (msgEntity != null) {
                msgEntity.setMsgVersion(Long.parseLong(sendMsgEvent.getMsgVersion()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the upload progress on the matching message and redraws the list.
     */
    private void handleImageMsgProgress(MessageEvent msgEvent) {
        if (PatchProxy.proxy(new Object[]{msgEvent}, this, changeQuickRedirect, false, 28622, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        String msgId = msgEvent.getMsgId();
        ImageMsgEvent imageMsgEvent = (ImageMsgEvent) msgEvent;
        MessageUtils.setMsgProgress(mMsgList, msgId, imageMsgEvent.getProgress());
        notifyDataSetChanged();
    }

    /**
     * Logs the page click event and starts the chat service. Any exception from either call is
     * logged and swallowed, so fragment creation continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 28623, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        try {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430002$@$143000203");
            startChatService();
        } catch (Exception e) {
            SuningLog.e("GroupChatFragment", "onCreate start chat service has exception");
        }
    }

    /**
     * Builds the screen in a fixed order. initView must run before getIntentData, because
     * getIntentData reads mBottomView; initViewInfo needs the mConversation that getIntentData
     * loads. The event listeners are registered only after this setup. When the base class reports
     * that no login is needed, user info is requested, which leads to onSuccessUserInfo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 28624, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View rootView = inflater.inflate(R.layout.activity_group_chat, container, false);
        // Without a host activity the fragment finishes the platform activity but still goes on to
        // inflate and initialise the views.
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            Activity activity = getActivity();
            if (activity != null) {
                getActivity().finish();
            }
        }
        initView(rootView);
        getIntentData(savedInstanceState);
        initViewInfo();
        // Both notifiers feed the same listener. The listener is removed in backOperation and in
        // onDestroy.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, MsgAction.ACTION_OUT_IMAGE_PROGRESS
                , MsgAction.ACTION_DOWNLOAD_PROGRESS, MsgAction.ACTION_DOWNLOAD_COMPLETE, MsgAction.ACTION_SENSITIVE
                , MsgAction.ACTION_GROUP_CONVERSATION_UPDATE}, listener);
        // Group-specific actions go to the same listener. Its instanceof branch turns each action
        // into a distinct what code.
        YXGroupEventNotifier.getInstance().registerMessageEventListener(new GroupMsgAction[]{
                GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE
                , GroupMsgAction.ACTION_GROUP_MSG_CANCEL, GroupMsgAction.ACTION_GROUP_CHAT_NEW_MSG
                , GroupMsgAction.ACTION_GROUP_HISTOURY_MSG, GroupMsgAction.ACTION_GROUP_FORBIDDEN_NOTICE
                , GroupMsgAction.ACTION_GROUP_MEMBER_CHANGE, GroupMsgAction.ACTION_GROUP_NEW_NOTICE
                , GroupMsgAction.ACTION_GROUP_MEMBER_NICKNAME, GroupMsgAction.ACTION_GROUP_INFO
                , GroupMsgAction.ACTION_PERSON_FORBIDDEN_CHANGE, GroupMsgAction.ACTION_GROUP_MEMBER_UPDATE
                , GroupMsgAction.ACTION_GROUP_MEMBER_ROLE_CHANGE, GroupMsgAction.ACTION_GROUP_RED_PACKET_RAIN}, listener);
        // getLoginInfo is assumed to lead to onSuccessUserInfo, which starts member loading and
        // then the first message load.
        if (!checkNeedLogin()) {
            //获取用户信息
            getLoginInfo();
        }
        return rootView;
    }


    /**
     * Converts notifier events into handler Messages so that list changes happen in handleMessage.
     * A new Message is built per event and each action maps to one what code. Sensitive-content
     * events are the exception: they rewrite the matching message's content in place, without
     * posting to the handler or notifying the adapter.
     */
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent obj) {
            if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 28731, new Class[]{MessageEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            Message msg = new Message();
            if (obj.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED) {
                msg.what = 524291;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else if (obj.getAction() == MsgAction.ACTION_OUT_IMAGE_PROGRESS) {
                msg.what = 524293;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else if (obj.getAction() == MsgAction.ACTION_DOWNLOAD_PROGRESS) {
                msg.what = 589861;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else if (obj.getAction() == MsgAction.ACTION_DOWNLOAD_COMPLETE) {
                msg.what = 589862;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else if (obj.getAction() == MsgAction.ACTION_SENSITIVE) {
                SensitiveMsgEvent sensitiveMsgEvent = (SensitiveMsgEvent) obj;
                if (sensitiveMsgEvent != null && sensitiveMsgEvent.getChannelId() != null && sensitiveMsgEvent.getChannelId().equals(mGroupId)) {
                    MessageUtils.setMsgContent(mMsgList, sensitiveMsgEvent.getMsgId(), sensitiveMsgEvent.getTips());
                }
            } else if (obj instanceof YXGroupMessageEvent) {
                YXGroupMessageEvent msgEvent = (YXGroupMessageEvent) obj;
                if (msgEvent.getAction() == MsgAction.ACTION_GROUP_CONVERSATION_UPDATE) {
                    msg.what = android.R.drawable.alert_light_frame;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE) {
                    msg.what = android.R.drawable.arrow_down_float;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MSG_CANCEL) {
                    msg.what = android.R.drawable.arrow_up_float;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_CHAT_NEW_MSG) {
                    msg.what = android.R.drawable.btn_default;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_HISTOURY_MSG) {
                    msg.what = android.R.drawable.btn_default_small;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_FORBIDDEN_NOTICE) {
                    msg.what = android.R.drawable.btn_dropdown;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MEMBER_CHANGE) {
                    msg.what = android.R.drawable.btn_minus;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_NEW_NOTICE) {
                    msg.what = android.R.drawable.btn_plus;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MEMBER_NICKNAME) {
                    msg.what = android.R.drawable.btn_radio;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_INFO) {
                    msg.what = android.R.drawable.checkbox_on_background;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_PERSON_FORBIDDEN_CHANGE) {
                    msg.what = android.R.drawable.dialog_frame;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MEMBER_UPDATE) {
                    msg.what = android.R.drawable.divider_horizontal_bright;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MEMBER_ROLE_CHANGE) {
                    msg.what = android.R.drawable.divider_horizontal_textfield;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (msgEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_RED_PACKET_RAIN) {
                    msg.what = android.R.drawable.divider_horizontal_dark;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Supplies a GroupChatMsgViewAdapter. checkGroupType casts mAdapter to this type, so changing
     * it breaks that cast.
     */
    @Override
    public BaseChatMsgAdapter createMsgAdapter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28625, new Class[0], BaseChatMsgAdapter.class);
        return proxyResult.isSupported ? (BaseChatMsgAdapter) proxyResult.result : new GroupChatMsgViewAdapter(mActivity, mMsgList, mConversation, mPresenter);
    }

    /**
     * Loads per-group state from the host intent. A missing group id or a missing stored
     * conversation shows a toast and finishes the host. The conversation feeds the manager flag
     * for the extra-items panel, the shop code and the draft. Stored red packet entries are pruned
     * against the current date, and the raffle extras are copied for later sends.
     */
    private void getIntentData(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 28626, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = that.getIntent();
        if (intent == null) {
            SuningLog.w(TAG, "_fun#getIntentData:intent data is null!");
            return;
        }
        mGroupId = intent.getStringExtra("groupId");
        if (TextUtils.isEmpty(mGroupId) && mActivity != null) {
            displayToast("群id不存在");
            mActivity.finish();
            return;
        }
        mConversation = YXGroupChatDataBaseManager.getInstance().queryGroupConversationByGroupId(that, mGroupId);
        if (mConversation == null && mActivity != null) {
            displayToast("群会话不存在");
            mActivity.finish();
            return;
        }
        if (mBottomView.getMoreChatItemMgr() != null) {
            boolean isAdmin = mConversation.isManager();
            mBottomView.getMoreChatItemMgr().initData(that, "8", isAdmin);
        }
        SuningLog.i(TAG, "_fun#getIntentData: conversation :" + mConversation);
        mEnterGroupWithGiftFlag = intent.getBooleanExtra("enterGroupWithGift", false);
        mEnterGroupWithGiftCode = intent.getStringExtra("enterGroupWithGiftCode");
        mShopCode = mConversation.getShopCode();
        //查询群角色
        mGroupMemberRole = YXGroupChatDataBaseManager.queryGroupMemberRole(that, mGroupId);
        setCurrentConversation();

        statisticsEntryGroupChat();
        hasRedPacketRain = false;
        YXGroupChatDataBaseManager.deleteRedPacketByCurNowTime(that, mGroupId, DataUtils.getDate(DataUtils.getStepMessageTime()));
        // Only the exact string "1" turns on first-speak raffle reporting.
        if ("1".equals(intent.getStringExtra("taskIdentify"))) {
            raffleFirstSpeak = true;
        }
        mRaffleActivityCode = intent.getStringExtra("activityCode");
        mRaffleSceneCode = intent.getStringExtra("sceneCode");
        mRaffleTaskCode = intent.getStringExtra("taskCode");
        mRaffleOrderChannel = intent.getStringExtra("orderChannel");
        mRaffleReferenceURL = intent.getStringExtra("referenceURL");
    }

    /**
     * Saves the trimmed input text as the conversation draft when it differs from the stored one.
     * Clearing a box that had a draft therefore writes an empty draft.
     */
    public void saveDraftText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String drafMsg = "";
        if (mBottomView.getContentEditText().getText() != null) {
            drafMsg = mBottomView.getContentEditText().getText().toString().trim();
        }
        String mDrafMsg = mConversation.getDraftContent();
        if (!drafMsg.equals(mDrafMsg)) {
            SuningLog.i(TAG, "_fun#saveDraftText:drafMsg = " + drafMsg);
            YXGroupChatDataBaseManager.updateGroupConversationDraftMsg(that, mConversation.getContactId(), drafMsg);
        }
    }

    /**
     * Swaps the base title bar for the group title bar. The title is capped at the screen width
     * minus 120dp; on a 1080px screen at 3x density that gives 1080 - 360 = 720px. A screen width
     * of 0 leaves the title uncapped.
     */
    @Override
    public void initTitleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initTitleView();
        mGroupTitleView = mActivity.findViewById(R.id.group_title);
        int screenWidth = DimenUtils.getWindowDisplayWidth(mActivity.that.getWindowManager());
        if (screenWidth != 0) {
            int maxWidth = screenWidth - DimenUtils.dip2px(mActivity.that, 120);
            mGroupTitleView.setMaxWidth(maxWidth);
        }
        mActivity.findViewById(R.id.title_layout).setVisibility(View.GONE);
        mTitleLayout = mActivity.findViewById(R.id.group_title_layout);
        mTitleLayout.setVisibility(View.VISIBLE);
        ViewUtils.setBackgroundDrawable(mActivity.findViewById(R.id.base_view_header), ContextCompat.getDrawable(mActivity, R.color.yx_white));
        // Tapping the title bar toggles the notice panel. displayToOpenCloseView can later make
        // the title unclickable for shop groups that have no tabs.
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28745, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mShowGroupNoticeWindow) {
                    closeGroupNoticeView();
                } else {
                    showGroupNoticeView();
                }
            }
        });
        toOpenNoticeLL = mActivity.findViewById(R.id.to_open_ll);
        toCloseNoticeLL = mActivity.findViewById(R.id.to_close_ll);
        toOpenTabTv = mActivity.findViewById(R.id.to_open_tv);
        toOpenTabIcon = mActivity.findViewById(R.id.to_open_icon);
        toOpenCloseLL = mActivity.findViewById(R.id.to_open_and_close_ll);
        // init group notice window
        mGroupNoticeInTitleTV = mActivity.findViewById(R.id.title_group_notice_tv);
    }

    /**
     * Narrows the title to leave room for the channel button on both sides. The work is posted so
     * it runs after layout, when the measured width is known. Example: an 80px button plus 10dp
     * (30px at 3x) gives 110px padding, so on a 1080px screen the max width is 1080 - 360 - 220 =
     * 500px. A width of 0 adds no padding.
     */
    private void changeTitleWidth() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mEnterChannelView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28754, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int titleRightPadding = 0;
                int width = mEnterChannelView.getMeasuredWidth();
                if (width > 0) {
                    titleRightPadding = DimenUtils.dip2px(mActivity.that, 10f);
                    titleRightPadding = width + titleRightPadding;
                }
                int screenWidth = DimenUtils.getWindowDisplayWidth(mActivity.that.getWindowManager());
                if (screenWidth != 0) {
                    int maxWidth = screenWidth - DimenUtils.dip2px(mActivity.that, 120) - titleRightPadding * 2;
                    mGroupTitleView.setMaxWidth(maxWidth);
                }
            }
        });
    }

    /**
     * Finds the notice panel views and wires its shortcuts. The sign-in URL is rebuilt from the
     * host activity's config. Each shortcut does nothing without a shop code; otherwise it opens
     * the sign-in URL + code + "_2.html", or the store URL + code + ".html#new" or ".html#all".
     */
    private void initGroupNoticeWindow(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 28630, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != mActivity) {
            GROUP_NOTICE_SIGN_IN_URL = YunxinChatConfig.getInstance(mActivity).getGroupNoticeJumpIP() + "daka/";
        }
        mGroupNoticeWindow = root.findViewById(R.id.group_notice_area_rl);
        mGroupNoticeLL = root.findViewById(R.id.popup_window_group_notice_ll);
        mGroupNoticeInPopupWindowTV = root.findViewById(R.id.popup_window_group_notice_tv);
        mShopGroupLL = mGroupNoticeWindow.findViewById(R.id.shop_group_LL);
        mInterestGroupLL = mGroupNoticeWindow.findViewById(R.id.interest_group_LL);
        mGroupNoticeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28755, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                goGroupNoticeActivity();
            }
        });
        //签到
        root.findViewById(R.id.popup_window_group_notice_sign_in_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28756, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(mShopCode)) {
                    ActivityJumpUtils.jumpPageRouter(that, GROUP_NOTICE_SIGN_IN_URL + mShopCode + "_2.html");
                }
            }
        });
        //新品
        root.findViewById(R.id.popup_window_group_notice_store_new_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28757, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(mShopCode)) {
                    ActivityJumpUtils.jumpPageRouter(that, GROUP_NOTICE_STORE_NEW_URL + mShopCode + ".html#new");
                }
            }
        });
        //更多
        root.findViewById(R.id.popup_window_group_notice_store_home_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28758, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(mShopCode)) {
                    ActivityJumpUtils.jumpPageRouter(that, GROUP_NOTICE_STORE_NEW_URL + mShopCode + ".html#all");
                }
            }
        });
    }

    /**
     * Fills the title, falling back to a placeholder for an empty name, and restores a saved
     * draft. A restored draft focuses the box and shows an enabled send button. The notice panel
     * then opens by default.
     */
    private void initViewInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mConversation != null) {
            mGroupTitleView.setText(TextUtils.isEmpty(mConversation.getContactName()) ? "未知" : mConversation.getContactName());
            if (!TextUtils.isEmpty(mConversation.getDraftContent())) {
                mBottomView.getContentEditText().setText(mConversation.getDraftContent());
                mBottomView.getContentEditText().setFocusable(true);
                mBottomView.getContentEditText().setFocusableInTouchMode(true);
                mBottomView.getContentEditText().requestFocus();
                mBottomView.getBtnSend().setEnabled(true);
                mBottomView.getBtnSend().setVisibility(View.VISIBLE);
            }
        }
        showGroupNoticeView();
    }

    /**
     * Runs once user info is available. queryGroupMembers may fetch from the server before it
     * calls obtainLocalMember, which leads to updateChatView. The direct member query may return
     * null; obtainLocalMember then fills mCurrentMember from the map. The "@" filter is installed
     * here, replacing any earlier input filters on the box.
     */
    @Override
    public void onSuccessUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28632, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        queryGroupMembers();
        mCurrentMember = com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager.queryGroupMemberByIdAndAppCode(that, mGroupId, DataBaseManager.getLoginId(that), YunXinConfig.getInstance().getAppCode());
        mBottomView.getContentEditText().setFilters(new InputFilter[]{mAtInputFilter});
        checkYunXinNickName();
        checkEnterGroupHasGift();
        checkGroupType();
    }

    /**
     * Picks the interest layout for group type 3 and the shop layout for everything else. Stored
     * group info is used first; without it, the group info is fetched from the server. A failed
     * fetch leaves the panel as it is. The local path passes the stored type to the adapter, while
     * the network path passes 2 for every type other than 3.
     */
    private void checkGroupType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GroupInfoEntity groupInfo = YXGroupChatDataBaseManager.queryGroupInfoForGroupManager(that, mGroupId);
        if (groupInfo != null) {
            if (3 == groupInfo.getGroupType()) {
                handleInterestGroupView();
                mGroupType = 3;
            } else {
                handleShopGroupView();
                mGroupType = 2;
            }
            ((GroupChatMsgViewAdapter) mAdapter).setCurGroupType(groupInfo.getGroupType());
        } else {
            YXQueryGroupInfoProcessor mGroupInfoProcessor = new YXQueryGroupInfoProcessor(that);
            String sessionId = ConnectionManager.getInstance().getSessionId();
            mGroupInfoProcessor.post(sessionId, mGroupId);
            mGroupInfoProcessor.setListener(new YXQueryGroupInfoProcessor.OnXYQueryGroupInfoListener() {
                @Override
                public void succeed(GroupManagerInfoEntity entity) {
                    if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 28759, new Class[]{GroupManagerInfoEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (entity.getGroupInfoEntity() != null && entity.getGroupInfoEntity().getGroupType() == 3) {
                        handleInterestGroupView();
                        ((GroupChatMsgViewAdapter) mAdapter).setCurGroupType(entity.getGroupInfoEntity().getGroupType());
                        mGroupType = 3;
                    } else {
                        handleShopGroupView();
                        ((GroupChatMsgViewAdapter) mAdapter).setCurGroupType(2);
                        mGroupType = 2;
                    }
                }

                @Override
                public void failed(String errorMsg) {

                }
            });
        }
    }

    /**
     * Refreshes the input state and member count, then loads the first screen, requests any newer
     * messages and computes the unread label, in that order. showUnreadCount needs
     * mFirstMsgEntity, which loadFirstScreenMsgs sets. The stored count falls back to the
     * conversation's user count when it is empty.
     */
    private void updateChatView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mConversation == null) {
            return;
        }
        changeInputType(YXGroupChatDataBaseManager.querySelfIsForbidden(that, mGroupId));
        String groupNum = YXGroupChatDataBaseManager.queryGroupNum(that, mGroupId);
        SuningLog.i(TAG, "fun#updateChatView:groupNum = " + groupNum);
        if (TextUtils.isEmpty(groupNum)) {
            updateGroupNumberView(String.valueOf(mConversation.getGroupUserNum()));
        } else {
            updateGroupNumberView(groupNum);
        }

        // A quit or dissolved group shows a zero count and hides the group detail entry. Only a
        // quit also leaves the screen after a delay.
        if (hasQuitGroup(mConversation) || groupDismiss(mConversation)) {
            updateGroupNumberView("0");
            mCheckMoreView.setVisibility(View.GONE);
        }
        if (hasQuitGroup(mConversation)) {
            groupUnavailableBack();
        }
        SuningLog.i(TAG, "fun#updateChatView:mConversation.getGroupQuitState() = " + mConversation.getGroupQuitState());
        SuningLog.i(TAG, "fun#updateChatView:mConversation.getGroupDismissState() = " + mConversation.getGroupDismissState());
        //此处查询消息以及打印
        loadFirstScreenMsgs();

        //处理最新消息的异常情况
        handleObtainNewMsgError();

        showUnreadCount();
    }

    /**
     * Covers the input with the edit surface, turns off pull-to-refresh and closes the notice
     * panel. After 3 seconds backToPrevious leaves the screen. onDestroy removes that runnable if
     * the fragment dies first.
     */
    private void groupUnavailableBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mBottomView != null && mBottomView.getEditSurface() != null && xListView != null) {
            mBottomView.getEditSurface().setVisibility(View.VISIBLE);
            xListView.setPullRefreshEnable(false);
            closeGroupNoticeView();
        }
        displayToast(hasQuitGroup(mConversation) ? "你已被移出此群" : "");
        handler.postDelayed(backToPrevious, 3 * 1000);
    }

    /**
     * Runs the normal back handling, which saves the draft and the last message, then opens
     * NewsListActivity.
     */
    private Runnable backToPrevious = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28760, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            onBackPressed();
            Intent newsIntent = new Intent(mActivity, NewsListActivity.class);
            mActivity.startPluginActivity(newsIntent);
        }
    };

    /**
     * Removes a pending backToPrevious so it cannot run against a destroyed fragment, and
     * unregisters the listener from both notifiers. backOperation may have unregistered it
     * already.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28636, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        handler.removeCallbacks(backToPrevious);
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        YXGroupEventNotifier.getInstance().unregisterMessageEventListener(listener);
    }

    /**
     * 是否已经退出本群
     *
     * @param conversationEntity
     * @return
     */
    private boolean hasQuitGroup(ConversationEntity conversationEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversationEntity}, this, changeQuickRedirect, false, 28637, new Class[]{ConversationEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (conversationEntity == null) {
            return false;
        }

        // A null conversation counts as not quit; only a quit state of "2" counts as quit.
        if ("2".equals(conversationEntity.getGroupQuitState())) {
            return true;
        }

        return false;
    }

    /**
     * A null conversation counts as not dissolved; dismiss states "1" and "2" both count as
     * dissolved.
     */
    private boolean groupDismiss(ConversationEntity conversationEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conversationEntity}, this, changeQuickRedirect, false, 28638, new Class[]{ConversationEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (conversationEntity == null) {
            return false;
        }
        return "1".equals(conversationEntity.getGroupDismissState()) || "2".equals(conversationEntity.getGroupDismissState());
    }

    /**
     * Loads the first screen from version start up to max+1, where start comes from the section
     * helper. Example: with a max of 500 and a helper start of 481, the range 481..501 is queried.
     * When the intent says the user was pulled into the group, start becomes 500, so only the
     * newest message shows. mSessionFirstVersion records the start for later history requests.
     */
    private void loadFirstScreenMsgs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //查询最大消息版本
        long maxVersion = GroupMessageUtils.calculateMaxMsgVersion(that, null, mGroupId);
        long startMsgVersion = YXGroupChatMsgHelper.getInstance().handleMsgIntoGroupChatUI(that, mGroupId, maxVersion);
        mSessionFirstVersion = startMsgVersion;
        long endMsgVersion = maxVersion + 1;
        // 被拉入群时从最大版本开始查询
        if (that != null && that.getIntent() != null && that.getIntent().getBooleanExtra("enterGroupJoinGroup", false)) {
            mSessionFirstVersion = startMsgVersion = endMsgVersion - 1;
        }
        int getHistoryMsgListSize = getHistoryMsgList(true, startMsgVersion, endMsgVersion, 0);
        SuningLog.i(TAG, "#fun:loadFirstScreenMsgs:getHistoryMsgListSize = " + getHistoryMsgListSize);
    }

    /**
     * @param isFirstLoad
     * @param startVersion
     * @param endVersion
     * @param msgFetchType 2：查询入群前的消息，其他按版本段查询
     * @return
     */
    private int getHistoryMsgList(boolean isFirstLoad, long
            startVersion, long endVersion, int msgFetchType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isFirstLoad ? (byte) 1 : (byte) 0), new Long(startVersion), new Long(endVersion), new Integer(msgFetchType)}, this, changeQuickRedirect, false, 28640, new Class[]{boolean.class, long.class, long.class, int.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        long startMsgVersion;
        long endMsgVersion;
        List<MsgEntity> msgList;
        // Type 2 loads messages from before the user joined, bounded by the time of the first
        // loaded message, or by 0 when none is loaded yet. Every other type queries the version
        // range.
        if (msgFetchType == 2) {
            long firstMsgTime = mFirstMsgEntity == null ? 0 : mFirstMsgEntity.getMsgTime();
            msgList = YXGroupChatDataBaseManager.queryBeforeJoinGroupMsg(that, firstMsgTime, mGroupId);
        } else {
            startMsgVersion = startVersion;
            endMsgVersion = endVersion;
            msgList = YXGroupChatDataBaseManager.queryGroupChatMessagesBySection(that, startMsgVersion, endMsgVersion, mGroupId);
        }
        int msgSize = 0;
        if (msgList != null) {
            if (msgList.size() > 0) {
                msgSize = msgList.size();
                // History page: prepends the messages, selects the row at the old top (capped at
                // GROUP_MSG_QUERY_NUMBER) and subtracts the page size from the unread count.
                if (!isFirstLoad) {
                    mMsgList.addAll(0, msgList);
                    mFirstMsgEntity = getFirstMsg();
                    mAdapter.notifyDataSetChanged();
                    int listSize = msgList.size();
                    int position = listSize - GROUP_MSG_QUERY_NUMBER >= 0 ? GROUP_MSG_QUERY_NUMBER : listSize;
                    xListView.setSelection(position);
                    xListView.setSelected(true);
                    if (mUnReadCount > 0) {
                        mUnReadCount = mUnReadCount - msgSize;
                        updateUnreadCoutView(mUnReadCount);
                    }
                } else {
                    // First load: appends the messages, records the first and last messages, and
                    // forces the list to the bottom.
                    mMsgList.addAll(msgList);
                    mFirstMsgEntity = getFirstMsg();
                    mLastMsgEntity = getLastMsg();
                    jumpToBottom(true);
                }
            } else {
                // Nothing loaded: later loads add a no-more-messages tip and the unread label may
                // hide. The method returns 0 for an empty list and -1 for a null one.
                if (!isFirstLoad) {
                    listViewAddNoMsgTip();
                }
                checkUnreadCout();
                mAdapter.notifyDataSetChanged();
            }
            return msgList.size();
        } else {
            if (!isFirstLoad) {
                listViewAddNoMsgTip();
            }
            checkUnreadCout();
            mAdapter.notifyDataSetChanged();
            return -1;
        }
    }

    /**
     * Shows the count in parentheses; "35" is displayed as "(35)". Nothing happens before the view
     * is found.
     */
    private void updateGroupNumberView(String number) {
        if (PatchProxy.proxy(new Object[]{number}, this, changeQuickRedirect, false, 28641, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mGroupNumberView != null) {
            mGroupNumberView.setText("(" + number + ")");
        }
    }


    /**
     * 通知调用接口拉取历史
     */
    private void noticeLoadHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no known session start there is nothing to request, so an empty history message is
        // posted. handleGroupHistoryMsg receives a null event, stops the refresh and adds the
        // no-more tip.
        if (mSessionFirstVersion <= 0) {
            SuningLog.i(TAG, "fun#loadHistoryMsgs:mFirstMsgEntity = null");
            Message msg = handler.obtainMessage();
            msg.what = android.R.drawable.btn_default_small;
            handler.sendMessage(msg);
            return;
        }

        long startMsgVersion = mSessionFirstVersion;
        SuningLog.i(TAG, "fun#loadHistoryMsgs:startMsgVersion = " + startMsgVersion);
        // Asks for history below the session start. The reply arrives later as a history event,
        // and the timeout armed next covers a reply that never comes.
        YXGroupChatMsgHelper.getInstance().handleHistoryMsg(that, mGroupId, startMsgVersion, 0);
        startLoadHistoryTimeOutEvent();
    }

    private void startLoadHistoryTimeOutEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28643, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posted with a delay of LOAD_HISTORY_TIME_OUT. cancelLoadHistoryTimeOutEvent removes it
        // when a history or new-message list event arrives.
        Message message = handler.obtainMessage();
        message.what = LOAD_HISTORY_TIME_OUT_ACTION;
        handler.sendMessageDelayed(message, LOAD_HISTORY_TIME_OUT);
    }

    private void cancelLoadHistoryTimeOutEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handler.removeMessages(LOAD_HISTORY_TIME_OUT_ACTION);
    }

    /**
     * 处理点击未读消息
     *
     * @param startVersion
     * @param endVersion
     */
    private int handleUnreadMsg(long startVersion, long endVersion) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(startVersion), new Long(endVersion)}, this, changeQuickRedirect, false, 28645, new Class[]{long.class, long.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Prepends the range fetched for the unread jump. While unread messages remain above the
        // range, the list scrolls to its top. Otherwise it selects the first unread row: with 20
        // prepended and 12 unread it selects row 8. The unread count then drops by the range size.
        // Returns the size, or -1 for a null result.
        List<MsgEntity> pullMsgList = queryPullHistoryMsg(that, startVersion, endVersion, mGroupId);
        if (pullMsgList != null) {
            if (pullMsgList.size() > 0) {
                mMsgList.addAll(0, pullMsgList);
                mFirstMsgEntity = getFirstMsg();
                if (mUnReadCount - pullMsgList.size() > 0) {
                    xListView.smoothScrollToPosition(0);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                    xListView.requestFocusFromTouch();
                    xListView.setSelection(pullMsgList.size() - mUnReadCount);
                }
                xListView.setSelected(true);
                if (mUnReadCount > 0) {
                    mUnReadCount = mUnReadCount - pullMsgList.size();
                    updateUnreadCoutView(mUnReadCount);
                }
            } else {
                checkUnreadCout();
            }
            return pullMsgList.size();
        } else {
            checkUnreadCout();
        }

        return -1;
    }

    /**
     * Queries the range for this group. The parameter named mGroupId hides the field inside this
     * method.
     */
    public List<MsgEntity> queryPullHistoryMsg(Activity context, long
            mStartMsgVersion, long mEndMsgVersion, String mGroupId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Long(mStartMsgVersion), new Long(mEndMsgVersion), mGroupId}, this, changeQuickRedirect, false, 28646, new Class[]{Activity.class, long.class, long.class, String.class}, List.class);
        return proxyResult.isSupported ? (List<MsgEntity>) proxyResult.result : YXGroupChatDataBaseManager.queryGroupChatMessagesBySection(context, mStartMsgVersion, mEndMsgVersion, mGroupId);
    }

    /**
     * Attaches the unread label and the group detail button, shows the member count and sets up
     * the input box and the mention listener. The raffle bar and the notice panel are created
     * here. The input starts in the unmuted state until updateChatView checks the database.
     */
    @Override
    public void initView(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 28647, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(rootView);
        mUnreadCountView = rootView.findViewById(R.id.unread_msg_count_view);
        mUnreadCountView.setOnClickListener(this);
        mChatLabel.setVisibility(View.GONE);
        mCheckMoreView = mActivity.findViewById(R.id.navi_yi);
        mCheckMoreView.setVisibility(View.VISIBLE);
        mCheckMoreView.setOnClickListener(this);
        mGroupNumberView = mActivity.findViewById(R.id.chat_number);
        mGroupNumberView.setVisibility(View.VISIBLE);
        if (mBottomView.getContentEditText() != null) {
            mBottomView.getContentEditText().setHint("");
            mBottomView.getContentEditText().setCursorVisible(false);
            mBottomView.getContentEditText().addAtMemberChangeListener(mAtMemberChangeListener);
        }
        mEnterChannelView = mActivity.findViewById(R.id.enter_channel);
        //抽奖界面
        initRaffleInfo(rootView);
        //群公告界面
        initGroupNoticeWindow(rootView);
        changeInputType(false);
    }

    /**
     * The detail tap opens the raffle task list for this activity, group and catalog, logs the
     * click and hides the bar. It reads mConversation, which getIntentData sets.
     */
    private void initRaffleInfo(View rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 28648, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mRaffleToast = rootView.findViewById(R.id.raffle_toast);
        mTvRaffleToastDetail = mRaffleToast.findViewById(R.id.tv_check_detail);
        mTvRaffleToastDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28732, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String url = GroupRaffleUrlUtils.getRaffleTaskListUrl(that, mRaffleActivityCode, mGroupId, mConversation.getGroupCatalogId(), "2");
                BaseModule.homeBtnForward(that, url);

                InterestGroupHidePointUtils.commonCardClickHidePoints("14311", "1431102", 14, mGroupId, mConversation.getGroupCatalogId(), url);
                ViewUtils.setViewVisibility(mRaffleToast, View.GONE);
            }
        });
    }


    /**
     * Toggles the soft keyboard, which opens it after the member picker returns.
     */
    public void forceOpenSoftKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28649, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * While still a member, sends a read packet up to the local max version and stores the last
     * message on the conversation. The group's unread offsets are always cleared. backOperation
     * then saves the draft, unregisters the listener and returns false.
     */
    @Override
    public boolean onBackPressed() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28650, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        SuningLog.e(TAG, "onBackPressed chatFragment");
        if (!hasQuitGroup(mConversation)) {
            long groupLastMsgVersion = GroupMessageUtils.calculateMaxMsgVersion(that, null, mGroupId);
            SuningLog.i(TAG, "#fun:onBackPressed:getGroupMsgLastContainDeleteVersion = " + groupLastMsgVersion);
            if (mUserInfo != null) {
                //发送消息阅读包
                ((YXGroupChatPresenter) mPresenter).sendMsgReadPacket(mUserInfo.custNum, groupLastMsgVersion, mGroupId);
            }
            saveLastMsg2Conversation();
        }
        //清除该群未读记录
        MsgUnreadHelper.getInstance().clearMap(mGroupId);
        return backOperation();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28651, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Clears the group's unread messages through the presenter each time the screen pauses.
        mPresenter.clearGroupUnreadMessage(mActivity, mGroupId);
    }

    /**
     * 保存当前消息的最新消息到conversation
     */
    private void saveLastMsg2Conversation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MsgEntity msgEntity = getLastMsg();
        SuningLog.i(TAG, "fun#saveLastMsg2Conversation:MsgEntity" + msgEntity);
        // For the listed content types sent by someone else, copies the sender's group nickname
        // onto the message before it is stored as the conversation's last message. Senders missing
        // from groupMembers keep their existing nickname. The group's at-state is then reset to
        // "0".
        if (msgEntity != null && getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().custNum)) {
            if (("123".equals(msgEntity.getMsgType())
                    || "100".equals(msgEntity.getMsgType())
                    || "122".equals(msgEntity.getMsgType())
                    || "121".equals(msgEntity.getMsgType())
                    || "401".equals(msgEntity.getMsgType())
                    || "418".equals(msgEntity.getMsgType())
                    || "410".equals(msgEntity.getMsgType())
                    || "413".equals(msgEntity.getMsgType())
                    || "414".equals(msgEntity.getMsgType())
                    || "416".equals(msgEntity.getMsgType())
                    || "412".equals(msgEntity.getMsgType())
                    || "411".equals(msgEntity.getMsgType())
                    || "415".equals(msgEntity.getMsgType())
                    || "405".equals(msgEntity.getMsgType())
                    || "406".equals(msgEntity.getMsgType())
                    || "409".equals(msgEntity.getMsgType())
                    || "101".equals(msgEntity.getMsgType()))
                    && !getUserInfo().custNum.equals(msgEntity.getFrom())) {
                String uniqueKey = createMemberKey(msgEntity.getFrom());
                GroupMemberEntity entity = groupMembers.get(uniqueKey);
                if (entity != null) {
                    msgEntity.setNickName(entity.getName());
                }
            }

        }

        com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(that, getLastMsg(), mGroupId);
        YXGroupChatDataBaseManager.getInstance().updateGroupHasAtState(that, mGroupId, "0");
    }

    /**
     * Shared leave path for back and quit. It saves the draft, stops event delivery and hides the
     * keyboard. The false result is returned by onBackPressed.
     */
    private boolean backOperation() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28653, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        saveDraftText();
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        YXGroupEventNotifier.getInstance().unregisterMessageEventListener(listener);
        hideKeyboard();
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28654, new Class[0], String.class);
        // Page title for statistics, built from a fixed prefix and the group id processed by
        // handleGroupId.
        return proxyResult.isSupported ? (String) proxyResult.result : "云信消息中心/群聊会话页" + GroupMessageUtils.handleGroupId(mGroupId);
    }

    @Override
    public ConversationEntity getCurConversation() {
        return this.mConversation;
    }

    /**
     * The group detail entry logs a click and ignores rapid repeat taps before opening the manager
     * page. The unread label logs a click and loads history up to the first unread.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28655, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v == mCheckMoreView) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431101$@$143110101");
            if (ClickUtils.isFastClick()) {
                return;
            } else {
                checkDetail();
            }
        } else if (v == mUnreadCountView) {
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110205");
            checkUnreadMsg();
        }
    }


    /**
     * Records a mention chosen elsewhere, for example from a member row. The name and app code are
     * stored under the member key, and a span with the same key is added to the input box.
     */
    @Override
    public void at(GroupMemberEntity memberEntity) {
        if (PatchProxy.proxy(new Object[]{memberEntity}, this, changeQuickRedirect, false, 28656, new Class[]{GroupMemberEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (memberEntity == null) {
            return;
        }
        String memberUniqueKey = createMemberKey(memberEntity.getFriendId());
        atMembers.put(memberUniqueKey, new String[]{memberEntity.getName(), memberEntity.getAppCode()});
        mBottomView.getContentEditText().addAtSpan(memberEntity.getName(), memberUniqueKey);
    }

    /**
     * Builds the force-delete packet. A fresh MsgEntity supplies a new id, the target is copied
     * over it and the new id is restored. The content holds the target's id, version and sender.
     * The result shows up later as a force-delete event handled by handleGroupMsgForceDelete.
     */
    @Override
    public void forceDelete(MsgEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 28657, new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity != null) {
            MsgEntity submitMsgEntity = new MsgEntity();
            String msgId = submitMsgEntity.getMsgId();
            submitMsgEntity.copyMsgEntity(entity);
            submitMsgEntity.setMsgId(msgId);
            submitMsgEntity.setGroupId(entity.getGroupId());
            submitMsgEntity.setMsgContent(createCancelAndDeleteContent(entity));
            submitMsgEntity.setChatType("2");
            submitMsgEntity.setMsgType("10008");
            submitMsgEntity.setSendMsgBizType("0402");
            GroupMsgForceDeleteHelper.sendForceDeletePacket(submitMsgEntity, entity);
        }
    }

    public void checkUnreadMsg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28658, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the next history reply as an unread jump before requesting it.
        loadType = LOAD_TYPE_CLICK_UNREAD;
        noticeLoadHistory();

    }

    public void checkDetail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28659, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Opens the group manager for this group. The OK result is handled in onActivityResult
        // under REQUEST_START_GROUP_MANAGER_VIEW.
        Intent intent = new Intent(mActivity, GroupManagerActivity.class);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("activityCode", mRaffleActivityCode);
        intent.putExtra("groupType", mGroupType);
        mActivity.startPluginActivityForResult(intent, REQUEST_START_GROUP_MANAGER_VIEW);
    }


    /**
     * Opens the notice panel with the current notice from the database, or the placeholder,
     * followed by any rain line. It swaps the open and close arrows and plays the slide-in
     * animation.
     */
    public void showGroupNoticeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mShowGroupNoticeWindow = true;
        ViewUtils.setViewVisibility(mGroupNoticeWindow, View.VISIBLE);
        GroupNoticeEntity groupNoticeEntity = GroupMessageUtils.decodeGroupNotice(YXGroupChatDataBaseManager.queryGroupNotice(mActivity, mGroupId));
        if (groupNoticeEntity != null) {
            String noteContent = groupNoticeEntity.getNoteContent();
            mGroupNotice = TextUtils.isEmpty(noteContent) ? "暂无公告" : noteContent;
        } else {
            mGroupNotice = "暂无公告";
        }
        ViewUtils.setViewText(mGroupNoticeInTitleTV, mGroupNotice + " " + mGroupRedPacketRain);
        ViewUtils.setViewText(mGroupNoticeInPopupWindowTV, mGroupNotice + " " + mGroupRedPacketRain);
        ViewUtils.setViewVisibility(toOpenNoticeLL, View.GONE);
        ViewUtils.setViewVisibility(toCloseNoticeLL, View.VISIBLE);
        if (null != mGroupNoticeWindow) {
            Animation animation = AnimationUtils.loadAnimation(that, R.anim.group_notice_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 28733, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != mGroupNoticeWindow) {
                        mGroupNoticeWindow.clearAnimation();
                    }
                }
            });
            mGroupNoticeWindow.startAnimation(animation);
        }
    }

    /**
     * Hides the panel, swaps the arrows back and plays the slide-out animation. The view is set to
     * GONE before that animation starts.
     */
    private void closeGroupNoticeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28661, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mShowGroupNoticeWindow = false;
        ViewUtils.setViewVisibility(mGroupNoticeWindow, View.GONE);
        ViewUtils.setViewVisibility(toOpenNoticeLL, View.VISIBLE);
        ViewUtils.setViewVisibility(toCloseNoticeLL, View.GONE);
        if (null != mGroupNoticeWindow) {
            Animation animation = AnimationUtils.loadAnimation(that, R.anim.group_notice_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 28734, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != mGroupNoticeWindow) {
                        mGroupNoticeWindow.clearAnimation();
                    }
                }
            });
            mGroupNoticeWindow.startAnimation(animation);
        }
    }

    /**
     * Same packet as forceDelete but with type "10009", and the group id is taken from this screen
     * rather than from the message. The result arrives as a cancel event handled by
     * handleGroupMsgCancel.
     */
    @Override
    public void sendCancelMessage(MsgEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 28662, new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (entity != null) {
            MsgEntity submitMsgEntity = new MsgEntity();
            String msgId = submitMsgEntity.getMsgId();
            submitMsgEntity.copyMsgEntity(entity);
            submitMsgEntity.setMsgId(msgId);
            submitMsgEntity.setGroupId(mGroupId);
            submitMsgEntity.setMsgContent(createCancelAndDeleteContent(entity));
            submitMsgEntity.setChatType("2");
            submitMsgEntity.setMsgType("10009");
            submitMsgEntity.setSendMsgBizType("0402");
            GroupMsgCancelHelper.sendCancelPacket(submitMsgEntity, entity);
        }
    }

    /**
     * Builds a JSON object with msgID, msgSeq and userId for the cancel and delete packets. A
     * message version of 0 is replaced by the version stored for that id. Example: id m1, version
     * 57, sender u1 gives those three keys with "57" as a string. A null message gives an empty
     * string.
     */
    private String createCancelAndDeleteContent(MsgEntity msgEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 28663, new Class[]{MsgEntity.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (msgEntity == null) {
            return "";
        }
        String msgId = msgEntity.getMsgId();
        long msgVersion = msgEntity.getMsgVersion();
        if (msgVersion == 0) {
            msgVersion = YXGroupChatDataBaseManager.queryMsgVersionById(that, msgId);
        }
        String userId = msgEntity.getFrom();
        Map<String, String> map = new HashMap<>();
        map.put("msgID", msgId); // 消息id
        map.put("msgSeq", String.valueOf(msgVersion)); // 消息版本号
        map.put("userId", userId);
        JSONObject data = new JSONObject(map);
        if (data != null) {
            SuningLog.e("packet", data.toString());
            return data.toString();
        } else {
            return "";
        }
    }

    @Override
    public void deleteMessage(int position, MsgEntity entity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), entity}, this, changeQuickRedirect, false, 28664, new Class[]{int.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the base deletion unchanged.
        super.deleteMessage(position, entity);
    }

    /**
     * Drops mentions that the picker no longer returns, together with their spans. Example:
     * current {a, b} and returned {b, c} removes a; onActivityResult then adds c. containKey is
     * reset after each key.
     */
    private void handleRemoveAtMembers(Map<String, String[]> newAts) {
        if (PatchProxy.proxy(new Object[]{newAts}, this, changeQuickRedirect, false, 28665, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean containKey = false;
        Iterator<String> iterator = atMembers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            for (String key1 : newAts.keySet()) {
                if (key1.equals(key)) {
                    containKey = true;
                    break;
                }
            }
            if (!containKey) {
                iterator.remove();
                mBottomView.getContentEditText().removeAtSpan(key);
            }
            containKey = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 28666, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Mention result: removes dropped mentions, deletes the "@" just before the cursor that
        // opened the picker, and adds spans for new keys. Keys already present are kept as they
        // are. The keyboard reopens whenever data is returned.
        if (requestCode == AT_CHOOSE_PERSON && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                HashMap<String, String[]> intentAts = (HashMap<String, String[]>) data.getSerializableExtra("CHOOSED_AT_MEMBERS");
                if (intentAts != null && !intentAts.isEmpty()) {
                    handleRemoveAtMembers(intentAts);
                    int selectionIndex = mBottomView.getContentEditText().getSelectionStart();
                    mBottomView.getContentEditText().getText().delete(selectionIndex - 1, selectionIndex);
                    for (String key : intentAts.keySet()) {
                        if (atMembers.containsKey(key)) {
                            continue;
                        }
                        atMembers.put(key, intentAts.get(key));
                        mBottomView.getContentEditText().addAtSpan(intentAts.get(key)[0], key);
                    }
                }
                forceOpenSoftKeyboard();
            }
        } else if (requestCode == REQUEST_START_GROUP_MANAGER_VIEW && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Quitting stops events and finishes the host. The clear-record and mute branches
                // below still run on the same result.
                if (data.getBooleanExtra("quit_group", false)) {
                    backOperation();
                    that.finish();
                }
                if (data.getBooleanExtra("isClearRecord", false)) {
                    mMsgList.clear();
                    mFirstMsgEntity = null;
                    notifyDataSetChanged();
                    mUnReadCount = 0;
                    updateUnreadCoutView(mUnReadCount);
                }
                // A muteState of -1 means the extra was absent, and the conversation's mute value
                // stays unchanged.
                int muteState = data.getIntExtra("muteState", -1);
                if (muteState != -1 && mConversation != null) {
                    mConversation.setIsMute(muteState);
                }
            }
        } else if (requestCode == OPEN_GROUP_COUPON_PAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("act_info");
                sendMessage(13, content, null, "");
            }
        }
    }


    /**
     * Input filter that opens the member picker when the inserted text is exactly "@". Longer
     * inserts that contain "@" do not open it. The input is always returned unchanged, so the "@"
     * reaches the box and onActivityResult later deletes it.
     */
    private class AtInputFilter implements InputFilter {
        public static final String AT = "@";

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                                   Spanned dest, int destStart, int destEnd) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source, new Integer(sourceStart), new Integer(sourceEnd),
                    dest, new Integer(destStart), new Integer(destEnd)}, this, changeQuickRedirect, false, 28761, new Class[]{CharSequence.class, int.class, int.class,
                    Spanned.class, int.class, int.class}, CharSequence.class);
            if (proxyResult.isSupported) {
                return (CharSequence) proxyResult.result;
            }
            if (source.toString().equalsIgnoreCase(AT)) {
                SuningLog.i(TAG, "intput @->" + source.toString());
                goAtChooseActivity();
            }
            return source;
        }
    }

    /**
     * Removes the atMembers entry whose key matches the removed span. An empty map returns at
     * once.
     */
    private class GroupAtMembersChangeListener implements AtEditText.AtMembersChangeListener {

        @Override
        public void onChange(String key) {
            if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 28762, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (atMembers == null || atMembers.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<String, String[]>> iterator = atMembers.entrySet().iterator();
            while (iterator.hasNext()) {
                if (key.equals(iterator.next().getKey())) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void checkEditTextContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mBottomView == null || mBottomView.getContentEditText() == null) {
            return;
        }
        String content = mBottomView.getContentEditText().getText().toString().trim();
        if (checkDeviceNetwork()) {
            if (mUserInfo != null) {
                screenAtMembers();
                String atMembers = getAtMemberIds();
                mBottomView.getContentEditText().setText("");
                this.atMembers.clear();
                if (!TextUtils.isEmpty(content)) {
                    sendMessage(0, content.startsWith("www.") ? "https://" + content : content, null, atMembers);
                }
            } else {
                displayToast(getString(R.string.get_user_info_failed));
            }
        }
    }

    private void screenAtMembers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Iterator<String> iterator = atMembers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String name = atMembers.get(key)[0];
            String inputText = mBottomView.getContentEditText().getText().toString();
            if (inputText.contains(name)) {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * Serializes mentions as a JSON array of userId and userAppCode objects, skipping entries with
     * an empty name or app code. No mentions gives "[]", which contains no "userId", so
     * sendMessage then uses type "100".
     */
    private String getAtMemberIds() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28669, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        JSONArray array = new JSONArray();
        for (String key : atMembers.keySet()) {
            String name = atMembers.get(key)[0];
            String appCode = atMembers.get(key)[1];
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(appCode)) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            map.put("userId", key);
            map.put("userAppCode", appCode);
            JSONObject tempData = new JSONObject(map);
            if (tempData != null) {
                array.put(tempData);
            }
        }
        return array.toString();
    }

    /**
     * Closes the notice panel and 100 ms later marks the load as a pull and requests history.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handleSpecialScroll();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28735, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                loadType = LOAD_TYPE_PULL;
                noticeLoadHistory();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handleSpecialScroll();
    }

    /**
     * Builds an outgoing MsgEntity, appends it locally, jumps to the bottom and hands it to the
     * send helper. sendType 0 is text, 1, 5 and 6 are file based, and 13 is the coupon card. Other
     * values build nothing and skip the local append. Missing user info, a missing file, a quit
     * group or a dissolved group stops the send before anything is added.
     */
    @Override
    public void sendMessage(int sendType, String content, File file, String tMember) {
        if (PatchProxy.proxy(new Object[]{new Integer(sendType), content, file, tMember}, this, changeQuickRedirect, false, 28672, new Class[]{int.class, String.class, File.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mUserInfo == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }
        if (1 == sendType && null == file || 6 == sendType && null == file
                || 5 == sendType && null == file) {
            return;
        }

        if (hasQuitGroup(mConversation)) {
            displayToast("您已被管理员移出该群,无法发送消息");
            return;
        }
        if (groupDismiss(mConversation)) {
            displayToast("本群已解散,无法发送消息");
            return;
        }

        SuningLog.i("GroupChatFragment", "#fun_sendMessage:GroupQuitState = " + mConversation.getGroupQuitState());

        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgDirect(0);
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());
        msgEntity.setMsgStatus(1);
        msgEntity.setChatType("2");
        msgEntity.setFrom(mUserInfo.custNum);
        msgEntity.setChatId(mConversation.getChatId());
        msgEntity.setMsgHeaderUrl(mUserInfo.headImageUrl);
        msgEntity.setGroupId(mGroupId);
        // The local max version is used as a placeholder. handleMsgStatus later overwrites it with
        // the server version when the status event carries one.
        msgEntity.setMsgVersion(GroupMessageUtils.calculateMaxMsgVersion(that, null, mGroupId));
        msgEntity.setCompanyId(mConversation.getCompanyID());
        msgEntity.setAppCode(YunXinConfig.getInstance().getAppCode());//设置appCode
        // 设置通用
        msgEntity.setSendMsgBizType("0400");

        if (sendType == 0) {
            msgEntity.setMsgContent(content);
            // "123" is used when the mention JSON names at least one user; otherwise the text goes
            // out as "100".
            if (!TextUtils.isEmpty(tMember) && tMember.contains("userId")) {
                msgEntity.setMsgType("123");
                msgEntity.setAtTo(tMember);
            } else {
                msgEntity.setMsgType("100");
            }
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            YXGroupSendMsgHelper.sendTextMessage(that, mConversation, msgEntity);
        } else if (sendType == 1 || sendType == 5 || sendType == 6) {
            String path = file.getAbsolutePath();
            if (sendType == 1) {
                msgEntity.setMsgType("101");
                msgEntity.setMsgContent(path);
            } else if (sendType == 5) {
                msgEntity.setMsgType("121");
                String audio = MessageUtils.getMediaMsgContentByMsgType(that, "121", file);
                // An empty media content string aborts the send before the message is added to the
                // list.
                if (!TextUtils.isEmpty(audio)) {
                    msgEntity.setMsgContent(audio);
                } else {
                    return;
                }
            } else if (sendType == 6) {
                msgEntity.setMsgType("122");
                String viedo = MessageUtils.getMediaMsgContentByMsgType(that, "122", file);
                if (!TextUtils.isEmpty(viedo)) {
                    msgEntity.setMsgContent(viedo);
                } else {
                    return;
                }
            }
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            YXGroupSendMsgHelper.sendImageMessage(that, mConversation, msgEntity);
        } else if (13 == sendType) {
            msgEntity.setMsgContent(content);
            msgEntity.setMsgType("401");
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            YXGroupSendMsgHelper.sendTextMessage(that, mConversation, msgEntity);
        }
        if (haveDraft) {
            haveDraft = false;
        }
        if (mPresenter != null) {
            mPresenter.saveConversationInfoAndWelcomeMessage(mConversation, null, null);
        }

        // Reports the first message for the raffle task. On a true answer the flag is cleared, so
        // later sends stop reporting, and the raffle bar shows for 3 seconds.
        if (raffleFirstSpeak) {
            YXRaffleUserFirstSpeakProcessor processor = new YXRaffleUserFirstSpeakProcessor(that);
            String mmds = getActivity() != null ? Collector.getInstance().getMMDS(getActivity().getApplication(), Collector.SCENE.OTHER) : "";
            processor.post(
                    mRaffleActivityCode,
                    ConnectionManager.getInstance().getSessionId(),
                    mGroupId,
                    mRaffleSceneCode,
                    mRaffleTaskCode,
                    mRaffleReferenceURL,
                    mRaffleOrderChannel,
                    mmds
            );
            processor.setListener(new YXRaffleUserFirstSpeakProcessor.OnYXYXRaffleUserFirstSpeakListener() {
                @Override
                public void succeed(boolean raffleSpeakIsFirst) {
                    if (PatchProxy.proxy(new Object[]{new Byte(raffleSpeakIsFirst ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28736, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (raffleSpeakIsFirst) {
                        raffleFirstSpeak = false;
                        ViewUtils.setViewVisibility(mRaffleToast, View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28737, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                ViewUtils.setViewVisibility(mRaffleToast, View.GONE);
                            }
                        }, 3000);
                    }
                }
            });
        }

    }

    /**
     * Returns the newest loaded message, or null for an empty list.
     */
    private MsgEntity getLastMsg() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28673, new Class[0], MsgEntity.class);
        if (proxyResult.isSupported) {
            return (MsgEntity) proxyResult.result;
        }
        if (mMsgList != null && !mMsgList.isEmpty()) {
            return mMsgList.get(mMsgList.size() - 1);
        }
        return null;
    }

    /**
     * Returns the oldest loaded message, or null for an empty list. It backs mFirstMsgEntity.
     */
    private MsgEntity getFirstMsg() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28674, new Class[0], MsgEntity.class);
        if (proxyResult.isSupported) {
            return (MsgEntity) proxyResult.result;
        }
        if (mMsgList != null && !mMsgList.isEmpty()) {
            return mMsgList.get(0);
        }
        return null;
    }

    /**
     * Resends the message at the given position, reading it from mMsgList rather than using the
     * passed entity. An out-of-range position returns at once. Media types "121" and "122" are
     * refused while the video and voice switch is off. The message gets a new time and progress 0
     * and moves to the end of the list with status 1 before it is routed to the text or binary
     * resend helper.
     */
    @Override
    public void onResendMessage(int position, MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), msgEntity}, this, changeQuickRedirect, false, 28675, new Class[]{int.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (position < 0 || position > mMsgList.size() - 1) {
            return;
        }
        msgEntity = mMsgList.get(position);
        if ("122".equals(msgEntity.getMsgType()) && !YunXinSwitch.getConfigVideoVoiceSwitch(that)) {
            SuningLog.i(TAG, "_fun#resendMessage:is need video disable");
            displayToast("小视频业务暂时关闭,无法发送");
            return;
        }
        if ("121".equals(msgEntity.getMsgType()) && !YunXinSwitch.getConfigVideoVoiceSwitch(that)) {
            SuningLog.i(TAG, "_fun#resendMessage:is need voice disable");
            displayToast("语音业务暂时关闭,无法发送");
            return;
        }
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());
        msgEntity.setChatType("2");
        msgEntity.setAppCode(mConversation.getAppcode());
        msgEntity.setProgress(0);
        mMsgList.remove(msgEntity);
        mMsgList.add(msgEntity);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        MessageUtils.setMsgStatus(mMsgList, msgEntity.getMsgId(), 1, 0);
        mAdapter.notifyDataSetChanged();
        if ("100".equals(msgEntity.getMsgType())
                || "123".equals(msgEntity.getMsgType())) {
            //文本
            YXGroupSendMsgHelper.resendTextMessage(that, mConversation, msgEntity);
        } else if ("101".equals(msgEntity.getMsgType()) || "122".equals(msgEntity.getMsgType())
                || "121".equals(msgEntity.getMsgType())) {
            //二进制流
            YXGroupSendMsgHelper.resendImageMessage(that, mConversation, msgEntity);
        }

    }

    @Override
    public YXChatPresenter createPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28676, new Class[0], YXChatPresenter.class);
        // Supplies a YXGroupChatPresenter. Several methods cast mPresenter to this type.
        return proxyResult.isSupported ? (YXChatPresenter) proxyResult.result : new YXGroupChatPresenter(this);
    }

    @Override
    public void changeToSelectChannel() {
        // 群聊不需要
    }

    /**
     * 查询群成员
     */
    public void queryGroupMembers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mConversation == null) {
            return;
        }
        // An empty stored group version is treated as "0". Only version "0" triggers a full member
        // fetch from the server; any other version loads members from the database at once.
        String groupVersion = YXGroupChatDataBaseManager.queryGroupVersion(that, mGroupId);
        if (TextUtils.isEmpty(groupVersion)) {
            groupVersion = "0";
        }
        if ("0".equals(groupVersion)) {
            YXQueryAllGroupMemberProcessor.OnXYQueryAllGroupMemberListener listener = new YXQueryAllGroupMemberProcessor.OnXYQueryAllGroupMemberListener() {
                @Override
                public void succeed(final GroupManagerInfoEntity entity) {
                    if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 28738, new Class[]{GroupManagerInfoEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (entity == null) {
                        return;
                    }
                    final String groupVersion = entity.getGroupVersion();

                    final List<GroupMemberEntity> memberEntityList = entity.getGroupMemberEntities();
                    if (memberEntityList != null && memberEntityList.size() > 0) {
                        ThreadHelper.syncTask(new ThreadHelper.ThreadTask() {
                            @Override
                            public void start() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28740, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // The server's group version is stored only when the members were
                                // written, so a failed insert leaves "0" and the next entry
                                // fetches again. obtainLocalMember runs afterwards whatever the
                                // outcome.
                                if (insertGroupMember(memberEntityList)) {
                                    YXGroupChatDataBaseManager.updateGroupVersion(that, mGroupId, groupVersion);
                                }
                            }
                        }, new
                                Runnable() {
                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28741, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        obtainLocalMember();
                                    }
                                });
                    } else {
                        obtainLocalMember();
                    }
                }

                @Override
                public void failed(String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 28739, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    obtainLocalMember();
                }
            };
            // A loading view is shown for the server request. handleMemberObtainedEnd hides it on
            // both the success and the failure path.
            displayInnerLoadView();
            YXQueryAllGroupMemberProcessor processor = new YXQueryAllGroupMemberProcessor(that);
            processor.setListener(listener);
            processor.post(mGroupId, groupVersion);
        } else {
            obtainLocalMember();
        }
    }

    private void checkEnterGroupHasGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28678, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Asks about the join gift only when the intent flag is set and the network is up. The
        // dialog shows only while the host is resumed and the first reward has an amount.
        if (mEnterGroupWithGiftFlag && NetworkUtil.isNetworkAvailable(that)) {
            QueryGroupWithGiftProcessor processor = new QueryGroupWithGiftProcessor(mActivity, new QueryGroupWithGiftProcessor.GroupResultListener() {
                @Override
                public void onSuccess(List<EnterGroupWithGiftEntity.Reward> rewards) {
                    if (PatchProxy.proxy(new Object[]{rewards}, this, changeQuickRedirect, false, 28742, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (mActivity == null || !mActivity.isMyResumed()) {
                        return;
                    }
                    EnterGroupWithGiftEntity.Reward reward = rewards.get(0);
                    if (reward != null && !TextUtils.isEmpty(reward.getRewardAmount())) {
                        String message = "恭喜您获得" + reward.getRewardAmount() + "云钻";
                        showGroupGiftDialog(message);
                    }
                }

                @Override
                public void onFail(String error) {
                }
            });
            processor.post(mGroupId, mEnterGroupWithGiftCode);
        }
    }

    /**
     * Shows the gift dialog with the given text. The dialog cannot be cancelled, so only the close
     * button dismisses it. The custom layout is set on the window after show(), replacing the
     * default content. The detail button routes to the configured gift page.
     */
    private void showGroupGiftDialog(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 28679, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = that.getLayoutInflater().inflate(R.layout.dialog_enter_group_with_gift, null);
        TextView tv = view.findViewById(R.id.enter_group_with_gift_btn);
        LinearLayout close_btn = view.findViewById(R.id.enter_group_with_gift_close_btn);
        TextView messageTV = view.findViewById(R.id.enter_group_with_gift_tv);
        messageTV.setText(TextUtils.isEmpty(message) ? "" : message);
        final AlertDialog dialog = new AlertDialog.Builder(that, R.style.XDialogStyle).create();
        dialog.setCancelable(false);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(view);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28743, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (that != null && !that.isFinishing()) {
                    String url = YunxinChatConfig.getInstance(mActivity).getEnterGroupWithGiftDetailUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("adId", url);
                    ActivityJumpUtils.pageRouter(mActivity.that, 0, "110001", "", bundle);
                }
            }
        });
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28744, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (that != null && !that.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Rebuilds groupMembers from the stored members, including those who quit, hands the map and
     * the current member to the adapter and redraws. Without a list or an adapter the map is left
     * as it is. handleMemberObtainedEnd runs in every case.
     */
    private void obtainLocalMember() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<GroupMemberEntity> list = com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager.queryAllGroupMembersContainQuit(that, mGroupId);
        if (list != null && mAdapter != null) {
            groupMembers.clear();
            for (GroupMemberEntity gme : list) {
                String memberUniqueKey = createMemberKey(gme.getFriendId());
                groupMembers.put(memberUniqueKey, gme);
            }
            mAdapter.putExtraInfo(groupMembers);
            if (mCurrentMember == null) {
                String memberUniqueKey = createMemberKey(DataBaseManager.getLoginId(that));
                mCurrentMember = groupMembers.get(memberUniqueKey);
            }
            mAdapter.putExtraInfo(mCurrentMember);
            notifyDataSetChanged();
        }
        handleMemberObtainedEnd();
    }

    private void handleMemberObtainedEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28681, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ends member loading by hiding the loader and running updateChatView, which loads the
        // messages.
        hideInnerLoadView();
        updateChatView();
    }

    /**
     * Fills the hump pinyin for each member with a non-empty name, then writes the list. The
     * result reports whether the write succeeded.
     */
    private boolean insertGroupMember(List<GroupMemberEntity> members) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{members}, this, changeQuickRedirect, false, 28682, new Class[]{List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        String name = "";
        for (int i = 0; i < members.size(); i++) {
            name = members.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                members.get(i).setHumpPinYin(PinyinUtils.getHumpPinyin(name));
            }
        }
        return YXGroupChatDataBaseManager.addOrUpdateGroupMember(that, members);
    }

    /**
     * Counts unread messages between the read mark and the first loaded message. Example: with a
     * first version of 120, a read version of 100 and a lowest visible section version of 105, the
     * mark rises to 105 and the count is 120 - 1 - 105 = 14; subtracting 3 offsets from
     * MsgUnreadHelper gives 11. The offsets are then cleared. Nothing is counted when no message
     * is loaded or the group is gone.
     */
    public void showUnreadCount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mConversation == null) {
            mUnReadCount = 0;
            return;
        }
        if (mFirstMsgEntity != null && !hasQuitGroup(mConversation) && !groupDismiss(mConversation)) {
            //查询未读数
            long hasReadVersion = YXGroupChatDataBaseManager.queryGroupMsgReadVersion(that, mGroupId);
            SuningLog.i(TAG, "#fun:showUnreadCount : hasReadVersion :" + hasReadVersion);

            //根据版本段查询最小版本号
            String minVersion = YXGroupChatDataBaseManager.queryMinGroupSectionVisiableMsgVersion(that, mGroupId);
            if (TextUtils.isEmpty(minVersion)) {
                minVersion = "0";
            }
            // Long.parseLong throws on a non-numeric minimum version. An empty one was already
            // replaced with "0".
            long minSecionVersion = Long.parseLong(minVersion);
            if (minSecionVersion > hasReadVersion) {
                hasReadVersion = minSecionVersion;
            }
            mUnReadCount = (int) (mFirstMsgEntity.getMsgVersion() - 1 - hasReadVersion);
            //减去该群记录的未读偏移数
            int qdelMsgCount = MsgUnreadHelper.getInstance().getUnreadCount(mGroupId);
            mUnReadCount -= qdelMsgCount;
            MsgUnreadHelper.getInstance().clearMap(mGroupId);

            SuningLog.i(TAG, "#fun:showUnreadCount : hasReadVersion :" + hasReadVersion);
            SuningLog.i(TAG, "#fun:showUnreadCount : minVersion :" + minSecionVersion);
            SuningLog.i(TAG, "#fun:showUnreadCount : mUnReadCount :" + mUnReadCount);
            updateUnreadCoutView(mUnReadCount);
        }
    }

    /**
     * Shows the label only while unread messages remain and older messages can still be loaded.
     * Counts above 999 show "999+". Otherwise the field is zeroed through this.mUnReadCount,
     * because the parameter hides it.
     */
    private void updateUnreadCoutView(int mUnReadCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(mUnReadCount)}, this, changeQuickRedirect, false, 28684, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mUnReadCount > 0 && mSessionFirstVersion > YXGroupChatMsgHelper.getInstance().getGroupMinVersion(that, mGroupId)) {
            mUnreadCountView.setVisibility(View.VISIBLE);
            String countString = mUnReadCount > 999 ? "999+" : String.valueOf(mUnReadCount);
            String unReadString = that.getString(R.string.group_msg_unread_num, countString);
            mUnreadCountView.setText(unReadString);
        } else {
            this.mUnReadCount = 0;
            mUnreadCountView.setVisibility(View.GONE);
        }
    }

    private void checkUnreadCout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Once the session start reaches the group's minimum version, no older messages remain, so
        // the unread label is cleared.
        if (mSessionFirstVersion <= YXGroupChatMsgHelper.getInstance().getGroupMinVersion(that, mGroupId)) {
            mUnReadCount = 0;
            mUnreadCountView.setVisibility(View.GONE);
        }
    }

    public void uploadEntryGroup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reports the group entry through the presenter. statisticsEntryGroupChat calls this at
        // most once per day.
        YXGroupChatPresenter presenter = (YXGroupChatPresenter) mPresenter;
        presenter.uploadOpenGroup(that, mGroupId);
    }

    @Override
    public void showPicture(Bitmap bitmap, String path) {
        if (PatchProxy.proxy(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 28687, new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Saves the picked image scaled to 150dp by 150dp under a millisecond timestamp name and
        // sends it as a sendType 1 message.
        File destFile = PictureUtils.saveBitMapToFile(path, DimenUtils.dip2px(that, 150f),
                DimenUtils.dip2px(that, 150f), System.currentTimeMillis() + ".png");
        sendMessage(1, "", destFile, "");
    }

    @Override
    public void onPictureFail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        displayToast("发送失败，请重试");
    }

    @Override
    public boolean isNormalTalk() {
        return false;
    }

    @Override
    public void sendInputingMsg(String lastMsg) {
        // 不需要
    }

    /**
     * The member key is the user id unchanged. Lookups that use a raw user id, such as in
     * handleGroupMemberRoleChange, depend on this.
     */
    private String createMemberKey(String userId) {
        return userId;
    }


    /**
     * 是否支持话题
     */
    @Override
    public boolean isSupportChatLabel() {
        return false;
    }


    /**
     * A forbidden user gets a collapsed bottom panel, a cleared box, the muted hint and the edit
     * surface on top, with voice input off. Managers and the owner return early and keep normal
     * input. Lifting the ban removes the surface and restores the voice mode in isVoiceMode.
     */
    private void changeInputType(boolean needForbidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(needForbidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28689, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mBottomView.getContentEditText() == null || mBottomView.getEditSurface() == null) {
            return;
        }
        if (needForbidden) {
            //管理员,群主 不能被禁言
            if (mCurrentMember != null && GroupMemberCheckHelper.userIsManager(mCurrentMember)) {
                return;
            }
            recoveryBottomView();
            mBottomView.getContentEditText().setHint("禁言中");
            mBottomView.getEditSurface().setVisibility(View.VISIBLE);
            mBottomView.getContentEditText().setText("");
            mBottomView.getContentEditText().setCursorVisible(false);
            mBottomView.showVoiceStartUI(false);
        } else {
            mBottomView.getContentEditText().setHint("");
            mBottomView.getEditSurface().setVisibility(View.GONE);
            mBottomView.showVoiceStartUI(isVoiceMode);
        }
    }

    private void goAtChooseActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(mActivity, GroupAtMemberActivity.class);
        intent.putExtra("groupId", mGroupId);
        // Screens mentions first, so the picker receives only names that are still in the text.
        screenAtMembers();
        intent.putExtra("hasAts", (HashMap<String, String[]>) atMembers);
        mActivity.startPluginActivityForResult(intent, AT_CHOOSE_PERSON);
    }

    @Override
    public void gotoCouponListPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logs the click and opens the coupon list; its result arrives under
        // OPEN_GROUP_COUPON_PAGE.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110208");
        Intent intent = new Intent(mActivity, GroupCouponListActivity.class);
        intent.putExtra("group_id", mGroupId);
        mActivity.startPluginActivityForResult(intent, OPEN_GROUP_COUPON_PAGE);
    }

    /**
     * Opens the notice editor when the notice is empty and the role is "1" or "2", and the
     * read-only notice page otherwise. Nothing opens without a group id or a live host activity.
     */
    private void goGroupNoticeActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28692, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(mGroupId) || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("groupId", mGroupId);
        SuningLog.d(TAG, "_fun#onClick：notice = " + mGroupNotice + ", role = " + mGroupMemberRole);
        if ((GroupMessageUtils.isGroupNoticeEmpty(that, mGroupId) && ("1".equals(mGroupMemberRole) || "2".equals(mGroupMemberRole)))) {
            intent.setClass(mActivity, GroupNoticeEditActivity.class);
        } else {
            intent.setClass(mActivity, GroupNoticeActivity.class);
        }
        mActivity.startPluginActivity(intent);
    }

    /**
     * 处理队列中的未读消息数目
     *
     * @param i 消息位置
     */
    @Override
    public void calculationUnReadMessage(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 28693, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "mCurrentUnreadMsgNum = " + mCurrentUnreadMsgNum);
        if (i < 0 || i > mMsgList.size() - 1) {
            return;
        }
        int state = mMsgList.get(i).getReadState();
        MsgEntity tempEntity = mMsgList.get(i);
        // Only rows newer than the first screen's last message count as arrivals. A row seen while
        // unread (state 0) is marked read, and the arrival count drops by one, clamped at 0, which
        // updates the new-message view.
        if (mLastMsgEntity != null && tempEntity.getMsgVersion() > mLastMsgEntity.getMsgVersion()) {
            tempEntity.setReadState(1);//已读
            if (state == 0) {
                //防止负数
                if ((--mCurrentUnreadMsgNum) < 0) {
                    mCurrentUnreadMsgNum = 0;
                }
                changeUnReadMessageNum(mCurrentUnreadMsgNum);
            }
        }
    }

    /**
     * 统计群详情界面点击
     */
    private void statisticsEntryGroupChat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28694, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Compares the last entry time with today so that the entry upload runs at most once per
        // day.
        long lastEntryTime = YXGroupChatMsgHelper.getInstance().getEntryGroupChatTime(that, mGroupId);
        //判断是否是同一天
        if (!DataUtils.isInOneDay(lastEntryTime)) {
            uploadEntryGroup();
        }
    }

    /**
     * Logs the camera click and runs the base camera flow.
     */
    @Override
    public void doCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28695, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110402");
        super.doCamera();
    }

    /**
     * Logs the album click and runs the base image flow.
     */
    @Override
    public void doImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28696, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110401");
        super.doImage();
    }

    /**
     * Logs the plus click, runs the base behaviour and closes the notice panel so both do not
     * overlap.
     */
    @Override
    public void clickPlus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28697, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431103$@$143110302");
        super.clickPlus();
        if (mShowGroupNoticeWindow) {
            closeGroupNoticeView();
        }
    }

    /**
     * Logs the emoji click, runs the base behaviour and closes the notice panel.
     */
    @Override
    public void emoji() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431103$@$143110301");
        super.emoji();
        if (mShowGroupNoticeWindow) {
            closeGroupNoticeView();
        }
    }

    /**
     * Opens the send-red-packet page with the group id as the "id" query value.
     */
    @Override
    public void giveRedPacket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.giveRedPacket();
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110405");
        String url = YunxinChatConfig.getInstance(that).getChatTimelyYunXinSendRedPacketUrl() + "?id=" + mGroupId;
        ActivityJumpUtils.jumpPageRouter(that, url);

    }

    /**
     * Runs the base voice toggle, logs it and closes the notice panel.
     */
    @Override
    public void doVoice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.doVoice();
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431103$@$143110303");
        if (mShowGroupNoticeWindow) {
            closeGroupNoticeView();
        }
    }

    /**
     * Logs the video click and runs the base video flow.
     */
    @Override
    public void doVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28701, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110404");
        super.doVideo();
    }

    /**
     * Logs the scroll-to-bottom click before the base scroll.
     */
    @Override
    public void scrollToBottom(boolean isJudgeMsg) {
        if (PatchProxy.proxy(new Object[]{new Byte(isJudgeMsg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28702, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110206");
        super.scrollToBottom(isJudgeMsg);
    }

    /**
     * Appends the event's notice message and updates the count when one is given. It then looks up
     * the affected member in the database and stops if the member is unknown. Type 1 removing the
     * current user marks the conversation quit and leaves the screen. Type 1 for another member
     * changes nothing here; every other type stores the fresh member in the map.
     */
    private void handleGroupMemberChange(YXGroupMemberChangeEvent changeMemberEvent) {
        if (PatchProxy.proxy(new Object[]{changeMemberEvent}, this, changeQuickRedirect, false, 28703, new Class[]{YXGroupMemberChangeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!changeMemberEvent.getGroupId().equals(mGroupId)) {
            return;
        }

        if (changeMemberEvent.getMsgEntity() != null) {
            mMsgList.add(changeMemberEvent.getMsgEntity());
            jumpToBottom(true);
        }

        //更新成员数目
        String groupNum = changeMemberEvent.getMemberNum();
        if (!TextUtils.isEmpty(groupNum)) {
            updateGroupNumberView(groupNum);
        }

        //查询成员
        GroupMemberEntity memberEntity = com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager.queryGroupMemberByIdAndAppCode(that, mGroupId, changeMemberEvent.getUserId(), changeMemberEvent.getAppCode());
        SuningLog.i(TAG, "fun#ChangeMember = " + memberEntity);
        SuningLog.i(TAG, "fun#ChangeMemberEvent:userId = " + changeMemberEvent.getUserId() + ",appCode = " + changeMemberEvent.getAppCode());
        if (memberEntity == null) {
            return;
        }
        if (changeMemberEvent.getChangeType() == 1) {
            //自己被移出群
            if (memberEntity.getFriendId().equals(DataBaseManager.getLoginId(that))) {
                updateGroupNumberView("0");
                mConversation.setGroupQuitState("2");
                mCheckMoreView.setVisibility(View.GONE);
                groupUnavailableBack();
            }
        } else {
            String memberUniqueKey = createMemberKey(memberEntity.getFriendId());
            groupMembers.put(memberUniqueKey, memberEntity);
        }
    }

    /**
     * A null event comes from noticeLoadHistory when there is nothing to request, and leads to the
     * no-more tip. Otherwise the timeout is cancelled, the session start moves down to the reply's
     * start and the range is placed according to loadType.
     */
    private void handleGroupHistoryMsg(YXGroupChatHistoryMsgEvent historyMsgEvent) {
        if (PatchProxy.proxy(new Object[]{historyMsgEvent}, this, changeQuickRedirect, false, 28704, new Class[]{YXGroupChatHistoryMsgEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (historyMsgEvent == null) {
            getHistoryMsgList(false, 0, 0, 0);
            xListView.stopRefresh();
            loadType = LOAD_TYPE_DEFAULT;
            return;
        }
        long startVersion = historyMsgEvent.getStartMsgVersion();
        long endVersion = historyMsgEvent.getEndMsgVersion();
        cancelLoadHistoryTimeOutEvent();
        mSessionFirstVersion = startVersion;
        loadHistorysByType(startVersion, endVersion, historyMsgEvent.getType());
    }

    /**
     * Ignores other groups. Type "6" carries a single message and type "7" a version range; other
     * types are ignored.
     */
    private void handleGroupNewMsg(GroupChatUpdateEvent updateEvent) {
        if (PatchProxy.proxy(new Object[]{updateEvent}, this, changeQuickRedirect, false, 28705, new Class[]{GroupChatUpdateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!mGroupId.equals(updateEvent.getGroupId())) {
            return;
        }
        if ("6".equals(updateEvent.getType())) {
            handleGroupSingleMsg(updateEvent);
        } else if ("7".equals(updateEvent.getType())) {
            handleGroupMsgList(updateEvent);
        }
    }

    /**
     * Skips ranges already covered by the delete-read mark. Example: first loaded version 50, mark
     * 60, range 55..70: the range ends above 50 and starts below the mark, so it is trimmed to
     * 61..70. A range ending at or below 50 is treated as history, and one wholly below the mark
     * while above 50 only stops the refresh.
     */
    private void handleGroupMsgList(GroupChatUpdateEvent updateEvent) {
        if (PatchProxy.proxy(new Object[]{updateEvent}, this, changeQuickRedirect, false, 28706, new Class[]{GroupChatUpdateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        long startVersion = updateEvent.getStartMsgVersion();
        long endVersion = updateEvent.getEndMsgVersion();
        cancelLoadHistoryTimeOutEvent();
        //判断是否有首条消息,以及查询群内标记已读删除版本号大于等于消息版本号的时候
        if (mMsgList != null && !mMsgList.isEmpty() && mFirstMsgEntity != null) {
            long firstMsgVersion = mFirstMsgEntity.getMsgVersion();
            long groupDeleteReadVersion = YXGroupChatDataBaseManager.getGroupMsgLastContainDeleteVersion(that, mGroupId);
            //删除版本号不小于当前第一条的版本号
            if (groupDeleteReadVersion >= firstMsgVersion) {
                if (endVersion <= firstMsgVersion) {
                    //终点还是小于第一条的数据
                    mSessionFirstVersion = startVersion;
                    handleNetComeMsgByType(startVersion, endVersion, 0);
                } else {
                    //起点从删除位置开始
                    if (startVersion >= groupDeleteReadVersion) {
                        handleNetComeMsgByType(startVersion, endVersion, 0);
                    } else if (groupDeleteReadVersion < endVersion && groupDeleteReadVersion >= startVersion) {
                        //需要改变起点为删除的时候
                        startVersion = groupDeleteReadVersion + 1;
                        handleNetComeMsgByType(startVersion, endVersion, 0);
                    } else {
                        xListView.stopRefresh();
                    }
                }
            } else {
                handleNetComeMsgByType(startVersion, endVersion, 0);
            }

        } else {
            handleNetComeMsgByType(startVersion, endVersion, 0);
        }
    }

    /**
     * Adds the message when its type is in the listed set, or when it is flagged to show as a tip.
     * The section helper then records its version. Other messages do not reach the screen.
     */
    private void handleGroupSingleMsg(GroupChatUpdateEvent updateEvent) {
        if (PatchProxy.proxy(new Object[]{updateEvent}, this, changeQuickRedirect, false, 28707, new Class[]{GroupChatUpdateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        MsgEntity msgEntity = updateEvent.getMessage();
        if ("100".equals(msgEntity.getMsgType()) || "101".equals(msgEntity.getMsgType())
                || "121".equals(msgEntity.getMsgType()) || "122".equals(msgEntity.getMsgType())
                || "400".equals(msgEntity.getMsgType())
                || "403".equals(msgEntity.getMsgType())
                || "123".equals(msgEntity.getMsgType()) || "401".equals(msgEntity.getMsgType())
                || "418".equals(msgEntity.getMsgType())
                || "410".equals(msgEntity.getMsgType())
                || "413".equals(msgEntity.getMsgType())
                || "414".equals(msgEntity.getMsgType())
                || "416".equals(msgEntity.getMsgType())
                || "412".equals(msgEntity.getMsgType())
                || "411".equals(msgEntity.getMsgType())
                || "415".equals(msgEntity.getMsgType())
                || "405".equals(msgEntity.getMsgType())
                || "406".equals(msgEntity.getMsgType())
                || "409".equals(msgEntity.getMsgType())) {
            addServerMsg(msgEntity);
            YXGroupChatMsgHelper.getInstance().updateSection(mActivity, msgEntity.getMsgVersion(), mGroupId);
        } else if (1 == msgEntity.getIsShowTip()) {
            addServerMsg(msgEntity);
            YXGroupChatMsgHelper.getInstance().updateSection(mActivity, msgEntity.getMsgVersion(), mGroupId);
        }
    }

    /**
     * On success the cancelled message is switched to type "10009" and redrawn. On failure a
     * dialog with the fixed error text appears; its confirm button does nothing extra.
     */
    private void handleGroupMsgCancel(YXGroupMsgDeleteAndCancelEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 28708, new Class[]{YXGroupMsgDeleteAndCancelEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        hideInnerLoadView();
        String msgId = event.getDeleteMsgId();
        if (event.isSuccess()) {
            MsgEntity msgEntity = MessageUtils.getMessageById(mMsgList, msgId);
            if (msgEntity != null) {
                msgEntity.setMsgType("10009");
                notifyDataSetChanged();
            }
        } else {
            View.OnClickListener listener1 = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };
            String content = that.getResources().getString(R.string.chat_cancel_not_error);
            String yes = that.getResources().getString(R.string.chat_dialog_confirm);
            mActivity.displayChatAlertMessage(content, yes, listener1, true);
        }
    }

    /**
     * On success a received message is removed from the database and the list, while the user's
     * own message stays and is switched to type "10008". On failure the event's error is shown.
     */
    private void handleGroupMsgForceDelete(YXGroupMsgDeleteAndCancelEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 28709, new Class[]{YXGroupMsgDeleteAndCancelEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        hideInnerLoadView();
        String msgId = event.getDeleteMsgId();
        if (event.isSuccess()) {
            MsgEntity msgEntity = MessageUtils.getMessageById(mMsgList, msgId);
            if (msgEntity != null) {
                if (msgEntity.isReceiveMsg()) {
                    YXGroupChatDataBaseManager.deleteGroupMessageByMsgId(that, msgId);
                    mMsgList.remove(msgEntity);
                }
                msgEntity.setMsgType("10008");
                notifyDataSetChanged();
            }
        } else {
            displayToast(event.getError());
        }
    }


    /**
     * Type "5" marks the user as quit and leaves the screen after the delay. Type "4" marks the
     * group dissolved and only shows a toast, so the screen stays open.
     */
    private void handleGroupConversationUpdate(ConversationUpdateEvent updateEvent) {
        if (PatchProxy.proxy(new Object[]{updateEvent}, this, changeQuickRedirect, false, 28710, new Class[]{ConversationUpdateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!mGroupId.equals(updateEvent.getGroupId())) {
            return;
        }
        if ("5".equals(updateEvent.getType())) {
            if (!mGroupId.equals(updateEvent.getGroupId())) {
                return;
            }
            updateGroupNumberView("0");
            mConversation.setGroupQuitState("2");
            mCheckMoreView.setVisibility(View.GONE);
            groupUnavailableBack();
        } else if ("4".equals(updateEvent.getType())) {
            if (!mGroupId.equals(updateEvent.getGroupId())) {
                return;
            }
            updateGroupNumberView("0");
            mConversation.setGroupDismissState("1");
            mCheckMoreView.setVisibility(View.GONE);
            displayToast("本群已解散");
        }
    }

    /**
     * Requests newer messages when the server's latest sequence is ahead of the local max.
     * Example: local 480 and server 500 asks for the newest messages up to 500. A server value of
     * 0 or less is ignored.
     */
    private void handleObtainNewMsgError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28711, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long maxVersion = GroupMessageUtils.calculateMaxMsgVersion(that, null, mGroupId); //本地最大消息版本号
        long realMaxVersion = StringUtils.parseLongValue(YXGroupChatDataBaseManager.queryCurrentMessageSeq(that, mGroupId));     //服务端最大消息版本号
        if (realMaxVersion > maxVersion && realMaxVersion > 0) {
            YXGroupChatMsgHelper.getInstance().handleNewestMsg(that, mGroupId, realMaxVersion);
        }
    }

    /**
     * Closes the notice panel whenever the list scrolls or the bottom panel opens.
     */
    @Override
    public void handleSpecialScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mShowGroupNoticeWindow) {
            closeGroupNoticeView();
        }
    }


    @Override
    public void controlBottomView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.controlBottomView();
        handleSpecialScroll();
    }

    /**
     * A pending tools cancel is routed to clickPlus instead. Otherwise the bottom panel slides
     * down by its height minus the edit row; the chat-label height is 0 here because labels are
     * unsupported. Example: 600 - 150 = 450px over 200 ms. fillAfter holds the position until the
     * end listener clears it. Voice mode returns at the end only when the user is not forbidden.
     */
    @Override
    public void recoveryBottomView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mIsToolCancel) {
            clickPlus();
            return;
        }
        if (mBottomView == null || mBottomLL == null) {
            return;
        }
        int height = 0;
        if (null != mShortcutView && isSupportChatLabel()) {
            height = mShortcutView.getHeight();
        }
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mBottomLL.getHeight()
                - mBottomView.getEditLayout().getHeight() - height);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 28746, new Class[]{Animation.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (mBottomView.getToolsBtn() != null) {
                    mBottomView.getToolsBtn().setBackgroundResource(R.drawable.bg_chat_tools_more);
                }
                if (mBottomView.getExpressionButton() != null) {
                    mBottomView.getExpressionButton().setBackgroundResource(R.drawable.bg_chat_tools_emoji);
                }
                mBottomLL.clearAnimation();
                mBottomLL.invalidate();
                if (mBottomView.getMoreChatItemMgr() != null) {
                    mBottomView.getMoreChatItemMgr().dismiss();
                }
                if (mBottomView.getGifView() != null) {
                    mBottomView.getGifView().getBottomBiaoQinLayout().setVisibility(View.GONE);
                }
                boolean isForbiddenNow = YXGroupChatDataBaseManager.querySelfIsForbidden(that, mGroupId);
                mBottomView.hideFromVoiceModeNoCursor(isVoiceMode && !isForbiddenNow);
            }
        });
        mBottomLL.startAnimation(animation);
        isVoiceShow = false;
        if (mBottomView.getContentEditText() != null) {
            mBottomView.getContentEditText().clearFocus();
        }
    }

    /**
     * Opens the member detail page with the member's id, portrait, names, role, group and app
     * code.
     */
    @Override
    public void jumpGroupMemberDetailView(GroupMemberEntity memberEntity) {
        if (PatchProxy.proxy(new Object[]{memberEntity}, this, changeQuickRedirect, false, 28715, new Class[]{GroupMemberEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14313$@$1431301$@$143130101");
        if (memberEntity != null) {
            if (mActivity == null) {
                return;
            }
            Intent intent = new Intent(mActivity, YXGroupMemberInfoActivity.class);
            intent.putExtra("memberUserId", memberEntity.getFriendId());
            intent.putExtra("headUrl", memberEntity.getGroupMemberPortraitUrl());
            intent.putExtra("groupNick", memberEntity.getName());
            intent.putExtra("nick", memberEntity.getUserName());
            intent.putExtra("role", memberEntity.getGroupMemberRole());
            intent.putExtra("groupId", memberEntity.getGroupId());
            intent.putExtra("appCode", memberEntity.getAppCode());
            mActivity.startPluginActivity(intent);
        }

    }

    @Override
    public void onActivityForResultForVideoComplete(File file, String videoActivitySimpleName) {
        if (PatchProxy.proxy(new Object[]{file, videoActivitySimpleName}, this, changeQuickRedirect, false, 28716, new Class[]{File.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Accepts the recorded video only when the result names this host activity's class, so
        // results meant for another screen are ignored.
        if (mActivity == null || !mActivity.getClass().getSimpleName().equals(videoActivitySimpleName)) {
            return;
        }
        super.onActivityForResultForVideoComplete(file, videoActivitySimpleName);
    }

    /**
     * Types "1" and "3" show the notice without a rain line. Other types are skipped when the
     * database already has the activity. Inside the preheat window the click is logged and a line
     * with the start time is added. Example: a start time whose part after the space is "9:5:00"
     * gives "09:05". A malformed time is caught and logged.
     */
    private void dealRedPacketRainActivity(RedPacketRainInfoEntity redPacketContent) {
        if (PatchProxy.proxy(new Object[]{redPacketContent}, this, changeQuickRedirect, false, 28717, new Class[]{RedPacketRainInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "redPacketContent=" + redPacketContent);
        if (redPacketContent != null) {
            try {
                String dealType = redPacketContent.getDealType();
                if ("1".equals(dealType) || "3".equals(dealType)) {//此时只显示公告
                    ViewUtils.setViewText(mGroupNoticeInPopupWindowTV, mGroupNotice);
                    ViewUtils.setViewText(mGroupNoticeInTitleTV, mGroupNotice);
                } else {
                    if (YXGroupChatDataBaseManager.checkRedPacketActivityIsExist(that, redPacketContent)) {
                        return;
                    }
                    if (DataUtils.isTimeInNow(redPacketContent.getPreheatStartTime(), redPacketContent.getStartTime())) {
                        YunXinDepend.getInstance().setCustomEvent("comClick", "pageid$@$modid$@$eleid$@$shopid$@$groupid$@$activityid$@$roundid",
                                "14311$@$1431102$@$143110211" + "$@$" + mShopCode + "$@$" + redPacketContent.getGroupId() + "$@$" + redPacketContent.getActivityCode() + "$@$" + redPacketContent.getTimePeriodCode());
                        String startTimeString = redPacketContent.getStartTime();
                        String[] startTimeStringFormat = startTimeString.split(" ");
                        if (startTimeStringFormat != null && startTimeStringFormat.length > 1) {
                            String hour = startTimeStringFormat[1].split(":")[0];
                            String minute = startTimeStringFormat[1].split(":")[1];
                            String needHour = hour.length() == 1 ? "0" + hour : hour;
                            String needMinute = minute.length() == 1 ? "0" + minute : minute;
                            mGroupRedPacketRain = needHour + ":" + needMinute + "即将开始红包雨";
                            ViewUtils.setViewText(mGroupNoticeInTitleTV, mGroupNotice + " " + mGroupRedPacketRain);
                            ViewUtils.setViewText(mGroupNoticeInPopupWindowTV, mGroupNotice + " " + mGroupRedPacketRain);
                        }
                    }
                }
            } catch (Exception e) {
                SuningLog.i(TAG, "#fun_dealRedPacketRainActivity:ex=" + e);
            }
        }
    }

    /**
     * Opens the rain page with the activity, time period, shop, member, group, channel, app
     * version and session as query values. The request code lets the result come back to
     * onActivityForResultForRedPacketRain.
     */
    @Override
    public void jumpRedPacketRain(RedPacketRainEntity redPacketRainEntity) {
        if (PatchProxy.proxy(new Object[]{redPacketRainEntity}, this, changeQuickRedirect, false, 28718, new Class[]{RedPacketRainEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        Uri.Builder redPacketRainUrlBuilder = Uri.parse(YunxinChatConfig.getInstance(that).getRedPacketRainUrl()).buildUpon();
        redPacketRainUrlBuilder.appendQueryParameter("activityCode", redPacketRainEntity.getActivityCode());
        redPacketRainUrlBuilder.appendQueryParameter("timePeriodCode", redPacketRainEntity.getTimePeriodCode());
        redPacketRainUrlBuilder.appendQueryParameter("shopId", mShopCode);
        redPacketRainUrlBuilder.appendQueryParameter("memberId", mUserInfo == null ? "" : mUserInfo.custNum);
        redPacketRainUrlBuilder.appendQueryParameter("groupId", mGroupId);
        redPacketRainUrlBuilder.appendQueryParameter("channel", "app");
        redPacketRainUrlBuilder.appendQueryParameter("appVersion", RuntimeUtils.getAppVersion());
        redPacketRainUrlBuilder.appendQueryParameter("sessionId", ConnectionManager.getInstance().getSessionId());
        if (redPacketRainUrlBuilder != null) {
            Bundle bundle = new Bundle();
            bundle.putString("adId", redPacketRainUrlBuilder.toString());
            SuningLog.i(TAG, "builder.toString()=" + redPacketRainUrlBuilder.toString());
            bundle.putInt("requestCode", REQUEST_CODE_RED_PACKET_RAIN);
            ActivityJumpUtils.pageRouter(that, 0, "110001", "", bundle);
        }
    }

    /**
     * Parses the "value" extra with fields in a fixed order.
     * "activityCode=A|timePeriodCode=T|groupId=G" yields A, T and G from the text after each "=".
     * Fewer than three parts does nothing. The stored status is updated and the matching messages
     * are marked open. A missing extra or a bad part is caught and logged.
     */
    @Override
    public void onActivityForResultForRedPacketRain(Intent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 28719, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "#fun_onActivityForResultForRedPacketRain start");

        if (data == null) {
            return;
        }
        try {
            String value = data.getStringExtra("value");
            //格式：activityCode=...|timePeriodCode=...|groupId=...
            SuningLog.i(TAG, "#fun_onActivityForResultForRedPacketRain value=" + value.toString());
            String[] valueInfo = value.split("\\|");
            if (valueInfo != null && valueInfo.length > 2) {
                String groupId = valueInfo[2].split("=")[1];
                String activityCode = valueInfo[0].split("=")[1];
                String timePeriodCode = valueInfo[1].split("=")[1];
                SuningLog.i(TAG, "#fun_onActivityForResultForRedPacketRain groupId = " + groupId + ",activityCode=" + activityCode + ",timePeriodCode=" + timePeriodCode);
                RedPacketRainInfoEntity redPacketRainInfoEntity = new RedPacketRainInfoEntity();
                redPacketRainInfoEntity.setGroupId(groupId);
                redPacketRainInfoEntity.setTimePeriodCode(timePeriodCode);
                redPacketRainInfoEntity.setActivityCode(activityCode);
                com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager.updateRedPacketRainStatus(that, redPacketRainInfoEntity);
                refreshRedPacketRain(activityCode, timePeriodCode);
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun_onActivityForResultForRedPacketRain ex=" + e.toString());
        }
    }

    /**
     * Scans from the newest message for type "416" entries whose activity and time period match.
     * Each match is marked open, re-encoded with Gson and saved, and the scan stops after two
     * matches. The list is redrawn in the follow-up runnable. A null list, a null context or an
     * empty activity code does nothing.
     */
    @Override
    public void refreshRedPacketRain(final String activityCode, final String timePeriodCode) {
        if (PatchProxy.proxy(new Object[]{activityCode, timePeriodCode}, this, changeQuickRedirect, false, 28720, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mMsgList == null || that == null || TextUtils.isEmpty(activityCode)) {
            return;
        }
        ThreadHelper.syncTask(new ThreadHelper.ThreadTask() {
            @Override
            public void start() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28747, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int count = 0;//最多更新两条匹配的红包雨消息
                int listSize = mMsgList.size();
                for (int i = listSize - 1; i >= 0; i--) {
                    MsgEntity msgItem = mMsgList.get(i);
                    if ("416".equals(msgItem.getMsgType())) {
                        String content = msgItem.getMsgContent();
                        RedPacketRainEntity redPacketRainEntity = new Gson().fromJson(content, RedPacketRainEntity.class);
                        if (activityCode.equals(redPacketRainEntity.getActivityCode())
                                && timePeriodCode.equals(redPacketRainEntity.getTimePeriodCode())) {
                            count++;
                            redPacketRainEntity.setOpenState(true);
                            msgItem.setMsgContent(new Gson().toJson(redPacketRainEntity, RedPacketRainEntity.class));
                            com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager.updateGroupMessageContent(that, msgItem, msgItem.getMsgContent());
                        }
                        if (count == 2) {
                            break;
                        }
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28748, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void addRedPacketOpenKey(String msgId, String id) {
        if (PatchProxy.proxy(new Object[]{msgId, id}, this, changeQuickRedirect, false, 28721, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Remembers which message holds the red packet with this id, so its result can be matched
        // later.
        redPacketKeyMap.put(id, msgId);
    }


    /**
     * Finds the message mapped to the result's id and removes the mapping. The "value" is parsed
     * as an integer open state, the content is re-encoded and the list redrawn before the database
     * write. Unknown ids and empty extras are ignored, and a non-numeric value is caught and
     * logged.
     */
    @Override
    public void onActivityForResultForRedPacket(Intent data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 28722, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            return;
        }
        try {
            String id = data.getStringExtra("id");
            String value = data.getStringExtra("value");
            SuningLog.i(TAG, "#fun_onActivityForResultForRedPacket value=" + value);
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(value)) {
                return;
            }
            if (redPacketKeyMap.containsKey(id)) {
                MsgEntity entity = MessageUtils.getMessageById(mMsgList, redPacketKeyMap.get(id));
                redPacketKeyMap.remove(id);
                if (entity == null) {
                    return;
                }
                String content = entity.getMsgContent();
                RedPacketEntity redPacketEntity = new Gson().fromJson(content, RedPacketEntity.class);
                redPacketEntity.setOpenState(Integer.valueOf(value));
                entity.setMsgContent(new Gson().toJson(redPacketEntity, RedPacketEntity.class));
                notifyDataSetChanged();
                com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager.updateGroupMessageContent(that, entity, entity.getMsgContent());
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#onActivityForResultForRedPacket ex=" + e.toString());
        }
    }

    /**
     * Maps a red packet id to the in-app message id. Entries are added when a packet is opened and
     * removed when its result arrives.
     */
    private HashMap<String, String> redPacketKeyMap = new HashMap<>();//id:RpEntity端内消息Id

    /**
     * Interest groups hide the shop block, the notice row and the title notice, label the toggle
     * "[群福利]" and load their tabs from the server.
     */
    private void handleInterestGroupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils.setViewVisibility(mShopGroupLL, View.GONE);
        ViewUtils.setViewVisibility(mGroupNoticeLL, View.GONE);
        ViewUtils.setViewVisibility(mGroupNoticeInTitleTV, View.GONE);
        toOpenTabTv.setText("[群福利]");
        handleInterestTabView();
    }

    /**
     * Shop groups keep the title notice visible, label the toggle "[群公告]" and then load their
     * tabs.
     */
    private void handleShopGroupView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28724, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils.setViewVisibility(mShopGroupLL, View.GONE);
        ViewUtils.setViewVisibility(mGroupNoticeLL, View.GONE);
        ViewUtils.setViewVisibility(mGroupNoticeInTitleTV, View.VISIBLE);
        toOpenTabTv.setText("[群公告]");
        queryShopTabView();
    }

    /**
     * A quit or dissolved group, or no network, uses the default local tabs. A successful query
     * with activities is processed and gets the channel entry added. An empty list or a failed
     * query falls back to the local tabs.
     */
    private void queryShopTabView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28725, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hasQuitGroup(mConversation) || groupDismiss(mConversation)) {
            handleShopLocalTabView();
        } else {
            if (NetworkUtil.isNetworkAvailable(that)) {
                QueryLotteryInfoProcessor processor = new QueryLotteryInfoProcessor(that);
                processor.setListener(new QueryLotteryInfoProcessor.OnYXQueryLotteryInfoListener() {
                    @Override
                    public void succeed(QueryTabActivityEntity queryTabActivityEntity) {
                        if (PatchProxy.proxy(new Object[]{queryTabActivityEntity}, this, changeQuickRedirect, false, 28749, new Class[]{QueryTabActivityEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        List<QueryTabActivityEntity.CatalogActivityViewInfo> catalogActivityInfos =
                                queryTabActivityEntity.getActivityInfoList();
                        if (catalogActivityInfos != null && !catalogActivityInfos.isEmpty()) {
                            GroupMessageUtils.handleShopCatalogInfo(catalogActivityInfos, mActivity);
                            GroupMessageUtils.tabAddChannel(catalogActivityInfos);
                            handleTabActivitySuccess(catalogActivityInfos, 2);
                        } else {
                            handleShopLocalTabView();
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 28750, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleShopLocalTabView();//使用本地默认tab
                    }
                });
                processor.post(ConnectionManager.getInstance().getSessionId(), mGroupId, mShopCode);
            } else {
                handleShopLocalTabView();//使用本地默认tab
            }

        }
    }

    private void handleShopLocalTabView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28726, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts from an empty list so that only the entry added by tabAddChannel remains.
        List<QueryTabActivityEntity.CatalogActivityViewInfo> defaultCatalogActivityInfos = new ArrayList<>();
        GroupMessageUtils.tabAddChannel(defaultCatalogActivityInfos);
        handleTabActivitySuccess(defaultCatalogActivityInfos, 2);
    }

    /**
     * true shows the toggle row and the tab view. false for a shop group keeps the toggle showing
     * only the open arrow, hides the tab view and its icon, and makes the title unclickable. false
     * for other groups hides both the row and the tabs.
     */
    private void displayToOpenCloseView(boolean isToOpen, int groupType) {
        if (PatchProxy.proxy(new Object[]{new Byte(isToOpen ? (byte) 1 : (byte) 0), new Integer(groupType)}, this, changeQuickRedirect, false, 28727, new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isToOpen) {
            ViewUtils.setViewVisibility(toOpenCloseLL, View.VISIBLE);
            ViewUtils.setViewVisibility(mInterestGroupLL, View.VISIBLE);
        } else {
            if (groupType == 2) {
                ViewUtils.setViewVisibility(toOpenCloseLL, View.VISIBLE);
                ViewUtils.setViewVisibility(toCloseNoticeLL, View.GONE);
                ViewUtils.setViewVisibility(toOpenNoticeLL, View.VISIBLE);
                ViewUtils.setViewVisibility(mInterestGroupLL, View.GONE);
                ViewUtils.setViewVisibility(toOpenTabIcon, View.GONE);
                if (null != mTitleLayout) {
                    mTitleLayout.setClickable(false);
                }
            } else {
                ViewUtils.setViewVisibility(toOpenCloseLL, View.GONE);
                ViewUtils.setViewVisibility(mInterestGroupLL, View.GONE);
            }
        }
    }

    //拉取兴趣群catalog活动
    private void handleInterestTabView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28728, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A quit or dissolved group hides the tab area without querying. Otherwise the interest
        // tabs are requested; a failure also hides the area.
        if (hasQuitGroup(mConversation) || groupDismiss(mConversation)) {
            displayToOpenCloseView(false, 3);
        } else {
            YXQueryCatalogActivityProcessor processor = new YXQueryCatalogActivityProcessor(that);
            processor.post(ConnectionManager.getInstance().getSessionId(), mGroupId);
            processor.setListener(new YXQueryCatalogActivityProcessor.OnYXQueryCatalogActivityListener() {
                @Override
                public void succeed(QueryTabActivityEntity tabActivityEntity) {
                    if (PatchProxy.proxy(new Object[]{tabActivityEntity}, this, changeQuickRedirect, false, 28751, new Class[]{QueryTabActivityEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    List<QueryTabActivityEntity.CatalogActivityViewInfo> catalogActivityInfos = tabActivityEntity.getActivityInfoList();
                    GroupMessageUtils.handleInterestRaffleCatalogInfo(catalogActivityInfos, mGroupId);
                    handleTabActivitySuccess(catalogActivityInfos, 3);
                }

                @Override
                public void failed(String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 28752, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    displayToOpenCloseView(false, 3);
                }
            });
        }
    }

    /**
     * Builds a tab and a fragment per activity: "1" activities, "2" live, "3" and "4" one picture.
     * Type "5" fills the channel button and adds no tab. Other types get a tab without a fragment,
     * so the two lists can differ in length. An empty list, a missing conversation or a failed
     * resetView hides the area.
     */
    private void handleTabActivitySuccess(List<QueryTabActivityEntity.CatalogActivityViewInfo> catalogActivityInfos, int groupType) {
        if (PatchProxy.proxy(new Object[]{catalogActivityInfos, new Integer(groupType)}, this, changeQuickRedirect, false, 28729, new Class[]{List.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (catalogActivityInfos == null || catalogActivityInfos.isEmpty() || mConversation == null) {
            displayToOpenCloseView(false, groupType);
            return;
        }
        displayToOpenCloseView(true, groupType);
        int activityInfoSize = catalogActivityInfos.size();
        List<TabEntity> mTabEntities = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < activityInfoSize; i++) {
            Fragment tabFragment = null;
            QueryTabActivityEntity.CatalogActivityViewInfo tabAt = catalogActivityInfos.get(i);
            if ("1".equals(tabAt.getActivityType())) {
                tabFragment = new ActivitiesTabFragment(mActivity);
                Bundle bundle = new Bundle();
                bundle.putParcelable("tab_activities", tabAt.getActivityContent());
                bundle.putString("groupId", mGroupId);
                bundle.putString("catalogId", mConversation.getGroupCatalogId());
                bundle.putInt("groupType", groupType);
                tabFragment.setArguments(bundle);
            }

            if ("2".equals(tabAt.getActivityType())) {
                tabFragment = new LiveTabFragment(mActivity);
                Bundle bundle = new Bundle();
                bundle.putString("groupId", mGroupId);
                bundle.putString("catalogId", mConversation.getGroupCatalogId());
                bundle.putParcelable("tab_live", tabAt.getActivityContent());
                tabFragment.setArguments(bundle);
            }

            if ("3".equals(tabAt.getActivityType()) ||
                    "4".equals(tabAt.getActivityType())) {
                tabFragment = new OnePicTabFragment(mActivity);
                Bundle bundle = new Bundle();
                bundle.putString("groupId", mGroupId);
                bundle.putString("catalogId", mConversation.getGroupCatalogId());
                bundle.putString("tabType", tabAt.getActivityType());
                bundle.putParcelable("tab_one_pic", tabAt.getActivityContent());
                tabFragment.setArguments(bundle);
            }

            if ("5".equals(tabAt.getActivityType())) {
                handleTabChannel(tabAt.getActivityContent(), groupType);
            } else {
                if (tabFragment != null) {
                    fragmentList.add(tabFragment);
                }
                TabEntity tabEntity = new TabEntity();
                tabEntity.setName(tabAt.getActivityName());
                tabEntity.setType(tabAt.getActivityType());
                mTabEntities.add(tabEntity);
            }
        }
        mInterestGroupLL.setGroupAndCatalogId(mGroupId, mConversation.getGroupCatalogId());
        boolean isSetTabSuccess = mInterestGroupLL.resetView(mTabEntities, fragmentList, mActivity);
        if (!isSetTabSuccess) {
            displayToOpenCloseView(false, groupType);
        }
    }

    /**
     * Uses the first activity of the channel entry. A title is required; non-shop groups also need
     * a URL. Shop taps open the shop when a shop code exists, and other taps open the URL and log
     * the click. The title width is recalculated afterwards to fit the button.
     */
    private void handleTabChannel(QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent activityContent, int groupType) {
        if (PatchProxy.proxy(new Object[]{activityContent, new Integer(groupType)}, this, changeQuickRedirect, false, 28730, new Class[]{QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activityContent == null || activityContent.getActivityList() == null || activityContent.getActivityList().isEmpty()) {
            return;
        }
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo activity = activityContent.getActivityList().get(0);
        final String url = activity.getActivityUrl();
        final String title = activity.getActivityName();
        final boolean isShopGroup = groupType == 2;
        if ((isShopGroup || !TextUtils.isEmpty(url)) && !TextUtils.isEmpty(title)) {
            mEnterChannelView.setText(title);
            mEnterChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28753, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (!isShopGroup) {
                        BaseModule.homeBtnForward(mActivity.that, url);
                        InterestGroupHidePointUtils.channelTabClickHidePoints(1, mGroupId, mConversation.getGroupCatalogId());
                    } else {
                        if (!TextUtils.isEmpty(mShopCode)) {
                            ActivityJumpUtils.gotoShop(mActivity, mShopCode);
                        }
                    }
                }
            });
            mEnterChannelView.setVisibility(View.VISIBLE);
        } else {
            mEnterChannelView.setVisibility(View.GONE);
        }
        changeTitleWidth();
    }
}
