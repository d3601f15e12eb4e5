/*
 * Callback that invokeAfterLogin runs once login allows, receiving the intent dispatch built.
 */
package com.mivaro.mobile.pageroute;

import android.content.Intent;

public interface PrivateInvoke {
    void invoke(Intent intent);
}
