/*
 * Stand-in for the hotel's server (its API is in shared/PROJECT.md), which can't be had here. It
 * listens on this machine at the address that the string resource stringurl names and answers from
 * stubs/hotel/data.properties, read anew on every request; it serves the images and PDF menus
 * that the data names from stubs/hotel/ at /files/<name>. The log-in is a licence check: this
 * stand-in always refuses it. The start (Start.java) and the tests run it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class HotelServer {
    public static final int PORT = 8089;
    static final File DATA = new File("stubs/hotel");

    /** The last report of each device, by endpoint and device id, as posted. */
    static final Map<String, Map<String, String>> reports = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", HotelServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static Map<String, String> lastReport(String endpoint, String deviceId) {
        return reports.get(endpoint + " " + deviceId);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = form(exchange);
        Properties data = new Properties();
        try (Reader in = Files.newBufferedReader(new File(DATA, "data.properties").toPath(), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        switch (path.startsWith("/files/") ? "files" : name) {
            case "login-auth.php":
                reply(exchange, 200, "text/plain", "expired");
                break;
            case "api_marquee_event.php":
                reply(exchange, 200, "text/plain", data.getProperty("marquee", ""));
                break;
            case "events.html":
                reply(exchange, 200, "text/html", eventsPage(data));
                break;
            case "api_device_status.php":
                reports.put(name + " " + form.get("device_id"), form);
                reply(exchange, 200, "text/plain", "ok");
                break;
            case "app-version.php":
                reports.put(name + " " + form.get("deviceid"), form);
                reply(exchange, 200, "text/plain", "ok");
                break;
            case "api_promotions.php":
                reply(exchange, 200, "application/json", "{" + images("Promotions", "image_path", data.getProperty("promotions"), base) + "}");
                break;
            case "api_room_details.php":
                reply(exchange, 200, "application/json", "{" + images("Room", "roomimg_image", data.getProperty("room." + form.get("room_id")), base) + "}");
                break;
            case "api_meeting_details.php":
                reply(exchange, 200, "application/json", "{" + images("Meeting", "meetingimg_image", data.getProperty("meeting." + form.get("meeting_id")), base) + "}");
                break;
            case "api_signature_details.php":
                reply(exchange, 200, "application/json", "{" + images("Signature", "signatureimg_image", data.getProperty("signature." + form.get("signature_id")), base) + "}");
                break;
            case "api_dining_details.php":
                String dining = "dining." + form.get("dining_id");
                reply(exchange, 200, "application/json", "{" + images("Dining", "restoimg_image", data.getProperty(dining), base)
                        + "," + pdf("Diningpdf", data, dining, base) + "}");
                break;
            case "api_jivaspa_details.php":
                String spa = "jivaspa." + form.get("jivaspa_id");
                reply(exchange, 200, "application/json", "{" + images("JivaSpa", "jivaspaimg_image", data.getProperty(spa), base)
                        + "," + pdf("JivaSpapdf", data, spa, base) + "}");
                break;
            case "files":
                File file = new File(DATA, name);
                if (file.isFile()) {
                    reply(exchange, 200, name.endsWith(".pdf") ? "application/pdf" : "image/png", Files.readAllBytes(file.toPath()));
                    break;
                }
            default:
                reply(exchange, 404, "text/plain", "not found");
        }
    }

    /** "Array":[{"key":URL},...] for a comma-separated list of file names; [] when there is none. */
    static String images(String array, String key, String names, String base) {
        StringBuilder json = new StringBuilder(quote(array) + ":[");
        if (names != null && !names.trim().isEmpty()) {
            for (String image : names.split(",")) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{").append(quote(key)).append(":").append(quote(base + image.trim())).append("}");
            }
        }
        return json.append("]").toString();
    }

    /** "Array":[{"pdf":URL},{"version":"N"},{"shafile":SHA-1 of the file}], or [] when the data has no PDF. */
    static String pdf(String array, Properties data, String id, String base) throws IOException {
        String name = data.getProperty(id + ".pdf");
        if (name == null) {
            return quote(array) + ":[]";
        }
        return quote(array) + ":[{\"pdf\":" + quote(base + name) + "},{\"version\":" + quote(data.getProperty(id + ".version"))
                + "},{\"shafile\":" + quote(sha1(new File(DATA, name))) + "}]";
    }

    static String eventsPage(Properties data) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Events</title></head><body>"
                + "<marquee>" + escape(data.getProperty("marquee", "")) + "</marquee><h1>Events</h1><ul>");
        for (String event : data.getProperty("events", "").split("\\|")) {
            html.append("<li>").append(escape(event.trim())).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    static String sha1(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(in.readAllBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
