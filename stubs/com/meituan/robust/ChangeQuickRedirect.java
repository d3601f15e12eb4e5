/*
 * Stand-in for the hot-fix runtime (not served): a patch that a class's changeQuickRedirect
 * field may hold. No patch is ever loaded here, so every field stays null.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupported(int methodNumber, Object thiz, Object[] args);

    Object accessDispatch(int methodNumber, Object thiz, Object[] args);
}
