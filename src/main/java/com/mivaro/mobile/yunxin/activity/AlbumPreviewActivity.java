/*
 * Shows a swipeable full-screen preview of the image paths passed in the intent, each page tracked
 * against the shared Bimp.tempSelectBitmap list at the same index as the pager position. The user
 * can toggle whether the current image is selected, toggle the "send original" flag, open the
 * current image in the editor, and press send. Selection changes are written straight into the
 * shared list, and the send button label follows a running count. Leaving by back or by send first
 * removes unselected items from the shared list, then returns a result to the caller.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.AlbumPreviewAdapter;
import com.mivaro.mobile.yunxin.imageedit.core.util.ImageEditUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.view.zoom.PhotoView;
import com.mivaro.mobile.yunxin.view.zoom.PhotoViewAttacher;
import com.mivaro.mobile.yunxin.view.zoom.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AlbumPreviewActivity extends SuningBaseActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call below; whenever the proxy reports the call as
     * supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key for the list of image path strings read in onCreate; each path becomes one pager page.
     */
    public static final String EXTRA_PREVIEW_URLS = "preview_urls";
    /**
     * Used in both directions: it seeds the original-image toggle on entry, and onBackPressed
     * writes the current toggle back under it.
     */
    public static final String EXTRA_PREVIEW_ISORIGINAL = "preview_isoriginal";
    /**
     * Set to true in the result only when the send button is used, so the caller can tell a send
     * from a back press.
     */
    public static final String PREVIEWSEND = "previewsend";

    //预览的相关控件
    private RelativeLayout mPreviewTop;
    private View mPreviewBack;
    private Button mPreviewSelected;
    private RelativeLayout mPreviewBottom;
    private TextView mTvImageEdit;
    private LinearLayout mPreviewOriginalLL;
    private Button mPreviewOriginal;
    private Button mPreviewSend;

    private AlbumPreviewAdapter mAdapter;
    /**
     * Starts false, and the first tap hides both bars and sets it true, so true means the bars are
     * currently hidden.
     */
    private boolean isVisible = false;
    /**
     * Index into both the pager and Bimp.tempSelectBitmap; only onPageSelected changes it, so it
     * stays 0 until the user swipes.
     */
    private int mCurrentPosition = 0;
    /**
     * Starts as the number of pages and moves by one on each selection toggle; isSendBtn shows it
     * on the send button.
     */
    private int count = 0;
    private boolean mOriginalIsSelected = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27030, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_preview_pager);

        ViewPagerFixed fixedPager = (ViewPagerFixed) findViewById(R.id.album_preview_pager);

        mPreviewTop = (RelativeLayout) findViewById(R.id.rl_preview_top);
        mPreviewBack = findViewById(R.id.preview_image_back);
        mPreviewSelected = (Button) findViewById(R.id.btn_preview_selected);
        mPreviewBottom = (RelativeLayout) findViewById(R.id.rl_preview_bottom);
        mTvImageEdit = (TextView) findViewById(R.id.tv_image_edit);
        // The edit entry is made visible only when the photo-edit preference is on; otherwise it
        // keeps the visibility the layout gives it.
        if (YunxinPreferenceUtil.getPhotoEditSwitch(this)) {
            mTvImageEdit.setVisibility(View.VISIBLE);
        }
        mPreviewOriginalLL = (LinearLayout) findViewById(R.id.ll_preview_original);
        mPreviewOriginal = (Button) findViewById(R.id.btn_preview_original);
        mPreviewSend = (Button) findViewById(R.id.btn_preview_send);

        mPreviewBack.setOnClickListener(this);
        // The page-change listener is attached after setCurrentItem(0), so page 0 never goes
        // through onPageSelected and starts with the selected look.
        mPreviewSelected.setBackgroundResource(R.drawable.album_photo_selected);
        mPreviewSelected.setOnClickListener(this);
        mTvImageEdit.setOnClickListener(this);
        mPreviewOriginalLL.setOnClickListener(this);
        mPreviewSend.setOnClickListener(this);

        Intent intent = getIntent();
        ArrayList<String> bmps = intent.getStringArrayListExtra(EXTRA_PREVIEW_URLS);
        mOriginalIsSelected = intent.getBooleanExtra(EXTRA_PREVIEW_ISORIGINAL, false);

        if (mOriginalIsSelected) {
            mPreviewOriginal.setBackgroundResource(R.drawable.photo_selected);
        }

        // A null path list gives zero pages, so count is 0 and the send button starts disabled.
        ArrayList<View> viewList = initImageViewList(bmps);
        count = viewList.size();
        isSendBtn(count);

        mAdapter = new AlbumPreviewAdapter(that, viewList);
        fixedPager.setAdapter(mAdapter);

        //将item点到第一个
        fixedPager.setCurrentItem(0);

        fixedPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(final int arg0) {
            }

            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
            }

            @Override
            public void onPageSelected(final int pos) {
                // Same patch early return as in the enclosing activity methods.
                if (PatchProxy.proxy(new Object[]{pos}, this, changeQuickRedirect, false, 27038, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }

                mCurrentPosition = pos;
                // Reads the selection flag from the shared list item at the same index as the
                // page, so the pager order must match the list order.
                boolean isSelected = Bimp.tempSelectBitmap.get(mCurrentPosition).isSelected();

                if (isSelected) {
                    mPreviewSelected.setBackgroundResource(R.drawable.album_photo_selected);
                } else {
                    mPreviewSelected.setBackgroundResource(R.drawable.btn_pic_normal);
                }

                Log.d("AlbumPreviewActivity", "_fun#onPageSelected:position = " + pos + "isSelected=" + isSelected);
            }
        });
    }

    /**
     * Updates the send button from a count: size 2 gives "确定(2)", enabled, with white text; 0 or
     * less gives plain "确定", disabled, with dark gray text.
     */
    public void isSendBtn(int size) {
        if (PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 27031, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        if (size > 0) {
            String sendTitle = "确定" + "(" + size + ")";
            mPreviewSend.setText(sendTitle);

            mPreviewSend.setEnabled(true);
            mPreviewSend.setTextColor(0xffffffff);
        } else {
            mPreviewSend.setText("确定");

            mPreviewSend.setEnabled(false);
            mPreviewSend.setTextColor(0xff222222);
        }
    }

    private ArrayList<View> initImageViewList(ArrayList<String> bmps) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bmps}, this, changeQuickRedirect, false, 27032, new Class[]{ArrayList.class}, ArrayList.class);

        if (proxyResult.isSupported) {
            // When a patch handles the call, its result list is returned in place of the inflated
            // views.
            return (ArrayList<View>) proxyResult.result;
        }

        ArrayList<View> viewList = new ArrayList<View>();
        int imageCount = (bmps == null) ? 0 : bmps.size();

        for (int i = 0; i < imageCount; i++) {
            // Each page gets its own freshly inflated layout, inflated with no parent.
            View layout = LayoutInflater.from(that).inflate(R.layout.image_detail, null);
            PhotoView imageview = (PhotoView) layout.findViewById(R.id.image);
            // The path is only stored as the view's tag here; no image is loaded in this method.
            imageview.setTag(bmps.get(i));
            imageview.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 27039, new Class[]{View.class, float.class, float.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Toggles the top and bottom bars together. Trace: isVisible false hides both
                    // and sets it true; the next tap shows both and sets it false.
                    if (isVisible) {
                        ViewUtils.setViewVisibility(mPreviewTop, View.VISIBLE);
                        ViewUtils.setViewVisibility(mPreviewBottom, View.VISIBLE);
                    } else {
                        ViewUtils.setViewVisibility(mPreviewTop, View.GONE);
                        ViewUtils.setViewVisibility(mPreviewBottom, View.GONE);
                    }

                    isVisible = !isVisible;

                }
            });
            viewList.add(layout);
        }

        return viewList;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27033, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        int viewId = v.getId();

        if(viewId == R.id.preview_image_back){
            onBackPressed();
        }
        else if (viewId == R.id.tv_image_edit) {
            startImageEditPage();
        } else if(viewId == R.id.btn_preview_selected){
            // Guards against a missing list or one shorter than the current page, which would make
            // get() throw.
            if (Bimp.tempSelectBitmap == null || Bimp.tempSelectBitmap.size() <= mCurrentPosition) {
                return;
            }
            boolean isSelected = Bimp.tempSelectBitmap.get(mCurrentPosition).isSelected();
            // Flips the flag on the shared item; the item stays in the list until
            // tempSelectedPhoto drops unselected entries.
            Bimp.tempSelectBitmap.get(mCurrentPosition).setSelected(!isSelected);

            if (!isSelected) {
                mPreviewSelected.setBackgroundResource(R.drawable.album_photo_selected);
                count++;
            } else {
                mPreviewSelected.setBackgroundResource(R.drawable.btn_pic_normal);
                count--;
            }
            isSendBtn(count);
        } else if(viewId == R.id.ll_preview_original){
            // Also written to Bimp, so the original-image choice is stored outside this activity
            // as well as in the result.
            mOriginalIsSelected = !mOriginalIsSelected;
            Bimp.setIsSendOribinal(mOriginalIsSelected);

            if (mOriginalIsSelected) {
                mPreviewOriginal.setBackgroundResource(R.drawable.photo_selected);
            } else {
                mPreviewOriginal.setBackgroundResource(R.drawable.photo_normal);
            }
        }else if(viewId == R.id.btn_preview_send){
            // Prunes unselected items before returning, so the caller sees only the images still
            // checked.
            tempSelectedPhoto();

            Intent intent = new Intent(that , AlbumActivity.class);
            intent.putExtra(PREVIEWSEND , true);

            // The result carries only the PREVIEWSEND flag; the chosen images travel through the
            // shared Bimp list.
            setPluginResult(RESULT_OK , intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27034, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A back press also prunes, so unchecked items are removed from the shared list whether
        // the user leaves by back or by send.
        tempSelectedPhoto();

        Intent intent = new Intent(that , AlbumActivity.class);
        intent.putExtra(EXTRA_PREVIEW_ISORIGINAL , mOriginalIsSelected);

        setPluginResult(RESULT_OK , intent);

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 27035, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the editor's request code is handled, and the edited file path is read from the
        // EXTRA_EDIT_IMAGE_PATH extra.
        if (requestCode == ImageEditUtils.REQUEST_CODE_IMAGE_EDIT && data != null) {
            String imagePath = data.getStringExtra("EXTRA_EDIT_IMAGE_PATH");

            if (TextUtils.isEmpty(imagePath)) {
                return;
            }

            File imageFile = new File(imagePath);

            if (!imageFile.exists()) {
                return;
            }

            // Rechecks the index against the shared list, since its size can differ from the page
            // count.
            if (mCurrentPosition < 0 || mCurrentPosition >= Bimp.tempSelectBitmap.size()) {
                return;
            }

            ImageItem imageItem = Bimp.tempSelectBitmap.get(mCurrentPosition);
            // Replaces the path on the shared item so a later send uses the edited file, then
            // refreshes just that page.
            imageItem.setImagePath(imagePath);

            mAdapter.refreshImageForPosition(mCurrentPosition , imagePath);
        }
    }

    private void startImageEditPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27036, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Does nothing when the current page has no matching entry in the shared list.
        if(mCurrentPosition < 0 || mCurrentPosition >= Bimp.tempSelectBitmap.size()){
            return;
        }

        ImageItem imageItem = Bimp.tempSelectBitmap.get(mCurrentPosition);

        if(imageItem == null){
            return;
        }

        // Starts the editor for the current item's path with this activity; onActivityResult
        // handles the REQUEST_CODE_IMAGE_EDIT reply.
        ImageEditUtils.editImage(imageItem.getImagePath() , this);
    }

    //筛掉未选中的
    public void tempSelectedPhoto() {
        // Filters out unselected items. Iterator.remove is used so entries can be dropped while
        // walking the list; for example [A selected, B not, C selected] becomes [A, C].
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27037, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Iterator<ImageItem> iterator = Bimp.tempSelectBitmap.iterator();
        while (iterator.hasNext()) {
            ImageItem imageItem = iterator.next();

            if(!imageItem.isSelected()){
                iterator.remove();
            }
        }
    }
}
