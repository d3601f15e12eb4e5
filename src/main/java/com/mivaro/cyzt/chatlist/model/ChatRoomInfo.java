package com.mivaro.cyzt.chatlist.model;

/**
 * The room a chat list belongs to, handed to its view binders.
 */
public class ChatRoomInfo {
}
