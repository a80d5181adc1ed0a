// Stand-in for com.google.firebase.iid.FirebaseInstanceId of Firebase Instance ID, part of a push service
// (Firebase Cloud Messaging) that is stood in for here: the real one needs a configured FirebaseApp and
// Google's servers. Written for this project: gives this process a local instance id (11 URL-safe
// base64 characters, like Firebase's) and a local push token "<id>:local-<random>", made once; the
// instanceId task answers with them at once (Tasks.forResult of the real play-services-tasks).
package com.google.firebase.iid;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String id;
    private final String token;

    private FirebaseInstanceId() {
        SecureRandom random = new SecureRandom();
        id = randomBase64(random, 8);
        token = id + ":local-" + randomBase64(random, 32);
    }

    private static String randomBase64(SecureRandom random, int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
