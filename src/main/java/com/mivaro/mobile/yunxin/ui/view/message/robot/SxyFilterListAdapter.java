/*
 * Shows each filter choice as a padded text cell. A tap records the tapped position in a set of
 * chosen positions, redraws every cell so the chosen ones turn orange, and hands the choice's text
 * to the presenter as a robot-text message. The chosen set starts empty for each adapter instance
 * and is kept nowhere else, so only this adapter knows which choices are marked.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The choices of the sales robot's filter card, side by side: tapping one sends its text to the
 * robot (as a robot text message) and marks it chosen; with multiple choice the earlier choices
 * stay marked, else only the last.
 */
public class SxyFilterListAdapter extends RecyclerView.Adapter<SxyFilterListAdapter.Holder> {

    /** The robot-text message type YXChatPresenter.sendMessage sends robot answers with. */
    private static final int TYPE_ROBOT_TEXT = 11;

    private final Context mContext;
    private final YXChatPresenter mPresenter;
    private final List<RobotMsgTemplate.FilterObj> mList;
    private final boolean mMultiple;
    /**
     * Holds adapter positions of tapped choices; in single-choice mode it holds at most one.
     * Because it stores positions rather than items, the marks stay with the slots, not the
     * choices, if the list content changes.
     */
    private final Set<Integer> mChosen = new HashSet<Integer>();

    public SxyFilterListAdapter(Context context, YXChatPresenter presenter, List<RobotMsgTemplate.FilterObj> list,
                                boolean multiple, MsgEntity message) {
        mContext = context;
        mPresenter = presenter;
        mList = list;
        mMultiple = multiple;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(mContext);
        // Converts 8 dp to pixels, so at density 2.0 each side gets 16 px.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final RobotMsgTemplate.FilterObj filter = mList.get(position);
        final TextView text = (TextView) holder.itemView;
        text.setText(filter.getText());
        // Both colours are set on every bind because a recycled cell would otherwise keep the
        // colour of the choice it showed before.
        text.setTextColor(mChosen.contains(position) ? 0xFFFF5500 : 0xFF333333);
        text.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Reads the position at tap time rather than capturing it at bind, since the
                // holder may have moved since it was bound.
                int at = holder.getAdapterPosition();
                // In single-choice mode, clearing before adding leaves only the latest tap. For
                // example, taps on 0 then 2 leave {2}, while multiple mode leaves {0, 2}.
                if (!mMultiple) {
                    mChosen.clear();
                }
                mChosen.add(at);
                // Redraws every cell, since a previously chosen cell may need its orange turned
                // back to grey.
                notifyDataSetChanged();
                // Without a presenter the choice is still marked, but nothing is sent.
                if (mPresenter != null) {
                    mPresenter.sendMessage(TYPE_ROBOT_TEXT,
                            MessageUtils.createRobotSentTextJson(filter.getText(), filter.getText()), null, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
