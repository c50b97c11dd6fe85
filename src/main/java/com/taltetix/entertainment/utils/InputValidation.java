/*
 * Form checks on EditText fields, each setting an error message on the field and returning false
 * when input fails. Also device helpers for the clipboard, a delayed finish, Wi-Fi state, IP
 * addresses, sharing text and compact like counts. All members are static, yet shareApp relies on
 * the static mContext that only the constructor sets, so an instance must be created first.
 */
package com.taltetix.entertainment.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class InputValidation {
    /**
     * Shared by all instances: each constructor call replaces it, and shareApp uses whichever
     * context was stored last.
     */
    static Context mContext;

    public InputValidation(Context context) {
        mContext = context;
    }

    public static void copyReferralCode(Context context, String str) {
        // Before Honeycomb (API 11) only the text clipboard exists; newer versions take a ClipData
        // labelled "message".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)
                    context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(str);

        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)
                    context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);

            android.content.ClipData clipdata = android.content.ClipData.newPlainText("message", str);
            clipboardManager.setPrimaryClip(clipdata);

        }

        // The toast shows on both paths, after the text has been placed.
        Toast.makeText(context, "copied...", Toast.LENGTH_SHORT).show();
    }

    public static void finishWithDelay(final Context mContext) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread; when the 2000 ms delay ends, a non-Activity context
        // makes the cast throw ClassCastException.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).finish();

            }
        }, 2000);
    }

    public static String getWiFiStatus(Context mContext) {
        final ConnectivityManager connMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        String wifi_status;
        // Returns the strings "1" or "0", not booleans; missing Wi-Fi network info counts as
        // disconnected.
        if (wifi != null && wifi.isConnected()) {
            wifi_status = "1";
        } else {
            wifi_status = "0";
        }
        return wifi_status;
    }

    public static boolean checkMobileNumber(EditText mobile) {
        boolean ret = true;
        // Only the trimmed length is checked: empty gives "Enter Mobile Number", any length other
        // than 10 gives "Enter Valid Mobile Number", and " 9876543210 " passes.
        if (mobile.getText().toString().trim().length() == 0) {
            ret = false;
            mobile.setError("Enter Mobile Number");
        } else if (mobile.getText().toString().trim().length() != 10) {
            ret = false;
            mobile.setError("Enter Valid Mobile Number");
        }
        return ret;
    }

    public static boolean checkEmail(EditText email) {
        boolean ret = true;
        // The empty test uses untrimmed text, so "  " goes on to the pattern and fails as invalid
        // rather than as empty.
        if (email.getText().toString().equalsIgnoreCase("")) {
            ret = false;
            email.setError("Enter Email");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString())
                .matches()) {
            ret = false;
            email.setError("Enter Valid Email");
        }
        return ret;
    }

    public static boolean checkName(EditText name) {
        boolean ret = true;
        if (name.getText().toString().trim().length() <= 0) {
            ret = false;
            name.setError("Enter Name");
        }
        return ret;
    }

    public static boolean checkPassword(EditText password) {
        boolean ret = true;
        // Trimmed length 0 gives "Enter Password", 1 to 5 gives the length error, and 6 or more
        // passes: "abc12" fails, "abc123" passes.
        if (password.getText().toString().trim().length() <= 0) {
            ret = false;
            password.setError("Enter Password");
        } else if (password.getText().toString().trim().length() > 0
                && password.getText().toString().trim().length() < 6) {
            ret = false;
            password.setError("Password must be six character long");
        }
        return ret;
    }

    public static boolean checkPasswordIsMatch(EditText password, EditText confirmPassword) {
        boolean ret = true;
        // Exact, case-sensitive comparison of untrimmed text; the error goes on the confirmation
        // field.
        if (!password.getText().toString()
                .equals(confirmPassword.getText().toString())) {
            ret = false;

            confirmPassword.setError("Password not matched");
        }
        return ret;
    }

    public static String getIpAddress() {
        try {
            // Scans every interface and returns the first non-loopback address whose text has no
            // colon, that is, the first IPv4 one; it returns null if there is none or if
            // enumeration throws.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr
                            .nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        boolean isIPv4 = ipAddress.indexOf(':') < 0;
                        if (isIPv4)
                            return ipAddress;
                    }
                }
            }
        } catch (Exception ex) {
            return null;
        }

        return null;

    }

    public static String getWifiIpAddress(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Formatter.formatIpAddress turns this int into dotted form.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        String ip_address = Formatter.formatIpAddress(ipAddress);
        return ip_address;
    }

    public static void shareApp(String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.putExtra(Intent.EXTRA_TEXT, path);
        shareIntent.setType("text/plain");
        // Uses the static mContext, so an InputValidation must have been constructed first.
        mContext.startActivity(Intent.createChooser(shareIntent, "Share Using"));

    }

    public static boolean checkEmailOrMobileNumber(EditText editText) {
        boolean ret = true;

        if (editText.getText().toString().trim().length() <= 0) {
            ret = false;
            editText.setError("Enter Text");
        } else if (Pattern.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", editText.getText().toString())) {
            return checkEmail(editText);
        } else {
            return checkMobileNumber(editText);
        }
        return ret;
    }

    /**
     * Uses the same pattern as checkEmailOrMobileNumber but sets no error on the field.
     */
    public static boolean checkIsEmail(EditText email) {
        return Pattern.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", email.getText().toString());

    }

    public static boolean checkIsEmpty(EditText editText, CharSequence setError) {
        boolean ret = true;
        if (editText.getText().toString().trim().length() <= 0) {
            ret = false;
            editText.setError(setError);
        }

        return ret;
    }

    public static boolean checkPostTitle(EditText editText, CharSequence setError) {
        boolean ret = true;
        // The title must be longer than 20 trimmed characters: exactly 20 fails, 21 passes.
        if (editText.getText().toString().trim().length() <= 20) {
            ret = false;
            editText.setError(setError);
        }

        return ret;
    }

    public static String getLikes(int count) {
        String likes = "";
        // Integer division truncates, so 1500 gives "1 k" and 2500000 gives "2 M"; below 1000,
        // negatives included, the format leaves a trailing space, so 42 gives "42 ".
        if (count >= 1000 && count < 1000000) {
            likes = (count / 1000) + " " + "k";
        } else if (count >= 1000000) {
            likes = (count / 1000000) + " " + "M";
        } else {
            likes = String.format("%d %s", count, "");
        }
        return likes;
    }
}
