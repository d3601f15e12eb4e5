/*
 * Writes and reads the system clipboard for JavaScript. setClipboardData stores the "data" option
 * as a plain-text clip. getClipboardData returns the text of the primary clip's first item in a
 * map under "data", or calls fail when there is no clip or no text.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.mp.snmodule.SBaseModule;

public class ClipBoardModule extends SBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    ReactApplicationContext reactContext;

    @Override
    public String getName() {
        return "SClipBoardModule";
    }

    public ClipBoardModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void setClipboardData(ReadableMap options, Callback success, Callback fail) {
        if (PatchProxy.proxy(new Object[]{options, success, fail}, this, changeQuickRedirect, false, 8690,
                new Class[]{ReadableMap.class, Callback.class, Callback.class}, void.class).isSupported) {
            return;
        }
        // Without a "data" key, the clipboard is left untouched and fail receives a message.
        if (options.hasKey("data")) {
            ClipboardManager clipboardManager = (ClipboardManager) reactContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is created with a null label; getClipboardData reads only its text.
            ClipData clipData = ClipData.newPlainText(null, options.getString("data"));
            clipboardManager.setPrimaryClip(clipData);
            success.invoke("success set ClipData");
        } else {
            fail.invoke("failed no data");
        }
    }

    @ReactMethod
    public void getClipboardData(Callback success, Callback fail) {
        if (PatchProxy.proxy(new Object[]{success, fail}, this, changeQuickRedirect, false, 8691,
                new Class[]{Callback.class, Callback.class}, void.class).isSupported) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) reactContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard and a text-less clip both produce the same "failed no data" message,
        // so JavaScript cannot tell them apart.
        if (!clipboardManager.hasPrimaryClip()) {
            fail.invoke("failed no data");
        } else {
            // Only the first item is read; any further items in a multi-item clip are ignored.
            CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            // non-text clips (URI or intent) carry no text
            if (text == null) {
                fail.invoke("failed no data");
                return;
            }
            String clipData = text.toString();

            WritableMap writableMap = Arguments.createMap();
            // The text travels in a map under "data", the same name that setClipboardData reads
            // from its options.
            writableMap.putString("data", clipData);
            success.invoke(writableMap);
        }
    }
}
