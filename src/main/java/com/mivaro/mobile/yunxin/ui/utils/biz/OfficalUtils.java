/*
 * Copies fields between three bean types: official-account blocks and push category info are
 * turned into subscription entities, and push category info is also turned into an
 * official-account block. Subscription codes go through PushUtils.prefixPushChannelId, so they
 * carry the "yunxin_push_" prefix once, while the block built from category info keeps the raw
 * category code. No method checks its argument, so a null entity throws NullPointerException. Each
 * method first defers to the hot-patch proxy.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushCategoryInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;

public class OfficalUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike the two category-based builders, the type is passed to Integer.valueOf with no
     * emptiness check, so the parse result decides whether this call succeeds.
     */
    public static SubscriptionEntity createSubscriptionByOfficalInfo(OfficalBlockEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 32696, new Class[]{OfficalBlockEntity.class}, SubscriptionEntity.class);
        if (result.isSupported) {
            return (SubscriptionEntity) result.result;
        }
        SubscriptionEntity officalEntity = new SubscriptionEntity();
        officalEntity.setSubscriptionDesc(entity.getOfficalDesc());
        // A feed id "123" becomes "yunxin_push_123", "yunxin_push_123" stays as it is, and null or
        // empty becomes "".
        officalEntity.setSubscriptionCode(PushUtils.prefixPushChannelId(entity.getOfficalFeedId()));
        officalEntity.setSubscriptionLogo(entity.getOfficalImage());
        officalEntity.setSubscriptionType(Integer.valueOf(entity.getOfficalType()));
        officalEntity.setSubscriptionName(entity.getOfficalName());
        officalEntity.setBgImage(entity.getBgImage());
        officalEntity.setThirdPartId(entity.getThirdPartyId());
        officalEntity.setShopCode(entity.getShopId());
        return officalEntity;
    }

    /**
     * Same target fields as the official-block builder, taken from category info; the numeric type
     * is set only when the feed type is non-empty, so "" leaves the entity's default type, while a
     * non-numeric string like "a" still throws NumberFormatException.
     */
    public static SubscriptionEntity createSubscriptionByPushCategoryInfo(PushCategoryInfoEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 32697, new Class[]{PushCategoryInfoEntity.class}, SubscriptionEntity.class);
        if (result.isSupported) {
            return (SubscriptionEntity) result.result;
        }
        SubscriptionEntity officalEntity = new SubscriptionEntity();
        officalEntity.setSubscriptionDesc(entity.getDescription());
        officalEntity.setSubscriptionCode(PushUtils.prefixPushChannelId(entity.getCategoryCode()));
        officalEntity.setSubscriptionLogo(entity.getHeadImage());
        if (!TextUtils.isEmpty(entity.getFeedType())) {
            officalEntity.setSubscriptionType(Integer.valueOf(entity.getFeedType()));
        }
        officalEntity.setBgImage(entity.getBgImage());
        officalEntity.setThirdPartId(entity.getThirdPartyId());
        officalEntity.setShopCode(entity.getShopId());
        officalEntity.setSubscriptionName(entity.getName());
        return officalEntity;
    }

    /**
     * Same as createSubscriptionByPushCategoryInfo except that background image, third-party id
     * and shop code are not copied, so those stay at the entity's defaults.
     */
    public static SubscriptionEntity createSubEntity(PushCategoryInfoEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 32698, new Class[]{PushCategoryInfoEntity.class}, SubscriptionEntity.class);
        if (result.isSupported) {
            return (SubscriptionEntity) result.result;
        }
        SubscriptionEntity subscriptionInfo = new SubscriptionEntity();
        subscriptionInfo.setSubscriptionDesc(entity.getDescription());
        subscriptionInfo.setSubscriptionCode(PushUtils.prefixPushChannelId(entity.getCategoryCode()));
        subscriptionInfo.setSubscriptionLogo(entity.getHeadImage());
        if (!TextUtils.isEmpty(entity.getFeedType())) {
            subscriptionInfo.setSubscriptionType(Integer.valueOf(entity.getFeedType()));
        }
        subscriptionInfo.setSubscriptionName(entity.getName());
        return subscriptionInfo;
    }

    /**
     * The category code is copied without the push prefix and the feed type stays a string; the
     * show count is copied here although neither subscription builder carries it.
     */
    public static OfficalBlockEntity createOfficalByPushCategoryInfo(PushCategoryInfoEntity entity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, null, changeQuickRedirect, true, 32699, new Class[]{PushCategoryInfoEntity.class}, OfficalBlockEntity.class);
        if (result.isSupported) {
            return (OfficalBlockEntity) result.result;
        }
        OfficalBlockEntity officalBlockEntity = new OfficalBlockEntity();
        officalBlockEntity.setOfficalType(entity.getFeedType());
        officalBlockEntity.setOfficalImage(entity.getHeadImage());
        officalBlockEntity.setOfficalName(entity.getName());
        officalBlockEntity.setOfficalFeedId(entity.getCategoryCode());
        officalBlockEntity.setOfficalDesc(entity.getDescription());
        officalBlockEntity.setOfficalShowNum(entity.getShowNum());
        officalBlockEntity.setBgImage(entity.getBgImage());
        officalBlockEntity.setShopId(entity.getShopId());
        officalBlockEntity.setThirdPartyId(entity.getThirdPartyId());
        return officalBlockEntity;
    }
}
