/*
 * Loads chat images into a view, then orients and shrinks them to fit a size cap. loadImage stores
 * the URL in the single listener instance and asks YXImageUtils to load the image at up to twice
 * mImageMaxWH per side. When the load completes, the listener rotates the bitmap by the degree
 * read from a local file. It scales the result down when both sides exceed the cap, sets it on the
 * view and asks the presenter to scroll to the bottom. Because one listener holds the URL, each
 * callback sees the URL of the most recent loadImage call.
 */
package com.mivaro.mobile.yunxin.ui.view.message.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

public abstract class BaseImgShowMessageView extends BaseStateMessageView {

    /**
     * The default of 300 is replaced in the constructor by 150 dp in pixels; at density 2 that is
     * 300 px.
     */
    protected int mImageMaxWH = 300;
    protected ImageLoadListener mLoadCompleteListener = new ImageLoadListener() {
        @Override
        public void onLoadCompleted(View view, ImageInfo info, String imageUrl) {
            if (view == null) {
                return;
            }
            // A null info means the loader produced nothing, so the placeholder is shown; this
            // cast assumes an ImageView.
            if (info == null) {
                ((ImageView) view).setImageResource(R.drawable.default_background_small);
                return;
            }
            // Any error in rotation, scaling or setting the bitmap is swallowed, and the view
            // keeps whatever it already showed.
            try {

                Bitmap bitmap = info.getBitmap();
                if (view instanceof ImageView && bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        Bitmap newBitmap = null;
                        // The degree is non-zero only for readable local files on non-server
                        // messages; see readPictureDegree.
                        int degree = readPictureDegree(imageUrl, context);
                        if (degree != 0) {
                            newBitmap = PictureUtils.rotaingImageView(degree, bitmap);
                        } else {
                            newBitmap = bitmap;
                        }
                        // Scaling happens only when both sides exceed the cap. Example: a cap of
                        // 300 and an unrotated 1200x900 bitmap give rate = max(900/300, 900/300) =
                        // 3, so the thumbnail is 400x300.
                        if (newBitmap.getWidth() > mImageMaxWH && newBitmap.getHeight() > mImageMaxWH) {
                            float rate = Math.max((float) newBitmap.getHeight() / mImageMaxWH,
                                    (float) bitmap.getHeight() / mImageMaxWH);
                            int thumW = (int) (newBitmap.getWidth() / rate);
                            int thumH = (int) (newBitmap.getHeight() / rate);
                            // extractThumbnail scales and centre-crops to the requested size. The
                            // size keeps the aspect ratio, so at most a rounding pixel is lost.
                            Bitmap thumBitmap = ThumbnailUtils.extractThumbnail(newBitmap, thumW, thumH);
                            if (thumBitmap != null) {
                                ((ImageView) view).setImageBitmap(thumBitmap);
                            } else {
                                ((ImageView) view).setImageResource(R.drawable.default_background_small);
                            }
                        } else {
                            ((ImageView) view).setImageBitmap(newBitmap);
                        }
                    }
                    // This runs for every non-null bitmap, including a recycled one that was not
                    // displayed.
                    notifySelectBottom();
                }
            } catch (Throwable e) {
            }
        }
    };

    public BaseImgShowMessageView(Context context) {
        this(context, null);
    }

    public BaseImgShowMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageMaxWH = DimenUtils.dip2px(context, 150);
    }

    @Override
    public void findView() {
        super.findView();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity conv, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, msg, conv, msgList, position);
    }

    @Override
    public int[] getMenuItems() {
        // Returns null without a message. It returns {2} only inside the chat fragment when the
        // cancel option applies and chat type is "1", and {1} otherwise.
        if (mMessage != null) {
            if (isChatFragment()) {
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    return new int[]{2};
                }
                return new int[]{1};
            }
            return new int[]{1};
        }
        return null;
    }

    public void loadImage(View view, String url) {
        // The load request is twice the display cap, leaving room for the later rotation and
        // downscale.
        int showMaxWidth = mImageMaxWH * 2;
        // The URL must be stored before the load starts. A second loadImage before the first
        // completes overwrites it.
        mLoadCompleteListener.setImageUrl(url);
        YXImageUtils.loadImage(context, view, url, R.drawable.default_background_small,
                showMaxWidth, showMaxWidth, mLoadCompleteListener);
    }

    private int readPictureDegree(String filePath, Context context) {
        // Server messages never rotate; the left view reports true here.
        if (isServerMsg()) {
            return 0;
        }
        if (!YXImageUtils.isNeedRotateLocalPicture(context)) {
            return 0;
        }
        // Remote URLs, empty paths and missing files all give 0, so only existing local pictures
        // are rotated.
        if (TextUtils.isEmpty(filePath) || !PictureUtils.isExsitPic(filePath)) {
            return 0;
        }
        return PictureUtils.readPictureDegree(filePath);
    }

    public void notifySelectBottom() {
        // Does nothing when no presenter is set.
        if (mPresenter != null) mPresenter.onSelectToBottom();
    }

    @Override
    public String getMenuCopyText() {
        // Image rows offer no text to copy.
        return null;
    }


    /**
     * Bridges the loader's two-argument callback to a three-argument one that also receives the
     * URL saved by setImageUrl.
     */
    private abstract class ImageLoadListener implements LoadListener {

        private String imageUrl;

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onLoadCompleted(View view, ImageInfo info) {
            onLoadCompleted(view, info, imageUrl);
        }

        public abstract void onLoadCompleted(View view, ImageInfo info, String imageUrl);
    }
}
