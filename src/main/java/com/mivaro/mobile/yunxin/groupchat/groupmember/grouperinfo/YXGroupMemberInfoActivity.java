/*
 * Shows one group member's details and keeps them current. initData takes the avatar, nicknames,
 * role, group and app code from the launching intent and shows them, then checkGroupMemberUpdate
 * asks the server for fresher values. Its callback hands them to updateGroupMember, which writes
 * each non-empty value to the local database, refreshes the view and broadcasts a member-update
 * event. The send button opens a one-to-one chat with the member through goToPointChat. The member
 * id, group id and app code fields are filled once by initData and shared by the request, the
 * database writes and the chat launch.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmember.grouperinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.activity.PointChatActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.groupmember.PinyinUtils;
import com.mivaro.mobile.yunxin.groupchat.groupmember.network.CheckGroupMemberUpdateProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

/**
 * 多人群成员详细信息界面
 */
public class YXGroupMemberInfoActivity extends SuningBaseActivity {
    private static final String TAG = "YXGroupMemberInfoActivity";
    /**
     * Read by the PatchProxy.proxy check at the top of each method; when that check reports
     * isSupported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 标题
     */
    private TextView mTitleView;
    private ProRoundImageView mHeadIV;
    private TextView mGroupNickTV;
    private TextView mNickTv;
    private Button mSendBT;
    /**
     * 群身份
     */
    private TextView mGroupIdentity;
    /**
     * Set from the intent in initData; an empty value makes the send button do nothing.
     */
    private String mMemberUserId;
    /**
     * "1" shows the admin label and "2" the owner label; any other value leaves the identity view
     * untouched.
     */
    private String mRole;
    private String mGroupId;
    private String mAppCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29452, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_info_layout, true);
        // initView must run before initData, which writes into the views that initView looks up.
        initView();
        initData();
    }


    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText("详细资料");
        // The back arrow behaves like the system back key.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29459, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onBackPressed();
            }
        });
        mSendBT = (Button) findViewById(R.id.send_BT);
        mHeadIV = (ProRoundImageView) findViewById(R.id.head_IV);
        mGroupNickTV = (TextView) findViewById(R.id.group_nick_TV);
        mNickTv = (TextView) findViewById(R.id.nick_TV);
        mGroupIdentity = (TextView) findViewById(R.id.group_identity);
        mSendBT.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29460, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Guarded here because the id comes from an optional intent extra; goToPointChat
                // also rejects an empty id.
                if (!TextUtils.isEmpty(mMemberUserId)) {
                    goToPointChat(YXGroupMemberInfoActivity.this, mMemberUserId);
                }
            }
        });
    }


    /**
     * 实时检测群成员信息是否有变化
     */
    private void checkGroupMemberUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Needs mGroupId, mMemberUserId and mAppCode already set, so initData calls this last.
        CheckGroupMemberUpdateProcessor processor = new CheckGroupMemberUpdateProcessor(that);
        processor.addRequestCallback(new CheckGroupMemberUpdateProcessor.CheckGroupMemberUpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(String[] groupMemberInfoArrs) {
                if (PatchProxy.proxy(new Object[]{groupMemberInfoArrs}, this, changeQuickRedirect, false, 29461, new Class[]{String[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a three-element reply is used, read as user name, avatar URL and group
                // nickname in that order. Any other shape is ignored, and the intent values stay
                // on screen.
                if (groupMemberInfoArrs != null && groupMemberInfoArrs.length == 3) {
                    String userName = groupMemberInfoArrs[0];
                    String avatarUrl = groupMemberInfoArrs[1];
                    String groupNick = groupMemberInfoArrs[2];
                    updateGroupMember(userName, avatarUrl, groupNick);
                }
            }
        });
        processor.post(mGroupId, mMemberUserId, mAppCode);
    }

    private void updateGroupMember(String userName, String avatarUrl, String groupNick) {
        if (PatchProxy.proxy(new Object[]{userName, avatarUrl, groupNick}, this, changeQuickRedirect, false, 29455, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each field is handled on its own, so an empty value leaves both the stored value and the
        // shown text as they were.
        if (!TextUtils.isEmpty(userName)) {
            YXGroupChatDataBaseManager.updateMemberUserName(that, userName, mMemberUserId);
            mNickTv.setText(userName);
        }
        if (!TextUtils.isEmpty(groupNick)) {
            YXGroupChatDataBaseManager.updateGroupMemberNickname(that, groupNick, mGroupId, mMemberUserId, mAppCode);
            mGroupNickTV.setText(groupNick);
            // The sortable hump key is recomputed from the new group nickname so the stored key
            // matches it; "张San" stores "zsan".
            String groupHumpNick = PinyinUtils.getHumpPinyin(groupNick);
            YXGroupChatDataBaseManager.updateGroupMemberHumpNickname(that, groupHumpNick, mGroupId, mMemberUserId, mAppCode);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            // For app code "SNYT", an avatar without "http" is treated as a path and prefixed with
            // the configured image base URL. The prefixed URL is what gets stored and broadcast.
            if ("SNYT".equals(mAppCode) && !avatarUrl.contains("http")) {
                avatarUrl = YunxinChatConfig.getInstance(that).getYunXinImageViewUrl() + avatarUrl;
            }
            YXGroupChatDataBaseManager.updateMemberAvatar(that, avatarUrl, mMemberUserId);
            // The picture is loaded only when the user's show-picture setting is on; otherwise the
            // default head image is shown, though the new URL is still saved.
            if (YunxinPreferenceUtil.getShowUserPicSwitch(that)) {
                YXImageUtils.loadImageWithDefault(that, mHeadIV, avatarUrl, R.drawable.couhe_h);
            } else {
                mHeadIV.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
            }
        }
        // The event is sent even when every field was empty, carrying the values unchanged, empty
        // strings included.
        YXGroupMemberUpdateEvent event = new YXGroupMemberUpdateEvent(GroupMsgAction.ACTION_GROUP_MEMBER_UPDATE, mMemberUserId);
        event.setUserName(userName);
        event.setAvatar(avatarUrl);
        event.setNickName(groupNick);
        YXGroupEventNotifier.getInstance().notifyEvent(event);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29456, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // Without an intent nothing is shown and no update request is made.
        if (intent != null) {
            YXGroupChatDataBaseManager.queryGroupMemberRole(that, intent.getStringExtra("groupId"));//查看讨论组的用户角色
            mMemberUserId = intent.getStringExtra("memberUserId");
            // Unlike updateGroupMember, this first load does not consult the show-picture setting.
            YXImageUtils.loadImage(that, mHeadIV, intent.getStringExtra("headUrl"), R.drawable.couhe_h);
            mGroupNickTV.setText(intent.getStringExtra("groupNick"));
            mNickTv.setText(intent.getStringExtra("nick"));
            mRole = intent.getStringExtra("role");
            mGroupId = intent.getStringExtra("groupId");
            mAppCode = intent.getStringExtra("appCode");
            if ("1".equals(mRole)) {
                ViewUtils.setViewsVisibility(View.VISIBLE, mGroupIdentity);
                mGroupIdentity.setText("管理员");
            } else if ("2".equals(mRole)) {
                ViewUtils.setViewsVisibility(View.VISIBLE, mGroupIdentity);
                mGroupIdentity.setText("群主");

            }
            checkGroupMemberUpdate();
        }
    }

    private void goToPointChat(SuningBaseActivity activity, String memberId) {
        if (PatchProxy.proxy(new Object[]{activity, memberId}, this, changeQuickRedirect, false, 29457, new Class[]{SuningBaseActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || TextUtils.isEmpty(memberId)) {
            SuningLog.w(TAG, "goToPointChat invalid params");
            return;
        }
        Intent pointIntent = new Intent(that, PointChatActivity.class);
        // The chat page receives the app code as its source page, except that "SNTZ" is sent as
        // "SNXDGK".
        if ("SNTZ".equals(YunXinConfig.getInstance().getAppCode())) {
            pointIntent.putExtra("comeFrompage", "SNXDGK");
        } else {
            pointIntent.putExtra("comeFrompage", YunXinConfig.getInstance().getAppCode());
        }
        // The member id is passed as the chat's contact id.
        pointIntent.putExtra("SNYX_ONLINESERVICE_CONTACT_ID", memberId);
        // Launched through the activity's startPluginActivity rather than startActivity.
        activity.startPluginActivity(pointIntent);
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29458, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The page title used for statistics ends with the group id after
        // GroupMessageUtils.handleGroupId processes it.
        return "云信消息中心/群聊会话页/群成员详细资料页" + GroupMessageUtils.handleGroupId(mGroupId);
    }
}
