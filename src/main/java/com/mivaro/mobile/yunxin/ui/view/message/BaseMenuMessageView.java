/*
 * Adds a long-press popup menu to a chat message view. A subclass lists menu types through
 * getMenuItems. showMenu lays out up to three labelled items sized from their text, places the
 * popup above or over the bubble held in mLayoutView, and covers the bubble with a mask until the
 * popup closes. A tap on an item maps back to its type and runs copy, delete confirmation, recall
 * or an overridable hook, then hides the menu.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.SendMessageMonitor;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.List;

/**
 * 长按列表显示的子view基类
 */

public abstract class BaseMenuMessageView extends BaseMessageView implements PopupWindow.OnDismissListener {
    /**
     * Bubble container found in findView through getChatItemId; it anchors the popup and holds the
     * mask. It is set during the superclass constructor, so giving this field an initializer would
     * overwrite the lookup.
     */
    protected ViewGroup mLayoutView;
    /**
     * Created once and reused across menus.
     */
    private View mMaskView;

    private TextView menu0;
    private View menu0Line;
    private TextView menu1;
    private View menu1Line;
    private TextView menu2;

    /**
     * Replaced by a new popup on each showMenu call.
     */
    private PopupWindow mMenu;

    public BaseMenuMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //菜单类型
    public interface MenuItemType {
        /**
         * Values placed in the getMenuItems array; onMenuClick and getMenuText switch on them, and
         * any other value gets an empty label and only closes the menu.
         */
        int TYPE_COPY = 0;
        int TYPE_DELETE = 1;
        int TYPE_CANCEL = 2;//撤回
        int TYPE_VOICE_EARPIECE = 3;
        int TYPE_VOICE_SPEAKER = 4;
        int TYPE_FORCE_DELETE = 5;//强制删除
    }

    /**
     * Consumes every touch on an item and acts only on ACTION_UP. The view id picks an index into
     * a fresh getMenuItems call, so that method must keep the order it had when the menu was
     * built: with {COPY, DELETE}, a tap on item_1 dispatches DELETE.
     */
    private View.OnTouchListener menuClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int id = v.getId();
                if (id == R.id.item_0) {
                    onMenuClick(getMenuItems()[0]);
                } else if (id == R.id.item_1) {
                    onMenuClick(getMenuItems()[1]);
                } else if (id == R.id.item_2) {
                    onMenuClick(getMenuItems()[2]);
                }
            }
            return true;
        }
    };

    /**
     * After the action, hideMenu closes the popup, and onDismiss then clears the mask.
     */
    public void onMenuClick(int type) {
        switch (type) {
            case MenuItemType.TYPE_COPY:
                copy();
                break;
            case MenuItemType.TYPE_DELETE:
                delete();
                break;
            case MenuItemType.TYPE_CANCEL:
                cancel();
                break;
            case MenuItemType.TYPE_VOICE_EARPIECE:
                voiceEarpiece();
                break;
            case MenuItemType.TYPE_VOICE_SPEAKER:
                voiceSpeaker();
                break;
            case MenuItemType.TYPE_FORCE_DELETE:
                forceDelete();
                break;
        }
        hideMenu();
    }


    @Override
    public void findView() {
        super.findView();
        // A layout without this id leaves mLayoutView null, which showMenu and
        // setLongClickViewSelect treat as nothing to do.
        try {
            //显示聊天布局的位置
            mLayoutView = (ViewGroup) findViewById(getChatItemId());
        } catch (Exception e) {
        }
    }

    /**
     * Overriding this points the menu and mask at another container in the subclass layout.
     */
    public int getChatItemId() {
        return R.id.chat_layout;
    }

    /**
     * 获取长按单条对象显示的菜单项
     *
     * @return 菜单项
     */
    public abstract int[] getMenuItems();

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> messageList, int position) {
        super.showMessage(activity, message, conversation, messageList, position);
        // Closes any popup still open from the message this view showed before.
        hideMenu();
    }

    /**
     * 显示menu
     */
    public void showMenu() {
        int[] menuStr = getMenuItems();
        // Without items or an anchor there is nothing to show.
        if (menuStr == null || mLayoutView == null) {
            return;
        }
        // The mask stays until onDismiss, whether the popup closes by a tap on an item or a touch
        // outside.
        setLongClickViewSelect(true);
        View localView = LayoutInflater.from(context).inflate(R.layout.item_chat_menu, null);
        menu0 = (TextView) localView.findViewById(R.id.item_0);
        menu0Line = localView.findViewById(R.id.item_0_line);
        menu1 = (TextView) localView.findViewById(R.id.item_1);
        menu1Line = localView.findViewById(R.id.item_1_line);
        menu2 = (TextView) localView.findViewById(R.id.item_2);
        View triangleView = localView.findViewById(R.id.iv_triangle);
        // Runs after the item views are found, because measuring writes each TextView's layout
        // width.
        int xWidth = getMenuWidth();
        // The fixed popup height is also the upward shift used when the menu goes above the
        // bubble.
        int xHeight = DimenUtils.dip2px(getContext(), 48);
        mMenu = new PopupWindow(localView, xWidth, xHeight);
        mMenu.setOnDismissListener(this);
        menu0.setOnTouchListener(menuClickListener);
        menu1.setOnTouchListener(menuClickListener);
        menu2.setOnTouchListener(menuClickListener);
        // One TextView per item, with the divider after the last visible one hidden; more than
        // three items still shows only the first three, and an empty array matches no branch,
        // leaving visibility as inflated.
        if (menuStr.length == 3) {
            menu0.setText(getMenuText(menuStr[0]));
            menu1.setText(getMenuText(menuStr[1]));
            menu2.setText(getMenuText(menuStr[2]));
            menu0.setVisibility(View.VISIBLE);
            menu0Line.setVisibility(View.VISIBLE);
            menu1.setVisibility(View.VISIBLE);
            menu1Line.setVisibility(View.VISIBLE);
            menu2.setVisibility(View.VISIBLE);
        } else if (menuStr.length == 2) {
            menu0.setText(getMenuText(menuStr[0]));
            menu1.setText(getMenuText(menuStr[1]));
            menu0.setVisibility(View.VISIBLE);
            menu0Line.setVisibility(View.VISIBLE);
            menu1.setVisibility(View.VISIBLE);
            menu1Line.setVisibility(View.GONE);
            menu2.setVisibility(View.GONE);
        } else if (menuStr.length >= 1) {
            menu0.setText(getMenuText(menuStr[0]));
            menu0.setVisibility(View.VISIBLE);
            menu0Line.setVisibility(View.GONE);
            menu1.setVisibility(View.GONE);
            menu1Line.setVisibility(View.GONE);
            menu2.setVisibility(View.GONE);
        }
        // The background drawable is set so that a touch outside the popup can dismiss it.
        mMenu.setFocusable(false);
        mMenu.setOutsideTouchable(true);
        mMenu.setBackgroundDrawable(new BitmapDrawable());

        int xPos;
        final int width = mLayoutView.getWidth();
        final int height = mLayoutView.getHeight();
        // showAsDropDown offsets from the anchor's bottom-left corner, so -height reaches the
        // bubble's top; with a positive viewTop the popup sits fully above, e.g. height 100 px and
        // a 96 px menu give yPos -196.
        int viewTop = getScrollTop();
        int yPos;
        //防止在上一个view里面
        if (viewTop > 0) {
            //y轴，气泡向上就是负值
            yPos = -height - xHeight;
        } else {
            // Otherwise the popup is lowered by -viewTop from the bubble's top: height 100 and
            // viewTop -30 give -70, over the bubble's upper part.
            yPos = -(height + viewTop);
        }

        //X轴显示处理
        if (width >= xWidth) {
            //左右居中
            xPos = (width - xWidth) / 2;
        } else {
            // A menu wider than the bubble overhangs by w. A server message starts at the bubble's
            // left edge; others shift left by w so the right edges line up. Bubble 100 px and menu
            // 160 px give w 60 and xPos 0 or -60, while a 300 px bubble centres it at 70.
            int w = xWidth - width;
            if (isServerMsg()) {
                xPos = 0;
            } else {
                xPos = -w;
            }
            // The arrow moves by half the overhang, 30 px in that example.
            resetLayoutParams(triangleView, w / 2);
        }

        mMenu.showAsDropDown(mLayoutView, xPos, yPos);
    }

    /**
     * 调整小箭头位置
     *
     * @param view        小箭头
     * @param marginRight 调整的距离
     */
    private void resetLayoutParams(View view, int marginRight) {
        if (view == null) {
            return;
        }
        // The arrow must have margin layout params; server messages set the right margin, others
        // the left.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (isServerMsg()) {
            params.rightMargin = marginRight;
        } else {
            params.leftMargin = marginRight;
        }
        view.setLayoutParams(params);
    }

    /**
     * Sums item widths plus a 1 dp divider before each item after the first: items of 60, 80 and
     * 70 px with 1 dp = 2 px give 214 px. Items past the third are measured against menu2.
     */
    private int getMenuWidth() {
        int[] menuStr = getMenuItems();
        if (menuStr == null) {
            return 0;
        }
        int width = 0;
        int itemSize = menuStr.length;
        for (int i = 0; i < itemSize; i++) {
            TextView childView = null;
            if (i == 0) {
                childView = menu0;
            } else if (i == 1) {
                childView = menu1;
            } else {
                childView = menu2;
            }
            width += getFontWidth(getMenuText(menuStr[i]), childView);
            if (i != 0) {
                width += DimenUtils.dip2px(context, 1);
            }
        }
        return width;
    }

    /**
     * Text bounds from the view's paint plus 15 dp on each side, also written into the view's
     * LinearLayout params, so the TextView must sit in a LinearLayout: 40 px of text with 15 dp =
     * 30 px gives 100 px.
     */
    public int getFontWidth(String menuStr, TextView textView) {
        Rect bounds = new Rect();
        TextPaint paint;
        paint = textView.getPaint();
        paint.getTextBounds(menuStr, 0, menuStr.length(), bounds);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = bounds.width() + DimenUtils.dip2px(context, 15) * 2;
        textView.setLayoutParams(params);
        return params.width;
    }

    /**
     * 隐藏菜单
     */
    public void hideMenu() {
        // Does nothing when no popup exists yet or it is already closed.
        if (mMenu != null && mMenu.isShowing()) {
            mMenu.dismiss();
        }
    }

    //复制
    public void copy() {
        // getMenuCopyText returns null here, so a subclass offering COPY must override it to
        // supply the text.
        ChatUtils.copyToClipBoard(context, getMenuCopyText());
    }

    public String getMenuCopyText() {
        return null;
    }

    private void delete() {
        OnClickListener confirmListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        };
        OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        String msg = context.getResources().getString(R.string.chat_dialog_confirm_mesage);
        String cancel = context.getResources().getString(R.string.chat_dialog_cancel);
        String confirm = context.getResources().getString(R.string.chat_dialog_confirm);
        // Only the confirm button deletes, through confirmDelete.
        mActivity.displayChatAlertMessage(msg, cancel, cancelListener, confirm, confirmListener);
    }

    /**
     * 确认删除 要同时删除缓存、数据库和界面的几个地方
     */
    public void confirmDelete() {

        // Before showMessage binds a list nothing is deleted.
        if (null == mMessageList) {
            return;
        }
        YunXinDepend.getInstance().setClickEvent("1430214");
        YunXinDepend.getInstance()
                .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060001");
        MsgEntity message = mMessage;
        SendMessageMonitor.getInstance().cancelTrack(message.getMsgId());
        int totalCount = mMessageList.size();
        // indexOf gives -1 when the message is not in the list, and that index still reaches the
        // presenter.
        int localIndex = mMessageList.indexOf(message);
        // Chat type "3", the test isPointChat uses, is deleted through the point-message calls,
        // which also keep the conversation's last message in step.
        if ("3".equals(message.getChatType())) {
            // 删除一条积分消息
            DataBaseManager.deletePointMessageByMsgId(context, message.getMsgId());
            // Only deleting the newest entry changes it: with 5 messages and index 4, index 3
            // becomes last; with one message lastPos is -1 and it is cleared by contact number.
            if (localIndex == totalCount - 1) {
                // 删除的是最新一条消息就需要更新积分会话实体
                int lastPos = localIndex - 1;
                if (lastPos >= 0 && lastPos < totalCount) {
                    MsgEntity updateLastMessage = mMessageList.get(lastPos);
                    DataBaseManager.updatePointConversationLastMsg(context, updateLastMessage);
                } else {
                    // 设置为空
                    DataBaseManager.updatePointConversationLastMsg(context, message.getContactNo());
                }
            }
        } else {
            DataBaseManager.deleteMessageById(context, message.getMsgId());
        }

        // Without a presenter only the database changes here.
        if (mPresenter != null) {
            mPresenter.deleteMessage(localIndex, message);
        }
    }

    /**
     * 撤回
     */
    public void cancel() {
        YunXinDepend.getInstance()
                .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060005");
        // Recall needs a connection and MessageUtils.isShowCancelOption to allow it; a failed
        // check only shows a toast, and without a presenter nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(mActivity.that)) {
            if (mActivity != null) {
                mActivity.displayToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u68c0\u67e5\u7f51\u7edc");
            }
        } else {
            if (MessageUtils.isShowCancelOption(mMessage)) {
                if (mPresenter != null) {
                    if (mActivity != null) {
                        mActivity.displayInnerLoadView("\u6d88\u606f\u64a4\u56de\u4e2d...");
                    }
                    mPresenter.sendCancelMessage(mMessage);
                }
            } else {
                if (mActivity != null) {
                    mActivity.displayToast("\u64a4\u56de\u6d88\u606f\u8d85\u8fc72min");
                }
            }
        }
    }

    /**
     * 强制删除
     */
    public void forceDelete() {

    }

    /**
     * 听筒播放
     */
    public void voiceEarpiece() {

    }

    /**
     * 扬声器播放
     */
    public void voiceSpeaker() {

    }

    @Override
    public void onDismiss() {
        // Runs on every close, including outside touches and hideMenu.
        setLongClickViewSelect(false);
    }

    /**
     * set view's focus status for long click view
     */
    public void setLongClickViewSelect(boolean isSelect) {
        if (mLayoutView == null) {
            return;
        }
        if (isSelect) {
            // The background is chosen by isServerMsg when the mask is first created and kept
            // afterwards.
            if (mMaskView == null) {
                mMaskView = new View(context);
                mMaskView.setBackgroundResource(isServerMsg() ? R.drawable.bg_long_click_mask_left : R.drawable.bg_long_click_mask_right);
            }
            // addView throws for a view that already has a parent, so the mask is added only when
            // detached, sized each time to the bubble's current size.
            if (mMaskView.getParent() == null) {
                ViewGroup.LayoutParams params = mMaskView.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(mLayoutView.getWidth(), mLayoutView.getHeight());
                    mMaskView.setLayoutParams(params);
                } else {
                    params.width = mLayoutView.getWidth();
                    params.height = mLayoutView.getHeight();
                }
                mLayoutView.addView(mMaskView);
            }
        } else {
            // Removing only when attached makes repeated dismissals do nothing.
            if (mMaskView != null && mMaskView.getParent() != null) {
                mLayoutView.removeView(mMaskView);
            }
        }
    }

    /**
     * 获取长按子项的位置
     */
    public int getScrollTop() {
        // Item top within its parent plus 20 dp minus 1 px. If 20 dp is 40 px, a top of -30 gives
        // 9 and the menu goes above; -45 gives -6 and it is lowered.
        return getTop() + DimenUtils.dip2px(getContext(), 20) - 1;
    }

    private String getMenuText(int menu) {
        // An unknown type gives an empty label, which measures to just the padding.
        switch (menu) {
            case MenuItemType.TYPE_COPY:
                return "\u590d\u5236";
            case MenuItemType.TYPE_DELETE:
                return "\u5220\u9664";
            case MenuItemType.TYPE_CANCEL:
                return "\u64a4\u56de";
            case MenuItemType.TYPE_VOICE_EARPIECE:
                return "\u542c\u7b52\u64ad\u653e";
            case MenuItemType.TYPE_VOICE_SPEAKER:
                return "\u626c\u58f0\u5668\u64ad\u653e";
            case MenuItemType.TYPE_FORCE_DELETE:
                return "\u5f3a\u5236\u5220\u9664";
            default:
                return "";
        }
    }

    /**
     * 是否在聊天页面
     */
    public boolean isChatFragment() {
        // These activity checks return false until showMessage sets mActivity.
        if (mActivity != null) {
            return mActivity.isChatFragment();
        }
        return false;
    }

    public boolean isPointChatActivity() {
        if (mActivity != null) {
            return mActivity.isPointChatActivity();
        }
        return false;
    }

    /**
     * 是否在群聊页面
     */
    public boolean isGroupChatFragment() {
        if (mActivity != null) {
            return mActivity.isGroupChatFragment();
        }
        return false;
    }

    public void hideChatLayout() {
        // Only the bubble container is hidden; the item's other views keep their visibility.
        ViewUtils.setViewsVisibility(View.GONE, mLayoutView);
    }
}
