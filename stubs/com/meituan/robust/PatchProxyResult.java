/* Stand-in for the hot-fix runtime: the answer of PatchProxy.proxy. */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
