/*
 * Converts a link copied to the clipboard through a network task and reports the outcome either as
 * state on the hosting activity or as a dialog. queryClipboardProduct first waits for the customer
 * number, then sends the current clipboard text to TransformLinkTask. The listener reads the
 * clipboard again, so the text must still be there when the reply arrives. With fromHome the
 * outcome only sets navigation type and check state on the host. Otherwise a product or failure
 * dialog appears and the clipboard is emptied.
 */
package com.mivaro.mobile.snsoda.clipboard;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.utils.NumberFormatUtils2;
import com.mivaro.mobile.ebuy.barcode.model.GoodsInfo;
import com.mivaro.mobile.ebuy.barcode.task.TransformLinkTask;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.snsoda.mine.controller.MemberIDController;
import com.mivaro.mobile.snsoda.snsoda.HomeActivity;
import com.mivaro.mobile.snsoda.utils.RequestParamUtils;

/**
 * Reads and clears the clipboard and shows the dialogs for a link found there. The clipboard
 * states are handed to the shell that built the helper: HomeActivity, or MainActivity (its
 * dmPopupState, dmLoadMode, barcode result and pending link).
 */
public class ClipboardHelper {
    /**
     * Static Robust hook read by every PatchProxy.proxy call in this class's own methods; each
     * anonymous listener below declares its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host used for system services, dialogs and navigation, and the only place state is written;
     * the two state setters expect it to be a MainActivity or a HomeActivity.
     */
    private SuningActivity activity;

    public ClipboardHelper(@NonNull SuningActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads only item 0 of the primary clip, so a multi-item clip yields just its first entry. It
     * returns "" when the service is missing, no clip exists, or that item has null or empty text
     * (for example a URI-only item). toString drops any styling spans.
     */
    public String getClipboardText() {
        // When a Robust patch claims this method, its String result replaces the whole body below;
        // the same guard opens every method and listener here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15182, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return "";
        }
        ClipData clipData = clipboardManager.getPrimaryClip();
        // The checks short-circuit in order, so getItemAt(0) is never called on a clip with zero
        // items.
        if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0) != null
                && !TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
            return clipData.getItemAt(0).getText().toString();
        }
        return "";
    }

    /**
     * Overwrites the primary clip with an empty plain-text clip labelled "text" instead of
     * removing it, so a later getClipboardText returns "". The unpatched body returns "", and
     * callers here ignore the value.
     */
    public String clearClipboard() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15183, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", "");
        // Without a clipboard service nothing is overwritten, and the method still returns
        // normally.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(mClipData);
        }
        return "";
    }


    /**
     * Shows the converted product with image, title, price and commission. The close icon only
     * dismisses, OK forwards the link under "links", and the commodity button opens product detail
     * by commodity and supplier code. A null goodsInfo shows nothing and leaves the check state
     * unchanged.
     */
    public void showClipProductDialog(final GoodsInfo goodsInfo, final String link) {
        if (PatchProxy.proxy(new Object[]{goodsInfo, link}, this, changeQuickRedirect, false, 15185, new Class[]{GoodsInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (goodsInfo == null) {
            return;
        }
        View view = View.inflate(activity, R.layout.view_clip_product, null);
        final Dialog dialog = new Dialog(activity, R.style.customdialog);
        dialog.setContentView(view);
        // Back-press and outside taps are both disabled, so the dialog can close only through the
        // three controls wired below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        CustomRoundAngleImageView iv_item_search_good = (CustomRoundAngleImageView) view.findViewById(R.id.iv_item_search_good);
        ImageView transformation_dialog_close_img = (ImageView) view.findViewById(R.id.transformation_dialog_close_img);
        TextView tv_item_search_result_title = (TextView) view.findViewById(R.id.tv_item_search_result_title);
        TextView tv_item_search_result_price = (TextView) view.findViewById(R.id.tv_item_search_result_price);
        TextView tv_item_search_result_after_price = (TextView) view.findViewById(R.id.tv_item_search_result_after_price);

        // With no commodity name the title view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(goodsInfo.getCommodityName())) {
            tv_item_search_result_title.setText(goodsInfo.getCommodityName());
        }

        // finalPrice wins whenever it is non-empty; otherwise price is formatted without checking
        // whether it is empty itself.
        if (!TextUtils.isEmpty(goodsInfo.getFinalPrice())) {
            tv_item_search_result_price.setText(this.activity.getResources().getString(R.string.home_price, NumberFormatUtils2.formatPrice(goodsInfo.getFinalPrice())));
        } else {
            tv_item_search_result_price.setText(this.activity.getResources().getString(R.string.home_price, NumberFormatUtils2.formatPrice(goodsInfo.getPrice())));
        }
        // The commission line prefers finalCommission over commissionPrice and, unlike the price
        // line, is not wrapped in the home_price string.
        if (!TextUtils.isEmpty(goodsInfo.getFinalCommission())) {
            tv_item_search_result_after_price.setText(NumberFormatUtils2.formatPrice(goodsInfo.getFinalCommission()));
        } else {
            tv_item_search_result_after_price.setText(NumberFormatUtils2.formatPrice(goodsInfo.getCommissionPrice()));
        }
        // No image load starts when picUrl is empty.
        if (!TextUtils.isEmpty(goodsInfo.getPicUrl())) {
            Meteor.with(this.activity).loadImage(goodsInfo.getPicUrl(), iv_item_search_good, R.mipmap.icon_default_img);
        }

        transformation_dialog_close_img.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15189, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        Button btn_transformation_link_dialog_ok = (Button) view.findViewById(R.id.btn_transformation_link_dialog_ok);
        btn_transformation_link_dialog_ok.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15192, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismissal comes before the activity null check, so the dialog closes even when
                // navigation is skipped.
                dialog.dismiss();
                if (activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("links", link);
                new ActivityNavigator(activity).goToTransformLinks(bundle);
            }
        });
        Button btn_transformation_link_dialog_commodity = (Button) view.findViewById(R.id.btn_transformation_link_dialog_commodity);
        btn_transformation_link_dialog_commodity.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15193, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
                if (activity == null) {
                    return;
                }
                // Navigation uses the codes from the converted goodsInfo, not the raw link, unlike
                // the OK button.
                new ActivityNavigator(activity).goToCommodityDetailWithLogin(goodsInfo.getCommodityCode(), goodsInfo.getSupplierCode());
            }
        });
        // Runs on every close path, including both buttons, so any exit sets urlCheckState to 5.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 15194, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                setUrlCheckState(5);
            }
        });

        dialog.show();
    }

    /**
     * Tells the user a link could not be converted. Both the close icon and the i_know text only
     * dismiss it. Unlike the other two dialogs it sets no dismiss listener, so closing it leaves
     * the check state as it was.
     */
    public void showTransferFailedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(activity, R.layout.view_clip_transfer_fialed, null);
        final Dialog dialog = new Dialog(activity, R.style.customdialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ImageView transformation_dialog_close_img = (ImageView) view.findViewById(R.id.transformation_dialog_close_img);
        TextView i_know_tv = (TextView) view.findViewById(R.id.i_know_tv);
        transformation_dialog_close_img.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15195, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        i_know_tv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15196, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Displays the raw link and lets the user open the conversion page with it under "links", or
     * cancel. Any dismissal sets check state 5 through the listener below.
     */
    public void showTransformationLinkDialog(final String link) {
        if (PatchProxy.proxy(new Object[]{link}, this, changeQuickRedirect, false, 15187, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(activity, R.layout.dialog_transformation_link, null);
        final Dialog dialog = new Dialog(activity, R.style.customdialog);
        dialog.setContentView(view);
        // As with the product dialog, only its own buttons can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_transformation_link_dialog_content);
        tv_content.setText(link);
        Button btn_transformation_link_dialog_ok = (Button) view.findViewById(R.id.btn_transformation_link_dialog_ok);
        btn_transformation_link_dialog_ok.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15197, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Navigation is requested on every tap, logged in or not. Only the dismissal
                // depends on login, so each further tap while logged out requests navigation
                // again.
                ActivityNavigator mActivityNavigator = new ActivityNavigator(activity);
                Bundle bundle = new Bundle();
                bundle.putString("links", link);
                mActivityNavigator.goToTransformLinks(bundle);
                SuningApplication instance = SuningApplication.initServices();
                // The dialog stays open until the user is logged in
                if (instance.getUserService().isLogin()) {
                    dialog.dismiss();
                }
            }
        });
        Button btn_transformation_link_dialog_cancel = (Button) view.findViewById(R.id.btn_transformation_link_dialog_cancel);
        btn_transformation_link_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15198, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 15199, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                setUrlCheckState(5);
            }
        });
        dialog.show();

    }

    // Converts the clipboard link; on the home page the result is handed to the shell,
    // otherwise a dialog is shown and the clipboard is cleared.
    public void queryClipboardProduct(final boolean fromHome) {
        // The boolean is boxed as Byte 1 or 0 for the patch argument array, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(fromHome ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15188, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The conversion request is built only inside this callback, so nothing is sent until
        // fetchCustNo reports back.
        MemberIDController.getInstance().fetchCustNo(activity, new MemberIDController.CustNoCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCustNoResult(String custNo) {
                if (PatchProxy.proxy(new Object[]{custNo}, this, changeQuickRedirect, false, 15190, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                TransformLinkTask transformLinkTask = new TransformLinkTask();
                // The clipboard is read when the callback runs, not when queryClipboardProduct was
                // called, so text copied in between is what gets converted.
                transformLinkTask.setLink(getClipboardText(), 200);
                transformLinkTask.setRequestParam(RequestParamUtils.getRequestParam());
                transformLinkTask.setLoadingType(0);
                transformLinkTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        // Results reach the host only through the setters or dialogs below;
                        // nothing is returned to the caller of queryClipboardProduct.
                        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 15191, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null or unsuccessful result sets urlCheckState to 2 whatever fromHome
                        // is.
                        if (result != null && task != null) {
                            if (result.isSuccess()) {
                                if (result.getData() != null) {
                                    GoodsInfo goodsInfo = (GoodsInfo) result.getData();
                                    // A successful reply whose goods has an empty price is handled
                                    // exactly like a reply with no data. On the home page that
                                    // gives nav type 3 with check state 3; elsewhere it shows the
                                    // failure dialog and clears the clipboard.
                                    if (TextUtils.isEmpty(goodsInfo.getPrice())) {
                                        if (fromHome) {
                                            setUrlNavType(3);
                                            setUrlCheckState(3);
                                        } else {
                                            showTransferFailedDialog();
                                            clearClipboard();
                                        }
                                    } else {
                                        // On the home page the result is stored on the shell
                                        // and the clipboard is kept. Elsewhere a dialog shows and
                                        // the clipboard is cleared.
                                        if (fromHome) {
                                            // The stored link is read from the clipboard again at
                                            // this point. MainActivity keeps it as the pending
                                            // coupon id, HomeActivity as pending text.
                                            if (activity instanceof MainActivity) {
                                                ((MainActivity) activity).setBarcodeResult(goodsInfo);
                                                ((MainActivity) activity).setPendingCouponId(getClipboardText());
                                            } else {
                                                ((HomeActivity) activity).setBarcodeResult(goodsInfo);
                                                ((HomeActivity) activity).setPendingText(getClipboardText());
                                            }
                                            // Example: a success with price "9.90" on the home
                                            // page gives nav type 2 and check state 3. An empty
                                            // price gives nav type 3 with the same state 3, so
                                            // only the nav type tells a product from a failure.
                                            setUrlNavType(2);
                                            setUrlCheckState(3);
                                        } else {
                                            // getClipboardText is evaluated as an argument before
                                            // clearClipboard runs, so the dialog keeps the link
                                            // that its OK button later forwards.
                                            showClipProductDialog(goodsInfo, getClipboardText());
                                            clearClipboard();
                                        }
                                    }
                                } else {
                                    if (fromHome) {
                                        setUrlNavType(3);
                                        setUrlCheckState(3);
                                    } else {
                                        showTransferFailedDialog();
                                        clearClipboard();
                                    }
                                }
                            } else {
                                // An unsuccessful reply sets state 2 but neither shows a dialog
                                // nor clears the clipboard, so the same text is still there for a
                                // later query.
                                setUrlCheckState(2);
                            }
                        } else {
                            setUrlCheckState(2);
                        }
                    }
                });
                // The outcome arrives only through the listener above; nothing after this call
                // depends on it.
                transformLinkTask.execute();
            }
        });
    }

    // The clipboard gate of the dialog chain: MainActivity keeps it in dmPopupState.
    private void setUrlCheckState(int state) {
        // Anything that is not a MainActivity is cast to HomeActivity. Values written by this
        // class are 2 after a failed or null reply, 3 once a home-page outcome is recorded, and 5
        // when the product or link dialog closes.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).dmPopupState = state;
        } else {
            ((HomeActivity) activity).urlCheckState = state;
        }
    }

    // The clipboard dialog to show (2 product, 3 conversion failed): MainActivity keeps it in dmLoadMode.
    private void setUrlNavType(int navType) {
        // Each call in this class comes just before setUrlCheckState(3), so the type is already
        // set by the time the state reads 3.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).dmLoadMode = navType;
        } else {
            ((HomeActivity) activity).clipType = navType;
        }
    }
}
