/*
 * Renders a group chat message that carries a list of hot or new products. findView caches the
 * child views. showMessage then decodes the message's JSON content into a GroupShopProductEntity,
 * fills the title and the hot/new badge, and gives the product list to a ShopProductAdapter on the
 * RecyclerView. The container is hidden whenever the message, its content, the context or the
 * decoded product list is missing or empty. The sender found during showMessage is kept in
 * mMessageFrom, so the later avatar click and long-click callbacks act on that member.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.List;

/**
 * 热销/新品商品消息体共性部分
 */

public abstract class BaseGroupShopProductView extends BaseGroupStateMessageView {
    /**
     * Robust patch hook passed to every PatchProxy.proxy guard in this class; whenever a guard
     * reports isSupported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTitle;
    private ViewGroup mContainer;
    private RecyclerView mRecyclerView;
    private ImageView mIconHotNew;
    private TextView mTvHotNew;
    /**
     * Sender of the message being shown, set in showMessage and read by onAvatarClick and
     * onAvatarLongClick; an early return before the avatar step keeps the value from the previous
     * message.
     */
    private GroupMemberEntity mMessageFrom;
    private TextView mTvName;
    private TextView mTvRole;

    public BaseGroupShopProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        // These lookups must run before showMessage or the visibility helpers, which all use the
        // fields set here without null checks.
        mTitle = (TextView) findViewById(R.id.item_text);
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mRecyclerView = (RecyclerView) findViewById(R.id.item_recycler_view);
        mContainer = (ViewGroup) findViewById(R.id.item_container);
        mIconHotNew = (ImageView) findViewById(R.id.icon_hot_or_new);
        mTvHotNew = (TextView) findViewById(R.id.tv_hot_or_new);
        // Disables nested scrolling, so the product list does not take part in nested scrolls with
        // an enclosing scrolling parent; the adapter shows at most three rows anyway.
        mRecyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity,
                            ConversationEntity entity, List<MsgEntity> msgList, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, entity, msgList, new Integer(position)}, this, changeQuickRedirect, false, 29063, new Class[]{SuningBaseActivity.class, MsgEntity.class,
                ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, entity, msgList, position);
        // A null message, empty content or null context hides the whole container and returns
        // before the avatar step runs.
        if (msgEntity == null || TextUtils.isEmpty(msgEntity.getMsgContent()) || context == null) {
            hideContainer();
            return;
        }
        //头像和名字
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
        // A null result or a null or empty product list hides the container; only a non-empty list
        // makes it visible again.
        GroupShopProductEntity entity1 = MessageUtils.decodeObjectFromJson(msgEntity.getMsgContent(), GroupShopProductEntity.class);
        if (entity1 == null || entity1.getProductList() == null || entity1.getProductList().isEmpty()) {
            hideContainer();
            return;
        }
        displayContainer();
        mTitle.setText(entity1.getMessageTitle());
        String mProductType = entity1.getMessageType();
        // Only the exact string "1" selects the hot icon and label; any other value, including
        // null, falls through to the new badge.
        if ("1".equals(mProductType)) {
            mIconHotNew.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_product_hot));
            mTvHotNew.setText(R.string.product_type_hot);
        } else {
            mIconHotNew.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_product_new));
            mTvHotNew.setText(R.string.product_type_new);
        }
        // The raw type string goes to the adapter, which uses it to decide on rank badges; a new
        // adapter and layout manager replace the previous message's each time the view is bound.
        ShopProductAdapter adapter = new ShopProductAdapter(entity1.getProductList(), context, mProductType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Hides the container that holds the title, badge and product list; showMessage calls this on
     * every early return after the base class has handled the message.
     */
    private void hideContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContainer.setVisibility(GONE);
    }

    /**
     * Counterpart of hideContainer, called only once the product list has been decoded and is
     * non-empty.
     */
    private void displayContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContainer.setVisibility(VISIBLE);
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29066, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeClickAvatar(mMessageFrom);
    }

    @Override
    public void onAvatarLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29067, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Long clicks reach executeLongClickAvatar only when isServerMsg is true; for any other
        // message the callback does nothing.
        if (!isServerMsg()) {
            return;
        } else {
            executeLongClickAvatar(mMessageFrom);
        }
    }

    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeDeleteMsg();
    }

    /**
     * 取消发送
     */
    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeCancelMsg();
    }


    @Override
    public int getDefaultHeaderRes() {
        // Placeholder drawable the base class can use when the sender has no avatar of its own.
        return R.drawable.icon_default_contact_head;
    }
}
