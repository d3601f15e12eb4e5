/*
 * Holds one generic nested interface, Callback2, which declares no members.
 */
package app.callback;

public class CallbackHolder {

    public interface Callback2<T> {
    }

}
