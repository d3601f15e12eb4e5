/*
 * Feeds a RecyclerView of invite poster cards: each card is sized to the parent's width when its
 * holder is created, given first and last edge margins when bound, and then filled with its
 * picture, a QR code and the stored invite code. Creation and binding share one
 * InviteCardLayoutHelper, so the padding and edge spacing set in createCardHolder are the values
 * applyEdgeSpacing later uses. setScreenRatio should be called before holders are created, because
 * a created holder keeps its size.
 */
package com.mivaro.mobile.snsoda.snsoda.invite;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.sdk.base.utils.LogUtils;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePicData;

import java.util.List;

public class InviteCardAdapter extends RecyclerView.Adapter {

    private List<InvitePicData> cards;

    private float screenRatio;

    private String qrCodeContent;

    private InviteCardLayoutHelper layoutHelper = new InviteCardLayoutHelper();

    InviteCardAdapter() {
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCardHolder(((InviteCardViewHolder)viewHolder), position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    public List<InvitePicData> getCards() {
        return cards;
    }

    public void setCards(List<InvitePicData> cards) {
        this.cards = cards;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public void setScreenRatio(float screenRatio) {
        this.screenRatio = screenRatio;
    }

    public InviteCardViewHolder createCardHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_invite_card_item, parent, false);
        layoutHelper.setHorizontalPadding(10);
        // Taller screens get narrower edge spacing. A ratio of 2.0 exceeds 1.8 and gives 44 dp,
        // while 1.6 gives 64 dp. With padding 10, the card then loses 2*(10+44)=108 dp or 148 dp
        // of the parent width.
        layoutHelper.setEdgeSpacing(screenRatio > 1.8 ? 44 : 64);
        layoutHelper.sizeCard(parent, view);
        return new InviteCardViewHolder(view);
    }

    public void bindCardHolder(InviteCardViewHolder holder, int position) {
        // A null list or a null entry leaves the holder as it was; position is expected to be
        // below cards.size().
        if(cards ==null || cards.get(position) == null) {
            return;
        }
        LogUtils.error("onBindViewHolder: position " + position);
        layoutHelper.applyEdgeSpacing(holder.itemView, position, getItemCount());
        if (holder != null) {
            holder.bindCard(cards.get(position), qrCodeContent);
        }
    }


    @Override
    public int getItemCount() {
        return cards.size();
    }

}
