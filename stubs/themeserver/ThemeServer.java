package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Local replacement for the lock-screen theme host (stand-in, HTTP on 127.0.0.1). It serves the
 * files of its data folder: theme_lock/theme_list.json (the list, where "{base}" stands for this
 * server's address) and the pictures it names. Point AppConfig.THEME_LIST_URL at listUrl().
 * Run alone: java themeserver.ThemeServer [port] [data folder]
 */
public class ThemeServer {

    private final HttpServer server;
    private final File dataDir;

    private ThemeServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static ThemeServer start(int port, File dataDir) throws IOException {
        return new ThemeServer(port, dataDir);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String listUrl() {
        return baseUrl() + "/theme_lock/theme_list.json";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath()).getCanonicalFile();
        byte[] body;
        int code = 200;
        if (!file.getPath().startsWith(dataDir.getPath()) || !file.isFile()) {
            code = 404;
            body = "not found".getBytes("UTF-8");
        } else if (file.getName().endsWith(".json")) {
            body = new String(Files.readAllBytes(file.toPath()), "UTF-8")
                    .replace("{base}", baseUrl()).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        File data = new File(args.length > 1 ? args[1] : "stubs/themeserver/data");
        System.out.println("theme list at " + start(port, data).listUrl());
    }
}
