/*
 * Renders an appointment card from a template message. showMessage decodes the message's customer
 * content, writes the first title segment, rebuilds one styled TextView row per description entry
 * and wires the first button to the presenter's appoint call. findView must run before
 * showMessage, because it binds the three views that showMessage fills. Subclasses supply the
 * layout, which must hold appoint_title, text_content and appoint_btn, and the bubble background.
 * Segment styling goes through getText, and colors go through parseColor, which falls back to a
 * dark grey.
 */
package com.mivaro.mobile.yunxin.ui.view.message.appointcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.service.helper.TemplateMsgHelper;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

/**
 * @Description : 预约卡片消息 公共布局
 */
public abstract class BaseAppointCardMessageView extends BaseStateMessageView {
    private static final String TAG = "BaseAppointCardMessageView";

    private TextView mTitle;
    private LinearLayout mTextContent;
    private TextView mExamineBtn;

    public BaseAppointCardMessageView(Context context) {
        this(context, null);
    }

    public BaseAppointCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        super.findView();
        mTitle = findViewById(R.id.appoint_title);
        mTextContent = findViewById(R.id.text_content);
        mExamineBtn = findViewById(R.id.appoint_btn);
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> msgEntityList, int pos) {
        super.showMessage(activity, msgEntity, conversationEntity, msgEntityList, pos);
        // Each early return leaves the title, rows and button exactly as an earlier bind left
        // them.
        if (msgEntity == null || context == null) {
            return;
        }
        TemplateMsgEntity decodeTemplateEntity = TemplateMsgHelper.decodeTemplateFromMsgEntity(msgEntity);
        if (decodeTemplateEntity == null) {
            return;
        }
        // The customer-side content drives both the left and the right variants.
        TemplateMsgEntity.ContentObj contentObj = decodeTemplateEntity.getCustomerContent();
        if (contentObj == null) {
            return;
        }
        List<TemplateMsgEntity.TextObj> mTextObjectList = contentObj.getDescription();
        // A missing description list stops the bind before the title is written, even when a title
        // exists.
        if (mTextObjectList == null) {
            return;
        }
        final TemplateMsgEntity.TextObj titleTextObj = contentObj.getTitle();
        if (titleTextObj != null) {
            List<TemplateMsgEntity.StringObj> textList = titleTextObj.getText();
            // Only the first title segment is shown, so any later segments are ignored.
            if (textList != null && textList.size() > 0) {
                TemplateMsgEntity.StringObj stringObj = textList.get(0);
                mTitle.setText(getText(stringObj));
            }
        }
        // Rows are cleared first so that binding the view again does not stack rows from the
        // previous message.
        mTextContent.removeAllViews();
        // Each entry yields exactly one row, and a null or empty entry still adds an empty
        // TextView, so the row count always equals the list size.
        for (int i = 0, len = mTextObjectList.size(); i < len; i++) {
            TemplateMsgEntity.TextObj textObj = mTextObjectList.get(i);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (textObj != null && textObj.getText() != null && textObj.getText().size() > 0) {
                for (TemplateMsgEntity.StringObj stringObj : textObj.getText()) {
                    SpannableString span = getText(stringObj);
                    // TextUtils.isEmpty also covers the null that getText returns for a null
                    // segment.
                    if (!TextUtils.isEmpty(span)) {
                        spannableStringBuilder.append(span);
                    }
                }
            }
            TextView textView = new TextView(context);
            // These are the row defaults; the spans set in getText override size, color and weight
            // segment by segment.
            textView.setTextColor(ContextCompat.getColor(context, R.color.yx_color_222222));
            textView.setTextSize(14);
            textView.setText(spannableStringBuilder);
            mTextContent.addView(textView);
        }
        // Only the first button is used, and a null first entry falls through to the else branch
        // just as an empty list does.
        if (contentObj.getButtons() != null && !contentObj.getButtons().isEmpty() && contentObj.getButtons().get(0) != null) {
            final TemplateMsgEntity.ButtonObj buttonObj = contentObj.getButtons().get(0);
            mExamineBtn.setText(buttonObj.getText());
            mExamineBtn.setTextColor(parseColor(buttonObj.getColor()));
            mExamineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the captured button, so a click always fires the event of
                    // the message bound when the listener was set.
                    if (mPresenter != null && buttonObj.getEvent() != null) {
                        mPresenter.appoint(buttonObj.getEvent());
                    }
                }
            });
        } else {
            // Only the text and the listener are reset, so the text color from an earlier bind
            // stays in place.
            mExamineBtn.setText("");
            mExamineBtn.setOnClickListener(null);
        }
    }

    /**
     * Returns null for a null segment; otherwise it spans the whole text. A size of "16" becomes
     * AbsoluteSizeSpan(16, true), which is 16 dip. Any non-empty bold value, even "0", turns bold
     * on.
     */
    private SpannableString getText(TemplateMsgEntity.StringObj object) {
        if (object == null) {
            return null;
        }
        SpannableString text = new SpannableString(object.getText());
        if (!TextUtils.isEmpty(object.getSize())) {
            text.setSpan(new AbsoluteSizeSpan(Integer.valueOf(object.getSize()), true), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(object.getColor())) {
            text.setSpan(new ForegroundColorSpan(parseColor(object.getColor())), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (!TextUtils.isEmpty(object.getBold())) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return text;
    }

    /**
     * Adds a missing '#', so "FF5500" is parsed as "#FF5500". An empty value, or one that
     * Color.parseColor rejects, yields #333333.
     */
    private int parseColor(String color) {
        int parseColor;
        try {
            if (TextUtils.isEmpty(color)) {
                parseColor = Color.parseColor("#333333");
            } else {
                if (!color.startsWith("#")) {
                    color = "#" + color;
                }
                parseColor = Color.parseColor(color);
            }
            return parseColor;
        } catch (Exception e) {
            return Color.parseColor("#333333");
        }
    }
}
