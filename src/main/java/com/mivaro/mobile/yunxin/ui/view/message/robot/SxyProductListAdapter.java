/*
 * Builds each product cell in code as a vertical column: a 90 dp square picture, a single-line
 * name no wider than the picture, and an orange price. Binding loads the picture with a
 * placeholder, sets the name and prefixes the price with a yen sign. A tap reads the product's
 * event at tap time and routes only when the event type is exactly "url" and an activity was
 * supplied; any other event does nothing.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * The products of the sales robot's product card, side by side (picture, name, price); tapping
 * one opens its page when its event is a link.
 */
public class SxyProductListAdapter extends RecyclerView.Adapter<SxyProductListAdapter.Holder> {

    private final Context mContext;
    private final List<RobotMsgTemplate.SxyProductObj> mList;
    private final SuningBaseActivity mActivity;

    public SxyProductListAdapter(Context context, YXChatPresenter presenter, List<RobotMsgTemplate.SxyProductObj> list,
                                 RobotMsgTemplate.SxyProductBean bean, MsgEntity message, SuningBaseActivity activity) {
        mContext = context;
        mList = list;
        mActivity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mContext);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final RobotMsgTemplate.SxyProductObj product = mList.get(position);
        // Loads the picture at 200 by 200 into this cell's own ImageView, with
        // R.drawable.default_background_small as the placeholder, so a recycled cell gets its
        // picture reloaded on every bind.
        YXImageUtils.loadImage(mContext, holder.image, product.getImage(), R.drawable.default_background_small, 200, 200);
        holder.name.setText(product.getProductName());
        // A null price shows as an empty string, so the cell never reads "¥null".
        holder.price.setText(product.getPrice() == null ? "" : "¥" + product.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RobotMsgTemplate.EventObj event = product.getEvent();
                // The constant is written first so a null event type simply fails the check
                // instead of throwing.
                if (event != null && "url".equals(event.getType()) && mActivity != null) {
                    ActivityJumpUtils.jumpPageRouter(mActivity, event.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        Holder(Context context) {
            // The LinearLayout passed to super becomes itemView, which is why it is cast back on
            // the next line.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // Converts 90 dp to pixels, e.g. 270 px at density 3.0. The value serves for both
            // sides of the picture and as the name's maximum width, so the text never runs past
            // the picture.
            int size = (int) (90 * context.getResources().getDisplayMetrics().density);
            image = new ImageView(context);
            root.addView(image, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setMaxWidth(size);
            // Single line keeps a long name from making this cell taller than its neighbours.
            name.setSingleLine(true);
            root.addView(name);
            price = new TextView(context);
            price.setTextColor(0xFFFF5500);
            root.addView(price);
        }
    }
}
