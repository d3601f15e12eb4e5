/*
 * Puts rows under 27 guides, the capital letters A to Z and '#'. Each row's guide is derived from
 * the first character of its pinyin. Headers and lookups only line up when the list is already
 * ordered by guide. A row shows its letter header only when its guide differs from the row above.
 * The letter bar and the list convert between guides and positions with linear scans. Rows are
 * built in code by the holder, with no layout file.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;

import java.util.List;

/**
 * The followed accounts, sorted by the first letter of their pinyin: each row shows the logo,
 * the name and the follower count, the first row of a letter also the letter. The letter bar
 * finds a letter's first row (getPositionForGide) and the list tells which letter a row is under
 * (getGuideForPosition: 0 for 'A' ... 26 for '#').
 */
public class SubscriptionListAdapter extends RecyclerView.Adapter<SubscriptionListAdapter.Holder> {

    /**
     * A guide's index in this string is its number: 0 for 'A' up to 26 for '#'.
     */
    private static final String GUIDES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    private final Context mContext;
    private final List<SubscriptionListEntity> mList;
    private OnItemClickListener mListener;

    public SubscriptionListAdapter(Context context, List<SubscriptionListEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Upper-cases the first character and keeps it only if it is one of the guides. Anything else
     * goes under "#": a null entity, a null or empty pinyin, or a digit. e.g. "zhang" gives "Z"
     * and "3d" gives "#".
     */
    private static String guide(SubscriptionListEntity entity) {
        String first = entity == null ? null : entity.getFirstPinyin();
        if (first == null || first.isEmpty()) {
            return "#";
        }
        String letter = first.substring(0, 1).toUpperCase();
        return GUIDES.indexOf(letter) >= 0 ? letter : "#";
    }

    /** The first row under the letter, or -1 when none is. */
    public int getPositionForGide(String letter) {
        // Returns the first match. A letter not in GUIDES, or in lower case, never matches and
        // gives -1.
        for (int i = 0; i < mList.size(); i++) {
            if (guide(mList.get(i)).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    /** The letter (0 for 'A' ... 26 for '#') the row is under, or -1 for no row. */
    public int getGuideForPosition(int position) {
        if (position < 0 || position >= mList.size()) {
            return -1;
        }
        // A valid row never gives -1 here, because guide only returns characters that are in
        // GUIDES.
        return GUIDES.indexOf(guide(mList.get(position)));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        SubscriptionListEntity entity = mList.get(position);
        String letter = guide(entity);
        // The header shows on the first row and wherever the guide changes from the row above,
        // e.g. rows A, A, B show headers on rows 0 and 2.
        boolean first = position == 0 || !guide(mList.get(position - 1)).equals(letter);
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        holder.name.setText(entity.getName());
        holder.count.setText(entity.getFollowCount());
        Meteor.with(mContext).loadImage(entity.getImage(), holder.logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter;
        final ImageView logo;
        final TextView name;
        final TextView count;

        Holder(LinearLayout root) {
            super(root);
            Context context = root.getContext();
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            letter = new TextView(context);
            letter.setBackgroundColor(0xFFF2F2F2);
            root.addView(letter);
            LinearLayout row = new LinearLayout(context);
            // A 40 dp square logo, e.g. 120 px at density 3.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            logo = new ImageView(context);
            row.addView(logo, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            // Zero width with weight 1 lets the name take the space left between the logo and the
            // count.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            count = new TextView(context);
            count.setTextColor(0xFF999999);
            row.addView(count);
            root.addView(row);
        }
    }
}
