/*
 * Builds and reads the launch arguments for ReactNativeActivity. A caller chains getInstance(),
 * the field setters and then start or createIntent, which puts one serialized ArgsData into the
 * intent under TAG. On the receiving side, inject (called directly or through toInject) reads that
 * ArgsData back, or parses the separate extras when none was stored. It then copies into the
 * activity only the fields whose flag was raised. The static instance is shared and getInstance
 * replaces its data each time, so each launch should be built in a single chain.
 */
package cn.calvavel.sdk.react;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.selterel.tga.util.AndParser;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.IInject;

import java.io.Serializable;
import java.util.Map;

public class QtReactNativeActivity implements IInject {
    private static QtReactNativeActivity instance;

    /**
     * Returns false and does nothing for null or for any object that is not a ReactNativeActivity;
     * true means inject ran on it.
     */
    @Override
    public boolean toInject(Object object){
        if(object == null){
            return false;
        }
        if(!(object instanceof ReactNativeActivity)){
            return false;
        }
        inject((ReactNativeActivity) object);
        return true;
    }

    @Override
    public Class getKey(){
        return ReactNativeActivity.class;
    }

    /**
     * Serializable carrier for the activity's fields. Each value has a paired isQt flag that its
     * setter raises, so inject can tell a value the caller set from a default. In the shown code
     * no flag is ever cleared once it has been raised.
     */
    public static class ArgsData implements Serializable{
	private boolean isQtReactTitle;
	private String reactTitle;
	private boolean isQtPageMap;
	private Map pageMap;
	private boolean isQtPageParams;
	private String pageParams;
	private boolean isQtPageNo;
	private int pageNo;
	private boolean isQtBgColor;
	private String bgColor;
	private boolean isQtHasNativeTitle;
	private boolean hasNativeTitle;
	private boolean isQtHiddenNativeTitle;
	private boolean hiddenNativeTitle;

	public String getReactTitle(){
		return this.reactTitle;
	}

	public ArgsData setReactTitle(final String reactTitle){
		// Strings and Maps are compared by reference and ints and booleans by value, so a setter
		// given the current value returns early without raising the flag. For example,
		// setPageNo(0) or setHasNativeTitle(false) on a fresh ArgsData leaves the flag false, and
		// inject then keeps the activity's own value.
		if(this.reactTitle == reactTitle){
			return this;
		}
		isQtReactTitle(true);
		this.reactTitle = reactTitle;
		return this;
	}

	private ArgsData isQtReactTitle(final boolean isQtReactTitle) {
		this.isQtReactTitle = isQtReactTitle;
		return this;
	}

	private boolean isQtReactTitle() {
		return isQtReactTitle;
	}

	public Map getPageMap(){
		return this.pageMap;
	}

	public ArgsData setPageMap(final Map pageMap){
		if(this.pageMap == pageMap){
			return this;
		}
		isQtPageMap(true);
		this.pageMap = pageMap;
		return this;
	}

	private ArgsData isQtPageMap(final boolean isQtPageMap) {
		this.isQtPageMap = isQtPageMap;
		return this;
	}

	private boolean isQtPageMap() {
		return isQtPageMap;
	}

	public String getPageParams(){
		return this.pageParams;
	}

	public ArgsData setPageParams(final String pageParams){
		if(this.pageParams == pageParams){
			return this;
		}
		isQtPageParams(true);
		this.pageParams = pageParams;
		return this;
	}

	private ArgsData isQtPageParams(final boolean isQtPageParams) {
		this.isQtPageParams = isQtPageParams;
		return this;
	}

	private boolean isQtPageParams() {
		return isQtPageParams;
	}

	public int getPageNo(){
		return this.pageNo;
	}

	public ArgsData setPageNo(final int pageNo){
		if(this.pageNo == pageNo){
			return this;
		}
		isQtPageNo(true);
		this.pageNo = pageNo;
		return this;
	}

	private ArgsData isQtPageNo(final boolean isQtPageNo) {
		this.isQtPageNo = isQtPageNo;
		return this;
	}

	private boolean isQtPageNo() {
		return isQtPageNo;
	}

	public String getBgColor(){
		return this.bgColor;
	}

	public ArgsData setBgColor(final String bgColor){
		if(this.bgColor == bgColor){
			return this;
		}
		isQtBgColor(true);
		this.bgColor = bgColor;
		return this;
	}

	private ArgsData isQtBgColor(final boolean isQtBgColor) {
		this.isQtBgColor = isQtBgColor;
		return this;
	}

	private boolean isQtBgColor() {
		return isQtBgColor;
	}

	public boolean getHasNativeTitle(){
		return this.hasNativeTitle;
	}

	public ArgsData setHasNativeTitle(final boolean hasNativeTitle){
		if(this.hasNativeTitle == hasNativeTitle){
			return this;
		}
		isQtHasNativeTitle(true);
		this.hasNativeTitle = hasNativeTitle;
		return this;
	}

	private ArgsData isQtHasNativeTitle(final boolean isQtHasNativeTitle) {
		this.isQtHasNativeTitle = isQtHasNativeTitle;
		return this;
	}

	private boolean isQtHasNativeTitle() {
		return isQtHasNativeTitle;
	}

	public boolean getHiddenNativeTitle(){
		return this.hiddenNativeTitle;
	}

	public ArgsData setHiddenNativeTitle(final boolean hiddenNativeTitle){
		if(this.hiddenNativeTitle == hiddenNativeTitle){
			return this;
		}
		isQtHiddenNativeTitle(true);
		this.hiddenNativeTitle = hiddenNativeTitle;
		return this;
	}

	private ArgsData isQtHiddenNativeTitle(final boolean isQtHiddenNativeTitle) {
		this.isQtHiddenNativeTitle = isQtHiddenNativeTitle;
		return this;
	}

	private boolean isQtHiddenNativeTitle() {
		return isQtHiddenNativeTitle;
	}

}

    /**
     * The target's canonical class name, used as the extras key for the whole serialized ArgsData
     * and read back under the same key in getArguments.
     */
    private static final String TAG = ReactNativeActivity.class.getCanonicalName();

    private ArgsData data;
    /**
     * Android delivers no result for a negative request code, so -1 means the launched activity
     * reports nothing back until requestCode() sets a value of 0 or more.
     */
    private int requestCode = -1;

    private QtReactNativeActivity() {

    }

    /**
     * Prefers the serialized ArgsData. A null intent, or one without that extra, falls through to
     * parser, which returns an empty ArgsData for null, so the result is never null.
     */
    public static ArgsData getArguments(final Intent intent) {
        if (intent != null && intent.getSerializableExtra(TAG) != null) {
            return (ArgsData) intent.getSerializableExtra(TAG);
        }
        return parser(intent);
    }

    public ArgsData getArgsData() {
        return data;
    }

    public static void inject(final ReactNativeActivity instance) {
        if (instance == null) {
            return;
        }
        // getArguments never returns null, so the flag checks below need no guard.
        ArgsData data = getArguments(instance.getIntent());
			if (data.isQtReactTitle()) {
				instance.reactTitle = data.getReactTitle();
			}
			if (data.isQtPageMap()) {
				instance.pageMap = data.getPageMap();
			}
			if (data.isQtPageParams()) {
				instance.pageParams = data.getPageParams();
			}
			if (data.isQtPageNo()) {
				instance.pageNo = data.getPageNo();
			}
			if (data.isQtBgColor()) {
				instance.bgColor = data.getBgColor();
			}
			if (data.isQtHasNativeTitle()) {
				instance.hasNativeTitle = data.getHasNativeTitle();
			}
			if (data.isQtHiddenNativeTitle()) {
				instance.hiddenNativeTitle = data.getHiddenNativeTitle();
			}
    }

    /**
     * Parses the individual extras when no serialized ArgsData was sent. Each key is read in its
     * own try block, so a failure on one key leaves only that field unflagged and the others are
     * still read.
     */
    private static ArgsData parser(Intent intent) {
        ArgsData data = new ArgsData();
        if(intent == null){
            return data;
        }
		try {
			data.setReactTitle((String) AndParser.parse("java.lang.String", intent, "reactTitle"));
		} catch (Exception e) {
			// Stack traces are printed only when InjectRegistry.isEnabled() is true; otherwise a
			// failed key is skipped silently.
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			data.setPageMap((Map) AndParser.parse("java.util.Map", intent, "pageMap"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			data.setPageParams((String) AndParser.parse("java.lang.String", intent, "pageParams"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			// If the parse yields null, unboxing the Integer for setPageNo throws a
			// NullPointerException, which the catch absorbs, so pageNo stays unflagged.
			data.setPageNo((Integer) AndParser.parse("int", intent, "pageNo"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			data.setBgColor((String) AndParser.parse("java.lang.String", intent, "bgColor"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			data.setHasNativeTitle((Boolean) AndParser.parse("boolean", intent, "hasNativeTitle"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			data.setHiddenNativeTitle((Boolean) AndParser.parse("boolean", intent, "hiddenNativeTitle"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
        return data;
    }

    /**
     * Creates the shared builder lazily and always gives it a fresh ArgsData, which drops any
     * values set in an earlier chain.
     */
    public static QtReactNativeActivity getInstance(){
		if(instance == null){
			instance = new QtReactNativeActivity();
        }
        instance.data = new ArgsData();
        return instance;
    }

	/**
	 * Each setter forwards to the ArgsData that getInstance created and returns this for chaining.
	 */
	public QtReactNativeActivity setReactTitle(final String reactTitle) {
		data.setReactTitle(reactTitle);
		return this;
	}

	public QtReactNativeActivity setPageMap(final Map pageMap) {
		data.setPageMap(pageMap);
		return this;
	}

	public QtReactNativeActivity setPageParams(final String pageParams) {
		data.setPageParams(pageParams);
		return this;
	}

	public QtReactNativeActivity setPageNo(final int pageNo) {
		data.setPageNo(pageNo);
		return this;
	}

	public QtReactNativeActivity setBgColor(final String bgColor) {
		data.setBgColor(bgColor);
		return this;
	}

	public QtReactNativeActivity setHasNativeTitle(final boolean hasNativeTitle) {
		data.setHasNativeTitle(hasNativeTitle);
		return this;
	}

	public QtReactNativeActivity setHiddenNativeTitle(final boolean hiddenNativeTitle) {
		data.setHiddenNativeTitle(hiddenNativeTitle);
		return this;
	}

    public QtReactNativeActivity requestCode(final int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Builds an explicit intent that carries only the serialized ArgsData, so getArguments on the
     * receiving side takes its first path.
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, ReactNativeActivity.class);
        intent.putExtra(TAG, data);
        return intent;
    }

    /**
     * When the argument's static type is Activity, overload resolution picks start(Activity)
     * instead; this overload decides at run time.
     */
    public QtReactNativeActivity start(Context context) {
        Intent intent = createIntent(context);
        // A non-Activity context starts the activity in a new task, without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return this;
    }

    public QtReactNativeActivity start(Activity context) {
        final Intent intent = createIntent(context);
        context.startActivityForResult(intent, requestCode);
        return this;
    }

    public QtReactNativeActivity start(Fragment fragment) {
        // fragment.getActivity() supplies the context, so the fragment must be attached. Starting
        // through the fragment sends the result to the fragment's own onActivityResult.
        final Intent intent = createIntent(fragment.getActivity());
        fragment.startActivityForResult(intent, requestCode);
        return this;
    }

    /**
     * Same flow as the platform Fragment overload, for the support-library Fragment.
     */
    public QtReactNativeActivity start(android.support.v4.app.Fragment fragment) {
        final Intent intent = createIntent(fragment.getActivity());
        fragment.startActivityForResult(intent, requestCode);
        return this;
    }
}
