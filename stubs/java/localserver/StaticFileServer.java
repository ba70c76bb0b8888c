/*
 * Replacement for the servers the app fetches from, which can't be reached from here: the
 * more-apps feed with its pictures and the two GIF servers. It is a plain static file server on
 * this machine (127.0.0.1, port 80, as the app's URLs name no port) over stubs/www; stubs/hosts
 * points the servers' names at it (java -Djdk.net.hosts.file=stubs/hosts). Every server is served
 * from the one folder by path alone, since their paths don't overlap.
 */
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StaticFileServer {
    // A system property, not a field: a test runner may load this class more than once in a process.
    private static final String RUNNING = "localserver.running";

    private StaticFileServer() {}

    /** Starts the server once for this process, over the given folder. */
    public static synchronized void start(File root) throws IOException {
        if (Boolean.getBoolean(RUNNING)) return;
        File base = root.getCanonicalFile();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        http.createContext("/", exchange -> {
            File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = file.isFile() && file.toPath().startsWith(base.toPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            if (found) exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        System.setProperty(RUNNING, "true");
    }

    private static String contentType(String name) {
        if (name.endsWith(".xml")) return "text/xml";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }
}
