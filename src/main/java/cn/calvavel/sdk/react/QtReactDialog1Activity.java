/*
 * Carries page arguments into ReactDialog1Activity. To open the page, a caller chains
 * getInstance(), setPageNo and setPageParams, an optional requestCode, and then start; this puts
 * an ArgsData under TAG in the Intent and starts the Activity. On arrival, toInject or inject
 * reads the Intent back through getArguments and copies into the Activity only the fields whose
 * flags are set. One static instance is shared, so the builder calls of separate launches must not
 * interleave.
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

public class QtReactDialog1Activity implements IInject {


    /**
     * Shared builder: getInstance() replaces its data but leaves requestCode as it was last set.
     */
    private static QtReactDialog1Activity instance;

    /**
     * The Activity's canonical class name serves as the Intent extra key, so createIntent and
     * getArguments use the same key.
     */
    private static final String TAG = ReactDialog1Activity.class.getCanonicalName();

    /**
     * Defaults to -1; Android delivers no result for a negative request code.
     */
    private int requestCode = -1;
    private ArgsData data;

    private QtReactDialog1Activity() {
    }

    /**
     * Returns false for null or any other class, so only a ReactDialog1Activity is ever filled.
     */
    @Override
    public boolean toInject(Object object) {
        if (null == object) return false;
        if (!(object instanceof ReactDialog1Activity)) return false;
        ReactDialog1Activity activity = (ReactDialog1Activity) object;
        inject(activity);
        return true;
    }

    @Override
    public Class getKey() {
        return ReactDialog1Activity.class;
    }

    /**
     * A serialized ArgsData stored under TAG takes priority. Otherwise parser reads each field
     * from its own extra, and a null intent gives an empty ArgsData.
     */
    public static ArgsData getArguments(Intent intent) {
        if (null != intent && intent.getSerializableExtra(TAG) != null)
            return (ArgsData) intent.getSerializableExtra(TAG);
        return parser(intent);
    }

    public ArgsData getArgsData() {
        return data;
    }

    /**
     * Fields whose flags are off keep the Activity's own values. For example, an Intent without
     * usable extras changes neither pageNo nor pageParams.
     */
    public static void inject(ReactDialog1Activity activity) {
        if (null == activity) return;
        ArgsData argumentsData = getArguments(activity.getIntent());
        if (argumentsData.isQtPageNo()) activity.pageNo = argumentsData.getPageNo();
        if (argumentsData.isQtPageParams()) activity.pageParams = argumentsData.getPageParams();
    }

    /**
     * Each field is parsed in its own try, so a failure on pageNo still lets pageParams be read.
     * Stack traces print only when InjectRegistry.isEnabled().
     */
    private static ArgsData parser(Intent intent) {
        ArgsData argsData = new ArgsData();
        if (null == intent) return argsData;
        try {
            argsData.setPageNo((int) AndParser.parse("int", intent, "pageNo"));
        } catch (Exception e) {
            if (InjectRegistry.isEnabled()) e.printStackTrace();
        }
        try {
            argsData.setPageParams((java.lang.String) AndParser.parse("java.lang.String", intent, "pageParams"));
        } catch (Exception e) {
            if (InjectRegistry.isEnabled()) e.printStackTrace();
        }
        return argsData;
    }

    /**
     * Swaps in a fresh ArgsData on every call, so each launch chain should begin here.
     */
    public static QtReactDialog1Activity getInstance() {
        if (null == instance) instance = new QtReactDialog1Activity();
        instance.data = new ArgsData();
        return instance;
    }

     public QtReactDialog1Activity setPageNo(int pageNo) {
        this.data.setPageNo(pageNo);
        return this;
    }


     public QtReactDialog1Activity setPageParams(String pageParams) {
        this.data.setPageParams(pageParams);
        return this;
    }

    public QtReactDialog1Activity requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The whole ArgsData, flags included, travels as one Serializable extra.
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, ReactDialog1Activity.class);
        intent.putExtra(TAG, data);
        return intent;
    }

    public QtReactDialog1Activity start(Context context) {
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

    /**
     * The result comes back to this Activity under requestCode.
     */
    public QtReactDialog1Activity start(Activity context) {
        Intent intent = createIntent(context);
        context.startActivityForResult(intent, requestCode);
        return this;
    }

    /**
     * The Intent is built from the fragment's host Activity, but the fragment starts it and
     * receives the result.
     */
    public QtReactDialog1Activity start(android.app.Fragment context) {
        Intent intent = createIntent(context.getActivity());
        context.startActivityForResult(intent, requestCode);
        return this;
    }

    public QtReactDialog1Activity start(android.support.v4.app.Fragment context) {
        Intent intent = createIntent(context.getActivity());
        context.startActivityForResult(intent, requestCode);
        return this;
    }

    /**
     * Each value has a flag that tells inject whether it was set; serialization carries both the
     * value and the flag through the Intent.
     */
    public static class ArgsData implements Serializable {
    
        private boolean isQtPageNo;
        private int pageNo;
        
        public int getPageNo() {
            return pageNo;
        }

        /**
         * Setting the current value does nothing. A fresh object holds 0, so setPageNo(0) leaves
         * the flag off, while setPageNo(3) turns it on.
         */
        public ArgsData setPageNo(int pageNo) {
            if (this.pageNo == pageNo) return this;
            isQtPageNo(true);
            this.pageNo = pageNo;
            return this;
        }

        private ArgsData isQtPageNo(boolean isQtPageNo) {
            this.isQtPageNo = isQtPageNo;
            return this;
        }

        private boolean isQtPageNo() {
            return isQtPageNo;
        }
    
        private boolean isQtPageParams;
        private String pageParams;
        
        public String getPageParams() {
            return pageParams;
        }

        /**
         * Compares by reference. A fresh object holds null, so setPageParams(null) leaves the flag
         * off, while any non-null string turns it on, even one equal in content to a different
         * stored object.
         */
        public ArgsData setPageParams(String pageParams) {
            if (this.pageParams == pageParams) return this;
            isQtPageParams(true);
            this.pageParams = pageParams;
            return this;
        }

        private ArgsData isQtPageParams(boolean isQtPageParams) {
            this.isQtPageParams = isQtPageParams;
            return this;
        }

        private boolean isQtPageParams() {
            return isQtPageParams;
        }
    
    }
    
}
