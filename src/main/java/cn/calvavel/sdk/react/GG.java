/*
 * Asks the router's pushmainprovider for its js_restart result, passing the bundle, and returns
 * that string parsed as a boolean.
 */
package cn.calvavel.sdk.react;

import android.os.Bundle;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;

public class GG {
    public static boolean isGG(Bundle bundle) {
        try {
            String isGG = (String) MdRouter.instance().route(
                    new RouterRequest.Builder()
                            .provider("pushmainprovider")
                            .action("js_restart")
                            .obj("data", bundle)
                            .build())
                    .get().getData().get("result");

            return Boolean.parseBoolean(isGG);
        } catch (Exception e) {
            return false;
        }
    }
}
