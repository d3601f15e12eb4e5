/*
 * Abstract base for bubbles that list products. The product list comes in through the six-argument
 * showMessage, which stores it and then runs the five-argument showMessage. That call binds the
 * base state and attaches a fresh CommodityProjectionAdapter to the CommodityListView. Taps arrive
 * either as AdapterView item clicks or as adapter callbacks, and both lead to goToGoodsPage, which
 * logs a click event and opens the product's URL. Long presses from either path open the menu, and
 * its items depend on the message and on whether it is shown in the chat fragment.
 */
package com.mivaro.mobile.yunxin.ui.view.message.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.CommodityListView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

/**
 * 商品列表气泡基类
 *
 */
public abstract class BaseProductProjectionMessageView extends BaseStateMessageView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CommodityProjectionAdapter.OnCommodityItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * List view of the product cards. It is set up in findView, so findView must have run before
     * showMessage.
     */
    protected CommodityListView mIvCommodity;
    /**
     * Products for the current binding. Only the six-argument showMessage sets it; the adapter and
     * goToGoodsPage both read it.
     */
    private List<ProductEntity> mProductEntityList;

    public BaseProductProjectionMessageView(Context context) {
        this(context, null);
    }

    public BaseProductProjectionMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mIvCommodity = (CommodityListView) findViewById(R.id.iv_commodity);
        // Both listeners point at this view, so item taps and long presses on the list come back
        // to onItemClick and onItemLongClick.
        mIvCommodity.setOnItemLongClickListener(this);
        mIvCommodity.setOnItemClickListener(this);
    }

    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity
            , List<MsgEntity> list, int position, List<ProductEntity> productEntities) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, list, Integer.valueOf(position), productEntities}, this, changeQuickRedirect, false, 33409, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the inner call, because the five-argument showMessage reads this field
        // when it builds the adapter.
        this.mProductEntityList = productEntities;
        showMessage(activity, msgEntity, conversationEntity, list, position);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity conversationEntity
            , List<MsgEntity> list, int position) {
        if (!PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, list, Integer.valueOf(position)}, this, changeQuickRedirect, false, 33410, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.showMessage(activity, msgEntity, conversationEntity, list, position);
            // With no current message after the base binding, no new adapter is attached and the
            // list keeps its previous one.
            if (mMessage == null) {
                return;
            }
            // A new adapter is built for each binding from the stored list. If only the
            // five-argument showMessage was called, it gets whatever list was stored last, which
            // may be null.
            final CommodityProjectionAdapter commodityProjectionAdapter = new CommodityProjectionAdapter(mActivity, context, mProductEntityList, isServerMsg());
            mIvCommodity.setAdapter(commodityProjectionAdapter);
            // Registering this view means the adapter's item callbacks come back to its onClick
            // and onLongClick overrides.
            commodityProjectionAdapter.setItemClickListener(this);
        }
    }

    @Override
    public void onClick(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 33411, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same navigation as onItemClick; the position indexes mProductEntityList.
        goToGoodsPage(position);
    }

    @Override
    public boolean onLongClick(View v, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(position)}, this, changeQuickRedirect, false, 33412, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns true after showing the menu, so the long press is consumed.
        showMenu();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 33413, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        goToGoodsPage(position);
    }

    private void goToGoodsPage(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 33414, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The click event is recorded before any checks, so it is logged even when no page opens.
        // Keys and values are each joined with "$@$".
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid$@$targeturl",
                "14306$@$1430600$@$143060006");
        // position must be a valid index into the list, since List.get throws for an out-of-range
        // value. Nothing opens when the activity or list is missing, the entry is null or its
        // goods URL is empty.
        if (mActivity != null && mProductEntityList != null) {
            ProductEntity productEntity = mProductEntityList.get(position);
            if (productEntity != null && !TextUtils.isEmpty(productEntity.getGUrl())) {
                ActivityJumpUtils.jumpPageRouter(mActivity.that, productEntity.getGUrl());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 33415, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Behaves like onLongClick: shows the menu and consumes the press.
        showMenu();
        return true;
    }

    @Override
    public int[] getMenuItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33416, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        // Example: in the chat fragment, a message that passes isShowCancelOption and has chat
        // type "1" gives {0, 2}. Any other message gives {0, 1}, and no message gives null.
        if (mMessage != null) {
            if (isChatFragment()) {
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    return new int[]{0, 2};
                } else {
                    return new int[]{0, 1};
                }
            } else {
                return new int[]{0, 1};
            }

        } else {
            return null;
        }
    }

    @Override
    public String getMenuCopyText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33417, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Requires a current message, because mMessage is dereferenced without a check.
        return mMessage.getMsgContent();
    }

}
