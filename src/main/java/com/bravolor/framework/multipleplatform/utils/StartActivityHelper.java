/*
 * Lets code without an Activity of its own start an activity for a result. It does this by
 * launching a helper OnActivityResultActivity and listening for broadcasts the helper sends back.
 * start registers the receiver and launches the helper, which publishes itself in curActivity and
 * broadcasts its onCreate; the receiver forwards that to the listener, which can then start the
 * real activity from the helper. The helper rebroadcasts its onActivityResult and finishes, and
 * its onDestroy broadcast makes the receiver unregister itself. Every broadcast carries TOKEN and
 * is limited to the app's package, and the receiver ignores any without a matching token.
 */
package com.bravolor.framework.multipleplatform.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import java.util.UUID;

public class StartActivityHelper {

    /**
     * Set while the helper activity is between onCreate and onDestroy and null otherwise; static
     * so the receiver can pass it to the listener.
     */
    public static Activity curActivity;

    private static final String EXTRA_TOKEN = "StartActivityHelper_TOKEN";

    /**
     * Random per class load; the helper puts it into each broadcast and the receiver compares it
     * before acting.
     */
    private static final String TOKEN = UUID.randomUUID().toString();

    public interface StartActivityListener {
        void onCreate(Activity activity);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Held per helper instance; a second start call on the same instance replaces it.
     */
    private StartActivityListener startActivityListener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && TOKEN.equals(intent.getStringExtra(EXTRA_TOKEN))) {
                switch (intent.getAction()) {
                    case OnActivityResultActivity.KEY_ACTION_LIFE:
                        String life = intent.getStringExtra(OnActivityResultActivity.KEY_LIFE);
                        switch (life) {
                            case OnActivityResultActivity.onCreate:
                                if (startActivityListener != null) {
                                    startActivityListener.onCreate(curActivity);
                                }
                                break;
                            case OnActivityResultActivity.onDestroy:
                                // The receiver stays registered from start until this broadcast
                                // arrives.
                                context.unregisterReceiver(this);
                                break;
                        }
                        break;
                    case OnActivityResultActivity.KEY_ACTION_ONACTIVITYRESULT:
                        // Missing codes default to 0; the data extra is the Intent the helper
                        // received, which may be null.
                        int receivedRequestCode = intent.getIntExtra(OnActivityResultActivity.KEY_REQUESTCODE, 0);
                        int receivedResultCode = intent.getIntExtra(OnActivityResultActivity.KEY_RESULTCODE, 0);
                        Intent receivedData = intent.getParcelableExtra(OnActivityResultActivity.KEY_RESULTDATA);
                        if (startActivityListener != null) {
                            startActivityListener.onActivityResult(receivedRequestCode, receivedResultCode, receivedData);
                        }
                        break;
                }
            }
        }
    };

    public void start(Context context, StartActivityListener caller) {
        startActivityListener = caller;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OnActivityResultActivity.KEY_ACTION_ONACTIVITYRESULT);
        intentFilter.addAction(OnActivityResultActivity.KEY_ACTION_LIFE);
        context.registerReceiver(receiver, intentFilter);
        Intent intent = new Intent(context, OnActivityResultActivity.class);
        // Required because the context may not be an Activity, and starting an activity from
        // another kind of context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class OnActivityResultActivity extends Activity {

        public static final String KEY_ACTION_ONACTIVITYRESULT = "OnActivityResultActivity_ACTION_ONACTIVITYRESULT";
        public static final String KEY_ACTION_LIFE = "OnActivityResultActivity_ACTION_LIFE";
        public static String KEY_LIFE = "OnActivityResultActivity_LIFE";
        public static final String onCreate = "onCreate";
        public static final String onDestroy = "onDestroy";
        public static String KEY_REQUESTCODE = "OnActivityResultActivity_REQUESTCODE";
        public static String KEY_RESULTCODE = "OnActivityResultActivity_RESULTCODE";
        public static String KEY_RESULTDATA = "OnActivityResultActivity_RESULTDATA";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
            // Assigned before the onCreate broadcast so the listener receives this instance when
            // the broadcast is delivered.
            curActivity = this;
            sendLife(onCreate);
        }

        @Override
        protected void onDestroy() {
            // Broadcast first, while the activity is still alive, then curActivity is cleared.
            sendLife(onDestroy);
            curActivity = null;
            super.onDestroy();
        }

        private void sendLife(String life) {
            Intent backIntent = new Intent(KEY_ACTION_LIFE);
            backIntent.setPackage(getPackageName());
            backIntent.putExtra(EXTRA_TOKEN, TOKEN);
            backIntent.putExtra(KEY_LIFE, life);
            sendBroadcast(backIntent);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            Intent backIntent = new Intent(KEY_ACTION_ONACTIVITYRESULT);
            backIntent.setPackage(getPackageName());
            backIntent.putExtra(EXTRA_TOKEN, TOKEN);
            backIntent.putExtra(KEY_REQUESTCODE, requestCode);
            backIntent.putExtra(KEY_RESULTCODE, resultCode);
            backIntent.putExtra(KEY_RESULTDATA, data);
            sendBroadcast(backIntent);
            // The helper closes as soon as one result arrives, which leads to its onDestroy
            // broadcast and the receiver's removal.
            this.finish();
        }
    }
}
