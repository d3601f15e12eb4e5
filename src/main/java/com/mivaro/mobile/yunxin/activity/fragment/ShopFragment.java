/*
 * A list screen that pages through the signed-in user's follow subscriptions, with pull-to-refresh
 * and load-more. Creating the view first makes sure the user is logged in. It then gets the user's
 * custNum and asks QueryCustNoFollowsProcessor for page pageNum. Replies come back through
 * mHandler, which advances pageNum and merges new entries into mDataArray, the list the adapter
 * shows. Refresh and load-more reuse the same fetch: refresh resets the list to page 1, while
 * load-more keeps asking until pageNum passes totalPage.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.ShopListAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionsEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCustNoFollowsProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.PictureCodeResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method starts with a PatchProxy.proxy check. When a patch handles the call, its result is
 * returned and the body below is skipped.
 */
public class ShopFragment extends YunxinBaseFragment implements
        XListView.IXListViewListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "ShopFragment";
	private SuningBaseActivity mActivity;
	private XListView mListView ;

	/**
	 * totalPage is taken from each reply. pageNum is the next page to ask for and only goes up
	 * when a success message arrives.
	 */
	private int totalPage = 0;
	private int pageNum = 1;
	private LinearLayout mEmptyLayout;
	private String custNum;
	private  static final int MSG_NUMBER = 20;
	private ShopListAdapter mAdapter;
	/**
	 * The adapter reads from this same list object, so clearing or adding entries here changes
	 * what the list shows once the adapter is notified.
	 */
	private List<SubscriptionListEntity> mDataArray = new ArrayList<>();

	public ShopFragment() {
	}

	/**
	 * Only this constructor sets mActivity. A fragment built with the no-argument constructor has
	 * a null mActivity, and onCreateView then finishes the host activity.
	 */
	@SuppressLint("ValidFragment")
	public ShopFragment(SuningBaseActivity activity){
		super(activity);
		 mActivity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 28239, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		View rootView =inflater.inflate(R.layout.activity_shop, container, false);
		// With no activity there is no context for the adapter, the loaders or the router, so the
		// bare layout is returned without setting anything up.
		if(mActivity == null){
			SuningLog.i(TAG, "mActivity is null");
			if(getActivity() != null){
				getActivity().finish();
			}
			return rootView;
		}
		initView(rootView);
		// checkNeedLogin returns false only when the user is already logged in. Otherwise
		// GotoLoginListener calls getLoginUserInfo after a successful login.
		if (!checkNeedLogin()) {
			getLoginUserInfo();
		}
		return rootView;
	}

	private void initView(View rootView) {
		if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 28240, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}

		mListView = (XListView) rootView.findViewById(R.id.xlistview);
		mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		// The adapter is kept when the view is rebuilt, and it stays bound to the same mDataArray.
		if(mAdapter == null){
			mAdapter = new ShopListAdapter(mActivity.that, mDataArray,mActivity);
		}
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// Starts the pull-refresh state at once, so the list shows as refreshing while the first
		// page loads.
		mListView.pullRefreshing();
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(mItemClick);
	}
	/**
	 * Returns true when the screen can't load yet: either there is no activity, or the login flow
	 * has just been started.
	 */
	private boolean checkNeedLogin() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28241, new Class[0], Boolean.TYPE);
		if(result.isSupported) {
			return (Boolean) result.result;
		} else if(mActivity == null) {
			return true;
		} else if(!mActivity.isLogin()) {
			mActivity.gotoLogin(new GotoLoginListener());
			return true;
		} else {
			return false;
		}
	}
	public void getLoginUserInfo() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 28242, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		if (mActivity != null) {
			// The success callback records custNum, which every later getMsgList call sends.
			mActivity.getUserInfo(new PluginUserInvokeListener() {
				@Override
				public void sucess(YXUserInfo userInfo) {
					if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 28253, new Class[]{YXUserInfo.class}, Void.TYPE).isSupported) {
						return;
					}
					custNum = userInfo.custNum;
					// Data that is already loaded means the view was rebuilt over a filled list,
					// so only the loading view is dismissed and no request is made.
					if (mDataArray.isEmpty()) {
						getMsgList();
					} else {
						if (mActivity != null) {
							mActivity.hideInnerLoadView();
						}
					}
				}
				@Override
				public boolean fail() {
					PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28254, new Class[0], Boolean.TYPE);
					if (result.isSupported) {
						return (Boolean) result.result;
					}
					if (mActivity != null) {
						mActivity.hideInnerLoadView();
					}
					return false;
				}

			});
		}
	}

	private void getMsgList() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 28243, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		// The full loading overlay is shown only while nothing has been loaded. Later pages load
		// behind the list footer.
		if (mDataArray.isEmpty()) {
			mActivity.displayInnerLoadView();
		}
		QueryCustNoFollowsProcessor queryCustNoFollows = new QueryCustNoFollowsProcessor(mActivity.that,mHandler);
		// Sends the current custNum and pageNum. The reply is not returned here; it arrives later
		// as a message in mHandler.
		queryCustNoFollows.post(custNum,pageNum,"6");
	}


	@Override
	public void onRefresh() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28244, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Both pull actions wait 1000 ms on mHandler, so the work runs on the main thread after
		// the pull animation.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28255, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				// The list is emptied and pageNum reset before the fetch, so page 1's reply
				// rebuilds the list from scratch.
				clearAdapter();
				pageNum = 1;
				getMsgList();
				mListView.stopRefresh();

			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28245, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28256, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				// Example: with totalPage 3, three successful replies leave pageNum at 4, so the
				// next load-more turns off loading instead of asking again.
				if (pageNum > totalPage) {
					mListView.hideFooterView();
					mListView.setPullLoadEnable(false);
				} else {
					getMsgList();
					mListView.stopLoadMore();
				}
			}
		}, 1000);
	}

	private void clearAdapter() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28246, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		mDataArray.clear();
		if(mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	private void refreshAdapter(SubscriptionsEntity mSubscriptionsEntity) {
		if (PatchProxy.proxy(new Object[]{mSubscriptionsEntity}, this, changeQuickRedirect, false, 28247, new Class[]{SubscriptionsEntity.class}, Void.TYPE).isSupported) {
			return;
		}
		// A success message with no entity is treated as the end of the data, so paging is turned
		// off.
		if(null == mSubscriptionsEntity ){
			mListView.hideFooterView();
			mListView.setPullLoadEnable(false);
			return;
		}
		totalPage = mSubscriptionsEntity.getTotalPage();
		List<SubscriptionListEntity> list = mSubscriptionsEntity.getSubscriptionsListEntity();
		// A page with at least 20 entries is taken as possibly followed by more. A shorter or
		// missing list ends paging and hides the adapter's divider.
		if(null!= list && list.size() >= 20){
			mListView.showFooterView();
			mListView.setPullLoadEnable(true);
		}else{
			mListView.hideFooterView();
			mListView.setPullLoadEnable(false);
			mAdapter.setHideDvider(true);
		}
		if (null != list &&!list.isEmpty()) {
			for(SubscriptionListEntity mSubscriptionListEntity : list){
				// Entries already present are skipped, compared by SubscriptionListEntity's
				// equals. This stops a page fetched twice from showing duplicate rows.
				if(!mDataArray.contains(mSubscriptionListEntity)) {
					mDataArray.add(mSubscriptionListEntity);
				}
			}
			// The first visible position is saved and restored around the invalidate, so adding a
			// page does not jump the list back to the top.
			int ret = mListView.getFirstVisiblePosition();
			mAdapter.notifyDataSetInvalidated();
			mListView.setSelection((int) ret);
			mListView.setSelected(true);
		}else {
			// An empty page still goes through refreshEmptyLayout, which keeps showing the list if
			// earlier pages filled mDataArray.
			refreshEmptyLayout();
			return;
		}
	}

	private void refreshEmptyLayout() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28248, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if(mDataArray!=null&&!mDataArray.isEmpty()){
			showData(true);
		}else{
			showData(false);
		}
	}

	private void showData(boolean showData) {
		if (PatchProxy.proxy(new Object[]{Byte.valueOf(showData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28249, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		if(showData){
			mEmptyLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else{
			mEmptyLayout.setVisibility(View.VISIBLE);
			try {
				// A nonzero image from YunXinConfig is used for the empty state; otherwise a
				// default drawable is set as the background. Any exception while setting the image
				// is logged and the empty layout still shows.
				if(YunXinConfig.getInstance().getMsgNoDataImage()!=0){
					((ImageView)mEmptyLayout.findViewById(R.id.empty_IV)).setImageResource(YunXinConfig.getInstance().
									getMsgNoDataImage());
				}else{
					mEmptyLayout
							.findViewById(R.id.empty_IV)
							.setBackground(ContextCompat.getDrawable(mActivity.that
									.getApplication(), PictureCodeResolver.getResourceId(100000)));
				}
			}catch (Exception e){
				SuningLog.w(TAG,e);
			}

			mListView.setVisibility(View.GONE);
		}
	}
	/**
	 * Created on the thread that builds the fragment. It receives the processor's replies and also
	 * runs the delayed refresh and load-more tasks.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 28250, new Class[]{Message.class}, Void.TYPE).isSupported) {
				return;
			}
			// Replies that arrive after the activity has gone, or while it is finishing, are
			// dropped so no view is touched.
			if(mActivity == null || mActivity.isFinishing()) {
				return;
			}
			if(msg.what == 589895) {
				mActivity.hideInnerLoadView();
				refreshEmptyLayout();
			} else if(msg.what == 589894) {
				// Only the 589894 branch advances pageNum, before the page's entries are merged.
				// The 589895 branch leaves pageNum unchanged and only updates the empty-state
				// view.
				pageNum++;
				mActivity.hideInnerLoadView();
				refreshAdapter((SubscriptionsEntity) msg.obj);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onTouchDown() {

	}


	private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 28251, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
				return;
			}
			// Items are looked up through the list view. Non-entity or null positions are ignored.
			SubscriptionListEntity data = (SubscriptionListEntity) parent.getItemAtPosition(position);
			if (data == null) {
				return;
			} else {
				// A non-empty action goes to jumpPageRouter. Otherwise pageRouter is called with
				// the (empty) action and the entity's action type.
				if (!TextUtils.isEmpty(data.getAction())) {
					ActivityJumpUtils.jumpPageRouter(mActivity,
							data.getAction());
				} else {
					ActivityJumpUtils.pageRouter(mActivity, 0,
							data.getAction(), data.getActionType(), null);
				}
			}
		}
	};

	private class GotoLoginListener implements YXUserService.LoginResultListener {
		public GotoLoginListener() {
		}
		public void onLoginResult(int result) {
			if (PatchProxy.proxy(new Object[]{Integer.valueOf(result)}, this, changeQuickRedirect, false, 28252, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
				return;
			}
			// Result 3 closes the host activity. Result 1 resumes loading through
			// getLoginUserInfo. Other results leave the screen as it is.
			if(result == 3) {
				if(mActivity != null && !mActivity.isFinishing()) {
					mActivity.finish();
				}
			} else if(result == 1) {
				getLoginUserInfo();
			}
		}
	}

	@Override
	public String getPagerStatistics() {
		return null;
	}

	@Override
	public String getStatisticsTitle() {
		return "";
	}
}
