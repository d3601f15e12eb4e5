/*
 * Base for binders that each create and fill one kind of chat item view: a subclass names the
 * message types it handles and its view type, builds the view in onCreateView, and fills it from a
 * ChatMsgItem through a ViewHolder in onBindView. msgType and chatRoomInfo are public per-instance
 * state, and clone lets a configured binder be copied.
 */
package com.mivaro.cyzt.chatlist.viewbinder.base;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.model.ChatRoomInfo;
import com.mivaro.cyzt.chatlist.view.ViewHolder;

/**
 * 短消息适配器基类
 */
public abstract class ChatItemViewBinder implements Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String msgType = null; //消息类型
    public ChatRoomInfo chatRoomInfo = null;


    /**
     * 创建view
     *
     * @return view
     */
    public abstract View onCreateView(final ViewGroup parent);

    /**
     * 绑定数据
     *
     * @param holder   view holder
     * @param chatItem 数据项
     */
    public abstract <U> void onBindView(final ViewHolder holder, final ChatMsgItem<U> chatItem);

    /**
     * 获取该view绑定的聊天类型
     *
     * @return 聊天类型
     */
    public abstract String[] getChatType();

    /**
     * 获取view类型
     *
     * @return view类型
     */
    public abstract int getViewType();

    @Override
    public ChatItemViewBinder clone() {
        ChatItemViewBinder clone;
        // A patch registered in changeQuickRedirect, if any, supplies the clone instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 277, new Class[0], ChatItemViewBinder.class);
        if (result.isSupported) {
            return (ChatItemViewBinder) result.result;
        } else {
            try {
                // Object.clone makes a shallow copy, so the copy shares the same chatRoomInfo
                // object and msgType string.
                clone = (ChatItemViewBinder) super.clone();
            } catch (CloneNotSupportedException e) {
                // On this exception the trace is printed and null is returned.
                e.printStackTrace();
                clone = null;
            }
            return clone;
        }
    }
}
