/*
 * Partner rights page: a header with avatar and team statistics above a grid of rights items that
 * open links. onCreate sizes the top bar for the status bar. initData then attaches an empty
 * RightsAdapter and starts three requests with ids 4099, 4101 and 4103. onNetResult dispatches on
 * those ids to fill the grid and background image, the four statistic texts, and the avatar. A
 * grid tap forwards the item's link through PageRouterUtils, the header opens
 * PartnerMemberActivity, and the back icon finishes the page.
 */
package com.mivaro.mobile.snsoda.partner.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.TuikeSocialInfo;
import com.mivaro.mobile.snsoda.home.task.TuikeSocialInfoTask;
import com.mivaro.mobile.snsoda.partner.adapter.RightsAdapter;
import com.mivaro.mobile.snsoda.partner.bean.PartnerInfo;
import com.mivaro.mobile.snsoda.partner.bean.RightsItem;
import com.mivaro.mobile.snsoda.partner.bean.TeamStats;
import com.mivaro.mobile.snsoda.partner.task.PartnerInfoTask;
import com.mivaro.mobile.snsoda.partner.task.TeamStatsTask;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * 合伙人权益
 */
public class PartnerActivity extends SuningActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Robust patch hook: a registered patch makes each method's proxy call report isSupported, and
     * the method then returns before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backIcon;
    private LinearLayout partnerRightsLayout;
    private ImageView rightsBackground;
    private CircleImageView avatarView;
    private TextView teamNumberText;
    private TextView orderNumberText;
    private TextView orderAmountText;
    private TextView effectiveCommissionText;
    private GridView rightsList;
    /**
     * Created in initData. onItemClick and the 4099 response both use it, so neither may run
     * before initData.
     */
    private RightsAdapter rightsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20431, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_rights);
        initViews();
        StatusBarUtil.setStatusBarStyle(this, true);
        // The cast requires backIcon's parent in the layout to be a LinearLayout, otherwise a
        // ClassCastException is thrown here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backIcon.getLayoutParams();
        // On API 21+ the bar is the status bar height plus 44dp, and the back icon's top margin is
        // the status bar height. At density 3 with a 72px status bar, this gives 72 + 132 = 204px
        // of bar height and a 72px icon margin.
        if (Build.VERSION.SDK_INT >= 21) {
            // These RelativeLayout params require partnerRightsLayout's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(this)
                            + getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp)
            );
            partnerRightsLayout.setLayoutParams(layoutParams1);
            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.android_public_space_9dp), DensityUtils.getStatusBarHeight(this), 0, 0);
        } else {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp)
            );
            partnerRightsLayout.setLayoutParams(layoutParams1);
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp), 0, 0, 0);
        }
        // The margins were changed on the existing params object, and setting it again applies
        // them.
        backIcon.setLayoutParams(layoutParams);
        initData();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20432, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViews();
        bindListeners();
        // A ColorDrawable of 0 is fully transparent, which removes the visible highlight on grid
        // items when they are pressed.
        rightsList.setSelector(new ColorDrawable(0));
    }

    private void findViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backIcon = findViewById(R.id.icon_back);
        partnerRightsLayout = findViewById(R.id.ll_partner_rights);
        rightsBackground = findViewById(R.id.rights_bg);
        avatarView = findViewById(R.id.avatar);
        teamNumberText = findViewById(R.id.team_number);
        orderNumberText = findViewById(R.id.order_number);
        orderAmountText = findViewById(R.id.order_amount);
        effectiveCommissionText = findViewById(R.id.effective_commission);
        rightsList = findViewById(R.id.rights_list);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backIcon.setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        rightsList.setOnItemClickListener(this);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter starts empty and gets its rows only from the 4099 response.
        rightsAdapter = new RightsAdapter(this);
        rightsList.setAdapter(rightsAdapter);
        // The three requests are independent and each response is handled by its own id case on
        // separate views, so arrival order does not matter.
        loadPartnerInfo();
        loadTeamStats();
        loadSocialInfo();
    }

    private void loadPartnerInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20436, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PartnerInfoTask task = new PartnerInfoTask();
        task.setId(4099);
        executeNetTask(task);
    }

    private void loadTeamStats() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TeamStatsTask task = new TeamStatsTask();
        task.setId(4101);
        executeNetTask(task);
    }

    private void loadSocialInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TuikeSocialInfoTask task = new TuikeSocialInfoTask();
        task.setId(4103);
        executeNetTask(task);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20439, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;

            case R.id.rl_head:
                // The whole header area opens the member page.
                startActivity(new Intent(this, PartnerMemberActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 20440, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A tap does nothing unless the item is a RightsItem with a non-empty link.
        Object rightsItem = rightsAdapter.getItem(position);
        if (rightsItem == null || !(rightsItem instanceof RightsItem)) {
            return;
        }

        RightsItem rights = (RightsItem) rightsItem;
        if (TextUtils.isEmpty(rights.getLinkUrl())) {
            return;
        }
        PageRouterUtils.homeBtnForward(rights.getLinkUrl());
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20441, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return this.getClass().getSimpleName();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 20442, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 4099:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PartnerInfo)) {
                        return;
                    }
                    PartnerInfo info = (PartnerInfo) result.getData();
                    // A null or empty rights list leaves the grid as it was rather than clearing
                    // it. The background image is likewise loaded only for a non-empty URL.
                    if (info.getRightsList() != null && !info.getRightsList().isEmpty()) {
                        rightsAdapter.setData(info.getRightsList());
                        rightsAdapter.notifyDataSetChanged();
                    }

                    if (!TextUtils.isEmpty(info.getBackgroundUrl())) {
                        Meteor.with(this).loadImage(info.getBackgroundUrl(), rightsBackground);
                    }
                }
                break;

            case 4101:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TeamStats)) {
                        return;
                    }
                    TeamStats partnerStats = (TeamStats) result.getData();
                    // The member count fills the team_member_num format string. The two money
                    // values go through "%s" with a yen prefix, so a returned "12.50" shows as
                    // "¥12.50".
                    teamNumberText.setText(String.format(getString(R.string.team_member_num), partnerStats.getMemberCount()));
                    orderNumberText.setText(partnerStats.getOrderCount());
                    orderAmountText.setText(String.format("¥%s", partnerStats.getOrderAmount()));
                    effectiveCommissionText.setText(String.format("¥%s", partnerStats.getEffectiveCommission()));
                }
                break;

            case 4103:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TuikeSocialInfo)) {
                        return;
                    }
                    TuikeSocialInfo socialInfo = (TuikeSocialInfo) result.getData();
                    // With an empty head picture URL, avatarView keeps whatever image it already
                    // shows.
                    if (!TextUtils.isEmpty(socialInfo.getHeadPic())) {
                        Meteor.with(this).loadImage(socialInfo.getHeadPic(), avatarView);
                    }
                }
                break;
        }
    }
}
