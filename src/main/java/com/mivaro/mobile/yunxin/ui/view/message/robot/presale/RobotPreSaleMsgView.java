/*
 * Renders one robot chat message whose content is a JSON template, splitting it into optional
 * sections: rich text, logistics progress, invoice, a horizontal coupon/goods/activity carousel, a
 * vertical action list, an appraisal block, filter tags and bottom buttons. showMessage decodes
 * the message into a Template2MsgEntity, keeps it in mRobotMsg and then calls one handler per
 * section, each of which sets that section's visibility and binds its data. User clicks flow back
 * through handleEvent, sendFilterMessage or the coupon path to mPresenter. A coupon claim changes
 * a coupon's status, serializes mRobotMsg back into the message and writes it to the database.
 * findView has to run before showMessage, because every handler uses the view fields it fills in.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.presale;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.CustomerRecyclerView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.TemplateGoodsAdapter;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.TemplateGoodsWithCouponAdapter;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.TemplateGoodsWithCouponEntity;
import com.mivaro.mobile.yunxin.ui.view.message.robot.RobotInvoiceView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.appraise.NewRobotAppraiseView;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;
import com.mivaro.mobile.yunxin.ui.view.template.LogisticsProgressView;
import com.mivaro.mobile.yunxin.ui.view.textview.CustomTagView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;
import com.mivaro.mobile.yunxin.ui.view.textview.HorizontalTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat-list item for server-sent robot messages. Views are bound again for each message, so every
 * handler has to reset the visibility of its own section and not rely on what an earlier bind left
 * behind.
 */
public class RobotPreSaleMsgView extends BaseHeaderMessageView {

    /**
     * Passed to every PatchProxy.proxy call in this class. When the proxy reports a call as
     * supported, the method returns at once (or returns the proxy's result) and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RobotFirstAskMsgView";
    public EmojiTextView robotContentTV;
    private RobotInvoiceView mRobotInvoiceView;
    private RecyclerView mCouponsRV;
    private CustomerRecyclerView mActivityRV;
    private HorizontalTagView mHorizontalTagView;
    private LinearLayout mRobotItemMsgLeftLl;
    private LinearLayout mTagLayout;
    private CustomTagView mCustomTagView;
    private LogisticsProgressView mLogisticsProgressView;
    /**
     * Decoded template of the message currently bound. It is assigned even when decoding yields
     * null. The coupon and event handlers read it later, long after showMessage has returned.
     */
    private Template2MsgEntity mRobotMsg;
    // 机器人评价
    private NewRobotAppraiseView mAppraiseView;

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public RobotPreSaleMsgView(Context context) {
        this(context, null);
    }

    public RobotPreSaleMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        // Returns an empty array, so this item offers no menu entries.
        return new int[0];
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_robot_pre_sale_msg;
    }

    @Override
    public void findView() {
        // Patch hook: if a replacement implementation handles the call, the lookups below are
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33605,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base class looks up its own views first. After that, each field below is bound to
        // its id in the layout returned by getLayoutId.
        super.findView();
        robotContentTV = findViewById(R.id.robot_item_chat_content_tv);
        mRobotInvoiceView = findViewById(R.id.invoice_view);
        mCouponsRV = findViewById(R.id.coupons_RV);
        mActivityRV = findViewById(R.id.activity_RV);

        mCustomTagView = findViewById(R.id.tag);
        mTagLayout = findViewById(R.id.tag_layout);

        mHorizontalTagView = findViewById(R.id.horizontal_tag_view);
        mRobotItemMsgLeftLl = findViewById(R.id.robot_item_msg_left_ll);
        mLogisticsProgressView = findViewById(R.id.logistics_progress_view);
        mAppraiseView = findViewById(R.id.appraise_view);
    }

    @Override
    public boolean isServerMsg() {
        // Always true, so the isServerMsg check in showMessage never causes an early return for
        // this view.
        return true;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversationEntity,
            List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(
                new Object[]{activity, message, conversationEntity, list, position}, this, changeQuickRedirect,
                false, 33606, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class,
                        List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base binding runs before the guards, so the parts the base class handles are
        // refreshed even when the content cannot be decoded.
        super.showMessage(activity, message, conversationEntity, list, position);
        if (!isServerMsg() || message == null || !MessageUtils.checkMsgListParams(list, position)) {
            return;
        }
        // mRobotMsg is overwritten before the null check. A message that fails to decode therefore
        // leaves it null, and saveGetCouponMsgEntity then does nothing.
        final Template2MsgEntity robotMsg = Template2MsgHelper.decodeTemplateFromJsonStr(message.getMsgContent());
        mRobotMsg = robotMsg;
        if (robotMsg == null) {
            return;
        }
        // Order matters: handleRobotTemplateTwoMessage fills robotContentTV before handleCoupons,
        // and handleCoupons may then hide it and the header for templates 1025 and 1026.
        handleRobotTemplateTwoMessage(robotMsg);
        handleLogisticsProgressMessage(robotMsg);
        handleInvoiceMessage(robotMsg);
        handleCoupons(robotMsg);
        handleActionList(robotMsg);
        handleAppraiseList(robotMsg);
        handleFilterList(robotMsg);
        handleBtnList(robotMsg);
    }

    /**
     * 展示物流进度
     */
    private void handleLogisticsProgressMessage(Template2MsgEntity templateTwoMsgEntity) {
        if (PatchProxy.proxy(new Object[]{templateTwoMsgEntity}, this, changeQuickRedirect, false, 33607,
                new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The section is hidden when the template, its dialog or the event records are missing, or
        // when the records list is empty. For example, a dialog with zero event records takes the
        // GONE branch.
        if (templateTwoMsgEntity == null || templateTwoMsgEntity.getDialog() == null ||
                templateTwoMsgEntity.getDialog().getEventRecords() == null ||
                templateTwoMsgEntity.getDialog().getEventRecords().size() == 0) {
            ViewUtils.setViewVisibility(mLogisticsProgressView, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mLogisticsProgressView, View.VISIBLE);
            mLogisticsProgressView.initData(templateTwoMsgEntity);
            mLogisticsProgressView.hideMoreBtnView();
            // Default title. Template codes 2005 and 2010 switch to the second title; 2002 and
            // every other code keep this one.
            String title = "当前进度:";
            if ("2005".equals(templateTwoMsgEntity.getTemplateCode()) ||
                    "2010".equals(templateTwoMsgEntity.getTemplateCode())) {
                title = "物流详情:";
            } else if ("2002".equals(templateTwoMsgEntity.getTemplateCode())) {
                title = "当前进度:";
            }
            mLogisticsProgressView.setTextTitle(title);
        }
    }

    /**
     * 展示发票消息
     */
    private void handleInvoiceMessage(Template2MsgEntity templateTwoMsgEntity) {
        if (PatchProxy.proxy(new Object[]{templateTwoMsgEntity}, this, changeQuickRedirect, false, 33608,
                new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only template 2011 shows the invoice view. For other codes it is hidden.
        if (!"2011".equals(templateTwoMsgEntity.getTemplateCode())) {
            ViewUtils.setViewVisibility(mRobotInvoiceView, View.GONE);
            return;
        }
        // Reached only for template 2011. Even then, the view is shown only if the dialog carries
        // an invoice object.
        if (templateTwoMsgEntity.getDialog() == null ||
                templateTwoMsgEntity.getDialog().getInvoiceObj() == null) {
            ViewUtils.setViewVisibility(mRobotInvoiceView, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mRobotInvoiceView, View.VISIBLE);
            mRobotInvoiceView.setData(templateTwoMsgEntity.getDialog().getInvoiceObj());
        }
    }

    private void handleRobotTemplateTwoMessage(Template2MsgEntity robotMsg) {
        if (PatchProxy.proxy(new Object[]{robotMsg}, this, changeQuickRedirect, false, 33609,
                new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.i(TAG, "fun#handleRobotTemplateTwoMessage");
        // Hidden first, so that the early return on a null dialog leaves the text block hidden on
        // a recycled view.
        ViewUtils.setViewVisibility(mRobotItemMsgLeftLl, View.GONE);
        Template2MsgEntity.Dialog dialog = robotMsg.getDialog();
        if (dialog == null) {
            return;
        }
        // Content takes priority over hint. If content is empty and hint is not, the hint text is
        // shown. If both are empty, the block stays hidden.
        if (!MessageUtils.isRobotPreSaleStrObjListEmpty(dialog.getContent())) {
            ViewUtils.setViewVisibility(mRobotItemMsgLeftLl, View.VISIBLE);
            handlerNewRobotTextContent(dialog.getContent());
        } else if (!MessageUtils.isRobotPreSaleStrObjListEmpty(dialog.getHint())) {
            ViewUtils.setViewVisibility(mRobotItemMsgLeftLl, View.VISIBLE);
            handlerNewRobotTextContent(dialog.getHint());
        } else {
            ViewUtils.setViewVisibility(mRobotItemMsgLeftLl, View.GONE);
        }
    }

    /**
     * 商品推荐、优惠券推荐模板
     *
     * @param message 消息
     */
    private void handleCoupons(Template2MsgEntity message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 33610,
                new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resets the defaults before any branch: carousel hidden, text and header visible. Every
        // path below starts from this state.
        Template2MsgEntity.Dialog dialog = message.getDialog();
        ViewUtils.setViewVisibility(mCouponsRV, View.GONE);
        ViewUtils.setViewVisibility(robotContentTV, View.VISIBLE);
        ViewUtils.setViewVisibility(mHeaderView, View.VISIBLE);
        if (dialog == null) {
            return;
        }
        // Template 1025 always hides the text and header. The paired goods-with-coupon carousel is
        // used only when both lists are non-empty and of equal size. Otherwise control falls
        // through to the generic chain below, with text and header still hidden.
        if ("1025".equals(message.getTemplateCode())) {
            ViewUtils.setViewVisibility(robotContentTV, View.GONE);
            ViewUtils.setViewVisibility(mHeaderView, View.GONE);
            List<Template2MsgEntity.CouponObj> couponObjList = dialog.getCouponList();
            List<Template2MsgEntity.ProductObj> productObjList = dialog.getProductList();
            // 券与商品一一对应时才按商品带券展示，否则按普通列表处理
            if (couponObjList != null && !couponObjList.isEmpty() && productObjList != null && !productObjList
                    .isEmpty() && couponObjList.size() == productObjList.size()) {
                List<TemplateGoodsWithCouponEntity> goodsWithCouponEntityList = new ArrayList<>();
                int couponObjSize = couponObjList.size();
                for (int i = 0; i < couponObjSize; i++) {
                    Template2MsgEntity.ProductObj productObj = productObjList.get(i);
                    Template2MsgEntity.CouponObj couponObj = couponObjList.get(i);
                    // A pair is skipped when either side is null, so the adapter list can be
                    // shorter than the input. For example, 3 coupons and 3 products with product
                    // index 1 null give 2 entities, and click positions refer to that shorter
                    // list.
                    if (productObj == null || couponObj == null) {
                        continue;
                    }

                    TemplateGoodsWithCouponEntity entity = new TemplateGoodsWithCouponEntity();
                    entity.setCouponObj(couponObj);
                    entity.setProductObj(productObj);
                    goodsWithCouponEntityList.add(entity);
                }
                // A horizontal layout manager is created on every bind and attached before the
                // adapter.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ViewUtils.setViewVisibility(mCouponsRV, View.VISIBLE);
                mCouponsRV.setLayoutManager(layoutManager);
                TemplateGoodsWithCouponAdapter adapter = new TemplateGoodsWithCouponAdapter(context,
                        goodsWithCouponEntityList, mActivity);
                mCouponsRV.setAdapter(adapter);
                // Coupon taps go through the shared claim flow with this adapter and the tapped
                // position, so only that item is redrawn. Goods taps open the product's link.
                adapter.setOnClickListener(new TemplateGoodsWithCouponAdapter.OnClickListener() {
                    @Override
                    public void onCouponClicked(CouponView view, Template2MsgEntity.CouponObj couponObj, int pos) {
                        if (PatchProxy.proxy(new Object[]{view, couponObj, new Integer(pos)}, this,
                                changeQuickRedirect, false, 33624, new Class[]{CouponView.class,
                                        Template2MsgEntity.CouponObj.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        onCouponClick(view, couponObj, adapter, pos);
                    }

                    @Override
                    public void onGoodsClicked(Template2MsgEntity.ProductObj productObj) {
                        if (PatchProxy.proxy(new Object[]{productObj}, this, changeQuickRedirect, false, 33625,
                                new Class[]{Template2MsgEntity.ProductObj.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onGoodsClick(productObj);
                    }
                });
                // Returns so the generic coupon, product and activity chain below cannot replace
                // the paired carousel.
                return;
            }
        } else if ("1026".equals(message.getTemplateCode())) {
            ViewUtils.setViewVisibility(robotContentTV, View.GONE);
            ViewUtils.setViewVisibility(mHeaderView, View.GONE);
        }
        // Generic chain with fixed priority: coupons, then products, then activities. Only the
        // first non-empty list is shown. A dialog with both coupons and products (outside the
        // paired 1025 case) shows only the coupons.
        List<Template2MsgEntity.CouponObj> couponObjList = dialog.getCouponList();
        if (couponObjList != null && !couponObjList.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewUtils.setViewVisibility(mCouponsRV, View.VISIBLE);
            mCouponsRV.setLayoutManager(layoutManager);
            // Gets the coupon list, this view and the activity. Its taps use the same claim flow
            // as the paired adapter.
            RobotPreSaleCouponsAdapter adapter = new RobotPreSaleCouponsAdapter(context, couponObjList, this,
                    mActivity);
            adapter.setOnClickListener(new RobotPreSaleCouponsAdapter.OnClickListener() {
                @Override
                public void onCouponClicked(CouponView view, Template2MsgEntity.CouponObj couponObj, int pos) {
                    if (PatchProxy.proxy(new Object[]{view, couponObj, new Integer(pos)}, this, changeQuickRedirect,
                            false, 33626, new Class[]{CouponView.class, Template2MsgEntity.CouponObj.class,
                                    Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    onCouponClick(view, couponObj, adapter, pos);
                }
            });
            mCouponsRV.setAdapter(adapter);

            return;
        }
        List<Template2MsgEntity.ProductObj> productObjList = dialog.getProductList();
        if (productObjList != null && !productObjList.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewUtils.setViewVisibility(mCouponsRV, View.VISIBLE);
            mCouponsRV.setLayoutManager(layoutManager);
            // Product carousel. Its evaluate callback reuses the filter-message path used by the
            // tag view.
            TemplateGoodsAdapter adapter = new TemplateGoodsAdapter(context, productObjList, mActivity,
                    new TemplateGoodsAdapter.ICallBack() {
                        @Override
                        public void evaluateClick(Template2MsgEntity.FilterObj event) {
                            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 33627,
                                    new Class[]{Template2MsgEntity.FilterObj.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            sendFilterMessage(event);
                        }
                    });
            mCouponsRV.setAdapter(adapter);

            return;
        }
        // Last fallback. If all three lists are empty, the carousel stays hidden from the reset
        // above.
        List<Template2MsgEntity.ActivityObj> activityObjList = dialog.getActivityList();
        if (activityObjList != null && !activityObjList.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ViewUtils.setViewVisibility(mCouponsRV, View.VISIBLE);
            mCouponsRV.setLayoutManager(layoutManager);
            RobotPreSaleHotActivityAdapter adapter = new RobotPreSaleHotActivityAdapter(context, activityObjList,
                    mActivity);
            mCouponsRV.setAdapter(adapter);
            adapter.setClickListener(new RobotPreSaleHotActivityAdapter.IRobotPreSaleClickListener() {
                @Override
                public void onClick(Template2MsgEntity.EventObj eventObj, String text) {
                    if (PatchProxy.proxy(new Object[]{eventObj, text}, this, changeQuickRedirect, false, 33628,
                            new Class[]{Template2MsgEntity.EventObj.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Activity taps go through handleEvent, which passes the event to the
                    // presenter.
                    handleEvent(eventObj, text);
                }
            });
            return;
        }


    }

    private void onGoodsClick(Template2MsgEntity.ProductObj productObj) {
        if (PatchProxy.proxy(new Object[]{productObj}, this, changeQuickRedirect, false, 33611,
                new Class[]{Template2MsgEntity.ProductObj.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only events of type "url" open a page. A missing event, or any other type, is ignored.
        if (productObj.getEvent() == null) {
            return;
        }
        if ("url".equals(productObj.getEvent().getType())) {
            ActivityJumpUtils.jumpPageRouter(mActivity.that, productObj.getEvent().getUrl());
        }
    }

    private void onCouponClick(CouponView view, Template2MsgEntity.CouponObj couponObj,
            final RecyclerView.Adapter adapter, final int pos) {
        if (PatchProxy
                .proxy(new Object[]{view, couponObj, adapter, new Integer(pos)}, this, changeQuickRedirect, false,
                        33612, new Class[]{CouponView.class, Template2MsgEntity.CouponObj.class,
                                RecyclerView.Adapter.class, Integer.TYPE}, Void.TYPE)
                .isSupported) {
            return;
        }
        // CouponView performs the claim, and the callback below receives the result for this
        // coupon.
        view.getCoupon(couponObj, mActivity, new CouponView.OnGetCouponCallback() {
            @Override
            public void onResult(GetEbuyCouponResult result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33629,
                        new Class[]{GetEbuyCouponResult.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                final String resultCode = result.getResultCode();

                // Result "0" records status "1". Result "4" or "4003" records status "2". Any
                // other result only shows the server's message and records no status.
                if ("0".equals(resultCode)) {
                    saveGetCouponMsgEntity("1", couponObj);
                    // The coupon was updated in place, so only its item is redrawn, at the
                    // position given by the adapter that was tapped.
                    adapter.notifyItemChanged(pos);
                    mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                    SuningLog.d(TAG, "易购领券成功-> ");
                } else if ("4".equals(resultCode) || "4003".equals(
                        resultCode)) {
                    saveGetCouponMsgEntity("2", couponObj);
                    adapter.notifyItemChanged(pos);
                    mActivity.displayToast("好遗憾，券被抢光了！");
                    SuningLog.d(TAG, "易购领券失败-> " + result.getResultMsg());
                    SuningLog.d(TAG, "易购领券失败手机号-> " + result.getMobileNum());
                } else {
                    mActivity.displayToast(result.getResultMsg());
                }
                // A receipt is sent for every result, including the ones that only showed a toast.
                sendRobotReceipt(resultCode, result.getResultMsg(), couponObj);
            }
        });
    }

    /**
     * 领券回执
     */
    private void sendRobotReceipt(String resultCode, String resultMsg,
            Template2MsgEntity.CouponObj couponObj) {
        if (PatchProxy.proxy(new Object[]{resultCode, resultMsg, couponObj}, this,
                changeQuickRedirect, false, 33613,
                new Class[]{String.class, String.class, Template2MsgEntity.CouponObj.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Success means result code "0" only. Every other code is reported as a failure.
        boolean isSuccess = "0".equals(resultCode);
        String couponRuleName = "";
        String couponCode = "";
        // With a null coupon, both names stay empty strings and the receipt is still built.
        if (couponObj != null) {
            couponRuleName = couponObj.getCouponRulesName();
            couponCode = couponObj.getCouponName();
        }
        String infoJson = Template2MsgHelper.createCouponRobotReceiptMsgContent(isSuccess,
                resultCode, resultMsg, couponRuleName, couponCode);

        // No presenter means no receipt is sent. The receipt goes out as message type 15 with the
        // JSON built above.
        if (mPresenter != null) {
            mPresenter.sendMessage(15, infoJson,
                    null, null);
        }
    }

    // 点击领券按钮后,需要改变UI状态,同时也要保存状态信息到数据库.
    // couponStatus: 1, 成功; 2, 失败
    private void saveGetCouponMsgEntity(String couponStatus, Template2MsgEntity.CouponObj couponObj) {
        if (PatchProxy.proxy(new Object[]{couponStatus, couponObj}, this, changeQuickRedirect, false,
                33614, new Class[]{String.class, Template2MsgEntity.CouponObj.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Does nothing without a bound message, a coupon or a decoded template, so neither memory
        // nor the database is changed.
        if (mMessage == null || couponObj == null || mRobotMsg == null) {
            return;
        }

        // 改变内存中的Item状态
        couponObj.setCouponStatus(couponStatus);
        // 存储数据库中的状态信息
        // 把mRobotMsg转化为Json串.
        String newContent = "";
        // Serializes the whole template, so the new status reaches the stored JSON only if
        // couponObj is the same instance held in mRobotMsg's lists. If serialization throws, the
        // exception is printed and the empty string is what gets stored.
        try {
            Gson mGson = new Gson();
            newContent = mGson.toJson(mRobotMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Updates the in-memory message first, so a later bind decodes the new status. The
        // database row is then updated by message id.
        mMessage.setMsgContent(newContent);

        DataBaseManager.updateMessageContent(context, newContent, "", mMessage.getMsgId());
    }

    private void handleEvent(Template2MsgEntity.EventObj eventObj, String text) {
        if (PatchProxy.proxy(new Object[]{eventObj, text}, this, changeQuickRedirect, false, 33615,
                new Class[]{Template2MsgEntity.EventObj.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored when there is no event or no presenter. Otherwise the presenter gets the current
        // template together with the event and its label.
        if (eventObj == null || mPresenter == null) {
            return;
        }
        mPresenter.doRobotClickEvent(mRobotMsg, eventObj, text);
    }

    /**
     * 机器人相关操作列表
     */
    private void handleActionList(Template2MsgEntity robotMsg) {
        if (PatchProxy.proxy(new Object[]{robotMsg}, this, changeQuickRedirect, false, 33616,
                new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a dialog present, the list is always made visible. The adapter receives the whole
        // template, not only its actions.
        if (robotMsg.getDialog() == null) {
            ViewUtils.setViewVisibility(mActivityRV, View.GONE);
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mActivityRV.setLayoutManager(layoutManager);
        ViewUtils.setViewVisibility(mActivityRV, View.VISIBLE);
        RobotPreSaleActionAdapter adapter = new RobotPreSaleActionAdapter(context, robotMsg);
        adapter.setClickListener(new RobotPreSaleActionAdapter.IRobotPreSaleClickListener() {
            @Override
            public void clickContent(Template2MsgEntity.ActionObj event) {
                if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 33630,
                        new Class[]{Template2MsgEntity.ActionObj.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null action, or a missing presenter, makes the tap a no-op before handleEvent
                // is reached.
                if (event == null || mPresenter == null) {
                    return;
                }
                handleEvent(event.getEvent(), event.getText());
            }
        });
        mActivityRV.setAdapter(adapter);
    }

    private void handleAppraiseList(Template2MsgEntity robotMsg) {
        if (PatchProxy.proxy(new Object[]{robotMsg}, this, changeQuickRedirect, false, 33617,
                new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a missing template or dialog hides this view. Otherwise the appraisal data, which
        // may itself be null, is passed to setData.
        if (robotMsg == null || robotMsg.getDialog() == null) {
            ViewUtils.setViewVisibility(mAppraiseView, View.GONE);
            return;
        }
        mAppraiseView.setData(robotMsg.getDialog().getAppraiseBean());
    }

    /**
     * 处理 筛选列表 以及 热搜词列表
     */
    private void handleFilterList(Template2MsgEntity robotMsg) {
        if (PatchProxy.proxy(new Object[]{robotMsg}, this, changeQuickRedirect, false, 33618,
                new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no dialog, the tag view is left as it is.
        if (robotMsg.getDialog() == null) {
            return;
        }

        // The list combines filters first and hot words after, built by getHorizontalTagData. Each
        // tap is sent as a filter message.
        mHorizontalTagView.setData(getHorizontalTagData(robotMsg.getDialog()), false);
        mHorizontalTagView.setClickCallBackListener(new HorizontalTagView.ClickCallBackListener() {
            @Override
            public void onClick(Template2MsgEntity.FilterObj filterObj) {
                if (PatchProxy.proxy(new Object[]{filterObj}, this, changeQuickRedirect, false, 33631,
                        new Class[]{Template2MsgEntity.FilterObj.class}, Void.TYPE).isSupported) {
                    return;
                }
                sendFilterMessage(filterObj);
            }
        });
    }

    private String messageToString(Template2MsgEntity.FilterObj filter) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                33619, new Class[]{Template2MsgEntity.FilterObj.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Changes the passed object itself. Flag "1" clears the value and flag "2" clears the
        // name, so a filter with flag "2", name "Brand" and value "X" is sent with an empty name.
        // Any other flag keeps both fields.
        if ("1".equals(filter.getFilterFlag())) {
            filter.setFilterValue("");
        } else if ("2".equals(filter.getFilterFlag())) {
            filter.setFilterName("");
        }
        String contentStr = "";
        // A Gson failure is swallowed, and the empty string is returned as the message body.
        try {
            contentStr = new Gson().toJson(filter, Template2MsgEntity.FilterObj.class);
        } catch (Exception e) {

        }
        return contentStr;
    }

    /**
     * 机器人的默认头像图
     */
    @Override
    public int getDefaultHeaderRes() {
        return R.drawable.ic_conversation_robot;
    }

    public void handlerNewRobotTextContent(List<Template2MsgEntity.StrObj> content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 33620,
                new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs and returns when the text view is missing or the list is null or empty.
        if (robotContentTV == null || ListUtil.isEmpty(content)) {
            SuningLog.e(TAG, "fun#handlerNewRobotTextContent: params is empty");
            return;
        }
        // 可能是复杂文本的机器人消息
        robotContentTV.setRobotText(content, mPresenter);
    }

    /**
     * 处理按钮列表
     */
    private void handleBtnList(Template2MsgEntity robotMsg) {
        if (PatchProxy.proxy(new Object[]{robotMsg}, this, changeQuickRedirect, false, 33621,
                new Class[]{Template2MsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Templates 2003 and 23002 show no buttons: the tag view is cleared and no listener is
        // attached.
        if ("2003".equals(robotMsg.getTemplateCode()) || "23002".equals(robotMsg.getTemplateCode())) {
            mCustomTagView.clear();
            return;
        }

        if (robotMsg.getDialog() == null) {
            return;
        }
        List<Template2MsgEntity.BtnObj> topInfos = robotMsg.getDialog().getBtnList();
        // More than one button centers the row. Zero or one button uses CENTER_VERTICAL instead.
        // For example, 2 buttons give CENTER and 1 button gives CENTER_VERTICAL.
        if (!ListUtil.isEmpty(topInfos) && topInfos.size() > 1) {
            mTagLayout.setGravity(Gravity.CENTER);
        } else {
            mTagLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Cleared before adding, so a recycled view does not pile up buttons from earlier
        // messages.
        mCustomTagView.clear();
        mCustomTagView.addItemList(topInfos);
        mCustomTagView.setOnItemClickListener(new CustomTagView.OnItemClickListener() {
            @Override
            public void onItemClick(Template2MsgEntity.BtnObj event) {
                if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 33632,
                        new Class[]{Template2MsgEntity.BtnObj.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A button tap passes its event and label to handleEvent, which needs a non-null
                // event.
                handleEvent(event.getEvent(), event.getText());
            }
        });
    }

    /**
     * 组合需要展示的筛选列表数据
     *
     * @param dialog 消息的对话内容
     */
    private List<Template2MsgEntity.FilterObj> getHorizontalTagData(Template2MsgEntity.Dialog dialog) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false,
                33622, new Class[]{Template2MsgEntity.Dialog.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<Template2MsgEntity.FilterObj>) proxyResult.result;
        }
        // Filters from the filter bean come first, then one entry per hot word, in order. For
        // example, 2 filters and 3 hot words give 5 entries, with the hot words at indices 2 to 4.
        List<Template2MsgEntity.FilterObj> hmList = new ArrayList<>();
        Template2MsgEntity.FilterBean filterBean = dialog.getFilterBean();
        if (filterBean != null && filterBean.getFilterList() != null) {
            hmList.addAll(filterBean.getFilterList());
        }
        if (dialog.getHotWordList() != null) {
            for (Template2MsgEntity.BtnObj hotWord : dialog.getHotWordList()) {
                // A hot word becomes a filter whose display text and keyword are both the word's
                // text, and which keeps the word's event.
                Template2MsgEntity.FilterObj filterObj = new Template2MsgEntity.FilterObj();
                filterObj.setText(hotWord.getText());
                filterObj.setKeyWord(hotWord.getText());
                filterObj.setEvent(hotWord.getEvent());
                hmList.add(filterObj);
            }
        }
        return hmList;
    }

    private void sendFilterMessage(Template2MsgEntity.FilterObj event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 33623,
                new Class[]{Template2MsgEntity.FilterObj.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null filter is ignored. Otherwise it is serialized by messageToString, which may clear
        // one field, and sent as message type 16.
        if (event != null) {
            mPresenter.sendMessage(16, messageToString(event),
                    null, null);
        }
    }

}
