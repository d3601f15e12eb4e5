/*
 * Builds the pages of a Gallery-style live-stream banner from a list of LiveVideoItemBean.
 * getCount returns Integer.MAX_VALUE once setItemCount gets a number above 1, and getItem and
 * bindImage map each position onto the list with a modulo, so the banner can keep scrolling and
 * wrap around. getView inflates a page or reuses one, stores its child views in adapter fields,
 * and chooses the plain or rounded image view. bindImage then fills the cover, avatar, nickname,
 * title and a live or preview block into those fields, so it must run after getView has set them
 * for the same page. Callers should set items and itemCount before the host widget asks for pages.
 */
package com.mivaro.mobile.snsoda.found.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.custom.banner.BannerItem;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.snsoda.utils.BitmapSaver;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.util.List;

public class LiveVideoBannerAdapter<T extends BannerItem> extends BaseAdapter {

    /**
     * Passed to every PatchProxy.proxy call below; when the returned result is marked supported,
     * the method returns that result at once and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Used as the left and right margin of layout_frame, but only when it is above zero; it starts
     * at 0.
     */
    private int horizontalMargin;
    /**
     * Applied to the cover after binding when the list has items; an empty or null list forces
     * FIT_XY instead.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater = null;
    private List<LiveVideoItemBean> items;
    private boolean showShadow = false;
    private boolean showRoundImage = false;
    /**
     * Created only when the context is an Activity, so it stays null for any other context; the
     * load listener calls it only while cacheEnabled is true.
     */
    private BitmapSaver imageSaver;
    private boolean cacheEnabled = false;
    /**
     * Separate from items.size(): only this value decides whether getCount reports one page or an
     * endless range.
     */
    private int itemCount;
    private boolean cyclic;
    private boolean looping;
    private boolean indicatorVisible;

    /**
     * These view fields are shared by every page and overwritten on each getView call, so they
     * always point at the page bound most recently.
     */
    private ImageView animView;// 直播动画
    private AnimationDrawable animDrawable;
    private TextView peopleNumText, labelText, contentText, startTimeText;
    private CircleImageView headImage;
    private RelativeLayout liveLayout, previewLayout;

    /**
     * Takes the inflater from the given context. The bitmap saver is only available when that
     * context is an Activity.
     */
    public LiveVideoBannerAdapter(Context context, ImageLoader imageLoader) {
        super();
        this.context = context;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(this.context);
        if (this.context instanceof Activity) {
            imageSaver = new BitmapSaver((Activity) this.context);
        }
    }

    /**
     * Only changes what getCount reports, so it should match the size of the list passed to
     * setItems.
     */
    public void setItemCount(int number) {
        if (PatchProxy.proxy(new Object[]{new Integer(number)}, this, patchRedirect, false, 16316, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SuningLog.d("直播banner------>", "number==" + number);
        this.itemCount = number;
    }

    public void setItems(List<LiveVideoItemBean> items) {
        this.items = items;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public void setShowRoundImage(boolean showRoundImage) {
        this.showRoundImage = showRoundImage;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
    }

    @Override
    public int getCount() {
        // With itemCount 3 the count is Integer.MAX_VALUE and positions wrap through the list;
        // with 0 or 1 it is a single page at position 0.
        return itemCount > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 16317, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }
        // Position 7 over a 3-item list gives index 7 % 3 = 1. The list must be non-null and
        // non-empty here, since a zero size would make the modulo throw.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 16318, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        SuningLog.i(LiveVideoBannerAdapter.class.getSimpleName(), "--- getView");
        // A recycled page is reused as it is, so everything below has to reset what a previous
        // item may have set.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.live_video_banner_adapter, null);
        }

        final ImageView imageView = (ImageView) convertView.findViewById(R.id.img_pin_home_banner_item);
        final CustomRoundAngleImageView imageViewRound = (CustomRoundAngleImageView) convertView.findViewById(R.id.img_pin_home_banner_item_round);
        // The results are written to adapter fields rather than locals, so that bindImage can
        // reach the same views.
        animView = (ImageView) convertView.findViewById(R.id.iv_anim);
        peopleNumText = (TextView) convertView.findViewById(R.id.tv_people_num);
        headImage = (CircleImageView) convertView.findViewById(R.id.iv_live_head);
        labelText = (TextView) convertView.findViewById(R.id.tv_label_video);
        contentText = (TextView) convertView.findViewById(R.id.tv_live_banner_content);
        liveLayout = (RelativeLayout) convertView.findViewById(R.id.rl_living);
        previewLayout = (RelativeLayout) convertView.findViewById(R.id.rl_living_pre);
        startTimeText = (TextView) convertView.findViewById(R.id.tv_banner_start_time);

        // Exactly one of the two image views is shown, and only that one receives the cover.
        if (showRoundImage) {
            imageView.setVisibility(View.GONE);
            imageViewRound.setVisibility(View.VISIBLE);
            bindImage(imageViewRound, position);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageViewRound.setVisibility(View.GONE);
            bindImage(imageView, position);
        }

        // Gives each page Gallery layout params that fill the banner, because the page was
        // inflated with a null parent and so has none.
        convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.layout_frame);
        // The margin can only be set when the frame sits inside a LinearLayout; with any other
        // parent type it is left unchanged.
        if (horizontalMargin > 0 && frameLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            params.leftMargin = horizontalMargin;
            params.rightMargin = horizontalMargin;
            frameLayout.setLayoutParams(params);
        }

        if (showShadow) {
            frameLayout.setBackground(context.getResources().getDrawable(R.drawable.pin_home_banner_shadow_bg));
        } else {
            // Clearing the background matters on a recycled page that had the shadow drawn for an
            // earlier item.
            frameLayout.setBackground(null);
        }

        return convertView;
    }

    private void bindImage(ImageView imageView, int position) {
        if (PatchProxy.proxy(new Object[]{imageView, new Integer(position)}, this, patchRedirect, false, 16319, new Class[]{ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null list shows a white fill and leaves the text and status views untouched.
        if (null == items || items.size() == 0) {
            imageView.setImageResource(R.color.color_ffffff);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // Despite its name, this is the wrapped list index: position 5 with 2 items gives
            // index 1.
            int itemSize = position % items.size();

            final LiveVideoItemBean item = items.get(itemSize);
            // A null entry returns before any text or status view is set, so a recycled page keeps
            // what the previous item left there.
            if (item == null) {
                return;
            }
            final String url;
            // A cover URL that is null, empty or only whitespace falls through to the white fill;
            // otherwise the trimmed URL is loaded.
            if (null != item && null != item.coverUrl && !"".equals(item.coverUrl.trim())) {

                url = item.coverUrl.trim();

                // The listener saves the decoded bitmap under the trimmed URL, but only when the
                // load returns a drawable and caching is on.
                Meteor.with(this.context).loadImage(item.coverUrl.trim(), imageView, R.drawable.default_background_small, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View v, ImageInfo imageInfo) {
                        if (PatchProxy.proxy(new Object[]{v, imageInfo}, this, patchRedirect, false, 16321, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (imageInfo != null && imageInfo.drawable != null) {
                            if (cacheEnabled) {
                                imageSaver.saveBitmap(imageInfo.getBitmap(), url);
                            }
                        }
                    }
                });
            } else {
                imageView.setImageResource(R.color.color_ffffff);
            }
            // This runs whether or not a cover URL was present.
            imageView.setScaleType(scaleType);

            // With no headPic, nothing is loaded, and the avatar keeps any earlier image.
            if (!TextUtils.isEmpty(item.headPic)) {
                Meteor.with(context).loadImage(item.headPic, headImage, R.mipmap.icon_grade_head);
            }
            if (!TextUtils.isEmpty(item.nickName)) {
                labelText.setText(item.nickName);
            } else {
                labelText.setText("");
            }
            if (!TextUtils.isEmpty(item.title)) {
                contentText.setText(item.title);
            } else {
                contentText.setText("");
            }
            // Flag "1" shows the live block, starts the frame animation when the background is an
            // AnimationDrawable, and shows the view count.
            if (TextUtils.equals(item.onLineFlag, "1")) {   //判断主播是否在线
                //显示播放动画，显示观看次数
                liveLayout.setVisibility(View.VISIBLE);
                previewLayout.setVisibility(View.GONE);
                if (animView.getBackground() != null && animView.getBackground() instanceof AnimationDrawable) {
                    animDrawable = (AnimationDrawable) animView.getBackground();
                    animDrawable.start();
                }
                showPlayCount(item.mockCount, peopleNumText);

            } else if (TextUtils.equals(item.onLineFlag, "4") || TextUtils.equals(item.onLineFlag, "5")) {
                //显示预告，显示直播开始时间
                liveLayout.setVisibility(View.GONE);
                // Flags "4" and "5" hide the live block and show the preview block with beginTime,
                // or blank text when beginTime is empty.
                previewLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.beginTime)) {
                    startTimeText.setText("");
                } else {
                    startTimeText.setText(item.beginTime);
                }
            } else {
                // Any other flag, null included, hides both status blocks.
                liveLayout.setVisibility(View.GONE);
                previewLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Counts above 10000 are shown in units of 万: 25000 gives 2.5 passed to formatOneDecimal,
     * followed by "万观看". Exactly 10000 shows as "10000观看".
     */
    private void showPlayCount(long playCount, TextView textView) {
        if (PatchProxy.proxy(new Object[]{new Long(playCount), textView}, this, patchRedirect, false, 16320, new Class[]{Long.TYPE, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (playCount > 10000) {
            textView.setText(CommonUtil.formatOneDecimal(playCount / 10000.0) + "万观看");
        } else {
            textView.setText(playCount + "观看");
        }
    }

}
