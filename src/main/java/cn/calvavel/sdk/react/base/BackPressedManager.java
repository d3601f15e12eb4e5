/*
 * Contract for installing and clearing the back-key handler that an activity consults.
 */
package cn.calvavel.sdk.react.base;

public interface BackPressedManager {

    public void addBackPressedHandler(BackPressedHandler h);

    public void removeBackPressedHandler();

}
