/*
 * Renders an information-card chat message as a vertical list of rows inside a chat bubble.
 * findView must run first: it builds the RecyclerView, whose adapter is backed by mData, and
 * registers five item factories that share one long-click listener. Each showMessage call clears
 * mData, gives the factories the activity, GIF resources, group id and catalog id, and parses the
 * message content into rows. Type "412" is read as one JSON object with products, advertorial and
 * video parts, and any other type as a JSON array of text and product entries. When parsing fails,
 * the raw content is shown as a single text row, and the adapter is then notified.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean.CardMsgTextBean;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean.MaterialMuchPicBean;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.BaseGroupRecyclerItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupContentCardItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupContentTextItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupMaterialItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupMaterialMuchPicItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory.GroupVideoItemFactory;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerAdapter;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItemFactory;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this chartView is （资讯卡片）
 */
public abstract class BaseInformationCardMessageView extends BaseGroupStateMessageView {

    public static final String TAG = "BaseInformationCardMessageView";

    /**
     * Image-count threshold for advertorials: 1 or 2 URLs add the advertorial itself as a row,
     * while 3 or more wrap it in a MaterialMuchPicBean so that the multi-picture factory renders
     * it.
     */
    private final int BOARD_THREE = 3;

    private RelativeLayout mChatLayout;
    private TextView mTvName, mTvRole;

    /**
     * The adapter's backing list. The parsing methods append to this same instance, so their rows
     * appear after notifyDataSetChanged.
     */
    private List<Object> mData;
    private AssemblyRecyclerAdapter mRecyclerAdapter;
    private OnChatViewLongClickListener mLongClickListener;
    private GroupContentTextItemFactory mTextFactory;
    private GroupMemberEntity mMessageFrom;

    /**
     * Set only by the six-argument showMessage. Calling the five-argument version directly reuses
     * whatever value was stored before, which may be null.
     */
    private HashMap<String, GifResourseEntity> gifRes = null;

    public BaseInformationCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mChatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
        // Long-pressing the bubble opens the message menu, and returning true consumes the event
        // so no click follows.
        mChatLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });
        // Created once per view and never replaced. showMessage clears and refills it instead, so
        // the adapter keeps pointing at live data.
        mData = new ArrayList<>();
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.item_card_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerAdapter = new AssemblyRecyclerAdapter(mData);
        mLongClickListener = new ChatViewLongClickListener();
        // Nested scrolling is turned off so that the card list scrolls with the enclosing chat
        // list rather than on its own.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Every factory gets the same listener, so long-pressing any row opens the same menu as
        // the bubble. The text factory is kept in a field because it alone needs the activity and
        // GIF resources on each bind.
        mTextFactory = new GroupContentTextItemFactory(mLongClickListener);
        mRecyclerAdapter.addItemFactory(mTextFactory);
        mRecyclerAdapter.addItemFactory(new GroupContentCardItemFactory(mLongClickListener));
        mRecyclerAdapter.addItemFactory(new GroupMaterialItemFactory(mLongClickListener));
        mRecyclerAdapter.addItemFactory(new GroupMaterialMuchPicItemFactory(mLongClickListener));
        mRecyclerAdapter.addItemFactory(new GroupVideoItemFactory(mLongClickListener));

        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    public final void showMessage(MsgEntity message, SuningBaseActivity baseActivity,
                                  HashMap<String, GifResourseEntity> gifRes, ConversationEntity baseConversation,
                                  List<MsgEntity> messageList, int position) {
        // Stored before delegating because the five-argument showMessage passes this field to the
        // text factory.
        this.gifRes = gifRes;
        showMessage(baseActivity, message, baseConversation, messageList, position);
    }


    @Override
    public void showMessage(SuningBaseActivity baseActivity, MsgEntity message, ConversationEntity baseConversation,
                            List<MsgEntity> messageList, int position) {
        super.showMessage(baseActivity, message, baseConversation, messageList, position);

        // Cleared first, so rows from the message this recycled view showed before never carry
        // over, even when the guard below returns early.
        if (mData != null) {
            mData.clear();
        }

        // The text factory is updated before the null guard, so it receives the current activity
        // even for messages that are then skipped.
        if (null != mTextFactory) {
            mTextFactory.setBaseActivity(mActivity);
            mTextFactory.setGifRes(gifRes);
        }
        if (message == null || context == null || mCurConversation == null) {
            return;
        }

        // Only factories derived from BaseGroupRecyclerItemFactory get the group and catalog ids,
        // and they are refreshed on every bind because one view is reused for many messages.
        for (AssemblyRecyclerItemFactory itemFactory : mRecyclerAdapter.getItemFactoryList()) {
            if (itemFactory instanceof BaseGroupRecyclerItemFactory) {
                BaseGroupRecyclerItemFactory baseGroupRecyclerItemFactory = (BaseGroupRecyclerItemFactory) itemFactory;
                baseGroupRecyclerItemFactory.setGroupId(message.getGroupId());
                baseGroupRecyclerItemFactory.setCatalogId(mCurConversation.getGroupCatalogId());
            }
        }

        // The sender is kept for the avatar click and long-click handlers, which run after
        // binding.
        mMessageFrom = handleNameAndAvatar(message, mTvName, mTvRole, mHeaderView);

        // The background is reset on every bind because a video card sets it to null. Without this
        // reset, a reused view would keep no bubble background.
        ViewUtils.setBackgroundDrawable(mChatLayout, ContextCompat.getDrawable(mActivity, R.drawable.bg_chat_item_left));

        if (!TextUtils.isEmpty(message.getMsgContent())) {

            // Message type "412" selects the object-form parser and anything else selects the
            // array-form parser. Empty content adds no rows, so the list stays empty.
            if (TextUtils.equals(message.getMsgType(), "412")) {
                handleMaterialMsgContent(message.getMsgContent());
            }else {
                handleLinkMsgContent(message.getMsgContent());
            }
        }

        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理服务器推送内容，需要返回的是一个卡片，判空
     * 结构体包括Type（用于服务器自己定性信息卡片的类型）,Products,Advertorial,Video
     *
     * @param msgContent
     */
    public void handleMaterialMsgContent(String msgContent) {
        // This is null only when the JSON could not be parsed. Missing keys still give a non-null
        // entity.
        CardMessageEntity entity = handleServerMsgContent(msgContent);

        if (entity != null) {
            List<CardMessageEntity.Product> products = entity.getProducts();
            if (products != null && !products.isEmpty()) {
                // A product with non-empty PS text gets that text as its own row just before it.
                // For example, products [A with PS, B without] give rows text(A.PS), A, B.
                for (int i = 0; i < products.size(); i++) {
                    CardMessageEntity.Product product = products.get(i);
                    String desc = product.getPS();
                    //在卡片前边加入文本
                    if (!TextUtils.isEmpty(desc)) {
                        CardMsgTextBean bean = new CardMsgTextBean();
                        bean.setDec(desc);
                        mData.add(bean);
                    }
                    mData.add(product);
                }
            }

            CardMessageEntity.Advertorial advertorial = entity.getAdvertorial();
            if (advertorial != null) {
                List<String> imageUrls = advertorial.getImageUrls();
                if (imageUrls != null && imageUrls.size() > 0) {
                    // An advertorial whose image list is null or empty adds no row at all.
                    if (imageUrls.size() < BOARD_THREE) {
                        mData.add(advertorial);
                    } else {
                        MaterialMuchPicBean bean = new MaterialMuchPicBean();
                        bean.setAdvertorial(advertorial);
                        mData.add(bean);
                    }
                }
            }

            CardMessageEntity.Video video = entity.getVideo();
            if (video != null) {
                // A video card is drawn without the bubble background. This holds only for this
                // bind, because showMessage restores it next time.
                mChatLayout.setBackgroundDrawable(null);
                mData.add(video);
            }

            //如果解析失败了或者  视频，多商品，多素材同时为空了，那么我们显示原始消息
            if (video == null && products == null && advertorial == null) {
                // Raw text is shown only when all three parts are null. A present advertorial
                // without images therefore skips this fallback even though it added no row.
                handleError(msgContent);
            }
        } else {
            handleError(msgContent);
        }
    }

    /**
     * Appends the whole raw content as one text row after any rows already added. It does not
     * replace them.
     */
    private void handleError(String msgContent) {
        CardMsgTextBean cardMsgTextBean = new CardMsgTextBean();
        cardMsgTextBean.setDec(msgContent);
        mData.add(cardMsgTextBean);
    }

    /**
     * 处理多商品，多素材，视频
     * 结构体包括Type（用于服务器自己定性信息卡片的类型）,Products,Advertorial,Video
     *
     * @param msgContent
     */
    private CardMessageEntity handleServerMsgContent(String msgContent) {
        // The opt* getters return defaults for missing keys, so only malformed JSON throws.
        // Examples are content that is not an object, or a non-object element in "products", since
        // getJSONObject throws for it.
        CardMessageEntity entity = new CardMessageEntity();
        try {
            JSONObject obj = new JSONObject(msgContent);
            entity.setType(obj.optInt("type"));
            JSONArray products = obj.optJSONArray("products");
            List<CardMessageEntity.Product> productList = new ArrayList<>();
            // The product list is set only for a non-empty array, so a missing or empty "products"
            // leaves it unset on the entity.
            if (products != null && products.length() > 0) {
                for (int i = 0; i < products.length(); i++) {
                    // One non-object element aborts the whole parse, and the method returns null.
                    productList.add(handleProduct(products.getJSONObject(i)));
                }
                entity.setProducts(productList);
            }
            JSONObject advertorial = obj.optJSONObject("advertorial");
            if (advertorial != null) {
                CardMessageEntity.Advertorial entityAdvertorial = new CardMessageEntity.Advertorial();
                entityAdvertorial.setTitle(advertorial.optString("title"));
                entityAdvertorial.setImageUrls(RevertToList(advertorial.optJSONArray("imageUrls")));
                entityAdvertorial.setRouteUrl(advertorial.optString("routeUrl"));
                entityAdvertorial.setDesc(advertorial.optString("desc"));
                entity.setAdvertorial(entityAdvertorial);
            }
            JSONObject video = obj.optJSONObject("video");
            if (video != null) {
                CardMessageEntity.Video entityVideo = new CardMessageEntity.Video();
                entityVideo.setTitle(video.optString("title"));
                // For a video, "imageUrls" is read as a single string, unlike the advertorial's
                // array.
                entityVideo.setImageUrls(video.optString("imageUrls"));
                entityVideo.setVideoDuration(video.optString("videoDuration"));
                entityVideo.setRouteUrl(video.optString("routeUrl"));
                entityVideo.setDesc(video.optString("desc"));
                entity.setVideo(entityVideo);
            }

            return entity;
        } catch (JSONException e) {
            // Returning null makes handleMaterialMsgContent fall back to the raw-text row.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 处理链接消息
     * 内容为 数组，有的是文本{"type":"0","text":"这是一段文本"}
     * 有的是{"product":{...}}
     *
     * @param msgContent
     */
    private void handleLinkMsgContent(String msgContent) {
        try {
            // This throws when the content is not a JSON array, and the catch below then shows the
            // raw text as the only row.
            JSONArray cardContent = new JSONArray(msgContent);

            for (int i = 0, length = cardContent.length(); i < length; i++) {
                JSONObject object = cardContent.optJSONObject(i);
                if (object != null) {
                    // optString gives "" for a missing type, so an element without "type" is
                    // treated as a product entry.
                    String type = object.optString("type");

                    //链接形式的 类型 是文本+链接{ProductBean}
                    if ("0".equals(type)) {
                        String text = object.optString("text");
                        // Text made only of whitespace is skipped, so such an element adds no row.
                        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                            CardMsgTextBean bean = new CardMsgTextBean();
                            bean.setDec(text);
                            mData.add(bean);
                        }
                    } else {
                        // An element without a "product" object appends the whole raw content and
                        // the loop continues. Two such elements therefore add the raw text twice,
                        // mixed with the valid rows.
                        JSONObject product = object.optJSONObject("product");
                        if (product != null) {
                            CardMessageEntity.Product pro = handleProduct(product);
                            mData.add(pro);
                        } else {
                            //缺少商品，json结构不全
                            handleError(msgContent);
                        }
                    }
                } else {
                    //数组元素不是对象，json结构体不全
                    handleError(msgContent);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and turned into the raw-text row. Rows added before the
            // failure stay in the list.
            SuningLog.e(TAG, e.getMessage());
            //服务器推送过来的数据结构不是数组，显示原始消息
            handleError(msgContent);
        }
    }

    /**
     * 解析商品json
     *
     * @param product
     * @return
     */
    private CardMessageEntity.Product handleProduct(JSONObject product) throws JSONException {
        // Every field is read with opt*, so missing strings become "" and missing start and end
        // times become 0. No line here throws, even though the signature declares it.
        CardMessageEntity.Product pro = new CardMessageEntity.Product();
        pro.setPS(product.optString("PS"));
        pro.setProductType(product.optString("productType"));
        pro.setBusinessType(product.optString("businessType"));
        pro.setShopType(product.optString("shopType"));
        pro.setProductName(product.optString("productName"));
        pro.setProductImageUrl(product.optString("productImageUrl"));
        pro.setProductUrl(product.optString("productUrl"));
        pro.setProductPrice(product.optString("productPrice"));
        pro.setProductSNPrice(product.optString("productSNPrice"));
        pro.setProductStartTime(product.optLong("productStartTime"));
        pro.setProductEndTime(product.optLong("productEndTime"));
        JSONArray discount = product.optJSONArray("productDiscount");
        // The discount is set only for a non-empty array, so an empty or missing one leaves it
        // unset.
        if (discount != null && discount.length() > 0) {
            pro.setProductDiscount(RevertToMap(discount));
        }
        pro.setProductDesc(product.optString("productDesc"));
        pro.setMemberNum(product.optString("memberNum"));
        return pro;
    }

    /**
     * json数组转list
     *
     * @param array
     * @return
     */
    private List<String> RevertToList(JSONArray array) {
        // A null array gives an empty list. Otherwise each element is turned into its string form,
        // keeping the order and the count.
        List<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i);
            if (value != null) {
                list.add(value);
            } else {
                list.add("");
            }
        }
        return list;
    }


    /**
     * Builds one key-to-string map per object element. Elements that are not objects are skipped,
     * so the result can be shorter than the array, e.g. [{"a":1}, 5] gives [{a="1"}].
     */
    private List<Map<String, String>> RevertToMap(JSONArray array) throws JSONException {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                Iterator<String> iterator = object.keys();
                Map<String, String> map = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = object.optString(key);
                    map.put(key, value);
                }
                list.add(map);
            }
        }
        return list;
    }


    @Override
    public int[] getMenuItems() {
        // No menu is shown when no message is bound. A client message gets codes {2, 1} when
        // MessageUtils allows cancelling, otherwise {1}. A server message gets {1, 5} for a group
        // manager, otherwise {1}.
        if (mMessage == null) {
            return null;
        } else {
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{2, 1};
                } else {
                    return new int[]{1};
                }
            } else {
                boolean isManager = GroupMemberCheckHelper.userIsManager(currentMember);
                if (isManager) {
                    return new int[]{1, 5};
                } else {
                    return new int[]{1};
                }
            }
        }
    }

    @Override
    public int getDefaultHeaderRes() {
        return R.drawable.icon_default_contact_head;
    }

    @Override
    public void onAvatarClick() {
        // mMessageFrom is set by showMessage, so it is null until the first bind.
        executeClickAvatar(mMessageFrom);
    }

    @Override
    public void onAvatarLongClick() {
        // Avatar long-press acts only for server messages. The left-side subclass always reports
        // true.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    public void confirmDelete() {
        executeDeleteMsg();
    }

    @Override
    public void cancel() {
        executeCancelMsg();
    }

    /**
     * The row position is ignored, so every row opens the same menu as the bubble itself.
     */
    private class ChatViewLongClickListener implements OnChatViewLongClickListener {
        @Override
        public void onLongClicked(int positon) {
            showMenu();
        }
    }

}
