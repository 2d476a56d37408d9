// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The local user pool: prefs file "stub_cognito_user_pool", one key "user:<id>" per user holding
 * JSON {password, confirmed, attributes, resetCode?, refreshToken?}, and "current_user" for the
 * signed-in user. The two public methods are stand-in-only hooks for tests (the mails' contents).
 */
public final class StubUserPool {
    private static final String PREFS = "stub_cognito_user_pool";
    private static final String CURRENT_USER = "current_user";
    private static final String USER = "user:";

    private StubUserPool() {
    }

    /** Stands in for the link in the confirmation mail. False if the user does not exist. */
    public static boolean confirmUser(Context context, String userId) {
        JSONObject user = load(context, userId);
        if (user == null) return false;
        put(user, "confirmed", true);
        save(context, userId, user);
        return true;
    }

    /** The code the password-reset mail would carry, or null if no reset is pending. */
    public static String getResetCode(Context context, String userId) {
        JSONObject user = load(context, userId);
        return user == null ? null : user.optString("resetCode", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static JSONObject load(Context context, String userId) {
        if (userId == null) return null;
        String json = prefs(context).getString(USER + userId, null);
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void save(Context context, String userId, JSONObject user) {
        prefs(context).edit().putString(USER + userId, user.toString()).apply();
    }

    static void addUser(Context context, String userId, String password, Map<String, String> attributes) {
        JSONObject user = new JSONObject();
        put(user, "password", password);
        put(user, "confirmed", false);
        put(user, "attributes", new JSONObject(attributes));
        save(context, userId, user);
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String currentUser(Context context) {
        return prefs(context).getString(CURRENT_USER, null);
    }

    /** Signs the user in: a new session becomes the stored one and the user the current one. */
    static CognitoUserSession startSession(Context context, String userId, JSONObject user) {
        String token = UUID.randomUUID().toString();
        put(user, "refreshToken", token);
        save(context, userId, user);
        prefs(context).edit().putString(CURRENT_USER, userId).apply();
        return new CognitoUserSession(new CognitoRefreshToken(token));
    }

    /** The stored session of the current user, or null if userId is not signed in. */
    static CognitoUserSession storedSession(Context context, String userId) {
        if (userId == null || !userId.equals(currentUser(context))) return null;
        JSONObject user = load(context, userId);
        String token = user == null ? null : user.optString("refreshToken", null);
        return token == null ? null
                : new CognitoUserSession(new CognitoRefreshToken(token));
    }

    static void signOut(Context context, String userId) {
        if (userId == null) return;
        JSONObject user = load(context, userId);
        if (user != null) {
            user.remove("refreshToken");
            save(context, userId, user);
        }
        if (userId.equals(currentUser(context))) prefs(context).edit().remove(CURRENT_USER).apply();
    }
}
