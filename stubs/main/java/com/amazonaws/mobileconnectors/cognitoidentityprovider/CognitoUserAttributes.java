// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import java.util.LinkedHashMap;
import java.util.Map;

public class CognitoUserAttributes {
    /**
     * There is no addAttribute here, unlike the SDK class, so the map is filled only from this
     * package.
     */
    final Map<String, String> attributes = new LinkedHashMap<>();

    public CognitoUserAttributes() {
    }
}
