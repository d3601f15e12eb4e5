/*
 * Shared frame for share screens that offer up to three modes: mini program code, clipboard text
 * and poster. Each mode is a button in a strip, and subclasses supply each mode's content through
 * the show*Page methods. onCreate runs a fixed order: find views, attach listeners, build the
 * menu, ask the subclass which modes it supports, then lay out the strip. The three flags become a
 * layout code that picks the visible buttons, their left, middle or right backgrounds, and the
 * first page shown; with no mode supported, the screen shows a toast and finishes. Button clicks
 * move the selection and call the matching show method.
 */
package com.mivaro.mobile.snsoda.share.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.snsoda.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享基类
 */
public abstract class TabShareActivity extends SuningActivity implements View.OnClickListener {
    // 三个选择按钮
    private TextView miniProgramButton, textButton, graphicButton;
    // 右上角图标
    private ImageView menuIcon;
    // 右上角点击展示的菜单
    private MenuPopupWindow menuPopup;
    // 当前的分享信息
    protected MiniProgramInfo shareInfo;
    // 布局形态
    private int layoutMode = 0b111;
    // 当前选中的Tab
    private int selectedTab = 1;
    // 是否支持小程序码
    protected boolean miniProgramEnabled;
    // 是否支持剪贴文字
    protected boolean textEnabled;
    // 是否支持海报
    protected boolean graphicEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every view lookup depends on it.
        setContentView(R.layout.activity_tab_share);

        // Views are found before listeners are bound, because bindListeners calls methods on these
        // fields.
        initViews();
        bindListeners();
        initMenu();
        // The abstract support methods are called during onCreate. Subclasses must answer them
        // without relying on state they set up only after calling super.onCreate.
        loadSupportFlags();
        // Runs after loadSupportFlags because computeLayoutMode reads the cached flags, not the
        // support methods.
        setupLayout();
    }

    /**
     * The three buttons and the menu icon must exist in activity_tab_share, or bindListeners fails
     * on a null.
     */
    private void initViews() {
        miniProgramButton = findViewById(R.id.btn_mini_program);
        textButton = findViewById(R.id.btn_text);
        graphicButton = findViewById(R.id.btn_graphic);
        menuIcon = findViewById(R.id.icon_menu);
    }

    private void bindListeners() {
        miniProgramButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        graphicButton.setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
        menuIcon.setOnClickListener(this);
    }

    /**
     * Icons and labels are paired by index (0 is home, 1 is feedback). The click listener matches
     * entries by these label strings.
     */
    private void initMenu() {
        int[] resIds = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuText = {getString(R.string.home_tab), getString(R.string.act_about_score)};
        List<MenuPopwindowBean> menuList = new ArrayList<>();
        menuList.add(new MenuPopwindowBean(resIds[0], menuText[0]));
        menuList.add(new MenuPopwindowBean(resIds[1], menuText[1]));
        menuPopup = new MenuPopupWindow(this, menuList);
        menuPopup.setOnItemClickListener(menuItemClickListener);
    }

    /**
     * The answers are cached in protected fields. A subclass can change these fields and call
     * setupLayout again to rebuild the strip.
     */
    private void loadSupportFlags() {
        miniProgramEnabled = supportsMiniProgram();
        textEnabled = supportsText();
        graphicEnabled = supportsGraphic();
    }

    /**
     * 菜单item
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The entry is picked by comparing label text, so the labels must match the strings
            // used in initMenu.
            MenuPopwindowBean menu = (MenuPopwindowBean) parent.getAdapter().getItem(position);
            String name = menu.getName();
            if (TextUtils.equals(name, getString(R.string.home_tab))) {
                ActivityNavigator navigator = new ActivityNavigator(TabShareActivity.this);
                navigator.goToHome();
                menuPopup.dismiss();
            } else if (TextUtils.equals(name, getString(R.string.act_about_score))) {
                ActivityNavigator navigator = new ActivityNavigator(TabShareActivity.this);
                navigator.goToFeedback();
                menuPopup.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click sets the selected state on the three buttons directly. selectedTab is not
        // updated here; only applyLayoutMode writes it.
        if (id == R.id.btn_mini_program) {
            miniProgramButton.setSelected(true);
            textButton.setSelected(false);
            graphicButton.setSelected(false);
            showMiniProgramPage();

        } else if (id == R.id.btn_text) {
            miniProgramButton.setSelected(false);
            textButton.setSelected(true);
            graphicButton.setSelected(false);
            showTextPage();

        } else if (id == R.id.btn_graphic) {
            miniProgramButton.setSelected(false);
            textButton.setSelected(false);
            graphicButton.setSelected(true);
            showGraphicPage();

        } else if (id == R.id.icon_back) {
            finish();

        } else if (id == R.id.icon_menu) {
            // The dimension resources are converted to pixels, and these offsets place the popup
            // next to the menu icon.
            int verticalOffset = getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp);
            int horizontalOffset = getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp);
            menuPopup.show(this, menuIcon, verticalOffset, horizontalOffset);
        }
    }

    /**
     * 组装布局
     */
    public void setupLayout() {
        // Order matters: the code is computed from the flags, then applied to the views, then the
        // selection state follows selectedTab as set by applyLayoutMode.
        computeLayoutMode();
        applyLayoutMode();
        updateSelection();
    }

    /**
     * Every branch assigns layoutMode, so the 0b111 initial value never survives this call. The
     * codes are case labels, not a bit-per-mode mask; for example, only the poster gives 0b011 and
     * mini program with text gives 0b100.
     */
    private void computeLayoutMode() {
        if (miniProgramEnabled) {
            if (textEnabled) {
                if (graphicEnabled) {
                    layoutMode = 0b111;

                } else {
                    layoutMode = 0b100;
                }

            } else {
                if (graphicEnabled) {
                    // Example: mini program and poster but no text gives 0b101. In
                    // applyLayoutMode, text is hidden, mini program gets the left background,
                    // poster gets the right, and tab 1 opens.
                    layoutMode = 0b101;

                } else {
                    layoutMode = 0b001;
                }
            }

        } else {
            if (textEnabled) {
                if (graphicEnabled) {
                    layoutMode = 0b110;

                } else {
                    layoutMode = 0b010;
                }

            } else {
                if (graphicEnabled) {
                    layoutMode = 0b011;

                } else {
                    layoutMode = 0b000;
                }
            }
        }
    }

    /**
     * Each case sets visibility for all three buttons, then gives a lone button the single
     * background or a pair the left and right ends. It records the first visible tab in
     * selectedTab (1 mini program, 2 text, 3 poster) and opens that page.
     */
    private void applyLayoutMode() {
        switch (layoutMode) {
            // Only the mini program code.
            case 0b001:// 小程序码
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.GONE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 1;
                showMiniProgramPage();
                break;
            // Only the clipboard text.
            case 0b010:// 剪贴文字
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 2;
                showTextPage();
                break;
            // Only the poster.
            case 0b011:// 分享海报
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.VISIBLE);
                graphicButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 3;
                showGraphicPage();
                break;
            case 0b100:// 小程序码、剪贴文字
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.GONE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                textButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                showMiniProgramPage();
                break;
            case 0b101:// 小程序码、分享海报
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.VISIBLE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                showMiniProgramPage();
                break;
            case 0b110:// 剪贴文字、分享海报
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.VISIBLE);
                textButton.setBackgroundResource(R.drawable.bg_share_left);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 2;
                showTextPage();
                break;
            case 0b111:// 小程序码、剪贴文字、分享海报
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.VISIBLE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                textButton.setBackgroundResource(R.drawable.bg_share_middle);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                showMiniProgramPage();
                break;
            // No mode is supported. The return ends only this method, so setupLayout still runs
            // updateSelection with selectedTab unchanged.
            case 0b000:// 不支持展示
                Toast.makeText(this, "当前页面不支持分享", Toast.LENGTH_SHORT).show();
                finish();
                return;
        }
    }

    /**
     * Marks exactly one button as selected, based on selectedTab from applyLayoutMode.
     */
    private void updateSelection() {
        miniProgramButton.setSelected(selectedTab == 1);
        textButton.setSelected(selectedTab == 2);
        graphicButton.setSelected(selectedTab == 3);
    }

    /**
     * 这个界面是否支持小程序码
     */
    public abstract boolean supportsMiniProgram();

    /**
     * 这个界面是否支持剪贴文字
     */
    public abstract boolean supportsText();

    /**
     * 这个界面是否支持海报
     */
    public abstract boolean supportsGraphic();

    /**
     * Called from applyLayoutMode during onCreate and from button clicks.
     */
    public abstract void showMiniProgramPage();

    public abstract void showTextPage();

    public abstract void showGraphicPage();

    @Override
    public String getStatisticsTitle() {
        // Returns null, unlike ShareActivity, which reports the class name.
        return null;
    }
}
