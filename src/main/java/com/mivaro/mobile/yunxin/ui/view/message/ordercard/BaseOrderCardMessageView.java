/*
 * Renders an order card chat message. showMessage parses the message content as JSON into an
 * OrderCardInfoEntity and fills in the image, order number, price, date and item count. It also
 * sets a tap that routes by order number and vendor code, and a long press that opens the message
 * menu. showMessage writes into the views that findView looks up, so findView has to run first.
 * Subclasses supply only the layout and which side the message sits on.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseOrderCardMessageView extends BaseStateMessageView {
    private String TAG = BaseOrderCardMessageView.class.getSimpleName();
    private ImageView ivOrderImage;
    private TextView tvOrderId;
    private TextView tvOrderAmount;
    private TextView tvOrderCardTime;
    private TextView tvQuantity;
    private LinearLayout llOrderLayout;

    public BaseOrderCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            if (isChatFragment()) {
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    return new int[]{2};
                } else {
                    return new int[]{1};
                }
            } else {
                return new int[]{1};
            }

        }
        return null;
    }

    @Override
    public void findView() {
        super.findView();
        ivOrderImage = (ImageView) findViewById(R.id.chat_order_img);
        tvOrderId = (TextView) findViewById(R.id.chat_order_no_value);
        tvOrderAmount = (TextView) findViewById(R.id.chat_order_price_value);
        tvOrderCardTime = (TextView) findViewById(R.id.chat_order_time_value);
        tvQuantity = (TextView) findViewById(R.id.chat_order_quantity);
        llOrderLayout = (LinearLayout) findViewById(R.id.chat_order_layout);
    }

    @Override
    public void showMessage(final SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> messageList, int position) {
        super.showMessage(activity, msgEntity, conversationEntity, messageList, position);
        if (msgEntity == null) {
            return;
        }
        // Starts from an empty entity so that, if parsing throws, the card still binds with blank
        // fields and a price of "¥0.00".
        OrderCardInfoEntity orderCardInfo = new OrderCardInfoEntity();

        try {
            // The content is parsed with JSONObject first, so non-JSON content throws and is only
            // logged. getOrderCardInfo then reads the re-serialized string.
            JSONObject json = new JSONObject(msgEntity.getMsgContent());
            orderCardInfo = MessageUtils.getOrderCardInfo(json.toString());
        } catch (Exception e) {
            SuningLog.e(TAG, "exception=" + e);
        }

        // getOrderCardInfo may return null, in which case no view is updated and no listener is
        // set.
        if (orderCardInfo != null) {
            if (activity != null) {
                Meteor.with(activity).loadImage(orderCardInfo.getOrderImageUrl(),
                        ivOrderImage, R.drawable.default_notice_background_small);
            }
            tvOrderId.setText(orderCardInfo.getOrderNo());
            String price = orderCardInfo.getOrderPrice();
            // Adds the yuan sign, so "25.50" shows as "¥25.50"; an empty or missing price shows
            // "¥0.00".
            if (TextUtils.isEmpty(price)) {
                price = "¥0.00";
            } else {
                price = "¥" + price;
            }

            tvOrderAmount.setText(price);
            tvOrderCardTime.setText(orderCardInfo.getOrderDate());
            // An empty quantity hides the line; a value such as "3" shows as 3 followed by the
            // goods suffix.
            if (TextUtils.isEmpty(orderCardInfo.getQuantity())) {
                ViewUtils.setViewVisibility(tvQuantity, View.GONE);
            } else {
                ViewUtils.setViewVisibility(tvQuantity, View.VISIBLE);
                tvQuantity.setText(orderCardInfo.getQuantity() + "种商品");
            }

            if (!TextUtils.isEmpty(orderCardInfo.getVendorCode())) {
                // For order "A1" and vendor "V9" the id is "A1_V9". It is built only when a vendor
                // code exists.
                final String adId = orderCardInfo.getOrderNo() + "_" + orderCardInfo.getVendorCode();

                llOrderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap routes only when the order-route switch is on for this activity;
                        // otherwise it does nothing.
                        if(YxSwitchManager.getInstance().getNeedRouteOrderSwitch(activity)){
                            ActivityJumpUtils.pageRouter(mActivity.that, 0, 1033, adId, null);
                        }
                    }
                });
            } else {
                // Clears any click listener left by an earlier showMessage on this view, so a card
                // without a vendor code is not tappable.
                llOrderLayout.setOnClickListener(null);
            }

            initListener();
        }
    }

    private void initListener() {
        // Returning true consumes the long press, so the card's click listener does not also fire.
        llOrderLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });
    }

}
