// Stand-in for the Cognito client (the sign-in service cannot be reached here),
// backed by a local user pool kept in the app's SharedPreferences (see StubUserPool).
package com.amazonaws.regions;

/**
 * This stub has only one constant; the SDK enum has one per AWS region.
 */
public enum Regions {
    EU_CENTRAL_1
}
