/*
 * Backs a dialog's ListView with rows from one ProductListDTO, choosing the data set by the DTO's
 * tab type. With tab type 4, rows come from the order list, and each row is either an order title
 * (store, time, state) or an order detail (image, name, price, quantity). Any other tab type makes
 * every row a product row from the product list. getCount, getItem and getItemViewType share the
 * same tab test. getView inflates one of three layouts per view type, caches its children in a
 * ViewHolder tag, then binds that position's entity.
 */
package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoTitleEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDialogEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

public class ProductListDialogAdapter extends BaseAdapter {
    /**
     * Passed to each PatchProxy.proxy call along with a per-method id number. When the proxy
     * reports the call as supported, its result replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Row source whenever the tab type is not 4. It may be null, in which case getCount reports 0.
     */
    private List<ProductListDialogEntity> mProductList;
    /**
     * Row source when the tab type is 4. Each entry becomes a title or a detail row according to
     * its isDetail flag.
     */
    private List<OrderInfoDialogEntity> mOrderList;
    /**
     * Only read for getTabType. setList replaces the lists but not this reference, so the
     * constructor's DTO keeps deciding which list is shown.
     */
    private ProductListDTO mDto;

    /**
     * Values 0 to 2 match the 3 returned by getViewTypeCount. ListView needs view types in the
     * range 0 to count minus one to recycle rows by type.
     */
    private interface IViewType {
        int TYPE_TITLE = 0, TYPE_DETAIL = 1, TYPE_PRODUCT = 2;
    }

    /**
     * Takes both lists from the DTO at once. The tab type is not cached: it is read from the DTO
     * again on every call.
     */
    public ProductListDialogAdapter(Context c, @NonNull ProductListDTO dto) {
        context = c;
        mDto = dto;
        mProductList = dto.getProductList();
        mOrderList = dto.getOrderList();
    }

    /**
     * Swaps in another DTO's lists while keeping the original DTO for the tab type. This method
     * does not notify observers, so the caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setList(@NonNull ProductListDTO dto) {
        if (PatchProxy.proxy(new Object[]{dto}, this, changeQuickRedirect, false, 30948, new Class[]{ProductListDTO.class}, Void.TYPE).isSupported) {
            return;
        }
        mProductList = dto.getProductList();
        mOrderList = dto.getOrderList();
    }

    @Override
    public int getCount() {
        // When PatchProxy reports the call as supported, its boxed result is returned instead of
        // the count below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30949, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as zero rows, so an empty dialog shows nothing. For example, tab type
        // 4 with three order entries gives 3.
        if (mDto.getTabType() != 4) {
            return mProductList != null ? mProductList.size() : 0;
        } else {
            return mOrderList != null ? mOrderList.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 30950, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Uses the same tab test as getCount, so a position is read from the same list that was
        // counted.
        if (mDto.getTabType() != 4) {
            return mProductList.get(position);
        } else {
            return mOrderList.get(position);
        }
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they shift when the list contents change.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at three so the title, detail and product layouts are each recycled separately,
        // even on tabs that use only one of them.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 30951, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Outside tab type 4, every row is a product row and the entity is not inspected.
        if (mDto.getTabType() != 4) {
            return IViewType.TYPE_PRODUCT;
        }
        OrderInfoDialogEntity entity = mOrderList.get(position);
        // A null entry, or one whose isDetail is false, becomes a title row. For example, entries
        // [title, detail, detail] give types 0, 1, 1.
        return entity != null && entity.isDetail() ? IViewType.TYPE_DETAIL : IViewType.TYPE_TITLE;
    }

    /**
     * Inflates only when ListView supplies no convertView; otherwise it reuses the view with its
     * tagged ViewHolder. This works because ListView only hands back a view of the same type as
     * this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 30952, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // Title layout: only the divider and header views are looked up, so this holder's
            // product fields stay null.
            if (getItemViewType(position) == IViewType.TYPE_TITLE) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_xiaobing_two_item_d_head, null);
                mHolder.topDivider = convertView.findViewById(R.id.top_divider);
                mHolder.headIconIV = (ImageView) convertView.findViewById(R.id.head_icon);
                mHolder.headNameTV = (TextView) convertView.findViewById(R.id.head_name);
                mHolder.headTimeTV = (TextView) convertView.findViewById(R.id.head_time);
                mHolder.headStateTV = (TextView) convertView.findViewById(R.id.head_state);
            } else if (IViewType.TYPE_DETAIL == getItemViewType(position)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_xiaobing_two_item_d_content, null);
                mHolder.productIconIV = (ImageView) convertView.findViewById(R.id.product_icon);
                mHolder.productNameTV = (TextView) convertView.findViewById(R.id.product_name);
                mHolder.productPriceTV = (TextView) convertView.findViewById(R.id.product_price);
                mHolder.productPriceDotTV = (TextView) convertView.findViewById(R.id.product_price_dot);
                mHolder.productPriceYTV = (TextView) convertView.findViewById(R.id.product_price_rmb);
                mHolder.productNumTV = (TextView) convertView.findViewById(R.id.product_num);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_product_item, null);
                mHolder.topDivider = convertView.findViewById(R.id.top_divider);
                mHolder.headIconIV = (ImageView) convertView.findViewById(R.id.head_icon);
                mHolder.headNameTV = (TextView) convertView.findViewById(R.id.head_name);
                mHolder.productIconIV = (ImageView) convertView.findViewById(R.id.product_icon);
                mHolder.productNameTV = (TextView) convertView.findViewById(R.id.product_name);
                mHolder.productPriceTV = (TextView) convertView.findViewById(R.id.product_price);
                mHolder.productPriceDotTV = (TextView) convertView.findViewById(R.id.product_price_dot);
                mHolder.productPriceYTV = (TextView) convertView.findViewById(R.id.product_price_rmb);
            }
            // The holder travels with the view, so later reuse skips the findViewById lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        //显示view
        if (getItemViewType(position) == IViewType.TYPE_TITLE) {
            OrderInfoDialogEntity entity = mOrderList.get(position);
            if (entity != null) {
                OrderItemInfoTitleEntity titleEntity = entity.getTitleEntity();
                if (titleEntity != null) {
                    // The divider is hidden only above the first row. It is set on every bind
                    // because a recycled view may carry either state.
                    if (position == 0) {
                        mHolder.topDivider.setVisibility(View.GONE);
                    } else {
                        mHolder.topDivider.setVisibility(View.VISIBLE);
                    }
                    // isSelf picks between the two store icons.
                    if (titleEntity.isSelf()) {
                        mHolder.headIconIV.setImageResource(R.drawable.shopping_cart_is_self);
                    } else {
                        mHolder.headIconIV.setImageResource(R.drawable.shopping_cart_not_self);
                    }
                    mHolder.headNameTV.setText(titleEntity.getName());
                    mHolder.headTimeTV.setText(titleEntity.getTime());
                    // ViewUtils decides how the state value is shown in the state text view.
                    ViewUtils.showOrderStateView(context, titleEntity.getState(), mHolder.headStateTV);
                }
            }
        } else if (IViewType.TYPE_DETAIL == getItemViewType(position)) {
            OrderInfoDialogEntity entity = mOrderList.get(position);
            if (entity != null) {
                OrderItemInfoDetailEntity detailEntity = entity.getDetailEntity();
                if (detailEntity != null) {
                    // Meteor loads the image URL into the icon, showing the default drawable in
                    // its place meanwhile.
                    Meteor.with(context).loadImage(detailEntity.getImgUrl(), mHolder.productIconIV, R.drawable.default_background_band_edge_small);
                    mHolder.productNameTV.setText(detailEntity.getProdName());
                    // A null or empty price clears all three price parts, so a recycled row shows
                    // no stale price.
                    if (TextUtils.isEmpty(detailEntity.getPrice())) {
                        mHolder.productPriceYTV.setText("");
                        mHolder.productPriceDotTV.setText("");
                        mHolder.productPriceTV.setText("");
                    } else {
                        mHolder.productPriceYTV.setText("¥ ");
                        // The price is split on dots. The first part goes to the main price view,
                        // the second (with a leading dot) to the small view. For example, "12.5"
                        // shows "12" and ".5", while "12" shows "12" and ".00".
                        String[] mm = detailEntity.getPrice().split("\\.");
                        mHolder.productPriceTV.setText(mm[0]);
                        if (mm.length == 1) {
                            mHolder.productPriceDotTV.setText(".00");
                        } else {
                            mHolder.productPriceDotTV.setText("." + mm[1]);
                        }
                    }
                    // The quantity is shown with an x prefix; for example, 3 becomes "x3".
                    String numN = "x" + detailEntity.getQuantity();
                    mHolder.productNumTV.setText(numN);
                }
            }
        } else {
            // Product rows read from the product list at the same position that getCount counted.
            ProductListDialogEntity entity = mProductList.get(position);
            if (entity != null) {
                if (position == 0) {
                    mHolder.topDivider.setVisibility(View.GONE);
                } else {
                    mHolder.topDivider.setVisibility(View.VISIBLE);
                }
                Meteor.with(context).loadImage(entity.getCmmdtyImg(), mHolder.productIconIV, R.drawable.default_background_band_edge_small);
                mHolder.productNameTV.setText(entity.getCmmdtyName());
                // Only a shop code equal to this literal selects the first store label and the
                // self icon. Any other code, null included, gets the second label and the other
                // icon.
                if ("0000000000".equals(entity.getShopCode())) {
                    mHolder.headNameTV.setText("示例自营");
                    mHolder.headIconIV.setImageResource(R.drawable.shopping_cart_is_self);
                } else {
                    mHolder.headNameTV.setText("平台商户");
                    mHolder.headIconIV.setImageResource(R.drawable.shopping_cart_not_self);
                }
                // Uses the same empty check and dot split as detail rows; for example, "199.00"
                // shows "199" and ".00".
                if (TextUtils.isEmpty(entity.getPrice())) {
                    mHolder.productPriceYTV.setText("");
                    mHolder.productPriceDotTV.setText("");
                    mHolder.productPriceTV.setText("");
                } else {
                    mHolder.productPriceYTV.setText("¥ ");
                    String[] mm = entity.getPrice().split("\\.");
                    mHolder.productPriceTV.setText(mm[0]);
                    if (mm.length == 1) {
                        mHolder.productPriceDotTV.setText(".00");
                    } else {
                        mHolder.productPriceDotTV.setText("." + mm[1]);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * One holder type serves all three layouts. Each layout fills only the fields that its bind
     * branch in getView reads.
     */
    public static class ViewHolder {
        View topDivider;
        //订单头部
        ImageView headIconIV;
        TextView headNameTV;
        TextView headTimeTV;
        TextView headStateTV;
        //商品
        ImageView productIconIV;
        TextView productNameTV;
        TextView productPriceDotTV;
        TextView productPriceTV;
        TextView productPriceYTV;
        //商品数量
        TextView productNumTV;
    }
}
