/*
 * Declares what each platform implementation supplies: authorization reported to an
 * OnAuthListener, and sharing of the given ShareParms.
 */
package com.bravolor.framework.multipleplatform.core;

import android.content.Context;

import com.bravolor.framework.multipleplatform.share.ShareParms;

/**
 * One share/login platform as PlatformManager drives it.
 */
public interface PlatformInterface {

    void sendAuth(Context context, OnAuthListener listener);

    void share(Context context, ShareParms parms);

    interface OnAuthListener {
    }
}
