/*
 * Shows a group's current notice from the local group database, with the poster's avatar, name,
 * role badge and trimmed publish time, or an empty-state layout when no notice with content is
 * stored. onCreate reads the group id from the intent and binds the views. initData then uses the
 * viewer's stored role to decide whether the edit button appears, and calls showGroupNotice to
 * fill the page. The edit button opens GroupNoticeEditActivity for a result. An OK result under
 * REQUEST_START_GROUP_NOTICE_EDIT reloads the notice and sets isUpdate, which onBackPressed turns
 * into RESULT_OK or RESULT_CANCELED for the caller.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.plugin.PictureCodeResolver;

/**
 * Description : 群公告界面
 * PackageName : com.mivaro.mobile.yunxin.groupchat.groupmanager
 */
public class GroupNoticeActivity extends SuningBaseActivity {

    /**
     * Passed to every PatchProxy.proxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Group id from the "groupId" extra; it keys every database query here and is forwarded to the
     * edit screen.
     */
    private String mGroupId;

    private RelativeLayout mEmptyLayout;
    private LinearLayout mDataLayout;
    private ProRoundImageView mHeadIV;
    private TextView mNameTV;
    private TextView mIdentityTV;
    private TextView mTimeTV;
    private TextView mContentTV;
    private TextView mTitleOk;

    /**
     * Request code for the edit screen; onActivityResult reloads the notice only for results
     * carrying this code.
     */
    private static final int REQUEST_START_GROUP_NOTICE_EDIT = 10000;
    /**
     * True only while the most recent activity result was RESULT_OK for the edit request; any
     * other result resets it, so a later cancelled edit clears an earlier publish. onBackPressed
     * reports it to the caller.
     */
    private boolean isUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.proxy reports isSupported, the call is handled by the proxy and this
        // body is skipped; every method and listener here opens with the same guard, each with its
        // own id.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29233, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout must be set before initView looks up views, and getIntentData runs first so
        // mGroupId is ready for initData's queries.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_notice_layout, true);
        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取传参
     */
    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29234, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mGroupId = getIntent().getStringExtra("groupId");
        if (TextUtils.isEmpty(mGroupId)) {
            displayToast("群ID为空");
            finish();
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29235, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        setPageTitle("群公告");
        mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        mDataLayout = (LinearLayout) findViewById(R.id.data_layout);
        mHeadIV = (ProRoundImageView) findViewById(R.id.head_iv);
        mNameTV = (TextView) findViewById(R.id.name_tv);
        mIdentityTV = (TextView) findViewById(R.id.identity_tv);
        mTimeTV = (TextView) findViewById(R.id.time_tv);
        mContentTV = (TextView) findViewById(R.id.content_tv);

        // The title bar's right-hand text view is reused as the edit button; initData decides
        // whether it is shown.
        mTitleOk = (TextView) findViewById(R.id.tx_title_calcel);
        mTitleOk.setText("编辑");
        mTitleOk.setTextSize(14);
        mTitleOk.setTextColor(Color.parseColor("#FF5500"));

        // Routes the title back button through onBackPressed so the caller's result is set the
        // same way as for the system back key.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29240, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onBackPressed();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29236, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty role or "0" hides the edit button; any other stored role shows it and wires it
        // to open the editor. For example, role "1" makes the button visible and clickable.
        String memberRole = YXGroupChatDataBaseManager.queryGroupMemberRole(that, mGroupId);
        if (TextUtils.isEmpty(memberRole) || "0".equals(memberRole)) {
            ViewUtils.setViewVisibility(mTitleOk, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mTitleOk, View.VISIBLE);
            if (mTitleOk != null) {
                mTitleOk.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29241, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Launched for a result so onActivityResult can refresh the notice after a
                        // publish.
                        Intent intent = new Intent(that, GroupNoticeEditActivity.class);
                        intent.putExtra("groupId", mGroupId);
                        startPluginActivityForResult(intent, REQUEST_START_GROUP_NOTICE_EDIT);
                    }
                });
            }
        }
        // Runs for every role, so viewers without edit rights still see the notice.
        showGroupNotice();
    }

    /**
     * 展示群公告
     */
    private void showGroupNotice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 获取群公告
        String content = YXGroupChatDataBaseManager.queryGroupNotice(that, mGroupId);
        // A notice counts as present only if the stored string is non-empty, decodes to an entity,
        // and that entity has non-empty content; otherwise the empty layout is shown.
        GroupNoticeEntity groupNoticeEntity = null;
        boolean hasGroupNotice = false;
        if (!TextUtils.isEmpty(content)) {
            groupNoticeEntity = GroupMessageUtils.decodeGroupNotice(content);
            if (groupNoticeEntity != null && !TextUtils.isEmpty(groupNoticeEntity.getNoteContent())) {
                hasGroupNotice = true;
            }
        }
        if (hasGroupNotice) {
            ViewUtils.setViewVisibility(mEmptyLayout, View.GONE);
            ViewUtils.setViewVisibility(mDataLayout, View.VISIBLE);
            // Looks up the poster by both the user id and the app code stored in the notice; if no
            // member matches, only the identity badge is hidden and the avatar and name views keep
            // whatever they already held.
            GroupMemberEntity entity = YXGroupChatDataBaseManager.queryGroupMemberByIdAndAppCode(this, mGroupId, groupNoticeEntity.getUserId(), groupNoticeEntity.getUserAppCode());
            if (entity != null) {
                // With the user-picture preference off, a fixed default drawable replaces the
                // portrait URL.
                if (YunxinPreferenceUtil.getShowUserPicSwitch(that)) {
                    Meteor.with(that).loadImage(entity.getGroupMemberPortraitUrl(), mHeadIV, R.drawable.icon_default_contact_head);
                }else {
                    mHeadIV.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
                }
                // Falls back to the user name when the member has no display name.
                String name = entity.getName();
                if (TextUtils.isEmpty(name)) {
                    name = entity.getUserName();
                }
                ViewUtils.setViewText(mNameTV, name);

                // Role "1" shows the administrator badge and "2" the group-owner badge; any other
                // role hides the badge.
                if ("1".equals(entity.getGroupMemberRole())) {
                    ViewUtils.setViewText(mIdentityTV, "管理员");
                    ViewUtils.setViewVisibility(mIdentityTV, View.VISIBLE);
                } else if ("2".equals(entity.getGroupMemberRole())) {
                    ViewUtils.setViewText(mIdentityTV, "群主");
                    ViewUtils.setViewVisibility(mIdentityTV, View.VISIBLE);
                } else {
                    ViewUtils.setViewVisibility(mIdentityTV, View.GONE);
                }
            } else {
                ViewUtils.setViewVisibility(mIdentityTV, View.GONE);
            }
            String time = groupNoticeEntity.getPublishTime();
            if (!TextUtils.isEmpty(time)) {
                // Values longer than 16 characters are cut at their last colon to drop the
                // seconds: for a 19-character "yyyy-MM-dd HH:mm:ss" value the last colon is at
                // index 16, leaving "yyyy-MM-dd HH:mm". Shorter values are shown unchanged, and an
                // empty time leaves the view's previous text.
                if (time.length() > 16) {
                    time = time.substring(0, time.lastIndexOf(":"));
                }
                ViewUtils.setViewText(mTimeTV, time);
            }
            ViewUtils.setViewText(mContentTV, groupNoticeEntity.getNoteContent());
        } else {
            ViewUtils.setViewVisibility(mEmptyLayout, View.VISIBLE);
            // Setting the empty-state image is wrapped so that any failure resolving or applying
            // the drawable is only logged as a warning, and the empty layout still appears.
            try {
                mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), PictureCodeResolver.getBackgroundResId(100000)));
            } catch (Exception e) {
                SuningLog.w("GroupNoticeActivity", e);
            }
            ViewUtils.setViewVisibility(mDataLayout, View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 29238, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading here is what makes a newly published notice appear without reopening the page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_START_GROUP_NOTICE_EDIT) {
                showGroupNotice();
                isUpdate = true;
            } else {
                isUpdate = false;
            }
        } else {
            isUpdate = false;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reports RESULT_OK through setPluginResult only if the last edit result was a successful
        // publish, then closes.
        Intent mIntent = new Intent(that, GroupManagerActivity.class);
        setPluginResult(isUpdate ? Activity.RESULT_OK : Activity.RESULT_CANCELED, mIntent);
        finish();
    }

}
