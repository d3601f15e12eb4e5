/*
 * Fills the share-rate label for a commodity and opens the share-rule dialog. showShareRate()
 * assembles an HTML string with an inline icon and the rate percentage. Unless the store name is
 * "2", it adds a bracketed commission, then renders the result with Html.fromHtml. showShareRule()
 * only reads string resources and asks the activity to show them in a dialog. The container's
 * click listener is wired separately through setContainerClickListener().
 */
package com.mivaro.mobile.snsoda.share.manager;

import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CouponInfo;
import com.mivaro.mobile.snsoda.common.ResourceImageGetter;
import com.mivaro.mobile.snsoda.popularize.utils.DecimalUtils;
import com.mivaro.mobile.snsoda.utils.CommonUtil;

public class ShareRulePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SuningActivity activity;
    private CouponInfo commodity;

    private TextView rateText;
    private ConstraintLayout container;

    /**
     * Private, so outside code can create a presenter only through the four-argument constructor.
     */
    private ShareRulePresenter() {

    }

    public ShareRulePresenter(SuningActivity activity, CouponInfo commodity, TextView rateText, ConstraintLayout container) {
        this.activity = activity;
        this.commodity = commodity;
        this.rateText = rateText;
        this.container = container;
    }

    public void setContainerClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 23013, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (container != null) {
            container.setOnClickListener(listener);
        }
    }

    /**
     * Needs both the activity and the commodity. Without the rateText view the text is still built
     * but never shown.
     */
    public void showShareRate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || commodity == null) {
            return;
        }

        // Value shown when the rate computation below throws, so a bad remark value yields 0.00
        // instead of an exception.
        String decorateContent = "0.00";

        try {
            decorateContent = DecimalUtils.multiplyScaled(commodity.getCachedAltRemark(), "100", 2, 1).toString();
        } catch (Exception e) {
        }

        StringBuilder builder = new StringBuilder();
        builder
                .append("<img src=").append(R.mipmap.img_commodity_yuan).append("> ") // yuan icon
                .append("<font size='22'>") // start small rate font tag
                .append(String.format(activity.getString(R.string.act_activity_create_share_rate), decorateContent))
                .append(activity.getString(R.string.commodity_percent));

        // Skips the commission part when getStoreName() equals "2"; TextUtils.equals treats a null
        // store name as different, so null still shows it. This second computation runs outside
        // the try, so an exception from it is not caught.
        if (!TextUtils.equals("2", commodity.getStoreName())) {
            String decorateCommission = DecimalUtils.multiplyScaled(commodity.getCachedAltRemark(), commodity.getRemarkFull(), 2, 1).toString();
            builder
                    .append("</font>") // end small rate font tag
                    .append("<font size='30'>") // start big commission font tag
                    .append(activity.getString(R.string.commodity_bracket_left)) // (
                    .append(String.format(activity.getString(R.string.commodity_create_commssition_no_yuan), CommonUtil.buildPriceSpan(activity, decorateCommission, 1.0f, 0.7f)))
                    .append("</font>") // end big commission font tag
                    .append(activity.getString(R.string.commodity_bracket_right)); // )
        }

        // ResourceImageGetter supplies the drawable for the img tag, whose src is the mipmap
        // resource id appended above; no tag handler is passed.
        Spanned span = Html.fromHtml(builder.toString(), new ResourceImageGetter(activity), null);
        if (rateText != null) {
            rateText.setText(span);
        }
    }

    /**
     * Builds the dialog entirely from string resources and sets only the title, content and
     * leftText arguments.
     */
    public void showShareRule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        final String leftText = activity.getString(R.string.commodity_iknow);
        final String title = activity.getString(R.string.activity_share_rule_title);
        final String content = activity.getString(R.string.activity_share_rule_content);
        activity.displayDialog(title, content, null, null, leftText, null);
    }
}
