// Stand-in for the UC WebView SDK (com.uc.webview.export, not served by any registry): marks the
// methods a page may call, like android.webkit.JavascriptInterface.
package com.uc.webview.export;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
