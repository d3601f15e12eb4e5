/*
 * Left-side variant of the share-product message. It supplies the left layout and returns true
 * from isServerMsg, which gives the manager-gated menu and enables avatar long press. After the
 * base binding it rounds the product image's top-left corner by 6dp and top-right corner by 21dp,
 * with square bottom corners.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

/**
 * 讨论组 - 左侧 - 分享商品视图
 */

public class LeftGroupShareProductView extends BaseGroupShareProductView {
    public LeftGroupShareProductView(Context context) {
        super(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_share_product_left_view;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity entity, List<MsgEntity> list, int position) {
        super.showMessage(activity, msgEntity, entity, list, position);
        // Radius is applied after super so it follows the card update on each bind.
        if (null != mProductView && null != context) {
            this.mProductView.resetProductImgRadius(DimenUtils.dip2px(context, 6F), DimenUtils.dip2px(context, 21F), 0, 0);
        }
    }

    @Override
    public boolean isServerMsg() {
        return true;
    }
}
