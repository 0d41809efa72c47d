/*
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on this machine
 * that serves what the app asks for from files, read anew on each request.
 *   GET /category/KEY     -> DATA/category/KEY.json
 *   GET /attachment/NAME  -> DATA/attachment/NAME
 * Anything else, or a missing file, is 404.
 * Run: java stubs/server/CategoryServer.java [port, 8080] [data folder, stubs/server/data]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CategoryServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/category/", exchange -> send(exchange, data.resolve("category")
                .resolve(name(exchange, "/category/") + ".json"), "application/json; charset=utf-8"));
        server.createContext("/attachment/", exchange -> send(exchange, data.resolve("attachment")
                .resolve(name(exchange, "/attachment/")), "application/octet-stream"));
        server.start();
        System.out.println("Serving " + data.toAbsolutePath() + " on http://localhost:" + port);
    }

    private static String name(HttpExchange exchange, String prefix) {
        return exchange.getRequestURI().getPath().substring(prefix.length());
    }

    private static void send(HttpExchange exchange, Path file, String contentType) throws IOException {
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
