/*
 * Event carrying only a uuid string, which the constructor sets once.
 */
package cn.calvavel.sdk.react.event;

public class DisMissEvent {

    private String uuid;

    public DisMissEvent(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
