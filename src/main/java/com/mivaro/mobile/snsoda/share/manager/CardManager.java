/*
 * Fills in a product share card from views handed over by CardManagerBuilder, loads its pictures
 * and code image through Meteor, and turns the finished card into a Bitmap. Callers create it with
 * CardManagerBuilder.build(), which returns a PriceCardManager, and the constructor copies the
 * activity, commodity, share info, root container and views from the builder. Each image setter
 * starts an asynchronous load. Only when that load completes with a bitmap does it record the URL
 * in imageUrls under its slot, so getImageUrls() reflects just the pictures that arrived.
 * loadCode() loads the share image into the code view and reports through CodeLoadListener, which
 * must be set first to hear the result. captureBitmap() renders the root container in whatever
 * state its views are at that moment.
 */
package com.mivaro.mobile.snsoda.share.manager;

import android.graphics.Bitmap;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

public abstract class CardManager implements ICardManager {
    /**
     * When a patch installed here accepts a call, PatchProxy.proxy reports it as supported, and
     * each guarded method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CardManager";

    /**
     * Receives the value of codeLoaded, not the outcome of the latest attempt, so it can report
     * true from an earlier success even when the current load failed.
     */
    public interface CodeLoadListener {
        void onCodeLoaded(boolean isLoaded);
    }

    /**
     * Stays null until setCodeLoadListener() is called; until then loadCode() reports to nobody.
     */
    private CodeLoadListener codeLoadListener;

    protected SuningActivity activity;
    protected CouponInfo commodity;
    private MiniProgramInfo shareInfo;

    private ViewGroup captureView;

    // key: image slot, value: url of the successfully loaded image
    // 0: mainImage
    // 1: imageOne
    // 2: imageTwo
    // 3: imageThree
    private SparseArray<String> imageUrls = new SparseArray<>(4);

    /**
     * Set to true by the first code load that yields a bitmap and never reset in this class, so
     * later failed loads leave it true.
     */
    private boolean codeLoaded = false;

    private boolean pending = false;

    // common views
    private ImageView mainImage;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    protected TextView priceText;
    protected TextView markingPriceText;
    protected TextView commodityNameText;
    private TextView withDrawText;
    private Group codeGroup;
    private ImageView codeImage;
    private ImageView gradeImage;
    protected TextView priceTypeText;
    private TextView commissionText;
    private TextView fullReductionText;
    protected TextView gradeText;

    /**
     * Takes every reference straight from the builder without null checks; a view the builder left
     * unset stays null, and the methods below that check for it then skip their work.
     */
    public CardManager(CardManagerBuilder builder) {
        // activity
        activity = builder.activity;
        // commodity
        commodity = builder.commodity;
        // shareInfo
        shareInfo = builder.shareInfo;
        // captureView
        captureView = builder.rootContainer;
        // views
        mainImage = builder.mainImage;
        imageOne = builder.imageOne;
        imageTwo = builder.imageTwo;
        imageThree = builder.imageThree;
        priceText = builder.priceText;
        markingPriceText = builder.markingPriceText;
        commodityNameText = builder.commodityNameText;
        withDrawText = builder.withDrawLabel;
        codeGroup = builder.codeGroup;
        codeImage = builder.codeImage;
        gradeImage = builder.gradeImage;
        priceTypeText = builder.withDrawText;
        commissionText = builder.priceTypeText;
        fullReductionText = builder.fullReductionText;
        gradeText = builder.gradeText;
    }

    /**
     * Replaces any earlier listener; set it before loadCode() so the callback is not missed.
     */
    public void setCodeLoadListener(CodeLoadListener listener) {
        codeLoadListener = listener;
    }

    /**
     * Sizes the small image views as squares cut from one base dimension. A count of 2 gives
     * imageOne the full side, 3 halves it for imageOne and imageTwo, and 4 splits it in thirds
     * across imageOne, imageTwo and imageThree. Any other count changes nothing, and mainImage is
     * never resized.
     */
    @Override
    public void setImageLayoutCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 22985, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Base side in pixels for this screen. For example, if it resolves to 669 px, count 3
        // gives 334 px squares (334.5 truncated by the int cast) and count 4 gives 223 px squares.
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_223dp);
        if (count == 2) {
            // Edits the view's existing LayoutParams and sets them back so it asks for a new
            // layout. The activity and the views used for the chosen count are not null-checked
            // here, so they must be present.
            ViewGroup.LayoutParams outerParams = imageOne.getLayoutParams();
            outerParams.width = padding;
            outerParams.height = padding;
            imageOne.setLayoutParams(outerParams);
        } else if (count == 3) {
            ViewGroup.LayoutParams outerParams = imageOne.getLayoutParams();
            outerParams.width = (int) (padding / 2D);
            outerParams.height = (int) (padding / 2D);
            imageOne.setLayoutParams(outerParams);

            outerParams = imageTwo.getLayoutParams();
            outerParams.width = (int) (padding / 2D);
            outerParams.height = (int) (padding / 2D);
            imageTwo.setLayoutParams(outerParams);
        } else if (count == 4) {
            ViewGroup.LayoutParams outerParams = imageOne.getLayoutParams();
            outerParams.width = (int) (padding / 3D);
            outerParams.height = (int) (padding / 3D);
            imageOne.setLayoutParams(outerParams);

            outerParams = imageTwo.getLayoutParams();
            outerParams.width = (int) (padding / 3D);
            outerParams.height = (int) (padding / 3D);
            imageTwo.setLayoutParams(outerParams);

            outerParams = imageThree.getLayoutParams();
            outerParams.width = (int) (padding / 3D);
            outerParams.height = (int) (padding / 3D);
            imageThree.setLayoutParams(outerParams);
        }
    }

    /**
     * Loads the main picture and tracks it in slot 0 of imageUrls. Unlike the three smaller slots,
     * an empty URL clears the slot but neither hides the view nor changes what it already shows.
     */
    @Override
    public void setMainImageUrl(final String imageUrl) {
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 22986, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (mainImage == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrls.remove(0);
            return;
        }
        // The slot is written only from the completion callback, so right after this call
        // getImageUrls() does not yet hold the new URL. A load that finishes without a bitmap
        // removes any URL an earlier load left there.
        Meteor.with(activity).loadImage(imageUrl, mainImage, new LoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 23004, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (imageInfo.getBitmap() != null) {
                    imageUrls.put(0, imageUrl);
                } else {
                    imageUrls.remove(0);
                }
            }
        });
    }

    /**
     * Same pattern as setMainImageUrl for slot 1, except that an empty URL also hides the view
     * with GONE so it takes no space. A non-empty URL makes the view visible again before loading.
     */
    @Override
    public void setImageOneUrl(final String imageUrl) {
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 22987, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (imageOne == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageOne.setVisibility(View.GONE);
            imageUrls.remove(1);
        } else {
            imageOne.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(imageUrl, imageOne, new LoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 23005, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (imageInfo.getBitmap() != null) {
                        imageUrls.put(1, imageUrl);
                    } else {
                        imageUrls.remove(1);
                    }
                }
            });
        }
    }

    /**
     * Slot 2 version of setImageOneUrl.
     */
    @Override
    public void setImageTwoUrl(final String imageUrl) {
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 22988, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (imageTwo == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageTwo.setVisibility(View.GONE);
            imageUrls.remove(2);
        } else {
            imageTwo.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(imageUrl, imageTwo, new LoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 23006, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (imageInfo.getBitmap() != null) {
                        imageUrls.put(2, imageUrl);
                    } else {
                        imageUrls.remove(2);
                    }
                }
            });
        }
    }

    /**
     * Slot 3 version of setImageOneUrl.
     */
    @Override
    public void setImageThreeUrl(final String imageUrl) {
        if (PatchProxy.proxy(new Object[]{imageUrl}, this, changeQuickRedirect, false, 22989, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (imageThree == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageThree.setVisibility(View.GONE);
            imageUrls.remove(3);
        } else {
            imageThree.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(imageUrl, imageThree, new LoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 23007, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (imageInfo.getBitmap() != null) {
                        imageUrls.put(3, imageUrl);
                    } else {
                        imageUrls.remove(3);
                    }
                }
            });
        }
    }

    /**
     * Returns the field itself rather than a snapshot, so the caller sees later load results. The
     * keys present are the slots whose most recent completed load produced a bitmap.
     */
    public SparseArray<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Like the other logUnsupported methods, it only writes an error-level log entry naming a
     * setter and changes no view.
     */
    public void logUnsupportedPriceType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.e(TAG, "Unsupported method call: setPriceType()");
    }

    public void logUnsupportedPrice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.e(TAG, "Unsupported method call: setPrice()");
    }

    public void logUnsupportedMarkingPrice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.e(TAG, "Unsupported method call: setMarkingPrice()");
    }

    public void logUnsupportedCommodityName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22993, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.e(TAG, "Unsupported method call: setCommodityName()");
    }

    /**
     * Shows commissionText with the commodity's remark text when hasCommission() is true and hides
     * it otherwise. It returns without touching the label when the commodity or the label is
     * missing.
     */
    public void updateCommission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22994, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (commodity == null) {
            return;
        }
        if (commissionText == null) {
            return;
        }
        if (hasCommission()) {
            commissionText.setVisibility(View.VISIBLE);
            commissionText.setText(commodity.getRemarkText(activity, true));
        } else {
            commissionText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a fixed string resource when hasFullReduction() is true, which means the commodity
     * reports isSelected(), and hides the label otherwise.
     */
    public void updateFullReduction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (commodity == null) {
            return;
        }
        if (fullReductionText == null) {
            return;
        }
        if (hasFullReduction()) {
            fullReductionText.setVisibility(View.VISIBLE);
            fullReductionText.setText(activity.getString(R.string.grade_coupon_full_reduction));
        } else {
            fullReductionText.setVisibility(View.GONE);
        }
    }

    public void logUnsupportedWithDraw() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22996, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.e(TAG, "Unsupported method call: setWithDraw()");
    }

    /**
     * Loads the share info's image URL into codeImage and reports through the listener. An empty
     * URL calls the listener at once with the current codeLoaded value, so a waiting caller still
     * gets an answer. A missing activity or share info returns without reporting anything.
     */
    public void loadCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (shareInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getImageUrl())) {
            if (codeLoadListener != null) {
                codeLoadListener.onCodeLoaded(codeLoaded);
            }
            return;
        }
        Meteor.with(activity).loadImage(shareInfo.getImageUrl(), codeImage, new LoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 23009, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A load without a bitmap leaves codeLoaded unchanged instead of setting it false,
                // so the listener still receives true if any earlier load succeeded.
                if (imageInfo.getBitmap() != null) {
                    codeLoaded = true;
                }
                if (codeLoadListener != null) {
                    codeLoadListener.onCodeLoaded(codeLoaded);
                }
            }
        });
    }

    /**
     * Polling alternative to CodeLoadListener, returning the same sticky value.
     */
    public boolean isCodeLoaded() {
        return codeLoaded;
    }

    /**
     * Delegates to commodity.hasCouponFor(true) and returns false without a commodity; both
     * updateCommission() and isCommissionShown() build on it.
     */
    public boolean hasCommission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22999, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (commodity == null) {
            return false;
        }
        return commodity.hasCouponFor(true);
    }

    /**
     * True only when hasCommission() holds and the numbers parsed from getStoreId() and
     * getRemarkFull() differ. The comparison is exact on doubles, so 5.0 against 5.0000001 counts
     * as different.
     */
    public boolean isCommissionShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23000, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (commodity == null) {
            return false;
        }
        return hasCommission() && CommonUtil.parseDoubleSafe(commodity.getStoreId()) != CommonUtil.parseDoubleSafe(commodity.getRemarkFull());
    }

    /**
     * Reads isSelected() from the commodity and returns false when there is none.
     */
    public boolean hasFullReduction() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23001, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (commodity == null) {
            return false;
        }
        return commodity.isSelected();
    }

    /**
     * Returns a bitmap of the root container, or null when the builder supplied none. Pictures
     * still loading are captured as the views currently show them.
     */
    public Bitmap captureBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23002, new Class[0], Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (captureView == null) {
            return null;
        }

        return captureView(captureView);
    }

    /**
     * Turns on the view's drawing cache, renders it, builds a Bitmap from the cache and then turns
     * caching off again, so the cache is active only for the capture. The view must already be
     * laid out with a nonzero size for the cache to exist.
     */
    private Bitmap captureView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 23003, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (view == null) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Gathers the activity, commodity, share info and views before a manager is built; each setter
     * returns the builder so the calls can be chained.
     */
    public static class CardManagerBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SuningActivity activity;
        private CouponInfo commodity;
        private MiniProgramInfo shareInfo;

        private ViewGroup rootContainer;

        // views
        private ImageView mainImage;
        private ImageView imageOne;
        private ImageView imageTwo;
        private ImageView imageThree;
        private TextView priceText;
        private TextView markingPriceText;
        private TextView commodityNameText;
        private TextView withDrawLabel;
        private Group codeGroup;
        private ImageView codeImage;
        private ImageView gradeImage;
        private TextView withDrawText;
        private TextView priceTypeText;
        private TextView fullReductionText;
        private TextView gradeText;

        /**
         * The three data objects are given up front, and the views are added afterwards through
         * the chained setters.
         */
        public CardManagerBuilder(SuningActivity activity, CouponInfo commodity, MiniProgramInfo shareInfo) {
            this.activity = activity;
            this.commodity = commodity;
            this.shareInfo = shareInfo;
        }

        public CardManagerBuilder setRootContainer(ViewGroup container) {
            rootContainer = container;
            return this;
        }

        public CardManagerBuilder setMainImage(ImageView mainImage) {
            this.mainImage = mainImage;
            return this;
        }

        public CardManagerBuilder setImageOne(ImageView one) {
            imageOne = one;
            return this;
        }

        public CardManagerBuilder setImageTwo(ImageView two) {
            imageTwo = two;
            return this;
        }

        public CardManagerBuilder setImageThree(ImageView three) {
            imageThree = three;
            return this;
        }

        public CardManagerBuilder setPriceText(TextView view) {
            priceText = view;
            return this;
        }

        public CardManagerBuilder setMarkingPriceText(TextView view) {
            markingPriceText = view;
            return this;
        }

        public CardManagerBuilder setCommodityNameText(TextView view) {
            commodityNameText = view;
            return this;
        }

        public CardManagerBuilder setCodeImage(ImageView view) {
            codeImage = view;
            return this;
        }

        public CardManagerBuilder setWithDrawText(TextView view) {
            withDrawText = view;
            return this;
        }

        public CardManagerBuilder setPriceTypeText(TextView view) {
            priceTypeText = view;
            return this;
        }

        public CardManagerBuilder setFullReductionText(TextView view) {
            fullReductionText = view;
            return this;
        }

        public CardManagerBuilder setGradeText(TextView view) {
            gradeText = view;
            return this;
        }

        /**
         * Unless a patch supplies the result, each call returns a new PriceCardManager built from
         * the builder's current fields, so managers built from one builder share the same view
         * references.
         */
        public CardManager build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23010, new Class[0], CardManager.class);
            if (result.isSupported) {
                return (CardManager) result.result;
            }
            return new PriceCardManager(this);
        }
    }
}
