/*
 * Builds and reads the arguments Bundle for ReactNativeDialogFragment. getInstance starts a chain,
 * setPageParams and setPageNo fill a fresh ArgsData, and build returns a new fragment whose
 * arguments hold that ArgsData serialized under TAG. When the fragment is injected, getArguments
 * reads the ArgsData back, or parses pageParams and pageNo from the Bundle if none was stored.
 * inject then copies only the values whose setter raised the flag. The single static instance is
 * reused by every chain.
 */
package cn.calvavel.sdk.react;

import android.os.Bundle;

import com.selterel.tga.util.AndParser;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.IInject;

import java.io.Serializable;

public class QtReactNativeDialogFragment implements IInject {
    private static QtReactNativeDialogFragment instance;

    @Override
    public boolean toInject(Object object){
        if(object == null){
            return false;
        }
        if(!(object instanceof ReactNativeDialogFragment)){
            return false;
        }
        inject((ReactNativeDialogFragment) object);
        return true;
    }

    @Override
    public Class getKey(){
        return ReactNativeDialogFragment.class;
    }

    /**
     * Uses the same flag scheme as the activity's ArgsData: a setter raises its isQt flag only
     * when the new value differs from the current one, so setPageNo(0) on fresh data stays
     * unflagged.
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
     * Bundle key for the serialized ArgsData, taken from the fragment's canonical class name.
     */
    private static final String TAG = ReactNativeDialogFragment.class.getCanonicalName();

    public ArgsData data;

    private QtReactNativeDialogFragment() {

    }

    /**
     * A null fragment or missing arguments yields an empty ArgsData, so inject copies nothing. A
     * Bundle without the TAG entry is parsed key by key instead.
     */
    public static ArgsData getArguments(final ReactNativeDialogFragment instance) {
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

    public static void inject(final ReactNativeDialogFragment instance) {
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
		try {
			data.setPageParams((String) AndParser.parse("java.lang.String", bundle, "pageParams"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
		try {
			// A null parse result makes the Integer unboxing throw; the catch then leaves pageNo
			// unflagged.
			data.setPageNo((Integer) AndParser.parse("int", bundle, "pageNo"));
		} catch (Exception e) {
			if (InjectRegistry.isEnabled()) {
				e.printStackTrace();
			}
		}
        return data;
    }

    /**
     * The Bundle holds only the serialized ArgsData, so fragments made by build are read through
     * getArguments' serialized path.
     */
    public Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, data);
        return bundle;
    }

    /**
     * Reuses the shared builder but always replaces its data, so values from a previous chain
     * never carry over.
     */
    public static QtReactNativeDialogFragment getInstance(){
		if(instance == null){
			instance = new QtReactNativeDialogFragment();
        }
        instance.data = new ArgsData();
        return instance;
    }

	public QtReactNativeDialogFragment setPageParams(final String pageParams) {
		data.setPageParams(pageParams);
		return this;
	}

	public QtReactNativeDialogFragment setPageNo(final int pageNo) {
		data.setPageNo(pageNo);
		return this;
	}

    /**
     * Returns a new fragment on each call, with arguments built from the current ArgsData.
     */
    public ReactNativeDialogFragment build() {
        ReactNativeDialogFragment fragment = new ReactNativeDialogFragment();
        fragment.setArguments(createBundle());
        return fragment;
    }
}
