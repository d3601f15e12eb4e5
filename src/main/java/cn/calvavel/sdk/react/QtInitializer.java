/*
 * Holds the two tables that PushReactLogic.onCreate registers. One maps page names to the
 * Activities the router should open. The other lists the argument injectors handed to
 * InjectRegistry.
 */
package cn.calvavel.sdk.react;

import android.app.Activity;

import com.prinerex.andjump.api.IInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QtInitializer {

    /**
     * Adds six page names to the caller's map and returns that same map. Existing entries are kept
     * unless a key matches, in which case the new Activity replaces them.
     */
    public static Map<String, Class<? extends Activity>> getRouterTable(Map<String, Class<? extends Activity>> routerTable) {
        routerTable.put("page_react_native", ReactNativeActivity.class);
        routerTable.put("page_react_dialog2", ReactDialog2Activity.class);
        routerTable.put("page_react_dialog", ReactDialogActivity.class);
        routerTable.put("page_react_native2", ReactNative2Activity.class);
        routerTable.put("page_react_dialog1", ReactDialog1Activity.class);
        routerTable.put("page_react_native1", ReactNative1Activity.class);
        return routerTable;
    }

    /**
     * Builds a new list on every call. Each getInstance() here also resets that injector's pending
     * argument data.
     */
    public static List<IInject> getInjectTable() {
        List<IInject> injectTable = new ArrayList<>();
        injectTable.add(QtReactNativeFragment.getInstance());
        injectTable.add(QtReactNative1Activity.getInstance());
        injectTable.add(QtReactNativeActivity.getInstance());
        injectTable.add(QtReactNativeDialogFragment.getInstance());
        injectTable.add(QtReactNative2Activity.getInstance());
        injectTable.add(QtReactDialog2Activity.getInstance());
        injectTable.add(QtReactDialogActivity.getInstance());
        injectTable.add(QtReactDialog1Activity.getInstance());
        return injectTable;
    }
}
