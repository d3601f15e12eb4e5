/*
 * Binds the messages of one category as rows with a title, a date and a banner image as wide as
 * the screen. A click logs a statistics event for the first five rows only, then opens the message
 * page in a web view. The page URL carries the message id and the current customer number. The
 * mark type used for statistics is stored through setMarkType and read back through getEmptyCount.
 */
package com.mivaro.mobile.snsoda.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.message.bean.UnionMessageList;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

/**
 * 消息列表
 */
public class UnionMessageListAdapter extends BaseRecyclerAdapter<UnionMessageList> {
    /**
     * onItemClick checks this for "mark_union_notice" or "mark_union_rule"; any other value,
     * including null, skips the statistics event.
     */
    private String markType;

    public UnionMessageListAdapter(List<UnionMessageList> datas) {
        super(datas, R.layout.item_message_list);
        showNoMoreFooter();
    }

    public String getEmptyCount() {
        return markType;
    }

    public void setMarkType(String emptyCount) {
        this.markType = emptyCount;
    }

    @Override
    public void convert(final CommonViewHolder holder, final UnionMessageList unionMessageList) {

        holder.setText2(R.id.tv_item_message_list_title, unionMessageList.getTitle())
                .setText2(R.id.tv_item_message_list_time, unionMessageList.getCreateDate());
        ImageView imageView = (ImageView) holder.findView(R.id.iv_item_message_list);
        // The banner takes the full screen width and a 300:640 height, with integer division: a
        // 1080-pixel-wide screen gives 1080 × 300 / 640 = 506 pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // With no params yet, new ones are set; otherwise the existing params object is changed in
        // place.
        if (params == null) {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.getScreenSize(imageView.getContext())[0], DensityUtils.getScreenSize(imageView.getContext())[0] * 300 / 640));
        } else {
            params.width = DensityUtils.getScreenSize(imageView.getContext())[0];
            params.height = DensityUtils.getScreenSize(imageView.getContext())[0] * 300 / 640;
        }

        Meteor.with(holder.itemView.getContext()).loadImage(unionMessageList.getBgUrl(),
                imageView);
    }

    @Override
    public void onItemClick(final RecyclerView.ViewHolder holder) {
        // The event id is a base number plus the position, so positions 0 to 4 give 101001001 to
        // 101001005 for notices and 102001001 to 102001005 for rules. Position 5 and later log
        // nothing.
        if (holder.getAdapterPosition() < 5) {
            if ("mark_union_notice".equals(getEmptyCount())) {
                StatisticsTools.setClickEvent(String.valueOf(holder.getAdapterPosition() + 101001001));
            } else if ("mark_union_rule".equals(getEmptyCount())) {
                StatisticsTools.setClickEvent(String.valueOf(holder.getAdapterPosition() + 102001001));
            }
        }
        // The target is msgUrl + "?messageId=" + id + "&custNum=" + the user service's customer
        // number, all joined as plain strings.
        new ActivityNavigator(holder.itemView.getContext())
                .goToWebViewWithBackground(getData().get(holder.getAdapterPosition()).getMsgUrl() + "?messageId=" +
                        getData().get(holder.getAdapterPosition()).getId() + "&custNum=" +
                        SuningApplication.initServices().getUserService().getCustNum()
                );
    }
}
