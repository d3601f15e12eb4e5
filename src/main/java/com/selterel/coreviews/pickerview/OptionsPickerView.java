/*
 * Builds a picker dialog with up to three wheels of items on top of BasePickerView. The Builder
 * collects texts, colours, sizes, labels and selection indices, and the constructor copies them
 * and builds the views at once. initView inflates either the default layout, with its title and
 * submit/cancel buttons, or a caller layout handed to CustomListener, then configures WheelOptions
 * on the optionspicker container. Data goes in later through setPicker or setPickerData. submit
 * reads the wheels' current indices and hands them to OnOptionsSelectListener, and onClick
 * dismisses after either button.
 */
package com.selterel.coreviews.pickerview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selterel.coreviews.pickerview.listener.OnItemSelectedListener;
import com.selterel.coreviews.pickerview.listener.CustomListener;
import com.selterel.coreviews.pickerview.view.BasePickerView;
import com.selterel.coreviews.pickerview.view.WheelOptions;
import com.tga.coreviews.R;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView implements
        View.OnClickListener {
    private OnOptionsSelectListener listener;
    /**
     * Created in initView, so every data and submit method assumes the constructor has finished.
     */
    WheelOptions<T> wheelOptions;

    private int itemTextSize;
    //==============颜色

    private int itemColorFirst;
    private int itemColorSecond;
    private int itemColorThird;

    //====scroll偏移处理
    private int offsetFirst;
    /**
     * These hold the selection indices from Builder.setSelectOptions, which are passed to
     * WheelOptions.setScrollOffsets.
     */
    private int offsetSecond;
    private int offsetThird;
    //=============循环

    private boolean cyclicFirst;
    private boolean cyclicSecond;
    private boolean cyclicThird;

    //========标签
    private String labelFirst;
    private String labelSecond;
    private String labelThird;
    private boolean labelVisible;

    //=======line
    private boolean lineVisible;
    private float lineSpacing = 1.6F;

    private boolean centerLabel;

    private Typeface typeface;

    private int offsetY;
    private int offsetX;
    private int visibleItemCount;

    //========button
    private String submitText;
    private String cancelText;
    private int submitColor;
    private int cancelColor;
    private int buttonTextSize;

    //=======title
    private String titleText;
    private int titleColor;
    private int titleTextSize;

    //=======background
    private int backgroundColor;
    private int topBarColor;

    private CustomListener customListener;

    //==============layout
    private int layoutId;

    /**
     * Returned by isCancelable; set by setCancelable or setOutsideCancelable, and false by
     * default.
     */
    private boolean cancelable;

    private OnItemSelectedListener itemSelectedListener;
    private Button submitButton;
    private Button cancelButton;
    private TextView titleView;
    private RelativeLayout topBar;
    private int animationStyle;

    /**
     * Copies the Builder's settings into fields before initView runs, because initView reads these
     * fields rather than the builder; a setting added to Builder must be copied here too.
     */
    public OptionsPickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.titleText = builder.titleText;
        this.submitColor = builder.submitColor;
        this.cancelColor = builder.cancelColor;
        this.titleColor = builder.titleColor;
        this.backgroundColor = builder.backgroundColor;
        this.topBarColor = builder.topBarColor;
        this.buttonTextSize = builder.buttonTextSize;
        this.titleTextSize = builder.titleTextSize;
        this.itemTextSize = builder.itemTextSize;
        this.cyclicFirst = builder.cyclicFirst;
        this.cyclicSecond = builder.cyclicSecond;
        this.cyclicThird = builder.cyclicThird;
        this.lineVisible = builder.lineVisible;
        this.centerLabel = builder.centerLabel;
        this.labelVisible = builder.labelVisible;
        this.labelFirst = builder.labelFirst;
        this.labelSecond = builder.labelSecond;
        this.labelThird = builder.labelThird;
        this.typeface = builder.typeface;
        this.itemColorFirst = builder.itemColorFirst;
        this.itemColorSecond = builder.itemColorSecond;
        this.itemColorThird = builder.itemColorThird;
        this.offsetFirst = builder.offsetFirst;
        this.offsetSecond = builder.offsetSecond;
        this.offsetThird = builder.offsetThird;
        this.offsetY = builder.yOffset;
        this.offsetX = builder.xOffset;
        this.visibleItemCount = builder.itemsVisible;
        this.lineSpacing = builder.lineSpacing;
        this.customListener = builder.customListener;
        this.layoutId = builder.layoutId;
        this.cancelable = builder.cancelable;
        this.itemSelectedListener = builder.itemSelectedListener;
        this.animationStyle = builder.animationStyle;
        this.parentView = builder.parent;
        initView(builder.context);
    }

    /**
     * Receives the three selected indices in wheel order, plus the view the base class stores as
     * clickView.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    /**
     * 初始化View
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        initContainer(lineVisible);
        setAnimationStyle(animationStyle);
        initViews();
        initEvents();
        // Without a CustomListener the layout must provide tvTitle, rv_topbar, btnSubmit and
        // btnCancel; with one, the caller wires its own controls and only optionspicker is looked
        // up here.
        if (customListener == null) {
            LayoutInflater.from(context).inflate(layoutId, contentContainer);
            titleView = (TextView) findViewById(R.id.tvTitle);
            topBar = (RelativeLayout) findViewById(R.id.rv_topbar);
            submitButton = (Button) findViewById(R.id.btnSubmit);
            cancelButton = (Button) findViewById(R.id.btnCancel);

            // onClick tells the two buttons apart by these tags.
            submitButton.setTag("submit");
            cancelButton.setTag("cancel");
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

            submitButton.setText(TextUtils.isEmpty(submitText) ?
                    context.getResources().getString(R.string.pickerview_submit) :
                    submitText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ?
                    context.getResources().getString(R.string.pickerview_cancel) :
                    cancelText);
            titleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);

            //上面的字体
            submitButton.setTextColor(submitColor == 0 ? defaultButtonTextColor : submitColor);
            cancelButton.setTextColor(cancelColor == 0 ? defaultButtonTextColor : cancelColor);
            titleView.setTextColor(titleColor == 0 ? defaultTitleTextColor : titleColor);

            //背景
            topBar.setBackgroundColor(topBarColor == 0 ? defaultTopBarColor : topBarColor);

            //按钮字体大小
            submitButton.setTextSize(buttonTextSize);
            cancelButton.setTextSize(buttonTextSize);
            titleView.setTextSize(titleTextSize);
            titleView.setText(titleText);
        } else {
            // inflate with a root returns contentContainer, which now holds the custom layout, so
            // the listener can find its controls there and, for example, call submitSelection.
            customListener.customLayout(LayoutInflater.from(context).inflate(layoutId, contentContainer));
        }

        // Both layout branches need a LinearLayout with id optionspicker; the cast and the calls
        // below depend on it.
        LinearLayout llOptions = (LinearLayout) findViewById(R.id.optionspicker);
        llOptions.setBackgroundColor(backgroundColor == 0 ? defaultBackgroundColor : backgroundColor);

        //init wheel options
        wheelOptions = new WheelOptions<>(llOptions, centerLabel);
        wheelOptions.setItemTextSize(itemTextSize);
        wheelOptions.setLabels(labelFirst, labelSecond, labelThird);
        wheelOptions.setScrollOffsets(offsetFirst, offsetSecond, offsetThird);
        wheelOptions.setCyclic(cyclicFirst, cyclicSecond, cyclicThird);
        wheelOptions.setTypeface(typeface);
        applyLineVisible(lineVisible);
        // titleView is found only in the default layout, so a custom layout skips this.
        if (titleView != null) titleView.setText(titleText);
        wheelOptions.setVisibleItemCount(visibleItemCount);
        wheelOptions.setOnItemSelectedListener(itemSelectedListener);
        wheelOptions.setLineSpacing(lineSpacing);
        wheelOptions.setOffsetX(offsetX);
        wheelOptions.setOffsetY(offsetY);
        wheelOptions.setLabelVisible(labelVisible);
    }

    /**
     * Applies the builder's item colours; it is called after setData so the colours apply to
     * wheels that already hold data.
     */
    private void refreshWheels() {
        if (wheelOptions != null) wheelOptions.setItemColors(itemColorFirst, itemColorSecond, itemColorThird);
    }

    /**
     * Fills the wheels without reapplying the selection indices; setPicker does both.
     */
    public void setPickerData(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        wheelOptions.setData(options1Items, options2Items, options3Items);
        refreshWheels();
    }

    @Override
    public void onClick(View v) {
        // Every view using this listener must carry a non-null String tag: "submit" reports the
        // selection first, and any other tag, such as "cancel", only dismisses.
        String tag = (String) v.getTag();
        if (tag.equals("submit")) {
            submit();
        }
        dismiss();
    }

    /**
     * Sets the wheels' items and then selects the builder's selectOptions.
     */
    public void setPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setPickerData(options1Items, options2Items, options3Items);
        // e.g. setSelectOptions(2, 0, 5) on the Builder becomes setScrollOffsets(2, 0, 5) here,
        // after the new lists are in place.
        wheelOptions.setScrollOffsets(offsetFirst, offsetSecond, offsetThird);
    }

    /**
     * Reports the current selection to the listener (the custom layout's submit button).
     */
    public void submitSelection() {
        submit();
    }

    public void submit() {
        if (listener != null) {
            // Indices come back in wheel order and are passed on in that order; with no listener,
            // the wheels are not read at all.
            int[] options = wheelOptions.getCurrentItems();
            listener.onOptionsSelect(options[0], options[1], options[2], clickView);
        }
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Every setter returns the builder for chaining; the view is built inside build, so builder
     * changes made after build do not reach it.
     */
    public static class Builder {
        /**
         * Defaults: item and title text 18, button text 17, line spacing 1.6, labels and lines
         * visible, labels centred, no cyclic wheels.
         */
        private int itemTextSize = 18;
        //==============颜色

        private int itemColorFirst;
        private int itemColorSecond;
        private int itemColorThird;

        //====scroll偏移处理
        private int offsetFirst;
        private int offsetSecond;
        private int offsetThird;
        //=============循环

        private boolean cyclicFirst = false;
        private boolean cyclicSecond = false;
        private boolean cyclicThird = false;

        //========标签
        private String labelFirst;
        private String labelSecond;
        private String labelThird;
        private boolean labelVisible = true;
        //=======line
        private boolean lineVisible = true;
        private float lineSpacing = 1.6F;

        private boolean centerLabel = true;

        private Typeface typeface;

        private int yOffset;
        private int xOffset;
        private int itemsVisible;

        //========button
        private String submitText;
        private String cancelText;
        private int submitColor;
        private int cancelColor;
        private int buttonTextSize = 17;

        //=======title
        private String titleText;
        private int titleColor;
        private int titleTextSize = 18;

        //=======background
        private int backgroundColor;
        private int topBarColor;

        private CustomListener customListener;

        //==============layout
        private int layoutId = R.layout.pickerview_options;

        private int animationStyle;
        private boolean cancelable;
        private Context context;
        private OnOptionsSelectListener listener;
        private OnItemSelectedListener itemSelectedListener;
        /**
         * Public so callers can set it directly; the constructor passes it on as the picker's
         * parentView.
         */
        public ViewGroup parent;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * @param text 确定按钮文字
         */
        public Builder setSubmitText(String text) {
            this.submitText = text;
            return this;
        }

        /**
         * @param text 取消按钮文字
         */
        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        /**
         * @param cancelable 是否可取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * @param layoutRes        自定义布局
         * @param customListener
         */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            // A custom layout goes together with a CustomListener; passing null keeps the
            // default-layout branch, which then needs the default ids in layoutRes.
            this.layoutId = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /**
         * @param color 背景色
         */
        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * @param textSize title 字体大小
         */

        public Builder setTitleSize(int textSize) {
            this.titleTextSize = textSize;
            return this;
        }

        /**
         * @param textSize item 字体大小
         */

        public Builder setItemTextSize(int textSize) {
            this.itemTextSize = textSize;
            return this;
        }

        /**
         * @param lineVisible 是否显示分隔线
         */
        public Builder setLineVisible(boolean lineVisible) {
            this.lineVisible = lineVisible;
            return this;
        }

        /**
         * @param labelFirst  第一项单位描述
         * @param labelSecond 第二项单位描述
         * @param labelThird  第三项单位描述
         */
        public Builder setLabels(String labelFirst, String labelSecond, String labelThird) {
            this.labelFirst = labelFirst;
            this.labelSecond = labelSecond;
            this.labelThird = labelThird;
            return this;
        }

        /**
         * Sets only the vertical offset; xOffset stays 0.
         */
        public Builder setOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        /**
         * @param cyclic1 第一项是否循环
         * @param cyclic2 第二项是否循环
         * @param cyclic3 第三项是否循环
         */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclicFirst = cyclic1;
            this.cyclicSecond = cyclic2;
            this.cyclicThird = cyclic3;
            return this;
        }

        /**
         * @param color1 第一项文字颜色
         * @param color2 第二项文字颜色
         * @param color3 第三项文字颜色
         */
        public Builder setItemColors(int color1, int color2, int color3) {
            this.itemColorFirst = color1;
            this.itemColorSecond = color2;
            this.itemColorThird = color3;
            return this;
        }

        /**
         * @param labelVisible label是否可见
         */
        public Builder setTextColor(int color) {
            // Applies the same colour to all three wheels.
            return setItemColors(color, color, color);
        }

        public Builder setButtonTextSize(int textSize) {
            this.buttonTextSize = textSize;
            return this;
        }

        /**
         * Alias of setItemTextSize; setOutsideCancelable below is likewise an alias of
         * setCancelable.
         */
        public Builder setContentTextSize(int textSize) {
            return setItemTextSize(textSize);
        }

        public Builder setOutsideCancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        /**
         * The items selected when the picker shows.
         */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            // Stored in the offset fields, which initView and setPicker pass to
            // WheelOptions.setScrollOffsets.
            this.offsetFirst = option1;
            this.offsetSecond = option2;
            this.offsetThird = option3;
            return this;
        }

        /**
         * The wheels always hold independent lists, so only unlinked wheels are supported.
         */
        public Builder setLinkage(boolean linkage) {
            return this;
        }

        /**
         * Dialog style: the picker fades in instead of appearing at once.
         */
        public Builder setDialogStyle(boolean dialogStyle) {
            // Uses the framework fade_in animation id as the style, or 0 when the dialog style is
            // off.
            this.animationStyle = dialogStyle ? android.R.anim.fade_in : 0;
            return this;
        }

        public Builder setLabelVisible(boolean labelVisible) {
            this.labelVisible = labelVisible;
            return this;
        }

        /**
         * @return 创建OptionsPickerView
         */
        public OptionsPickerView build() {
            // Returns a raw OptionsPickerView; assign it to a typed variable so setPicker receives
            // item lists of that type.
            return new OptionsPickerView<>(this);
        }
    }
}
