/*
 * Lets a signed-in user set a new password and sends it, with the stored user id and a device
 * identifier, to the reset endpoint. onCreate binds the views through init and runs the permission
 * check; on Android 6.0 and later, once READ_PHONE_STATE is granted, that check fills imei_id and
 * token. The submit button runs LoginUser, which calls Registration, which posts the map from
 * passParams. A success status opens a dialog whose Ok button goes to Login_Activity. The
 * identifier sent is the imei_id field as it stands at submit time, or an empty string if it was
 * never filled.
 */
package com.taltetix.entertainment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.ResetPassword.Mmof_ResetPass_Example;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.PreferenceHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassword_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Root URL handed to ApiHandler for the reset call.
     */
    private static final String BASE_URL = "https://backend.example/app/api/v1/";

    EditText ed_resetpwd_new, ed_resetpwd_confirm;
    CardView card_btn_Reset_submit;
    ImageView img_back;
    ProgressDialog pd;
    /**
     * Empty until the permission path fills them; imei_id is what Registration sends.
     */
    public String token = "", imei_id = "";
    TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_);
        // Must be set before isStoragePermissionGranted runs, because that method can call
        // getDeviceId on it.
        telephonyManager = (TelephonyManager) getSystemService( TELEPHONY_SERVICE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
        isStoragePermissionGranted();
    }

    /**
     * On Android 6.0 and later, asks for READ_PHONE_STATE under request code 0 unless a rationale
     * is pending. If it is already granted, reads the identifier (ANDROID_ID on Android 10 and
     * later, otherwise the telephony device ID) and the token, and stores both.
     */
    @SuppressLint("HardwareIds")
    public void isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))) {
                    String[] permissions = new String[1];
                    permissions[0] = Manifest.permission.READ_PHONE_STATE;
                    ActivityCompat.requestPermissions(this, permissions, 0);
                }
            } else {
                imei_id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) : telephonyManager.getDeviceId();
                // getToken returns the current token at once and can return null if none has been
                // generated yet.
                token = FirebaseInstanceId.getInstance().getToken();
                PreferenceHelper.putString("imei_no", imei_id);
                PreferenceHelper.putString("gcm_id", token);
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    //success for phone permission
                    imei_id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) : telephonyManager.getDeviceId();
                    // After a grant, the identifier and token are kept only in the fields; unlike
                    // the already-granted path, nothing is written to preferences here.
                    token = FirebaseInstanceId.getInstance().getToken();
                }

                break;
            }
        }
    }

    /**
     * Fields are class members, so LL_progress can be assigned here even though it is declared
     * further down.
     */
    private void init() {
        img_back = (ImageView) findViewById(R.id.img_back);
        LL_progress = (LinearLayout) findViewById(R.id.LL_progress);
        ed_resetpwd_new = (EditText) findViewById(R.id.ed_resetpwd_new);
        ed_resetpwd_confirm = (EditText) findViewById(R.id.ed_resetpwd_confirm);
        card_btn_Reset_submit = (CardView) findViewById(R.id.card_btn_Reset_submit);
        card_btn_Reset_submit.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    String Password = "", CPassword = "";
    LinearLayout LL_progress;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.card_btn_Reset_submit:
                LoginUser();
                break;
        }
    }

    /**
     * Rejects an empty password, then a mismatched confirmation; there is no minimum length here.
     * Example: "abc" and "abc" are submitted, while "abc" and "abd" show "Password not matched".
     */
    private void LoginUser() {
        Password = ed_resetpwd_new.getText().toString().trim();
        CPassword = ed_resetpwd_confirm.getText().toString().trim();
        if (Password.length() <= 0) {
            Toast.makeText(getApplicationContext(), "Enter password", Toast.LENGTH_SHORT).show();
        } else if (!CPassword.equals(Password)) {
            Toast.makeText(getApplicationContext(), "Password not matched", Toast.LENGTH_SHORT).show();
        } else {
            Registration(Password, imei_id);
        }
    }

    /**
     * Shows the progress layout and posts the reset request; both callbacks hide the layout again.
     * A success status opens the confirmation dialog and any other status shows the server
     * message.
     */
    private void Registration(String password, String imeiNo) {
        if (Login_Activity.isInternetAvailable(this)) {
            LL_progress.setVisibility(View.VISIBLE);
            Call<Mmof_ResetPass_Example> call = ApiHandler.getApiService(BASE_URL).ResetPassword(passParams(password, imeiNo));
            call.enqueue(new Callback<Mmof_ResetPass_Example>() {
                @Override
                public void onResponse(Call<Mmof_ResetPass_Example> call, Response<Mmof_ResetPass_Example> response) {
                    LL_progress.setVisibility(View.GONE);
                    Log.e("ResetPassword :", "" + response.message());
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            showdialog(response.body().getMessage());
                        } else {
                            Log.e("response", "" + String.valueOf(response.body()));
                            AlertDialog.Builder builder = new AlertDialog.Builder(ResetPassword_Activity.this);
                            builder.setMessage(response.body().getMessage());
                            builder.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Mmof_ResetPass_Example> call, Throwable t) {
                    LL_progress.setVisibility(View.GONE);
                    Toast.makeText(ResetPassword_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Check your Internet Connectivity");
            builder.show();
        }
    }

    /**
     * user_id comes from the id preference saved at registration, with an empty default if it was
     * never stored.
     */
    private Map<String, String> passParams(String password, String imeiNo) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.getString("id", ""));
        map.put("password", password);
        map.put("imei_no", imeiNo);
        return map;
    }
    /**
     * The dialog cannot be cancelled, so only Ok closes it. Ok opens the login screen and finishes
     * this one, so back does not return to the reset form.
     */
    public void showdialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Your Password!");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(ResetPassword_Activity.this, Login_Activity.class);
                startActivity(intent);
                ResetPassword_Activity.this.finish();
            }
        });
        AlertDialog alert1 = builder.create();
        alert1.show();
    }

}
