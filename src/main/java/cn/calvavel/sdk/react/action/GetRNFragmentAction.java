/*
 * Builds a React Native fragment for the caller and returns it under "get_result" in the result.
 * It makes a dialog fragment when the objects map holds Boolean true under "dialog_fragment", and
 * a plain fragment otherwise. Both kinds are configured with pageNo and pageParams.
 */
package cn.calvavel.sdk.react.action;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.calvavel.sdk.react.QtReactNativeDialogFragment;
import cn.calvavel.sdk.react.QtReactNativeFragment;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;

import java.util.Map;

public class GetRNFragmentAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        Map<String, Object> objects = request.getObjects();
        // The objects map must be present and must hold pageNo as an Integer; a missing value
        // fails when it is unboxed.
        int pageNo = (int) objects.get("pageNo");
        String pageParams = (String) objects.get("pageParams");
        Object isDialog = objects.get("dialog_fragment");
        boolean dialogModel = false;
        Fragment fragment = null;
        // A value that is not a Boolean leaves dialogModel false, so it falls through to the plain
        // fragment, just as null does.
        if (isDialog instanceof Boolean) {
            dialogModel = (boolean) isDialog;
        }
        if (isDialog == null) {
            fragment = QtReactNativeFragment
                    .getInstance()
                    .setPageNo(pageNo)
                    .setPageParams(pageParams)
                    .build();
        } else if (!dialogModel) {
            fragment = QtReactNativeFragment
                    .getInstance()
                    .setPageNo(pageNo)
                    .setPageParams(pageParams)
                    .build();
        } else {
            fragment = QtReactNativeDialogFragment
                    .getInstance()
                    .setPageNo(pageNo)
                    .setPageParams(pageParams)
                    .build();
        }
        return new ActionResult.Builder()
                .obj("get_result", fragment)
                .code(8)
                .msg("success")
                .build();
    }

}
