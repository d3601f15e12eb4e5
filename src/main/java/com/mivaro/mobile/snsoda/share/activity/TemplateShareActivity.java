/*
 * Tab share screen with all three modes enabled. Each mode is a fragment stacked in one container,
 * and switching tabs hides the other two and shows the chosen one. onCreate reads the Intent,
 * creates and queues the three fragments, and only then calls super.onCreate. The parent's layout
 * step immediately calls showMiniProgramPage, so the fragment fields must already be set. A
 * presenter then loads the template for the ad ID from the Intent.
 */
package com.mivaro.mobile.snsoda.share.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;

import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.share.poster.MiniGraphicShareFragment;
import com.mivaro.mobile.snsoda.share.poster.MiniProgramCodeShareFragment;
import com.mivaro.mobile.snsoda.share.poster.TextShareFragment;
import com.mivaro.mobile.snsoda.share.presenter.TemplateSharePresenter;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

/**
 * 模板化分享
 */
public class TemplateShareActivity extends TabShareActivity {

    /**
     * These are filled from Intent extras by parseIntent. They stay null when there is no Intent
     * or an extra is absent.
     */
    private String adId;
    private String shareContent;
    private String buttonText;
    private String imageUrl;
    private String shareName;

    /**
     * Created before super.onCreate, because the parent's setupLayout calls showMiniProgramPage,
     * which uses all three fields.
     */
    private MiniProgramCodeShareFragment miniProgramFragment;
    private TextShareFragment textFragment;
    private MiniGraphicShareFragment graphicFragment;
    private TemplateSharePresenter adLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The immersive style is applied before the layout exists. The toolbar is resized after
        // super.onCreate, once setContentView has run.
        if (ImmersiveUtils.isSupported()){
            StatusBarUtil.setStatusBarStyle(this, true);
            ImmersiveUtils.setImmersive(this, true);
        }
        // 解析Intent
        parseIntent();
        // Must come after parseIntent. shareInfo is not read from this Intent, so it gets the
        // default from getShareInfo.
        MiniProgramInfo info = getShareInfo();

        // 填充View
        miniProgramFragment = MiniProgramCodeShareFragment.newInstance(imageUrl, info, shareContent);
        // All three fragments share the same info object and share text.
        textFragment = TextShareFragment.newInstance(shareContent, info);
        graphicFragment = MiniGraphicShareFragment.newInstance(imageUrl, shareName, info, shareContent);
        // The commit is only scheduled, so the adds run after super.onCreate has set the layout
        // holding R.id.container.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.container, miniProgramFragment);
        transaction.add(R.id.container, textFragment);
        transaction.add(R.id.container, graphicFragment);
        // Only the mini program fragment stays visible at first, matching the tab the parent
        // selects for the 0b111 layout.
        transaction.hide(textFragment);
        transaction.hide(graphicFragment);
        transaction.commitAllowingStateLoss();

        // Has to come after the fragment setup above. The parent's setupLayout calls
        // showMiniProgramPage, which uses all three fragment fields.
        super.onCreate(savedInstanceState);
        if (ImmersiveUtils.isSupported()){
            ConstraintLayout baseToolbar = findViewById(R.id.toolbar);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) baseToolbar.getLayoutParams();
            int i = DensityUtils.getStatusBarHeight(this);
            // The toolbar grows by the status bar height and is padded at the top by the same
            // amount. For example, 48px plus a 24px status bar gives 72px with 24px top padding.
            int toolbarHeight = layoutParams.height + DensityUtils.getStatusBarHeight(this);
            layoutParams.height = toolbarHeight;
            baseToolbar.setLayoutParams(layoutParams);
            baseToolbar.setPadding(0, i, 0, 0);
        }

        // The template is requested last, once the fragments and the layout exist.
        adLoader = new TemplateSharePresenter(this);
        adLoader.loadTemplate(adId);
    }

    /**
     * Creates the share info lazily with a default user name. Later calls return the same object.
     */
    public MiniProgramInfo getShareInfo() {
        if (shareInfo == null) {
            shareInfo = new MiniProgramInfo();
            shareInfo.setUserName("YOUR_MINI_PROGRAM_ID");
        }
        return shareInfo;
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // 活动ID
        adId = intent.getStringExtra("adId");
        // 分享内容
        shareContent = intent.getStringExtra("share_content");
        // 按钮文字
        buttonText = intent.getStringExtra("button_text");
        // 图片地址
        imageUrl = intent.getStringExtra("image_url");
        // 模版名字
        shareName = intent.getStringExtra("name");
    }

    /**
     * Refreshes all three fragments, hidden ones included. It must run only after onCreate has
     * created them.
     */
    public void refreshPages() {
        miniProgramFragment.refresh();
        textFragment.refresh();
        graphicFragment.refresh();
    }

    /**
     * Each show method hides the other two and shows one, so exactly one fragment is visible after
     * every switch.
     */
    @Override
    public void showMiniProgramPage() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(textFragment).hide(graphicFragment).show(miniProgramFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showTextPage() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(miniProgramFragment).hide(graphicFragment).show(textFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showGraphicPage() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(miniProgramFragment).hide(textFragment).show(graphicFragment);
        transaction.commitAllowingStateLoss();
    }

    // 支持小程序码
    @Override
    public boolean supportsMiniProgram() {
        // All three flags are true, so the parent always picks the 0b111 layout with the mini
        // program tab first.
        return true;
    }

    // 支持剪贴文字
    @Override
    public boolean supportsText() {
        return true;
    }

    // 支持海报
    @Override
    public boolean supportsGraphic() {
        return true;
    }
}
