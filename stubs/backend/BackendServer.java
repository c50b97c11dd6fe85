// Stand-in for the app's backend: the web API behind utils/WebServices (every endpoint) and the media files
// its answers point at. State lives in memory, files in the data folder given at start; it starts from
// seed.json (settings, report reasons, music, users, videos).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    static class User {
        String id, username, name, email, mobileNo, password, myPin, parentId = "0", referralCode;
        String imeiNo = "", gcmId = "", versionCode = "10", lastLoginTime = "", profilePic = "";
        String socialProvider, socialId;
    }

    static class Video {
        int id;
        String userId, title, isCommentOff, canView, musicId, musicTitle, artistName, file, thumb, createdAt;
    }

    static class Music {
        int id;
        String title, artistName, file;
    }

    static class Comment {
        int id;
        String userId, videoId, text, createdAt;
    }

    static class Part {
        String filename;
        byte[] data;
    }

    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dataDir;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    private JsonObject settings;
    private final List<Map<String, Object>> reportTypes = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Music> music = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<String[]> reports = new ArrayList<>();
    private final Set<String> likes = new LinkedHashSet<>();      // "userId:videoId"
    private final Set<String> favorites = new LinkedHashSet<>();  // "userId:videoId"
    private final Set<String> follows = new LinkedHashSet<>();    // "fromUserId:toUserId"
    private int nextUserId = 1, nextVideoId = 1, nextCommentId = 1, nextFileId = 1;
    private final Random random = new Random();

    private BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with its files in dataDir. */
    public static BackendServer start(File dataDir, int port) throws IOException {
        BackendServer server = new BackendServer(dataDir.getCanonicalFile());
        server.dataDir.mkdirs();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
        server.seed();
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The value for the api.base.url setting. */
    public String apiBaseUrl() {
        return baseUrl + "api/v1/";
    }

    /** The value for the media.base.url setting. */
    public String mediaBaseUrl() {
        return baseUrl + "filmyfolks/videos/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        String dir = args.length > 0 ? args[0] : System.getProperty("backend.data", "backend-data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("backend.port", 0);
        BackendServer server = start(new File(dir), port);
        System.out.println("Backend stand-in on " + server.baseUrl() + " (data in " + server.dataDir + ")");
        System.out.println("api.base.url=" + server.apiBaseUrl());
        System.out.println("media.base.url=" + server.mediaBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed

    private void seed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        }
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, JsonObject.class);
        }
        settings = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("report_types")) {
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("id", e.getAsJsonObject().get("id").getAsInt());
            type.put("title", e.getAsJsonObject().get("title").getAsString());
            reportTypes.add(type);
        }
        for (JsonElement e : seed.getAsJsonArray("music")) {
            JsonObject o = e.getAsJsonObject();
            Music m = new Music();
            m.id = o.get("id").getAsInt();
            m.title = o.get("title").getAsString();
            m.artistName = o.get("artist_name").getAsString();
            m.file = "music/" + m.id + ".mp3";
            make(m.file, "-f", "lavfi", "-i", "sine=frequency=440:duration=" + o.get("seconds").getAsInt());
            music.put(String.valueOf(m.id), m);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("username").getAsString());
            u.email = o.get("email").getAsString();
            u.mobileNo = o.get("mobile_no").getAsString();
            u.password = o.get("password").getAsString();
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = newVideo(o.get("user_id").getAsString(), o.get("title").getAsString(),
                    o.get("is_comment_off").getAsString(), o.get("can_view").getAsString(),
                    o.get("music_id").getAsString(), "", "", "mp4");
            int seconds = o.get("seconds").getAsInt();
            make(v.file, "-f", "lavfi", "-i", "testsrc=size=360x640:rate=25:duration=" + seconds,
                    "-f", "lavfi", "-i", "sine=frequency=660:duration=" + seconds, "-pix_fmt", "yuv420p", "-shortest");
        }
    }

    /** Makes dataDir/relPath with ffmpeg from the given inputs, unless it is already there. */
    private void make(String relPath, String... inputs) throws IOException {
        File out = new File(dataDir, relPath);
        if (out.length() > 0) {
            return;
        }
        out.getParentFile().mkdirs();
        File tmp = new File(out.getParentFile(), "tmp-" + out.getName());
        List<String> cmd = new ArrayList<>(Arrays.asList(FFMPEG, "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(inputs));
        cmd.add(tmp.getPath());
        try {
            if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0 || !tmp.renameTo(out)) {
                throw new IOException("ffmpeg could not make " + out);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private User newUser(String username) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.username = username;
        u.name = username;
        u.myPin = String.valueOf(1000 + random.nextInt(9000));
        u.referralCode = "REF" + u.id;
        u.lastLoginTime = now();
        users.put(u.id, u);
        return u;
    }

    private Video newVideo(String userId, String title, String isCommentOff, String canView, String musicId,
                           String musicTitle, String artistName, String ext) {
        Video v = new Video();
        v.id = nextVideoId++;
        v.userId = userId;
        v.title = title;
        v.isCommentOff = "yes".equalsIgnoreCase(isCommentOff) ? "yes" : "no";
        v.canView = canView.isEmpty() ? "Public" : canView;
        v.musicId = musicId.isEmpty() ? "0" : musicId;
        Music m = music.get(v.musicId);
        v.musicTitle = m != null ? m.title : musicTitle;
        v.artistName = m != null ? m.artistName : artistName;
        // <media.base.url><folder>/<file>: the share and save paths take the file name from the second segment
        v.file = "filmyfolks/videos/" + userId + "/" + v.id + "." + ext;
        v.createdAt = now();
        videos.put(String.valueOf(v.id), v);
        return v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD")) {
                serveFile(ex, URLDecoder.decode(path, "UTF-8"));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1).replace("%20", "").trim();
            Map<String, String> params = new HashMap<>();
            Map<String, Part> parts = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]*)\"?.*", "$1"), params, parts);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, Object> reply;
            synchronized (this) {
                reply = api(name, params, parts);
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File f = new File(dataDir, path).getCanonicalFile();
        if (!f.getPath().startsWith(dataDir.getPath() + File.separator) || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        long length = f.length(), start = 0, end = length - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split(",")[0].trim().split("-", -1);
            if (r[0].isEmpty()) {
                start = Math.max(0, length - Long.parseLong(r[1]));
            } else {
                start = Long.parseLong(r[0]);
                if (!r[1].isEmpty()) {
                    end = Math.min(end, Long.parseLong(r[1]));
                }
            }
            if (start >= length || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        long count = end - start + 1;
        ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, count);
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(start);
            OutputStream out = ex.getResponseBody();
            byte[] buf = new byte[65536];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    private static String contentType(String name) {
        switch (ext(name)) {
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "avi": return "video/x-msvideo";
            case "mp3": return "audio/mpeg";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "bmp": return "image/bmp";
            default: return "application/octet-stream";
        }
    }

    /** The lower-cased extension of a file name, or "". */
    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 || name.indexOf('/', dot) >= 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, Part> parts) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next);
            String name = attribute(headers, ";\\s*name=\"([^\"]*)\"");
            String filename = attribute(headers, "filename=\"([^\"]*)\"");
            if (filename == null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part part = new Part();
                part.filename = filename;
                part.data = data;
                parts.put(name, part);
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- API

    private static Map<String, Object> reply(boolean success, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", success ? "success" : "failure");
        r.put("message", message);
        return r;
    }

    private static String param(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private String url(String relPath) {
        return relPath == null || relPath.isEmpty() ? relPath : baseUrl + relPath;
    }

    private Map<String, Object> api(String name, Map<String, String> p, Map<String, Part> parts) throws IOException {
        switch (name) {
            case "registration": return registration(p);
            case "social_login": return socialLogin(p);
            case "login": return login(p);
            case "update_profile": return updateProfile(p, parts.get("profile_pic"));
            case "forgot_password": return forgotPassword(p);
            case "reset_password": return resetPassword(p);
            case "generalsetting": return generalSetting();
            case "get_profile": return getProfile(p);
            case "get_user_video": return userVideos(p);
            case "add_user_video": return addUserVideo(p, parts.get("file"), parts.get("video_thumb"));
            case "get_video_list": return videoList(p, false);
            case "get_followers_video": return videoList(p, true);
            case "delete_video": return deleteVideo(p);
            case "video_favorite": return videoFavorite(p);
            case "get_favorite_video": return favoriteVideos(p);
            case "music_list": return musicList();
            case "get_video_by_music_id": return videosByMusic(p);
            case "report_types": return reportTypes();
            case "video_report": return videoReport(p);
            case "follow_api": return follow(p);
            case "video_like": return videoLike(p);
            case "following_list": return followList(p, true);
            case "followers_list": return followList(p, false);
            case "video_comment": return videoComment(p);
            case "get_comment": return getComments(p);
            default: return null;
        }
    }

    private Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("user_id", u.id);
        m.put("username", u.username);
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("mobile_no", u.mobileNo);
        m.put("my_pin", u.myPin);
        m.put("parent_id", u.parentId);
        m.put("transfer_number", "");
        m.put("total_earn_amount", "0");
        m.put("block_status", "0");
        m.put("profile_status", "1");
        m.put("mobile_status", "1");
        m.put("version_code", u.versionCode);
        m.put("last_login_time", u.lastLoginTime);
        m.put("imei_no", u.imeiNo);
        m.put("gcm_id", u.gcmId);
        m.put("referral_code", u.referralCode);
        m.put("referral_point", "0");
        m.put("profile_pic", url(u.profilePic));
        return m;
    }

    private Map<String, Object> signedIn(User u, String message, Map<String, String> p) {
        u.imeiNo = param(p, "imei_no");
        u.gcmId = param(p, "gcm_id");
        if (!param(p, "version_code").isEmpty()) {
            u.versionCode = param(p, "version_code");
        }
        u.lastLoginTime = now();
        Map<String, Object> r = reply(true, message);
        r.put("content", userJson(u));
        r.put("balance", "0");
        return r;
    }

    private User findUser(String field, String value) {
        for (User u : users.values()) {
            String own = field.equals("email") ? u.email : u.mobileNo;
            if (!value.isEmpty() && value.equalsIgnoreCase(own)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> registration(Map<String, String> p) {
        String username = param(p, "username"), email = param(p, "email"), mobile = param(p, "mobile_no");
        String password = param(p, "password"), referral = param(p, "referral_code");
        if (username.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return reply(false, "Please fill in all the fields");
        }
        if (findUser("email", email) != null) {
            return reply(false, "This e-mail is already registered");
        }
        if (findUser("mobile_no", mobile) != null) {
            return reply(false, "This mobile number is already registered");
        }
        User parent = null;
        for (User u : users.values()) {
            if (u.referralCode.equalsIgnoreCase(referral)) {
                parent = u;
            }
        }
        if (referral.isEmpty() ? settings.get("is_refer_code").getAsString().equals("1") : parent == null) {
            return reply(false, referral.isEmpty() ? "Please enter a referral code" : "Invalid referral code");
        }
        User u = newUser(username);
        u.email = email;
        u.mobileNo = mobile;
        u.password = password;
        u.parentId = parent == null ? "0" : parent.id;
        return signedIn(u, "Registered successfully", p);
    }

    private Map<String, Object> socialLogin(Map<String, String> p) {
        String provider = param(p, "social_provider_name"), providerId = param(p, "social_provider_id");
        if (provider.isEmpty() || providerId.isEmpty()) {
            return reply(false, "Social sign-in failed");
        }
        for (User u : users.values()) {
            if (provider.equals(u.socialProvider) && providerId.equals(u.socialId)) {
                return signedIn(u, "Logged in successfully", p);
            }
        }
        String name = param(p, "user_name").isEmpty() ? provider + " user" : param(p, "user_name");
        User u = newUser(name);
        u.email = "";
        u.mobileNo = "";
        u.socialProvider = provider;
        u.socialId = providerId;
        return signedIn(u, "Logged in successfully", p);
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = p.containsKey("email") ? findUser("email", param(p, "email")) : findUser("mobile_no", param(p, "mobile_no"));
        if (u == null) {
            return reply(false, "No account found");
        }
        if (u.password == null || !u.password.equals(p.get("password"))) {
            return reply(false, "Invalid password");
        }
        return signedIn(u, "Logged in successfully", p);
    }

    private Map<String, Object> updateProfile(Map<String, String> p, Part pic) throws IOException {
        User u = users.get(param(p, "user_id"));
        if (u == null) {
            return reply(false, "User not found");
        }
        String name = param(p, "name"), email = param(p, "email");
        User other = findUser("email", email);
        if (other != null && other != u) {
            return reply(false, "This e-mail is already registered");
        }
        if (!name.isEmpty()) {
            u.name = name;
            u.username = name;
        }
        if (!email.isEmpty()) {
            u.email = email;
        }
        if (pic != null) {
            String ext = ext(pic.filename).isEmpty() ? "jpg" : ext(pic.filename);
            u.profilePic = "profile/" + u.id + "_" + nextFileId++ + "." + ext;
            write(u.profilePic, pic.data);
        }
        return reply(true, "Profile updated successfully");
    }

    private void write(String relPath, byte[] data) throws IOException {
        File f = new File(dataDir, relPath);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        String name = param(p, "name");
        User u = findUser("mobile_no", param(p, "mobile_no"));
        if (u == null || name.isEmpty() || !(name.equalsIgnoreCase(u.name) || name.equalsIgnoreCase(u.username))) {
            return reply(false, "No user found with this mobile number and name");
        }
        Map<String, Object> r = reply(true, "Please set a new password");
        r.put("user_id", u.id);
        return r;
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        User u = users.get(param(p, "user_id"));
        if (u == null) {
            return reply(false, "User not found");
        }
        if (param(p, "password").isEmpty()) {
            return reply(false, "Please enter a password");
        }
        u.password = param(p, "password");
        return reply(true, "Your password has been changed. Please sign in with your new password.");
    }

    private Map<String, Object> generalSetting() {
        Map<String, Object> r = reply(true, "Settings");
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) {
            r.put(e.getKey(), e.getValue());
        }
        return r;
    }

    private int totalLike(String videoId) {
        int n = 0;
        for (String like : likes) {
            if (like.endsWith(":" + videoId)) {
                n++;
            }
        }
        return n;
    }

    private Map<String, Object> getProfile(Map<String, String> p) {
        User u = users.get(param(p, "user_id"));
        if (u == null) {
            return reply(false, "User not found");
        }
        int followers = 0, following = 0, totalLike = 0;
        for (String f : follows) {
            followers += f.endsWith(":" + u.id) ? 1 : 0;
            following += f.startsWith(u.id + ":") ? 1 : 0;
        }
        for (Video v : videos.values()) {
            totalLike += v.userId.equals(u.id) ? totalLike(String.valueOf(v.id)) : 0;
        }
        Map<String, Object> r = reply(true, "Profile");
        r.put("content", userJson(u));
        r.put("profile_pic", url(u.profilePic));
        r.put("followers", followers);
        r.put("following", following);
        r.put("total_like", totalLike);
        return r;
    }

    private Map<String, Object> videoJson(Video v, String viewer) {
        String id = String.valueOf(v.id);
        User owner = users.get(v.userId);
        Music m = music.get(v.musicId);
        int comments = 0;
        for (Comment c : this.comments) {
            comments += c.videoId.equals(id) ? 1 : 0;
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", v.id);
        j.put("user_id", v.userId);
        j.put("username", owner.username);
        j.put("name", owner.name);
        j.put("profile_pic", url(owner.profilePic));
        j.put("title", v.title);
        j.put("file", url(v.file));
        j.put("video_thumb", url(v.thumb));
        j.put("music_id", v.musicId);
        j.put("music_title", v.musicTitle);
        j.put("artist_name", v.artistName);
        j.put("music_file", m == null ? "" : url(m.file));
        j.put("is_comment_off", v.isCommentOff);
        j.put("can_view", v.canView);
        j.put("total_like", totalLike(id));
        j.put("total_comment", comments);
        j.put("is_like", likes.contains(viewer + ":" + id) ? 1 : 0);
        j.put("is_follow", follows.contains(viewer + ":" + v.userId) ? 1 : 0);
        j.put("is_favorite", favorites.contains(viewer + ":" + id) ? 1 : 0);
        j.put("created_at", v.createdAt);
        return j;
    }

    private boolean visible(Video v, String viewer) {
        if (v.canView.equalsIgnoreCase("Private")) {
            return v.userId.equals(viewer);
        }
        if (v.canView.equalsIgnoreCase("Friends")) {
            return v.userId.equals(viewer) || follows.contains(viewer + ":" + v.userId);
        }
        return true;
    }

    /** The feed, oldest first (the app reverses it); or only the videos of the users that user_id follows. */
    private Map<String, Object> videoList(Map<String, String> p, boolean followedOnly) {
        String viewer = param(p, "user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (visible(v, viewer) && (!followedOnly || follows.contains(viewer + ":" + v.userId))) {
                list.add(videoJson(v, viewer));
            }
        }
        Map<String, Object> r = reply(!list.isEmpty() || followedOnly, list.isEmpty() ? "No videos found" : "Videos");
        r.put("content", list);
        return r;
    }

    private Map<String, Object> userVideos(Map<String, String> p) {
        String userId = param(p, "user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.userId.equals(userId)) {
                list.add(0, videoJson(v, userId));
            }
        }
        Map<String, Object> r = reply(true, "Videos");
        r.put("content", list);
        return r;
    }

    private Map<String, Object> favoriteVideos(Map<String, String> p) {
        String userId = param(p, "user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String f : favorites) {
            Video v = videos.get(f.substring(f.indexOf(':') + 1));
            if (f.startsWith(userId + ":") && v != null) {
                list.add(0, videoJson(v, userId));
            }
        }
        Map<String, Object> r = reply(true, "Favourite videos");
        r.put("content", list);
        return r;
    }

    private Map<String, Object> addUserVideo(Map<String, String> p, Part file, Part thumb) throws IOException {
        String userId = param(p, "user_id");
        if (!users.containsKey(userId)) {
            return reply(false, "Please login first");
        }
        if (file == null || file.data.length == 0) {
            return reply(false, "Please select a video");
        }
        String ext = ext(file.filename);
        if (ext.isEmpty()) {
            ext = file.data.length > 8 && new String(file.data, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp") ? "mp4" : "bin";
        }
        Video v = newVideo(userId, param(p, "title"), param(p, "is_comment_off"), param(p, "can_view"),
                param(p, "music_id"), param(p, "music title"), param(p, "artist name"), ext);
        write(v.file, file.data);
        if (thumb != null && Arrays.asList("png", "jpg", "jpeg", "bmp").contains(ext(thumb.filename))) {
            v.thumb = "filmyfolks/thumbs/" + v.id + "." + ext(thumb.filename);
            write(v.thumb, thumb.data);
        }
        return reply(true, "Video uploaded successfully");
    }

    private Map<String, Object> deleteVideo(Map<String, String> p) {
        String videoId = param(p, "video_id");
        Video v = videos.get(videoId);
        if (v == null || !v.userId.equals(param(p, "user_id"))) {
            return reply(false, "You can delete only your own videos");
        }
        videos.remove(videoId);
        new File(dataDir, v.file).delete();
        if (v.thumb != null) {
            new File(dataDir, v.thumb).delete();
        }
        likes.removeIf(s -> s.endsWith(":" + videoId));
        favorites.removeIf(s -> s.endsWith(":" + videoId));
        comments.removeIf(c -> c.videoId.equals(videoId));
        reports.removeIf(r -> r[1].equals(videoId));
        return reply(true, "Video deleted successfully");
    }

    /** Adds or removes "userId:videoId" in set; null when the user or the video does not exist. */
    private Integer toggle(Set<String> set, Map<String, String> p) {
        String key = param(p, "user_id") + ":" + param(p, "video_id");
        if (!users.containsKey(param(p, "user_id")) || !videos.containsKey(param(p, "video_id"))) {
            return null;
        }
        return set.remove(key) ? 0 : set.add(key) ? 1 : 0;
    }

    private Map<String, Object> videoFavorite(Map<String, String> p) {
        Integer state = toggle(favorites, p);
        if (state == null) {
            return reply(false, "Please login first");
        }
        Map<String, Object> r = reply(true, state == 1 ? "Added to favourites" : "Removed from favourites");
        r.put("is_favorite", state);
        return r;
    }

    private Map<String, Object> videoLike(Map<String, String> p) {
        Integer state = toggle(likes, p);
        if (state == null) {
            return reply(false, "Please login first");
        }
        Map<String, Object> r = reply(true, state == 1 ? "Liked" : "Unliked");
        r.put("is_like", state);
        r.put("total_like", totalLike(param(p, "video_id")));
        return r;
    }

    private Map<String, Object> musicList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Music m : music.values()) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", m.id);
            j.put("title", m.title);
            j.put("artist_name", m.artistName);
            j.put("logo", url(m.file));
            j.put("music_file", url(m.file));
            list.add(j);
        }
        Map<String, Object> r = reply(true, "Music");
        r.put("content", list);
        return r;
    }

    private Map<String, Object> videosByMusic(Map<String, String> p) {
        String viewer = param(p, "user_id"), musicId = param(p, "music_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (music.containsKey(musicId) && v.musicId.equals(musicId) && visible(v, viewer)) {
                list.add(0, videoJson(v, viewer));
            }
        }
        Map<String, Object> r = reply(true, "Videos");
        r.put("content", list);
        return r;
    }

    private Map<String, Object> reportTypes() {
        Map<String, Object> r = reply(true, "Report types");
        r.put("content", reportTypes);
        return r;
    }

    private Map<String, Object> videoReport(Map<String, String> p) {
        String type = param(p, "report_types_id");
        boolean known = false;
        for (Map<String, Object> t : reportTypes) {
            known |= String.valueOf(t.get("id")).equals(type);
        }
        if (!users.containsKey(param(p, "user_id")) || !videos.containsKey(param(p, "video_id")) || !known) {
            return reply(false, "Could not report this video");
        }
        reports.add(new String[]{param(p, "user_id"), param(p, "video_id"), type});
        return reply(true, "Thank you, the video has been reported");
    }

    private Map<String, Object> follow(Map<String, String> p) {
        String from = param(p, "from_user_id"), to = param(p, "to_user_id");
        if (!users.containsKey(from)) {
            return reply(false, "Please login first");
        }
        if (!users.containsKey(to) || from.equals(to)) {
            return reply(false, "You cannot follow this user");
        }
        int state = follows.remove(from + ":" + to) ? 0 : follows.add(from + ":" + to) ? 1 : 0;
        String message = state == 1 ? "Followed successfully" : "Unfollowed successfully";
        Map<String, Object> r = reply(true, message);
        r.put("content", message);
        r.put("is_follow", state);
        return r;
    }

    /** following = the users user_id follows; otherwise the users following user_id. */
    private Map<String, Object> followList(Map<String, String> p, boolean following) {
        String userId = param(p, "user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String f : follows) {
            String[] edge = f.split(":");
            if (edge[following ? 0 : 1].equals(userId)) {
                User other = users.get(edge[following ? 1 : 0]);
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("follwer_username", other.username);
                j.put("follower_name", other.name);
                j.put("follower_email", other.email);
                j.put("foller_mobile_no", other.mobileNo);
                list.add(j);
            }
        }
        Map<String, Object> r = reply(true, following ? "Following" : "Followers");
        r.put("content", list);
        return r;
    }

    private Map<String, Object> videoComment(Map<String, String> p) {
        Video v = videos.get(param(p, "video_id"));
        if (!users.containsKey(param(p, "user_id")) || v == null) {
            return reply(false, "Please login first");
        }
        if (param(p, "comment").isEmpty()) {
            return reply(false, "Please write a comment");
        }
        if (v.isCommentOff.equals("yes")) {
            return reply(false, "Comments are off for this video");
        }
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.userId = param(p, "user_id");
        c.videoId = param(p, "video_id");
        c.text = param(p, "comment");
        c.createdAt = now();
        comments.add(c);
        return reply(true, "Comment posted");
    }

    private Map<String, Object> getComments(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.videoId.equals(param(p, "video_id"))) {
                User u = users.get(c.userId);
                Map<String, Object> j = new LinkedHashMap<>();
                j.put("id", c.id);
                j.put("user_id", c.userId);
                j.put("video_id", c.videoId);
                j.put("username", u.username);
                j.put("profile_pic", url(u.profilePic));
                j.put("comment", c.text);
                j.put("created_at", c.createdAt);
                list.add(j);
            }
        }
        Map<String, Object> r = reply(true, "Comments");
        r.put("content", list);
        return r;
    }
}
