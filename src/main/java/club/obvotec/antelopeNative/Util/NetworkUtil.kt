/*
 * Asks ConnectivityManager for the active network info. When there is none, the ?. chain yields
 * null and the function returns false.
 */
package club.obvotec.antelopeNative.Util

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the active network is connected.
 */
fun isOnline(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    @Suppress("DEPRECATION")
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
