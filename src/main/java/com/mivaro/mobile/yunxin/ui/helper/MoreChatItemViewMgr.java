/*
 * Builds and controls a chat screen's "more" panel, a container view holding a grid of tool
 * buttons. initView binds the container and grid, the setters record flags, and initData reads
 * those flags and a transfer-source code to choose the tool items, then installs a new
 * ItemButtonAdapter on the grid. show, dismiss and toolsDismiss toggle the container and grid,
 * setItemEnable flips one item's enabled flag and redraws, and an optional ChatItemShowListener
 * hears about comment-label changes and when to scroll to the bottom. Each method that begins with
 * a PatchProxy call returns early, with the proxy's result where it has one, when that call
 * reports isSupported.
 */
package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.utils.SelectorUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreChatItemViewMgr {
    /**
     * Shared static hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ids stored in each Item and matched by setItemEnable; the adapter's getItemId returns the
     * grid position instead, so click handlers must look up the Item to get one of these ids.
     */
    public static final int ITEM_ID_PHOTO = 0;
    public static final int ITEM_ID_CAMERA = 1;
    public static final int ITEM_ID_ORDER = 2;
    public static final int ITEM_ID_ARBITRATION = 3;
    public static final int ITEM_ID_EVALUATION = 4;
    public static final int ITEM_ID_VIDEO = 5;
    public static final int ITEM_ID_RED_PACKET = 6;
    public static final int ITEM_ID_PRODUCT = 7;
    public static final int ITEM_ID_APPOINT = 8;
    public static final int ITEM_ID_COUPON = 9;
    public static final int ITEM_GIVE_RED_PACKET = 10;

    private GridView gvItems;
    private View rlMoreItem;
    /**
     * These flags are read only inside initData, so setNeedVideo, setNeedCoupon and setFromSNMD
     * must run before initData; later changes take effect only when initData runs again.
     */
    private boolean isNeedVideo = false;
    private boolean isFromSNMD = false;
    /**
     * Defaults to true, unlike the other two flags, so coupon items appear in the isSNYG branches
     * unless setNeedCoupon(false) is called; the transferSource "8" branch ignores it.
     */
    private boolean isNeedCoupon = true;

    /**
     * Optional; every use is null-checked.
     */
    private ChatItemShowListener mChatItemShowListener;

    /**
     * Binds the panel from the given root; initView(Activity) can rebind later.
     */
    public MoreChatItemViewMgr(View view) {
        initView(view);
    }

    public void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 30880, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // findViewById yields null when an id is absent, and show, dismiss, toolsDismiss,
        // getHeight and isShow use these fields unchecked, so the root must contain both views.
        rlMoreItem = view.findViewById(R.id.rl_more_item);
        gvItems = (GridView) view.findViewById(R.id.gv_items);
    }

    /**
     * Same binding searched from the activity's window; the old grid keeps any adapter or click
     * listener already set on it.
     */
    public void initView(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 30881, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        rlMoreItem = activity.findViewById(R.id.rl_more_item);
        gvItems = (GridView) activity.findViewById(R.id.gv_items);
    }

    public void setNeedVideo(boolean needVideo) {
        this.isNeedVideo = needVideo;
    }

    public void setNeedCoupon(boolean needCoupon) {
        this.isNeedCoupon = needCoupon;
    }

    public void setFromSNMD(boolean isFromSNMD) {
        this.isFromSNMD = isFromSNMD;
    }

    public void initData(Context context, String transferSource) {
        if (PatchProxy.proxy(new Object[]{context, transferSource}, this, changeQuickRedirect, false, 30882, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes computerHasElectronInvoice as false, so through this overload the "8" branch
        // never adds a coupon.
        initData(context, transferSource, false);
    }

    public void initData(Context context, String transferSource, boolean computerHasElectronInvoice) {
        if (PatchProxy.proxy(new Object[]{context, transferSource, computerHasElectronInvoice ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 30883, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean isEvaluationChat;
        // "4" and "10" count as evaluation chats; any other value, empty or null gives false.
        if (!TextUtils.isEmpty(transferSource) && ("4".equals(transferSource) || "10".equals(transferSource))) {
            isEvaluationChat = true;
        } else {
            isEvaluationChat = false;
        }
        // The listener hears the label visibility before the null-context check, so it updates
        // even when the grid is not rebuilt.
        if (mChatItemShowListener != null) {
            /*评价渠道会话底部评价更多工具栏隐藏评价菜单  */
            mChatItemShowListener.onUpdateCommentLabelVisibility(!isEvaluationChat);
        }
        // With a null context the previous adapter stays on the grid.
        if (context == null)
            return;
        List<Item> items = new ArrayList<>();
        // Branch order matters: "10" is an evaluation chat but is caught by its own branch first
        // and gets only the product item, while "4" reaches the isEvaluationChat branch. Example:
        // "8" with isNeedVideo true and computerHasElectronInvoice false gives photo, camera,
        // video, red packet.
        if (!TextUtils.isEmpty(transferSource) && "8".equals(transferSource)) {//显示图片，拍照，发红包功能
            items.add(new Item("图片", SelectorUtils.newSelector(context, R.drawable.chat_online_album_n,
                    R.drawable.chat_online_album_p, R.drawable.chat_online_album_p, R.drawable.chat_online_album_p),
                    ITEM_ID_PHOTO));

            items.add(new Item("拍照", SelectorUtils.newSelector(context, R.drawable.chat_online_camera_n,
                    R.drawable.chat_online_camera_p, R.drawable.chat_online_camera_p, R.drawable.chat_online_camera_p),
                    ITEM_ID_CAMERA));
            if (isNeedVideo) {
                items.add(new Item("小视频", SelectorUtils.newSelector(context, R.drawable.chat_online_video_n,
                        R.drawable.chat_online_video_p, R.drawable.chat_online_video_p, R.drawable.chat_online_video_p),
                        ITEM_ID_VIDEO));
            }
            // The coupon here depends only on computerHasElectronInvoice; "8" with video off and
            // the flag true gives photo, camera, coupon, red packet.
            if (computerHasElectronInvoice)
                items.add(new Item("优惠券", SelectorUtils.newSelector(context, R.drawable.chat_online_coupon_n,
                        R.drawable.chat_online_coupon_n, R.drawable.chat_online_coupon_n, R.drawable.chat_online_coupon_n),
                        ITEM_ID_COUPON));
            items.add(new Item("发红包", SelectorUtils.newSelector(context, R.drawable.chat_online_send_red_packet_n,
                    R.drawable.chat_online_send_red_packet_p, R.drawable.chat_online_send_red_packet_p, R.drawable.chat_online_send_red_packet_p),
                    ITEM_GIVE_RED_PACKET));
        } else if (!TextUtils.isEmpty(transferSource) && "10".equals(transferSource)) {//只显示商品
            items.add(new Item("商品", SelectorUtils.newSelector(context, R.drawable.chat_online_product_select_n,
                    R.drawable.chat_online_product_select_p, R.drawable.chat_online_product_select_p, R.drawable.chat_online_product_select_p),
                    ITEM_ID_PRODUCT));
        } else if (!TextUtils.isEmpty(transferSource) && ("3".equals(transferSource) || "2".equals(transferSource)) || "9".equals(transferSource)) {
            /*图片、拍照*/
            items.add(new Item("图片", SelectorUtils.newSelector(context, R.drawable.chat_online_album_n,
                    R.drawable.chat_online_album_p, R.drawable.chat_online_album_p, R.drawable.chat_online_album_p), ITEM_ID_PHOTO));
            items.add(new Item("拍照", SelectorUtils.newSelector(context, R.drawable.chat_online_camera_n,
                    R.drawable.chat_online_camera_p, R.drawable.chat_online_camera_p, R.drawable.chat_online_camera_p), ITEM_ID_CAMERA));
            if (isNeedVideo) {
                items.add(new Item("小视频", SelectorUtils.newSelector(context, R.drawable.chat_online_video_n,
                        R.drawable.chat_online_video_p, R.drawable.chat_online_video_p, R.drawable.chat_online_video_p), ITEM_ID_VIDEO));
            }

            // Only when isSNYG is on does this branch add product, arbitration, order and, if
            // isNeedCoupon, coupon, in that order.
            if (YunXinSwitch.isSNYG()) {
                /*商品、苏宁仲裁、订单、优惠券*/
                items.add(new Item("商品", SelectorUtils.newSelector(context, R.drawable.chat_online_product_select_n,
                        R.drawable.chat_online_product_select_p, R.drawable.chat_online_product_select_p, R.drawable.chat_online_product_select_p), ITEM_ID_PRODUCT));
                items.add(new Item("苏宁仲裁", SelectorUtils.newSelector(context, R.drawable.chat_online_arbitration_n,
                        R.drawable.chat_online_arbitration_p, R.drawable.chat_online_arbitration_p, R.drawable.chat_online_arbitration_p), ITEM_ID_ARBITRATION));
                items.add(new Item("订单", SelectorUtils.newSelector(context, R.drawable.chat_online_order_n,
                        R.drawable.chat_online_order_p, R.drawable.chat_online_order_p, R.drawable.chat_online_order_p), ITEM_ID_ORDER));
                if (isNeedCoupon) {
                    items.add(new Item("优惠券", SelectorUtils.newSelector(context, R.drawable.chat_online_coupon_n,
                            R.drawable.chat_online_coupon_n, R.drawable.chat_online_coupon_n, R.drawable.chat_online_coupon_n), ITEM_ID_COUPON));
                }
            }
        } else if (isEvaluationChat) {/*图片、拍照、预约到店*/
            items.add(new Item("图片", SelectorUtils.newSelector(context, R.drawable.chat_online_album_n,
                    R.drawable.chat_online_album_p, R.drawable.chat_online_album_p, R.drawable.chat_online_album_p), ITEM_ID_PHOTO));

            items.add(new Item("拍照", SelectorUtils.newSelector(context, R.drawable.chat_online_camera_n,
                    R.drawable.chat_online_camera_p, R.drawable.chat_online_camera_p, R.drawable.chat_online_camera_p), ITEM_ID_CAMERA));
            if (isNeedVideo) {
                items.add(new Item("小视频", SelectorUtils.newSelector(context, R.drawable.chat_online_video_n,
                        R.drawable.chat_online_video_p, R.drawable.chat_online_video_p, R.drawable.chat_online_video_p), ITEM_ID_VIDEO));
            }
            // The appointment item is added only in this branch and only when isFromSNMD was set.
            if (isFromSNMD) {
                items.add(new Item("预约到店", SelectorUtils.newSelector(context, R.drawable.chat_online_appoint_n,
                        R.drawable.chat_online_appoint_p, R.drawable.chat_online_appoint_p, R.drawable.chat_online_appoint_p), ITEM_ID_APPOINT));
            }
        } else {/*图片、拍照、小视频、商品、订单、优惠券*/
            // Reached for empty, null or unmatched sources; the same list as the "2"/"3"/"9"
            // branch minus arbitration.
            items.add(new Item("图片", SelectorUtils.newSelector(context, R.drawable.chat_online_album_n,
                    R.drawable.chat_online_album_p, R.drawable.chat_online_album_p, R.drawable.chat_online_album_p), ITEM_ID_PHOTO));
            items.add(new Item("拍照", SelectorUtils.newSelector(context, R.drawable.chat_online_camera_n,
                    R.drawable.chat_online_camera_p, R.drawable.chat_online_camera_p, R.drawable.chat_online_camera_p), ITEM_ID_CAMERA));
            if (isNeedVideo) {
                items.add(new Item("小视频", SelectorUtils.newSelector(context, R.drawable.chat_online_video_n,
                        R.drawable.chat_online_video_p, R.drawable.chat_online_video_p, R.drawable.chat_online_video_p), ITEM_ID_VIDEO));
            }
            if (YunXinSwitch.isSNYG()) {
                items.add(new Item("商品", SelectorUtils.newSelector(context, R.drawable.chat_online_product_select_n,
                        R.drawable.chat_online_product_select_p, R.drawable.chat_online_product_select_p, R.drawable.chat_online_product_select_p), ITEM_ID_PRODUCT));
                items.add(new Item("订单", SelectorUtils.newSelector(context, R.drawable.chat_online_order_n,
                        R.drawable.chat_online_order_p, R.drawable.chat_online_order_p, R.drawable.chat_online_order_p), ITEM_ID_ORDER));
                if (isNeedCoupon) {
                    items.add(new Item("优惠券", SelectorUtils.newSelector(context, R.drawable.chat_online_coupon_n,
                            R.drawable.chat_online_coupon_n, R.drawable.chat_online_coupon_n, R.drawable.chat_online_coupon_n), ITEM_ID_COUPON));
                }
            }
        }

        // A fresh adapter replaces the old one on each call, so every enabled flag resets to true
        // and setItemEnable must be reapplied after initData.
        gvItems.setAdapter(new ItemButtonAdapter(items, context));
    }


    public void show(boolean isHideLayout) {
        if (PatchProxy.proxy(new Object[]{isHideLayout ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 30884, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        /*如果底部点击工具栏没弹出*/
        if (mChatItemShowListener != null) {
            // isShow is read before the container is made visible below; reversing the order would
            // make it always true and the scroll callback would never fire.
            if (!isShow()) {
                mChatItemShowListener.onScrollToBottom();
            }
        }
        // A true argument shows the grid and false hides it; the container becomes visible either
        // way, so false shows the panel without its tools.
        if (isHideLayout) {
            gvItems.setVisibility(View.VISIBLE);
        } else {
            gvItems.setVisibility(View.GONE);
        }
        rlMoreItem.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the whole container but leaves the grid's own visibility, which the next show call
        // sets again.
        rlMoreItem.setVisibility(View.GONE);
    }

    /**
     * hides the tools grid only
     */
    public void toolsDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The container keeps its visibility; only the grid goes.
        gvItems.setVisibility(View.GONE);
    }


    public int getHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30887, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // View.getHeight returns 0 until the container has been laid out.
        return rlMoreItem.getHeight();
    }

    public boolean isShow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30888, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only the container counts, so a shown container with a hidden grid still reports true.
        return rlMoreItem.getVisibility() == View.VISIBLE;
    }


    /**
     * Matches on Item id, not position; each item with that id changes, and none if it is absent
     * or initData has not run.
     */
    public void setItemEnable(int itemId, boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Integer(itemId), new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30889, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (gvItems != null) {
            ItemButtonAdapter adapter = (ItemButtonAdapter) gvItems.getAdapter();
            if (adapter != null) {
                List<Item> items = adapter.getItems();
                if (items != null && !items.isEmpty()) {
                    for (Item item : items) {
                        if (item != null) {
                            if (item.getId() == itemId) {
                                item.setEnable(enable);
                            }
                        }
                    }
                }
                // Redraws even when nothing matched, so getView and isEnabled pick up the new
                // flag.
                adapter.notifyDataSetChanged();
            }
        }
        /*评价可用，有对应的评价会话标签才让操作*/
        if (itemId == ITEM_ID_EVALUATION) {
            if (mChatItemShowListener != null) {
                mChatItemShowListener.onUpdateCommentLabelEnable(enable);
            }
        }
    }

    /**
     * One grid tool: label, drawable, id, and an enabled flag that starts true; the adapter reads
     * these fields directly.
     */
    public static class Item {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String itemName;
        private Drawable drawable;
        private int id;
        private boolean enable = true;

        public Item(String itemName, Drawable drawable, int id) {
            this.itemName = itemName;
            this.drawable = drawable;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * Returns null when the grid is unbound or has no adapter yet; a grid holding another adapter
     * type would throw ClassCastException on the cast.
     */
    public ItemButtonAdapter getAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30890, new Class[0], ItemButtonAdapter.class);
        if (result.isSupported) {
            return (ItemButtonAdapter) result.result;
        }
        if (gvItems != null) {
            return (ItemButtonAdapter) gvItems.getAdapter();
        }
        return null;
    }

    public static class ItemButtonAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held by reference; setItems swaps it without notifying, so callers must call
         * notifyDataSetChanged.
         */
        List<Item> items;
        Context context;

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public ItemButtonAdapter(List<Item> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30892, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // A null list counts as empty here, but getItem, isEnabled and getView index it
            // directly and need a non-null list and an in-range position.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 30893, new Class[]{Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so it is unrelated to the ITEM_ID constants.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // GridView checks this before delivering a click, so a disabled tool's taps do not
            // reach the OnItemClickListener.
            return items.get(position).enable;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 30894, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            if (convertView == null) {
                // Inflated with a null parent, so the XML root's layout params are not applied;
                // recycled views are reused as they are.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_online_gridview, null);
            }
            Item item = items.get(position);
            // Both the cell and its image get the flag so their state-based drawables can show it.
            convertView.setEnabled(item.enable);
            ImageView button = (ImageView) convertView.findViewById(R.id.ivImg);
            // Only an item whose label is exactly that text gets its red point made visible.
            if (!TextUtils.isEmpty(item.itemName) && "红包".equals(item.itemName)) {
                ImageView redTips = (ImageView) convertView.findViewById(R.id.red_point);
                redTips.setVisibility(View.VISIBLE);
            }
            ((TextView) convertView.findViewById(R.id.tvStr)).setText(item.itemName);
            button.setEnabled(item.enable);
            // An evaluation item uses the chat_online_evaluation_d drawable when disabled, and
            // also when enabled if getConfigSupportDynamicExpressionSwitch is true; otherwise, and
            // for every other item, the item's own drawable is used.
            if ("评价".equals(item.itemName) && !item.enable) {
                button.setBackgroundResource(R.drawable.chat_online_evaluation_d);
            } else if ("评价".equals(item.itemName) && item.enable) {
                if (YunXinSwitch.getConfigSupportDynamicExpressionSwitch(context))
                    button.setBackgroundResource(R.drawable.chat_online_evaluation_d);
                else
                    ViewUtils.setBackgroundDrawable(button, item.drawable);
            } else {
                ViewUtils.setBackgroundDrawable(button, item.drawable);
            }
            return convertView;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (PatchProxy.proxy(new Object[]{onItemClickListener}, this, changeQuickRedirect, false, 30891, new Class[]{AdapterView.OnItemClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if no grid is bound; the listener receives the grid position and the
        // position-based id.
        if (gvItems == null) {
            return;
        }
        gvItems.setOnItemClickListener(onItemClickListener);
    }


    /**
     * Passing null stops all three callbacks.
     */
    public void setOnChatItemShowListener(ChatItemShowListener mChatItemShowListener) {
        this.mChatItemShowListener = mChatItemShowListener;
    }

    /**
     * Callbacks raised by initData, setItemEnable and show, always on the calling thread.
     */
    public interface ChatItemShowListener {
        void onUpdateCommentLabelVisibility(boolean isVisibility);

        void onUpdateCommentLabelEnable(boolean enable);

        void onScrollToBottom();
    }
}
