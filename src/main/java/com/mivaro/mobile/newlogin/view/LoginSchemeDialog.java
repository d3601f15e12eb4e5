/*
 * Shows a modal registration-agreement notice. It has fixed HTML reading instructions, a row of
 * clickable agreement titles, a close icon and a confirm button. onCreate inflates the layout,
 * renders the HTML and routes both buttons to this dialog's onClick. It then builds the title row
 * with one AgreementSpan per title. Tapping a title matches its text against the same string
 * resources to pick a page, which openUrl hands to LoginWebLauncher. The close icon and the back
 * key call the close listener without dismissing; confirm dismisses first, then calls the confirm
 * listener.
 */
package com.mivaro.mobile.newlogin.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.base.UrlEnvironment;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;

public class LoginSchemeDialog extends Dialog implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Called by the close icon, and by the back key while the dialog is shown. The dialog stays
     * open, so this listener decides whether to dismiss it.
     */
    private OnCloseListener closeListener;
    /**
     * Called after the dialog has already dismissed itself on confirm.
     */
    private View.OnClickListener confirmListener;

    /**
     * Clickable span over one agreement title. It keeps the title text so a tap can work out which
     * page to open.
     */
    public class AgreementSpan extends ClickableSpan {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Full title text this span was built with; onClick matches it with contains, not
         * equality.
         */
        private String ruleText;

        public AgreementSpan(String ruleText) {
            this.ruleText = ruleText;
        }

        /**
         * The empty body stops ClickableSpan from applying its default link colour and underline.
         * The underline comes only from the separate UnderlineSpan set in setupAgreementLinks.
         */
        @Override // android.text.style.ClickableSpan
        public void updateDrawState(@NonNull TextPaint updateTxt) {
        }

        @Override // android.text.style.ClickableSpan
        public void onClick(@NonNull View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, 11286, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Titles are tested in this order and the first one contained in ruleText wins. A
            // title whose text contains an earlier title's text opens the earlier page. Text
            // matching none of them does nothing.
            if (this.ruleText.contains(LoginSchemeDialog.this.context.getResources().getString(R.string.login_register_user_rule2))) {
                LoginSchemeDialog.this.openUrl("union-assets/web/sodaProtocol/sodaVip.html");
            } else if (this.ruleText.contains(LoginSchemeDialog.this.context.getResources().getString(R.string.login_register_yfb_rule))) {
                LoginSchemeDialog.this.openUrl("union-assets/web/sodaProtocol/yfbService.html");
            } else if (this.ruleText.contains(LoginSchemeDialog.this.context.getResources().getString(R.string.login_register_ad_rule))) {
                LoginSchemeDialog.this.openUrl("http://sale.shop.example/all/regProtocol/sngglmzxxy.html");
            } else if (this.ruleText.contains(LoginSchemeDialog.this.context.getString(R.string.login_register_ys3))) {
                // Only this page is prefixed with UrlEnvironment.baseUrl; the other values go to
                // openUrl exactly as written.
                LoginSchemeDialog.this.openUrl(UrlEnvironment.baseUrl + "union-assets/web/sodaProtocol/soda.html");
            } else if (this.ruleText.contains(LoginSchemeDialog.this.context.getString(R.string.login_register_ys_yfb))) {
                LoginSchemeDialog.this.openUrl("union-assets/web/sodaProtocol/yfbReg.html");
            }
        }
    }

    public interface OnCloseListener {
        void onClose();
    }

    public LoginSchemeDialog(@NonNull Context context) {
        super(context, R.style.dialog_scale_in);
        this.context = context;
    }

    public void setConfirmListener(View.OnClickListener clickListener) {
        this.confirmListener = clickListener;
    }

    @SuppressLint({"InflateParams"})
    @Override // android.app.Dialog
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 11279, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.login_login_scheme_dialog, null);
        setContentView(contentView);
        // Without a window, the rest of the setup is skipped, including the text, the button
        // listeners and the links.
        if (getWindow() == null) {
            return;
        }
        getWindow().getAttributes().gravity = 17;
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(Html.fromHtml(getRuleString()));
        // Both buttons route to onClick below, which tells them apart by view id.
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.button_sure).setOnClickListener(this);
        // The dialog's findViewById finds this view only after setContentView above, so this call
        // must stay after it.
        setupAgreementLinks((TextView) findViewById(R.id.tv_link));
        // Taps outside the dialog are ignored, so the close icon, the back key and confirm are the
        // on-screen ways to respond.
        setCanceledOnTouchOutside(false);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 11280, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.iv_close) {
            // The close icon only notifies the listener. It does not dismiss, and with no listener
            // set the tap has no effect.
            notifyClose();
        } else if (vId == R.id.button_sure) {
            // dismiss runs before the callback, so the confirm listener sees the dialog already
            // closed.
            dismiss();
            if (this.confirmListener != null) {
                this.confirmListener.onClick(v);
            }
        }
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    private void notifyClose() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.closeListener != null) {
            this.closeListener.onClose();
        }
    }

    private String getRuleString() {
        // When patchRedirect replaces this method, its returned string is used instead of the text
        // built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11282, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // The markup uses only <b> and <br>, which Html.fromHtml in onCreate renders as bold runs
        // and line breaks.
        sb.append("<b>【审慎阅读】</b>").append("您在申请注册流程中点击同意前，应当认真阅读以下协议。<br>").append("<b>请您务必审慎阅读、充分理解协议中相关条款内容，其中包括：</b><br>").append("<b>1. 与您约定免除或限制责任的条款；</b><br>").append("<b>2. 与您约定法律适用和管辖的条款；</b><br>").append("<b>3. 其他以粗体下划线标识的重要条款。</b><br>").append("如您对协议有任何疑问，可向平台客服咨询。<br>").append("<b>【特别提示】</b>").append("当您按照注册页面提示填写信息、阅读并同意协议且完成全部注册程序后，即表示您已充分阅读、理解并接受协议的全部内容。<br>").append("<b>阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止注册程序。</b>");
        return sb.toString();
    }

    @Override // android.app.Dialog
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 11283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no close listener, or when not showing, back uses the default Dialog handling.
        // Otherwise back only calls onClose, and the dialog stays up until the listener acts.
        if (this.closeListener == null || !isShowing()) {
            super.onBackPressed();
        } else {
            this.closeListener.onClose();
        }
    }

    private void setupAgreementLinks(TextView textView) {
        if (PatchProxy.proxy(new Object[]{textView}, this, patchRedirect, false, 11284, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // These five strings must match the ones AgreementSpan.onClick compares against, because
        // each span stores its title and is resolved by that text.
        String rule = this.context.getResources().getString(R.string.login_register_user_rule2);
        String yfbRule = this.context.getResources().getString(R.string.login_register_yfb_rule);
        String ad = this.context.getResources().getString(R.string.login_register_ad_rule);
        String sodaTreaty = this.context.getResources().getString(R.string.login_register_ys3);
        String ysTreaty = this.context.getResources().getString(R.string.login_register_ys_yfb);
        SpannableString ruleSpannableString = new SpannableString(rule);
        SpannableString yfbRuleSpannableString = new SpannableString(yfbRule);
        SpannableString adRuleSpannableString = new SpannableString(ad);
        SpannableString sodaTreatySpannableString = new SpannableString(sodaTreaty);
        SpannableString ysYfbSpannableString = new SpannableString(ysTreaty);
        AgreementSpan ruleSpan = new AgreementSpan(rule);
        AgreementSpan yfbRuleSpan = new AgreementSpan(yfbRule);
        AgreementSpan adRuleSpan = new AgreementSpan(ad);
        AgreementSpan sodaTreatySpan = new AgreementSpan(sodaTreaty);
        AgreementSpan ysTreatySpan = new AgreementSpan(ysTreaty);
        // The clickable span covers each whole title.
        ruleSpannableString.setSpan(ruleSpan, 0, rule.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbRuleSpannableString.setSpan(yfbRuleSpan, 0, yfbRule.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        adRuleSpannableString.setSpan(adRuleSpan, 0, ad.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sodaTreatySpannableString.setSpan(sodaTreatySpan, 0, sodaTreaty.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ysYfbSpannableString.setSpan(ysTreatySpan, 0, ysTreaty.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The underline runs from index 1 to length minus 1, leaving the first and last characters
        // plain. For an 8-character title, indices 1 through 6 are underlined. Each title must be
        // at least two characters long for this range to be valid.
        ruleSpannableString.setSpan(new UnderlineSpan(), 1, rule.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbRuleSpannableString.setSpan(new UnderlineSpan(), 1, yfbRule.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        adRuleSpannableString.setSpan(new UnderlineSpan(), 1, ad.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sodaTreatySpannableString.setSpan(new UnderlineSpan(), 1, sodaTreaty.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ysYfbSpannableString.setSpan(new UnderlineSpan(), 1, ysTreaty.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The titles are appended in this order, with no separator added here, after any text the
        // layout already gives the view.
        textView.append(ruleSpannableString);
        textView.append(yfbRuleSpannableString);
        textView.append(adRuleSpannableString);
        textView.append(sodaTreatySpannableString);
        textView.append(ysYfbSpannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it,
        // AgreementSpan.onClick would not be reached.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the colour drawn behind a span while it is being pressed.
        textView.setHighlightColor(this.context.getResources().getColor(17170445));
    }

    private void openUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 11285, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty URLs are ignored; any other value is opened through a new LoginWebLauncher
        // on each tap.
        if (!TextUtils.isEmpty(url)) {
            new LoginWebLauncher(this.context).open(url);
        }
    }
}
