/*
 * Shows a full-screen, swipeable gallery of a material's images, built from launch-intent extras,
 * with a page counter and two actions, download and share. onCreate reads the image list and share
 * data, then initViews wires up an adapter. The adapter's createFragment records each page
 * fragment in the shared fragments array, so saveImage can later fetch the bitmap of the current
 * page. When the user is logged in, download asks for storage permission, saving on grant, and
 * also converts the content's link into a custom link that is copied to the clipboard with the
 * text. Share records a share count and opens the share screen. Most methods first let PatchProxy
 * divert them and return early when that is supported.
 */
package com.mivaro.mobile.snsoda.snsoda.material.adapter;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.picbrowser.DefaultImgPagerUri;
import com.mivaro.mobile.snsoda.custom.picbrowser.HackyViewPager;
import com.mivaro.mobile.snsoda.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.found.ui.fragment.ImagePreviewFragment;
import com.mivaro.mobile.snsoda.home.activity.TransformLinksActivity;
import com.mivaro.mobile.snsoda.home.adapter.BaseFragmentAdapter;
import com.mivaro.mobile.snsoda.home.bean.SoDaBatchCustomLinkBean;
import com.mivaro.mobile.snsoda.home.task.ConvertLinksTask;
import com.mivaro.mobile.snsoda.home.vi.ScreenAdapter;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.snsoda.material.share.ShareCntlistTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文素材预览
 */
public class MaterialPreviewActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class; when that call reports
     * isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView pageCountView;
    private HackyViewPager viewPager;
    private ImageView downloadButton;
    private ImageView shareButton;

    /**
     * Zero-based index of the visible page: set from the intent, clamped to the last page,
     * replaced by saved state after a restore, and updated on each page swipe.
     */
    private int imageIndex;
    /**
     * Content id from the "contid" extra, 0 when absent; used in tracking events, the share record
     * and the link to convert.
     */
    private long contentId;
    private String content;

    private String bigPicUrl;
    private String smallPicUrl;
    private String shareUrl;

    /**
     * Pages shown in the pager; the same list object is handed to ImagePagerAdapter, and its size
     * is the total in the page counter.
     */
    private ArrayList<IImgPagerUri> imageUris;
    /**
     * Fragments keyed by pager position, filled as the adapter creates them; saveImage looks up
     * the current position here, so a page never created gives null and the failure toast.
     */
    SparseArray<ImagePreviewFragment> fragments = new SparseArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24673,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Full screen is only requested on API 21 and up; older devices keep the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            // 隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_material_preview);
        // The back button simply closes the screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24683,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        // Falls back to the first page when "image_index" is missing.
        imageIndex = getIntent().getIntExtra("image_index", 0);
        // Two input forms: a comma-separated "urls" string takes priority, otherwise the
        // serialized list under "image_urls" is used as is.
        if (getIntent().getStringExtra("urls") == null) {
            imageUris = (ArrayList) getIntent().getSerializableExtra("image_urls");
        } else {
            String urls = getIntent().getStringExtra("urls");
            // For example "a.jpg,b.jpg" gives two DefaultImgPagerUri pages in that order.
            String[] images = urls.split(",");
            imageUris = new ArrayList();
            for (String imageUrl : images) {
                IImgPagerUri img = new DefaultImgPagerUri();
                img.setImgUrl(imageUrl);
                imageUris.add(img);
            }
        }
        // Clamps past-the-end indices: with 3 images and index 5, the index becomes 2.
        if (imageIndex > imageUris.size() - 1) {
            imageIndex = imageUris.size() - 1;
        }
        contentId = getIntent().getLongExtra("contid", 0);
        content = getIntent().getStringExtra("content");
        bigPicUrl = getIntent().getStringExtra("sharebigpic");
        smallPicUrl = getIntent().getStringExtra("sharesmallpic");
        shareUrl = getIntent().getStringExtra("shareurl");
        // Views are built only after all extras are read, because initViews uses imageUris and
        // imageIndex.
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24674,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        pageCountView = (TextView) findViewById(R.id.tv_graphic_pre_count);
        viewPager = (HackyViewPager) findViewById(R.id.viewPage_graphics);
        downloadButton = (ImageView) findViewById(R.id.img_bt_downLoad);
        shareButton = (ImageView) findViewById(R.id.img_bt_share);

        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The adapter holds the activity's image list and fills the activity's fragments array as
        // pages are created.
        ImagePagerAdapter adapter = new ImagePagerAdapter(getFragmentManager(), imageUris);
        viewPager.setAdapter(adapter);
        /**
         * 界面适配
         */
        ScreenAdapter.getInstance().adaptView(this, viewPager, 750.0F, 940.0F);
        // After a recreation the saved position overrides the intent index, so the user returns to
        // the page they left.
        if (savedInstanceState != null) {
            imageIndex = savedInstanceState.getInt("STATE_POSITION");
        }
        // The counter is set here by hand because the page listener is added afterwards and does
        // not see this initial selection.
        viewPager.setCurrentItem(imageIndex);
        updatePageCount(imageIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 24684,
                        new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Keeps imageIndex in step with the page the user swiped to.
                imageIndex = position;
                updatePageCount(position);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 24675,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reads the pager directly rather than imageIndex; initViews restores it under the same
        // key.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    private void updatePageCount(int position) {
        if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 24676,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shows a 1-based position: position 0 of 4 images reads "1/4".
        if (imageUris != null) {
            pageCountView.setText((position + 1) + "/" + imageUris.size());
        }
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a page whose fragment has been created and whose bitmap is cached can be saved;
        // otherwise the failure toast shows.
        ImagePreviewFragment frgment = fragments.get(viewPager.getCurrentItem());
        if (frgment != null && frgment.getCachedBitmap() != null) {
            String imagePath = null;
            if (frgment.getCachedBitmap() != null) {
                // Writes the cached bitmap as a PNG, passing the image URL along; an empty
                // returned path makes the method quit with no toast.
                imagePath = ShareImageUtil.getInstance().saveBitmapAsPng(frgment.getCachedBitmap(), frgment.getImageUrl(), true, false);
            }
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            // Broadcasts a media-scan request for the new file so it can appear in the gallery,
            // then confirms with a success toast.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(imagePath));
            intent.setData(uri);
            sendBroadcast(intent);
            ToastHelper.showTextToast(this, R.string.save_pic_success);
        } else {
            ToastHelper.showTextToast(this, R.string.save_pic_failure);
        }
    }

    /**
     * 图片预览容器
     */
    private class ImagePagerAdapter extends BaseFragmentAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Refers to the activity's list rather than a copy; getCount reports 0 when it is null.
         */
        public ArrayList<IImgPagerUri> imageUris;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<IImgPagerUri> imageUris) {
            super(fm);
            this.imageUris = imageUris;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24688,
                    new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return imageUris != null ? imageUris.size() : 0;
        }

        @Override
        public Fragment createFragment(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                    false, 24689, new Class[]{Integer.TYPE}, Fragment.class);
            if (result.isSupported) {
                return (Fragment) result.result;
            }
            // Each created fragment is recorded under its position; SparseArray.append with an
            // existing key replaces the value, so a re-created page keeps the newest fragment.
            ImagePreviewFragment frgment = ImagePreviewFragment.newInstance(imageUris.get(position).getImgUrl());
            fragments.append(position, frgment);
            return frgment;
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null, so no statistics title is given for this screen.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24678,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.img_bt_downLoad:
                /**
                 * 统计埋点
                 */
                CommodityDetail item = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au42xBaAaa")
                        .setSupplierCode("xzsc")
                        .setCommodityName("xzsc")
                        .setPgPrice("" + contentId)
                        .build();
                // Tracks the click before the login check, so taps by logged-out users are counted
                // too.
                StatisticsUtil.trackBeanClick(item);

                ActivityNavigator navigator = new ActivityNavigator(this);
                // Logged-out users are only sent to login. For logged-in users the permission
                // request and the link conversion both start here; the conversion does not wait
                // for the permission answer.
                if (getUserService() != null && getUserService().isLogin()) {
                    /**动态权限问题*/
                    requestStoragePermission();
                    convertToCustomLink(contentId);
                } else {
                    navigator.goToLogin();
                }
                break;
            case R.id.img_bt_share:

                /**
                 * 统计埋点
                 */
                CommodityDetail shareItem = new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au42xBaAaa")
                        .setSupplierCode("fx")
                        .setCommodityName("fxan")
                        .setPgPrice("" + contentId)
                        .build();
                StatisticsUtil.trackBeanClick(shareItem);

                // Records a share of type "2" for this content before the login check, so it is
                // sent even if the user is then sent to login.
                submitShare("2", contentId + "");
                Bundle bundle = new Bundle();
                bundle.putLong("CONTENTID", contentId);
                bundle.putString("SHARESMALLPIC", smallPicUrl);
                bundle.putString("SHAREBIGPIC", bigPicUrl);
                bundle.putString("COUNT", content);
                // Builds "1,2," and then trims the trailing comma, so "shareWays" is always "1,2".
                String showShareWays = "1" + ",";
                showShareWays = showShareWays + "2" + ",";
                if (!TextUtils.isEmpty(showShareWays) && showShareWays.endsWith(",")) {
                    showShareWays = showShareWays.substring(0, showShareWays.length() - 1);
                    bundle.putString("shareWays", showShareWays);
                }
                navigator = new ActivityNavigator(this);
                if (getUserService() != null && getUserService().isLogin()) {
                    // Opens the share screen with the content id, both picture URLs, the content
                    // text under "COUNT", and the share ways.
                    new ActivityNavigator(this).goToVideoPlayDownShare(bundle);
                } else {
                    navigator.goToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 申请存储权限，授权后保存当前图片
     */
    public void requestStoragePermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24679, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            final PermissionRequester requester = new PermissionRequester(this);
            // The code converter is set on the class, not on this requester, before the request is
            // made.
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            // Asks for external-storage write access with request code 5; the answer arrives in
            // the callback below.
            requester.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, new SNPermissionCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionResult(List<PermissionResult> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 24685,
                            new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // saveImage runs once for each granted, non-null entry in the result list.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (list.get(i) != null && list.get(i).isGranted()) {
                            saveImage();
                        }
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean b) {
                    if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this,
                            changeQuickRedirect, false, 24686, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A declined explanation dialog only shows a save-failed message; nothing is
                    // saved.
                    if (!b) {
                        SuningToast.showMessage(MaterialPreviewActivity.this, getResources().getString(R.string.save_fail));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 提交分享记录
     */
    private void submitShare(String mType, String mMcId) {
        if (PatchProxy.proxy(new Object[]{mType, mMcId}, this, changeQuickRedirect, false, 24680,
                new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends the share-record request with the given type and content id; no result listener is
        // set, so its outcome is not handled here.
        ShareCntlistTask h5Task = new ShareCntlistTask();
        h5Task.setLoadingType(1);
        h5Task.setParams(mType, mMcId);
        h5Task.execute();
    }

    /**
     * 转化内容为自定义文案
     */
    private void convertToCustomLink(long articleNo) {
        if (PatchProxy.proxy(new Object[]{new Long(articleNo)}, this, changeQuickRedirect, false, 24681,
                new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: articleNo 42 gives mobileAltUrl +
        // "/bcdetail.htm?contentId=42&share_source=xsd".
        String originalLink = UrlConfig.mobileAltUrl + "/bcdetail.htm?contentId=" + articleNo + "&share_source=xsd";

        ConvertLinksTask task = new ConvertLinksTask();
        task.setContent(originalLink);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 24687,
                        new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only results that come from a ConvertLinksTask are handled.
                if (task instanceof ConvertLinksTask) {
                    if (result.isSuccess()) {
                        // A success without a SoDaBatchCustomLinkBean payload is reported as empty
                        // data, and no toast is shown.
                        if (result.getData() == null || !(result.getData() instanceof SoDaBatchCustomLinkBean)) {
                            String tokenUrl = UrlConfig.sumfsUrl;
                            tokenUrl += "conversion/bacthCustomLink.json";
                            ErrorReporter.report(TransformLinksActivity.class, tokenUrl, "tkapp-0219-2001", "调用一键转链接口无数据");
                            return;
                        }

                        SoDaBatchCustomLinkBean bean = (SoDaBatchCustomLinkBean) result.getData();
                        // Code "1" with non-empty link content copies to the clipboard; an empty
                        // code or any other outcome shows the conversion-failed toast.
                        if (TextUtils.isEmpty(bean.getCode())) {
                            AppInstallUtil.showToast(MaterialPreviewActivity.this, R.string.transform_links_fail);
                        } else if (TextUtils.equals(bean.getCode(), "1") && !TextUtils.isEmpty(bean.getCustomLinkContent())) {
                            copyToClipboard(content, bean.getCustomLinkContent());
                        } else {
                            AppInstallUtil.showToast(MaterialPreviewActivity.this, R.string.transform_links_fail);
                        }
                    } else {
                        // A failed request is reported and also shows the failure toast.
                        String tokenUrl = UrlConfig.sumfsUrl;
                        tokenUrl += "conversion/bacthCustomLink.json";
                        ErrorReporter.report(TransformLinksActivity.class, tokenUrl, "tkapp-0219-2001", "调用一键转链接口失败");
                        AppInstallUtil.showToast(MaterialPreviewActivity.this, R.string.transform_links_fail);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 复制到粘贴板
     */
    private void copyToClipboard(String title, String text) {
        if (PatchProxy.proxy(new Object[]{title, text}, this, changeQuickRedirect, false, 24682,
                new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Nothing is copied when the title, here the content text, is empty, even if a converted
        // link exists.
        if (!TextUtils.isEmpty(title)) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Gives up quietly if the clipboard service is unavailable.
            if (cmb == null) {
                return;
            }
            // The clipboard text is the title, a newline, then the share_editecontex string
            // formatted with the converted link.
            title = title + "\n";
            title = title + getString(R.string.share_editecontex, text);
            cmb.setText(title);
        }
    }
}
