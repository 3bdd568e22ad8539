package app.model;

/** The session config: the advertising id and whether ad tracking is enabled. */
public class ServerConfig {

    public String advertisingId;
    public boolean trackingEnabled;

    public ServerConfig(String advertisingId, boolean trackingEnabled) {
        this.advertisingId = advertisingId;
        this.trackingEnabled = trackingEnabled;
    }
}
