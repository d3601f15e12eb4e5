/*
 * Shows a list of filter tags as a horizontally scrolling RecyclerView and passes tag taps on to a
 * listener the owner sets. All constructors chain into the three-argument one, which inflates the
 * layout into this view and sets up a HorizontalTagViewAdapter whose click callback forwards to
 * mClickCallBackListener. The listener field is read at click time, so setClickCallBackListener
 * may be called before or after setData; taps that come before it is set are dropped. setData both
 * fills the adapter and sets this view's visibility.
 */
package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.HorizontalTagViewAdapter;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

public class HorizontalTagView extends LinearLayout {
    private static final String TAG = "HorizontalTagView";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView mRecyclerTagView;
    private HorizontalTagViewAdapter mHorizontalTagViewAdapter;
    /**
     * Owner's callback; stays null until setClickCallBackListener is called.
     */
    private ClickCallBackListener mClickCallBackListener;

    public HorizontalTagView(Context context) {
        this(context, null);
    }

    public HorizontalTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs once per instance, so the RecyclerView and adapter exist before any setData call.
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 33869, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout as children of this LinearLayout, and
        // the returned view is this itself, so findViewById searches those children.
        View rootView = layoutInflater.inflate(R.layout.view_horizontal_tagview, this);
        mRecyclerTagView = (RecyclerView) rootView.findViewById(R.id.recycler_tag_view);
        // Horizontal orientation lays the tags out in one scrolling row instead of a vertical
        // list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTagView.setLayoutManager(linearLayoutManager);
        mHorizontalTagViewAdapter = new HorizontalTagViewAdapter(context, new HorizontalTagViewAdapter.ClickCallBackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(Template2MsgEntity.FilterObj filterObj) {
                if (PatchProxy.proxy(new Object[]{filterObj}, this, changeQuickRedirect, false, 33871, new Class[]{Template2MsgEntity.FilterObj.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The null check lets taps arrive before a listener is registered without
                // crashing.
                if (mClickCallBackListener != null) {
                    mClickCallBackListener.onClick(filterObj);
                }
            }
        });
        mRecyclerTagView.setAdapter(mHorizontalTagViewAdapter);
    }

    public void setData(List<Template2MsgEntity.FilterObj> entries, boolean isRoation) {
        if (PatchProxy.proxy(new Object[]{entries, new Byte(isRoation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33870, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input hides the whole tag strip and leaves the adapter untouched;
        // non-empty input passes the list and isRoation to the adapter first and then shows the
        // view.
        if (entries == null || entries.size() <= 0) {
            ViewUtils.setViewVisibility(this, View.GONE);
        } else {
            mHorizontalTagViewAdapter.setData(entries, isRoation);
            ViewUtils.setViewVisibility(this, View.VISIBLE);
        }
    }

    public void setClickCallBackListener(ClickCallBackListener listener) {
        mClickCallBackListener = listener;
    }

    public interface ClickCallBackListener {
        void onClick(Template2MsgEntity.FilterObj filterObj);
    }
}
