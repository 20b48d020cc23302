// Stand-in for the app-list server, which can't be had: a JDK HttpServer on the host and port of
// SecureEnvironment's "dlink". GET <dlink>/<sid or eid>/<aid>/<package> answers with
// applist/<package>.json from stubs/data, "${dlink}" in it replaced by the dlink; GET
// <dlink>/icons/<file> serves that icon from stubs/data/icons; anything else is 404.
package standin;

import com.pelvetro.call.SecureEnvironment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class AppListServer implements HttpHandler {

    private final String dlink = SecureEnvironment.getString("dlink");
    private final HttpServer server;

    public AppListServer() throws IOException {
        URI uri = URI.create(dlink);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(URI.create(dlink).getPath().length() + 1);
        String[] parts = path.split("/");
        byte[] body = null;
        if (parts.length == 3 && parts[1].equals(SecureEnvironment.getString("aid"))
                && (parts[0].equals(SecureEnvironment.getString("sid")) || parts[0].equals(SecureEnvironment.getString("eid")))) {
            byte[] json = read("/applist/" + parts[2] + ".json");
            if (json != null) {
                body = new String(json, StandardCharsets.UTF_8).replace("${dlink}", dlink).getBytes(StandardCharsets.UTF_8);
            }
        } else if (parts.length == 2 && parts[0].equals("icons")) {
            body = read("/icons/" + parts[1]);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = AppListServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
