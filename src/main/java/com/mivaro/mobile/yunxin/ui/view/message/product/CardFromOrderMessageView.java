/*
 * Shows an order card in chat and lets it be sent as a message. findView caches the card's views
 * and wires the send button to onClick. showMessage binds the base state, sets the card's top
 * spacing from its position and then fills the image, order number, price, time and status from
 * the message's product info. Pressing send copies the order data into an OrderCardInfoEntity,
 * converts it to JSON and passes it to the presenter. isServerMsg follows whether the message was
 * received.
 */
package com.mivaro.mobile.yunxin.ui.view.message.product;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;

import java.util.List;

/**
 * 消息气泡显示——消息（订单）
 *
 */
public class CardFromOrderMessageView extends BaseMessageView implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProRoundImageView mOrderImage;
    private TextView mOrderCode;
    private TextView mOrderPrice;
    private TextView mOrderTime;
    private TextView mOrderStatus;
    private TextView mOrderSend;
    /**
     * Container of the order details; its top margin is the only thing changed on it, in
     * resetTopMargin.
     */
    private View mContentView;


    public CardFromOrderMessageView(Context context) {
        this(context, null);
    }

    public CardFromOrderMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_from_order_view;
    }

    @CallSuper
    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33418, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mOrderImage = (ProRoundImageView) findViewById(R.id.order_image);
        mOrderCode = (TextView) findViewById(R.id.order_code);
        mOrderPrice = (TextView) findViewById(R.id.order_price);
        mOrderTime = (TextView) findViewById(R.id.order_time);
        mOrderStatus = (TextView) findViewById(R.id.order_status);
        mOrderSend = (TextView) findViewById(R.id.order_send);
        mContentView = findViewById(R.id.order_info);
        // The send button is the only child given a listener, and onClick checks for it.
        mOrderSend.setOnClickListener(this);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity,
                            List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, list, Integer.valueOf(position)}, this, changeQuickRedirect, false, 33419, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, conversationEntity, list, position);
        // The first row gets the smaller gap: position 0 gives 10 dp, and any later position gives
        // 20 dp.
        resetTopMargin(mPosition == 0);
        // Without product info, the text views keep whatever the previous binding put there.
        if (mMessage != null && mMessage.getProductsInfo() != null) {
            // The image is loaded only when the order image URL is non-empty and a context is
            // available.
            if (!TextUtils.isEmpty(mMessage.getProductsInfo().getOrUrl()) && context != null) {
                Meteor.with(context).loadImage(msgEntity.getProductsInfo().getOrUrl(), mOrderImage,
                        R.drawable.default_background_band_edge_small);
            }
            mOrderCode.setText(msgEntity.getProductsInfo().getOr());
            // The raw order price is formatted by ChatUtils.getGoodsPrice before it is displayed.
            String finalPrice = ChatUtils.getGoodsPrice(msgEntity.getProductsInfo().getOrPrice());
            mOrderPrice.setText(finalPrice);
            mOrderTime.setText(msgEntity.getProductsInfo().getOrTime());
            mOrderStatus.setText(msgEntity.getProductsInfo().getOrStatus());
        }
    }

    private void resetTopMargin(boolean top) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(top ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 33420, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The margin is written into the existing layout params object. The cast requires the
        // parent layout to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        if (top) {
            // The dp value is converted by DimenUtils.dip2px using this view's context.
            layoutParams.topMargin = DimenUtils.dip2px(getContext(), 10.0f);
        } else {
            layoutParams.topMargin = DimenUtils.dip2px(getContext(), 20.0f);
        }
    }

    @Override
    public boolean isServerMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33421, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only for a non-null message that reports isReceiveMsg; no message counts as not
        // received.
        return (mMessage == null || !mMessage.isReceiveMsg()) ? false : true;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33422, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mOrderSend == v) {
            String sendMsg = createOrderCardJson();
            // The same JSON goes as both the content and the last argument, with message type 7. A
            // presenter must be set, since mPresenter is called without a check.
            mPresenter.sendMessage(7, sendMsg, null, sendMsg);
        }
    }

    private String createOrderCardJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33423, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mMessage != null && mMessage.getProductsInfo() != null) {
            OrderCardInfoEntity entity = new OrderCardInfoEntity();
            entity.setOmsOrderId(mMessage.getProductsInfo().getOmsOrderId());
            entity.setOrderDate(mMessage.getProductsInfo().getOrTime());
            entity.setOrderImageUrl(mMessage.getProductsInfo().getOrUrl());
            entity.setOrderNo(mMessage.getProductsInfo().getOr());
            entity.setOrderPrice(mMessage.getProductsInfo().getOrPrice());
            entity.setProductNo(mMessage.getProductsInfo().getPno());
            // Quantity is fixed at "1"; every other field is copied from the message's product
            // info.
            entity.setQuantity("1");
            entity.setVendorCode(mMessage.getProductsInfo().getVendorCode());
            entity.setOrderItemId(mMessage.getProductsInfo().getOrItemId());
            return MessageUtils.convertOrderEntityToJson(entity);
        }
        // Without product info the card JSON is an empty string, and onClick still sends it.
        return "";
    }
}
