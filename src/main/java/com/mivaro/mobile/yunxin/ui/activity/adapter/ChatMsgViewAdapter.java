/*
 * A list adapter that turns each MsgEntity into a chat row in two steps. getItemViewType sorts the
 * message into one of sixteen type numbers. viewClass then maps that number and the message's
 * direction to a BaseMessageView subclass. getView reuses the recycled row only when its class
 * matches exactly; otherwise it builds a new row by reflection through a constructor taking a
 * Context. Every row gets the presenter, then the message with the activity, the conversation, the
 * whole list and its position; text rows also get the gif map. The list, conversation and gif map
 * can be swapped through setters, and the adapter does not refresh itself after a swap.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.coupon.CouponRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.coupon.RelevantCouponLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.image.ImageLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.image.ImageRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.LeftSingleChatMainGoodsMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.ordercard.OrderCardLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.ordercard.OrderCardRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.ordercard.OrderConfirmMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.picturechain.PictureChainMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.richtext.RobotRichTextMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.SxyRobotMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.textintention.RobotTextIntentionMsgView;
import com.mivaro.mobile.yunxin.ui.view.message.tansferselfsupport.TransferSelfSupportMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.BaseTextMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.NotRecognizeMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.TextLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.TextRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.tip.TipMessageWithTimeView;
import com.mivaro.mobile.yunxin.ui.view.message.tip.TipMessageWithoutTimeView;
import com.mivaro.mobile.yunxin.ui.view.message.video.VideoLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.video.VideoRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.voicetext.VoiceTextMessageView;

import java.util.HashMap;
import java.util.List;

/**
 * The service chat's message list: each message gets the row view of its type, received ones on
 * the left and the user's own on the right (text, picture, video, voice, tips, robot cards,
 * order confirmation, transfer links, order, coupon, product and link cards); a message the app
 * cannot show gets the "not recognised" row, any other the text row.
 */
public class ChatMsgViewAdapter extends BaseChatMsgAdapter {

    /**
     * These numbers index the ListView's recycler, so each must stay between 0 and TYPE_COUNT - 1.
     * A new type needs TYPE_COUNT raised.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_VOICE = 3;
    private static final int TYPE_TIP_WITH_TIME = 4;
    private static final int TYPE_TIP = 5;
    private static final int TYPE_ROBOT = 6;
    private static final int TYPE_RICH_TEXT = 7;
    private static final int TYPE_SXY_ROBOT = 8;
    private static final int TYPE_ORDER_CONFIRM = 9;
    private static final int TYPE_TRANSFER = 10;
    private static final int TYPE_NOT_RECOGNIZE = 11;
    private static final int TYPE_ORDER_CARD = 12;
    private static final int TYPE_COUPON_CARD = 13;
    private static final int TYPE_PRODUCT_CARD = 14;
    private static final int TYPE_LINK_CARD = 15;
    /**
     * One more than the highest type number above, which is 15.
     */
    private static final int TYPE_COUNT = 16;

    private final SuningBaseActivity mActivity;
    private final Context ctx;
    private List<MsgEntity> coll;
    private ConversationEntity mCurConversation;
    /**
     * Starts as an empty map, so text rows get a map even when setGifresMap is never called.
     */
    private HashMap<String, GifResourseEntity> gifresMap = new HashMap<String, GifResourseEntity>();
    private final YXChatPresenter mPresenter;

    public ChatMsgViewAdapter(SuningBaseActivity context, List<MsgEntity> coll, ConversationEntity conversation,
                              YXChatPresenter presenter) {
        this.mActivity = context;
        // Blank rows for null messages and every reflectively built row use this context.
        this.ctx = context.that;
        this.coll = coll;
        this.mCurConversation = conversation;
        this.mPresenter = presenter;
    }

    @Override
    public void setMsgList(List<MsgEntity> list) {
        // Only the reference is replaced; the list shows the change after the caller calls
        // notifyDataSetChanged.
        coll = list;
    }

    @Override
    public void setCurConversation(ConversationEntity curConversation) {
        mCurConversation = curConversation;
    }

    @Override
    public void setGifresMap(HashMap<String, GifResourseEntity> gifresMap) {
        this.gifresMap = gifresMap;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem, getItemViewType and getView index the list
        // directly.
        return coll == null ? 0 : coll.size();
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so a message's id changes when earlier messages are inserted.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry counts as text; getView returns a blank view for it anyway.
        MsgEntity msg = coll.get(position);
        if (msg == null) {
            return TYPE_TEXT;
        }
        String type = msg.getMsgType();
        // The first check that matches wins. Picture, video and voice are decided by the raw type
        // string before any flag is read, so a "101" message is always a picture row.
        if ("101".equals(type)) {
            return TYPE_IMAGE;
        } else if ("122".equals(type)) {
            return TYPE_VIDEO;
        } else if ("121".equals(type)) {
            return TYPE_VOICE;
        } else if (msg.isNickNameMsg() || msg.isCancelMsgTip() || msg.isBindManagerSuccessMsg()) {
            return TYPE_TIP_WITH_TIME;
        } else if (msg.isAgreeTransferMsg() || msg.isSuperTransferMsg() || msg.isBindCustomerManagerMsg()
                || msg.isOfflineReplyMsg() || msg.isOrderCheckTipMsg() || "211".equals(type)) {
            return TYPE_TIP;
        } else if (msg.isNewRobotMsg()) {
            return TYPE_ROBOT;
        } else if (msg.isRichTextMsg()) {
            return TYPE_RICH_TEXT;
        } else if (msg.isSxyRobotMsg()) {
            return TYPE_SXY_ROBOT;
        } else if ("305".equals(type)) {
            return TYPE_ORDER_CONFIRM;
        } else if (msg.isTransferSelfSupportMsg()) {
            return TYPE_TRANSFER;
        } else if (msg.isOrderCardMsg()) {
            return TYPE_ORDER_CARD;
        } else if (msg.isCouponCardMsg()) {
            return TYPE_COUPON_CARD;
        } else if (msg.isProductCardMsg()) {
            return TYPE_PRODUCT_CARD;
        } else if (msg.isLinkCardMsg()) {
            return TYPE_LINK_CARD;
        } else if (msg.getIsShowTip() == 1 && !"100".equals(type)) {
            // a text is shown as text; the tip is for types this version cannot show
            return TYPE_NOT_RECOGNIZE;
        }
        return TYPE_TEXT;
    }

    /**
     * Only picture, video, order card, coupon card and text rows differ by side; every other type
     * uses one class for both. The default branch covers TYPE_TEXT and any number not listed.
     */
    private Class<? extends BaseMessageView> viewClass(int type, boolean received) {
        switch (type) {
            case TYPE_IMAGE:
                return received ? ImageLeftMessageView.class : ImageRightMessageView.class;
            case TYPE_VIDEO:
                return received ? VideoLeftMessageView.class : VideoRightMessageView.class;
            case TYPE_VOICE:
                return VoiceTextMessageView.class;
            case TYPE_TIP_WITH_TIME:
                return TipMessageWithTimeView.class;
            case TYPE_TIP:
                return TipMessageWithoutTimeView.class;
            case TYPE_ROBOT:
                return RobotTextIntentionMsgView.class;
            case TYPE_RICH_TEXT:
                return RobotRichTextMessageView.class;
            case TYPE_SXY_ROBOT:
                return SxyRobotMessageView.class;
            case TYPE_ORDER_CONFIRM:
                return OrderConfirmMessageView.class;
            case TYPE_TRANSFER:
                return TransferSelfSupportMessageView.class;
            case TYPE_NOT_RECOGNIZE:
                return NotRecognizeMessageView.class;
            case TYPE_ORDER_CARD:
                return received ? OrderCardLeftMessageView.class : OrderCardRightMessageView.class;
            case TYPE_COUPON_CARD:
                return received ? RelevantCouponLeftMessageView.class : CouponRightMessageView.class;
            case TYPE_PRODUCT_CARD:
                return LeftSingleChatMainGoodsMessageView.class;
            case TYPE_LINK_CARD:
                return PictureChainMessageView.class;
            default:
                return received ? TextLeftMessageView.class : TextRightMessageView.class;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgEntity msg = coll.get(position);
        if (msg == null) {
            // A plain View's class never equals a message row class. So if this view comes back as
            // convertView, the class check in getView rejects it.
            return new View(ctx);
        }
        // The type is computed again here, so the type and the class always come from the same
        // message.
        Class<? extends BaseMessageView> cls = viewClass(getItemViewType(position), msg.isReceiveMsg());
        BaseMessageView view;
        // Exact class equality is used instead of instanceof because the recycler keys on the type
        // number, and left and right rows share a number. A recycled right-hand row can therefore
        // arrive for a received message; it is dropped and a new row is built.
        if (convertView != null && convertView.getClass() == cls) {
            view = (BaseMessageView) convertView;
        } else {
            try {
                // getConstructor finds only public constructors, so every row class needs a public
                // constructor that takes just a Context.
                view = cls.getConstructor(Context.class).newInstance(ctx);
            } catch (Exception e) {
                // A missing or failing constructor becomes an unchecked error the first time that
                // row type is shown.
                throw new IllegalStateException("message row " + cls.getName(), e);
            }
        }
        // Set on every call, reused rows included, before the message is shown.
        view.setPresenter(mPresenter);
        // Text rows use their own showMessage order, with the activity second and the gif map
        // added.
        if (view instanceof BaseTextMessageView) {
            ((BaseTextMessageView) view).showMessage(msg, mActivity, gifresMap, mCurConversation, coll, position);
        } else {
            view.showMessage(mActivity, msg, mCurConversation, coll, position);
        }
        return view;
    }
}
