/*
 * Wraps a TouchRecyclerView in PullBaseView for pull-to-refresh and load-more. The header is
 * non-indeterminate and the footer is built without any attribute check; there are no styled
 * attributes, completion methods or pull-distance callback. The scroll listener calls
 * isReadyForLoad on each scroll step and starts a load whenever auto-load is on, because it checks
 * no load-enabled flag. isReadyForRefresh and isReadyForLoad use the same top and bottom edge
 * tests as RefreshLoadRecyclerView.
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

public class RefreshLoadTRecyclerView extends PullBaseView {

	/**
	 * Static hook passed to PatchProxy.proxy; when the proxy reports the call as supported, its
	 * result replaces the body of the proxied method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set only in createRecyclerView; while it is null, isReadyForRefresh answers true and
	 * isReadyForLoad answers false.
	 */
	private TouchRecyclerView recyclerView;
	private HeaderLoadingLayout headerLayout;
	private FooterLoadingLayout footerLayout;
	/**
	 * Backs the overridden auto-load getter and setter; it starts false and the constructor turns
	 * it on.
	 */
	private boolean pullAutoLoadEnabled = false;
	private boolean pullLoadEnabled;

	/**
	 * Enables refresh, load and auto-load, so scroll-triggered loading is active from the start.
	 */
	public RefreshLoadTRecyclerView(Context context, AttributeSet attrs) {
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
	 * Keeps the list for the readiness checks and attaches the auto-load scroll listener; no item
	 * animator is set here.
	 */
	public TouchRecyclerView createRecyclerView(Context context,
			AttributeSet attrs) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { context, attrs }, this,
				changeQuickRedirect,false, 16107,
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
				false, 16108, new Class[] { Parcelable.class }, void.class)
				.isSupported) {
			return;
		}
		try{
			super.onRestoreInstanceState(state);
		}catch (Exception e){
			SuningLog.e("RefreshLoadRestoreRecyclerView",e.getMessage());
		}
	}

	/**
	 * Runs its check on every scroll step, so a load can start again on any later step that still
	 * finds the last item in view.
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if (PatchProxy.proxy(
					new Object[] { recyclerView, new Integer(dx),
							new Integer(dy) }, this, changeQuickRedirect,
					false, 16117, new Class[] { RecyclerView.class,
							int.class, int.class }, void.class).isSupported) {
				return;
			}
			// Only the auto-load flag is checked here, so loads continue for as long as it stays
			// on.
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
	 * Called only from the scroll listener; starts the base's loading, then resets the footer.
	 */
	private void loadMore() {
		if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 16111, new Class[] {}, void.class).isSupported) {
			return;
		}
		startLoading();
		resetFooterLayout();
	}

	@Override
	public boolean isPullAutoLoadEnabled() {
		return pullAutoLoadEnabled;
	}

	@Override
	public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
		this.pullAutoLoadEnabled = pullAutoLoadEnabled;
	}

	/**
	 * Tests whether the list is at its top. A missing list, no children or no layout manager count
	 * as the top. Otherwise item 0 must be laid out with its top at least the list's top padding:
	 * with padding 8, a top of 8 is true and a top of 5 is false.
	 */
	@Override
	public boolean isReadyForRefresh() {
		PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 16112, new Class[] {}, boolean.class);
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
	 * Tests whether the list is at its bottom; every empty case answers false. Otherwise the last
	 * item's bottom minus the bottom padding must not exceed this container's height: with height
	 * 1000 and padding 20, a bottom of 1010 is true and 1030 is false.
	 */
	@Override
	public boolean isReadyForLoad() {
		PatchProxyResult result = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
				false, 16113, new Class[] {}, boolean.class);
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
				false, 16114, new Class[] {}, int.class);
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
				changeQuickRedirect, false, 16115, new Class[] {
						Context.class, AttributeSet.class },
				LoadingLayout.class);
		if (result.isSupported) {
			return (LoadingLayout) result.result;
		}
		headerLayout = new HeaderLoadingLayout(context, false);
		return headerLayout;
	}

	/**
	 * The footer is built without any attribute check and stored in footerLayout.
	 */
	@Override
	public LoadingLayout createFooterLoadingLayout(Context context,
			AttributeSet attrs) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { context, attrs }, this,
				changeQuickRedirect, false, 16116, new Class[] {
						Context.class, AttributeSet.class },
				LoadingLayout.class);
		if (result.isSupported) {
			return (LoadingLayout) result.result;
		}
		footerLayout = new FooterLoadingLayout(context);
		return footerLayout;
	}
}
