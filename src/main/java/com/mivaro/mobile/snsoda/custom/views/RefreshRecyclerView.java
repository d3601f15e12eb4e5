/*
 * Wraps a TouchRecyclerView in PullBaseView for pull-to-refresh only. createFooterLoadingLayout
 * returns null, isPullAutoLoadEnabled returns false, and setPullAutoLoadEnabled stores false
 * whatever it is given. So the scroll listener's own body returns before reaching isReadyForLoad,
 * and scrolling to the end starts no load. The constructor still calls the base's
 * setPullLoadEnabled(true). The header is non-indeterminate and supplies the refresh trigger
 * height.
 */
package com.mivaro.mobile.snsoda.custom.views;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.widget.HeaderLoadingLayout;
import com.mivaro.mobile.base.widget.FooterLoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.ebuy.snsdk.view.pading.PullBaseView;

public class RefreshRecyclerView extends PullBaseView {

	/**
	 * Static hook passed to PatchProxy.proxy; when the proxy reports the call as supported, its
	 * result replaces the body of the proxied method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set only in createRecyclerView; while it is null, the refresh check answers true and the
	 * load check answers false.
	 */
	private TouchRecyclerView recyclerView;
	private HeaderLoadingLayout headerLayout;
	/**
	 * Written only by setPullAutoLoadEnabled, which stores false; the getter ignores it and
	 * returns false directly.
	 */
	private boolean pullAutoLoadEnabled = false;
	private boolean pullLoadEnabled;

	/**
	 * The setPullAutoLoadEnabled(true) call here still leaves auto-load off, because the override
	 * stores false.
	 */
	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPullRefreshEnabled(true);
		setPullLoadEnabled(true);
		setPullAutoLoadEnabled(true);
		pullLoadEnabled = true;
	}

	@Override
	public View createContentView(Context context, AttributeSet attrs) {
		return createRecyclerView(context, attrs);
	}

	/**
	 * Keeps the list for the readiness checks and attaches the scroll listener.
	 */
	public TouchRecyclerView createRecyclerView(Context context,
			AttributeSet attrs) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { context, attrs }, this,
				changeQuickRedirect,false, 16118,
				new Class[] { Context.class, AttributeSet.class},
				TouchRecyclerView.class);
		if (result.isSupported) {
			return (TouchRecyclerView) result.result;
		}
		recyclerView = new TouchRecyclerView(context, attrs);
		recyclerView.setOnScrollListener(scrollListener);
		return recyclerView;
	}

	/**
	 * Any Exception from the base restore is logged with its message and dropped instead of
	 * leaving this call.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (PatchProxy.proxy(new Object[] { state }, this, changeQuickRedirect,
				false, 16119, new Class[] { Parcelable.class }, void.class)
				.isSupported) {
			return;
		}
		try{
			super.onRestoreInstanceState(state);
		}catch (Exception e){
			SuningLog.e("RefreshLoadRestoreRecyclerView",e.getMessage());
		}
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (PatchProxy.proxy(
					new Object[] { recyclerView, new Integer(dx),
							new Integer(dy) }, this, changeQuickRedirect,
					false, 16126, new Class[] { RecyclerView.class,
							int.class, int.class }, void.class).isSupported) {
				return;
			}
			// The getter returns a constant false, so the listener's own body stops here on every
			// step.
			if (!isPullAutoLoadEnabled()) {
				return;
			}
			if (isReadyForLoad()) {
				loadMore();
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

		}
	};


	/**
	 * Private and called only from onScrolled, whose body returns before reaching it.
	 */
	private void loadMore() {
		if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 16121, new Class[] {}, void.class).isSupported) {
			return;
		}
		startLoading();
		resetFooterLayout();
	}

	// auto loading is always off for this view
	@Override
	public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
		this.pullAutoLoadEnabled = false;
	}

	/**
	 * Applies the same top test as the other containers: empty cases count as the top; otherwise
	 * item 0 must be laid out with its top at least the list's top padding.
	 */
	@Override
	public boolean isReadyForRefresh() {
		PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 16122, new Class[] {}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		if (recyclerView == null) {
			return true;
		}

		if (recyclerView.getChildCount() == 0) {
			return true;
		}

		RecyclerView.LayoutManager layoutManager = recyclerView
				.getLayoutManager();
		if (layoutManager == null) {
			return true;
		}

		View firstVisibleChild = layoutManager.findViewByPosition(0);
		if (firstVisibleChild == null) {
			return false;
		}
		return firstVisibleChild.getTop() - recyclerView.getPaddingTop() >= 0;
	}

	/**
	 * Bottom test: empty cases answer false; otherwise the last item's bottom minus the bottom
	 * padding must not exceed this container's height.
	 */
	@Override
	public boolean isReadyForLoad() {
		PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 16123, new Class[] {}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}

		if (recyclerView == null) {
			return false;
		}

		if (recyclerView.getChildCount() == 0) {
			return false;
		}

		RecyclerView.LayoutManager layoutManager = recyclerView
				.getLayoutManager();
		if (layoutManager == null) {
			return false;
		}

		View lastVisibleChild = layoutManager
				.findViewByPosition(layoutManager.getItemCount() - 1);
		if (lastVisibleChild == null) {
			return false;
		}
		return lastVisibleChild.getBottom() - recyclerView.getPaddingBottom()
				- getHeight() <= 0;
	}

	/**
	 * Uses the header's trigger height once the header exists, and the base value before that.
	 */
	@Override
	public int getRefreshTrigger() {
		PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 16124, new Class[] {}, int.class);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		if (headerLayout != null) {
			return headerLayout.getRefreshTriggerHeight();
		}
		return super.getRefreshTrigger();
	}

	/**
	 * Passes a fixed false as the header's indeterminate flag and keeps the header for
	 * getRefreshTrigger.
	 */
	@Override
	public LoadingLayout createHeaderLoadingLayout(Context context,
			AttributeSet attrs) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { context, attrs }, this,
				changeQuickRedirect, false, 16125, new Class[] {
						Context.class, AttributeSet.class },
				LoadingLayout.class);
		if (result.isSupported) {
			return (LoadingLayout) result.result;
		}
		headerLayout = new HeaderLoadingLayout(context, false);
		return headerLayout;
	}

	/**
	 * No footer is built for this container.
	 */
	@Override
	public LoadingLayout createFooterLoadingLayout(Context context,
			AttributeSet attrs) {
		return null;
	}

	/**
	 * Overrides the base getter with a constant, so this method does not report the base's own
	 * auto-load state.
	 */
	@Override
	public boolean isPullAutoLoadEnabled() {
		return false;
	}
}
