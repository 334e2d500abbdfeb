package virusserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Local replacement for the virus-report service (stand-in, HTTP on 127.0.0.1). Its data file
 * lists known-bad files, one a line: "<md5> <engine>:<verdict> ...". Every engine named in the
 * file checks every file it knows.
 * GET /file/report?resource=<md5>: the report (response_code 1, positives, total, scans) for a
 * listed or uploaded hash; response_code 0 for any other.
 * POST /file/scan with the file's bytes as body: hashes them and answers md5 and scan_id; the
 * report for that hash is found from then on.
 * Point AppConfig.VIRUS_REPORT_URL at baseUrl(). Run alone: java virusserver.VirusReportServer
 * [port] [data file]
 */
public class VirusReportServer {

    private final HttpServer server;
    private final Map<String, Map<String, String>> badFiles = new HashMap<>();
    private final Set<String> engines = new TreeSet<>();
    private final Set<String> uploaded = Collections.synchronizedSet(new HashSet<String>());
    private final Gson gson = new Gson();
    private int scanCount;

    private VirusReportServer(int port, File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath())) {
            String[] parts = line.trim().split("\\s+");
            if (parts[0].isEmpty() || parts[0].startsWith("#")) {
                continue;
            }
            Map<String, String> verdicts = new TreeMap<>();
            for (int i = 1; i < parts.length; i++) {
                String[] verdict = parts[i].split(":", 2);
                verdicts.put(verdict[0], verdict.length > 1 ? verdict[1] : "malware");
            }
            badFiles.put(parts[0].toLowerCase(), verdicts);
            engines.addAll(verdicts.keySet());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/file/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Ignores any API key, which the real service requires.
                String md5 = queryParameter(exchange, "resource");
                if (md5 == null) {
                    send(exchange, 400, null);
                } else {
                    send(exchange, 200, report(md5.toLowerCase()));
                }
            }
        });
        server.createContext("/file/scan", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, null);
                } else {
                    // Hashes the raw body; the real service takes the file as a multipart form
                    // field, so a multipart upload here is hashed form and all.
                    send(exchange, 200, takeFile(exchange.getRequestBody()));
                }
            }
        });
        server.start();
    }

    public static VirusReportServer start(int port, File dataFile) throws IOException {
        return new VirusReportServer(port, dataFile);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> report(String md5) {
        Map<String, Object> json = new LinkedHashMap<>();
        Map<String, String> verdicts = badFiles.get(md5);
        Map<String, Object> scans = new TreeMap<>();
        json.put("resource", md5);
        // An uploaded hash gets a finished report at once with no positives, where the real
        // service answers response_code -2 until its scan ends.
        if (verdicts == null && !uploaded.contains(md5)) {
            json.put("response_code", 0);
            json.put("verbose_msg", "The requested resource is not among the finished, queued or pending scans");
            json.put("scans", scans);
            return json;
        }
        for (String engine : engines) {
            String result = verdicts == null ? null : verdicts.get(engine);
            Map<String, Object> scan = new LinkedHashMap<>();
            scan.put("detected", result != null);
            scan.put("result", result);
            scans.put(engine, scan);
        }
        json.put("response_code", 1);
        json.put("verbose_msg", "Scan finished, information embedded");
        json.put("md5", md5);
        json.put("scan_id", md5 + "-report");
        json.put("positives", verdicts == null ? 0 : verdicts.size());
        json.put("total", engines.size());
        json.put("scans", scans);
        return json;
    }

    private Map<String, Object> takeFile(InputStream body) throws IOException {
        String md5;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = body.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            md5 = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        uploaded.add(md5);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("response_code", 1);
        json.put("verbose_msg", "Scan request successfully queued, come back later for the report");
        json.put("resource", md5);
        json.put("md5", md5);
        synchronized (this) {
            json.put("scan_id", md5 + "-" + (++scanCount));
        }
        return json;
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private void send(HttpExchange exchange, int code, Map<String, Object> json) throws IOException {
        byte[] body = (json == null ? "" : gson.toJson(json)).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/virusserver/data/virus_reports.txt");
        System.out.println("virus reports at " + start(port, data).baseUrl());
    }
}
