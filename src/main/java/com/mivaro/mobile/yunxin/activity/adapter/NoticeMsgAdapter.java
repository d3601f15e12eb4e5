/*
 * Binds push messages to inflated rows that are reused through a view holder. The text,
 * detail-label and picture views are hidden when their value is empty. A message's items arrive as
 * a JSON array string, which is parsed again on every bind into child rows. A tap on a child row
 * passes the item's action, href and adId with the message id to one listener; a long press passes
 * the message id and the view to another. notifyDelMsgByMsgId removes entries from the list the
 * caller passed in, then redraws.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * List of push and notice messages: each row shows the time, title, first picture, text and
 * detail label of a message; a message with items shows them in a row below, each opening its
 * own page.
 */
public class NoticeMsgAdapter extends BaseAdapter {
    private static final String TAG = "NoticeMsgAdapter";

    private final SuningBaseActivity mActivity;
    private final Context mContext;
    /**
     * The caller's list itself, so removals made here also change it for the caller.
     */
    private final List<PushMsgEntity> mDataArray;
    private final LayoutInflater mInflater;
    private OnSubItemClickListener mSubItemClickListener;
    private OnSubLongItemClickListener mSubLongItemClickListener;

    public interface OnSubItemClickListener {
        void onClick(String itemAction, String itemHref, String itemAdId, String msgId);
    }

    public interface OnSubLongItemClickListener {
        void onLongClick(String msgId, View view);
    }

    public NoticeMsgAdapter(SuningBaseActivity activity, Context context, List<PushMsgEntity> dataArray) {
        mActivity = activity;
        mContext = context;
        mDataArray = dataArray;
        mInflater = LayoutInflater.from(context);
    }

    public void setSubItemClickListener(OnSubItemClickListener listener) {
        mSubItemClickListener = listener;
    }

    public void setSubLongItemClickListener(OnSubLongItemClickListener listener) {
        mSubLongItemClickListener = listener;
    }

    /** Takes the message out of the list and redraws it. */
    public void notifyDelMsgByMsgId(String msgId) {
        // A null list or an empty id does nothing, not even a redraw.
        if (mDataArray == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        // Removal goes through the iterator so entries can be dropped while walking the list.
        // Every entry with the id is removed, not only the first, and null entries are skipped.
        Iterator<PushMsgEntity> iterator = mDataArray.iterator();
        while (iterator.hasNext()) {
            PushMsgEntity entity = iterator.next();
            if (entity != null && msgId.equals(entity.getMsgId())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataArray != null ? mDataArray.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return mDataArray != null && position >= 0 && position < mDataArray.size() ? mDataArray.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated and its child views looked up only once; recycled rows reuse the
        // holder kept in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.yx_item_notice_msg, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.yx_notice_time);
            holder.title = (TextView) convertView.findViewById(R.id.yx_notice_title);
            holder.image = (ImageView) convertView.findViewById(R.id.yx_notice_image);
            holder.content = (TextView) convertView.findViewById(R.id.yx_notice_content);
            holder.detail = (TextView) convertView.findViewById(R.id.yx_notice_detail);
            holder.items = (LinearLayout) convertView.findViewById(R.id.yx_notice_items);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PushMsgEntity entity = (PushMsgEntity) getItem(position);
        // A null entry returns the row without binding it.
        if (entity == null) {
            return convertView;
        }
        holder.time.setText(DataUtils.getMsgShowDate(entity.getMsgTime()));
        holder.title.setText(entity.getMsgTitle());
        holder.content.setText(entity.getMsgContent());
        // Visibility is set both ways every time because a recycled row keeps its last state.
        holder.content.setVisibility(TextUtils.isEmpty(entity.getMsgContent()) ? View.GONE : View.VISIBLE);
        holder.detail.setText(entity.getMsgDetailLabel());
        holder.detail.setVisibility(TextUtils.isEmpty(entity.getMsgDetailLabel()) ? View.GONE : View.VISIBLE);
        // Only the first of the comma-joined addresses is used; an empty result hides the picture
        // view.
        String image = firstImage(entity.getMsgImgs());
        if (TextUtils.isEmpty(image)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            YXImageUtils.loadImageWithDefault(mContext, holder.image, image, R.drawable.default_background_small);
        }
        bindItems(holder.items, entity);
        return convertView;
    }

    private void bindItems(LinearLayout container, final PushMsgEntity entity) {
        // Old child rows are removed first because the container is reused across messages.
        container.removeAllViews();
        JSONArray items = null;
        if (!TextUtils.isEmpty(entity.getMsgItems())) {
            // A string that is not a JSON array is logged and treated as no items, which hides the
            // container.
            try {
                items = new JSONArray(entity.getMsgItems());
            } catch (Exception e) {
                SuningLog.w(TAG, "_fun#bindItems: bad items " + e);
            }
        }
        if (items == null || items.length() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.length(); i++) {
            // Entries that are not JSON objects are skipped and get no view.
            final JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            View itemView = mInflater.inflate(R.layout.yx_item_notice_sub, container, false);
            ((TextView) itemView.findViewById(R.id.yx_notice_sub_title)).setText(item.optString("itemTitle"));
            ImageView itemImage = (ImageView) itemView.findViewById(R.id.yx_notice_sub_image);
            YXImageUtils.loadImageWithDefault(mContext, itemImage, firstImage(item.optString("itemImgs")), R.drawable.default_background_small);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSubItemClickListener != null) {
                        // optString gives "" for missing keys, so the listener never receives null
                        // for these three values.
                        mSubItemClickListener.onClick(item.optString("action"), item.optString("href"),
                                item.optString("adId"), entity.getMsgId());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mSubLongItemClickListener != null) {
                        mSubLongItemClickListener.onLongClick(entity.getMsgId(), v);
                    }
                    // Returns true even without a listener, so a long press never also fires the
                    // click.
                    return true;
                }
            });
            container.addView(itemView);
        }
    }

    /** The first of the comma-joined picture addresses, or "". */
    private static String firstImage(String images) {
        // e.g. "a.jpg,b.jpg" gives "a.jpg"; a string with no comma comes back whole, and ",b.jpg"
        // gives "".
        if (TextUtils.isEmpty(images)) {
            return "";
        }
        int comma = images.indexOf(',');
        return comma < 0 ? images : images.substring(0, comma);
    }

    private static class ViewHolder {
        TextView time;
        TextView title;
        ImageView image;
        TextView content;
        TextView detail;
        LinearLayout items;
    }
}
