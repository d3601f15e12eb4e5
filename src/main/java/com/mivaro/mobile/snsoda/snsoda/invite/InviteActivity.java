/*
 * Shows a horizontal carousel of invite poster cards, with a description for the card in focus and
 * the user's invite code, and lets the user share or save that card. onCreate styles the status
 * bar and calls initViews, which binds the views, attaches a PosterCarouselController to the
 * RecyclerView and starts loadInviteInfo. The picture reply arrives in onNetResult, which either
 * builds the InviteCardAdapter or shows the empty-data or no-network panel. The controller's
 * current position is shared state: the scroll listener, share tracking, captureRayBitmap and
 * saveAndShareImage all index cards by it. Sharing copies the texts to the clipboard, and
 * onDestroy clears the clipboard.
 */
package com.mivaro.mobile.snsoda.snsoda.invite;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zalnera.sdk.base.utils.LogUtils;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.popularize.controller.PosterCarouselController;
import com.mivaro.mobile.snsoda.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.snsoda.popularize.widget.SpeedRecyclerView;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePicData;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePics;
import com.mivaro.mobile.snsoda.snsoda.invite.pics.InvitePicsTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.ImmersiveUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.utils.StatusBarUtil;
import com.mivaro.mobile.snsoda.mine.util.PermissionSettingUtils;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.SodaUserInfo;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 邀请页面
 */
public class InviteActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Hot-patch hook read by the PatchProxy.proxy guards below, including those in the anonymous
     * listeners, which resolve to this same static field.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 邀请信息
     */
    private InvitePics inviteData;


    /**
     * 控制
     */
    private PosterCarouselController controller = null;
    /**
     * Created once in initViews, with a null background; showRulePopUp gives it fresh content on
     * every open.
     */
    private PopupWindow rulePopup;
    private ImageView backButton;
    private ImageView ruleButton;
    private SpeedRecyclerView recyclerView;
    private InviteCardAdapter adapter;
    private TextView inviteCodeText;
    private TextView inviteDesText;
    private View weChatWriteView;
    private TextView shareButton;
    private LinearLayout inviteLayout;
    private Context mContext;
    private SuningActivity mActivity;
    private int position = 0;
    /**
     * Created on the first share tap and reused afterwards; its item listener is replaced each
     * time showSharePopUp runs.
     */
    private SharePopUp sharePopUp;
    /**
     * Set to true only by the download action, which makes saveAndShareImage show save toasts.
     * Both WeChat actions set it to false, so they save without toasts before sharing.
     */
    private boolean saveAfterShare;
    private View noDataLayout;
    private View noDataView;
    private View noNetView;
    private View refreshButton;
    /**
     * Reloaded from preferences in every onResume, then formatted into inviteCodeText when data
     * loads or the list scrolls.
     */
    private String inviteCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a loaded patch claims this method, isSupported is true and the patch runs instead, so
        // the body below is skipped. Most methods in these two classes open with the same guard.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 24414, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // From Lollipop the window draws its own status bar background, so it can be set to white.
        // From Marshmallow the light-status-bar flag turns the icons dark so they stay readable on
        // white, and LAYOUT_FULLSCREEN lets content extend under the bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        if (ImmersiveUtils.isSupported()) {
            ImmersiveUtils.setImmersive(this, true);
        }
        setContentView(R.layout.activity_invite_friend);

        // initViews looks up views from the layout and starts the network request, so it has to
        // run after setContentView.
        initViews();
        StatisticsUtil.trackInviteFriendExposure();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Read again every time the page becomes visible. The text views only pick up the new
        // value on the next load result or scroll.
        inviteCode = SuningSP.getInstance().getPreferencesVal("sp_last_union_yzm", "");
        LogUtils.error("goToInvite inviteCodeContent:" + inviteCode);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContext = this;
        mActivity = this;
        rulePopup = new PopupWindow(mActivity);
        rulePopup.setBackgroundDrawable(null);

        inviteLayout = (LinearLayout) findViewById(R.id.invite_lay);
        backButton = (ImageView) findViewById(R.id.back);
        ruleButton = (ImageView) findViewById(R.id.rule);
        weChatWriteView = findViewById(R.id.weichat_write);
        recyclerView = (SpeedRecyclerView) findViewById(R.id.speedrecyclerView);
        inviteCodeText = (TextView) findViewById(R.id.invite_code);
        inviteDesText = (TextView) findViewById(R.id.invite_des);
        shareButton = (TextView) findViewById(R.id.share);
        noDataLayout = findViewById(R.id.ll_no_data);
        noDataView = findViewById(R.id.no_data);
        noNetView = findViewById(R.id.no_net);
        // The refresh button sits inside the no-network panel, so it is looked up from noNetView
        // rather than the whole activity.
        refreshButton = noNetView.findViewById(R.id.tv_network_error_refresh);


        // All five views share this activity as their listener, and onClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        weChatWriteView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // Pushes the header down by the status bar height, because the window lets content draw
        // beneath the bar. This assumes inviteLayout's parent is a RelativeLayout; otherwise the
        // cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inviteLayout.getLayoutParams();
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight((Context) this), 0, 0);
        inviteLayout.setLayoutParams(layoutParams);

        //设置RecycleView的方向为水平
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The controller starts at card 0. Every adapter.getCards().get(...) and
        // getPicList().get(...) lookup in this class indexes by controller.getCurrentPosition().
        controller = new PosterCarouselController();
        controller.setCardWidth(248.0F);
        controller.setCardHeight(396.0F);
        controller.setCurrentPosition(0);
        controller.bindRecyclerView(recyclerView);
        controller.setPagePadding(10);
        controller.setSideCardWidth(44);

        //滚动状态监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 24431, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                // Acts only once scrolling has fully settled, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshView();
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 24432, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll step, so the texts follow the focused card. Before the
                // first successful load the adapter is null, and the resulting exception is caught
                // and logged.
                try {
                    inviteDesText.setText(((InvitePicData) adapter.getCards().get(controller.getCurrentPosition())).getDescription());
                    // invite_code is a format string that takes inviteCode as its argument.
                    inviteCodeText.setText(mActivity.getResources().getString(R.string.invite_code, inviteCode));
                } catch (Exception e) {
                    LogUtils.error(" mRecyclerView onScrolled: " + e.getMessage());
                }
            }
        });
        loadInviteInfo();
    }

    private void loadInviteInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24418, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The reply is routed back to onNetResult, where case 9008 matches this id.
        InvitePicsTask invitePicsTask = new InvitePicsTask();
        invitePicsTask.setId(9008);
        invitePicsTask.setLoadingType(1);
        executeNetTask(invitePicsTask);

        // Runs alongside the picture request. The WeChat-fill prompt is hidden only when the
        // profile already holds a non-empty WeChat number; a null profile or a failed query shows
        // it.
        getUserService().querySodaUserInfo(true, new UserService.QuerySodaUserInfoCallback() {
            @Override
            public void onQuerySodaSuccess(SodaUserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, patchRedirect, false, 24433, new Class[]{SodaUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (userInfo != null && !TextUtils.isEmpty(userInfo.getWeChatNo())) {
                    weChatWriteView.setVisibility(View.GONE);
                } else {
                    weChatWriteView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onQuerySodaFail(int errorType, String errorMessage) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorType), errorMessage}, this, patchRedirect, false, 24434, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }

                weChatWriteView.setVisibility(View.VISIBLE);
            }
        });
    }


    private void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24419, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.error("refresh view");
        // Guarded because inviteData is null until the first successful load.
        try {
            if (controller.getCurrentPosition() >= 0 && controller.getCurrentPosition() <= inviteData.getContents().size()) {
                return;
            }

        } catch (Exception e) {
            LogUtils.error("refresh view e: " + e.getMessage());
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 24420, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(task, result);
        // Dispatches on the id that was set on the task before it was executed.
        switch (task.getId()) {
            case 9008:
                if (result != null && result.isSuccess()) {
                    // Reporting is kept apart from display. A success with a non-InvitePics
                    // payload or an empty list is reported as empty data; any other outcome is
                    // reported as a failed call.
                    if (!(result.getData() instanceof InvitePics) || (InvitePics) result.getData() == null || ((InvitePics) result.getData()).getContents().size() == 0) {
                        ErrorReporter.report(this, task.getUrl(), "invite_friends_space", "邀新接口_空数据");
                    }
                } else {
                    ErrorReporter.report(this, task.getUrl(), "invite_friends_fail", "邀新接口_失败");
                }

                // Only a successful reply holding a non-empty InvitePics fills the carousel.
                // Anything else falls through to the empty-data or no-network panel.
                if (result != null && result.isSuccess() && result.getData() instanceof InvitePics && (InvitePics) result.getData() != null && ((InvitePics) result.getData()).getContents().size() != 0) {
                    inviteData = (InvitePics) result.getData();
                    noDataLayout.setVisibility(View.GONE);
                    adapter = new InviteCardAdapter();
                    // The adapter receives the screen's height-to-width ratio; for example, a
                    // 1080×2340 screen gives 2340 / 1080 ≈ 2.17.
                    adapter.setScreenRatio((float) ScreenUtils.getScreenHeight(this) / ScreenUtils.getScreenWidth(this));
                    adapter.setCards(inviteData.getContents());
                    // The invite link is handed to the adapter as the QR code content for the
                    // cards.
                    adapter.setQrCodeContent(inviteData.getInviteLink());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // Fills the texts for the starting card straight away, because no scroll event
                    // has fired yet.
                    try {
                        inviteDesText.setText(((InvitePicData) adapter.getCards().get(controller.getCurrentPosition())).getDescription());
                        inviteCodeText.setText(mActivity.getResources().getString(R.string.invite_code, inviteCode));
                    } catch (Exception e) {
                        LogUtils.error(" onNetResult: " + e.getMessage());
                    }
                } else {
                    // When offline, showNetState(false) shows the no-network view with its refresh
                    // button; otherwise the empty-data view is shown.
                    if (!isNetworkAvailable()) {
                        showNetState(false);
                    } else {
                        showNetState(true);
                    }
                }
                break;

            case 9009:
                // Puts a string reply straight into the code text, replacing the formatted
                // invite_code text.
                if (result != null && result.isSuccess() && result.getData() instanceof String) {
                    try {
                        inviteCodeText.setText((String) result.getData());
                    } catch (Exception e) {
                        LogUtils.error(" onNetResult inviteCode set exp: " + e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void checkPermissionAndSave() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24421, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Writing the poster file needs storage permission. If it is not yet granted, the answer
        // comes back later through onRequestPermissionsResult with request code 200.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 此处为android 6.0以上动态授权的权限申请代码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        } else {
            saveAndShareImage();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, 24422, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 is the request code used in checkPermissionAndSave.
        if (requestCode == 200) {
            // Exactly one permission was requested, so exactly one granted result is required.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //打开权限许可
                saveAndShareImage();
            } else {
                //拒绝了权限
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // A false rationale after a denial means the system will no longer show the
                // prompt, so the user is pointed to the app settings instead of just seeing a
                // failure toast.
                if (!showRationale) {
                    displayAlertMessag(getString(R.string.permission_no_save_to_setting),
                            getString(R.string.to_setting), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24435, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    PermissionSettingUtils.openPermissionSettings(mContext);
                                }
                            });

                } else {
                    SuningToast.showMessage(mContext,
                            mContext.getResources().getString((R.string.save_fail)));
                }
            }
        }
    }

    /**
     * 保存图片
     *
     * @return 保存的图片路径
     */
    private String saveAndShareImage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24423, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Captures the focused card. When the user saves explicitly and capture fails, a toast is
        // shown and an empty path is returned.
        Bitmap RayCartBitmap = captureRayBitmap();
        if (RayCartBitmap == null && saveAfterShare) {
            SuningToast.showMessage(mContext,
                    mContext.getResources().getString((R.string.save_fail)));
            return "";
        }
        // With no data loaded there is no image name to save under, so an empty path is returned.
        if (inviteData == null) {
            return "";
        }
        // The file name comes from the focused card's data, indexed by the same controller
        // position as the captured view.
        String path = ShareImageUtil.getInstance().saveBitmapAsPng(RayCartBitmap, ((InvitePicData) inviteData.getContents().get(controller.getCurrentPosition())).getImageName(), true, false);
        // Broadcasts a media scan for the new PNG so it appears in the device gallery.
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri localUri = Uri.fromFile(new File(path));
        localIntent.setData(localUri);
        sendBroadcast(localIntent);
        // Only the download action reaches this toast; the WeChat paths save without it.
        if (saveAfterShare) {
            SuningToast.showMessage(mContext,
                    mContext.getResources().getString((R.string.save_success)));
        }
        return path;
    }


    private Bitmap captureRayBitmap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24424, new Class[0], Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // findViewByPosition returns null when the focused card is not laid out, for example
        // before data loads. Both null checks let the caller handle a missing card.
        View rootView = recyclerView.getLayoutManager().findViewByPosition(controller.getCurrentPosition());
        if (rootView == null)
            return null;
        View rayView = rootView.findViewById(R.id.invite_cart_ray);
        if (rayView == null)
            return null;

        return captureView(rayView);
    }

    public Bitmap captureView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24425, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Re-measures the view at its current size with EXACTLY specs and lays it out in the same
        // place, so drawing uses those bounds. For example, a 600×900 view gives a 600×900
        // ARGB_8888 bitmap of about 2.1 MB.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // Paints white first so any transparent parts of the card come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24426, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Handles the five listeners set in initViews, chosen by view id.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rule:
                showRulePopUp();
                StatisticsUtil.trackPageExposure("bt", "gz");
                break;
            case R.id.weichat_write:
                new ActivityNavigator(this).goToPersonalWxQrCode(null);
                StatisticsUtil.trackPageExposure("txwx", "ljtx");
                break;
            case R.id.share:
                showSharePopUp();
                break;
            case R.id.tv_network_error_refresh:
                // Retry sends both the picture request and the user-info query again.
                loadInviteInfo();
                break;
            default:
                break;
        }
    }

    private void showSharePopUp() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24427, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (sharePopUp == null) {
            sharePopUp = new SharePopUp(mActivity);
        }

        //复制入剪切板
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText("text", inviteDesText.getText() + "\n" + inviteCodeText.getText());
            clipboardManager.setPrimaryClip(clipData);
        }

        // The listener is reset on every open. All three actions read the controller position when
        // they are tapped, not when the popup opened.
        sharePopUp.setItemClickListener(new SharePopUp.OnItemClickListener() {
            @Override
            public void onWeixinFriendsClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24436, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Saves the focused card without toasts, then hands the returned path to the
                // WeChat friend share.
                saveAfterShare = false;
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("Au0JKSaAAa")
                        .setSupplierCode("fxzj")
                        .setCommodityName("wxhy")
                        .setPgPrice("share")
                        .build());


                SuningToast.showMessage(mContext,
                        mContext.getResources().getString((R.string.invite_share_to_wx_msg)));
                ShareUtil.getWXapi(mActivity);
                String path = saveAndShareImage();
                ArrayList<String> pics = new ArrayList<>(1);
                pics.add(path);
                ShareUtils.shareImagesToWeixin(mActivity, pics);
            }

            @Override
            public void onWeixinCircleClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24437, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Same flow as the friend share, but posts the image to the timeline with empty
                // text.
                saveAfterShare = false;
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("Au0JKSaAAa")
                        .setSupplierCode("fxzj")
                        .setCommodityName("pyq")
                        .setPgPrice("share")
                        .build());

                SuningToast.showMessage(mContext,
                        mContext.getResources().getString((R.string.invite_share_to_wx_msg)));
                ShareUtil.getWXapi(mActivity);
                String path = saveAndShareImage();
                ArrayList<String> pics = new ArrayList<>(1);
                pics.add(path);
                ShareUtils.shareImagesToTimeline(mActivity, "", pics);
            }

            @Override
            public void onDownloadClick() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24438, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Download goes through the permission check, so saving happens either now or
                // after the permission is granted, with toasts in both cases.
                saveAfterShare = true;
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("Au0JKSaAAa")
                        .setSupplierCode("fxzj")
                        .setCommodityName("bctp")
                        .setPgPrice("share")
                        .build());
                checkPermissionAndSave();
            }
        });

        // Shown at the bottom centre, anchored to the root view.
        sharePopUp.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // The tracking name is 1-based: a focused card at position 2 is reported as fx3.
        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                .setCommodityCode("Au0JKSaAAa")
                .setSupplierCode("ljfx")
                .setCommodityName("fx" + (controller.getCurrentPosition() + 1))
                .setPgPrice("share")
                .setCommodityType("3")
                .build());
    }

    private void showRulePopUp() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24428, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Full-screen and focusable, so the popup takes input while it is open.
        rulePopup.setFocusable(true);
        rulePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        rulePopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // The layout is inflated again on every open, so both close listeners are attached again
        // each time.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.invite_rule_pop, null);
        rulePopup.setContentView(contentView);
        View view = rulePopup.getContentView();

        if (view != null) {
            //关闭按钮的点击事件
            view.findViewById(R.id.rule_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24439, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    rulePopup.dismiss();
                }
            });

            // Tapping the outer layer also closes the popup, just like the close button.
            view.findViewById(R.id.pop_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 24440, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    rulePopup.dismiss();
                }
            });

            TextView tv = ((TextView) view.findViewById(R.id.rule_content));
            // Lets the rule text scroll inside its TextView when it is longer than the box.
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        rulePopup.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24429, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Clearing here also removes the invite text that showSharePopUp put on the clipboard.
        new ClipboardHelper(this).clearClipboard();
    }

    /**
     * 控制网络状态
     *
     * @param isNetState true 网络可用，显示空数据 false 网络不可用
     */
    public void showNetState(boolean isNetState) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNetState ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 24430, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both branches make the container visible. true shows the empty-data view and false shows
        // the no-network view.
        if (isNetState) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        }
    }

}
