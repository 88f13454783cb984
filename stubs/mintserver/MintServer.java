// Stand-in for the crash SDK's collection server: keeps the actions Mint.flush() posts to it (loopback, free port).
package mintserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MintServer implements AutoCloseable {

    /** One post as received: the app key, the HEC token (null for other sessions) and the actions, one JSON text each. */
    public static class Batch {
        public final String key;
        public final String token;
        public final List<String> actions;

        Batch(String key, String token, List<String> actions) {
            this.key = key;
            this.token = token;
            this.actions = actions;
        }
    }

    private final HttpServer server;
    private final List<Batch> batches = new CopyOnWriteArrayList<Batch>();

    public MintServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String key = exchange.getRequestHeaders().getFirst("X-Mint-Key");
                List<String> actions = new ArrayList<String>();
                for (String line : read(exchange.getRequestBody()).split("\n")) {
                    if (!line.isEmpty()) actions.add(line);
                }
                String reply;
                int status;
                if (key == null) {
                    status = 401;
                    reply = "{\"error\":\"no app key\"}";
                } else {
                    batches.add(new Batch(key, exchange.getRequestHeaders().getFirst("X-Mint-Token"), actions));
                    status = 200;
                    reply = "{\"received\":" + actions.size() + "}";
                }
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    /** The URL to set as the system property mint.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Batch> batches() {
        return batches;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
