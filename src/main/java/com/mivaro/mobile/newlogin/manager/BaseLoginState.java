/*
 * Holds state inherited by LoginManager: the BeforeInfo it reads to pick a login path, and an
 * enabled flag that starts false.
 */
package com.mivaro.mobile.newlogin.manager;

import com.mivaro.mobile.newlogin.module.BeforeInfo;

public class BaseLoginState {
    protected BeforeInfo beforeInfo;
    protected boolean enabled = false;

    public BaseLoginState() {
    }
}
