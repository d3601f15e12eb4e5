/*
 * Renders a group chat message whose content is JSON describing a product card: description,
 * image, price and promo text under "content", and a tap target under "XDEvent". showMessage lets
 * the base class bind the row and fills name, role and avatar. It then clears the card, parses the
 * JSON, fills the views, wires tap routing and logs a one-time exposure event. The sender captured
 * there is reused by the avatar handlers, and mGroupType from setGroupType decides whether
 * exposure is logged. Apart from the constructors and setGroupType, each method first offers its
 * call to PatchProxy and returns the patched result when it reports support.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseCommodityCardMessageView extends BaseGroupStateMessageView {

    public static final String TAG = BaseCommodityCardMessageView.class.getSimpleName();
    /**
     * Patch redirect read by each PatchProxy.proxy call in this class; the subclasses declare
     * their own static field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mCommodityCardContentUrl;//商品卡片图片
    private TextView mCommodityCardDescription;//商品卡片描述
    private TextView mCommodityCardPrice;//商品卡片价格
    private TextView mCommodityCardHot;//商品卡片热卖促销
    private TextView mTvName;
    private TextView mTvRole;
    /**
     * Only the value 2 turns on the exposure event in showMessage; it stays 0 until setGroupType
     * is called.
     */
    private int mGroupType;
    /**
     * Sender returned by handleNameAndAvatar during showMessage; the avatar handlers pass it on,
     * so they act on the most recently bound message.
     */
    private GroupMemberEntity mMessageFrom;

    public BaseCommodityCardMessageView(Context context) {
        this(context, null);
    }

    public BaseCommodityCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findView() {
        // When PatchProxy reports support, the patched body runs instead and this method returns
        // at once; the same guard opens the other methods.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.findView();
        mTvName =  findViewById(R.id.item_name);
        mTvRole =  findViewById(R.id.item_role);
        mCommodityCardDescription = findViewById(R.id.commodity_card_content_description);
        mCommodityCardContentUrl = findViewById(R.id.commodity_card_content_img);
        mCommodityCardPrice = findViewById(R.id.product_price_TV);
        mCommodityCardHot = findViewById(R.id.commodity_card_hot);
    }

    @Override
    public void showMessage(final SuningBaseActivity activity, final MsgEntity baseMsg, final ConversationEntity currentConver, List<MsgEntity> historyMessageList, int pos) {
        if (PatchProxy.proxy(new Object[]{activity, baseMsg, currentConver, historyMessageList, new Integer(pos)}, this, changeQuickRedirect, false, 28894, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base call comes first; the null check below reads mActivity, mMessage and context
        // only after it.
        super.showMessage(activity, baseMsg, currentConver, historyMessageList, pos);
        // Fills the name, role and header views and returns the sender, which is kept for the
        // avatar click handlers.
        mMessageFrom = handleNameAndAvatar(baseMsg, mTvName, mTvRole, mHeaderView);
        // With any of these null the row is hidden, and no card content is parsed or bound.
        if(mActivity == null || mMessage == null || context == null){
            hideMsgItemView();
        }else {
            String src = mMessage.getMsgContent();
            SuningLog.i(TAG, "_fun#showMessage: msgContent = " + src);
            // Empty content hides the row; parsing still runs below, throws, and is caught.
            if (TextUtils.isEmpty(src)) {
                hideMsgItemView();
            }
            try {
                // The long-click menu is attached before parsing, so it still works when the
                // content cannot be parsed.
                mLayoutView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28904, new Class[]{View.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        showMenu();
                        return true;
                    }
                });
                // The card is cleared first, so content that fails to parse shows no earlier
                // message's data or link.
                mLayoutView.setOnClickListener(null);
                mCommodityCardDescription.setText("");
                mCommodityCardPrice.setText("");
                mCommodityCardHot.setText("");
                mCommodityCardContentUrl.setImageResource(R.drawable.default_background_band_edge_small);
                // Throws on empty or malformed text, and the catch keeps the cleared card.
                // optJSONObject gives null when a key is missing or is not an object, and
                // optString gives an empty string for a missing key.
                JSONObject json = new JSONObject(src);
                JSONObject jsonContent = json.optJSONObject("content");
                String productDesc = "";
                String productUrl = "";
                String productPrice = "";
                String productHot = "";
                if (jsonContent != null) {
                    productDesc = jsonContent.optString("productDesc");
                    productUrl = jsonContent.optString("productUrl");
                    productPrice = jsonContent.optString("productPrice");
                    productHot = jsonContent.optString("productHot");

                }
                mCommodityCardDescription.setText(productDesc);
                YXImageUtils.loadImageWithDefault(context, mCommodityCardContentUrl, productUrl, R.drawable.default_background_band_edge_small);//图片
                //价格
                String groupPrice = ChatUtils.getGroupGoodsPrice(productPrice);
                if (!TextUtils.isEmpty(groupPrice)) {
                    SpannableString spannableString = new SpannableString(groupPrice);
                    // The larger size covers index 1 up to length-2, so the first character and
                    // the last two keep the layout size. For a 6-character price, indices 1 to 3
                    // are enlarged. With fewer than 3 characters the end falls before the start,
                    // setSpan throws, and the catch leaves the price text empty.
                    spannableString.setSpan(new AbsoluteSizeSpan(DimenUtils.sp2px(context, 16)), 1, groupPrice.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCommodityCardPrice.setText(spannableString);
                } else {
                    mCommodityCardPrice.setText("");
                }
                mCommodityCardHot.setText(productHot);//热卖促销

                // XDEvent drives both tap routing and exposure logging, and both need a non-empty
                // type and url; otherwise the click listener stays cleared.
                JSONObject XDEvent = json.optJSONObject("XDEvent");
                String type = "";
                String url = "";
                if (XDEvent != null) {
                    type = XDEvent.optString("type");
                    url = XDEvent.optString("url");
                }
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(url)) {
                    final String finalType = type;
                    final String finalUrl = url;
                    mLayoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28905, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Two path parts put the id at index 1, and three put the type at 1
                            // and the id at 2. Any other size leaves the id empty and the type
                            // null, which is appended to the event as the text null.
                            ArrayList pathElements = GoodsUrlUtil.pcOrWapDetailUrl(finalUrl);
                            SuningLog.w(TAG, "goodsData = " + pathElements);
                            String productId = "";
                            String productType = null;
                            if (pathElements != null && pathElements.size() > 1) {
                                if (pathElements.size() == 2) {
                                    productId = (String) pathElements.get(1);
                                }
                                if (pathElements.size() == 3) {
                                    productType = (String) pathElements.get(1);
                                    productId = (String) pathElements.get(2);
                                }
                            }
                            // The app code picks the click event: one form carries product type,
                            // id, group id and url, the other only the pageid, modid and eleid
                            // values.
                            if (YunXinConfig.getInstance().getAppCode().equals("SNYG")) {
                                YunXinDepend.getInstance().setCustomEvent("comclick",
                                        "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl",
                                        "14311$@$1431102$@$143110215$@$prd$@$" + productType + "$@$" + productId + "$@$" + mMessage.getGroupId() + "$@$" + finalUrl);

                            } else {
                                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110209");
                            }
                            // Type 1 routes with finalUrl itself, type 2 takes adTypeCode and adId
                            // from its query, and any other type only logs the click.
                            if ("1".equals(finalType)) {
                                ActivityJumpUtils.pageRouter(context, 0, "1002", finalUrl, null);
                            } else if ("2".equals(finalType)) {
                                HashMap<String, String> map = analyzeUrl(finalUrl);
                                // Returns quietly when analyzeUrl gives null (not http, or a
                                // malformed pair) or either parameter is missing or empty.
                                if (map == null || TextUtils.isEmpty(map.get("adTypeCode"))
                                        || TextUtils.isEmpty(map.get("adId")))
                                    return;
                                ActivityJumpUtils.pageRouter(context, 0, map.get("adTypeCode")
                                        , map.get("adId"), null);
                            }
                        }
                    });

                    //商品卡片曝光统计
                    if (!baseMsg.isExposeured() && mGroupType == 2) {
                        ArrayList goodsData = GoodsUrlUtil.pcOrWapDetailUrl(url);
                        String productId = "";
                        String productType = null;
                        if (goodsData != null && goodsData.size() > 1) {
                            if (goodsData.size() == 2) {
                                productId = (String) goodsData.get(1);
                            }
                            if (goodsData.size() == 3) {
                                productType = (String) goodsData.get(1);
                                productId = (String) goodsData.get(2);
                            }
                        }
                        if (!TextUtils.isEmpty(productId)) {
                            YunXinDepend.getInstance().setCustomEvent("exposure",
                                    "pageid$@$modid$@$eleid$@$eletp$@$prdid$@$shopid$@$groupid$@$targeturl",
                                    "14311$@$1431102$@$143110215$@$prd$@$" + productType + "$@$" + productId + "$@$" + mMessage.getGroupId() + "$@$" + url);
                        }
                        baseMsg.setExposeured(true);
                    }
                } else {
                    mLayoutView.setOnClickListener(null);
                }


            } catch (Throwable e) {
                // Any failure, from parsing to setSpan, lands here; views already filled keep
                // their values, and the rest keep the cleared ones.
                SuningLog.w(TAG, "_fun#showMessage: parse msgContent failed " + e);
            }

        }


    }

    /**
     * Applies visibility 8 to the time and header views, then hides the chat layout; used when
     * there is nothing valid to show.
     */
    private void hideMsgItemView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils.setViewsVisibility(8, mTimeView);
        ViewUtils.setViewsVisibility(8, mHeaderView);
        hideChatLayout();
    }

    /**
     * Splits the query of an http url into a name-to-value map. For example, a query of
     * adTypeCode=5&adId=9 gives adTypeCode mapped to 5 and adId mapped to 9.
     */
    private HashMap<String, String> analyzeUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 28896, new Class[]{String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        try {
            if (!url.startsWith("http")) {
                return null;
            }
            // Without a ?, indexOf gives -1, so substring(0) treats the whole url as the query.
            int i = url.indexOf("?");
            String temp = url.substring(i + 1);
            String data[] = temp.split("&");
            HashMap<String, String> map = new HashMap<>(4);
            for (String arg : data) {
                // A pair with no = makes paramValue[1] throw, and the catch returns null for the
                // whole url. A value containing = keeps only the text up to its next =, and a
                // repeated name keeps its last value.
                String paramValue[] = arg.split("=");
                map.put(paramValue[0], paramValue[1]);
            }
            return map;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public int[] getMenuItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28897, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        } else if (mMessage != null) {
            int[] menus;
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    menus = new int[]{2, 1};
                } else {
                    menus = new int[]{1};
                }
            } else if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                menus = new int[]{1, 5};
            } else {
                menus = new int[]{1};
            }
            return menus;
        } else {
            return null;
        }
    }

    /**
     * The three menu actions delegate to base-class executors for force delete, delete and cancel.
     */
    @Override
    public void forceDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeForceDeleteMsg();
    }

    @Override
    public void confirmDelete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28899, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeDeleteMsg();
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeCancelMsg();
    }

    @Override
    public int getDefaultHeaderRes() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28901, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (mBaseView != null) {
            return mBaseView.getDefaultHeadRes();
        } else {
            return R.drawable.icon_default_contact_head;
        }
    }

    /**
     * Must be called before showMessage for the value to affect that bind's exposure logging.
     */
    public void setGroupType(int type) {
        mGroupType = type;
    }

    @Override
    public void onAvatarLongClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Avatar long-press acts only when isServerMsg is true, while a plain avatar click acts in
        // both cases.
        if (!isServerMsg()) {
            return;
        }
        executeClickAvatar(mMessageFrom);
    }

    @Override
    public void onAvatarClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        executeClickAvatar(mMessageFrom);
    }
}
