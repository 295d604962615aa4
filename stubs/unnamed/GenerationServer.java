// Stand-in for the app's server: HTTPS on localhost answering GET /api/jobs/<id> with
// {"state": <state>} for the state it was given (an Integer state answers that status with no
// body), 404 for an unknown id and 401 for a token other than its own. Its self-signed
// certificate (localhost, 127.0.0.1) is made at start with the JDK's keytool; the console and
// the tests trust it by installing `context`'s socket factory as HttpsURLConnection's default.
// Under Robolectric the JDK's TLS needs Conscrypt off: @ConscryptMode(ConscryptMode.Mode.OFF).
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public final class GenerationServer {
    public final String token;
    public final Map<String, Object> states = new ConcurrentHashMap<>();
    public final AtomicInteger requests = new AtomicInteger();
    public final SSLContext context;
    public final HttpsServer server;

    public GenerationServer(String token) throws Exception {
        this.token = token;
        char[] pass = "stand-in".toCharArray();
        File file = new File(Files.createTempDirectory("server").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
                "-validity", "30", "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(pass), "-keypass", new String(pass)).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, pass);
        }
        file.delete();
        file.getParentFile().delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(keys);
        context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/api/jobs/", this::answer);
        server.start();
    }

    public String base() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Object state = states.get(exchange.getRequestURI().getPath().substring("/api/jobs/".length()));
        byte[] body = null;
        int status;
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
        } else if (state == null) {
            status = 404;
        } else if (state instanceof Integer) {
            status = (Integer) state;
        } else {
            status = 200;
            body = ("{\"state\":" + JSONObject.quote(state.toString()) + "}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
