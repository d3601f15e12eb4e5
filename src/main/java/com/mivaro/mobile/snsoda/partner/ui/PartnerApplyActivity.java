/*
 * Shows a partner-program page: a partner-info request is issued at creation, and its reply
 * supplies the page background and three images. The single action button depends on the partner
 * level stored in PartnerLevelLoader. At level 2 the button sends an apply request; at level 3 it
 * opens the team poster share screen, or the login screen when the user is not signed in. Each
 * request carries a numeric id, and all replies arrive in onNetResult, which dispatches on that
 * id. A successful apply sets the level to 1, opens the partner screen and closes this one.
 */
package com.mivaro.mobile.snsoda.partner.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.partner.bean.InviteResult;
import com.mivaro.mobile.snsoda.partner.bean.PartnerApplyResult;
import com.mivaro.mobile.snsoda.partner.bean.PartnerInfo;
import com.mivaro.mobile.snsoda.partner.task.PartnerApplyTask;
import com.mivaro.mobile.snsoda.partner.task.PartnerInfoTask;
import com.mivaro.mobile.snsoda.partner.level.PartnerLevelLoader;
import com.mivaro.mobile.snsoda.team.manager.TeamManager;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;

public class PartnerApplyActivity extends SuningActivity implements View.OnClickListener{
    private LinearLayout partnerLayout;
    private LinearLayout headLayout;
    private ImageView titleImage;
    private ImageView requirementImage;
    private ImageView rightsImage;
    private TextView inviteMoreText;
    private Button inviteApplyButton;
    private ImageView backIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);
        // Must run before the layout code below, which reads backIcon's params and replaces
        // headLayout's params, so both views have to be bound first.
        initViews();
        StatusBarUtil.setStatusBarStyle(this, true);
        LinearLayout.LayoutParams params;
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) backIcon.getLayoutParams();
        // From API 21 the status bar height is added both to the 44dp header height and to the
        // back icon's 7dp top margin, so a 24px status bar gives a header of 24px + 44dp; older
        // versions use the plain dimensions.
        if (Build.VERSION.SDK_INT >= 21) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            headLayout.setLayoutParams(params);
            iconParams.setMargins(getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp),
                    StatusBarUtil.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp), 0, 0);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            headLayout.setLayoutParams(params);
            iconParams.setMargins(getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp), 0, 0);
        }

        // iconParams was changed in place in both branches; setting it back on the view makes the
        // new margins take effect.
        backIcon.setLayoutParams(iconParams);
        // Only the info request starts here; the apply request waits for a tap on the button.
        requestPartnerInfo();
    }

    private void initViews() {
        partnerLayout = (LinearLayout) findViewById(R.id.ll_partner);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        titleImage = (ImageView) findViewById(R.id.partner_title);
        requirementImage = (ImageView) findViewById(R.id.requirement_be_partner);
        rightsImage = (ImageView) findViewById(R.id.partner_rights);
        inviteMoreText = (TextView) findViewById(R.id.invite_more);
        inviteApplyButton = (Button) findViewById(R.id.btn_invite_apply_for);
        backIcon = (ImageView) findViewById(R.id.icon_back);
        backIcon.setOnClickListener(this);
        inviteApplyButton.setOnClickListener(this);
        updateButtons();
    }

    /**
     * Reads the level separately for each view. Level 2 hides the invite-more text with INVISIBLE,
     * which keeps its space, and labels the button as apply. Any other level shows the text and
     * the invite label. Only initViews calls this, so the labels are set once per screen.
     */
    private void updateButtons() {
        inviteMoreText.setVisibility(2 == PartnerLevelLoader.getPartnerLevel() ? View.INVISIBLE : View.VISIBLE);
        inviteApplyButton.setText(getString(2 == PartnerLevelLoader.getPartnerLevel() ? R.string.partner_apply_for : R.string.partner_invite));
    }

    private void requestPartnerInfo() {
        PartnerInfoTask task = new PartnerInfoTask();
        // Id 4099 sends the reply to the partner-info case in onNetResult.
        task.setId(4099);
        executeNetTask(task);
    }

    private void requestApply() {
        PartnerApplyTask task = new PartnerApplyTask();
        // Id 4100 sends the reply to the apply-result case in onNetResult.
        task.setId(4100);
        executeNetTask(task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.btn_invite_apply_for:
                // At levels other than 2 and 3 the tap does nothing, although updateButtons still
                // shows the button with the invite label.
                if (3 == PartnerLevelLoader.getPartnerLevel()) {
                    if (getUserService().isLogin()) {
                        new ActivityNavigator(this).goToTeamPosterShare();
                    } else {
                        new ActivityNavigator(this).goToLogin();
                    }
                } else if (2 == PartnerLevelLoader.getPartnerLevel()) {
                    requestApply();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class handles the result first; a reply with a null task or null result is then
        // ignored here.
        super.onNetResult(task, result);
        if (task != null && result != null) {
            switch (task.getId()) {
                case 4099:
                    // A failed request, or data of another type, leaves the page as laid out. Each
                    // image URL is loaded only when it is non-empty, so a partial reply fills just
                    // the matching views.
                    if (result.isSuccess() && result.getData() != null && result.getData() instanceof PartnerInfo) {
                        PartnerInfo info = (PartnerInfo) result.getData();
                        if (!TextUtils.isEmpty(info.getBackgroundUrl())) {
                            // The background is loaded into the LinearLayout container itself, not
                            // into an ImageView.
                            Meteor.with(this).loadImage(info.getBackgroundUrl(), partnerLayout);
                        }
                        if (!TextUtils.isEmpty(info.getTitleUrl())) {
                            Meteor.with(this).loadImage(info.getTitleUrl(), titleImage);
                        }
                        if (!TextUtils.isEmpty(info.getRequirementUrl())) {
                            Meteor.with(this).loadImage(info.getRequirementUrl(), requirementImage);
                        }
                        if (!TextUtils.isEmpty(info.getRightsUrl())) {
                            Meteor.with(this).loadImage(info.getRightsUrl(), rightsImage);
                        }
                    }
                    break;
                case 4100:
                    if (result.isSuccess() && result.getData() != null && result.getData() instanceof PartnerApplyResult) {
                        // Only a result string of "1" counts as accepted; any other value,
                        // including null, shows the failure toast.
                        if ("1".equals(((PartnerApplyResult) result.getData()).getResult())) {
                            // The stored level becomes 1 before the partner screen opens, and
                            // finish removes this screen so back does not return to it.
                            PartnerLevelLoader.setPartnerLevel(1);
                            new ActivityNavigator(this).goToPartner();
                            finish();
                        } else {
                            displayToast(getString(R.string.partner_apply_failed));
                        }
                    }
                    break;
                case 4102:
                    if (result.isSuccess() && result.getData() != null && result.getData() instanceof InviteResult) {
                        // An accepted invite stores the team invite flag as "1" before opening the
                        // poster share screen; any other result shows a try-later toast.
                        if ("1".equals(((InviteResult) result.getData()).getResult())) {
                            TeamManager.setInviteFlag("1");
                            new ActivityNavigator(this).goToTeamPosterShare();
                        } else {
                            displayToast(getString(R.string.partner_try_later));
                        }
                    }
                    break;
                default: break;
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        // The statistics title is the simple class name, PartnerApplyActivity.
        return getClass().getSimpleName();
    }
}
