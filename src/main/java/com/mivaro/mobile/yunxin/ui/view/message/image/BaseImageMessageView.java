/*
 * Shows an image chat message as a tappable picture that opens a full-screen gallery. showMessage
 * binds the row through the superclass and then attaches click and long-click handlers to the
 * picture view that findView looked up. A click walks the whole message list passed to showMessage
 * and collects one path or URL per message of type "101". It takes the gallery index from this
 * row's position and starts ImagePagerActivity with both. A long click opens the menu. findView
 * must run before showMessage, because setListener skips a null picture view.
 */
package com.mivaro.mobile.yunxin.ui.view.message.image;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.ImagePagerActivity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note：图片聊天记录
 */
public abstract class BaseImageMessageView extends BaseImgShowMessageView implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Reused across clicks and cleared at the start of each viewPics, so entries never pile up
     * from earlier taps.
     */
    private ArrayList<String> mPicUrlList = new ArrayList<String>();

    protected ProRoundImageView mChatImageView;

    public static final String INTENT_KEY_FROM = "from";

    public static final String INTENT_VALUE_FROM_OS = "os";

    public static final String EXTRA_IMAGE_URLS = "image_urls";

    public static final String EXTRA_IMAGE_INDEX = "image_index";


    public BaseImageMessageView(Context context) {
        super(context);
    }

    public BaseImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化控件
     */
    @Override
    public void findView() {
        super.findView();
        mChatImageView = (ProRoundImageView) findViewById(R.id.chat_picture);
    }


    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity conv, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, msg, conv, msgList, position);
        // Listeners are attached on every bind, after the superclass has stored the message, list
        // and position that viewPics later reads.
        setListener();
    }

    public void setListener() {
        if (mChatImageView != null) {
            mChatImageView.setOnClickListener(this);
            mChatImageView.setOnLongClickListener(this);
        }
    }


    public void viewPics(View view) {
        if (mMessageList ==null){
            return;
        }
        mPicUrlList.clear();
        // index stays 0 when this row's position is not a "101" message, so the pager then opens
        // at the first image.
        int index = 0, i = 0;
        String url = null;
        while (i < mMessageList.size()) {
            if (mMessageList.get(i).getMsgType().equals("101")) {
                // The local file in msgContent wins only if it is non-empty and exists on disk;
                // otherwise msgContent1 is used for that entry.
                if (!TextUtils.isEmpty(mMessageList.get(i).getMsgContent()) && BitmapUtils.fileIsExists(mMessageList.get(i).getMsgContent())) {
                    mPicUrlList.add(mMessageList.get(i).getMsgContent());
                } else {
                    // If the tapped view's tag still holds this message's missing local path, it
                    // is replaced with msgContent1, so the next bind compares the tag against the
                    // value that will actually be loaded.
                    if (view != null && view.getTag() != null) {
                        url = view.getTag().toString();
                        if (url.equals(mMessageList.get(i).getMsgContent())) {
                            if (!BitmapUtils.fileIsExists(mMessageList.get(i).getMsgContent())) {
                                view.setTag(mMessageList.get(i).getMsgContent1());
                            }
                        }
                    }
                    mPicUrlList.add(mMessageList.get(i).getMsgContent1());
                }
                // Example: messages [text, image, text, image] with mPosition 3 give two entries
                // and index 1.
                if (mPosition == i) {
                    index = mPicUrlList.size() - 1;
                }
            }
            i++;
        }
        // Checked only after the loop. An empty list starts nothing, but a list with no "101"
        // message still launches the pager with an empty list.
        if (mMessageList.size() < 1) {
            return;
        }
        Intent intent = new Intent(mActivity, ImagePagerActivity.class);
        if (!isPointChat()) {
            intent.putExtra(INTENT_KEY_FROM, INTENT_VALUE_FROM_OS);
        }
        intent.putExtra(EXTRA_IMAGE_URLS, mPicUrlList);
        intent.putExtra(EXTRA_IMAGE_INDEX, index);
        // The switch only chooses between an animated and a plain start of the same intent.
        boolean support = YxSwitchManager.getInstance().getNeedActivityAnimSwitch(context);
        if (support) {
            mActivity.startPluginActivityWithAnim(intent);
        } else {
            mActivity.startPluginActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        viewPics(view);
    }

    @Override
    public boolean onLongClick(View view) {
        showMenu();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
