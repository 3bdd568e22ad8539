package app.model;

/** The session config: the advertising id and whether ad tracking is enabled. */
public class ServerConfig {

    public String key;
    public boolean enabled;

    public ServerConfig(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
