/*
 * Shows an order-check card: the message content is JSON that Gson turns into an
 * OrderCheckEntitiy. showMessage fills in the product, count, price, consignee, phone and address,
 * and handleButtons then sets the buttons from the entity's modifiable value. The right button
 * confirms the order locally. The left button posts the entity's modify DTO through
 * OrderCheckProcessor and then either routes to the modify URL or stores the returned state. Both
 * paths re-encode the entity into mMessage's content and the database, so a later bind of the same
 * message renders the new state.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCheckEntitiy;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.OrderCheckProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

import org.json.JSONObject;

/**
 * Description:  核对订单消息视图
 */
public class OrderCheckMessageView extends BaseStateMessageView {

    private static final String TAG = OrderCheckMessageView.class.getSimpleName();
    private ViewGroup orderConfirmLayout;
    private TextView mTitleTv, mMainContentTv, mRightBtn, mLeftBtn, mName;
    private ImageView mImageImg;
    private TextView mConsignee, mPhoneNum, mAddress;
    private TextView mGoodsNum, mTotalPrice;

    public OrderCheckMessageView(Context context) {
        this(context, null);
    }

    public OrderCheckMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_check_view;
    }

    @Override
    public void findView() {
        super.findView();
        orderConfirmLayout = (ViewGroup) findViewById(R.id.order_confirm_content);
        mTitleTv = (TextView) findViewById(R.id.confirm_title);
        mImageImg = (ImageView) findViewById(R.id.confirm_image);
        mMainContentTv = (TextView) findViewById(R.id.confirm_content_main);
        // mLeftBtn is the view with id confirm_right_button, and mRightBtn is the one with
        // confirm_right2_button.
        mLeftBtn = (TextView) findViewById(R.id.confirm_right_button);
        mName = (TextView) findViewById(R.id.order_confirm_name);

        // Each info row holds a tv_key label and a tv_value field. These calls set the labels once
        // and keep only the value views.
        mConsignee = findItemInfoView(R.id.check_content_consignee, R.string.order_check_name);
        mPhoneNum = findItemInfoView(R.id.check_content_mobPhoneNum, R.string.order_check_phone);
        mAddress = findItemInfoView(R.id.check_content_address, R.string.order_check_address);

        mGoodsNum = (TextView) findViewById(R.id.order_check_num);
        mTotalPrice = (TextView) findViewById(R.id.order_check_price);

        mRightBtn = (TextView) findViewById(R.id.confirm_right2_button);
    }

    private TextView findItemInfoView(int viewRes, int keyRes) {
        // Any failed lookup, such as a missing row view, throws inside the try and yields null.
        // showMessage then hides the whole card.
        try {
            View view = findViewById(viewRes);
            TextView key = (TextView) view.findViewById(R.id.tv_key);
            key.setText(keyRes);
            return (TextView) view.findViewById(R.id.tv_value);
        } catch (Exception e) {
            SuningLog.e(TAG, "#_funfindItemInfoView: e = " + e.getMessage());
        }
        return null;
    }

    @Override
    public void showMessage(final SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity curConversation, List<MsgEntity> datas, int position) {
        super.showMessage(activity, msgEntity, curConversation, datas, position);
        mName.setText(R.string.order_check_service_helper);

        // Rows that failed to resolve, or missing message, activity or context, hide the card
        // instead of binding it partly.
        if (mConsignee == null || mPhoneNum == null || mAddress == null || mActivity == null
                || mMessage == null || context == null) {
            hideAllView();
            return;
        }

        mTitleTv.setText("亲,请您核对订单信息");
        // Returns null for empty content or content Gson cannot parse; such a message is hidden
        // the same way.
        OrderCheckEntitiy contentInfo = getcontentInfo(mMessage.getMsgContent());
        if (null == contentInfo) {
            hideAllView();
            return;
        }
        // Makes the card body visible again, because hideAllView sets it GONE.
        ViewUtils.setViewsVisibility(View.VISIBLE, orderConfirmLayout);
        mMainContentTv.setText(contentInfo.getCmmdtyName());

        // An empty total quantity is shown as 1 item.
        String num = "1";
        if (!TextUtils.isEmpty(contentInfo.getSaleQtyTotal())) {
            num = contentInfo.getSaleQtyTotal();
        }
        mGoodsNum.setText(context.getString(R.string.order_check_goods_num, num));
        // With no amount the text is "￥0.00" (length 5), so the span covers [1,3) and only "0." is
        // enlarged.
        String priceStr = "0.00";
        if (!TextUtils.isEmpty(contentInfo.getTotalAmount())) {
            priceStr = contentInfo.getTotalAmount();
        }
        priceStr = "￥" + priceStr;
        SpannableString spannableString = new SpannableString(priceStr);
        // The size is converted from 16sp to pixels so that it follows the user's font scale.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DimenUtils.sp2px(context, 16));
        // Enlarges everything between the currency sign and the last two characters. For example,
        // "￥128.00" (length 7) spans [1,5), so "128." is 16sp and "00" keeps the default size.
        // An amount of one or two characters, such as "￥5", is enlarged whole.
        int spanEnd = priceStr.length() - 2 > 1 ? priceStr.length() - 2 : priceStr.length();
        spannableString.setSpan(sizeSpan, 1, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalPrice.setText(spannableString);

        mConsignee.setText(contentInfo.getConsignee());
        mAddress.setText(contentInfo.getAddress());
        mPhoneNum.setText(contentInfo.getMobPhoneNum());

        // Falls back to the default background while the image loads or if it fails.
        YXImageUtils.loadImageWithDefault(context, mImageImg, contentInfo.getCmmdtyImg(), R.drawable.default_background_small);

        handleButtons(contentInfo);
    }

    private void hideAllView() {
        // Hides the time, avatar, card body and helper name so that an unusable message leaves
        // nothing visible.
        ViewUtils.setViewsVisibility(View.GONE, mTimeView);
        ViewUtils.setViewsVisibility(View.GONE, mHeaderView);
        ViewUtils.setViewsVisibility(View.GONE, orderConfirmLayout);
        ViewUtils.setViewsVisibility(View.GONE, mName);
    }

    /**
     * 处理按钮状态，以及监听
     *
     * @param contentInfo 信息实体，展示数据
     */
    private void handleButtons(final OrderCheckEntitiy contentInfo) {
        // The left button is clickable only for "1". For "0" it shows the same label but is
        // disabled.
        if ("1".equals(contentInfo.getModifiable())) {
            changeButtonState(true);
        } else {
            changeButtonState(false);
        }

        // "1" and "0" show the modify label with the confirm button. "11" means the user has
        // already confirmed. Any other value is shown as the label itself with no confirm button.
        if ("1".equals(contentInfo.getModifiable()) || "0".equals(contentInfo.getModifiable())) {
            mLeftBtn.setText("修改");
            ViewUtils.setViewVisibility(mRightBtn, View.VISIBLE);
        } else if ("11".equals(contentInfo.getModifiable())) {
            mLeftBtn.setText("已确认");
            ViewUtils.setViewVisibility(mRightBtn, View.GONE);
        } else {
            mLeftBtn.setText(contentInfo.getModifiable());
            ViewUtils.setViewVisibility(mRightBtn, View.GONE);
        }

        try {
            // Takes the "app" field of the modify URL JSON, or "" when there is no URL. If the URL
            // is not valid JSON, the catch below skips binding both listeners.
            final String jumpUrl = !TextUtils.isEmpty(contentInfo.getModifiyUrl()) ? new JSONObject(contentInfo.getModifiyUrl()).optString("app") : "";
            //绑定监听
            mLeftBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    handleButtonClick(jumpUrl, contentInfo);
                }
            });
            mRightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Updates the buttons at once, then persists "11" so that the next bind goes
                    // through the confirmed branch of handleButtons.
                    ViewUtils.setViewVisibility(mRightBtn, View.GONE);
                    mLeftBtn.setText("已确认");
                    changeButtonState(false);
                    saveEnsureState(contentInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存确认，不调接口
    private void saveEnsureState(OrderCheckEntitiy contentInfo) {
        if (mMessage == null || context == null)
            return;

        // Marks the entity as confirmed, then writes the re-encoded JSON both to the database row
        // for this msgId and to the in-memory message, so the two stay in step.
        contentInfo.setModifiable("11");
        String content = encodeOrderCheckContent(contentInfo);
        DataBaseManager.updateMessageContent(context, content, "", mMessage.getMsgId());
        mMessage.setMsgContent(content);
    }

    /**
     * 设置你按钮点击状态，禁用时改变颜色
     *
     * @param status true 能点  false 不能点
     */
    private void changeButtonState(boolean status) {
        // Enabled buttons use the darker grey and disabled ones the lighter grey; the null check
        // covers a layout where the view was not found.
        if (mLeftBtn != null) {
            mLeftBtn.setEnabled(status);
            if (status) {
                mLeftBtn.setTextColor(ContextCompat.getColor(context, R.color.yx_color_666666));
            } else {
                mLeftBtn.setTextColor(ContextCompat.getColor(context, R.color.yx_color_CCCCCC));
            }
        }
    }


    private void handleButtonClick(final String url, final OrderCheckEntitiy contentInfo) {
        // Records a click event with fixed analytics ids before the request is sent.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060008");

        String param = contentInfo.getCheckModifyDto();
        // Captured at click time, so the stored update targets the clicked message even if
        // mMessage changes before onResult runs.
        final MsgEntity clickedMessage = mMessage;
        new OrderCheckProcessor(context).post(param, new OrderCheckProcessor.OrderCheckListener() {
            @Override
            public void onResult(OrderCheckEntitiy result) {
                // A null result, for example from a failed request, leaves the card unchanged.
                if (result == null) {
                    return;
                }
                // An after-sale flag of "1" routes to the "app" URL taken in handleButtons. No
                // state is stored in that case.
                if ("1".equals(result.getAtferSaleFlag())) {
                    ActivityJumpUtils.pageRouter(context, 0, "1002", url, null);
                } else {
                    // Only a non-empty modifiable value from the server disables the button,
                    // replaces the stored content with it, shows it as a toast and passes the
                    // result to the presenter.
                    if (!TextUtils.isEmpty(result.getModifiable())) {
                        changeButtonState(false);

                        if (clickedMessage != null && context != null) {
                            contentInfo.setModifiable(result.getModifiable());
                            String content = encodeOrderCheckContent(contentInfo);
                            DataBaseManager.updateMessageContent(context, content, "", clickedMessage.getMsgId());
                            clickedMessage.setMsgContent(content);
                        }
                        mActivity.displayToast(result.getModifiable());
                        if (mPresenter != null && context != null && mCurConversation != null) {
                            mPresenter.handleCheckBtnClick(mCurConversation, result);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns "" if Gson fails, and the callers store whatever this returns.
     */
    private String encodeOrderCheckContent(OrderCheckEntitiy contentInfo) {
        try {
            Gson gson = new Gson();
            return gson.toJson(contentInfo);
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_encodeOrderCheckContent : toJson error = " + e);
        }
        return "";
    }

    /**
     * Returns null for empty input or any parse error, so callers treat bad content like missing
     * content.
     */
    private OrderCheckEntitiy getcontentInfo(String context) {
        if (TextUtils.isEmpty(context)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(context, OrderCheckEntitiy.class);
        } catch (Exception e) {
            SuningLog.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public void showHeaderImageView(SuningBaseActivity activity, MsgEntity msgEntity) {
        // The avatar comes from the conversation's contact URL, not from the message, and is
        // skipped when either is missing.
        if (mCurConversation == null || mHeaderView == null) return;
        YXImageUtils.loadImageWithDefault(context, mHeaderView, mCurConversation.getContactUrl(), R.drawable.default_background_small);
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }
}
