/*
 * Stand-in for the app's server (api.php), which cannot be had here: a small working replacement
 * on this machine, in memory, seeded from data.json beside this file. It also serves placeholder
 * images and a stand-in for the store page that the update check reads.
 */
package com.tallavex.quiz.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class QuizServer {

    static final String DATA = "stubs/server/com/tallavex/quiz/server/data.json";
    static final int PAGE_SIZE = 10;
    /** The version the store page offers; the app's own versionName differs from it. */
    public static final String STORE_VERSION = "9.9";

    private final HttpServer server;
    /** Everything the server holds: the seed data, changed in place by each request. */
    public final JsonObject data;
    /** Attempts per user and day: user id, then date, then count. */
    public final Map<String, Map<LocalDate, Integer>> attempts = new ConcurrentHashMap<>();
    private final byte[] placeholder;

    public QuizServer(int port) throws IOException {
        data = new JsonParser().parse(Files.readString(Paths.get(DATA))).getAsJsonObject();
        placeholder = placeholderPng();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api.php", this::api);
        // Every path under /images/ gets the same 32 by 32 single-color PNG, whatever file it
        // names, where a host of real files returns the named one.
        server.createContext("/images/", ex -> send(ex, 200, "image/png", placeholder));
        server.createContext("/store", ex -> send(ex, 200, "text/html", storePage().getBytes(StandardCharsets.UTF_8)));
        server.start();
    }

    /** The base URL the app's RestApi takes, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject user(String id) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return u.getAsJsonObject();
        }
        return null;
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        Map<String, String> form = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, files);
        } else {
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        String action = query.isEmpty() ? "" : query.keySet().iterator().next();
        JsonObject reply;
        try {
            reply = handle(action, query.get(action), query, form, files);
        } catch (RuntimeException e) {
            reply = refuse("Bad request: " + e);
        }
        send(ex, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject handle(String action, String value, Map<String, String> query, Map<String, String> form, Map<String, String> files) {
        JsonObject r = ok("Success");
        switch (action) {
            case "benner_list":
                r.add("benner_list", withUrls(data.getAsJsonArray("benner_list")));
                return r;
            case "instruction_detail":
                r.add("instruction_detail", object("instruction", data.get("instruction").getAsString()));
                return r;
            case "aboutus_detail":
                r.add("aboutus_detail", object("description", data.get("aboutus").getAsString()));
                return r;
            case "contactus_detail":
                r.add("contactus_detail", object("description", data.get("contactus").getAsString()));
                return r;
            case "homePopup":
                r.addProperty("status", "1");
                r.addProperty("popup", data.get("popup").getAsString());
                return r;
            case "getQuestion":
            case "quiz_data_get":
                return practice(value, action.equals("getQuestion"));
            case "amount":
                return amount(Integer.parseInt(value));
            case "Question":
                return levelQuestions(value);
            case "registerUser":
                return register(form, files);
            case "login":
                return login(form.get("email"), form.get("password"));
            case "fb_register":
                return fbRegister(form);
            case "user_profile":
                return profile(form.get("user_profile"));
            case "update_profile":
                return updateProfile(form, files);
            case "forgot_password":
                return forgotPassword(form.get("email"));
            case "change_password":
                return changePassword(form);
            case "user_block_status":
                return blockStatus(form.get("userId"));
            case "difficulty_list":
                return difficultyList(value);
            case "attempt_count":
                return storeAttempt(form.get("user_id"), Integer.parseInt(form.get("attempt_count")));
            case "point_store":
                return storePoints(form.get("id"), Integer.parseInt(form.get("point")));
            case "score_store":
                return storeScore(form);
            case "get_score_detail":
                return scoreDetail(form.get("user_id"));
            case "user_score_list":
                return page("user_score_list", ranking(), query);
            case "news_list":
            case "current_affair_list":
            case "notification_list":
                return page(action, withUrls(data.getAsJsonArray(action)), query);
            case "get_sub_cat_list":
                return subCategories();
            case "chatRoom":
                r.add("chatroom", data.getAsJsonArray("chatroom"));
                return r;
            case "chatroomCreate":
                return createRoom(form.get("userId"), form.get("chatRoomtitle"));
            case "chatroomMessage":
                return roomMessages(form.get("chatroomMessage"));
            case "message":
                return sendMessage(form.get("userId"), form.get("message"), form.get("chatRoomid"));
            default:
                return refuse("Unknown action " + action);
        }
    }

    // ---- questions ----

    private JsonObject levelQuestions(String difficulty) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        JsonArray questions = data.getAsJsonObject("questions").getAsJsonArray(difficulty);
        if (questions == null || questions.size() == 0) {
            r.addProperty("response_code", 1);
            r.addProperty("message", "No questions in this level yet.");
            r.add("results", new JsonArray());
        } else {
            r.addProperty("response_code", 0);
            r.add("results", questions);
        }
        return r;
    }

    /** getQuestion serves the app's own database, which lacks the remote-only levels; quiz_data_get serves every level. */
    private JsonObject practice(String difficulty, boolean database) {
        JsonArray remoteOnly = data.getAsJsonArray("remote_only_levels");
        JsonArray results = new JsonArray();
        for (JsonElement q : data.getAsJsonArray("practice")) {
            String level = q.getAsJsonObject().get("difficulty").getAsString();
            boolean wanted = difficulty == null || difficulty.isEmpty() || level.equalsIgnoreCase(difficulty);
            if (wanted && !(database && remoteOnly.contains(q.getAsJsonObject().get("difficulty")))) results.add(q);
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", results.size() == 0 ? 1 : 0);
        r.addProperty("response_code", 0);
        r.add("results", results);
        return r;
    }

    private JsonObject amount(int amount) {
        JsonArray results = new JsonArray();
        for (JsonElement q : data.getAsJsonArray("practice")) {
            if (results.size() < amount) results.add(q);
        }
        JsonObject r = new JsonObject();
        r.addProperty("response_code", 0);
        r.add("results", results);
        return r;
    }

    private JsonObject subCategories() {
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        for (JsonElement q : data.getAsJsonArray("practice")) {
            String name = q.getAsJsonObject().get("category").getAsString();
            categories.computeIfAbsent(name, n -> object("sub_category_name", n));
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values()) {
            c.addProperty("cid", "1");
            c.addProperty("sub_category_id", String.valueOf(list.size() + 1));
            c.addProperty("sub_category_image", url() + "images/category.png");
            list.add(c);
        }
        JsonObject r = ok("Success");
        r.add("sub_cat_list", list);
        return r;
    }

    // ---- users ----

    private JsonObject register(Map<String, String> form, Map<String, String> files) {
        if (userByEmail(form.get("email")) != null) return refuse("Email already registered");
        JsonObject u = new JsonObject();
        String id = String.valueOf(data.getAsJsonArray("users").size() + 1);
        u.addProperty("id", id);
        for (String key : new String[]{"name", "username", "email", "password", "phone", "country"}) {
            u.addProperty(key, form.getOrDefault(key, ""));
        }
        u.addProperty("image", files.containsKey("image") ? "images/" + files.get("image") : "");
        u.addProperty("referral_code", "REF" + id);
        u.addProperty("referred_by", form.getOrDefault("code", ""));
        u.addProperty("points", 0);
        u.addProperty("score", 0);
        u.addProperty("blocked", false);
        data.getAsJsonArray("users").add(u);
        JsonObject r = account("Registered successfully", u);
        r.addProperty("Name", str(u, "name"));
        r.addProperty("username", str(u, "username"));
        r.addProperty("referral_code", str(u, "referral_code"));
        r.addProperty("country", str(u, "country"));
        return r;
    }

    private JsonObject login(String email, String password) {
        JsonObject u = userByEmail(String.valueOf(email));
        if (u == null || !str(u, "password").equals(password)) return refuse("Invalid email or password");
        JsonObject r = account("Login successfully", u);
        r.addProperty("userName", str(u, "name"));
        r.addProperty("referrelCode", str(u, "referral_code"));
        return r;
    }

    private JsonObject fbRegister(Map<String, String> form) {
        JsonObject u = userByEmail(form.get("email"));
        if (u == null) {
            register(form, Map.of());
            u = userByEmail(form.get("email"));
        }
        JsonObject r = account("Success", u);
        r.addProperty("userName", str(u, "name"));
        if (form.containsKey("image")) r.addProperty("userImage", form.get("image"));
        return r;
    }

    private JsonObject profile(String id) {
        JsonObject u = user(id);
        if (u == null) return refuse("User not found");
        JsonObject r = account("Success", u);
        r.addProperty("Name", str(u, "name"));
        r.addProperty("userName", str(u, "username"));
        r.addProperty("referrelCode", str(u, "referral_code"));
        r.addProperty("Country", str(u, "country"));
        r.addProperty("bankHolderName", str(u, "bank_holder_name"));
        r.addProperty("bankName", str(u, "bank_name"));
        r.addProperty("bankAccountNumber", str(u, "bank_account_number"));
        r.addProperty("userPoint", u.get("points").getAsInt());
        r.addProperty("userEarning", "0");
        return r;
    }

    private JsonObject updateProfile(Map<String, String> form, Map<String, String> files) {
        JsonObject u = user(form.get("id"));
        if (u == null) return refuse("User not found");
        for (String key : new String[]{"name", "email", "phone", "username", "country", "bank_holder_name", "bank_name", "bank_account_number"}) {
            if (form.containsKey(key)) u.addProperty(key, form.get(key));
        }
        if (files.containsKey("image")) u.addProperty("image", "images/" + files.get("image"));
        JsonObject r = profile(str(u, "id"));
        r.addProperty("message", "Profile updated");
        return r;
    }

    private JsonObject forgotPassword(String email) {
        JsonObject u = userByEmail(String.valueOf(email));
        if (u == null) return refuse("Email not registered");
        // The new password is set in memory only, and no mail is sent.
        u.addProperty("password", UUID.randomUUID().toString().substring(0, 8));
        return ok("A new password has been sent to your email");
    }

    private JsonObject changePassword(Map<String, String> form) {
        JsonObject u = user(form.get("id"));
        if (u == null || !str(u, "password").equals(form.get("old_password"))) return refuse("Old password is wrong");
        u.addProperty("password", form.get("new_password"));
        return ok("Password changed");
    }

    private JsonObject blockStatus(String id) {
        JsonObject u = user(id);
        if (u == null) return refuse("User not found");
        boolean blocked = u.get("blocked").getAsBoolean();
        JsonObject r = blocked ? refuse("Your account has been blocked by the admin") : ok("Active");
        r.addProperty("userId", id);
        r.addProperty("user_block_status", blocked ? "1" : "0");
        return r;
    }

    // ---- quiz levels, attempts, points and scores ----

    private JsonObject difficultyList(String userId) {
        JsonObject u = user(userId);
        if (u == null) return refuse("User not found");
        JsonObject r = ok("Success");
        r.addProperty("score", number(u.get("score").getAsDouble()));
        r.addProperty("total_attempt", data.get("total_attempt").getAsString());
        r.addProperty("remaining_attempt", String.valueOf(attempts.getOrDefault(userId, Map.of()).getOrDefault(LocalDate.now(), 0)));
        r.add("difficulty_list", withUrls(data.getAsJsonArray("difficulty_list")));
        return r;
    }

    private JsonObject storeAttempt(String userId, int count) {
        if (user(userId) == null) return refuse("User not found");
        // A whole new map per write, so a reader on another thread never sees the user without the day.
        Map<LocalDate, Integer> days = new HashMap<>(attempts.getOrDefault(userId, Map.of()));
        days.put(LocalDate.now(), count);
        attempts.put(userId, days);
        JsonObject r = ok("Attempt stored");
        r.addProperty("attempt_count", String.valueOf(count));
        return r;
    }

    private JsonObject storePoints(String userId, int points) {
        JsonObject u = user(userId);
        if (u == null) return refuse("User not found");
        u.addProperty("points", points);
        return ok("Points stored");
    }

    /** The app sends the user's new total score; the question count and time come with it. */
    private JsonObject storeScore(Map<String, String> form) {
        JsonObject u = user(form.get("user_id"));
        if (u == null) return refuse("User not found");
        u.addProperty("score", Double.parseDouble(form.get("score")));
        u.addProperty("total_score", form.getOrDefault("total_score", ""));
        u.addProperty("total_time", form.getOrDefault("total_time", ""));
        return ok("Your score has been saved");
    }

    private JsonObject scoreDetail(String userId) {
        List<JsonObject> ranked = rankedUsers();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject u = ranked.get(i);
            if (str(u, "id").equals(userId)) {
                JsonObject rank = new JsonObject();
                rank.addProperty("count", String.valueOf(ranked.size()));
                rank.addProperty("qz_id", "1");
                rank.addProperty("user_id", userId);
                rank.addProperty("score", number(u.get("score").getAsDouble()));
                rank.addProperty("total_score", str(u, "total_score"));
                rank.addProperty("total_time", str(u, "total_time"));
                rank.addProperty("quiz_time", str(u, "total_time"));
                rank.addProperty("rank", String.valueOf(i + 1));
                JsonObject r = ok("Success");
                r.add("rank_list", rank);
                return r;
            }
        }
        return refuse("User not found");
    }

    /** Users who are not blocked, highest score first. */
    private List<JsonObject> rankedUsers() {
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (!u.getAsJsonObject().get("blocked").getAsBoolean()) ranked.add(u.getAsJsonObject());
        }
        ranked.sort(Comparator.comparingDouble((JsonObject u) -> u.get("score").getAsDouble()).reversed());
        return ranked;
    }

    private JsonArray ranking() {
        JsonArray list = new JsonArray();
        for (JsonObject u : rankedUsers()) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", str(u, "id"));
            row.addProperty("total_score", number(u.get("score").getAsDouble()));
            row.addProperty("username", str(u, "username"));
            row.addProperty("index_no", String.valueOf(list.size() + 1));
            row.addProperty("image", image(u));
            row.addProperty("email", str(u, "email"));
            list.add(row);
        }
        return list;
    }

    // ---- chat ----

    private JsonObject createRoom(String userId, String title) {
        if (user(userId) == null) return refuse("User not found");
        if (title == null || title.trim().isEmpty()) return refuse("Topic is required");
        JsonArray rooms = data.getAsJsonArray("chatroom");
        JsonObject room = object("chatRoomid", String.valueOf(rooms.size() + 1));
        room.addProperty("topic", title);
        room.addProperty("status", "1");
        room.addProperty("userId", userId);
        rooms.add(room);
        return ok("Chat room created");
    }

    private JsonObject room(String id) {
        for (JsonElement room : data.getAsJsonArray("chatroom")) {
            if (str(room.getAsJsonObject(), "chatRoomid").equals(id)) return room.getAsJsonObject();
        }
        return null;
    }

    private JsonObject roomMessages(String roomId) {
        if (room(roomId) == null) return refuse("Chat room not found");
        JsonArray list = new JsonArray();
        for (JsonElement m : data.getAsJsonArray("messages")) {
            JsonObject message = m.getAsJsonObject();
            if (!str(message, "chatRoomid").equals(roomId)) continue;
            JsonObject row = message.deepCopy();
            JsonObject u = user(str(message, "userId"));
            row.addProperty("name", u == null ? "" : str(u, "name"));
            row.addProperty("username", u == null ? "" : str(u, "username"));
            list.add(row);
        }
        JsonObject r = ok("Success");
        r.add("messageList", list);
        return r;
    }

    private JsonObject sendMessage(String userId, String text, String roomId) {
        JsonObject room = room(roomId);
        boolean open = room != null && str(room, "status").equals("1");
        JsonObject r = new JsonObject();
        if (user(userId) == null || !open || text == null || text.trim().isEmpty()) {
            r.addProperty("code", 201);
            r.addProperty("Message", open ? "Message not sent" : "Chatroom is disable");
            return r;
        }
        JsonArray messages = data.getAsJsonArray("messages");
        JsonObject message = object("messageId", String.valueOf(messages.size() + 1));
        message.addProperty("chatRoomid", roomId);
        message.addProperty("userId", userId);
        message.addProperty("message", text);
        message.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        messages.add(message);
        r.addProperty("code", 200);
        r.addProperty("Message", "Message sent");
        r.addProperty("chatroomId", roomId);
        r.addProperty("userId", userId);
        r.addProperty("message", text);
        return r;
    }

    // ---- helpers ----

    /** One page (10 rows) of a list, with the whole list's size as Total. */
    private JsonObject page(String key, JsonArray all, Map<String, String> query) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) rows.add(all.get(i));
        JsonObject r = ok("Success");
        r.addProperty("Total", String.valueOf(all.size()));
        // A page with no rows comes without the list, which the app reads as the end.
        if (rows.size() > 0) r.add(key, rows);
        return r;
    }

    /** A copy of the rows with each relative image path made a URL of this server. */
    private JsonArray withUrls(JsonArray rows) {
        JsonArray copy = rows.deepCopy();
        for (JsonElement row : copy) {
            for (Map.Entry<String, JsonElement> e : row.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("images/")) {
                    row.getAsJsonObject().addProperty(e.getKey(), url() + e.getValue().getAsString());
                }
            }
        }
        return copy;
    }

    /** A success reply carrying the fields every account reply has. */
    private JsonObject account(String message, JsonObject user) {
        JsonObject r = ok(message);
        r.addProperty("userId", str(user, "id"));
        r.addProperty("userEmail", str(user, "email"));
        r.addProperty("userPhone", str(user, "phone"));
        r.addProperty("userImage", image(user));
        return r;
    }

    private String image(JsonObject user) {
        String image = str(user, "image");
        return image.isEmpty() ? "" : url() + image;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static JsonObject object(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = object("message", message);
        o.addProperty("code", 200);
        return o;
    }

    private static JsonObject refuse(String message) {
        JsonObject o = object("message", message);
        o.addProperty("code", 201);
        return o;
    }

    /** Keys in their order; a bare key ("news_list") maps to "". */
    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty()) map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Text parts go to form; a file part's file name goes to files under its part name. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, String> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (m.group(2) != null) {
                files.put(m.group(1), m.group(2));
            } else {
                form.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A page shaped like the store's: its 8th .htlgb element holds the offered version. */
    private static String storePage() {
        StringBuilder html = new StringBuilder("<html><body>");
        String[] rows = {"Updated", "Size", "Installs", "Current version", "Requires Android", "Content rating", "Offered by", STORE_VERSION};
        for (String row : rows) html.append("<div class=\"htlgb\">").append(row).append("</div>");
        return html.append("</body></html>").toString();
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, 0xFF9800);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
