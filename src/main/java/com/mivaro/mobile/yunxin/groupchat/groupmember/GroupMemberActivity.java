/*
 * Shows a group's members as a lettered list, with the owner and admins at the head and ordinary
 * members after them, both sorted with PinYinComparator. onCreate reads the extras, binds the
 * views, then loads the database copy and asks the server for changes; a server reply is stored on
 * a worker thread, and the handler reloads from the database on the main thread. All views read
 * one shared list, mGroupMemberList, and the managers at its head are counted in groupManagerNum.
 * In at mode a tap returns the chosen member to the chat as a result, otherwise it opens the
 * member's profile. showPopup records a list index that the ban and remove actions later act on.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerInfoEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMessageEvent;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.grouperinfo.YXGroupMemberInfoActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.network.YXForbiddenTalkUserProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmember.network.YXQueryAllGroupMemberProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmember.network.YXQuitGroupByAdminProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群成員
 *
 */
public class GroupMemberActivity extends SuningBaseActivity {
    /**
     * Intent extra key under which the picked member is returned as a Parcelable in at mode.
     */
    public static final String GROUP_ENTITY = "GROUP_ENTITY";
    public static final String FROM = "from";
    /**
     * When the FROM extra equals this value, the screen runs in at mode (isAt), picking a member
     * to mention instead of browsing.
     */
    public static final String FROM_GROUP_CHAT_FRAGMENT = "GROUP_CHAT_FRAGMENT";
    private static final String TAG = "GroupMemberActivity";
    private TextView mTitleView;
    private PopupWindow mGroupMemberPopup;
    /**
     * Set to this in initView; the toast paths still check it for null before use.
     */
    private SuningBaseActivity mActivity;
    private String fromView;
    /**
     * Role of the logged-in user in this group, read from the database and passed to the adapter.
     */
    private String memberRole;
    /**
     * Whole-group mute flag as stored in the database; "1" means the whole group is muted, and the
     * ban action only runs when it is "0".
     */
    private String isGroupForbidden;
    /**
     * Index into mGroupMemberList chosen by showPopup; the remove dialog and both network
     * callbacks read the entry at this index when they run.
     */
    private int longClickPositon;
    /**
     * Number of head entries (owner and admins) at the front of mGroupMemberList; positions at or
     * above it are ordinary members.
     */
    private int groupManagerNum = 0;
    private String groupId = "";
    private GroupMemberAdapter mGroupMemberAdapter;
    /**
     * The one list handed to the adapter, which is rebuilt in place on every reload: managers
     * first, then members.
     */
    private List<GroupMemberEntity> mGroupMemberList = new ArrayList<GroupMemberEntity>();
    private List<GroupMemberEntity> groupMemberEntityListHead = new ArrayList<GroupMemberEntity>();
    private List<View> headViews = new ArrayList<View>();
    private LetterView mLetterView;
    private ListView mGroupMemberLV;
    private boolean isAt = false;
    /**
     * Target state of the pending ban request, "1" to ban and "0" to lift; the success callback
     * writes this value to the database and to the entity.
     */
    private String isForbidden = null;

    /**
     * Built with no looper argument during construction on the main thread, so handleMessage runs
     * there; the worker thread in getGroupMemberAndManagerFromUrl posts to it once the database
     * has been written.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same order as initData: the manager load clears the list and the member load only
            // appends, so swapping them would wipe the members again.
            getGroupManagerFromDatabase();
            getGroupMemberFromDatabase();
            hideInnerLoadView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_layout, true);
        // Must run before initData, because the database queries depend on groupId and isAt, which
        // are set here.
        getIntentData();
        // Must run before initData, which needs the list view, the letter bar and the title view.
        initView();
        initData();
    }

    /**
     * 获取从群聊天界面传过来的数据
     */
    public void getIntentData() {
        fromView = getIntent().getStringExtra(FROM);
        groupId = getIntent().getStringExtra("groupId");
        if (FROM_GROUP_CHAT_FRAGMENT.equals(fromView)) {
            isAt = true;
        }
        // 获取登陆用户的群聊角色
        memberRole = YXGroupChatDataBaseManager.queryGroupMemberRole(that, groupId);
    }

    public void initView() {
        mActivity = this;
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(R.string.group_member_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mLetterView = (LetterView) findViewById(R.id.letterView);
        mGroupMemberLV = (ListView) findViewById(R.id.lv_group_member);
    }

    private void initData() {
        // The cached rows are shown first so the list is filled while the network request runs.
        getGroupManagerFromDatabase();
        getGroupMemberFromDatabase();
        getGroupMemberAndManagerFromUrl();
    }

    /**
     * 请求群成员和群主的数据
     */
    public void getGroupMemberAndManagerFromUrl() {
        // The stored version is sent with the request; an empty or missing value is sent as "0".
        String version = YXGroupChatDataBaseManager.queryGroupVersion(that, groupId);
        if (TextUtils.isEmpty(version)) {
            version = "0";
        }
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayInnerLoadView();
            YXQueryAllGroupMemberProcessor processor = new YXQueryAllGroupMemberProcessor(that);
            processor.setListener(new YXQueryAllGroupMemberProcessor.OnXYQueryAllGroupMemberListener() {
                @Override
                public void succeed(GroupManagerInfoEntity mGroupManagerInfoEntity) {
                    if (null != mGroupManagerInfoEntity) {
                        // The version from the reply is saved only after its members have been
                        // written.
                        final String version = mGroupManagerInfoEntity.getGroupVersion();
                        String memberNum = mGroupManagerInfoEntity.getGroupMemberNum();
                        // The member count is stored even when the reply carries no member rows.
                        YXGroupChatDataBaseManager.updateGroupMemberNum(that, groupId, memberNum);
                        final List<GroupMemberEntity> memberEntityList = mGroupManagerInfoEntity
                            .getGroupMemberEntities();
                        // With a null or empty list nothing is written, the group version is not
                        // advanced and only the loading view is hidden.
                        if (memberEntityList != null && memberEntityList.size() > 0) {
                            // Pinyin conversion and the database write run off the main thread;
                            // the views are updated only later, through the handler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < memberEntityList.size(); i++) {
                                        String name = memberEntityList.get(i).getName();
                                        if (!TextUtils.isEmpty(name)) {
                                            // Only non-empty names get a pinyin value; entries
                                            // with empty names keep whatever value they already
                                            // had.
                                            memberEntityList.get(i).setHumpPinYin(PinyinUtils.getHumpPinyin(name));
                                        }
                                    }
                                    // The group version is advanced only if the write succeeds, so
                                    // after a failed write the next request still sends the old
                                    // version.
                                    if (YXGroupChatDataBaseManager.addOrUpdateGroupMember(that, memberEntityList)) {
                                        YXGroupChatDataBaseManager.updateGroupVersion(that, groupId, version);
                                    }
                                    // Sent whether or not the write succeeded, so the list is
                                    // always reloaded and the loading view hidden.
                                    handler.sendEmptyMessage(0);
                                }
                            }).start();
                        } else {
                            hideInnerLoadView();
                        }
                    }
                }

                @Override
                public void failed(String errorMsg) {
                    if (null != errorMsg && null != mActivity) {
                        mActivity.displayToast(errorMsg);
                    }
                    hideInnerLoadView();
                }
            });
            processor.post(groupId, version);
        } else {
            hideInnerLoadView();
            if (null != mActivity) {
                mActivity.displayToast("网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * 从数据库中获取群主、群管理
     */
    public void getGroupManagerFromDatabase() {
        // Clearing happens only here; getGroupMemberFromDatabase appends, so each reload must call
        // this method first.
        mGroupMemberList.clear();
        // Role "2" rows are fetched but added only outside at mode, so the owner never appears in
        // the picker list.
        List<GroupMemberEntity> groupManagerList = YXGroupChatDataBaseManager.queryGroupMemberNumForGroupManager(that,
            groupId, "2", false, isAt);

        if (groupManagerList != null && groupManagerList.size() > 0 && !isAt) {
            mGroupMemberList.addAll(groupManagerList);
        }

        // Role "1" rows are sorted on their own and placed after the owner.
        List<GroupMemberEntity> groupManagerList1 = YXGroupChatDataBaseManager.queryGroupMemberNumForGroupManager(that,
            groupId, "1", false, isAt);
        if (groupManagerList1 != null && groupManagerList1.size() > 0) {
            Collections.sort(groupManagerList1, new PinYinComparator());
            mGroupMemberList.addAll(groupManagerList1);
        }
        // For one owner and two admins outside at mode this gives 3, and ordinary members start at
        // list position 3.
        groupManagerNum = mGroupMemberList.size();
    }

    /**
     * 从数据库中获取群成员
     */
    public void getGroupMemberFromDatabase() {
        List<GroupMemberEntity> groupMemberList = YXGroupChatDataBaseManager.queryGroupMemberNumForGroupManager(that,
            groupId, "0", false, isAt);
        // isGroupForbidden is refreshed here only when there is at least one ordinary member;
        // otherwise it keeps its earlier value.
        if (groupMemberList != null && groupMemberList.size() > 0) {
            Collections.sort(groupMemberList, new PinYinComparator());
            mGroupMemberList.addAll(groupMemberList);
            isGroupForbidden = YXGroupChatDataBaseManager.queryGroupForbiddenTalk(that, groupId);
        }

        // The adapter is created once; later reloads pass it the same list reference again through
        // setData.
        if (mGroupMemberAdapter == null) {
            mGroupMemberAdapter = new GroupMemberAdapter(that, mGroupMemberList, isGroupForbidden, false, memberRole);
            mGroupMemberLV.setAdapter(mGroupMemberAdapter);
        } else {
            mGroupMemberAdapter.setData(mGroupMemberList, isGroupForbidden);
        }
        mGroupMemberAdapter.notifyDataSetChanged();
        // Listeners are set again on every reload, each one replacing the one before it.
        mGroupMemberLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips scroll callbacks whose first visible index is past the adapter's data.
                if (mGroupMemberAdapter == null || mGroupMemberAdapter.getCount() <= firstVisibleItem) {
                    return;
                }

                GroupMemberEntity firstVisibleEntity = mGroupMemberAdapter.getItem(firstVisibleItem);
                // The letter bar follows the scroll only while an ordinary member (role "0") or a
                // null item is at the top, so scrolling through the manager head leaves its
                // selection unchanged.
                if (firstVisibleEntity == null || "0".equals(firstVisibleEntity.getGroupMemberRole())) {
                    if (mGroupMemberAdapter != null) {
                        int section = mGroupMemberAdapter.getSectionForPosition(firstVisibleItem);
                        mLetterView.setSelected(section);
                    }
                }
            }
        });

        mLetterView.setOnLetterChangeListener(new LetterView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int position) {
                // The letter-bar position indexes this string: 0 is a space, 1 to 26 are A to Z
                // and 27 is '#'; position 3 gives 'C'. The listener expects positions in the range
                // 0 to 27.
                char key = " ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(position);
                if (mGroupMemberAdapter != null) {
                    // Jumps the list to the first row of the section named by that letter.
                    mGroupMemberLV.setSelection(mGroupMemberAdapter.getPositionForSection(key + ""));
                }
            }
        });
        if (isAt) {
            mTitleView.setText("选择提醒的人");
        } else {
            mTitleView.setText(R.string.group_member_title);
        }
        mGroupMemberLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isAt) {
                    Intent intent = new Intent(mActivity, GroupChatActivity.class);
                    // Positions from groupManagerNum up are read from mGroupMemberList at the same
                    // index. Lower positions are the managers at the head of mGroupMemberList. A
                    // role "2" head entry returns RESULT_OK with no GROUP_ENTITY extra.
                    if (position >= groupManagerNum) {
                        intent.putExtra(GROUP_ENTITY, (Parcelable) mGroupMemberList.get(position));
                    } else {
                        // Reads the role field directly; an owner entry at the head returns no
                        // member extra.
                        if (!"2".equals(mGroupMemberList.get(position).groupMemberRole)) {
                            intent.putExtra(GROUP_ENTITY, (Parcelable) mGroupMemberList.get(position));
                        }
                    }
                    // The result goes back through the plugin result call and the screen closes at
                    // once.
                    setPluginResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Outside at mode the row is read from the adapter rather than from the list.
                    GroupMemberEntity mGroupMemberEntity = mGroupMemberAdapter.getItem(position);
                    if (mGroupMemberEntity != null) {
                        gotoMemberInfo(mGroupMemberEntity);
                    }
                }
            }
        });

    }

    private void gotoMemberInfo(GroupMemberEntity mGroupMemberEntity) {
        // Reports a click event before the profile opens.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid",
            "14313$@$1431301$@$143130101");
        // The profile screen gets the member's id, avatar, group nickname, user nickname, role,
        // group and app code as extras.
        Intent intent = new Intent(mActivity, YXGroupMemberInfoActivity.class);
        intent.putExtra("memberUserId", mGroupMemberEntity.getFriendId());
        intent.putExtra("headUrl", mGroupMemberEntity.getGroupMemberPortraitUrl());
        intent.putExtra("groupNick", mGroupMemberEntity.getName());
        intent.putExtra("nick", mGroupMemberEntity.getUserName());
        intent.putExtra("role", mGroupMemberEntity.getGroupMemberRole());
        intent.putExtra("groupId", mGroupMemberEntity.getGroupId());
        intent.putExtra("appCode", mGroupMemberEntity.getAppCode());
        startPluginActivity(intent);
    }

    // 弹窗的功能项
    public void showPopup(View view, int itemOld) {
        // Stored for the menu actions, which run after the popup has been shown.
        longClickPositon = itemOld;
        View contentView = LayoutInflater.from(GroupMemberActivity.this)
            .inflate(R.layout.item_group_member_popup, null);
        TextView alreadyBannedTalk = (TextView) contentView.findViewById(R.id.group_member_banned);
        TextView removeGroupMember = (TextView) contentView.findViewById(R.id.group_member_remove);
        // Only used in the vertical offset below, not as the popup's width.
        int width = DimenUtils.dip2px(GroupMemberActivity.this, 48);
        mGroupMemberPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touch listeners are used instead of click listeners; menuClickListener acts on
        // ACTION_UP.
        alreadyBannedTalk.setOnTouchListener(menuClickListener);
        removeGroupMember.setOnTouchListener(menuClickListener);
        // Labels are set only for a valid index; otherwise the text views keep their layout text.
        if (mGroupMemberList != null && mGroupMemberList.size() > 0 && longClickPositon < mGroupMemberList.size()) {
            // The whole-group mute state is read again from the database each time the popup
            // opens.
            isGroupForbidden = YXGroupChatDataBaseManager.queryGroupForbiddenTalk(that, groupId);
            SuningLog.d(TAG, "_fun#showPopup:isGroupForbidden = " + isGroupForbidden);
            // Three labels: "whole group muted" overrides the member's own state, otherwise "lift
            // mute" or "mute" follows the member's flag.
            if ("1".equals(isGroupForbidden)) {
                alreadyBannedTalk.setText("全体禁言中");
            } else {
                if ("1".equals(mGroupMemberList.get(longClickPositon).getIsMemberForbidden())) {
                    alreadyBannedTalk.setText("解除禁言");
                } else {
                    alreadyBannedTalk.setText("禁言");
                }
            }
            removeGroupMember.setText("移出群");
        }
        // 弹窗不获取焦点
        mGroupMemberPopup.setFocusable(false);
        // 点击弹窗外部后消失
        mGroupMemberPopup.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable for outside-touch dismissal to take effect.
        mGroupMemberPopup.setBackgroundDrawable(new BitmapDrawable());

        // The width is measured from both labels joined, using the ban label's paint.
        int fontWidth =
            getFontWidth(alreadyBannedTalk.getText().toString() + removeGroupMember.getText().toString(),
                alreadyBannedTalk);
        // Centres the popup over the anchor: an anchor 300 px wide and a fontWidth of 200 give x =
        // 150 - 100 = 50.
        int x = view.getWidth() / 2 - fontWidth / 2;
        int y = width + DimenUtils.dip2px(this, 63);
        // showAsDropDown places the popup below the anchor, so the negative y lifts it by 48dp +
        // 63dp.
        mGroupMemberPopup.showAsDropDown(view, x, -y);
    }

    public int getFontWidth(String word, TextView textView) {
        Rect bounds = new Rect();
        textView.getPaint().getTextBounds(word, 0, word.length(), bounds);
        // Adds four 15dp paddings to the text bounds; at density 2, bounds 100 px wide give 100 +
        // 4 × 30 = 220.
        return bounds.width() + DimenUtils.dip2px(GroupMemberActivity.this, 15) * 4;
    }

    private View.OnTouchListener menuClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP triggers an action, and returning true consumes every event, so the
            // view's own click handling never runs.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int viewId = v.getId();
                if (viewId == R.id.group_member_banned) {
                    // When the group is muted as a whole, or its flag is null, tapping the ban
                    // item only closes the popup.
                    if ("0".equals(isGroupForbidden)) {// 群没有禁言
                        goGroupMemberForbiddenTalk();
                    }
                    mGroupMemberPopup.dismiss();
                } else if (viewId == R.id.group_member_remove) {
                    showRemoveGroupMemberDialog();
                    mGroupMemberPopup.dismiss();
                }
            }
            return true;
        }
    };

    private void showRemoveGroupMemberDialog() {
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal starts only from the dialog's confirm button.
                goQuitGroupByAdmin();
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // The same index guard as the other actions; for an invalid index no dialog is shown.
        if (mGroupMemberList != null && mGroupMemberList.size() > 0 && longClickPositon < mGroupMemberList.size()) {
            displayChatAlertMessage("确认将“" + mGroupMemberList.get(longClickPositon).getName() + "”移出群吗?", "取消",
                cancelListener, "确认", confirmListener, false);
        }
    }

    /**
     * 设置群成员禁言功能
     */
    public void goGroupMemberForbiddenTalk() {
        if (NetworkUtil.isNetworkAvailable(that)) {
            if (mGroupMemberList != null && mGroupMemberList.size() > 0 && longClickPositon < mGroupMemberList.size()) {
                // The requested state is the opposite of the member's current flag.
                if ("1".equals(mGroupMemberList.get(longClickPositon).getIsMemberForbidden())) {// 已经禁言，点击进行解除禁言
                    isForbidden = "0";
                } else {
                    isForbidden = "1";
                }
                // Banning and lifting a ban are reported as different analytics events.
                if ("1".equals(isForbidden)) {
                    YunXinDepend.getInstance().setCustomEvent("comClick", "pageid$@$modid$@$eleid",
                        "14313$@$1431301$@$143130102");
                } else {
                    YunXinDepend.getInstance().setCustomEvent("comClick", "pageid$@$modid$@$eleid",
                        "14313$@$1431301$@$143130103");
                }
                YXForbiddenTalkUserProcessor mProcessor = new YXForbiddenTalkUserProcessor(that);
                mProcessor.setListener(new YXForbiddenTalkUserProcessor.OnYXForbiddenTalkUserListener() {
                    @Override
                    public void succeed(boolean success) {
                        if (success) {
                            // On success the database, the in-memory entity and the adapter are
                            // all updated, each reading the entry at longClickPositon when the
                            // callback runs.
                            YXGroupChatDataBaseManager.updateGroupMemberBannedState(that, isForbidden, groupId,
                                mGroupMemberList.get(longClickPositon).getFriendId(),
                                mGroupMemberList.get(longClickPositon).getAppCode());
                            mGroupMemberList.get(longClickPositon).setIsMemberForbidden(isForbidden);
                            mGroupMemberAdapter.setData(mGroupMemberList, isGroupForbidden);
                            mGroupMemberAdapter.notifyDataSetChanged();
                            if ("1".equals(isForbidden)) {
                                mActivity
                                    .displayToast("已对" + mGroupMemberList.get(longClickPositon).getName() + "进行群禁言");
                            } else {
                                mActivity
                                    .displayToast("已解除" + mGroupMemberList.get(longClickPositon).getName() + "群禁言");
                            }
                        } else {
                            // A reply with success false is shown as a generic failure, while
                            // failed only shows a message when one is given.
                            mActivity.displayToast("操作失败，请稍后再试");
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        if (null != errorMsg && null != mActivity) {
                            mActivity.displayToast(errorMsg);
                        }
                    }
                });
                // The request carries the session id, group, member id, requested state and the
                // member's app code.
                mProcessor.post(ConnectionManager.getInstance().getSessionId(), groupId,
                    mGroupMemberList.get(longClickPositon).getFriendId(), isForbidden,
                    mGroupMemberList.get(longClickPositon).getAppCode());
            }
        } else {
            if (null != mActivity) {
                mActivity.displayToast("网络连接失败，请检查网络设置");
            }
        }
    }

    /**
     * 群管理踢人功能
     */
    public void goQuitGroupByAdmin() {
        YunXinDepend.getInstance().setCustomEvent("comClick", "pageid$@$modid$@$eleid",
            "14313$@$1431301$@$143130104");
        if (NetworkUtil.isNetworkAvailable(that)) {
            if (mGroupMemberList != null && mGroupMemberList.size() > 0 && longClickPositon < mGroupMemberList.size()) {
                // The server id joins friend id and app code with "@": "u1" and "app" give
                // "u1@app".
                String userId = mGroupMemberList.get(longClickPositon).getFriendId() + "@"
                    + mGroupMemberList.get(longClickPositon).getAppCode();
                YXQuitGroupByAdminProcessor mProcessor = new YXQuitGroupByAdminProcessor(that);
                mProcessor.setListener(new YXQuitGroupByAdminProcessor.OnYXQuitGroupByAdminListener() {
                    @Override
                    public void succeed(boolean success) {
                        if (success) {
                            // The local row is kept and marked with in-group state "2" rather than
                            // deleted.
                            YXGroupChatDataBaseManager.updateGroupMemberIsInGroupState(that, "2", groupId,
                                mGroupMemberList.get(longClickPositon).getFriendId(),
                                mGroupMemberList.get(longClickPositon).getAppCode());
                            // Removing shifts later entries down by one, so the list and the
                            // adapter stay in step through setData.
                            mGroupMemberList.remove(longClickPositon);
                            mGroupMemberAdapter.setData(mGroupMemberList, isGroupForbidden);
                            mGroupMemberAdapter.notifyDataSetChanged();
                            // Tells other group screens that the group's membership changed; no
                            // payload is attached.
                            YXGroupEventNotifier.getInstance()
                                .notifyEvent(new YXGroupMessageEvent(GroupMsgAction.ACTION_GROUP_MANAGER_CHANGE, null));
                        } else {
                            mActivity.displayToast("操作失败，请稍后再试");
                        }
                    }

                    @Override
                    public void failed(String errorMsg) {
                        if (null != errorMsg && null != mActivity) {
                            mActivity.displayToast(errorMsg);
                        }
                    }
                });
                mProcessor.post(ConnectionManager.getInstance().getSessionId(), groupId, userId);
            }
        } else {
            if (null != mActivity) {
                mActivity.displayToast("网络连接失败，请检查网络设置");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public String getStatisticsTitle() {
        // The statistics page title ends with the group id as processed by GroupMessageUtils.
        return "云信消息中心/群聊会话页/群聊管理页/群成员查看页" + GroupMessageUtils.handleGroupId(groupId);
    }
}
