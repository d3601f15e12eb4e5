/*
 * Shows a robot-sent bubble with one title and one picture that opens a URL when tapped. findView
 * caches the three child views. showMessage then walks the message's picture-chain entity down to
 * its dialog, shows the first title, loads the first image and wires the tap to the presenter as a
 * url-type robot event. The image loads asynchronously, so the image view's tag holds the
 * requested URL; a finished load uses it to tell whether it still belongs to the current binding.
 * The bubble returns null menu items and consumes long presses on its content.
 */
package com.mivaro.mobile.yunxin.ui.view.message.picturechain;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PictureChainEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

/**
 * 机器人返回的推送入口气泡
 *
 */
public class PictureChainMessageView extends BaseHeaderMessageView {
    private static final String TAG = PictureChainMessageView.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Rounded image for the first picture of the chain; its tag holds the URL of the load in
     * progress.
     */
    private ProRoundImageView pictureChainImg;
    /**
     * Shows the text of the first title entry.
     */
    private TextView pictureChainTV;
    /**
     * Clickable container of the bubble; it receives the tap and long-press listeners.
     */
    private LinearLayout chatPictureChainLL;

    public PictureChainMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureChainMessageView(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_picture_chain_view;
    }

    @Override
    public void findView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base lookup runs first, then the three children of item_picture_chain_view are
        // cached for showMessage.
        super.findView();
        pictureChainImg = ((ProRoundImageView) findViewById(R.id.picture_chain_img));
        pictureChainTV = ((TextView) findViewById(R.id.picture_chain_tv));
        chatPictureChainLL = ((LinearLayout) findViewById(R.id.chat_picture_chain));
    }

    @Override
    public void showMessage(SuningBaseActivity activity, final MsgEntity msgEntity, ConversationEntity conversationEntity, List<MsgEntity> list, int position) {
        if (PatchProxy.proxy(new Object[]{activity, msgEntity, conversationEntity, list, Integer.valueOf(position)}, this, changeQuickRedirect, false, 33405, new Class[]{SuningBaseActivity.class, MsgEntity.class, ConversationEntity.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showMessage(activity, msgEntity, conversationEntity, list, position);
        // Any level of the entity chain may be null. A missing link leaves the views as their last
        // binding left them, because nothing is cleared here.
        if (msgEntity != null && context != null) {
            final PictureChainEntity pictureChainEntity = msgEntity.getPictureChainEntity();
            if (pictureChainEntity != null) {
                PictureChainEntity.DialogBean dialogBean = pictureChainEntity.getDialog();
                if (dialogBean != null) {
                    List<PictureChainEntity.DialogBean.TitleBean> titleList = dialogBean.getTitle();
                    List<PictureChainEntity.DialogBean.ImgListBean> imgListBeanList = dialogBean.getImgList();
                    // Only the first title is used and later entries are ignored; an empty list
                    // leaves the text untouched.
                    if (titleList != null && titleList.size() > 0) {
                        PictureChainEntity.DialogBean.TitleBean titleBean = titleList.get(0);
                        if (titleBean != null) {
                            ViewUtils.setViewText(pictureChainTV, titleBean.getText());
                        }
                    }
                    // Likewise only the first image entry counts. The title above is set even when
                    // this part stops early.
                    if (imgListBeanList != null && imgListBeanList.size() > 0) {
                        PictureChainEntity.DialogBean.ImgListBean imgListBean = imgListBeanList.get(0);
                        if (imgListBean != null) {
                            final String pictureChainImgUrl = imgListBean.getImgUrl();
                            PictureChainEntity.DialogBean.ImgListBean.EventBean eventBean = imgListBean.getEvent();
                            // Loading and clicks need three things: a non-empty image URL, an
                            // event, and (next) a non-empty jump URL. For example, an image whose
                            // event URL is empty is neither loaded nor made clickable.
                            if (eventBean != null && !TextUtils.isEmpty(pictureChainImgUrl)) {
                                String imgJumpUrl = eventBean.getUrl();
                                if (!TextUtils.isEmpty(imgJumpUrl) && pictureChainImg != null) {
                                    // The tag records which URL this view is now waiting for, so
                                    // the callback can spot a load that finishes after the view
                                    // has been bound to another URL.
                                    pictureChainImg.setTag(pictureChainImgUrl);
                                    Meteor.with(context).loadImage(pictureChainImgUrl, pictureChainImg, R.drawable.default_background_band_edge_small, new LoadListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onLoadCompleted(View view, ImageInfo imageInfo) {
                                            if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, changeQuickRedirect, false, 33406, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // The bitmap is applied only when the tag still equals
                                            // this URL and a bitmap arrived. For example, if the
                                            // view was rebound to URL B before URL A finished, A's
                                            // result falls to the else branch.
                                            if (pictureChainImgUrl.equals(pictureChainImg.getTag()) && imageInfo != null && imageInfo.getBitmap() != null) {
                                                pictureChainImg.setImageBitmap(imageInfo.getBitmap());
                                            } else {
                                                // A tag mismatch or an empty result puts the default
                                                // drawable in place.
                                                pictureChainImg.setImageResource(R.drawable.default_background_band_edge_small);
                                            }
                                        }
                                    });
                                    // The tap is packed as a robot event of type "url" that
                                    // carries the jump URL. It is handed to doRobotClickEvent with
                                    // a null second argument.
                                    final RobotMsgTemplate.EventObj eventObj = new RobotMsgTemplate.EventObj();
                                    eventObj.setType("url");
                                    eventObj.setUrl(imgJumpUrl);
                                    chatPictureChainLL.setOnClickListener(new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onClick(View v) {
                                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 33407, new Class[]{View.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            // Without a presenter the tap does nothing.
                                            if (mPresenter != null && eventObj != null) {
                                                mPresenter.doRobotClickEvent(eventObj, null);
                                            }
                                        }
                                    });
                                    chatPictureChainLL.setOnLongClickListener(new OnLongClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public boolean onLongClick(View v) {
                                            // Returning true consumes the long press, so it goes
                                            // no further to other long-click handling.
                                            return true;
                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public int getDefaultHeaderRes() {
        // Header drawable this bubble reports as its default: the robot conversation icon.
        return R.drawable.ic_conversation_robot;
    }

    @Override
    public boolean isServerMsg() {
        // The answer does not depend on the message: this bubble always reports itself as a server
        // message.
        return true;
    }

    @Override
    public int[] getMenuItems() {
        // Null means this bubble supplies no long-press menu items.
        return null;
    }
}
