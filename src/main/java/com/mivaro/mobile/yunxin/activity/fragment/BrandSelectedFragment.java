package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

/**
 * Shows a brand's selection page in a WebView. The page address is the configured base URL, then
 * the subscription's third-party id, then ".html".
 */
public class BrandSelectedFragment extends YunxinBaseFragment {
	public static final String TAG = "BrandSelectedFragment";
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private SubscriptionEntity mSubscription;
	private SuningBaseActivity mActivity;
	private WebView mWebView;

	@SuppressLint("ValidFragment")
	public BrandSelectedFragment(SuningBaseActivity suningBaseActivity) {
		super(suningBaseActivity);
		this.mActivity = suningBaseActivity;
	}

	/**
	 * With this constructor mActivity stays null, so onCreateView finishes the host activity and
	 * builds no web view.
	 */
	public BrandSelectedFragment() {
	}

	public void onCreate(Bundle bundle) {
		if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 27778, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(bundle);
		SuningLog.i(TAG, "_fun#onCreate");
	}

	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 27779, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		if (result.isSupported) {
			return (View) result.result;
		}
		View view = layoutInflater.inflate(R.layout.activity_cshop, viewGroup, false);
		if (this.mActivity == null) {
			SuningLog.i(TAG, "mActivity is null");
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
		// mContext is only set here, so config lookups in initData depend on the activity having
		// been supplied.
		if (this.mActivity != null) {
			this.mContext = this.mActivity.that;
			initView(view);
		}
		// This runs even without an activity and returns at once, because initView never ran.
		initData();
		return view;
	}

	public void onResume() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27780, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onResume();
		SuningLog.i(TAG, "_fun#onResume");
	}

	public void initData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27781, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// No web view when the fragment was created without an activity
		if (this.mWebView == null) {
			return;
		}
		Bundle arguments = getArguments();
		// With no arguments or no "subscription" parcelable, url stays empty and mSubscription
		// stays null.
		String url = "";
		if (arguments != null) {
			this.mSubscription = (SubscriptionEntity) arguments.getParcelable("subscription");
			if (this.mSubscription != null) {
				// For example, a third-party id of "1001" gives the base URL followed by
				// "1001.html".
				url = YunxinChatConfig.getInstance(this.mContext).getBrandGoSelectPageUrl() + this.mSubscription.getThirdPartId() + ".html";
			}
		}
		// Every followed link loads inside this same web view, and returning true stops the system
		// from handing it to another app.
		this.mWebView.setWebViewClient(new WebViewClient() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 27787, new Class[]{WebView.class, String.class}, Boolean.TYPE);
				if (result.isSupported) {
					return ((Boolean) result.result).booleanValue();
				}
				webView.loadUrl(url);
				return true;
			}
		});
		this.mWebView.loadUrl(url);
	}

	public void onPause() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27782, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		SuningLog.i(TAG, "_fun#onPause");
		super.onPause();
	}

	public void onSaveInstanceState(Bundle bundle) {
		if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 27783, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		SuningLog.i(TAG, "_fun#onSaveInstanceState");
		super.onSaveInstanceState(bundle);
	}

	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27784, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		SuningLog.i(TAG, "_fun#onDestroy");
		super.onDestroy();
	}

	@SuppressLint({"InflateParams"})
	private void initView(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27785, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		this.mWebView = (WebView) view.findViewById(R.id.webView);
	}

	@Override
	public String getStatisticsTitle() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27786, new Class[0], String.class);
		// Only subscription type 5 gets a title. Before initData sets mSubscription, the result is
		// "".
		return result.isSupported ? (String) result.result : (this.mSubscription == null || this.mSubscription.getSubscriptionType() != 5) ? "" : "云信消息中心/品牌号精选页";
	}

	@Override
	public String getPagerStatistics() {
		return "";
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves back-press handling to the host.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		return false;
	}
}
