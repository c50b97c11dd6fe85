// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the push service cannot be had.
// What a successful token task would hold.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
