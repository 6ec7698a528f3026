package checkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app-check server at https://config.example/loadDataCheck/ that
 * SplashLoadActivity asks, which can't be had. It listens on 127.0.0.1 over HTTPS with the
 * self-signed certificate for config.example in checkserver.p12 (password "checkserver"), and
 * answers GET /loadDataCheck/&lt;package&gt;101 with that package's entry in the data file, a
 * properties file (package name = JSON with value, pknamenew, accnewid), read on every request.
 * An unknown package or path gets 404.
 * Start: java -cp target/classes checkserver.CheckServer &lt;port&gt; &lt;data file&gt; (from the repo
 * root, where stubs/checkserver/checkserver.p12 is found).
 */
public final class CheckServer {
    private static final String PREFIX = "/loadDataCheck/";
    private static final String SUFFIX = "101";
    private static final Path KEYSTORE = Paths.get("stubs", "checkserver", "checkserver.p12");
    private static final char[] PASSWORD = "checkserver".toCharArray();

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("check server on https://127.0.0.1:" + args[0] + PREFIX + " answering from " + args[1]);
    }

    public static HttpsServer start(int port, Path dataFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PREFIX, exchange -> answer(exchange, dataFile));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path dataFile) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.endsWith(SUFFIX) ? path.substring(PREFIX.length(), path.length() - SUFFIX.length()) : "";
        Properties entries = new Properties();
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            entries.load(reader);
        }
        String entry = "GET".equals(exchange.getRequestMethod()) ? entries.getProperty(name) : null;
        byte[] body = (entry != null ? entry : "not found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", entry != null ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(entry != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
