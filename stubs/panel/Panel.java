// Stand-in for the station's panel (its web API), a server that can't be had here. Run from the
// project's root as a single-file program: java stubs/panel/Panel.java [port]
// It listens on this machine and answers the requests the app sends to the panel's host, reached
// through the JVM's HTTP proxy setting: the radio data from radiodata.json beside it, each token
// registration (printed and answered as JSON), and the files of this folder named by the data's URLs.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class Panel {
    static final Path FOLDER = Path.of("stubs", "panel");
    static final Map<String, String> TYPES = Map.of(
            "json", "application/json; charset=utf-8", "png", "image/png",
            "wav", "audio/wav", "html", "text/html; charset=utf-8");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Panel::handle);
        server.start();
        System.out.println("Panel stand-in listening on port " + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/register_id/") && exchange.getRequestMethod().equals("POST")) {
            String token = "";
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair[0].equals("token") && pair.length == 2) token = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
            System.out.println("Token registered: " + token);
            send(exchange, 200, "json", ("{\"registered\":" + !token.isEmpty() + "}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = path.startsWith("/api/app/") ? FOLDER.resolve("radiodata.json")
                : FOLDER.resolve(path.substring(path.lastIndexOf('/') + 1));
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (path.endsWith("/") && !path.startsWith("/api/app/") || !Files.isRegularFile(file)) {
            send(exchange, 404, "html", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        send(exchange, 200, name.substring(name.lastIndexOf('.') + 1), Files.readAllBytes(file));
    }

    static void send(HttpExchange exchange, int status, String extension, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(extension, "application/octet-stream"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
