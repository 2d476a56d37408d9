/*
 * Turns Bluetooth adapter state-change broadcasts into calls on a
 * BluetoothAdapterStatesReceiverListener, one callback for each of four states. The receiver is
 * registered with the filter from getIntentFilter.
 */
package club.obvotec.antelopesdk.bluetooth.devicescanning

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BluetoothAdapterReceiver(var listener: BluetoothAdapterStatesReceiverListener) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (BluetoothAdapter.ACTION_STATE_CHANGED == action && intent != null) {
            // A missing state extra falls back to -1, which matches no branch. Such broadcasts,
            // and any other state value, are dropped without calling the listener.
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                BluetoothAdapter.STATE_ON -> listener.onBluetoothON()
                BluetoothAdapter.STATE_OFF -> listener.onBluetoothOFF()
                BluetoothAdapter.STATE_TURNING_ON -> listener.onBluetoothTurningON()
                BluetoothAdapter.STATE_TURNING_OFF -> listener.onBluetoothTurningOFF()
            }
        }
    }
}

/**
 * The filter BluetoothAdapterReceiver is registered with: adapter state changes only.
 */
fun getIntentFilter(): IntentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
