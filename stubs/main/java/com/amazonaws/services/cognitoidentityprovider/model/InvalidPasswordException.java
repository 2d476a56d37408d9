// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.services.cognitoidentityprovider.model;

import com.amazonaws.AmazonClientException;

/**
 * This extends AmazonClientException directly; the SDK class derives from AmazonServiceException.
 */
public class InvalidPasswordException extends AmazonClientException {
    public InvalidPasswordException(String message) {
        super(message);
    }
}
