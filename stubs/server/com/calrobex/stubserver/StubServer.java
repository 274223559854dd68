/*
 * Stand-in of the app's REST server (/rms/...) and analytics server (/analytics/events) for tests
 * and local runs. It keeps its state in memory (accounts, devices, preferences per user, loyalty
 * balances, issued and closed promotion codes, analytics received), seeded from /catalogue.json at
 * start, and answers the calls of the app (com.calrobex.api.constant) signed as WebUtil signs them.
 */
package com.calrobex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StubServer {

    private static final List<String> AUTH_PARAMS = List.of("api_key", "timestamp", "signature");
    private static final List<String> SIGN_UP_FIELDS = List.of("username", "password", "password_confirmation",
            "email", "firstname", "surname", "mobilenumber");
    private static final List<String> PROFILE_FIELDS = List.of("firstname", "surname", "mobilenumber", "email",
            "post_code", "gender", "icno", "nationality", "dob", "username");

    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Map<String, Object> catalogue;
    private final List<Map<String, Object>> users;
    private final List<Map<String, Object>> devices = new ArrayList<>();
    private final Map<Integer, Map<String, Boolean>> preferences = new LinkedHashMap<>();
    // code -> {id (promotion), user_id, code, status}
    private final Map<String, Map<String, Object>> codes = new LinkedHashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();

    /** A refusal: answered with the error body and this status. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/catalogue.json")) {
            catalogue = mapper.readValue(in, Map.class);
        }
        users = (List<Map<String, Object>>) catalogue.get("users");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<Map<String, Object>> devices() {
        return copy(devices);
    }

    /** The analytics events received, in order. */
    public synchronized List<Map<String, Object>> analytics() {
        return copy(events);
    }

    /** The stored account, with its password and loyalty accounts; null when there is none. */
    public synchronized Map<String, Object> user(String username) {
        Map<String, Object> u = findUser(username);
        return u == null ? null : copy(u);
    }

    // ---- request handling ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String note = "";
        byte[] body;
        String type = "application/json";
        try {
            if (method.equals("GET") && path.matches("/images/\\w+\\.png")) {
                body = image(path);
                type = "image/png";
            } else {
                body = mapper.writeValueAsBytes(dispatch(ex, method, path));
            }
        } catch (Refusal r) {
            status = r.status;
            note = " " + r.getMessage();
            body = error(status, r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            note = " " + e;
            body = error(status, "Server error");
        }
        System.out.println(method + " " + path + " " + status + note);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private byte[] error(int status, String message) throws IOException {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("status", status);
        err.put("error", true);
        err.put("error_message", message);
        err.put("message", message);
        return mapper.writeValueAsBytes(err);
    }

    private Object dispatch(HttpExchange ex, String method, String path) throws Exception {
        String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String[]> pairs = new ArrayList<>();
        parseForm(ex.getRequestURI().getRawQuery(), pairs);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(raw, pairs);
        }
        Map<String, String> p = checkAuth(method, path, pairs);

        // A trailing number is the path parameter: /rms/mobileuser/get/3 -> "rms/mobileuser/get", 3
        String route = path.substring(1);
        Integer arg = null;
        int slash = route.lastIndexOf('/');
        if (slash > 0 && route.substring(slash + 1).matches("\\d+")) {
            arg = Integer.valueOf(route.substring(slash + 1));
            route = route.substring(0, slash);
        }
        Object payload = switch (method + " " + route) {
            case "POST rms/mobileuser/login" -> login(p);
            case "POST rms/mobileuser/signup" -> signUp(p);
            case "GET rms/mobileuser/get", "GET rms/loyalty/user" -> view(userById(arg));
            case "POST rms/mobileuser/update" -> Map.of("mobileuser", updateUser(userById(arg), p));
            case "POST rms/mobileuser/password" -> changePassword(userById(arg), p);
            case "POST rms/devices" -> registerDevice(p);
            case "GET rms/preferences" -> preferenceList(userById(arg));
            case "POST rms/preferences/update" -> updatePreferences(userById(arg), p);
            case "GET rms/loyalty/rules/burn" -> withUser(arg, "burn_rules");
            case "GET rms/loyalty/rules/earn" -> withUser(arg, "earn_rules");
            case "GET rms/promotions" -> currentPromotions(userById(arg));
            case "POST rms/promotions/redeem" -> redeem(arg, p);
            case "POST rms/promotions/closeloop" -> closeLoop(arg, p);
            case "GET rms/ads" -> copy(catalogue.get("ads"));
            case "GET rms/stores" -> copy(catalogue.get("stores"));
            case "GET rms/products/category" -> copy(catalogue.get("categories"));
            case "POST analytics/events" -> analyticsUpload(raw);
            default -> throw new Refusal(404, "Not found");
        };
        if (route.equals("rms/mobileuser/update")) {
            return payload;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 200);
        reply.put("error", false);
        reply.put("error_message", null);
        reply.put("response", payload);
        return reply;
    }

    private static void parseForm(String text, List<String[]> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String part : text.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            into.add(new String[]{URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8)});
        }
    }

    /** Checks api_key and signature; returns the other params (first value of each name, in order). */
    @SuppressWarnings("unchecked")
    private Map<String, String> checkAuth(String method, String path, List<String[]> pairs) throws Exception {
        Map<String, String> auth = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        List<String[]> signed = new ArrayList<>();
        for (String[] pair : pairs) {
            if (AUTH_PARAMS.contains(pair[0])) {
                auth.putIfAbsent(pair[0], pair[1]);
            } else {
                params.putIfAbsent(pair[0], pair[1]);
                signed.add(pair);
            }
        }
        Map<String, String> keys = (Map<String, String>) catalogue.get("auth");
        if (!keys.get("api_key").equals(auth.get("api_key"))) {
            throw new Refusal(401, "Invalid API key");
        }
        signed.sort(Comparator.<String[], String>comparing(a -> a[0]).thenComparing(a -> a[1]));
        String joined = signed.stream().map(a -> a[0] + "=" + a[1]).collect(Collectors.joining("&"));
        String text = keys.get("api_secret") + "\n" + method + "\n" + path + "\n" + auth.get("timestamp") + "\n" + joined;
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        if (auth.get("timestamp") == null || !hex.toString().equals(auth.get("signature"))) {
            throw new Refusal(401, "Invalid signature");
        }
        return params;
    }

    // ---- accounts ----

    private Map<String, Object> findUser(String username) {
        return users.stream().filter(u -> u.get("username").equals(username)).findFirst().orElse(null);
    }

    private Map<String, Object> userById(Integer id) {
        return users.stream().filter(u -> u.get("id").equals(id)).findFirst()
                .orElseThrow(() -> new Refusal(404, "User not found"));
    }

    /** The account as BeanMobileUser, without its password. */
    private Map<String, Object> view(Map<String, Object> user) {
        Map<String, Object> v = copy(user);
        v.remove("password");
        return v;
    }

    /** The account as BeanLogin. */
    private Map<String, Object> loginView(Map<String, Object> user) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String key : List.of("id", "username", "firstname", "surname", "mobilenumber", "email",
                "application_id", "company_id")) {
            v.put(key, user.get(key));
        }
        return v;
    }

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, Object> user = findUser(p.get("username"));
        if (user == null || !user.get("password").equals(p.get("password"))) {
            throw new Refusal(401, "Invalid username or password");
        }
        return loginView(user);
    }

    private static void checkEmail(String email) {
        if (email == null || !email.contains("@") || !email.substring(email.indexOf('@')).contains(".")) {
            throw new Refusal(400, "Invalid email address");
        }
    }

    private Map<String, Object> signUp(Map<String, String> p) {
        for (String field : SIGN_UP_FIELDS) {
            if (p.get(field) == null || p.get(field).trim().isEmpty()) {
                throw new Refusal(400, "Missing field: " + field);
            }
        }
        if (!p.get("password").equals(p.get("password_confirmation"))) {
            throw new Refusal(400, "Password and confirmation do not match");
        }
        checkEmail(p.get("email"));
        if (findUser(p.get("username")) != null) {
            throw new Refusal(409, "Username already taken");
        }
        int id = users.stream().mapToInt(u -> (Integer) u.get("id")).max().orElse(0) + 1;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        for (String field : SIGN_UP_FIELDS) {
            if (!field.equals("password_confirmation")) {
                user.put(field, p.get(field));
            }
        }
        for (String field : List.of("post_code", "dob", "gender", "nationality", "icno")) {
            user.put(field, "");
        }
        user.put("application_id", catalogue.get("application_id"));
        user.put("company_id", catalogue.get("company_id"));
        Map<String, Object> loyalty = new LinkedHashMap<>();
        loyalty.put("id", id);
        loyalty.put("loyalty_card_number", String.format("6001%012d", id));
        loyalty.put("stamps", "0");
        user.put("loyaltyuser", new ArrayList<>(List.of(loyalty)));
        users.add(user);
        return loginView(user);
    }

    private Map<String, Object> updateUser(Map<String, Object> user, Map<String, String> p) {
        checkEmail(p.get("email"));
        String username = p.get("username");
        if (username != null && !username.isEmpty()) {
            Map<String, Object> other = findUser(username);
            if (other != null && other != user) {
                throw new Refusal(409, "Username already taken");
            }
        }
        for (String field : PROFILE_FIELDS) {
            if (p.containsKey(field) && !(field.equals("username") && p.get(field).isEmpty())) {
                user.put(field, p.get(field));
            }
        }
        return view(user);
    }

    private Map<String, Object> changePassword(Map<String, Object> user, Map<String, String> p) {
        if (!user.get("password").equals(p.get("current_password"))) {
            throw new Refusal(400, "Current password is incorrect");
        }
        String password = p.get("password");
        if (password == null || password.isEmpty()) {
            throw new Refusal(400, "Password must not be empty");
        }
        if (!password.equals(p.get("password_confirmation"))) {
            throw new Refusal(400, "Password and confirmation do not match");
        }
        user.put("password", password);
        return loginView(user);
    }

    // ---- devices and preferences ----

    /** Stores the device, replacing an earlier registration of the same device_id. */
    private Map<String, Object> registerDevice(Map<String, String> p) {
        Map<String, Object> device = new LinkedHashMap<>();
        for (String key : List.of("device_id", "gcm_id", "platform", "company_id", "app_id", "user_id",
                "device_name", "app_version")) {
            device.put(key, p.get(key));
        }
        String userId = p.get("user_id");
        device.put("user_id", userId == null || userId.isEmpty() ? 0 : Integer.parseInt(userId));
        devices.removeIf(d -> d.get("device_id") != null && d.get("device_id").equals(device.get("device_id")));
        devices.add(device);
        return copy(device);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Boolean> preferencesOf(Map<String, Object> user) {
        return preferences.computeIfAbsent((Integer) user.get("id"), id -> {
            Map<String, Boolean> values = new LinkedHashMap<>();
            for (Map<String, Object> kind : (List<Map<String, Object>>) catalogue.get("preferences")) {
                values.put((String) kind.get("name"), (Boolean) kind.get("status"));
            }
            return values;
        });
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> preferenceList(Map<String, Object> user) {
        List<Map<String, Object>> list = copy(catalogue.get("preferences"));
        for (Map<String, Object> pref : list) {
            pref.put("status", preferencesOf(user).get(pref.get("name")));
        }
        return list;
    }

    private List<Map<String, Object>> updatePreferences(Map<String, Object> user, Map<String, String> p) {
        Map<String, Boolean> values = preferencesOf(user);
        for (String name : p.keySet()) {
            if (!values.containsKey(name)) {
                throw new Refusal(400, "Unknown preference: " + name);
            }
        }
        p.forEach((name, value) -> values.put(name, Boolean.parseBoolean(value)));
        return preferenceList(user);
    }

    // ---- loyalty and promotions ----

    private Object withUser(Integer userId, String key) {
        userById(userId);
        return copy(catalogue.get(key));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> promotions() {
        return (List<Map<String, Object>>) catalogue.get("promotions");
    }

    private static boolean expired(Map<String, Object> promotion) {
        return LocalDate.parse((String) promotion.get("end_date")).isBefore(LocalDate.now());
    }

    private List<Map<String, Object>> currentPromotions(Map<String, Object> user) {
        return copy(promotions().stream().filter(pr -> !expired(pr)).collect(Collectors.toList()));
    }

    private Map<String, Object> promotion(Integer id) {
        return promotions().stream().filter(pr -> pr.get("id").equals(id)).findFirst()
                .orElseThrow(() -> new Refusal(404, "Promotion not found"));
    }

    private Integer userIdParam(Map<String, String> p) {
        String userId = p.get("user_id");
        return (Integer) userById(userId == null || !userId.matches("\\d+") ? null : Integer.valueOf(userId)).get("id");
    }

    private Map<String, Object> redeem(Integer promotionId, Map<String, String> p) {
        Map<String, Object> promotion = promotion(promotionId);
        if (expired(promotion)) {
            throw new Refusal(400, "Promotion has expired");
        }
        if (!"code".equals(promotion.get("redemption_method"))) {
            throw new Refusal(400, "Promotion needs no code");
        }
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        while (code.length() < 8) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        Map<String, Object> issued = new LinkedHashMap<>();
        issued.put("id", promotionId);
        issued.put("code", code.toString());
        issued.put("status", "issued");
        issued.put("user_id", userIdParam(p));
        codes.put(code.toString(), issued);
        return codeView(issued);
    }

    private Map<String, Object> closeLoop(Integer promotionId, Map<String, String> p) {
        promotion(promotionId);
        Map<String, Object> issued = codes.get(p.get("code"));
        if (issued == null || !issued.get("id").equals(promotionId)) {
            throw new Refusal(404, "Code not issued for this promotion");
        }
        if (issued.get("status").equals("closed")) {
            throw new Refusal(409, "Code already used");
        }
        issued.put("status", "closed");
        return codeView(issued);
    }

    /** The code as BeanPromotionCode. */
    private static Map<String, Object> codeView(Map<String, Object> issued) {
        Map<String, Object> v = new LinkedHashMap<>(issued);
        v.remove("user_id");
        return v;
    }

    // ---- analytics and images ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> analyticsUpload(String raw) throws IOException {
        JsonNode wrapper = raw.isEmpty() ? null : mapper.readTree(raw);
        if (wrapper == null || !wrapper.path("events").isArray()) {
            throw new Refusal(400, "Body needs an events array");
        }
        for (JsonNode event : wrapper.get("events")) {
            events.add(mapper.readValue(event, Map.class));
        }
        return Map.of("received", wrapper.get("events").size());
    }

    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A deep copy of catalogue data, with image paths ("images/x.png") made absolute URLs. */
    @SuppressWarnings("unchecked")
    private <T> T copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> m.put(k, copy(v)));
            return (T) m;
        }
        if (value instanceof List) {
            List<Object> l = new ArrayList<>();
            ((List<Object>) value).forEach(v -> l.add(copy(v)));
            return (T) l;
        }
        if (value instanceof String && ((String) value).startsWith("images/")) {
            return (T) (url() + value);
        }
        return (T) value;
    }
}
