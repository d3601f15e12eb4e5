package com.mivaro.mobile.snsoda.base.version.ui;

import android.content.Context;

/**
 * The forced update: a dialog that cannot be put off; only "update now".
 */
public class ForceUpdateState extends UpdateState {

    public ForceUpdateState(Context context, VersionUpdateControl control) {
        super(context, control);
    }

    @Override
    public void show() {
        showDialog(false);
    }
}
