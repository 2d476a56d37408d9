// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/** No mail is sent here; the app only receives this object and reads nothing from it. */
public class CognitoUserCodeDeliveryDetails {
}
