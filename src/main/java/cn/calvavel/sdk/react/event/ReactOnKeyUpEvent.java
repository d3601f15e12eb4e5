/*
 * Has no fields, so receivers can only tell it apart by its type.
 */
package cn.calvavel.sdk.react.event;

/**
 * 按键事件
 */
public class ReactOnKeyUpEvent {

    public ReactOnKeyUpEvent() {
    }
}
