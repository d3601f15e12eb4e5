package cn.calvavel.sdk.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selterel.tga.util.AndParser;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.IInject;

import java.io.Serializable;

/**
 * Builder and injector for ReactDialogActivity. Callers chain setters from getInstance() and then
 * start it, and the activity reads the values back through inject().
 */
public class QtReactDialogActivity implements IInject {
	private static QtReactDialogActivity instance;
	/**
	 * ArgsData travels as one Serializable extra under this key. The key is the target class's
	 * canonical name, so the sender and the receiver agree on it.
	 */
	private static final String TAG = ReactDialogActivity.class.getCanonicalName();
	private ArgsData data;
	/**
	 * A negative request code makes startActivityForResult act like startActivity, so no result
	 * comes back unless requestCode() is called first.
	 */
	private int requestCode = -1;

	private QtReactDialogActivity() {
	}

	@Override
	public boolean toInject(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ReactDialogActivity)) {
			return false;
		}
		QtReactDialogActivity.inject((ReactDialogActivity) obj);
		return true;
	}

	@Override
	public Class getKey() {
		return ReactDialogActivity.class;
	}

	/**
	 * Gets arguments from an intent.
	 *
	 * @param intent Intent which activity was started with
	 * @return ArgsData object that contains fields of ReactDialogActivity
	 */
	public static ArgsData getArguments(Intent intent) {
		// An ArgsData written by createIntent takes precedence. The per-key parser runs only for
		// intents that lack it.
		if (intent != null && intent.getSerializableExtra(TAG) != null) {
			return (ArgsData) intent.getSerializableExtra(TAG);
		}
		return parser(intent);
	}

	/**
	 * Gets arguments from QtReactDialogActivity
	 *
	 * @return ArgsData object that contains fields of ReactDialogActivity
	 */
	public ArgsData getArgsData() {
		return this.data;
	}

	/**
	 * Injects arguments to a ReactDialogActivity instance
	 *
	 * @param instance A ReactDialogActivity instance
	 */
	public static void inject(ReactDialogActivity instance) {
		if (instance == null) {
			return;
		}
		ArgsData data = getArguments(instance.getIntent());
		// A field is copied only when its flag is set, so the activity keeps its own default when
		// the value was absent or never changed.
		if (data.isQtPageNo) {
			instance.pageNo = data.getPageNo();
		}
		if (data.isQtPageParams) {
			instance.pageParams = data.getPageParams();
		}
	}

	private static ArgsData parser(Intent intent) {
		ArgsData data = new ArgsData();
		if (intent == null) {
			return data;
		}

		try {
			Object extra = AndParser.parse("int", intent, "pageNo");
			// If the extra is missing or not an int, the cast or the unboxing throws. The catch
			// then leaves pageNo unflagged and prints only while InjectRegistry.isEnabled().
			data.setPageNo((Integer) extra);
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			Object extra = AndParser.parse("java.lang.String", intent, "pageParams");
			data.setPageParams((String) extra);
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * This is one shared instance. Each call replaces data, but requestCode keeps the value from
	 * an earlier chain.
	 */
	public static QtReactDialogActivity getInstance() {
		if (instance == null) {
			instance = new QtReactDialogActivity();
		}
		// Reset instance
		instance.data = new ArgsData();
		return instance;
	}

	/**
	 * @return this
	 */
	public QtReactDialogActivity setPageNo(int pageNo) {
		data.setPageNo(pageNo);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactDialogActivity setPageParams(String pageParams) {
		data.setPageParams(pageParams);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactDialogActivity requestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	/**
	 * @return A intent contains arguments
	 */
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context, ReactDialogActivity.class);
		intent.putExtra(TAG, data);
		return intent;
	}

	/**
	 * Starts activity with ReactDialogActivity arguments.
	 * @param context Context to start activity
	 * @return this
	 */
	public QtReactDialogActivity start(Context context) {
		Intent intent = createIntent(context);
		// Only an Activity can start for result here. Any other Context starts the activity in a
		// new task, without a result.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return this;
	}

	/**
	 * Starts activity with ReactDialogActivity arguments.
	 * @param activity Activity to start another activity
	 * @return this
	 */
	public QtReactDialogActivity start(Activity activity) {
		activity.startActivityForResult(createIntent(activity), requestCode);
		return this;
	}

	/**
	 * Starts activity with ReactDialogActivity arguments.
	 * @param fragment Fragment which supports startActivity()
	 * @return this
	 */
	public QtReactDialogActivity start(android.app.Fragment fragment) {
		// The intent is built from the host activity, while launching through the fragment sends
		// the result to the fragment.
		fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
		return this;
	}

	/**
	 * Starts activity with ReactDialogActivity arguments.
	 * @param fragment Fragment which supports startActivity()
	 * @return this
	 */
	public QtReactDialogActivity start(android.support.v4.app.Fragment fragment) {
		fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
		return this;
	}

	public static class ArgsData implements Serializable {
		private int pageNo;
		private boolean isQtPageNo;
		/**
		 * Gets value of pageNo
		 * @return value of pageNo
		 */
		public int getPageNo() {
			return this.pageNo;
		}
		/**
		 * Sets value to pageNo
		 * @param pageNo
		 * @return this
		 */
		public ArgsData setPageNo(int pageNo) {
			// A value equal to the current one leaves the flag off. For example, setPageNo(0) on a
			// fresh ArgsData marks nothing, but setPageNo(5) followed by setPageNo(0) flags it and
			// inject() writes 0.
			if (this.pageNo == pageNo) {
				return this;
			}
			isQtPageNo(true);
			this.pageNo = pageNo;
			return this;
		}
		private ArgsData isQtPageNo(boolean isQtPageNo) {
			this.isQtPageNo = isQtPageNo;
			return this;
		}
		private boolean isQtPageNo() {
			return this.isQtPageNo;
		}
		private String pageParams;
		private boolean isQtPageParams;
		/**
		 * Gets value of pageParams
		 * @return value of pageParams
		 */
		public String getPageParams() {
			return this.pageParams;
		}
		/**
		 * Sets value to pageParams
		 * @param pageParams
		 * @return this
		 */
		public ArgsData setPageParams(String pageParams) {
			// This compares references. Passing null on a fresh ArgsData marks nothing, while an
			// equal string held in a different instance still sets the flag.
			if (this.pageParams == pageParams) {
				return this;
			}
			isQtPageParams(true);
			this.pageParams = pageParams;
			return this;
		}
		private ArgsData isQtPageParams(boolean isQtPageParams) {
			this.isQtPageParams = isQtPageParams;
			return this;
		}
		private boolean isQtPageParams() {
			return this.isQtPageParams;
		}
	}
}
