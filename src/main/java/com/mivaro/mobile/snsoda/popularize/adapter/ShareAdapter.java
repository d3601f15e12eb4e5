/*
 * Shows share buttons from a list of ShareBtnInfoBean, each cell an icon and label taken from the
 * bean's image id and name. Taps report the bean's type to IShareListener.onShareClick. Binding a
 * type-8 button also passes its icon view to onIconBound. The listener is called without a null
 * check, so the constructor needs a non-null one, and getItemCount needs a non-null buttons list.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.popularize.bean.ShareBtnInfoBean;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    public static ChangeQuickRedirect changeRedirect;
    private List<ShareBtnInfoBean> buttons;
    private LayoutInflater inflater;
    private IShareListener listener;




    public ShareAdapter(Context context, List<ShareBtnInfoBean> buttons, IShareListener listener) {
        inflater = LayoutInflater.from(context);
        this.buttons = buttons;
        this.listener = listener;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 22015,
                new Class[]{ViewGroup.class, Integer.TYPE}, ShareViewHolder.class);
        if (result.isSupported) {
            return (ShareViewHolder) result.result;
        }
        View view = inflater.inflate(R.layout.item_share,null);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShareViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 22016,
                new Class[]{ShareViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        holder.titleView.setText(buttons.get(position).getName());
        holder.iconView.setImageResource(buttons.get(position).getImgId());
        // A new listener is attached on each bind; it captures the position given at bind time and
        // looks the bean up again when tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 22018,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onShareClick(buttons.get(position).getType());
            }
        });

        // Runs on every bind of a type-8 button, including rebinds of recycled holders, so the
        // listener can receive the same or a reused view more than once.
        if (buttons.get(position).getType() == 8) {
            listener.onIconBound(holder.iconView);
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeRedirect, false, 22017,
                new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return buttons.size();
    }

    /**
     * Looks up the three views once per inflated cell, so binds avoid repeated findViewById calls.
     */
    static class ShareViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView titleView;
        private LinearLayout  container;


        public ShareViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.share_tv);
            iconView = (ImageView)itemView.findViewById(R.id.share_img);
            container = (LinearLayout) itemView.findViewById(R.id.share_lay);
        }
    }

    public interface IShareListener {
        void onShareClick(int type);
        void onIconBound(ImageView iconView);
    }

}
