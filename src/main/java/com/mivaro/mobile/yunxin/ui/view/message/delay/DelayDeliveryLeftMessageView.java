/*
 * Left-side (incoming) version of the delayed-delivery card, which supplies its own layout and
 * marks itself as a server message.
 */
package com.mivaro.mobile.yunxin.ui.view.message.delay;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;

/**
 * 延迟发货消息左侧展示
 */
public class DelayDeliveryLeftMessageView extends BaseDelayDeliveryMessageView{

	public static ChangeQuickRedirect changeQuickRedirect;
	public DelayDeliveryLeftMessageView(Context context) {
		// A null attribute set is passed so both constructors share one path.
		this(context, null);
	}	
	public DelayDeliveryLeftMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	@Override
	public int getLayoutId() {
		// This layout must contain every view id that the base class looks up in findView.
		return R.layout.item_chat_delay_delivery_left_view;
	}

	@Override
	public void findView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33270, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.findView();
	}	

	@Override
	public boolean isServerMsg() {
		// Returns true for every instance of this card.
		return true;
	}
	
}
