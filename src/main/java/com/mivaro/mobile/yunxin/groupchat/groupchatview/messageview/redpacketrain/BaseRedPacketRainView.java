/*
 * Renders a group chat card for a red packet rain, built from a JSON message body, and decides
 * what a tap on it does. showMessage decodes the message content into a RedPacketRainEntity and
 * hides the whole card when the message, its content, the context, the current conversation or the
 * decoded entity is missing; otherwise it fills the sender, title, subtitle and opened cover. The
 * click listener captures the entity and chooses between a countdown toast, jumping into the rain
 * through the presenter, or refreshing the ended state, depending on the end time, the opened flag
 * and the type. findView must run before showMessage, since the views it binds are used without
 * null checks. Subclasses supply the layout, the chat side and the menu.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.List;

public abstract class BaseRedPacketRainView extends BaseGroupStateMessageView{


    /**
     * Redirect hook checked at the start of each method through PatchProxy.proxy; when it supports
     * the call, that handler runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mContainer;
    /**
     * 用户信息
     */
    private TextView mTvName;

    /**
     * 角色
     */
    private TextView mTvRole;
    /**
     * 红包雨标题
     */
    private TextView mTvRadPacketTitle;
    /**
     * 红包雨描述
     */
    private TextView mTvRadPacketDesc;

    /**
     * 开启时，红包雨图片覆盖层
     */
    private TextView mCover;
    private RelativeLayout mLayout;
    /**
     * Sender resolved by the last showMessage that got past the guards; avatar click and
     * long-press use it, and a later bind that hides the card early leaves the previous sender in
     * place.
     */
    private GroupMemberEntity mMessageFrom;



    public BaseRedPacketRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29040, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mContainer = findViewById(R.id.item_container);
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mCover = (TextView) findViewById(R.id.tv_rad_packet_rain_cover);
        mLayout = (RelativeLayout) findViewById(R.id.chat_layout);
        mTvRadPacketTitle = (TextView) findViewById(R.id.tv_red_packet_rain_title);
        mTvRadPacketDesc = (TextView) findViewById(R.id.tv_red_packet_rain_desc);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, final MsgEntity msgEntity, final ConversationEntity conversationEntity, List<MsgEntity> msgEntityList, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, msgEntityList, position}, this, changeQuickRedirect, false, 29041, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base binding runs before the guards, so it happens even when the card ends up
        // hidden.
        super.showMessage(activity, msgEntity, conversationEntity, msgEntityList, position);
        // mCurConversation must be present because its group catalog id is sent with every click
        // and exposure event below.
        if (msgEntity == null || TextUtils.isEmpty(msgEntity.getMsgContent()) || context == null || mCurConversation == null) {
            hideContainer();
            return;
        }

        final RedPacketRainEntity entity = MessageUtils.decodeObjectFromJson(msgEntity.getMsgContent(), RedPacketRainEntity.class);
        // A null decode result hides the card rather than showing empty text.
        if (entity == null) {
            hideContainer();
            return;
        }
        displayContainer();

        // Fills the name and role views and returns the sender, which is kept for the avatar
        // handlers.
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);

        mTvRadPacketTitle.setText(entity.getRedRainTitle());
        mTvRadPacketDesc.setText(entity.getSubtitle());
        // The cover is shown only for a rain that is already open.
        if (entity.isOpenState()) {
            mCover.setVisibility(VISIBLE);
        } else {
            mCover.setVisibility(GONE);
        }
        // Captured as finals so the listener works with this message's values; the listener is
        // replaced on each bind, so a reused view never acts on an earlier message.
        final String type = entity.getType();
        final long startTimeMillis = entity.getStartTimeMillis();
        final long endTimeMillis = entity.getEndTimeMillis();
        final String groupId = msgEntity.getGroupId();
        final String groupCatalogId = mCurConversation.getGroupCatalogId();
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29047, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // 判断当前时间是否处于这个红包雨结束时间
                if (DataUtils.getStepMessageTime() < endTimeMillis && !entity.isOpenState()) {
                    if (TextUtils.equals(type, RedPacketRainEntity.TYPE_PRE)) {   //即将开展
                        // Uses the device clock, not the step message time that the window check
                        // above uses.
                        long diff = startTimeMillis - System.currentTimeMillis();

                        // A negative diff means the start time has passed, so the tap goes
                        // straight into the rain instead of counting down.
                        if (diff < 0) {
                            if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
                                YXGroupChatPresenter presenter = (YXGroupChatPresenter) mPresenter;
                                presenter.jumpRedPacketRain(entity);
                            }

                        } else {
                            // Worked example: diff 125400 ms gives 125 seconds, minute 2, then
                            // second 125 - 120 = 5, so minutes_left is formatted with 2 and 5.
                            int second = (int) diff / 1000;
                            int minute = second / 60;
                            second = second - (minute * 60);

                            String minutesLeft = context.getResources().getString(R.string.minutes_left);
                            String secondLeft = context.getResources().getString(R.string.second_left);
                            // Under a minute only the seconds string is used, e.g. diff 45000 ms
                            // gives minute 0 and second 45.
                            if (minute > 0) {
                                ToastUtils.showToast(context, String.format(minutesLeft, minute, second));
                            } else {
                                ToastUtils.showToast(context, String.format(secondLeft, second));
                            }
                        }

                        //点击事件埋点
                        InterestGroupHidePointUtils.commonCardClickHidePoints("14311", "1431102", 16, groupId, groupCatalogId, "");
                    } else if (TextUtils.equals(type, RedPacketRainEntity.TYPE_ING)) {  //进行中
                        // An ongoing rain jumps in directly, with no time check; the click event
                        // below uses code 17, matching the exposure code for this type.
                        if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
                            YXGroupChatPresenter presenter = (YXGroupChatPresenter) mPresenter;
                            presenter.jumpRedPacketRain(entity);
                        }

                        //点击事件埋点
                        InterestGroupHidePointUtils.commonCardClickHidePoints("14311", "1431102", 17, groupId, groupCatalogId, "");
                    }

                } else {

                    // Reached once the end time has passed or the rain is open; the presenter is
                    // asked to refresh the state using the activity and time period codes.
                    if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
                        YXGroupChatPresenter presenter = (YXGroupChatPresenter) mPresenter;
                        //调结束接口  刷新state
                        presenter.refreshRedPacketRainEnd(entity.getActivityCode(), entity.getTimePeriodCode());
                    }

                    // The ended toast is shown even when the presenter is absent or of another
                    // type.
                    ToastUtils.showToast(context, context.getResources().getString(R.string.red_packer_rain_end));

                }
            }
        });


        // 判断是否是曝光消息
        if (!msgEntity.isExposeured()) {
            // Exposure is reported once per message object; a type other than the two known values
            // never sets the flag, so it is checked again on every bind.
            if (TextUtils.equals(type, RedPacketRainEntity.TYPE_PRE)) {

                InterestGroupHidePointUtils.exposureHidePoints(16, msgEntity.getGroupId(), mCurConversation.getGroupCatalogId());

                msgEntity.setExposeured(true);

            } else if (TextUtils.equals(type, RedPacketRainEntity.TYPE_ING)) {

                InterestGroupHidePointUtils.exposureHidePoints(17, msgEntity.getGroupId(), mCurConversation.getGroupCatalogId());

                msgEntity.setExposeured(true);

            }

        }


    }


    @Override
    public int[] getMenuItems() {
        // Offers menu item 1 only while a message is bound, otherwise no menu.
        if (mMessage != null) {
            return new int[]{
                    1
            };
        }
        return null;
    }

    /**
     * 隐藏此布局
     */
    private void hideContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29042, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Hides only the outer container, so the header and the other views inside it disappear
        // with it.
        mContainer.setVisibility(View.GONE);
    }

    /**
     * 显示此布局
     */
    private void displayContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the sender from the most recent successful bind.
        executeClickAvatar(mMessageFrom);
    }

    @Override
    public void onAvatarLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Long-press on the avatar acts only when the subclass reports a server message.
        if (!isServerMsg()) {
            return;
        }

        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Deletion is carried out by the base class.
        executeDeleteMsg();
    }

    @Override
    public int getDefaultHeaderRes() {
        // Avatar shown when the sender has no picture of their own.
        return R.drawable.icon_default_contact_head;
    }


}
