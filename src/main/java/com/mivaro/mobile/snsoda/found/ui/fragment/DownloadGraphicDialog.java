/*
 * Shows a dialog that saves a topic's text and its pictures, and tracks progress in state: 1 is
 * about to save, 2 is saving and 3 is done. A caller builds it with newInstance and registers a
 * DialogEventListener. Once the view exists, the caller drives it with showDownloading,
 * updateProgress, showSuccess and showResult. onViewCreated resets the views to state 1 and, 100
 * ms later, tells the listener the dialog is shown if nothing has moved it on. Cancel reports and
 * closes in any state, but confirm appears and acts only after showResult. Most methods first pass
 * their arguments to PatchProxy and return its result instead when the redirect reports the call
 * as supported.
 */
package com.mivaro.mobile.snsoda.found.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.custom.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;

import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;

/**
 * desc   : 保存素材对话框
 */
public class DownloadGraphicDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Redirect consulted by every PatchProxy.proxy call in this class; when a call comes back
     * supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Shown in topicText by showSavingState.
     */
    private String topic;
    /**
     * Total number of pictures, used as the denominator in every picture message and as the bound
     * in showResult's three-way choice.
     */
    private int picCount;

    //保存状态 1. 将保存  2. 保存中  3. 保存完成
    private int state;

    /**
     * Optional; when empty, bindViews falls back to a string resource, or to a literal when
     * context is null.
     */
    private String title;
    /**
     * Set by newInstance and used for strings and colors in bindViews and highlightCount, apart
     * from the fragment's own attached activity.
     */
    private Context context;
    private TextView titleView;
    private TextView topicText;

    private ImageView processGraphicImage;
    private ImageView processPicImage;
    private ImageView flagGraphicImage;
    private ImageView flagPicImage;
    private TextView graphicText;
    private TextView picText;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Created on the thread that builds the dialog, so the delayed runnable in onViewCreated runs
     * on that thread's looper.
     */
    private Handler handler = new Handler();
    private DialogEventListener eventListener;
    /**
     * Attached to both click tracking events; stays null if setSource is never called.
     */
    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String getDialogName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16604, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Without a redirect this yields "DownloadGraphicDialog".
        return this.getClass().getSimpleName();
    }

    public static DownloadGraphicDialog newInstance(Context context, @NotNull String topic, int picCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, topic, new Integer(picCount)}, null, patchRedirect, true, 16605, new Class[]{Context.class, String.class, Integer.TYPE}, DownloadGraphicDialog.class);
        if (result.isSupported) {
            return (DownloadGraphicDialog) result.result;
        }

        // Arguments go into plain fields rather than a Bundle, so a fragment the system recreates
        // through the no-argument constructor starts with them unset.
        DownloadGraphicDialog dialog = new DownloadGraphicDialog();
        dialog.setContext(context);
        dialog.setTopic(topic);
        dialog.setPicCount(picCount);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 16606, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        View view = inflater.inflate(R.layout.dialog_graphic_download, container, false);
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it happens here in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // A transparent window background lets only the inflated layout's own background show.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 16607, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Views are already bound here because onCreateView ran first; show* methods called before
        // that point would hit null view fields.
        showSavingState(topic, picCount);
        // The delay lets the dialog appear before the listener is told. If showDownloading or
        // showResult has already moved state past 1 in the meantime, onDialogShown is not called.
        handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16622, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (state == 1 && eventListener != null) {
                    eventListener.onDialogShown();
                }
            }
        }, 100);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        if (getDialog().getWindow() != null) {
            // Width is 72% of the screen, truncated; for example, 1080 px gives 777.6, which
            // becomes 777. Height wraps the content.
            getDialog().getWindow().setLayout((int) (ScreenUtils.getScreenWidth(getActivity()) * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 16609, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // bindViews must run first because bindListeners attaches to the buttons it looks up.
        bindViews(view);
        bindListeners();
    }

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 16610, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        // A non-empty title from setTitle wins; otherwise the resource string is used, or the
        // literal when no context was given.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(context != null ? context.getText(R.string.found_graphic_share_one) : "分享素材");
        }

        processGraphicImage = (ImageView) view.findViewById(R.id.process_graphic_text);
        processPicImage = (ImageView) view.findViewById(R.id.process_pic);
        flagGraphicImage = (ImageView) view.findViewById(R.id.flag_graphic_text);
        flagPicImage = (ImageView) view.findViewById(R.id.flag_pic);
        graphicText = (TextView) view.findViewById(R.id.tv_graphic_text);
        picText = (TextView) view.findViewById(R.id.tv_pic);
        topicText = (TextView) view.findViewById(R.id.tv_download_topic_text);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16611, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void startLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16612, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no attached activity the animation resource cannot be loaded, so the spinners are
        // left still.
        if (getActivity() == null) {
            return;
        }
        // One Animation instance is started on both images so they rotate in step; fill-after
        // false returns them to their untransformed look when it ends.
        Animation Rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.video_download);
        Rotate.setFillAfter(false);

        processGraphicImage.startAnimation(Rotate);
        processPicImage.startAnimation(Rotate);
    }

    private void stopLoadingAnimation() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called both when resetting to state 1 and when the view is torn down.
        processGraphicImage.clearAnimation();
        processPicImage.clearAnimation();
    }

    private void showSavingState(@NotNull String topic, int picCount) {
        if (PatchProxy.proxy(new Object[]{topic, new Integer(picCount)}, this, patchRedirect, false, 16614, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // State 1 shows default icons in both rows, hides both spinners and hides confirm, so
        // nothing can be confirmed yet.
        state = 1;
        flagGraphicImage.setImageResource(R.mipmap.found_icon_download_default);
        flagPicImage.setImageResource(R.mipmap.found_icon_download_default);
        stopLoadingAnimation();
        processGraphicImage.setVisibility(View.GONE);
        processPicImage.setVisibility(View.GONE);

        graphicText.setText(R.string.found_graphic_save_txt);
        // The picture row starts from zero: the resource's placeholders are filled with 0 and
        // picCount, for example 0 and 12.
        picText.setText(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm), 0, picCount));
        topicText.setText(topic);
        confirmButton.setVisibility(View.GONE);
    }

    public void showDownloading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16615, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // State 2 swaps the flag icons for spinners in both rows.
        state = 2;
        flagGraphicImage.setVisibility(View.GONE);
        flagPicImage.setVisibility(View.GONE);
        processGraphicImage.setVisibility(View.VISIBLE);
        processPicImage.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    public void showSuccess() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finishes only the text row. The picture row keeps spinning and state stays 2, so confirm
        // remains hidden until showResult.
        processGraphicImage.clearAnimation();
        processGraphicImage.setVisibility(View.GONE);
        flagGraphicImage.setVisibility(View.VISIBLE);
        flagGraphicImage.setImageResource(R.mipmap.download_succeeded);
        graphicText.setText(R.string.found_graphic_topic_save_success);
    }

    public void updateProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, patchRedirect, false, 16617, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // progress is not clamped; for example, 3 with picCount 9 formats 3 and 9. MessageFormat
        // groups large numbers, so 1200 shows as "1,200" in an English locale.
        picText.setText(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm_on), progress, picCount));
    }

    public void showResult(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, patchRedirect, false, 16618, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // State 3 is the only state in which onClick lets confirm through.
        state = 3;
        processPicImage.clearAnimation();
        processPicImage.setVisibility(View.GONE);
        flagPicImage.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        // With picCount 9: num 0 gives the failed icon and red count; num 5 gives the success icon
        // and red count; num 9 or more falls to the last branch, with the success icon and dark
        // count.
        if (num == 0) {
            flagPicImage.setImageResource(R.mipmap.download_failed);
            picText.setText(highlightCount(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm_complete), num, picCount), R.color.color_ff0837));
        } else if (num < picCount) {
            flagPicImage.setImageResource(R.mipmap.download_succeeded);
            picText.setText(highlightCount(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm_complete), num, picCount), R.color.color_ff0837));
        } else {
            flagPicImage.setImageResource(R.mipmap.download_succeeded);
            picText.setText(highlightCount(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm_complete), num, picCount), R.color.color_333333));
        }
    }

    /**
     * Returns txt with one color span laid between the lengths of the prefix and suffix strings.
     * It assumes the formatted text begins and ends with parts of exactly those lengths, and it
     * needs a non-null context.
     */
    private CharSequence highlightCount(String txt, int colorRid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{txt, new Integer(colorRid)}, this, patchRedirect, false, 16619, new Class[]{String.class, Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // An empty or null message yields an empty string with no span.
        if (TextUtils.isEmpty(txt)) return "";
        String before = context.getString(R.string.found_graphic_save_pic_prefix);
        String after = context.getString(R.string.found_graphic_save_pic_suffix);
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        ForegroundColorSpan span = new ForegroundColorSpan(ActivityCompat.getColor(context, colorRid));
        // For example, a 3-char prefix, a 2-char suffix and a 10-char text give a span over
        // indices 3 to 8. SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at index 3 take the color.
        builder.setSpan(span, before.length(), builder.length() - after.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 16620, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Stops any spinner still running once the view is gone.
        stopLoadingAnimation();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 16621, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (eventListener != null) {
                    // Cancel reports, tracks and dismisses whatever the state, including mid-save.
                    eventListener.onCancel();
                }
                StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("au42xBaAaa").setSupplierCode("fxtc").setCommodityName("qx").setPgPrice(source).build());
                dismiss();
                break;
            case R.id.btn_confirm:
                // Confirm is ignored until showResult sets state 3; it is also hidden until then.
                if (state != 3) return;
                if (eventListener != null) {
                    // The listener hears confirm before the tracking call and before dismiss.
                    eventListener.onConfirm();
                }
                StatisticsUtil.trackBeanClick(new CommodityDetailBuilder().setCommodityCode("au42xBaAaa").setSupplierCode("fxtc").setCommodityName("qwxfx").setPgPrice(source).build());
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * May stay null; every callback site checks it first.
     */
    public void setEventListener(DialogEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private void setTopic(String topic) {
        this.topic = topic;
    }

    private void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Callbacks from the dialog. onDialogShown fires at most once, about 100 ms after the view is
     * created, and only if state is still 1. onConfirm fires only in state 3, and onCancel in any
     * state, each just before the dialog dismisses itself.
     */
    public interface DialogEventListener {
        void onDialogShown();

        void onConfirm();

        void onCancel();
    }


}
