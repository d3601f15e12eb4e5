/*
 * Holds the cover, invite code and QR code views of one invite card and fills them in bindCard,
 * which InviteCardAdapter calls on each bind.
 */
package com.mivaro.mobile.snsoda.snsoda.invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.share.util.QrCodeGenerator;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePicData;

public class InviteCardViewHolder extends RecyclerView.ViewHolder {

    private ImageView coverImage;
    private TextView inviteCodeText;
    private ImageView qrCodeImage;
    private Context context;

    public View itemView;

    public InviteCardViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        context = itemView.getContext();
        coverImage = itemView.findViewById(R.id.cover_image);
        inviteCodeText = itemView.findViewById(R.id.invite_code);
        qrCodeImage = itemView.findViewById(R.id.iv_poster_qr_code);
    }

    public void bindCard(InvitePicData card, String qrCodeContent) {
        // Glide loads the card's picture into the cover with corners rounded by 30 px.
        Glide.with(context).load(card.getImgUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                .into(coverImage);
        // The QR bitmap is generated again on every bind. When the content is null or empty, the
        // QR view is left as it was.
        if(!TextUtils.isEmpty(qrCodeContent)) {
            Bitmap bitmap = QrCodeGenerator.createQrCode(qrCodeContent);
            qrCodeImage.setImageBitmap(bitmap);
        }
        // The invite code comes from shared preferences under a fixed key, not from the card, so
        // every card shows the same code, or empty text when none is stored.
        String v = SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", "");
        inviteCodeText.setText(v);
    }

}
