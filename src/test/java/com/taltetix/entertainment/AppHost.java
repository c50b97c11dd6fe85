package com.taltetix.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.taltetix.entertainment.activity.Login_Activity;
import com.taltetix.entertainment.activity.MainActivity;
import com.taltetix.entertainment.utils.ApiHandler;

/**
 * The host's part, shared by the tests and the launcher: the backend stand-in on 127.0.0.1, the settings that point
 * the app at it, the granted runtime permissions, media info for Robolectric's MediaPlayer, and a main looper that is
 * idled while the app's other threads (Retrofit, downloads, ffmpeg) finish their work; and the tests' shared helpers.
 */
public final class AppHost {
    /** The password of the users that {@link #newUser} registers. */
    public static final String PASSWORD = "secret1";
    /**
     * Shared by every test in the JVM and set only once, by backend().
     */
    private static BackendServer server;

    private AppHost() {
    }

    /** Starts the backend once per JVM and points the settings at it; call before the app's classes run. */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                File data = Files.createTempDirectory("backend").toFile();
                // Port 0 lets the system pick a free port, so several runs at once do not collide.
                server = BackendServer.start(data, 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // These properties point the app at the backend, so they must be set before the app's
            // classes read them.
            System.setProperty("api.base.url", server.apiBaseUrl());
            System.setProperty("media.base.url", server.mediaBaseUrl());
        }
        return server;
    }

    /** Per run: the backend (unless the settings already point at one), permissions and media info. */
    public static void prepare() {
        // A launcher that has already set api.base.url keeps its own backend.
        if (System.getProperty("api.base.url") == null) {
            backend();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Every data source reports a length of 15000 ms and no preparation delay, so players
        // prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        // A phone has an IMEI and an Android id, which the sign-in screens keep and the reset screen sends;
        // Robolectric's answer null.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** Idles the main looper, with the clock moving, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Moves the fake clock 20 ms so that posted delays come due. The real sleep below lets
            // the app's other threads run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // Checked after the condition, so a condition met on the last pass still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and gives its intent, the screen not yet created. */
    public static Intent started(Class<?> screen, long timeoutMillis) {
        // An array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Intents of other classes are dropped. The loop stops at the first match, which
            // leaves later intents queued for the next call.
            for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, timeoutMillis);
        // Fails the test on timeout rather than returning null.
        assertNotNull(screen.getSimpleName() + " was not started", found[0]);
        return found[0];
    }

    /** Waits for the app to start an activity of the given class and creates it as Android would. */
    public static <T extends Activity> T follow(Class<T> screen, long timeoutMillis) {
        return Robolectric.buildActivity(screen, started(screen, timeoutMillis)).setup().get();
    }

    /** Runs Debian's ffmpeg, quiet and overwriting, with the given arguments; it must succeed. */
    public static void ffmpeg(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is drained before waitFor so that a full pipe cannot block the process.
        p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
    }

    /** A server on loopback that answers every request with the given HTTP status and no body. */
    public static HttpServer failing(int status) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Reads the request first so the client finishes sending.
            exchange.getRequestBody().readAllBytes();
            // A length of -1 means no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Points the app's API client at another server, as a new start would. */
    public static void useApi(String base) throws ReflectiveOperationException {
        System.setProperty("api.base.url", base);
        Field service = ApiHandler.class.getDeclaredField("apiService");
        service.setAccessible(true);
        // Clears the private static client so the next call builds one for the new base. Renaming
        // that field breaks this.
        service.set(null, null);
    }

    /** A swipe begun and given up: the next row shows (and is bound) for a moment, the page stays. */
    public static void peekNext(RecyclerView pager, int shown) {
        // A third of the height, enough to bind the next row. It is scrolled back by the same
        // amount so the page stays where it was.
        pager.scrollBy(0, pager.getHeight() / 3);
        assertNotNull(row(pager, shown + 1));
        pager.scrollBy(0, -pager.getHeight() / 3);
        idle();
    }

    /** Idles the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user clicks a button of the dialog on top (the app uses both kinds of AlertDialog). */
    public static void answer(int which) {
        // which is a DialogInterface.BUTTON_ constant, e.g. BUTTON_POSITIVE.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    /** The row of a list at the adapter position, or null while it does not show. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The text of the view's child with the id, or of the view itself for id 0. */
    public static String text(View view, int id) {
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /**
     * Sets the text directly; no key events or focus changes are sent.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Registers a user at the backend, as another device would; the e-mail and mobile number derive from the name. */
    public static void register(String username, String mobile, String password) {
        // The reply's status must be "success"; anything else stops the test setup.
        if (!"success".equals(api("registration", "username", username, "email", username + "@example.com", "mobile_no",
                mobile, "password", password, "referral_code", "", "version_code", "10", "imei_no", "", "gcm_id", "")
                .get("status").getAsString())) {
            throw new IllegalStateException("registration refused for " + username);
        }
    }

    public static String unique(String prefix) {
        // Unique as long as nanoTime differs between calls.
        return prefix + System.nanoTime();
    }

    /** Ten digits, unique per call. */
    public static String mobile() {
        // 7000000000 plus a remainder below 999999999 stays within 7000000000..7999999998, so it
        // is always ten digits. For example, a remainder of 123 gives 7000000123.
        return String.valueOf(7000000000L + System.nanoTime() % 999999999L);
    }

    /** Registers a user with a unique name and returns the name (e-mail name@example.com, password PASSWORD). */
    public static String newUser(String prefix) {
        String name = unique(prefix);
        register(name, mobile(), PASSWORD);
        return name;
    }

    /** The backend's id of a user that {@link #newUser} registered. */
    public static String id(String user) {
        // Logs in through the API, not the app, to read the id; the user must have PASSWORD.
        return api("login", "email", user + "@example.com", "password", PASSWORD).getAsJsonObject("content").get("id").getAsString();
    }

    /** Signs in through the app's sign-in screen and returns the feed it opens. */
    public static MainActivity signIn(String userId, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        type(login, R.id.edt_userId, userId);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.card_login).performClick();
        // Waits up to 20 s for the feed to be started.
        return follow(MainActivity.class, 20000);
    }

    /** Posts a url-encoded form of the keys and values to the API endpoint, as another device would; gives the reply. */
    public static JsonObject api(String endpoint, String... keysAndValues) {
        return post(endpoint, "application/x-www-form-urlencoded", form(keysAndValues).getBytes(StandardCharsets.UTF_8));
    }

    /** Uploads the seed clip as a new post of the user (further query parameters as keys and values); gives its id. */
    public static int upload(String userId, String title, String... extraQueryKeysAndValues) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body is built by hand, and its boundary must match the one in the Content-Type
        // below.
        body.writeBytes(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"clip.mp4\"\r\n"
                + "Content-Type: video/mp4\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // The seed clip comes from the backend's own media, so the backend must be running.
        body.writeBytes(read(backend().baseUrl() + "filmyfolks/videos/1/1.mp4"));
        body.writeBytes("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        // An "&" joins the extras only when there are any, and can_view=Public is always last. For
        // example, the extras "music_id","3" give user_id=7&title=x&music_id=3&can_view=Public.
        String query = form("user_id", userId, "title", title) + (extraQueryKeysAndValues.length == 0 ? "" : "&")
                + form(extraQueryKeysAndValues) + "&can_view=Public";
        JsonObject reply = post("add_user_video?" + query, "multipart/form-data; boundary=b0undary", body.toByteArray());
        assertEquals(reply.toString(), "success", reply.get("status").getAsString());
        JsonArray posts = api("get_user_video", "user_id", userId).getAsJsonArray("content");
        // The id returned is that of the first post get_user_video lists.
        return posts.get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** The bytes at the URL. */
    public static byte[] read(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject post(String endpoint, String type, byte[] body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("api.base.url") + endpoint).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", type);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body);
            }
            // An HTTP error status makes getInputStream throw, which surfaces as
            // IllegalStateException.
            try (InputStream in = http.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String form(String... keysAndValues) {
        StringBuilder form = new StringBuilder();
        // Keys and values come in pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        // Only values are encoded; keys go in as given.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(enc(keysAndValues[i + 1]));
        }
        return form.toString();
    }

    private static String enc(String value) {
        try {
            // UnsupportedEncodingException is an IOException, and UTF-8 is always present.
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's MediaStore under the authority "media": every query answers the rows that {@link #serve} gave. */
    public static class Media extends ContentProvider {
        /**
         * Static, so every instance Robolectric creates answers with what the latest serve() set.
         */
        private static String type;
        private static String[] columns;
        private static Object[][] rows;

        /** Registers the provider with the type it gives, its columns and its rows. */
        public static void serve(String type, String[] columns, Object[]... rows) {
            Media.type = type;
            Media.columns = columns;
            Media.rows = rows;
            Robolectric.setupContentProvider(Media.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Projection, selection, arguments and order are ignored, so every query gets all
            // rows.
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return type;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are accepted and discarded.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
