/*
 * Feeds a group chat list by mapping each MsgEntity in a shared list to one of sixteen row types,
 * chosen from its message type code, and binding a matching message view for that row. getView
 * asks getItemViewType for the row type, then calls one create method per type. That method reuses
 * the recycled convertView only when it has the exact class needed, and otherwise builds a new one
 * from ctx. It then gives the view the shared state its type uses (presenter, member map, current
 * member, group type) and calls showMessage with the activity, message, conversation, whole list
 * and position. The conversation, emoji map, list, member data and group type live in fields that
 * the setters and putExtraInfo replace, and a row sees new values only when it is next bound.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard.BaseCommodityCardMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard.LeftCommodityCardMessage;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard.RightCommodityCardMessage;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.BaseGroupCouponMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.GroupCouponLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.GroupCouponRightMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage.BaseGroupImageMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage.GroupImageLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage.GroupImageRightMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouprafflecard.BaseRaffleCardMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouprafflecard.LeftRaffleCardMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext.BaseGroupTextMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext.GroupTextLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext.GroupTextRightMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext.GroupUnrecognizedMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.BaseInformationCardMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.LeftInformationCardMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare.BaseMaterialMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare.LeftMaterialMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket.BaseRedPacketMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket.LeftRedPacketMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket.RightRedPacketMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.BaseRedPacketRainView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.LeftRedPacketRainView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview.BaseGroupShareProductView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview.LeftGroupShareProductView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview.RigthtGroupShareProductView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview.BaseGroupShopProductView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview.LeftGroupShopProductView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare.BasePicAndTextMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare.LeftPicAndTextMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.tip.GroupChatNoticeMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.tip.GroupHideMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video.BaseGroupVideoMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video.GroupVideoLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video.GroupVideoRightMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.voice.BaseGroupVoiceMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.voice.GroupVoiceLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.voice.GroupVoiceRightMessageView;
import com.mivaro.mobile.yunxin.ui.activity.adapter.BaseChatMsgAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no view cache of its own. Recycling depends entirely on the convertView the list passes
 * in, so a row view is reused only when its concrete class matches what the current message needs.
 */
public class GroupChatMsgViewAdapter extends BaseChatMsgAdapter {

    /**
     * Static, so all instances share it. It is passed to each PatchProxy.proxy call, and when the
     * returned result reports isSupported, the method returns that result at once and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 消息对象集合
     */
    private List<MsgEntity> coll;
    /**
     * 群聊页面
     */
    private SuningBaseActivity mActivity;
    /**
     * 上下文
     */
    private Context ctx;
    /**
     * 会话对象
     */
    private ConversationEntity mCurConversation;
    /**
     * 表情集合
     */
    private HashMap<String, GifResourseEntity> gifresMap = new HashMap<>();
    /**
     * 当前登录人信息
     */
    private GroupMemberEntity currentMember;
    /**
     * 群成员集合
     */
    private Map<String, GroupMemberEntity> gruopMembers;

    /**
     * 群聊类型
     */
    private int mGroupType;

    /**
     * Handed to every message view except the notice and hide views, before showMessage runs. The
     * views receive it as is; this adapter never calls it.
     */
    private YXChatPresenter mPresenter;

    /**
     * 消息picAdapter 构造函数
     *
     * @param context 上下文
     * @param coll    消息集合
     */
    public GroupChatMsgViewAdapter(SuningBaseActivity context, List<MsgEntity> coll,
                                   ConversationEntity conversation, YXChatPresenter presenter) {
        // The activity is kept for showMessage. Rows never build views from it directly; they use
        // ctx below.
        this.mActivity = context;
        // ctx is read from the activity's that field once, here. It is the context used to
        // construct every new message view and the blank fallback views returned for null
        // messages.
        this.ctx = context.that;
        // Only the reference is stored, so later changes made to the caller's list show up here on
        // the next bind. getCount treats a null list as empty.
        this.coll = coll;
        this.mCurConversation = conversation;
        this.mPresenter = presenter;
    }

    @Override
    public int getCount() {
        // Offers the call to PatchProxy first; the body below runs only when the proxied result
        // does not report support.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28763, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            // A null list yields 0 rows, so the list view never calls getItem or getView with a
            // null coll.
            return coll != null ? coll.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 28764, new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        } else {
            // No bounds check: position must be in 0..getCount()-1, which the list guarantees as
            // long as coll is not swapped without the list being told.
            return coll.get(position);
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever messages are inserted or
        // removed before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be one more than the largest IMsgViewType value. RAFFLE_CARD is 15, so the count is
        // 16; the list needs every getItemViewType result to be in 0..15. Adding a type means
        // raising this number.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        // When proxied, the returned type still has to fall in 0..15 for the list's recycling to
        // work.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 28765, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // 得到每条消息的实体
        MsgEntity entity = coll.get(position);
        // A null entry is counted as a text row. getView then routes it to createTextMessageView,
        // which returns a blank View for null, so the other create methods never see a null
        // message from this path.
        if (null == entity) {
            return IMsgViewType.IMVT_TEXT;
        }

        // Codes are compared as strings with the literal first, so a null msgType matches nothing
        // and falls through to the isShowTip check. Order matters only for that final check: any
        // listed code wins even when isShowTip is 1.
        if ("100".equals(entity.getMsgType()) || "123".equals(entity.getMsgType())) {// 文本消息
            return IMsgViewType.IMVT_TEXT;
        } else if ("101".equals(entity.getMsgType())) {// 图片消息
            return IMsgViewType.IMVT_IMAGE;
        } else if ("400".equals(entity.getMsgType()) || "10008".equals(entity.getMsgType()) || "10009".equals(entity.getMsgType())) {// 群通知
            // "10008" is also the code isDeleteDisplayMsg and isDeleteHideMsg test for. Here,
            // though, it is shown with the notice view whether or not the message was received.
            return IMsgViewType.IMVT_GROUP_NOTICE_MSG;
        } else if ("401".equals(entity.getMsgType()) || "418".equals(entity.getMsgType())) {// 优惠券消息
            return IMsgViewType.IMVT_GROUP_COUPON;
        } else if ("122".equals(entity.getMsgType())) {// 视频消息
            return IMsgViewType.IMVT_GROUP_VIDEO;
        } else if ("121".equals(entity.getMsgType())) {// 语音消息
            return IMsgViewType.IMVT_GROUP_VOICE;
        } else if ("405".equals(entity.getMsgType())) {// 商品卡片信息
            return IMsgViewType.IMVT_COMMODITY_CARD;
        } else if ("406".equals(entity.getMsgType())) {// 送礼卡片
            return IMsgViewType.IMVT_SOFT_SHARE;
        }else if("409".equals(entity.getMsgType())){//素材分享卡片
            return IMsgViewType.IMVT_MATERIAL_SHARE;
        }else if("410".equals(entity.getMsgType())){//红包
            return IMsgViewType.IMVT_RED_PACKET;
        }else if("414".equals(entity.getMsgType())){//商品卡片
            return IMsgViewType.SHOP_PRODUCTS;
        }else if("416".equals(entity.getMsgType())){//红包雨
            return IMsgViewType.RED_PACKET_RAIN;
        }else if("413".equals(entity.getMsgType()) || "412".equals(entity.getMsgType())){//行情卡片
            return IMsgViewType.INFORMATION_CARD;
        }else if("411".equals(entity.getMsgType()) || "415".equals(entity.getMsgType())){
            // "411" and "415" share the share-products row; createShareProductsMessageView then
            // splits them into left or right by direction.
            return IMsgViewType.SHARE_PRODUCTS;
        }else if("417".equals(entity.getMsgType())){//抽奖卡片
            return IMsgViewType.RAFFLE_CARD;
        } else if (1 == entity.getIsShowTip()) {// 不能识别的消息
            return IMsgViewType.IMVT_NOT_RECOGNIZE;
        } else {
            return IMsgViewType.IMVT_TEXT;
        }
    }

    /**
     * Returns true for a message sent by the local user (not received) whose subBiz or msgType is
     * "10008". Either field matching is enough, so a message with another msgType but subBiz
     * "10008" also qualifies.
     */
    private boolean isDeleteDisplayMsg(MsgEntity msg){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 28766, new Class[]{MsgEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Both string comparisons put the literal first, so null fields give false instead of
        // throwing; msg itself must not be null.
        return ("10008".equals(msg.getSubBiz()) || "10008".equals(msg.getMsgType())) && !msg.isReceiveMsg();
    }

    /**
     * The mirror of isDeleteDisplayMsg: the same "10008" test, but true only for received
     * messages. For any non-null msg that passes the code test, exactly one of the two methods
     * returns true.
     */
    private boolean isDeleteHideMsg(MsgEntity msg){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 28767, new Class[]{MsgEntity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return ("10008".equals(msg.getSubBiz()) || "10008".equals(msg.getMsgType())) && msg.isReceiveMsg();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Once proxying is declined, the row view is always built by one of the create methods
        // below and never returned as null by this method.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 28768, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Read before getItemViewType so the same entity, possibly null, is passed to whichever
        // create method the type selects.
        MsgEntity entity = coll.get(position);
        View view = null;
        // Goes through getItemViewType (and its proxy) rather than repeating the code mapping, so
        // the type used to bind a row always matches the one the list used to pick convertView.
        int type = getItemViewType(position);
        // Each case must have its own create method. Otherwise a row would get a view class that
        // does not match its type, and convertView recycling would keep discarding views.
        switch (type) {
            case IMsgViewType.IMVT_GROUP_NOTICE_MSG:
                view = createGroupNoticeMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_TEXT:
                view = createTextMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_GROUP_COUPON:
                view = createCouponView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_IMAGE:
                view = createImageMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_GROUP_VIDEO:
                view = createVideoMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_GROUP_VOICE:
                view = createVoiceMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_COMMODITY_CARD:
                view = createCommodityCardMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_NOT_RECOGNIZE:
                view = createNotRecognizeMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_SOFT_SHARE:
                view = createSoftTextShareMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_MATERIAL_SHARE:
                view = createMaterialShareMessageView(convertView, entity, position);
                break;
            case IMsgViewType.IMVT_RED_PACKET:
                view = createRedPacketMessageView(convertView, entity, position);
                break;
            case IMsgViewType.INFORMATION_CARD:
                view = createInformationCardMessageView(convertView, entity, position);
                break;
            case IMsgViewType.SHARE_PRODUCTS:
                view = createShareProductsMessageView(convertView, entity, position);
                break;
            case IMsgViewType.SHOP_PRODUCTS:
                view = createShopProductCardMessageView(convertView, entity, position);
                break;
            case IMsgViewType.RED_PACKET_RAIN:
                view = createRedPacketRainMessageView(convertView, entity, position);
                break;
            case IMsgViewType.RAFFLE_CARD:
                view = createRaffleCardMessageView(convertView, entity, position);
                break;
            // Not reached with getItemViewType's current mapping, since every value it returns has
            // a case; it covers proxied results outside 0..15.
            default:
                view = createTextMessageView(convertView, entity, position);
                break;
        }
        return view;
    }

    /**
     * Received coupons use the left variant and sent ones the right; both share IMVT_GROUP_COUPON,
     * so a recycled view may belong to the other side and is replaced in that case.
     */
    private View createCouponView(View convertView, MsgEntity entity, int position) {
        BaseGroupCouponMessageView groupCouponMessageView = null;
        // groupCouponMessageView is declared before the proxy call but is only assigned after it,
        // so a proxied return never touches it.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28769, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // No null check: getItemViewType never routes a null entity here, but a direct call with
        // null would fail on isReceiveMsg.
        if (entity.isReceiveMsg()) {
            // instanceof is false for a null convertView, so the first bind of a row always
            // constructs a new view.
            if (convertView instanceof GroupCouponLeftMessageView) {
                groupCouponMessageView = (GroupCouponLeftMessageView) convertView;
            } else {
                groupCouponMessageView = new GroupCouponLeftMessageView(ctx);
            }

        } else {
            if (convertView instanceof GroupCouponRightMessageView) {
                groupCouponMessageView = (GroupCouponRightMessageView) convertView;
            } else {
                groupCouponMessageView = new GroupCouponRightMessageView(ctx);
            }
        }
        // All four setters run before showMessage so the view has presenter, members and group
        // type when it renders. On a recycled view they also overwrite whatever the previous row
        // left there.
        groupCouponMessageView.setPresenter(mPresenter);
        groupCouponMessageView.setCurrentMember(currentMember);
        groupCouponMessageView.setGroupType(mGroupType);
        groupCouponMessageView.setGroupMembers(gruopMembers);
        // The whole list and the position go along with the entity, so the view can look at
        // neighbouring messages as well as its own.
        groupCouponMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return groupCouponMessageView;
    }

    /**
     * Unlike the other create methods, this one passes no presenter or member data. The hide view
     * is bound with only what showMessage receives.
     */
    private View createHideMessageView(View convertView, MsgEntity entity, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28770, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        GroupHideMessageView hideMessageView = null;
        // A single view class serves both sides here, so any GroupHideMessageView can be reused
        // regardless of who sent the message.
        if (convertView != null && (convertView instanceof GroupHideMessageView)) {
            hideMessageView = (GroupHideMessageView) convertView;
        } else {
            hideMessageView = new GroupHideMessageView(ctx);
        }
        hideMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return hideMessageView;
    }

    /**
     * 创建文本消息视图
     *
     * @param convertView
     * @param entity
     * @param position
     * @return
     */
    private View createTextMessageView(View convertView, MsgEntity entity, int position) {
        BaseGroupTextMessageView groupTextMessageView = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28771, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // The blank View returned for null still occupies a text row. On the next bind of that row
        // it fails both instanceof checks, so a real text view is built again.
        if (entity == null) {
            return new View(ctx);
        }

        // Received messages get the left view and sent ones the right. Both sides share IMVT_TEXT,
        // so a recycled right view offered for a received message is dropped and a new left one
        // created.
        if (entity.isReceiveMsg()) {
            if (convertView != null && (convertView instanceof GroupTextLeftMessageView)) {
                groupTextMessageView = (GroupTextLeftMessageView) convertView;
            } else {
                groupTextMessageView = new GroupTextLeftMessageView(ctx);
            }
        } else {
            if (convertView != null && (convertView instanceof GroupTextRightMessageView)) {
                groupTextMessageView = (GroupTextRightMessageView) convertView;
            } else {
                groupTextMessageView = new GroupTextRightMessageView(ctx);
            }
        }
        // The text view is one of four (with coupon, commodity card and material share) that also
        // receive mGroupType.
        groupTextMessageView.setPresenter(mPresenter);
        groupTextMessageView.setGroupMembers(gruopMembers);
        groupTextMessageView.setCurrentMember(currentMember);
        groupTextMessageView.setGroupType(mGroupType);
        // Unlike most views, text views get gifresMap and take the entity as the first argument of
        // showMessage.
        groupTextMessageView.showMessage(entity, mActivity, gifresMap, mCurConversation, coll, position);
        return groupTextMessageView;
    }

    /**
     * Same left/right reuse pattern as text. This view gets presenter, members and current member
     * but not the group type.
     */
    private View createImageMessageView(View convertView, MsgEntity entity, int position) {
        BaseGroupImageMessageView imageMessageView = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28772, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        if (entity.isReceiveMsg()) {
            if (convertView != null && (convertView instanceof GroupImageLeftMessageView)) {
                imageMessageView = (GroupImageLeftMessageView) convertView;
            } else {
                imageMessageView = new GroupImageLeftMessageView(ctx);
            }
        } else {
            if (convertView != null && (convertView instanceof GroupImageRightMessageView)) {
                imageMessageView = (GroupImageRightMessageView) convertView;
            } else {
                imageMessageView = new GroupImageRightMessageView(ctx);
            }
        }
        // Nothing is cleared on a recycled image view beyond what these setters and showMessage
        // overwrite.
        imageMessageView.setPresenter(mPresenter);
        imageMessageView.setGroupMembers(gruopMembers);
        imageMessageView.setCurrentMember(currentMember);
        imageMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return imageMessageView;
    }

    /**
     * One view class for both sides. It receives only the member map, with no presenter, current
     * member or group type.
     */
    private View createGroupNoticeMessageView(View convertView, MsgEntity entity, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28773, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        GroupChatNoticeMessageView noticeMessageView = null;
        if (convertView != null && (convertView instanceof GroupChatNoticeMessageView)) {
            noticeMessageView = (GroupChatNoticeMessageView) convertView;
        } else {
            noticeMessageView = new GroupChatNoticeMessageView(ctx);
        }
        // gruopMembers stays null until putExtraInfo receives a Map, so the notice view may be
        // bound before any member data arrives.
        noticeMessageView.setGroupMembers(gruopMembers);
        noticeMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return noticeMessageView;
    }

    /**
     * 创建视频消息视图
     *
     * @return
     */
    private View createVideoMessageView(View convertView, MsgEntity entity, int position) {
        // Received videos use the left view and sent ones the right. The same IMVT_GROUP_VIDEO
        // type covers both, so the instanceof check decides whether convertView can be reused.
        BaseGroupVideoMessageView videoMessageView = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28774, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        if (entity.isReceiveMsg()) {
            if (convertView != null && (convertView instanceof GroupVideoLeftMessageView)) {
                videoMessageView = (GroupVideoLeftMessageView) convertView;
            } else {
                videoMessageView = new GroupVideoLeftMessageView(ctx);
            }
        } else {
            if (convertView != null && (convertView instanceof GroupVideoRightMessageView)) {
                videoMessageView = (GroupVideoRightMessageView) convertView;
            } else {
                videoMessageView = new GroupVideoRightMessageView(ctx);
            }
        }
        // Here the current member is set before the member map, whereas the text and image methods
        // set the map first. Each setter writes a separate value, so their order does not affect
        // the binding shown here.
        videoMessageView.setPresenter(mPresenter);
        videoMessageView.setCurrentMember(currentMember);
        videoMessageView.setGroupMembers(gruopMembers);
        videoMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return videoMessageView;
    }

    /**
     * 创建语音消息视图
     *
     * @return
     */
    private View createVoiceMessageView(View convertView, MsgEntity entity, int position) {
        // Same left/right selection as video; no null check, since a null entity never reaches
        // this type through getItemViewType.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28775, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        BaseGroupVoiceMessageView voiceMessageView = null;
        if (entity.isReceiveMsg()) {
            if (convertView != null && (convertView instanceof GroupVoiceLeftMessageView)) {
                voiceMessageView = (GroupVoiceLeftMessageView) convertView;
            } else {
                voiceMessageView = new GroupVoiceLeftMessageView(ctx);
            }
        } else {
            if (convertView != null && (convertView instanceof GroupVoiceRightMessageView)) {
                voiceMessageView = (GroupVoiceRightMessageView) convertView;
            } else {
                voiceMessageView = new GroupVoiceRightMessageView(ctx);
            }
        }
        voiceMessageView.setPresenter(mPresenter);
        voiceMessageView.setCurrentMember(currentMember);
        voiceMessageView.setGroupMembers(gruopMembers);
        voiceMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return voiceMessageView;
    }

    /**
     * 创建商品卡片消息视图
     *
     * @return
     */
    private View createCommodityCardMessageView(View convertView, MsgEntity entity, int position) {
        // Left and right commodity card views share IMVT_COMMODITY_CARD; convertView is reused
        // only when its class matches the message direction.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28776, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        BaseCommodityCardMessageView commodityCardMessageView = null;
        if (entity.isReceiveMsg()) {
            if (convertView instanceof LeftCommodityCardMessage) {
                commodityCardMessageView = (LeftCommodityCardMessage) convertView;
            } else {
                commodityCardMessageView = new LeftCommodityCardMessage(ctx);
            }

        } else {
            if (convertView instanceof RightCommodityCardMessage) {
                commodityCardMessageView = (RightCommodityCardMessage) convertView;
            } else {
                commodityCardMessageView = new RightCommodityCardMessage(ctx);
            }
        }
        commodityCardMessageView.setPresenter(mPresenter);
        commodityCardMessageView.setCurrentMember(currentMember);
        commodityCardMessageView.setGroupMembers(gruopMembers);
        // The commodity card is one of the views that receives mGroupType, which stays 0 until
        // setCurGroupType is called.
        commodityCardMessageView.setGroupType(mGroupType);
        commodityCardMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return commodityCardMessageView;
    }

    /**
     * 创建送礼卡片视图
     *
     * @param convertView
     * @param entity
     * @param position
     * @return
     */
    private View createSoftTextShareMessageView(View convertView, MsgEntity entity, int position) {
        // Always builds or reuses the left pic-and-text view, whatever the message direction, so
        // sent and received messages of this type look alike.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28777, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        BasePicAndTextMessageView picAndTextMessageView;
        // With a single class for the type, any recycled LeftPicAndTextMessageView fits; a new one
        // is created only for a first bind or a convertView of another class.
        if (convertView instanceof LeftPicAndTextMessageView) {
            picAndTextMessageView = (LeftPicAndTextMessageView) convertView;
        } else {
            picAndTextMessageView = new LeftPicAndTextMessageView(ctx);
        }
        picAndTextMessageView.setPresenter(mPresenter);
        picAndTextMessageView.setCurrentMember(currentMember);
        picAndTextMessageView.setGroupMembers(gruopMembers);
        picAndTextMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return picAndTextMessageView;
    }


    /**
     * Like the soft share row, only a left view exists, so every material share message uses
     * LeftMaterialMessageView.
     */
    private View createMaterialShareMessageView(View convertView, MsgEntity entity, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28778, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        BaseMaterialMessageView materialMessageView;
        if (convertView instanceof LeftMaterialMessageView) {
            materialMessageView = (LeftMaterialMessageView) convertView;
        } else {
            materialMessageView = new LeftMaterialMessageView(ctx);
        }
        materialMessageView.setPresenter(mPresenter);
        materialMessageView.setCurrentMember(currentMember);
        materialMessageView.setGroupMembers(gruopMembers);
        // Material share views also get mGroupType, unlike the other left-only cards.
        materialMessageView.setGroupType(mGroupType);
        materialMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return materialMessageView;
    }

    /**
     * Receives a null check even though getItemViewType never maps null here; that check matters
     * only if this method is called directly.
     */
    private View createRedPacketMessageView(View convertview, MsgEntity entity, int position){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertview, entity, new Integer(position)}, this, changeQuickRedirect, false, 28779, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // For null it returns a plain View, which fails the instanceof checks on the next bind and
        // is replaced.
        if(entity == null){
            return new View(ctx);
        }
        BaseRedPacketMessageView redPacketMessageView;
        // Received red packets get the left view and sent ones the right, following the same reuse
        // rule as text.
        if (entity.isReceiveMsg()) {
            if (convertview instanceof LeftRedPacketMessageView) {
                redPacketMessageView = (LeftRedPacketMessageView) convertview;
            } else {
                redPacketMessageView = new LeftRedPacketMessageView(ctx);
            }

        } else {
            if (convertview instanceof RightRedPacketMessageView) {
                redPacketMessageView = (RightRedPacketMessageView) convertview;
            } else {
                redPacketMessageView = new RightRedPacketMessageView(ctx);
            }
        }
        redPacketMessageView.setPresenter(mPresenter);
        redPacketMessageView.setGroupMembers(gruopMembers);
        redPacketMessageView.setCurrentMember(currentMember);
        redPacketMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return redPacketMessageView;
    }

    /**
     * Only the left shop product view exists, so direction is ignored and any
     * LeftGroupShopProductView can be recycled.
     */
    private View createShopProductCardMessageView(View convertview, MsgEntity entity, int position){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertview, entity, new Integer(position)}, this, changeQuickRedirect, false, 28780, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        if(entity == null){
            return new View(ctx);
        }
        BaseGroupShopProductView shopProductView;
        if (convertview instanceof LeftGroupShopProductView) {
            shopProductView = (LeftGroupShopProductView) convertview;
        } else {
            shopProductView = new LeftGroupShopProductView(ctx);
        }
        shopProductView.setPresenter(mPresenter);
        shopProductView.setGroupMembers(gruopMembers);
        shopProductView.setCurrentMember(currentMember);
        shopProductView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return shopProductView;
    }

    /**
     * Only the left rain view exists, so sent and received red packet rain messages are bound to
     * the same class.
     */
    private View createRedPacketRainMessageView(View convertview, MsgEntity entity, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertview, entity, new Integer(position)}, this, changeQuickRedirect, false, 28781, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        if(entity == null){
            return new View(ctx);
        }
        BaseRedPacketRainView redPacketRainView;
        // Reuse depends only on class, since there is one variant; a blank View from an earlier
        // null bind is discarded here.
        if (convertview instanceof LeftRedPacketRainView) {
            redPacketRainView = (LeftRedPacketRainView) convertview;
        } else {
            redPacketRainView = new LeftRedPacketRainView(ctx);
        }
        redPacketRainView.setPresenter(mPresenter);
        redPacketRainView.setGroupMembers(gruopMembers);
        redPacketRainView.setCurrentMember(currentMember);
        redPacketRainView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return redPacketRainView;
    }

    /**
     * 创建不能识别消息视图
     *
     * @param convertView
     * @param entity
     * @param position
     * @return
     */
    private View createNotRecognizeMessageView(View convertView, MsgEntity entity, int position) {
        // Bound like a text message but with GroupUnrecognizedMessageView. It is held as
        // BaseGroupTextMessageView, so it shares the text showMessage signature that includes
        // gifresMap.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28782, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        if (entity == null) {
            return new View(ctx);
        }

        BaseGroupTextMessageView unrecognizeMessageView;
        // One class for both directions, so any GroupUnrecognizedMessageView from this row type
        // can be reused.
        if (convertView != null && (convertView instanceof GroupUnrecognizedMessageView)) {
            unrecognizeMessageView = (GroupUnrecognizedMessageView) convertView;
        } else {
            unrecognizeMessageView = new GroupUnrecognizedMessageView(ctx);
        }
        // No group type is passed, even though the text view that shares the base class receives
        // one.
        unrecognizeMessageView.setPresenter(mPresenter);
        unrecognizeMessageView.setGroupMembers(gruopMembers);
        unrecognizeMessageView.setCurrentMember(currentMember);
        unrecognizeMessageView.showMessage(entity, mActivity, gifresMap, mCurConversation, coll, position);
        return unrecognizeMessageView;
    }

    /**
     * Codes "412" and "413" both land here, and both use the left information card view whatever
     * their direction.
     */
    private View createInformationCardMessageView(View convertView, MsgEntity entity, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28783, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        if (entity == null) {
            return new View(ctx);
        }

        BaseInformationCardMessageView informationCardMessageView;
        if (convertView != null && (convertView instanceof LeftInformationCardMessageView)) {
            informationCardMessageView = (LeftInformationCardMessageView) convertView;
        } else {
            informationCardMessageView = new LeftInformationCardMessageView(ctx);
        }
        informationCardMessageView.setPresenter(mPresenter);
        informationCardMessageView.setGroupMembers(gruopMembers);
        informationCardMessageView.setCurrentMember(currentMember);
        // Like text, information cards take the entity first and also receive gifresMap.
        informationCardMessageView.showMessage(entity, mActivity, gifresMap, mCurConversation, coll, position);
        return informationCardMessageView;
    }

    /**
     * The share-products row is the only card type besides coupon, commodity card and red packet
     * that keeps separate left and right views.
     */
    private View createShareProductsMessageView(View convertView, MsgEntity entity, int position){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28784, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        if(entity == null){
            return new View(ctx);
        }
        BaseGroupShareProductView productView;
        // Received messages get LeftGroupShareProductView and sent ones
        // RigthtGroupShareProductView; a recycled view of the other side is replaced.
        if(entity.isReceiveMsg()){
            if(convertView != null && (convertView instanceof LeftGroupShareProductView)){
                productView = (LeftGroupShareProductView)convertView;
            }else{
                productView = new LeftGroupShareProductView(ctx);
            }
        }else{
            if(convertView != null && (convertView instanceof RigthtGroupShareProductView)){
                productView = (RigthtGroupShareProductView)convertView;
            }else {
                productView = new RigthtGroupShareProductView(ctx);
            }
        }
        productView.setPresenter(mPresenter);
        productView.setGroupMembers(gruopMembers);
        productView.setCurrentMember(currentMember);
        productView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return productView;
    }

    /**
     * Left-only view, so every raffle card message uses LeftRaffleCardMessageView regardless of
     * sender.
     */
    private View createRaffleCardMessageView(View convertView, MsgEntity entity, int position){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convertView, entity, new Integer(position)}, this, changeQuickRedirect, false, 28785, new Class[]{View.class, MsgEntity.class, Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        if(entity == null){
            return new View(ctx);
        }
        BaseRaffleCardMessageView raffleCardMessageView;
        // A recycled view is kept only when it is already a LeftRaffleCardMessageView; anything
        // else, including a blank fallback View, is replaced.
        if (convertView != null && (convertView instanceof LeftRaffleCardMessageView)) {
            raffleCardMessageView = (LeftRaffleCardMessageView)convertView;
        }else{
            raffleCardMessageView = new LeftRaffleCardMessageView(ctx);
        }
        raffleCardMessageView.setPresenter(mPresenter);
        raffleCardMessageView.setGroupMembers(gruopMembers);
        raffleCardMessageView.setCurrentMember(currentMember);
        raffleCardMessageView.showMessage(mActivity, entity, mCurConversation, coll, position);
        return raffleCardMessageView;
    }

    /**
     * 不同消息展示类型
     */
    public interface IMsgViewType {
        /**
         * 文本消息
         **/
        int IMVT_TEXT = 0;
        /**
         * 图片消息
         **/
        int IMVT_IMAGE = 1;
        /**
         * 群提示消息
         **/
        int IMVT_GROUP_NOTICE_MSG = 2;
        /**
         * 优惠券消息
         **/
        int IMVT_GROUP_COUPON = 3;
        /**
         * 视频消息
         **/
        int IMVT_GROUP_VIDEO = 4;
        /**
         * 语音消息
         **/
        int IMVT_GROUP_VOICE = 5;
        /**
         * 商品卡片
         **/
        int IMVT_COMMODITY_CARD = 6;
        /**
         * 不能识别的消息
         **/
        int IMVT_NOT_RECOGNIZE = 7;
        /**
         * 送礼图文分享
         **/
        int IMVT_SOFT_SHARE = 8;
        /**
         * 素材名片
         */
        int IMVT_MATERIAL_SHARE = 9;
        /**
         * 红包消息
         */
        int IMVT_RED_PACKET = 10;
        /**
         * 行情卡片
         */
        int INFORMATION_CARD = 11;
        /**
         * 分享商品
         */
        int SHARE_PRODUCTS = 12;
        /**
         * 商品卡片
         */
        int SHOP_PRODUCTS = 13;
        /**
         * 红包雨
         */
        int RED_PACKET_RAIN = 14;

        /**
         * 抽奖卡片
         */
        int RAFFLE_CARD = 15;
    }

    /**
     * Only replaces the reference. Rows already on screen keep the conversation they were bound
     * with until getView runs for them again.
     */
    @Override
    public void setCurConversation(ConversationEntity conversation) {
        this.mCurConversation = conversation;
    }

    /**
     * Replaces the map given to text, unrecognized and information card views on their next bind.
     * Until called, those views get the empty map created with the field.
     */
    @Override
    public void setGifresMap(HashMap<String, GifResourseEntity> map) {
        this.gifresMap = map;
    }

    /**
     * Swaps the list used by getCount, getItem and getView and passed to each view. Nothing here
     * triggers a redraw, so visible rows keep their old binding until they are next rebuilt.
     */
    @Override
    public void setMsgList(List<MsgEntity> msgList) {
        this.coll = msgList;
    }

    /**
     * A single entry point for two kinds of data, told apart by runtime type. Any other object,
     * including null, is ignored and leaves both fields unchanged.
     */
    @Override
    public void putExtraInfo(Object extraObj) {
        if (extraObj instanceof Map) {
            // Only the raw Map type is checked, because generic types are erased. The entries are
            // assumed to map strings to GroupMemberEntity and are read that way only when views
            // use them.
            this.gruopMembers = (Map<String, GroupMemberEntity>) extraObj;
        } else if (extraObj instanceof GroupMemberEntity) {
            // Stores the logged-in member, which most create methods pass to their views through
            // setCurrentMember; it stays null until such an object arrives here.
            this.currentMember = (GroupMemberEntity) extraObj;
        }
    }

    /**
     * Stored for the next binds of the coupon, text, commodity card and material share views, the
     * only ones that receive setGroupType; rows already shown are not updated.
     */
    public void setCurGroupType(int type) {
        mGroupType = type;
    }
}
