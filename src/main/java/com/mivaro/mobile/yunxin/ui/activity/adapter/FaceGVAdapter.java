/*
 * Backs a grid of expression faces in which each cell shows a drawable, loaded from the entity's
 * resource id, and the entity's text. Cells are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;

import java.util.ArrayList;

/**
 * description : 表情适配器
 */
public class FaceGVAdapter extends BaseAdapter {
    private ArrayList<GifResourseEntity> gifList;

    private Context mContext;

    public FaceGVAdapter(Context context, ArrayList<GifResourseEntity> list) {
        mContext = context;
        gifList = list;
    }

    public int getCount() {
        return gifList != null ? gifList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list. getView does no such check, but getCount is 0 in that
        // case, so no cell is requested.
        return gifList != null ? gifList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The annotation silences lint about the null root. With a null root, the layout
            // params of the XML root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.singleexpression, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.tv = (TextView) convertView.findViewById(R.id.face_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loaded through the application context. getPhotoRes must be a valid drawable id, or the
        // lookup throws Resources.NotFoundException.
        Drawable drawable = ContextCompat.getDrawable(mContext.getApplicationContext(), gifList.get(position).getPhotoRes());
        holder.iv.setImageDrawable(drawable);
        holder.tv.setText(gifList.get(position).getGifContent());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
