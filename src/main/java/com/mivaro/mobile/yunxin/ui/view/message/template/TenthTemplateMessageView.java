package com.mivaro.mobile.yunxin.ui.view.message.template;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.template.TenthTemplateEntitiy;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Renders a message whose content is JSON. It shows a title, an image with main and sub content,
 * up to five description lines, and two optional buttons.
 */
public class TenthTemplateMessageView extends BaseStateMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<TextView> mDescContentList;
    private TextView mMainBtnTv;
    private TextView mMainContentTv;
    private TextView mSubBtnTv;
    private TextView mSubContentTv;
    private ConstraintLayout mSubSontentCl;
    private TextView mTitleTv;

    public TenthTemplateMessageView(Context context) {
        this(context, null);
    }

    public TenthTemplateMessageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ImageView mImage;

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33663, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        this.mTitleTv = (TextView) findViewById(R.id.tv_title);
        this.mSubSontentCl = (ConstraintLayout) findViewById(R.id.cl_sub_content);
        this.mImage = (ImageView) findViewById(R.id.riv_image);
        this.mMainContentTv = (TextView) findViewById(R.id.tv_main_content);
        this.mSubContentTv = (TextView) findViewById(R.id.tv_sub_content);
        // The order matters. Entries 0 to 4 line up with introduce entries 0 to 4 in showMessage,
        // and the empty case indexes all five.
        this.mDescContentList = new ArrayList();
        this.mDescContentList.add((TextView) findViewById(R.id.tv_one_desc_content));
        this.mDescContentList.add((TextView) findViewById(R.id.tv_two_desc_content));
        this.mDescContentList.add((TextView) findViewById(R.id.tv_three_desc_content));
        this.mDescContentList.add((TextView) findViewById(R.id.tv_four_desc_content));
        this.mDescContentList.add((TextView) findViewById(R.id.tv_five_desc_content));
        this.mSubBtnTv = (TextView) findViewById(R.id.tv_sub_button);
        this.mMainBtnTv = (TextView) findViewById(R.id.tv_main_button);
    }

    @Override
    public void showMessage(SuningBaseActivity suningBaseActivity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> list, int i) {
        if (PatchProxy.proxy(new Object[]{suningBaseActivity, msgEntity, conversationEntity, list, new Integer(i)}, this, changeQuickRedirect, false, 33664, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(suningBaseActivity, msgEntity, conversationEntity, list, i);
        // If the activity, message or context is missing, the whole view is hidden instead of
        // being drawn partly.
        if (this.mActivity == null || this.mMessage == null || this.context == null) {
            setVisibility(GONE);
            return;
        }
        TenthTemplateEntitiy tenthTemplateEntitiy = null;
        String msgContent = this.mMessage.getMsgContent();
        if (TextUtils.isEmpty(msgContent)) {
            setVisibility(GONE);
            return;
        }
        // Malformed JSON is swallowed here. The entity stays null and the view is hidden below.
        try {
            tenthTemplateEntitiy = new Gson().fromJson(msgContent, TenthTemplateEntitiy.class);
        } catch (Exception e) {
        }
        if (tenthTemplateEntitiy == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.mTitleTv.setText(tenthTemplateEntitiy.getTitle());
        Map<String, String> content = tenthTemplateEntitiy.getContent();
        String str = "";
        String str2 = "";
        String str3 = "";
        // All six values start as "" so an absent or empty content map gives empty strings. A key
        // missing from a non-empty map gives null instead.
        String str4 = str3;
        String str5 = str4;
        String str6 = str5;
        if (content != null && !content.isEmpty()) {
            str = content.get("imageUrl");
            str2 = content.get("mainContent");
            str3 = content.get("subContent");
            str4 = content.get("actionType");
            str5 = content.get("action");
            str6 = content.get("actionParam");
        }
        YXImageUtils.loadImageWithDefault(this.context, this.mImage, str, R.drawable.default_background_small);
        this.mMainContentTv.setText(str2);
        this.mSubContentTv.setText(str3);
        // Final copies let the content click listener capture this bind's values.
        final String str7 = str4;
        final String str8 = str5;
        final String str9 = str6;
        final TenthTemplateEntitiy tenthTemplateEntitiy2 = tenthTemplateEntitiy;
        // Tapping the content block uses the content's action, with actionParam appended as a
        // query when the type is "2".
        this.mSubSontentCl.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33668, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TenthTemplateMessageView.this.handleClick(str7, str8, str9, tenthTemplateEntitiy2.getPointCode());
            }
        });
        List<String> introduce = tenthTemplateEntitiy.getIntroduce();
        if (introduce != null && !introduce.isEmpty()) {
            // With three introduce entries, lines 0 to 2 show text and lines 3 and 4 are hidden
            // with empty text. Entries beyond the fifth are not shown.
            int size = introduce.size();
            int size2 = this.mDescContentList.size();
            for (int i2 = 0; i2 < size2; i2++) {
                String str10 = "";
                if (i2 < size) {
                    str10 = introduce.get(i2);
                }
                // 0 is VISIBLE and 8 is GONE.
                this.mDescContentList.get(i2).setVisibility(i2 < size ? 0 : 8);
                this.mDescContentList.get(i2).setText(str10);
            }
        } else {
            ViewUtils.setViewsVisibility(8, this.mDescContentList.get(0), this.mDescContentList.get(1), this.mDescContentList.get(2), this.mDescContentList.get(3), this.mDescContentList.get(4));
        }
        final Map<String, String> mainBtn = tenthTemplateEntitiy.getMainBtn();
        if (mainBtn != null && !mainBtn.isEmpty()) {
            this.mMainBtnTv.setVisibility(0);
            this.mMainBtnTv.setText(mainBtn.get("text"));
            String str11 = mainBtn.get("status");
            // Only status "0" or "1" enables the button. Any other or missing status leaves the
            // text visible but disabled.
            this.mMainBtnTv.setEnabled("0".equals(str11) || "1".equals(str11));
            this.mMainBtnTv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33669, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Buttons pass no parameter, so a type "2" button opens its action without a
                    // query string.
                    TenthTemplateMessageView.this.handleClick(mainBtn.get("actionType"), mainBtn.get("action"), null, tenthTemplateEntitiy2.getPointCode());
                }
            });
        } else {
            this.mMainBtnTv.setVisibility(8);
        }
        final Map<String, String> subBtn = tenthTemplateEntitiy.getSubBtn();
        if (subBtn != null && !subBtn.isEmpty()) {
            this.mSubBtnTv.setVisibility(0);
            this.mSubBtnTv.setText(subBtn.get("text"));
            String str12 = subBtn.get("status");
            this.mSubBtnTv.setEnabled("0".equals(str12) || "1".equals(str12));
            this.mSubBtnTv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33670, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    TenthTemplateMessageView.this.handleClick(subBtn.get("actionType"), subBtn.get("action"), null, tenthTemplateEntitiy2.getPointCode());
                }
            });
        } else {
            this.mSubBtnTv.setVisibility(8);
        }
    }

    /**
     * The arguments are action type, action, parameter and point code. An empty type or "0" does
     * nothing, and "1" opens the action unchanged. "2" opens the action and appends "?" plus the
     * parameter when one is present, so "page" with "id=5" opens "page?id=5". An unknown type or
     * an empty action does nothing and reports no event.
     */
    private void handleClick(String str, String str2, String str3, String str4) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, false, 33665, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(str) || "0".equals(str)) {
            return;
        }
        if ("1".equals(str) && !TextUtils.isEmpty(str2)) {
            // The click is reported before the page is opened.
            doHindPoint(str4);
            ActivityJumpUtils.jumpPageRouter(this.mActivity, str2);
        } else if ("2".equals(str) && !TextUtils.isEmpty(str2)) {
            doHindPoint(str4);
            ActivityJumpUtils.jumpPageRouter(this.mActivity, str2 + (TextUtils.isEmpty(str3) ? "" : "?" + str3));
        }
    }

    // Reports the click as a statistics event when a point code is present
    private void doHindPoint(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 33666, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(str)) {
            return;
        }
        // Names and values are joined with "$@$". Point code "abc" gives the values
        // "14306$@$1430600$@$abc".
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$" + str);
    }

    @Override
    public void showHeaderImageView(SuningBaseActivity suningBaseActivity, MsgEntity msgEntity) {
        // The header shows the conversation's contact image. Nothing is loaded when the
        // conversation or the header view is missing.
        if (PatchProxy.proxy(new Object[]{suningBaseActivity, msgEntity}, this, changeQuickRedirect, false, 33667, new Class[]{SuningBaseActivity.class, MsgEntity.class}, Void.TYPE).isSupported || this.mCurConversation == null || this.mHeaderView == null) {
            return;
        }
        YXImageUtils.loadImageWithDefault(this.context, this.mHeaderView, this.mCurConversation.getContactUrl(), R.drawable.default_background_small);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tenth_template_view;
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }
}
