// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): Google's sign-in screen cannot be
// had here. The signed-in account the host answered with (see GoogleSignIn);
// the display name is the given and family names.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id, email, givenName, familyName;

    GoogleSignInAccount(String id, String email, String givenName, String familyName) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getDisplayName() {
        // A missing name reads "null" here; the real method may return null.
        return givenName + " " + familyName;
    }
}
