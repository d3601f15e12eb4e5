/*
 * Builds and reads the arguments Bundle for ReactNativeFragment. A chain of getInstance,
 * setPageParams and setPageNo fills a fresh ArgsData, and build attaches it to a new fragment,
 * serialized under TAG. During injection, getArguments returns that ArgsData, or parses pageParams
 * and pageNo from the Bundle when it is absent. inject then assigns only the flagged fields. One
 * static instance serves every chain.
 */
package cn.calvavel.sdk.react;

import android.os.Bundle;

import com.selterel.tga.util.AndParser;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.IInject;

import java.io.Serializable;

public class QtReactNativeFragment implements IInject {
    private static QtReactNativeFragment instance;

    @Override
    public boolean toInject(Object object){
        if(object == null){
            return false;
        }
        if(!(object instanceof ReactNativeFragment)){
            return false;
        }
        inject((ReactNativeFragment) object);
        return true;
    }

    @Override
    public Class getKey(){
        return ReactNativeFragment.class;
    }

    /**
     * Each setter raises its isQt flag only when the value changes, so inject can tell an explicit
     * value from the default; for example, pageNo 0 on fresh data is never flagged.
     */
    public static class ArgsData implements Serializable{
	private boolean isQtPageParams;
	private String pageParams;
	private boolean isQtPageNo;
	private int pageNo;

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

}

    /**
     * Key under which createBundle stores, and getArguments looks for, the serialized ArgsData.
     */
    private static final String TAG = ReactNativeFragment.class.getCanonicalName();

    public ArgsData data;

    private QtReactNativeFragment() {

    }

    /**
     * Returns an empty ArgsData for a null fragment or null arguments. Bundles lacking the TAG
     * entry fall back to per-key parsing.
     */
    public static ArgsData getArguments(final ReactNativeFragment instance) {
        if (instance == null || instance.getArguments() == null) {
            return new ArgsData();
        }
        if (instance.getArguments().getSerializable(TAG) == null) {
            return parser(instance.getArguments());
        }
        return (ArgsData) instance.getArguments().getSerializable(TAG);
    }

    public ArgsData getArgsData() {
        return data;
    }

    public static void inject(final ReactNativeFragment instance) {
        if (instance == null) {
            return;
        }
        ArgsData data = getArguments(instance);
				if (data.isQtPageParams()) {
					instance.pageParams = data.getPageParams();
				}
				if (data.isQtPageNo()) {
					instance.pageNo = data.getPageNo();
				}
    }

    private static ArgsData parser(Bundle bundle) {
        ArgsData data = new ArgsData();
        if(bundle == null){
            return data;
        }
		// Each key is parsed in its own try block, so one failing key does not stop the other. A
		// null pageNo result fails at unboxing and is caught.
		try {
			data.setPageParams((String) AndParser.parse("java.lang.String", bundle, "pageParams"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			data.setPageNo((Integer) AndParser.parse("int", bundle, "pageNo"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
        return data;
    }

    /**
     * Holds only the serialized ArgsData, so getArguments takes its first path for fragments made
     * by build.
     */
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, data);
        return bundle;
    }

    /**
     * Lazily creates the shared builder and resets its data on every call.
     */
    public static QtReactNativeFragment getInstance(){
		if(instance == null){
			instance = new QtReactNativeFragment();
        }
        instance.data = new ArgsData();
        return instance;
    }

	public QtReactNativeFragment setPageParams(final String pageParams) {
		data.setPageParams(pageParams);
		return this;
	}

	public QtReactNativeFragment setPageNo(final int pageNo) {
		data.setPageNo(pageNo);
		return this;
	}

    /**
     * Creates a new fragment each call, with arguments from createBundle.
     */
    public ReactNativeFragment build() {
        ReactNativeFragment fragment = new ReactNativeFragment();
        fragment.setArguments(createBundle());
        return fragment;
    }
}
