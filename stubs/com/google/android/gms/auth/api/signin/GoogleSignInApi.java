// Stand-in for Google Sign-In: reads the result of the sign-in screen. That screen answers with its own intent
// and the name of the chosen account (AccountManager.KEY_ACCOUNT_NAME); no data, or no account, is a failure.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return new GoogleSignInResult(null);
        }
        String id = String.valueOf(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
        String clientId = data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID);
        String idToken = null;
        if (clientId != null) {
            try {
                String claims = new JSONObject().put("aud", clientId).put("sub", id).put("email", email).toString();
                // Unlike the real API, where the ID token is a JWT signed by Google, this one is
                // only the encoded claims, unsigned.
                idToken = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        boolean withEmail = data.getBooleanExtra(GoogleSignInClient.EXTRA_REQUEST_EMAIL, false);
        return new GoogleSignInResult(new GoogleSignInAccount(id, idToken, withEmail ? email : null));
    }
}
