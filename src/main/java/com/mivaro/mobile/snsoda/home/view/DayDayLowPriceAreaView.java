/*
 * Fills one marketing zone from a CMS node. bindData takes the first tag of child 0 for the name
 * text and the link, and the pictures of up to two tags of child 1 for the two images. The link
 * stays in a field that the click handler reads later. That handler is set on the whole view in
 * the constructor, so a tap before any bind, or when no link was ever given, does nothing.
 */
package com.mivaro.mobile.snsoda.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsChildNodeTAGBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCmsNodeBean;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

/**
 * A zone of the home marketing area (here the every-day low price zone): the title item of its
 * first CMS child (name and link), and the pictures of the next child's first two items. A tap
 * opens the title's link.
 */
public class DayDayLowPriceAreaView extends LinearLayout implements View.OnClickListener {
    private final TextView nameText;
    private final ImageView image1;
    private final ImageView image2;
    private String linkUrl;

    public DayDayLowPriceAreaView(Context context) {
        this(context, null);
    }

    public DayDayLowPriceAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_area_layout, this);
        nameText = (TextView) rootView.findViewById(R.id.tv_area_name);
        image1 = (ImageView) rootView.findViewById(R.id.iv_area_img1);
        image2 = (ImageView) rootView.findViewById(R.id.iv_area_img2);
        setOnClickListener(this);
    }

    public void bindData(HomeCmsNodeBean cmsNode) {
        if (cmsNode == null || cmsNode.getNodes().isEmpty()) {
            return;
        }
        List<HomeCmsChildNodeTAGBean> titleTags = cmsNode.getNodes().get(0).getTag();
        if (!titleTags.isEmpty()) {
            nameText.setText(titleTags.get(0).getElementName());
            // The link is only overwritten when title tags exist, so a rebind without them keeps
            // the previous link.
            linkUrl = titleTags.get(0).getLinkUrl();
        }
        if (cmsNode.getNodes().size() > 1) {
            HomeCmsChildNodeBean pictures = cmsNode.getNodes().get(1);
            ImageView[] images = {image1, image2};
            // The loop stops at whichever runs out first, the two image views or the tags. With a
            // single tag only image1 is loaded, and image2 keeps what it showed before.
            for (int i = 0; i < images.length && i < pictures.getTag().size(); i++) {
                Meteor.with(getContext()).loadImage(pictures.getTag().get(i).getPicUrl(), images[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (linkUrl != null && !linkUrl.isEmpty()) {
            PageRouterUtils.homeBtnForward(linkUrl);
        }
    }
}
