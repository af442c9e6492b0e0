package jwms;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the carrier's JWMS server, which can't be had here. It listens on 127.0.0.1,
 * keeps its accounts in a JSON file (stubs/jwms/accounts.json unless another is given: each
 * account is a usage result plus its password) and answers the app's two form POSTs in the
 * envelope the app reads: {"ok": true|false, "message": ..., "result": ...}.
 */
public class JwmsStandIn {

    public static final Path DEFAULT_ACCOUNTS = Paths.get("stubs", "jwms", "accounts.json");

    private static final ObjectMapper JSON = new ObjectMapper();

    private final JsonNode accounts;
    private final HttpServer server;

    /**
     * Starts serving at once.
     *
     * @param port the port on 127.0.0.1, 0 for any free one
     * @param accountsFile the JSON array of accounts
     */
    public JwmsStandIn(int port, Path accountsFile) throws IOException {
        accounts = JSON.readTree(accountsFile.toFile());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for the app's jwms.url setting. It ends in "/", as the app expects. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/jwms/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The app adds "/auth/..." to a base that ends in "/", so the path holds "//": match the end.
        String path = exchange.getRequestURI().getPath();
        ObjectNode answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer = refusal("Only POST is served");
        } else if (path.endsWith("/auth/getphoneauthplan")) {
            answer = login(readForm(exchange));
        } else if (path.endsWith("/ecc/getphoneusage")) {
            answer = usage(readForm(exchange));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private ObjectNode login(Map<String, String> form) {
        String number = withoutLeadingZero(form.get("phoneno"));
        for (JsonNode account : accounts) {
            if (account.get("phonenumber").asText().equals(number)) {
                if (!account.get("password").asText().equals(form.get("password"))) {
                    return refusal("Incorrect password for " + form.get("phoneno"));
                }
                ObjectNode result = JSON.createObjectNode();
                result.set("phoneid", account.get("phoneid"));
                result.set("phonenumber", account.get("phonenumber"));
                return success(result);
            }
        }
        return refusal("No account for phone number " + form.get("phoneno"));
    }

    private ObjectNode usage(Map<String, String> form) {
        String number = withoutLeadingZero(form.get("phoneno"));
        for (JsonNode account : accounts) {
            if (account.get("phoneid").asText().equals(form.get("phoneid"))
                    && account.get("phonenumber").asText().equals(number)) {
                ObjectNode result = account.deepCopy();
                result.remove("password");
                return success(result);
            }
        }
        return refusal("No phone with id " + form.get("phoneid") + " and number " + form.get("phoneno"));
    }

    private static String withoutLeadingZero(String number) {
        return number != null && number.startsWith("0") ? number.substring(1) : number;
    }

    private static ObjectNode success(JsonNode result) {
        ObjectNode answer = JSON.createObjectNode().put("ok", true).put("message", "OK");
        answer.set("result", result);
        return answer;
    }

    private static ObjectNode refusal(String message) {
        return JSON.createObjectNode().put("ok", false).put("message", message);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Runs by hand: [port, default 8080] [accounts file]. Stops when the process is ended. */
    public static void main(String[] args) throws IOException {
        JwmsStandIn standIn = new JwmsStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : DEFAULT_ACCOUNTS);
        System.out.println("JWMS stand-in at " + standIn.url());
    }
}
