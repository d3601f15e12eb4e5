package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that loads its rows page by page: when the last row is shown and hasMore()
 * says so, the next page (getLoadPageNum(), from 1) is asked for through loadPageData; the
 * subclass puts the rows into mDataList.
 */
public abstract class SubpageAdatper<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mDataList = new ArrayList<T>();

    private int loadPageNum = 1;

    private boolean cancelLoad;

    public SubpageAdatper(Context context) {
        mContext = context;
    }

    /** Asks for the page loadPageNum (from 1). */
    public abstract void loadPageData(int loadPageNum);

    /** Whether another page is to be loaded. */
    public abstract boolean hasMore();

    public abstract View getSPView(int position, View convertView, ViewGroup parent);

    /** Stops further page loads (the screen is going away). */
    public void cancelLoad() {
        cancelLoad = true;
    }

    public boolean isCancelLoad() {
        return cancelLoad;
    }

    public int getLoadPageNum() {
        return loadPageNum;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == mDataList.size() - 1 && !cancelLoad && hasMore()) {
            loadPageData(loadPageNum++);
        }
        return getSPView(position, convertView, parent);
    }
}
