// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

/** No identity-pool credentials are handed out here; the app only constructs it. */
public class CognitoCachingCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
