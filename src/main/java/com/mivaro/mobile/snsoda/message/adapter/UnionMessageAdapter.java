/*
 * Binds the message-category screen in a RecyclerView: one row per category plus a talk footer
 * row. convert fills each category row with its unread dot, an icon picked by category id, and its
 * title, name and time. onBindSpecial fills the footer with the count stored by setTalkNum.
 * onItemClick sends footer taps to a delayed chat launch. It sends category taps to the message
 * list screen, with a mark type taken from the row position.
 */
package com.mivaro.mobile.snsoda.message.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.snsoda.category.adapter2.CommonViewHolder;
import com.mivaro.mobile.snsoda.message.bean.UnionMessage;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

/**
 * 消息分类列表
 */
public class UnionMessageAdapter extends BaseRecyclerAdapter<UnionMessage> {
    /**
     * Text shown in the footer badge; null or empty hides the badge entirely.
     */
    private String talkNum;

    public UnionMessageAdapter(List<UnionMessage> datas) {
        super(datas, R.layout.item_message);
        // Enables the footer row; its content is bound in onBindSpecial, not in convert.
        showTalkFooter();
    }

    /**
     * Only stores the value and does not refresh the list, so a new count appears only when the
     * footer is next bound.
     */
    public void setTalkNum(String talkNum) {
        this.talkNum = talkNum;
    }

    @Override
    public void convert(final CommonViewHolder holder, final UnionMessage unionMessage) {
        ImageView imageIconView = (ImageView) holder.findView(R.id.miv_item_message);
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same.
        if(unionMessage.isReadStatus()){
            holder.findView(R.id.message_read_status).setVisibility(View.INVISIBLE);
        }else{
            holder.findView(R.id.message_read_status).setVisibility(View.VISIBLE);
        }
        // Only category ids "0" and "2" set an icon; any other id keeps whatever image the
        // recycled view or the layout already had.
        if ("0".equals(unionMessage.getCategoryId())) {
            imageIconView.setImageResource(R.mipmap.icon_message_notice);
        } else if ("2".equals(unionMessage.getCategoryId())) {
            imageIconView.setImageResource(R.mipmap.icon_message_rule);
        }
        holder.setText2(R.id.tv_item_message_msg, unionMessage.getLastMessageTitle())
                .setText2(R.id.tv_item_message_title, unionMessage.getCategoryName())
                .setText2(R.id.tv_item_message_time, unionMessage.getLastMessageTime());
    }


    @Override
    public void onBindSpecial(CommonViewHolder holder) {
        super.onBindSpecial(holder);
        final TextView tvTalkNum = (TextView) holder.itemView.findViewById(R.id.tv_yx_talk_num);
        // TextUtils.isEmpty covers both null and "", and either hides the badge with GONE.
        if (!TextUtils.isEmpty(talkNum)) {
            tvTalkNum.setVisibility(View.VISIBLE);
            tvTalkNum.setText(talkNum);
        } else {
            tvTalkNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(final RecyclerView.ViewHolder holder) {
        // Stays null for category rows past position 1, so goToMessageList then receives a null
        // mark type.
        String markType = null;
        // 10011: talk footer view type
        if (10011 == holder.getItemViewType()) {
            StatisticsTools.setClickEvent("900001003");
            // Resets the image loader's default image and applies the common placeholder before
            // the chat screen opens.
            Meteor.get().init(true, R.mipmap.icon_default_img);
            CommonUtil.applyDefaultPlaceholder();
            // The chat launch runs 500 ms later on a Handler bound to the calling thread's looper;
            // the context is read from the holder only when the Runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YunXinUtils.launchChatActivityByChannelId(holder.itemView.getContext());
                }
            }, 500);

        } else {
            // Statistics and mark type follow the adapter position, not the category id: position
            // 0 always gets "mark_union_notice" and position 1 "mark_union_rule", whatever
            // category sits there.
            if (holder.getAdapterPosition() == 0) {
                StatisticsTools.setClickEvent("900001001");
                markType = "mark_union_notice";
            } else if (holder.getAdapterPosition() == 1) {
                StatisticsTools.setClickEvent("900001002");
                markType = "mark_union_rule";
            }

            new ActivityNavigator(holder.itemView.getContext())
                    .goToMessageList(getData().get(holder.getAdapterPosition()).getCategoryId(), getData().get(holder.getAdapterPosition()).getCategoryName(),
                            markType);
        }
    }
}
