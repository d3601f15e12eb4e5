/*
 * Turns official-account push data into conversation records and stored official entries.
 * queryConversationFromOffice hands a given conversation to the parent class; when none is given,
 * it builds one from the stored official entry for that feed id and saves it.
 * createOfficalConversations builds a one-element list from push category info without saving it.
 * handleOffical saves that info as an official entry, and isOffical accepts feed types "4" and
 * "5". Each override first offers the call to the Robust PatchProxy and returns the patch's result
 * when the patch supports the call.
 */
package com.mivaro.mobile.yunxin.ui.service.biz.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.OfficalUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新公众号服务处理
 *
 */

public class OfficalPushMsgBusiness extends NewPushMsgBusiness {
    private static final String TAG = "OfficalPushMsgBusiness";
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public OfficalPushMsgBusiness(Context context, YXUserService yxUserService) {
        super(context, yxUserService);
    }

    @Override
    public ConversationEntity queryConversationFromOffice(ConversationEntity convInfo, String officeId) {

        // When an installed patch supports this call, its result replaces the whole body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convInfo, officeId}, this, changeQuickRedirect, false, 32094, new Class[]{ConversationEntity.class, String.class}, ConversationEntity.class);
        if (result.isSupported) {
            return (ConversationEntity) result.result;
        }

        // Only the null case is handled here; a non-null conversation goes to the parent
        // implementation with officeId unchanged.
        if (convInfo != null) {
            return super.queryConversationFromOffice(convInfo, officeId);
        }

        // officeId is used as the feed id; if no stored entry matches, convInfo stays null and
        // null is returned without any write.
        OfficalBlockEntity blockEntity = DataBaseManager.queryOfficalByFeedId(context, officeId);
        if (blockEntity != null) {
            convInfo = new ConversationEntity();

            // Official type "4" gives conversation type 6; every other value, null included, gives
            // 7. createOfficalConversations uses the same mapping on the feed type.
            if("4".equals(blockEntity.getOfficalType())){
                convInfo.setConversationType(6);
            }else{
                convInfo.setConversationType(7);
            }

            // The feed id gets the same push channel prefix that createOfficalConversations
            // applies to the category code.
            convInfo.setChannelId(PushUtils.prefixPushChannelId(blockEntity.getOfficalFeedId()));
            convInfo.setContactUrl(blockEntity.getOfficalImage());
            convInfo.setContactName(blockEntity.getOfficalName());
            convInfo.setShowUp(1);
            convInfo.setShowDescription(blockEntity.getOfficalDesc());
            convInfo.setShowNum(blockEntity.getOfficalShowNum());
            convInfo.setShopCode(blockEntity.getShopId());
            convInfo.setBgImage(blockEntity.getBgImage());
            convInfo.setThirdPartyId(blockEntity.getThirdPartyId());
            // The built conversation is saved before it is returned, so the next lookup by channel
            // id can find it in the database.
            DataBaseManager.addConversation(context, convInfo, false);
        }

        return convInfo;
    }

    @Override
    public boolean isOffical(PushCategoryInfoEntity infoEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{infoEntity}, this, changeQuickRedirect, false, 32095, new Class[]{PushCategoryInfoEntity.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Comparing against the constants makes a null feed type return false, but a null
        // infoEntity throws.
        return "4".equals(infoEntity.getFeedType()) || ("5".equals(infoEntity.getFeedType()));
    }

    @Override
    public void handleOffical(PushCategoryInfoEntity infoEntity) {

        if (!PatchProxy.proxy(new Object[]{infoEntity}, this, changeQuickRedirect, false, 32096, new Class[]{PushCategoryInfoEntity.class}, Void.TYPE).isSupported) {
            // The push info is converted and saved directly; no conversation is created here.
            OfficalBlockEntity blockEntity = OfficalUtils.createOfficalByPushCategoryInfo(infoEntity);
            DataBaseManager.addOfficalBlockEntity(context, blockEntity);
        }
    }

    @Override
    public List<ConversationEntity> createOfficalConversations(PushCategoryInfoEntity infoEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{infoEntity}, this, changeQuickRedirect, false, 32097, new Class[]{PushCategoryInfoEntity.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // The list always holds exactly one conversation, and unlike queryConversationFromOffice
        // nothing is written to the database.
        List<ConversationEntity> list = new ArrayList<>();
        ConversationEntity convInfo = new ConversationEntity();

        // Feed type "5", or any value other than "4", gives conversation type 7.
        if("4".equals(infoEntity.getFeedType())){
            convInfo.setConversationType(6);
        }else{
            convInfo.setConversationType(7);
        }

        convInfo.setChannelId(PushUtils.prefixPushChannelId(infoEntity.getCategoryCode()));
        convInfo.setContactUrl(infoEntity.getHeadImage());
        convInfo.setContactName(infoEntity.getName());
        convInfo.setShowUp(1);
        convInfo.setShowDescription(infoEntity.getDescription());
        convInfo.setShowNum(infoEntity.getShowNum());
        convInfo.setShopCode(infoEntity.getShopId());
        convInfo.setBgImage(infoEntity.getBgImage());
        convInfo.setThirdPartyId(infoEntity.getThirdPartyId());
        list.add(convInfo);

        return list;
    }


}
