// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the push service cannot be had.
// The token task fails with IOException("SERVICE_NOT_AVAILABLE") and getToken() has no token (null).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public String getToken() {
        return null;
    }
}
