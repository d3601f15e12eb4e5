/*
 * Hosts a screen where the user pastes text containing links, sends it to a network task for
 * conversion, and then shares or copies the converted text. onCreateView inflates the layout,
 * wires the views in initViews and pre-fills text from the arguments. After that, the text
 * watcher, the click handlers and onNetResult drive all button changes through updateButtons,
 * using two flags, resetPending and linkConverted. A successful conversion replaces the text and
 * switches the button into share mode. Links the service reports back are instead found in the
 * text with a URL regex and coloured red.
 */
package com.mivaro.mobile.snsoda.home.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.widget.SuningBaseFragment;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.home.activity.TransformLinksActivity;
import com.mivaro.mobile.snsoda.home.bean.SoDaBatchCustomLinkBean;
import com.mivaro.mobile.snsoda.home.bean.StatisticsPageBean;
import com.mivaro.mobile.snsoda.home.task.ConvertLinksTask;
import com.mivaro.mobile.snsoda.popularize.utils.CustomPopupWindow;
import com.mivaro.mobile.snsoda.share.util.ShareUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.ErrorReporter;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

import java.util.List;

public class TransformLinksFragment extends SuningBaseFragment implements
        View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    /**
     * Static patch hook consulted at the top of every method; when PatchProxy reports the call as
     * supported, the patched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private CustomPopupWindow sharePopup;
    private TextView clearButton;
    private TextView wordCountView;
    private EditText linkEditText;
    private TextView transformButton;
    /**
     * Data-flow id of the latest conversion request; a non-empty value makes onPause report page
     * statistics once, after which it is cleared.
     */
    private String shareId;
    /**
     * Set when the text is emptied, so the next non-empty edit starts again in transform mode even
     * if an earlier conversion succeeded.
     */
    private boolean resetPending = false;
    /**
     * True after a successful conversion; while it stays set, edits keep the button in share mode
     * until the text is cleared.
     */
    private boolean linkConverted = false;

    private StatisticsPageBean pageStatistics = new StatisticsPageBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 19095, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The order matters: views must be bound before fillLinksFromArguments calls setText,
        // which also fires the watcher added in initViews.
        View rootView = inflater.inflate(R.layout.fragment_turn_link_chain, container, false);
        initViews(rootView);
        fillLinksFromArguments();
        return rootView;
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Statistics are sent only after a conversion request set shareId, and clearing it
        // afterwards keeps a second pause from reporting the same request again.
        if (!TextUtils.isEmpty(shareId)) {
            pageStatistics.setPgcate("10009");
            pageStatistics.setPgtitle("一键转链");
            pageStatistics.setShareid(shareId);
            pageStatistics.setPageid("au0XLCaaaA");
            StatisticsUtil.onPageResume(getActivity());
            StatisticsUtil.onPagePause(getActivity(), getResources().getString(R.string.found_graphic), "", pageStatistics.getPageValue(), "");
            shareId = "";
        }
    }

    private void initViews(View container) {
        if (PatchProxy.proxy(new Object[]{container}, this, patchRedirect, false, 19097, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The popup hears item clicks through setOnItemClick on this fragment.
        sharePopup = new CustomPopupWindow(getSuningActivity(), 2);
        clearButton = (TextView) container.findViewById(R.id.tv_transform_link_clear);
        wordCountView = (TextView) container.findViewById(R.id.tv_transform_words_counts);
        linkEditText = (EditText) container.findViewById(R.id.edit_transform_link);
        transformButton = (TextView) container.findViewById(R.id.tv_one_key_transform_link_btn);

        sharePopup.setOnItemClickListener(this);
        clearButton.setOnClickListener(this);
        // The transform button starts with no click listener; only updateButtons(true, ...)
        // attaches one, so it stays inert until there is text.
        transformButton.setOnClickListener(null);
        linkEditText.addTextChangedListener(linkTextWatcher);

        // Builds the counter label from the current length, for example "0/1000" on an empty
        // field; 1000 matches the limit enforced in onClick.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("" + linkEditText.getText().length())
                .append("/").append("1000");
        wordCountView.setText(spanBuilder);
    }

    private void fillLinksFromArguments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 19098, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The "links" argument is optional; null arguments and an empty string both fall through
        // to the disabled state.
        String links = null;
        if (getArguments() != null) {
            links = getArguments().getString("links");
        }
        if (!TextUtils.isEmpty(links)) {
            // setText already triggers the watcher, which enables the button in transform mode
            // because neither flag is set yet; the explicit call below repeats that state.
            linkEditText.setText(links);
            updateButtons(true, false);
        } else {
            // No setText happens on this path, so the watcher does not run and the grey, inert
            // state has to be applied here.
            updateButtons(false, false);
        }
    }

    /**
     * Recomputes the button state and the counter after every edit, including the programmatic
     * setText calls made by this fragment.
     */
    TextWatcher linkTextWatcher = new TextWatcher() {

        // Separate patch hook for the anonymous watcher; afterTextChanged consults this one, not
        // the fragment's.
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, 19108, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            // Non-empty text: a pending reset forces transform mode once and is consumed;
            // otherwise the label depends on whether a conversion already succeeded.
            if (!TextUtils.isEmpty(linkEditText.getText().toString())) {
                if (resetPending) {
                    updateButtons(true, false);
                    resetPending = false;
                } else {
                    if (linkConverted) {
                        updateButtons(true, true);
                    } else {
                        updateButtons(true, false);
                    }
                }
            } else {
                // Emptying the field disables the buttons, arms the reset and drops the converted
                // state, so newly pasted text must be converted again before sharing.
                updateButtons(false, false);
                resetPending = true;
                linkConverted = false;
            }

            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("" + linkEditText.getText().length())
                    .append("/").append("1000");
            wordCountView.setText(spanBuilder);
        }
    };

    private void requestTransform(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 19099, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The id is the application's token followed by the current time in milliseconds; it goes
        // to the request as its data-flow id and is read back by onPause.
        shareId = SuningApplication.getEmptyToken() + System.currentTimeMillis();
        ConvertLinksTask convertLinksTask = new ConvertLinksTask();
        convertLinksTask.setContent(content);
        convertLinksTask.setDataFlowId(shareId);
        // Task id 8803 is what onNetResult checks to pick out this response.
        convertLinksTask.setId(8803);
        executeNetTask(convertLinksTask);
    }

    private void updateButtons(boolean enabled, boolean allowShare) {
        // Booleans are passed to the patch proxy boxed as bytes, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), new Byte(allowShare ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 19100, new Class[]{boolean.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // enabled controls the colours and whether clicks reach onClick; allowShare only picks the
        // label, which onClick later reads back as the mode.
        if (enabled) {
            transformButton.setBackgroundResource(R.drawable.bg_transform_links_btn_red);
            clearButton.setBackgroundResource(R.drawable.bg_clear_transform_links);
            clearButton.setTextColor(getActivity().getResources().getColor(R.color.color_ff5500));
            transformButton.setOnClickListener(this);
            if (allowShare) {
                transformButton.setText(getString(R.string.transform_links_share_immediately));
            } else {
                transformButton.setText(getString(R.string.one_key_transform_my_links));
            }
        } else {
            transformButton.setBackgroundResource(R.drawable.bg_transform_links_btn_grey);
            clearButton.setBackgroundResource(R.drawable.bg_default_transform_links);
            clearButton.setTextColor(getActivity().getResources().getColor(R.color.color_cccccc));
            transformButton.setOnClickListener(null);
            transformButton.setText(getString(R.string.one_key_transform_my_links));
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 19101, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base handling runs first; a null result or any task other than 8803 then does nothing
        // more here.
        super.onNetResult(task, result);

        if (result == null) {
            return;
        }

        if (task.getId() == 8803) {
            if (result.isSuccess()) {
                if (result.getData() != null && (result.getData() instanceof SoDaBatchCustomLinkBean)) {
                    SoDaBatchCustomLinkBean bean = (SoDaBatchCustomLinkBean) result.getData();
                    if (!TextUtils.isEmpty(bean.getCode())) {
                        // Code "1" with content: the converted text replaces the input. The
                        // setText fires the watcher while linkConverted is still false, so the
                        // watcher shows transform mode, and the following updateButtons(true,
                        // true) switches to share mode.
                        if (TextUtils.equals(bean.getCode(), "1") && !TextUtils.isEmpty(bean.getCustomLinkContent())) {
                            linkEditText.setText(bean.getCustomLinkContent());
                            updateButtons(true, true);
                            linkConverted = true;
                            AppInstallUtil.showToast(getSuningActivity(), R.string.transform_links_success);
                        } else if (TextUtils.equals(bean.getCode(), "-1") && !TextUtils.isEmpty(bean.getMsg())) {
                            displayToast(bean.getMsg());
                        } else {
                            // Any other non-empty code is treated as a list of links that could
                            // not be converted; each one is coloured red in the current text,
                            // which is otherwise kept.
                            String originContent = linkEditText.getText().toString();
                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(originContent);

                            // An empty list leaves the text and linkConverted as they are.
                            if (bean.getCustomLinkContentList().isEmpty()) return;
                            String lastLink = "";
                            int fromIndex = 0;
                            for (int i = 0; i < bean.getCustomLinkContentList().size(); i++) {
                                if (TextUtils.isEmpty(bean.getCustomLinkContentList().get(i)) || TextUtils.isEmpty(originContent)) {
                                    continue;
                                }
                                String link = bean.getCustomLinkContentList().get(i);
                                if (TextUtils.equals(link, lastLink)) {
                                    fromIndex = originContent.indexOf(link, fromIndex + link.length());
                                } else {
                                    // A new link is located with indexOfLink, so an occurrence
                                    // that is only a prefix of a longer URL is not coloured.
                                    fromIndex = indexOfLink(originContent, link);
                                }
                                try {
                                    // If the link is not found the index is -1, setSpan throws
                                    // IndexOutOfBoundsException, and the catch below only logs it,
                                    // so that link is left uncoloured.
                                    spanBuilder = highlightLink(spanBuilder, link, R.color.color_ff4c39, fromIndex);
                                    // The toast is shown once for each link that was coloured, not
                                    // once per response.
                                    AppInstallUtil.showToast(getSuningActivity(), R.string.red_links_can_not_transform);
                                } catch (IndexOutOfBoundsException ex) {
                                    SuningLog.e("TransformLinksActivity", ex.toString());
                                }
                                lastLink = link;
                            }
                            // Writing the spanned text back fires the watcher; linkConverted is
                            // cleared after that, so the button remains in transform mode.
                            linkEditText.setText(spanBuilder);
                            linkConverted = false;
                        }
                    } else {
                        // A success result with an empty code is shown as a conversion failure.
                        AppInstallUtil.showToast(getSuningActivity(), R.string.transform_links_fail);
                        linkConverted = false;
                    }
                } else {//点击转链接口无数据
                    String url = UrlConfig.sumfsUrl;
                    ErrorReporter.report(TransformLinksActivity.class, url + "conversion/bacthCustomLink.json", "tkapp-0219-2001", "调用一键转链接口无数据");
                }
            } else {//点击转链接口返回失败
                String url = UrlConfig.sumfsUrl;
                ErrorReporter.report(TransformLinksActivity.class, url + "conversion/bacthCustomLink.json", "tkapp-0219-2001", "调用一键转链接口失败");
                AppInstallUtil.showToast(getSuningActivity(), R.string.transform_links_fail);
                linkConverted = false;
            }
        }
    }

    /**
     * Copies content into a new builder, which keeps spans added by earlier calls, so highlights
     * build up across the loop. The span covers [fromIndex, fromIndex + link.length()) and color
     * is a color resource id resolved through the activity.
     */
    private SpannableStringBuilder highlightLink(CharSequence content, String link, int color, int fromIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, link, new Integer(color), new Integer(fromIndex)}, this, patchRedirect, false, 19102, new Class[]{CharSequence.class, String.class, Integer.TYPE, Integer.TYPE}, SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        spanBuilder.setSpan(
                new ForegroundColorSpan(ActivityCompat.getColor(getActivity(), color))
                , fromIndex
                , fromIndex + link.length()
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanBuilder;
    }

    private void copyToClipboard(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, 19103, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns quietly when the fragment is detached or no clipboard service is available.
        if (getActivity() == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return;
        }
        // Null or empty input still overwrites the clipboard, with an empty string.
        if (TextUtils.isEmpty(message)) {
            cmb.setText("");
            return;
        }
        cmb.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 19104, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        String link = "";
        switch (v.getId()) {
            case R.id.tv_transform_link_clear:
                // Setting resetPending before clearing only matters for a later edit: the watcher
                // run by this setText sets it again anyway. Clicks on an already empty field are
                // still tracked.
                if (!TextUtils.isEmpty(linkEditText.getText().toString())) {
                    resetPending = true;
                    linkEditText.setText("");
                }
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au0XLCaaaA")
                        .setSupplierCode("zlk")
                        .setCommodityName("qkan")
                        .setCouponRuleId("share")
                        .build());
                break;
            case R.id.tv_one_key_transform_link_btn:
                link = linkEditText.getText().toString();
                // The button label is the mode: the transform label sends a request and the share
                // label opens the popup. Any other label does nothing.
                String buttonText = transformButton.getText().toString();
                if (!TextUtils.isEmpty(link)) {
                    if (TextUtils.equals(buttonText, getString(R.string.one_key_transform_my_links))) {
                        // Text longer than 1000 characters is refused with a toast before any
                        // request is made, though the click is still tracked below.
                        if (link.length() > 1000) {
                            displayToast(R.string.transform_links_words_counts_limited);
                        } else {
                            requestTransform(link);
                        }

                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("au0XLCaaaA")
                                .setSupplierCode("zlan")
                                .setCommodityName("yjzl")
                                .setCouponRuleId("share")
                                .build());
                    } else if (TextUtils.equals(buttonText, getString(R.string.transform_links_share_immediately))) {
                        // The popup is anchored to the activity's view with id main, at bottom
                        // centre, and the window is dimmed to half opacity while it shows.
                        sharePopup.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                        params.alpha = 0.5f;
                        getActivity().getWindow().setAttributes(params);

                        StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                                .setCommodityCode("au0XLCaaaA")
                                .setSupplierCode("zlan")
                                .setCommodityName("ljfx")
                                .setCouponRuleId("share")
                                .build());
                    }
                }
                break;
        }
    }

    @Override
    public void setOnItemClick(View mView) {
        if (PatchProxy.proxy(new Object[]{mView}, this, patchRedirect, false, 19105, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every popup item first puts the current text, converted or not, on the clipboard; the
        // cases then add tracking, a share action and dismissal.
        String link = linkEditText.getText().toString();
        copyToClipboard(link);
        switch (mView.getId()) {
            case R.id.microshop_copy_img:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au0XLCaaaA")
                        .setSupplierCode("fxzj")
                        .setCommodityName("fzlj")
                        .setCouponRuleId("share")
                        .build());

                AppInstallUtil.showToast(getSuningActivity(), R.string.transform_links_copy);
                sharePopup.dismiss();
                break;
            case R.id.microshop_share_weibo:
                ShareUtils.shareText(getActivity(), link);
                break;
            case R.id.microshop_share_weixin:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au0XLCaaaA")
                        .setSupplierCode("fxzj")
                        .setCommodityName("wxhy")
                        .setCouponRuleId("share")
                        .build());
                ShareUtils.openWeixin(getActivity());
                sharePopup.dismiss();
                break;
            case R.id.microshop_share_weixin_group:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au0XLCaaaA")
                        .setSupplierCode("fxzj")
                        .setCommodityName("pyq")
                        .setCouponRuleId("share")
                        .build());
                ShareUtils.openWeixin(getActivity());
                sharePopup.dismiss();
                break;
            case R.id.microshop_share_qq:
                StatisticsUtil.trackBeanClick(new CommodityDetail.CommodityDetailBuilder()
                        .setCommodityCode("au0XLCaaaA")
                        .setSupplierCode("fxzj")
                        .setCommodityName("qqhy")
                        .setCouponRuleId("share")
                        .build());
                ShareUtils.shareText(getSuningActivity(), link);
                sharePopup.dismiss();
                break;
        }

    }

    /**
     * Returns the start of the first occurrence of link that is a whole extracted URL rather than
     * part of a longer one, or -1 if the text contains no URLs at all.
     */
    private int indexOfLink(String content, String link) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, link}, this, patchRedirect, false, 19106, new Class[]{String.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int fromIndex = 0;
        List<String> all = extractLinks(content);
        if (all.isEmpty()) {
            return -1;
        }

        // skip past earlier links that contain this link as a substring
        for (String text : all) {
            if (TextUtils.equals(text, link)) {
                break;
            }
            if (text.contains(link)) {
                fromIndex = content.indexOf(text, fromIndex) + text.length();
            }
        }

        // When the loop ends without an exact match, this simply returns the first occurrence at
        // or after the skipped URLs, which may be -1.
        fromIndex = content.indexOf(link, fromIndex);
        return fromIndex;
    }

    private List<String> extractLinks(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, 19107, new Class[]{String.class}, List.class);
        // The pattern matches http or https followed by one or more dot-terminated runs and a
        // final run of characters from 0x21 to 0xff, so a space, a control character or any
        // character above 0xff ends a URL.
        return proxyResult.isSupported ? (List) proxyResult.result : CommonUtil.findAllMatches("http[s]?://([\\x21-\\xff]+\\.)+[\\x21-\\xff]+", content);
    }
}
