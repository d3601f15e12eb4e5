/*
 * Compound view for a red packet's body. init inflates the content layout once and adds it as a
 * child. initView fills the description and passes the entity's openState to changeRedPacketState,
 * which stores it. notifyStateChanged then shows or hides the invalid overlay and the state label
 * from the stored value.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;

public class RedPacektView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int RED_PACEKT_UN_PICK_UP = 0;
    public static int RED_PACKET_PICKED_UP = 2;
    public static int RED_PACKET_NONE = 3;
    public static int RED_PACKET_TIME_OUT = 4;

    private View mInvailView;
    private TextView mTvDesc;
    private TextView mTvState;
    private int redPacketState;

    public RedPacektView(Context context) {
        this(context, null);
    }

    public RedPacektView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacektView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29036, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null parent, so the layout root's own layout parameters are not applied
        // before addView attaches it.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_chat_group_red_packet_content_view, null);
        mTvDesc = view.findViewById(R.id.tv_red_pacekt_description);
        mTvState = view.findViewById(R.id.tv_red_pacekt_state);
        mInvailView = view.findViewById(R.id.red_packet_invalid);
        this.addView(view);
    }

    public void initView(RedPacketEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 29037, new Class[]{RedPacketEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity or null content leaves the previous description and state in place.
        if (entity == null || entity.getPacketContent() == null) {
            return;
        }
        mTvDesc.setText(entity.getPacketContent().redPocketDesc);
        int state = entity.getOpenState();
        changeRedPacketState(state);
    }

    public void changeRedPacketState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 29038, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored in a field so that notifyStateChanged, which reads only this field, can render
        // it.
        redPacketState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29039, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // State 0 hides the overlay and the label. States 2 and 4 each get their own label. Every
        // other value, 3 included, falls to the last label, so a state such as 1 renders the same
        // as 3.
        if (redPacketState == RED_PACEKT_UN_PICK_UP) {
            mInvailView.setVisibility(GONE);
            mTvState.setVisibility(GONE);
        } else {
            mInvailView.setVisibility(VISIBLE);
            mTvState.setVisibility(VISIBLE);
            if (redPacketState == RED_PACKET_PICKED_UP) {
                mTvState.setText("已领取");
            } else if (redPacketState == RED_PACKET_TIME_OUT) {
                mTvState.setText("已过期");
            } else {
                mTvState.setText("已领完");
            }
        }
    }
}
