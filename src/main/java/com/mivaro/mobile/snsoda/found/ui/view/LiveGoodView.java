/*
 * Deprecated ConstraintLayout that acts as its own click listener for a goods item. On a click it
 * records a statistics event through StatisticsUtil.trackBeanClick, using a CommodityDetail bean
 * built from fixed strings, pageCode and the good's codes. It then opens a goods guide through
 * GoodsGuideUtils. The click does anything only when both goodBean and context are non-null, and
 * context is captured in the constructor.
 */
package com.mivaro.mobile.snsoda.found.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.snsoda.bean.CommodityDetail.CommodityDetailBuilder;
import com.mivaro.mobile.snsoda.found.utils.GoodsGuideUtils;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;

@Deprecated
public class LiveGoodView extends ConstraintLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FloorItemGoodBean goodBean;
    private Context context;
    private String pageCode;//统计使用

    public LiveGoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports the call as supported, its result replaces the whole click
        // handling below.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16735, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (goodBean != null && context != null) {
            CommodityDetailBuilder builder = new CommodityDetailBuilder();
            StatisticsUtil.trackBeanClick(builder.setCommodityCode("AMRjeIaaaa")
                    .setSupplierCode("list")
                    .setCommodityName("fxz")
                    .setCouponAmount(pageCode)
                    .setPriceTypeCode(goodBean.getCommodityCode())
                    .setCommodityPrice(goodBean.getSupplierCode())
                    .setCouponPrice(goodBean.getSupplierCode())
                    .build());

            // Goods with an empty or null pg action id get the plain guide, and goods with one get
            // the pg variant. Both calls pass 0 and false.
            if (TextUtils.isEmpty(goodBean.getPgActionId())) {
                GoodsGuideUtils.showGuide(context, 0, goodBean, false);
            } else {
                GoodsGuideUtils.showGuideForPg(context, 0, goodBean, false);
            }
        } else {
            return;
        }

    }
}
