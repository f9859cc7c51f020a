// Stand-in for the app's API server, which can't be had here: JDK only, listening on this machine.
// It takes the remove-ads form that InAppPurchase.purchaseOKApi posts, keeps the last report of each
// device and prints it, and answers the StatusMessageResponse JSON.
// Start: java stubs/ApiServer.java [port]   (port 8080 by default, where ApiClient.BASE_URL points)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    static final String[] FIELDS = {"acc-key", "device_type", "device_unique_no", "buy_remove_ads_time",
            "remove_buy_ads_status", "product_code", "remove_ads_exipre_time"};
    static final Map<String, Map<String, String>> purchases = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/remove_ads", ApiServer::removeAds);
        server.start();
        System.out.println("API stand-in on http://localhost:" + port + "/remove_ads");
    }

    static void removeAds(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        List<String> missing = new ArrayList<>();
        for (String field : FIELDS) {
            if (form.getOrDefault(field, "").isEmpty()) {
                missing.add(field);
            }
        }
        String reply;
        if (missing.isEmpty()) {
            boolean known = purchases.put(form.get("device_unique_no"), form) != null;
            System.out.println((known ? "updated " : "new ") + form);
            reply = "{\"status\":\"true\",\"msg\":\"Remove ads " + (known ? "updated" : "saved") + "\"}";
        } else {
            reply = "{\"status\":\"false\",\"msg\":\"Missing: " + String.join(", ", missing) + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
