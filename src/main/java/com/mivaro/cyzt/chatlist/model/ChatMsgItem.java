package com.mivaro.cyzt.chatlist.model;

/**
 * One item of a chat list, carrying a payload of type T that its view binder draws.
 */
public class ChatMsgItem<T> {
}
