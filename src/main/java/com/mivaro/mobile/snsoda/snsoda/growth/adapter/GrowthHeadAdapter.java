/*
 * Renders the one header row of the growth page: avatar, level-based styling, growth score,
 * progress toward the next level and a rule link. setUserInfo stores the profile and redraws,
 * while setJumpUrl only sets where the rule link goes and is read when it is tapped. Binding runs
 * onBindViewHolder, then bindHeadHolder, then bindHead, which first turns the level string into
 * levelIndex through updateLevel, then styles the views by that index and fills the score and
 * progress from the raw profile values. Until a non-null profile is set the row is still counted
 * but left as inflated. Most methods first pass through PatchProxy and return a patched result
 * when one is supplied.
 */
package com.mivaro.mobile.snsoda.snsoda.growth.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.snsoda.home.adapter.BaseVLayoutAdapter;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;

public class GrowthHeadAdapter extends BaseVLayoutAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setUserInfo receives a non-null value; bindHead does nothing while it is null.
     */
    private SodaUserInfo userInfo;
    /**
     * 会员等级序号，0 到 3，决定头部样式
     */
    private int levelIndex;
    /**
     * Read only when the rule link is tapped, so it can be set before or after the profile.
     */
    private String jumpUrl;

    public GrowthHeadAdapter(Context context, int firstPosition) {
        super(context, firstPosition);

    }

    public void setUserInfo(SodaUserInfo userInfo) {

        // Patch hook check; when a patch handles the call, the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 23631, new Class[]{SodaUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null profile is ignored, so the header keeps showing the last one set.
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23632, new Class[0], LayoutHelper.class);
        if (result.isSupported) {
            return (LayoutHelper) result.result;
        }
        // SingleLayoutHelper gives this section exactly one full-width row, matching getItemCount.
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeadHolder(parent, viewType);
    }

    public HeadHolder createHeadHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23633, new Class[]{ViewGroup.class, Integer.TYPE}, HeadHolder.class);
        if (result.isSupported) {
            return (HeadHolder) result.result;
        }
        return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.growth_floor_head, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder for this adapter is created by createHeadHolder.
        bindHeadHolder((HeadHolder) holder, position);
    }

    public void bindHeadHolder(HeadHolder headHolder, int position) {

        if (PatchProxy.proxy(new Object[]{headHolder, new Integer(position)}, this, changeQuickRedirect, false, 23634, new Class[]{HeadHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bindHead(headHolder);
    }

    private void bindHead(FloorViewHolder holder) {

        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 23635, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        HeadHolder headHolder = (HeadHolder) holder;
        // The avatar border is 0.5dp, converted to pixels for the current screen density.
        headHolder.headAvatar.setBorderWidth(DensityUtils.dip2px(context, 0.5f));
        headHolder.headAvatar.setBorderColor(context.getResources().getColor(R.color.white));
        // The avatar is loaded only for a non-empty URL; otherwise the image view is left as it
        // was.
        if (!TextUtils.isEmpty(userInfo.getHeadUrl())) {
            Meteor.with(context).loadImage(userInfo.getHeadUrl(), headHolder.headAvatar, R.mipmap.micro_shop_default_head);
        }
        // Must run before the switch, which reads the levelIndex field it sets.
        updateLevel(userInfo.getLevel());
        // updateLevel only assigns 0 to 3, so one of these cases always runs. Each case sets the
        // same views, so a redraw with a new level fully replaces the previous styling.
        switch (levelIndex) {
            // Index 0 hides the remaining-score text and the next-level label.
            case 0:
                headHolder.backLayout.setBackgroundResource(R.mipmap.growth_bg_head_new);
                headHolder.headLabel.setBackgroundResource(R.mipmap.growth_bg_head_name_label_0);
                headHolder.levelText.setText(context.getString(R.string.growth_short_level_0));
                headHolder.nextLevelText.setText(context.getString(R.string.growth_short_level_1));
                headHolder.nextLevelText.setBackgroundResource(R.mipmap.growth_icon_head_level_2);
                headHolder.updateScoreText.setVisibility(View.INVISIBLE);
                headHolder.levelLabel.setVisibility(View.INVISIBLE);
                headHolder.ruleText.setTextColor(context.getResources().getColor(R.color.color_FFD53F));
                break;
            case 1:
                headHolder.backLayout.setBackgroundResource(R.mipmap.growth_bg_head_yin);
                headHolder.headLabel.setBackgroundResource(R.mipmap.growth_bg_head_name_label_1);
                headHolder.levelText.setText(context.getString(R.string.growth_short_level_1));
                headHolder.nextLevelText.setText(context.getString(R.string.growth_short_level_2));
                headHolder.nextLevelText.setBackgroundResource(R.mipmap.growth_icon_head_level_3);
                headHolder.updateScoreText.setVisibility(View.VISIBLE);
                headHolder.levelLabel.setVisibility(View.VISIBLE);
                headHolder.ruleText.setTextColor(context.getResources().getColor(R.color.color_C4CDEF));
                break;
            case 2:
                headHolder.backLayout.setBackgroundResource(R.mipmap.growth_bg_head_jin);
                headHolder.headLabel.setBackgroundResource(R.mipmap.growth_bg_head_name_label_2);
                headHolder.levelText.setText(context.getString(R.string.growth_short_level_2));
                headHolder.nextLevelText.setText(context.getString(R.string.growth_short_level_3));
                headHolder.nextLevelText.setBackgroundResource(R.mipmap.growth_icon_head_level_4);
                headHolder.updateScoreText.setVisibility(View.VISIBLE);
                headHolder.levelLabel.setVisibility(View.VISIBLE);
                headHolder.ruleText.setTextColor(context.getResources().getColor(R.color.color_E1D8A0));
                break;
            case 3:
                headHolder.backLayout.setBackgroundResource(R.mipmap.growth_bg_head_zhuan);
                headHolder.headLabel.setBackgroundResource(R.mipmap.growth_bg_head_name_label_3);
                headHolder.levelText.setText(context.getString(R.string.growth_short_level_2));
                headHolder.nextLevelText.setText(context.getString(R.string.growth_short_level_3));
                headHolder.nextLevelText.setBackgroundResource(R.mipmap.growth_icon_head_level_4);
                headHolder.updateScoreText.setVisibility(View.VISIBLE);
                headHolder.levelLabel.setVisibility(View.INVISIBLE);
                headHolder.ruleText.setTextColor(context.getResources().getColor(R.color.color_666FA9));
                break;
        }

        // String concatenation turns the growth value into text whatever its type.
        headHolder.scoreText.setText("" + userInfo.getGrowthValue());

        // The top level is detected from the raw level string, not levelIndex: the bar is shown
        // full and the end label repeats the user's own score.
        if ("3".equals(userInfo.getLevel())) {
            headHolder.scoreProgress.setProgress(100);
            headHolder.progressEndText.setText("" + userInfo.getGrowthValue());
            headHolder.updateScoreText.setText(context.getString(R.string.growth_update_top));
        } else {
            // Example: growth 150 and next 500 give progress 150 * 100 / 500 = 30 and 500 - 150 =
            // 350 left to go. If nextGrowth is not positive, the bar keeps its previous value.
            int nextGrowth = DecimalUtils.parseInt(userInfo.getNextLevelGrowthValue());
            int growth = DecimalUtils.parseInt(userInfo.getGrowthValue());
            if (nextGrowth > 0) {
                headHolder.scoreProgress.setProgress(growth * 100 / nextGrowth);
            }
            headHolder.progressEndText.setText(userInfo.getNextLevelGrowthValue());
            headHolder.updateScoreText.setText(context.getString(R.string.growth_update_score, (nextGrowth - growth)));
            // The label uses the long level name from formatLongLevel.
            headHolder.levelLabel.setText(formatLongLevel(userInfo.getNextLevel()));
        }
        // Each tap logs a click record and then follows jumpUrl.
        headHolder.ruleText.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23639, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CommodityDetail commodityDetail = new CommodityDetail();
                commodityDetail.setCommodityCode("au4pzHAAaA");
                commodityDetail.setSupplierCode("hyczzgz");
                commodityDetail.setCommodityName("hyczzgz");
                StatisticsUtil.trackBeanClick(commodityDetail);
                openJumpUrl();
            }
        });
    }

    /**
     * Maps the level string to a style index: null or unknown gives 0, "2" gives 2, "3" gives 3,
     * and "1" gives 1 or 0 depending on a stored order count. Whitespace is trimmed first, so " 2
     * " still gives 2.
     */
    private void updateLevel(String level) {

        if (PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 23636, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (level == null) {
            levelIndex = 0;
            return;
        }
        level = level.trim();
        if ("1".equals(level)) {
            //等级为1时，newUserOrder 不少于3才显示银卡样式，否则按序号0显示
            int newUserPreOrder = PreferenceUtils.getInt("newUserOrder", 0);
            // Example: a stored count of 2 (or no value, which defaults to 0) keeps a level "1"
            // user on index 0 styling; a count of 3 or more gives index 1.
            if (newUserPreOrder >= 3) {
                levelIndex = 1;
            } else {
                levelIndex = 0;
            }
        } else if ("2".equals(level)) {
            levelIndex = 2;
        } else if ("3".equals(level)) {
            levelIndex = 3;
        } else {
            levelIndex = 0;
        }
    }


    /**
     * Returns null for null, the long level name for "1" to "3", and any other value trimmed but
     * otherwise unchanged.
     */
    private String formatLongLevel(String level) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 23637, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (level == null) {
            return null;
        }
        level = level.trim();
        if ("1".equals(level)) {
            return context.getString(R.string.growth_long_level_1);
        } else if ("2".equals(level)) {
            return context.getString(R.string.growth_long_level_2);
        } else if ("3".equals(level)) {
            return context.getString(R.string.growth_long_level_3);
        }
        return level;
    }

    /**
     * With no URL, a toast is shown instead. That branch casts the context to HomeActivity, so it
     * needs the adapter to have been built with that activity.
     */
    private void openJumpUrl() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            PageRouter.getInstance().homeBtnForward(jumpUrl);
        } else {
            ((HomeActivity) context).displayToast(R.string.error_url);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, even before a profile arrives; bindHead then returns early and the row
        // shows the inflated layout.
        return 1;
    }

    /**
     * Looks up every header view once when the holder is created, so binds only set values.
     */
    static class HeadHolder extends FloorViewHolder {

        ConstraintLayout backLayout;
        CircleImageView headAvatar;
        TextView headLabel;
        TextView scoreText;
        ProgressBar scoreProgress;
        TextView progressEndText;
        TextView levelText;
        TextView nextLevelText;
        TextView updateScoreText;
        TextView levelLabel;
        TextView ruleText;

        private HeadHolder(View itemView) {
            super(itemView);
            backLayout = (ConstraintLayout) itemView.findViewById(R.id.growth_head_back);
            headAvatar = (CircleImageView) itemView.findViewById(R.id.iv_growth_head);
            headLabel = (TextView) itemView.findViewById(R.id.tv_growth_head_label);
            scoreText = (TextView) itemView.findViewById(R.id.tv_growth_score);
            scoreProgress = (ProgressBar) itemView.findViewById(R.id.pb_growth_score);
            progressEndText = (TextView) itemView.findViewById(R.id.tv_progress_end1);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            nextLevelText = (TextView) itemView.findViewById(R.id.tv_next_level);
            updateScoreText = (TextView) itemView.findViewById(R.id.tv_growth_update_score);
            levelLabel = (TextView) itemView.findViewById(R.id.tv_growth_level_label);
            ruleText = (TextView) itemView.findViewById(R.id.tv_rule);
        }
    }
}
