/*
 * Backs a grid of robot intention buttons. Each ButtonObj becomes a TextView, and its text,
 * colour, background and clickability are chosen at bind time from two strings fixed at
 * construction: the selected index and the isClick flag. The last item is typed as a footer. Under
 * a GridLayoutManager it spans a whole row, while every other item takes one cell. Taps are passed
 * on by index to an OnItemClickListener, which is read at click time, so it may be set after the
 * adapter is attached.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.textintention;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.util.List;

public class RobotTextIntentionAdapter extends RecyclerView.Adapter<RobotTextIntentionAdapter.IntentionViewHolder> {
    private static final String TAG = "RobotTextIntentionAdapter";
    private Context mContext;
    private List<RobotMsgTemplate.ButtonObj> mButtonList;
    private OnItemClickListener mOnItemClickListener;
    private static final int NORMAL_VIEW = 0;
    private static final int FOOT_VIEW = 1;
    /**
     * Selected button index as a decimal string, or empty when nothing has been chosen;
     * onBindViewHolder compares it with String.valueOf(position) and with the last index.
     */
    private String mSelection = "";
    /**
     * Only the exact value "false" greys out and disables every button; any other value, including
     * empty, leaves the decision to mSelection.
     */
    private String mIsClick = "";

    public RobotTextIntentionAdapter(Context context, List<RobotMsgTemplate.ButtonObj> list, String selection, String isClick) {
        this.mContext = context;
        this.mButtonList = list;
        // Null or empty inputs become "", so the equals checks in onBindViewHolder never meet
        // null.
        this.mSelection = TextUtils.isEmpty(selection) ? "" : selection;
        this.mIsClick = TextUtils.isEmpty(isClick) ? "" : isClick;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the message view only builds this adapter with a non-empty
        // list.
        return mButtonList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 2 spans and 5 buttons: positions 0 to 3 fill two rows of two
                    // cells, and position 4, the footer, takes the whole third row.
                    return (getItemViewType(position) == NORMAL_VIEW)
                            ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public IntentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; they differ only in span size.
        if (viewType == NORMAL_VIEW) {
            View normalView = LayoutInflater.from(mContext).inflate(R.layout.item_robot_intention, parent, false);
            IntentionViewHolder normalHolder = new IntentionViewHolder(normalView, viewType);
            return normalHolder;
        } else {
            View footView = LayoutInflater.from(mContext).inflate(R.layout.item_robot_intention, parent, false);
            IntentionViewHolder footHolder = new IntentionViewHolder(footView, viewType);
            return footHolder;
        }
    }

    @Override
    public void onBindViewHolder(IntentionViewHolder holder, final int position) {
        RobotMsgTemplate.ButtonObj buttonObj = mButtonList.get(position);
        SuningLog.d(TAG, "--getView---" + String.valueOf(buttonObj));
        // Kept as a string so it can be compared directly with mSelection.
        String lastPosition = String.valueOf(mButtonList.size() - 1);
        if (buttonObj != null) {
            holder.tv_intention.setText(buttonObj.getText());
            // The listener is attached before the clickability checks below because
            // setOnClickListener makes a view clickable again; attaching it afterwards would undo
            // setClickable(false).
            holder.tv_intention.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
        if ("false".equals(mIsClick)) {
            holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_CCCCCC));
            holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_shape);
            holder.tv_intention.setClickable(false);
        } else {
            // Example with 4 buttons: selection "1" gives position 1 the click shape and price
            // colour and greys the other three; selection "3", the last index, greys and disables
            // all four, the chosen one included.
            if (mSelection.equals(lastPosition)) {
                //最后一个pos
                holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_CCCCCC));
                holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_shape);
                holder.tv_intention.setClickable(false);
            } else if (mSelection.equals(String.valueOf(position)) && !mSelection.equals(lastPosition)) {
                //选中
                holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_click_shape);
                holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_commodity_price));
                holder.tv_intention.setClickable(false);
            } else if (TextUtils.isEmpty(mSelection)) {
                // Reached only when nothing is selected and isClick is not "false", the untouched
                // state in which every button can be tapped.
                holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_shape);
                holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_666666));
                holder.tv_intention.setClickable(true);
            } else {
                //其它text置灰
                holder.tv_intention.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_CCCCCC));
                holder.tv_intention.setBackgroundResource(R.drawable.bg_btn_intention_shape);
                holder.tv_intention.setClickable(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a single button, position 0 is the footer and spans the full row.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        }
        return NORMAL_VIEW;
    }

    static class IntentionViewHolder extends RecyclerView.ViewHolder {
        TextView tv_intention;

        /**
         * pos is the view type, not an adapter position; both branches look up the same TextView.
         */
        private IntentionViewHolder(View itemView, int pos) {
            super(itemView);
            if (pos == NORMAL_VIEW) {
                tv_intention = (TextView) itemView.findViewById(R.id.txt_intention);
            } else {
                tv_intention = (TextView) itemView.findViewById(R.id.txt_intention);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Item的点击事件
     */
    public interface OnItemClickListener {
        /**
         * position is the adapter index of the tapped button, so the listener can use it to index
         * the same button list.
         */
        void onItemClick(int position);
    }
}
