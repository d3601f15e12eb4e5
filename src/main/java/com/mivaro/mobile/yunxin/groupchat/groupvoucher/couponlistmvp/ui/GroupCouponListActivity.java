/*
 * Shows the coupons available to a chat group and opens a detail page for a tapped coupon.
 * onCreate builds the presenter, sends the request for the group id from the intent, then sets up
 * the list and its adapter. The presenter calls back into the load-view, error and refresh
 * methods. The city id from the last response is attached to a tapped entry before the detail page
 * opens, and a confirmed result from that page is passed on and closes this one.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.GroupCouponDetailActivity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponListEntity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.CouponListPageAdapter;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.CouponListPageItemClickListener;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.contract.CouponListPageContract;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.present.CouponListPagePresentImp;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.List;

public class GroupCouponListActivity extends SuningBaseActivity implements
        CouponListPageItemClickListener, CouponListPageContract.ICouponListPageView {

    /**
     * 当前群ID
     */
    public static final String GROUP_ID = "group_id";
    /**
     * getStringExtra returns null when the intent lacks the extra, so this can become null.
     */
    private String groupId = "";

    public static final String ACT_INFO = "act_info";

    /** 当前城市ID */
    private String cityId;

    private static final int ACTIVITY_REQUEST_ID = 10010 ;//打开券详情页的请求码

    private CouponListPagePresentImp mCouponListPagePresent = null ;

    private RecyclerView mVoucherListView;
    private CouponListPageAdapter mCouponListPageAdapter ;
    private LinearLayout mNoDataLayout ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_coupon_list , true);
        // The request is sent before initView; refreshCouponListPage relies on the adapter and the
        // empty layout created there.
        initData() ;
        initView() ;
        sendHidePoint();
    }

    private void sendHidePoint() {
        YunXinDepend.getInstance()
                .setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110403");
    }

    private void initView() {

        setBackBtnOnClickListener(null);

        setPageTitle(getResources().getString(R.string.group_coupon_page_title));

        mVoucherListView = (RecyclerView) findViewById(R.id.voucherListView);

        mNoDataLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mCouponListPageAdapter = new CouponListPageAdapter(this) ;
        // setDatas ignores null, so the list starts empty with an item count of 0.
        mCouponListPageAdapter.setDatas(null);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mVoucherListView.setAdapter(mCouponListPageAdapter);
        mVoucherListView.addItemDecoration(new CouponListItemSpanDecoration(dp2px(12)));
        mVoucherListView.setLayoutManager(layoutManager);
    }

    private void initData() {
        mCouponListPagePresent = new CouponListPagePresentImp(this) ;

        Intent intent = getIntent() ;

        if (intent != null) {
            groupId = intent.getStringExtra(GROUP_ID);
        }

        mCouponListPagePresent.requestData(that , groupId);
    }

    @Override
    public void showLoadView() {
        displayInnerLoadView();
    }

    @Override
    public void closeLoadView() {
        hideInnerLoadView();
    }

    @Override
    public void netWorkError() {

        displayToast("网络连接失败，请重试");
    }

    @Override
    public void refreshCouponListPage(CouponListEntity couponListEntity) {

        // A null entity, which is how failure arrives, skips the empty layout and goes straight to
        // the toast.
        if (couponListEntity != null) {

            cityId = couponListEntity.getCityId();
            List<CouponActInfoEntity> actInfoList = couponListEntity.getActInfoList();

            // Only a non-empty list fills the adapter and returns. An empty or missing list shows
            // the empty layout and then falls through to the same toast.
            if(actInfoList!=null && actInfoList.size()>0) {

                mCouponListPageAdapter.setDatas(actInfoList);
                mNoDataLayout.setVisibility(View.GONE);
                return;
            } else {
                mNoDataLayout.setVisibility(View.VISIBLE);
                // A failure to resolve or load the empty-state image is logged, not thrown.
                try {
                    mNoDataLayout.findViewById(R.id.empty_IV).setBackground
                            (ContextCompat.getDrawable(that.getApplication(),
                                    PictureCodeResolver.getResourceId(100000)));
                } catch (Exception e) {
                    SuningLog.w("GroupCouponListActivity" , e);
                }

            }
        }

        displayToast("暂无查询到优惠券！");
    }



    @Override
    public void onItemClick(CouponActInfoEntity couponActInfoEntity) {

        if (couponActInfoEntity != null) {

            // The city id from the last response goes into the entry so the detail page receives
            // it with the group id.
            couponActInfoEntity.setCityId(cityId);
            Intent intent = new Intent(that, GroupCouponDetailActivity.class);
            intent.putExtra(ACT_INFO, couponActInfoEntity);
            intent.putExtra(GROUP_ID, groupId);
            startPluginActivityForResult(intent, ACTIVITY_REQUEST_ID);
        }

    }

    @Override
    public void onDestroy() {

        // The presenter is released first, so network results that arrive later no longer reach
        // this view.
        mCouponListPagePresent.destory();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the detail page is forwarded as this page's result and closes the
        // list page; any other result leaves it open.
        if (requestCode == ACTIVITY_REQUEST_ID && resultCode == Activity.RESULT_OK) {
            setPluginResult(Activity.RESULT_OK,data);
            finish();
        }

    }

    public int  dp2px(int dp){
        // applyDimension multiplies by the display density and the cast truncates, so 12dp at
        // density 1.5 gives 18 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,  this.getResources().getDisplayMetrics());
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息中心/群聊会话页/券列表页"+ GroupMessageUtils.handleGroupId(groupId);
    }
}
