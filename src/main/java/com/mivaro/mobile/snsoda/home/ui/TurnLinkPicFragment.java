/*
 * Lets the user pick pictures, finds the QR code in each, asks the server for a replacement code
 * for each decoded text, and paints a new QR code over the old one. The one-key button drives two
 * stages: while the adapter is not editable, a tap decodes codes on a worker thread; after a
 * successful transform, a tap saves full-size composed pictures to the gallery. Worker threads
 * fill or read the shared linkImages list and report back through the main-looper handler. Its
 * messages lead to requestTransform, then the network callback onNetResult, then composition. The
 * same list object backs the grid adapter, so each change shows only after notifyDataSetChanged.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.barcode.decoding.QrCodeImageDecoder;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.smallshop.util.ErrorReporter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.home.activity.TransformLinksActivity;
import com.mivaro.mobile.snsoda.home.adapter.LinkPicSelectorAdapter;
import com.mivaro.mobile.snsoda.home.bean.LinkImageBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.bean.TransformPicListBean;
import com.mivaro.mobile.snsoda.home.task.PictureLinkTask;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PermissionConfig;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.webview.ui.PicFromFolders1Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Description :图片转链分享
 *
 */
public class TurnLinkPicFragment extends SuningBaseFragment implements View.OnClickListener {

    private TextView tipText;
    private RecyclerView picRecycler;
    private TextView oneKeyButton;

    /**
     * Passed to the adapter as the same object, so entries added, removed or replaced here are
     * what the grid draws once it is notified.
     */
    private ArrayList<LinkImageBean> linkImages = new ArrayList<LinkImageBean>();
    private LinkPicSelectorAdapter picAdapter;

    /**
     * Set only when a transform request is sent and cleared after onPause reports it, so
     * statistics go out at most once per request.
     */
    private String shareId;
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    // The background loads, decodes and saves report here: 10211 pictures loaded, 10212 codes
    // decoded, 10214 no code decoded, 10215 pictures saved.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A run that ends after the fragment left its activity has no screen to update.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 10211:
                    hideLoadingView();
                    // The worker thread added entries straight into linkImages; this refresh makes
                    // the grid show them.
                    picAdapter.notifyDataSetChanged();
                    // Enables the button as soon as any picture is in the list, with the text of
                    // the decode stage.
                    updateButtonState(linkImages.size() > 0, false);
                    break;
                case 10212:
                    // At least one code was decoded, so the decoded texts are sent to the server;
                    // the loading view stays up until the network answer is handled.
                    requestTransform();
                    break;
                case 10214:
                    onTransformFailed();
                    break;
                case 10215:
                    hideLoadingView();
                    // The save click disabled the button; it is enabled again here.
                    oneKeyButton.setEnabled(true);
                    displayToast(R.string.baseapi_save_pic_success_new);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_turn_link_pic, container, false);

        initViews(contentView);

        bindListeners();

        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // 上报页面统计
        if (!TextUtils.isEmpty(shareId)) {
            pageBean.setShareid(shareId);
            pageBean.setPageid("APpbfMAaaa");
            StatisticsUtil.onPageResume(getActivity());
            StatisticsUtil.onPagePause(getActivity(), getResources().getString(R.string.found_graphic),
                    "",
                    pageBean.getPageValue(), "");
            shareId = "";
        }
    }

    private void initViews(final View rootView) {
        tipText = (TextView) rootView.findViewById(R.id.tv_transform_tip);
        picRecycler = (RecyclerView) rootView.findViewById(R.id.rcy_pics);
        oneKeyButton = (TextView) rootView.findViewById(R.id.tv_one_key_transform_link_btn);
        // Disabled until the first pictures finish loading and message 10211 enables it.
        oneKeyButton.setEnabled(false);

        // Three columns, with vertical scrolling turned off inside the grid itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        picRecycler.setLayoutManager(gridLayoutManager);
        picAdapter = new LinkPicSelectorAdapter(getActivity(), linkImages);
        picRecycler.invalidateItemDecorations();
        picRecycler.setAdapter(picAdapter);
    }

    private void bindListeners() {
        oneKeyButton.setOnClickListener(this);

        picAdapter.setOnItemEventListener(new LinkPicSelectorAdapter.OnItemItemEventListener() {
            @Override
            public void onAddClick() {
                requestStoragePermission();
            }

            @Override
            public void onItemClick(int position, LinkImageBean linkImage) {
                // Removing an entry recycles its bitmap first, because nothing else holds a
                // reference that would free it later.
                if (linkImages.get(position) == null) {
                    return;
                }

                Bitmap bitmap = linkImages.get(position).getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                    linkImages.get(position).setBitmap(null);
                }
                linkImages.remove(position);
                picAdapter.notifyDataSetChanged();

                // With the last picture gone, the button is greyed out and disabled again.
                if (linkImages.size() == 0) {
                    updateButtonState(false, false);
                }
            }
        });
    }

    private void requestStoragePermission() {
        try {
            PermissionRequester permissionRequester = new PermissionRequester(getSuningActivity());
            PermissionRequester.setModuleCodeConverter(new PermissionConfig());
            // Request code 10 and module code 2 go to the permission library as they stand.
            permissionRequester.requestPermissions(new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE"},
                    10, 2, new SNPermissionCallBack() {
                        @Override
                        public void onPermissionResult(List<PermissionResult> permissionResults) {
                            // openPicSelector runs once for every granted entry in the result
                            // list; null entries and refusals do nothing.
                            for (int i = 0; i < permissionResults.size(); i++) {
                                if (permissionResults.get(i) == null) {
                                    continue;
                                } else if (permissionResults.get(i).isGranted()) {
                                    // 授权通过
                                    openPicSelector();
                                }
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean isAgree) {
                        }
                    });
        } catch (Exception e) {
            // A failure here is only logged, so the add tap then has no visible effect.
            SuningLog.e("TurnLinkPicFragment", "btn_picture_selectfrom_storage:" + e.toString());
        }
    }

    public void openPicSelector() {
        if (getActivity() != null) {
            Intent picActivity = new Intent(getActivity(), PicFromFolders1Activity.class);
            picActivity.putExtra("serverUrl", "");
            picActivity.putExtra("type", 1);
            // The picker is told how many more it may return, so the total stays at nine: with
            // four pictures already chosen, it allows five.
            picActivity.putExtra("pic_max_num_can_choose", 9 - linkImages.size());
            // Request code 1; onActivityResult checks only the result code and the pics_path
            // extra.
            startActivityForResult(picActivity, 1);
        } else {
            SuningLog.e("TurnLinkPicFragment", "getActivity()为null");
        }
    }

    private void loadSelectedPics(final HashSet<String> picPaths) {
        // A null or empty selection returns before the loading view is shown, so there is nothing
        // to hide.
        if (picPaths == null || picPaths.size() <= 0) {
            return;
        }

        showLoadingView();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each path becomes a new entry holding its file path and a reduced bitmap; a file
                // that cannot be decoded still gets an entry, with a null bitmap.
                for (String path : picPaths) {
                    LinkImageBean linkImage = new LinkImageBean();
                    linkImage.setOriginPic(path);
                    linkImage.setBitmap(decodeSampledBitmap(path));
                    linkImages.add(linkImage);
                }

                handler.sendEmptyMessage(10211);
            }
        }).start();
    }

    /**
     * 生成缩略图
     * @param path String              图片的文件路径
     * @return Bitmap                  图片
     */
    private Bitmap decodeSampledBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        // Reduces the picture to roughly 400 pixels tall: an 1800-pixel-tall picture gives 1800 /
        // 400 = 4.5, truncated to 4. A 300-pixel picture gives 0, which the next line raises to 1.
        int inSampleSize = (int)(options.outHeight / 400.0F);
        inSampleSize = inSampleSize > 1 ? inSampleSize : 1;      // 计算实际的缩放比例
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 执行二维码解析
     */
    private void decodeQrCodes() {
        showLoadingView();

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Counts only results with non-empty text; the result is stored on the entry
                    // either way, so a picture without a code keeps a null result.
                    int decodeSuccessCount = 0;
                    for (LinkImageBean linkImage : linkImages) {
                        QrCodeImageDecoder decoder = new QrCodeImageDecoder();
                        if (linkImage == null) {
                            return;
                        }
                        Result result = decoder.decode(linkImage.getOriginPic());
                        if (result != null && !TextUtils.isEmpty(result.getText())) {
                            decodeSuccessCount++;
                        }
                        linkImage.setResult(result);
                    }

                    // One decoded picture out of several is enough to go on to the request; the
                    // others are skipped there.
                    if (decodeSuccessCount > 0) {
                        handler.sendEmptyMessage(10212);
                    } else {
                        handler.sendEmptyMessage(10214);
                    }
                }
            }).start();
        }catch (Exception e) {
            // Only a failure to start the thread reaches this block; it restores the button and
            // reports that the storage card could not be read.
            oneKeyButton.setEnabled(true);
            hideLoadingView();
            SuningLog.e(this, e);
            SuningToaster.showMessage(getActivity(), R.string.do_not_get_SDCard);
        }
    }

    /**
     * 请求图片转链: the decoded texts go out one a line, and the answer maps each to its code.
     */
    private void requestTransform() {
        // Texts are joined in list order, with no leading newline: texts A and B give "A\nB".
        // Pictures without decoded text add nothing.
        StringBuilder content = new StringBuilder();
        for (LinkImageBean linkImage : linkImages) {
            if (linkImage.getResult() != null && !TextUtils.isEmpty(linkImage.getResult().getText())) {
                if (content.length() > 0) {
                    content.append("\n");
                }
                content.append(linkImage.getResult().getText());
            }
        }
        // The new share id also arms the statistics report in onPause.
        shareId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        PictureLinkTask pictureLinkTask = new PictureLinkTask();
        pictureLinkTask.setParams(content.toString(), shareId, null);
        executeNetTask(pictureLinkTask);
    }

    /**
     * 图片转链失败
     */
    private void onTransformFailed() {
        oneKeyButton.setEnabled(true);
        hideLoadingView();

        // Leaves the button enabled with the decode-stage text and the adapter non-editable, so
        // the next tap decodes again.
        displayToast(getString(R.string.transform_links_failure));
        updateButtonState(true, false);
        picAdapter.setEditable(false);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * 图片转链成功
     */
    private void onTransformSuccess() {
        hideLoadingView();
        oneKeyButton.setEnabled(true);

        // Every entry is checked, including pictures that had no QR code. With three pictures and
        // one lacking a code, the partial-success message is shown.
        boolean ifAllCodeFilled = true;
        for (LinkImageBean linkImage : linkImages) {
            if (TextUtils.isEmpty(linkImage.getSerceCode())) {
                ifAllCodeFilled = false;
                break;
            }
        }

        if (ifAllCodeFilled) {
            displayToast(getString(R.string.transform_links_success));
        } else {
            displayToast(getString(R.string.transform_links_success_part));
        }

        // The button now reads as the save action, and the editable adapter makes the next tap in
        // onClick save instead of decode.
        updateButtonState(true, true);
        tipText.setText(getText(R.string.transform_picks_pic_tips));
        picAdapter.setEditable(true);
        picAdapter.notifyDataSetChanged();
    }

    private void saveTransformedPics() {
        showLoadingView();

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LinkImageBean linkImage : linkImages) {
                    // Only entries that got a code and still have a bitmap are saved; by now that
                    // bitmap is the composed preview built in composeTransformedPics.
                    if (linkImage.getBitmap() == null || TextUtils.isEmpty(linkImage.getSerceCode())) {
                        continue;
                    }

                    // The full-size file is decoded again here, so the saved picture keeps the
                    // original resolution rather than the reduced preview.
                    Bitmap originBt = BitmapFactory.decodeFile(linkImage.getOriginPic());
                    if (originBt == null) {
                        continue;
                    }

                    // 计算目前大小与原图的比例
                    float scaleFactor = computeScale(linkImage.getBitmap(), originBt);
                    // The QR position is applied to the full-size picture, scaled by the ratio
                    // between the full-size and preview widths.
                    Bitmap shareBitmap = composeShareBitmap(originBt, linkImage.getResult(), linkImage.getSerceCode(), scaleFactor);
                    if (shareBitmap != null) {
                        // 保存到相册
                        CommonUtil.saveBitmapToGallery(getActivity(), shareBitmap,
                                System.currentTimeMillis() + "_transform.jpg");
                        // Both bitmaps are recycled on each pass, so only one full-size picture is
                        // held at a time.
                        shareBitmap.recycle();
                    }
                    originBt.recycle();
                }

                // Sent even when no picture was saved, so the loading view always closes and the
                // button is always enabled again.
                handler.sendEmptyMessage(10215);
            }
        }).start();
    }

    /**
     * 计算缩放比
     * @param viewPicBitmap Bitmap       显示前的图片
     * @param originBitmap Bitmap        原图
     * @return float                     倍数
     */
    private float computeScale(Bitmap viewPicBitmap, Bitmap originBitmap) {
        // A missing bitmap gives 1.0, so the positions go through unscaled.
        if (viewPicBitmap == null || originBitmap == null) {
            return 1.0F;
        }

        // Widths only: a 1600-pixel-wide original and a 400-pixel-wide preview give 4.0.
        return ((float) originBitmap.getWidth() / (float)viewPicBitmap.getWidth());
    }

    /**
     * 更新button的状态
     * @param isEnable boolean
     * @param ifTransformOver boolean
     */
    private void updateButtonState(boolean isEnable, boolean ifTransformOver) {
        // A disabled button turns grey and keeps its current text; only an enabled button switches
        // between the decode and save wording.
        if (!isEnable) {
            oneKeyButton.setBackgroundResource(R.drawable.bg_transform_links_btn_grey);
            oneKeyButton.setEnabled(false);
        } else {
            oneKeyButton.setBackgroundResource(R.drawable.bg_transform_links_btn_red);
            oneKeyButton.setEnabled(true);

            if (ifTransformOver) {
                oneKeyButton.setText(getText(R.string.one_key_save_my_transform_pics));
            } else {
                oneKeyButton.setText(getText(R.string.one_key_transform_my_pics));
            }
        }
    }

    private void handleTransformResult(SuningJsonTask task, SuningNetResult result) {
        // Three failures return early and lead to onTransformFailed: an unsuccessful result, no
        // data, or an empty code map. Only the first two also send an error report.
        if (!result.isSuccess()) {
            onTransformFailed();
            ErrorReporter.report(TransformLinksActivity.class, task.getUrl(), "tk_sy_picturecustomlink_fail", "首页一键转链_一键转链-图片转链_失败");
            return;
        }

        TransformPicListBean picListBean = (TransformPicListBean) result.getData();
        if (picListBean == null) {
            onTransformFailed();
            ErrorReporter.report(TransformLinksActivity.class, task.getUrl(), "tk_sy_picturecustomlink_data_space", "首页一键转链_一键转链-图片转链_无数据");
            return;
        }

        HashMap<String, String> codeMap = picListBean.getCodeMap();
        if (codeMap == null || codeMap.size() == 0) {
            onTransformFailed();
            return;
        }

        // Used only as a flag that at least one picture got a code.
        String serceCode = null;
        for (LinkImageBean linkImage : linkImages) {
            if (linkImage.getResult() != null && !TextUtils.isEmpty(linkImage.getResult().getText())) {
                // Images whose decoded text is identical receive the same code. serceCode keeps the
                // last code found, so one image left without a code does not fail the others.
                String code = codeMap.get(linkImage.getResult().getText());
                if (!TextUtils.isEmpty(code)) {
                    serceCode = code;
                    linkImage.setSerceCode(code);
                }
            }
        }

        // If no decoded text matched a key in the map, the whole transform fails, even though the
        // map was not empty.
        if (!TextUtils.isEmpty(serceCode)) {
            composeTransformedPics();
        } else {
            onTransformFailed();
        }
    }

    private void composeTransformedPics() {
        for (LinkImageBean linkImage : linkImages) {
            // Entries without a preview bitmap or without a code keep their original picture.
            if (linkImage.getBitmap() == null || TextUtils.isEmpty(linkImage.getSerceCode())) {
                continue;
            }
            // The preview gets scale 1.0 because it is the same bitmap the composition is laid
            // over.
            Bitmap shareBitmap = composeShareBitmap(linkImage.getBitmap(), linkImage.getResult(), linkImage.getSerceCode(), 1.0F);
            if (shareBitmap == null) {
                // When composition fails, the result and code are cleared, so this picture counts
                // as untransformed both in hasTransformedCode and in the later save.
                linkImage.setResult(null);
                linkImage.setSerceCode(null);
                continue;
            }
            // The old preview is recycled and replaced by the composed one, which is then what the
            // grid shows.
            linkImage.getBitmap().recycle();
            linkImage.setBitmap(shareBitmap);
        }

        if (hasTransformedCode()) {
            onTransformSuccess();
        } else {
            onTransformFailed();
        }
    }

    /**
     * Looks for any entry that still has decoded text after composition, since failed compositions
     * cleared theirs.
     */
    private boolean hasTransformedCode() {
        for (LinkImageBean linkImage : linkImages) {
            if (linkImage.getResult() != null && !TextUtils.isEmpty(linkImage.getResult().getText())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 用新的二维码覆盖图片中原二维码的位置
     * @param background Bitmap               底图
     * @param qrResult Result                 二维码解析结果
     * @param serceCode String                佣金码
     * @return Bitmap                         合成后的图片
     */
    private Bitmap composeShareBitmap(Bitmap background, Result qrResult, String serceCode, float scaleFactor) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.transform_link_share_pic, null);
        ImageView productImage = (ImageView) rootView.findViewById(R.id.iv_product);
        ImageView qrCodeImage = (ImageView) rootView.findViewById(R.id.iv_qr_code);

        productImage.setImageBitmap(background);
        // Reads the first four result points; with fewer than four, no composition happens and
        // null is returned.
        ResultPoint[] qrPoints = qrResult.getResultPoints();
        if (qrPoints.length >= 4) {
            int qrEdgeLength = getActivity().getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
            Bitmap qrBitmap = createQrBitmap(serceCode, qrEdgeLength, qrEdgeLength);
            qrCodeImage.setImageBitmap(qrBitmap);
            RelativeLayout.LayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) qrCodeImage.getLayoutParams();
            // Each side is widened by a margin taken from the gap to the fourth point plus 3
            // pixels. With points (100,300), (100,200), (200,200) and (185,285), cutX = 200 - 185
            // + 3 = 18 and cutY = 300 - 285 + 3 = 18.
            float cutX = qrPoints[2].getX() - qrPoints[3].getX() + 3.0F;
            float cutY = qrPoints[0].getY() - qrPoints[3].getY() + 3.0F;
            // Continuing that example at scale 1, the new code starts at left 82 and top 182. At
            // scale 4 it starts at 328 and 728.
            int leftMargin = (int) ((qrPoints[0].getX() - cutX) * scaleFactor);
            int topMargin = (int) ((qrPoints[1].getY() - cutY) * scaleFactor);
            marginLayoutParams.setMargins(leftMargin, topMargin, 0, 0);
            // The width is the distance between the first and third points plus both margins: 100
            // + 36 = 136 at scale 1, or 544 at scale 4. The height is found the same way from the
            // first two points.
            marginLayoutParams.width = (int) ((Math.abs(qrPoints[2].getX() - qrPoints[0].getX()) + cutX * 2) * scaleFactor);
            marginLayoutParams.height = (int) ((Math.abs(qrPoints[0].getY() - qrPoints[1].getY()) + cutY * 2) * scaleFactor);
            qrCodeImage.setLayoutParams(marginLayoutParams);

            return viewToBitmap(rootView);
        }

        return null;
    }

    private Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }

        // Measuring with UNSPECIFIED lets the inflated layout take its natural size, so the bitmap
        // size comes from the layout and its background picture.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        view.layout(0, 0, width, height);
        // layout must run before draw so the views have the positions set by composeShareBitmap.
        view.draw(canvas);
        return bitmap;
    }

    private Bitmap createQrBitmap(String qrContent, int edgeWidth, int edgeHeight) {
        try {
            // Null or empty content gives no QR bitmap; the caller then sets a null image, and the
            // new code is missing from the composed picture.
            if (qrContent == null || "".equals(qrContent) || qrContent.length() < 1) {
                return null;
            }

            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A zero margin lets the code fill the whole square given to it, with no quiet zone.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, edgeWidth, edgeHeight, hints);
            int[] pixels = new int[edgeWidth * edgeHeight];
            for (int y = 0; y < edgeHeight; y++) {
                for (int x = 0; x < edgeWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Dark modules become opaque black. Light ones are fully transparent, so
                        // whatever is drawn beneath them shows through.
                        pixels[y * edgeWidth + x] = 0xff000000;
                    } else {
                        pixels[y * edgeWidth + x] = 0x00ffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(edgeWidth, edgeHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, edgeWidth, 0, 0, edgeWidth, edgeHeight);
            return bitmap;
        } catch (WriterException e) {
            SuningLog.e(this, e);
        }

        return null;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);

        // Calls the base class first, then ignores null tasks or results and any task other than
        // the picture transform.
        if (task == null || result == null) {
            return;
        }

        if (task instanceof PictureLinkTask) {
            handleTransformResult(task, result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked; any successful result carrying a pics_path set is
        // loaded.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            HashSet<String> picPaths = (HashSet<String>)data.getSerializableExtra("pics_path");
            loadSelectedPics(picPaths);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放内存
        for (LinkImageBean linkImage : linkImages) {
            if (linkImage == null) {
                continue;
            }

            Bitmap bitmap = linkImage.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
                linkImage.setBitmap(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_one_key_transform_link_btn) {
            // Disabled at once so a second tap cannot start another worker while one is running;
            // each path through the handler or network callback enables it again.
            oneKeyButton.setEnabled(false);
            if (!picAdapter.isEditable()) {
                // 执行二维码解析
                decodeQrCodes();
            } else {
                saveTransformedPics();
            }
        }
    }
}
