/*
 * Base for the chat card item factories: it keeps the long-click listener given at construction,
 * plus a group id and catalog id set later through setters. The subclasses in this document
 * forward an item's adapter position to the listener on long press, and pass groupId and catalogId
 * to InterestGroupHidePointUtils when a card is tapped.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItemFactory;

/**
 * 聊天的Recyclerview item和AssemblyRecyclerItem的基类
 */
public abstract class BaseGroupRecyclerItemFactory<ITEM extends AssemblyRecyclerItem> extends AssemblyRecyclerItemFactory{

    public static ChangeQuickRedirect changeQuickRedirect;
    protected OnChatViewLongClickListener mLongClickListener;
    /**
     * Stays null until setGroupId is called, and subclasses forward it to the analytics call as it
     * is, so callers should set it before any item is tapped.
     */
    protected String groupId;
    protected String catalogId;

    public BaseGroupRecyclerItemFactory(OnChatViewLongClickListener mLongClickListener){
        this.mLongClickListener = mLongClickListener;
    }

    public void setGroupId(String groupId){
        this.groupId = groupId;
    }

    public void setCatalogId(String catalogId){
        this.catalogId = catalogId;
    }
}
