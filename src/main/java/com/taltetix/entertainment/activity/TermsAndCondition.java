/*
 * Shows terms-and-conditions text fetched from the backend. onCreate binds the views, starts the
 * fetch and makes the back icon close the screen. The fetch first checks connectivity with
 * Login_Activity's helper. While the request runs it shows a progress layout, which either
 * callback hides. A "success" reply fills the text view; other replies show a dialog with the
 * server's message, and being offline shows a connectivity dialog.
 */
package com.taltetix.entertainment.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.Term_Condition.Mmof_Tnc_Example;
import com.taltetix.entertainment.utils.ApiHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsAndCondition extends AppCompatActivity {

    TextView tandc;

    ImageView img_back;

    /**
     * LL_progress is visible only while the request is in flight.
     */
    LinearLayout linearLayout,LL_progress;

    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound before GetTnadC, because it shows LL_progress immediately.
        tandc=findViewById(R.id.tandc);
        LL_progress=findViewById(R.id.LL_progress);
        img_back=findViewById(R.id.img_back);
        // Read from the intent but not used.
        status = getIntent().getStringExtra("status");

        GetTnadC();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPressed, so icon and hardware Back behave the
                // same.
                onBackPressed();
            }
        });

    }

    private void GetTnadC() {
        // The connectivity check comes from Login_Activity.
        if(Login_Activity.isInternetAvailable(TermsAndCondition.this)){
            // The progress layout is shown before enqueue and hidden in both callbacks, so it
            // never stays up after the call ends.
            LL_progress.setVisibility(View.VISIBLE);
            ApiHandler.getApiService("https://backend.example/app/api/v1/").TandC("").enqueue(new Callback<Mmof_Tnc_Example>() {
                @Override
                public void onResponse(Call<Mmof_Tnc_Example> call, Response<Mmof_Tnc_Example> response) {
                    Log.e("Response :", "" + response.message());
                    LL_progress.setVisibility(View.GONE);
                    if (response.code() == 200) {

                        // A 200 reply whose status is not "success" shows the server's message
                        // instead of the text.
                        if (response.body().getStatus().equals("success")) {
                            tandc.setText(response.body().getTermCondition());
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TermsAndCondition.this);
                            builder.setMessage(response.body().getMessage());
                            builder.show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(TermsAndCondition.this);
                        // error responses carry no parsed body
                        builder.setMessage(response.body() != null ? response.body().getMessage() : response.message());
                        builder.show();
                    }
                }

                @Override
                public void onFailure(Call<Mmof_Tnc_Example> call, Throwable t) {
                    // A failed call only hides the progress layout, with no dialog, so the text
                    // view keeps its layout content.
                    LL_progress.setVisibility(View.GONE);
                }
            });
        }else{
            // Offline, no request is made and the progress layout is never shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Check your Internet Connectivity");
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {

        // This only defers to the default, which finishes the activity.
        super.onBackPressed();
    }
}
