// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): Google's sign-in screen cannot be
// had here. The host plays the user and Google: it answers the activity
// started with GoogleSignInClient.getSignInIntent() with a result Intent whose String extras are the
// account:
//   "id"           the Google account id (required; without it sign-in is cancelled)
//   "email"        the e-mail address
//   "given_name"   the first name
//   "family_name"  the last name
// No data (RESULT_CANCELED) or no "id" means the user cancelled: the task fails with an ApiException
// of status 12501 (GoogleSignInStatusCodes.SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("given_name"), data.getStringExtra("family_name")));
    }
}
