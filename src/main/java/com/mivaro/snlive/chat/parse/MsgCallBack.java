/*
 * A receiver that ParseManager notifies with each dispatched Result2.
 */
package com.mivaro.snlive.chat.parse;

public interface MsgCallBack {
    void getMsg(Result2 result2);
}
