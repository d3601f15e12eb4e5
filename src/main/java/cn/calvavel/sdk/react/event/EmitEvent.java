/*
 * Event pairing a name with a par string; both fields are public.
 */
package cn.calvavel.sdk.react.event;

public class EmitEvent {
    public String name;
    public String par;

    public EmitEvent(String name, String par) {
        this.name = name;
        this.par = par;
    }


}
