/*
 * Turns a TextView into a line of text that starts with a lead-in string and then shows five
 * agreement titles, each underlined, coloured and tappable. The constructor builds the whole text
 * at once, so the view's previous text is replaced as soon as the helper is created. Each title is
 * wrapped in a ProtocolSpan that keeps its own text. On a tap, the span compares that text with
 * the same five resource strings and opens the matching page through openProtocolUrl. Only the
 * title strings are read twice, once to build the text and once to choose the page, so they must
 * stay distinct for each tap to reach the right page.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.base.UrlEnvironment;
import com.mivaro.mobile.login.LoginWebLauncher;
import com.mivaro.mobile.login.R;

/**
 * Has no state beyond the constructor arguments; its one job is done in the constructor.
 */
public class AgreementLinkHelper {

    /**
     * Robust hot-patch hook, shared by all instances. While no patch sets it, every
     * PatchProxy.proxy guard below reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private TextView textView;
    private int sourceType;

    public AgreementLinkHelper(Context context, TextView textView, int sourceType) {
        this.context = context;
        this.textView = textView;
        this.sourceType = sourceType;
        // The TextView is written before the constructor returns, so the caller only needs to keep
        // the helper if it wants it alive for the spans' outer reference.
        applyAgreementSpans(this.textView);
    }

    private void applyAgreementSpans(TextView textView) {
        // If an installed patch reports it handles this method, the patched code has already run
        // and the original body is skipped.
        if (PatchProxy.proxy(new Object[]{textView}, this, patchRedirect, false, 10888, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first string is one of the five clickable titles; the plain lead-in before them
        // comes from a different resource, set at the setText call below.
        String intro = context.getResources().getString(R.string.login_register_user_rule2);
        String yfb = context.getResources().getString(R.string.login_register_yfb_rule);
        String ad = context.getResources().getString(R.string.login_register_ad_rule);
        String ys3 = context.getResources().getString(R.string.login_register_ys3);
        String ys_yfb = context.getResources().getString(R.string.login_register_ys_yfb);

        SpannableString introStr = new SpannableString(intro);
        SpannableString yfbStr = new SpannableString(yfb);
        SpannableString adStr = new SpannableString(ad);
        SpannableString ys3Str = new SpannableString(ys3);
        SpannableString ys_yfbStr = new SpannableString(ys_yfb);

        // Each span keeps its full title text, which onClick later matches against the resource
        // strings to choose a URL.
        ProtocolSpan introSpan = new ProtocolSpan(intro);
        ProtocolSpan yfbSpan = new ProtocolSpan(yfb);
        ProtocolSpan adSpan = new ProtocolSpan(ad);
        ProtocolSpan ys3Span = new ProtocolSpan(ys3);
        ProtocolSpan ys_yfbSpan = new ProtocolSpan(ys_yfb);

        // The span covers the whole title. With INCLUSIVE_EXCLUSIVE, text inserted at the start
        // would join the span and text appended after it would not, so the spaces appended later
        // stay outside the link.
        introStr.setSpan(introSpan, 0, intro.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbStr.setSpan(yfbSpan, 0, yfb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        adStr.setSpan(adSpan, 0, ad.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ys3Str.setSpan(ys3Span, 0, ys3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ys_yfbStr.setSpan(ys_yfbSpan, 0, ys_yfb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // A separate opaque colour span over the whole title, added alongside the colour that
        // ProtocolSpan.updateDrawState sets.
        ForegroundColorSpan introColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan yfbColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan adColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan ys3Color = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan ys_yfbColor = new ForegroundColorSpan(Color.parseColor("#ff333333"));

        introStr.setSpan(introColor, 0, intro.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbStr.setSpan(yfbColor, 0, yfb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        adStr.setSpan(adColor, 0, ad.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ys3Str.setSpan(ys3Color, 0, ys3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ys_yfbStr.setSpan(ys_yfbColor, 0, ys_yfb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        UnderlineSpan introline = new UnderlineSpan();
        UnderlineSpan yfbline = new UnderlineSpan();
        UnderlineSpan adline = new UnderlineSpan();
        UnderlineSpan ys3line = new UnderlineSpan();
        UnderlineSpan ys_yfbline = new UnderlineSpan();


        // The underline runs from index 1 to length-1, so the first and last characters stay
        // plain. For a 6-character title, indices 1 to 4 are underlined. Each title needs at least
        // 2 characters: with 1, start 1 is past end 0 and setSpan throws.
        introStr.setSpan(introline, 1, intro.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        yfbStr.setSpan(yfbline, 1, yfb.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        adStr.setSpan(adline, 1, ad.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ys3Str.setSpan(ys3line, 1, ys3.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ys_yfbStr.setSpan(ys_yfbline, 1, ys_yfb.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText puts in the plain lead-in; each append then adds a spannable title, keeping its
        // spans, with one space between titles.
        textView.setText(context.getString(R.string.myebuy_cp_lottery_lottery_confirm));
        textView.append(introStr);
        textView.append(" ");
        textView.append(yfbStr);
        textView.append(" ");
        textView.append(adStr);
        textView.append(" ");
        textView.append(ys3Str);
        textView.append(" ");
        textView.append(ys_yfbStr);
        // Without LinkMovementMethod, taps on the text would not reach ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps the tapped link from getting a coloured background while
        // it is pressed.
        textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * 点击协议跳转
     */
    private void openProtocolUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 10889, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null URL is silently ignored, so no web page opens.
        if (!TextUtils.isEmpty(url)) {
            new LoginWebLauncher(context).launch(url);
        }
    }

    /**
     * An inner, non-static class, so it can use the outer context and openProtocolUrl. Each
     * instance is tied to one helper.
     */
    public class ProtocolSpan extends ClickableSpan {
        public static ChangeQuickRedirect patchRedirect;

        private String protocolText;

        public ProtocolSpan(String protocolText) {
            super();
            this.protocolText = protocolText;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, patchRedirect, false, 10890, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                return;
            }
            // Overrides ClickableSpan's default link look without calling super, so the default
            // link underline is not drawn. The only underline is the inset UnderlineSpan.
            ds.setColor(context.getResources().getColor(R.color.login_text_normal));
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, patchRedirect, false, 10891, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The branches are tried in order and the first contains-match wins. A title whose
            // text also contains an earlier-checked resource string would open that earlier page.
            // A text matching none does nothing.
            if (protocolText.contains(context.getResources().getString(R.string.login_register_user_rule2))) {
                openProtocolUrl(UrlEnvironment.baseUrl + "union-assets/web/sodaProtocol/sodaVip.html");
            } else if (protocolText.contains(context.getResources().getString(R.string.login_register_yfb_rule))) {
                openProtocolUrl(UrlEnvironment.baseUrl + "union-assets/web/sodaProtocol/yfbService.html");
            } else if (protocolText.contains(context.getResources().getString(R.string.login_register_ad_rule))) {
                // Unlike the other branches, this URL is fixed and not built from
                // UrlEnvironment.baseUrl, so it is the same in every environment.
                openProtocolUrl("http://sale.shop.example/all/regProtocol/ad-protocol.html");
            } else if (protocolText.contains(context.getString(R.string.login_register_ys3))) {
                openProtocolUrl(UrlEnvironment.baseUrl + "union-assets/web/sodaProtocol/soda.html");
            } else if (protocolText.contains(context.getString(R.string.login_register_ys_yfb))) {
                openProtocolUrl(UrlEnvironment.baseUrl + "union-assets/web/sodaProtocol/yfbReg.html");
            }


        }
    }
}
