/*
 * Presents a React Native root view in a container of short side by long side, with a loading view
 * shown until a React context is available. The component injects options in initInject. initData
 * then finds the views, works out the page parameters and stores them in options. For pageNo 13
 * the parameters come from a router query wrapped in JSON. getLaunchOptions builds the launch
 * Bundle from options, pageNo and the base UUID, and onResume and onPause pass that UUID to the
 * PushReactLogic emitter.
 */
package cn.calvavel.sdk.react;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.calvavel.sdk.react.base.react.ReactActivity;
import cn.calvavel.sdk.react.dagger.component.CommonActivityComponent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;
import com.selterel.utils.android.ScreenUtils;
import com.prinerex.andjump.InjectRegistry;
import com.prinerex.andjump.api.PrineRex;
import com.prinerex.andjump.api.QtRouter;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

@QtRouter
public class ReactDialogActivity extends ReactActivity<CommonActivityComponent> implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Set through the members injector when initCommon().inject(this) runs; initData and
     * getLaunchOptions both use it, so injection must come first.
     */
    @Inject
    ReactOption options;

    /**
     * Set by getReactConstants and consulted only for page 13. If result_agreement is absent it
     * turns null, and the JSON from initData then omits agreementResponse, because org.json's put
     * removes a key given a null value.
     */
    private String agreementResponse = "";

    /**
     * Sends a reactDataGet request to navigate_provider and copies result_agreement from the
     * reply's map; a reply without data leaves agreementResponse as it was.
     */
    public void getReactConstants() {
        RouterResponse routerResponse = MdRouter.instance()
                .route(this, new RouterRequest.Builder()
                        .provider("navigate_provider")
                        .action("reactDataGet")
                        .build());
        RouterResponse.Data data = routerResponse.get();
        if (data != null) {
            // A non-String value under this key makes the cast throw ClassCastException.
            agreementResponse = (String) data.getData().get("result_agreement");
        }
    }

    /**
     * These are found in initData and remain null until it runs.
     */
    ReactRootView mReactRootView;
    View mLoadingView;
    RelativeLayout view_container;

    /**
     * pageNo chooses the launch options and, when 13, brings in the agreement; pageParams goes to
     * options as given unless replaced there.
     */
    @PrineRex
    int pageNo;
    @PrineRex
    String pageParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When GG.isGG is true for the saved state, the base onCreate runs without that state and
        // the screen finishes.
        if(GG.isGG(savedInstanceState)){
            super.onCreate(null);
            finish();
        }else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void initInject() {
        super.initInject();
        // Inherited members are injected before options.
        initCommon().inject(this);
        InjectRegistry.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 发送RN事件，透传当前的pageID
        PushReactLogic.getInstance().getReactEmitter().sendReactResumeEvent(UUID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 发送RN事件，透传当前的pageID
        PushReactLogic.getInstance().getReactEmitter().sendReactPauseEvent(UUID);
    }

    @Override
    public String getLRTag() {
        return super.getLRTag();
    }

    private void setWindowSize() {
        // The cast only holds when view_container's parent is a FrameLayout. Width is the short
        // side and height the long side in every orientation, e.g. a 1080 by 1920 screen turned
        // sideways still gives a 1080 wide, 1920 tall container.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_container.getLayoutParams();
        layoutParams.width = ScreenUtils.getInstance().getShortSide();
        layoutParams.height = ScreenUtils.getInstance().getLongSide();
        view_container.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView() {
        // Needed before initData, whose view lookups search this layout.
        setContentView(cn.calvavel.sdk.react.R.layout.react_activity_react_dialog);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        view_container = findViewById(R.id.view_container);
        setWindowSize();
        mReactRootView = findViewById(R.id.rv_main);
        mLoadingView = findViewById(R.id.loadingView);
        // When context creation has already begun, the listener added in initListener may never
        // fire for it, so the root view is made visible immediately.
        if (getReactInstanceManager().hasStartedCreatingInitialContext()) {
            mReactRootView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }

        mReactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
            @Override
            public void onAttachedToReactInstance(ReactRootView rootView) {
                // With the React instance attached, the background behind the window is dimmed by
                // 0.3 on setDimAmount's 0 to 1 scale.
                getWindow().setDimAmount(0.3f);
            }
        });

        // On page 13 incoming pageParams is thrown away in favour of JSON with the agreement, e.g.
        // result_agreement "1" becomes {"agreementResponse":"1"}.
        if (pageNo == 13){
            getReactConstants();
            JSONObject cardData = new JSONObject();
            try {
                cardData.put("agreementResponse", agreementResponse);
            } catch (JSONException e){
                e.printStackTrace();
            }
            pageParams = cardData.toString();
        }

        // getLaunchOptions reads these from options, so they are stored here first.
        options.setPageParams(pageParams);
    }

    @Override
    protected void initListener() {
        super.initListener();

        getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                // The initialization callback may run off the main thread, and visibility changes
                // must happen on the UI thread.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mReactRootView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Nullable
    @Override
    public Bundle getLaunchOptions() {
        // Combines pageNo and the base UUID through options, which must already have the
        // parameters set in initData.
        return options.getOption(pageNo, UUID);
    }
    @NonNull
    @Override
    public ReactRootView createRootView() {
        // Reuses the view inflated from the layout; initData must have assigned it before this is
        // called.
        return mReactRootView;
    }

}
