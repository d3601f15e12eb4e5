/*
 * RecyclerView holder that looks up child views by id and caches each result in a SparseArray
 * keyed by that id. findView, findTextView and setText3 all go through findCachedView, so
 * findViewById runs once per found id for the life of the holder. Each public method first calls
 * PatchProxy.proxy with the static changeQuickRedirect; when the returned result isSupported, that
 * result replaces the normal body.
 */
package com.mivaro.mobile.snsoda.home.floorframe;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FloorViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    // 已查找过的子 View 缓存
    private SparseArray<View> views=new SparseArray<>();

    public FloorViewHolder(View itemView) {
        super(itemView);
        rootView=itemView;
    }

    public View getItemView(){
        return rootView;
    }


    public View findView(int resId){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 17924, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        return findCachedView(resId);
    }


    public TextView findTextView(int id){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 17925, new Class[]{Integer.TYPE}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        // Precondition: the id must name a TextView under rootView, or the cast throws
        // ClassCastException.
        TextView textView = (TextView)findCachedView(id);
        return textView;
    }


    @SuppressWarnings("unchecked")
    public <V extends View> V findCachedView(int id) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 17930, new Class[]{Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (V) result.result;
        }
        // Example: the first call for an id runs findViewById and stores the view; later calls for
        // that id return it from the array.
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id,view);
        }
        return (V) view;
    }




    public void setText3(int id, CharSequence text) {
    if (PatchProxy.proxy(new Object[]{new Integer(id), text}, this, changeQuickRedirect, false, 17931, new Class[]{Integer.TYPE, CharSequence.class}, Void.TYPE).isSupported) {
        return;
    } else {
        // Throws NullPointerException if no view under rootView has this id.
        findTextView(id).setText(text);
    }
}

}
