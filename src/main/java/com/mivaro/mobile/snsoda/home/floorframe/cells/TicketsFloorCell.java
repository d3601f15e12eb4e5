/*
 * Binds one product tile of a home-screen floor list: it inflates the tile layout and fills in the
 * image, title, commission, sales count, price, coupon label and add button, then sets tap
 * handlers that open the product or add it to the user's selection. bindViewHolder drives
 * bindGoodItem, which calls bindSaleState for the price and sold-out marker. Tapping add asks the
 * controller for price info, and the network result arrives in onAddToCartResult. On success,
 * onAddToCartResult marks the bean and the controller's selected-goods map, then asks the adapter
 * to rebind the tile. The controller's selected-goods, group-buy sales and coupon maps are read at
 * every bind, and positionOffset turns adapter positions into the indexes used for statistics.
 */
package com.mivaro.mobile.snsoda.home.floorframe.cells;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.snsoda.R;
import com.mivaro.mobile.snsoda.SuningApplication;
import com.mivaro.mobile.snsoda.base.widget.ActivityNavigator;
import com.mivaro.mobile.snsoda.base.widget.SuningActivity;
import com.mivaro.mobile.snsoda.custom.views.ToastHelper;
import com.mivaro.mobile.snsoda.home.bean.BaseBean;
import com.mivaro.mobile.snsoda.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.snsoda.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.snsoda.home.bean.PgSalesBean;
import com.mivaro.mobile.snsoda.home.controller.HomeProductController;
import com.mivaro.mobile.snsoda.home.floorframe.FloorAdapter;
import com.mivaro.mobile.snsoda.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.snsoda.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.snsoda.home.viewholder.HomeGoodHolder;
import com.mivaro.mobile.snsoda.home.ui.AddMicroAnimation;
import com.mivaro.mobile.snsoda.utils.CommonUtil;
import com.mivaro.mobile.snsoda.utils.PriceSpanUtils;
import com.mivaro.mobile.snsoda.utils.StatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TicketsFloorCell extends BaseFloorCell<BaseBean> {
	/**
	 * Read by every PatchProxy.proxy call in this class; when it carries a patch for a method,
	 * that method returns the patch's result instead of running its own body.
	 */
	public static ChangeQuickRedirect patchRedirect;
	/**
	 * Called with the add button view after the add request succeeds or reports the product as
	 * already added, and only if the cell is still in the adapter.
	 */
	private AddMicroAnimation.AddGoodAnimCallBack addAnimCallback;
	/**
	 * Changes only how toDisplayIndex numbers tiles for the click events.
	 */
	private boolean isCircular;
	/**
	 * Created on the first tile tap and reused for later taps on this cell.
	 */
	private ActivityNavigator addToCartHelper;
	private HomeProductController productController;
	/**
	 * Subtracted from adapter positions to get zero-based tile indexes. The click handlers read it
	 * again at click time, so a later setPositionOffset affects toDisplayIndex but not the
	 * displayIndex captured at bind.
	 */
	private int positionOffset;
	private int floorIndex;
	/**
	 * When null or empty, the flag image view is hidden.
	 */
	private String flagImageUrl;

	public TicketsFloorCell(SuningActivity activity, ImageLoader mImageLoader, BaseBean data,
	                        HomeProductController controller, int floorIndex, FloorAdapter<BaseFloorCell> floorAdapter,
	                        int positionOffset, boolean isCircular, AddMicroAnimation.AddGoodAnimCallBack addAnimCallback) {
		// The base class keeps the bean; activity, imageLoader and floorAdapter are inherited
		// fields set here.
		super(data);
		this.activity = activity;
		this.imageLoader = mImageLoader;
		this.floorIndex = floorIndex;
		this.floorAdapter = floorAdapter;
		this.productController = controller;
		this.positionOffset = positionOffset;
		this.isCircular = isCircular;
		this.addAnimCallback = addAnimCallback;
	}

	public void setFlagImageUrl(String flagImageUrl) {
		this.flagImageUrl = flagImageUrl;
	}

	public void setPositionOffset(int offset) {
		positionOffset = offset;
	}

	@Override
	public int getViewType() {
		// All cells of one floor share a view type, e.g. floorIndex 3 gives 3000.
		return floorIndex * 1000;
	}

	@Override
	public void getItemView() {

	}

	@Override
	public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 17964,
				new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
		if (proxyResult.isSupported) {
			return (FloorViewHolder) proxyResult.result;
		}
		// Inflated with attachToRoot false, so the list attaches the view itself.
		return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_tickets, parent, false));

	}

	@Override
	public void bindViewHolder(FloorViewHolder holder, final int position) {
		if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 17965,
				new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Cells without a goods bean are handed to dispatchData and get no product binding.
		if (data == null || (!(data instanceof FloorItemGoodBean))) {
			dispatchData(this);
			return;
		}
		// A new HomeGoodHolder wraps the recycled item view on every bind.
		final HomeGoodHolder viewHolder = new HomeGoodHolder(holder.itemView);
		final FloorItemGoodBean item = (FloorItemGoodBean) data;
		if (item == null) {
			dispatchData(this);
			return;
		}
		// Zero-based index within this floor, e.g. position 12 with offset 10 gives 2, reported as
		// "sp3".
		final int displayIndex = position - positionOffset;
		// Only the first 50 tiles (indexes 0 to 49) send exposure events.
		if (displayIndex < 50) {
			StatisticsUtil.trackExposureWithShop("o6Cs", "xiaobiantuijian", "sp" + (displayIndex + 1),
					item.getSupplierCode(), item.getCommodityCode());
		}
		ImageView titleImageview = (ImageView) holder.itemView.findViewById(R.id.iv_item_home_flag);
		if (!TextUtils.isEmpty(flagImageUrl)) {
			titleImageview.setVisibility(View.VISIBLE);
			Meteor.with(activity).loadImage(flagImageUrl, titleImageview);
		} else {
			titleImageview.setVisibility(View.GONE);
		}
		bindGoodItem(item, viewHolder, position);
		// Runs after bindGoodItem, so the sold-out marker's visibility set here replaces the one
		// bindSaleState chose. A non-zero sale status also greys and disables the add button.
		if (item.getSaleStatus() != 0) {
			holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
			viewHolder.onShelfImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add_grey));
			viewHolder.onShelfImage.setOnClickListener(null);
		} else {
			holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
		}
		// The handler captures displayIndex and position from this bind.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect patchRedirect;

			@Override
			public void onClick(View view) {
				if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 17969, new Class[]{View
						.class}, Void.TYPE).isSupported) {
					return;
				}
				if (displayIndex < 50) {
					StatisticsUtil.trackClickWithShop("o6Cs", "xiaobiantuijian", "sp" + (displayIndex + 1),
							item.getSupplierCode(), item.getCommodityCode());
				}
				// The three-digit suffix comes from toDisplayIndex, which is computed at click
				// time.
				StatisticsTools.setClickEvent(CommonUtil.appendThreeDigitNumber("100006", toDisplayIndex(position)));
				if (addToCartHelper == null) {
					addToCartHelper = new ActivityNavigator(activity);
				}
				// Ordinary products open the detail page with codes and position in a bundle,
				// while group-buy products go through openPgCommodity with their group-buy action
				// id.
				if (!item.isPgGood()) {
					Bundle bundle = new Bundle();
					bundle.putString("commodityCode", item.getCommodityCode());
					bundle.putString("supplierCode", item.getSupplierCode());
					bundle.putInt("fromFlag", 210);
					bundle.putInt("position", position);
					bundle.putString("activityId", item.getActivityId());
					addToCartHelper.goToCommodityDetail(bundle);
				} else {
					// 单独处理拼购商品跳转详情
					Bundle bundle = new Bundle();
					bundle.putInt("fromFlag", 210);
					bundle.putInt("position", position);
					addToCartHelper.openPgCommodity(item.getCommodityCode(), item.getSupplierCode(),
							item.getPgActionId(), item.getActivityId(), bundle);
				}

			}
		});

		// Makes the image a square one column wide. For example, with a 1080 px screen and
		// dimensions of 90 px and 72 px, (1080 - 90) / 2 - 72 = 423 px, using integer division.
		RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) viewHolder.goodsImage.getLayoutParams();
		relativeLayout.width = ((CommonUtil.getScreenWidth((SuningActivity) activity) - activity.getResources()
				.getDimensionPixelOffset(R.dimen.android_public_space_30dp)) / 2) - activity.getResources()
				.getDimensionPixelOffset(R.dimen.android_public_space_24dp);
		relativeLayout.height = relativeLayout.width;
		viewHolder.goodsImage.setLayoutParams(relativeLayout);
	}

	/**
	 * 计算统计大数据展示的位置，传入Adapter计算的位置
	 */
	private int toDisplayIndex(int position) {
		// One-based position for click events. When circular, adapter positions below offset + 5
		// get +1 and later ones do not: offset 10 maps position 12 to 3 and position 16 to 6. When
		// not circular, position 16 maps to 7.
		int displayIndex;
		if (isCircular) {
			if (position < (positionOffset + 5)) {
				displayIndex = position - positionOffset + 1;
			} else {
				displayIndex = position - positionOffset;
			}
		} else {
			displayIndex = position - positionOffset + 1;
		}
		return displayIndex;
	}

	/**
	 * index is the adapter position, captured by the add-button handler for statistics and for the
	 * price query.
	 */
	private void bindGoodItem(final FloorItemGoodBean item, final HomeGoodHolder hHolder, final int index) {
		if (PatchProxy.proxy(new Object[]{item, hHolder, new Integer(index)}, this, patchRedirect, false, 17966
				, new Class[]{FloorItemGoodBean.class, HomeGoodHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// 图片地址为空时使用默认图片
		String url;
		// When the bean has no image URL, one is built from the commodity and supplier codes and
		// the image version.
		if (!TextUtils.isEmpty(item.getImgUrl())) {
			url = item.getImgUrl();
		} else {
			url = ImageUrlBuilder.buildImgMoreURI(item.getCommodityCode(), item.getSupplierCode(), 1, 300, item.getImgVersion());
		}
		Meteor.with(activity).loadImage(url, hHolder.goodsImage);
		hHolder.titleText.setText(PriceSpanUtils.createCommodityTags(activity, item, false, false, false));
		//提成
		if (TextUtils.isEmpty(item.getCommissionPrice())) {
			// INVISIBLE rather than GONE keeps the commission row's space in the layout.
			hHolder.earnedText.setVisibility(View.INVISIBLE);
		} else {
			hHolder.earnedText.setVisibility(View.VISIBLE);
			hHolder.earnedText.setText(PriceSpanUtils.createMakeMoneyPrice(activity, item.getCommissionPrice()));
		}
		// Group-buy products have this text replaced further down.
		hHolder.salesText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + CommonUtil.formatSalesCount(item.getMonthlySales(), activity));

		// Without a controller, the add button's icon and listener are left as they were.
		if (productController != null) {
			boolean isSelected = item.isSelected();
			if (!SuningApplication.getInstance().getUserService().isLogin()) {
				// 未登录时视为未加入
				isSelected = false;
			} else {
				// 判断当前控制器是否保存加购状态
				if (productController.getMySelectedGoodsMap() != null && productController.getMySelectedGoodsMap().get(item.getCommodityCode()) != null) {
					// When logged in, an entry in the controller's map overrides the bean's own
					// flag.
					isSelected = productController.getMySelectedGoodsMap().get(item.getCommodityCode()).isSelected();
				}
			}
			// Already-selected products show the added icon with no click listener, so they cannot
			// be added twice from this tile.
			if (isSelected) {
				hHolder.onShelfImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_added));
				hHolder.onShelfImage.setOnClickListener(null);
			} else {
				hHolder.onShelfImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add));
				hHolder.onShelfImage.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect patchRedirect;

					@Override
					public void onClick(View addBtnView) {
						if (PatchProxy.proxy(new Object[]{addBtnView}, this, patchRedirect, false, 17970, new Class[]
								{View.class}, Void.TYPE).isSupported) {
							return;
						}
						// Uses the position captured at bind with the current offset; the first 50
						// tiles report "sj" events.
						int displayIndex = index - positionOffset;
						if (displayIndex < 50) {
							StatisticsUtil.trackClickWithShop("o6Cs", "xiaobiantuijian", "sj" + (displayIndex + 1),
									item.getSupplierCode(), item.getCommodityCode());
						}

						StatisticsTools.setClickEvent(CommonUtil.appendThreeDigitNumber("100007", toDisplayIndex(index)));

						// Logged-out users are sent to login and no request is made.
						if (!SuningApplication.getInstance().getUserService().isLogin()) {
							new ActivityNavigator(activity).goToLogin();
						} else {
							if (productController != null) {
								// The controller runs the price query for this position and
								// product, and the listener forwards the outcome to
								// onAddToCartResult along with the pressed button.
								productController.queryCommodityPriceInfo(new SuningNetTask.OnResultListener() {
									public static ChangeQuickRedirect patchRedirect;

									@Override
									public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
										if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect,
												false, 17971, new Class[]{SuningNetTask.class, SuningNetResult
														.class}, Void.TYPE).isSupported) {
											return;
										}
										onAddToCartResult(task, result, addBtnView);
									}

								}, index, item);
							}
						}
					}

				});
			}
		}
		// Shows the full price first; a type "1" coupon below may call this again with the reduced
		// price.
		bindSaleState(item.getCommodityPrice(), hHolder);


		if (item.isPgGood()) { // 拼购的商品数量单独处理
			// The group-buy count comes from the controller's sales map, and "0" is shown when the
			// product has no entry.
			if (productController != null && productController.getPgSalesMap() != null && productController.getPgSalesMap().get(item.getCommodityCode()) != null) {
				PgSalesBean.PgSalesItemBean pgSalesBean = productController.getPgSalesMap().get(item.getCommodityCode());
				hHolder.salesText.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou))
						.append(CommonUtil.formatSalesCount("" + pgSalesBean.getSaledStore(), activity)).toString());
			} else {
				hHolder.salesText.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou))
						.append(CommonUtil.formatSalesCount("0", activity)).toString());
			}
		}

		// Coupon type "3" or a missing entry hides the label. Type "1" shows an amount and may
		// lower the price, and type "2" shows the coupon text. Any other value only makes the
		// label visible.
		if (productController != null && productController.getCouponItemMap() != null) {
			HomeCouponItemInfoBean itemBean = productController.getCouponItemMap().get(item.getCommodityCode());
			if (itemBean != null && !TextUtils.equals("3", itemBean.getCouponShowType())) {
				hHolder.couponPriceText.setVisibility(View.VISIBLE);
				if (TextUtils.equals("1", itemBean.getCouponShowType())) {
					hHolder.couponPriceText.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_testb));
					hHolder.couponPriceText.setText(activity.getString(R.string.wx_mini_yuan, itemBean.getCouponText()));
					// The price is reduced only when it is strictly greater than the coupon
					// amount, so the shown price stays positive.
					if (!TextUtils.isEmpty(item.getCommodityPrice()) && !TextUtils.isEmpty(itemBean.getCouponText())
							&& CommonUtil.parseFloatSafe(item.getCommodityPrice()) > CommonUtil.parseFloatSafe(itemBean.getCouponText())) {
						// BigDecimal keeps the subtraction exact; for example, "59.90" minus "10"
						// gives 49.90.
						BigDecimal profitNum = new BigDecimal(item.getCommodityPrice()).subtract(new BigDecimal(itemBean.getCouponText()));
						bindSaleState(profitNum + "", hHolder);
						// 返利
						if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
							hHolder.earnedText.setVisibility(View.VISIBLE);
							// The commission is truncated to two decimals: 49.90 × 0.05 = 2.4950,
							// which becomes 2.49.
							BigDecimal commissionNum = profitNum.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
							hHolder.earnedText.setText(PriceSpanUtils.createMakeMoneyPrice(activity, commissionNum + ""));
						}
					}
				} else if (TextUtils.equals("2", itemBean.getCouponShowType())) {
					hHolder.couponPriceText.setBackground(activity.getResources().getDrawable(R.drawable.icon_discount_white_bg));
					hHolder.couponPriceText.setText(itemBean.getCouponText());
				}
			} else {// 隐藏优惠券标签
				hHolder.couponPriceText.setVisibility(View.GONE);
			}
		} else {
			// The label is also hidden when there is no controller or no coupon map.
			hHolder.couponPriceText.setVisibility(View.GONE);
		}
	}

	/**
	 * 控制是否展示售罄
	 */
	private void bindSaleState(final String commodityPrice, final HomeGoodHolder viewHolder) {
		if (PatchProxy.proxy(new Object[]{commodityPrice, viewHolder}, this, patchRedirect, false, 17967,
				new Class[]{String.class, HomeGoodHolder.class}, Void.TYPE).isSupported) {
			return;
		}
		// An empty or zero price, as judged by CommonUtil, shows the sold-out marker and the
		// no-sale text, and greys and disables the add button.
		if (CommonUtil.isEmptyOrZeroPrice(commodityPrice)) {
			viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
			viewHolder.afterPriceText.setText(activity.getString(R.string.no_sale));
			viewHolder.onShelfImage.setBackground(activity.getResources().getDrawable(R.mipmap.icon_home_sub_add_grey));
			viewHolder.onShelfImage.setOnClickListener(null);
		} else {// 展示价格 隐藏售罄
			// INVISIBLE keeps the marker's layout space while hiding it.
			viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
			viewHolder.afterPriceText.setText(PriceSpanUtils.createYuanPrefixed(activity, commodityPrice));
		}
	}

	/**
	 * 添加选品结果处理
	 */
	private void onAddToCartResult(SuningNetTask task, SuningNetResult result, View addBtnView) {
		if (PatchProxy.proxy(new Object[]{task, result, addBtnView}, this, patchRedirect, false, 17968, new Class[]{SuningNetTask
				.class, SuningNetResult.class, View.class}, Void.TYPE).isSupported) {
			return;
		}
		// A missing task or result is ignored with no message.
		if (task == null || result == null) {
			return;
		}
		if (result.isSuccess()) {
			// This cell's own index in the adapter's cells is used. The cell is marked
			// selected both on its bean and in the controller's map. notifyItemChanged then
			// rebinds it with the added icon.
			int saveCount = floorAdapter.getCells().indexOf(this);
			// If the cell has left the adapter, nothing is marked and no animation runs.
			if (saveCount < 0) {
				return;
			}
			TicketsFloorCell cell = (TicketsFloorCell) floorAdapter.getCells().get(saveCount);
			if (cell.data instanceof FloorItemGoodBean) {
				((FloorItemGoodBean) cell.data).setSelected(true);
				// An existing map entry is updated in place; otherwise this bean itself is stored
				// under its commodity code.
				if (productController.getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
					productController.getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(true);
				} else {
					productController.getMySelectedGoodsMap().put(((FloorItemGoodBean) cell.data).getCommodityCode(),
							((FloorItemGoodBean) cell.data));
				}
				floorAdapter.notifyItemChanged(saveCount);
				if (addAnimCallback != null) {
					addAnimCallback.onAnimationFinished(addBtnView);
				}
			}
		} else {
			// String data codes pick the failure message; non-string data shows the generic
			// failure toast.
			if (result.getData() instanceof String) {
				switch ((String) result.getData()) {
					// "3000" is treated as already added: after the toast, the cell is marked and
					// rebound exactly as on success.
					case "3000": {
						Toast.makeText(activity, "已经加入选品!", Toast.LENGTH_SHORT).show();
						int saveCount = floorAdapter.getCells().indexOf(this);
						// As on the success path, the cell is looked up by itself, not by the task id.
						if (saveCount < 0) {
							break;
						}
						TicketsFloorCell cell = (TicketsFloorCell) floorAdapter.getCells().get(saveCount);
						if (cell.data instanceof FloorItemGoodBean) {
							((FloorItemGoodBean) cell.data).setSelected(true);
							if (productController.getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()) != null) {
								productController.getMySelectedGoodsMap().get(((FloorItemGoodBean) cell.data).getCommodityCode()).setSelected(true);
							} else {
								productController.getMySelectedGoodsMap().put(((FloorItemGoodBean) cell.data).getCommodityCode(),
										((FloorItemGoodBean) cell.data));
							}
							floorAdapter.notifyItemChanged(saveCount);
							if (addAnimCallback != null) {
								addAnimCallback.onAnimationFinished(addBtnView);
							}
						}
						break;
					}
					// "3001" and "3002" show their own messages, and any other code shows the
					// generic failure toast; in all three cases the cell stays unmarked.
					case "3001":
						ToastHelper.showDoubleLineToast(activity, activity.getString(R.string.add_microshop_fail), activity.getString
								(R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
						break;
					case "3002":
						Toast.makeText(activity, activity.getString(R.string.add_microshop_no_popularize), Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
						break;
				}
			} else {
				Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
