/*
 * Caches child-view lookups and offers chainable setters for text and visibility. When the adapter
 * inflates the holder, attachClickListener makes it the item view's click listener, and
 * setChildClickListener does the same for chosen children. onClick and onLongClick check that the
 * holder still has a valid position and an adapter, then pass the event to the adapter's internal
 * listener, which decides what reaches the subclass. Most methods first ask PatchProxy whether a
 * patch handles the call.
 */
package com.mivaro.mobile.snsoda.category.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * ViewHolder for Common Recyclerview
 * 
 */
public class CommonViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Null when built with the one-argument constructor; click routing then stops at
     * isAdapterAttached.
     */
    private final BaseRecyclerAdapter adapter;
    /**
     * Per-holder cache from view id to child view, filled lazily by findView.
     */
    private final SparseArray<View> views;
    /**
     * Resources and context are read once from the item view at construction.
     */
    private final Resources resources;
    private Context context;

    public CommonViewHolder(View view) {
        this(view, null);
    }

    public CommonViewHolder(View view, BaseRecyclerAdapter adapter) {
        super(view);
        this.adapter = adapter;
        this.views = new SparseArray<>();
        this.resources = view.getContext().getResources();
        this.context = view.getContext();
    }

    public Resources getResources2() {
        return resources;
    }

    /**
     * 当前item的实际context
     *
     * @return context
     */
    public Context getContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14684, new Class[0], Context.class);
        // Reads the item view's context on each call rather than returning the cached field.
        return result.isSupported ? (Context)result.result : this.itemView.getContext();
    }

    /**
     * 寻找View
     *
     * @param resourceId ResourceId
     * @param <VIEW>     {@link View} as return type
     * @return {@link View}
     */
    @SuppressWarnings("unchecked")
    public <VIEW extends View> VIEW findView(@IdRes int resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, quickRedirect, false, 14685, new Class[]{Integer.TYPE}, View.class);
        if(result.isSupported) {
            return (VIEW) result.result;
        } else {
            // On a cache miss the item view tree is searched and the result stored, so later calls
            // for the same id skip findViewById. A null result is stored too, and the next call
            // searches again.
            View view = this.views.get(resourceId);
            if(view == null) {
                view = this.itemView.findViewById(resourceId);
                this.views.put(resourceId, view);
            }

            // The cast is unchecked, so asking for the wrong view type fails at the caller's
            // assignment, not here.
            return (VIEW) view;
        }
    }

    CommonViewHolder attachClickListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14686, new Class[0], CommonViewHolder.class);
        if(result.isSupported) {
            return (CommonViewHolder)result.result;
        } else {
            // Only a click listener is set. onLongClick runs only where the holder is also
            // registered as a long-click listener.
            this.itemView.setOnClickListener(this);
            return this;
        }
    }

    /**
     * 设置item的某个子view点击事件
     *
     * @param resourceId ResourceId
     * @return {@link CommonViewHolder}
     */
    public CommonViewHolder setChildClickListener(@IdRes int resourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resourceId)}, this, quickRedirect, false, 14688, new Class[]{Integer.TYPE}, CommonViewHolder.class);
        if(result.isSupported) {
            return (CommonViewHolder)result.result;
        } else {
            // Clicks on this child reach onClick with a view other than itemView, which routes
            // them as child clicks. The id must exist in the item layout.
            this.findView(resourceId).setOnClickListener(this);
            return this;
        }
    }

    /**
     * 设置string类型数据
     *
     * @param textViewId ResourceId
     * @param label      {@link CharSequence}
     * @return {@link CommonViewHolder}
     */
    public CommonViewHolder setText2(@IdRes int textViewId, CharSequence label) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(textViewId), label}, this, quickRedirect, false, 14689, new Class[]{Integer.TYPE, CharSequence.class}, CommonViewHolder.class);
        if(result.isSupported) {
            return (CommonViewHolder)result.result;
        } else {
            // The id must name a TextView, since findView's cast is unchecked.
            TextView textView = this.findView(textViewId);
            textView.setText(label);
            return this;
        }
    }


    /**
     * 设置view是否可见
     */
    public CommonViewHolder setVisible(@IdRes int viewId, boolean isTrue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), new Byte(isTrue ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 14692, new Class[]{Integer.TYPE, Boolean.TYPE}, CommonViewHolder.class);
        // The two-argument form hides views with INVISIBLE.
        return result.isSupported ? (CommonViewHolder) result.result : this.setVisible(viewId, isTrue, false);
    }

    /**
     * 设置view是否可见
     */
    public CommonViewHolder setVisible(@IdRes int viewId, boolean isTrue, boolean setGoneAsInvisible) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId), new Byte(isTrue ? (byte) 1 : (byte) 0), new Byte(setGoneAsInvisible ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 14693, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, CommonViewHolder.class);
        if (result.isSupported) {
            return (CommonViewHolder) result.result;
        } else {
            View view = this.findView(viewId);
            // Visible gives VISIBLE (0). Hidden gives GONE (8) when the third flag is true,
            // otherwise INVISIBLE (4). Example: setVisible(id, false) hides the view but keeps its
            // space.
            view.setVisibility(!isTrue ? (setGoneAsInvisible ? 8 : 4) : 0);
            return this;
        }
    }


    /**
     * 点击事件
     *
     * @param view {@link View}
     */
    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 14696, new Class[]{View.class}, Void.TYPE).isSupported) {
            // A click that arrives while the holder has no position is dropped, for example during
            // removal or a layout change.
            if (!this.isInvalidPosition()) {
                // The item view counts as an item selection; any other view is a child registered
                // through setChildClickListener.
                if (view == this.itemView) {
                    if (this.isAdapterAttached()) {
                        this.adapter.getItemListener().onItemSelected(this);
                    }
                } else if (this.isAdapterAttached()) {
                    this.adapter.getItemListener().onItemChildClick(this, view);
                }

            }
        }
    }

    private boolean isInvalidPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14697, new Class[0], Boolean.TYPE);
        // -1 is RecyclerView.NO_POSITION, and the event is rejected if either the adapter position
        // or the layout position is unset.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : this.getAdapterPosition() == -1 || this.getLayoutPosition() == -1;
    }

    /**
     * 长按事件
     *
     * @param view {@link View}
     */
    @Override
    public boolean onLongClick(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 14698, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (this.isInvalidPosition()) {
            return false;
        } else {
            if (view == this.itemView && this.isAdapterAttached()) {
                this.adapter.getItemListener().onItemLongClick(this);
            }

            // Returning false leaves the long press unconsumed, so other handling can still run.
            return false;
        }
    }

    private boolean isAdapterAttached() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 14699, new Class[0], Boolean.TYPE);
        // Both an adapter and its internal listener must exist before any event is passed on.
        return result.isSupported ? ((Boolean) result.result).booleanValue() : this.adapter != null && this.adapter.getItemListener() != null;
    }
}
