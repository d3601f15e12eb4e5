/*
 * Shows and edits the settings of one group chat: its header, member strip, own nickname, notice,
 * welcome text, mute and all-member ban switches, QR code, raffle entry, history clearing and
 * quitting. onCreate reads the group id and type from the intent, binds the views, then fills the
 * page from the local database before querying the server, whose answer is written back to the
 * database and redrawn. Mute, ban and quit actions post requests through processor objects and
 * touch the database and switches only in their success callbacks. Child pages report back through
 * onActivityResult by request code. Leaving the page hands GroupChatActivity a result carrying the
 * clear-record flag, the mute state or the quit flag.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMessageEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupNewNoticeEvent;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXForbiddenTalkGroupProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXModifyGroupDisturbProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXQueryGroupInfoProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXQuitGroupProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.utils.NotRepeatRequestHelper;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.PinyinUtils;
import com.mivaro.mobile.yunxin.groupchat.groupmember.YXNumComparator;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.GroupQRCodeActivity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupRaffleUrlUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Most methods here, including those of the anonymous listeners, begin with a PatchProxy.proxy
 * call that passes their arguments, the receiver, changeQuickRedirect and a distinct int id. When
 * the returned result reports isSupported, the method returns at once and skips its own body. Code
 * added below such a guard therefore runs only when the proxy does not report support. onDestroy
 * has no such guard.
 */
public class GroupManagerActivity extends SuningBaseActivity implements View.OnClickListener {

    /**
     * Static hook passed to each PatchProxy.proxy call in this class, including those in the inner
     * listeners, handler and thread; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag, also used for the raffle URL log line.
     */
    private static final String TAG = "GroupManagerActivity";

    /**群组信息设置*/
    private static final int REQUEST_START_GROUP_INFO_CHANGE = 10001;
    /**
     * Extra keys read back in onActivityResult for request code REQUEST_START_GROUP_INFO_CHANGE
     * (10001), carrying a new portrait URL, a new name and the group id they belong to.
     */
    private static final String GROUP_ID_KEY = "group_id";
    private static final String GROUP_NAME_KEY = "group_name";
    private static final String GROUP_IMAGE_RUL_KEY = "group_image_url";

    /**
     * Assigned this in onCreate, so inner callbacks can use it as the intent context and for
     * displayToast; the failure callbacks check it for null before showing a toast.
     */
    private SuningBaseActivity mActivity;
    private View mGroupManagerBack;
    private ImageView mGroupChatIcon;
    private ImageView groupInfoSetting;
    private TextView mGroupMemberNum;
    private RecyclerView mGroupMemberRV;
    private View mGroupMemberNickname;
    private TextView mMyGroupNick;
    private ImageView mMsgNotDisturb;
    private ImageView mGroupBanned;
    private View mGroupBannedLL;

    private GroupManagerAdapter mGroupManagerAdapter;
    private View mGroupChatQRCode;
    private View mClearMsgRecord;
    private View mGroupChatraffle;

    private TextView mExitGroup;
    /**
     * Refreshed from each GroupInfoEntity drawn by updateGroupManagerView; the QR page reads the
     * name from the text view instead.
     */
    private String groupName = "";
    /**
     * Comes from the "groupId" extra, so it becomes null when that extra is missing;
     * TextUtils.isEmpty treats null like empty, so updatePageFromUrl then skips the server query.
     */
    private String groupId = "";
    /**
     * Role string from the database. "1" or "2" shows the ban switch, hides the quit button and
     * allows editing an empty notice; only "1" also shows the welcome row.
     */
    private String mGroupMemberRole;
    /**
     * Read from the "groupType" extra with default 0; only type 3, together with the lottery
     * switch, shows the raffle entry.
     */
    private int mGroupType;
    /**
     * Boolean extra set to true in the result sent after a successful quit.
     */
    public static final String QUIT_GROUP = "quit_group";
    /**
     * Boolean extra in the result sent from onBackPressed, holding isClearRecord.
     */
    public static final String IS_CLEAR_RECORD = "isClearRecord";

    /**
     * Set once the user confirms clearing the history and reported back only through
     * onBackPressed.
     */
    private boolean isClearRecord;
    /**
     * Set after a successful mute toggle; onBackPressed then adds the stored mute state to its
     * result.
     */
    private boolean mMuteStateChanged;
    private String groupImageUrl = "";

    private TextView mGroupIntrodceTV;
    /**
     * Cached group info. It is loaded from the database, replaced by the server copy, and kept
     * current for the welcome text after editing. It stays null when neither source has the group,
     * and the QR, raffle and welcome handlers check for that.
     */
    private GroupInfoEntity mGroupInfo;
    /**
     * Raffle activity code from the "activityCode" extra, passed unchanged into the raffle URL.
     */
    private String mRaffleActivityCode;
    private RelativeLayout mGroupWelcomeRL;
    /**群公告*/
    private RelativeLayout mGroupNoticeRL;
    private TextView mGroupNoticeContentTV;
    private TextView mGroupWelcomeContentTV;
    /**
     * Request codes for the notice page (10000) and the welcome page (10002); the nickname page
     * uses the literal code 1.
     */
    private static final int REQUEST_START_GROUP_NOTICE_EDIT = 10000;
    private static final int REQUEST_START_GROUP_WELCOME_EDIT = 10002;

    /**
     * Order matters: getIntentData fills groupId and mGroupType before initView and initData read
     * them. The event listener is registered last and removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29175, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manager_layout,true);
        mActivity = this;
        getIntentData();
        initView();
        initData();
        YXGroupEventNotifier.getInstance().registerMessageEventListener(new GroupMsgAction[]{GroupMsgAction.ACTION_GROUP_MANAGER_CHANGE}, listener);
    }

    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29176, new Class[0], Void.TYPE).isSupported){
            return;
        }
        groupId = getIntent().getStringExtra("groupId");
        mRaffleActivityCode = getIntent().getStringExtra("activityCode");
        // Defaults to 0 when the extra is absent, which keeps the raffle entry hidden.
        mGroupType = getIntent().getIntExtra("groupType", 0);
    }

    /**
     * Binds the views and their click handlers. The welcome row always gets this listener, but
     * getGroupMemberRoleFromDatabase later hides it for roles other than "1".
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29177, new Class[0], Void.TYPE).isSupported){
            return;
        }
        mGroupManagerBack = findViewById(R.id.btn_back);
        mGroupChatIcon = findViewById(R.id.group_chat_icon_im);
        mGroupChatName = findViewById(R.id.group_chat_name_tv);
        mGroupMemberNum = findViewById(R.id.group_member_num_tv);
        mGroupMemberRV = findViewById(R.id.group_member_rv);
        mGroupMemberNickname = findViewById(R.id.group_member_nickname_ll);
        mIconModifyNickname = findViewById(R.id.ic_modify_nickname);
        mMyGroupNick = findViewById(R.id.my_group_nick_tv);
        mGroupChatQRCode = findViewById(R.id.group_chat_qrcode_ll);
        mGroupChatraffle = findViewById(R.id.group_chat_raffle_ll);
        mMsgNotDisturb = findViewById(R.id.item_msg_not_disturb_Switch);

        mClearMsgRecord = findViewById(R.id.clear_msg_record_ll);
        mGroupBanned = findViewById(R.id.item_group_banned);
        mGroupBannedLL = findViewById(R.id.group_banned_ll);
        mExitGroup = findViewById(R.id.exit_group_tv);
        mGroupNoticeRL = findViewById(R.id.group_notice_rl);
        mGroupNoticeContentTV = findViewById(R.id.group_notice_content_tv);
        mGroupWelcomeRL = findViewById(R.id.group_welcome_rl);
        mGroupWelcomeRL.setOnClickListener(this);
        mGroupWelcomeContentTV = findViewById(R.id.group_welcome_content_tv);
        View groupMemberRL = findViewById(R.id.group_member_rl);
        mGroupIntrodceTV = findViewById(R.id.group_introduce);
        groupMemberRL.setOnClickListener(this);

        // With the nickname switch off, the nickname row gets no click handler and the edit icon
        // is hidden, so the nickname cannot be changed from this page.
        if (YxSwitchManager.getInstance().getNickNameSwitch(that)){
            mGroupMemberNickname.setOnClickListener(this);
            mIconModifyNickname.setVisibility(View.VISIBLE);
        }else {
            mGroupMemberNickname.setOnClickListener(null);
            mIconModifyNickname.setVisibility(View.GONE);
        }
        mGroupManagerBack.setOnClickListener(this);
        mGroupChatQRCode.setOnClickListener(this);
        mClearMsgRecord.setOnClickListener(this);
        mMsgNotDisturb.setOnClickListener(this);
        mGroupBanned.setOnClickListener(this);
        mExitGroup.setOnClickListener(this);
        mGroupNoticeRL.setOnClickListener(this);
        // The raffle entry gets a click handler only when it is shown, that is for group type 3
        // with the lottery switch on.
        if (3 == mGroupType && YxSwitchManager.getInstance().getGroupLotterySwitch(that)){
            mGroupChatraffle.setOnClickListener(this);
            mGroupChatraffle.setVisibility(View.VISIBLE);
        }else {
            mGroupChatraffle.setVisibility(View.GONE);
        }
    }

    /**
     * Database reads come first so the page shows cached data at once; updatePageFromUrl then may
     * start a network query that redraws the same views.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29178, new Class[0], Void.TYPE).isSupported){
            return;
        }
        getGroupMemberRoleFromDatabase();
        getGroupInfoFromDatabase();
        getGroupMemberFromDatabase();
        updatePageFromUrl();
    }

    private void getGroupMemberRoleFromDatabase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29179, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Visibility below is driven only by this string; any value other than "1" or "2", null
        // included, gets the plain-member layout.
        mGroupMemberRole = YXGroupChatDataBaseManager.queryGroupMemberRole(that,groupId);
        if (!"1".equals(mGroupMemberRole) && !"2".equals(mGroupMemberRole)){
            ViewUtils.setViewVisibility(mGroupBannedLL,View.GONE);
            ViewUtils.setViewVisibility(mExitGroup,View.VISIBLE);
            ViewUtils.setViewVisibility(mGroupChatQRCode,View.VISIBLE);
            ViewUtils.setViewVisibility(groupInfoSetting,View.GONE);
        }else {
            ViewUtils.setViewVisibility(mGroupBannedLL,View.VISIBLE);
            ViewUtils.setViewVisibility(mExitGroup,View.GONE);
            ViewUtils.setViewVisibility(mGroupChatQRCode,View.VISIBLE);
            ViewUtils.setViewVisibility(groupInfoSetting,View.VISIBLE);
        }

        if ("1".equals(mGroupMemberRole)){
            ViewUtils.setViewVisibility(mGroupWelcomeRL, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mGroupWelcomeRL, View.GONE);
        }
    }

    private void getGroupInfoFromDatabase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29180, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // When no row exists the views keep their layout defaults until the server answer arrives.
        mGroupInfo = YXGroupChatDataBaseManager.queryGroupInfoForGroupManager(that,groupId);
        if (mGroupInfo != null){
            updateGroupManagerView(mGroupInfo);
        }
    }

    /**
     * Copies one GroupInfoEntity into the header, nickname, intro, switches, member count, notice
     * and welcome views. It is used for both the database and the server copy, and it also
     * refreshes the groupImageUrl and groupName fields.
     */
    private void updateGroupManagerView(GroupInfoEntity groupInfoEntity) {
        if (PatchProxy.proxy(new Object[]{groupInfoEntity}, this, changeQuickRedirect, false, 29181, new Class[]{GroupInfoEntity.class}, Void.TYPE).isSupported){
            return;
        }

        groupImageUrl = groupInfoEntity.getGroupPortraitUrl();
        Meteor.with(that).loadImage(groupImageUrl, mGroupChatIcon,R.drawable.icon_default_contact_head);

        groupName = groupInfoEntity.getGroupNickName();
        mGroupChatName.setText(groupName);
        mMyGroupNick.setText(groupInfoEntity.getGroupMyNickName());
        // An empty intro hides its text view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(groupInfoEntity.getGroupIntro())){
            ViewUtils.setViewVisibility(mGroupIntrodceTV,View.GONE);
        }else {
            ViewUtils.setViewVisibility(mGroupIntrodceTV,View.VISIBLE);
            mGroupIntrodceTV.setText(groupInfoEntity.getGroupIntro());
        }
        // Only a mute value of 1 draws the switch as on; any other value draws it off.
        mMsgNotDisturb.setBackgroundResource((groupInfoEntity.getGroupMute() == 1)
                ? R.drawable.yunxin_switch_open : R.drawable.yunxin_switch_off);
        // Only the string "1" draws the ban switch as on; "0", null or any other value draws it
        // off.
        mGroupBanned.setBackgroundResource("1".equals(groupInfoEntity.getIsForbiddenTalk())
                ? R.drawable.yunxin_switch_open : R.drawable.yunxin_switch_off);

        // 设置群成员人数
        if (groupInfoEntity.getGroupUserNum() == null){
            mGroupMemberNum.setText("");
        }else {
            // The count is concatenated with a suffix, so a count of 12 shows as "12人".
            mGroupMemberNum.setText(groupInfoEntity.getGroupUserNum() + "人");
        }
        if (groupInfoEntity != null) {
            showGroupNotice(groupInfoEntity.getGroupNotice());
            showGroupWelcome(groupInfoEntity.getGroupWelcome());
        }
    }

    /**
     * 显示群公告，无公告内容时显示默认文案
     */
    private void showGroupNotice(String notice) {
        if (PatchProxy.proxy(new Object[]{notice}, this, changeQuickRedirect, false, 29182, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        String text;
        if (TextUtils.isEmpty(notice)) {
            text = "暂无公告";
        } else {
            // The stored notice is encoded; when decoding yields null or empty content, the same
            // placeholder as for a missing notice is shown.
            GroupNoticeEntity groupNoticeEntity = GroupMessageUtils.decodeGroupNotice(notice);
            if (groupNoticeEntity != null && !TextUtils.isEmpty(groupNoticeEntity.getNoteContent())) {
                text = groupNoticeEntity.getNoteContent();
            } else {
                text = "暂无公告";
            }
        }
        ViewUtils.setViewText(mGroupNoticeContentTV, text);
    }

    /**
     * Shows the welcome text as stored, or the string resource group_welcome_no when it is null or
     * empty.
     */
    private void showGroupWelcome(String welcome) {
        if (PatchProxy.proxy(new Object[]{welcome}, this, changeQuickRedirect, false, 29183, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        String text;
        if (TextUtils.isEmpty(welcome)) {
            text = getString(R.string.group_welcome_no);
        } else {
            text = welcome;
        }
        ViewUtils.setViewText(mGroupWelcomeContentTV, text);
    }

    /**
     * Rebuilds mMemberEntityList from scratch on each call, so repeated reloads from the event
     * handler do not pile up duplicates.
     */
    private void getGroupMemberFromDatabase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29184, new Class[0], Void.TYPE).isSupported){
            return;
        }

        mMemberEntityList = new ArrayList<>();
        // Members are appended role by role in the order "2", "1", "0", so that order sets who
        // appears first in the strip; a null or empty result for a role adds nothing.
        List<GroupMemberEntity> owner = YXGroupChatDataBaseManager.queryGroupMemberNumForGroupManager(that, groupId,
                "2", true, false);
        if (null != owner && owner.size() > 0) {
            mMemberEntityList.addAll(owner);
        }

        List<GroupMemberEntity> admin = YXGroupChatDataBaseManager.queryGroupMemberNumForGroupManager(that, groupId,
                "1", true, false);
        if (null != admin && admin.size() > 0) {
            mMemberEntityList.addAll(admin);
        }

        List<GroupMemberEntity> common = YXGroupChatDataBaseManager.queryGroupMemberNumForGroupManager(that, groupId,
                "0", true, false);
        if (null != common && common.size() > 0) {
            mMemberEntityList.addAll(common);
        }

        // 按屏幕宽度计算一行可显示的成员头像个数
        mIconNum = (DimenUtils.px2dip(this, YXSystemUIUtils.getRealWidth(this)) - 12) / 58;

        // With no members the adapter is not touched, so whatever it showed before stays on
        // screen.
        if (mMemberEntityList != null && mMemberEntityList.size() > 0) {
            // Caps the count at the list size: with 3 members and room for 6, mIconNum becomes 3
            // and subList(0, 3) takes all of them.
            if (mMemberEntityList.size() < mIconNum) {
                mIconNum = mMemberEntityList.size();
            }
            // subList returns a view backed by mMemberEntityList, not a copy, so the adapter reads
            // from that list.
            List<GroupMemberEntity> groupMemberEntityList = mMemberEntityList.subList(0, mIconNum);
            updateGroupMemberView(groupMemberEntityList);
        }
    }

    /**
     * The first call creates the adapter and a horizontal layout manager; later calls swap the
     * data and notify. The server path passes its full sorted list here, not a list capped at
     * mIconNum like the database path.
     */
    private void updateGroupMemberView(final List<GroupMemberEntity> groupMemberEntityList) {
        if (PatchProxy.proxy(new Object[]{groupMemberEntityList}, this, changeQuickRedirect, false, 29185, new Class[]{List.class}, Void.TYPE).isSupported){
            return;
        }
        if (mGroupManagerAdapter == null) {
            mGroupManagerAdapter = new GroupManagerAdapter(that, groupMemberEntityList);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(that, LinearLayoutManager.HORIZONTAL, false) {
                // Returning false stops the user from scrolling the member strip sideways.
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            mGroupMemberRV.setLayoutManager(layoutManager);
            mGroupMemberRV.setAdapter(mGroupManagerAdapter);
        } else {
            mGroupManagerAdapter.setData(groupMemberEntityList);
            mGroupManagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 从网络获取群信息和群成员并刷新页面
     */
    private void updatePageFromUrl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29186, new Class[0], Void.TYPE).isSupported){
            return;
        }

        if (!TextUtils.isEmpty(groupId)){
            // Only proceeds when the helper reports true for this group id; otherwise the page
            // keeps the database data and no loading view is shown.
            if (!NotRepeatRequestHelper.getInstance().isConnectSucessed(groupId)){
                return;
            }
            if (NetworkUtil.isNetworkAvailable(that)){
                // The loading view stays up until a callback or the handler hides it.
                displayInnerLoadView();
                YXQueryGroupInfoProcessor processor = new YXQueryGroupInfoProcessor(that);
                processor.setListener(new YXQueryGroupInfoProcessor.OnXYQueryGroupInfoListener() {
                    @Override
                    public void succeed(GroupManagerInfoEntity groupManagerInfoEntity) {
                        if (PatchProxy.proxy(new Object[]{groupManagerInfoEntity}, this, changeQuickRedirect, false, 29207, new Class[]{GroupManagerInfoEntity.class}, Void.TYPE).isSupported){
                            return;
                        }
                        // 标记已从网络获取过该群的群信息
                        NotRepeatRequestHelper.getInstance().setGroupManagerMap(groupId);
                        // A null answer still counts as fetched, because the group is marked on
                        // the line above before this check.
                        if (groupManagerInfoEntity == null){
                            hideInnerLoadView();
                            return;
                        }

                        mGroupInfo = groupManagerInfoEntity.getGroupInfoEntity();
                        if (mGroupInfo != null ){
                            // Redraws from the server copy first; the database writes below keep
                            // the cached copy in step for later visits and for handler reloads.
                            updateGroupManagerView(mGroupInfo);
                            // 更新公告
                            String notice = mGroupInfo.getGroupNotice();
                            String currentNotice = YXGroupChatDataBaseManager.queryGroupNotice(that, mGroupInfo.getGroupId());
                            // 公告有变化且长度小于5000时才标记为新公告
                            if (!TextUtils.isEmpty(notice) && !notice.equals(currentNotice) && notice.length() < 5000){
                                // Example: a 120-character notice that differs from the stored one
                                // resets the stored notice state to 0 and fires a new-notice event
                                // for this group. An identical notice, or one of 5000 characters
                                // or more, fires nothing.
                                YXGroupChatDataBaseManager.updateGroupNoticeState(that, mGroupInfo.getGroupId(), 0);
                                YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupNewNoticeEvent(GroupMsgAction.ACTION_GROUP_NEW_NOTICE,groupId));
                            }

                            YXGroupChatDataBaseManager.addOrUpdateGroupInfoInGroupManager(that,mGroupInfo);
                            String groupMyNickName = mGroupInfo.getGroupMyNickName();
                            // The current user's nickname is converted to hump pinyin before it is
                            // stored against the user id and app code from the server info.
                            groupMyNickName = PinyinUtils.getHumpPinyin(groupMyNickName);
                            YXGroupChatDataBaseManager.updateGroupMemberHumpNickname(that, groupMyNickName, groupId, mGroupInfo.getCurrentUserId(), mGroupInfo.getGroupAppcode());
                        }

                        final List<GroupMemberEntity> groupMemberEntityList = groupManagerInfoEntity.getGroupMemberEntities();
                        if (groupMemberEntityList != null && groupMemberEntityList.size() > 0 ){
                            // YXNumComparator sets the order of the server list before it reaches
                            // the strip, replacing the role order used by the database path.
                            Collections.sort(groupMemberEntityList,new YXNumComparator());
                            updateGroupMemberView(groupMemberEntityList);
                            // Converting each name to pinyin and writing the members happens off
                            // the main thread. The adapter already holds this same list, and
                            // setHumpPinYin changes its entries while the thread runs.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29209, new Class[0], Void.TYPE).isSupported){
                                        return;
                                    }
                                    for (int i = 0; i< groupMemberEntityList.size(); i++){
                                        String humpPinYin = PinyinUtils.getHumpPinyin(groupMemberEntityList.get(i).getName());
                                        groupMemberEntityList.get(i).setHumpPinYin(humpPinYin);
                                    }
                                    YXGroupChatDataBaseManager.addOrUpdateGroupMember(that,groupMemberEntityList);
                                    // What-code 0 reaches the handler's else branch, which hides
                                    // the loading view only after the database write has finished.
                                    handler.sendEmptyMessage(NOTIFY_HANDLER_WHAT_UPDATE_VIEW);
                                }
                            }).start();
                        }else{
                            // With no members in the answer there is no background work, so the
                            // loading view is hidden here.
                            hideInnerLoadView();
                        }
                    }

                    @Override
                    public void failed(String error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 29208, new Class[]{String.class}, Void.TYPE).isSupported){
                            return;
                        }
                        // A null error message shows no toast, but the loading view is hidden
                        // either way.
                        if (error != null && mActivity != null) {
                            mActivity.displayToast(error);
                        }
                        hideInnerLoadView();
                    }
                });
                // Sends the current session id with the group id; the answer arrives in the
                // listener set above.
                processor.post(ConnectionManager.getInstance().getSessionId(),groupId);
                return;
            }else{
                // Offline: hides any loading view and shows a network-failure toast, with no
                // retry.
                hideInnerLoadView();
                if (mActivity != null) {
                    mActivity.displayToast("网络连接失败，请检查网络设置");
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view id. The member, nickname and welcome branches record a
     * tracking event first; the notice and welcome branches pick the edit page or the view page
     * from the current content.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29187, new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }
        if (v.getId() == R.id.group_member_rl) {
            YunXinDepend.getInstance().setCustomEvent("comClick","pageid$@$modid$@$eleid","14312$@$1431201$@$143120102");
            Intent intent = new Intent(mActivity, GroupMemberActivity.class);
            intent.putExtra("groupId", groupId);
            startPluginActivity(intent);
        } else if (v.getId() == R.id.group_member_nickname_ll) {
            YunXinDepend.getInstance().setCustomEvent("comClick","pageid$@$modid$@$eleid","14312$@$1431201$@$143120105");
            Intent intent = new Intent(mActivity, ModifyGroupNickActivity.class);
            intent.putExtra("groupMemberNickname", mMyGroupNick.getText());
            intent.putExtra("groupId", groupId);
            // Request code 1 routes the returned nickname to the first branch of onActivityResult.
            startPluginActivityForResult(intent, 1);
        } else if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.group_chat_qrcode_ll) {
            gotoGroupQRPage();
        } else if (v.getId() == R.id.group_chat_raffle_ll) {
            gotoGroupMyRafflePage();
        } else if (v.getId() == R.id.clear_msg_record_ll) {
            showClearMsgRecordDialog();
        } else if (v.getId() == R.id.item_msg_not_disturb_Switch) {
            requestModifyGroupDisturb();
        } else if (v.getId() == R.id.item_group_banned) {
            showGroupBannedDialog();
        } else if (v.getId() == R.id.exit_group_tv) {
            showExitGroupDialog();
        } else if (v.getId() == R.id.group_notice_rl) {
            Intent intent = new Intent();
            intent.putExtra("groupId", groupId);
            SuningLog.d(TAG, "_fun#onClick：notice = " + YXGroupChatDataBaseManager.queryGroupNotice(that, groupId) + ", role = " + mGroupMemberRole);
            // The notice editor opens only when the stored notice is empty and the role is "1" or
            // "2"; everyone else, and any group that already has a notice, gets the notice viewer.
            if (GroupMessageUtils.isGroupNoticeEmpty(that, groupId) && ("1".equals(mGroupMemberRole)
                    || "2".equals(mGroupMemberRole))) {
                intent.setClass(mActivity, GroupNoticeEditActivity.class);
            } else {
                intent.setClass(mActivity, GroupNoticeActivity.class);
            }
            startPluginActivityForResult(intent, REQUEST_START_GROUP_NOTICE_EDIT);
        } else if (v.getId() == R.id.group_welcome_rl) {
            //点击事件“进入入群欢迎语页面”事件统计
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14317$@$1431701$@$143170104");

            Intent intent = new Intent();
            intent.putExtra("groupId", groupId);
            // Reads the cached mGroupInfo, which onActivityResult updates, so an empty welcome
            // opens the editor and a non-empty one opens the viewer with the current text.
            String groupWelcome = mGroupInfo != null ? mGroupInfo.getGroupWelcome() : null;
            intent.putExtra("groupWelcome", groupWelcome);
            if (TextUtils.isEmpty(groupWelcome)) {
                intent.setClass(mActivity, GroupWelcomeEditActivity.class);
            } else {
                intent.setClass(mActivity, GroupWelcomeViewActivity.class);
            }
            startPluginActivityForResult(intent, REQUEST_START_GROUP_WELCOME_EDIT);
        }
    }

    /**
     * Asks for confirmation first; the cancel listener does nothing, and only the confirm listener
     * changes data.
     */
    private void showClearMsgRecordDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29188, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (that == null){
            return;
        }

        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29210, new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }
                YunXinDepend.getInstance().setCustomEvent("comClick","pageid$@$modid$@$eleid","14312$@$1431201$@$143120107");
                // The read packet carries the highest message version the helper computes, sent
                // under the login id, before the group's minimum version is updated.
                long maxVersion = GroupMessageUtils.calculateMaxMsgVersion(that, null, groupId);
                YXGroupChatMsgHelper.getInstance().sendMsgReadPacket(DataBaseManager.getLoginId(that), maxVersion, groupId);
                GroupMessageUtils.updateGroupMinVersion(that, groupId);
                // Deletes the stored messages and clears the conversation's last message; the open
                // chat learns of this only through the IS_CLEAR_RECORD extra on back.
                YXGroupChatDataBaseManager.deleteGroupMsgByGroupId(that, groupId);
                YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(that, null, groupId);
                isClearRecord = true;
            }
        };
        displayChatAlertMessage("是否清空该群的聊天记录?", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, "确认", confirmListener, false);
    }

    /**
     * 切换群消息免打扰
     */
    public void requestModifyGroupDisturb() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29189, new Class[0], Void.TYPE).isSupported){
            return;
        }
        YunXinDepend.getInstance().setCustomEvent("comClick","pageid$@$modid$@$eleid","14312$@$1431201$@$143120106");
        if (NetworkUtil.isNetworkAvailable(that)){
            displayInnerLoadView();
            // Reads the stored state just before sending, so two quick taps send the same target
            // value if the first has not yet succeeded.
            int muteState = YXGroupChatDataBaseManager.queryGroupMuteState(that, groupId);
            SuningLog.d(TAG, "_fun#requestModifyGroupDisturb:muteState = " + muteState);
            // Stored 1 sends 0, and any other value sends 1; for example, a stored 0 posts "1" and
            // the switch is drawn on after success.
            final boolean isGroupMutOpen = muteState == 1;
            final int isMute = isGroupMutOpen ? 0 : 1;
            YXModifyGroupDisturbProcessor processor = new YXModifyGroupDisturbProcessor(that);
            processor.setListener(new YXModifyGroupDisturbProcessor.OnXYModifyGroupDisturbListener() {
                @Override
                public void succeed(boolean isSuceed) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isSuceed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29211, new Class[]{boolean.class}, Void.TYPE).isSupported){
                        return;
                    }
                    hideInnerLoadView();
                    // A false result leaves both database records and the switch unchanged and
                    // shows a generic failure toast.
                    if (isSuceed){
                        // Both the group row and the conversation row take the new value, so the
                        // two stay in step.
                        YXGroupChatDataBaseManager.updateGroupMuteState(that,isMute,groupId);
                        YXGroupChatDataBaseManager.updateGroupMuteStateInPointConversation(that,isMute,groupId);
                        mMsgNotDisturb.setBackgroundResource(!isGroupMutOpen ? R.drawable.yunxin_switch_open : R.drawable.yunxin_switch_off);
                        // Tells onBackPressed to send the new mute state back to the chat page.
                        mMuteStateChanged = true;
                    }else{
                        mActivity.displayToast("操作失败，请稍后再试");
                    }
                }

                @Override
                public void failed(String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 29212, new Class[]{String.class}, Void.TYPE).isSupported){
                        return;
                    }
                    if (errorMsg != null && mActivity != null) {
                        mActivity.displayToast(errorMsg);
                    }
                    hideInnerLoadView();
                }
            });
            processor.post(ConnectionManager.getInstance().getSessionId(),groupId,isMute + "");
        }else{
            if (mActivity != null) {
                mActivity.displayToast("网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * Chooses the ban or lift prompt from the stored ban flag. Only "0" gets the ban prompt; "1",
     * null or any other value gets the lift prompt.
     */
    private void showGroupBannedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29190, new Class[0], Void.TYPE).isSupported){
            return;
        }
        final String isForbidden = YXGroupChatDataBaseManager.queryGroupForbiddenTalk(that, groupId);
        SuningLog.d(TAG, "_fun#showGroupBannedDialog:isForbidden = " + isForbidden);
        if ("0".equals(isForbidden)) {
            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29213, new Class[]{View.class}, Void.TYPE).isSupported){
                        return;
                    }
                    if (NetworkUtil.isNetworkAvailable(that)) {
                        // Passes the flag read before the dialog opened, and
                        // requstForbiddenTalkGroup derives the value to send from it.
                        requstForbiddenTalkGroup(isForbidden);
                    } else {
                        if (mActivity != null) {
                            mActivity.displayToast("网络连接失败，请检查网络设置");
                        }
                    }
                }
            };
            displayChatAlertMessage("确认将全体成员禁言吗?", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, "确认", confirmListener, false);
        }else{
            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29200, new Class[]{View.class}, Void.TYPE).isSupported){
                        return;
                    }
                    YunXinDepend.getInstance().setCustomEvent("comClick","pageid$@$modid$@$eleid","14312$@$1431201$@$143120108");
                    if (NetworkUtil.isNetworkAvailable(that)){
                        requstForbiddenTalkGroup(isForbidden);
                    }else{
                        if (mActivity != null) {
                            mActivity.displayToast("网络连接失败，请检查网络设置");
                        }
                    }
                }
            };
            displayChatAlertMessage("确认解除全体成员禁言吗?", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, "确认", confirmListener, false);
        }
    }

    /**
     * Confirm checks the network and calls requstExitGroup; cancel does nothing.
     */
    private void showExitGroupDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29191, new Class[0], Void.TYPE).isSupported){
            return;
        }
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29201, new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }
                YunXinDepend.getInstance().setCustomEvent("comClick","pageid$@$modid$@$eleid","14312$@$1431201$@$143120109");
                if (NetworkUtil.isNetworkAvailable(that)){
                    requstExitGroup();
                }else{
                    if (mActivity != null) {
                        mActivity.displayToast("网络连接失败，请检查网络设置");
                    }
                } 
            }
        };
        displayChatAlertMessage("退出群后不会通知其他成员，" + "并不再接收此群的任何消息。", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, "确认", confirmListener, false);
    }

    /**
     * Sends the quit request without a loading view. A false result does nothing visible; a
     * failure shows the error text if there is one.
     */
    public void requstExitGroup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29192, new Class[0], Void.TYPE).isSupported){
            return;
        }
        YXQuitGroupProcessor processor = new YXQuitGroupProcessor(that);
        processor.setListener(new YXQuitGroupProcessor.OnYXQuitGroupListener() {
            @Override
            public void succeed(boolean isSuccess) {
                if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29202, new Class[]{boolean.class}, Void.TYPE).isSupported){
                    return;
                }
                if (isSuccess){
                    //群聊进群标识remove
                    NotRepeatRequestHelper.getInstance().removeGroupId(groupId);
                    //群聊消息删除
                    YXGroupChatDataBaseManager.deleteGroupMsgByGroupId(that,groupId);
                    //群成员删除
                    YXGroupChatDataBaseManager.deleteGroupMembersByGroupId(that,groupId);
                    //群信息删除
                    YXGroupChatDataBaseManager.deleteGroupInfoByGroupId(that,groupId);
                    // 群会话删除
                    YXGroupChatDataBaseManager.deleteGroupConversitionByGroupId(that,groupId);

                    // Both version markers are reset to -1 and the stored and in-memory message
                    // sections are dropped, so no earlier position for this group is kept.
                    YXGroupChatMsgHelper.setGroupMinVersion(that,groupId,-1L);
                    YXGroupChatMsgHelper.setGroupDeleteMsgVersion(that,groupId,-1L);
                    YXGroupChatDataBaseManager.deleteGroupMsgSectionByGroupId(that,groupId);
                    YXGroupChatMsgHelper.getInstance().clearlGroupSectionByGroupId(groupId);
                    //退群通知退出自己
                    Intent intent = new Intent(mActivity, GroupChatActivity.class);
                    intent.putExtra(QUIT_GROUP,true);
                    // The result is set before finish so the chat page receives QUIT_GROUP = true;
                    // this path bypasses onBackPressed and its clear-record and mute extras.
                    setPluginResult(RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 29203, new Class[]{String.class}, Void.TYPE).isSupported){
                    return;
                }
                if (errorMsg != null && mActivity != null) {
                    mActivity.displayToast(errorMsg);
                }
            }
        });
        processor.post(ConnectionManager.getInstance().getSessionId(),groupId);
    }

    /**
     * 点击“群二维码”
     */
    private void gotoGroupQRPage(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29193, new Class[0], Void.TYPE).isSupported){
            return;
        }
        Intent intent = new Intent(mActivity, GroupQRCodeActivity.class);
        intent.putExtra("group_id", groupId);
        String grouptNick = mGroupChatName.getText().toString();
        intent.putExtra("group_name", grouptNick);
        if (mGroupInfo != null){
            intent.putExtra("group_avatar", mGroupInfo.getGroupPortraitUrl());
            intent.putExtra("catalog_id", mGroupInfo.getCatalogId());
        }
        startPluginActivity(intent);
    }

    /**
     * 点击进入我的抽奖
     */
    private void gotoGroupMyRafflePage(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29194, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (mGroupInfo != null){
            String url = GroupRaffleUrlUtils.getRaffleMyDrawListUrl(that, mRaffleActivityCode, groupId, mGroupInfo.getCatalogId(), "1");
            SuningLog.e(TAG, url);
            BaseModule.homeBtnForward(that, url);
        }

        //圈子卡片内容运营位点击统计
        InterestGroupHidePointUtils.commonCardClickHidePoints("aIZ8IOaaAA", "08vtt03",
                1, groupId, mGroupInfo != null ? mGroupInfo.getCatalogId() : null, "");
    }

    /**
     * Removes the listener registered in onCreate, so group events no longer reach this activity's
     * handler after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        YXGroupEventNotifier.getInstance().unregisterMessageEventListener(listener);
    }

    /**
     * Always returns RESULT_OK with the clear-record flag. The stored mute state is added, under
     * "muteState", only after a successful toggle.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29195, new Class[0], Void.TYPE).isSupported){
            return;
        }
        Intent intent = new Intent(mActivity, GroupChatActivity.class);
        intent.putExtra(IS_CLEAR_RECORD,isClearRecord);
        if (mMuteStateChanged){
            int muteState = YXGroupChatDataBaseManager.queryGroupMuteState(that, groupId);
            intent.putExtra("muteState",muteState);
        }
        setPluginResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    /**
     * 切换全体成员禁言
     */
    public void requstForbiddenTalkGroup(final String isForbidden) {
        if (PatchProxy.proxy(new Object[]{isForbidden}, this, changeQuickRedirect, false, 29196, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        // A null flag ends the call here, so no request is made and no message is shown.
        if (isForbidden == null) {
            return;
        }
        final boolean isGroupBannedOpen = "1".equals(isForbidden);
        final String isForbiddenTalk = isGroupBannedOpen ? "0" : "1";
        YXForbiddenTalkGroupProcessor processor = new YXForbiddenTalkGroupProcessor(that);
        processor.setListener(new YXForbiddenTalkGroupProcessor.OnYXForbiddenTalkGroupListener() {
            @Override
            public void succeed(boolean isSuccess) {
                if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29204, new Class[]{boolean.class}, Void.TYPE).isSupported){
                    return;
                }
                if (isSuccess){
                    YXGroupChatDataBaseManager.updateGroupForbiddenTalk(that, groupId, isForbiddenTalk);
                    mGroupBanned.setBackgroundResource(!isGroupBannedOpen ? R.drawable.yunxin_switch_open : R.drawable.yunxin_switch_off);
                }else{
                    mActivity.displayToast("操作失败，请稍后再试");
                }
            }

            @Override
            public void failed(String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 29205, new Class[]{String.class}, Void.TYPE).isSupported){
                    return;
                }
                if (errorMsg != null && mActivity != null) {
                    mActivity.displayToast(errorMsg);
                }
            }
        });
        processor.post(ConnectionManager.getInstance().getSessionId(),groupId,isForbiddenTalk);
    }

    /**
     * Handles the nickname, notice, group-info and welcome pages. Anything other than RESULT_OK
     * with data is ignored, so every branch below sees non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 29197, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported){
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null){
            return;
        }
        if (requestCode == 1) {
            String friendName = data.getStringExtra("groupMemberNickname");
            // A null nickname leaves the text view unchanged, but the member-list step below still
            // runs.
            if (friendName != null) {
                mMyGroupNick.setText(friendName);
            }
            List<GroupMemberEntity> groupMemberEntities =  mGroupManagerAdapter != null ? mGroupManagerAdapter.getData() : null;
            if (groupMemberEntities != null && groupMemberEntities.size() > 0){
                for (int i = 0; i< groupMemberEntities.size(); i++){
                    // Finds the logged-in user's entry in the adapter's current list, renames it
                    // and stops at the first match.
                    if (DataBaseManager.getLoginId(that).equals(groupMemberEntities.get(i).getFriendId())){
                        groupMemberEntities.get(i).setName(friendName);
                        mGroupManagerAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        if (requestCode == REQUEST_START_GROUP_NOTICE_EDIT) {
            // 查询数据库刷新公告显示
            showGroupNotice(YXGroupChatDataBaseManager.queryGroupNotice(that, groupId));
        }
        if(requestCode == REQUEST_START_GROUP_INFO_CHANGE && data != null) {
            String newGroupImageUrl = data.getStringExtra(GROUP_IMAGE_RUL_KEY);
            String newGroupName = data.getStringExtra(GROUP_NAME_KEY);
            // This local groupId comes from the result and shadows the field, so the icon and name
            // updates use the id returned by the child page.
            String groupId = data.getStringExtra(GROUP_ID_KEY);
            SuningLog.d("changeGroupInfo: newGroupName:" + newGroupName + " groupId:" + groupId + " newGroupImageUrl:" + newGroupImageUrl);
            // Each value is applied to the view and the database only when it is non-empty, so a
            // result with just a new name leaves the portrait untouched.
            if(!TextUtils.isEmpty(newGroupImageUrl) && mGroupChatIcon != null) {
                Meteor.with(that).loadImage(newGroupImageUrl, mGroupChatIcon,R.drawable.icon_default_contact_head);
                YXGroupChatDataBaseManager.updateGroupIcon(that, groupId, newGroupImageUrl);
            }

            if(!TextUtils.isEmpty(newGroupName) && mGroupChatName != null) {
                mGroupChatName.setText(newGroupName);
                YXGroupChatDataBaseManager.updateGroupName(that, groupId, newGroupName);
            }
        }
        if (requestCode == REQUEST_START_GROUP_WELCOME_EDIT && data != null) {
            String groupWelcome = data.getStringExtra("groupWelcome");
            if (mGroupInfo != null) {
                // Updating the cached info keeps the welcome click handler routing to the viewer
                // once text exists, or to the editor once it is cleared.
                mGroupInfo.setGroupWelcome(groupWelcome);
            }
            showGroupWelcome(groupWelcome);
        }
    }

    /**
     * Registered in onCreate for ACTION_GROUP_MANAGER_CHANGE; it only forwards a message to the
     * handler, so the database reload runs on the handler's thread, the one that created the
     * activity.
     */
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {
            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 29206, new Class[]{MessageEvent.class}, Void.TYPE).isSupported){
                return;
            }
            Message msg = new Message();
            // Every event is cast to YXGroupMessageEvent. The listener is registered in onCreate
            // for ACTION_GROUP_MANAGER_CHANGE only, and removed in onDestroy.
            GroupMsgAction groupMsgAction = ((YXGroupMessageEvent) event).getGroupMsgAction();
            if (groupMsgAction == GroupMsgAction.ACTION_GROUP_MANAGER_CHANGE) {
                // Any other action is ignored and nothing is posted.
                msg.what = NOTIFY_HANDLER_WHAT_UPDATE_GROUP_USER_AND_INFO_VIEW;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. The reload code reloads members and info from the database; every other
     * code, including 0 from the pinyin thread, hides the loading view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 29199, new Class[]{Message.class}, Void.TYPE).isSupported){
                return;
            }
            super.handleMessage(msg);
            if (msg.what == NOTIFY_HANDLER_WHAT_UPDATE_GROUP_USER_AND_INFO_VIEW) {
                // Members are reloaded before info, and both read only the database, so no network
                // request is started here.
                getGroupMemberFromDatabase();
                getGroupInfoFromDatabase();
            } else {
                hideInnerLoadView();
            }
        }
    };

    /**
     * Full member list for the database path, rebuilt on each load; the adapter gets a subList
     * view of it capped at mIconNum entries.
     */
    private List<GroupMemberEntity> mMemberEntityList;
    /**
     * Number of member icons that fit in one row, derived from the screen width and then capped at
     * the member count.
     */
    private int mIconNum;
    private ImageView mIconModifyNickname;
    private TextView mGroupChatName;
    /**
     * What-code for the database reload posted by the event listener; it must differ from
     * NOTIFY_HANDLER_WHAT_UPDATE_VIEW so the handler can tell the two apart.
     */
    private static final int NOTIFY_HANDLER_WHAT_UPDATE_GROUP_USER_AND_INFO_VIEW = 524368;

    /**
     * What-code sent by the pinyin thread once its members are stored; the handler then hides the
     * loading view.
     */
    private static final int NOTIFY_HANDLER_WHAT_UPDATE_VIEW = 0;

    /**
     * When the proxy reports support, its result is returned as the title; otherwise it is a fixed
     * page path followed by GroupMessageUtils.handleGroupId(groupId).
     */
    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29198, new Class[0], String.class);
        if (result.isSupported){
            return (String) result.result;
        }
        return "云信消息中心/群聊会话页/群聊管理页" + GroupMessageUtils.handleGroupId(groupId);
    }
}
