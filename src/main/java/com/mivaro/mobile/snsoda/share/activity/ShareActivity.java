/*
 * Base for share screens built on the no-tab layout. It reads a coupon and share info from the
 * launching Intent, sets up a toolbar with back and menu icons, and builds a two-entry menu popup
 * for home and feedback. Subclasses read commodity and shareInfo only after calling
 * super.onCreate, which guarantees a non-null shareInfo when setup completes. Every tracking event
 * here uses the same page code, the "caozuo" category and the same three coupon fields, sent blank
 * when no coupon was passed.
 */
package com.mivaro.mobile.snsoda.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享基类
 */
public abstract class ShareActivity extends SuningActivity implements View.OnClickListener {
    // 当前页面的优惠券
    protected CouponInfo commodity;
    // 当前的分享信息
    protected MiniProgramInfo shareInfo;
    // 右上角菜单
    private View menuIcon;
    // 右上角点击展示的菜单
    private MenuPopupWindow menuPopup;

    /**
     * Steps run in order: parse the Intent, adjust the toolbar for immersive mode, wire the icons,
     * build the menu, default shareInfo, then report. Any exception stops the remaining steps and
     * is swallowed, so the activity still opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout has to be set before any findViewById below, or every lookup would return
            // null.
            setContentView(R.layout.activity_share_no_tab, false);
            parseIntent();
            if (ImmersiveUtils.isSupported()){
                StatusBarUtil.setStatusBarStyle(this, true);
                ImmersiveUtils.setImmersive(this, true);
                ConstraintLayout baseToolbar = findViewById(R.id.toolbar);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) baseToolbar.getLayoutParams();
                int i = DensityUtils.getStatusBarHeight(this);
                // The toolbar grows by the status bar height and is padded at the top by the same
                // amount, so its content sits below a status bar drawn over it. For example, a
                // 48px toolbar with a 24px status bar becomes 72px tall with 24px top padding.
                int toolbarHeight = layoutParams.height + DensityUtils.getStatusBarHeight(this);
                layoutParams.height = toolbarHeight;
                baseToolbar.setLayoutParams(layoutParams);
                baseToolbar.setPadding(0, i, 0, 0);
            }
            // 返回
            findViewById(R.id.icon_back).setOnClickListener(this);
            // 右上角配置
            menuIcon = findViewById(R.id.icon_menu);
            menuIcon.setOnClickListener(this);
            // Icons and labels are paired by index: entry 0 is home and entry 1 is feedback.
            // menuItemClickListener later tells the entries apart by these same label strings.
            int[] resIds = {R.mipmap.icon_home, R.mipmap.icon_feedback};
            String[] menuText = {getString(R.string.home_tab), getString(R.string.act_about_score)};
            List<MenuPopwindowBean> menuList = new ArrayList<>();
            menuList.add(new MenuPopwindowBean(resIds[0], menuText[0]));
            menuList.add(new MenuPopwindowBean(resIds[1], menuText[1]));
            menuPopup = new MenuPopupWindow(this, menuList);
            menuPopup.setOnItemClickListener(menuItemClickListener);

            // This runs after parseIntent, so it only covers a missing extra or one that failed
            // the cast, and it gives subclasses a non-null object.
            if (shareInfo == null) {
                shareInfo = new MiniProgramInfo();
            }
            // Runs last so the event carries the coupon fields parsed above.
            reportBack();
        } catch (Exception e) {
            // 初始化异常时忽略
        }
    }

    /**
     * 解析传输的数据
     */
    private void parseIntent() {
        // Each extra is read in its own try block, so a bad coupon extra does not stop the share
        // info from being read. A failed cast leaves that field null instead of throwing.
        Intent intent = getIntent();
        if (intent != null) {
            try {
                commodity = (CouponInfo) intent.getSerializableExtra("union_commodity");
            } catch (Exception e) {
                commodity = null;
            }
        }
        if (intent != null) {
            try {
                shareInfo = (MiniProgramInfo) intent.getSerializableExtra("union_share_info");
            } catch (Exception e) {
                shareInfo = null;
            }
        }
    }

    /**
     * 菜单item
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The entry is matched by its label text, not its position. If both labels resolved to
            // the same text, the home branch would always win.
            MenuPopwindowBean menu = (MenuPopwindowBean) parent.getAdapter().getItem(position);
            String name = menu.getName();
            if (TextUtils.equals(name, getString(R.string.home_tab))) {
                // 首页
                ActivityNavigator navigator = new ActivityNavigator(ShareActivity.this);
                navigator.goToHome();
                menuPopup.dismiss();
                // The tag "shouye" marks the home entry. Each coupon field falls back to an empty
                // string when no coupon was passed.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "caozuo", "shouye")
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(commodity == null ? "" : commodity.getSubtitle())
                        .setCouponPrice(commodity == null ? "" : commodity.getRemarkSource())
                        .setCommodityPrice(commodity == null ? "" : commodity.getDescription())
                        .build());

            } else if (TextUtils.equals(name, getString(R.string.act_about_score))) {
                // 意见反馈
                ActivityNavigator navigator = new ActivityNavigator(ShareActivity.this);
                navigator.goToFeedback();
                menuPopup.dismiss();
                // The same builder as the home branch, tagged "fankui" for feedback.
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "caozuo", "fankui")
                        .setCouponRuleId("prd")
                        .setPriceTypeCode(commodity == null ? "" : commodity.getSubtitle())
                        .setCouponPrice(commodity == null ? "" : commodity.getRemarkSource())
                        .setCommodityPrice(commodity == null ? "" : commodity.getDescription())
                        .build());

            }
        }
    };

    /**
     * 报送返回事件
     */
    private void reportBack() {
        // Unlike the click handlers, this goes through trackBeanEvent with a false flag, using the
        // same "fanhui" tag as the back click.
        StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "caozuo", "fanhui")
                .setCouponRuleId("prd")
                .setPriceTypeCode(commodity == null ? "" : commodity.getSubtitle())
                .setCouponPrice(commodity == null ? "" : commodity.getRemarkSource())
                .setCommodityPrice(commodity == null ? "" : commodity.getDescription())
                .build(), false);
    }

    @Override
    public String getStatisticsTitle() {
        // Returns the runtime subclass name, so each concrete screen reports under its own title,
        // e.g. "YzmShareActivity".
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_back) {
            // The click is recorded before finish(), while commodity is still available.
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "caozuo", "fanhui")
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(commodity == null ? "" : commodity.getSubtitle())
                    .setCouponPrice(commodity == null ? "" : commodity.getRemarkSource())
                    .setCommodityPrice(commodity == null ? "" : commodity.getDescription())
                    .build());
            finish();

        } else if (id == R.id.icon_menu) {
            // The dimension resources are converted to pixels, and these offsets place the popup
            // relative to the menu icon.
            int verticalOffset = getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp);
            int horizontalOffset = getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp);
            menuPopup.show(this, menuIcon, verticalOffset, horizontalOffset);
            // Opening the menu records one event per menu entry, with the same "shouye" and
            // "fankui" tags their click events use in menuItemClickListener.
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "caozuo", "shouye")
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(commodity == null ? "" : commodity.getSubtitle())
                    .setCouponPrice(commodity == null ? "" : commodity.getRemarkSource())
                    .setCommodityPrice(commodity == null ? "" : commodity.getDescription())
                    .build(), false);
            StatisticsUtil.trackBeanEvent(new CommodityDetail.CommodityDetailBuilder("aR6f7CaaAA", "caozuo", "fankui")
                    .setCouponRuleId("prd")
                    .setPriceTypeCode(commodity == null ? "" : commodity.getSubtitle())
                    .setCouponPrice(commodity == null ? "" : commodity.getRemarkSource())
                    .setCommodityPrice(commodity == null ? "" : commodity.getDescription())
                    .build(), false);
        }
    }
}
