/*
 * Backs a grid of square share-image cells, each about a quarter of the screen wide, built from a
 * list of ShareInfoBean entries, and tracks which beans are checked. The constructor seeds
 * checkedBeans from each bean's checked flag, and refreshChecked rebuilds it the same way. getView
 * gives each cell either a rounded image (when redPacket or redPacketMode is set) or a bordered
 * one. loadImage3 then loads the picture, saves the loaded bitmap through ShareImageUtil and
 * reports completion to the image listener. Taps go to the element listener, and on rounded cells
 * outside redPacket they also toggle the checked state.
 */
package com.mivaro.mobile.snsoda.popularize.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.category.widget.BorderImageView;
import com.mivaro.mobile.snsoda.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleImagesAdapter extends BaseAdapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so one value is shared by all instances; getCurrentBean uses it only when it falls
     * within the list.
     */
    public static int selectedPosition;
    OnElementClickListener elementClickListener;
    private List<ShareInfoBean> beans;
    /**
     * Holder of the cell last built or reused in getView; as a field it is overwritten on each
     * call.
     */
    private ItemHolder holder;
    private int itemSize;
    private ImageLoader imageLoader;
    private SuningActivity activity;
    private int screenWidth;
    private OnImageCompleteListener imageCompleteListener;
    /**
     * Beans whose checked flag is set, in the order they were added; the tap handler in getView
     * keeps at least one entry here.
     */
    private ArrayList<ShareInfoBean> checkedBeans = new ArrayList<>();
    private int columnCount = 1;
    private boolean centerCrop = false;
    /**
     * redPacketMode turns true the first time a cell is built while redPacket is set, and nothing
     * in this class sets it back to false.
     */
    private boolean redPacketMode = false;
    private boolean redPacket = false;

    /**
     * beans must be non-null here because it is iterated immediately.
     */
    public SingleImagesAdapter(SuningActivity activity, ImageLoader imageLoader, List<ShareInfoBean> beans, boolean centerCrop) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.beans = beans;
        for (ShareInfoBean bean : beans) {
            if (bean.isChecked()) {
                checkedBeans.add(bean);
            }
        }
        screenWidth = DensityUtils.getScreenSize((Context) activity)[0];
        // Cells are square: screen width minus 12 dp, split in four. Example: a 1080 px screen
        // where 12 dp is 36 px gives (1080 - 36) / 4 = 261 px per side.
        itemSize = (screenWidth - DensityUtils.dip2px(activity, 12f)) / 4;
        this.centerCrop = centerCrop;
    }

    public void setRedPacket(boolean redPacket) {
        // getView reads this flag when inflating a new cell, to pick the red-packet style, and on
        // every call, where it suppresses the checked-toggle tap handler.
        this.redPacket = redPacket;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22038, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 22039, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 22040, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View itemView = convertView;
        final ShareInfoBean bean;
        // A new cell is inflated only when there is no view to reuse; a reused view brings its
        // ItemHolder from its tag and keeps the style it was built with.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            itemView = inflater.inflate(R.layout.single_item_create_share_img, parent, false);
            // The layout params force each cell to the square itemSize.
            itemView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder = new ItemHolder();
            // Red-packet cells hide the bordered view and show the rounded one. With redPacket set
            // they get the red-packet background and a 3dp corner; with only redPacketMode set the
            // corner is 6dp.
            if (redPacket || redPacketMode) {
                itemView.findViewById(R.id.iv_menu_one).setVisibility(View.GONE);
                itemView.findViewById(R.id.iv_round).setVisibility(View.VISIBLE);
                holder.roundImage = (RoundRectImageView) itemView.findViewById(R.id.iv_round);
                if (redPacket) {
                    redPacketMode = true;
                    itemView.setBackground(activity.getResources().getDrawable(R.drawable.action_share_redpacket_bg));
                    holder.roundImage.setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_3dp));
                } else {
                    holder.roundImage.setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_6dp));
                }
            } else {
                itemView.findViewById(R.id.iv_menu_one).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.iv_round).setVisibility(View.GONE);
                holder.borderImage = (BorderImageView) itemView.findViewById(R.id.iv_menu_one);
            }
            // The scale type goes on whichever view the cell uses, chosen by redPacketMode. When
            // redPacket was set, redPacketMode has already turned true above, so the rounded view
            // is the one changed.
            if (centerCrop) {
                if (!redPacketMode) {
                    holder.borderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.roundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            holder.checkedImage = (ImageView) itemView.findViewById(R.id.cb_checked);
            itemView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        bean = beans.get(position);
        // The same redPacketMode test picks the view that receives the picture; the other view
        // stays null in this holder.
        loadImage3(redPacketMode ? holder.roundImage : holder.borderImage, bean, position);
        // Records the bean's current position each time it is bound.
        bean.setPosition(position);
        // Tapping the rounded image toggles the bean's checked flag unless redPacket is set. This
        // listener replaces the one loadImage3 just put on the same view, so the element callback
        // is fired from here as well.
        if (holder.roundImage != null && !redPacket) {
            holder.roundImage.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22045, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (bean.isChecked()) {
                        // The last checked bean cannot be unchecked: a toast shows the notice
                        // instead, so at least one bean stays selected.
                        if (checkedBeans.size() == 1) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.share_choose_notice));
                        } else {
                            bean.setChecked(false);
                            checkedBeans.remove(bean);
                        }
                    } else {
                        bean.setChecked(true);
                        // The contains check keeps a bean from being listed twice if its flag was
                        // cleared elsewhere without refreshChecked.
                        if (!checkedBeans.contains(bean)) {
                            checkedBeans.add(bean);
                        }
                    }
                    // The element listener is called after the check state changes, on every tap,
                    // including one refused above.
                    if (null != elementClickListener) {
                        elementClickListener.onElementClick(position, v, bean);
                    }
                }
            });
        }
        // The indicator mirrors the bean's flag on each bind; the tap handler changes the flag but
        // does not touch this view itself.
        holder.checkedImage.setSelected(bean.isChecked());
        return itemView;
    }

    /**
     * Loads the bean's picture into the given view, which may be null if the holder lacks that
     * style, then sets a tap listener that forwards to elementClickListener.
     */
    private void loadImage3(ImageView imageView, final ShareInfoBean bean, final int position) {
        if (PatchProxy.proxy(new Object[]{imageView, bean, new Integer(position)}, this, patchRedirect, false, 22041, new Class[]{ImageView.class, ShareInfoBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null == imageView) {
            return;
        }
        final String imageUrl = bean.getImageUrl();
        // Type 99 loads the red-packet grid picture with Meteor and reports completion at once
        // with the bean's image URL, without saving a bitmap.
        if (99 == bean.getShareType()) { //红包分享
            Meteor.with(activity).loadImage(bean.getRedpacketGrideviewPic(),imageView);
            imageCompleteListener.onImageComplete(imageUrl);
        } else {
            // The URL is stored as the view's tag so the completion callback can tell whether the
            // view was reused for another bean before the bitmap arrived.
            imageView.setTag(imageUrl);
            // trim makes a URL of only spaces count as empty, so it gets a plain color instead of
            // a load.
            if (!TextUtils.isEmpty(imageUrl.trim())) {
                imageLoader.loadImage(imageUrl, imageView, R.drawable.default_background_small, new ImageLoader.OnLoadCompleteListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onLoadComplete(Bitmap arg0, View arg1, String arg2, ImageLoadedParams arg3) {
                        // The callback returns early when the view no longer carries this URL as
                        // its tag or the bitmap is null, so a recycled cell never shows or saves
                        // another bean's picture.
                        if (PatchProxy.proxy(new Object[]{arg0, arg1, arg2, arg3}, this, patchRedirect, false, 22046, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported || arg1.getTag() == null || !arg1.getTag().toString().equals(imageUrl) || arg0 == null) {
                            return;
                        }
                        ((ImageView) arg1).setImageBitmap(arg0);
                        // The loaded bitmap is saved through ShareImageUtil and the returned value
                        // is kept on the bean as fileInSDCard; the completion listener fires only
                        // after that.
                        bean.fileInSDCard = ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(arg0, imageUrl, false);
                        if (imageCompleteListener != null) {
                            imageCompleteListener.onImageComplete(imageUrl);
                        }
                    }
                });
            } else {
                // A blank URL shows a plain color resource and never reports completion.
                imageView.setImageResource(R.color.color_ffffff);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 22047, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != elementClickListener) {
                    elementClickListener.onElementClick(position, v, bean);
                }
            }
        });
    }

    public ShareInfoBean getCurrentBean() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22042, new Class[0], ShareInfoBean.class);
        if (result.isSupported) {
            return (ShareInfoBean) result.result;
        }
        // Returns null when the static selectedPosition is negative or past the end of beans.
        if (selectedPosition >= 0 && selectedPosition < beans.size()) {
            return beans.get(selectedPosition);
        }
        return null;
    }

    public ArrayList<ShareInfoBean> getCheckedBeans() {
        // Returns the adapter's own list, not a copy, so callers see later changes and their edits
        // change this adapter's state.
        return checkedBeans;
    }

    public void refreshChecked() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 22044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Rebuilds checkedBeans from the beans' flags in list order, dropping any tap order kept
        // by the handler in getView.
        checkedBeans.clear();
        for (ShareInfoBean bean : beans) {
            if (bean.isChecked()) {
                checkedBeans.add(bean);
            }
        }
    }

    public void setOnElementClickListener(OnElementClickListener elementClickListener) {
        this.elementClickListener = elementClickListener;
    }

    public void setOnImageCompleteListener(OnImageCompleteListener imageCompleteListener) {
        this.imageCompleteListener = imageCompleteListener;
    }

    /**
     * For a given cell only one of borderImage and roundImage is set, matching the style chosen
     * when it was inflated; getView sets checkedImage on every new cell.
     */
    class ItemHolder {
        public BorderImageView borderImage;
        public RoundRectImageView roundImage;
        public ImageView checkedImage;
    }

    /**
     * Receives the position, the tapped view and the bean when a cell's image is tapped.
     */
    public interface OnElementClickListener {
        void onElementClick(int position, View v, ShareInfoBean bean);
    }

    /**
     * Receives the image URL once a cell's picture has loaded and been saved, or right away for
     * type 99 beans.
     */
    public interface OnImageCompleteListener {
        void onImageComplete(String imgUrl);
    }
}
