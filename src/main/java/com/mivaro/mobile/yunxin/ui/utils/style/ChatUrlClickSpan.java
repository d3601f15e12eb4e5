/*
 * Clickable span for chat text that either opens a link or, for phone-like text, offers to copy or
 * dial it. The constructor fixes how the span looks and what a click does. onClick checks the
 * isClick gate, then branches on isTel to showTelPhoneDialog or to
 * ActivityJumpUtils.jumpPageRouter. The url field is shared by both paths and by the dialog's
 * listeners, and onClick may rewrite it before use.
 */
package com.mivaro.mobile.yunxin.ui.utils.style;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;

public class ChatUrlClickSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SuningBaseActivity mActivity;
    /**
     * Gate checked on each click; when false the click only writes a log line, and setIsClick can
     * change it after the span is attached.
     */
    private Boolean isClick = true;
    private String url;
    private boolean isFromServer = false;
    /**
     * Chooses the dialog path in onClick; url then holds the text to copy or dial rather than a
     * page address.
     */
    private boolean isTel;
    private static final String TAG = ChatUrlClickSpan.class.getSimpleName();

    /**
     * 可点击文本
     *
     * @param activity
     * @param isClick
     * @param url
     * @param isTel
     * @param isFromServer 是否是服务端返回的
     */
    public ChatUrlClickSpan(SuningBaseActivity activity, Boolean isClick, String url, boolean isTel, boolean isFromServer) {
        super();
        mActivity = activity;
        this.isClick = isClick;
        this.url = url;
        this.isTel = isTel;
        this.isFromServer = isFromServer;
    }

    public void setIsClick(Boolean isClick) {
        this.isClick = isClick;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 32891, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        // Server-sourced links get a fixed opaque color, all others opaque white; both are
        // underlined.
        if(isFromServer){
            ds.setColor(0xffff5500);
        } else {
            ds.setColor(0xffffffff);
        }
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 32892, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isClick) {
            try {
                SuningLog.w(TAG, "url = " + url);
                if (isTel) {
                    SuningLog.w(TAG, "my tel = " + url);
                    showTelPhoneDialog();
                } else {
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                        url = "https://" + url;
                    }
                    ActivityJumpUtils.jumpPageRouter(mActivity, url);
                }
            } catch (Exception e) {
                SuningLog.e(TAG, "fun#onClick :" + e);
            }
        } else {
            SuningLog.w(TAG, "url span-----------------FALSE");
        }
    }

    private void showTelPhoneDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an activity no dialog can be shown, so the tap does nothing.
        if (mActivity == null) {
            return;
        }
        // Both listeners read url when tapped, not when built, so a setUrl call while the dialog
        // is open changes what is copied or dialed.
        View.OnClickListener phonelistener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32894, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                RuntimeUtils.REQUEST_CALL_URL = url;
                RuntimeUtils.call(mActivity, url);
            }
        };

        View.OnClickListener copylistener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 32895, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ChatUtils.copyToClipBoard(mActivity, url);
            }
        };

        // The message shows the text and says it may be a phone number or an order number; the
        // copy button comes first and the call button second.
        mActivity.displayChatAlertMessage(url + "可能是一个电话号码或订单号，你可以", "复制", copylistener, "拨打", phonelistener, true);
    }
}
