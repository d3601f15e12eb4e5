/*
 * Shows one coupon activity that the caller passed in and lets the user send it back. onCreate
 * builds the page, initView binds the views and the send click, and initData reads the
 * CouponActInfoEntity and group id from the intent, fills the fixed fields and starts a request
 * for remaining counts. The reply to that request enables or disables the send button. Sending
 * stamps the app code, serializes the activity info to JSON, returns it as the plugin result and
 * closes the page, so the mActInfo field ties the three stages together.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.GroupResultListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponDetailEntity;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.network.CouponDetailProcessor;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;

public class GroupCouponDetailActivity extends SuningBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String GROUP_ID = "group_id";
    /**
     * The same key is read as a Parcelable from the incoming intent but written back as a JSON
     * string in the result intent.
     */
    public static final String ACT_INFO = "act_info";
    private CouponActInfoEntity mActInfo;
    private String mGroupId;
    private TextView mCouponValue;
    private TextView mCouponType;
    private CouponDetailView mCouponName;
    private CouponDetailView mCouponDuration;
    private CouponDetailView mCouponRule;

    private CouponDetailView mCouponRemain;
    private CouponDetailView mCouponTotalRemain;
    private TextView mSendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch reports that it handles onCreate, the whole setup below is skipped, including
        // super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29694, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_coupon_detail, true);
        setPageTitle("优惠券详情");
        setBackBtnOnClickListener(null);

        // initView must run first, because initData writes into the views it binds and would fail
        // on null fields otherwise.
        initView();
        initData();

        // Reports the page opening with a fixed id string through sendHidePoint.
        sendHidePoint("14315$@$1431501$@$143150101");
    }

    private void sendHidePoint(String eleid) {
        if (PatchProxy.proxy(new Object[]{eleid}, this, changeQuickRedirect, false, 29695, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends a "comclick" custom event, whose key names the three $@$-separated parts that the
        // id string supplies.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", eleid);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29696, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mCouponValue = (TextView) findViewById(R.id.couponValue);
        mCouponType = (TextView) findViewById(R.id.couponType);
        mCouponName = (CouponDetailView) findViewById(R.id.couponName);
        mCouponDuration = (CouponDetailView) findViewById(R.id.couponDuration);
        mCouponRule = (CouponDetailView) findViewById(R.id.couponRule);
        mCouponRemain = (CouponDetailView) findViewById(R.id.couponRemain);
        mCouponTotalRemain = (CouponDetailView) findViewById(R.id.couponTotal);

        mSendButton = (TextView) findViewById(R.id.sendButton);
        mSendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Inside the anonymous listener, this is the listener, while changeQuickRedirect
                // resolves to the outer class's static field.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29702, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                sendCouponText();
            }
        });
    }


    private void sendCouponText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29697, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Without activity info the click does nothing and the page stays open.
        if (mActInfo != null) {
            // This sets the app code on the shared mActInfo object itself before serializing, so
            // the returned JSON carries it.
            mActInfo.setAppCode(YunXinConfig.getInstance().getAppCode());
            String actInfoJson = new Gson().toJson(mActInfo);

            Intent intent = new Intent();
            intent.putExtra(ACT_INFO, actInfoJson);
            // Hands back RESULT_OK with the JSON under ACT_INFO; it must come before finish so the
            // caller receives it.
            this.setPluginResult(RESULT_OK, intent);

            sendHidePoint("14316$@$1431601$@$143160101");

            finish();
        }
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29698, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // If the extra is missing, mActInfo stays null, so no field is filled and no request is
        // made.
        mActInfo = getIntent().getParcelableExtra(ACT_INFO);
        mGroupId = getIntent().getStringExtra(GROUP_ID);

        if (mActInfo != null) {
            // Fires the remote lookup for remaining counts; the fields below come only from the
            // passed-in info.
            requestDetailInfo();

            mCouponValue.setText(mActInfo.getCouponValue());
            mCouponType.setText(mActInfo.getPromotionLabel());
            mCouponName.setText(mActInfo.getCouponType());


            // Each time has every "/" turned into ".", so "a/b/c" becomes "a.b.c", while a time
            // without "/" becomes "".
            String startTime = formatCouponTime(mActInfo.getVerifyStartTime());
            String endTime = formatCouponTime(mActInfo.getVerifyEndTime());
            String time;
            // When the start time comes out empty, only the end time is shown, with no separator;
            // if both are empty the duration row is blank.
            if (!TextUtils.isEmpty(startTime)) {
                time = startTime + " - " + endTime;
            } else {
                time = endTime;
            }
            mCouponDuration.setText(time);
            mCouponRule.setText(mActInfo.getCouponRuleName());
        }
    }

    /**
     * 将时间中的"/"替换为"."，不含"/"时返回空串
     */
    public String formatCouponTime(String sourceTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourceTime}, this, changeQuickRedirect, false, 29699, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // A null or empty value, or one with no "/", is dropped as "" rather than shown as it is.
        if (TextUtils.isEmpty(sourceTime) || !sourceTime.contains("/")) {
            return "";
        }

        // replaceAll treats its first argument as a regex, but "/" has no special meaning there,
        // so every slash is replaced literally.
        return sourceTime.replaceAll("/", ".");
    }


    private void requestDetailInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29700, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The loading view stays up until one of the two callbacks hides it.
        displayInnerLoadView();
        // Queries the details for mActInfo's activity id; mActInfo cannot be null here because
        // initData calls this only after checking it.
        new CouponDetailProcessor(that, new GroupResultListener<CouponDetailEntity.ActDetail>() {

            @Override
            public void onSuccess(final CouponDetailEntity.ActDetail data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 29703, new Class[]{CouponDetailEntity.ActDetail.class}, Void.TYPE).isSupported) {
                    return;
                }
                hideInnerLoadView();

                // With null data the two count rows keep their previous text, but the button below
                // is still disabled.
                if (data != null) {
                    mCouponRemain.setText(data.getDayRemainCount());
                    mCouponTotalRemain.setText(data.getRemainCount());
                }

                // Sending is allowed only when the details report remaining stock; see
                // ActDetail.isRemain.
                mSendButton.setEnabled((data != null && data.isRemain()));
            }

            @Override
            public void onFail(final String error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 29704, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure leaves the send button in whatever state it already had and shows the
                // server's message, or a fixed network-error message when that is empty.
                hideInnerLoadView();

                if (!TextUtils.isEmpty(error)) {
                    displayToast(error);
                } else {
                    displayToast("网络连接失败，请重试");
                }
            }
        }).post(mActInfo.getActivityId());
    }


    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29701, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Fixed page-path segments joined by "/", with the group id, as processed by
        // GroupMessageUtils.handleGroupId, appended straight to the last segment.
        return "云信消息中心" + "/" + "群聊会话页" + "/" + "发券页" + GroupMessageUtils.handleGroupId(mGroupId);
    }
}
