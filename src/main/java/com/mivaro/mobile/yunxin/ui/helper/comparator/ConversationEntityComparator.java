/*
 * Sorts conversations newest first by time. It uses the last message entity's time when there is
 * one and the conversation's own last message time otherwise, so conversations with and without an
 * entity can be mixed.
 */
package com.mivaro.mobile.yunxin.ui.helper.comparator;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;

import java.io.Serializable;
import java.util.Comparator;

public class ConversationEntityComparator implements Serializable, Comparator<ConversationEntity> {

    @Override
    public int compare(ConversationEntity placesEntityX, ConversationEntity placesEntityY) {
        if (placesEntityX.getLastMsgEntity() != null && placesEntityY.getLastMsgEntity() != null) {
            return (placesEntityX.getLastMsgEntity() == null || placesEntityY.getLastMsgEntity() == null) ? 0 : compare(placesEntityX.getLastMsgEntity().getMsgTime(), placesEntityY.getLastMsgEntity().getMsgTime());
        } else if (placesEntityX.getLastMsgEntity() == null && placesEntityY.getLastMsgEntity() != null) {
            return compare(placesEntityX.getLastMsgTime(), placesEntityY.getLastMsgEntity().getMsgTime());
        } else if (placesEntityX.getLastMsgEntity() == null || placesEntityY.getLastMsgEntity() != null) {
            return compare(placesEntityX.getLastMsgTime(), placesEntityY.getLastMsgTime());
        } else {
            return compare(placesEntityX.getLastMsgEntity().getMsgTime(), placesEntityY.getLastMsgTime());
        }
    }

    /**
     * Sorts in descending order: compare(200, 100) returns -1, so the later time comes first, and
     * equal times return 0.
     */
    int compare(long x, long y) {
        return x == y ? 0 : x > y ? -1 : 1;
    }
}
