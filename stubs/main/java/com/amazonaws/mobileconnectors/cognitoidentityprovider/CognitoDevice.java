// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/** Device tracking is not stood in for: sign-in reports no new device (null). */
public class CognitoDevice {
}
