/*
 * Shows a dialog listing coupons under two tabs: coupons for a store and product, and coupons for
 * the logged-in member. showView reads the store and product ids from a message entity and picks a
 * tab. setTab restyles the tabs and calls refreshData, which posts the matching request through
 * CouponsProcessor, whose listener fills SelectCouponsAdapter. The adapter's item callbacks either
 * open the coupon use page or pass the coupon to the caller's CouponsDialogCallBack as JSON, and
 * both paths close the dialog.
 */
package com.mivaro.mobile.yunxin.ui.helper.coupon;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.SelectCouponsAdapter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.BaseDialogHelper;
import com.mivaro.mobile.yunxin.ui.network.logical.CouponsProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.view.template.ListCouponView;

import java.util.List;

public class SelectCouponsDialogHelper extends BaseDialogHelper {

    private static final String TAG = "SelectCouponsDialogHelper";

    /**
     * Positions of the tab child views inside mTabLayout; refreshData maps each one to a different
     * request.
     */
    private final int COMMODITY_INDEX = 0;
    private final int INDIVIDUAL_INDEX = 1;

    private View mContentView;

    private ImageView mCloseIv;

    private LinearLayout mTabLayout;

    private RecyclerView couponRecyclerView;

    private SelectCouponsAdapter mSelectCouponsAdapter;

    /**
     * chatId
     */
    private String mChatId;

    private String memberId;

    private String mStoreId;

    private String mProductId;

    /**
     * Index of the selected tab. It is -1 until the first setTab call, so the tab click guard lets
     * any first click through.
     */
    private int currentClickIndex = -1;

    private CouponsDialogCallBack mCouponsDialogCallBack;

    private CouponsProcessor mCouponsProcessor;

    /**
     * Order matters: initView must run before initTab, which reads mTabLayout, and memberId is
     * read once here for every later member-tab request.
     */
    public SelectCouponsDialogHelper(Activity activity, String chatId, CouponsDialogCallBack callBack) {
        super(activity);
        mChatId = chatId;
        mCouponsDialogCallBack = callBack;
        memberId = DataBaseManager.getLoginId(activity);
        initView();
        initTab();
        initProcessor();
    }

    @Override
    public View setContentView() {
        mContentView = LayoutInflater.from(mThat).inflate(R.layout.dialog_select_coupons, null);
        return mContentView;
    }

    /**
     * Returns early if setContentView has not inflated the layout yet; otherwise binds the close
     * button, the tab bar and a vertical coupon list.
     */
    private void initView() {
        if (mContentView == null) {
            return;
        }
        mCloseIv = (ImageView) mContentView.findViewById(R.id.close);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        mTabLayout = (LinearLayout) mContentView.findViewById(R.id.tab_layout);

        couponRecyclerView = (RecyclerView) mContentView.findViewById(R.id.coupon_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mThat);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRecyclerView.setLayoutManager(layoutManager);
        mSelectCouponsAdapter = new SelectCouponsAdapter(mThat,callBackLisener);
        couponRecyclerView.setAdapter(mSelectCouponsAdapter);
    }

    private void initTab() {
        // Each tab's position is copied into a final local so its click listener knows which tab
        // it stands for; clicking the tab that is already selected does nothing.
        int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mTabLayout.getChildAt(i);
            if (view != null) {
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentClickIndex != index) {
                            setTab(index);
                        }
                    }
                });
            }
        }
    }

    /**
     * Expects every tab child to be a RelativeLayout with the label TextView at position 0 and the
     * underline at position 1. The chosen tab gets the highlight colour and a visible underline,
     * and the others get the default colour and no underline. The data is then reloaded, so each
     * tab change issues a new request.
     */
    private void setTab(int index) {
        currentClickIndex = index;
        int count = mTabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            RelativeLayout rl = (RelativeLayout) mTabLayout.getChildAt(i);
            if (rl != null) {
                TextView textView = (TextView) rl.getChildAt(0);
                View tabUnderLine = rl.getChildAt(1);
                if (index == i) {
                    textView.setTextColor(ContextCompat.getColor(mThat, R.color.yx_robot_goods_evaluate_color));
                    ViewUtils.setViewVisibility(tabUnderLine, View.VISIBLE);
                } else {
                    textView.setTextColor(ContextCompat.getColor(mThat, R.color.yx_color_222222));
                    ViewUtils.setViewVisibility(tabUnderLine, View.GONE);
                }
            }
        }
        refreshData(index);
    }

    private void initProcessor() {
        mCouponsProcessor = new CouponsProcessor(mThat, listener);
    }

    /**
     * The commodity tab queries by chat, store and product id, and the member tab only by the
     * login id. Any other index posts nothing.
     */
    private void refreshData(int index) {
        if (mCouponsProcessor == null) {
            return;
        }
        if (index == COMMODITY_INDEX) {
            mCouponsProcessor.post(mChatId, mStoreId, mProductId);
        } else if (index == INDIVIDUAL_INDEX) {
            mCouponsProcessor.post(memberId);
        }
    }

    public void showView(Template2MsgEntity entity) {
        // Cleared first so that ids from an earlier entity never carry over when the new one lacks
        // them.
        mStoreId = "";
        mProductId = "";
        if (entity != null && entity.getDialog() != null && entity.getDialog().getExtendObj() != null) {
            mStoreId = entity.getDialog().getExtendObj().getStoreId();
            mProductId = entity.getDialog().getExtendObj().getProductId();
        }
        // The product tab needs both ids. If either is missing, the tab bar is hidden and the
        // member tab is forced; for example, store "s1" with an empty product id shows only member
        // coupons.
        if (TextUtils.isEmpty(mStoreId) || TextUtils.isEmpty(mProductId)) {
            ViewUtils.setViewVisibility(mTabLayout, View.GONE);
            setTab(INDIVIDUAL_INDEX);
        } else {
            ViewUtils.setViewVisibility(mTabLayout, View.VISIBLE);
            setTab(COMMODITY_INDEX);
        }
        showDialog();
    }

    /**
     * On success the list is replaced with the returned coupons; on failure it is emptied and the
     * message is shown as a toast. Both pass the same display mode string to the adapter.
     */
    private CouponsProcessor.CouponsProcessorBack listener = new CouponsProcessor.CouponsProcessorBack() {

        @Override
        public void success(List<Template2MsgEntity.CouponObj> couponList, boolean fromPlugin) {
            if (mSelectCouponsAdapter != null) {
                mSelectCouponsAdapter.setData(couponList, "show_use_send");
            }
        }

        @Override
        public void failure(String msg, boolean fromPlugin) {
            if (mSelectCouponsAdapter != null) {
                mSelectCouponsAdapter.setData(null, "show_use_send");
            }
            ToastUtils.showToast(mThat, msg);
        }
    };

    /**
     * Using a coupon opens the use page with its rule id and closes the dialog; a null coupon is
     * ignored. Receiving a coupon needs no handling here.
     */
    private ListCouponView.CouponSelectCallBack callBackLisener = new ListCouponView.CouponSelectCallBack() {
        @Override
        public void onUseCoupon(Template2MsgEntity.CouponObj data) {
            if (data != null) {
                CouponUtils.goCouponUsePage(mThat, data.getCouponRulesId());
                closeDialog();
            }
        }

        @Override
        public void onReceiveCoupon(Template2MsgEntity.CouponObj data) {

        }

        @Override
        public void onSendCoupon(Template2MsgEntity.CouponObj data) {
            if (mCouponsDialogCallBack != null) {
                try {
                    // If serialization throws, the error is only logged: the caller is not
                    // notified and the dialog stays open.
                    String couponContent = new Gson().toJson(data);
                    mCouponsDialogCallBack.onSendCoupon(couponContent);
                    closeDialog();
                } catch (Exception e) {
                    SuningLog.e(TAG, "#fun_encodeOrderCheckContent : toJson error = " + e);
                }
            }
        }
    };

    /**
     * Implemented by the dialog's owner to receive the chosen coupon as a JSON string.
     */
    public interface CouponsDialogCallBack {
        void onSendCoupon(String couponContent);
    }
}
