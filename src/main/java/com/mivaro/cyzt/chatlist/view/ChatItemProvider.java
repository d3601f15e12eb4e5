package com.mivaro.cyzt.chatlist.view;

/**
 * Supplies a chat list's view binders.
 */
public interface ChatItemProvider {
}
