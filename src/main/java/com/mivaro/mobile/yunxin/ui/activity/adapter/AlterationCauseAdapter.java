/*
 * Shows return reasons in a RecyclerView as single-choice rows. Tapping a row marks it selected,
 * redraws every row and passes that reason to the CallBackListener. The choice is held as one
 * index in currentCause, so at most one row is highlighted. setData and resetCurrentCause both set
 * it back to -1 and redraw.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;

import java.util.List;

/**
 * 物流引导修改原因 适配器
 */

public class AlterationCauseAdapter extends RecyclerView.Adapter<AlterationCauseAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Position of the chosen row, or -1 when nothing is chosen; -1 never matches a real position,
     * so no row is highlighted.
     */
    private int currentCause = -1;
    private CallBackListener callBackListener;

    private List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> mArrays;

    public AlterationCauseAdapter(Context mContext, List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> mArrays, CallBackListener callBackListener) {
        this.mArrays = mArrays;
        this.mContext = mContext;
        this.callBackListener = callBackListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mArrays != null ? mArrays.size() : 0;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<Template2MsgEntity.EventCardObj.ReturnReasonsBean> list) {
        this.mArrays = list;
        // The old index could point at a different reason in the new list, so the choice is
        // cleared; resetCurrentCause also triggers the redraw.
        resetCurrentCause();
    }

    public void resetCurrentCause() {
        currentCause = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alteration_cause_view, parent, false);
        AlterationCauseAdapter.ViewHolder holder = new ViewHolder(convertView);
        holder.checkLayout = convertView.findViewById(R.id.check_layout);
        holder.checkIv = convertView.findViewById(R.id.check);
        holder.contentTv = convertView.findViewById(R.id.content);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null entry leaves the holder showing whatever it was last bound to, because a recycled
        // holder keeps its previous text and colors.
        Template2MsgEntity.EventCardObj.ReturnReasonsBean obj = mArrays.get(position);
        if (obj == null) {
            return;
        }

        String returnDesc = obj.getReturnDesc();

        holder.contentTv.setText(returnDesc);

        // Both branches set the icon and the text color, so a recycled holder that was selected
        // before does not keep its orange state.
        if (currentCause == position) {
            holder.checkIv.setImageResource(R.drawable.select_robot_alteration);
            holder.contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF5500));
        } else {
            holder.checkIv.setImageDrawable(null);
            holder.contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_222222));
        }

        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. Redrawing every row clears the old
                // highlight and draws the new one: choosing row 2 after row 0 moves currentCause
                // from 0 to 2.
                currentCause = position;
                notifyDataSetChanged();
                if (callBackListener != null) {
                    callBackListener.checkCause(obj);
                }
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout checkLayout;
        ImageView checkIv;
        TextView contentTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Called once per tap with that row's reason object, also when the row tapped is already
     * chosen.
     */
    public interface CallBackListener {
        void checkCause(Template2MsgEntity.EventCardObj.ReturnReasonsBean reason);
    }

}
