// Stand-in for the app's servers, which can't be had here: starts the backend/news feed stand-in and
// the survey stand-in once per JVM over HTTPS (certificate from the build's test keystore).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
    /** The data files, relative to the working directory (the project directory under Maven). */
    static final Path DIR = Paths.get("stubs", "server");
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "stand-in-server");
        thread.setDaemon(true);
        return thread;
    });
    private static BackendServer backend;
    private static SurveyServer survey;

    private StandInServers() {
    }

    /** Binds newsfeed.example (127.0.0.1:443) and wss.pollfish.com (127.0.0.2:443) once per JVM. */
    public static synchronized void start() {
        if (backend != null) {
            return;
        }
        try {
            char[] password = System.getProperty("test.tls.password").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer backendHttp = listen("127.0.0.1", ssl);
            HttpsServer surveyHttp = listen("127.0.0.2", ssl);
            backend = new BackendServer(backendHttp);
            survey = new SurveyServer(surveyHttp);
            backendHttp.start();
            surveyHttp.start();
        } catch (BindException e) {
            // already bound in this JVM
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reloads the data files and forgets cool-downs, calls and survey availability. */
    public static synchronized void reset() {
        backend.load();
        survey.load();
    }

    public static BackendServer backend() {
        return backend;
    }

    public static SurveyServer survey() {
        return survey;
    }

    private static HttpsServer listen(String address, SSLContext ssl) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(POOL);
        return server;
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(DIR.resolve(file)), StandardCharsets.UTF_8);
    }

    /** The form-encoded POST body (Volley ends it with '&'). */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
