/*
 * Renders the header floor of a personal-center list from five data objects kept in fields: member
 * info, withdrawable amount, withdrawal auth status, reward order count and predicted income. The
 * setters for member info, amount, status and income store the value, find this cell's row in the
 * adapter and ask the adapter to rebind that row. setWithdrawCount only stores its value, so it is
 * seen at the next withdraw click. Binding does nothing until member info is set. It then fills
 * the avatar, nickname, level label, invitation code and money figures. It also wires click
 * handlers that send a statistics record and then hand off to ActivityNavigator, PageRouter, the
 * clipboard or the IMineHeadCallBack given to the constructor.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.snsoda.category.prefs.PreferenceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.login.util.AppInstallUtil;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.config.UrlConfig;
import com.mivaro.mobile.snsoda.base.pageroute.PageRouter;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.bean.CommodityDetail;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.DensityUtils;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.mobile.snsoda.weex.ScreenUtils;
import com.mivaro.mobile.snsoda.withdraw.model.AccountAuthStatus;
import com.mivaro.mobile.snsoda.withdraw.model.CommissionStats;
import com.mivaro.mobile.snsoda.withdraw.model.MemberInfo;
import com.mivaro.mobile.snsoda.withdraw.model.PredictIncome;
import com.mivaro.mobile.snsoda.withdraw.model.RewardOrder;
import com.mivaro.mobile.snsoda.withdraw.model.WithdrawAmount;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 个人中心头部
 */
public class FloorMineHead extends BaseFloorCell<BaseBean> {
    /**
     * Redirect target shared by every PatchProxy.proxy call below; when a call reports
     * isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect PATCH_REDIRECT;
    private static final String ID_AUTH_JS_URL = UrlConfig.sumfsUrl + "staticRes/weex/IDAuthentication.index.js";
    /**
     * Read only inside the withdraw click handler, so a count set after binding still takes effect
     * at click time.
     */
    private RewardOrder withdrawCount;
    /**
     * Checked when the withdraw button is tapped; while it is null, a tap only records the
     * statistics event.
     */
    private AccountAuthStatus withdrawStatus;
    private IMineHeadCallBack callBack;
    private PredictIncome assetInfo;
    private WithdrawAmount withdrawInfo;
    private String identity;
    /**
     * Style code from the caller; getViewType multiplies it by 1000 to form the view type.
     */
    private int headStyle;
    private MemberInfo userInfo;

    /**
     * Counts avatar taps since the last reset. It lives on the cell rather than the view, so the
     * count carries across rebinds.
     */
    private int avatarClickCount = 0;

    /**
     * Passes null floor data to the superclass because all content arrives through the setters.
     * The adapter is kept so the setters can find and refresh this cell's row.
     */
    public FloorMineHead(FloorAdapter<BaseFloorCell> floorAdapter, SuningActivity activity, String identity, int headStyle, IMineHeadCallBack callBack) {
        super(null);
        this.floorAdapter = floorAdapter;
        this.activity = activity;
        this.headStyle = headStyle;
        this.identity = identity;
        this.callBack = callBack;
    }

    @Override
    public void getItemView() {
    }

    @Override
    public int getViewType() {
        // Example: headStyle 2 gives view type 2000; cells built with the same style share one
        // view type.
        return headStyle * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, PATCH_REDIRECT, false, 19901, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Inflated without a parent; the whole header layout is wrapped in a plain FloorViewHolder
        // whose findView lookups are used during binding.
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_head, null);
        return new FloorViewHolder(headView);
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, PATCH_REDIRECT, false, 19902, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // All binding work is in bindHead; the position argument is not used.
        bindHead(holder);
    }

    /**
     * 绑定头部数据
     *
     * @param holder 楼层 ViewHolder
     */
    private void bindHead(FloorViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, PATCH_REDIRECT, false, 19903, new Class[]{FloorViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without member info nothing is bound, not even click listeners, so the layout keeps its
        // XML defaults until setUserInfo requests a rebind.
        if (userInfo == null) {
            return;
        }

        CircleImageView mineHead = (CircleImageView) holder.findView(R.id.iv_mine_head);
        mineHead.setBorderWidth(DensityUtils.dip2px(activity, 1.5f));
        mineHead.setBorderColor(activity.getResources().getColor(R.color.white));
        TextView mineHeadNickName = (TextView) holder.findView(R.id.tv_mine_head_nickname);
        TextView mineHeadGrade = (TextView) holder.findView(R.id.mine_grade_description_tv);
        TextView mineGradeHeadMoney = (TextView) holder.findView(R.id.tv_mine_grade_head_money);
        TextView mineHeadWithdraw = (TextView) holder.findView(R.id.tv_mine_grade_head_withdraw);
        TextView mTvThMonthMon = (TextView) holder.findView(R.id.this_month_money_tv);
        TextView mTvLastMonthMon = (TextView) holder.findView(R.id.last_month_money_tv);
        TextView mineHeadMemberId = (TextView) holder.findView(R.id.tv_mine_head_memberid);
        TextView mineHeadMemberIdCopy = (TextView) holder.findView(R.id.tv_mine_head_memberid_copy);
        LinearLayout headLayout = (LinearLayout) holder.findView(R.id.iv_mine_head_lay);
        LinearLayout LayMineOrderDetail = (LinearLayout) holder.findView(R.id.lay_mine_order_detail);
        LinearLayout LayMineIncome = (LinearLayout) holder.findView(R.id.lay_mine_income);

        LinearLayout LayWx = (LinearLayout) holder.findView(R.id.wechat_lay);
        LinearLayout LayWithdrawal = (LinearLayout) holder.findView(R.id.lay_mine_withdrawal);

        CommonUtil.setPriceTypeface(activity, mineGradeHeadMoney);
        CommonUtil.setPriceTypeface(activity, mTvThMonthMon);
        CommonUtil.setPriceTypeface(activity, mTvLastMonthMon);

        // A tap on the header row goes to the callback. A tap on the avatar goes to the avatar's
        // own listener below, because the child view handles its own clicks.
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, PATCH_REDIRECT, false, 19911, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onHeadClick();
            }
        });

        // The default head image is passed to the loader as the placeholder for this URL; an empty
        // URL starts no load at all.
        if (!TextUtils.isEmpty(userInfo.getHeadUrl())) {
            Meteor.with(activity).loadImage(userInfo.getHeadUrl(), mineHead, R.mipmap.micro_shop_default_head);
        }
        mineHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, PATCH_REDIRECT, false, 19912, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Example: taps one to three only raise the count. The fourth tap reaches 4, opens
                // the capture screen and resets the count to 0, so four new taps are needed to
                // open it again.
                avatarClickCount++;
                if (avatarClickCount >= 4) {
                    new ActivityNavigator(activity).goToCapture();
                    avatarClickCount = 0;
                }
            }
        });

        // The WeChat entry is hidden only when both the WeChat number and the QR URL are present;
        // if either one is empty, it stays visible.
        if (!TextUtils.isEmpty(userInfo.getWeChatNo()) && !TextUtils.isEmpty(userInfo.getWeChatUrl())) {
            LayWx.setVisibility(View.GONE);
        } else {
            LayWx.setVisibility(View.VISIBLE);
        }

        mineHeadWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, PATCH_REDIRECT, false, 19913, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Statistics record for this tap. Every click handler in this class uses the same
                // commodity and supplier codes and differs only in the name.
                CommodityDetail data = new CommodityDetail();
                data.setCommodityCode("avGWAQAaAA");
                data.setSupplierCode("grxx");
                data.setCommodityName("tx");
                StatisticsUtil.trackBeanClick(data);
                // Decision order: a null status does nothing more. An authenticated value of "0"
                // with an expired value of "0" goes on to the order-count check. Any other pair
                // calls onWithdrawClick.
                if (withdrawStatus != null) {
                    if (TextUtils.equals(withdrawStatus.getAuthenticated(), "0") && TextUtils.equals(withdrawStatus.getExpired(), "0")) {
                        // The order count must parse to more than 2 to open the withdrawal page.
                        // Null, empty, or a count of 0 to 2 calls onWithdrawNotEligible. Example:
                        // "3" opens the page, "2" does not.
                        if (withdrawCount == null || TextUtils.isEmpty(withdrawCount.getOrderCount()) || Integer.valueOf(withdrawCount.getOrderCount()) <= 2) {
                            callBack.onWithdrawNotEligible();
                        } else {
                            PageRouter.getInstance().homeBtnForward(UrlConfig.withdrawalPageUrl);
                        }
                    } else {
                        callBack.onWithdrawClick();
                    }
                }
            }
        });

        LayWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, PATCH_REDIRECT, false, 19914, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CommodityDetail data = new CommodityDetail();
                data.setCommodityCode("avGWAQAaAA");
                data.setSupplierCode("grxx");
                data.setCommodityName("bdwx");
                StatisticsUtil.trackBeanClick(data);
                // Each extra is added only when it is non-empty, so the QR screen gets zero, one
                // or both keys.
                Bundle data1 = new Bundle();
                if (!TextUtils.isEmpty(userInfo.getWeChatNo())) {
                    data1.putString("personal_wx_code", userInfo.getWeChatNo());
                }

                if (!TextUtils.isEmpty(userInfo.getWeChatUrl())) {
                    data1.putString("personal_wx_qr_code", userInfo.getWeChatUrl());
                }
                new ActivityNavigator(activity).goToPersonalWxQrCode(data1);
            }
        });

        LayWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, PATCH_REDIRECT, false, 19915, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CommodityDetail data = new CommodityDetail();
                data.setCommodityCode("avGWAQAaAA");
                data.setSupplierCode("grxx");
                data.setCommodityName("txjl");
                StatisticsUtil.trackBeanClick(data);
                PageRouter.getInstance().homeBtnForward(UrlConfig.withdrawalRecordPageUrl);
            }
        });

        // Resets the withdraw button to its inactive look on every bind, so a recycled view never
        // keeps an enabled state. This must come after setOnClickListener above, which marks the
        // view clickable again. Only a cash-out flag of "1" restores clickability and the active
        // color and background.
        mineHeadWithdraw.setClickable(false);
        mineHeadWithdraw.setTextColor(activity.getResources().getColor(R.color.color_33ff5500));
        mineHeadWithdraw.setBackgroundResource(R.drawable.mine_withdraw_u_bg);
        if (withdrawInfo != null) {
            if (!TextUtils.isEmpty(withdrawInfo.getAmount())) {
                // An empty amount leaves the text unchanged. Otherwise formatMoney adds grouping
                // and two decimals.
                mineGradeHeadMoney.setText(formatMoney(withdrawInfo.getAmount()));
            }
            if (TextUtils.equals(withdrawInfo.getCashOutFlag(), "1")) {

                mineHeadWithdraw.setClickable(true);
                mineHeadWithdraw.setTextColor(activity.getResources().getColor(R.color.color_ff5500));
                mineHeadWithdraw.setBackgroundResource(R.drawable.mine_withdraw_bg);
            }
        }

        // Both monthly figures are reset to 0.00 first, so a missing income object or an empty
        // commission field shows zero rather than a value from an earlier bind.
        mTvThMonthMon.setText(PriceSpanUtils.createAmountPrice(activity, "0.00", R.dimen.android_public_textsize_13sp));
        mTvLastMonthMon.setText(PriceSpanUtils.createAmountPrice(activity, "0.00", R.dimen.android_public_textsize_13sp));

        if (assetInfo != null) {
            CommissionStats curMonthCommission = assetInfo.getThisMonthIncome();
            CommissionStats lastMonthCommission = assetInfo.getLastMonthIncome();
            if (curMonthCommission != null && !TextUtils.isEmpty(curMonthCommission.getDealOrderCommission())) {
                mTvThMonthMon.setText(PriceSpanUtils.createAmountPrice(activity, curMonthCommission.getDealOrderCommission(), R.dimen.android_public_textsize_13sp));
            }

            if (lastMonthCommission != null && !TextUtils.isEmpty(lastMonthCommission.getDealOrderCommission())) {
                mTvLastMonthMon.setText(PriceSpanUtils.createAmountPrice(activity, lastMonthCommission.getDealOrderCommission(), R.dimen.android_public_textsize_13sp));
            }
        }

        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            mineHeadNickName.setText(userInfo.getNickName());
        } else {
            String nickName = activity.getString(R.string.act_mine_personal_information_set_nickname);
            mineHeadNickName.setText(nickName);
        }
        // 昵称超过最大展示宽度时，限定昵称控件的宽度
        RelativeLayout.LayoutParams nickNameParam = (RelativeLayout.LayoutParams) mineHeadNickName.getLayoutParams();
        // The room left for the nickname is the screen width minus a fixed 155dp, compared with
        // the text width measured with the view's own paint. Example: on a 1080px screen at
        // density 3 this is 1080 - 465 = 615px, and a wider nickname has its width set to 615px.
        int maxLength = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 155F);
        int nickNameLength = (int) mineHeadNickName.getPaint().measureText(mineHeadNickName.getText().toString());
        if (nickNameLength > maxLength) {
            nickNameParam.width = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 155F);
            mineHeadNickName.setLayoutParams(nickNameParam);
        }

        // Level "1" shows the silver label once the stored newUserOrder preference reaches 3, and
        // the level-0 label before that. "2" shows gold and "3" shows diamond. Any other non-empty
        // level leaves the text unchanged.
        if (!TextUtils.isEmpty(userInfo.getLevel())) {
            if (TextUtils.equals(userInfo.getLevel(), "1")) {
                if (PreferenceUtils.getInt("newUserOrder", 0) >= 3) {
                    mineHeadGrade.setText(activity.getResources().getString(R.string.mine_silver_medal_winner));
                } else {
                    mineHeadGrade.setText(activity.getResources().getString(R.string.growth_long_level_0));
                }
            } else if (TextUtils.equals(userInfo.getLevel(), "2")) {
                mineHeadGrade.setText(activity.getResources().getString(R.string.mime_gold_medal_winner));
            } else if (TextUtils.equals(userInfo.getLevel(), "3")) {
                mineHeadGrade.setText(activity.getResources().getString(R.string.mine_diamond_master));
            }
        }

        // With a code, the copy button is shown and its listener receives the code. Without one,
        // "---" fills the format string and the button becomes INVISIBLE, so it still takes up its
        // space in the layout.
        if (!TextUtils.isEmpty(userInfo.getInvitationCode())) {
            mineHeadMemberId.setText(activity.getResources().getString(R.string.act_mine_invitation_code, userInfo.getInvitationCode()));
            mineHeadMemberIdCopy.setVisibility(View.VISIBLE);
            bindCopyClick(mineHeadMemberIdCopy, userInfo.getInvitationCode());
        } else {
            mineHeadMemberId.setText(activity.getResources().getString(R.string.act_mine_invitation_code, "---"));
            mineHeadMemberIdCopy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 复制邀请码
     *
     * @param copy  复制按钮
     * @param recId 邀请码
     */
    private void bindCopyClick(TextView copy, final String recId) {
        if (PatchProxy.proxy(new Object[]{copy, recId}, this, PATCH_REDIRECT, false, 19904, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null view gets no listener.
        if (copy == null) {
            return;
        }
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, PATCH_REDIRECT, false, 19916, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CommodityDetail data = new CommodityDetail();
                data.setCommodityCode("avGWAQAaAA");
                data.setSupplierCode("grxx");
                data.setCommodityName("fzyqm");
                StatisticsUtil.trackBeanClick(data);
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                if (cm != null) {
                    // An empty code clears the clipboard and returns before the click event, the
                    // copy and the toast; the statistics record above is still sent.
                    if (TextUtils.isEmpty(recId)) {
                        cm.setText("");
                        return;
                    }
                    StatisticsTools.setClickEvent("125001004");
                    cm.setText(recId);// 设置文本到剪贴板
                    AppInstallUtil.showToast(activity, R.string.act_shake_cloudbox_copy_toast);
                }
            }

        });

    }

    /**
     * Stores the amount, then rebinds this cell's row through findFloorPosition.
     */
    public void setWithdrawInfo(WithdrawAmount withdrawInfo) {
        if (PatchProxy.proxy(new Object[]{withdrawInfo}, this, PATCH_REDIRECT, false, 19905, new Class[]{WithdrawAmount.class}, Void.TYPE).isSupported) {
            return;
        }
        this.withdrawInfo = withdrawInfo;
        floorAdapter.notifyItemChanged(findFloorPosition());
    }

    public void setWithdrawStatus(AccountAuthStatus withdrawStatus) {
        if (PatchProxy.proxy(new Object[]{withdrawStatus}, this, PATCH_REDIRECT, false, 19906, new Class[]{AccountAuthStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        this.withdrawStatus = withdrawStatus;
        floorAdapter.notifyItemChanged(findFloorPosition());
    }

    /**
     * Only stores the count and does not notify the adapter; the withdraw click handler reads it
     * when the button is tapped.
     */
    public void setWithdrawCount(RewardOrder withdrawCount) {
        this.withdrawCount = withdrawCount;
    }

    public void setAssetInfo(PredictIncome assetInfo) {
        if (PatchProxy.proxy(new Object[]{assetInfo}, this, PATCH_REDIRECT, false, 19907, new Class[]{PredictIncome.class}, Void.TYPE).isSupported) {
            return;
        }
        this.assetInfo = assetInfo;
        floorAdapter.notifyItemChanged(findFloorPosition());
    }

    public void setUserInfo(MemberInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, PATCH_REDIRECT, false, 19908, new Class[]{MemberInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.userInfo = userInfo;
        floorAdapter.notifyItemChanged(findFloorPosition());
    }

    /**
     * Returns the index of the first FloorMineHead in the adapter's items, or -1 when the list is
     * null or contains none. The row found is the first header cell, whichever instance makes the
     * call.
     */
    private int findFloorPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, PATCH_REDIRECT, false, 19909, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        List<BaseFloorCell> items = floorAdapter.getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                BaseFloorCell cell = items.get(i);
                if (cell != null && cell instanceof FloorMineHead) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static String formatMoney(String money) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{money}, null, PATCH_REDIRECT, true, 19910, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The pattern ",##0.00" adds thousands grouping and exactly two decimals, using the
        // default locale's symbols. For example, "1234.5" becomes "1,234.50" where commas and dots
        // are used.
        DecimalFormat df = new DecimalFormat(",##0.00");
        double d = CommonUtil.parseDoubleSafe(money);
        return df.format(d);
    }

    public void release() {

    }

    /**
     * Actions the host supplies for header taps: onHeadClick for the header row, plus the two
     * withdraw outcomes chosen in the withdraw button's handler.
     */
    public interface IMineHeadCallBack {
        void onHeadClick();

        void onWithdrawNotEligible();

        void onWithdrawClick();
    }
}
