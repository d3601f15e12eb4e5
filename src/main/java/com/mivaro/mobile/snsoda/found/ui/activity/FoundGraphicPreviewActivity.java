/*
 * Full-screen pager of images with an "n/total" counter, a download button that saves the visible
 * image after a storage-permission grant, and a share button that opens a share screen. onCreate
 * builds the image list from intent extras and clamps the start index before initViews wires the
 * pager and listeners. PagerAdapter makes one ImagePreviewFragment per page and records it in the
 * fragments map, which saveCurrentImage reads by the pager's current item. currentIndex is shared
 * by the page listener, the counter and the download tracking label.
 */
package com.mivaro.mobile.snsoda.found.ui.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.HackyViewPager;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.found.ui.fragment.ImagePreviewFragment;
import com.mivaro.mobile.snsoda.home.adapter.BaseFragmentAdapter;
import com.mivaro.mobile.snsoda.home.vi.ScreenAdapter;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc   新发现图文详情预览
 */

public class FoundGraphicPreviewActivity extends SuningActivity implements View.OnClickListener{
    private TextView countText;
    private HackyViewPager viewPager;
    private ArrayList<IImgPagerUri> imageUrls;
    private int currentIndex;
    private ImageView downloadButton, shareButton;
    /**
     * Position-to-fragment map filled only by PagerAdapter.getItem; saveCurrentImage reads it, so
     * a page without an entry cannot be saved.
     */
    SparseArray<ImagePreviewFragment> fragments = new SparseArray<>();

    /**
     * Read by each PatchProxy.proxy call here; when the result isSupported the patched code has
     * handled the call and the body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 16521, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        // Hide status bar on Android 5.0+
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // This layout must hold the count text, the pager and both the download and share buttons
        // looked up in initViews.
        setContentView(R.layout.activity_found_graphic_preview);
        currentIndex = getIntent().getIntExtra("image_index", 0);
        // The comma-joined "urls" extra wins over the serializable "image_urls" list whenever it
        // is present.
        if (getIntent().getStringExtra("urls") == null) {
            imageUrls = (ArrayList<IImgPagerUri>) getIntent().getSerializableExtra("image_urls");
        } else {
            // Each piece becomes one DefaultImgPagerUri, so "a.jpg,b.jpg" gives two pages in that
            // order.
            String[] imgs = getIntent().getStringExtra("urls").split(",");
            imageUrls = new ArrayList<>();
            for (String url : imgs) {
                IImgPagerUri uri = new DefaultImgPagerUri();
                uri.setImgUrl(url);
                imageUrls.add(uri);
            }
        }

        // Pulls an out-of-range start index back to the last page, for example image_index 4 with
        // two images becomes 1.
        if (currentIndex > imageUrls.size() - 1) {
            currentIndex = imageUrls.size() - 1;
        }

        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 16522, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        countText = (TextView) findViewById(R.id.tv_graphic_pre_count);
        viewPager = (HackyViewPager) findViewById(R.id.viewPage_graphics);
        downloadButton = (ImageView) findViewById(R.id.img_bt_downLoad);
        shareButton = (ImageView) findViewById(R.id.img_bt_share);

        downloadButton.setOnClickListener(this);
        // Both buttons share this activity's onClick, which switches on the view id.
        shareButton.setOnClickListener(this);

        PagerAdapter adapter = new PagerAdapter(getFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);
        ScreenAdapter.getInstance().adaptView(FoundGraphicPreviewActivity.this, viewPager, 750,940);

        // After recreation the saved STATE_POSITION replaces the intent index.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("STATE_POSITION");
        }
        viewPager.setCurrentItem(currentIndex);

        // Set directly because the page listener is only attached below.
        updateCount(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (PatchProxy.proxy(new Object[]{arg0}, this, patchRedirect, false, 16528, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // currentIndex must follow swipes, since the download tracking label in onClick is
                // built from it.
                currentIndex = arg0;
                updateCount(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, patchRedirect, false, 16523, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Saves the pager's live item under the key initViews restores from.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    private void updateCount(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, patchRedirect, false, 16524, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null != imageUrls) {
            // One-based display: position 0 of 4 images shows "1/4".
            countText.setText((num + 1) + "/" + imageUrls.size());
        }
    }

    /**
     * 保存当前图片
     */
    private void saveCurrentImage(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16525, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A page with no fragment entry, or whose cached bitmap is still null, gets the failure
        // toast and nothing is written.
        ImagePreviewFragment fragment =  fragments.get(viewPager.getCurrentItem());
        if (null == fragment || fragment.getCachedBitmap() == null) {
            ToastHelper.showTextToast(this, R.string.save_pic_failure);
            return;
        }
        String picPath = null;
        if (fragment.getCachedBitmap() != null) {
            picPath = ShareImageUtil.getInstance().saveBitmapAsPng(fragment.getCachedBitmap(), fragment.getImageUrl(), true, false);
        }
        // TextUtils.isEmpty treats both null and "" as no saved file, so neither leads to a scan
        // broadcast or a success toast.
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        // Asks the media scanner to index the new PNG so the image can appear in media
        // collections, then shows the success toast.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(picPath));
        intent.setData(uri);
        sendBroadcast(intent);
        ToastHelper.showTextToast(this, R.string.save_pic_success);
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null, so no statistics title is supplied for this page.
        return null;
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16526, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_bt_downLoad:
                //图文点击保存图片埋点
                StatisticsUtil.trackClickWithShop("AhF2TrAaaa", "tuwen", "xiazaitupian" + (currentIndex + 1), null, null);
                checkPermissionAndSave();
                break;
            case R.id.img_bt_share:
                String videoId = "哈哈", shareTitle = "说些什么呢", shareUrlForWechat = ".......";
                if (TextUtils.isEmpty(videoId)||TextUtils.isEmpty(shareTitle)||TextUtils.isEmpty(shareUrlForWechat)) {
                    return;
                }
                // Collects the share fields in a Bundle that goToVideoPlayDownShare receives
                // below.
                Bundle bundle = new Bundle();
                bundle.putString("title", "哈哈");
                bundle.putString("content", "说些什么呢");
                bundle.putString("specialTitle", "");
                bundle.putString("wxCircleTitleForWap", "哈哈,说些什么呢");
                bundle.putString("webpageUrl", shareUrlForWechat);
                bundle.putString("recordShareQRCode", "");
                bundle.putString("teaserDescription", "");
                String recordShareUrlForWechat = "";
                bundle.putString("recordShareUrlForWechat", recordShareUrlForWechat);
                bundle.putString("anchorNickName", "");
                bundle.putString("coverUrl", "");
                if (!TextUtils.isEmpty("")) {
                    bundle.putString("imgUrl", "");
                }
                // Each channel flag is true only when its switch value equals "1", which is also
                // passed as the second argument to getSwitchValue.
                boolean isWX = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastShareWx", "1"), "1"),
                isXL = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastSharePyq", "1"), "1"),
                isSina = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastShareWb", "1"), "1"),
                isFriends = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastShareXc", "1"), "1");
                // shareWays is a comma list: with isWX true it builds "1,2," and the trailing
                // comma is cut to "1,2"; otherwise it builds "2," and stores "2".
                StringBuilder shareWays = new StringBuilder();
                if (isWX) {
                    shareWays.append("1").append(",");
                }
                String shareWaysStr = shareWays.append("2").append(",").toString();
                if (!TextUtils.isEmpty(shareWaysStr) && shareWaysStr.endsWith(",")) {
                    bundle.putString("shareWays", shareWaysStr.substring(0, shareWaysStr.length() - 1));
                }else {
                    bundle.putString("shareWays", "999");
                }
                bundle.putInt("shareFrom", 4370);
                // Hands the finished Bundle to ActivityNavigator to open the share screen.
                new ActivityNavigator(this).goToVideoPlayDownShare(bundle);
                break;
        }
    }

    public void checkPermissionAndSave(){
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            PermissionRequester mRequester = new PermissionRequester(this);
            // The converter is set through a static call on PermissionRequester before the request
            // is made.
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            // Requests WRITE_EXTERNAL_STORAGE with code 5; results come back through the callback,
            // and an exception while setting up the request is caught and ignored.
            mRequester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, new SNPermissionCallBack() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onPermissionResult(List<PermissionResult> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, 16529, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each non-null granted result triggers saveCurrentImage; null entries and
                    // denials do nothing.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            // android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            if (list.get(i).isGranted()) {
                                saveCurrentImage();
                            }
                        }
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean b) {
                    if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 16530, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Declining the permission dialog shows the save-failed message; agreement
                    // does nothing here.
                    if (!b) {
                        SuningToast.showMessage(FoundGraphicPreviewActivity.this, getResources().getString(R.string.save_fail));
                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Inner class so getItem can store each new fragment in the activity's fragments map.
     */
    private class PagerAdapter extends BaseFragmentAdapter {
        public ArrayList<IImgPagerUri> imageUrls;

        public static ChangeQuickRedirect patchRedirect;

        public PagerAdapter(FragmentManager fm, ArrayList<IImgPagerUri> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16531, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Reports zero pages for a null list instead of throwing.
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, 16532, new Class[]{Integer.TYPE}, Fragment.class);
            if (result.isSupported) {
                return (Fragment) result.result;
            }
            // Each page gets a new ImagePreviewFragment built from that entry's image URL; append
            // replaces any earlier fragment stored for the same position.
            ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(imageUrls.get(position).getImgUrl());
            fragments.append(position, fragment);
            return fragment;
        }
    }
}
