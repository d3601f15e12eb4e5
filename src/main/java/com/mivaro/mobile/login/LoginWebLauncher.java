/*
 * Starts the web page activity named by LoginManager, passing the URL as the extra "background".
 * open and openUrl both just call launch, and an empty or null URL starts nothing.
 */
package com.mivaro.mobile.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens a page of the account web site (forgot password, risk checks, agreements) in the app's
 * web page activity.
 */
public class LoginWebLauncher {

    private final Context context;

    public LoginWebLauncher(Context context) {
        this.context = context;
    }

    public void open(String url) {
        launch(url);
    }

    public void openUrl(String url) {
        launch(url);
    }

    public void launch(String url) {
        String className = LoginManager.getInstance().getWebActivityClassName();
        if (TextUtils.isEmpty(url) || className == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtra("background", url);
        // A context that is not an activity needs a new task to start one, or Android refuses the
        // start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
