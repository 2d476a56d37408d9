// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;

import java.util.Map;
import java.util.regex.Pattern;

/** The pool id, client id/secret and region are ignored: there is one local pool. */
public class CognitoUserPool {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    final Context context;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret,
            Regions region) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** The last user signed in and not signed out; its user id is null if there is none. */
    public CognitoUser getCurrentUser() {
        return new CognitoUser(this, StubUserPool.currentUser(context));
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }

    /** Runs on the calling thread; the user is stored unconfirmed (see StubUserPool.confirmUser). */
    public void signUpInBackground(String userId, String password, CognitoUserAttributes userAttributes,
            Map<String, String> validationData, SignUpHandler callback) {
        // validationData is ignored here; the real client passes it to the pool's pre sign-up
        // trigger.
        Exception error = null;
        if (userId == null || !EMAIL.matcher(userId).matches()) {
            error = new InvalidParameterException("Invalid email address format.");
        } else if (password == null || password.length() < 8) {
            error = new InvalidPasswordException("Password did not conform with policy: Password not long enough");
        } else if (StubUserPool.load(context, userId) != null) {
            error = new UsernameExistsException("User already exists");
        }
        if (error != null) {
            callback.onFailure(error);
            return;
        }
        CognitoUserAttributes attributes = userAttributes != null ? userAttributes : new CognitoUserAttributes();
        StubUserPool.addUser(context, userId, password, attributes.attributes);
        callback.onSuccess(getUser(userId), false, new CognitoUserCodeDeliveryDetails());
    }
}
