// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;

public class CognitoUserSession {
    private final CognitoRefreshToken refreshToken;

    public CognitoUserSession(CognitoRefreshToken refreshToken) {
        this.refreshToken = refreshToken;
    }

    public CognitoRefreshToken getRefreshToken() {
        return refreshToken;
    }
}
