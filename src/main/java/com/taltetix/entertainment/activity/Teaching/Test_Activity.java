/*
 * Login form screen: a tap on the login button reads both fields and checks only that the email is
 * non-empty and matches Android's email pattern. On success it opens Test2_Activity with the email
 * and password as "Email" and "Password" extras. On failure it puts an error on the email field
 * and stays on this screen.
 */
package com.taltetix.entertainment.activity.Teaching;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetix.entertainment.R;

public class Test_Activity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_email, edt_password;
    Button btn_login, btn_register;
    TextView txt_frgtpwd, txt_printData;
    String strEmail = "", strPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_);

        edt_email = findViewById(R.id.edt_email);
        edt_password = findViewById(R.id.edt_password);
        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);
        txt_frgtpwd = findViewById(R.id.txt_frgtpwd);
        txt_printData = findViewById(R.id.txt_printData);

        // The password is passed on as typed, even when empty; only the email decides whether
        // navigation happens.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strEmail = edt_email.getText().toString();
                strPassword = edt_password.getText().toString();

                // An empty field, or text with no @ sign, fails the pattern check and takes the
                // error branch.
                if (!strEmail.equals("") && !strEmail.equals(null)
                        && Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
                    Intent intent = new Intent(Test_Activity.this, Test2_Activity.class);
                    intent.putExtra("Email",strEmail);
                    intent.putExtra("Password",strPassword);
                    startActivity(intent);
                } else {
                    edt_email.setError("Please Enter correct Email Address");
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
    }
}
