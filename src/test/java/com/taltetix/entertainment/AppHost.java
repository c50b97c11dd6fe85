package com.taltetix.entertainment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import com.taltetix.entertainment.activity.Login_Activity;
import com.taltetix.entertainment.activity.MainActivity;

/**
 * The host's part, shared by the tests and the launcher: the backend stand-in on 127.0.0.1, the settings that point
 * the app at it, the granted runtime permissions, media info for Robolectric's MediaPlayer, and a main looper that is
 * idled while the app's other threads (Retrofit, downloads, ffmpeg) finish their work.
 */
public final class AppHost {
    private static BackendServer server;

    private AppHost() {
    }

    /** Starts the backend once per JVM and points the settings at it; call before the app's classes run. */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                File data = Files.createTempDirectory("backend").toFile();
                server = BackendServer.start(data, 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", server.apiBaseUrl());
            System.setProperty("media.base.url", server.mediaBaseUrl());
        }
        return server;
    }

    /** Per run: the backend (unless the settings already point at one), permissions and media info. */
    public static void prepare() {
        if (System.getProperty("api.base.url") == null) {
            backend();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        // A phone has an IMEI, which the reset screen sends; Robolectric's answers null.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
    }

    /** Idles the main looper, with the clock moving, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and creates it as Android would. */
    public static <T extends Activity> T follow(Class<T> screen, long timeoutMillis) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent intent = nextStarted();
            while (intent != null && (intent.getComponent() == null
                    || !screen.getName().equals(intent.getComponent().getClassName()))) {
                intent = nextStarted();
            }
            found[0] = intent;
            return intent != null;
        }, timeoutMillis);
        if (found[0] == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    /** Registers a user at the backend, as another device would; the e-mail and mobile number derive from the name. */
    public static void register(String username, String mobile, String password) {
        String form = "username=" + enc(username) + "&email=" + enc(username + "@example.com") + "&mobile_no=" + enc(mobile)
                + "&password=" + enc(password) + "&referral_code=&version_code=10&imei_no=&gcm_id=";
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("api.base.url") + "registration").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (!new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\"")) {
                throw new IllegalStateException("registration refused for " + username);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in through the app's sign-in screen and returns the feed it opens. */
    public static MainActivity signIn(String userId, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_userId)).setText(userId);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.card_login).performClick();
        return follow(MainActivity.class, 20000);
    }

    private static String enc(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
