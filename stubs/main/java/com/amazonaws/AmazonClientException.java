// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }
}
