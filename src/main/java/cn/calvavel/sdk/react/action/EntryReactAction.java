/*
 * Opens a React Native page from the router request's data. It picks a page URL suffixed by the
 * current process, reads the page number and display options from the string data map, and routes
 * either to the dialog page or to the full page. The dialog route carries only pageNo and
 * pageParams. The full page also gets the title, the native-title flags, the optional pageMap
 * object and bgColor. Once routing is requested, it returns code 8 with "success".
 */
package cn.calvavel.sdk.react.action;

import android.content.Context;
import android.text.TextUtils;

import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.ParameterRouterRequest;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.utils.android.Logger;

import java.io.Serializable;
import java.util.Map;

public class EntryReactAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {

        Map<String, String> data = request.getData();
        String reactTitlePrjName = data.get("reactTitle");
        String curProcess = ProcessUtil.getProcessName(ProcessUtil.getMyProcessId());
        Logger.error("EntryReactAction  process is " + curProcess);
        String qtReactNativeActivityStr = "page_react_native";
        // A process name containing "1" gives "page_react_native1", and one containing "2" gives
        // "page_react_native2"; otherwise there is no suffix. "1" is checked first, so a name
        // containing both digits gets suffix 1.
        if (curProcess.contains("1")) {
            qtReactNativeActivityStr = qtReactNativeActivityStr + "1";
        } else if (curProcess.contains("2")) {
            qtReactNativeActivityStr = qtReactNativeActivityStr + "2";
        }

        // pageNo is required. A missing or non-numeric value throws NumberFormatException out of
        // invoke before any routing happens.
        int pageNo = Integer.parseInt(data.get("pageNo"));
        String pageParams = data.get("pageParams");
        String dialogLaunchModel = data.get("dialogModel");
        String hasNativeTitleStr = data.get("hasNativeTitle");
        String hiddenNativeTitleStr = data.get("hiddenNativeTitle");
        String bgColor = data.get("bgColor");
        Map<String, Object> objects = request.getObjects();
        Map pageMap = null;
        if (objects != null) {
            pageMap = (Map) objects.get("pageMap");
        }

        // An empty or missing flag string gives false. Otherwise Boolean.parseBoolean applies, so
        // only "true", in any case, gives true.
        boolean hasNativeTitle = !TextUtils.isEmpty(hasNativeTitleStr) ? Boolean.parseBoolean(hasNativeTitleStr) : false;
        boolean hiddenNativeTitle = !TextUtils.isEmpty(hiddenNativeTitleStr) ? Boolean.parseBoolean(hiddenNativeTitleStr) : false;

        // Only the exact string "true" selects dialog mode, unlike the title flags, which ignore
        // case.
        if (!TextUtils.isEmpty(dialogLaunchModel) && dialogLaunchModel.equals(String.valueOf(true))) {
            String qtReactNativeActivityStr_Dialog = "page_react_dialog";
            if (curProcess.contains("1")) {
                qtReactNativeActivityStr_Dialog = qtReactNativeActivityStr_Dialog + "1";
            } else if (curProcess.contains("2")) {
                qtReactNativeActivityStr_Dialog = qtReactNativeActivityStr_Dialog + "2";
            }

            MdRouter.instance().route(context, new ParameterRouterRequest.Builder().
                    setUrl(qtReactNativeActivityStr_Dialog).
                    withParams("pageNo", pageNo).
                    withParams("pageParams", pageParams).
                    build());
        } else {
            MdRouter.instance().route(context, new ParameterRouterRequest.Builder().
                    setUrl(qtReactNativeActivityStr).
                    withParams("pageNo", pageNo).
                    withParams("pageParams", pageParams).
                    withParams("reactTitle", reactTitlePrjName).
                    withParams("hasNativeTitle", hasNativeTitle).
                    withParams("hiddenNativeTitle", hiddenNativeTitle).
                    withParams("pageMap", (Serializable) pageMap).
                    withParams("bgColor", bgColor).
                    build());
        }

        return new ActionResult.Builder().code(8).msg("success").build();
    }


}
