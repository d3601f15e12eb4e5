/*
 * Lists share cards as images, each with a numbered check badge, and lets the user pick several of
 * them, passing the picks to an ICardManager. Only cards with non-empty text are kept, in input
 * order, and the first kept card starts selected. Each click on a row toggles its card in
 * selectedCards. notifyDataSetChanged then redraws every badge, and notifyCardManager pushes the
 * current picks. The badge number is the card's place in selectedCards, so getSelectionNumber,
 * getCheckIconRes and notifyCardManager all read the same ordered list.
 */
package com.mivaro.mobile.snsoda.share.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.share.manager.ICardManager;
import com.mivaro.mobile.snsoda.share.model.ShareText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享图片列表，按点击顺序记录选中的图片
 */
public class ShareImageAdapter extends BaseAdapter {

    /**
     * Cards with non-empty text, in the order given; adapter positions index into this list.
     */
    private List<ShareText> allCards = new ArrayList<ShareText>();
    /**
     * Picked cards, earliest first. Once the first card is preselected the list never becomes
     * empty, because the last pick cannot be removed.
     */
    private List<ShareText> selectedCards = new ArrayList<ShareText>();
    private SuningActivity activity;
    private ICardManager cardManager;
    /**
     * Caches the two image views of a recycled row, so findViewById runs only once per inflated
     * view.
     */
    static class ViewHolder2 {
        ImageView icon;
        ImageView numberBadge;
    }
    public static ChangeQuickRedirect redirect;
    public ShareImageAdapter(SuningActivity activity, List<ShareText> urls) {
        this.activity = activity;
        // TextUtils.isEmpty drops cards whose text is null or empty, so every kept card has an
        // image source.
        for (ShareText text : urls) {
            if (TextUtils.isEmpty(text.getText())) {
                continue;
            }
            allCards.add(text);
        }
        selectFirstByDefault();
    }

    private void selectFirstByDefault() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no kept cards, the selection stays empty.
        if (allCards.size() == 0) {
            return;
        }
        if (allCards.get(0) == null) {
            return;
        }
        selectedCards.add(allCards.get(0));
    }

    public void setCardManager(ICardManager cardManager) {
        // Until this is set, notifyCardManager does nothing.
        this.cardManager = cardManager;
    }

    /** The cards the adapter holds (those with text). */
    public List<ShareText> getItems() {
        // Returns the live list, not a copy.
        return allCards;
    }

    public List<ShareText> getSelectedCards() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 22841, new Class[0], List.class);
        if (result.isSupported) {
            return (List<ShareText>) result.result;
        }
        // A read-only view over selectedCards, so callers see later clicks but cannot change the
        // selection.
        return Collections.unmodifiableList(selectedCards);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 22842, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return allCards != null ? allCards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, redirect, false, 22843, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return allCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, redirect, false, 22844, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder2 holder = null;
        if (convertView == null) {
            holder = new ViewHolder2();
            // Inflated without a parent; the holder is stored as the view's tag for reuse.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_share_picture, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.numberBadge = (ImageView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // The card's text is used as the image source and loaded into icon, with
        // R.mipmap.icon_default_img also supplied.
        Meteor.with(activity).loadImage(allCards.get(position).getText(), holder.icon, R.mipmap.icon_default_img);
        // For example, a card that is second in selectedCards gets check_num_two, and an unpicked
        // card gets check_none.
        holder.numberBadge.setImageResource(getCheckIconRes(getSelectionNumber(position)));

        // A new listener is set on every bind, so a recycled view acts on its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, redirect, false, 22847, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (allCards == null || selectedCards == null) {
                    return;
                }

                // Ignores positions that the list no longer has.
                if (allCards.size() <= position) {
                    return;
                }
                ShareText card = allCards.get(position);
                if (selectedCards.contains(card)) {
                    // Deselects only while another pick remains, so the last selected card stays
                    // selected.
                    if (selectedCards.size() > 1) {
                        selectedCards.remove(card);
                    }
                } else if (selectedCards.size() < 4) {
                    // At most four cards are kept, since getCheckIconRes and notifyCardManager only
                    // map one to four selections.
                    selectedCards.add(card);
                }
                // All rows redraw because removing a card renumbers every card picked after it:
                // with A, B and C picked, dropping B makes C number 2.
                notifyDataSetChanged();
                notifyCardManager();
            }
        });
        return convertView;
    }
    private void notifyCardManager() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cardManager == null || selectedCards == null) {
            return;
        }
        String mainUrl = "";
        String imageOneUrl = "";
        String imageTwoUrl = "";
        String imageThreeUrl = "";
        // Slots follow the pick order: the first pick becomes the main image, and picks two to
        // four fill image one to image three. Slots that are not filled stay empty strings.
        switch (selectedCards.size()) {
            default:
                break;
            case 1:
                mainUrl = selectedCards.get(0).getText();
                break;

            case 2:
                mainUrl = selectedCards.get(0).getText();
                imageOneUrl = selectedCards.get(1).getText();
                break;

            case 3:
                mainUrl = selectedCards.get(0).getText();
                imageOneUrl = selectedCards.get(1).getText();
                imageTwoUrl = selectedCards.get(2).getText();
                break;

            case 4:
                mainUrl = selectedCards.get(0).getText();
                imageOneUrl = selectedCards.get(1).getText();
                imageTwoUrl = selectedCards.get(2).getText();
                imageThreeUrl = selectedCards.get(3).getText();
                break;
        }
        // The layout count is the raw selection size.
        cardManager.setImageLayoutCount(selectedCards.size());
        cardManager.setMainImageUrl(mainUrl);
        cardManager.setImageOneUrl(imageOneUrl);
        cardManager.setImageTwoUrl(imageTwoUrl);
        cardManager.setImageThreeUrl(imageThreeUrl);
    }


    private int getSelectionNumber(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, redirect, false, 22846, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (allCards == null) {
            return 0;
        }

        if (allCards.size() <= position) {
            return 0;
        }
        ShareText card = allCards.get(position);
        if (selectedCards.contains(card)) {
            // The number is 1-based, so the first picked card shows 1.
            return selectedCards.indexOf(card) + 1;
        } else {
            return 0;
        }
    }

    /**
     * Maps a selection number to its badge: 0 gives check_none, 1 to 4 give the numbered icons,
     * and any other value gives -1.
     */
    private int getCheckIconRes(int status) {
        switch (status) {
            default:
                return -1;
            case 0:
                return R.mipmap.check_none;
            case 1:
                return R.mipmap.check_num_one;
            case 2:
                return R.mipmap.check_num_two;
            case 3:
                return R.mipmap.check_num_three;
            case 4:
                return R.mipmap.check_num_four;
        }
    }
}
