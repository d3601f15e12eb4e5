/*
 * Renders the live-streaming panel of a home floor. bindData fills the title and subtitle from the
 * CMS node's children, then always starts a live-list request whose callback passes the list to
 * showLiveItems. With two or more streams, the first two fill the cover slots with status labels,
 * times or viewer counts. Otherwise the labels are hidden and two pictures configured in the node
 * are shown instead. The outcome is kept in hasLiveList, which onClick reads to either open
 * LiveListActivity or follow the title node's link, so the stored cmsNode is shared by binding,
 * the fallback and clicks.
 */
package com.mivaro.mobile.snsoda.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoBean;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.snsoda.found.request.LiveVideoListTask;
import com.mivaro.mobile.snsoda.found.ui.activity.LiveListActivity;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.base.utils.CollectionUtils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 首页活动楼层-直播
 *
 */
public class LiveAreaView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Robust patch slot: each method first asks PatchProxy whether an installed patch replaces it,
     * and when the result isSupported the patched code has run and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd hh:mm:ss");

    private Context context;
    private TextView nameText, fbtText, tips1Text, tips2Text;
    private TextView detail1Text, detail2Text;
    private TextView bannerLabel1, bannerLabel2;
    private RelativeLayout labelLayout2, labelLayout1;
    private ImageView image1, image2;
    private ImageView bannerImage1, bannerImage2;
    /**
     * Starts true, so a click before any response, or after a failed request that never reaches
     * showLiveItems, opens the live list.
     */
    private boolean hasLiveList = true;//是否有直播列表
    /**
     * Kept from bindData because the image fallback in showLiveItems and the link lookup in
     * onClick read it later, seeing whichever node was bound last.
     */
    private HomeCmsNodeBean cmsNode;
    private AnimationDrawable bannerAnimation1, bannerAnimation2;

    public LiveAreaView(Context context) {
        super(context);
        initView(context);
    }

    public LiveAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from both constructors; inflating with this as root attaches the layout's children
     * directly to this view before the lookups.
     */
    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19246, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_live_layout, this);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        image1 = (ImageView) rootView.findViewById(R.id.img1);
        image2 = (ImageView) rootView.findViewById(R.id.img2);
        fbtText = (TextView) rootView.findViewById(R.id.tv_fbt);
        bannerImage1 = rootView.findViewById(R.id.iv_banner_down_anim1);
        bannerImage2 = rootView.findViewById(R.id.iv_banner_down_anim2);
        tips1Text = rootView.findViewById(R.id.tv_tips1);
        tips2Text = rootView.findViewById(R.id.tv_tips2);
        bannerLabel1 = rootView.findViewById(R.id.tv_banner_down_label1);
        bannerLabel2 = rootView.findViewById(R.id.tv_banner_down_label2);
        detail1Text = rootView.findViewById(R.id.tv_detail1);
        detail2Text = rootView.findViewById(R.id.tv_detail2);
        labelLayout2 = rootView.findViewById(R.id.label_layout2);
        labelLayout1 = rootView.findViewById(R.id.label_layout1);

        setOnClickListener(this);
    }

    /**
     * Title and subtitle are set at once, but the covers wait for the network; a null node still
     * triggers loading, and then the fallback and click link find nothing to read.
     */
    public void bindData(HomeCmsNodeBean cmsNode) {
        if (PatchProxy.proxy(new Object[]{cmsNode}, this, changeQuickRedirect, false, 19247, new Class[]{HomeCmsNodeBean.class}, Void.TYPE).isSupported) {
            return;
        }

        this.cmsNode = cmsNode;
        if (cmsNode != null) {
            List<HomeCmsChildNodeBean> childNodeBeans = cmsNode.getNodes();
            for (HomeCmsChildNodeBean childNodeBean : childNodeBeans) {
                if (childNodeBean == null || TextUtils.isEmpty(childNodeBean.getModelFullCode())) {
                    continue;
                }
                // Only the first tag's element name is used; an empty tag list leaves the old
                // title text.
                if (childNodeBean.getModelFullCode().equals("tk_hhzbtitle")) {
                    if (CollectionUtils.isNotEmpty(childNodeBean.getTag())) {
                        nameText.setText(childNodeBean.getTag().get(0).getElementName());
                    }
                } else if (childNodeBean.getModelFullCode().equals("tk_hhzbwa")) {
                    if (CollectionUtils.isNotEmpty(childNodeBean.getTag())) {
                        String sbtText = childNodeBean.getTag().get(0).getElementName();
                        // INVISIBLE rather than GONE keeps the subtitle's space in the constraint
                        // layout.
                        if (TextUtils.isEmpty(sbtText)) {
                            fbtText.setVisibility(INVISIBLE);
                        } else {
                            fbtText.setText(sbtText);
                            fbtText.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }
        loadLiveList();
    }

    /**
     * 加载直播数据
     */
    private void loadLiveList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19248, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The listener below is this class's only caller of showLiveItems.
        LiveVideoListTask liveVideoListTask = new LiveVideoListTask(1, "");
        liveVideoListTask.setLoadingType(1);
        liveVideoListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 19253, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                // On failure the views are left untouched and hasLiveList keeps its previous
                // value.
                if (!result.isSuccess()) {
                    return;
                }

                LiveVideoBean liveVideoBean = (LiveVideoBean) result.getData();
                showLiveItems(liveVideoBean.verticalLiveList);

            }
        });
        liveVideoListTask.execute();

    }

    /**
     * Fills exactly two slots, so a single stream counts as no list: a size-1 list sets
     * hasLiveList false and shows the configured pictures.
     */
    public void showLiveItems(List<LiveVideoItemBean> liveItemBeans) {
        if (PatchProxy.proxy(new Object[]{liveItemBeans}, this, changeQuickRedirect, false, 19249, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Labels are made visible again because an earlier fallback may have hidden them.
        if ((!CollectionUtils.isEmpty(liveItemBeans)) && (liveItemBeans.size() > 1)) {
            hasLiveList = true;
            labelLayout1.setVisibility(VISIBLE);
            tips1Text.setVisibility(VISIBLE);
            labelLayout2.setVisibility(VISIBLE);
            tips2Text.setVisibility(VISIBLE);

            LiveVideoItemBean liveItemBean = liveItemBeans.get(0);
            Meteor.with(context).loadImage(liveItemBean.coverUrl, image1);
            detail1Text.setVisibility(GONE);
            // Status "0" shows the replay icon and label, with the start time minus its first five
            // characters.
            if (TextUtils.equals(liveItemBean.onLineFlag, "0")) {
                tips1Text.setText(formatTime(liveItemBean.beginTime));
                bannerImage1.setBackgroundResource(R.mipmap.play_back_icon);
                bannerLabel1.setText(context.getResources().getString(R.string.tk_replay));
            } else if (TextUtils.equals(liveItemBean.onLineFlag, "1")) {
                showViewerCount(liveItemBean.mockCount, true, tips1Text);
                bannerImage1.setBackgroundResource(R.drawable.live_video_animator);
                bannerLabel1.setText(context.getResources().getString(R.string.tk_living));

                // The animation starts only if the background really is an AnimationDrawable and
                // the image is visible; otherwise its first frame stays still.
                if (bannerImage1.getBackground() != null && bannerImage1.getBackground() instanceof AnimationDrawable && bannerImage1.getVisibility() == View.VISIBLE) {
                    bannerAnimation1 = (AnimationDrawable) bannerImage1.getBackground();
                    bannerAnimation1.start();
                }
            } else if (TextUtils.equals(liveItemBean.onLineFlag, "4") || TextUtils.equals(liveItemBean.onLineFlag, "5")) {
                tips1Text.setText(formatTime(liveItemBean.beginTime));
                bannerImage1.setBackgroundResource(R.mipmap.live_icon_teaser);
                bannerLabel1.setText(context.getResources().getString(R.string.tk_pre));
            }

            // The second slot applies the same status rules to index 1; entries past index 1 are
            // ignored.
            liveItemBean = liveItemBeans.get(1);
            Meteor.with(context).loadImage(liveItemBean.coverUrl, image2);
            detail2Text.setVisibility(GONE);
            if (TextUtils.equals(liveItemBean.onLineFlag, "0")) {
                tips2Text.setText(formatTime(liveItemBean.beginTime));
                bannerImage2.setBackgroundResource(R.mipmap.play_back_icon);
                bannerLabel2.setText(context.getResources().getString(R.string.tk_replay));
            } else if (TextUtils.equals(liveItemBean.onLineFlag, "1")) {
                showViewerCount(liveItemBean.mockCount, true, tips2Text);
                bannerImage2.setBackgroundResource(R.drawable.live_video_animator);
                bannerLabel2.setText(context.getResources().getString(R.string.tk_living));

                if (bannerImage2.getBackground() != null && bannerImage2.getBackground() instanceof AnimationDrawable && bannerImage2.getVisibility() == View.VISIBLE) {
                    bannerAnimation2 = (AnimationDrawable) bannerImage2.getBackground();
                    bannerAnimation2.start();
                }
            } else if (TextUtils.equals(liveItemBean.onLineFlag, "4") || TextUtils.equals(liveItemBean.onLineFlag, "5")) {
                tips2Text.setText(formatTime(liveItemBean.beginTime));
                bannerImage2.setBackgroundResource(R.mipmap.live_icon_teaser);
                bannerLabel2.setText(context.getResources().getString(R.string.tk_pre));
            }
        } else {
            // Reached for null, empty or one-item lists; labels become INVISIBLE so the cover
            // layout keeps its size.
            hasLiveList = false;

            labelLayout1.setVisibility(INVISIBLE);
            tips1Text.setVisibility(INVISIBLE);
            labelLayout2.setVisibility(INVISIBLE);
            tips2Text.setVisibility(INVISIBLE);

            //返回直播接口为空，显示动态配置的直播图片
            if (cmsNode != null) {
                List<HomeCmsChildNodeBean> childNodeBeans = cmsNode.getNodes();
                for (HomeCmsChildNodeBean childNodeBean : childNodeBeans) {
                    // Only a tk_hhzbdd node with at least two tags qualifies, one picture per
                    // slot; the first match returns, and with no match the images stay as they
                    // were.
                    if ((childNodeBean != null) && (!TextUtils.isEmpty(childNodeBean.getModelFullCode())) && (childNodeBean.getModelFullCode().equals("tk_hhzbdd")) && (CollectionUtils.isNotEmpty(childNodeBean.getTag())) && (childNodeBean.getTag().size() > 1)) {
                        Meteor.with(context).loadImage(CommonUtil.ensureHttpPrefix(childNodeBean.getTag().get(0).getPicUrl()), image1);
                        Meteor.with(context).loadImage(CommonUtil.ensureHttpPrefix(childNodeBean.getTag().get(1).getPicUrl()), image2);
                        return;
                    }
                }
            }
        }
    }


    /**
     * Drops the first five characters, which for text in the yyyy-MM-dd form removes the year and
     * its dash; a null or shorter string throws inside the try and yields "", e.g. a
     * four-character input gives "".
     */
    private String formatTime(String dateStr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dateStr}, this, changeQuickRedirect, false, 19250, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String result = "";
        try {
            //去掉年份部分
            result = dateStr.substring(5, dateStr.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否显示人气数
     */
    private void showViewerCount(long mockCount, boolean online, TextView viewerCountText) {
        if (PatchProxy.proxy(new Object[]{new Long(mockCount), new Byte(online ? (byte) 1 : (byte) 0), viewerCountText}, this, changeQuickRedirect, false, 19251, new Class[]{Long.TYPE, Boolean.TYPE, TextView.class}, Void.TYPE).isSupported) {
            return;
        }

        // Both callers pass true, so the GONE branch is not reached from this class.
        if (online) {
            // Counts above 10000 are shown in units of ten thousand, e.g. 15300 passes 1.53 to
            // formatOneDecimal before tk_look_num; 10000 itself and below print the raw number
            // through tk_look_num2.
            if (mockCount > 10000) {
                String followStr = CommonUtil.formatOneDecimal(mockCount / 10000.0);
                viewerCountText.setText(String.format(context.getString(R.string.tk_look_num), followStr));
            } else {
                viewerCountText.setText(String.format(context.getString(R.string.tk_look_num2), (mockCount + "")));
            }
            viewerCountText.setVisibility(VISIBLE);
        } else {
            viewerCountText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // With streams, the whole panel opens the full live list.
        if (hasLiveList) {
            context.startActivity(new Intent(context, LiveListActivity.class));
        } else {
            // Without streams, the first tk_hhzbtitle node's first tag link is routed; the loop
            // returns at that node even when the link is empty, and a null cmsNode makes the click
            // do nothing.
            if (cmsNode != null) {
                List<HomeCmsChildNodeBean> childNodeBeans = cmsNode.getNodes();
                for (HomeCmsChildNodeBean childNodeBean : childNodeBeans) {
                    if (childNodeBean == null) {
                        continue;
                    }
                    if ("tk_hhzbtitle".equals(childNodeBean.getModelFullCode())) {
                        if (CollectionUtils.isNotEmpty(childNodeBean.getTag())) {
                            String link = childNodeBean.getTag().get(0).getLinkUrl();
                            if (!TextUtils.isEmpty(link)) {
                                PageRouterUtils.homeBtnForward(link);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }
}
