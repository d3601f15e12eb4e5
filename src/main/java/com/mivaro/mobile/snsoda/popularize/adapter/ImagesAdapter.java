/*
 * Backs a grid of share images, each cell square and about a quarter of the screen wide, showing a
 * rounded or bordered image plus a check mark and a numbered badge. checkedItems is seeded from
 * each bean's checked flag at construction and by refreshCheckedItems, then grows or shrinks in
 * tap order as cells are toggled. A bean's badge number is its index in that list plus one. Images
 * load through ImageLoader, or Meteor for share type 99. Completed downloads are saved to a file
 * whose path is stored on the bean and reported to OnImageCompleteListener. Taps go to
 * OnElementClickListener, and when one is set the grid is redrawn.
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

public class ImagesAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeRedirect;
    private SuningActivity activity;
    private ImageLoader imageLoader;
    public List<ShareInfoBean> items;
    /**
     * Order matters: a bean's index here plus one is the number on its badge, so insertion order
     * is the selection order.
     */
    public ArrayList<ShareInfoBean> checkedItems = new ArrayList<>();
    /**
     * Static, so every adapter instance reads and writes the same value; getSelectedItem
     * bounds-checks it against this adapter's items.
     */
    public static int selectedPosition;
    /**
     * Read when a cell is inflated to pick its image view; a recycled cell keeps the view chosen
     * when it was created.
     */
    private boolean roundMode = false;
    private int displayMode = 1;

    private int itemSize;
    private int screenWidth;

    OnElementClickListener elementClickListener;
    private OnImageCompleteListener imageCompleteListener;

    private ItemHolder holder;

    public void setRoundMode(boolean roundMode) {
        this.roundMode = roundMode;
    }

    public ImagesAdapter(SuningActivity activity, ImageLoader imageLoader, List<ShareInfoBean> items) {
        super();
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.items = items;

        // Seeds the selection in list order, so initial badge numbers follow list order, not tap
        // order.
        for (ShareInfoBean vo : items) {
            if (vo.isChecked()) {
                checkedItems.add(vo);
            }
        }

        screenWidth = DensityUtils.getScreenSize((Context) activity)[0];

        // Screen width less the 12dp value from dip2px, divided by 4.1 and truncated; for example
        // a 1080px screen where 12dp is 36px gives 1044 / 4.1 ≈ 254.6, so 254px cells.
        itemSize = (int)((screenWidth - DensityUtils.dip2px(activity, 12.0F))/4.1);
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{} , this , changeRedirect , false , 21987, new Class[]{}, Integer.TYPE);
        if (result.isSupported){
            return ((Integer) result.result).intValue();
        }
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)} , this , changeRedirect , false , 21988, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported){
            return result.result;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent} , this , changeRedirect , false , 21989, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported){
            return (View) result.result;
        }
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_create_share_img, parent, false);
            // Fixed square params make every cell itemSize by itemSize whatever the layout file
            // says.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
            view.setLayoutParams(layoutParams);
            holder = new ItemHolder();
            holder.numberBadge = (ImageView) view.findViewById(R.id.tv_num);

            // Exactly one of the two image views is shown and stored in the holder; the other
            // holder field stays null, and later code tests for null to tell the modes apart.
            if (roundMode) {
                view.findViewById(R.id.iv_menu_one).setVisibility(View.GONE);
                view.findViewById(R.id.iv_round).setVisibility(View.VISIBLE);
                holder.roundImage = (RoundRectImageView) view.findViewById(R.id.iv_round);
                holder.roundImage.setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_6dp));
            } else {
                view.findViewById(R.id.iv_menu_one).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_round).setVisibility(View.GONE);
                holder.borderImage = (BorderImageView) view.findViewById(R.id.iv_menu_one); // bordered
            }

            holder.checkBox = (ImageView) view.findViewById(R.id.cb_checked);

            view.setTag(holder);
        } else {
            // The holder field is overwritten on every call, so it refers to the row currently
            // being bound.
            holder = (ItemHolder) view.getTag();
        }

        final ShareInfoBean bean = items.get(position);
        // Picks by the current roundMode; if the holder lacks that view, bindImage receives null
        // and returns without loading.
        final ImageView imageView = (roundMode) ? holder.roundImage : holder.borderImage;
        bindImage(imageView, bean, position);
        bean.setPosition(position);


        // A View keeps a single click listener, so in round mode this replaces the one bindImage
        // just set, and a tap toggles the selection before notifying.
        if (holder.roundImage != null) {
            holder.roundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 21995, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Unchecking is refused when only one item is checked, so at least one image
                    // stays selected. For example, with checkedItems [A], tapping A shows the
                    // notice and leaves A checked. Checking avoids a duplicate entry.
                    if (bean.isChecked()) {
                        if (checkedItems.size() == 1) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.share_choose_notice));
                        } else {
                            bean.setChecked(false);
                            checkedItems.remove(bean);
                        }
                    } else {
                        bean.setChecked(true);
                        if (!checkedItems.contains(bean)) {
                            checkedItems.add(bean);
                        }
                    }

                    // notifyDataSetChanged runs only when a listener is registered, so without one
                    // the check mark and badges do not refresh after a toggle.
                    if (elementClickListener != null) {
                        elementClickListener.onElementClick(position, v, bean);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        holder.checkBox.setSelected(bean.isChecked());
        String number = getSelectionNumber(bean);
        // Badges exist for numbers 1 to 4; a fifth or later selection and any unchecked bean
        // (empty string) show the blank badge.
        if (TextUtils.equals("1",number)) {
            holder.numberBadge.setImageResource(R.mipmap.check_num_one);
        } else if (TextUtils.equals("2",number)) {
            holder.numberBadge.setImageResource(R.mipmap.check_num_two);
        } else if (TextUtils.equals("3",number)) {
            holder.numberBadge.setImageResource(R.mipmap.check_num_three);
        } else if (TextUtils.equals("4",number)) {
            holder.numberBadge.setImageResource(R.mipmap.check_num_four);
        }else{
            holder.numberBadge.setImageResource(R.mipmap.check_none);
        }
        return view;
    }

    /*
     * 分享图片选择编号
     */
    private String getSelectionNumber(ShareInfoBean bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, this, changeRedirect, false, 21990,
                new Class[]{ShareInfoBean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the 1-based index in checkedItems as text. For example, the second bean checked
        // gives "2", which becomes "1" once the first is removed. Beans not in the list give an
        // empty string.
        if (checkedItems != null) {
            if (checkedItems.contains(bean)) {
                int index = checkedItems.indexOf(bean);
                return  "" + (index + 1);
            }
        }
        return "";
    }

    private void bindImage(ImageView downLoadImageView, final ShareInfoBean shareInfo,
                           final int position) {
        if (PatchProxy.proxy(new Object[]{downLoadImageView, shareInfo, new Integer(position)}, this, changeRedirect, false, 21991,
                new Class[]{ImageView.class, ShareInfoBean.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returns before setting any click listener when no image view is available.
        if (downLoadImageView == null) {
            return;
        }

        final String key = shareInfo.getImageUrl();
        // Share type 99 loads getRedpacketGrideviewPic through Meteor and reports completion at
        // once with the bean's imageUrl as key, without waiting for the load or saving a file.
        if (99 == shareInfo.getShareType()) {
            Meteor.with(activity).loadImage(shareInfo.getRedpacketGrideviewPic(), downLoadImageView);
            imageCompleteListener.onImageComplete(key);
        } else {
            // Tagging the view with its URL lets the completion callback drop a bitmap that
            // arrives after the recycled view was rebound to another URL.
            downLoadImageView.setTag(key);
            if (!TextUtils.isEmpty(key.trim())) {
                imageLoader.loadImage(key, downLoadImageView, R.drawable.default_background_small,
                        new ImageLoader.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(Bitmap bmp, View view, String url, ImageLoadedParams param) {
                                if (PatchProxy.proxy(new Object[]{bmp, view, url, param}, this, changeRedirect, false, 21996, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Also skips a null bitmap, so completion is reported only for a
                                // loaded image matching the view's current tag.
                                if (view.getTag() != null && view.getTag().toString().equals(key) && null != bmp) {
                                    ImageView homeImage = (ImageView) view;
                                    homeImage.setImageBitmap(bmp);
                                    // The path returned for the saved bitmap is kept on the bean
                                    // for later sharing.
                                    shareInfo.fileInSDCard = ShareImageUtil.getInstance().saveBitmapAsJpegOrBarcode(bmp, key, false);
                                    if (null != imageCompleteListener) {
                                        imageCompleteListener.onImageComplete(key);
                                    }
                                }
                            }
                        });
            } else {
                // A blank or whitespace-only URL shows plain white and starts no download, so no
                // completion is reported for it.
                downLoadImageView.setImageResource(R.color.color_ffffff);
            }
        }

        // In bordered mode this is the cell's only click handler and forwards the tap without
        // changing the selection; in round mode getView replaces it.
        downLoadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 21997, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (elementClickListener != null) {
                    elementClickListener.onElementClick(position, v, shareInfo);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public ShareInfoBean getSelectedItem() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{} , this , changeRedirect , false , 21992, new Class[]{}, ShareInfoBean.class);
        if (result.isSupported){
            return (ShareInfoBean) result.result;
        }
        // Returns null when the shared selectedPosition is outside this adapter's items, for
        // example -1 or a position from a longer list.
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return null;
    }

    public ArrayList<ShareInfoBean> getCheckedItems() {
        // Returns the field itself, so a caller's changes affect the badges and the last-item
        // rule.
        return checkedItems;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void refreshCheckedItems() {
        if (PatchProxy.proxy(new Object[]{} , this , changeRedirect , false , 21994, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        // Rebuilds in list order and discards tap order: taps on C then A become [A, C], so A's
        // badge becomes 1.
        checkedItems.clear();
        for (ShareInfoBean vo : items) {
            if (vo.isChecked()) {
                checkedItems.add(vo);
            }
        }
    }

    public void setOnElementClickListener(OnElementClickListener l) {
        this.elementClickListener = l;
    }

    public void setOnImageCompleteListener(OnImageCompleteListener imageCompleteListener) {
        this.imageCompleteListener = imageCompleteListener;
    }

    class ItemHolder {
        public BorderImageView borderImage;
        public ImageView checkBox;
        public RoundRectImageView roundImage;
        public ImageView numberBadge;
    }

    public static interface OnElementClickListener {
        public void onElementClick(int position, View view, ShareInfoBean bean);
    }

    public static interface OnImageCompleteListener {
        public void onImageComplete(String key);
    }
}
