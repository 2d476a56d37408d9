// Small stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase), which is not
// served in the registries this build reaches. Only what the app calls is here.
package com.google.firebase.ktx

/** Receiver of the product extensions, e.g. `Firebase.remoteConfig`. */
object Firebase
