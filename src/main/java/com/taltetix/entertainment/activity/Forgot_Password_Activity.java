/*
 * Collects name, mobile number and last password for a password-recovery request and posts them
 * with the IMEI stored in preferences. Input is checked locally: a non-empty name and a mobile
 * number of 1 to 10 characters. On a "success" reply the returned user id is stored under the "id"
 * preference and ResetPassword_Activity opens; any other status shows the server's message in a
 * dialog. A progress overlay stays visible while the request is in flight.
 */
package com.taltetix.entertainment.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.ForgotPassword.MmofForgotExample;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Forgot_Password_Activity extends AppCompatActivity implements View.OnClickListener {

    ImageView img_back;
    EditText ed_forgotpwd_mobile, ed_forgotpwd_password, ed_forgotpwd_email, ed_forgotpwd_name;
    TelephonyManager telephonyManager;
    CardView card_btn_forgotpwd_submit;
    public String token = "", imei_id = "";
    LinearLayout LL_progress;
    ProgressDialog pd;

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * True only when an active network exists, is available and is connected.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager info = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (info.getActiveNetworkInfo() != null && info.getActiveNetworkInfo().isAvailable() && info.getActiveNetworkInfo().isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot__password_);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // init runs after setContentView because findViewById needs the inflated layout.
        init();
    }

    private void init() {
        img_back = (ImageView) findViewById(R.id.img_back);
        LL_progress = (LinearLayout) findViewById(R.id.LL_progress);
        ed_forgotpwd_name = (EditText) findViewById(R.id.ed_forgotpwd_name);
        ed_forgotpwd_mobile = (EditText) findViewById(R.id.ed_forgotpwd_mobile);
        ed_forgotpwd_email = (EditText) findViewById(R.id.ed_forgotpwd_email);
        ed_forgotpwd_password = (EditText) findViewById(R.id.ed_forgotpwd_password);
        card_btn_forgotpwd_submit = (CardView) findViewById(R.id.card_btn_forgotpwd_submit);
        card_btn_forgotpwd_submit.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from views with other ids are ignored.
        switch (view.getId()) {
            case R.id.card_btn_forgotpwd_submit:
                ForgotApicall();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    private void ForgotApicall() {
        // Input is trimmed first, so a name of only spaces counts as empty.
        String email = ed_forgotpwd_email.getText().toString().trim();
        String mobile = ed_forgotpwd_mobile.getText().toString().trim();
        String last_password = ed_forgotpwd_password.getText().toString().trim();
        String imei = PreferenceHelper.getString("imei_no", "");
        String name = ed_forgotpwd_name.getText().toString().trim();
        // Checks run in order and stop at the first failure; e.g. an 11-character mobile number
        // like "12345678901" shows the mobile toast, and digits are not checked.
        if(name.length()<=0)
            Toast.makeText(getApplicationContext(),"Enter User Name",Toast.LENGTH_SHORT).show();
        else if (mobile.length()<=0 || mobile.length()>10)
            Toast.makeText(getApplicationContext(),"Enter valid mobile number",Toast.LENGTH_SHORT).show();
        else
            Registration(mobile,  imei, last_password,name);
    }

    /**
     * Shows the LL_progress overlay instead of a dialog; when offline nothing is sent and no
     * message appears.
     */
    private void Registration(String mobile, String imei, String last_password,String name) {
        if (isInternetAvailable(Forgot_Password_Activity.this)) {
            LL_progress.setVisibility(View.VISIBLE);
            ApiHandler.getApiService("https://backend.example/app/api/v1/").ForgotPassword(passParams( mobile,  imei, last_password,name)).enqueue(new Callback<MmofForgotExample>() {
                @Override
                public void onResponse(@NonNull Call<MmofForgotExample> call, @NonNull Response<MmofForgotExample> response) {
                    Log.e("ForgotpwdResponse :",""+response.message());
                    LL_progress.setVisibility(View.GONE);
                    // Non-200 codes only hide the overlay.
                    if (response.code() == 200) {
                        Log.e("ForgotpwdResponse",""+String.valueOf(response.body()));
                        if (response.body().getStatus().equals("success")) {
                            // Stores the returned id under "id", the key the other screens read as
                            // the user id for their requests.
                            PreferenceHelper.putString("id",response.body().getUserId());
                            Log.e("response","" + String.valueOf(response.body()));
                            Intent intent = new Intent(Forgot_Password_Activity.this, ResetPassword_Activity.class);
                            startActivity(intent);
                            // Finishing keeps back from the reset screen from returning to this
                            // form.
                            finish();
                        }
                        else
                        {
                            Log.e("response","" + String.valueOf(response.body()));
                            // The dialog has no buttons and is closed by back or a tap outside.
                            AlertDialog.Builder alert = new AlertDialog.Builder(Forgot_Password_Activity.this);
                            alert.setMessage(response.body().getMessage());
                            alert.show();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MmofForgotExample> call, @NonNull Throwable t) {
                    LL_progress.setVisibility(View.GONE);
                    Toast.makeText(Forgot_Password_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Builds the form fields "mobile_no", "last_password", "imei_no" and "name" from the trimmed
     * inputs.
     */
    private Map<String, String> passParams(String mobile, String imei, String last_password, String name) {
        Map<String, String> temp = new HashMap<>();
        temp.put("mobile_no", mobile);
        temp.put("last_password", last_password);
        temp.put("imei_no", imei);
        temp.put("name", name);
        return temp;
    }
}
