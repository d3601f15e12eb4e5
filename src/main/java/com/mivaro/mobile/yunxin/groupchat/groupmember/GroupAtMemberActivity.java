/*
 * Lets the user choose group members to @-mention and returns the choice to the caller. Any
 * previous selection from the "hasAts" extra is loaded first. Owners, then managers, then ordinary
 * members are listed from the local database, and the list is refreshed from the network when it
 * is available. The selection lives in choosedMembers, keyed by friend id, and is mirrored on each
 * entity's atSelected flag. Both the back button and OK send it out under CHOOSED_AT_MEMBERS.
 * onCreate must read the intent before building the views and loading data, because
 * handleGetAllMemberEnd needs both the selection and the list view.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.ThreadHelper;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerInfoEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.network.YXQueryAllGroupMemberProcessor;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群@选人界面
 */
public class GroupAtMemberActivity extends SuningBaseActivity {

    /**
     * The value stored under this key is a HashMap from friend id to {name, app code}.
     */
    public static final String CHOOSED_AT_MEMBERS = "CHOOSED_AT_MEMBERS";// 【选择结果】返回结果key 被@的人

    private static final String TAG = "GroupAtMemberActivity";

    private TextView mTitleView;
    private TextView titleOk;

    private ListView mGroupMemberLV;
    private LetterView mLetterView;
    /**
     * The selection that is returned. Each entry is friend id mapped to {name, app code}, matching
     * what handleCheckMembers stores.
     */
    private Map<String, String[]> choosedMembers = new HashMap<>();

    private int groupManagerNum = 0;
    private String mGroupId;
    private String mMemberRole;

    //是否已经选择了@成员
    private boolean mhasAt;
    /**
     * Read during each list rebuild, but it reaches the adapter only when the adapter is first
     * created.
     */
    private String isGroupForbidden;

    /**
     * Ordered as owners, managers, then members. The adapter holds this same list, so reloads must
     * change it in place.
     */
    private List<GroupMemberEntity> mGroupMemberList = new ArrayList<>();

    private GroupAtMemberAdapter mGroupMemberAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_layout, true);
        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取intent数据
     */
    public void getIntentData() {
        mGroupId = that.getIntent().getStringExtra("groupId");
        HashMap<String,String[]> atMembers = (HashMap<String, String[]>) that.getIntent().getSerializableExtra("hasAts");
        // When a previous selection exists, OK stays enabled even after every member is
        // deselected, so an empty map can be returned.
        mhasAt = atMembers != null && atMembers.size() > 0;

        if(atMembers != null && atMembers.size() > 0){
            choosedMembers.putAll(atMembers);
        }
    }

    public void initView() {
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(R.string.group_member_title);

        // Back also returns the current selection, just as OK does.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleChoosedResult();
                onBackPressed();
            }
        });
        mLetterView = (LetterView) findViewById(R.id.letterView);
        mGroupMemberLV = (ListView) findViewById(R.id.lv_group_member);
        // This replaces the title set a few lines above.
        mTitleView.setText("选择提醒的人");
        mGroupMemberLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GroupMemberEntity info = mGroupMemberAdapter.getItem(position);
                if (info != null) {
                    // The flag is toggled before handleCheckMembers runs, because that method
                    // reads isAtSelected to decide between put and remove.
                    info.setAtSelected(!info.isAtSelected());
                    mGroupMemberAdapter.notifyDataSetChanged();
                    handleCheckMembers(info);
                    setBtnOKEnable(mhasAt);
                }
            }
        });

        titleOk = (TextView) findViewById(R.id.tx_title_calcel);
        ViewUtils.setViewVisibility(titleOk, View.VISIBLE);
        titleOk.setText("确定");
        titleOk.setTextSize(14);
        titleOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleChoosedResult();
                onBackPressed();
            }
        });
        setBtnOKEnable(mhasAt);
    }

    private void handleCheckMembers(GroupMemberEntity info) {
        // A member without a friend id still toggles its checkmark, but it never enters the
        // returned map.
        if(info == null || TextUtils.isEmpty(info.getFriendId())){
            return;
        }
        if(info.isAtSelected()){
            choosedMembers.put(info.getFriendId(),new String[]{info.getName(),info.getAppCode()});
        }else{
            choosedMembers.remove(info.getFriendId());
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The database data is shown first so the list fills at once. The network call then
        // refreshes it.
        mMemberRole = YXGroupChatDataBaseManager.queryGroupMemberRole(that, mGroupId);
        getGroupManagerFromDatabase();
        getGroupMemberFromDatabase();
        getGroupMemberAndManagerFromUrl();
    }

    /**
     * 从网络获取群成员
     */
    public void getGroupMemberAndManagerFromUrl() {
        String oldVersion = YXGroupChatDataBaseManager.queryGroupVersion(that, mGroupId);
        // A group with no stored version is sent as "0".
        if(TextUtils.isEmpty(oldVersion)){
            oldVersion = "0";
        }
        // When offline, only the database data is shown and no loading view appears.
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayInnerLoadView();
            YXQueryAllGroupMemberProcessor processor = new YXQueryAllGroupMemberProcessor(that);
            processor.setListener(new YXQueryAllGroupMemberProcessor.OnXYQueryAllGroupMemberListener() {
                @Override
                public void succeed(final GroupManagerInfoEntity groupManagerInfo) {
                    if (groupManagerInfo != null) {
                        final String newVersion = groupManagerInfo.getGroupVersion();
                        final String groupMemberNum = groupManagerInfo.getGroupMemberNum();
                        YXGroupChatDataBaseManager.updateGroupMemberNum(that, mGroupId, groupMemberNum);
                        final List<GroupMemberEntity> memberEntityList = groupManagerInfo.getGroupMemberEntities();
                        if (memberEntityList != null && memberEntityList.size() > 0) {
                            // start() fills the hump pinyin and saves the members. The version is
                            // stored only if the save succeeds, so a failed save leaves the old
                            // version for the next request. The Runnable then rebuilds the list.
                            ThreadHelper.syncTask(new ThreadHelper.ThreadTask() {
                                @Override
                                public void start() {
                                    for (int i = 0; i < memberEntityList.size(); i++) {
                                        String name = memberEntityList.get(i).getName();
                                        if (!TextUtils.isEmpty(name)) {
                                            memberEntityList.get(i).setHumpPinYin(PinyinUtils.getHumpPinyin(name));
                                        }
                                    }
                                    if (YXGroupChatDataBaseManager.addOrUpdateGroupMember(that, memberEntityList)) {
                                        YXGroupChatDataBaseManager.updateGroupVersion(that, mGroupId, newVersion);
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing is needed because both database loaders append.
                                    // Without it, every member would appear twice.
                                    mGroupMemberList.clear();
                                    getGroupManagerFromDatabase();
                                    getGroupMemberFromDatabase();
                                    hideInnerLoadView();
                                }
                            });
                        } else {
                            hideInnerLoadView();
                        }
                    }
                }

                @Override
                public void failed(String errorMessage) {
                    if (errorMessage != null) {
                        displayToast(errorMessage);
                    }
                    hideInnerLoadView();
                }
            });
            processor.post(mGroupId, oldVersion);
        }
    }


    /**
     * 从数据库获取群主管理员
     */
    public void getGroupManagerFromDatabase() {
        // Role code "2" fills owners, which are added unsorted. Managers ("1") and members ("0")
        // are each sorted with PinYinComparator before being added.
        List<GroupMemberEntity> owners = YXGroupChatDataBaseManager.
                queryGroupMemberNumForGroupManager(that, mGroupId, "2", false, true);

        if (owners != null && owners.size() > 0) {
            mGroupMemberList.addAll(owners);
        }
        List<GroupMemberEntity> managers = YXGroupChatDataBaseManager.
                queryGroupMemberNumForGroupManager(that, mGroupId, "1", false, true);
        if (managers != null && managers.size() > 0) {
            Collections.sort(managers, new PinYinComparator());
            mGroupMemberList.addAll(managers);
        }
    }

    /**
     * 从数据库获取群成员
     */
    public void getGroupMemberFromDatabase() {

        List<GroupMemberEntity> list = YXGroupChatDataBaseManager.
                queryGroupMemberNumForGroupManager(that, mGroupId, "0", false, true);
        if (list != null && list.size() > 0) {
            Collections.sort(list, new PinYinComparator());
            mGroupMemberList.addAll(list);
        }
        // Only this loader finishes the rebuild, so getGroupManagerFromDatabase must run before it
        // for owners and managers to lead the list.
        handleGetAllMemberEnd();
    }

    /**
     * 从数据库获取群成员处理
     */
    private void handleGetAllMemberEnd() {
        // Marks every listed member whose friend id is in choosedMembers. This keeps preselected
        // and toggled members checked after the list is rebuilt.
        for (GroupMemberEntity member : mGroupMemberList){
            if(choosedMembers.get(member.getFriendId()) != null){
                member.setAtSelected(true);
            }
        }
        isGroupForbidden = YXGroupChatDataBaseManager.queryGroupForbiddenTalk(that, mGroupId);
        // The adapter is created once. Later rebuilds change the shared list and only call
        // notifyDataSetChanged.
        if (mGroupMemberAdapter == null) {
            mGroupMemberAdapter = new GroupAtMemberAdapter(that, mGroupMemberList, isGroupForbidden, false,mMemberRole);
            mGroupMemberLV.setAdapter(mGroupMemberAdapter);

        }
        mGroupMemberAdapter.notifyDataSetChanged();

        // Each rebuild sets a new scroll listener, which replaces the previous one.
        mGroupMemberLV.setOnScrollListener(new ListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Skips a first visible index that is past the adapter's count.
                if (mGroupMemberAdapter.getCount() <= firstVisibleItem) {
                    return;
                }
                // The letter bar follows only ordinary members. While the top row is an owner or
                // manager, its selected letter is left unchanged.
                if(mGroupMemberAdapter.getItem(firstVisibleItem) != null &&
                        !"0".equals(mGroupMemberAdapter.getItem(firstVisibleItem).getGroupMemberRole())){
                    return;
                }

                if (mGroupMemberAdapter != null) {
                    int position = mGroupMemberAdapter.getSectionForPosition(firstVisibleItem);
                    mLetterView.setSelected(position);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        mLetterView.setOnLetterChangeListener(new LetterView.OnLetterChangeListener() {

            @Override
            public void onLetterChange(int position) {
                // The index maps straight into this string: 0 gives ' ', 1 gives 'A', 3 gives 'C',
                // 26 gives 'Z' and 27 gives '#'.
                char letter = " ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(position);
                if (mGroupMemberAdapter != null) {
                    mGroupMemberLV.setSelection(mGroupMemberAdapter.getPositionForSection(letter + ""));
                }
            }
        });
    }

    private void handleChoosedResult() {
        Intent intent = new Intent(that, GroupChatActivity.class);
        // The cast holds because the field is always created as a HashMap, which the intent extra
        // needs in order to be Serializable.
        intent.putExtra(CHOOSED_AT_MEMBERS, (HashMap<String,String[]>)choosedMembers);
        setPluginResult(RESULT_OK, intent);
        finish();
    }

    private void setBtnOKEnable(boolean hasAt) {
        // Enabled when a selection came in or something is selected now. Otherwise the button is
        // greyed and disabled.
        if(hasAt || choosedMembers.size() > 0){
            titleOk.setTextColor(Color.parseColor("#FF222222"));
            titleOk.setEnabled(true);
        }else{
            titleOk.setTextColor(Color.parseColor("#FFCCCCCC"));
            titleOk.setEnabled(false);
        }
    }

}
