// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * The *InBackground calls run on the calling thread, and so do the continuations: every callback
 * has been made before the call (or continueTask) returns.
 */
public class CognitoUser {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Context context;
    private final String userId;

    CognitoUser(CognitoUserPool pool, String userId) {
        this.context = pool.context;
        this.userId = userId;
    }

    /**
     * A signed-in user's stored session is returned without a password; otherwise the handler is
     * asked for the authentication details, which continueTask() checks against the pool.
     */
    public void getSessionInBackground(final AuthenticationHandler callback) {
        CognitoUserSession stored = StubUserPool.storedSession(context, userId);
        // A stored session is returned however old it is. The real client checks the cached tokens
        // and uses the refresh token to renew expired ones, so sessions here never expire.
        if (stored != null) {
            callback.onSuccess(stored, null);
            return;
        }
        callback.getAuthenticationDetails(new AuthenticationContinuation() {
            private AuthenticationDetails details;

            @Override
            public void setAuthenticationDetails(AuthenticationDetails authenticationDetails) {
                details = authenticationDetails;
            }

            @Override
            public void continueTask() {
                authenticate(details, callback);
            }
        }, userId);
    }

    private void authenticate(AuthenticationDetails details, AuthenticationHandler callback) {
        String id = details != null && details.getUserId() != null ? details.getUserId() : userId;
        String password = details != null ? details.getPassword() : null;
        JSONObject user = StubUserPool.load(context, id);
        if (user == null) {
            callback.onFailure(new UserNotFoundException("User does not exist."));
        } else if (password == null || !password.equals(user.optString("password"))) {
            callback.onFailure(new NotAuthorizedException("Incorrect username or password."));
        } else if (!user.optBoolean("confirmed")) {
            callback.onFailure(new UserNotConfirmedException("User is not confirmed."));
        } else {
            callback.onSuccess(StubUserPool.startSession(context, id, user), null);
        }
    }

    public void signOut() {
        StubUserPool.signOut(context, userId);
    }

    /** Makes a 6-digit code (read it with StubUserPool.getResetCode) and asks the handler for it. */
    public void forgotPasswordInBackground(final ForgotPasswordHandler callback) {
        JSONObject user = StubUserPool.load(context, userId);
        if (user == null) {
            callback.onFailure(new UserNotFoundException("Username/client id combination not found."));
            return;
        }
        if (!user.optBoolean("confirmed")) {
            callback.onFailure(new UserNotConfirmedException("User is not confirmed."));
            return;
        }
        StubUserPool.put(user, "resetCode", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
        StubUserPool.save(context, userId, user);
        callback.getResetCode(new ForgotPasswordContinuation() {
            private String password;
            private String code;

            @Override
            public void setPassword(String password) {
                this.password = password;
            }

            @Override
            public void setVerificationCode(String verificationCode) {
                this.code = verificationCode;
            }

            @Override
            public void continueTask() {
                resetPassword(code, password, callback);
            }
        });
    }

    private void resetPassword(String code, String password, ForgotPasswordHandler callback) {
        JSONObject user = StubUserPool.load(context, userId);
        if (user == null) {
            callback.onFailure(new UserNotFoundException("Username/client id combination not found."));
        } else if (code == null || !code.equals(user.optString("resetCode", null))) {
            // The service's CodeMismatchException is not among the types the app maps.
            callback.onFailure(new NotAuthorizedException("Invalid verification code provided, please try again."));
        } else if (password == null || password.length() < 8) {
            // The minimum of 8 characters is fixed here. The real service checks the password
            // policy set on the user pool.
            callback.onFailure(new InvalidPasswordException("Password does not conform to policy: Password not long enough"));
        } else {
            StubUserPool.put(user, "password", password);
            user.remove("resetCode");
            StubUserPool.save(context, userId, user);
            callback.onSuccess();
        }
    }

    /** No mail is sent; a test confirms the user with StubUserPool.confirmUser. */
    public void resendConfirmationCodeInBackground(VerificationHandler callback) {
        JSONObject user = StubUserPool.load(context, userId);
        if (user == null) {
            callback.onFailure(new UserNotFoundException("Username/client id combination not found."));
        } else if (user.optBoolean("confirmed")) {
            callback.onFailure(new InvalidParameterException("User is already confirmed."));
        } else {
            callback.onSuccess(new CognitoUserCodeDeliveryDetails());
        }
    }
}
