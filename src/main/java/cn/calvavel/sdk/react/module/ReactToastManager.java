/*
 * Lets JavaScript show a text message through DialogUtils.showMessage on the current activity's UI
 * thread. The module is registered under the name "ReactPluToast".
 */
package cn.calvavel.sdk.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.selterel.coreviews.dialog.DialogUtils;

import javax.inject.Inject;

public class ReactToastManager extends ReactContextBaseJavaModule {

    @Inject
    public ReactToastManager(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void show(final String text) {
        // Does nothing when there is no activity or it is finishing.
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may be gone by the time the runnable runs.
                // Null text is ignored.
                if (getCurrentActivity() != null && text != null) {
                    DialogUtils.showMessage(getCurrentActivity(), text);
                }
            }
        });
    }

    @Override
    public String getName() {
        return "ReactPluToast";
    }
}
