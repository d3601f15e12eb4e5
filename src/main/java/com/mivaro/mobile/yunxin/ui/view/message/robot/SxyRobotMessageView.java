/*
 * Renders one robot chat message: a rich-text body plus one card chosen by the template code of
 * the message's robot template. findView binds the layout's widgets once, and showMessage reads
 * the template and sends each dialog to one of four renderers. Three of those renderers share one
 * horizontal recycler view, while the channel card uses its own container and a grid. Tapping a
 * channel calls sxyTransferOtherChannel, which posts a transfer request and, on success, removes
 * the channel list from the stored message so a later redraw hides that card.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.network.logical.TransferChatByChannelProcessor;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.List;

/**
 * Description : 易联  机器人消息
 */
public class SxyRobotMessageView extends BaseHeaderMessageView {

    /**
     * Every PatchProxy.proxy call in this class passes this field; when the call reports
     * isSupported, the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EmojiTextView robotContentTV; // 文本消息
    /**
     * Shared by the filter, product and sale-product cards; showMessage makes it visible before
     * one of them sets its layout manager and adapter.
     */
    private RecyclerView robotSxyRV;
    private LinearLayout robotSxyChannelLL;
    /**
     * Row for the first channel of a channel card, kept apart from the grid that holds the
     * remaining channels.
     */
    private LinearLayout robotSxyFistChannelLL;
    private ImageView robotSxyFistChannelIV;
    private TextView robotSxyFistChannelTV;
    /**
     * Public, unlike the other views, and holds the grid of channels after the first one.
     */
    public RecyclerView robotSxyChannelRV;

    private String TAG = "SxyRobotMessageView";

    /**
     * Delegates with null attributes so both constructors share one setup path in the base view.
     */
    public SxyRobotMessageView(Context context) {
        this(context, null);
    }

    public SxyRobotMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Names the layout whose ids findView looks up, so the two must stay in step.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_chat_sxy_robot_view;
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base lookups run first; the fields below are then bound from the same inflated
        // layout, and the renderers null-check them before use.
        super.findView();

        robotContentTV = (EmojiTextView) findViewById(R.id.robot_item_chat_content_tv);

        robotSxyRV = (RecyclerView) findViewById(R.id.sxy_recycler_view);
        robotSxyChannelLL = (LinearLayout) findViewById(R.id.channel_layout);

        robotSxyFistChannelLL = (LinearLayout) findViewById(R.id.first_channel_ll);
        robotSxyFistChannelIV = (ImageView) findViewById(R.id.first_channel_iv);
        robotSxyFistChannelTV = (TextView) findViewById(R.id.first_channel_tv);
        robotSxyChannelRV = (RecyclerView) findViewById(R.id.sxy_channel_recycler_view);
    }

    /**
     * Draws the body text first for every template code, then picks the card; codes other than the
     * four handled ones get no card adapter.
     */
    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity currentConversation, List<MsgEntity> datas, int position) {
        if (PatchProxy.proxy(new Object[]{activity, message, currentConversation, datas, position}, this, changeQuickRedirect, false, 33553, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, message, currentConversation, datas, position);
        /**
         * 易联 消息判断
         */
        if (null != mMessage && mMessage.isSxyRobotMsg() && isServerMsg()) {

            // Stops before reading the template when the list and position fail the shared check.
            if (!MessageUtils.checkMsgListParams(datas, position)) {
                return;
            }
            RobotMsgTemplate robotMsgTemplate = mMessage.getRobotMsgTemplate();
            if (null != robotMsgTemplate && null != robotMsgTemplate.getDialog()) { // 模板不为空，以及消息实体不为空
                String templateCode = robotMsgTemplate.getTemplateCode();

                RobotMsgTemplate.Dialog dialog = robotMsgTemplate.getDialog();  // 消息文本
                List<RobotMsgTemplate.StrObj> tempContent = dialog.getContent();
                // The text body is drawn only when the dialog has at least one text object and the
                // text view was found.
                if (!MessageUtils.isRobotStrObjListEmpty(tempContent) && null != robotContentTV) { // 模板消息不为空
                    handlerNewRobotTextContent(tempContent);  // 处理新的消息格式
                }
                // Template code 1013 draws the channel card; each other code hides the channel
                // container so a recycled view does not keep an old channel card.
                if ("1013".equals(templateCode)) {
                    showChannelList(dialog);
                } else {
                    // Any other code shows the shared recycler view without setting an adapter, so
                    // it keeps whatever adapter it had.
                    ViewUtils.setViewVisibility(robotSxyChannelLL, View.GONE);
                    if (null == robotSxyRV) {
                        return;
                    }
                    ViewUtils.setViewVisibility(robotSxyRV, View.VISIBLE);
                    if ("1015".equals(templateCode)) { // 筛选卡片
                        showFilterList(dialog);
                    } else if ("1016".equals(templateCode)) { // 易联商品列表卡片
                        showProductList(dialog);
                    } else if ("1017".equals(templateCode)) { // 云猴商品
                        showSaleProductList(dialog);
                    }
                }
            }
        }
    }

    /**
     * Hides the shared card list, then shows the first channel in its own row and the rest in a
     * three-column grid, or hides the channel container when the list is null or empty.
     */
    private void showChannelList(RobotMsgTemplate.Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 33554, new Class[]{RobotMsgTemplate.Dialog.class}, Void.TYPE).isSupported) {
            return;
        }
        if(null == dialog) {
            return;
        }

        ViewUtils.setViewVisibility(robotSxyRV, View.GONE);
        List<RobotMsgTemplate.ChannelObj> channelList = dialog.getChannelList();
        if(null != channelList && channelList.size() > 0) {
            // The first entry may be null inside a non-empty list; in that case its row is hidden
            // but the grid still gets the other entries.
            final RobotMsgTemplate.ChannelObj firstChannelObj = channelList.get(0);
            ViewUtils.setViewVisibility(robotSxyChannelLL, View.VISIBLE);

            if(firstChannelObj != null) {
                ViewUtils.setViewVisibility(robotSxyFistChannelLL, View.VISIBLE);
                ViewUtils.setViewText(robotSxyFistChannelTV, firstChannelObj.getName());
                if(!TextUtils.isEmpty(firstChannelObj.getImage()) && null != robotSxyFistChannelIV) {
                    Meteor.with(context).loadImage(firstChannelObj.getImage(), robotSxyFistChannelIV, R.drawable.icon_channel_item_default);
                }

                // The listener sits on the whole channel container, not just the first row, and is
                // set only when the first channel carries an event.
                if(null != firstChannelObj.getEvent() && null != robotSxyChannelLL) {
                    robotSxyChannelLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33560, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Passes mMessage as it is at click time, so the transfer works on the
                            // message this view is bound to when tapped.
                            sxyTransferOtherChannel(firstChannelObj, mMessage);
                        }
                    });
                }
            }else {
                ViewUtils.setViewVisibility(robotSxyFistChannelLL, View.GONE);
            }



            // A view from index 1 to the end; for four channels the grid gets three, filling one
            // row of the three-column layout, and for one channel it gets an empty list.
            List<RobotMsgTemplate.ChannelObj> transferChannelList = channelList.subList(1, channelList.size());
            if(null != robotSxyChannelRV && channelList.size() > 0) {
                ViewUtils.setViewVisibility(robotSxyChannelRV, View.VISIBLE);
                // A new layout manager and adapter are made on every bind, so a recycled view
                // never keeps the channels of an earlier message.
                robotSxyChannelRV.setLayoutManager(new GridLayoutManager(context, 3));
                SxyChannelListAdapter adapter = new SxyChannelListAdapter(context, transferChannelList, mMessage, SxyRobotMessageView.this);
                robotSxyChannelRV.setAdapter(adapter);
            }else {
                ViewUtils.setViewVisibility(robotSxyChannelRV,View.GONE);
            }

        }else {
            // Covers both a null and an empty channel list.
            ViewUtils.setViewVisibility(robotSxyChannelLL, View.GONE);
        }
    }

    /**
     * Shows filter chips in a horizontal list; type "2" turns on multiple selection, and any other
     * type, null included, means single selection.
     */
    private void showFilterList(RobotMsgTemplate.Dialog dialog){
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 33555, new Class[]{RobotMsgTemplate.Dialog.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == dialog) {
            return;
        }
        RobotMsgTemplate.FilterBean filterBean = dialog.getFilterBean();
        if (null != filterBean) {
            boolean isMultiple = "2".equals(filterBean.getType()) ? true : false;
            List<RobotMsgTemplate.FilterObj> filterObjs = filterBean.getFilterList();
            if(null != filterObjs && filterObjs.size() > 0) {
                // Set only when there is at least one filter, so an empty list leaves the recycler
                // view's earlier layout and adapter in place.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                robotSxyRV.setLayoutManager(linearLayoutManager);
                SxyFilterListAdapter sxyFilterListAdapter = new SxyFilterListAdapter(context, mPresenter,  filterObjs, isMultiple, mMessage);
                robotSxyRV.setAdapter(sxyFilterListAdapter);
            }
        }else {
            ViewUtils.setViewVisibility(robotSxyRV, View.GONE);
        }
    }

    /**
     * Shows the product card as a horizontal list; the adapter gets both the item list and the
     * whole bean, along with the presenter and activity it needs for taps.
     */
    private void showProductList(RobotMsgTemplate.Dialog dialog){
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 33556, new Class[]{RobotMsgTemplate.Dialog.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == dialog) {
            return;
        }
        RobotMsgTemplate.SxyProductBean sxyProductBean = dialog.getSxyProductBean();
        if (null != sxyProductBean) {

            List<RobotMsgTemplate.SxyProductObj> productList = sxyProductBean.getSxyProductList();
            if(null != productList && productList.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                robotSxyRV.setLayoutManager(linearLayoutManager);
                // Made only for a non-empty list; a null bean hides the shared recycler view
                // instead.
                SxyProductListAdapter sxyProductListAdapter = new SxyProductListAdapter(context, mPresenter,  productList, sxyProductBean, mMessage, mActivity);
                robotSxyRV.setAdapter(sxyProductListAdapter);
            }
        }else {
            ViewUtils.setViewVisibility(robotSxyRV, View.GONE);
        }
    }

    /**
     * Same flow as showProductList, but with the sale-product bean and its own adapter.
     */
    private void showSaleProductList(RobotMsgTemplate.Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 33557, new Class[]{RobotMsgTemplate.Dialog.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == dialog) {
            return;
        }
        RobotMsgTemplate.SaleProductBean saleProductBean = dialog.getSaleProductBean();
        if (null != saleProductBean) {
            List<RobotMsgTemplate.SaleProductObj> productList = saleProductBean.getSaleProductList();
            if(null != productList && productList.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                robotSxyRV.setLayoutManager(linearLayoutManager);
                SaleProductListAdapter saleProductListAdapter = new SaleProductListAdapter(context, mPresenter,  productList, saleProductBean, mMessage, mActivity);
                robotSxyRV.setAdapter(saleProductListAdapter);
            }
        }else {
            ViewUtils.setViewVisibility(robotSxyRV, View.GONE);
        }
    }

    /**
     * Asks the server to move the chat to the given channel; does nothing unless the channel has a
     * non-empty id.
     */
    public void sxyTransferOtherChannel(final RobotMsgTemplate.ChannelObj channelObj, final MsgEntity message) {
        if (PatchProxy.proxy(new Object[]{channelObj, message}, this, changeQuickRedirect, false, 33558, new Class[]{RobotMsgTemplate.ChannelObj.class, MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if(null == channelObj || TextUtils.isEmpty(channelObj.getId())) {
            return;
        }

        RobotMsgTemplate.EventObj eventObj = channelObj.getEvent();
        // The tracking event is sent only when its type, keys and values are all non-empty.
        if(null != eventObj && !TextUtils.isEmpty(eventObj.getBpType()) && !TextUtils.isEmpty(eventObj.getBpKeys()) && !TextUtils.isEmpty(eventObj.getBpValues())) {
            YunXinDepend.getInstance().setCustomEvent(eventObj.getBpType(), eventObj.getBpKeys(), eventObj.getBpValues());
        }

        // The session id comes from the shared connection manager; the group id and the current
        // channel stay empty when there is no current conversation.
        String sessionId = ConnectionManager.getInstance().getSessionId();
        String groupId = "";
        if(null != mCurConversation) {
            groupId = mCurConversation.getChatId();
        }
        final String channelId = channelObj.getId();
        String conversationChannelId = "";
        if(null != mCurConversation) {
            conversationChannelId = mCurConversation.getChannelId();
        }
        // A null channel id becomes empty, so the equals call below cannot throw.
        if(TextUtils.isEmpty(conversationChannelId)){
            conversationChannelId = "";
        }
        String sxyTransferSource = "";
        // The source is "3" only when the target channel equals the conversation's channel, for
        // example "A" and "A"; for "A" and "B", or no conversation, it stays empty.
        if(conversationChannelId.equals(channelId)) {
            sxyTransferSource = "3";
        }
        // The listener runs when the request finishes; it uses the captured message and channelId
        // rather than the fields at that moment.
        TransferChatByChannelProcessor processor = new TransferChatByChannelProcessor(context, new TransferChatByChannelProcessor.TransferChannelListener() {
            @Override
            public void result(boolean success, String failtMsg) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), failtMsg}, this, changeQuickRedirect, false, 33561, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (success) {
                    // 更新卡片列表待选渠道
                    if(null != message.getRobotMsgTemplate() && null != message.getRobotMsgTemplate().getDialog()) {
                        // Clearing the channel list means the next showChannelList call for this
                        // message takes the empty branch and hides the channel card.
                        message.getRobotMsgTemplate().getDialog().setChannelList(null);
                        try {
                            // Writes the changed template back as the message content; if
                            // serialising fails, only a warning is logged and the update below
                            // still runs.
                            Gson gson = new Gson();
                            message.setMsgContent(gson.toJson(message.getRobotMsgTemplate()));
                        } catch (Exception jsonException) {
                            SuningLog.w(TAG, "_fun#showChannelList: MalformedJsonException");
                        }

                        // Saving through the presenter keeps the cleared channel list in the
                        // stored copy as well as in memory.
                        if(null != mPresenter) {
                            mPresenter.updateMessage(message);
                        }
                    }
                    // Done on every success, even when the message had no template to update.
                    if(null != mPresenter) {
                        mPresenter.changeToTransferOtherChannel(channelId, false);
                    }
                } else {
                    // On failure the server's message is shown as a toast, and the message is left
                    // unchanged.
                    if(null != mActivity) {
                        mActivity.displayToast(failtMsg);
                    }
                }
            }
        });
        // The final argument is always an empty string in this call.
        processor.post(sessionId, groupId, channelId, sxyTransferSource, "");
    }

    /**
     * Robot messages use a fixed robot avatar instead of a sender picture.
     */
    @Override
    public int getDefaultHeaderRes() {
        return R.drawable.ic_conversation_robot;
    }

    /**
     * 处理新的机器人消息,通过新的模式解析渲染
     * @param strObjList
     */
    public void handlerNewRobotTextContent(List<RobotMsgTemplate.StrObj> strObjList){
        // Turns the robot text objects into the shared template format and builds one spannable
        // string whose clickable parts forward their event and text to the presenter.
        if (PatchProxy.proxy(new Object[]{strObjList}, this, changeQuickRedirect, false, 33559, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != robotContentTV && !ListUtil.isEmpty(strObjList)) {
            // The helper converts the list into the format that StringUtils already renders, so
            // robot and template messages share one span builder.
            List<Template2MsgEntity.StrObj> template2StrObjList = Template2MsgHelper.robotMsgToMsgTemplate2(strObjList);
            SpannableStringBuilder allSpannableString = StringUtils.getContentByMsgEntity(mActivity, template2StrObjList, new StringUtils.SpannableClickListener() {
                @Override
                public void onClick(Template2MsgEntity.StrObj strObj) {
                    if (PatchProxy.proxy(new Object[]{strObj}, this, changeQuickRedirect, false, 33562, new Class[]{Template2MsgEntity.StrObj.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A tap is ignored when there is no presenter or the tapped object is null.
                    if(null != mPresenter && null != strObj) {
                        mPresenter.doRobotClickEvent(strObj.getEvent(), strObj.getText());
                    }
                }
            });
            ViewUtils.setViewText(robotContentTV, allSpannableString);
            // Without LinkMovementMethod the text view does not send taps to the clickable spans,
            // so the click listener above would never run.
            robotContentTV.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            // Only logs; the text view keeps whatever text it had before.
            SuningLog.e(TAG, "fun#handlerNewRobotTextContent: params is empty");
        }
    }

    /**
     * Returning true lets showMessage's server-message check pass, so the card is drawn whenever
     * the message is a robot message of this kind.
     */
    @Override
    public boolean isServerMsg() {
        return true;
    }

    /**
     * Returns null instead of an array of menu item ids.
     */
    @Override
    public int[] getMenuItems() {
        return null;
    }
}
