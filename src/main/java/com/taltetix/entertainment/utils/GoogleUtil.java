/*
 * Wraps Google Sign-In for one activity: the constructor builds a client that also asks for the
 * e-mail address and stores it in MainActivity.googleSignInClient, signIn starts the account
 * picker, and onActivityResult turns its result into a listener call. The activity must pass its
 * own onActivityResult here, and setGoogleListener must be called before a result arrives.
 */
package com.taltetix.entertainment.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.taltetix.entertainment.activity.MainActivity;

public class GoogleUtil {

    /**
     * Request code that marks the sign-in result; results with other codes are ignored.
     */
    public static final int RC_SIGN_IN = 9007;

    private final Activity activity;
    private final GoogleSignInClient googleSignInClient;
    private GoogleListener googleListener;

    public GoogleUtil(Activity activity) {
        this.activity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity, gso);
        // Shared through MainActivity's static field; a later GoogleUtil replaces it.
        MainActivity.googleSignInClient = googleSignInClient;
    }

    public void setGoogleListener(GoogleListener googleListener) {
        this.googleListener = googleListener;
    }

    public void signIn() {
        activity.startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void signOut() {
        googleSignInClient.signOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws the ApiException when sign-in did not succeed, which lands in
                // the catch.
                googleListener.onLoginSuccess(task.getResult(ApiException.class));
            } catch (ApiException e) {
                // Only the status code is kept; the exception's message is dropped.
                googleListener.onFailed(new Status(e.getStatusCode()));
            }
        }
    }

    public interface GoogleListener {
        void onConnectionFailed(int errorCode, String errorMessage);

        void onLoginSuccess(GoogleSignInAccount account);

        void onFailed(Status status);
    }
}
