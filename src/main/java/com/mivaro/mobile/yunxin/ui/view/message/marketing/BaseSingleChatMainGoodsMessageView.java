/*
 * Shows a chat message that recommends a product with a coupon. showMessage parses the message
 * JSON into a MarketingRecommendEntity. The first goods and its first coupon fill the product card
 * and CouponView, and the parsed data stays in fields for the click handlers set up in findView.
 * The handlers send robot text requests for more goods or more coupons, open the goods URL, or
 * claim the coupon. After a claim, the coupon state is written back into the message JSON, saved
 * to the database, the chat is refreshed and a receipt message is sent. Subclasses choose the
 * layout and the side-specific styling.
 */
package com.mivaro.mobile.yunxin.ui.view.message.marketing;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSpecialSendText;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;
import com.mivaro.mobile.yunxin.ui.view.template.GoodsRatingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSingleChatMainGoodsMessageView extends BaseStateMessageView {
    private static final String TAG = "BaseSingleChatMainGoods";
    private ImageView goodsImg;
    private TextView goodsName;
    private TextView goodsPrice;
    private TextView goodsDesc;
    private TextView moreCoupon;
    private TextView moreGoods;
    private CouponView couponView;
    private GoodsRatingView ratingView;
    /**
     * Protected so a subclass can restyle the card after the base binding, as the left-side view
     * does with its background.
     */
    protected LinearLayout mGoodsWithCouponLayout;
    /**
     * Taken by reference from the goods list of mEntity, so changing its coupon state also changes
     * what mEntity serializes to.
     */
    private MarketingRecommendEntity.RecommendGoods mGoods;
    private ViewGroup mGoodsLayout;
    private ViewGroup mWholeLayout;
    /**
     * Copied from the parsed entity on each showMessage call and sent back only with the
     * more-coupon request.
     */
    private String mCi;
    private String mKeyword;
    /**
     * The last parsed message body, kept whole so a coupon claim can serialize it again; it is set
     * before validation, so it is null after a parse failure.
     */
    private MarketingRecommendEntity mEntity;

    public BaseSingleChatMainGoodsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        super.findView();
        mGoodsWithCouponLayout = (LinearLayout)findViewById(R.id.goods_with_coupon_layout);
        goodsImg = (ImageView) findViewById(R.id.iv_goods_img);
        goodsName = (TextView) findViewById(R.id.tv_goods_name);
        ratingView = (GoodsRatingView) findViewById(R.id.grv_goods_rating);
        goodsPrice = (TextView) findViewById(R.id.tv_goods_price);
        goodsDesc = (TextView) findViewById(R.id.tv_goods_desc);
        couponView = (CouponView) findViewById(R.id.goods_coupon);
        moreCoupon = (TextView) findViewById(R.id.more_coupon);
        moreGoods = (TextView) findViewById(R.id.more_goods);
        mGoodsLayout = (ViewGroup) findViewById(R.id.goods_layout);
        mWholeLayout = (ViewGroup) findViewById(R.id.whole_layout);
        // The request text is the button's own label, and the map adds the current goods' part
        // number, store code, group id and the city code with subMsgType 1; it reads mGoods, which
        // is only set once showMessage has shown a valid entity.
        moreGoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                RobotSpecialSendText robotText = new RobotSpecialSendText();
                robotText.setText(moreGoods.getText().toString());
                Map<String, String> sendTextMap = new HashMap<String, String>();
                sendTextMap.put("productId", StringUtils.getStringHasDefallt(mGoods.getPartnumber()));
                sendTextMap.put("storeId", StringUtils.getStringHasDefallt(mGoods.getSalesCode()));
                sendTextMap.put("threeGroupId", StringUtils.getStringHasDefallt(mGoods.getThreeGroupId()));
                sendTextMap.put("cityId", StringUtils.getStringHasDefallt(LocationUtils.getCityCode(mActivity)));
                sendTextMap.put("subMsgType", "1");
                robotText.setSendText(sendTextMap);
                String content = "";
                // If serialization fails, content stays an empty string and the send below still
                // runs.
                try {
                    content = new Gson().toJson(robotText, RobotSpecialSendText.class);
                } catch (Exception ignored) {
                }
                SuningLog.i(TAG, "moreCoupon = " + content);
                if (mPresenter != null) {
                    mPresenter.sendMessage(14, content, null, null);
                }
            }
        });
        // Builds the same request shape as above, but carries client type, app version, keyword
        // and ci instead of group and city, with subMsgType 2.
        moreCoupon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                RobotSpecialSendText robotText = new RobotSpecialSendText();
                robotText.setText(moreCoupon.getText().toString());
                Map<String, String> sendTextMap = new HashMap<String, String>();
                sendTextMap.put("productId", StringUtils.getStringHasDefallt(mGoods.getPartnumber()));
                sendTextMap.put("storeId", StringUtils.getStringHasDefallt(mGoods.getSalesCode()));
                sendTextMap.put("clientType", "android");
                sendTextMap.put("versionNo", StringUtils.getStringHasDefallt(RuntimeUtils.getAppVersion()));
                sendTextMap.put("keyword", StringUtils.getStringHasDefallt(mKeyword));
                sendTextMap.put("ci", StringUtils.getStringHasDefallt(mCi));
                sendTextMap.put("subMsgType", "2");
                robotText.setSendText(sendTextMap);
                String content = "";
                try {
                    content = new Gson().toJson(robotText, RobotSpecialSendText.class);
                } catch (Exception ignored) {
                }
                SuningLog.i(TAG, "moreGoods = " + content);
                if (mPresenter != null) {
                    mPresenter.sendMessage(14, content, null, null);
                }
            }
        });

        couponView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The claim itself is handed to CouponView, and the callback branches only on the
                // result code.
                couponView.getCoupon(mActivity, new CouponView.OnGetCouponCallback() {
                    @Override
                    public void onResult(final GetEbuyCouponResult couponResult) {
                        String resultCode = couponResult.getResultCode();
                        // Code "0" is the success path: it stores coupon status "1" and then
                        // refreshes the chat fragment.
                        if ("0".equals(resultCode)) {
                            //领取成功
                            saveGetCouponMsgEntity("1");
                            mPresenter.refreshChatFragment();
                            mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                            SuningLog.d(TAG, "易购领券成功->" + " ");
                        } else if ("4".equals(resultCode) || "4003".equals(resultCode)) {
                            saveGetCouponMsgEntity("2");
                            mPresenter.refreshChatFragment();
                            mActivity.displayToast("好遗憾，券被抢光了！");
                            SuningLog.d(TAG, "易购领券失败-> " + couponResult.getResultMsg());
                            SuningLog.d(TAG, "易购领券失败手机号-> " + couponResult.getMobileNum());
                        } else {
                            mActivity.displayToast(couponResult.getResultMsg());
                        }
                        // The receipt goes out for every result code, after any local state update
                        // above.
                        sendRobotReceipt(resultCode, couponResult.getResultMsg());
                    }
                });
            }
        });

        mGoodsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Navigation happens only once an activity is bound and a goods item has been
                // shown.
                if (mActivity != null && mGoods != null) {
                    ActivityJumpUtils.jumpPageRouter(mActivity.that, mGoods.getGoodsUrl());
                }
            }
        });
    }

    /**
     * 发送机器人回执
     */
    private void sendRobotReceipt(final String resultCode, final String resultMsg) {
        // Only "0" counts as success; the raw code and message are passed along unchanged.
        boolean isSuccess = "0".equals(resultCode);
        String couponName = "";
        String couponTxt = "";
        // Name and usage rule come from the first coupon; with no goods or an empty list, both
        // stay empty strings.
        if (mGoods != null && mGoods.getCouponList() != null && !mGoods.getCouponList().isEmpty()) {
            MarketingRecommendEntity.RecommendGoods.RecommendCoupon couponList = mGoods.getCouponList().get(0);
            couponName = couponList.getCouponName();
            couponTxt = couponList.getCouponUsageRule();
        }
        String content = Template2MsgHelper.createCouponRobotReceiptMsgContent(isSuccess, resultCode, resultMsg, couponName, couponTxt);
        if (mPresenter != null) {
            mPresenter.sendMessage(15, content, null, null);
        }
    }

    @Override
    public void showMessage(final SuningBaseActivity activity, final MsgEntity entity, final ConversationEntity item, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, entity, item, msgList, position);
        if (entity == null) {
            return;
        }
        // A parse failure is only logged, and the null result then takes the hide branch below.
        MarketingRecommendEntity marketingRecommendEntity = null;
        try {
            Gson gson = new Gson();
            marketingRecommendEntity = gson.fromJson(entity.getMsgContent(), MarketingRecommendEntity.class);
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_showMessage:MarketingRecommendEntity parse error = " + e.getMessage());
        }
        mEntity = marketingRecommendEntity;
        // The card needs at least one goods whose coupon list is non-empty; otherwise the whole
        // layout is hidden and the method stops.
        if (marketingRecommendEntity == null || marketingRecommendEntity.getGoods() == null || marketingRecommendEntity.getGoods().isEmpty() || marketingRecommendEntity.getGoods().get(0).getCouponList() == null || marketingRecommendEntity.getGoods().get(0).getCouponList().isEmpty()) {
            hideWholeView();
            return;
        }
        // Restores visibility in case an earlier call on this view hid the layout.
        if (mWholeLayout != null) {
            mWholeLayout.setVisibility(VISIBLE);
        }
        // Only the first goods and its first coupon are displayed; later entries are ignored.
        MarketingRecommendEntity.RecommendGoods recommendGoods = marketingRecommendEntity.getGoods().get(0);
        mGoods = recommendGoods;
        mCi = marketingRecommendEntity.getCi();
        mKeyword = marketingRecommendEntity.getKeyword();
        initGoodsInfo(recommendGoods);


        // Fields map one to one into the entity CouponView.init takes; the value type becomes the
        // preferential type and the usage rule becomes the promotion label.
        MarketingRecommendEntity.RecommendGoods.RecommendCoupon couponList = recommendGoods.getCouponList().get(0);
        CouponActInfoEntity couponActInfoEntity = new CouponActInfoEntity();
        couponActInfoEntity.setPreferentialType(couponList.getCouponValueType());
        couponActInfoEntity.setCouponRuleName(couponList.getCouponName());
        couponActInfoEntity.setPromotionLabel(couponList.getCouponUsageRule());
        couponActInfoEntity.setCouponValue(couponList.getCouponValue());
        couponActInfoEntity.setCouponStartTime(couponList.getCouponRuleStartTime());
        couponActInfoEntity.setCouponEndTime(couponList.getCouponRuleEndTime());
        couponActInfoEntity.setCouponType(couponList.getCouponType());
        couponActInfoEntity.setCouponState(couponList.getCouponState());
        couponActInfoEntity.setActivityId(couponList.getActivityId());
        couponActInfoEntity.setActivitySecretKey(couponList.getActivityKey());
        couponView.init(couponActInfoEntity);
    }

    /**
     * Persists the claim result: status goes into the first coupon of mGoods, and because mGoods
     * sits inside mEntity, serializing mEntity gives the full message JSON. That JSON replaces the
     * in-memory message content and the stored row with the same msg id.
     */
    private void saveGetCouponMsgEntity(String status) {
        if (mMessage != null && mGoods != null && mGoods.getCouponList() != null && mGoods.getCouponList().get(0) != null) {
            if (mMessage != null && mEntity != null) {
                mGoods.getCouponList().get(0).setCouponState(status);
                String json = "";
                try {
                    json = new Gson().toJson(mEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMessage.setMsgContent(json);
                DataBaseManager.updateMessageContent(context, json, "", mMessage.getMsgId());
            }
        }
    }

    /**
     * 没有商品或优惠券时隐藏整个view
     */
    private void hideWholeView() {
        if (mWholeLayout != null) {
            mWholeLayout.setVisibility(GONE);
        }
    }

    /**
     * Fills name, description, image and price, and does nothing without an activity.
     */
    private void initGoodsInfo(MarketingRecommendEntity.RecommendGoods recommendGoods) {
        if (recommendGoods == null || mActivity == null) {
            return;
        }
        goodsName.setText(recommendGoods.getGoodsName());
        if (TextUtils.isEmpty(recommendGoods.getGoodsDesc())) {
            // INVISIBLE rather than GONE keeps the description's space, so the card's height does
            // not change with empty text.
            goodsDesc.setVisibility(INVISIBLE);
        } else {
            goodsDesc.setVisibility(VISIBLE);
            goodsDesc.setText(recommendGoods.getGoodsDesc());
        }
        YXImageUtils.loadImageWithDefault(context, goodsImg, recommendGoods.getGoodsImg(), R.drawable.default_background_small);
        // The formatted price is placed into a string resource, and characters from index 1 up to
        // two before the end are drawn at 16sp, so the first character and the last two keep the
        // TextView's own size; for a 10-character string the span covers indices 1 to 7.
        String priceStr = StringUtils.formateNormalPrice(recommendGoods.getGoodsPrice(), true);
        String string = getContext().getString(R.string.order_check_total_price, priceStr);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, 16)), 1, string.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goodsPrice.setText(spannableString);
    }
}
