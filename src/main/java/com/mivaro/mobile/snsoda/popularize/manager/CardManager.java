/*
 * Builds and fills a share card view. CardManagerBuilder gathers the activity and views, and the
 * constructor copies them into fields. showCards loads the first share image into the main image
 * and lays the remaining ones out in a grid, while captureCard renders the card container into a
 * bitmap. Views without a builder setter, such as the text views and the qr code image, stay null
 * here.
 */
package com.mivaro.mobile.snsoda.popularize.manager;

import android.graphics.Bitmap;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.popularize.adapter.MultiSharePicAdapter;
import com.mivaro.mobile.snsoda.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.snsoda.share.model.MiniProgramInfo;

import java.util.ArrayList;
import java.util.List;

public class CardManager implements ICardManager {

    /**
     * Only the activity, container, main image, item adapter and grid view can be set; every other
     * builder field stays null and is copied as null.
     */
    public static class CardManagerBuilder {
        private SuningActivity activity;
        private CouponInfo sessionBean;
        private MiniProgramInfo shareController;

        private ViewGroup container;

        private ImageView mainImage;
        private ImageView avatarImage;
        private ImageView logoImage;
        private Group contentGroup;
        private TextView titleText, subtitleText, priceText;
        private TextView countText;
        private ImageView qrCodeImage;
        private ImageView badgeImage;
        private ImageView iconImage;
        private TextView descriptionText;
        private TextView shareText;
        private TextView tipText;
        private TextView footerText;

        private RecyclerView gridView;

        private MultiSharePicAdapter itemAdapter;

        public CardManagerBuilder(SuningActivity activity) {
            this.activity = activity;
            // self-assignments: sessionBean and shareController keep their defaults
            this.sessionBean = sessionBean;
            this.shareController = shareController;
        }

        /**
         * Container whose drawing is captured by captureCard; without it captureCard returns null.
         */
        public CardManagerBuilder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public CardManagerBuilder setMainImage(ImageView mainImage) {
            this.mainImage = mainImage;
            return this;
        }

        /**
         * showCards dereferences both the item adapter and the grid view, so both must be set
         * before showing a non-empty list.
         */
        public CardManagerBuilder setItemAdapter(MultiSharePicAdapter itemAdapter) {
            this.itemAdapter = itemAdapter;
            return this;
        }

        public CardManagerBuilder setGridView(RecyclerView rv) {
            this.gridView = rv;
            return this;
        }

        public CardManager build() {
            return new CardManager(this);
        }
    }

    public interface CodeLoadListener {
    }

    private ViewGroup cardContainer;
    private SparseArray<String> labels = new SparseArray<>(4);
    private boolean hasData = false;
    private boolean hasLayout = false;

    protected SuningActivity activity;
    protected CouponInfo sessionBean;
    private MiniProgramInfo shareController;

    private ImageView mainImage;
    private ImageView avatarImage;
    private ImageView logoImage;
    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView priceText;
    private TextView countText;
    private ImageView qrCodeImage;
    private Group contentGroup;
    private ImageView badgeImage;
    private ImageView iconImage;
    protected TextView descriptionText;
    private TextView shareText;
    private TextView tipText;
    protected TextView footerText;

    private RecyclerView gridView;

    private MultiSharePicAdapter itemAdapter;

    /**
     * Copies each builder field one to one; views are shared with the builder, not duplicated.
     */
    public CardManager(CardManagerBuilder builder) {
        activity = builder.activity;
        sessionBean = builder.sessionBean;
        shareController = builder.shareController;
        cardContainer = builder.container;
        mainImage = builder.mainImage;
        avatarImage = builder.avatarImage;
        logoImage = builder.logoImage;
        qrCodeImage = builder.qrCodeImage;
        titleText = builder.titleText;
        subtitleText = builder.subtitleText;
        priceText = builder.priceText;
        countText = builder.countText;
        contentGroup = builder.contentGroup;
        badgeImage = builder.badgeImage;
        iconImage = builder.iconImage;
        descriptionText = builder.descriptionText;
        shareText = builder.shareText;
        tipText = builder.tipText;
        footerText = builder.footerText;
        gridView = builder.gridView;
        itemAdapter=builder.itemAdapter;

    }

    @Override
    public void showCards(List<ShareInfoBean> shareInfos) {
        // Nothing happens without an activity, which image loading and the grid layout manager
        // both need.
        if (activity == null) {
            return;
        }
        // A null or empty list leaves the views unchanged.
        if (shareInfos != null && shareInfos.size() > 0) {
           Meteor.with(activity).loadImage(shareInfos.get(0).getImageUrl(),mainImage);
            // the first item is shown in the main image, the rest go to the grid
            List<ShareInfoBean> cache = new ArrayList<>();
            cache.addAll(shareInfos);
            // remove(0) on the copy drops the first item, leaving the caller's list intact.
            cache.remove(0);
            itemAdapter.setShareBeans(cache);
            GridLayoutManager manager;
            // Column count follows the number of grid items up to three: 3 infos leave 2 grid
            // items and 2 columns, 5 infos leave 4 and 3 columns, and a single info leaves an
            // empty grid that still falls to the 3-column branch.
            if(cache.size()==1){
                manager = new GridLayoutManager(activity,1);
            }else if(cache.size()==2){
                manager=new GridLayoutManager(activity, 2);
            }else {
                manager=new GridLayoutManager(activity, 3);
            }
            gridView.setLayoutManager(manager);
        }
    }

    /**
     * Returns null when no container was given to the builder.
     */
    public Bitmap captureCard() {
        if (cardContainer == null) {
            return null;
        }
        return captureView(cardContainer);
    }

    private Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // Caching is enabled only around the capture: the bitmap is created from the drawing cache
        // before setDrawingCacheEnabled(false) turns caching off again.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

}
