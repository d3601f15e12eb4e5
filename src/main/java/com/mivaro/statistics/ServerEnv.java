/*
 * Three report environments. Each envCode equals its ordinal, and the ordinal is the value callers
 * pass to the service.
 */
package com.mivaro.statistics;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 环境设置
 */

public enum ServerEnv {
    SIT(0),
    PRD(1),
    PRE(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    
    private int envCode;
    
    private ServerEnv(int envCode){
        this.envCode = envCode;
    }
}
