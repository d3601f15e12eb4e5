package cn.calvavel.sdk.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selterel.tga.util.AndParser;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.IInject;

import java.io.Serializable;
import java.util.Map;

/**
 * Builder and injector for ReactNative1Activity. Each of its seven optional arguments carries its
 * own flag recording whether it was set.
 */
public class QtReactNative1Activity implements IInject {
	private static QtReactNative1Activity instance;
	/**
	 * The whole ArgsData is one Serializable extra under the target's canonical name, which both
	 * sides use as the key.
	 */
	private static final String TAG = ReactNative1Activity.class.getCanonicalName();
	private ArgsData data;
	/**
	 * The default of -1 starts the activity without expecting a result. Call requestCode() with a
	 * value of 0 or more to get onActivityResult.
	 */
	private int requestCode = -1;

	private QtReactNative1Activity() {
	}

	@Override
	public boolean toInject(Object obj) {
		// For null or any other class this returns false and leaves obj untouched.
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ReactNative1Activity)) {
			return false;
		}
		QtReactNative1Activity.inject((ReactNative1Activity) obj);
		return true;
	}

	@Override
	public Class getKey() {
		return ReactNative1Activity.class;
	}

	/**
	 * Gets arguments from an intent.
	 *
	 * @param intent Intent which activity was started with
	 * @return ArgsData object that contains fields of ReactNative1Activity
	 */
	public static ArgsData getArguments(Intent intent) {
		// A serialized ArgsData from createIntent takes precedence over the individual keys read
		// by parser().
		if (intent != null && intent.getSerializableExtra(TAG) != null) {
			return (ArgsData) intent.getSerializableExtra(TAG);
		}
		return parser(intent);
	}

	/**
	 * Gets arguments from QtReactNative1Activity
	 *
	 * @return ArgsData object that contains fields of ReactNative1Activity
	 */
	public ArgsData getArgsData() {
		return this.data;
	}

	/**
	 * Injects arguments to a ReactNative1Activity instance
	 *
	 * @param instance A ReactNative1Activity instance
	 */
	public static void inject(ReactNative1Activity instance) {
		if (instance == null) {
			return;
		}
		ArgsData data = getArguments(instance.getIntent());
		// Fields are copied one by one according to their flags, so a missing argument leaves only
		// its own activity field at the default.
		if (data.isQtReactTitle) {
			instance.reactTitle = data.getReactTitle();
		}
		if (data.isQtPageMap) {
			instance.pageMap = data.getPageMap();
		}
		if (data.isQtPageParams) {
			instance.pageParams = data.getPageParams();
		}
		if (data.isQtPageNo) {
			instance.pageNo = data.getPageNo();
		}
		if (data.isQtHasNativeTitle) {
			instance.hasNativeTitle = data.getHasNativeTitle();
		}
		if (data.isQtHiddenNativeTitle) {
			instance.hiddenNativeTitle = data.getHiddenNativeTitle();
		}
		if (data.isQtBgColor) {
			instance.bgColor = data.getBgColor();
		}
	}

	private static ArgsData parser(Intent intent) {
		ArgsData data = new ArgsData();
		if (intent == null) {
			return data;
		}

		// Each key is parsed in its own try block, so one absent or mistyped extra skips just that
		// field.
		try {
			Object extra = AndParser.parse("java.lang.String", intent, "reactTitle");
			data.setReactTitle((String) extra);
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			Object extra = AndParser.parse("java.util.Map", intent, "pageMap");
			data.setPageMap((Map) extra);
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
		try {
			Object extra = AndParser.parse("int", intent, "pageNo");
			// A null or non-Integer result throws on the cast or on unboxing into int, and pageNo
			// stays unflagged.
			data.setPageNo((Integer) extra);
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			Object extra = AndParser.parse("boolean", intent, "hasNativeTitle");
			// A null Boolean throws on unboxing. An explicit false on a fresh ArgsData equals the
			// default, so it is not flagged either.
			data.setHasNativeTitle((Boolean) extra);
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			Object extra = AndParser.parse("boolean", intent, "hiddenNativeTitle");
			data.setHiddenNativeTitle((Boolean) extra);
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			Object extra = AndParser.parse("java.lang.String", intent, "bgColor");
			data.setBgColor((String) extra);
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * The instance is shared. Each call starts a new ArgsData, but requestCode carries over from
	 * the previous chain.
	 */
	public static QtReactNative1Activity getInstance() {
		if (instance == null) {
			instance = new QtReactNative1Activity();
		}
		// Reset instance
		instance.data = new ArgsData();
		return instance;
	}

	/**
	 * @return this
	 */
	public QtReactNative1Activity setReactTitle(String reactTitle) {
		data.setReactTitle(reactTitle);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactNative1Activity setPageMap(Map pageMap) {
		data.setPageMap(pageMap);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactNative1Activity setPageParams(String pageParams) {
		data.setPageParams(pageParams);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactNative1Activity setPageNo(int pageNo) {
		data.setPageNo(pageNo);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactNative1Activity setHasNativeTitle(boolean hasNativeTitle) {
		data.setHasNativeTitle(hasNativeTitle);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactNative1Activity setHiddenNativeTitle(boolean hiddenNativeTitle) {
		data.setHiddenNativeTitle(hiddenNativeTitle);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactNative1Activity setBgColor(String bgColor) {
		data.setBgColor(bgColor);
		return this;
	}

	/**
	 * @return this
	 */
	public QtReactNative1Activity requestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	/**
	 * @return A intent contains arguments
	 */
	public Intent createIntent(Context context) {
		Intent intent = new Intent(context, ReactNative1Activity.class);
		intent.putExtra(TAG, data);
		return intent;
	}

	/**
	 * Starts activity with ReactNative1Activity arguments.
	 * @param context Context to start activity
	 * @return this
	 */
	public QtReactNative1Activity start(Context context) {
		Intent intent = createIntent(context);
		// A non-Activity Context starts the activity in a new task, without a result.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return this;
	}

	/**
	 * Starts activity with ReactNative1Activity arguments.
	 * @param activity Activity to start another activity
	 * @return this
	 */
	public QtReactNative1Activity start(Activity activity) {
		activity.startActivityForResult(createIntent(activity), requestCode);
		return this;
	}

	/**
	 * Starts activity with ReactNative1Activity arguments.
	 * @param fragment Fragment which supports startActivity()
	 * @return this
	 */
	public QtReactNative1Activity start(android.app.Fragment fragment) {
		// The intent uses the host activity as its Context, but the result is delivered to this
		// fragment.
		fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
		return this;
	}

	/**
	 * Starts activity with ReactNative1Activity arguments.
	 * @param fragment Fragment which supports startActivity()
	 * @return this
	 */
	public QtReactNative1Activity start(android.support.v4.app.Fragment fragment) {
		fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
		return this;
	}

	public static class ArgsData implements Serializable {
		private String reactTitle;
		private boolean isQtReactTitle;
		/**
		 * Gets value of reactTitle
		 * @return value of reactTitle
		 */
		public String getReactTitle() {
			return this.reactTitle;
		}
		/**
		 * Sets value to reactTitle
		 * @param reactTitle
		 * @return this
		 */
		public ArgsData setReactTitle(String reactTitle) {
			// This compares references, so null on a fresh ArgsData stays unflagged and an equal
			// but distinct string counts as a change.
			if (this.reactTitle == reactTitle) {
				return this;
			}
			isQtReactTitle(true);
			this.reactTitle = reactTitle;
			return this;
		}
		private ArgsData isQtReactTitle(boolean isQtReactTitle) {
			this.isQtReactTitle = isQtReactTitle;
			return this;
		}
		private boolean isQtReactTitle() {
			return this.isQtReactTitle;
		}
		private Map pageMap;
		private boolean isQtPageMap;
		/**
		 * Gets value of pageMap
		 * @return value of pageMap
		 */
		public Map getPageMap() {
			return this.pageMap;
		}
		/**
		 * Sets value to pageMap
		 * @param pageMap
		 * @return this
		 */
		public ArgsData setPageMap(Map pageMap) {
			// This is an identity check on the Map. The map is serialized with ArgsData when the
			// intent is sent, so its keys and values must be Serializable.
			if (this.pageMap == pageMap) {
				return this;
			}
			isQtPageMap(true);
			this.pageMap = pageMap;
			return this;
		}
		private ArgsData isQtPageMap(boolean isQtPageMap) {
			this.isQtPageMap = isQtPageMap;
			return this;
		}
		private boolean isQtPageMap() {
			return this.isQtPageMap;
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
			// For example, setPageNo(3) followed by setPageNo(0) leaves the flag set with pageNo
			// 0, so inject() overwrites the activity field with 0.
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
		private boolean hasNativeTitle;
		private boolean isQtHasNativeTitle;
		/**
		 * Gets value of hasNativeTitle
		 * @return value of hasNativeTitle
		 */
		public boolean getHasNativeTitle() {
			return this.hasNativeTitle;
		}
		/**
		 * Sets value to hasNativeTitle
		 * @param hasNativeTitle
		 * @return this
		 */
		public ArgsData setHasNativeTitle(boolean hasNativeTitle) {
			// Setting true and then false keeps the flag, and inject() writes false. Setting only
			// false on a fresh instance writes nothing.
			if (this.hasNativeTitle == hasNativeTitle) {
				return this;
			}
			isQtHasNativeTitle(true);
			this.hasNativeTitle = hasNativeTitle;
			return this;
		}
		private ArgsData isQtHasNativeTitle(boolean isQtHasNativeTitle) {
			this.isQtHasNativeTitle = isQtHasNativeTitle;
			return this;
		}
		private boolean isQtHasNativeTitle() {
			return this.isQtHasNativeTitle;
		}
		private boolean hiddenNativeTitle;
		private boolean isQtHiddenNativeTitle;
		/**
		 * Gets value of hiddenNativeTitle
		 * @return value of hiddenNativeTitle
		 */
		public boolean getHiddenNativeTitle() {
			return this.hiddenNativeTitle;
		}
		/**
		 * Sets value to hiddenNativeTitle
		 * @param hiddenNativeTitle
		 * @return this
		 */
		public ArgsData setHiddenNativeTitle(boolean hiddenNativeTitle) {
			if (this.hiddenNativeTitle == hiddenNativeTitle) {
				return this;
			}
			isQtHiddenNativeTitle(true);
			this.hiddenNativeTitle = hiddenNativeTitle;
			return this;
		}
		private ArgsData isQtHiddenNativeTitle(boolean isQtHiddenNativeTitle) {
			this.isQtHiddenNativeTitle = isQtHiddenNativeTitle;
			return this;
		}
		private boolean isQtHiddenNativeTitle() {
			return this.isQtHiddenNativeTitle;
		}
		private String bgColor;
		private boolean isQtBgColor;
		/**
		 * Gets value of bgColor
		 * @return value of bgColor
		 */
		public String getBgColor() {
			return this.bgColor;
		}
		/**
		 * Sets value to bgColor
		 * @param bgColor
		 * @return this
		 */
		public ArgsData setBgColor(String bgColor) {
			if (this.bgColor == bgColor) {
				return this;
			}
			isQtBgColor(true);
			this.bgColor = bgColor;
			return this;
		}
		private ArgsData isQtBgColor(boolean isQtBgColor) {
			this.isQtBgColor = isQtBgColor;
			return this;
		}
		private boolean isQtBgColor() {
			return this.isQtBgColor;
		}
	}
}
