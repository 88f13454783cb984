// Stand-in for Firebase Cloud Messaging (not on Maven Central): getInstance() and getToken() only.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    private final String mToken = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    /**
     * The registration token of this process, issued here rather than by Firebase's servers.
     */
    public Task<String> getToken() {
        return Tasks.forResult(mToken);
    }
}
