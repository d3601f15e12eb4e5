/*
 * Shows the detail page of one subscription account and lets the user follow or unfollow it, open
 * its QR code or full message list, and turn receiving its messages on or off. The account arrives
 * either as a parcelable extra or, after a QR scan, as a JSON string whose feed id is looked up
 * over the network before anything is shown. Accounts with a positive category type read their
 * receive switch through a request that answers on mHandler. Other accounts load a configurable
 * menu whose description, fixed and custom areas decide which rows are visible. Successful lookups
 * replace mSubscription, copy name and logo into the local conversation row, and redraw the
 * header. isDisturb is the flag that setSwitchStyle, switchCategory and the handler keep in step
 * with the drawn switch.
 */
package com.mivaro.mobile.yunxin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.BrandConfigAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.bean.FeedEachPageInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.BrandFollowProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.CancelSubscribeProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ConfigPushProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCategoryDirSwitchProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetPushCategoryInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetSubscriptionInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QuerySubscriptionMenuNewProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.OfficalUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubscribeDetailsActivity extends SuningBaseActivity implements View.OnClickListener {
    private static final String TAG = "SubscribeDetailsActivit";
    /**
     * Intent extra key holding the scanned QR JSON; initData reads it only when no parcelable
     * entity was passed.
     */
    private static final String BRAND_QR_CONTENT = "brand_qr_content";
    private LinearLayout mBackBtn;
    private Context mContext;
    /**
     * Same object as this, held as the base activity type so callbacks can use its toasts and its
     * that reference.
     */
    private SuningBaseActivity mActivity;

    private RoundImageView mSubscribeLogoIv;
    private TextView mSubscribeNameTv;
    private TextView mSubscribeProfieTv;
    private TextView mEnterSubscriptionTv;
    private LinearLayout mSubscribeLL;

    private TextView mChangeStateTv;
    private RelativeLayout mSubscribeRel;
    private TextView mFocusTv;

    // 描述区域
    private LinearLayout mDescArea;
    private RelativeLayout mRelDetailAction;
    private TextView mTvTitle;
    private LinearLayout mActionDetail;
    private TextView mTvDesc;
    // 固定按钮区域
    private LinearLayout mFixedArea;

    /**
     * Rows of the fixed area that refreshPage shows or hides; the IV fields are the click targets
     * that onClick compares against by reference.
     */
    private RelativeLayout mDisturbSwitchRL;
    private ImageView mDisturbSwitchIV;
    private RelativeLayout mQRCodeRL;
    private RelativeLayout mQRCodeIV;
    private RelativeLayout mAllMsgRL;
    private RelativeLayout mAllMsgIV;
    // 品牌客服
    private RecyclerView mCustomerArea;
    /**
     * Created once in refreshPage and kept across later refreshes.
     */
    private BrandConfigAdapter mBrandConfigAdapter;

    /**
     * True while the receive switch is drawn on. setSwitchStyle writes it, switchCategory flips it
     * before sending, and the handler flips it back when that request fails.
     */
    private boolean isDisturb;
    /**
     * Current account: null until an intent extra or a scan lookup supplies it, and replaced whole
     * by each successful info request, so readers must check it for null.
     */
    private SubscriptionEntity mSubscription;
    /**
     * Feed id from the scanned JSON with every X turned into an underscore; only the scan path
     * uses it.
     */
    private String mSubscriptionCode = "";

    /**
     * Set only after the scanned JSON parses. It makes onCreate skip updateInfo, and it decides
     * whether the enter button opens the message page or just goes back.
     */
    private boolean isScan = false;
    /**
     * Feed type from the scanned JSON; "5" sends goHomePage to BrandActivity, and it stays empty
     * on the non-scan path.
     */
    private String mFeedType = "";

    /**
     * 页面事件处理
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Results can arrive after the page starts closing; returning here keeps the branches
            // below from touching the database, toasts or finish on a dead activity. The what
            // codes come from the processors that were handed this handler: cancel subscription,
            // switch query and push config.
            if (SubscribeDetailsActivity.this.that == null || SubscribeDetailsActivity.this.that.isFinishing()) {
                return;
            }
            // After a successful unfollow, local push messages and the conversation keyed by the
            // full subscription code are deleted. The caller then receives RESULT_OK with the
            // unfollow flag true, and the page closes.
            if (589881 == msg.what) {// 取消订阅成功
                SubscribeDetailsActivity.this.hideInnerLoadView();
                //删除消息内容
                DataBaseManager.deletePushMessage(SubscribeDetailsActivity.this.that, SubscribeDetailsActivity.this.mSubscription.getSubscriptionCode());
                //删除会话
                DataBaseManager.deleteConversation(SubscribeDetailsActivity.this.that, SubscribeDetailsActivity.this.mSubscription.getSubscriptionCode());
                //返回取关通知
                Intent data = new Intent();
                data.putExtra(AbsSubscribeMsgActivity.UNFOLLOW, true);
                SubscribeDetailsActivity.this.setPluginResult(Activity.RESULT_OK, data);
                SubscribeDetailsActivity.this.finish();
            } else if (589888 == msg.what) {// 取消订阅失败
                SubscribeDetailsActivity.this.hideInnerLoadView();
                SubscribeDetailsActivity.this.displayToast("设置失败，请稍后重试");
            } else if (589831 == msg.what) {// 获取设置成功
                SubscribeDetailsActivity.this.hideInnerLoadView();
                // The switch query answers for the one-entry list built in setPageData, so only
                // the first element is read; a null or empty list leaves the layout as it was,
                // apart from the loader.
                List<CategorySwitchEntity> entityList = (List<CategorySwitchEntity>) msg.obj;
                if (entityList != null && entityList.size() > 0) {
                    CategorySwitchEntity entity = entityList.get(0);
                    // For these accounts only the switch row of the fixed area is used, so the QR
                    // row, the all-messages row, the description and the custom areas are hidden.
                    ViewUtils.setViewVisibility(SubscribeDetailsActivity.this.mFixedArea, View.VISIBLE);
                    ViewUtils.setViewVisibility(SubscribeDetailsActivity.this.mQRCodeRL, View.GONE);
                    ViewUtils.setViewVisibility(SubscribeDetailsActivity.this.mAllMsgRL, View.GONE);
                    ViewUtils.setViewVisibility(SubscribeDetailsActivity.this.mDescArea, View.GONE);
                    ViewUtils.setViewVisibility(SubscribeDetailsActivity.this.mCustomerArea, View.GONE);
                    // The server's switch is true when messages are received, while isDisturb is
                    // true when they are not, so a category switch of false draws the switch on.
                    SubscribeDetailsActivity.this.isDisturb = !entity.isCategorySwitch();
                    SubscribeDetailsActivity.this.setSwitchStyle(mDisturbSwitchIV, SubscribeDetailsActivity.this.isDisturb);
                }
            } else if (589832 == msg.what) {// 获取设置失败
                // On failure every settings area is hidden, leaving only the header and the follow
                // block.
                SubscribeDetailsActivity.this.hideInnerLoadView();
                // 隐藏消息设置区域
                ViewUtils.setViewVisibility(mFixedArea, View.GONE);
                // 隐藏描述区域
                ViewUtils.setViewVisibility(mDescArea, View.GONE);
                // 隐藏自定义区域
                ViewUtils.setViewVisibility(mCustomerArea, View.GONE);
            } else if (458839 == msg.what) {// 设置成功
                // switchCategory already flipped isDisturb before posting, so redrawing with it
                // here commits the new state; the icon does not change before this point.
                SubscribeDetailsActivity.this.hideInnerLoadView();
                SubscribeDetailsActivity.this.setSwitchStyle(mDisturbSwitchIV, isDisturb);
            } else if (458840 == msg.what) {// 设置失败
                SubscribeDetailsActivity.this.hideInnerLoadView();
                SubscribeDetailsActivity.this.displayToast("设置失败，请稍后重试");
                // 设置失败 状态复原
                SubscribeDetailsActivity.this.isDisturb = !SubscribeDetailsActivity.this.isDisturb;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
        // mContext holds the inherited that reference rather than this, and callbacks use it for
        // database and image calls.
        mContext = that;
        mActivity = this;
        setContentView(R.layout.activity_subscribe_details, false);

        // Views must be bound before initData, because initData can call setPageData directly and
        // that method writes to them.
        initView();
        initData();
        // The scan path fetches and renders through getSubscriptionInfo, so this extra refresh
        // runs only when an entity came with the intent.
        if (!isScan) {
            updateInfo();
        }
    }

    /**
     * 刷新订阅信息
     */
    private void updateInfo() {
        // Runs alongside the requests started by setPageData. It refreshes only the header and the
        // local conversation name and avatar, never section visibility.
        if (mSubscription == null) {
            return;
        }
        // A category type of zero or less is looked up by its unprefixed push channel id. Positive
        // types use the subscription info request, keyed by the full code and the category type.
        if (mSubscription.getCategoryType() <= 0) {// 运营帐号
            new GetPushCategoryInfoProcessor(mContext, new GetPushCategoryInfoProcessor.OnGetPushCategoryInfoListener() {

                @Override
                public void onSuccess(PushCategoryInfoEntity pushCategoryInfoEntity) {
                    // The looked-up info replaces mSubscription entirely, so later clicks use the
                    // server's values instead of the intent's.
                    mSubscription = OfficalUtils.createSubEntity(pushCategoryInfoEntity);
                    SuningLog.i(TAG, "_fun#get:on success info = " + mSubscription);
                    // Feed types "4" and "5" are also stored as block entities before the
                    // conversation row is renamed.
                    if ("4".equals(pushCategoryInfoEntity.getFeedType()) || "5".equals(pushCategoryInfoEntity.getFeedType())) {
                        OfficalBlockEntity blockInfoEntity = OfficalUtils.createOfficalByPushCategoryInfo(pushCategoryInfoEntity);
                        DataBaseManager.addOfficalBlockEntity(mContext, blockInfoEntity);
                    }
                    DataBaseManager.updateConversationNameAndAvatar(mContext, mSubscription.getSubscriptionName(), mSubscription.getSubscriptionLogo(), mSubscription.getSubscriptionCode());
                    updateView();
                }

                @Override
                public void onFailed() {

                }
            }).post(YXUserService.getInstance().getUserId(), PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()), false, ConnectionManager.getInstance().getSessionId());
        } else {// 品牌号
            new GetSubscriptionInfoProcessor(that, new GetSubscriptionInfoProcessor.OnGetSubscriptionInfoListener() {
                @Override
                public void onSuccess(SubscriptionEntity info) {
                    hideInnerLoadView();
                    SuningLog.i(TAG, "_fun#get:on success info = " + info);
                    mSubscription = info;
                    // The returned entity is written to the local subscription table as well as to
                    // the conversation row.
                    DataBaseManager.updateSubscriptionInfo(mContext, mSubscription);
                    DataBaseManager.updateConversationNameAndAvatar(mContext, mSubscription.getSubscriptionName(), mSubscription.getSubscriptionLogo(), mSubscription.getSubscriptionCode());
                    updateView();
                }

                @Override
                public void onFailed() {
                    hideInnerLoadView();
                    SuningLog.i(TAG, "_fun#updateSubscribeInfo:on failed");
                }
            }).post(getUserIdByActivity(that, mActivity), mSubscription.getSubscriptionCode(), mSubscription.getCategoryType());
        }
    }

    /**
     * Redraws only the logo, name and description from mSubscription, with the default drawable
     * passed for the logo; section visibility stays as setPageData or refreshPage left it.
     */
    private void updateView() {

        if (mSubscription == null) {
            return;
        }
        /*头像*/
        if (mContext != null) {
            Meteor.with(mContext)
                    .loadImage(mSubscription.getSubscriptionLogo(), mSubscribeLogoIv, R.drawable.manyi_n);
        }
        /*订阅号名称*/
        mSubscribeNameTv.setText(mSubscription.getSubscriptionName());
        /*详情描述*/
        mSubscribeProfieTv.setText(mSubscription.getSubscriptionDesc());
    }

    /**
     * 获取用户ID
     */
    public String getUserIdByActivity(Context context, SuningBaseActivity activity) {
        // Resolves the id in three steps. It returns "-1" when context is null; otherwise it takes
        // the stored profile's custNum, and falls back to the service's user id when that is empty
        // or there is no profile. Example: a stored custNum of null makes the empty check true, so
        // the service id is returned.
        String userId = "-1";

        if (context != null) {// 查询本地用户信息
            YXUserInfo userInfo = YunxinChatConfig.getInstance(context).getUserInfo();
            userId = userInfo == null ? "" : userInfo.custNum;
        }
        return TextUtils.isEmpty(userId) ? YXUserService.getInstance().getUserId() : userId;
    }

    private void initData() {
        // Reset first so that a JSON parse failure below leaves the page in non-scan mode.
        isScan = false;
        Intent intent = getIntent();
        // The "subscribe" extra carries the entity when the page is opened with one; without it
        // the page expects scanned QR content.
        mSubscription = intent.getParcelableExtra("subscribe");
        SuningLog.i(TAG, "_fun#getIntentData:mSubscription = " + mSubscription);
        if (mSubscription == null) {// 扫描品牌二维码
            String json = intent.getStringExtra(BRAND_QR_CONTENT);
            try {
                // A missing or malformed string throws here and is swallowed. mSubscription stays
                // null and isScan false, so the header stays empty and updateInfo returns at once.
                JSONObject object = new JSONObject(json);
                mSubscriptionCode = object.optString("feedId");
                mFeedType = object.optString("feedType");
                if (!TextUtils.isEmpty(mSubscriptionCode)) {
                    // Example: a scanned feedId of "AB12X34" becomes "AB12_34" before the lookup.
                    mSubscriptionCode = mSubscriptionCode.replace("X", "_");
                }
                // The flag is set before the request so that onCreate's check skips updateInfo on
                // this path.
                isScan = true;
                getSubscriptionInfo();
            } catch (Exception ignored) {
            }
        } else {
            setPageData();
        }
    }

    /**
     * 展示数据
     */
    private void setPageData() {
        // Serves both the intent entity and the scanned lookup result. It fills the header, then
        // chooses one of two loading paths by category type.
        if (mSubscription == null) {
            return;
        }
        /*头像*/
        if (mContext != null) {
            Meteor.with(mContext)
                    .loadImage(mSubscription.getSubscriptionLogo(), mSubscribeLogoIv, R.drawable.manyi_n);
        }
        /*订阅号名称*/
        mSubscribeNameTv.setText(mSubscription.getSubscriptionName());
        /*详情描述*/
        mSubscribeProfieTv.setText(mSubscription.getSubscriptionDesc());
        // Positive category types hide the unfollow text; the others hide the description line.
        if (mSubscription.getCategoryType() > 0) {
            mChangeStateTv.setVisibility(View.GONE);
        } else {
            mSubscribeProfieTv.setVisibility(View.GONE);
        }
        // The switch query answers on mHandler, whose success or failure branch decides which
        // areas show; for these types the follow block is forced to its followed state.
        if (mSubscription.getCategoryType() > 0) {// 查询接收设置
            ViewUtils.setViewVisibility(mSubscribeLL, View.VISIBLE);
            ViewUtils.setViewVisibility(mSubscribeRel, View.GONE);
            displayInnerLoadView();
            // The query takes a list, so the single entity is wrapped with the unprefixed code.
            List<CategorySwitchEntity> entityList = new ArrayList<>();
            CategorySwitchEntity entity = new CategorySwitchEntity();
            entity.setCategoryCode(PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()));
            entityList.add(entity);
            GetCategoryDirSwitchProcessor processor = new GetCategoryDirSwitchProcessor(that, mHandler);
            processor.post(ConnectionManager.getInstance().getSessionId(), entityList);
        } else {
            // Other types get their layout from the menu request instead.
            refreshPage();
        }
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        // Asks the menu service about this account and lays out the page from the reply: follow
        // state, description area, fixed rows and custom rows, each hidden when its part of the
        // reply is empty. A null reply changes nothing.
        QuerySubscriptionMenuNewProcessor processor = new QuerySubscriptionMenuNewProcessor(mActivity.that, new QuerySubscriptionMenuNewProcessor.QueryMenuCallback() {
            @Override
            public void onResult(FeedEachPageInfoEntity pageInfoEntity) {
                if (pageInfoEntity == null) {
                    return;
                }
                // A status of "0" shows the followed block with its enter and unfollow actions;
                // any other value shows the follow button.
                if ("0".equals(pageInfoEntity.getSubscribeStatus())) {// 已关注
                    ViewUtils.setViewVisibility(mSubscribeLL, View.VISIBLE);
                    ViewUtils.setViewVisibility(mSubscribeRel, View.GONE);
                } else {// 未关注
                    ViewUtils.setViewVisibility(mSubscribeLL, View.GONE);
                    ViewUtils.setViewVisibility(mSubscribeRel, View.VISIBLE);
                }
                FeedEachPageInfoEntity.DescArea descArea = pageInfoEntity.getDescArea();
                if (descArea != null) {
                    ViewUtils.setViewVisibility(mDescArea, View.VISIBLE);
                    mTvTitle.setText(descArea.getItemName());
                    mTvDesc.setText(descArea.getItemDesc());
                    // The detail arrow appears when any of action, action param or action type is
                    // non-empty. The click prefers the action string and routes by param and type
                    // only when that is empty.
                    if (!TextUtils.isEmpty(descArea.getAction()) || !TextUtils.isEmpty(descArea.getActionParam()) || !TextUtils.isEmpty(descArea.getActionType())) {
                        ViewUtils.setViewVisibility(mActionDetail, View.VISIBLE);
                        mRelDetailAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(descArea.getAction())) {
                                    ActivityJumpUtils.jumpPageRouter(mActivity.that, descArea.getAction());
                                } else {
                                    ActivityJumpUtils.pageRouter(mActivity.that, 0, descArea.getActionParam(), descArea.getActionType(), null);
                                }
                            }
                        });
                    } else {
                        ViewUtils.setViewVisibility(mActionDetail, View.GONE);
                    }
                } else {
                    ViewUtils.setViewVisibility(mDescArea, View.GONE);
                }
                // Fixed rows are picked by id: "ND" is the receive switch row, "QR" the QR code
                // row and "AW" the all-messages row. A status of "2" draws the switch on.
                List<FeedEachPageInfoEntity.FixedArea> fixedAreas = pageInfoEntity.getFexedArea();
                if (fixedAreas != null && fixedAreas.size() > 0) {
                    // The QR and all-messages rows start visible, and the branches by list size
                    // narrow them. The switch row keeps its earlier visibility until a branch sets
                    // it; lists longer than three keep these defaults.
                    ViewUtils.setViewVisibility(mFixedArea, View.VISIBLE);
                    ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                    ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                    // With one entry only the matching row shows; an unknown id leaves the
                    // defaults set above.
                    if (fixedAreas.size() == 1) {// ND QR AW
                        if ("ND".equals(fixedAreas.get(0).getId())) {// 消息免打扰开关
                            ViewUtils.setViewVisibility(mQRCodeRL, View.GONE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.GONE);
                            if ("2".equals(fixedAreas.get(0).getStatus())) {
                                setSwitchStyle(mDisturbSwitchIV, true);
                            } else {
                                setSwitchStyle(mDisturbSwitchIV, false);
                            }
                        }
                        if ("QR".equals(fixedAreas.get(0).getId())) {// 二维码
                            ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.GONE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.GONE);
                        }
                        if ("AW".equals(fixedAreas.get(0).getId())) {// 总消息列表
                            ViewUtils.setViewVisibility(mQRCodeRL, View.GONE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.GONE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                        }
                    } else if (fixedAreas.size() == 2) {
                        // With two entries only the ordered pairs ND then QR, ND then AW, and QR
                        // then AW change the rows. In both pairs that contain ND it comes first,
                        // so the switch state is read from entry 0.
                        if ("ND".equals(fixedAreas.get(0).getId()) && "QR".equals(fixedAreas.get(1).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.GONE);
                            if ("ND".equals(fixedAreas.get(0).getId())) {
                                if ("2".equals(fixedAreas.get(0).getStatus())) {
                                    setSwitchStyle(mDisturbSwitchIV, true);
                                } else {
                                    setSwitchStyle(mDisturbSwitchIV, false);
                                }
                            } else {
                                if ("2".equals(fixedAreas.get(1).getStatus())) {
                                    setSwitchStyle(mDisturbSwitchIV, true);
                                } else {
                                    setSwitchStyle(mDisturbSwitchIV, false);
                                }
                            }
                        }
                        if ("ND".equals(fixedAreas.get(0).getId()) && "AW".equals(fixedAreas.get(1).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.GONE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                            if ("ND".equals(fixedAreas.get(0).getId())) {
                                if ("2".equals(fixedAreas.get(0).getStatus())) {
                                    setSwitchStyle(mDisturbSwitchIV, true);
                                } else {
                                    setSwitchStyle(mDisturbSwitchIV, false);
                                }
                            } else {
                                if ("2".equals(fixedAreas.get(1).getStatus())) {
                                    setSwitchStyle(mDisturbSwitchIV, true);
                                } else {
                                    setSwitchStyle(mDisturbSwitchIV, false);
                                }
                            }
                        }
                        if ("QR".equals(fixedAreas.get(0).getId()) && "AW".equals(fixedAreas.get(1).getId())) {
                            ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mDisturbSwitchRL, View.GONE);
                            ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                        }
                    } else if (fixedAreas.size() == 3) {// ND QR AW
                        // With three entries every row shows. The switch state comes from index 0
                        // or 1, whichever first has id ND, and otherwise from index 2. Example:
                        // ids QR, ND, AW with status "2" at index 1 draw the switch on.
                        ViewUtils.setViewVisibility(mQRCodeRL, View.VISIBLE);
                        ViewUtils.setViewVisibility(mDisturbSwitchRL, View.VISIBLE);
                        ViewUtils.setViewVisibility(mAllMsgRL, View.VISIBLE);
                        if ("ND".equals(fixedAreas.get(0).getId())) {
                            if ("2".equals(fixedAreas.get(0).getStatus())) {
                                setSwitchStyle(mDisturbSwitchIV, true);
                            } else {
                                setSwitchStyle(mDisturbSwitchIV, false);
                            }
                        } else if ("ND".equals(fixedAreas.get(1).getId())) {
                            if ("2".equals(fixedAreas.get(1).getStatus())) {
                                setSwitchStyle(mDisturbSwitchIV, true);
                            } else {
                                setSwitchStyle(mDisturbSwitchIV, false);
                            }
                        } else {
                            if ("2".equals(fixedAreas.get(2).getStatus())) {
                                setSwitchStyle(mDisturbSwitchIV, true);
                            } else {
                                setSwitchStyle(mDisturbSwitchIV, false);
                            }
                        }
                    }
                } else {
                    ViewUtils.setViewVisibility(mFixedArea, View.GONE);
                }
                List<FeedEachPageInfoEntity.CustomArea> customAreas = pageInfoEntity.getCustomArea();
                // The adapter is built from the first non-empty list and reused on later
                // refreshes, such as the one that follows a successful follow.
                if (customAreas != null && customAreas.size() > 0) {
                    ViewUtils.setViewVisibility(mCustomerArea, View.VISIBLE);
                    if (mBrandConfigAdapter == null) {
                        mBrandConfigAdapter = new BrandConfigAdapter(customAreas, mActivity);
                    }
                    mCustomerArea.setAdapter(mBrandConfigAdapter);
                } else {
                    ViewUtils.setViewVisibility(mCustomerArea, View.GONE);
                }
            }
        });

        // The menu is keyed by the unprefixed code. A subscription type of 5 sends feed type "12"
        // and any other type sends "13", so type 3 gives "13".
        String brandId = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());
        String feedType = (mSubscription.getSubscriptionType() == 5 ? "12" : "13");
        processor.post(brandId, YXUserService.getInstance().getUserId(), String.valueOf(mSubscription.getSubscriptionType()), feedType);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Binds every view from the layout; the custom-area list gets a vertical linear layout
        // manager only if that view exists.
        mBackBtn = (LinearLayout) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mSubscribeLogoIv = (RoundImageView) findViewById(R.id.subscription_logo);
        mSubscribeNameTv = (TextView) findViewById(R.id.subscription_name);
        mSubscribeProfieTv = (TextView) findViewById(R.id.subscription_desc);
        mSubscribeLL = (LinearLayout) findViewById(R.id.subscription_ll);
        mEnterSubscriptionTv = (TextView) findViewById(R.id.subscription_enter);
        mChangeStateTv = (TextView) findViewById(R.id.subscription_change_state);
        mSubscribeRel = (RelativeLayout) findViewById(R.id.subscription_rel);
        mFocusTv = (TextView) findViewById(R.id.subscription_has_focus);
        mFocusTv.setOnClickListener(this);

        mDescArea = (LinearLayout) findViewById(R.id.brand_descArea);
        mRelDetailAction = (RelativeLayout) findViewById(R.id.rel_detail);
        mTvTitle = (TextView) findViewById(R.id.brand_title);
        mActionDetail = (LinearLayout) findViewById(R.id.brand_detail);
        mTvDesc = (TextView) findViewById(R.id.brand_desc);
        mFixedArea = (LinearLayout) findViewById(R.id.brand_fixedArea);

        mDisturbSwitchRL = (RelativeLayout) findViewById(R.id.subscription_disturb_switch_rl);
        mDisturbSwitchIV = (ImageView) findViewById(R.id.subscription_disturb_switch);
        mQRCodeRL = (RelativeLayout) findViewById(R.id.subscription_qr_code);
        mQRCodeIV = (RelativeLayout) findViewById(R.id.img_code);
        mQRCodeIV.setOnClickListener(this);
        mAllMsgRL = (RelativeLayout) findViewById(R.id.subscription_all_msg);
        mAllMsgIV = (RelativeLayout) findViewById(R.id.img_msg);
        mAllMsgIV.setOnClickListener(this);
        mCustomerArea = (RecyclerView) findViewById(R.id.subscription_config);
        if (mCustomerArea != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            mCustomerArea.setLayoutManager(layoutManager);
        }

        // Every clickable view reports to onClick, which tells them apart by reference.
        mEnterSubscriptionTv.setOnClickListener(this);
        mChangeStateTv.setOnClickListener(this);
        mDisturbSwitchIV.setOnClickListener(this);
    }

    /**
     * 事件点击
     */
    @Override
    public void onClick(View view) {
        // An unfollow tap first logs an analytics click, then asks for confirmation. Only the
        // confirm button sends the request, and its result comes back through mHandler.
        if (view == mChangeStateTv) {//点击取消订阅
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid$@$targeturl",
                    "14320$@$1432000$@$143200001");
            displayChatAlertMessage("取消关注后,你将不再收到其消息", "仍然关注", null, "取消关注", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network or an entity, the loader is hidden and a toast is shown
                    // instead of sending.
                    if (!NetworkUtil.isNetworkAvailable(that) || mSubscription == null) {
                        hideInnerLoadView();
                        if (mActivity != null) {
                            mActivity.displayToast("网络连接失败，请检查网络设置");
                        }
                        return;
                    }
                    displayInnerLoadView();
                    String code = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());
                    // The type is sent as a string built from the int subscription type.
                    new CancelSubscribeProcessor(that, mHandler).post(code, "" + mSubscription.getSubscriptionType());
                }
            });
        } else if (view == mEnterSubscriptionTv) {
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid$@$targeturl",
                    "14320$@$1432000$@$143200000");
            // After a scan the button opens the account's message page through goHomePage;
            // otherwise it acts like back.
            if (isScan) {
                goHomePage();
            } else {
                onBackPressed();
            }
        } else if (view == mDisturbSwitchIV) {// 接收设置
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid$@$targeturl",
                    "14320$@$1432001$@$143200100");
            if (mSubscription != null) {
                // Switch taps do nothing until an entity exists.
                switchCategory(PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()));
            }
        } else if (view == mFocusTv) {// 关注
            // Same guard as unfollow: no request is sent without a network and an entity.
            if (!NetworkUtil.isNetworkAvailable(that) || mSubscription == null) {
                hideInnerLoadView();
                if (mActivity != null) {
                    mActivity.displayToast("网络连接失败，请检查网络设置");
                }
                return;
            }

            displayInnerLoadView();
            String categoryCode = PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode());

            new BrandFollowProcessor(mActivity.that, new BrandFollowProcessor.BrandFollowCallback() {
                @Override
                public void onResult(String code) {
                    hideInnerLoadView();
                    // A result code of "0" counts as success. The page flips to the followed block
                    // and reloads the menu so the fixed and custom areas match the new state.
                    if ("0".equals(code)) {// 关注成功
                        if (mActivity != null) {
                            mActivity.displayToast("关注成功");
                            ViewUtils.setViewVisibility(mSubscribeLL, View.VISIBLE);
                            ViewUtils.setViewVisibility(mSubscribeRel, View.GONE);
                            refreshPage();
                        }
                    } else {
                        mActivity.displayToast("关注失败");
                    }
                }
            }).post(categoryCode, YXUserService.getInstance().getUserId(), String.valueOf(mSubscription.getSubscriptionType()), "0");

        } else if (view == mQRCodeIV) {// 品牌码
            Intent intent = new Intent(mActivity, BrandQRCodeActivity.class);
            // The QR page receives the full subscription code, while the all-messages page below
            // gets it unprefixed.
            intent.putExtra("feedId", mSubscription.getSubscriptionCode());
            intent.putExtra("feedLogo", mSubscription.getSubscriptionLogo());
            // feedType is put here as an int extra, while the menu request sends its feed type as
            // a string.
            intent.putExtra("feedType", mSubscription.getSubscriptionType());
            intent.putExtra("feedName", mSubscription.getSubscriptionName());
            startPluginActivity(intent);
        } else if (view == mAllMsgIV) {// 总消息列表
            Intent intent = new Intent(mActivity, BrandAllMsgListActivity.class);
            intent.putExtra("feedId", PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()));
            startPluginActivity(intent);
        } else if (view == mBackBtn) {
            onBackPressed();
        }
    }

    /**
     * 设置按钮样式
     */
    private void setSwitchStyle(View view, boolean isOn) {
        // Only the receive switch copies its drawn state into isDisturb, which keeps the flag
        // equal to the icon whenever the switch is redrawn from server data.
        if (view == mDisturbSwitchIV) {
            isDisturb = isOn;
        }
        if (view != null) {
            // Each redraw of a non-null view also sends an exposure analytics event.
            YunXinDepend.getInstance().setCustomEvent("exposure",
                    "pageid$@$modid$@$eleid$@$targeturl",
                    "14320$@$1432001$@$143200100");
            if (isOn) {
                view.setBackgroundResource(R.drawable.yunxin_switch_open);
            } else {
                view.setBackgroundResource(R.drawable.yunxin_switch_off);
            }
        }
    }

    /**
     * 设置消息接收
     */
    private void switchCategory(String categoryCode) {
        // isDisturb flips before the request so the code sent reflects the new choice: from
        // receiving (false) it becomes true and sends 2. The icon is redrawn only by the handler
        // after the request succeeds.
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayInnerLoadView();
            isDisturb = !isDisturb;
            // 设置消息接收，2-不接收，4-接收
            new ConfigPushProcessor(that, mHandler).post(categoryCode, isDisturb ? 2 : 4);
        } else {
            displayToast("网络不可用,请检查网络设置");
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Subscription type 5 gets its own statistics title; other types, or no entity yet, use
        // the base title.
        if (mSubscription != null && mSubscription.getSubscriptionType() == 5) {
            return "云信消息中心/品牌号设置页";
        }
        return super.getStatisticsTitle();
    }

    /**
     * 获取订阅详情
     */
    private void getSubscriptionInfo() {
        // Scan-path lookup by the feed id taken from the QR JSON. A null reply or a failure shows
        // a toast and closes the page a second later. On success it builds the entity, stores
        // block info for feed types "4" and "5", renames the conversation, then runs setPageData
        // and updateView.
        new GetPushCategoryInfoProcessor(mContext, new GetPushCategoryInfoProcessor.OnGetPushCategoryInfoListener() {
            @Override
            public void onSuccess(PushCategoryInfoEntity info) {
                if (info == null) {
                    hideInnerLoadView();
                    finishLater();
                    return;
                }
                // 更新订阅号信息
                mSubscription = OfficalUtils.createSubscriptionByPushCategoryInfo(info);
                if ("4".equals(info.getFeedType()) || "5".equals(info.getFeedType())) {
                    OfficalBlockEntity blockInfoEntity = OfficalUtils.createOfficalByPushCategoryInfo(info);
                    DataBaseManager.addOfficalBlockEntity(mContext, blockInfoEntity);
                }
                DataBaseManager.updateConversationNameAndAvatar(mContext, mSubscription.getSubscriptionName(), mSubscription.getSubscriptionLogo(), mSubscription.getSubscriptionCode());
                // setPageData starts the settings or menu request, which needs the entity just
                // built; updateView then draws the same header fields again.
                setPageData();
                updateView();
            }

            @Override
            public void onFailed() {
                hideInnerLoadView();
                finishLater();
            }
        }).post(YXUserService.getInstance().getUserId(), mSubscriptionCode, false, ConnectionManager.getInstance().getSessionId());
    }

    private void finishLater() {
        // The page closes 1000 ms after the toast through a posted Runnable, which the handler
        // runs directly, bypassing handleMessage and its finishing check.
        if (mActivity != null) {
            mActivity.displayToast("没有找到相关订阅信息");
        }
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Opens the account's message page after a scan. It passes the category type, the unprefixed
     * code, the shop code and isScan as the string "true". An mFeedType of "5" chooses
     * BrandActivity, and any other value chooses NewSubscribeMsgActivity.
     */
    private void goHomePage() {
        Intent intent = new Intent();
        intent.putExtra("categoryType", mSubscription.getCategoryType());
        intent.putExtra("categoryCode", PushUtils.unprefixPushChannelId(mSubscription.getSubscriptionCode()));
        intent.putExtra("subscriptionShopId", mSubscription.getShopCode());
        intent.putExtra("isScan", "true");
        if ("5".equals(mFeedType)) {
            intent.setClass(mActivity, BrandActivity.class);
        } else {
            intent.setClass(mActivity, NewSubscribeMsgActivity.class);
        }
        startPluginActivity(intent);
    }
}
