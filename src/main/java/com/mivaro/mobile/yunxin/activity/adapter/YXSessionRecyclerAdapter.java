package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;

import java.util.List;

/**
 * Adapter for the top row of session blocks. It is the click and touch listener for every row and
 * reads the row position back from the view tag.
 */
public class YXSessionRecyclerAdapter extends RecyclerView.Adapter<YXSessionRecyclerAdapter.BlockViewHolder>
		implements View.OnClickListener, View.OnTouchListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private OnItemClickListener mOnItemClickListener = null;
	private List<ConversationEntity> mConversationBlockList;
	private Context mContext;
	private long mTime;

	/**
	 * The caller's list is kept by reference, so later changes to it reach the screen only through
	 * notifyData or another notify call.
	 */
	public YXSessionRecyclerAdapter(List<ConversationEntity> list) {
		this.mConversationBlockList = list;
	}

	public void notifyData(List<ConversationEntity> list) {
		if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 27772, new Class[]{List.class}, Void.TYPE).isSupported) {
			return;
		}
		this.mConversationBlockList = list;
		notifyDataSetChanged();
	}

	@Override
	public BlockViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 27773, new Class[]{ViewGroup.class, Integer.TYPE}, BlockViewHolder.class);
		if (result.isSupported) {
			return (BlockViewHolder) result.result;
		}
		// The context comes from the first parent seen and is reused for every later inflation and
		// image load.
		if (this.mContext == null) {
			this.mContext = viewGroup.getContext();
		}
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_session_top_floor, viewGroup, false);
		view.setOnClickListener(this);
		view.setOnTouchListener(this);
		return new BlockViewHolder(view);
	}

	@Override
	public void onBindViewHolder(BlockViewHolder blockViewHolder, int position) {
		if (PatchProxy.proxy(new Object[]{blockViewHolder, new Integer(position)}, this, changeQuickRedirect, false, 27774, new Class[]{BlockViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		ConversationEntity conversationEntity = this.mConversationBlockList.get(position);
		blockViewHolder.blockText.setText(conversationEntity.getContactName());
		Meteor.with(this.mContext).loadImage(conversationEntity.getContactUrl(), blockViewHolder.blockImage, R.drawable.ic_msg_center_default);
		// Subscription entries (isSub 1) use the display unread count; all others use the raw
		// unread count.
		int unreadMsgCount = conversationEntity.getIsSub() == 1 ? conversationEntity.getShowUnreadCount() : conversationEntity.getUnreadMsgCount();
		// A showNum of 0 selects the numeric badge. Otherwise only a dot can appear, and only when
		// showUnread is 1 and there are unread messages. Hidden badges are INVISIBLE, so
		// they still keep their layout space.
		if (conversationEntity.getShowNum() == 0) {
			blockViewHolder.blockRedPoint.setVisibility(View.INVISIBLE);
			blockViewHolder.blockRedText.setVisibility(View.VISIBLE);
			// The badge is capped: 150 unread shows "99+", and 0 or fewer hides the text.
			if (unreadMsgCount > 99) {
				blockViewHolder.blockRedText.setText("99+");
			} else if (unreadMsgCount > 0) {
				blockViewHolder.blockRedText.setText(String.valueOf(unreadMsgCount));
			} else {
				blockViewHolder.blockRedText.setVisibility(View.INVISIBLE);
			}
		} else if (conversationEntity.getShowUnread() == 1 && unreadMsgCount > 0) {
			blockViewHolder.blockRedPoint.setVisibility(View.VISIBLE);
			blockViewHolder.blockRedText.setVisibility(View.INVISIBLE);
		} else {
			blockViewHolder.blockRedPoint.setVisibility(View.INVISIBLE);
			blockViewHolder.blockRedText.setVisibility(View.INVISIBLE);
		}
		// onClick and onTouch read this tag back as the item position.
		blockViewHolder.itemView.setTag(Integer.valueOf(position));
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27775, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		if (this.mOnItemClickListener != null) {
			this.mOnItemClickListener.onItemClick(view, ((Integer) view.getTag()).intValue());
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	public int getItemCount() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27776, new Class[0], Integer.TYPE);
		return result.isSupported ? ((Integer) result.result).intValue() : this.mConversationBlockList.size();
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 27777, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// A press released within 500 ms counts as an item click
		switch (motionEvent.getAction()) {
			// ACTION_DOWN records the press time.
			case MotionEvent.ACTION_DOWN:
				this.mTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
				if (System.currentTimeMillis() - this.mTime < 500) {
					if (this.mOnItemClickListener != null) {
						this.mOnItemClickListener.onItemClick(view, ((Integer) view.getTag()).intValue());
					}
					// Returning true consumes the up event, so the view's own click does not fire
					// a second report. Slower releases return false and reach onClick instead.
					return true;
				}
				break;
		}
		return false;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	static class BlockViewHolder extends RecyclerView.ViewHolder {
		View blockView;
		ImageView blockImage;
		TextView blockRedText;
		ImageView blockRedPoint;
		TextView blockText;

		public BlockViewHolder(View view) {
			super(view);
			this.blockView = view;
			this.blockImage = (ImageView) this.itemView.findViewById(R.id.item_session_top_floor_image);
			this.blockRedText = (TextView) this.itemView.findViewById(R.id.item_session_top_floor_red_text);
			this.blockRedPoint = (ImageView) this.itemView.findViewById(R.id.item_session_top_floor_red_point);
			this.blockText = (TextView) this.itemView.findViewById(R.id.item_session_top_floor_text);
		}
	}
}
