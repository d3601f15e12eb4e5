/*
 * Shows sale product entries as rows in a RecyclerView. Once the list holds more than two entries,
 * it adds a footer row that loads further pages when tapped. The constructor reads the page
 * counters and a JSON form of the query condition from the bean. A footer tap increments the page
 * and asks QuerySxyProductListProcessor for it; the result goes to handleDataResult, which appends
 * rows or rolls the page back through handleLoadDataFailed. The footer's three looks (more,
 * loading, no more) follow mCurrentPage against mCountPage and the mLoading flag, and a product
 * tap goes to the presenter's doRobotClickEvent.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotServiceResult;
import com.mivaro.mobile.yunxin.ui.network.logical.QuerySxyProductListProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售品推荐列表适配器
 **/
public class SaleProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SaleProductListAdapter";

    /**
     * View type of the footer row; product rows use type 0, so any other value from
     * getItemViewType means a product.
     */
    private static final int ITEM_TYPE_FOOTER = 1;//item的类型 1：底部

    /**
     * Static redirect handed to every PatchProxy.proxy call in this class and in its anonymous
     * listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    /**
     * Bean the list came from; its current page string is rewritten whenever mCurrentPage changes,
     * so the two stay equal.
     */
    private RobotMsgTemplate.SaleProductBean mSaleProductBean;
    /**
     * The constructor stores the caller's list object itself, so rows appended in handleDataResult
     * also show up in that list.
     */
    private List<RobotMsgTemplate.SaleProductObj> mList = new ArrayList<>();
    private MsgEntity mMsgEntity;

    private SuningBaseActivity mActivity;
    /**
     * JSON of the bean's query condition, sent unchanged with every page request; it stays empty
     * if serialization throws.
     */
    private String mQueryCondition = "";
    /**
     * Page counters parsed from the bean's strings; more pages exist while mCurrentPage is below
     * mCountPage, e.g. 1 of 3.
     */
    private int mCurrentPage = 1;
    private int mCountPage = 1;
    /**
     * True while a page request is in flight; footer taps meanwhile are ignored.
     */
    private boolean mLoading = false;
    /**
     * Set to true in getItemCount once the list has more than two entries, and never reset in this
     * class.
     */
    private boolean hasFooterView = false;
    private YXChatPresenter mPresenter;


    public SaleProductListAdapter(@NonNull Context context, YXChatPresenter presenter,
                                  @NonNull List<RobotMsgTemplate.SaleProductObj> list,
                                  @NonNull RobotMsgTemplate.SaleProductBean bean, @NonNull MsgEntity msgEntity, @NonNull SuningBaseActivity activity) {
        this.mList = list;
        this.mContext = context;
        this.mActivity = activity;
        this.mPresenter = presenter;
        this.mMsgEntity = msgEntity;
        this.mSaleProductBean = bean;

        try {
            mQueryCondition = new Gson().toJson(bean.getQueryCondition());
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#onNetResponse fromJson() exception");
        }
        mCountPage = StringUtils.parseIntValue(bean.getCountPage());
        mCurrentPage = StringUtils.parseIntValue(bean.getCurrentPage());
    }

    @Override
    public int getItemCount() {
        // When PatchProxy.proxy reports isSupported, its result is returned and the body below is
        // skipped; every method and listener here starts this way.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33520, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // A null list counts as empty. Three or more products get one extra position for the
        // footer, so 3 products give a count of 4 with the footer at position 3; 0 to 2 products
        // give no footer.
        int productListSize = mList != null ? mList.size() : 0;
        if (productListSize > 2) {
            hasFooterView = true;
            productListSize++;
        }

        return productListSize;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 33521, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Depends on hasFooterView, which only getItemCount sets; the footer is always the last
        // position, e.g. position 3 when the count is 4.
        if (hasFooterView && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 33522, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }

        RecyclerView.ViewHolder holder;
        // Child views are looked up once here and kept in the holder, so binding reads the fields
        // without searching the layout again.
        if (viewType == ITEM_TYPE_FOOTER) {
            View footerView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_sxy_product_list_footer, parent, false);
            holder = new FootHolder(footerView);
            FootHolder footHolder = (FootHolder) holder;
            footHolder.layoutLL = (LinearLayout) footerView.findViewById(R.id.layout_ll);
            footHolder.loadMoreTV = (TextView) footerView.findViewById(R.id.load_more_txt);
            footHolder.defaultIV = (ImageView) footerView.findViewById(R.id.default_iv);
            footHolder.loadingPB = (ProgressBar) footerView.findViewById(R.id.loading_pb);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_sxy_sale_product_list, parent, false);
            holder = new ItemHolder(itemView);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.productImgIV = (ImageView) itemView.findViewById(R.id.product_image_iv);
            itemHolder.productNameTV = (TextView) itemView.findViewById(R.id.product_name_tv);
            itemHolder.productPriceAreaTV = (TextView) itemView.findViewById(R.id.product_price_area_tv);
            itemHolder.productPriceTV = (TextView) itemView.findViewById(R.id.product_price_tv);
            itemHolder.firstLeftBlankV = itemView.findViewById(R.id.first_left_blank_v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 33523, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (holder instanceof FootHolder) {
            final FootHolder footHolder = (FootHolder) holder;
            // Rebinding redraws the footer from the counters alone, e.g. page 3 of 3 shows the
            // no-more look.
            if (mCurrentPage < mCountPage) {
                //还有更多
                showDefaultFooterView(footHolder);
            } else {
                //没有更多
                showNoMoreFooterView(footHolder);
            }
            // A new listener is set on every bind and captures this holder, so the footer updates
            // after the load land on the holder bound last.
            footHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33529, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The page number is advanced before the request so that the next page is
                    // asked for, and the bean is kept in step as a string. On failure
                    // handleLoadDataFailed rolls both back. For example, page 1 of 3 requests page
                    // 2 and returns to 1 if the load fails. A tap while a page loads is ignored.
                    if (mLoading) {
                        return;
                    }
                    if (mCurrentPage < mCountPage) {
                        //还有更多
                        //加载更多
                        showLoadingFooterView(footHolder);

                        mLoading = true;
                        mCurrentPage++;
                        mSaleProductBean.setCurrentPage(mCurrentPage + "");

                        // The request carries the query JSON, the already incremented page, the
                        // message's chat id and a fixed code. The listener clears mLoading first,
                        // then handleDataResult appends or rolls back, and only then is the footer
                        // redrawn from the updated counters.
                        new QuerySxyProductListProcessor(mContext, new QuerySxyProductListProcessor.OnSxyProductListQueryListener() {
                            @Override
                            public void onResult(RobotServiceResult robotServiceResult) {
                                if (PatchProxy.proxy(new Object[]{robotServiceResult}, this, changeQuickRedirect, false, 33530, new Class[]{RobotServiceResult.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                mLoading = false;
                                handleDataResult(robotServiceResult);
                                if (mCurrentPage < mCountPage) {
                                    //还有更多
                                    showDefaultFooterView(footHolder);
                                } else {
                                    //没有更多
                                    showNoMoreFooterView(footHolder);
                                }
                            }
                        }).get(mQueryCondition, mCurrentPage, mMsgEntity.getChatId(), "1017");


                    } else {
                        //没有更多
                        showNoMoreFooterView(footHolder);
                    }
                }
            });
        } else {
            // Positions reaching this branch are product indexes, because the footer holder was
            // handled above. A null entry returns without binding.
            final RobotMsgTemplate.SaleProductObj obj = mList.get(position);
            if (obj == null) {
                return;
            }
            ItemHolder itemHolder = (ItemHolder) holder;
            if (!TextUtils.isEmpty(obj.getImage()) && itemHolder.productImgIV != null) {
                Meteor.with(mContext).loadImage(obj.getImage(), itemHolder.productImgIV, R.drawable.default_background_band_edge_small);
            }
            ViewUtils.setViewText(itemHolder.productNameTV, obj.getProductName());

            String maxPrice = obj.getMaxPrice();
            String minPrice = obj.getMinPrice();
            // The range is shown only when both prices are present, e.g. min 99 and max 129 give
            // 近30天 ¥99~129. Otherwise the text is cleared so a recycled row does not keep an old
            // range.
            if (!TextUtils.isEmpty(maxPrice) && !TextUtils.isEmpty(minPrice) && itemHolder.productPriceAreaTV != null) {
                String areaStr = "近30天" + " ¥" + minPrice + "~" + maxPrice;
                ViewUtils.setViewText(itemHolder.productPriceAreaTV, areaStr);
            } else {
                ViewUtils.setViewText(itemHolder.productPriceAreaTV, "");
            }

            // A price counts only when it is non-empty and parses above zero, so "0" takes the
            // else branch. Both branches set size and color on the price and the name's color, so
            // a recycled row takes on the state of its new product.
            boolean priceIsOk = itemHolder.productPriceTV != null && !TextUtils.isEmpty(obj.getPrice()) && StringUtils.parseFloatValue(obj.getPrice()) > 0;
            if (priceIsOk) {
                ViewUtils.setViewText(itemHolder.productPriceTV, "¥" + obj.getPrice());
                itemHolder.productPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                itemHolder.productPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF4400));
                if (itemHolder.productNameTV != null) {
                    itemHolder.productNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_444444));
                }
            } else {
                if (itemHolder.productPriceTV != null) {
                    itemHolder.productPriceTV.setText("暂不销售");
                    itemHolder.productPriceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    itemHolder.productPriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_444444));
                }
                if (itemHolder.productNameTV != null) {
                    itemHolder.productNameTV.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_999999));
                }

            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33531, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Sends the product's event and name to the presenter; with no presenter the
                    // tap does nothing.
                    if (mPresenter != null && obj != null) {
                        mPresenter.doRobotClickEvent(obj.getEvent(), obj.getProductName());
                    }
                }
            });

            // Only the first row shows the leading blank view. Hiding it on the other rows also
            // resets holders recycled from position 0.
            if (position == 0) {
                ViewUtils.setViewVisibility(itemHolder.firstLeftBlankV, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(itemHolder.firstLeftBlankV, View.GONE);
            }
        }
    }

    /**
     * Undoes the increment made by the footer tap and keeps the bean string in step. For example,
     * after page 2 is requested the counters return to 1, so the next tap asks for page 2 again. A
     * toast shows only when an activity was given.
     */
    private void handleLoadDataFailed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 33524, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        mCurrentPage--;
        mSaleProductBean.setCurrentPage(mCurrentPage + "");
        if(mActivity != null){
            mActivity.displayToast("加载失败");
        }
    }

    /**
     * Every path that brings no new product ends in handleLoadDataFailed: a null result, a missing
     * message, template, dialog or sale bean, or an empty product list.
     */
    private void handleDataResult(RobotServiceResult robotServiceResult) {
        if (PatchProxy.proxy(new Object[]{robotServiceResult}, this, changeQuickRedirect, false, 33525, new Class[]{RobotServiceResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (robotServiceResult != null) {
            RobotServiceMsgTemplate robotServiceMsg = robotServiceResult.getRobotServiceMsg();
            if (robotServiceMsg == null || robotServiceMsg.getTemplateObj() == null) {
                handleLoadDataFailed();
                return;
            }
            RobotMsgTemplate templateObj = robotServiceMsg.getTemplateObj();

            if (mList == null) {
                mList = new ArrayList<>();
            }
            RobotMsgTemplate.Dialog dialog = templateObj.getDialog();
            if (dialog == null || dialog.getSaleProductBean() == null) {
                handleLoadDataFailed();
                return;
            }
            RobotMsgTemplate.SaleProductBean saleProduct = dialog.getSaleProductBean();
            if (saleProduct == null) {
                handleLoadDataFailed();
                return;
            }
            List<RobotMsgTemplate.SaleProductObj> saleProductList = saleProduct.getSaleProductList();
            if (saleProductList != null && saleProductList.size() > 0) {
                // New products go to the end, so existing rows keep their positions; the list is
                // told of the rows inserted before the footer.
                mList.addAll(mList.size(), saleProductList);
                // The start index is the old size. With 4 products and 3 new ones the list grows
                // to 7 and positions 4 to 6 are inserted, which moves the footer from 4 to 7.
                notifyItemRangeInserted(mList.size() - saleProductList.size(), saleProductList.size());
                try {
                    // Only the total page count is refreshed from the response. mCurrentPage keeps
                    // the value the tap set.
                    mCountPage = StringUtils.parseIntValue(saleProduct.getCountPage());
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#analysisRobotData: parseIntValue to page");
                }

            } else {
                handleLoadDataFailed();
            }
        } else {
            handleLoadDataFailed();
        }

    }


    /**
     * 展示默认的尾View
     */
    private void showDefaultFooterView(FootHolder footHolder) {
        if (PatchProxy.proxy(new Object[]{footHolder}, this, changeQuickRedirect, false, 33526, new Class[]{FootHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null holder is ignored, and the background is set only when a context exists; the
        // other two footer methods follow the same checks.
        if (footHolder != null) {
            ViewUtils.setViewText(footHolder.loadMoreTV, "查看更多");
            if (mContext != null) {
                ViewUtils.setBackgroundDrawable(footHolder.layoutLL, ContextCompat.getDrawable(mContext, R.drawable.bg_chat_sxy_robot_filter_item));
            }
            // The default look shows the arrow icon and hides the progress bar.
            ViewUtils.setViewVisibility(footHolder.defaultIV, View.VISIBLE);
            ViewUtils.setViewVisibility(footHolder.loadingPB, View.GONE);
        }
    }

    /**
     * 展示加载中的尾View
     */
    private void showLoadingFooterView(FootHolder footHolder) {
        if (PatchProxy.proxy(new Object[]{footHolder}, this, changeQuickRedirect, false, 33527, new Class[]{FootHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (footHolder != null) {
            ViewUtils.setViewText(footHolder.loadMoreTV, "正在加载");
            if (mContext != null) {
                ViewUtils.setBackgroundDrawable(footHolder.layoutLL, ContextCompat.getDrawable(mContext, R.drawable.yx_bg_btn_white_round_corner));
            }
            ViewUtils.setViewVisibility(footHolder.defaultIV, View.GONE);
            // The loading look swaps them: the icon is hidden and the progress bar shown.
            ViewUtils.setViewVisibility(footHolder.loadingPB, View.VISIBLE);
        }
    }

    /**
     * 展示无更多的尾View
     */
    private void showNoMoreFooterView(FootHolder footHolder) {
        if (PatchProxy.proxy(new Object[]{footHolder}, this, changeQuickRedirect, false, 33528, new Class[]{FootHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        if (footHolder != null) {
            ViewUtils.setViewText(footHolder.loadMoreTV, "别扯了到底啦");
            if (mContext != null) {
                ViewUtils.setBackgroundDrawable(footHolder.layoutLL, ContextCompat.getDrawable(mContext, R.drawable.yx_bg_btn_white_round_corner));
            }
            // The no-more look hides both the icon and the progress bar, leaving only the text.
            ViewUtils.setViewVisibility(footHolder.defaultIV, View.GONE);
            ViewUtils.setViewVisibility(footHolder.loadingPB, View.GONE);
        }
    }

    /**
     * ITEM VIEW
     **/
    private class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in onCreateViewHolder by findViewById, which gives null for an id missing from
         * the layout; that is why binding checks these fields before use.
         */
        ImageView productImgIV;
        TextView productNameTV;
        TextView productPriceAreaTV;
        TextView productPriceTV;
        View firstLeftBlankV;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * FOOT VIEW
     **/
    private class FootHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in onCreateViewHolder from the footer layout and changed only through the three
         * show methods.
         */
        LinearLayout layoutLL;
        TextView loadMoreTV;
        ImageView defaultIV;
        ProgressBar loadingPB;

        FootHolder(View footView) {
            super(footView);
        }
    }

}
