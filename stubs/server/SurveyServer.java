// Stand-in for the survey server, which can't be had here: an HTTPS server for wss.pollfish.com that
// answers device registrations from the surveys per api key in stubs/server/surveys.json and records
// every call.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyServer {
    public final HttpsServer server;
    private JSONObject surveys;
    private final List<String> calls = new ArrayList<>();
    private boolean available;

    SurveyServer(HttpsServer server) {
        this.server = server;
        server.createContext("/v2/device/", this::handle);
        load();
    }

    synchronized void load() {
        try {
            surveys = new JSONObject(StandInServers.read("surveys.json"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        calls.clear();
        available = true;
    }

    /** register: 200 + the key's survey, 204 when it has none, 406 for an unknown key; info, event: 200 {}. */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = StandInServers.form(exchange);
        int code = 200;
        String body = "{}";
        synchronized (this) {
            calls.add(path);
            if (path.equals("/v2/device/register")) {
                JSONArray list = surveys.optJSONArray(form.get("api_key"));
                JSONObject survey = list == null ? null : list.optJSONObject(0);
                code = list == null ? 406 : available && survey != null ? 200 : 204;
                body = code == 200 ? survey.toString() : "";
            }
        }
        StandInServers.sendJson(exchange, code, body);
    }

    /** The paths received, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized void setSurveyAvailable(boolean available) {
        this.available = available;
    }
}
