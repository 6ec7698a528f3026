package app.core.resolver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test pages served from this machine (127.0.0.1, a free port). */
public final class LocalServer {
    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final CountDownLatch stopped = new CountDownLatch(1);
    /** Path -> the Cookie header of its last request ("" without one). */
    public final Map<String, String> requests = new ConcurrentHashMap<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so a held request never blocks the
        // pages.
        server.setExecutor(threads);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Answers path (and below) with status and body; a 3xx body is the Location. */
    public LocalServer page(String path, int status, String body) {
        server.createContext(path, exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            // Keyed by the requested path, not the context path, so a request below a context is
            // recorded under its full path.
            requests.put(exchange.getRequestURI().getPath(), cookie == null ? "" : cookie);
            if (status >= 300 && status < 400) {
                exchange.getResponseHeaders().add("Location", body);
            }
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        return this;
    }

    /** Media below path never answers, so a player keeps loading it. */
    public LocalServer hold(String path) {
        server.createContext(path, exchange -> {
            requests.put(exchange.getRequestURI().getPath(), "");
            try {
                // Waits until stop() releases the latch, or 20 s, so no response starts while a
                // test runs.
                stopped.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        return this;
    }

    public void stop() {
        // Released before the server stops, so held handlers return and their threads end.
        stopped.countDown();
        server.stop(0);
        threads.shutdownNow();
    }

    /** Runs the main looper until done holds (10 s at most). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the results posted to the main looper; the sleep gives server and worker
            // threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
