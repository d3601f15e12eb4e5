/*
 * Right-side variant of the share-product message. It supplies the right layout and returns false
 * from isServerMsg, so the menu depends on the cancel option and avatar long press is ignored.
 * After the base binding it rounds the image's top-left corner by 21dp and top-right corner by
 * 6dp, mirroring the left view.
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
 * 讨论组 - 右侧 - 分享商品视图
 */

public class RigthtGroupShareProductView extends BaseGroupShareProductView {
    public RigthtGroupShareProductView(Context context) {
        super(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_group_share_product_right_view;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity entity, List<MsgEntity> list, int position) {
        super.showMessage(activity, msgEntity, entity, list, position);
        // Radius is applied after super so it follows the card update on each bind.
        if (null != mProductView && null != context) {
            this.mProductView.resetProductImgRadius(DimenUtils.dip2px(context, 21F), DimenUtils.dip2px(context, 6F), 0, 0);
        }
    }

    @Override
    public boolean isServerMsg() {
        return false;
    }
}
