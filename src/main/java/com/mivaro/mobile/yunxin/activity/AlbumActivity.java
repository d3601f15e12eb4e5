/*
 * Lets the user pick photos from the device's albums into the shared Bimp.tempSelectBitmap list
 * and hands the choice back to the caller through setPluginResult. onCreate loads the image
 * buckets and the flat image list through AlbumHelper, builds the grid with AlbumGridViewAdapter,
 * reads the selection limit, registers the item handler and refreshes the done button, in that
 * order. With from equal to "modifyHeader" a single pick goes straight to ClipPictureActivity;
 * otherwise picks accumulate up to mSelectImageMaxCount. The one field intent is reused for every
 * launched screen and for the result, and onActivityResult reacts to the request codes held in
 * pickerImageFile, clipImageFile and photosPreview.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.AlbumGridViewAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.AlbumHelper;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageBucket;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：相册列表
 */
public class AlbumActivity extends SuningBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String TAG = "AlbumActivity";
    private TextView mTitleView;
    private TextView mPreview;
    private GridView gridView;
    /**
     * Upper bound on selected images; initData replaces it with the KEY_SELECT_IAMGE_MAX_COUNT
     * extra when the intent carries one.
     */
    private int mSelectImageMaxCount = 5;
    /**
     * Request codes for the folder picker, the clip screen and the preview, matched one for one in
     * onActivityResult.
     */
    private int pickerImageFile = 12;
    private int clipImageFile = 13;
    private int photosPreview = 14;
    private AlbumGridViewAdapter gridImageAdapter;
    private Button okButton;
    private Button mPhotoRiginalBtn;
    private Context mContext;
    /**
     * Static, so other screens can read or replace the bucket list; initView overwrites it with
     * AlbumHelper's buckets each time this activity is created.
     */
    private static List<ImageBucket> contentList;
    private ArrayList<ImageItem> dataList;
    /**
     * Set from outside through setFolderName; onActivityResult shows it as the title after the
     * folder picker returns RESULT_OK, unless it is empty.
     */
    private static String folderName = "";
    private static Bitmap bitmap;
    private String from;
    /**
     * Index into contentList set through setSelectListPos; -1 means no bucket is chosen, so the
     * grid keeps its current images.
     */
    private static int selectListPos = -1;
    /**
     * A single Intent shared by every launch and by the returned result, so extras put on it
     * earlier, such as from or preview_urls, are still present on later launches.
     */
    private Intent intent;
    private SuningBaseActivity mActivity;
    /**
     * Whether originals are sent; each change is mirrored into Bimp.setIsSendOribinal so other
     * screens see the same value.
     */
    private boolean isRiginal = false;


    public static List<ImageBucket> getContentList() {
        return contentList;
    }

    public static void setContentList(List<ImageBucket> contentList) {
        AlbumActivity.contentList = contentList;
    }

    public static void setSelectListPos(int selectListPos) {
        AlbumActivity.selectListPos = selectListPos;
    }

    public static void setFolderName(String folderName) {
        AlbumActivity.folderName = folderName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27011, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.plugin_camera_album, true);
        mActivity = this;
        this.mContext = that;
        // from selects the mode: "modifyHeader" means pick one image and clip it, any other value
        // including null means multi-select.
        from = this.getIntent().getStringExtra("from");
        bitmap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.plugin_camera_no_pictures);
        // Resets the shared send-original flag to false at start, matching isRiginal.
        Bimp.setIsSendOribinal(isRiginal);
        // initView must run first, because initListener and isShowOkBt use gridImageAdapter,
        // okButton and mPreview, which it creates.
        initView();
        initData();
        initListener();
        isShowOkBt();

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    private void cancelSelectPhoto() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the shared list before finishing means any screen that later reads
        // Bimp.tempSelectBitmap finds nothing chosen.
        Bimp.tempSelectBitmap.clear();
        this.finish();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(mContext);
        // contentList must be non-null here, since toString is called on it on the next line.
        contentList = helper.getImagesBucketList(false);
        SuningLog.d(TAG, contentList.toString());
        // dataList backs the grid; a folder switch later replaces its contents in place, so the
        // adapter keeps the same list reference.
        dataList = helper.getAllImageList();

        LinearLayout mLLBackView = findViewById(R.id.btn_back);
        mLLBackView.setVisibility(View.VISIBLE);
        // Both the back button and tx_photo open the folder picker rather than leaving this
        // screen.
        mLLBackView.setOnClickListener(new BackListener());

        TextView tTextView = findViewById(R.id.tx_photo);
        tTextView.setVisibility(View.VISIBLE);
        tTextView.setOnClickListener(new BackListener());
        mTitleView = findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(getString(R.string.all_album_title));

        ImageView naviYiView = findViewById(R.id.navi_yi);
        naviYiView.setVisibility(View.GONE);
        Button btnRight = findViewById(R.id.btn_right);
        btnRight.setVisibility(View.GONE);

        TextView mTVTitleCalcel = findViewById(R.id.tx_title_calcel);
        mTVTitleCalcel.setVisibility(View.VISIBLE);
        mTVTitleCalcel.setOnClickListener(new CancelListener());

        RelativeLayout bottomLayout = findViewById(R.id.bottom_layout);
        mPreview = findViewById(R.id.tv_preview);
        mPreview.setOnClickListener(imagePreview);
        mPhotoRiginalBtn = findViewById(R.id.btn_photo_riginal);
        LinearLayout mLLPhotoOriginal = findViewById(R.id.ll_photo_original);
        mLLPhotoOriginal.setOnClickListener(photoClick);
        TextView textView1 = findViewById(R.id.textView1);

        intent = new Intent();
        gridView = findViewById(R.id.myGrid);
        // The adapter receives the same Bimp.tempSelectBitmap list, so selection changes made in
        // this class show in the grid after notifyDataSetChanged.
        gridImageAdapter = new AlbumGridViewAdapter(
                mContext, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        // 为没有照片设置空view
        TextView myText = (TextView) findViewById(R.id.myText);
        gridView.setEmptyView(myText);
        okButton = (Button) findViewById(R.id.ok_button);
        // Only the label is set here; isShowOkBt, called at the end of onCreate, also sets the
        // enabled state.
        if (Bimp.tempSelectBitmap.size() > 0) {
            String doneStr = getResources().getString(R.string.finish);
            String doneStrTemp = doneStr + "(" + Bimp.tempSelectBitmap.size() + ")";
            okButton.setText(doneStrTemp);
        } else {
            okButton.setText(getResources().getString(R.string.finish));
        }
        // Header mode hides the bottom bar with preview, original toggle and done button, because
        // a single pick goes directly to clipping.
        if ("modifyHeader".equals(from)) {
            bottomLayout.setVisibility(View.GONE);
            mPhotoRiginalBtn.setVisibility(View.GONE);
            textView1.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            mPhotoRiginalBtn.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
        }

        okButton.setOnClickListener(new AlbumSendListener());
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent() == null) {
            return;
        }
        try {
            // Any exception while reading the extra is swallowed and the default of 5 stays.
            mSelectImageMaxCount = getIntent().getIntExtra("KEY_SELECT_IAMGE_MAX_COUNT", mSelectImageMaxCount);
        } catch (Exception e) {
        }
    }

    private int getEndPos(int startPos) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(startPos)}, this, changeQuickRedirect, false, 27015, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Without a grid, startPos comes back unchanged; otherwise the last visible position is
        // clamped to dataList's last index, e.g. 40 images and a last visible position of 42 give
        // 39, and an empty dataList gives -1.
        if (gridView == null) return startPos;
        int endPos = 0;
        endPos = gridView.getLastVisiblePosition();
        if (endPos >= dataList.size()) {
            endPos = dataList.size() - 1;
        }
        return endPos;
    }

    private void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27016, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(ToggleButton toggleButton, int position,
                                    boolean isChecked, Button chooseBt) {
                if (PatchProxy.proxy(new Object[]{toggleButton, new Integer(position), new Byte(isChecked ? (byte) 1 : (byte) 0), chooseBt}, this, changeQuickRedirect, false, 27026, new Class[]{ToggleButton.class, Integer.TYPE, Boolean.TYPE, Button.class}, Void.TYPE).isSupported) {
                    return;
                }
                // At the limit, e.g. max 5 with 5 selected, a new check is undone on both widgets;
                // if the tapped item was itself selected it is removed instead, otherwise a toast
                // shows the limit.
                if (Bimp.tempSelectBitmap.size() >= mSelectImageMaxCount && isChecked) {
                    toggleButton.setChecked(false);
                    chooseBt.setSelected(false);
                    if (!removeOneData(dataList.get(position))) {
                        mActivity.displayToast(getResources().getString(R.string.only_choose_num, mSelectImageMaxCount));
                    }
                    return;
                }
                ImageItem imageItem = dataList.get(position);
                // The item's own selected flag is what addCheckedImages reads, so it is set before
                // the branch below.
                imageItem.setSelected(isChecked);
                if (isChecked) {
                    chooseBt.setSelected(true);
                    toggleButton.setChecked(true);
                    // Header mode keeps exactly one item: the list is cleared, the new item added,
                    // and ClipPictureActivity opened with from=album under clipImageFile.
                    if ("modifyHeader".equals(from)) {
                        Bimp.tempSelectBitmap.clear();
                        Bimp.tempSelectBitmap.add(imageItem);
                        gridImageAdapter.notifyDataSetChanged();
                        intent.setClassName(mActivity, "com.mivaro.mobile.yunxin.activity.ClipPictureActivity");
                        intent.putExtra("from", "album");
                        AlbumActivity.this.startPluginActivityForResult(intent, clipImageFile);
                    } else {
                        // Adds every item in dataList flagged selected that is not yet in the
                        // list, not only the tapped one.
                        addCheckedImages();
                    }
                } else {
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    chooseBt.setSelected(false);
                    toggleButton.setChecked(false);
                }
                // Refreshes the done button and the preview label after every change to the
                // selection.
                isShowOkBt();
            }
        });
    }

    /**
     * 添加选中的
     */
    private void addCheckedImages() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dataList == null || dataList.isEmpty()) return;
        for (ImageItem imgItem : dataList) {
            if (imgItem.isSelected()) {
                // The contains check keeps the selection free of duplicates; new entries are
                // appended in dataList order, not tap order.
                if (!Bimp.tempSelectBitmap.contains(imgItem))
                    Bimp.tempSelectBitmap.add(imgItem);
            }
        }
    }

    /**
     * 减去单个数据
     */
    private boolean removeOneData(ImageItem imageItem) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageItem}, this, changeQuickRedirect, false, 27018, new Class[]{ImageItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when the item was in the selection and is now removed, which also
        // refreshes the button; false tells the caller to show the limit toast.
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            isShowOkBt();
            return true;
        }
        return false;
    }

    public void isShowOkBt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // okButton is null until initView runs, so a refresh before then does nothing.
        if (okButton != null) {
            // With 3 selected the button reads the finish string plus "(3)", both controls are
            // enabled and the preview text turns 0xFFFF5500; with 0 both are disabled and the text
            // goes back to 0xFF222222.
            if (Bimp.tempSelectBitmap.size() > 0) {
                String doneStr = getResources().getString(R.string.finish);
                String doneStrTemp = doneStr + "(" + Bimp.tempSelectBitmap.size() + ")";
                okButton.setText(doneStrTemp);
                okButton.setEnabled(true);
                mPreview.setEnabled(true);
                mPreview.setTextColor(0xFFFF5500);
            } else {
                okButton.setText(getResources().getString(R.string.finish));
                okButton.setEnabled(false);
                mPreview.setEnabled(false);
                mPreview.setTextColor(0xFF222222);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 27020, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Back finishes without clearing Bimp.tempSelectBitmap, unlike the cancel button;
        // returning false reports the key event as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
            this.finish();
        }
        return false;
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Refreshes the button from Bimp.tempSelectBitmap whenever the activity returns to the
        // foreground after being stopped.
        isShowOkBt();
        super.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 27023, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled; a cancel from any child screen,
        // including the folder picker or preview, clears the selection and finishes this screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == pickerImageFile) {
                SuningLog.e(TAG, "selectListPos:" + selectListPos);
                // The index must lie within contentList, e.g. with 4 buckets 0 to 3 swap the grid
                // to that bucket's imageList, while -1 leaves it unchanged.
                if (selectListPos >= 0 && selectListPos < contentList.size()
                        && dataList != null) {
                    dataList.clear();
                    dataList.addAll(contentList.get(selectListPos).imageList);
                    gridImageAdapter.notifyDataSetChanged();
                }
                if (!TextUtils.isEmpty(folderName)) {
                    mTitleView.setText(folderName);
                }
            } else if (requestCode == clipImageFile) {
                // data is read without a null check, so the clip screen must return an Intent
                // along with RESULT_OK.
                boolean isClip = data.getBooleanExtra("isClip", false);
                byte[] bytes = data.getByteArrayExtra("bitmap");
                // A clipped result forwards isClip and the bitmap bytes to the caller and closes;
                // otherwise the single selection is dropped so the user can pick again.
                if (isClip) {
                    intent.putExtra("isClip", true);
                    intent.putExtra("bitmap", bytes);
                    this.setPluginResult(RESULT_OK, intent);
                    finish();
                } else {
                    Bimp.tempSelectBitmap.clear();
                    gridImageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == photosPreview) {
                boolean previewsend = data.getBooleanExtra("previewsend", false);
                boolean isOriginal = data.getBooleanExtra("preview_isoriginal", false);
                // previewsend means the user sent from the preview, so RESULT_OK goes to the
                // caller as if done were tapped; otherwise the grid is redrawn and the original
                // button follows the flag returned by the preview.
                if (previewsend) {
                    intent.setClass(mActivity, ChatActivity.class);
                    this.setPluginResult(RESULT_OK, intent);
                    finish();
                } else {
                    gridImageAdapter.notifyDataSetChanged();
                    if (isOriginal) {
                        mPhotoRiginalBtn.setBackgroundResource(R.drawable.photo_selected);
                    } else {
                        mPhotoRiginalBtn.setBackgroundResource(R.drawable.photo_normal);
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            cancelSelectPhoto();
        }
    }


    private class BackListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27028, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Opens ImageFileActivity with the current mode; its RESULT_OK answer is handled under
            // pickerImageFile.
            intent.setClass(mActivity, ImageFileActivity.class);
            intent.putExtra("from", from);
            AlbumActivity.this
                    .startPluginActivityForResult(intent, pickerImageFile);
        }
    }

    private class AlbumSendListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27027, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // In header mode done goes to clipping again; otherwise RESULT_OK is set on the shared
            // intent pointed at ChatActivity and the screen closes, the selection itself staying
            // in Bimp.tempSelectBitmap.
            if ("modifyHeader".equals(from)) {
                intent.setClassName(mActivity, "com.mivaro.mobile.yunxin.activity.ClipPictureActivity");
                intent.putExtra("from", "album");
                AlbumActivity.this.startPluginActivityForResult(intent, clipImageFile);
            } else {
                intent.setClass(mActivity, ChatActivity.class);
                AlbumActivity.this.setPluginResult(RESULT_OK, intent);
                finish();
            }

        }

    }

    private class CancelListener implements
            android.view.View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27029, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Cancel clears the selection and closes this screen.
            cancelSelectPhoto();
        }
    }

    private View.OnClickListener imagePreview = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 27024, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Collects the image paths of the current selection in list order and passes them,
            // with the send-original flag, to AlbumPreviewActivity under photosPreview.
            ArrayList<String> previewUrls = new ArrayList<>();
            if (Bimp.tempSelectBitmap == null) return;
            for (int i = 0, size = Bimp.tempSelectBitmap.size(); i < size; i++) {
                previewUrls.add(Bimp.tempSelectBitmap.get(i).getImagePath());
            }
            intent.putStringArrayListExtra("preview_urls", previewUrls);
            intent.putExtra("preview_isoriginal", Bimp.isSendOribinal());
            intent.setClass(mActivity, AlbumPreviewActivity.class);
            startPluginActivityForResult(intent, photosPreview);
        }
    };

    private View.OnClickListener photoClick = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27025, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each tap flips the flag and pushes it to Bimp before swapping the button drawable,
            // so the preview and send path read the new value.
            isRiginal = !isRiginal;
            Bimp.setIsSendOribinal(isRiginal);
            SuningLog.w(TAG, "--isSendOribinal = " + Bimp.isSendOribinal());
            if (isRiginal) {
                mPhotoRiginalBtn.setBackgroundResource(R.drawable.photo_selected);
            } else {
                mPhotoRiginalBtn.setBackgroundResource(R.drawable.photo_normal);
            }
        }
    };

    @Override
    public String getStatisticsTitle() {
        // Fixed title reported for statistics on this screen.
        return "云信消息-所有照片";
    }
}
