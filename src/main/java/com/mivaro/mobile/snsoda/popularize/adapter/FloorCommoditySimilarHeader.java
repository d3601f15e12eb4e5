/*
 * Renders a header cell for a similar-products floor: a title row plus a loading row whose
 * visibility, spinner and message come from three flags set by the owner. Callers set
 * loadingVisible, loading and status through the setters, and bindViewHolder copies them onto the
 * views. A tap on the loading row is handled only in the failed state. It resets the flags to a
 * visible, spinning load-more state and asks the ItemEventNotify listener to retry. When a Robust
 * PatchProxy call reports isSupported, its result replaces the method body.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;

public class FloorCommoditySimilarHeader extends BaseFloorCell<BaseBean> implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;

    private int pageIndex;

    private LinearLayout titleLayout;
    private LinearLayout loadingLayout; // 加载布局
    private ProgressBar loadingProgress;    // 等待条
    private TextView loadingText;           // 加载提示

    private boolean loadingVisible;     // 加载布局是否可见
    private boolean loading;            // 是否正显示加载条
    private int status;                 // 状态：0：加载更多，1：失败可重试，2：无相似商品
    private ItemEventNotify listener;


    protected FloorCommoditySimilarHeader() {
        super(null);
    }

    @Override
    public void getItemView() {

    }

    /**
     * The view type is pageIndex scaled by 1000, so pageIndex 2 yields type 2000; createViewHolder
     * inflates the same layout whatever the type.
     */
    @Override
    public int getViewType() {
        return pageIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 21936,
                new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.commodity_floor_similar_title, parent, false));
    }

    /**
     * Caches the row's views in fields on every bind; updateLoadingText reads these fields, so it
     * may run only after this method has set them.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this , changeRedirect , false , 21937, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }

        titleLayout = (LinearLayout) holder.findView(R.id.layout_similar_title);
        loadingLayout = (LinearLayout) holder.findView(R.id.loading_layout);
        loadingProgress = (ProgressBar) holder.findView(R.id.loading_progress);
        loadingText = (TextView) holder.findView(R.id.loading_text);

        if (loadingVisible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }

        updateLoadingText();

        if (loading) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the spinner's space in the row when it is hidden.
            loadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the message and click handling from status: 2 shows the no-similar-products text,
     * and 1 shows the error-retry text and makes the row tappable. Any other value, including the
     * default 0, shows load-more. Only status 1 installs this cell as click listener, so onClick
     * can fire only from the failed state.
     */
    private void updateLoadingText() {
        if (PatchProxy.proxy(new Object[0], this , changeRedirect , false , 21938, new Class[0], Void.TYPE).isSupported){
            return;
        }
        if (status == 2) {
            loadingText.setText(activity.getResources().getString(R.string.no_similar_products));
            loadingLayout.setOnClickListener(null);
        } else if (status == 1) {
            loadingText.setText(activity.getResources().getString(R.string.similar_error_refresh));
            loadingLayout.setOnClickListener(this);
        } else {
            loadingText.setText(activity.getResources().getString(R.string.pullrefresh_load_more));
            loadingLayout.setOnClickListener(null);
        }
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadingVisible(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
    }

    /**
     * Only updates the flags; the views change the next time bindViewHolder runs, so the spinner
     * appears only after a rebind.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v} , this , changeRedirect , false , 21939, new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }

        setLoadingVisible(true);
        setStatus(0);
        setLoading(true);

        // With no listener the flags still change but no retry is requested.
        if (listener != null) {
            listener.onRetry();
        }
    }

    public interface ItemEventNotify {
        void onRetry();
    }
}
