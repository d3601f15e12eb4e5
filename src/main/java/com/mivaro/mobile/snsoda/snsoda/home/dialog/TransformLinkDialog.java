/*
 * Decides from the clipboard's text whether to offer a link-conversion dialog, and then shows one
 * of three layouts inside a fragment. Successive calls to init move clipboardState forward: the
 * first call posts a clipboard read to a main-looper handler, a call made while that read is
 * pending waits, and a call made after it classifies the text. One URL starts a TransformLinkTask,
 * and onResult stores the returned goods and picks the product or failed layout; several links on
 * accepted domains pick the multi-link layout at once. The inherited state field carries each
 * verdict, show adds the fragment, and onViewCreated reveals the view chosen by dialogType.
 */
package com.mivaro.mobile.snsoda.snsoda.home.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;
import com.mivaro.mobile.ebuy.barcode.task.TransformLinkTask;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.clipboard.ClipboardHelper;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.share.manager.PriceCardManager;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements OnResultListener so that the TransformLinkTask started in requestTransformLink
 * reports back to onResult on this instance.
 */
public class TransformLinkDialog
        extends BaseDialog
        implements SuningNetTask.OnResultListener {
    private static final String TAG = "TransformLinkDialog";
    public static ChangeQuickRedirect patchRedirect;
    private ClipboardHelper clipboardHelper;
    /**
     * Written by readClipboard when the handler runs, and read by init and the button listeners;
     * volatile makes the written value visible to a reader on another thread.
     */
    private volatile String clipboardText;
    /**
     * Bound to the main looper, so clipboard reads and clears posted from init run on the main
     * thread whichever thread posts them.
     */
    private DialogHandler handler = new DialogHandler(Looper.getMainLooper(), this);
    /**
     * Set only by a successful onResult; bindSingleLinkView dereferences it, so dialogType 1
     * depends on that result having arrived.
     */
    private GoodsInfo goodsInfo;
    /**
     * 1 selects the single product view, 2 the multi-link view and 3 the failed view; the default
     * 0 matches no branch in onViewCreated, so no view is revealed.
     */
    private int dialogType;
    private View singleView;
    private View multipleView;
    private View failedView;
    // 1: clipboard not read yet, 2: read requested, 3: clipboard text available
    private int clipboardState = 1;

    public TransformLinkDialog() {
    }

    /**
     * Use this rather than the no-argument constructor: without it activityRef and clipboardHelper
     * stay null, show marks NOT_NEED_SHOW, and readClipboard leaves clipboardText null. As in
     * every method here, a supported PatchProxy result replaces the body.
     */
    public static TransformLinkDialog newInstance(SuningActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 24222,
                new Class[]{SuningActivity.class}, TransformLinkDialog.class);
        if (result.isSupported) {
            return (TransformLinkDialog) result.result;
        }
        TransformLinkDialog dialog = new TransformLinkDialog();
        // A weak reference, so a dialog that is kept around does not keep the activity alive; each
        // later use checks or calls get().
        dialog.activityRef = new WeakReference<>(activity);
        dialog.clipboardHelper = new ClipboardHelper(activity);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 24223,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // All three alternative views come from one layout, and onViewCreated makes at most one of
        // them visible based on dialogType.
        View view = inflater.inflate(R.layout.dialog_transform_link, container, false);

        failedView = view.findViewById(R.id.failed);
        singleView = view.findViewById(R.id.single);
        multipleView = view.findViewById(R.id.multipy);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 24224, new Class[]{View.class, Bundle.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, "showDialog, type = " + dialogType);
        // dialogType must be final before the view is created: init sets 2, and onResult sets 1 or
        // 3.
        if (dialogType == 1) {
            singleView.setVisibility(View.VISIBLE);
            bindSingleLinkView(singleView, activityRef.get());
        } else if (dialogType == 2) {
            multipleView.setVisibility(View.VISIBLE);
            setupLinkButtons(multipleView, activityRef.get());
        } else if (dialogType == 3) {
            failedView.setVisibility(View.VISIBLE);
            setupCloseButtons(failedView);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no live activity there is no fragment manager to add to, so the dialog records that
        // it does not need showing.
        if (activityRef == null || activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        FragmentTransaction ft = activityRef.get().getFragmentManager().beginTransaction();
        ft.add(this, "TransformLinkDialog");
        ft.show(this);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // instance state, where a plain commit would throw.
        ft.commitAllowingStateLoss();
        state = DialogState.SHOWING;
    }

    public void setupLinkButtons(View view, final SuningActivity activity) {
        if (PatchProxy.proxy(new Object[]{view, activity}, this, patchRedirect, false, 24226,
                new Class[]{View.class, SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        TextView tvTransformationLinkDialogContent = (TextView) view.findViewById(R.id.tv_transformation_link_dialog_content);
        // Shows the raw clipboard text, the same string later passed on as "links".
        tvTransformationLinkDialogContent.setText(clipboardText);

        final Button btnTransformationLinkDialogOk = (Button) view.findViewById(R.id.btn_transformation_link_dialog_ok);

        btnTransformationLinkDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24235, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("links", clipboardText);
                ActivityNavigator navigator = new ActivityNavigator(activity);
                navigator.goToTransformLinks(bundle);
                // Dismisses only when the user is logged in; otherwise the dialog stays open after
                // navigation starts.
                if (SuningApplication.getInstance().getUserService().isLogin()) {
                    dismiss();
                }
            }
        });

        final Button btnTransformationLinkDialogCancel = (Button) view.findViewById(R.id.btn_transformation_link_dialog_cancel);

        btnTransformationLinkDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24236, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * In the failed layout, the close icon and the acknowledgement text both just dismiss.
     */
    public void setupCloseButtons(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24227, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView dialogClose = (ImageView) view.findViewById(R.id.transformation_dialog_close_img);
        TextView tvIKnow = (TextView) view.findViewById(R.id.i_know_tv);
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24237, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24238, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
    }

    public void bindSingleLinkView(final View view, final SuningActivity activity) {
        if (PatchProxy.proxy(new Object[]{view, activity}, this, patchRedirect, false, 24228,
                new Class[]{View.class, SuningActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        CustomRoundAngleImageView iv_item_search_good = (CustomRoundAngleImageView) view.findViewById(R.id.iv_item_search_good);
        ImageView dialogClose = (ImageView) view.findViewById(R.id.transformation_dialog_close_img);

        TextView tv_item_search_result_title = (TextView) view.findViewById(R.id.tv_item_search_result_title);
        TextView tv_item_search_result_price = (TextView) view.findViewById(R.id.tv_item_search_result_price);
        TextView tv_item_search_result_after_price = (TextView) view.findViewById(R.id.tv_item_search_result_after_price);

        // Empty fields leave the layout's own text in place rather than setting an empty string.
        if (!TextUtils.isEmpty(goodsInfo.getCommodityName())) {
            tv_item_search_result_title.setText(goodsInfo.getCommodityName());
        }

        // Prefers the final price and falls back to the plain price; for example an empty final
        // price and a price of "99.9" format "99.9" into the home_price string.
        if (!TextUtils.isEmpty(goodsInfo.getFinalPrice())) {
            tv_item_search_result_price.setText(activity.getResources().getString(R.string.home_price, PriceCardManager.formatPriceTruncated(goodsInfo.getFinalPrice())));
        } else {
            tv_item_search_result_price.setText(activity.getResources().getString(R.string.home_price, PriceCardManager.formatPriceTruncated(goodsInfo.getPrice())));

        }

        // The commission line uses the same fallback: final commission first, then the commission
        // price.
        if (!TextUtils.isEmpty(goodsInfo.getFinalCommission())) {
            tv_item_search_result_after_price.setText(PriceCardManager.formatPriceTruncated(goodsInfo.getFinalCommission()));
        } else {
            tv_item_search_result_after_price.setText(PriceCardManager.formatPriceTruncated(goodsInfo.getCommissionPrice()));
        }

        // With no picture URL, no load is started and the image view keeps its layout content;
        // otherwise the default icon is passed along with the URL.
        if (!TextUtils.isEmpty(goodsInfo.getPicUrl())) {
            Meteor.with(activity).loadImage(goodsInfo.getPicUrl(), iv_item_search_good, R.mipmap.icon_default_img);
        }

        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24239, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        Button btn_transformation_link_dialog_ok = (Button) view.findViewById(R.id.btn_transformation_link_dialog_ok);
        btn_transformation_link_dialog_ok.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24240, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Here dismiss always runs before navigating, unlike the multi-link OK
                        // button, which dismisses only for a logged-in user.
                        dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("links", clipboardText);
                        ActivityNavigator navigator = new ActivityNavigator(activity);
                        navigator.goToTransformLinks(bundle);

                    }
                }
        );

        Button btn_transformation_link_dialog_commodity = (Button) view.findViewById(R.id.btn_transformation_link_dialog_commodity);
        btn_transformation_link_dialog_commodity.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 24241, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dismiss();
                        // Opens the product detail from the commodity and supplier codes that
                        // onResult stored.
                        new ActivityNavigator(activity).goToCommodityDetailWithLogin(goodsInfo.getCommodityCode(), goodsInfo.getSupplierCode());
                    }
                }
        );
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example trace: the first call posts the read and sets 2; a call made before the handler
        // runs sleeps 100 ms and changes nothing; once the handler has set 3, the next call
        // classifies the text.
        if (clipboardState == 1) {
            handler.sendEmptyMessage(DialogHandler.MESSAGE_READ_CLIPBOARD);
            // Set after posting; when init runs on the main thread, the posted message cannot run
            // before this assignment.
            clipboardState = 2;
        } else if (clipboardState == 2) {
            Log.d(TAG, "wait 100 milli seconds");
            try {
                // Blocks the calling thread for the wait; an interruption is swallowed and the
                // call simply returns.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                //empty block
            }
        } else if (clipboardState == 3) {
            // A null clipboardText, which is what readClipboard leaves when there is no helper,
            // also lands here.
            if (TextUtils.isEmpty(clipboardText)) {
                Log.d(TAG, "clip text is empty, not show");
                state = DialogState.NOT_NEED_SHOW;
                return;
            }

            if (isSingleUrl(clipboardText)) {
                // Text holding exactly one URL plus this fixed marker is dropped without any
                // network request.
                if (clipboardText.contains("拆红包")) {
                    Log.d(TAG, "single red packet");
                    state = DialogState.NOT_NEED_SHOW;
                } else {
                    // INIT_STARTED covers the request in flight; onResult later replaces it with
                    // NEED_SHOW or NOT_NEED_SHOW, and requestTransformLink may set NOT_NEED_SHOW
                    // first.
                    state = DialogState.INIT_STARTED;
                    requestTransformLink(clipboardText);
                }
            } else {
                // Reached for zero URLs as well as several, so text without any URL that contains
                // one of the two domain strings also gets the multi-link dialog.
                if (!clipboardText.contains("mivaro.com") && !clipboardText.contains("suning.cn")) {
                    Log.d(TAG, "multiple link not right 1");
                    state = DialogState.NOT_NEED_SHOW;
                } else if (clipboardText.contains("cnsuning")) {
                    Log.d(TAG, "multiple link not right 2");
                    state = DialogState.NOT_NEED_SHOW;
                } else {
                    Log.d(TAG, "multiple link");
                    state = DialogState.NEED_SHOW;
                    dialogType = 2;
                    // The clear is posted to the main-looper handler, so a later read does not
                    // find the same links again.
                    handler.sendEmptyMessage(DialogHandler.MESSAGE_CLEAR_CLIPBOARD);
                }
            }
        }
    }

    public void readClipboard() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24230, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (clipboardHelper != null) {
            // The helper's result is stored as is, so init's emptiness check handles an empty
            // clipboard.
            clipboardText = clipboardHelper.getClipboardText();
        }
    }

    public void clearClipboard() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 24231, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (clipboardHelper != null) {
            clipboardHelper.clearClipboard();
        }
    }

    public void requestTransformLink(String clipboardText) {
        if (PatchProxy.proxy(new Object[]{clipboardText}, this, patchRedirect, false, 24232, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }

        // Bails out before any network work when the activity is gone or, just below, when no user
        // is logged in; either way the dialog will not show.
        if (activityRef.get() == null) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }
        Log.d(TAG, "sendTransformLinkTask");
        if (!SuningApplication.getInstance().getUserService().isLogin()) {
            state = DialogState.NOT_NEED_SHOW;
            return;
        }

        TransformLinkTask task = new TransformLinkTask();
        task.setCityCode(CommonUtil.getCurrentCityCode());
        task.setLink(clipboardText, 200);
        task.setLoadingType(0);
        // Results arrive in onResult, which alone decides between dialogType 1 and 3.
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 24233,
                new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }

        // A failed request, or data that is not a GoodsInfo, suppresses the dialog and leaves the
        // clipboard untouched.
        if (result.isSuccess()) {
            if (!(result.getData() instanceof GoodsInfo)) {
                state = DialogState.NOT_NEED_SHOW;
                return;
            }
            goodsInfo = (GoodsInfo) result.getData();
            // Goods with no price still show, but with the failed layout; either way the clipboard
            // is cleared so the same link is not converted again.
            if (TextUtils.isEmpty(goodsInfo.getPrice())) {
                Log.d(TAG, "price is empty");
                state = DialogState.NEED_SHOW;
                dialogType = 3;
                // Cleared directly on the callback's thread instead of through the handler used in
                // init.
                clipboardHelper.clearClipboard();
            } else {
                Log.d(TAG, "single link ok");
                state = DialogState.NEED_SHOW;
                //single link
                dialogType = 1;
                clipboardHelper.clearClipboard();
            }

        } else {
            state = DialogState.NOT_NEED_SHOW;
        }
    }

    private boolean isSingleUrl(String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 24234, new Class[]{String.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        List<String> urls = CommonUtil.findAllMatches("http[s]?://([\\x21-\\xff]+\\.)+[\\x21-\\xff]+", msg);
        // True only for exactly one match; zero or two or more matches send init down the
        // multi-link path.
        if (!urls.isEmpty() && urls.size() == 1) {
            //have only one url
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the dialog weakly so queued messages do not keep it alive; a message that arrives
     * after the dialog is collected is ignored.
     */
    private static class DialogHandler
            extends Handler {
        public static ChangeQuickRedirect patchRedirect;
        private static final int MESSAGE_READ_CLIPBOARD = 1;
        private static final int MESSAGE_CLEAR_CLIPBOARD = 2;
        private WeakReference<TransformLinkDialog> dialogRef;

        private DialogHandler(Looper looper, TransformLinkDialog dialog) {
            super(looper);

            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 24242, new Class[]{Message.class},
                    Void.TYPE).isSupported) {
                return;
            }

            super.handleMessage(msg);

            // Stops here once the dialog has been collected, because both cases below dereference
            // it.
            if (dialogRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_READ_CLIPBOARD:
                    // Reads the text before setting state 3, so init sees state 3 only after
                    // clipboardText has been assigned.
                    dialogRef.get().readClipboard();
                    dialogRef.get().clipboardState = 3;
                    break;
                case MESSAGE_CLEAR_CLIPBOARD:
                    // Clearing has no state change; init has already set the dialog's verdict
                    // before posting this.
                    dialogRef.get().clearClipboard();
                    break;
                default:
                    break;
            }
        }
    }
}
