/*
 * Base for chat rows whose body is a template dialog shown as text with tappable pieces. findView
 * binds the item_text TextView, and showMessage needs that binding before it runs. showMessage
 * decodes the message content into a dialog and builds styled text from it through StringUtils
 * with a click listener. It then enables link movement so taps reach those pieces. A tapped piece
 * whose event type is "url" goes to BaseModule.homeBtnForward; for transfer self-support messages
 * the URL first gets the company id and source. Subclasses supply the layout.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tansferselfsupport;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

public abstract class BaseClickableTextMessageView extends BaseHeaderMessageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseClickableTextMessageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private TextView mText;

    @Override
    public void findView() {
        // When a hot patch registered on changeQuickRedirect reports that it handles this call,
        // the method returns at once and the patch runs instead of this body; the other guarded
        // methods follow the same pattern.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        // Layouts returned by subclasses need a TextView with id item_text, since showMessage
        // writes to mText without a null check.
        this.mText = (TextView) findViewById(R.id.item_text);
    }

    @Override
    public void showMessage(final SuningBaseActivity suningBaseActivity, MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> list, int i) {
        if (PatchProxy.proxy(new Object[]{suningBaseActivity, msgEntity, conversationEntity, list, new Integer(i)}, this, changeQuickRedirect, false, 33661, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(suningBaseActivity, msgEntity, conversationEntity, list, i);
        if (this.mMessage == null) {
            return;
        }
        // Content that does not decode into a dialog ends the call here, so mText keeps whatever
        // text it held before.
        Template2MsgEntity.Dialog decodeTemplateDialogFromJsonStr = Template2MsgHelper.decodeTemplateDialogFromJsonStr(this.mMessage.getMsgContent());
        if (decodeTemplateDialogFromJsonStr == null) {
            return;
        }
        ViewUtils.setViewText(this.mText, StringUtils.getContentByMsgEntity(decodeTemplateDialogFromJsonStr.getContent(), new StringUtils.SpannableClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(Template2MsgEntity.StrObj strObj) {
                if (PatchProxy.proxy(new Object[]{strObj}, this, changeQuickRedirect, false, 33662, new Class[]{Template2MsgEntity.StrObj.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Taps are ignored unless the piece, its event, the activity and its that
                // reference all exist; only the "url" event type leads to any action.
                if (strObj != null && strObj.getEvent() != null && BaseClickableTextMessageView.this.mActivity != null && BaseClickableTextMessageView.this.mActivity.that != null) {
                    if ("url".equals(strObj.getEvent().getType())) {
                        String url = strObj.getEvent().getUrl();
                        // Transfer messages carry the company id and source appended with "$$" separators
                        if (BaseClickableTextMessageView.this.mMessage.isTransferSelfSupportMsg()) {
                            // Empty parts become empty strings, so both separators stay: url "a",
                            // company id "c1" and no source give "a$$c1$$".
                            url = url + "$$" + (TextUtils.isEmpty(strObj.getCompanyId()) ? "" : strObj.getCompanyId()) + "$$" + (TextUtils.isEmpty(strObj.getFrom()) ? "" : strObj.getFrom());
                        }
                        BaseModule.homeBtnForward(BaseClickableTextMessageView.this.mActivity.that, url);
                    }
                }
            }
        }));
        // Without LinkMovementMethod a TextView does not dispatch taps to clickable spans, so the
        // listener above would never fire.
        this.mText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
