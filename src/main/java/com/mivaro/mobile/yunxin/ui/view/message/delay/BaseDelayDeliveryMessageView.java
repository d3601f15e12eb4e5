/*
 * A chat message card that shows one delayed-delivery request (product, price, quantity, order
 * time, proposed delivery time) and lets the user agree or disagree. showMessage decodes the
 * message's JSON content into mMsgContent, and bindData fills the views and calls initBtnStatus,
 * which picks the button layout from the card status. A button click posts the choice through
 * DelayDeliveryConfirmProcessor. On success, updateMessage writes the new status back into the
 * message JSON and saves it through the presenter, so the next bind shows the settled state.
 * Subclasses supply the layout and side.
 */
package com.mivaro.mobile.yunxin.ui.view.message.delay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.DelayDeliveryMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.DelayDeliveryConfirmProcessor;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

/**
 * 设置延迟发货
 */
public abstract class BaseDelayDeliveryMessageView extends BaseHeaderMessageView implements View.OnClickListener {
    /**
     * Each method below first asks PatchProxy whether a hot-fix patch handles the call, and
     * returns early when one does.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final String TAG = BaseDelayDeliveryMessageView.class.getSimpleName();
    private TextView mConfirmTitle;
    private RoundImageView mProductIcon;
    private TextView mProductName;
    private TextView mProductPrice;
    private TextView mProductNum;
    private TextView mOrderTimeTv;
    private Button mDisagreeBtn;
    private Button mConsentBtn;
    private TextView mApplyTextTv;
    private RelativeLayout mOrderConfirmContent;
    /**
     * Card status values kept in the message JSON: empty or "1" means buttons are still active,
     * "2" agreed, "3" disagreed, "4" timed out.
     */
    private final String USABLE_STATUS = "1";
    private final String CONSENT_STATUS = "2";
    private final String DISAGREE_STATUS = "3";
    private final String timeout_status = "4";
    /**
     * Decoded from the current message on each showMessage and mutated by updateMessage, so it is
     * shared by binding, clicks and the network callback.
     */
    private DelayDeliveryMsgEntity mMsgContent;//消息内容


    public BaseDelayDeliveryMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The parent sets up the header views first, then this class looks up the card's own
        // views.
        super.findView();
        mOrderConfirmContent = (RelativeLayout) findViewById(R.id.order_confirm_content);
        mConfirmTitle = (TextView) findViewById(R.id.confirm_title);
        mProductIcon = (RoundImageView) findViewById(R.id.product_icon);
        mProductName = (TextView) findViewById(R.id.product_name);
        mProductPrice = (TextView) findViewById(R.id.product_price);
        mProductNum = (TextView) findViewById(R.id.product_num);
        mOrderTimeTv = (TextView) findViewById(R.id.order_time_tv);

        mApplyTextTv = (TextView) findViewById(R.id.apply_text_tv);
        mDisagreeBtn = (Button) findViewById(R.id.disagree_btn);
        mConsentBtn = (Button) findViewById(R.id.consent_btn);
        mDisagreeBtn.setOnClickListener(this);
        mConsentBtn.setOnClickListener(this);
        // Tapping the card body, not only the buttons, routes to onClick so it can open the order
        // details.
        mOrderConfirmContent.setOnClickListener(this);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(new Object[]{activity, message, conversation, list, new Integer(position)}, this, changeQuickRedirect, false, 33257, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The parent binds the header and stores the activity and message that later steps read as
        // mActivity and mMessage.
        super.showMessage(activity, message, conversation, list, position);
        if (message == null) {
            return;
        }
        // If decoding fails and yields null, bindData and the click handlers return early, leaving
        // the views as they were.
        mMsgContent = Template2MsgHelper.decodeDelayDeliveryFromJsonStr(message.getMsgContent());
        bindData();
    }

    private void bindData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mMsgContent == null) {
            return;
        }
        // An empty title falls back to the default string resource.
        String title = TextUtils.isEmpty(mMsgContent.getTitle()) ? mActivity.getString(R.string.yx_delay_delivery_msg_title) : mMsgContent.getTitle();
        ViewUtils.setViewText(mConfirmTitle, title);
        YXImageUtils.loadImageWithDefault(mActivity, mProductIcon, mMsgContent.getCommodityImage(), R.drawable.default_background_band_edge_small);
        ViewUtils.setViewText(mProductName, mMsgContent.getCommodityDesc());
        // Price is formatted, prefixed with the currency symbol string and drawn with a text size
        // argument of 27.
        StringUtils.setPriceTextView(getContext(), mProductPrice, 27, context.getString(R.string.prcie_symbol) + StringUtils.formateNormalPrice(mMsgContent.getPrice(), true));
        // An empty quantity clears the quantity view instead of showing the label with a blank
        // number.
        String goodsNum = TextUtils.isEmpty(mMsgContent.getCommodityNum()) ? "" : mActivity.getString(R.string.yx_delay_delivery_msg_goods_num, mMsgContent.getCommodityNum());
        ViewUtils.setViewText(mProductNum, goodsNum);
        ViewUtils.setViewText(mOrderTimeTv, mMsgContent.getOrderTime());
        ViewUtils.setViewText(mApplyTextTv, mActivity.getString(R.string.yx_delay_delivery_msg_apply_text, mMsgContent.getDeliveryTime()));
        // Buttons are set last because their state depends on mMsgContent and mMessage being
        // current.
        initBtnStatus();
    }

    private void initBtnStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any status other than empty, "1", "2" or "3" falls through to the timed-out layout.
        String cardStatus = mMsgContent.getCardStatus();
        //可用或未设置状态，超时则标记为超时
        if (TextUtils.isEmpty(cardStatus) || USABLE_STATUS.equals(cardStatus)) {
            // When the time check on the message time passes, the card is expired on the spot. The
            // status saved as "4" means a later bind takes the plain timeout branch, so the local
            // notice is sent only once.
            if (DataUtils.isMsgTime24HoursLater(mActivity, mMessage.getMsgTime(), 300)) {
                updateMessage(timeout_status);
                mPresenter.sendLocalMsg("108", mActivity.getString(R.string.yx_delay_delivery_timeout));
                timeOut();
            } else {
                usable();
            }
            // 同意
        } else if (CONSENT_STATUS.equals(cardStatus)) {
            consent();
            //不同意
        } else if (DISAGREE_STATUS.equals(cardStatus)) {
            disagree();
        } else {
            //超时
            timeOut();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33260, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The consent button sends "0" and the disagree button sends "1". The network layer uses
        // these codes, not the card status values.
        int i = v.getId();
        if (i == R.id.disagree_btn) {
            sendDelayDelivery("1");
        } else if (i == R.id.consent_btn) {
            sendDelayDelivery("0");
        } else if (i == R.id.order_confirm_content) {
            // Opens order details only when content was decoded, since the order id and company
            // code come from it.
            if (mMsgContent != null) {
                ActivityJumpUtils.gotoOrderdetails(mActivity, mMsgContent.getOrderId(), mMsgContent.getCompanyCode());
            }
        }
    }

    private void sendDelayDelivery(String status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 33261, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mMsgContent == null) {
            return;
        }
        // The callback acts on the status reported by the server, which shadows the one sent. For
        // example, "0" stores card status "2", so the next bind hides the disagree button and
        // disables the other one.
        new DelayDeliveryConfirmProcessor(mActivity, new DelayDeliveryConfirmProcessor.DelayDeliveryConfirmBack() {
            @Override
            public void success(String status, String receiptMsg) {
                if (PatchProxy.proxy(new Object[]{status, receiptMsg}, this, changeQuickRedirect, false, 33269, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if ("0".equals(status)) {
                    updateMessage(CONSENT_STATUS);
                    mPresenter.sendLocalMsg("108", mActivity.getString(R.string.yx_delay_delivery_consent));
                } else if ("1".equals(status)) {
                    updateMessage(DISAGREE_STATUS);
                    mPresenter.sendLocalMsg("108", mActivity.getString(R.string.yx_delay_delivery_disagree));
                }
                // The receipt is sent for any success, even when the returned status matches
                // neither branch.
                sendReceiptMsg(receiptMsg);
            }
        }).post(ConnectionManager.getInstance().getSessionId(), mMsgContent.getOrderId(), mMsgContent.getReportNo(),
                mMsgContent.getCompanyCode(), status, mMessage.getFrom(), mMsgContent.getCompanyId(),
                mMessage.getChatId(), mMsgContent.getDeliveryTime());
    }

    private void disagree() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Disagreed: only the disagree button stays visible, disabled, as a record of the choice.
        ViewUtils.setViewVisibility(mDisagreeBtn, View.VISIBLE);
        ViewUtils.setViewVisibility(mConsentBtn, View.GONE);
        setBtnEnable(false);
    }

    private void consent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Agreed: only the consent button stays visible, disabled.
        ViewUtils.setViewVisibility(mDisagreeBtn, View.GONE);
        ViewUtils.setViewVisibility(mConsentBtn, View.VISIBLE);
        setBtnEnable(false);
    }

    private void timeOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Timed out: both buttons stay visible but cannot be pressed.
        ViewUtils.setViewVisibility(mDisagreeBtn, View.VISIBLE);
        ViewUtils.setViewVisibility(mConsentBtn, View.VISIBLE);
        setBtnEnable(false);
    }

    private void usable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Still open: both buttons visible and pressable, the only state that allows a choice.
        ViewUtils.setViewVisibility(mDisagreeBtn, View.VISIBLE);
        ViewUtils.setViewVisibility(mConsentBtn, View.VISIBLE);
        setBtnEnable(true);
    }

    /**
     * Both buttons always share the same enabled state.
     */
    private void setBtnEnable(boolean enableFlag) {
        if (PatchProxy.proxy(new Object[]{new Byte(enableFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33266, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mDisagreeBtn.setEnabled(enableFlag);
        mConsentBtn.setEnabled(enableFlag);
    }

    private void updateMessage(String status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 33267, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Needs both the message and its decoded content, because the status is stored inside the
        // content JSON.
        if (mMessage == null || mMsgContent == null) {
            return;
        }
        // The in-memory status changes even if serialization below fails, so the card shows the
        // new state for this bind.
        mMsgContent.setCardStatus(status);
        String content = null;
        try {
            content = new Gson().toJson(mMsgContent, DelayDeliveryMsgEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateMessage e = " + e);
        }
        // The message is saved only when serialization produced text, so a failure leaves the
        // stored message untouched.
        if (!TextUtils.isEmpty(content)) {
            mMessage.setMsgContent(content);
            mPresenter.updateMessage(mMessage);
        }
    }

    private void sendReceiptMsg(String receiptMsg) {
        if (PatchProxy.proxy(new Object[]{receiptMsg}, this, changeQuickRedirect, false, 33268, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty receipt sends nothing.
        if (!TextUtils.isEmpty(receiptMsg)) {
            mPresenter.sendMessage(17, receiptMsg, null, null);
        }
    }

    @Override
    public int[] getMenuItems() {
        // An empty array means the card offers no long-press menu entries.
        return new int[0];
    }


}
