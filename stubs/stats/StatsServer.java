// Stand-in for the ad stats server (not the real one): listens on this machine, prints each post
// it gets and keeps its body for whoever reads next().
package stats;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StatsServer {
    private final HttpServer server;
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

    /** Serves the host, port and path of the given address. */
    public StatsServer(String address) throws IOException {
        URL url = new URL(address);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("stats server got " + exchange.getRequestMethod() + " " + url.getPath() + ": " + body);
                posts.add(body);
                exchange.sendResponseHeaders(204, -1);
            }
            exchange.close();
        });
        server.start();
    }

    /** The next post's body, or null when none arrives within the time given. */
    public String next(long timeoutMs) throws InterruptedException {
        return posts.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}
