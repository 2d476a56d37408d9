/*
 * Callbacks a host activity implements to receive the booster warning choice.
 */
package club.obvotec.antelopeNative.connect

import club.obvotec.antelopesdk.bluetooth.util.DeviceCredentials

interface DisconnectBoosterWarningListener {
    fun onDisconnectBooster(boosterCredentials: DeviceCredentials)
    fun onStayConnected()
}
