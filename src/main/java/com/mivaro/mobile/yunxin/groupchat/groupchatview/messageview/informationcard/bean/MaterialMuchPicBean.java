/*
 * Holds one CardMessageEntity.Advertorial through a plain getter and setter; changeQuickRedirect
 * is the Robust hot-patch hook field, which no method here reads.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;

public class MaterialMuchPicBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    private CardMessageEntity.Advertorial advertorial;

    public CardMessageEntity.Advertorial getAdvertorial() {
        return advertorial;
    }
    public void setAdvertorial(CardMessageEntity.Advertorial advertorial) {
        this.advertorial = advertorial;
    }
   
}
