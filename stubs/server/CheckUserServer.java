// Stand-in for the remote-settings server behind check_user.php, which can't be had here: a plain
// Java server on a loopback port. GET /DynamicIsland/APIs/check_user.php answers {"extra": {...}}
// with the settings in settings.properties (read on each request) and needToForceUpdate, "1" when
// the request's version_code is below latest_version_code, else "0". A request that lacks one of
// the four query values, or whose version_code is not a number, gets HTTP 400.
// Run: java stubs/server/CheckUserServer.java [port] [settings file]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class CheckUserServer {
    static final List<String> QUERY = List.of("user_device_serial_no", "time_in_millis", "app_secret_key", "version_code");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path settings = Path.of(args.length > 1 ? args[1] : "stubs/server/settings.properties");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/DynamicIsland/APIs/check_user.php", exchange -> answer(exchange, settings));
        server.start();
        System.out.println("check_user.php stand-in on http://127.0.0.1:" + port + "/DynamicIsland/APIs/check_user.php");
    }

    static void answer(HttpExchange exchange, Path settings) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        Properties values = new Properties();
        try (Reader reader = Files.newBufferedReader(settings)) {
            values.load(reader);
        }
        int status = 400;
        String body = "{\"error\":\"the request needs " + String.join(", ", QUERY) + "\"}";
        if (query.keySet().containsAll(QUERY) && query.get("version_code").matches("\\d+")) {
            int latest = Integer.parseInt(values.getProperty("latest_version_code", "0"));
            values.remove("latest_version_code");
            values.setProperty("needToForceUpdate", Integer.parseInt(query.get("version_code")) < latest ? "1" : "0");
            StringBuilder extra = new StringBuilder();
            for (String key : new TreeSet<>(values.stringPropertyNames())) {
                extra.append(extra.length() == 0 ? "" : ",").append(quote(key)).append(':').append(quote(values.getProperty(key)));
            }
            status = 200;
            body = "{\"extra\":{" + extra + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
