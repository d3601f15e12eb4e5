/*
 * Shows a full-screen preview of one or more images that the user can swipe through, with a page
 * counter, a download button and a share button. onCreate reads the image list, the start index
 * and the share details from the Intent. initViews then sets up a ViewPager whose adapter creates
 * one ImagePreviewFragment per page and records it in the fragments array. Download asks for
 * storage permission, and the permission callback saves the cached bitmap of the current page;
 * convertLink runs alongside and copies the text with a converted link to the clipboard. Share
 * reports the share and opens the share screen, and both buttons send the user to login first when
 * not signed in.
 */
package com.mivaro.mobile.snsoda.snsoda.detail;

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
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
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
 *
 * 图片预览
 *
 */
public class DetailPreviewActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Robust hook: when a redirect claims a method, PatchProxy reports isSupported and the method
     * returns early with the redirect's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView pageCountView;
    private HackyViewPager viewPager;

    private int currentIndex;
    private ArrayList<IImgPagerUri> imageUrls;

    /**
     * Keyed by page position and filled by ImagePagerAdapter.createFragment. saveImage looks up
     * the current page here, so a page whose fragment was never created cannot be saved.
     */
    SparseArray<ImagePreviewFragment> fragments = new SparseArray<>();
    private ImageView downloadButton;
    private ImageView shareButton;
    /**
     * The share details below come from Intent extras; contentId is 0 when its extra is missing.
     */
    private long contentId;
    private String content;
    private String sharePicBig;
    private String sharePicSmall;
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23326, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The full-screen flag is set only on API 21 and above, and before setContentView.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_material_preview);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23336, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Records the back click with fixed tracking values before the screen closes.
                StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa").setSupplierCode("sc").setCommodityName("fhan").build());
                finish();
            }
        });

        // The start page defaults to the first image.
        currentIndex = getIntent().getIntExtra("image_index", 0);

        // A comma-separated "urls" string takes precedence, and the serialized "image_urls" list
        // is used only when "urls" is absent.
        if(getIntent().getStringExtra("urls") == null){
        imageUrls = (ArrayList<IImgPagerUri>) getIntent().getSerializableExtra("image_urls");}
        else{
            // Each piece becomes a DefaultImgPagerUri, so "a.jpg,b.jpg" gives two pages;
            // String.split drops trailing empty pieces, so "a.jpg," gives one page.
            String[] split = getIntent().getStringExtra("urls").split(",");
            imageUrls = new ArrayList<>();
            for (String url: split
                 ) {
                IImgPagerUri uri = new DefaultImgPagerUri();
                uri.setImgUrl(url);
                imageUrls.add(uri);
            }
        }

        // An index past the end is clamped to the last page; for example, index 5 with three
        // images becomes 2.
        if(currentIndex > imageUrls.size()-1){
           currentIndex =  imageUrls.size()-1;
        }
        contentId = getIntent().getLongExtra("contid",0);
        content = getIntent().getStringExtra("content");
         sharePicBig = getIntent().getStringExtra("sharebigpic");
         sharePicSmall = getIntent().getStringExtra("sharesmallpic");
         shareUrl = getIntent().getStringExtra("shareurl");
        initViews(savedInstanceState);
    }

    /**
     * Runs after onCreate has set imageUrls and currentIndex, because the adapter and the counter
     * read both.
     */
    private void initViews(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23327, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        pageCountView = (TextView) findViewById(R.id.tv_graphic_pre_count);
        viewPager = (HackyViewPager) findViewById(R.id.viewPage_graphics);
        downloadButton = (ImageView) findViewById(R.id.img_bt_downLoad);
        shareButton = (ImageView) findViewById(R.id.img_bt_share);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        ImagePagerAdapter adapter = new ImagePagerAdapter(getFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);
        ScreenAdapter.getInstance().adaptView(this, viewPager, 750.0F, 940.0F);
        // After recreation, the saved position replaces the Intent's index, so the user stays on
        // the same page.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("STATE_POSITION");
        }
        viewPager.setCurrentItem(currentIndex);
        // Despite its name, this only refreshes the counter text; the adapter creates the
        // fragments.
        createFragment(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 23337, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Keeps currentIndex in step with swipes and updates the counter; moving to
                // position 2 of 4 shows "3/4".
                currentIndex = position;
                createFragment(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 23328, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored under the same key that initViews reads back on recreation.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    private void createFragment(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 23329, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        if (imageUrls != null) {
            // Shows a page number counted from one, so position 0 of 3 gives "1/3"; with no list
            // the text is left as it was.
            pageCountView.setText(position + 1 + "/" + imageUrls.size());
        }

    }

    private void saveImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Looks up the fragment for the page on screen, which is null if the adapter never created
        // one for that position.
        ImagePreviewFragment currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment!=null&&currentFragment.getCachedBitmap()!=null) {
            String path = null;
            if (currentFragment.getCachedBitmap() != null) {
               path = ShareImageUtil.getInstance().saveBitmapAsPng(currentFragment.getCachedBitmap(), currentFragment.getImageUrl(), true, false);
            }
            // An empty path means no file was written, and the method returns without showing a
            // toast.
            if(TextUtils.isEmpty(path)){
                return;
            }
            // Asks the media scanner to index the new file so that it appears in the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            ToastHelper.showTextToast(this, R.string.save_pic_success);
        }else{
            // Reached when the current page has no fragment or its bitmap is not cached yet.
            ToastHelper.showTextToast(this, R.string.save_pic_failure);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23331, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle;
        switch (v.getId()) {
            case R.id.img_bt_downLoad:
                StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa").setSupplierCode("sc").setCommodityName("xzsc").setPgPrice(contentId+"").build());
                ActivityNavigator navigator = new ActivityNavigator(this);
                // For a signed-in user, the permission request and the link conversion start
                // together: the image is saved later in the permission callback, and the link
                // result arrives on its own. Other users go to login and nothing is saved.
                if (getUserService() != null && getUserService().isLogin()) {
                    requestStoragePermission();
                    convertLink(contentId);

                } else {
                    navigator.goToLogin();
                }
                break;
            case R.id.img_bt_share:
                StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("AuyLBgaAaa").setSupplierCode("sc").setCommodityName("fxan").setPgPrice(contentId+"").build());
                // The share is reported before the login check, so it is sent even when the user
                // is then sent to login.
                reportShare("2", contentId + "");
                bundle = new Bundle();
                bundle.putLong("CONTENTID",contentId);
                bundle.putString("SHARESMALLPIC",sharePicSmall);
                bundle.putString("SHAREBIGPIC",sharePicBig);
                bundle.putString("COUNT",content);
                String typeTemp ="";
                // The ways string starts as "1,2," and the cut below removes the trailing comma to
                // give "1,2"; both checks always pass for this fixed value.
                typeTemp +="1"+","+"2"+",";
                if (!TextUtils.isEmpty(typeTemp) && typeTemp.endsWith(",")) {
                    bundle.putString("shareWays", typeTemp.substring(0, typeTemp.length() - 1));
                }

                navigator = new ActivityNavigator(this);
                if (getUserService() != null && getUserService().isLogin()) {
                    // Opens the share screen with the bundle; navigator is used here only for
                    // login.
                    new ActivityNavigator(this).goToDetailVideoPlayDownShare(bundle);
                } else {
                    navigator.goToLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates pages from the list it shares with the activity and records each fragment it creates
     * in the activity's fragments array by position.
     */
    private class ImagePagerAdapter extends BaseFragmentAdapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        public ArrayList<IImgPagerUri> imageUris;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<IImgPagerUri> imgPagerUris) {
            super(fm);
            this.imageUris = imgPagerUris;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23341, new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
            // A null list gives zero pages instead of throwing.
            return imageUris != null ? imageUris.size() : 0;
        }

        @Override
        public Fragment createFragment(int position) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 23342, new Class[]{Integer.TYPE}, Fragment.class);
            if (proxyResult.isSupported) {
                return (Fragment) proxyResult.result;
            }
            ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(imageUris.get(position).getImgUrl());
            // SparseArray.append replaces an existing entry for the same key, so the array keeps
            // the latest fragment created for each position.
            fragments.append(position, fragment);
            return fragment;
        }
    }


    public void requestStoragePermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception while building or sending the request is caught and dropped, and the tap
        // then shows nothing beyond the link conversion.
        try{
            PermissionRequester helper = new PermissionRequester(this);
            // The module code converter is set statically on the class before each request.
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            // Asks for write access to external storage, and the result arrives through the
            // callback below.
            helper.requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5
                    , new SNPermissionCallBack() {
                        @Override
                        public void onPermissionResult(List<PermissionResult> results) {
                            if (PatchProxy.proxy(new Object[]{results}, this, changeQuickRedirect, false, 23338, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Each granted entry calls saveImage, and entries that are null or
                            // denied do nothing.
                            for (int i = 0; i < results.size(); i++) {
                                if (results.get(i) != null) {
                                    if (results.get(i).isGranted()) {
                                       saveImage();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean agree) {
                            if (PatchProxy.proxy(new Object[]{agree}, this, changeQuickRedirect, false, 23339, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // If the user declines the explanation dialog, the save-failure
                            // message is shown and nothing is saved.
                            if (!agree) {
                                SuningToast.showMessage(DetailPreviewActivity.this, getResources().getString(R.string.save_fail));
                                return;
                            }
                        }
                    });
        } catch (Exception e){
        }
    }

    private void reportShare(String shareWays, String contId) {
        if (PatchProxy.proxy(new Object[]{shareWays, contId}, this, changeQuickRedirect, false, 23333, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No result listener is attached, so this method never sees how the report turned out.
        ShareCntlistTask task = new ShareCntlistTask();
        task.setLoadingType(1);
        task.setParams(shareWays, contId);
        task.execute();
    }

    private void copyToClipboard(String content, String url) {
        if (PatchProxy.proxy(new Object[]{content, url}, this, changeQuickRedirect, false, 23334, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is copied when the text is empty, even if a url is present.
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return;
            }
            // The clipboard gets the content, a newline, then a formatted string built from the
            // url.
            clipboard.setText(content + "\n" + getString(R.string.share_editecontex, url));
        }
    }
    private void convertLink(long contentid) {
        if (PatchProxy.proxy(new Object[]{contentid}, this, changeQuickRedirect, false, 23335, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds the detail link from mobileAltUrl with this content id; contentId 42 gives
        // ".../bcdetail.htm?contentId=42&share_source=xsd".
        String shareLink = UrlConfig.mobileAltUrl + "/bcdetail.htm?contentId="+contentid+"&share_source=xsd";
        final ConvertLinksTask task = new ConvertLinksTask();//转链接
        task.setContent(shareLink);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 23340, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Results are handled only when they come from a ConvertLinksTask.
                if (task instanceof ConvertLinksTask) {
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof SoDaBatchCustomLinkBean) {
                            SoDaBatchCustomLinkBean bean = (SoDaBatchCustomLinkBean) result.getData();
                            if (!TextUtils.isEmpty(bean.getCode())) {
                                // Success needs code "1" and a non-empty custom link. Any other
                                // code, or an empty code, shows the conversion-failed toast.
                                if (TextUtils.equals(bean.getCode(), "1") && !TextUtils.isEmpty(bean.getCustomLinkContent())) {
                                    copyToClipboard(content, bean.getCustomLinkContent());
                                } else {
                                    AppInstallUtil.showToast(DetailPreviewActivity.this, R.string.transform_links_fail);
                                }
                            } else {
                                AppInstallUtil.showToast(DetailPreviewActivity.this, R.string.transform_links_fail);
                            }
                        } else {
                            // A successful call with no SoDaBatchCustomLinkBean is reported, but
                            // the user sees no toast.
                            String loadUrl = UrlConfig.sumfsUrl + "conversion/bacthCustomLink.json";
                            ErrorReporter.report(TransformLinksActivity.class, loadUrl, "tkapp-0219-2001", "调用一键转链接口无数据");
                        }
                    } else {
                        // A failed call is reported and also shown to the user.
                        String loadUrl = UrlConfig.sumfsUrl + "conversion/bacthCustomLink.json";
                        ErrorReporter.report(TransformLinksActivity.class, loadUrl, "tkapp-0219-2001", "调用一键转链接口失败");
                        AppInstallUtil.showToast(DetailPreviewActivity.this, R.string.transform_links_fail);
                    }
                }
            }
        });
        task.execute();
    }
}
