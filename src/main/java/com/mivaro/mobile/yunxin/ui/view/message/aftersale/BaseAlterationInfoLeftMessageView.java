/*
 * Renders an after-sale refund card for a message whose content is JSON. showMessage runs the
 * parent's rendering first. Then, for server messages at a valid list position, bindData parses
 * the JSON with Gson and fills the title, refund amount, quantity, refund method, reason and
 * action buttons. findView must have run before binding, since bindData writes into the views it
 * caches. Button taps travel through handleBtnList and handleEvent to the presenter.
 */
package com.mivaro.mobile.yunxin.ui.view.message.aftersale;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.textview.CustomTagView;

import java.util.List;

/**
 * 变更通知样式
 */
public abstract class BaseAlterationInfoLeftMessageView extends BaseHeaderMessageView {

    /**
     * Hot-patch hook read by each proxy check in this class. When a patch supports a call, the
     * method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag used when parsing or binding fails in bindData.
     */
    protected static final String TAG = "BaseAlterationMessageView";
    protected TextView titleTv;
    private TextView refundProductNumTV;
    /**
     * Holds the whole part of the amount, while refundProductPriceDotTV holds the dot and the
     * fraction.
     */
    private TextView refundProductPriceTV;
    private TextView refundProductPriceDotTV;
    private TextView refundProductPriceYTV;
    private TextView refundProductMethodTV;
    private TextView refundProductCauseTV;
    protected CustomTagView tagView;

    public BaseAlterationInfoLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches each child view of the card after the parent's own lookup. bindData and handleBtnList
     * assume these fields are set.
     */
    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33224, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        titleTv = (TextView) findViewById(R.id.title_tv);
        refundProductNumTV = (TextView) findViewById(R.id.refund_product_num);
        refundProductPriceTV = (TextView) findViewById(R.id.refund_product_price);
        refundProductPriceDotTV = (TextView) findViewById(R.id.refund_product_price_dot);
        refundProductPriceYTV = (TextView) findViewById(R.id.refund_product_price_y);
        refundProductMethodTV = (TextView) findViewById(R.id.refund_product_method);
        refundProductCauseTV = (TextView) findViewById(R.id.refund_product_cause);
        tagView = (CustomTagView) findViewById(R.id.tag);
    }


    /**
     * Parses the message content into a Template2MsgEntity and fills the card. It stops silently
     * when there is no dialog or no event card object. Any exception thrown while parsing or
     * binding is logged, and the views keep whatever was set before it.
     */
    private void bindData(MsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 33225, new Class[]{MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Template2MsgEntity msg2Msg = new Gson().fromJson(msgEntity.getMsgContent(), Template2MsgEntity.class);
            if (msgEntity == null || msg2Msg == null || msg2Msg.getDialog() == null || msg2Msg.getDialog().getEventCardObj() == null) {
                return;
            }

            //标题
            StringBuilder titleStringBuilder = new StringBuilder();
            for (Template2MsgEntity.StrObj strObj : msg2Msg.getDialog().getContent()) {
                titleStringBuilder.append(strObj.getText());
            }
            titleTv.setText(titleStringBuilder);

            Template2MsgEntity.EventCardObj eventCardObj = msg2Msg.getDialog().getEventCardObj();
            //退款价格
            String refundPrice = eventCardObj.getReturnAmount();
            // With no amount, refundProductPriceYTV is hidden and both price texts are emptied, so
            // a reused view shows no earlier amount.
            if(TextUtils.isEmpty(refundPrice)){
                refundProductPriceYTV.setVisibility(View.GONE);
                refundProductPriceTV.setText("");
                refundProductPriceDotTV.setText("");
            }else{
                refundProductPriceYTV.setVisibility(View.VISIBLE);
                // Splits on a literal dot, which needs the regex escape, into whole and fractional
                // parts. "12.5" shows "12" and ".5". "30" yields one part and gets ".00".
                String[] refundPriceStr = refundPrice.split("\\.");
                refundProductPriceTV.setText(refundPriceStr[0]);
                if(refundPriceStr.length == 1){
                    refundProductPriceDotTV.setText(".00");
                }else{
                    refundProductPriceDotTV.setText("." + refundPriceStr[1]);
                }
            }

            //商品数量
            String productNumStr = "x" + eventCardObj.getQuantity();
            refundProductNumTV.setText(productNumStr);

            refundProductMethodTV.setText(eventCardObj.getRefundFlagDesc());
            refundProductCauseTV.setText(eventCardObj.getReturnDesc());

            // Buttons are rebuilt after all text fields are set.
            handleBtnList(msg2Msg.getDialog().getBtnList());
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#Gson().fromJson e = " + e);
        }
    }

    /**
     * Lets the parent draw the shared parts first. Card data is then bound only when isServerMsg
     * is true, the message is non-null and MessageUtils accepts the list and position.
     */
    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> msgEntities, int position) {
        if (PatchProxy.proxy(new Object[]{context, msgEntity, conversationEntity, msgEntities, new Integer(position)}, this, changeQuickRedirect, false, 33226, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(context, msgEntity, conversationEntity, msgEntities, position);
        if (!isServerMsg() || msgEntity == null || !MessageUtils.checkMsgListParams(msgEntities, position)) {
            return;
        }
        bindData(msgEntity);
    }

    /**
     * No menu item ids are offered for this card.
     */
    @Override
    public int[] getMenuItems() {
        return new int[0];
    }

    /**
     * Replaces the tag view's items with the given buttons and routes taps to handleEvent. A null
     * list leaves the tag view as it was.
     */
    private void handleBtnList(List<Template2MsgEntity.BtnObj> btnLists) {
        if (!PatchProxy.proxy(new Object[]{btnLists}, this, changeQuickRedirect, false, 33227, new Class[]{List.class}, Void.TYPE).isSupported) {
            if(btnLists != null){
                tagView.clear();
                tagView.addItemList(btnLists);
                tagView.setOnItemClickListener(new CustomTagView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Template2MsgEntity.BtnObj item) {
                        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 33229, new Class[]{Template2MsgEntity.BtnObj.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Passes the tapped button's event together with its label.
                        handleEvent(item.getEvent(), item.getText());
                    }
                });
            }

        }
    }

    /**
     * The robot icon is the default header image for this card.
     */
    @Override
    public int getDefaultHeaderRes() {
        return R.drawable.ic_conversation_robot;
    }

    /**
     * Forwards a button event and its label to the presenter's robot click handling. A null event,
     * or a presenter not yet set, makes the tap do nothing.
     */
    private void handleEvent(Template2MsgEntity.EventObj eventObj, String text) {
        if (PatchProxy.proxy(new Object[]{eventObj, text}, this, changeQuickRedirect, false, 33228, new Class[]{Template2MsgEntity.EventObj.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (eventObj != null && mPresenter != null) {
            mPresenter.doRobotClickEvent(eventObj, text);
        }
    }
}
