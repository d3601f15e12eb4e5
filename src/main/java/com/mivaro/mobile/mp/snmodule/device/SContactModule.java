/*
 * Bridge module that opens the system's new-contact screen, filled from a JS contact map.
 * firstName is required, and phone, email and organization are copied only when their keys are
 * present.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.SModuleConstants;

/**
 * 添加手机联系人:打开系统新建联系人页面并填好姓名、手机、邮箱、公司
 */
public class SContactModule extends SBaseModule {

    public SContactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return SModuleConstants.MODULE_NAME_SCONTACTMODULE;
    }

    @ReactMethod
    public void addPhoneContact(ReadableMap contact, Callback success, Callback fail) {
        Activity activity = getCurrentActivity();
        // If there is no current activity or no firstName, fail is invoked with no arguments and
        // no screen opens.
        if (activity == null || !contact.hasKey("firstName")) {
            fail.invoke();
            return;
        }
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getString("firstName"));
        if (contact.hasKey("mobilePhoneNumber")) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getString("mobilePhoneNumber"));
        }
        if (contact.hasKey("email")) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.getString("email"));
        }
        if (contact.hasKey("organization")) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contact.getString("organization"));
        }
        // success fires as soon as the screen is launched. It says nothing about whether the user
        // saves the contact.
        activity.startActivity(intent);
        success.invoke();
    }
}
