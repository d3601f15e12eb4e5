/*
 * Shows an intermediate page with a back button and two chat entries, and records page statistics
 * once at creation. Both entries first check the user's login and send the user to login if
 * needed, returning before the chat starts and before any click tracking. The top entry opens a
 * chat that carries the BaseBean received in the intent. The bottom entry opens a chat without it.
 * Both initialise the shared Meteor instance and the default placeholder, then launch the chat
 * activity 500 ms later.
 */
package com.mivaro.mobile.snsoda.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;

/**
 * 客服中间页
 *
 */
public class CustomerServiceActivity extends SuningActivity implements View.OnClickListener {
    private View backButton;
    private View topLabelView;
    private View downLabelView;
    /**
     * Stays null unless the intent's "BaseBean" extra is a BaseBean; a null value is then passed
     * on to startChatWithBean.
     */
    private BaseBean baseBean;
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarStyle(this, true);
        ImmersiveUtils.setImmersive(this,true);
        backButton = findViewById(R.id.iv_back_customer_service);
        topLabelView = findViewById(R.id.rl_label_top);
        downLabelView = findViewById(R.id.rl_label_down);
        backButton.setOnClickListener(this);
        topLabelView.setOnClickListener(this);
        downLabelView.setOnClickListener(this);

        if (getIntent().getSerializableExtra("BaseBean") != null && getIntent().getSerializableExtra("BaseBean") instanceof BaseBean) {
            baseBean = (BaseBean) getIntent().getSerializableExtra("BaseBean");
        }

        // 页面埋点
        statisticsPage.setPgcate("10009");
        // The category, id and title go into the bean whose getPageValue() is passed to the pause
        // call below.
        statisticsPage.setPageid("au0xmPAAAA");
        statisticsPage.setPgtitle("在线客服中间页");
        // Resume and pause are both reported here, once, during creation.
        StatisticsUtil.onPageResume(this);
        StatisticsUtil.onPagePause(this, "在线客服中间页", "", statisticsPage.getPageValue(), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_customer_service:
                finish();
                break;

            case R.id.rl_label_top:
                // Without a login, the method returns before the chat starts and before tracking.
                if (!SuningApplication.initServices().getUserService().isLogin()) {
                    new ActivityNavigator(this).goToLogin();
                    return;
                }
                startChatWithBean(baseBean);
                // The top entry is reported through trackBeanClick and the bottom through
                // trackBeanEvent with true; both use the page id as the commodity code.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("au0xmPAAAA")
                        .setSupplierCode("kfzjy")
                        .setCommodityName("spzx")
                        .build());
                break;

            case R.id.rl_label_down:
                if (!SuningApplication.initServices().getUserService().isLogin()) {
                    new ActivityNavigator(this).goToLogin();
                    return;
                }
                startDefaultChat();
                StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("au0xmPAAAA")
                        .setSupplierCode("kfzjy")
                        .setCommodityName("xsdzx")
                        .build(), true);
                break;
            default:
                break;
        }
    }

    /**
     * 进聊天对话页面 发送商品信息
     *
     * @param baseBean 商品信息实体
     */
    public void startChatWithBean(final BaseBean baseBean) {
        // Meteor.get() initialisation and the default placeholder are set up before the chat
        // screen is launched.
        Meteor meteor = Meteor.get();
        meteor.init(true, R.mipmap.icon_default_img);
        CommonUtil.applyDefaultPlaceholder();

        // The Handler is bound to the calling thread's looper, which is the main thread when
        // called from onClick. The launch runs 500 ms later and holds a reference to this activity
        // until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YunXinUtils.launchChatActivityByChannelId(CustomerServiceActivity.this, baseBean);
            }
        }, 500);
    }

    /**
     * 进默认聊天页面
     */
    public void startDefaultChat() {
        Meteor meteor = Meteor.get();
        meteor.init(true, R.mipmap.icon_default_img);
        CommonUtil.applyDefaultPlaceholder();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the overload without a bean, so no product information is sent.
                YunXinUtils.launchChatActivityByChannelId(CustomerServiceActivity.this);
            }
        }, 500);
    }

    @Override
    public String getStatisticsTitle() {
        // No statistics title is supplied for this page.
        return null;
    }

}
