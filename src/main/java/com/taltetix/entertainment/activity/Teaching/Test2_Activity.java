/*
 * Shows the email and password handed over in the launching intent's "Email" and "Password" extras
 * in one text view, on two lines.
 */
package com.taltetix.entertainment.activity.Teaching;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetix.entertainment.R;

public class Test2_Activity extends AppCompatActivity {
    TextView txtprint;
    String strEmail = "", strPassword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2_);

        txtprint = findViewById(R.id.txtprint);

        // A missing extra yields null, which string concatenation prints as the word null.
        strEmail = getIntent().getStringExtra("Email");
        strPassword = getIntent().getStringExtra("Password");

        txtprint.setText("Your Email is : " + strEmail + "\n" + "Your Passowrd is : " + strPassword);
    }
}
