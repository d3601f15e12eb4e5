/*
 * Exposes a pull-to-refresh layout to React Native under the name PtrFrameLayout. Each layout is
 * inflated from a resource, and its header view writes its offset into a static field. When the
 * layout reports a refresh, a RefreshEvent is dispatched and reaches JavaScript as onRefresh.
 * JavaScript drives the layout back through receiveCommand, and string props go to the header
 * view. The header and scroll view references live on the manager, so they point at the most
 * recently created layout and the most recently added scroll view child.
 */
package cn.calvavel.sdk.react.views.ptr;

import android.view.LayoutInflater;
import android.view.View;

import cn.calvavel.sdk.react.R;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.common.SystemClock;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.ReactScrollView;
import com.selterel.coreviews.ptrlayout.PluPtrHeaderView;
import com.selterel.coreviews.ptrlayout.PtrFrameLayout;
import com.selterel.coreviews.ptrlayout.RefreshState;
import com.selterel.utils.android.Logger;

import java.util.Map;

import javax.annotation.Nullable;

public class ReactPtrLayout extends ViewGroupManager<PtrFrameLayout> {

    private static final int START_REFRESH = 1;
    private static final int STOP_REFRESH = 2;
    private static final int FAILED_REFRESH = 3;
    /**
     * Holds the last offset reported by a layout's header. It is static, so all instances share
     * it, and it stays -1 until the first report.
     */
    public static  int current_ptr_offset = -1;
    private ReactScrollView mReactScrollView;
    private PluPtrHeaderView pluPtrHeaderView;

    @Override
    public String getName() {
        return "PtrFrameLayout";
    }

    @Override
    protected PtrFrameLayout createViewInstance(ThemedReactContext context) {
        PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) LayoutInflater.from(context).inflate(R.layout.react_view_react_ptr, null);
        pluPtrHeaderView = (PluPtrHeaderView) ptrFrameLayout.findViewById(R.id.phv_headerView);
        pluPtrHeaderView.setOffsetChangeListener(new PluPtrHeaderView.HeaderOffsetChangeListener() {
            @Override
            public void onOffsetChange(int offset) {
                current_ptr_offset = offset;
            }
        });
        return ptrFrameLayout;
    }

    /**
     * Scrolls the captured scroll view to the top before autoRefresh, so the header shows above
     * the start of the content. With no scroll view child, it only triggers the refresh.
     */
    private void handleStartRefresh(PtrFrameLayout view) {
        //滚动到顶部啊
        if (mReactScrollView != null)
            mReactScrollView.smoothScrollTo(0, 0);
        view.autoRefresh();
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final PtrFrameLayout view) {
        super.addEventEmitters(reactContext, view);
        view.setOnRefreshListener(new PtrFrameLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reactContext
                        .getNativeModule(UIManagerModule.class)
                        .getEventDispatcher()
                        .dispatchEvent(new RefreshEvent(view.getId(), SystemClock.nanoTime()));
            }
        });
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps topRefresh, the name RefreshEvent reports, to the onRefresh prop; if the two names
        // differ, the event never reaches a handler.
        return MapBuilder.<String,Object>builder().put("topRefresh", MapBuilder.of("registrationName", "onRefresh")).build();
    }

    @ReactProp(name = "refreshKeyword")
    public void setRefreshKeyword(PtrFrameLayout view, String s) {
        // Writes to the header of the most recently created layout, not to the view passed in.
        pluPtrHeaderView.setRefreshKeyword(s);
    }

    @ReactProp(name = "updateTimeKey")
    public void setUpdateTimeKey(PtrFrameLayout view, String key) {
        pluPtrHeaderView.setSharedPrefsName(key);
    }


    @ReactProp(name = "disableRefresh")
    public void setDisableRefresh(PtrFrameLayout view, boolean disable) {
        view.setRefreshDisabled(disable);
    }


    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("start_refresh", START_REFRESH);
    }

    @Override
    public void receiveCommand(PtrFrameLayout view, int commandId, @Nullable ReadableArray args) {
        Logger.error("setRefresh" + commandId);
        switch (commandId) {
            case START_REFRESH:
                // The guard keeps a start command during an ongoing refresh from restarting it or
                // scrolling the content again.
                if (!view.isRefreshing())
                    handleStartRefresh(view);
                break;
            case STOP_REFRESH:
                view.refreshComplete(RefreshState.REFRESH_SUCCESS);
                break;
            case FAILED_REFRESH:
                view.refreshComplete(RefreshState.REFRESH_FAILURE);
                break;
        }
    }

    @Override
    public void addView(PtrFrameLayout parent, View child, int index) {
        super.addView(parent, child, index);
        if (child instanceof ReactScrollView) {
            mReactScrollView = (ReactScrollView) child;
        }
        // Runs after every added child, so the layout picks up its new content view.
        parent.updateContentView();
    }
}
