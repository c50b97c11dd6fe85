/*
 * Shows a sign-up form, collects a push token and a device identifier into PreferenceHelper, and
 * posts the form to the backend. onCreate starts an asynchronous Firebase instance-ID request,
 * binds the views, asks for phone and storage permissions, and fetches a terms response whose
 * refer-code flag is kept in referral. The register button runs LoginUser, which checks the fields
 * in a fixed order and then calls Registration. Registration sends the map from passParameter
 * through Retrofit; on success it stores the returned account fields, marks the session as logged
 * in and opens MainActivity. The gcm_id and imei_no values are read back from preferences at
 * submit time, so they hold whatever the earlier callbacks have stored by then.
 */
package com.taltetix.entertainment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.Registeration.MmofRegistrationExample;
import com.taltetix.entertainment.model.Term_Condition.Mmof_Tnc_Example;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.InputValidation;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.taltetix.entertainment.utils.SessionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Root URL handed to ApiHandler for both the terms call and the registration call.
     */
    private static final String BASE_URL = "https://backend.example/app/api/v1/";

    ImageView img_back;
    EditText ed_register_refer_code, ed_registration_username, ed_register_mobile, ed_registration_email,
            ed_register_password, ed_register_confirm_password;
    CheckBox cb_register_terms_conditions;
    TextView txt_signup, txtTermandCond;
    CardView card_btn_register;
    TelephonyManager telephonyManager;
    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected; getActiveNetworkInfo is queried once for each check.
     */
    public static boolean isInternetAvailable(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null
                && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected();
    }

    /**
     * A null or empty value returns false before the pattern is tried, so blank input never
     * reaches the matcher.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Both start empty. token is filled by the Firebase callback and imei_id by the permission
     * path, so anything stored before those finish is an empty string.
     */
    public String token = "", imei_id = "";
    SessionManager sessionManager;
    /**
     * referral holds the server's refer-code flag. It starts empty, so until the terms response
     * arrives the refer code is not required by LoginUser or passParameter.
     */
    String Password, referral = "";
    ProgressDialog pd;
    /**
     * Tracks whether the terms box counts as accepted; it changes only in onClick, and LoginUser
     * refuses to submit while it is false.
     */
    boolean agree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The callback runs later on completion. isStoragePermissionGranted below may already have
        // stored an empty gcm_id, and a successful result then overwrites it with the real token.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure token stays empty and no preference is written.
                        if (!task.isSuccessful()) {
                            Log.w("failed", "getInstanceId failed", task.getException());
                            return;
                        }
                        //Get new Instance ID token
                        token = task.getResult().getToken();
                        PreferenceHelper.putString("gcm_id", token);
                    }
                });

       telephonyManager = (TelephonyManager) getSystemService( TELEPHONY_SERVICE);
        sessionManager = new SessionManager(this);

        img_back = (ImageView) findViewById(R.id.img_back);
        txt_signup = (TextView) findViewById(R.id.txt_signup);
        txtTermandCond = (TextView) findViewById(R.id.txtTermandCond);
        cb_register_terms_conditions = (CheckBox) findViewById(R.id.cb_register_terms_conditions);
        ed_register_refer_code = (EditText) findViewById(R.id.ed_register_refer_code);
        ed_registration_username = (EditText) findViewById(R.id.ed_registration_username);
        ed_register_mobile = (EditText) findViewById(R.id.ed_register_mobile);
        ed_registration_email = (EditText) findViewById(R.id.ed_registration_email);
        ed_register_password = (EditText) findViewById(R.id.ed_register_password);
        ed_register_confirm_password = (EditText) findViewById(R.id.ed_register_confirm_password);
        card_btn_register = (CardView) findViewById(R.id.card_btn_register);
        cb_register_terms_conditions.setOnClickListener(this);
        card_btn_register.setOnClickListener(this);
        txt_signup.setOnClickListener(this);
        txtTermandCond.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // Both calls start asynchronous work, so the permission prompt and the terms request can
        // be in flight together.
        isStoragePermissionGranted();
        GetTnadC();
    }

    /**
     * Asks the backend for the terms settings. A "success" status sets referral and adjusts the
     * refer-code hint; any other status or HTTP code shows the server message in a dialog, a
     * transport failure shows a toast, and having no network shows a dialog.
     */
    private void GetTnadC() {
        if (isInternetAvailable(this)) {
            Call<Mmof_Tnc_Example> call = ApiHandler.getApiService(BASE_URL).TandC("");
            call.enqueue(new Callback<Mmof_Tnc_Example>() {
                @Override
                public void onResponse(Call<Mmof_Tnc_Example> call, Response<Mmof_Tnc_Example> response) {
                    Log.d("Terms_and_Response", "" + String.valueOf(response.body()));
                    if (response.code() == 200) {
                        // On a 200 response the body is dereferenced directly, so the model must
                        // have parsed.
                        if (response.body().getStatus().equals("success")) {
                            // "1" means a refer code is mandatory
                            referral = response.body().getIsReferCode();
                            // Any flag other than "1" (for example "0" or an empty string) marks
                            // the field as optional; with "1" the layout's own hint stays.
                            if (!referral.equals("1")) {
                                ed_register_refer_code.setHint("Enter refer code (Optional)");
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Register_Activity.this);
                            builder.setMessage(response.body().getMessage());
                            builder.show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Register_Activity.this);
                        // Retrofit leaves body() null for non-2xx responses, so the HTTP reason
                        // phrase is shown in that case.
                        builder.setMessage(response.body() != null ? response.body().getMessage() : response.message());
                        builder.show();
                    }
                }

                @Override
                public void onFailure(Call<Mmof_Tnc_Example> call, Throwable t) {
                    Toast.makeText(Register_Activity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Check your Internet Connectivity");
            builder.show();
        }
    }

    /**
     * On Android 6.0 and later, asks for all three permissions under request code 0 when any is
     * missing. The request is skipped only if a rationale is pending for all three. When all are
     * already granted, it reads the device identifier at once and stores it with the current
     * token. Below 6.0 nothing is stored here.
     */
    private void isStoragePermissionGranted() {
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The negated checks are joined with OR, so one permission with no pending
                // rationale is enough to trigger the request.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(Register_Activity.this, Manifest.permission.READ_PHONE_STATE))
                        || !(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        || !(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                    String[] permissions = new String[3];
                    permissions[0] = Manifest.permission.READ_PHONE_STATE;
                    permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    permissions[2] = Manifest.permission.READ_EXTERNAL_STORAGE;
                    ActivityCompat.requestPermissions(this, permissions, 0);
                }

            } else {
                // Android 10 and later read the secure ANDROID_ID setting. Earlier releases read
                // the telephony device ID, which relies on READ_PHONE_STATE being granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imei_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    imei_id = telephonyManager.getDeviceId();
                }
                PreferenceHelper.putString("imei_no", imei_id);
                // Stores the token as it stands now, which is empty if Firebase has not answered
                // yet; the Firebase callback writes the key again when it does.
                PreferenceHelper.putString("gcm_id", token);
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and the request array puts READ_PHONE_STATE first. The
        // two storage results do not affect whether the identifier is read.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                imei_id = telephonyManager.getDeviceId();
            }
            PreferenceHelper.putString("imei_no", imei_id);
            PreferenceHelper.putString("gcm_id", token);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.cb_register_terms_conditions:
            {
                // Any click while agree is true clears it. Otherwise agree is set only if the box
                // is now checked, so check then uncheck gives true then false.
                if (agree) {
                    agree = false;
                }
                else {
                        if (((CheckBox) view).isChecked()) {
                            agree = true;
                        }
                }
            }
                break;
            // finish() removes this screen, so the terms page does not return to the partly filled
            // form with the back button.
            case R.id.txtTermandCond:
                Intent intent = new Intent(this, TermsAndCondition.class);
                startActivity(intent);
                finish();
                break;
            case R.id.card_btn_register:
                LoginUser();
                break;
            default:
                break;
        }

    }

    /**
     * Reads and trims every field, then runs the checks in order. Only the first failing check
     * shows its toast and nothing is sent. Example: mobile "98765" with an empty password reports
     * the mobile number, because that check comes first.
     */
    private void LoginUser() {
        String Username, ReferCode, MobileNumber, EmailId, CPassword;
        Username = ed_registration_username.getText().toString().trim();
        ReferCode = ed_register_refer_code.getText().toString().trim();
        MobileNumber = ed_register_mobile.getText().toString().trim();
        EmailId = ed_registration_email.getText().toString().trim();
        Password = ed_register_password.getText().toString().trim();
        CPassword = ed_register_confirm_password.getText().toString().trim();
        // The token and identifier come from preferences with empty defaults, so they are blank if
        // neither the permission path nor the Firebase callback has stored them.
        String gcmId = PreferenceHelper.getString("gcm_id", "");
        String imeiNo = PreferenceHelper.getString("imei_no", "");

        // A refer code is demanded only when the server flag is exactly "1".
        if (referral.equals("1") && ReferCode.length() <= 0) {
            Toast.makeText(getApplicationContext(), "Enter Refercode", Toast.LENGTH_SHORT).show();
        } else if (!isValidEmail(EmailId)) {
            Toast.makeText(getApplicationContext(), "Enter Valid Email id", Toast.LENGTH_SHORT).show();
        } else if (MobileNumber.length() != 10) {
            Toast.makeText(getApplicationContext(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (Password.length() <= 0) {
            Toast.makeText(getApplicationContext(), "Enter password", Toast.LENGTH_SHORT).show();
        }else if (Password.length() <=5) {
            Toast.makeText(getApplicationContext(), "Password minimum length is 6", Toast.LENGTH_SHORT).show();
        } else if (!CPassword.equals(Password)) {
            Toast.makeText(getApplicationContext(), "Password not matched", Toast.LENGTH_SHORT).show();
        } else if (Username.length() <= 0) {
            Toast.makeText(getApplicationContext(), "Enter Username", Toast.LENGTH_SHORT).show();
        } else if (!agree) {
            Toast.makeText(getApplicationContext(), "Agree with our terms and Condition", Toast.LENGTH_SHORT).show();
        } else {
            Registration(Username, EmailId, MobileNumber, Password, imeiNo, gcmId, ReferCode);
        }
    }

    /**
     * Shows a spinner and posts the registration form. On success, copies the account fields from
     * the response into preferences, flags the login and moves to MainActivity; otherwise it shows
     * the server or HTTP message.
     */
    private void Registration(String userName, String emailName, String MNumber, String Password, String imieNO, String Gcm_ID, String referCode) {
        if (isInternetAvailable(this)) {
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be dismissed by the user, so both callbacks dismiss it before
            // doing anything else.
            pd.setCancelable(false);
            pd.setMessage("Loading.........");
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFD4D9D0")));
            pd.setIndeterminate(false);
            pd.show();
            Call<MmofRegistrationExample> call = ApiHandler.getApiService(BASE_URL).Registration(passParameter(userName, emailName, MNumber, Password, imieNO, Gcm_ID, referCode));
            call.enqueue(new Callback<MmofRegistrationExample>() {
                @Override
                public void onResponse(Call<MmofRegistrationExample> call, Response<MmofRegistrationExample> response) {
                    pd.dismiss();
                    Log.e("Register_Response :", "" + response.message());
                    if (response.code() == 200) {
                        Log.e("Register_Response", "" + String.valueOf(response.body()));
                        // Each content value is stored as a string; the non-string ones are
                        // converted with toString or String.valueOf.
                        if (response.body().getStatus().equals("success")) {
                            PreferenceHelper.putString("id", response.body().getContent().getId());
                            PreferenceHelper.putString("username", response.body().getContent().getUsername());
                            PreferenceHelper.putString("my_pin", response.body().getContent().getMyPin());
                            PreferenceHelper.putString("parent_id", response.body().getContent().getParentId().toString());
                            PreferenceHelper.putString("mobile_no", response.body().getContent().getMobileNo());
                            PreferenceHelper.putString("transfer_number", response.body().getContent().getTransferNumber());
                            PreferenceHelper.putString("total_earn_amount", String.valueOf(response.body().getContent().getTotalEarnAmount()));
                            // The block status is stored under the key barcode_status, so code
                            // reading that key gets this value.
                            PreferenceHelper.putString("barcode_status", response.body().getContent().getBlockStatus());
                            PreferenceHelper.putString("profile_status", response.body().getContent().getProfileStatus().toString());
                            PreferenceHelper.putString("mobile_status", response.body().getContent().getMobileStatus().toString());
                            PreferenceHelper.putString("version_code", response.body().getContent().getVersionCode().toString());
                            PreferenceHelper.putString("last_login_time", response.body().getContent().getLastLoginTime());
                            PreferenceHelper.putString("balance", String.valueOf(response.body().getBalance()));
                            Log.e("response", "" + String.valueOf(response.body()));
                            // The session is marked as logged in before MainActivity starts, and
                            // finish() removes the form so back does not return to it.
                            PreferenceHelper.putBoolean("Login", true);
                            PreferenceHelper.putBoolean("boolean", true);
                            sessionManager.setLogin(true);

                            Intent intent = new Intent(Register_Activity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            // The toast is built after finish() but still shows, because it uses
                            // this activity as its context rather than being drawn inside its
                            // window.
                            Toast.makeText(Register_Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("response", "" + String.valueOf(response.body()));
                            AlertDialog.Builder builder = new AlertDialog.Builder(Register_Activity.this);
                            builder.setMessage(response.body().getMessage());
                            builder.show();
                        }
                    } else {
                        Log.e("response", "" + String.valueOf(response.body()));
                        AlertDialog.Builder builder = new AlertDialog.Builder(Register_Activity.this);
                        builder.setMessage(response.body() != null ? response.body().getMessage() : response.message());
                        builder.show();
                    }
                }

                @Override
                public void onFailure(Call<MmofRegistrationExample> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(Register_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds the form fields for the registration call. It adds the user values plus a fixed
     * version_code of "10", the Wi-Fi status and a fixed app_name.
     */
    private Map<String, String> passParameter(String userName, String emailName, String number, String pass, String imeiId, String gcmId, String ref) {
        Map<String, String> map = new HashMap<>();
        map.put("username", userName);
        map.put("email", emailName);
        map.put("mobile_no", number);
        map.put("password", pass);
        map.put("version_code", "10");
        map.put("imei_no", imeiId);
        map.put("gcm_id", gcmId);
        map.put("referral_code",ref);
        if (referral.equals("1")){
            map.put("referral_code",ref);
        }
        map.put("wifi_status", InputValidation.getWiFiStatus(this));
        map.put("app_name", "spellmatching");
        // Logs a copy with the password removed; the returned map still carries the password for
        // the request.
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("password");
        Log.e("Map", logMap.toString());
        return map;
    }

    @Override
    public void onBackPressed() {
        // Reached both from the system back key and from the back image's click handler.
        super.onBackPressed();
    }
}
