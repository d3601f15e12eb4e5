/*
 * Binds a list of chat label entities to a RecyclerView of shortcut buttons, one button per label,
 * and sends each tap either to the chat presenter or to an outside item listener. Each row shows
 * the label's text. A tap on a label whose attribute equals 1, when a presenter is present, parses
 * the label's robot event JSON with Gson and hands it to the presenter's robot click handler. Any
 * other tap passes the label's action parameters to the listener set through setItemClickListener.
 * The contact-customer-service label also shows a waiting toast and disables its row for 3000 ms.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.util.List;

public class ShortcutButtonListAdapter extends RecyclerView.Adapter<ShortcutButtonListAdapter.ViewHolder> {
    /**
     * Static hook checked at the top of each method: when PatchProxy reports the call as
     * supported, the method returns the proxy's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list reference, and rows are read from it by position on
     * every bind and click, so later changes to the list show only after the adapter is notified.
     */
    private List<ChatLabelEntity> mChatLabels;
    /**
     * May be null; without it every tap goes to the item listener instead.
     */
    private YXChatPresenter mPresenter;
    /**
     * Optional; when it is null, taps that the presenter does not handle do nothing.
     */
    private OnItemClickListener itemClickListener;


    public ShortcutButtonListAdapter(Context context, @NonNull List<ChatLabelEntity> chatLabels, YXChatPresenter presenter) {
        mInflater = LayoutInflater.from(context);
        mChatLabels = chatLabels;
        mPresenter = presenter;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29995, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list gives zero rows rather than throwing.
        return mChatLabels != null ? mChatLabels.size() : 0;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 29996, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // Inflated with attachToRoot false so that the RecyclerView can add the row itself.
        View view = mInflater.inflate(R.layout.chatting_item_msg_xiaobing_four_item_g, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The button is looked up once here and kept on the holder, so binding does not repeat the
        // lookup.
        viewHolder.shortcutBtn = (TextView) view.findViewById(R.id.shortcut_button);
        return viewHolder;
    }

    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 29997, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final ChatLabelEntity labelEntity = mChatLabels.get(position);
        // A null entry shows an empty button, and its click handler returns at once.
        viewHolder.shortcutBtn.setText(labelEntity == null ? "" : labelEntity.getLabels());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29998, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (labelEntity == null) {
                    return;
                }
                try {
                    // Presenter path: for example, a label with attribute 1 and a non-null
                    // presenter goes to the robot handler, while attribute 2, or any label when
                    // the presenter is null, goes to the item listener.
                    if (mPresenter != null && labelEntity.getLabelAttr() == 1) {
                        if ("联系客服".equals(labelEntity.getLabels())) {
                            mPresenter.displayToast("客服美眉已经快马加鞭赶来接待中，请耐心等待，勿重复操作哦");

                            // The row stays disabled until the delayed runnable below re-enables
                            // it, so repeated taps in that window are ignored.
                            viewHolder.itemView.setClickable(false);

                            // 3秒后恢复可点击，防止重复操作
                            viewHolder.itemView.postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29999, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (viewHolder != null && viewHolder.itemView != null) {
                                        viewHolder.itemView.setClickable(true);
                                    }
                                }
                            }, 3000);

                        }
                        // Runs for every attribute-1 label, including the contact label after its
                        // toast. getRobotEvent is parsed as JSON into an EventObj, and malformed
                        // JSON throws into the catch below, so that tap is dropped.
                        mPresenter.doRobotClickEvent(new Gson().fromJson(labelEntity.getRobotEvent(), RobotMsgTemplate.EventObj.class), labelEntity.getLabels());
                    } else {
                        if (itemClickListener != null) {
                            // Reads the entity again from the list at the bound position and
                            // passes its action parameters together with that position.
                            itemClickListener.onItemClick(mChatLabels.get(position).getActionParams(), position);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from the handlers is swallowed here after a
                    // warning log.
                    SuningLog.w("ShortcutButtonListAdapter", "_fun#onBindViewHolder fromJson() exception");
                }
            }
        });
    }

    /**
     * Holds the row view and its cached shortcut button; as a non-static inner class, each holder
     * belongs to an adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView shortcutBtn;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The click handlers read this field only when tapped, so a listener set after binding still
     * receives later taps.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the label's action parameters string and the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(String content, int position);
    }

}
