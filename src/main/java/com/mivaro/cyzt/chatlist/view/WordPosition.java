/*
 * Holds the start and end offsets of a cut-out span of text, and prints them for debugging.
 */
package com.mivaro.cyzt.chatlist.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WordPosition {
    public static ChangeQuickRedirect changeQuickRedirect;
    //截取的开始位置
    public int start;
    //截取的结束位置
    public int end;


    public WordPosition(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        // When changeQuickRedirect holds a patch for this method, PatchProxy reports isSupported
        // and the patch's string replaces the default below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "WordPosition{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
