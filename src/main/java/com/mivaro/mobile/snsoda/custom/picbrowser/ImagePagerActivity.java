/*
 * Shows a swipeable pager of images whose list comes from the launching Intent, either as a
 * comma-separated "urls" string or as a serialized list under "image_urls". The inner adapter
 * builds one ImageDetailFragment per page and records it by position, so saveImage can later fetch
 * the bitmap of the page on screen. The page listener keeps the indicator dots, the check box and
 * currentPosition in step. Each check-box toggle writes into the shared list and rebuilds the
 * activity result from all checked entries. A long press opens a save dialog, and onClick handles
 * its save and cancel ids as well as the on-screen save text.
 */
package com.mivaro.mobile.snsoda.custom.picbrowser;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.snsoda.home.banner.IndicatorView;
import com.mivaro.mobile.snsoda.custom.dialog.SaveImageDialog;
import com.mivaro.mobile.snsoda.home.adapter.BaseFragmentAdapter;
import com.mivaro.mobile.snsoda.home.vi.ScreenAdapter;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImagePagerActivity extends SuningActivity implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "ImagePagerActivity";
    private HackyViewPager pager;
    /**
     * Index of the page on screen. onPageSelected updates it, and the check-box handler uses it to
     * pick which entry to mark.
     */
    private int currentPosition;
    IndicatorView indicatorView;
    CheckBox checkBox;
    ImageView backButton;
    TextView checkNumView;
    SaveImageDialog saveDialog;
    private TextView saveImgView;
    /**
     * Filled by the adapter's getItem and keyed by page position. saveImage reads it, so a page
     * with no entry here leads to the failure toast.
     */
    HashMap<Integer, ImageDetailFragment> fragments = new HashMap<Integer, ImageDetailFragment>();

    /**
     * The adapter holds this same list instance, so checked flags changed here are the ones read
     * back for the count and the result.
     */
    private ArrayList<IImgPagerUri> imageUris;
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports the call as supported, the body is skipped; methods with a
        // return value return proxy.result instead. Most methods here open with this guard.
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15827, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_pager);

        // Defaults to page 0. It must be a valid index, because get(currentPosition) runs below
        // before anything bounds it.
        currentPosition = getIntent().getIntExtra("image_index", 0);
        // A non-null "urls" extra takes precedence over "image_urls".
        if(getIntent().getStringExtra("urls")==null){
            // The cast is unchecked, so a list holding other element types fails only later, when
            // an element is read.
            imageUris = (ArrayList<IImgPagerUri>) getIntent().getSerializableExtra("image_urls");
        }else{
            // Example: "a.jpg,b.jpg" gives two unchecked entries. String.split drops trailing
            // empty pieces, so "a.jpg,b.jpg," also gives two, while "a.jpg,,b.jpg" gives an empty
            // URL in the middle.
            String[] arr = getIntent().getStringExtra("urls").split(",");
            imageUris = new ArrayList<IImgPagerUri>();
            for(String item : arr){
                IImgPagerUri entity = new DefaultImgPagerUri();
                entity.setImgUrl(item);
                imageUris.add(entity);
            }
        }

        backButton = (ImageView) findViewById(R.id.iv_back);
        checkBox = (CheckBox) findViewById(R.id.cb_checked);
        checkNumView = (TextView) findViewById(R.id.txt_check_num);

        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getFragmentManager(), imageUris);
        pager.setAdapter(mAdapter);
        RelativeLayout layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
        ScreenAdapter.getInstance().adaptView(this, findViewById(R.id.pager),720f,843f);
        indicatorView = new IndicatorView(this, getResources().getDimensionPixelSize(R.dimen.android_public_space_5px),
                R.mipmap.ic_img_browser_indicator_n, R.mipmap.ic_img_browser_indicator_s);
        RelativeLayout.LayoutParams indParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_20dp),
                0, getResources().getDimensionPixelSize(R.dimen.android_public_space_14dp));
        indParams.addRule(RelativeLayout.BELOW, R.id.pager);
        layoutMain.addView(indicatorView, indParams);
        // One dot per image. With a single image the row is hidden but still set up.
        indicatorView.setCount(imageUris.size());
        if(imageUris.size() == 1){
            indicatorView.setVisibility(View.GONE);
        }
        indicatorView.setupIndicators(indicatorView);

        saveImgView = (TextView) findViewById(R.id.txt_save_img);
        saveImgView.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        findViewById(R.id.layout_ok).setOnClickListener(this);
        saveImgView.setOnClickListener(this);
        // The initial box state comes from the entry at the intent index; later pages update it in
        // onPageSelected.
        checkBox.setChecked(imageUris.get(currentPosition).isChecked());
        indicatorView.setCurrentIndex(currentPosition);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                if(PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 15834, new Class[]{int.class}, Void.TYPE).isSupported){
                    return;
                }
                // Keeps the dots, the check box and currentPosition on the new page; the check-box
                // branch of onClick depends on currentPosition being current.
                indicatorView.setCurrentIndex(i);
                checkBox.setChecked(imageUris.get(i).isChecked());
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // After recreation, the saved position overrides the intent index. It is applied here,
        // after the page listener is attached.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        pager.setCurrentItem(currentPosition);
        // Counts flags already set on the incoming entries, e.g. "2" when two arrive checked.
        updateCheckedCount();

        checkBox.setOnClickListener(this);
    }

    /**
     * Scans the whole list each time, e.g. [checked, unchecked, checked] shows "2". The int is
     * turned into a String because TextView.setText(int) would treat it as a string resource id.
     */
    private void updateCheckedCount(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15828, new Class[0], Void.TYPE).isSupported){
            return;
        }
        int checkedCount = 0;
        for(int i =0;i<imageUris.size();i++){
            if(imageUris.get(i).isChecked()){
                checkedCount++;
            }
        }
        checkNumView.setText(checkedCount+"");
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15829, new Class[0], String.class);
        if(proxy.isSupported){
            return (String)proxy.result;
        }
        // Gives "ImagePagerActivity", the simple class name, as the statistics title.
        return this.getClass().getSimpleName();
    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 15830, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }
        // Stores the pager's own current item, which onCreate reads back under the same key.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15831, new Class[]{View.class}, Void.TYPE).isSupported){
            return;
        }
        switch (v.getId()){
            case R.id.btn_save_picture_to_sd:
                if (null != saveDialog && saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
                // falls through: close the dialog, then save the image
            case R.id.txt_save_img:
                StatisticsTools.setClickEvent("300009001");
                saveImage();
                break;
            // Cancel only closes the dialog and saves nothing.
            case R.id.btn_picture_cancal:
                if (null != saveDialog && saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
                break;
            // Both close the screen. The result is whatever the last check-box toggle set; if
            // there was no toggle, no result was set here.
            case R.id.layout_ok:
            case R.id.iv_back:
                finish();
                break;
            case  R.id.cb_checked:
                StatisticsTools.setClickEvent("300009002");
                // Writes the toggle into the shared entry, then rebuilds the result from scratch
                // in list order. For example, with three images and the first and third checked,
                // the result holds those two entries. Each toggle replaces the previous result.
                imageUris.get(currentPosition).setChecked(checkBox.isChecked());
                ArrayList<IImgPagerUri> resultList = new ArrayList<>();
                for(IImgPagerUri item:imageUris){
                    if(item.isChecked()){
                        resultList.add(item);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("intent_extra_checked_img",resultList);
                setResult(RESULT_OK,intent);
                updateCheckedCount();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15832, new Class[]{View.class}, Boolean.TYPE);
        if(proxy.isSupported){
            return (boolean)proxy.result;
        }
        // Created on the first long press and reused after that. It receives this activity, whose
        // onClick has cases for the dialog's save and cancel ids.
        if (saveDialog == null) {
            saveDialog = new SaveImageDialog(this, this);
        }
        // Skips showing when the dialog is already visible or the activity is finishing. Returning
        // true marks the long press as consumed.
        if (null != saveDialog && !saveDialog.isShowing()
                && !isFinishing()) {
            saveDialog.show();
        }
        return true;
    }

    private void saveImage() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15833, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Only the fragment of the page now on screen is used. A missing fragment or a null bitmap
        // gives the failure toast.
        ImageDetailFragment fragment =fragments.get(pager.getCurrentItem());
        if(fragment!=null && fragment.getBitmap()!=null){
            String filePath = null;
            if(fragment.getBitmap()!=null){
                filePath = ShareImageUtil.getInstance().saveBitmapAsPng(fragment.getBitmap(),fragment.getImageName(),true,false);
            }

            // If the save utility returns an empty path, the method ends silently and shows
            // neither toast.
            if(TextUtils.isEmpty(filePath)){
                return;
            }

            // Broadcasting the file URI asks the media scanner to index the new PNG, so gallery
            // apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(filePath));
            intent.setData(contentUri);
            sendBroadcast(intent);
            Toast toast =Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }else{
            Toast toast = Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }
    @Override
    public boolean isPagerStatisticsEnable() {
        // Unconditionally true, with no proxy guard.
        return true;
    }

    /**
     * Shares the activity's list, so each entity handed to a fragment carries the current checked
     * flag.
     */
    private class ImagePagerAdapter extends BaseFragmentAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ArrayList<IImgPagerUri> uris;
        public ImagePagerAdapter(FragmentManager fm, ArrayList<IImgPagerUri> uris) {
            super(fm);
            this.uris =uris;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15835, new Class[0], Integer.TYPE);
            if(proxy.isSupported){
                return (int)proxy.result;
            }
            // A null list gives zero pages instead of an exception.
            return uris == null ? 0 : uris.size();
        }
        @Override
        public Fragment getItem(int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 15836, new Class[]{int.class}, Fragment.class);
            if(proxy.isSupported){
                return (Fragment)proxy.result;
            }
            // The URL and the entity passed along both come from this position.
            String url = uris.get(position).getImgUrl();
            IImgPagerUri entity = uris.get(position);
            // Each fragment also receives the activity's "intent_extra_serial_data" extra, which
            // is null if the intent lacks it.
            ImageDetailFragment fragment = ImageDetailFragment.newInstance(url,getIntent().getSerializableExtra("intent_extra_serial_data"),entity);
            // Records the fragment for saveImage, replacing any earlier one stored for the same
            // position.
            fragments.put(position,fragment);
            return fragment;
        }
    }
}
