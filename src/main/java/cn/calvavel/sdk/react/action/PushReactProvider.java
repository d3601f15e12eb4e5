package cn.calvavel.sdk.react.action;

import android.content.Context;
import android.os.Bundle;

import cn.calvavel.sdk.react.PushReactLogic;
import cn.calvavel.sdk.react.ReactConstants;

import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.selterel.tga.core.MdProvide;
import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

/**
 * The app's side of the calls the RN pages route out, registered under each provider name they
 * use (business_provider, navigate_provider, pushmainprovider, lbsProvider, ImProvide).
 */
public class PushReactProvider extends MdProvide {

    /**
     * Page id of the app's message center in its page router (AdRouter.dispatch).
     */
    private static final int PAGE_MESSAGE_CENTER = 3023;

    @Override
    public void registerActions() {
        // business_provider: the JS pages' statistics, and the anchor card's subscribers
        addAction("jpush_dot", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                StatisticsProcessor.setCustomEvent("jpush", request.getData());
                return new ActionResult.Builder().code(8).msg("success").build();
            }
        });
        addAction("report_screen_view", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                StatisticsProcessor.onResume(context, request.getData().get("screenName"), "", null);
                return new ActionResult.Builder().code(8).msg("success").build();
            }
        });
        addAction("anchorCard_dismiss", new ReactEventObserverAction());
        // navigate_provider: the data the dialog pages ask for, and the RN events (the
        // in-process observer has them already)
        addAction("reactDataGet", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                return new ActionResult.Builder().code(8).msg("success")
                        .data("result_agreement", ReactConstants.CommonSet.agreementText).build();
            }
        });
        addAction("react_event_handler_action", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                return new ActionResult.Builder().code(8).msg("success").build();
            }
        });
        // pushmainprovider: a page restored from saved state restarts when its JS is not running
        addAction("js_restart", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                Bundle savedState = (Bundle) request.getObjects().get("data");
                return new ActionResult.Builder().code(8).msg("success")
                        .data("result", String.valueOf(savedState != null && !PushReactLogic.isJSActive())).build();
            }
        });
        // lbsProvider: the last known position
        addAction("queryLocationAction", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                TencentLocation location = TencentLocationManager.getInstance(context).getLastKnownLocation();
                if (location == null) {
                    return new ActionResult.Builder().code(1).msg("no location").build();
                }
                return new ActionResult.Builder().code(8).msg("success")
                        .data("result_lng", String.valueOf(location.getLongitude()))
                        .data("result_lat", String.valueOf(location.getLatitude())).build();
            }
        });
        // ImProvide: the app's message center
        addAction("showImDlg", new MdAction() {
            @Override
            public ActionResult invoke(Context context, RouterRequest request) throws Exception {
                PageRouterUtils.getInstance().route(0, PAGE_MESSAGE_CENTER, "");
                return new ActionResult.Builder().code(8).msg("success").build();
            }
        });
    }
}
