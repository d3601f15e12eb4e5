/*
 * Renders a card message described by JSON in the message content: a title, an image with main and
 * sub text, up to five description lines and two optional buttons. findView binds every child view
 * and must run before showMessage. showMessage parses the content with Gson and hides the whole
 * row when the activity, message, context or content is missing or parsing fails. Taps on the
 * content block and both buttons go to handleClick, which picks a router jump by action type and
 * first reports the tap through doHindPoint. showHeaderImageView replaces the header image with
 * the conversation's contact picture.
 */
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
        // A hot patch registered on changeQuickRedirect can take over this method; then the
        // lookups below are skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33663, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        this.mTitleTv = (TextView) findViewById(R.id.tv_title);
        this.mSubSontentCl = (ConstraintLayout) findViewById(R.id.cl_sub_content);
        this.mImage = (ImageView) findViewById(R.id.riv_image);
        this.mMainContentTv = (TextView) findViewById(R.id.tv_main_content);
        this.mSubContentTv = (TextView) findViewById(R.id.tv_sub_content);
        // The five description views are kept in display order, so entry 0 of the introduce list
        // lands in the first line and the loop in showMessage can address them by position.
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
        // A missing activity, message or context hides the row rather than leaving content from an
        // earlier message visible.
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
        try {
            // A parse failure is caught and leaves the entity null, which the next check turns
            // into a hidden row.
            tenthTemplateEntitiy = new Gson().fromJson(msgContent, TenthTemplateEntitiy.class);
        } catch (Exception e) {
        }
        if (tenthTemplateEntitiy == null) {
            setVisibility(GONE);
            return;
        }
        // Restores visibility, since an earlier call on this same view may have set it to GONE.
        setVisibility(VISIBLE);
        this.mTitleTv.setText(tenthTemplateEntitiy.getTitle());
        Map<String, String> content = tenthTemplateEntitiy.getContent();
        String imageUrl = "";
        String mainContent = "";
        String subContent = "";
        String actionType = "";
        String action = "";
        String actionParam = "";
        // Each field stays an empty string when the map is null or empty; a present map with a
        // missing key yields null instead, which setText and the TextUtils.isEmpty checks below
        // both accept.
        if (content != null && !content.isEmpty()) {
            imageUrl = content.get("imageUrl");
            mainContent = content.get("mainContent");
            subContent = content.get("subContent");
            actionType = content.get("actionType");
            action = content.get("action");
            actionParam = content.get("actionParam");
        }
        YXImageUtils.loadImageWithDefault(this.context, this.mImage, imageUrl, R.drawable.default_background_small);
        this.mMainContentTv.setText(mainContent);
        this.mSubContentTv.setText(subContent);
        // Java requires captured locals to be effectively final, and the variables above are
        // reassigned, so the listener works from these final copies.
        final String clickActionType = actionType;
        final String clickAction = action;
        final String clickActionParam = actionParam;
        final TenthTemplateEntitiy tenthTemplateEntitiy2 = tenthTemplateEntitiy;
        // The content-block listener is the only caller that passes an actionParam, so only it can
        // produce a "?"-joined target.
        this.mSubSontentCl.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33668, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                TenthTemplateMessageView.this.handleClick(clickActionType, clickAction, clickActionParam, tenthTemplateEntitiy2.getPointCode());
            }
        });
        List<String> introduce = tenthTemplateEntitiy.getIntroduce();
        // Shows one view per introduce entry and hides the rest: with three entries, views 0 to 2
        // get the texts and views 3 and 4 are hidden with empty text; entries past the fifth are
        // dropped because the loop runs over the five views.
        if (introduce != null && !introduce.isEmpty()) {
            int size = introduce.size();
            int size2 = this.mDescContentList.size();
            for (int index = 0; index < size2; index++) {
                String text = "";
                if (index < size) {
                    text = introduce.get(index);
                }
                this.mDescContentList.get(index).setVisibility(index < size ? View.VISIBLE : View.GONE);
                this.mDescContentList.get(index).setText(text);
            }
        } else {
            // The first argument 8 is View.GONE, so all five description views are hidden when
            // there is no introduce list.
            ViewUtils.setViewsVisibility(8, this.mDescContentList.get(0), this.mDescContentList.get(1), this.mDescContentList.get(2), this.mDescContentList.get(3), this.mDescContentList.get(4));
        }
        final Map<String, String> mainBtn = tenthTemplateEntitiy.getMainBtn();
        if (mainBtn != null && !mainBtn.isEmpty()) {
            this.mMainBtnTv.setVisibility(View.VISIBLE);
            this.mMainBtnTv.setText(mainBtn.get("text"));
            String status = mainBtn.get("status");
            // Only status "0" or "1" leaves the button enabled; any other value, or a missing
            // status, disables it, and a disabled view does not deliver clicks to the listener set
            // below.
            this.mMainBtnTv.setEnabled("0".equals(status) || "1".equals(status));
            this.mMainBtnTv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 33669, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Buttons pass no actionParam, so action type "2" opens the action exactly as
                    // given.
                    TenthTemplateMessageView.this.handleClick(mainBtn.get("actionType"), mainBtn.get("action"), null, tenthTemplateEntitiy2.getPointCode());
                }
            });
        } else {
            this.mMainBtnTv.setVisibility(View.GONE);
        }
        final Map<String, String> subBtn = tenthTemplateEntitiy.getSubBtn();
        if (subBtn != null && !subBtn.isEmpty()) {
            this.mSubBtnTv.setVisibility(View.VISIBLE);
            this.mSubBtnTv.setText(subBtn.get("text"));
            String status = subBtn.get("status");
            this.mSubBtnTv.setEnabled("0".equals(status) || "1".equals(status));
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
            this.mSubBtnTv.setVisibility(View.GONE);
        }
    }

    private void handleClick(String actionType, String action, String actionParam, String pointCode) {
        // Nothing is reported or opened when the patch handles the call, or when the action type
        // is empty or "0"; other types than "1" and "2", or an empty action, also end with nothing
        // done.
        if (PatchProxy.proxy(new Object[]{actionType, action, actionParam, pointCode}, this, changeQuickRedirect, false, 33665, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(actionType) || "0".equals(actionType)) {
            return;
        }
        if ("1".equals(actionType) && !TextUtils.isEmpty(action)) {
            doHindPoint(pointCode);
            ActivityJumpUtils.jumpPageRouter(this.mActivity, action);
        } else if ("2".equals(actionType) && !TextUtils.isEmpty(action)) {
            doHindPoint(pointCode);
            // Type "2" appends the parameter as a query: action "page/detail" with actionParam
            // "id=5" opens "page/detail?id=5", while an empty parameter leaves the action
            // unchanged; type "1" never appends it.
            ActivityJumpUtils.jumpPageRouter(this.mActivity, action + (TextUtils.isEmpty(actionParam) ? "" : "?" + actionParam));
        }
    }

    // Reports the click as a statistics event when a point code is present
    private void doHindPoint(String pointCode) {
        if (PatchProxy.proxy(new Object[]{pointCode}, this, changeQuickRedirect, false, 33666, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(pointCode)) {
            return;
        }
        // The pointCode is appended as the last "$@$"-separated value after two fixed values.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$" + pointCode);
    }

    @Override
    public void showHeaderImageView(SuningBaseActivity suningBaseActivity, MsgEntity msgEntity) {
        // Loads the current conversation's contact picture into the header, falling back to the
        // small default background; nothing happens without a conversation or header view.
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
