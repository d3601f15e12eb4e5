/*
 * Builds launch Intents for ReactDialog2Activity and fills that Activity's pageNo and pageParams
 * from incoming Intents. A launch goes through getInstance(), the setters, an optional
 * requestCode, and one of the start overloads. All the overloads build the Intent with
 * createIntent and differ only in who starts it and receives the result. On the receiving side,
 * toInject or a direct inject call reads the arguments through getArguments and copies only the
 * flagged values.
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

public class QtReactDialog2Activity implements IInject {


    /**
     * A single shared instance: data is reset by getInstance(), requestCode is not.
     */
    private static QtReactDialog2Activity instance;

    /**
     * Used both to store and to look up the ArgsData extra, so sender and receiver agree on the
     * key.
     */
    private static final String TAG = ReactDialog2Activity.class.getCanonicalName();

    /**
     * Stays at -1 unless requestCode() is called; a negative code means the caller gets no result.
     */
    private int requestCode = -1;
    private ArgsData data;

    private QtReactDialog2Activity() {
    }

    /**
     * Accepts only ReactDialog2Activity objects and returns false for null or other types.
     */
    @Override
    public boolean toInject(Object object) {
        if (null == object) return false;
        if (!(object instanceof ReactDialog2Activity)) return false;
        ReactDialog2Activity activity = (ReactDialog2Activity) object;
        inject(activity);
        return true;
    }

    @Override
    public Class getKey() {
        return ReactDialog2Activity.class;
    }

    /**
     * Prefers the serialized ArgsData. If it is absent, falls back to reading the separate
     * "pageNo" and "pageParams" extras through parser.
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
     * Copies only the values whose flags were set, so unset arguments leave the Activity's field
     * defaults alone.
     */
    public static void inject(ReactDialog2Activity activity) {
        if (null == activity) return;
        ArgsData argumentsData = getArguments(activity.getIntent());
        if (argumentsData.isQtPageNo()) activity.pageNo = argumentsData.getPageNo();
        if (argumentsData.isQtPageParams()) activity.pageParams = argumentsData.getPageParams();
    }

    /**
     * A null intent yields an empty ArgsData. A parse failure skips just that field, logging the
     * trace only when InjectRegistry.isEnabled().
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
     * Lazily creates the single instance and gives it new, empty argument data each time.
     */
    public static QtReactDialog2Activity getInstance() {
        if (null == instance) instance = new QtReactDialog2Activity();
        instance.data = new ArgsData();
        return instance;
    }

     public QtReactDialog2Activity setPageNo(int pageNo) {
        this.data.setPageNo(pageNo);
        return this;
    }


     public QtReactDialog2Activity setPageParams(String pageParams) {
        this.data.setPageParams(pageParams);
        return this;
    }

    public QtReactDialog2Activity requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Stores the current ArgsData under TAG as a Serializable extra.
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, ReactDialog2Activity.class);
        intent.putExtra(TAG, data);
        return intent;
    }

    public QtReactDialog2Activity start(Context context) {
        Intent intent = createIntent(context);
        // An Activity context receives the result under requestCode. Any other context needs
        // FLAG_ACTIVITY_NEW_TASK and gets no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return this;
    }

    /**
     * The result returns to this Activity under requestCode.
     */
    public QtReactDialog2Activity start(Activity context) {
        Intent intent = createIntent(context);
        context.startActivityForResult(intent, requestCode);
        return this;
    }

    /**
     * Uses the fragment's host Activity to build the Intent, and routes the result to the fragment
     * itself.
     */
    public QtReactDialog2Activity start(android.app.Fragment context) {
        Intent intent = createIntent(context.getActivity());
        context.startActivityForResult(intent, requestCode);
        return this;
    }

    public QtReactDialog2Activity start(android.support.v4.app.Fragment context) {
        Intent intent = createIntent(context.getActivity());
        context.startActivityForResult(intent, requestCode);
        return this;
    }

    /**
     * Pairs each argument with a flag that records whether a setter changed it; both values and
     * flags are serialized together.
     */
    public static class ArgsData implements Serializable {
    
        private boolean isQtPageNo;
        private int pageNo;
        
        public int getPageNo() {
            return pageNo;
        }

        /**
         * Setting the current value returns early and leaves the flag untouched. For example,
         * setPageNo(0) on fresh data changes nothing, while setPageNo(7) sets the flag.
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
         * Uses == on Strings, so the flag is set whenever a different String object is given. On
         * fresh data, setPageParams(null) leaves the flag off.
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
