// Stand-in for the app's backend and news feed, which can't be had here: an HTTPS server for
// newsfeed.example that keeps users, points and claim cool-downs from the data files in stubs/server/;
// a test can take paths down (503), as a backend that is down answers.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private static final String APP = "com.elbezo.collfixespro";
    private static final List<String> STATE = List.of("/api/user_details.php", "/api/profile.php",
            "/api/status.php", "/api/points.php", "/api/spin_status.php");
    private static final List<String> CLAIM = List.of("/api/claim.php", "/api/add_points.php", "/api/spin_result.php");
    public final HttpsServer server;
    private JSONArray users;
    private JSONObject cooldowns, notice, appData, news;
    /** "email way" -> the time its cool-down ends. */
    private final Map<String, Long> coolingUntil = new HashMap<>();
    private String lastWay, lastToken;
    /** Paths that answer 503, as a backend that is down does. */
    private final Set<String> down = ConcurrentHashMap.newKeySet();

    BackendServer(HttpsServer server) {
        this.server = server;
        server.createContext("/", this::handle);
        load();
    }

    synchronized void load() {
        try {
            users = new JSONArray(StandInServers.read("users.json"));
            cooldowns = new JSONObject(StandInServers.read("cooldowns.json"));
            notice = new JSONObject(StandInServers.read("notice.json"));
            appData = new JSONObject(StandInServers.read("app_data.json"));
            news = new JSONObject(StandInServers.read("news.json"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        coolingUntil.clear();
        lastWay = null;
        lastToken = null;
        down.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path picture = StandInServers.DIR.resolve(path.substring(1));
        if (path.startsWith("/pictures/") && Files.isRegularFile(picture)) {
            StandInServers.send(exchange, 200, "image/png", Files.readAllBytes(picture));
            return;
        }
        if (down.contains(path)) {
            StandInServers.sendJson(exchange, 503, "{}");
            return;
        }
        String reply;
        try {
            reply = answer(path, StandInServers.form(exchange));
        } catch (JSONException e) {
            reply = null;
        }
        StandInServers.sendJson(exchange, reply == null ? 404 : 200, reply == null ? "{}" : reply);
    }

    private synchronized String answer(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/api/notice.php":
                return notice.toString();
            case "/api/app_data.php":
                return appData.toString();
            case "/news/api/v1/news.php":
                return news.toString();
            case "/api/top_users.php":
                return topUsers(form.containsKey("join") ? "joins" : "points");
            default:
                if (!STATE.contains(path) && !CLAIM.contains(path)) {
                    return null;
                }
        }
        String email = form.get("email");
        JSONObject user = user(email);
        if (user == null || !user.getString("password").equals(form.get("password"))) {
            return new JSONObject().put("error", true).put("message", "Wrong email or password").toString();
        }
        if (STATE.contains(path)) {
            return state(email, user).toString();
        }
        lastWay = form.get("way");
        lastToken = form.get("token");
        user.put("points", user.getInt("points") + number(form.get("points")));
        if (cooldowns.has(lastWay)) {
            setCoolDown(email, lastWay);
        }
        return new JSONObject().put("error", false).put("message", "Points added")
                .put("poin", user.getInt("points")).toString();
    }

    /** The user-state reply: a way's status field reads "Claim" or the time left of its cool-down. */
    private JSONObject state(String email, JSONObject user) throws JSONException {
        int points = user.getInt("points");
        JSONObject state = new JSONObject().put("error", false).put("poin", points)
                .put("name", user.getString("name")).put("User_Stat", user.getString("status"))
                .put("profileurl", "https://newsfeed.example/pictures/" + user.getString("picture"))
                .put("equal", String.format(Locale.ROOT, "\u09f3 %.2f", points / appData.getDouble("points_per_taka")));
        for (Iterator<String> ways = cooldowns.keys(); ways.hasNext(); ) {
            String way = ways.next();
            Long until = coolingUntil.get(email + " " + way);
            long left = until == null ? 0 : (until - System.currentTimeMillis() + 999) / 1000;
            state.put(cooldowns.getJSONObject(way).getString("field"), left <= 0 ? "Claim"
                    : String.format(Locale.ROOT, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        }
        return state;
    }

    private String topUsers(String key) throws JSONException {
        List<JSONObject> ranked = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            ranked.add(users.getJSONObject(i));
        }
        ranked.sort((a, b) -> b.optInt(key) - a.optInt(key));
        JSONArray top = new JSONArray();
        for (JSONObject user : ranked) {
            top.put(new JSONObject().put("name", user.getString("name")).put("poin", user.getInt(key)));
        }
        return new JSONObject().put("topuser", top).toString();
    }

    private JSONObject user(String email) {
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString("email").equals(email)) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    /** Whole points; anything else ("A", "0.01") counts 0. */
    private static int number(String points) {
        try {
            return Integer.parseInt(points.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public synchronized int points(String email) {
        return user(email).optInt("points");
    }

    public synchronized String lastWay() {
        return lastWay;
    }

    public synchronized String lastToken() {
        return lastToken;
    }

    /** From now on these paths (e.g. "/api/claim.php") fail with 503, and only these. */
    public void fail(String... paths) {
        down.clear();
        down.addAll(List.of(paths));
    }

    /** Changes a value of the app's Notice entry (e.g. "maintan", "version"). */
    public synchronized void setNotice(String key, String value) {
        JSONArray entries = notice.optJSONArray("Notice");
        for (int i = 0; i < entries.length(); i++) {
            if (entries.optJSONObject(i).optString("name").equals(APP)) {
                try {
                    entries.optJSONObject(i).put(key, value);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    /** Starts the cool-down of a way for a user, as a claim does. */
    public synchronized void setCoolDown(String email, String way) {
        coolingUntil.put(email + " " + way,
                System.currentTimeMillis() + cooldowns.optJSONObject(way).optLong("seconds") * 1000);
    }
}
