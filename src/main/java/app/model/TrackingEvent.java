package app.model;

/** An event sent to /v2/device/event. */
public class TrackingEvent {

    public String name;
    public String value;

    public TrackingEvent(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
