// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): Google's sign-in screen cannot be
// had here. getSignInIntent() is an Intent with the action
// com.google.android.gms.auth.GOOGLE_SIGN_IN and no target: the app starts it for a result, the host
// answers that result (see GoogleSignIn). signOut() succeeds at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
