/*
 * Relays WeChat SDK responses inside the app as package-scoped broadcasts and turns authorization
 * results into JSON for a listener. sendAuth and sendMsgToWx pack a BaseResp into a Bundle and
 * broadcast it to this app's own package. registerReceiver stores the context and registers the
 * inner receiver for four actions. The receiver unregisters itself on the first auth or share
 * result, so registerReceiver must be called before each request whose answer should be caught.
 * For auth results it rebuilds a SendAuth.Resp from the extras and hands its fields to the
 * listener.
 */
package com.bravolor.platform.weixin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONException;
import org.json.JSONObject;

public class WXReceiverHelper {

    /**
     * These strings serve as intent actions; sendAuth picks success or fail from the response
     * errCode.
     */
    public static final String ACTION_AUTH_SUCCESS = "ACTION_AUTH_SUCCESS";
    public static final String ACTION_AUTH_FAIL    = "ACTION_AUTH_FAIL";
    public static final String ACTION_SHARE        = "ACTION_SHARE";
    public static final String KEY_ACTION_LIFE     = "ACTION_LIFE";
    /**
     * Extra key read only for KEY_ACTION_LIFE broadcasts, whose value is compared with onCreate
     * and onDestroy.
     */
    public static       String KEY_LIFE            = "LIFE";
    public static final String onCreate            = "onCreate";
    public static final String onDestroy           = "onDestroy";

    /**
     * Set by registerReceiver and used later to unregister; while it is null the receiver ignores
     * every broadcast.
     */
    private Context context;

    private OnReceiverListener onReceiverListener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXReceiverHelper.this.context == null) {
                return;
            }
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                Bundle bundle = intent.getExtras();
                switch (action) {
                    case ACTION_AUTH_SUCCESS:
                    case ACTION_AUTH_FAIL:
                        // Unregistering before handling makes one registration yield one result;
                        // further auth or share broadcasts are missed until registerReceiver runs
                        // again.
                        WXReceiverHelper.this.context.unregisterReceiver(this);
                        // When sendAuth got a response that is not a SendAuth.Resp, it sent an
                        // empty bundle, so these fields are read from an empty bundle.
                        SendAuth.Resp resp = new SendAuth.Resp(bundle);

                        // Keys mirror the response fields; if a put throws, the trace is printed
                        // and the later keys are left out of the object.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", resp.code);
                            jsonObject.put("country", resp.country);
                            jsonObject.put("lang", resp.lang);
                            jsonObject.put("url", resp.url);
                            jsonObject.put("state", resp.state);
                            jsonObject.put("errCode", resp.errCode);
                            jsonObject.put("errStr", resp.errStr);
                            jsonObject.put("transaction", resp.transaction);
                            jsonObject.put("openId", resp.openId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (onReceiverListener != null) {
                            // Success comes from the action, not from errCode here; errCode ERR_OK
                            // in sendAuth selects ACTION_AUTH_SUCCESS, which yields true.
                            onReceiverListener.onAuthRsp(ACTION_AUTH_SUCCESS.equals(action),
                                    jsonObject);
                        }
                        break;

                    case ACTION_SHARE:
                        WXReceiverHelper.this.context.unregisterReceiver(this);
                        SendMessageToWX.Resp responce = new SendMessageToWX.Resp(bundle);
                        if (responce.errCode != -4) {
                        }
                        break;
                    case KEY_ACTION_LIFE:
                        String life = intent.getStringExtra(KEY_LIFE);
                        // onCreate changes nothing, while onDestroy unregisters so the receiver
                        // does not outlive the host's lifecycle.
                        switch (life) {
                            case onCreate:
                                break;
                            case onDestroy:
                                WXReceiverHelper.this.context.unregisterReceiver(this);
                                break;
                        }
                }
            }
        }
    };

    public void registerReceiver(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_AUTH_SUCCESS);
        intentFilter.addAction(ACTION_AUTH_FAIL);
        intentFilter.addAction(ACTION_SHARE);
        intentFilter.addAction(KEY_ACTION_LIFE);
        // From Android 13 the RECEIVER_NOT_EXPORTED flag keeps other apps from delivering these
        // actions; older versions register without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, intentFilter);
        }
    }

    public void sendAuth(Context context, BaseResp baseResp) {
        Bundle bundle = new Bundle();
        // Only auth responses are serialized, yet the action is still chosen from errCode for any
        // response type.
        if (baseResp instanceof SendAuth.Resp) {
            baseResp.toBundle(bundle);
        }
        Intent intent = baseResp.errCode == BaseResp.ErrCode.ERR_OK ? new Intent(ACTION_AUTH_SUCCESS)
                : new Intent(ACTION_AUTH_FAIL);
        intent.putExtras(bundle);
        // Restricting the intent to this package delivers it only to receivers inside the app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Serializes any response type unconditionally and always broadcasts it under ACTION_SHARE.
     */
    public void sendMsgToWx(Context context, BaseResp baseResp) {
        Bundle bundle = new Bundle();
        baseResp.toBundle(bundle);
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtras(bundle);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * With no listener set, auth results are dropped after the receiver has already unregistered.
     */
    public void setOnReceiverListener(OnReceiverListener onReceiverListener) {
        this.onReceiverListener = onReceiverListener;
    }

    public interface OnReceiverListener {
        void onAuthRsp(boolean success, JSONObject jsonObject);
    }

}
