// Stand-in for the signed-in Firebase user: its uid, and an unsigned JWT-shaped ID token naming that uid
// ({"alg":"none"} header, {"uid":..,"iat":..} payload), which the app's server stand-in maps back to the uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String payload = "{\"uid\":" + JSONObject.quote(uid) + ",\"iat\":" + System.currentTimeMillis() / 1000 + "}";
        return Tasks.forResult(new GetTokenResult(base64Url("{\"alg\":\"none\"}") + "." + base64Url(payload) + "."));
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
