/*
 * Holds an action's bitmap, resource id and click listener; equality compares only resId, so two
 * items with the same id but different listeners count as equal.
 */
package com.mivaro.mobile.snsoda.base.widget;

import android.graphics.Bitmap;
import android.view.View;

/**
 *  描述：Action条目
 */
public class ActionItem {
    private Bitmap icon; //弹出窗里图标
	private int resId;
    private View.OnClickListener clickListener;

	public int getResId(){
		return resId;
	}
	
	public Bitmap getIcon(){
		return icon;
	}
	
	public View.OnClickListener getClickListener(){
		return clickListener;
	}

	@Override
	public boolean equals(Object o) {
		if(o == null || !(o instanceof ActionItem)) return false;
		return (((ActionItem)o).resId == resId);
	}
}
