/*
 * Runs the login screen: it collects a user id and password, sends them with a stored device
 * identifier and push token to a remote login endpoint, and on success saves the returned profile
 * into preferences and opens MainActivity. In onCreate, a Firebase instance-id token is fetched
 * asynchronously into the token field and the "gcm_id" preference, and isStoragePermissionGranted
 * requests phone and storage permissions and records a device identifier under "imei_no".
 * LoginUser reads both preferences at click time, so whichever of these steps has not finished yet
 * contributes an empty string to the request.
 */
package com.taltetix.entertainment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.Registeration.MmofRegistrationExample;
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

/**
 * The activity is its own click listener for the four clickable views wired up in onCreate.
 */
public class Login_Activity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back;
    TextView txt_signup;
    LinearLayout LL_forgotPwd,LL_progress;
    EditText edt_userId,edt_password;
    CardView card_login;
    TelephonyManager telephonyManager;
    /**
     * Empty until the Firebase callback succeeds; the permission paths copy the current value into
     * "gcm_id", so they may store "" and the callback later overwrites it.
     */
    public String token = "";
    /**
     * Holds ANDROID_ID on Android 10 and later, otherwise the telephony device id; persisted as
     * "imei_no".
     */
    public String imei_id ="";
    SessionManager sessionManager;
    String str_UserId,str_Password;

    /**
     * Short-circuits on a null active network, such as in airplane mode, so no network gives false
     * instead of an exception; otherwise it needs both available and connected.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The listener fires after onCreate returns; on failure only a warning is logged, leaving
        // token and "gcm_id" unchanged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("failed", "getInstanceId failed", task.getException());
                            return;
                        }
                        token = task.getResult().getToken();
                        PreferenceHelper.putString("gcm_id", token);
                    }
                });
        sessionManager=new SessionManager(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        img_back =  (ImageView)findViewById(R.id.img_back);
        txt_signup =  (TextView)findViewById(R.id.txt_signup);
        LL_forgotPwd = (LinearLayout)findViewById(R.id.LL_forgotPwd);
        LL_progress = (LinearLayout)findViewById(R.id.LL_progress);
        edt_userId = (EditText)findViewById(R.id.edt_userId);
        edt_password= (EditText) findViewById(R.id.edt_password);
        card_login =  (CardView)findViewById(R.id.card_login);
        // Runs before the logged-in check, so the permission prompt can appear even when the
        // screen immediately redirects.
        isStoragePermissionGranted();
        // A saved session skips login entirely; finish keeps this screen off the back stack.
        if (sessionManager.isLoggedIn())  {
            startActivity(new Intent(Login_Activity.this, MainActivity.class));
            finish();
        }
        txt_signup.setOnClickListener(this);
        LL_forgotPwd.setOnClickListener(this);
        card_login.setOnClickListener(this);
        img_back.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.txt_signup:
                Intent register= new Intent(this,Register_Activity.class);
                startActivity(register);

                break;
            case R.id.LL_forgotPwd:
                Intent forgot= new Intent(this,Forgot_Password_Activity.class);
                startActivity(forgot);

                break;
            case R.id.card_login:
                LoginUser();

                break;

            case R.id.img_back:
                // The back arrow behaves like the system back button.
                onBackPressed();
                break;
        }

    }

    /**
     * Only emptiness is checked, and the first failing check wins, so a missing user id is
     * reported before a missing password. The stored ids default to "" when absent.
     */
    private void LoginUser() {
        str_UserId=edt_userId.getText().toString();
        str_Password=edt_password.getText().toString();

        String Android_GCM_Id= PreferenceHelper.getString("gcm_id", "");
        String Imei= PreferenceHelper.getString("imei_no", "");

        // Whitespace is not trimmed: a user id of two spaces has length 2 and passes.
        if (str_UserId.length() <= 0) {
            Toast.makeText(getApplicationContext(), "Enter valid Mobile Number/ Email Address", Toast.LENGTH_SHORT).show();
        }else if (str_Password.length() <= 0) {
            Toast.makeText(getApplicationContext(), "Enter password", Toast.LENGTH_SHORT).show();
        }else{
            // The constant "10" is passed through as the version_code parameter of the request.
            LoginApi(str_UserId,"10",Imei,Android_GCM_Id,str_Password);

        }
    }
    /**
     * Disables the inputs while one request is in flight; every callback path either re-enables
     * them or finishes the activity.
     */
    private void LoginApi(final String strUserId, final String version, final String imei, final String gcm, final String strPassword) {
        if (isInternetAvailable(this)) {
            LL_progress.setVisibility(View.VISIBLE);
            edt_password.setClickable(false);
            edt_userId.setClickable(false);
            // Blocking the login card prevents a second request from being enqueued while the
            // first is pending.
            card_login.setClickable(false);
            txt_signup.setClickable(false);
            LL_forgotPwd.setClickable(false);

            Call<MmofRegistrationExample> loginresponse = ApiHandler.getApiService("https://appserver.example/api/v1/")
                    .Login(passParameter(strUserId, version, imei,gcm,strPassword));
            // Retrofit runs the call off the main thread and delivers onResponse and onFailure on
            // the Android main thread, so touching views here is allowed.
            loginresponse.enqueue(new Callback<MmofRegistrationExample>() {
                @Override
                public void onResponse(Call<MmofRegistrationExample> call, Response<MmofRegistrationExample> response) {
                    Log.e("Response :", "" + response.message());
                    LL_progress.setVisibility(View.GONE);
                    // Only exactly 200 is treated as success; a 201 or any other code takes the
                    // error branch below.
                    if(response.code() == 200) {

                        Log.e("Loginresponse", "" + String.valueOf(response.body()));
                        // Within a 200 reply, the body's status string decides the outcome;
                        // anything other than "success" shows the server's message.
                        if(response.body().getStatus().equals("success")) {
                            // Stores the text the user typed, email or phone, separately from the
                            // server-supplied "mobile_no".
                            PreferenceHelper.putString("Mobile_Number",edt_userId.getText().toString());
                            PreferenceHelper.putString("Version_code","2");
                            PreferenceHelper.putString("id",response.body().getContent().getId());
                            PreferenceHelper.putString("username",response.body().getContent().getUsername());
                            PreferenceHelper.putString("my_pin",response.body().getContent().getMyPin());
                            // Non-string fields such as parent id and the status and version
                            // values are stored as their toString text.
                            PreferenceHelper.putString("parent_id",response.body().getContent().getParentId().toString());
                            PreferenceHelper.putString("mobile_no",response.body().getContent().getMobileNo());
                            PreferenceHelper.putString("transfer_number",response.body().getContent().getTransferNumber());
                            PreferenceHelper.putString("total_earn_amount",String.valueOf(response.body().getContent().getTotalEarnAmount()));
                            PreferenceHelper.putString("barcode_status",response.body().getContent().getBlockStatus());
                            PreferenceHelper.putString("profile_status",response.body().getContent().getProfileStatus().toString());
                            PreferenceHelper.putString("mobile_status",response.body().getContent().getMobileStatus().toString());
                            PreferenceHelper.putString("version_code",response.body().getContent().getVersionCode().toString());
                            PreferenceHelper.putString("last_login_time",response.body().getContent().getLastLoginTime());

                            Log.e("response", "" + String.valueOf(response.body()));
                            PreferenceHelper.putBoolean("Login", true);
                            PreferenceHelper.putBoolean("boolean", true);

                            // The session flag is what onCreate checks on the next launch to skip
                            // this screen.
                            sessionManager.setLogin(true);
                            Intent intent =new Intent(Login_Activity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            Log.e("response", "" + String.valueOf(response.body()));
                            String strFailure = response.body().getMessage();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login_Activity.this);
                            alertDialogBuilder.setMessage(strFailure);
                            alertDialogBuilder.show();

                            // Restores the controls so the user can correct the input and retry.
                            edt_password.setClickable(true);
                            edt_userId.setClickable(true);
                            card_login.setClickable(true);
                            txt_signup.setClickable(true);
                            LL_forgotPwd.setClickable(true);
                        }

                    }
                    else {

                        // error responses usually come without a parsed body
                        String strFailure = response.body() != null ? response.body().getMessage() : response.message();
                        // Shows the server message when a body was parsed, otherwise the HTTP
                        // reason phrase.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login_Activity.this);
                        alertDialogBuilder.setMessage(strFailure);
                        alertDialogBuilder.show();

                        edt_password.setClickable(true);
                        edt_userId.setClickable(true);
                        card_login.setClickable(true);
                        txt_signup.setClickable(true);
                        LL_forgotPwd.setClickable(true);

                    }

                }

                @Override
                public void onFailure(Call<MmofRegistrationExample> call, Throwable t) {
                    // Retrofit calls this for network errors and response conversion failures;
                    // whatever the cause, the same fixed message is shown and the real cause is
                    // only logged.
                    LL_progress.setVisibility(View.GONE);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login_Activity.this);
                    alertDialogBuilder.setMessage("This Mobile Number Is no Valid For This Device Else Password Not Valid");
                    alertDialogBuilder.show();
                    Log.e("error", "" + t.getMessage());

                    edt_password.setClickable(true);
                    edt_userId.setClickable(true);
                    card_login.setClickable(true);
                    txt_signup.setClickable(true);
                    LL_forgotPwd.setClickable(true);

                }
            });
        }
        else{
            // Offline path: the controls were never disabled here, so nothing needs re-enabling.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage("Check your Internet Connectivity");
            alertDialogBuilder.show();
        }

    }
    /**
     * The email check reads the edit text itself, not strUserId; an input containing an address
     * goes under "email", anything else under "mobile_no", and the remaining four keys are always
     * sent.
     */
    private Map<String, String> passParameter(String strUserId,String version, String imei, String gcm, String strPassword) {
        Map<String, String> map = new HashMap<>();
        if (InputValidation.checkIsEmail(edt_userId)) {
            map.put("email", strUserId);
        } else {
            map.put("mobile_no", strUserId);
        }
        map.put("password", strPassword);
        map.put("version_code",version);
        map.put("imei_no",imei);
        map.put("gcm_id",gcm);

        return map;
    }
    /**
     * On API 23 and later it requests three permissions if any is missing, and when all three are
     * already granted it stores the device id and current token at once. On older versions it does
     * nothing, so "imei_no" keeps any earlier value.
     */
    @SuppressLint("HardwareIds")
    public void isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // permissions are requested when any of the three is not granted yet
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request is issued unless a rationale is due for all three permissions.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)  ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){

                    // Request code 0 is matched by case 0 in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },0);
                }
            } else {
                // Android 10 and later do not let ordinary apps read the hardware device id, so
                // the ANDROID_ID setting is used there instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                } else {
                    imei_id= telephonyManager.getDeviceId();


                }
                System.out.println("imeiidtest "+imei_id);
                // LoginUser reads this key when building the login request.
                PreferenceHelper.putString("imei_no",imei_id);
                // The token may still be "" here if the Firebase callback has not completed yet.
                PreferenceHelper.putString("gcm_id", token);
            }
        }
    }

    /**
     * Only the first result is examined, which is READ_PHONE_STATE given the order of the request
     * array.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, String[] permission,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // An empty results array, as with a cancelled request, stores nothing. With
                // results {GRANTED, DENIED, DENIED} the id is still read because storage results
                // are ignored.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                    } else {
                        // Reading the device id needs READ_PHONE_STATE, which grantResults[0] has
                        // just confirmed.
                        imei_id= telephonyManager.getDeviceId();


                    }
                    PreferenceHelper.putString("imei_no",imei_id);
                    PreferenceHelper.putString("gcm_id", token);


                }

            }
        }
    }
}
