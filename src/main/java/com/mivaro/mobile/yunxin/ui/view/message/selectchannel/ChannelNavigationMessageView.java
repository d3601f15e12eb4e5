/*
 * Shows a chat message that offers service channels as a grid with three cells per row, and routes
 * a tap on a cell to the matching chat or picker. showMessage fills mChannelList from the
 * message's parsed biz info or, failing that, from its content parsed as JSON. It then picks the
 * title, hint and expand state from msgContent1, attaches the shared adapter and sizes the grid to
 * fit. A cell tap passes through fragmentJump, which either hands off to presenter screens or
 * calls goChat; goChat rewrites the activity intent's extras and asks the activity to show its
 * chat fragment. The expand button toggles the adapter's flag, stores it on the message and asks
 * the presenter to refresh.
 */
package com.mivaro.mobile.yunxin.ui.view.message.selectchannel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.common.XChildGridView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

/**
 * A header-style message view that reports itself as a server message and offers no long-press
 * menu items.
 */
public class ChannelNavigationMessageView extends BaseHeaderMessageView implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ChannelNavigationMessageView";

    public ChannelNavigationMessageView(Context context) {
        this(context, null);
    }

    public ChannelNavigationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_channel_navigation_view;
    }

    /**
     * The title text comes from the message's navigation tips or a default chosen by showType.
     */
    protected TextView mTitle;
    protected TextView mHint;
    protected XChildGridView mChildGridView;
    /**
     * Built once in showMessage around mChannelList and reused afterwards; its show-more flag
     * decides whether three cells or all cells are listed.
     */
    protected ChannelNavigationViewAdapter mAdapter;
    private TextView bottomTextView;
    private View bottomView;
    private View bottomLine;
    /**
     * Loaded only while it is null or empty, so a list filled for an earlier message stays in
     * place. The adapter holds this same list reference.
     */
    protected List<ChannelItemEntity> mChannelList;
    /**
     * The message last shown; onClick writes the expand state back to it so that a later render
     * can restore that state.
     */
    private MsgEntity mMessage;
    private LinearLayout mMoreLayout;


    @Override
    public void findView() {
        // When PatchProxy reports the call as supported, the rest of this method is skipped and no
        // views are bound.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33646, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTitle = (TextView) findViewById(R.id.channel_navigation_view_title);
        mHint = (TextView) findViewById(R.id.channel_navigation_view_hint);
        mChildGridView = (XChildGridView) findViewById(R.id.channel_xchildview);
        // mMoreLayout and bottomView resolve to the same id: mMoreLayout is used for visibility
        // changes, and bottomView carries the click listener.
        mMoreLayout = (LinearLayout) findViewById(R.id.chat_after_sale_business_more);
        bottomTextView = (TextView) findViewById(R.id.chat_after_sale_business_more_text);
        bottomView = findViewById(R.id.chat_after_sale_business_more);//view的点击事件由该view承载
        bottomLine = findViewById(R.id.chat_after_sale_business_line);
        // The expand and collapse taps go to onClick. Because the listener is set here, findView
        // must run before a click can toggle anything.
        bottomView.setOnClickListener(this);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity
            currentConversation, List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msg, currentConversation, list, new Integer(position)}, this, changeQuickRedirect, false, 33647, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msg, currentConversation, list, position);
        // This returns after the base rendering if anything used below is missing, including the
        // grid when findView has not bound it.
        if (context == null || msg == null || mActivity == null || list == null
                || currentConversation == null || mChildGridView == null) {
            return;
        }

        mMessage = msg;
        // First source: the biz info entity already on the message. Second source: the message
        // content parsed as ChannelBizInfoEntity JSON, tried only if the first gave no channels.
        if (mChannelList == null || mChannelList.isEmpty()) {
            getData(msg.getChannelBizInfoEntity());
            if (mChannelList == null || mChannelList.isEmpty()) {
                if (!TextUtils.isEmpty(msg.getMsgContent())) {
                    try {
                        // Malformed JSON is logged and leaves the list empty, so the check below
                        // returns.
                        ChannelBizInfoEntity bizInfoEntity = new Gson().fromJson(msg.getMsgContent(), ChannelBizInfoEntity.class);
                        getData(bizInfoEntity);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#showMessage: " + e);
                    }
                }
            }
        }

        // Without channels the grid is left as it was, with no listener, titles or adapter set by
        // this call.
        if (mChannelList == null || mChannelList.isEmpty()) {
            return;
        }

        // The adapter is created only once, so later calls keep the adapter and list from the
        // first successful load.
        if (mAdapter == null) {
            mAdapter = new ChannelNavigationViewAdapter(context, mChannelList);
        }

        // These values are captured as finals so that a tap uses the values of the message that
        // built this listener. They are passed through to fragmentJump and goChat.
        final String isForceSeat = msg.getIsForeSeat();
        final String oldChatId = msg.getOldChatId();
        final String oldChannelGroup = msg.getChannelId();
        mChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 33655, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Positions outside the list are ignored; for example, position 5 with five
                // entries is dropped.
                if (position < 0 || position > mChannelList.size() - 1) {
                    return;
                }
                if (mChildGridView != null) {
                    // The grid is disabled for 500 ms so that a quick second tap does not start a
                    // second jump before the first has taken effect.
                    mChildGridView.setEnabled(false);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33656, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (mChildGridView != null) {
                            mChildGridView.setEnabled(true);
                        }
                    }
                }, 500);
                ChannelItemEntity channelItemEntity = mChannelList.get(position);
                if (channelItemEntity == null) {
                    return;
                }
                // The tap is reported with the channel's page code before routing.
                YunXinDepend.getInstance().setClickEvent(channelItemEntity.getPageCode());
                fragmentJump(channelItemEntity, isForceSeat, oldChatId, oldChannelGroup);
            }
        });

        //跳转消息的 channel_navigation_tips。客服消息中的channel_navigation_tips
        String channelMsgNavigationTips = msg.getChannelNavigationTips();
        String showType = msg.getMsgContent1();//1、2：展示所有选项且隐藏查看更多；3：有提示，超过三个时可展开/收起
        // For showType "1", all cells are shown and the expand control is hidden. The default
        // title is replaced whenever the presenter says this is not a normal talk. Any showType
        // other than 1, 2 or 3 leaves the title, hint, expand control and adapter flag as they
        // were.
        if ("1".equals(showType)) {
            String title = TextUtils.isEmpty(channelMsgNavigationTips) ? "请选择您要咨询的业务,点选后为您转接人工服务" : channelMsgNavigationTips;
            if (!mPresenter.isNormalTalk()) {
                title = "您好，请先选择您要咨询的业务类型，稍后会有客服为您服务";
            }
            ViewUtils.setViewText(mTitle, title);
            ViewUtils.setViewText(mHint, "");
            ViewUtils.setViewVisibility(mHint, View.GONE);
            mAdapter.setShowMore(true);
            ViewUtils.setViewVisibility(mMoreLayout, View.GONE);
            ViewUtils.setViewVisibility(bottomLine, View.GONE);
        } else if ("2".equals(showType)) {
            String title = TextUtils.isEmpty(channelMsgNavigationTips) ? "请选择您要咨询的业务，您也可以直接输入内容发起咨询" : channelMsgNavigationTips;
            ViewUtils.setViewText(mTitle, title);
            ViewUtils.setViewText(mHint, "");
            ViewUtils.setViewVisibility(mHint, View.GONE);
            mAdapter.setShowMore(true);
            ViewUtils.setViewVisibility(mMoreLayout, View.GONE);
            ViewUtils.setViewVisibility(bottomLine, View.GONE);
        } else if ("3".equals(showType)) {
            String title = TextUtils.isEmpty(channelMsgNavigationTips) ? "商品相关问题可直接在下方输入" : channelMsgNavigationTips;
            ViewUtils.setViewText(mTitle, title);
            ViewUtils.setViewText(mHint, "您也可以选择其他业务：");
            ViewUtils.setViewVisibility(mHint, View.VISIBLE);

            if (mChannelList.size() <= 3) {//小于等于3个没有查看更多
                ViewUtils.setViewVisibility(mMoreLayout, View.GONE);
                ViewUtils.setViewVisibility(bottomLine, View.GONE);
            } else {//大于3个有查看更多
                ViewUtils.setViewVisibility(mMoreLayout, View.VISIBLE);
                // This restores the state that onClick stored on the message, so re-rendering
                // keeps the user's choice, and the button label follows that state.
                mAdapter.setShowMore(msg.isChannelNavigationShowMoreFlag());
                if (mAdapter.isShowMore()) {
                    updateSpreadBottom();
                } else {
                    updateRetractBottom();
                }
            }
        }
        // Set after the expand state, so getCount sees its final value.
        mChildGridView.setAdapter(mAdapter);
        // 3 is the number of items per row, and one item is measured per row. It needs the
        // adapter set above.
        changeGridViewHeight(mChildGridView, 3);
    }

    /**
     * 数据相关
     */
    private void getData(ChannelBizInfoEntity bizInfoEntity) {
        // mChannelList is replaced only when the entity carries channel info. A null entity or
        // missing channel info leaves the current list, which may still be empty afterwards.
        if (PatchProxy.proxy(new Object[]{bizInfoEntity}, this, changeQuickRedirect, false, 33648, new Class[]{ChannelBizInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bizInfoEntity == null) {
            return;
        }

        if (bizInfoEntity.getChannelInfoEntity() != null) {
            // The returned list may itself be null or empty; showMessage checks for that after
            // each call.
            mChannelList = bizInfoEntity.getChannelInfoEntity().getChannelItemList();
        }
    }

    /**
     * 重新计算GridView的高度
     */
    private void changeGridViewHeight(GridView gridView, int lineColumnNum) {
        // This sets a fixed grid height so the grid shows every row inside the scrolling chat
        // list. It needs an adapter already set, because it measures through
        // gridView.getAdapter().
        if (PatchProxy.proxy(new Object[]{gridView, new Integer(lineColumnNum)}, this, changeQuickRedirect, false, 33649, new Class[]{GridView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (gridView == null) {
            return;
        }

        // Without an adapter there is nothing to measure, and the height is left unchanged.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int length = listAdapter.getCount();
        // Only the first item of each row is measured, and every row is taken to be that tall. For
        // example, seven cells with three per row measure items 0, 3 and 6, which gives three
        // rows.
        for (int i = 0; i < length; i += lineColumnNum) {
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each freshly inflated item
            // reports its natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The params must be MarginLayoutParams for the cast below. The margins are cleared so
        // that the computed height is the whole footprint.
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        gridView.setLayoutParams(params);
    }

    /**
     * Shows the collapse label with an up arrow of 8 by 4 dp on the right; it is used while all
     * cells are listed.
     */
    private void updateSpreadBottom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bottomTextView.setText("收起");
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_up_arrow);
        drawable.setBounds(0, 0, DimenUtils.dip2px(context, 8), DimenUtils.dip2px(context, 4));
        bottomTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Shows the expand label with a down arrow of the same size; it is used while the grid is
     * capped at three cells.
     */
    private void updateRetractBottom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33651, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bottomTextView.setText("展开");
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_down_arrow);
        drawable.setBounds(0, 0, DimenUtils.dip2px(context, 8), DimenUtils.dip2px(context, 4));
        bottomTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33652, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The button flips the adapter flag and the label together, so the label always describes
        // the next action.
        if (mAdapter.isShowMore()) {
            mAdapter.setShowMore(false);
            updateRetractBottom();
        } else {
            mAdapter.setShowMore(true);
            updateSpreadBottom();
        }

        // 展开更多状态默认记录下来
        mMessage.setChannelNavigationShowMoreFlag(mAdapter.isShowMore());
        // onClick itself neither notifies the adapter nor recomputes the grid height. Only the
        // presenter refresh redraws the list, and it is skipped when no presenter is set.
        if (mPresenter != null) {
            mPresenter.refreshChatFragment();
        }
    }

    /**
     * 跳转判断其他
     */
    public void fragmentJump(ChannelItemEntity channelItemEntity, String isForceSeat, String oldChatId, String oldChannelGroup) {
        // This routes a tapped channel by its navModel, either to a presenter-driven picker or to
        // goChat.
        if (PatchProxy.proxy(new Object[]{channelItemEntity, isForceSeat, oldChatId, oldChannelGroup}, this, changeQuickRedirect, false, 33653, new Class[]{ChannelItemEntity.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "_fun#fragmentJump ChannelItemEntity : " + channelItemEntity);
        if (channelItemEntity == null) {
            return;
        }

        // Order channels: with an order code, the user goes straight to chat, and gId is reset
        // unless the presenter reports isSuper. Without an order code and with an order list, the
        // order picker opens when navOpenSelect is "1" or there is no order number; otherwise chat
        // starts directly. With no order list, chat starts and keeps gId.
        if ("2".equals(channelItemEntity.getNavModel())) {//订单类
            if (mPresenter.hasOrderCode()) {
                if (mPresenter.isSuper()) {
                    goChat(channelItemEntity, false, isForceSeat, oldChatId, oldChannelGroup);
                } else {
                    goChat(channelItemEntity, true, isForceSeat, oldChatId, oldChannelGroup);
                }
            } else {
                if (mPresenter != null && mPresenter.hasOrder()) {//有订单列表
                    if ("1".equals(channelItemEntity.getNavOpenSelect()) || !mPresenter.hasOrderNo()) {
                        if (mPresenter != null) {
                            mPresenter.order(channelItemEntity, isForceSeat, oldChatId, oldChannelGroup);
                        }
                    } else {
                        if (mPresenter.isSuper()) {
                            goChat(channelItemEntity, false, isForceSeat, oldChatId, oldChannelGroup);
                        } else {
                            goChat(channelItemEntity, true, isForceSeat, oldChatId, oldChannelGroup);
                        }
                    }
                } else {//没订单列表
                    goChat(channelItemEntity, false, isForceSeat, oldChatId, oldChannelGroup);
                }
            }
        } else if ("3".equals(channelItemEntity.getNavModel())) {//商品列表类
            // Product-list channels hand the choice to the presenter's product list instead of
            // opening a chat.
            mPresenter.showProductList(channelItemEntity, isForceSeat, oldChatId, oldChannelGroup);
        } else {//正常的跳转对话根据id是否相同
            // Any other navModel, including null, goes to chat unless the channel matches the
            // current conversation, in which case a toast is shown.
            if (ConversationUtils.checkIsSameCurConversation(mPresenter.getCurConversation(), channelItemEntity)) {
                mPresenter.displayToast("您已经在这里啦~");
                return;
            }
            goChat(channelItemEntity, false, isForceSeat, oldChatId, oldChannelGroup);
        }
    }

    /**
     * 客服业务类型按钮跳转窗口统一封装方法
     */
    public void goChat(ChannelItemEntity channelItemEntity, boolean isNotSuper, String isForceSeat, String oldChatId, String oldChannelGroup) {
        // Instead of starting a new activity, this rewrites the current activity's intent extras
        // and then calls showChatFragment. The activity must implement IChatActivityHandleFragment
        // or the cast fails.
        if (PatchProxy.proxy(new Object[]{channelItemEntity, new Byte(isNotSuper ? (byte) 1 : (byte) 0), isForceSeat, oldChatId, oldChannelGroup}, this, changeQuickRedirect, false, 33654, new Class[]{ChannelItemEntity.class, Boolean.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The click is reported only when the page, block and element codes are all non-empty.
        // They are joined with "$@$"; for example, P, B and E give "P$@$B$@$E".
        if (!TextUtils.isEmpty(channelItemEntity.getPageCode()) && !TextUtils.isEmpty(channelItemEntity.getBlockCode()) && !TextUtils.isEmpty(channelItemEntity.getElementCode())) {
            String values = channelItemEntity.getPageCode() + "$@$" + channelItemEntity.getBlockCode() + "$@$" + channelItemEntity.getElementCode();
            SuningLog.i(TAG, "values=" + values);
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", values);
        }

        String groupId = channelItemEntity.getChannelId();
        SuningLog.i(TAG, "handAfterSaleBusinessMessage channel id : " + groupId);

        final Intent intent = mActivity.getIntent();
        if (intent != null) {
            // When isNotSuper is true, gId keeps the channel id only if the current conversation's
            // channel type is "2"; otherwise it is blanked. navServiceCode and routeModel "1" are
            // added in both cases.
            if (isNotSuper) {//重置gid
                if ("2".equals(mCurConversation.getChannelType())) {
                    /** 设置GID*/
                    intent.putExtra("gId", groupId);
                } else {
                    /** 设置GID*/
                    intent.putExtra("gId", "");
                }
                intent.putExtra("navServiceCode", channelItemEntity.getNavServiceCode());
                intent.putExtra("routeModel", "1");
            } else {
                intent.putExtra("gId", groupId);
            }
            intent.putExtra("isFromChannel", true);
            /** 清空之前数据*/
            intent.putExtra("mContent", "");
            // The old specialService value is read before it is cleared on the next line.
            // comeFrompage is reset to "default" unless that old value was "1".
            if (!"1".equals(intent.getStringExtra("specialService"))) {
                intent.putExtra("comeFrompage", "default");
            }
            intent.putExtra("specialService", "");
            /** 业务渠道*/
            intent.putExtra("serverInterfaceType", TextUtils.isEmpty(groupId) ? "2" : "1");
            /** 设置渠道*/
            intent.putExtra("channelNavi", channelItemEntity.getChannelName());
            /** 强制转人工时带上原会话信息*/
            if ("1".equals(isForceSeat)) {
                // For a forced switch to a human agent, the robot is turned off and the old chat
                // id is passed along. The message's channel id is also passed, under
                // newChannelGroup.
                intent.putExtra("showRobot", false);
                intent.putExtra("oldChatId", oldChatId);
                intent.putExtra("newChannelGroup", oldChannelGroup);

            }
            /** 强制转人工*/
            intent.putExtra("isForceSeat", isForceSeat);
            /** 导航服务区*/
            intent.putExtra("navServerCode", channelItemEntity.getNavServerCode());
            /**特殊业务标识*/
            intent.putExtra("specialBizCode", channelItemEntity.getSpecialBizCode());

            ((IChatActivityHandleFragment) mActivity).showChatFragment();
        } else {
            // Without an intent nothing is rewritten and the chat fragment is not shown.
            SuningLog.w(TAG, "handAfterSaleBusinessMessage mActivity.getIntent() is null");
        }
    }

    @Override
    public int[] getMenuItems() {
        // A null array means this message offers no long-press menu.
        return null;
    }

    @Override
    public boolean isServerMsg() {
        // Marks the message as coming from the server side.
        return true;
    }
}
