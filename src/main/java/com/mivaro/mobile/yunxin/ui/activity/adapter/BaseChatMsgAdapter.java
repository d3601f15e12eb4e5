/*
 * Abstract base for ListView chat message adapters that take a message list, the current
 * conversation and a string-keyed GIF resource map.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.widget.BaseAdapter;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.HashMap;
import java.util.List;

public abstract class BaseChatMsgAdapter extends BaseAdapter {

    public abstract void setMsgList(List<MsgEntity> list);

    public abstract void setCurConversation(ConversationEntity curConversation);

    public abstract void setGifresMap(HashMap<String, GifResourseEntity> gifresMap);

    /**
     * Does nothing by default; subclasses override it to receive extra data.
     */
    public void putExtraInfo(Object object) {

    }
}
