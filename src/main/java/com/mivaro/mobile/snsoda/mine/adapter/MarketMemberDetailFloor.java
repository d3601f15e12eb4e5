/*
 * Renders one member row in a marketing member-detail list and lets the user gift a coupon to that
 * member. bindViewHolder fills avatar, nickname and expiry text from a
 * MarketMemberDetailBean.MarketMemberItemBean. It then looks up order count and commission in the
 * controller's fans-order map by the member's fanCustNum. Tapping the coupon button opens a
 * confirm dialog whose confirm button calls sendCoupon with the activityId given to the
 * constructor; sendCoupon runs a SendCouponTask and reports the outcome by toast, posting a
 * CommonEvent on success. Apart from the constructors, getViewType and getItemView, each method
 * and listener first offers its call to PatchProxy.proxy and returns the proxy's result instead
 * when it reports isSupported.
 */
package com.mivaro.mobile.snsoda.mine.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.dialog.BaseDialog;
import com.mivaro.mobile.snsoda.custom.dialog.ConfirmDialog;
import com.mivaro.mobile.snsoda.custom.views.shape.CircleImageView;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.mine.bean.MarketMemberDetailBean;
import com.mivaro.mobile.snsoda.mine.bean.QueryFansOrderDataBean;
import com.mivaro.mobile.snsoda.mine.bean.SendCouponBean;
import com.mivaro.mobile.snsoda.mine.event.CommonEvent;
import com.mivaro.mobile.snsoda.mine.task.SendCouponTask;
import com.mivaro.mobile.snsoda.mine.ui.MemberToast;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;

/**
 * 营销管理-查看会员页面 会员详情列表的每条item
 */

public class MarketMemberDetailFloor extends BaseFloorCell<BaseBean> {
    /**
     * Read by the PatchProxy.proxy guards in this class's own methods; each anonymous listener
     * declares its own field of the same name for its guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies getFansOrderMap, keyed by fanCustNum; when it or its map is null, the order count
     * and earnings stay blank.
     */
    private HomeProductController controller;
    /**
     * Rebuilt on each coupon-button tap and kept as a field because the cancel listener is created
     * before the builder returns, so it can only reach the dialog through this field when clicked.
     */
    private BaseDialog confirmDialog;
    /**
     * Caller-supplied type code that getViewType scales into the RecyclerView view type.
     */
    private int floorType;

    /**
     * activity and data are not declared in this class, so they are inherited from BaseFloorCell;
     * activity is used for image loading, resources, dialogs and toasts.
     */
    public MarketMemberDetailFloor(SuningActivity activity, BaseBean data, HomeProductController controller, int floorType, String activityId) {
        super(data);
        this.activity = activity;
        this.floorType = floorType;
        this.activityId = activityId;
        this.controller = controller;
    }

    /**
     * Passed to sendCoupon as the coupon id; when it is null or empty, the confirm button sends
     * nothing.
     */
    private String activityId;
    //优惠券ID

    @Override
    public int getViewType() {
        // Distinct floorType values give distinct view types, e.g. floorType 3 gives 3000 and 4
        // gives 4000.
        return floorType * 1000;
    }

    /**
     * Left empty; the row view is inflated in createViewHolder and filled in bindViewHolder.
     */
    @Override
    public void getItemView() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 19927,
                new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself; inflating with the
        // parent still applies the layout params from item_market_member_detail.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_market_member_detail, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 19928,
                new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only member items are bound here; null data or any other bean type goes to dispatchData
        // instead.
        if (null != data && data instanceof MarketMemberDetailBean.MarketMemberItemBean) {
            // A new wrapper is built on each bind, so its six findViewById lookups run every time;
            // the FloorViewHolder passed in is used only for its itemView.
            MarketMemberViewHolder detailViewHolder = new MarketMemberViewHolder(holder.itemView);
            final MarketMemberDetailBean.MarketMemberItemBean viewHolderData = (MarketMemberDetailBean.MarketMemberItemBean) data;
            //会员详情列表的每条item

            //头像
            if (!TextUtils.isEmpty(viewHolderData.getHeadPic())) {
                // A non-empty avatar URL is loaded into headImage, with icon_grade_head also
                // passed to the loader.
                Meteor.with(activity).loadImage(viewHolderData.getHeadPic(), detailViewHolder.headImage,
                        R.mipmap.icon_grade_head);
            } else {
                // With no URL, the default icon is loaded through the android.resource URI built
                // by getResourceUri, so both cases go through the same image loader.
                Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(),
                        detailViewHolder.headImage);
            }

            //昵称
            if (!TextUtils.isEmpty(viewHolderData.getNickName())) {
                detailViewHolder.nameText.setText(viewHolderData.getNickName());
            } else {
                // Cleared explicitly because a reused row view would otherwise keep an earlier
                // member's nickname.
                detailViewHolder.nameText.setText("");
            }
            //绑定时间
            if (!TextUtils.isEmpty(viewHolderData.getExpireDays())) {
                // The server value is shown as given with a suffix, e.g. "7" becomes "7天后过期"; it
                // is never parsed as a number.
                detailViewHolder.bindTimeText.setText(new SpannableStringBuilder(viewHolderData.getExpireDays())
                        .append("天后过期"));
            } else {
                detailViewHolder.bindTimeText.setText("");
            }

            //赠送优惠券按钮
            detailViewHolder.couponButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19932, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // setCancelable(true) lets the dialog be cancelled without pressing either
                    // button, in which case nothing is sent.
                    confirmDialog = new ConfirmDialog.ConfirmDialogBuilder()
                            .setTitle((CharSequence) null)
                            .setMessage("确认赠送吗")
                            .setNegativeButton("取消", R.color.color_999999, -1, new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19934, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Cancel only closes the dialog; no request is made.
                                    confirmDialog.dismiss();
                                }
                            })
                            .setPositiveButton("确认", R.color.color_ff4c42, -1, new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19933, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    //发起赠送优惠券
                                    if (!TextUtils.isEmpty(activityId)) {
                                        // viewHolderData was captured when this row was bound, so
                                        // its fanCustNum names the member whose button was tapped.
                                        sendCoupon(activityId, viewHolderData.getFanCustNum());
                                    }
                                }
                            })
                            .setCancelable(true)
                            .build();
                    ((SuningActivity) activity).showDialog(confirmDialog);

                }
            });

            //订单数和预估收益
            //会员详情列表的每条item 的fanCustNum 查找QueryFansOrderDataBean里边items对应的
            // fanCustNum和commission和orderCnt
            detailViewHolder.orderNumText.setText("");
            // Both texts are reset before the lookup so that a missing controller, map or map
            // entry leaves them blank instead of showing values from an earlier bind of the same
            // view.
            detailViewHolder.earningText.setText("");
            if (null != controller && null != controller.getFansOrderMap()) {
                // Order data is looked up by fanCustNum. A member with no entry in the map leaves
                // the order and earnings text empty.
                QueryFansOrderDataBean.QueryFansOrderItemBean fansOrderItem = (QueryFansOrderDataBean.QueryFansOrderItemBean) controller.getFansOrderMap().get(viewHolderData.getFanCustNum());
                if (null != fansOrderItem) {
                    //订单数
                    if (!TextUtils.isEmpty(fansOrderItem.getOrderCnt())) {
                        // e.g. an orderCnt of "12" shows as "12单".
                        detailViewHolder.orderNumText.setText(new StringBuilder(fansOrderItem.getOrderCnt())
                                .append("单"));
                    } else {
                        detailViewHolder.orderNumText.setText("");
                    }
                    //收益
                    if (!TextUtils.isEmpty(fansOrderItem.getCommission())) {
                        // The commission is first formatted by PriceSpanUtils.formatPrice, then
                        // buildIncomeSpan prefixes the label and styles label and amount
                        // separately.
                        detailViewHolder.earningText.setText(buildIncomeSpan(PriceSpanUtils.formatPrice(activity,
                                fansOrderItem.getCommission())));
                    } else {
                        detailViewHolder.earningText.setText("");
                    }
                }
            }
        } else {
            // dispatchData is inherited; passing this cell is the only handling here for data that
            // is not a member item.
            dispatchData(this);
        }
    }

    /**
     * Prefixes the price text with "预估收益：" and styles the two parts: both get the 12sp size, the
     * label gets color_999999 and the amount color_ff4c42. The boundary is found as total length
     * minus the amount's length, so the amount must be the last text in the builder.
     */
    private SpannableStringBuilder buildIncomeSpan(CharSequence charSequence) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{charSequence}, this, changeQuickRedirect, false, 19929, new Class[]{CharSequence.class}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                new StringBuilder("预估收益：").append(charSequence));

        // Worked example: a 6-character amount gives an 11-character builder, so the label spans
        // [0,5) and the amount [5,11); SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at a span's
        // start take that span's style.
        builder.setSpan(new AbsoluteSizeSpan(activity.getResources()
                        .getDimensionPixelSize(R.dimen.android_public_textsize_12sp)),
                0,
                builder.length() - charSequence.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(ActivityCompat
                        .getColor(activity, R.color.color_999999)),
                0, builder.length() - charSequence.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new AbsoluteSizeSpan(activity.getResources()
                        .getDimensionPixelSize(R.dimen.android_public_textsize_12sp)),
                builder.length() - charSequence.length(), builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ForegroundColorSpan(ActivityCompat
                        .getColor(activity, R.color.color_ff4c42)),
                builder.length() - charSequence.length(),
                builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Looks up the row's six views from itemView; bindViewHolder creates a fresh one per bind
     * rather than reusing the holder the adapter supplies.
     */
    public class MarketMemberViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headImage;
        private TextView bindTimeText;
        private TextView nameText;
        /**
         * Gift button; bindViewHolder replaces its click listener on every bind with one tied to
         * the current member.
         */
        private TextView couponButton;
        private TextView orderNumText;
        private TextView earningText;

        public MarketMemberViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.img_market_member_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_market_member_name);
            orderNumText = (TextView) itemView.findViewById(R.id.tv_market_member_order_num);
            earningText = (TextView) itemView.findViewById(R.id.tv_market_member_eran);
            couponButton = (TextView) itemView.findViewById(R.id.tv_market_coupon_button);
            bindTimeText = (TextView) itemView.findViewById(R.id.tv_market_bind_time);
        }

    }

    private static Uri getResourceUri(Context context, int id) {
        // Being static, the method passes null as the instance and true as the static flag to the
        // proxy.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(id)}, null, changeQuickRedirect, true, 19930,
                new Class[]{Context.class, Integer.TYPE}, Uri.class);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        Resources resources = context.getResources();
        return Uri.parse(new StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .append("://")
                .append(resources.getResourcePackageName(id))
                .append("/")
                .append(resources.getResourceTypeName(id))
                .append("/")
                .append(resources.getResourceEntryName(id)).toString());
    }

    /**
     * 赠送优惠券
     *
     * @param activityId  优惠券Id
     * @param fanCustomNo 会员编号custNum
     */
    private void sendCoupon(String activityId, String fanCustomNo) {
        if (PatchProxy.proxy(new Object[]{activityId, fanCustomNo}, this, changeQuickRedirect, false, 19931, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new task is made per confirmation; the result listener is attached before execute() so
        // the response cannot arrive unhandled.
        SendCouponTask couponTask = new SendCouponTask();
        couponTask.setCouponInfo(activityId, fanCustomNo);
        couponTask.setLoadingType(1);
        couponTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (PatchProxy.proxy(new Object[]{suningNetTask, suningNetResult}, this, changeQuickRedirect, false, 19935, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An unsuccessful network result shows the generic failure toast; a successful one
                // is decided further by the bean's code.
                if (suningNetResult.isSuccess()) {
                    // Data that is null or not a SendCouponBean ends the callback with no toast.
                    if (null != suningNetResult.getData() && suningNetResult.getData()
                            instanceof SendCouponBean) {
                        final SendCouponBean couponBean = (SendCouponBean) suningNetResult.getData();

                        final String code = couponBean.getCode();
                        // Only the codes "0" and "1" are acted on; an empty code or any other
                        // value shows nothing and posts nothing.
                        if (!TextUtils.isEmpty(code)) {
                            // "0" is the failure path with a toast; "1" shows the success toast
                            // and posts a CommonEvent with code 5579287 and a null payload on the
                            // default EventBus for other screens to receive.
                            if (TextUtils.equals(code, "0")) {
                                //赠送失败
                                if (!TextUtils.isEmpty(couponBean.getErrorMessage())) {
                                    // The server's errorMessage is preferred; the
                                    // member_marketing_send_fail string is used only when it is
                                    // empty.
                                    MemberToast.showToast(activity, couponBean.getErrorMessage());
                                } else {
                                    MemberToast.showToast(activity, activity.getString(R.string.member_marketing_send_fail));
                                }
                            } else if (TextUtils.equals(code, "1")) {
                                //优惠券已发放成功
                                MemberToast.showToast(activity, activity.getString(R.string.member_marketing_send_success));
                                //通知赠送成功
                                EventBus.getDefault().post(
                                        new CommonEvent<>(5579287, null));
                            }
                        }
                    }
                } else {
                    // 赠送失败
                    MemberToast.showToast(activity, activity.getString(R.string.member_marketing_send_fail));
                }

            }
        });
        // Starts the request; the outcome reaches the user only through the listener above.
        couponTask.execute();
    }
}
