package app.callback;

import app.model.ServerConfig;

/** Receives the server config (advertising id and tracking flag) that starts a session. */
public interface ConfigCallback {
    void onConfig(ServerConfig session);
}
