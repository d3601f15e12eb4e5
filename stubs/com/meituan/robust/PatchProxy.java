/*
 * Stand-in for the hot-fix runtime: hands a guarded call to the class's ChangeQuickRedirect
 * when one is set and supports it; otherwise the original method body runs.
 */
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult answer = new PatchProxyResult();
        if (isSupport(args, thiz, redirect, isStatic, methodNumber, paramTypes, returnType)) {
            answer.isSupported = true;
            answer.result = accessDispatch(args, thiz, redirect, isStatic, methodNumber, paramTypes, returnType);
        }
        return answer;
    }

    public static boolean isSupport(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupported(methodNumber, isStatic ? null : thiz, args);
    }

    public static Object accessDispatch(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect.accessDispatch(methodNumber, isStatic ? null : thiz, args);
    }

    public static void accessDispatchVoid(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        redirect.accessDispatch(methodNumber, isStatic ? null : thiz, args);
    }
}
