/*
 * Runs an HttpServer on a free loopback port that answers each path with the JSON body set through
 * reply, or with 404 and no body when none is set. pointAppAt sends the program's weather, oil and
 * app service addresses here. asked returns the request bodies each path received, so a test can
 * check what was sent. Call stop once a test is done.
 */
package misc;

import com.lanraria.http.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Test helper: a server on this machine that gives set replies by path, for the program's error paths. */
final class Replies implements HttpHandler {

    private final HttpServer server;
    private final Map<String, String> replies = new HashMap<String, String>();
    /** path -> the request bodies sent there, one a line */
    private final Map<String, String> asked = new HashMap<String, String>();

    Replies() throws IOException {
        // Port 0 lets the system pick a free port, which pointAppAt reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Points the program's service settings here. */
    void pointAppAt() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("lanraria.weather.url", base + "/weather?");
        System.setProperty("lanraria.oil.url", base + "/oil?");
        // App service paths keep the /app prefix, so reply keys for them start with /app.
        HttpRequest.host = base + "/app";
    }

    Replies reply(String path, String json) {
        replies.put(path, json);
        return this;
    }

    String asked(String path) {
        // handle fills this map on the server's thread, so reads lock the same object.
        synchronized (asked) {
            return asked.getOrDefault(path, "");
        }
    }

    void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        InputStream in = ex.getRequestBody();
        synchronized (asked) {
            // merge appends each body and a newline to what the path already holds. For example,
            // two requests give "a\nb\n".
            asked.merge(path, new String(in.readAllBytes(), StandardCharsets.UTF_8) + "\n", String::concat);
        }
        String reply = replies.get(path);
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        // A length of -1 tells HttpServer that no body follows, which is what an unset path gets
        // along with 404.
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
