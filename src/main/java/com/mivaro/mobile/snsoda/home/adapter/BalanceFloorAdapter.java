/*
 * A floor cell bound to one balance view. setData keeps only a ShareIncome answer, bindViewHolder
 * keeps the holder and draws the amounts, and a tap on the eye flips a stored preference and
 * redraws. The visibility flag lives in SuningSP and is read on each bind, defaulting to true, so
 * the choice outlasts rebinding. Tapping the amounts opens the income fund page only if a
 * ShareIncome was already set when the view was bound.
 */
package com.mivaro.mobile.snsoda.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.home.ProceedFragmentNew;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.withdraw.model.ShareIncome;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * The earnings tab's balance floor: the income fund balance and yesterday's income of the
 * ShareIncome answer, the eye that hides both amounts (remembered in the same preference as the
 * old earnings tab) and a tap that opens the income fund page.
 */
public class BalanceFloorAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    /**
     * Preference holding whether the amounts are shown; true when it was never stored.
     */
    private static final String KEY_AMOUNT_VISIBLE = "microshop_withdraw_key_money";
    /**
     * Shown in place of both amounts while they are hidden.
     */
    private static final String HIDDEN_AMOUNT = "****";

    /**
     * The floor's place in the list, used only to make the view type.
     */
    private int position;
    /**
     * Holder of the last bind; onClick redraws through it, and clicks come only from views bound
     * here.
     */
    private BalanceHolder holder;

    public BalanceFloorAdapter(Activity activity, ProceedFragmentNew fragment, BaseBean bean, FloorAdapter<BaseFloorCell> adapter, int position) {
        super(bean);
        this.activity = activity;
        this.position = position;
        this.floorAdapter = adapter;
    }

    /**
     * Takes the fragment's account answers; only the ShareIncome carries what this floor shows.
     */
    public void setData(Object data) {
        // Other types are ignored and the previous data stays; before any ShareIncome arrives,
        // data is the bean given to the constructor.
        if (data instanceof ShareIncome) {
            this.data = (ShareIncome) data;
        }
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        // Each position gets its own view type: position 3 gives 3000, position 0 gives 0.
        return 1000 * position;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BalanceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_epp_balance, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (!(holder instanceof BalanceHolder)) {
            return;
        }
        this.holder = (BalanceHolder) holder;
        // Without a ShareIncome the layout gets no listener, so tapping it does nothing until a
        // bind after the data arrives.
        this.holder.withdrawLayout.setOnClickListener(data instanceof ShareIncome ? this : null);
        this.holder.eyeImage.setOnClickListener(this);
        showAmounts(SuningSP.getInstance().getPreferencesVal(KEY_AMOUNT_VISIBLE, true));
    }

    private void showAmounts(boolean visible) {
        ShareIncome income = data instanceof ShareIncome ? (ShareIncome) data : null;
        holder.eyeImage.setImageResource(visible ? R.mipmap.withdraw_icon_eye_open : R.mipmap.withdraw_icon_eye_close);
        // Hidden wins over missing data; shown with no ShareIncome gives "--".
        holder.balanceText.setText(!visible ? HIDDEN_AMOUNT : income == null ? "--" : income.getShareHolding());
        holder.yesterdayText.setText(!visible ? HIDDEN_AMOUNT : income == null ? "--" : income.getYesterdayIncome());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_epp_withdraw) {
            PageRouterUtils.homeBtnForward(UrlConfig.sumfsUrl + "staticRes/web/incomeFund/index.html");
        } else if (v.getId() == R.id.iv_epp_eye) {
            // Flips the stored flag rather than reading the shown state, and saves it before
            // redrawing.
            boolean visible = !SuningSP.getInstance().getPreferencesVal(KEY_AMOUNT_VISIBLE, true);
            SuningSP.getInstance().putPreferencesVal(KEY_AMOUNT_VISIBLE, visible);
            showAmounts(visible);
        }
    }

    public class BalanceHolder extends FloorViewHolder {
        private final View withdrawLayout;
        private final TextView balanceText;
        private final TextView yesterdayText;
        private final ImageView eyeImage;

        public BalanceHolder(View itemView) {
            super(itemView);
            withdrawLayout = itemView.findViewById(R.id.layout_epp_withdraw);
            balanceText = (TextView) itemView.findViewById(R.id.tv_epp_balance);
            yesterdayText = (TextView) itemView.findViewById(R.id.tv_epp_yesterday_income);
            eyeImage = (ImageView) itemView.findViewById(R.id.iv_epp_eye);
        }
    }
}
