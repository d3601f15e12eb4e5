/*
 * Shows a bottom dialog that turns the "qr_code_url" argument into a QR image and lets the user
 * share it, save it, open a tuike complaint page built from the order ids, or cancel. onCreateView
 * inflates the dialog, plus a second share layout that is never attached, then reads the
 * arguments. onViewCreated widens the window and calls goToMessage, which hides the tuike button
 * when needed and draws the QR into the share layout. The share and save buttons both render that
 * detached layout to a bitmap through captureView. The arguments have to be read before
 * goToMessage runs, and this is guaranteed because onCreateView always comes before onViewCreated.
 */
package com.mivaro.mobile.snsoda.complaint.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description：投诉二维码弹窗
 */
public class ComplaintWayDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Text encoded into the QR image; when it is null or empty no QR is drawn and qrReady stays
     * false.
     */
    private String qrCodeUrl;
    private ImageView shareImage;
    /**
     * Root of the share layout, which is never attached to a window; captureView measures and
     * draws it into a bitmap for sharing and saving.
     */
    private RelativeLayout shareLayout;
    // 保存二维码按钮、推客投诉按钮
    private TextView saveButton, tuikeButton;
    /**
     * Used only to build the tuike complaint URL in onClick.
     */
    private String omsOrderId, omsOrderItemId;
    /**
     * Defaults to 0 when the argument is absent. A value of 3 hides the tuike button and picks the
     * small background, 1 and 2 select a tuike URL, and any other value gives a toast.
     */
    private int orderType;
    /**
     * Set only after goToWebView returns a bitmap; the share button refuses to act while it is
     * false.
     */
    private boolean qrReady = false;
    private ImageView complaintPic;

    /**
     * 页面统计的bean
     */
    private StatisticsPageBean pageBean;

    /**
     * Window settings come first, then the layouts are inflated and the arguments read, so the
     * fields are filled before onViewCreated calls goToMessage.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog installs its content view, so it belongs in onCreateView and
        // not later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
        // Touching outside does not close the dialog; the cancel, share, save and tuike actions
        // call dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_choose_complaint_way, container, false);
        initShareViews(view, inflater);
        bindClicks(view);

        goToCategory();

        // pageBean is created here and read in onResume, so onResume relies on onCreateView having
        // run first.
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("代客投诉弹窗");
        pageBean.setPageid("AqhAfkAaaA");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onPageResume(getActivity());
        StatisticsUtil.onPagePause(getActivity(), "代客投诉弹窗", "", pageBean.getPageValue(), "");
    }

    /**
     * @param view
     * @param savedInstanceState 设置widget
     */
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deferred with post because the dialog container assigns the view's layout params only
        // after attaching it. Example: margin 3dp at density 2 is 6px, so a 1080px screen gives a
        // width of 1080 - 12 = 1068.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    int margin = DensityUtils.dip2px(getActivity(), 3.0F);
                    params.width = DensityUtils.getScreenSize((Context) getActivity())[0] - margin * 2;
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    params.bottomMargin = margin;
                    view.setLayoutParams(params);
                }
            }
        });
        // Runs after the views exist because it posts to saveButton and sets images in the share
        // layout.
        goToMessage();
    }

    /**
     * @brief 设置分享界面
     */
    private void initShareViews(View view, LayoutInflater inflater) {
        // Inflated with a null parent, so this layout is only ever drawn off-screen into a bitmap.
        final View shareView = inflater.inflate(R.layout.dialog_initiate_complaint_share, null, false);
        shareLayout = (RelativeLayout) shareView.findViewById(R.id.rl_complaint_share);
        shareImage = (ImageView) shareView.findViewById(R.id.iv_fragment_member_choose_crowd_share);
        complaintPic = (ImageView) shareView.findViewById(R.id.iv_complaint_pic);
        // The two buttons come from the dialog view, while the fields above come from the detached
        // share view.
        saveButton = (TextView) view.findViewById(R.id.btn_complaint_save);
        tuikeButton = (TextView) view.findViewById(R.id.btn_complaint_tuike);
    }

    /**
     * @param view 绑定点击事件
     */
    private void bindClicks(View view) {
        view.findViewById(R.id.btn_complaint_share).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        tuikeButton.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * When there are no arguments, the URL and ids stay null and orderType stays 0, so no QR is
     * built and the tuike button only shows a toast.
     */
    private void goToCategory() {
        if (getArguments() != null) {
            qrCodeUrl = getArguments().getString("qr_code_url");
            orderType = getArguments().getInt("order_type");
            omsOrderId = getArguments().getString("oms_ord_id");
            omsOrderItemId = getArguments().getString("oms_ord_item_id");
        }
    }

    private void goToMessage() {
        // 订单类型为3或开关关闭时隐藏推客投诉按钮，保存按钮左边距调整
        String switchJson = SwitchManager.getInstance(getActivity()).getSwitchValue("tuike_complain_switch", "1");
        if (orderType == 3 || TextUtils.equals(switchJson, "0")) {
            tuikeButton.setVisibility(View.GONE);

            // Posted so the margin is applied once the button has ConstraintLayout params; 30dp at
            // density 3 is 90px.
            saveButton.post(new Runnable() {
                @Override
                public void run() {
                    if (saveButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams beforeParams = (ConstraintLayout.LayoutParams) saveButton.getLayoutParams();
                        beforeParams.leftMargin = DensityUtils.dip2px(getActivity(), 30.0F);
                        saveButton.setLayoutParams(beforeParams);
                    }
                }
            });
        }

        // If QR generation fails, the images stay unset and qrReady stays false.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            final Bitmap bitmap = goToWebView(qrCodeUrl);
            if (bitmap != null) {
                shareImage.setImageBitmap(bitmap);
                if (orderType == 3) {
                    complaintPic.setImageResource(R.mipmap.icon_complaint_order_bg_small);
                } else {
                    complaintPic.setImageResource(R.mipmap.icon_complaint_order_bg_yigou);
                }
                qrReady = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel button and the tuike button are handled outside the switch, and share and
        // save are handled inside it.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id != R.id.btn_complaint_tuike) {
            switch (id) {
                case R.id.btn_complaint_share:
                    if (!qrReady) {
                        Toast.makeText(getActivity(), getString(R.string.qrcode_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // goToMainTabTwo returns a list of saved image paths, which holds one path
                    // when the capture succeeds.
                    ShareUtils.shareImagesToWeixin(getActivity(), goToMainTabTwo());
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AqhAfkAaaA").setSupplierCode("an").setCommodityName("zxts").build());
                    dismiss();
                    break;
                case R.id.btn_complaint_save:
                    // Captures whatever the share layout currently shows and writes it to the
                    // picture cache.
                    goToMainTabThree();
                    StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AqhAfkAaaA").setSupplierCode("an").setCommodityName("bcxc").build());
                    dismiss();
                    break;
                default:
                    break;
            }
        } else {
            StringBuilder url = new StringBuilder();
            // Order type 2 needs both ids. With ids A1 and B2 this builds csfsUrl +
            // "/myClaims.html#/complaint?omsOrderId=A1&omsOrderItemId=B2&isPromotionOrder=Y".
            if (orderType == 2) {
                if (TextUtils.isEmpty(omsOrderId) || TextUtils.isEmpty(omsOrderItemId)) {
                    // A missing id returns without a toast, and the dialog stays open.
                    return;
                }
                url.append(UrlConfig.csfsUrl);
                url.append("/myClaims.html#/complaint?");
                url.append("omsOrderId=");
                url.append(omsOrderId);
                url.append("&omsOrderItemId=");
                url.append(omsOrderItemId);
                url.append("&isPromotionOrder=Y");
            } else if (orderType == 1) {
                if (TextUtils.isEmpty(omsOrderItemId)) {
                    return;
                }
                url.append(UrlConfig.assssUrl);
                url.append("/assss-web/wap/regimentalCommanderAPPSelfService/toSelfServiceAcceptance.do?");
                url.append("omsOrderItemId=");
                url.append(omsOrderItemId);
                url.append("&isPromotionOrder=Y");
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "订单类型不支持此服务", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder().setCommodityCode("AqhAfkAaaA").setSupplierCode("an").setCommodityName("bcxc").build());
            // The built URL is routed and then the dialog closes; a return above skips both steps.
            BasePageRouter.getInstance().homeBtnForward(url.toString());
            dismiss();
        }
    }

    /**
     * @description 生成分享图片并返回其路径列表
     */
    private List<String> goToMainTabTwo() {
        // Returns an empty list when there is no URL or the capture fails, and otherwise one cache
        // path under the fixed name "complaint.jpg".
        List<String> picUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            Bitmap bitmap = captureView(shareLayout);
            if (bitmap != null) {
                picUrls.add(ShareImageUtil.getInstance().saveBitmapToShareCache(bitmap, "complaint.jpg"));
            }
        }
        return picUrls;
    }

    /**
     * Because the view has no parent, an UNSPECIFIED measure lets it take its natural size. It is
     * then laid out at that size and drawn onto a white canvas, so the transparent light pixels of
     * the QR come out white.
     */
    private Bitmap captureView(View view) {
        if (null == view) {
            return null;
        }
        int spaceWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int spaceHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spaceWidth, spaceHeight);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap returnBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBitmap);
        // Gives a white background under the layout's transparent areas.
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return returnBitmap;
    }

    /**
     * @description 保存二维码图片到本地
     */
    private void goToMainTabThree() {
        // Each save uses the current time in milliseconds as the file name, so repeated saves
        // create new files.
        String saveImgUrl;
        Bitmap bitmap = captureView(shareLayout);
        if (bitmap != null) {
            saveImgUrl = ShareImageUtil.saveBitmapToPicCache(bitmap, System.currentTimeMillis() + ".jpg");
            // The media-scan broadcast makes the saved file visible in the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(saveImgUrl));
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
            Toast.makeText(getActivity(), getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @description 生成二维码
     */
    public Bitmap goToWebView(String url) {
        // The side length comes from a 75dp dimension. The URL is encoded with UTF-8 and zero
        // margin, and each module becomes an opaque black pixel while every other pixel is
        // transparent white. Example: side 225 gives 50625 pixels, and module (x=2, y=1) lands at
        // index 1*225+2 = 227.
        int side = getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        if (null == url) {
            return null;
        }
        try {
            // An empty URL produces no bitmap, so the caller leaves qrReady false.
            if ("".equals(url) || url.length() < 1) {
                return null;
            }
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, side, side, hints);
            int[] pixels = new int[side * side];
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * side + x] = 0xff000000;
                    } else {
                        pixels[y * side + x] = 0x00ffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(side, side,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, side, 0, 0, side, side);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    @Override
    public String getDialogName() {
        // The dialog is named after its simple class name.
        return ComplaintWayDialog.class.getSimpleName();
    }
}
