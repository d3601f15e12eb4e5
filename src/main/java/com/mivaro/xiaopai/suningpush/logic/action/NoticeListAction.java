package com.mivaro.xiaopai.suningpush.logic.action;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.MdRouter;

/**
 * Opens the notice list, a React Native page: the request's data (its page number and params)
 * goes on to the RN page entry.
 */
public class NoticeListAction extends MdAction {

    @Override
    public ActionResult invoke(Context context, RouterRequest request) throws Exception {
        RouterRequest.Builder builder = new RouterRequest.Builder()
                .provider("reactprovider")
                .action("entry_rn_page");
        if (request.getData() != null) {
            builder.data(request.getData());
        }
        MdRouter.instance().route(context, builder.build());
        return new ActionResult.Builder().code(8).msg("success").build();
    }
}
