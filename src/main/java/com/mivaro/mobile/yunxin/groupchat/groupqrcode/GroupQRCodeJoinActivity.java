/*
 * Screen for joining a group from a scanned QR code: it reads the code's content from the
 * launching intent, checks it with the server each time the page resumes, and shows either the
 * group card with its join condition or an invalid-code panel. The check's callback stores the
 * response in mQrCodeVerifyEntity and the group in mGroupInfo, and the join button, the member
 * link and the chat navigation read these later. Joining posts the group id and the check's
 * channel. On success it creates the local conversation and messages, keeps the gift fields, and
 * after a short delay opens the group chat and closes this page.
 */
package com.mivaro.mobile.yunxin.groupchat.groupqrcode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.AddConditionEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.QRCodeVerifyEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupJoinProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupQRCodeVerifyProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 扫码加群页
 */
public class GroupQRCodeJoinActivity extends SuningBaseActivity {

    /**
     * Intent extra key for the raw QR content; verifyGroupQRContent reads it and passes it
     * unchanged to the check request, or null if the extra is absent.
     */
    private static final String GROUP_QR_CONTENT = "group_qr_content";

    /**
     * 该字段表示是否已设置群礼包
     */
    private String mHasGift;
    /**
     * 群礼包激活券码
     */
    private String mActivityCode;
    /**
     * 布局
     */
    private View mQrInEffectLayout;
    private ImageView mGroupAvatarImage;
    private TextView mGroupNameText;
    private TextView mGroupNumText;
    /**
     * Despite its name this is a TextView; it shows the condition text and, for condition "2",
     * also holds the clickable member link.
     */
    private TextView mConditionLayout;
    private TextView mTipText;
    private Button mJoinGroupButton;
    private ImageView mJoinGroupBtnIv;
    private TextView mGroupIntroText;

    /**
     * The in-effect and invalid layouts are switched together, so showInEffectView and
     * showInvalidView each leave only one of them visible.
     */
    private View mQrInvalidLayout;
    private TextView mQrInvalidText;
    /**
     * 二维码校验返回的数据实体类
     */
    private QRCodeVerifyEntity mQrCodeVerifyEntity;
    /**
     * 二维码中包含的群信息
     */
    private QRCodeVerifyEntity.GroupInfo mGroupInfo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page layout is not set directly but wrapped in the full-background shell built by
        // inflate.
        setContentView(inflate(R.layout.activity_group_qrcode_join));
        TranslucentBarUtil.setTranslucentStatus(this, true);
        initView();
    }

    /**
     * Inflates the shell layout, stores its header in the inherited titleLayout, makes the title
     * white and swaps the back icon, then inflates resourceId into the shell's content container
     * and returns the shell.
     */
    private View inflate(int resourceId) {
        View baseView = getLayoutInflater().inflate(R.layout.activity_group_join_full_bg, null);
        titleLayout = baseView.findViewById(R.id.base_view_header);
        ((TextView) titleLayout.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(that, R.color.yx_white));
        ((ImageView) titleLayout.findViewById(R.id.btn_back_img)).setBackgroundResource(R.drawable.bg_festival_back);
        // The container id comes from the base module's R class, not from this module's R.
        FrameLayout contentLayout = (FrameLayout) baseView.findViewById(com.mivaro.mobile.yunxin.R.id.content_container);
        getLayoutInflater().inflate(resourceId, contentLayout);
        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, not only on create, so returning from the member page
        // re-renders the condition and button state with fresh server data.
        verifyGroupQRContent();
    }

    private void initView() {
        setPageTitle("加入群聊");
        setBackBtnOnClickListener(null);
        mQrInEffectLayout = findViewById(R.id.qrInEffectLayout);
        mGroupAvatarImage = (ImageView) findViewById(R.id.groupAvatarImage);
        mGroupNameText = (TextView) findViewById(R.id.groupNameText);
        mGroupNumText = (TextView) findViewById(R.id.groupNumText);
        mGroupIntroText = (TextView) findViewById(R.id.groupIntroText);
        mConditionLayout = (TextView) findViewById(R.id.conditionLayout);
        mTipText = (TextView) findViewById(R.id.tipText);
        mJoinGroupButton = (Button) findViewById(R.id.joinGroupButton);
        mJoinGroupBtnIv = (ImageView) findViewById(R.id.joinGroupBtnIv);

        mQrInvalidLayout = findViewById(R.id.qrInvalidLayout);
        mQrInvalidText = (TextView) findViewById(R.id.qrInvalidText);

        mJoinGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the null check, so it is recorded even when no group
                // has loaded.
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14318$@$1431801$@$143180101");
                // mGroupInfo stays null until a valid check result arrives, so taps before then do
                // nothing.
                if (null != mGroupInfo) {
                    requestJoinGroup(mGroupInfo.getGroupId());
                }
            }
        });
    }

    /**
     * 解析二维码并校验
     */
    private void verifyGroupQRContent() {
        String groupQRContent = getIntent().getStringExtra(GROUP_QR_CONTENT);
        displayInnerLoadView();
        // Each of the three outcomes hides the loader first: a failure shows a toast, an invalid
        // code shows the invalid panel, and a valid code fills the group card.
        GroupQRCodeVerifyProcessor qrCodeVerifyProcessor = new GroupQRCodeVerifyProcessor(that, new GroupQRCodeVerifyProcessor.OnQRCodeVerifyListener() {
            @Override
            public void onFail(String errorMsg) {
                hideInnerLoadView();
                // A null or empty error message is replaced by a generic network-failure text.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "网络连接失败，请重试";
                }
                displayToast(errorMsg);
            }

            @Override
            public void onQRCodeInvalid(String desc) {
                hideInnerLoadView();
                showInvalidView(desc);
            }

            @Override
            public void onQRCodeInEffect(QRCodeVerifyEntity verifyEntity) {
                hideInnerLoadView();
                // A null entity leaves the page as it was, with only the loader removed.
                if (null != verifyEntity) {
                    mQrCodeVerifyEntity = verifyEntity;
                    // The condition is rendered while the arguments are evaluated, before
                    // showInEffectView runs, so the in-group state set there can override the
                    // button state set here.
                    showInEffectView(verifyEntity.getGroup(), verifyEntity.isInGroup(), verifyEntity.getConversation(), showJoinGroupCondition(mQrCodeVerifyEntity.getAddConditions()));//入群条件
                }
            }
        });
        //网络请求有效性调取
        qrCodeVerifyProcessor.post(groupQRContent);
    }

    /**
     * 入群条件展示
     *
     * @return true  标识有入群条件
     */
    private boolean showJoinGroupCondition(List<AddConditionEntity> conditionEntities) {
        // Only the first condition counts. With no list, an empty list or a null first entry, the
        // condition line is hidden, the default tip is shown, the button is enabled and the method
        // returns false.
        if (conditionEntities == null || conditionEntities.size() == 0 || conditionEntities.get(0) == null) {
            mConditionLayout.setVisibility(View.GONE);
            ViewUtils.setViewText(mTipText, "确认加入该群聊");
            changeJoinBtnEnable(true);
            return false;
        }
        AddConditionEntity conditionEntity = conditionEntities.get(0);
        String conditionId = conditionEntity.getConditionId();
        String value = "入群条件：" + conditionEntity.getAddConditionDetails();
        ViewUtils.setViewText(mConditionLayout, value);
        ViewUtils.setViewVisibility(mConditionLayout, View.VISIBLE);
        // Joining is allowed when the user already meets the condition or the server can meet it
        // automatically; for example isMactch "0" with supportAuto "1" still enables the button.
        boolean canJoinGroup = "1".equals(conditionEntity.getIsMactch()) || "1".equals(conditionEntity.getSupportAuto());
        changeJoinBtnEnable(canJoinGroup);
        if (canJoinGroup) {
            //满足入群条件
            if ("1".equals(conditionId)) {
                ViewUtils.setViewText(mTipText, "确认自动关注店铺并加入该群聊");
            } else {
                ViewUtils.setViewText(mTipText, "确认加入该群聊");
            }
        } else {
            //不满足入群条件
            mTipText.setText("");
            if ("2".equals(conditionId)) {
                //点击“加入会员”跳转到会员页面
                String joinText = value + "，加入会员";
                // The span runs from the first "加入会员" to the end of the text; if the condition
                // details already contain that phrase, the link starts earlier.
                int beginLength = joinText.indexOf("加入会员");
                int endLength = joinText.length();
                SpannableString joinTextSpanString = new SpannableString(joinText);
                //设置添加文字点击事件
                joinTextSpanString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        super.updateDrawState(tp);
                        // Orange with underline, the same orange as the tip text colour used
                        // below.
                        tp.setColor(Color.parseColor("#FF5500"));
                        tp.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (null != mQrCodeVerifyEntity && null != mQrCodeVerifyEntity.getGroup() && null != that) {
                            // The URL is the configured jump host followed by "memIndex/", the
                            // group's company code and ".html"; for example host "h/" and code
                            // "C1" give "h/memIndex/C1.html".
                            String noticeUrl = YunxinChatConfig.getInstance(that).getGroupNoticeJumpIP() + "memIndex/" + mQrCodeVerifyEntity.getGroup().getCompanyCode() + ".html";
                            ActivityJumpUtils.pageRouter(that, 0, "1002", noticeUrl, null);
                        }
                    }
                }, beginLength, endLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mConditionLayout.setText(joinTextSpanString);
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                mConditionLayout.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // True whenever a first condition exists, whether or not it is met.
        return true;
    }

    /**
     * 改变加入按钮是否可用
     */
    private void changeJoinBtnEnable(boolean can) {
        // The button's enabled state and its image are always changed together here.
        mJoinGroupButton.setEnabled(can);
        if (can) {
            mJoinGroupBtnIv.setImageResource(R.drawable.join_group);
        } else {
            mJoinGroupBtnIv.setImageResource(R.drawable.join_group_n);
        }
    }

    /**
     * 二维码有效时界面显示
     *
     * @param group    群信息
     * @param joinWith 是否已在该群中，true 表示已在群中 false 表示不在群中
     */
    private void showInEffectView(final QRCodeVerifyEntity.GroupInfo group, boolean joinWith, GroupConversationInfoEntity entity, boolean hasJoinCondition) {
        mQrInEffectLayout.setVisibility(View.VISIBLE);
        mQrInvalidLayout.setVisibility(View.GONE);
        // mGroupInfo is set even when group is null, which makes the join button and chat
        // navigation do nothing.
        mGroupInfo = group;
        if (null != group) {
            YXImageUtils.loadImageWithDefault(that, mGroupAvatarImage, group.getGroupImage(), R.drawable.icon_default_contact_head);
            mGroupNameText.setText(group.getGroupName());
            // For example, a member count of 25 gives "（25人在讨论）".
            String groupMemberNum = "（" + group.getGroupMemberNum() + "人在讨论）";
            mGroupNumText.setText(groupMemberNum);
            String intro = group.getGroupIntro();
            if (TextUtils.isEmpty(intro)) {
                mGroupIntroText.setVisibility(View.GONE);
            } else {
                mGroupIntroText.setVisibility(View.VISIBLE);
                mGroupIntroText.setText(intro);
            }
        }
        // 二维码是有效的
        //已在群中
        if (joinWith) {
            // An existing member gets the local conversation from the check response before the
            // page moves on to the chat.
            YXGroupChatMsgHelper.handleGroupConversation(that, entity, false);
            showInGroupView();
        }
    }

    /**
     * 申请加群
     *
     * @param groupId 群id
     */
    private void requestJoinGroup(final String groupId) {
        displayInnerLoadView();
        // The channel stays empty when no check result is stored; otherwise it is whatever the
        // check returned.
        String channel = "";
        if (null != mQrCodeVerifyEntity) {
            channel = mQrCodeVerifyEntity.getChannel();
        }
        GroupJoinProcessor joinProcessor = new GroupJoinProcessor(that, new GroupJoinProcessor.GroupResultListener() {
            @Override
            public void onSuccess(GroupConversationInfoEntity conversationInfoEntity) {
                // The gift flag and code are kept for gotoGroupChatPage, which adds them to the
                // chat intent.
                mHasGift = conversationInfoEntity.getHasGift();
                mActivityCode = conversationInfoEntity.getActivityCode();
                //创建本地群聊会话
                YXGroupChatMsgHelper.handleGroupConversation(that, conversationInfoEntity, false);
                // The join message is always created; the welcome message only when the response
                // has welcome text.
                GroupMessageUtils.createJoinGroupMsg(that, conversationInfoEntity);
                if (!TextUtils.isEmpty(conversationInfoEntity.getGroupWelcome())) {//入群欢迎语
                    GroupMessageUtils.createGroupWelcomeMsg(that, conversationInfoEntity);
                }

                //跳转到群聊界面
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideInnerLoadView();
                        gotoGroupChatPage(true);
                    }
                }, 500);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                hideInnerLoadView();
                // Code 104 (group full) shows the message but keeps the button enabled. Code 107
                // (no such group) disables it. Code 105 (already a member) opens the chat without
                // the just-joined flag. Any other code shows a toast.
                if ("104".equals(errorCode)) {//该群人数已满
                    showGroupFullView(errorMsg);
                } else if ("107".equals(errorCode)) {//该群不存在
                    showGroupNotExistView(errorMsg);
                } else if ("105".equals(errorCode)) {//已经是群成员
                    gotoGroupChatPage(false);
                } else {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        displayToast(errorMsg);
                    } else {
                        displayToast("网络连接失败，请重试");
                    }
                }
            }
        });
        joinProcessor.post(groupId, channel);
    }

    /**
     * 已经在群中样式
     */
    private void showInGroupView() {
        mTipText.setText("您已在该群中");
        // Opaque orange (alpha FF), matching the link colour.
        mTipText.setTextColor(0xFFFF5500);
        mTipText.setVisibility(View.VISIBLE);
        changeJoinBtnEnable(false);

        //跳转到群聊界面
        mJoinGroupButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoGroupChatPage(false);
            }
        }, 1000);
    }

    private void showGroupNotExistView(String desc) {
        // The condition line is hidden so that only the not-found message shows.
        mConditionLayout.setVisibility(View.GONE);
        mTipText.setText(desc);
        mTipText.setTextColor(0xFFFF5500);
        mTipText.setVisibility(View.VISIBLE);
        changeJoinBtnEnable(false);
    }

    private void showGroupFullView(String desc) {
        mTipText.setText(desc);
        mTipText.setTextColor(0xFFFF5500);
        mTipText.setVisibility(View.VISIBLE);
        // The button stays enabled so the user can try again.
        changeJoinBtnEnable(true);
    }

    private void gotoGroupChatPage(boolean isJustJoined) {
        // With no group info nothing happens and the page stays open.
        if (null != mGroupInfo) {
            Intent intent = new Intent(that, GroupChatActivity.class);
            intent.putExtra("groupId", mGroupInfo.getGroupId());
            // Gift extras are added only when the flag is "1" and the code is not empty; both are
            // set only by a successful join, so the already-member paths never carry them.
            if ("1".equals(mHasGift) && !TextUtils.isEmpty(mActivityCode)) {
                intent.putExtra("enterGroupWithGift", true);
                intent.putExtra("enterGroupWithGiftCode", mActivityCode);
            }
            intent.putExtra("enterGroupJoinGroup", isJustJoined);
            startPluginActivity(intent);
            // Closes this page after starting the chat, so going back does not return here.
            finish(true);
        }
    }

    private void showInvalidView(String desc) {
        mQrInEffectLayout.setVisibility(View.GONE);
        mQrInvalidLayout.setVisibility(View.VISIBLE);
        // The server's description is shown as received.
        mQrInvalidText.setText(desc);
    }

    @Override
    public String getStatisticsTitle() {
        // Page name reported to statistics.
        return "加入群聊页";
    }
}
