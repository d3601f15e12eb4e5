/*
 * Shows and changes the do-not-disturb setting for one message floor, which is named by the
 * "floorId" intent extra. onCreate binds the views, and then initData fetches the floor's details,
 * fills the header and queries the current push switch for the floor's category. The reply to that
 * query, and the result of each later toggle, arrive as messages on mHandler. Tapping the switch
 * flips isDisturb before the request is sent. The handler then repaints the switch on success or
 * flips the flag back on failure, so the flag and the drawn switch agree only once a reply has
 * arrived.
 */
package com.mivaro.mobile.yunxin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.ConfigPushProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCategoryDirSwitchProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryFloorMsgProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息免打扰
 */
public class MsgDisturbActivity extends SuningBaseActivity implements View.OnClickListener {
    private static final String TAG = "MsgDisturbActivity";
    // 顶部返回按钮
    private LinearLayout mBackBtn;
    // 订阅头像
    private RoundImageView mSubscribeLogoIv;
    // 订阅名称
    private TextView mSubscribeNameTv;
    // 订阅简介
    private TextView mSubscribeProfieTv;
    // 消息免打扰开关按钮
    private RelativeLayout mDisturbSwitchRL;
    private ImageView mDisturbSwitchIV;

    private Context mContext;
    private SuningBaseActivity mActivity;

    /**
     * Read from the launching intent and passed to the floor query without a null check.
     */
    private String mFloorId; // 楼层ID
    private MsgBlockEntity mMsgBlockInfo;
    /**
     * True when pushes are muted, which is the inverse of the server's category switch;
     * switchCategory changes it before the server confirms.
     */
    private boolean isDisturb; // 是否消息免打扰

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
        mContext = that;
        mActivity = this;
        setContentView(R.layout.activity_msg_disturb, false);
        // initView must run before initData, because the query callback writes into the views that
        // initView looks up.
        initView();
        initData();
    }

    // 获取启动数据并初始化首页数据
    private void initData() {
        mFloorId = getIntent().getStringExtra("floorId");
        SuningLog.i(TAG, "_fun#getIntentData:mFloorId = " + mFloorId);
        /***更据楼层id查询其名称信息***/
        new QueryFloorMsgProcessor(that, new QueryFloorMsgProcessor.OnQueryFloorMsgListener() {
            @Override
            public void onResult(MsgBlockEntity msgBlockEntity) {
                if (msgBlockEntity != null) {
                    mMsgBlockInfo = msgBlockEntity;

                    //订阅号左侧LOGO
                    if (mContext != null) {
                        Meteor.with(mContext).loadImage(
                                msgBlockEntity.getBlockImage(), mSubscribeLogoIv, R.drawable.manyi_n);
                    }
                    //订阅号名字
                    mSubscribeNameTv.setText(msgBlockEntity.getBlockName());
                    //订阅号描述
                    if (TextUtils.isEmpty(msgBlockEntity.getFloorDesc())) {
                        mSubscribeProfieTv.setVisibility(View.GONE);
                    } else {
                        mSubscribeProfieTv.setVisibility(View.VISIBLE);
                        mSubscribeProfieTv.setText(msgBlockEntity.getFloorDesc());
                    }
                    // This loading view stays up until the handler receives either the
                    // query-result or the query-failure message.
                    displayInnerLoadView();
                    List<CategorySwitchEntity> drillsArray = new ArrayList<CategorySwitchEntity>();
                    CategorySwitchEntity drill = new CategorySwitchEntity();
                    // The category code is used unless it is empty or the literal text "null", in
                    // which case the floor code is used instead. onClick applies the same rule, so
                    // the query and the toggle address the same code.
                    if (!TextUtils.isEmpty(msgBlockEntity.getCategoryCode()) && !"null".equals(msgBlockEntity.getCategoryCode())) {
                        drill.setCategoryCode(msgBlockEntity.getCategoryCode());
                    } else {
                        drill.setCategoryCode(msgBlockEntity.getFloorCode());
                    }
                    drillsArray.add(drill);
                    // Results come back to mHandler rather than to a callback, so they are handled
                    // in its query-result and query-failure cases.
                    new GetCategoryDirSwitchProcessor(that, mHandler).post(ConnectionManager.getInstance().getSessionId(), drillsArray);
                } else {
                    // Without floor details there is nothing to show, so the screen shows a notice
                    // and closes shortly after.
                    finishLater();
                }
            }
        }).post(mFloorId);
    }

    private void initView() {
        mBackBtn = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        mSubscribeLogoIv = (RoundImageView) mActivity.findViewById(R.id.subscription_logo);
        mSubscribeNameTv = (TextView) mActivity.findViewById(R.id.subscription_name);
        mSubscribeProfieTv = (TextView) mActivity.findViewById(R.id.subscription_desc);
        mDisturbSwitchRL = (RelativeLayout) mActivity.findViewById(R.id.subscription_disturb_switch_rl);
        mDisturbSwitchIV = (ImageView) mActivity.findViewById(R.id.subscription_disturb_switch);
        mDisturbSwitchIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mDisturbSwitchIV) {// 消息免打扰开关设置
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14320$@$1432001$@$143200100");
            // Taps made before the floor details arrive are ignored, because mMsgBlockInfo is
            // still null.
            if (mMsgBlockInfo != null) {
                if (!TextUtils.isEmpty(mMsgBlockInfo.getCategoryCode()) && !"null".equals(mMsgBlockInfo.getCategoryCode())) {
                    switchCategory(mMsgBlockInfo.getCategoryCode());
                } else {
                    switchCategory(mMsgBlockInfo.getFloorCode());
                }
            }
        } else if (v == mBackBtn) {
            onBackPressed();
        }
    }

    /**
     * 设置推送消息免打扰开关样式
     *
     * @param view
     * @param isSwithOpen
     */
    private void setSwitchStyle(View view, boolean isSwithOpen) {
        if (view != null) {
            // An exposure event is recorded on every repaint, including the repaint after each
            // successful toggle.
            YunXinDepend.getInstance().setCustomEvent("exposure","pageid$@$modid$@$eleid$@$targeturl","14320$@$1432001$@$143200100");
            if (isSwithOpen) {
                view.setBackgroundResource(R.drawable.yunxin_switch_open);
            } else {
                view.setBackgroundResource(R.drawable.yunxin_switch_off);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has started finishing are dropped, so a late
            // reply never touches the views.
            if (that != null && !that.isFinishing()) {
                switch (msg.what) {
                    case 589831: // 查询结果返回
                        hideInnerLoadView();
                        List<CategorySwitchEntity> categoryNews = (List<CategorySwitchEntity>) msg.obj;
                        if (categoryNews != null && categoryNews.size() > 0) {
                            CategorySwitchEntity categoryNew = categoryNews.get(0);
                            // The server flag means pushes are on, so do-not-disturb is its
                            // negation: a switch value of true paints the switch as off.
                            isDisturb = !categoryNew.isCategorySwitch();
                            setSwitchStyle(mDisturbSwitchIV, isDisturb);
                        }
                        break;
                    case 589832:// 查询失败
                        hideInnerLoadView();
                        break;
                    case 458839:// 设置成功
                        hideInnerLoadView();
                        // isDisturb was already flipped in switchCategory, so success only has to
                        // repaint the switch to match it.
                        setSwitchStyle(mDisturbSwitchIV, isDisturb);
                        break;
                    case 458840: // 设置失败
                        hideInnerLoadView();
                        displayToast("设置失败，请稍后重试");
                        // Failure undoes the flip made in switchCategory. The switch was not
                        // repainted in between, so it still shows the earlier state.
                        isDisturb = !isDisturb;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 切换消息免打扰
     *
     * @param currentFloorCode
     */
    private void switchCategory(final String currentFloorCode) {
        // Without a network the flag is left unchanged and only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(that)) {
            displayInnerLoadView();
            isDisturb = !isDisturb;
            // The value is chosen after the flip: turning do-not-disturb on (isDisturb is now
            // true) sends 2, and turning it off sends 4.
            new ConfigPushProcessor(that, mHandler).post(currentFloorCode, !isDisturb ? 4 : 2);
        } else {
            displayToast("网络不可用,请检查网络设置");
        }
    }

    /**
     * 未找到楼层信息，1秒后关闭界面
     */
    private void finishLater() {
        if (mActivity != null) {
            mActivity.displayToast("没有找到楼层信息");
        }

        if (mHandler != null) {
            // The delayed finish goes through the same handler as the network replies. Because it
            // is posted as a Runnable, it bypasses handleMessage and that method's finishing
            // check.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息/消息免打扰";
    }
}
