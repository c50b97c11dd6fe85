// Stand-in for Google Play services tasks (com.google.android.gms:play-services-tasks), not served here:
// told when a Task is done.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
