/*
 * Supplies the tiles of the self-help channel row inside the robot's first-ask message, each tile
 * showing a channel icon and its text. The constructor works out the tile width once from the real
 * screen width, so that three tiles fit beside fixed margins. onCreateViewHolder applies that
 * width, or a fallback, to each tile. onBindViewHolder loads the icon and text and sets a click
 * listener that sends the tapped RobotMsgTemplate.IconList item to
 * RobotFirstAskMsgView.handleSelfHelpClick. The list comes from the constructor and is held by
 * reference.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.firstask;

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
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 机器人第一次提问 渠道 适配器
 */

public class RobotFirstAskChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Must be non-null, because getItemCount calls size() on it without a check.
     */
    private List<RobotMsgTemplate.IconList> mList;
    private RobotFirstAskMsgView mView;
    /**
     * Must be non-null when the constructor runs, because its field is read there to measure the
     * screen.
     */
    private SuningBaseActivity mActivity;
    private int mRootWidth;

    public RobotFirstAskChannelsAdapter(Context context, List<RobotMsgTemplate.IconList> list, RobotFirstAskMsgView view, SuningBaseActivity showActivity) {
        mContext = context;
        mList = list;
        mView = view;
        mActivity = showActivity;
        int sW = YXSystemUIUtils.getRealWidth(mActivity.that);
        // Subtracts 16+15+97+9 = 137 dp of fixed space and splits the rest into thirds with
        // integer division; for example, a 1080 px width with 137 dp equal to 411 px gives
        // (1080-411)/3 = 223 px per tile. The width is computed once, so a later change in screen
        // width is not reflected.
        mRootWidth = (sW - DimenUtils.dip2px(mContext, (16 + 15 + 97 + 9)))/3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{parent , new Integer(viewType)}, this, changeQuickRedirect, false, 33569, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
         if (res.isSupported){
             return (RecyclerView.ViewHolder) res.result;
         }

        View root = LayoutInflater.from(this.mContext).inflate(R.layout.item_robot_first_welcome_self_help, parent, false);
        ItemHolder mViewHolder = new ItemHolder(root);
        mViewHolder.rootLL = (LinearLayout) root.findViewById(R.id.rootLL);
        // If the computed width is zero or negative, the tile falls back to 82 dp wide; the height
        // is always 100 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRootWidth <= 0 ? DimenUtils.dip2px(mContext, 82) : mRootWidth, DimenUtils.dip2px(mContext, 100));

        // A 4 dp right margin separates neighbouring tiles.
        params.rightMargin = DimenUtils.dip2px(mContext, 4);
        mViewHolder.rootLL.setLayoutParams(params);
        mViewHolder.channelIV = (ImageView) root.findViewById(R.id.channel_iv);
        mViewHolder.channelTV = (TextView) root.findViewById(R.id.channel_tv);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(PatchProxy.proxy(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,33570,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        // Binding happens only for positions below the current list size.
        if (getItemCount() > position) {
            ItemHolder mViewHolder = (ItemHolder) holder;
            if (mList.get(position) != null) {
                YXImageUtils.loadImage(mContext, mViewHolder.channelIV, mList.get(position).getIcon(), R.drawable.robot_self_help_new, mList.get(position).getIcon(), 104, 104);
                mViewHolder.channelTV.setText(mList.get(position).getText());
                // Each bind installs a new listener that replaces the old one, so a recycled tile
                // reports its current position.
                mViewHolder.rootLL.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if(PatchProxy.proxy(new Object[]{v},this, changeQuickRedirect, false, 33572, new Class[]{View.class}, Void.TYPE).isSupported){
                            return;
                        }
                        if (mView != null) {
                            // The item is read from mList when the tap happens, not when the row
                            // is bound, so it reflects whatever sits at that index at click time.
                            mView.handleSelfHelpClick(mList.get(position));
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult res = PatchProxy.proxy(new Object[0],this,changeQuickRedirect, false, 33571,new Class[0], Integer.TYPE);
        if (res.isSupported){
            return (int) res.result;
        }
        // The count follows the live size of the shared list; a change to that list needs a notify
        // call from the caller before rows update.
        return mList.size();
    }

    /**
     * The fields are set in onCreateViewHolder; rootLL also gets the computed layout params there.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
         LinearLayout rootLL;
         ImageView channelIV;
         TextView channelTV;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
