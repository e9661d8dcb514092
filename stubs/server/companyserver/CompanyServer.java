/*
 * Stand-in for the company server, which can't be had here: a small working replacement for the
 * four PHP endpoints that APIInterface names and for the image host. Users come from a JSON file
 * (stubs/users.json); uploaded records are kept in <data folder>/records.json and their images,
 * decoded from Base64, in <data folder>/images, served back by GET at the paths the records give.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test \
 *            -Dexec.mainClass=companyserver.CompanyServer -Dexec.args="8080 target/server-data"
 */
package companyserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

public class CompanyServer {
    private static final DateTimeFormatter RANGE_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    /** Base64 keys of each photo slot, and the record keys of the stored image and thumbnail. */
    private static final String[][] SLOTS = {
            {"image1str", "image1thmbstr", "image1", "image1_thumb"},
            {"image_str2", "image_str_thumb2", "image2", "img2_thumb"},
            {"image_str3", "image_str_thumb3", "image3", "img3_thumb"},
            {"image_str4", "image_str_thumb4", "image4", "img4_thumb"}};

    private final HttpServer server;
    private final File dataDir;
    private final File recordsFile;
    private final JsonArray users;
    private final JsonArray records;

    public CompanyServer(int port, File dataDir, File usersFile) throws IOException {
        this.dataDir = dataDir;
        this.recordsFile = new File(dataDir, "records.json");
        new File(dataDir, "images").mkdirs();
        users = readArray(usersFile);
        records = recordsFile.exists() ? readArray(recordsFile) : new JsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        File users = new File(args.length > 2 ? args[2] : "stubs/users.json");
        CompanyServer server = new CompanyServer(Integer.parseInt(args[0]), new File(args[1]), users);
        server.start();
        System.out.println("Company server stand-in on port " + server.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private static JsonArray readArray(File file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                serveFile(exchange, path);
                return;
            }
            JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer;
            switch (path) {
                case "login.php": answer = login(body); break;
                case "uploadCustomerlist.php": answer = upload(body); break;
                case "getCustomerListPhoto.php": answer = customerList(body); break;
                case "getFullScreenCustomerPhoto.php": answer = fullScreenPhoto(body); break;
                default: send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)); return;
            }
            send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject login(JsonObject body) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(text(body, "username"))
                    && user.get("password").getAsString().equals(text(body, "password"))) {
                JsonObject data = new JsonObject();
                for (String key : new String[]{"userid", "gid", "utype", "name", "email", "group_id"}) {
                    data.add(key, user.get(key));
                }
                return answer("success", "Login Successful", data);
            }
        }
        return answer("failed", "Invalid username or password", null);
    }

    private JsonObject upload(JsonObject body) {
        JsonArray vids = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("data")) {
            JsonObject row = element.getAsJsonObject();
            String id = String.valueOf(records.size() + 1);
            JsonObject record = new JsonObject();
            record.addProperty("id", id);
            for (String key : new String[]{"vid", "grno", "userid", "date", "status"}) {
                record.addProperty(key, text(row, key));
            }
            for (int slot = 0; slot < SLOTS.length; slot++) {
                record.addProperty(SLOTS[slot][2], saveImage(text(row, SLOTS[slot][0]), id + "_" + (slot + 1) + ".png"));
                record.addProperty(SLOTS[slot][3], saveImage(text(row, SLOTS[slot][1]), id + "_" + (slot + 1) + "_thumb.png"));
            }
            records.add(record);
            vids.add(text(row, "vid"));
        }
        write(recordsFile, new Gson().toJson(records).getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.add("vid", vids);
        return answer("success", "Data Uploaded Successfully", data);
    }

    /** Returns the stored image's path relative to the image host, or "" for an empty slot. */
    private String saveImage(String base64, String name) {
        if (base64.isEmpty()) {
            return "";
        }
        write(new File(dataDir, "images/" + name), Base64.getMimeDecoder().decode(base64));
        return "images/" + name;
    }

    private JsonObject customerList(JsonObject body) {
        LocalDate from = LocalDate.parse(text(body, "date1"), RANGE_DATE);
        LocalDate to = LocalDate.parse(text(body, "date2"), RANGE_DATE);
        JsonArray photos = new JsonArray();
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            // The app stores dates as yyyy-MM-dd HH:mm:ss.
            LocalDate date = LocalDate.parse(text(record, "date").substring(0, 10));
            if (text(record, "userid").equals(text(body, "userid")) && !date.isBefore(from) && !date.isAfter(to)) {
                photos.add(record);
            }
        }
        return answer("success", "", photos(photos));
    }

    private JsonObject fullScreenPhoto(JsonObject body) {
        for (JsonElement element : records) {
            if (text(element.getAsJsonObject(), "id").equals(text(body, "id"))) {
                JsonArray photos = new JsonArray();
                photos.add(element);
                return answer("success", "", photos(photos));
            }
        }
        return answer("failed", "No record found for id " + text(body, "id"), null);
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static JsonObject photos(JsonArray photos) {
        JsonObject data = new JsonObject();
        data.add("photos", photos);
        return data;
    }

    private static JsonObject answer(String status, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static void write(File file, byte[] bytes) {
        try {
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
