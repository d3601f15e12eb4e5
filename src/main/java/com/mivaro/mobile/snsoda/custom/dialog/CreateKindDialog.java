/*
 * Shows a dialog that asks for a new category name, checks it locally and sends it to the server
 * together with a parent id. Callers configure it through Builder, which puts texts and colors
 * into the arguments Bundle and passes listeners and the parent id to the dialog through setters;
 * onCreateView reads that Bundle back when the view is built. The right button validates the input
 * and calls requestCreateKind. That method's task reports to CreateGroupResultListener, which
 * either shows an inline error or shows a toast, calls ConfirmClick, dismisses the dialog and
 * posts an event. Many methods first call PatchProxy.proxy and, when its result reports
 * isSupported, return that result instead of running their own body.
 */
package com.mivaro.mobile.snsoda.custom.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.MainActivity;
import com.mivaro.mobile.snsoda.custom.shape.CornerShape;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.vi.ScreenAdapter;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.popularize.CommodityActivityNew;
import com.mivaro.mobile.snsoda.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.snsoda.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.snsoda.suxiaopu.network.InsertShopGroupTask;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建分类名称dialog
 */
public class CreateKindDialog extends BaseDialog {
    /**
     * Handed to the PatchProxy.proxy checks at the top of the dialog's methods and its anonymous
     * listeners; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View customView;
    private Button leftButton;
    private Button rightButton;
    private ImageView picView;
    private EditText contentEdit;
    private ImageView deleteImage;
    private TextView errorTips;
    private View.OnClickListener leftClickListener;
    /**
     * Invoked by CreateGroupResultListener with the created TabItemBean only after a successful
     * request whose bean carries a non-empty group name, and just before the dialog dismisses
     * itself.
     */
    private ConfirmClick confirmClick;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    /**
     * Sent unchanged with the typed name in InsertShopGroupTask; this class neither checks it for
     * null nor changes it.
     */
    private String parentId;
    //是否显示图片，默认不显示
    private int picVisibility = View.GONE;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 15467, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Without arguments the view is returned bare: errorTips, the buttons and contentEdit stay
        // null and no click handlers are attached, which is why onStart null-checks the buttons.
        View view = inflater.inflate(R.layout.dialog_create_kind, container, false);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return view;
        }
        errorTips = (TextView) view.findViewById(R.id.tv_error_tips);
        // INVISIBLE rather than GONE keeps the error line's space reserved, so the dialog does not
        // change height when a message appears later.
        errorTips.setVisibility(View.INVISIBLE);
        deleteImage = (ImageView) view.findViewById(R.id.img_delete);
        // Clearing the text fires the watcher below, which then hides this icon again because the
        // field is empty.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15477, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                contentEdit.setText("");
            }
        });
        contentEdit = (EditText) view.findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 15478, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The delete icon is shown only while the field holds at least one character,
                // including whitespace, since this check does not trim.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    deleteImage.setVisibility(View.GONE);
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                }
                // Any edit clears a previous validation or server error so stale messages do not
                // linger while the user retypes.
                errorTips.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        CharSequence title = arguments.getCharSequence("c_title");
        TextView titleView = (TextView) view.findViewById(R.id.tv_cdialog_title);
        picView = (ImageView) view.findViewById(R.id.iv_pic);
        picView.setVisibility(picVisibility);
        // A title that was never set or is empty hides the title view entirely instead of leaving
        // a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        CharSequence leftText = arguments.getCharSequence("c_left_btn_text");
        leftButton = (Button) view.findViewById(R.id.btn_cdialog_left);
        leftButton.setVisibility(View.VISIBLE);
        // If setLeftButton was never called, the text is null but the button is still made
        // visible.
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15479, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The optional left listener runs first and the dialog is then dismissed in every
                // case, so a left listener cannot keep the dialog open.
                if (CreateKindDialog.this.leftClickListener != null) {
                    CreateKindDialog.this.leftClickListener.onClick(view);
                }
                dismissAllowingStateLoss();
            }
        });
        CharSequence rightText = arguments.getCharSequence("c_right_btn_text");
        rightButton = (Button) view.findViewById(R.id.btn_cdialog_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15480, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Emptiness is judged on the trimmed text, but the pattern check and the request
                // both use the raw text; for example "  shoes" passes the empty check and then
                // fails isInvalidName because a space is outside the allowed characters.
                String trim = contentEdit.getText().toString().trim();
                // Each tap starts with the error hidden; the dialog stays open here, and only the
                // request result can dismiss it or show a server message.
                errorTips.setVisibility(View.INVISIBLE);
                // 输入为空时
                if (TextUtils.isEmpty(trim)) {
                    errorTips.setVisibility(View.VISIBLE);
                    errorTips.setText(getString(R.string.dialog_create_no_content));
                    return;
                }
                // 输入非法字符时
                if (isInvalidName(contentEdit.getText().toString())) {
                    errorTips.setVisibility(View.VISIBLE);
                    errorTips.setText(getString(R.string.dialog_ceatte_not_allow));
                    return;
                }
                // 请求创建分类
                requestCreateKind(contentEdit.getText().toString());
            }
        });

        // Both buttons were set VISIBLE just above, so in this method both flags are true whenever
        // this point is reached.
        boolean hasLeftButton = leftButton.getVisibility() == View.VISIBLE;
        boolean hasRightButton = rightButton.getVisibility() == View.VISIBLE;
        // The value is a color resource id resolved through getColor; a missing key yields -1 and
        // the "> 0" test also skips 0, so for example setLeftButton("Cancel", -1, -1, l) keeps the
        // layout's own background.
        int leftBgColor = arguments.getInt("c_left_btn_bg_color", -1);
        if (hasLeftButton && leftBgColor > 0) {
            ShapeDrawable sd = new ShapeDrawable();
            sd.getPaint().setColor(getResources().getColor(leftBgColor));
            // The corner argument depends on whether the other button is visible: 4 for the left
            // and 5 for the right when both show, 9 for a lone button; given the flags above, 4
            // and 5 are the values taken here.
            sd.setShape(new CornerShape(getResources().getDimension(R.dimen.android_public_space_10px), hasRightButton ? 4 : 9));
            leftButton.setBackgroundDrawable(sd);
        }
        // Same rule as the background: only a positive resource id replaces the layout's text
        // color.
        int leftTextColor = arguments.getInt("c_left_btn_text_color", -1);
        if (hasLeftButton && leftTextColor > 0) {
            leftButton.setTextColor(getResources().getColor(leftTextColor));
        }
        int rightBgColor = arguments.getInt("c_right_btn_bg_color", -1);
        if (hasRightButton && rightBgColor > 0) {
            ShapeDrawable sd = new ShapeDrawable();
            sd.getPaint().setColor(getResources().getColor(rightBgColor));
            // Mirrors the left button, picking 5 when a left button is also visible.
            sd.setShape(new CornerShape(getResources().getDimension(R.dimen.android_public_space_10px), hasLeftButton ? 5 : 9));
            rightButton.setBackgroundDrawable(sd);
        }
        int rightTextColor = arguments.getInt("c_right_btn_text_color", -1);
        if (hasRightButton && rightTextColor > 0) {
            rightButton.setTextColor(getResources().getColor(rightTextColor));
        }
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 15468, new Class[]{FragmentManager.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // DialogFragment.show commits a fragment transaction, which throws
            // IllegalStateException after the host has saved its state; that case is logged and
            // the dialog simply does not appear.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            SuningLog.e("LoadingDialog IllegalStateException:" + e.toString());
        }
    }

    /**
     * Collects configuration before the dialog exists: plain values go into a Bundle under "c_..."
     * keys that onCreateView reads, while listeners and the parent id, which are not put in the
     * Bundle, are handed over by setters in build.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View customView;
        private View.OnClickListener leftClickListener;
        private ConfirmClick confirmClick;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private String parentId;
        private int leftVisibility = View.GONE;
        //是否显示图片，默认不显示
        private int picVisibility = View.GONE;
        /**
         * Its keys must match the getCharSequence and getInt keys in onCreateView exactly, or the
         * value is silently ignored.
         */
        private Bundle arguments;

        public Builder() {
            arguments = new Bundle();
        }

        public Builder setTitle(CharSequence title) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 15481, new Class[]{CharSequence.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            arguments.putCharSequence("c_title", title);
            return this;
        }

        public Builder setLeftButton(CharSequence text, int textColor, int bgColor, View.OnClickListener listener) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, new Integer(textColor), new Integer(bgColor), listener}, this, changeQuickRedirect, false, 15483, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, View.OnClickListener.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // textColor and bgColor are color resource ids; passing -1 or 0 keeps the layout
            // defaults because onCreateView applies only positive values.
            arguments.putCharSequence("c_left_btn_text", text);
            arguments.putInt("c_left_btn_text_color", textColor);
            arguments.putInt("c_left_btn_bg_color", bgColor);
            // Kept as a field rather than in the Bundle, so only the dialog instance produced by
            // build receives it.
            leftClickListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, int textColor, int bgColor, final ConfirmClick confirmClick) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, new Integer(textColor), new Integer(bgColor), confirmClick}, this, changeQuickRedirect, false, 15485, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, ConfirmClick.class}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // This callback fires on a successful creation, not on the tap itself; the tap only
            // validates and sends the request.
            this.confirmClick = confirmClick;
            arguments.putCharSequence("c_right_btn_text", text);
            arguments.putInt("c_right_btn_text_color", textColor);
            arguments.putInt("c_right_btn_bg_color", bgColor);

            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15486, new Class[]{Boolean.TYPE}, Builder.class);
            if (proxyResult.isSupported) {
                return (Builder) proxyResult.result;
            }
            // Stored under "cancelable"; no code in this class reads that key.
            arguments.putBoolean("cancelable", cancelable);
            return this;
        }

        public Builder setParentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public CreateKindDialog build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15487, new Class[0], CreateKindDialog.class);
            if (proxyResult.isSupported) {
                return (CreateKindDialog) proxyResult.result;
            }
            // Each call creates a new dialog, but all of them receive the same Bundle instance, so
            // later setter calls on this builder also change the arguments of dialogs already
            // built.
            CreateKindDialog dialog = new CreateKindDialog();
            dialog.setPicVisibility(picVisibility);
            dialog.setArguments(arguments);
            dialog.setCustomView(customView);
            dialog.setLeftClickListener(leftClickListener);
            dialog.setConfirmClick(confirmClick);
            dialog.setCancelListener(cancelListener);
            dialog.setDismissListener(dismissListener);
            dialog.setShowListener(showListener);
            dialog.setParentId(parentId);
            return dialog;
        }
    }

    /**
     * Returns true when the name is not made entirely of ideographs from the escaped Unicode
     * range, underscores, ASCII letters and digits; "Shoes_2" gives false, while "a b", "a-b" and
     * the empty string give true because "+" needs at least one allowed character.
     */
    public static boolean isInvalidName(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 15470, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The pattern is compiled again on every call; callers in this class invoke it at most
        // once per tap.
        Pattern nameValidator = Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$");
        Matcher nameMatcher = nameValidator.matcher(name);

        return !nameMatcher.matches();
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setConfirmClick(ConfirmClick confirmClick) {
        this.confirmClick = confirmClick;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15471, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog object is created, which is why it sits in
        // onCreate rather than in onCreateView or onStart.
        setStyle(STYLE_NO_FRAME, R.style.customdialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 15472, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCancel(dialog);
        // The caller's listener runs after the base class has handled the cancel.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 15473, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // Fires for every dismissal, including the ones triggered by the left button and by a
        // successful request.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The window attributes are changed before super.onStart, which shows the dialog, so the
        // width, height and gravity are already in place when it first appears.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager wm = window.getWindowManager();
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);

            // The width comes from ScreenAdapter's scaling of 270.0, the height wraps the content,
            // and the dialog is centered; the display size read into point does not feed into
            // these values.
            window.getAttributes().width = (int) ScreenAdapter.getInstance().scale(270.0);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
        }

        super.onStart();
        // The divider between the buttons is shown only when both are visible; since onCreateView
        // makes both visible whenever arguments exist, it shows in that case and stays untouched
        // when the view was built without arguments.
        if (getView() != null) {
            View divider = getView().findViewById(R.id.view_cdialog_btn_divider);
            if (leftButton != null && rightButton != null && divider != null) {
                if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
        }

        // Installed after super.onStart, so it is attached to the dialog that super.onStart has
        // already shown.
        getDialog().setOnShowListener(showListener);
    }

    public void setPicVisibility(int picVisibility) {
        this.picVisibility = picVisibility;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15475, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getDialogName() {
        return "CustomDialog";
    }

    /**
     * Sends the raw text, not the trimmed one, as the new category name under parentId.
     */
    private void requestCreateKind(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 15476, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        InsertShopGroupTask task = new InsertShopGroupTask(parentId, content);
        // Id 1 is the only id CreateGroupResultListener acts on; results from tasks with any other
        // id are ignored.
        task.setId(1);
        // The listener holds the dialog only weakly, so a pending request does not keep a closed
        // dialog in memory.
        task.setOnResultListener(new CreateGroupResultListener(this));
        task.setLoadingType(1);
        task.execute();
    }

    /**
     * 新建分类请求结果回调
     */
    private static class CreateGroupResultListener implements SuningNetTask.OnResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every use calls get() again and returns early on null, so a dialog collected while the
         * request was running is never touched.
         */
        private WeakReference<CreateKindDialog> dialogRef;

        private CreateGroupResultListener(CreateKindDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Null task or result ends handling without any report or UI change.
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 15489, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported || task == null || result == null) {
                return;
            }
            if (task.getId() == 1) {
                if (result.isSuccess()) {
                    // A success without a TabItemBean payload is reported as "no data" and leaves
                    // the dialog open without showing an error.
                    if (result.getData() == null || !(result.getData() instanceof TabItemBean)) {
                        reportNoData(task);
                        return;
                    }
                    if (dialogRef.get() == null) {
                        return;
                    }
                    TabItemBean bean = (TabItemBean) result.getData();
                    // A bean with an empty group name counts as a failed creation and shows the
                    // generic failure text inline, keeping the dialog open for another try.
                    if (TextUtils.isEmpty(bean.getGroupName())) {
                        dialogRef.get().errorTips.setVisibility(View.VISIBLE);
                        dialogRef.get().errorTips.setText(dialogRef.get().getString(R.string.dialog_create_add_group_failure));
                        return;
                    }
                    // Order matters: the toast and confirm callback run while the dialog is still
                    // attached, then it dismisses, and only afterwards is the CommonEvent posted
                    // to other EventBus subscribers.
                    ToastHelper.showDialogItemToast(dialogRef.get().getActivity(), R.string.dialog_add_group_tip_success, R.mipmap.icon_toast_tip_success);
                    if (dialogRef.get().confirmClick != null) {
                        dialogRef.get().confirmClick.onConfirm(bean);
                    }

                    dialogRef.get().dismissAllowingStateLoss();
                    EventBus.getDefault().post(new CommonEvent<>(8976, true));
                } else {
                    // The failure is reported before the attachment check; reportFailure does its
                    // own null checks, so nothing is reported once the dialog is gone.
                    reportFailure(task);
                    if (dialogRef.get() == null || !dialogRef.get().isAdded()) {
                        return;
                    }
                    // On failure the payload is treated as a server message string; a null or
                    // empty message falls back to the generic failure text.
                    String data = (String) result.getData();
                    dialogRef.get().errorTips.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data)) {
                        dialogRef.get().errorTips.setText(data);
                    } else {
                        dialogRef.get().errorTips.setText(dialogRef.get().getString(R.string.dialog_create_add_group_failure));
                    }
                    return;
                }
            }
        }

        /**
         * Picks the report class and key from the host activity type; hosts other than the three
         * listed produce no report. The cast relies on the task being the InsertShopGroupTask
         * built in requestCreateKind.
         */
        private void reportFailure(SuningNetTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 15490, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported || dialogRef == null || dialogRef.get() == null || dialogRef.get().getActivity() == null) {
                return;
            }
            Activity activity = dialogRef.get().getActivity();
            if (activity instanceof MainActivity) {
                ErrorReporter.report(MainActivity.class, ((InsertShopGroupTask) task).getUrl(), "tk_sxp_sy_insshopgroup_fail", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u65b0\u5efa\u5206\u7c7b_\u5931\u8d25");
            } else if (activity instanceof CommodityActivityNew) {
                ErrorReporter.report(CommodityActivityNew.class, ((InsertShopGroupTask) task).getUrl(), "tk_commdotiy_insshopgroup_fail", "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u65b0\u5efa\u5206\u7c7b_\u5931\u8d25");
            } else if (activity instanceof PgCommodityActivityNew) {
                ErrorReporter.report(PgCommodityActivityNew.class, ((InsertShopGroupTask) task).getUrl(), "tk_pgcommdotiy_insshopgroup_fail", "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u65b0\u5efa\u5206\u7c7b_\u5931\u8d25");
            }
        }

        /**
         * Same host selection as reportFailure, but with the "data_space" keys, used when a
         * success carries no TabItemBean.
         */
        private void reportNoData(SuningNetTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 15491, new Class[]{SuningNetTask.class}, Void.TYPE).isSupported || dialogRef == null || dialogRef.get() == null || dialogRef.get().getActivity() == null) {
                return;
            }
            Activity activity = dialogRef.get().getActivity();
            if (activity instanceof MainActivity) {
                ErrorReporter.report(MainActivity.class, ((InsertShopGroupTask) task).getUrl(), "tk_sxp_sy_insshopgroup_data_space", "\u82cf\u5c0f\u94fa\u5e97\u94fa\u9996\u9875_\u65b0\u5efa\u5206\u7c7b_\u65e0\u6570\u636e");
            } else if (activity instanceof CommodityActivityNew) {
                ErrorReporter.report(CommodityActivityNew.class, ((InsertShopGroupTask) task).getUrl(), "tk_commdotiy_insshopgroup_data_space", "\u56db\u7ea7\u9875\u6613\u8d2d\u56db\u7ea7\u9875_\u65b0\u5efa\u5206\u7c7b_\u65e0\u6570\u636e");
            } else if (activity instanceof PgCommodityActivityNew) {
                ErrorReporter.report(PgCommodityActivityNew.class, ((InsertShopGroupTask) task).getUrl(), "tk_pgcommdotiy_insshopgroup_data_space", "\u56db\u7ea7\u9875\u62fc\u8d2d\u56db\u7ea7\u9875_\u65b0\u5efa\u5206\u7c7b_\u65e0\u6570\u636e");
            }
        }
    }

    /**
     * Implemented by callers that need the created category; it is the only way the new
     * TabItemBean leaves this dialog.
     */
    public interface ConfirmClick {
        /**
         * 确认点击回调
         *
         * @param bean
         */
        void onConfirm(TabItemBean bean);
    }
}
